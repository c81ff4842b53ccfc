import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable,Define
{
    static boolean isMusic = false;
    Image[] MoFaFuHaoImg;
    boolean FuHaoFlag;
    int FuHaoIndex;
    // * 屏上人物 *
    Vector scrV;
    int Count = 0;
    private boolean isDan;
    Image preBackGround;
    // * 游戏状态 *
    byte GameState = 0;
    private int menuIndex;
    private boolean isReMainMenu;
    private boolean isSaveOk;
    private boolean isShowHelp;
    private TString helpString;
    // * 技能字符串 *
    private TString jiNengString;
    private boolean isWrite;
    TMap map;
    private TSpx dialogSpx;
    TSpx daoJuSpx;
    Image fireImg;
    int fireX;
    int fireY;
    private int lanPingFrameIndex;
    private int biHuoFrameIndex;
    private boolean isShowScreenTx;
    private boolean isBlackBack;
    private boolean isShowJM;
    private boolean isShowTS;
    private boolean isShowChuanSongZhen;
    private boolean isZhenPing;
    private int ScreenTx_Y = 10;
    boolean isJuQing;
    int strIndex;
    private int[] RenWuFlag = new int[5];
    private int RenWuID;
    private boolean isRenWuGengXin;
    private int renWuGengXinFrameIndex;
    private TSpx gameMenu;
    private boolean isShowMenu;
    private boolean isShowSystemMenu;
    private int GameMenuIndex;
    private boolean isSelectRole;
    private int redXIndex;
    private int redYIndex;
    private int fightState;
    private int[][] roleShuXing;
    DianZhui[] dianZhui;

    private void DrawFuHao(Graphics g)
    {
        if (GameState != 4)
        {
            for (int i = 0; i < 4; i++)
            {
                // Symbols 0 and 1 share a row 195 pixels apart, at x 64 and 259 relative to the
                // map. Symbols 2 and 3 have their own fixed spots.
                if (i <= 1)
                {
                    g.setClip(64 + i * 195 + map.getX(), 108 + map.getY(), MoFaFuHaoImg[i].getWidth() / 4, MoFaFuHaoImg[i].getHeight());
                    // Frame column is (FuHaoIndex / 2) * width / 4. With an image 100 wide and
                    // FuHaoIndex 5, the image shifts left by 2 * 100 / 4 = 50. The clip above
                    // limits drawing to that one 25-wide frame.
                    g.drawImage(MoFaFuHaoImg[i], 64 + i * 195 + map.getX() - FuHaoIndex / 2 * MoFaFuHaoImg[i].getWidth() / 4, 108 + map.getY(), 0);
                }
                else if (i == 2)
                {
                    g.setClip(121 + map.getX(), 166 + map.getY(), MoFaFuHaoImg[i].getWidth() / 4, MoFaFuHaoImg[i].getHeight());
                    g.drawImage(MoFaFuHaoImg[i], 121 + map.getX() - FuHaoIndex / 2 * MoFaFuHaoImg[i].getWidth() / 4, 166 + map.getY(), 0);
                }
                else if (i == 3)
                {
                    g.setClip(208 + map.getX(), 171 + map.getY(), MoFaFuHaoImg[i].getWidth() / 4, MoFaFuHaoImg[i].getHeight());
                    g.drawImage(MoFaFuHaoImg[i], 208 + map.getX() - FuHaoIndex / 2 * MoFaFuHaoImg[i].getWidth() / 4, 171 + map.getY(), 0);
                }
            }
        }
        else
        {
            // In state 4 only symbol 0 is drawn, at the screen's top-left with no map offset.
            g.setClip(0, 0, MoFaFuHaoImg[0].getWidth() / 4, MoFaFuHaoImg[0].getHeight());
            g.drawImage(MoFaFuHaoImg[0], -FuHaoIndex / 2 * MoFaFuHaoImg[0].getWidth() / 4, 0, 0);
        }
        // frame index bounces back and forth between 1 and 7
        if (!FuHaoFlag)
        {
            FuHaoIndex += 1;
            // When the index reaches 8 it is set to 7 and the flag flips, and the block below then
            // runs in the same call and steps it to 6. So FuHaoIndex / 2 stays within 0..3, one
            // column of the four-frame strip.
            if (FuHaoIndex / 2 > 3)
            {
                FuHaoIndex = 7;
                FuHaoFlag = true;
            }
        }
        if (FuHaoFlag)
        {
            FuHaoIndex -= 1;
            if (FuHaoIndex / 2 <= 0)
            {
                FuHaoIndex = 1;
                FuHaoFlag = false;
            }
        }
    }
    private void DrawCunZiLi(Graphics g)
    {
        // The whole 240x320 screen is cleared and the clip reset every frame. Later clipRect calls
        // depend on this full clip.
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setClip(0, 0, 240, 320);
        map.paint(g);
        if (GameState == 10)
        {
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 5, 0, g);
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 0, lanPingFrameIndex, 0, g);
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 1, biHuoFrameIndex, 0, g);
            lanPingFrameIndex += 1;
            biHuoFrameIndex += 1;
            if (lanPingFrameIndex > daoJuSpx.actionSequence[0].length)
            {
                lanPingFrameIndex = 0;
            }
            if (biHuoFrameIndex > daoJuSpx.actionSequence[1].length)
            {
                biHuoFrameIndex = 0;
            }
            DrawFuHao(g);
        }
        else if (GameState == 16)
        {
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 0, lanPingFrameIndex, 0, g);
            lanPingFrameIndex += 1;
            if (lanPingFrameIndex > daoJuSpx.actionSequence[0].length)
            {
                lanPingFrameIndex = 0;
            }
        }
        else
        {
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 1, 0, g);
        }
        if (GameState == 7 && strIndex == 4 && isShowChuanSongZhen)
        {
            // Capping Count at 10 keeps Count % 11 within the 11 columns of preBackGround, so the
            // last column holds once reached.
            if (Count > 10)
            {
                Count = 10;
            }
            // clipRect intersects with the full-screen clip set above, leaving one column of width
            // / 11 visible.
            g.clipRect(fireX, fireY, preBackGround.getWidth() / 11, 2 * preBackGround.getHeight());
            g.drawImage(preBackGround, fireX - Count % 11 * preBackGround.getWidth() / 11, fireY, 0);
            Tools.drawFlipImg(g, preBackGround, fireX + (Count % 11 + 1) * preBackGround.getWidth() / 11,
                    fireY + 2 * preBackGround.getHeight(), 0, 0, preBackGround.getWidth(), preBackGround.getHeight(), 3);
        }
        setScreenCharactor();
        for (int i = 0; i < scrV.size(); i++)
        {
            Charactor ch = (Charactor) (scrV.elementAt(i));
            if (GameState == 5)
            {
                // In state 5 the current task's progress in RenWuFlag picks the action for the
                // characters with ID 20 and 23. RenWuID must be in 0..4.
                if (RenWuFlag[RenWuID] == 1 && ch.ID == 20)
                {
                    ch.setAction(8);
                }
                if (RenWuFlag[RenWuID] == 2 && ch.ID == 20)
                {
                    ch.setAction(0);
                }
                if (RenWuFlag[RenWuID] == 3 && ch.ID == 23)
                {
                    ch.setAction(4);
                }
            }
            if (GameState != 6 && GameState != 8
                    && GameState != 9 && GameState != 12 && GameState != 16)
            {
                if (GameState == 7)
                {
                    if (!isBlackBack)
                    {
                        if (isShowJM)
                        {
                            ch.paint(g);
                        }
                        else
                        {
                            // SpxID 1 and 2 are only drawn while isShowJM is set. The same rule
                            // recurs in states 10, 11 and the grouped states below.
                            if (ch.SpxID != 1 && ch.SpxID != 2)
                            {
                                ch.paint(g);
                            }
                        }
                    }
                    // fightState is an index into scrV as ordered in this frame. If several
                    // characters have SpxID 4, the last one wins.
                    if (ch.SpxID == 4 && strIndex == 3)
                    {
                        fightState = i;
                    }
                }
                else if (GameState == 10)
                {
                    if (isShowJM && isShowTS)
                    {
                        ch.paint(g);
                    }
                    else if (isShowJM && !isShowTS)
                    {
                        if (ch.SpxID != 4)
                        {
                            ch.paint(g);
                        }
                    }
                    else if (!isShowJM && isShowTS)
                    {
                        if (ch.SpxID != 1 && ch.SpxID != 2)
                        {
                            ch.paint(g);
                        }
                    }
                    else if (!isShowJM && !isShowTS)
                    {
                        if (ch.SpxID != 1 && ch.SpxID != 2 && ch.SpxID != 4)
                        {
                            ch.paint(g);
                        }
                    }
                }
                else if (GameState == 11)
                {
                    if (!isBlackBack)
                    {
                        if (isShowJM)
                        {
                            ch.paint(g);
                        }
                        else
                        {
                            if (ch.SpxID != 1 && ch.SpxID != 2)
                            {
                                ch.paint(g);
                            }
                        }
                    }
                }
                else
                {
                    ch.paint(g);
                }
            }
            else
            {
                if (isShowJM)
                {
                    ch.paint(g);
                }
                else
                {
                    if (ch.SpxID != 1 && ch.SpxID != 2)
                    {
                        ch.paint(g);
                    }
                }
            }
        }
        // Outside states 10 and 16 this layer is drawn after the characters, so it covers them. In
        // 10 and 16 the animated layers were drawn before them.
        if (GameState != 10 && GameState != 16)
        {
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 0, 0, g);
        }
        if (GameState == 5 || GameState == 6 || GameState == 7 || GameState == 13
                || GameState == 14 || GameState == 15 || GameState == 12 || GameState == 11)
        {
            // Reads dianZhui[0..4], so the array needs at least five elements in these states.
            for (int i = 0; i < 5; i++)
            {
                dianZhui[i].drawDianZhui_LuoYe(g);
            }
        }
        gameMenu.paint(0,320,27, 0, g);
        gameMenu.paint(240,320,11, 0, g);
        if (isBlackBack)
        {
            Tools.drawAlphaRect(g, 0, 0, 240, 320, 0x55000000);
            // Count % 3 selects one of three frames in fireImg, clipped to width / 3.
            g.clipRect(fireX, fireY, fireImg.getWidth() / 3, fireImg.getHeight());
            g.drawImage(fireImg, fireX - Count % 3 * fireImg.getWidth() / 3, fireY, 0);
        }
        if (isShowMenu)
        {
            if(isDan){
            	drawDan(g);
            }else{
            	DrawGameMenu(g);
            }        	
        }
        if (isShowSystemMenu)
        {
            DrawSystemGameMenu(g);
        }
        if (isJuQing)
        {
            DrawJuQing(g);
        }
        if (isRenWuGengXin)
        {
            dialogSpx.paint(120, 160, 3, renWuGengXinFrameIndex, 0, g);
            renWuGengXinFrameIndex += 1;
            // Plays action 3 once, then hides itself.
            if (renWuGengXinFrameIndex >= dialogSpx.actionSequence[3].length)
            {
                renWuGengXinFrameIndex = 0;
                isRenWuGengXin = false;
            }
        }
        if (GameState == 8 && isShowChuanSongZhen)
        {
            // Anchor 3 is HCENTER | VCENTER, centering the image on the screen.
            g.drawImage(preBackGround, 120, 160, 3);
            // Without isZhenPing the image is shown for a single paint only.
            if (!isZhenPing)
            {
                isShowChuanSongZhen = false;
            }
        }
        // The transition is drawn last so it covers every other layer.
        if (isShowScreenTx)
        {
            ScreenTeXiao(g);
        }
    }
    // screen transition: columns of shrinking black squares scroll down over the screen
    private void ScreenTeXiao(Graphics g)
    {
        g.setColor(0x000000);
        int Y = 14;
        // Twenty 16-pixel columns span 320 pixels, so columns 15..19 fall right of the 240-wide
        // screen.
        for (int j = 0; j < 20; j++)
        {
            Y = 14;
            for (int i = 1; i < 9; i++)
            {
                if (i == 8)
                {
                    // Solid black from this column's edge down to the bottom. The column starts 15
                    // * j higher than the one before, giving a staggered edge. Once the edge
                    // passes 320 the height is negative and nothing is filled.
                    g.fillRect(j * 16, ScreenTx_Y - 15 * j, 16, 320 - (ScreenTx_Y - 15 * j));
                }
                else
                {
                    // Squares above the edge shrink 14, 12, ... 2 pixels as i grows. They are
                    // pushed up by the sizes already used plus i * i. For i = 3: 40 + 9 = 49 above
                    // the edge.
                    g.fillRect(j * 16 + i, ScreenTx_Y - 15 * j - Y - i * i, 16 - i * 2, 16 - i * 2);
                    Y = Y + 16 - i * 2;
                }
            }
        }
        // Advances 20 pixels per paint call, so the effect's speed depends on the paint rate. The
        // reset to 10 makes every run start the same way.
        ScreenTx_Y += 20;
        if (ScreenTx_Y > 560)
        {
            isShowScreenTx = false;
            ScreenTx_Y = 10;
        }
    }
    private String getCurrentTime()
    {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        String Hour = String.valueOf(hour);
        String Minute = String.valueOf(minute);
        String Second = String.valueOf(second);
        if (Hour.length() < 2)
        {
            // The left operand is a String, so this concatenates rather than adding char codes.
            // For example, 9:05:07 becomes "09:05:07".
            Hour = '0' + Hour;
        }
        if (Minute.length() < 2)
        {
            Minute = '0' + Minute;
        }
        if (Second.length() < 2)
        {
            Second = '0' + Second;
        }
        // Each ':' follows a String, so it is appended as text.
        return Hour + ':' + Minute + ':' + Second;
    }
    // Type 0 draws digits rightwards from X, Type 1 ends the last digit at X
    private void drawNum(int num, int X, int Y, int Type, TSpx hzbzSpx, int SpxID, int Distance, Graphics g)
    {
        // Values above 9999 show as 9999. Negative values match no branch and draw nothing.
        if (num > 9999)
        {
            num = 9999;
        }
        if (Type == 0)
        {
            if (num >= 0 && num <= 9)
            {
                // Glyph frames SpxID..SpxID+9 must be the digits 0..9.
                hzbzSpx.paint(X, Y, SpxID + num, 0, g);
            }
            if (num >= 10 && num <= 99)
            {
                hzbzSpx.paint(X, Y, SpxID + num / 10, 0, g);
                hzbzSpx.paint(X + Distance, Y, SpxID + num % 10, 0, g);
            }
            if (num >= 100 && num <= 999)
            {
                hzbzSpx.paint(X, Y, SpxID + num / 100, 0, g);
                hzbzSpx.paint(X + Distance, Y, SpxID + num % 100 / 10, 0, g);
                hzbzSpx.paint(X + Distance * 2, Y, SpxID + num % 10, 0, g);
            }
            if (num >= 1000 && num <= 9999)
            {
                hzbzSpx.paint(X, Y, SpxID + num / 1000, 0, g);
                hzbzSpx.paint(X + Distance, Y, SpxID + num % 1000 / 100, 0, g);
                hzbzSpx.paint(X + Distance * 2, Y, SpxID + num % 100 / 10, 0, g);
                hzbzSpx.paint(X + Distance * 3, Y, SpxID + num % 10, 0, g);
            }
        }
        else if (Type == 1)
        {
            if (num >= 0 && num <= 9)
            {
                hzbzSpx.paint(X, Y, SpxID + num, 0, g);
            }
            if (num >= 10 && num <= 99)
            {
                // With Type 1, X = 100 and Distance 6, 345 draws its digits at 88, 94 and 100.
                hzbzSpx.paint(X - Distance, Y, SpxID + num / 10, 0, g);
                hzbzSpx.paint(X, Y, SpxID + num % 10, 0, g);
            }
            if (num >= 100 && num <= 999)
            {
                hzbzSpx.paint(X - Distance * 2, Y, SpxID + num / 100, 0, g);
                hzbzSpx.paint(X - Distance, Y, SpxID + num % 100 / 10, 0, g);
                hzbzSpx.paint(X, Y, SpxID + num % 10, 0, g);
            }
            if (num >= 1000 && num <= 9999)
            {
                hzbzSpx.paint(X - Distance * 3, Y, SpxID + num / 1000, 0, g);
                hzbzSpx.paint(X - Distance * 2, Y, SpxID + num % 1000 / 100, 0, g);
                hzbzSpx.paint(X - Distance, Y, SpxID + num % 100 / 10, 0, g);
                hzbzSpx.paint(X, Y, SpxID + num % 10, 0, g);
            }
        }
    }
    private void drawRoleXuXing(int ShuXingID, int ZhuJueIndex, Graphics g)
    {
        if (isSelectRole)
        {
            if (GameMenuIndex == 0)
            {
                for (int i = 0; i < 3; i++)
                {
                    // In role selection the three roles' rows are 37 + 50 = 87 pixels apart.
                    drawNum(roleShuXing[i][3], 138 - 58, 70 + i * 37 + i * 50, 0, gameMenu, 12, 6, g);
                    // The right-aligned value ends at x 98 and the left-aligned one starts at x
                    // 110, so each pair sits on one row with a 12-pixel gap.
                    drawNum(roleShuXing[i][0], 158 - 60, 80 + i * 37 + i * 50, 1, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[i][32], 170 - 60, 80 + i * 37 + i * 50, 0, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[i][1], 158 - 60, 92 + i * 37 + i * 50, 1, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[i][33], 170 - 60, 92 + i * 37 + i * 50, 0, gameMenu, 12, 6, g);
                }
            }
        }
        else
        {
            if (GameMenuIndex == 0 || GameMenuIndex == 1)
            {
                drawNum(roleShuXing[ZhuJueIndex][3], 138 - 58, 70, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][0], 158 - 60, 80, 1, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][32], 170 - 60, 80, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][1], 158 - 60, 92, 1, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][33], 170 - 60, 92, 0, gameMenu, 12, 6, g);
            }
            if (GameMenuIndex == 0)
            {
                for (int i = 0; i < 3; i++)
                {
                    drawNum(roleShuXing[ZhuJueIndex][4 + i], 108 - 60, 150 + i * 37, 0, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[ZhuJueIndex][7 + i], 170 - 60, 150 + i * 18, 0, gameMenu, 12, 6, g);
                }
                drawNum(roleShuXing[ZhuJueIndex][10], 170 - 60, 204, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][13], 170 - 60, 204 + 18, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][2], 158 - 60, 244 + 30, 1, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][34], 170 - 60, 244 + 30, 0, gameMenu, 12, 6, g);
            }
            if (GameMenuIndex == 1)
            {
                gameMenu.paint(35, 157, 7 + ZhuJueIndex, 0, g);
                drawNum(roleShuXing[ZhuJueIndex][21], 138 - 58, 160, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][22], 158 - 60, 176, 1, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][35], 170 - 60, 176, 0, gameMenu, 12, 6, g);
                for (int i = 0; i < 3; i++)
                {
                    drawNum(roleShuXing[1][24 + i], 45, 235 + i * 22, 0, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[1][27 + i], 45 + 44, 235 + i * 22, 0, gameMenu, 12, 6, g);
                }
                drawNum(roleShuXing[1][30], 132, 257, 0, gameMenu, 12, 6, g);
                // The cursor steps 44 across and 22 down, matching the layout of the values drawn
                // above.
                gameMenu.paint(14 + redXIndex * 44, 232 + redYIndex * 22, 22, 0, g);
            }
            if (GameMenuIndex == 2)
            {
                drawNum(roleShuXing[ZhuJueIndex][21], 138 - 40, 70 - 4, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][22], 158 - 60, 80, 1, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][35], 170 - 60, 80, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][20], 34, 112, 0, gameMenu, 12, 6, g);
                for (int i = 0; i < 6; i++)
                {
                    drawNum(roleShuXing[ZhuJueIndex][14 + i], 118, 128 + i * 18, 0, gameMenu, 12, 6, g);
                }
                gameMenu.paint(18, 128 + redYIndex * 18, 22, 0, g);
                // redYIndex also selects the description string, so it must be a valid index into
                // JiNengString[ZhuJueIndex]. The text is re-initialised on every paint.
                jiNengString.init(StringData.JiNengString[ZhuJueIndex][redYIndex], 120, 0);
                jiNengString.mainColor = 0xffff00;
                jiNengString.runColor = 0xffff00;
                jiNengString.drawRect(g, 20, 320 - 75, 20, 320 - 70, 32, 0);
            }
        }
    }
    private void DrawSystemGameMenu(Graphics g)
    {
        if (!isMusic)
        {
            gameMenu.paint(120, 160, 24, 0, g);
        }
        else
        {
            gameMenu.paint(120, 160, 23, 0, g);
        }
        // Two arrows sit 32 pixels either side of the selected row; rows are 20 pixels apart.
        gameMenu.paint(120 + 32, 160 - 13 + 20 * menuIndex, 26, 2, g);
        gameMenu.paint(120 - 32, 160 - 13 + 20 * menuIndex, 26, 0, g);
        if (isShowHelp)
        {
            gameMenu.paint(120, 160, 28, 0, g);
            helpString.drawRect(g, 20, 70, 20, 70, 240, 0);
            g.setColor(0x000000);
            g.drawString("\u8fd4\u56de", 236, 316, 40);
        }
        if (isWrite)
        {
            g.setColor(0x000000);
            // This screen is filled solid black, hiding the menu drawn above. The exit-to-menu
            // prompt below does the same.
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xffffff);
            if (!isSaveOk)
            {
                g.drawString("\u662f\u5426\u5b58\u6863", 120, 160, 17);
                // Anchor 36 is BOTTOM | LEFT and 40 is BOTTOM | RIGHT, placing the two choices in
                // the lower corners.
                g.drawString("\u5426", 0, 316, 36);
                g.drawString("\u662f", 240, 316, 40);
            }
            else
            {
                g.setColor(0xff0000);
                g.drawString("sample.example\u7834\u89e3\uff01", 120, 160, 17);
                g.setColor(0xffffff);
                g.drawString("\u8fd4\u56de", 240, 316, 40);
            }
        }
        if (isReMainMenu)
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xffffff);
            if (!isSaveOk)
            {
                g.drawString("\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355", 120, 160, 17);
                g.drawString("\u5426", 0, 316, 36);
                g.drawString("\u662f", 240, 316, 40);
            }
            else
            {
                g.drawString("sample.example\u7834\u89e3\uff01", 120, 160, 17);
                g.drawString("\u8fd4\u56de", 240, 316, 40);
            }
        }
    }
}
