import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//主类
public class MainCanvas extends Canvas implements Runnable, Define {

    int Mission;
    int ScreenID;
    //全局的字体,声音
    Font MainFont;
    TSound music;
    Vector scrV;
    //帧数
    int Count = 0;
    Image preBackGround;
    //游戏的状态
    byte GameState = 0;
    //进入游戏的状态
    byte initState;
    TMap map;
    private TSpx dialogSpx;
    private int dialogFrameIndex;
    private TString[] dialogStr;
    private boolean isDialog;
    private int dialogIndex;
    private Image[] headImg;
    boolean isMove;
    boolean isCunZiLiJiaoXue;
    private boolean isBuy;
    private int isBuySuccess;
    int fireX;
    int fireY;
    boolean isScreenMove;
    private boolean isShowScreenTx;
    private boolean isBlackBack;
    private boolean isShowJM;
    private boolean isShowTS;
    private boolean isShowChuanSongZhen;
    private boolean isZhenPing;
    private TSpx faceSpx;
    private int faceIndex;
    boolean isJuQing;
    private int[] dialogData;
    private int dialogDataIndex;
    private boolean isShowDialog;
    private boolean isShowFace;
    int npcType = -1;
    boolean initStrFlag;
    int strIndex;
    private boolean isShangRenDialog;
    private boolean isZhanShiDialog;
    /**
     * Indexed by npcID, which must stay below 50.
     */
    boolean[] npcFlag = new boolean[50];
    /**
     * Indexed by RenWuID, which must stay in 0..4.
     */
    private int[] RenWuFlag = new int[5];
    private int RenWuID;
    private boolean isRenWuGengXin;
    boolean cunZiJiaoXueOk;
    private int jianTouYindex;
    private boolean isSelectAnswer;
    private int QuestionIndex;
    private TSpx gameMenu;
    private int redXIndex;
    private int redYIndex;
    private boolean isFightJiaoXue;
    boolean isFight;
    private int fightState;
    private int fightButtonIndex;
    private int fightModeIndex;
    private int fightActionIndex;
    private int fightSonMenuAciton;
    private int fightSonMenuAcitonIndex;
    private int[][] roleShuXing;
    Charactor Man_role;
    Charactor Jie_role;
    Charactor Mei_role;
    /**
     * The start position is stored in 16-pixel tiles, so tile column 3 gives x 48.
     */
    int roleX = RoleData.ManYouData[0][1][0][2] * 16;//人物坐标
    int roleY = RoleData.ManYouData[0][1][0][3] * 16;//人物坐标	
    int roleAction = RoleData.ManYouData[0][1][0][5];
    int mapX;
    int mapY;
    int npcID;

    /**
     * Called once per frame while a dialogue runs. It picks the dialogue, loads its lines, plays
     * the faces and the box, and when the dialogue ends it applies the effect for the current
     * GameState.
     */
    private void DrawJuQing(Graphics g) {

        //画出角色对话的人物形象

        if (GameState == 5 || GameState == 4) {
            // After the merchant dialogue (strIndex 11 or 14) has ended once, talking to NPC 25
            // again closes the dialogue at once.
            if (isShangRenDialog && npcID == 25)//商人
            {
                isJuQing = false;
                isDialog = false;
                initStrFlag = false;
                isShowFace = false;
                isShowDialog = false;
                dialogStr = null;
                dialogData = null;
                dialogFrameIndex = 0;
                dialogDataIndex = 0;
                dialogIndex = 0;
                faceIndex = 0;
                return;
            }
            // This runs before the strings are loaded below, so a strIndex changed here is the one
            // that gets loaded.
            switch (npcID) {
                case 20://仙玉
                    if (!isDialog) {
                        if (RenWuFlag[RenWuID] == 0 || RenWuFlag[RenWuID] == 2 || RenWuFlag[RenWuID] == 3) {
                            dialogIndex = 8;
                            // Start at the entry before the last one, with text line 8.
                            dialogDataIndex = StringData.diaLogData[Mission][ScreenID][strIndex].length - 2;
                        }
                    }
                    break;
                case 23://老天君
                    if (!isDialog) {
                        if (RenWuFlag[RenWuID] == 1) {
                            dialogIndex = 17;
                            dialogDataIndex = StringData.diaLogData[Mission][ScreenID][strIndex].length - 2;
                        }
                        // Quest flag 2 plays dialogue 16 from the start, and its end raises the
                        // flag to 3 and adds five points. Flag 3 replays it from entry 6.
                        if (RenWuFlag[RenWuID] == 2) {
                            strIndex = 16;
                            dialogIndex = 0;
                            dialogDataIndex = 0;
                        }
                        if (RenWuFlag[RenWuID] == 3) {
                            strIndex = 16;
                            dialogIndex = 6;
                            dialogDataIndex = 6;
                        }
                    }
                    break;
                case 24://种紫里小妹
                    if (isZhanShiDialog) {
                        if (!isDialog) {
                            strIndex = 13;
                            dialogIndex = 28;
                            dialogDataIndex = 28;
                            cunZiJiaoXueOk = true;
                        }
                    }

                    if (!isZhanShiDialog) {
                        isCunZiLiJiaoXue = true;
                    }
                    break;
                default:
                    break;
            }
        } else if (GameState == 7) {
            if (npcID == 16) {
                //对话中途让三人转向,结束时复位
                if (dialogIndex == 34) {
                    Man_role.action = 1;
                    Jie_role.action = 2;
                    Mei_role.action = 3;
                } else if (dialogIndex == 37) {
                    Man_role.action = 0;
                    Jie_role.action = 0;
                    Mei_role.action = 0;
                }
            }
            // The flag keeps this from restarting every frame. Count is reset so the teleport
            // effect is timed from zero.
            if (strIndex == 4 && dialogIndex == 3 && !isShowChuanSongZhen) {
                isShowChuanSongZhen = true;
                fireX = 140;
                fireY = 205;
                Count = 0;
            }
        } else if (GameState == 8 && strIndex == 0 && dialogIndex == 8) {
            // Count is reset only on the first frame of the shake.
            if (!isZhenPing) {
                Count = 0;
            }
            isZhenPing = true;
            isShowChuanSongZhen = true;
        }
        //查找strIndex的对话,并显示出来
        if (initStrFlag) {
            TData data = new TData();
            if (GameState == 5 || GameState == 4) {
                data.init("/StringData/CunZiLi0_String");
            } else if (GameState == 6) {
                data.init("/StringData/CunZiLi1_String");
            } else if (GameState == 7) {
                data.init("/StringData/CunZiLi2_String");
                if (strIndex == 4) {
                    preBackGround = Tools.initImage("/png/chuanSongZhen.png");
                }
            } else if (GameState == 8) {
                data.init("/StringData/ShanDong1_String");
                if (strIndex == 0) {//打斗出现
                    preBackGround = Tools.initImage("/png/tanHao.png");
                }
            } else if (GameState == 9) {
                data.init("/StringData/ShanDong2_String");
            } else if (GameState == 10) {
                data.init("/StringData/ShenDian_String");
            } else if (GameState == 11)//仙玉气场对话
            {
                data.init("/StringData/ReCunZiLi1_String");
            } else if (GameState == 12)//存子里第二次来临
            {
                data.init("/StringData/ReCunZiLi0_String");
            } else if (GameState == 15 || GameState == 16)//深渊
            {
                data.init("/StringData/ShenYuan_String");
            }
            String[] strData = data.getStringArray(strIndex);
            dialogStr = new TString[strData.length];
            for (int k = 0; k < dialogStr.length; k++) {
                dialogStr[k] = new TString(MainFont);
                dialogStr[k].init(strData[k], 220, 0);
            }
            // The dialogue works on its own copy of the table row.
            dialogData = new int[StringData.diaLogData[Mission][ScreenID][strIndex].length];
            for (int i = 0; i < StringData.diaLogData[Mission][ScreenID][strIndex].length; i++) {
                dialogData[i] = StringData.diaLogData[Mission][ScreenID][strIndex][i];
            }
            initStrFlag = false;
        }
        // During a scene move nothing here is drawn, but the end check below still runs.
        if (!isScreenMove)//不是场景动画才画人物表情
        {
            // Entry codes: 10..79 are face animations, below 10 and 80..99 speak in the box, -2
            // speaks in a bubble over Man_role, and 100 ends the dialogue. A face plays if the
            // dialogue opens with one, or once the box has opened.
            if (((dialogData[0] >= 10 && dialogData[0] < 80) || isShowFace)
                    && dialogData[dialogDataIndex] >= 10 && dialogData[dialogDataIndex] < 80
                    && dialogData[dialogDataIndex] != 100) {
                //画出人物表情
                if (faceIndex < faceSpx.actionSequence[dialogData[dialogDataIndex] % 10].length) {
                    // The tens digit picks whose face and the units digit picks the face
                    // animation, so 23 plays face 3 over Jie_role. Jie_role and Mei_role are
                    // shifted by the map origin, while Man_role is drawn at its own x and y.
                    if (dialogData[dialogDataIndex] / 10 == 1)//角色一
                    {
                        faceSpx.paint(Man_role.x - 10,
                                Man_role.y - 40,
                                dialogData[dialogDataIndex] % 10, faceIndex, 0, g);
                    } else if (dialogData[dialogDataIndex] / 10 == 2)//角色二
                    {
                        faceSpx.paint(Jie_role.x + map.getX() - 10,
                                Jie_role.y + map.getY() - 40,
                                dialogData[dialogDataIndex] % 10, faceIndex, 0, g);

                    } else if (dialogData[dialogDataIndex] / 10 == 3)//角色三
                    {
                        faceSpx.paint(Mei_role.x + map.getX() - 10,
                                Mei_role.y + map.getY() - 40,
                                dialogData[dialogDataIndex] % 10, faceIndex, 0, g);
                    } else if (dialogData[dialogDataIndex] / 10 >= 4) {
                        faceSpx.paint(Man_role.x + 10,
                                Man_role.y - 80,
                                dialogData[dialogDataIndex] % 10, faceIndex, 0, g);
                    } else if (dialogData[dialogDataIndex + 1] < 0) {
                        if (Man_role.action == 0 || Man_role.action == 4) {
                            faceSpx.paint(Man_role.x - 10,
                                    Man_role.y - 65,
                                    dialogData[dialogDataIndex] % 10, faceIndex, 0, g);
                        }
                        if (Man_role.action == 1 || Man_role.action == 5) {
                            faceSpx.paint(Man_role.x - 10,
                                    Man_role.y,
                                    dialogData[dialogDataIndex] % 10, faceIndex, 0, g);
                        }
                        if (Man_role.action == 2 || Man_role.action == 6) {
                            faceSpx.paint(Man_role.x - 20,
                                    Man_role.y - 40,
                                    dialogData[dialogDataIndex] % 10, faceIndex, 0, g);
                        }
                        if (Man_role.action == 3 || Man_role.action == 7) {
                            faceSpx.paint(Man_role.x + 20,
                                    Man_role.y - 40,
                                    dialogData[dialogDataIndex] % 10, faceIndex, 0, g);
                        }
                    }
                    faceIndex++;
                } else {
                    // Once the face animation has run through, move to the next entry and let the
                    // box open.
                    dialogDataIndex++;
                    isShowDialog = true;
                    faceIndex = 0;
                }
            }
            if (dialogData[0] < 10 || (dialogData[0] >= 80 && dialogData[0] < 100) || isShowDialog) {
                // The box opens over its frames. Only after the last frame does text start and
                // later faces play.
                if (dialogFrameIndex < dialogSpx.actionSequence[0].length) {
                    dialogSpx.paint(120, 160, 0, dialogFrameIndex, 0, g);
                    dialogFrameIndex++;
                } else {
                    isDialog = true;
                    isShowFace = true;
                }
            }
            if (isDialog) {
                // Codes 80..99 are entries that wait for an answer choice.
                if (dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100) {
                    isSelectAnswer = true;
                } else {
                    isSelectAnswer = false;
                }
                if ((dialogData[dialogDataIndex] < 10 && dialogData[dialogDataIndex] != -2) || dialogData[dialogDataIndex] >= 80) {
                    dialogSpx.paint(120, 160, 0, dialogFrameIndex - 1, 0, g);
                }
                if ((dialogData[dialogDataIndex] >= 0 && dialogData[dialogDataIndex] <= 9) || (dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100)) {
                    //画出谁说话的头像
                    g.drawImage(headImg[dialogData[dialogDataIndex] % 10], 0, 245 - headImg[0].getHeight(), 0);
                }
                //根据对话指针的不同调用不同的函数显示文字
                if (dialogData[dialogDataIndex] < 10 || (dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100)) {
                    if (dialogData[dialogDataIndex] != -2) {
                        dialogStr[dialogIndex].drawRect(g, 13, 250, 20, 250, 60, 0);
                    } else if (dialogData[dialogDataIndex] == -2) {
                        // Code -2 speaks from a bubble above Man_role instead of the box at the
                        // bottom.
                        dialogSpx.paint(Man_role.x, Man_role.y - 40, 0, 0, g);
                        dialogStr[dialogIndex].drawRect(g, Man_role.x - 72, Man_role.y - 70,
                                20, Man_role.y - 70, 20, 0);
                    }
                    if (dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100) {
                        // The answer arrow moves 20 pixels per choice, so choice 2 sits at y 298.
                        dialogSpx.paint(216, 258 + (20 * jianTouYindex), 51, 0, g);
                    }
                }
                if (isBuy) {
                    gameMenu.paint(120, 160, 25, 0, g);
                    gameMenu.paint(45 + 40 * redXIndex, 132 + 30 * redYIndex, 26, 0, g);
                    drawNum(roleShuXing[1][31], 120, 100, 0, gameMenu, 12, 6, g);
                    if (isBuySuccess == 1) {
                        gameMenu.paint(120, 160, 29, 0, g);
                    }
                    if (isBuySuccess == 2) {
                        gameMenu.paint(120, 160, 30, 0, g);
                    }
                    if (isBuySuccess == 1 || isBuySuccess == 2) {
                        // The buy result stays up until Count next reaches a multiple of 15, so at
                        // most 15 frames.
                        if (Count % 15 == 0) {
                            isBuySuccess = 0;
                        }
                    }
                }
            }
        }
        // Code 100 plays the box animation backwards, one frame per call, because the box is still
        // drawn at dialogFrameIndex - 1. At zero all dialogue state is reset and the outcome of
        // the finished strIndex is applied.
        if (dialogData[dialogDataIndex] == 100) {
            dialogFrameIndex--;
            if (dialogFrameIndex == 0) {
                isDialog = false;
                isJuQing = false;

                initStrFlag = false;
                isShowFace = false;
                isShowDialog = false;
                dialogStr = null;
                dialogData = null;
                dialogFrameIndex = 0;
                dialogDataIndex = 0;
                dialogIndex = 0;
                faceIndex = 0;
                isSelectAnswer = false;
                if (GameState == 5 || GameState == 4) {
                    if (isFightJiaoXue) {
                        isFightJiaoXue = false;
                        fightState = 0;
                        fightActionIndex = 0;
                        fightButtonIndex = 0;
                        fightModeIndex = 0;
                        fightActionIndex = 0;
                        fightSonMenuAcitonIndex = 0;
                        fightSonMenuAciton = 0;
                    }
                    if (isCunZiLiJiaoXue) {
                        isCunZiLiJiaoXue = false;
                    }
                    if (strIndex == 9) {
                        //孔雀动画演示
                        isMove = true;
                    }
                    if (strIndex == 11 || strIndex == 14) {
                        isShangRenDialog = true;
                    }
                    if (strIndex == 13) {
                        cunZiJiaoXueOk = true;
                        isZhanShiDialog = true;
                    }
                    // Quest flow: dialogue 3 takes the quest (0 to 1), dialogue 15 finishes it (1
                    // to 2), and dialogue 16 hands out the reward (2 to 3).
                    if (strIndex == 3 && RenWuFlag[RenWuID] == 0) {
                        RenWuFlag[0] = 1;
                        isRenWuGengXin = true;
                    }//接任务
                    if (strIndex == 15 && RenWuFlag[RenWuID] == 1) {
                        RenWuFlag[0] = 2;
                        isRenWuGengXin = true;
                    }//完成任务
                    if (strIndex == 16 && RenWuFlag[RenWuID] == 2) {
                        isRenWuGengXin = true;
                        RenWuFlag[RenWuID] = 3;
                        roleShuXing[1][30] += 5;
                    }//完成任务,加五点悟性
                    if (npcType == 3 || npcType == 4) {
                        // npcFlag marks NPCs whose fight is over, so each one starts a fight only
                        // once.
                        if (npcFlag[npcID] == false) {//NPC没有战斗结束
                            isFight = true;
                            // The fight tutorial is skipped in state 4.
                            if (npcID == 1 && GameState != 4) {
                                isFightJiaoXue = true;
                            }
                        }
                    }

                } else if (GameState == 6) {
                    if (strIndex == 0 || strIndex == 1 || strIndex == 2) {
                        // 樵夫帮忙嫂子移动动画
                        isMove = true;

                    }
                    if (strIndex == 3)
                    {
                        isShowScreenTx = true;
                    }
                } else if (GameState == 7) {
                    if (strIndex == 0) {
                        isBlackBack = false;
                        isShowScreenTx = true;
                    } else if (strIndex == 1) {
                        isShowScreenTx = true;
                    } else if (strIndex == 2) {
                        isFight = true;
                    } else if (strIndex == 3) {
                        //川子叔叔动画
                        isShowScreenTx = true;
                    } else if (strIndex == 4) {
                        //孔雀区动画
                        isMove = true;
                    }
                } else if (GameState == 8) {
                    if (strIndex == 0) {
                        isShowScreenTx = true;
                    }
                } else if (GameState == 9)//山洞
                {
                    // jianTouYindex still holds the answer picked in the finished dialogue.
                    // Setting isJuQing and initStrFlag starts the follow-up dialogue on the next
                    // call.
                    if (strIndex == 0 && jianTouYindex == 0) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 1;
                    } else if ((strIndex == 1 && jianTouYindex == 0) || (strIndex == 3 && jianTouYindex == 1)) {
                        //仙玉移动动画
                        Man_role.x = Man_role.x - map.getX();
                        Man_role.y = Man_role.y - map.getY();
                        isScreenMove = true;
                        Count = 0;
                    } else if (strIndex == 2 && jianTouYindex == 0) {
                        isShowScreenTx = true;
                    } else if (strIndex == 0 && jianTouYindex == 1) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 3;
                    } else if (strIndex == 4 && jianTouYindex == 1) {
                        isShowScreenTx = true;
                    } else if (strIndex == 0 && jianTouYindex == 2) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 5;
                    } else if (strIndex == 5 && jianTouYindex == 2) {
                        isShowScreenTx = true;
                    }
                } else if (GameState == 10) {
                    // Question chain: QuestionIndex records the question reached, and each answer
                    // leads to its own follow-up dialogue. Dialogue 4 returns to dialogue 1 or
                    // goes on to 5 depending on QuestionIndex.
                    if (strIndex == 0) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 1;
                        QuestionIndex = 1;
                    } else if (strIndex == 1 && (jianTouYindex == 0 || jianTouYindex == 2)) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 3;
                    } else if (strIndex == 1 && jianTouYindex == 1) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 2;
                    } else if (strIndex == 3 || strIndex == 10 || strIndex == 12) {
                        isMove = true;
                    } else if (strIndex == 4) {
                        isJuQing = true;
                        initStrFlag = true;
                        if (QuestionIndex == 1) {
                            strIndex = 1;
                        } else {
                            strIndex = 5;
                        }
                    } else if (strIndex == 2) {
                        isJuQing = true;
                        initStrFlag = true;
                        // The arrow is reset so the next question opens on the first choice.
                        jianTouYindex = 0;
                        strIndex = 5;
                        QuestionIndex = 2;
                    } else if (strIndex == 5 && (jianTouYindex == 0 || jianTouYindex == 1)) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 3;
                    } else if (strIndex == 5 && jianTouYindex == 2) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 6;
                    } else if (strIndex == 6) {
                        isShowScreenTx = true;
                        jianTouYindex = 0;
                    } else if (strIndex == 7) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 8;
                        QuestionIndex = 3;
                    } else if (strIndex == 8 && (jianTouYindex == 1 || jianTouYindex == 2)) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 10;
                    } else if (strIndex == 8 && jianTouYindex == 0) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 9;
                    } else if (strIndex == 9) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 11;
                        QuestionIndex = 4;
                    } else if (strIndex == 11 && (jianTouYindex == 0 || jianTouYindex == 1)) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 10;
                    } else if (strIndex == 11 && jianTouYindex == 2) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 12;
                        QuestionIndex = 5;
                    } else if (strIndex == 13) {
                        isShowScreenTx = true;
                    } else if (strIndex == 14) {
                        isShowTS = true;
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 15;
                    } else if (strIndex == 15) {
                        isShowScreenTx = true;
                    } else if (strIndex == 16) {
                        // Dialogue 17 is set without initStrFlag, so no new dialogue starts here.
                        QuestionIndex = 0;
                        strIndex = 17;
                    }
                } else if (GameState == 11) {
                    if (strIndex == 0 || strIndex == 1 || strIndex == 2) {
                        //气场升华动画
                        isShowScreenTx = true;
                    }
                } else if (GameState == 12) {
                    //仙玉妹妹消失动画
                    if (strIndex == 0) {
                        isShowScreenTx = true;
                    } else if (strIndex == 1 || strIndex == 2 || strIndex == 3) {
                        //移动动画
                        isMove = true;
                    } else if (strIndex == 4) {
                        // removeElementAt shifts every later element of scrV down one index.
                        // npcFlag[9] marks this NPC as done.
                        scrV.removeElementAt(npcID);
                        npcFlag[9] = true;
                        strIndex = 5;
                        isShowJM = false;
                        isRenWuGengXin = true;
                        RenWuFlag[RenWuID] = 3;
                    }
                } else if (GameState == 15) {
                    if (strIndex == 0) {
                        //进入游戏的状态
                        initState = 16;
                        // GameState 2 with initState naming the state to enter next. Music is
                        // closed as the scene changes.
                        GameState = 2;
                        music.close();

                        Mission = 4;
                        ScreenID = 3;
                        strIndex = 0;
                        //角色坐标 
                        mapX = 0;
                        mapY = 0;
                        roleX = 120;
                        // The start position comes from RoleData in 16-pixel tiles, so tile row 5
                        // gives y 80.
                        roleY = RoleData.ManYouData[Mission][ScreenID][0][3] * 16;
                        roleAction = RoleData.ManYouData[Mission][ScreenID][0][5];
                    }
                } else if (GameState == 16) {
                    if (strIndex == 1) {
                        isShowScreenTx = true;
                    } else if (strIndex == 2) {
                        //进入游戏的状态
                        initState = 1;
                        GameState = 2;
                        ScreenID = 0;
                        Mission = 0;
                        music.close();
                    }
                }
            }
        }
    }
}
