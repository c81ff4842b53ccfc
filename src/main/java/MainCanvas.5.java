import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable, Define {
  Vector chaV;
  //最基本的变量，画面ID和游戏状态
  int Count = 0;
  boolean isHideNotify;
  TRms rms;
  byte GameState = 0;
  byte initState;
  int Mission;
  int ScreenID;
  private int isOk;

  private int menuFrameIndex;
  private boolean isRead;
  private TString preStart;
  private int stringAdd;
  private TSpx lakeSpx;
  TMap map;
  Image mapImg;
  private boolean isDan;
  private TSpx dialogSpx;
  private int dialogFrameIndex;
  private boolean isDialog;
  private int dialogIndex;
  private Image[] headImg;
  boolean isMove;
  int strIndex;
  private boolean isShangRenDialog;
  private boolean isZhanShiDialog;
  /**
   * 50 entries, matching the save slots 108..157.
   */
  boolean[] npcFlag = new boolean[50];
  private int[] RenWuFlag = new int[5];
  private int RenWuID;
  private TSpx gameMenu;
  private int GameMenuIndex;
  private int GameMenuRoleIndex;
  private boolean isSelectRole;
  private String CurrentTime;
  Font MainFont;
  private boolean isFightJiaoXue;
  private int fightState;
  private int fightButtonIndex;
  TSound music;
  private TSpx fightUISpx;
  private TSpx MoFaZhenSpx;
  private TSpx TeXiaoSpx;
  private int fightModeIndex;
  private int fightActionIndex;
  private int fightSonMenuAciton;
  private int fightSonMenuAcitonIndex;
  private boolean isShowPosion;
  private boolean isShowDaoJu;
  private int roleIndex;
  private boolean isFightBegin;
  private boolean isWin;
  private boolean isLose;
  private int[][] roleShuXing;
  int roleAction = RoleData.ManYouData[0][1][0][5];
  private boolean isAttack;
  /**
   * The ManYouData column is multiplied by 16, so 3 becomes 48.
   */
  int roleX = RoleData.ManYouData[0][1][0][2] * 16;
  int roleY = RoleData.ManYouData[0][1][0][3] * 16;
  int mapX;
  int mapY;
  private int spxIDmostFast;
  private boolean isShowTeXiao;
  private int[] TeXiaoData;
  private int[] TeXiaoData1;
  private int fightCount;
  private int roleAttackTeXiaoAction = -1;
  private boolean isJuChiTeXiao;
  private boolean isShowHertNum;
  private int hertNumFrameIndex;
  private TSpx hertNumSpx;
  private int[] hertList;
  Image numImg;
  Image bloodBack;
  private boolean[] isRoleLevUp;

  private void DrawGameMenu(Graphics g) {
    if (isSelectRole) {
      gameMenu.paint(0, 160, 0, GameMenuIndex, 0, g);
      if (GameMenuIndex == 0) {
        gameMenu.paint(15, (GameMenuRoleIndex + 1) * 85, 10, 0, g);
        g.drawImage(headImg[GameMenuRoleIndex], 240 - headImg[GameMenuRoleIndex].getWidth() - 10, 64, 0);
        drawRoleXuXing(GameMenuIndex, GameMenuRoleIndex, g);
      }
      else if (GameMenuIndex == 1) {
        // Flag 1 draws in white, 2 and 3 in red; flag 3 reuses text 2. Row y is 63 +
        // (RenWuID+1)*21, so RenWuID 2 lands at 126.
        if (RenWuFlag[RenWuID] == 1 || RenWuFlag[RenWuID] == 2 || RenWuFlag[RenWuID] == 3) {
          if (RenWuFlag[RenWuID] == 1) {
            g.setColor(0xffffff);
            preStart.init(StringData.RenWuString[RenWuID][0], 120, 0);
          }
          else if (RenWuFlag[RenWuID] == 2 || RenWuFlag[RenWuID] == 3) {
            g.setColor(0xff0000);
            preStart.init(StringData.RenWuString[RenWuID][3], 120, 0);
          }
          if (RenWuFlag[RenWuID] == 3) {
            g.drawString(StringData.RenWuString[RenWuID][2], 29, 63 + (RenWuID + 1) * 21, 0);
          }
          else {
            g.drawString(StringData.RenWuString[RenWuID][RenWuFlag[RenWuID]], 29,
                         63 + (RenWuID + 1) * 21, 0);
          }
          preStart.drawRect(g, 25, 180, 20, 180, 130, 0);
        }
        g.setColor(0x000000);
        g.drawString(StringData.RenWuString0[Mission][ScreenID], 29, 63, 0);
      }
    }
    else {
      if (GameMenuIndex == 2) {
        gameMenu.paint(0, 160, 1, GameMenuIndex + GameMenuRoleIndex, 0, g);
      }
      else {
        gameMenu.paint(0, 160, 1, GameMenuIndex, 0, g);
      }
      if (GameMenuIndex < 3) {
        g.drawImage(headImg[GameMenuRoleIndex], 240 - headImg[GameMenuRoleIndex].getWidth() - 10, 64, 0);
      }
      drawRoleXuXing(GameMenuIndex, GameMenuRoleIndex, g);
    }
    g.setColor(0x000000);
    g.drawString(CurrentTime, 200, 205, 16 | 1);
    g.drawString(String.valueOf(roleShuXing[1][31]), 200, 260, 16 | 1);
  }

  // 0: rightmost role, 1: middle role, 2: leftmost role (by x position)
  private int rolePosion(int roleIndex) {

    // Returns the chaV index (0..2) of the character holding the requested rank by x. Only the
    // first three entries are compared, and every test is strict, so two equal x values can leave
    // no match and return -1.
    if (roleIndex == 0) {
      if (((Charactor) chaV.elementAt(0)).x > ( (Charactor) chaV.elementAt(2)).x &&
          ( (Charactor) chaV.elementAt(0)).x > ( (Charactor) chaV.elementAt(1)).x) {
        return 0;
      }
      else if (((Charactor) chaV.elementAt(1)).x > ( (Charactor) chaV.elementAt(0)).x &&
               ( (Charactor) chaV.elementAt(1)).x > ( (Charactor) chaV.elementAt(2)).x) {
        return 1;
      }
      else if (((Charactor) chaV.elementAt(2)).x > ( (Charactor) chaV.elementAt(0)).x &&
               ( (Charactor) chaV.elementAt(2)).x > ( (Charactor) chaV.elementAt(1)).x) {
        return 2;
      }
    }

    else if (roleIndex == 1) {
      if ( ( ( (Charactor) chaV.elementAt(0)).x < ( (Charactor) chaV.elementAt(2)).x &&
            ( (Charactor) chaV.elementAt(0)).x > ( (Charactor) chaV.elementAt(1)).x) ||
          ( ( (Charactor) chaV.elementAt(0)).x > ( (Charactor) chaV.elementAt(2)).x &&
            ( (Charactor) chaV.elementAt(0)).x < ( (Charactor) chaV.elementAt(1)).x)) {
        return 0;
      }
      else if ( ( ( (Charactor) chaV.elementAt(1)).x < ( (Charactor) chaV.elementAt(0)).x &&
                 ( (Charactor) chaV.elementAt(1)).x > ( (Charactor) chaV.elementAt(2)).x) ||
               ( ( (Charactor) chaV.elementAt(1)).x > ( (Charactor) chaV.elementAt(0)).x &&
                 ( (Charactor) chaV.elementAt(1)).x < ( (Charactor) chaV.elementAt(2)).x)) {
        return 1;
      }
      else if ( ( ( (Charactor) chaV.elementAt(2)).x < ( (Charactor) chaV.elementAt(0)).x &&
                 ( (Charactor) chaV.elementAt(2)).x > ( (Charactor) chaV.elementAt(1)).x) ||
               ( ( (Charactor) chaV.elementAt(2)).x > ( (Charactor) chaV.elementAt(0)).x &&
                 ( (Charactor) chaV.elementAt(2)).x < ( (Charactor) chaV.elementAt(1)).x)) {
        return 2;
      }
    }

    else if (roleIndex == 2) {
      if (((Charactor) chaV.elementAt(0)).x < ( (Charactor) chaV.elementAt(2)).x &&
          ( (Charactor) chaV.elementAt(0)).x < ( (Charactor) chaV.elementAt(1)).x) {
        return 0;
      }
      else if (((Charactor) chaV.elementAt(1)).x < ( (Charactor) chaV.elementAt(0)).x &&
               ( (Charactor) chaV.elementAt(1)).x < ( (Charactor) chaV.elementAt(2)).x) {
        return 1;
      }
      else if (((Charactor) chaV.elementAt(2)).x < ( (Charactor) chaV.elementAt(0)).x &&
               ( (Charactor) chaV.elementAt(2)).x < ( (Charactor) chaV.elementAt(1)).x) {
        return 2;
      }
    }
    return -1;
  }

  private int roleMostFast() {
    int spxId = -1;
    Charactor cha = ((Charactor) chaV.elementAt(0));

    // The start candidate is the first living entry with fightFlag 0; if there is none it stays
    // element 0.
    for (int i = 0; i < chaV.size(); i++) {
      if (!( (Charactor) chaV.elementAt(i)).isDead &&
          ( (Charactor) chaV.elementAt(i)).fightFlag == 0) {
        cha = ((Charactor) chaV.elementAt(i));
        break;
      }
    }

    for (int i = 0; i < chaV.size(); i++) {
      Charactor c = ((Charactor) chaV.elementAt(i));
      // The scan stops at the first dead or fightFlag 1 entry, so only the leading run of entries
      // competes. Because of >=, a later entry with equal speed wins.
      if (c.isDead || c.fightFlag == 1) {
        break;
      }
      else if (c.speed >= cha.speed) {
        cha = c;
      }
    }

        // Returns -1 if the chosen character is dead or has fightFlag set; entries with type other
        // than 0 use SpxID shifted by 3.
        if (cha.fightFlag == 0 && !cha.isDead) {
      if (cha.type == 0) {
        spxId = cha.SpxID;
      }
      else {
        spxId = cha.SpxID + 3;
      }
    }
      return spxId;
  }

  private int roleLiveRight() {
        int role1 = rolePosion(0);
        int role2 = rolePosion(1);
        int role3 = rolePosion(2);

    // Relies on rolePosion finding all three ranks; a -1 passed to elementAt throws
    // ArrayIndexOutOfBoundsException. Checks right to left and returns the first living one, or -1
    // when all three are dead.
    if (!( (Charactor) chaV.elementAt(role1)).isDead) {
      return role1;
    }
    else if (!( (Charactor) chaV.elementAt(role2)).isDead) {
      return role2;
    }
    else if (!( (Charactor) chaV.elementAt(role3)).isDead) {
      return role3;
    }

    return -1;
  }

  private void drawHertNum(int hert, int x, int y, int type, Graphics g) {
    // Values are capped at four digits. Digits are drawn 10 px apart from x, so 347 gives 3 at x,
    // 4 at x+10 and 7 at x+20. A negative value draws no digits.
    if (hert > 9999) {
      hert = 9999;
    }

    if (type == 0) {
      if (hert >= 0 && hert <= 9) {
        this.hertNumSpx.paint(x, y, hert, this.hertNumFrameIndex, 0, g);
      }
      else if (hert >= 10 && hert <= 99) {
        this.hertNumSpx.paint(x, y, hert / 10, this.hertNumFrameIndex, 0, g);
        this.hertNumSpx.paint(x + 10, y, hert % 10, this.hertNumFrameIndex, 0, g);
      }
      else if (hert >= 100 && hert <= 999) {
        this.hertNumSpx.paint(x, y, hert / 100, this.hertNumFrameIndex, 0, g);
        this.hertNumSpx.paint(x + 10, y, (hert % 100) / 10, this.hertNumFrameIndex, 0, g);
        this.hertNumSpx.paint(x + 20, y, hert % 10, this.hertNumFrameIndex, 0, g);
      }
      else if (hert >= 1000 && hert <= 9999) {
        this.hertNumSpx.paint(x, y, hert / 1000, this.hertNumFrameIndex, 0, g);
        this.hertNumSpx.paint(x + 10, y, (hert % 1000) / 100, this.hertNumFrameIndex, 0, g);
        this.hertNumSpx.paint(x + 20, y, (hert % 100) / 10, this.hertNumFrameIndex, 0, g);
        this.hertNumSpx.paint(x + 30, y, hert % 10, this.hertNumFrameIndex, 0, g);
      }
            // The marker frame is drawn at x, over the first digit.
            if (roleAttackTeXiaoAction == 3 & spxIDmostFast == 1) {
        this.hertNumSpx.paint(x, y, 12, this.hertNumFrameIndex, 0, g);
      }
      else {
        this.hertNumSpx.paint(x, y, 11, this.hertNumFrameIndex, 0, g);
      }
    }
    else if (type == 1) {
      this.hertNumSpx.paint(x, y, 10, this.hertNumFrameIndex, 0, g);
    }
    else if (type == 2) {
      this.hertNumSpx.paint(x, y, 13, this.hertNumFrameIndex, 0, g);
    }
  }

  private void DrawFight(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, 240, 320);
    g.setClip(0, 0, 240, 320);
    g.drawImage(mapImg, 0, 0, 0);
    DrawFuHao(g);
    MoFaZhenSpx.paint(120, 175, fightModeIndex, 0, g);
    // Element 0 is painted last so it appears above the others.
    for (int i = 1; i < chaV.size(); i++) {
      ( (Charactor) chaV.elementAt(i)).paint(g);

    }

    ( (Charactor) chaV.elementAt(0)).paint(g);
    if (isShowTeXiao) {
      TeXiaoSpx.paint(TeXiaoData[0], TeXiaoData[1], TeXiaoData[2], TeXiaoData[3], 0, g);
      if (isJuChiTeXiao && isAttack) {
        TeXiaoSpx.paint(TeXiaoData1[0], TeXiaoData1[1], TeXiaoData1[2], TeXiaoData1[3], 0, g);
      }
    }

    if (isShowHertNum) {
      for (int i = 0; i < chaV.size(); i++) {
        Charactor cha = ((Charactor) chaV.elementAt(i));
        // hertList codes: above 0 draws the number, -1 draws frame 10, -2 draws frame 13, and 0
        // draws nothing.
        if (hertList[i] > 0) {
          drawHertNum(hertList[i], cha.x + 10, cha.y - 60, 0, g);
        }
        else if (hertList[i] == -1) {
          drawHertNum(0, cha.x + 10, cha.y - 60, 1, g);
        }
        else if (hertList[i] == -2) {
          drawHertNum(0, cha.x + 10, cha.y - 60, 2, g);
        }
      }

    }

    if (!isFightBegin) {
      switch (fightState) {
        case 0: //主战面板
          dialogSpx.paint(120, 160, 4, fightModeIndex, 0, g);
          break;
        case 1: //菜单面板和二级菜单面板
          if (fightButtonIndex < 7) {
            fightUISpx.paint(120, 160, 1, fightButtonIndex, 0, g);
            }
            else {
            fightUISpx.paint(120, 160, 6 + fightActionIndex, 0, g);
            fightUISpx.paint(50 + roleIndex * 80, 220, 11, 0, g);
            if (isShowPosion || isShowDaoJu) {
              dialogSpx.paint(120, 160, fightSonMenuAciton, fightSonMenuAcitonIndex,
                              0, g);
              if (isShowDaoJu && fightSonMenuAciton == 6) {
                for (int i = 0; i < 7; i++) {
                  if (i < 6) {
                    drawNum( ( (Charactor) chaV.elementAt(1)).daoJu[i], 76 + (i % 3) * 40,
                            125 + (i / 3) * 40, 0, dialogSpx, 40, 11, g);
                  }
                  if (i == 6) {
                    drawNum( ( (Charactor) chaV.elementAt(1)).daoJu[i], 116,
                            125 + (i / 3) * 35, 0, dialogSpx, 40, 11, g);
                  }
                }
              }
            }
          }

          // In state 1 the index steps up once per frame to 8; below 7 it plays the opening
          // frames, then the action panel stays.
          if (fightButtonIndex < 8) {
            fightButtonIndex++;
          }
          break;
        default:
          break;
      }
    }
    else {
      // During the fight the index alternates between 0 and 1 each frame.
      fightUISpx.paint(120, 160, 2, fightButtonIndex++, 0, g);
      if (fightButtonIndex > 1) {
        fightButtonIndex = 0;
      }

      if (this.fightState != 0) {
        // Only two digits are shown: fightCount 14 shows 15, so fc1 = 1 and fc2 = 5.
        int fc1 = (this.fightCount + 1) / 10;
        int fc2 = (this.fightCount + 1) % 10;
        fightUISpx.paint(120, 160, 14, 0, g);
        g.setClip(150, 25, 12, 15);
        g.clipRect(150, 25, 12, 15);
        // numImg is a strip of digits 11 px apart. The 12 px clip and a shift of digit*11 expose
        // one digit, so digit 1 is drawn at 139 and digit 5 at 110.
        g.drawImage( numImg, 150 - fc1 * 11, 25, 0);
        g.setClip(165, 25, 12, 15);
         g.clipRect(165, 25, 12, 15);
         g.drawImage( numImg, 165 - fc2 * 11, 25, 0);
      }
    }

    // Restores the full screen after the narrow digit clips so the heads and bars are not cut off.
    g.setClip(0, 0, 240, 320);

    //画人物的头像
    for (int i = 0; i < 3; i++) {
      g.drawImage(headImg[i], 10 + i * 80, 228, 0);
    }
    fightUISpx.paint(120, 160, 0, 0, g);

    for (int i = 0; i < 3; i++) {
      // maxMp and maxHp must be nonzero. scale is a percent. The clip covers the emptied right
      // part of a 70 px bar, and bloodBack shows only there. For scale 40 and i = 0 the width is
      // 42 and x is 37.
      int scale = ((Charactor) chaV.elementAt(i)).mp * 100 /
          ((Charactor) chaV.elementAt(i)).maxMp;
      g.setClip(79 + i * 78 - (100 - scale) * 70 / 100, 300,
                (100 - scale) * 70 / 100, 6);
      g.drawImage(bloodBack, 8 + i * 78, 300, 0);

      scale = ((Charactor) chaV.elementAt(i)).hp * 100 /
          ((Charactor) chaV.elementAt(i)).maxHp;
      g.setClip(79 + i * 78 - (100 - scale) * 70 / 100, 310,
                (100 - scale) * 70 / 100, 6);
      g.drawImage(bloodBack, 8 + i * 78, 310, 0);
    }

    if (isWin) {
      dialogSpx.paint(120, 160, 34, 0, g); //get item panel
      if (isRoleLevUp[0] == true || isRoleLevUp[1] == true || isRoleLevUp[2] == true) {
        dialogSpx.paint(120, 120, 35, 0, g);
        if (isRoleLevUp[0] == true) {
          dialogSpx.paint(120, 160, 37, 0, g);
        }
        if (isRoleLevUp[1] == true) {
          dialogSpx.paint(120, 160, 38, 0, g);
        }
        if (isRoleLevUp[2] == true) {
          dialogSpx.paint(120, 160, 39, 0, g);
        }
      }
      else {
        dialogSpx.paint(120, 160, 35, 0, g);
      }

      // Items 0..2 fill the row at y 174, items 3..5 the row at y 200, and item 6 sits alone at x
      // 189.
      for (int i = 0; i < 7; i++) {
        if (i <= 2) {
          // Rewards are read from element 3, so chaV needs at least four entries here.
          drawNum( ( (Charactor) chaV.elementAt(3)).daoJu[i], 60 + i * 43, 174, 1,
                  dialogSpx, 40, 11, g);
        }
        else if (i > 2 && i < 6) {
          drawNum( ( (Charactor) chaV.elementAt(3)).daoJu[i], 60 + (i - 3) * 43, 200,
                  1, dialogSpx, 40, 11, g);
        }
        else if (i == 6) {
          drawNum( ( (Charactor) chaV.elementAt(3)).daoJu[i], 189, 174, 1,
                  dialogSpx, 40, 11, g);
        }
      }
      drawNum( ( (Charactor) chaV.elementAt(3)).exp, 82, 232, 0, dialogSpx, 40, 11, g);
      drawNum( ( (Charactor) chaV.elementAt(3)).money, 82, 256, 0, dialogSpx, 40, 11, g);
    }

    if (isLose) {
      dialogSpx.paint(120, 160, 36, 0, g); //lose panel
    }

    if (isFightJiaoXue) {
      this.DrawJuQing(g);

    }
  }

  protected void paint(Graphics g) {
    g.setFont(MainFont);

    // While isHideNotify is set, a full-screen prompt replaces every state.
    if (isHideNotify) {
      g.setColor(0x000000);
      g.fillRect(0, 0, 240, 320);
      g.setColor(0xffffff);
      g.drawString("按确定键继续！", 120, 160, 16 | 1);
      return;
    }

    switch (GameState) {
      case 0:
        DrawLogo(g);
        break;
      case 1:
        DrawMainMenu(g);
        break;
      case 2:
        DrawLoad(g);
        break;
      case 3:
        DrawGamePreStart(g);
        break;
      case 4:
        DrawFight(g);
        break;
      case 5:
      // States 5 to 16 all share the same drawing routine.
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
        DrawCunZiLi(g);
        break;
      default:
        break;
    }
  }

  private void PreStartRun() {
    // Count has to be exactly 125 while isOk is 1; it is then set back to 90 and isOk moves to 2.
    if (this.isOk == 1 && this.stringAdd == 100 && Count == 125) {
      Count = 90;
      this.isOk = 2;
    }

    if (Count > 10 && this.isOk == 0) {
      // stringAdd grows by one per frame after Count passes 10, up to 100.
      if (this.stringAdd < 100) {
        stringAdd++;
      }
      else if (this.stringAdd == 100) {
        this.isOk = 1;
      }
    }

    if (Count > 130 && this.isOk == 3) {
      menuFrameIndex++;
      if (menuFrameIndex > lakeSpx.actionSequence[0].length - 1) {
        menuFrameIndex = 0;
      }
    }

    if (Count > 160 && this.isOk == 3) {
      // The map scrolls 8 px per frame and is clamped at 0; the first dialog opens only then.
      map.setY(map.getY() - 8);
      if (map.getY() < 0) {
        map.setY(0);
        if (dialogIndex == 0) {
          isDialog = true;
        }
      }
    }

    if (isMove) {
      ( (Charactor) chaV.elementAt(0)).y += 8;
      ( (Charactor) chaV.elementAt(1)).y += 8;

      // Both characters move 8 px per frame; at dialog 9 they stop at y 272 or below and the next
      // dialog starts.
      if (dialogIndex == 9 && ( (Charactor) chaV.elementAt(0)).y >= 272) {
        isMove = false;
        isDialog = true;
        dialogFrameIndex = 0;
        dialogIndex++;
        ( (Charactor) chaV.elementAt(0)).setAction(1);
        ( (Charactor) chaV.elementAt(1)).setAction(1);
      }

      // At dialog 16 the third character moves too, and the walk ends once element 1 reaches y
      // 352.
      if (dialogIndex == 16) {
        ( (Charactor) chaV.elementAt(2)).y += 8;
        if ( ( (Charactor) chaV.elementAt(1)).y >= 352) {
          isMove = false;
          isDan = true;
          isDialog = false;
          dialogFrameIndex = 0;
        }
      }
    }
  }


  private void MainMenuRun() {
    menuFrameIndex++;
    // The menu animation loops over frames 0..5.
    if (menuFrameIndex > 5) {
      menuFrameIndex = 0;
    }

    // Loads only when a load was requested and a record exists; clearing isRead at the end makes
    // it run once.
    if (isRead && !rms.isNull()) {
      int[] temp = new int[200];
      temp = rms.readRecord();

      for (int i = 0; i < 3; i++) {
        // The record holds three blocks of 36 stats, one per role; role 2, stat 5 sits at 2*36+5 =
        // 77.
        for (int j = 0; j < 36; j++) {
          this.roleShuXing[i][j] = temp[i * 36 + j];
        }
      }

      for (int i = 0; i < 50; i++) {
        // The NPC flags follow the stats at 108..157, so they end just before the mission flags at
        // 158.
        if (temp[36 * 3 + i] == 1) {
          npcFlag[i] = true;
        }
        else {
          npcFlag[i] = false;
        }
      }

      for (int i = 0; i < 5; i++) {
        RenWuFlag[i] = temp[158 + i];
      }

      Mission = temp[163];
      ScreenID = temp[164];
      initState = (byte) temp[165];
      roleX = temp[166];
      roleY = temp[167];
      mapX = temp[168];
      mapY = temp[169];
      roleAction = temp[170];
      RenWuID = temp[171];
      if (temp[172] == 1) {
        isShangRenDialog = true;
      }
      else {
        isShangRenDialog = false;
      }

      if (temp[173] == 1) {
        isZhanShiDialog = true;
      }
      else {
        isZhanShiDialog = false;
      }
      strIndex = temp[174];

      // Switch to state 2 so the load screen draws next frame.
      GameState = 2;
      music.close();
      isRead = false;
    }
  }

}
