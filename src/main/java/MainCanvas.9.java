import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas for the whole game. Key presses and releases are routed by GameState and by the flags
 * below. A hidden canvas swallows input until the select key is pressed.
 */
public class MainCanvas extends Canvas implements Runnable, Define {
    static boolean isMusic = false;

    boolean isHideNotify;
    TSound music;
    Vector chaV;
    Random rand;

    byte GameState = 0;

    TMap map;

    private TSpx dialogSpx;

    boolean isMove;
    boolean isCunZiLiJiaoXue;

    boolean isScreenMove;
    private boolean isShowScreenTx;
    private boolean isZhenPing;

    boolean isJuQing;

    private boolean isShowMenu;
    private boolean isShowSystemMenu;

    private boolean isFightJiaoXue;
    private int fightState;
    private int fightButtonIndex;
    private int fightModeIndex;
    private int fightActionIndex;
    private int fightSonMenuAciton;
    private int fightSonMenuAcitonIndex;
    private boolean isShowPosion;
    private boolean isShowDaoJu;

    private int roleIndex;
    private boolean isFightBegin;
    private int[][] roleActionList;
    private boolean isReSetActionList;

    private void FightKeypress(int keyCoder) {
        switch (keyCoder) {
            case -5:
            case KEY_NUM5:
                if (isFightBegin) {
                    isReSetActionList = true;
                    // 光标重置
                    fightButtonIndex = 0;
                }
                // This check must stay before the fightState == 0 block. The press that moves
                // state 0 to 1 at the bottom of that block must not also confirm an action here.
                if (fightState == 1) {
                    // 确定操作者动作
                    if (isShowDaoJu) {
                        // 确定选择的动作
                        if (fightSonMenuAciton == 8) {
                            // Item steps 6, 7 and 8 write columns 1, 2 and 3 of this role's row.
                            // Step 8 stores the index plus one, so its first entry is saved as 1.
                            // Columns 0 to 3 must exist in each row.
                            roleActionList[roleIndex][fightSonMenuAciton - 5] = fightSonMenuAcitonIndex + 1;
                        } else {
                            roleActionList[roleIndex][fightSonMenuAciton - 5] = fightSonMenuAcitonIndex;
                        }
                        // At step 6 the choice is already written, but the menu only moves on when
                        // character 1 has more than zero of that item. Otherwise it stays at step
                        // 6.
                        if (fightSonMenuAciton == 6) {
                            if (((Charactor) chaV.elementAt(1)).daoJu[fightSonMenuAcitonIndex] > 0) {
                                fightSonMenuAciton++;
                                fightSonMenuAcitonIndex = 0;
                            }
                        } else {
                            fightSonMenuAciton++;
                            fightSonMenuAcitonIndex = 0;
                        }
                        // Step 8 has just advanced to 9, so this role's item choice is finished.
                        if (fightSonMenuAciton == 9) {
                            // 记录选择的动作类型
                            roleActionList[roleIndex][0] = fightActionIndex;
                            // 下一个角色
                            roleIndex++;
                            isShowDaoJu = false;
                            fightSonMenuAciton = 0;
                            fightSonMenuAcitonIndex = 0;
                        }
                    } else {
                        if (isShowPosion) {
                            isShowPosion = false;
                            // The chosen slot from rolePosion is swapped with the current role by
                            // exchanging x values through add and subtract, with no temporary. For
                            // example, 30 and 90 become 120 and 30, then 90 and 30. Picking the
                            // role's own slot matches no branch and moves nothing. roleIndex is
                            // not advanced, so the same role picks again.
                            if ((roleIndex == 0 && rolePosion(fightSonMenuAcitonIndex) == 1) || (roleIndex == 1 && rolePosion(fightSonMenuAcitonIndex) == 0)) {
                                // 1和0换位
                                ((Charactor) chaV.elementAt(0)).x = ((Charactor) chaV.elementAt(0)).x + ((Charactor) chaV.elementAt(1)).x;
                                ((Charactor) chaV.elementAt(1)).x = ((Charactor) chaV.elementAt(0)).x - ((Charactor) chaV.elementAt(1)).x;
                                ((Charactor) chaV.elementAt(0)).x = ((Charactor) chaV.elementAt(0)).x - ((Charactor) chaV.elementAt(1)).x;
                            } else if ((roleIndex == 0 && rolePosion(fightSonMenuAcitonIndex) == 2) || (roleIndex == 2 && rolePosion(fightSonMenuAcitonIndex) == 0)) {
                                // 0和2换位
                                ((Charactor) chaV.elementAt(0)).x = ((Charactor) chaV.elementAt(0)).x + ((Charactor) chaV.elementAt(2)).x;
                                ((Charactor) chaV.elementAt(2)).x = ((Charactor) chaV.elementAt(0)).x - ((Charactor) chaV.elementAt(2)).x;
                                ((Charactor) chaV.elementAt(0)).x = ((Charactor) chaV.elementAt(0)).x - ((Charactor) chaV.elementAt(2)).x;
                            } else if ((roleIndex == 1 && rolePosion(fightSonMenuAcitonIndex) == 2) || (roleIndex == 2 && rolePosion(fightSonMenuAcitonIndex) == 1)) {
                                // 1和2换位
                                ((Charactor) chaV.elementAt(1)).x = ((Charactor) chaV.elementAt(1)).x + ((Charactor) chaV.elementAt(2)).x;
                                ((Charactor) chaV.elementAt(2)).x = ((Charactor) chaV.elementAt(1)).x - ((Charactor) chaV.elementAt(2)).x;
                                ((Charactor) chaV.elementAt(1)).x = ((Charactor) chaV.elementAt(1)).x - ((Charactor) chaV.elementAt(2)).x;
                            }
                            fightSonMenuAciton = 0;
                            fightSonMenuAcitonIndex = 0;
                        } else {
                            if (!isShowPosion && !isShowDaoJu) {
                                // Actions 0, 3 and 4 finish the role at once. Action 1 opens the
                                // position list as step 5. Action 2 opens the item steps starting
                                // at 6.
                                switch (fightActionIndex) {
                                    case 0:
                                    case 3:
                                    case 4:
                                        // 记录选择的动作类型
                                        roleActionList[roleIndex][0] = fightActionIndex;
                                        // 下一个角色
                                        roleIndex++;
                                        break;
                                    case 1:
                                        isShowPosion = true;
                                        fightSonMenuAciton = 5;
                                        break;
                                    case 2:
                                        isShowDaoJu = true;
                                        fightSonMenuAciton = 6;
                                        break;
                                }
                            }
                        }
                    }
                    // All three roles (0 to 2) have chosen. Choosing ends with fightState -1.
                    if (roleIndex > 2) {
                        roleIndex = 0;
                        fightState = -1;
                        fightButtonIndex = 0;
                        isFightBegin = true;
                        isReSetActionList = false;
                    }
                }
                // The mode modifiers are applied once to characters 0 to 2, with integer division.
                // Mode 0 changes nothing.
                if (fightState == 0) {
                    // Damage drops by 20%, truncated. For example, 100 becomes 80, and 7 becomes 6
                    // (7*20/100 is 1).
                    if (fightModeIndex == 1) {
                        for (int i = 0; i < 3; i++) {
                            ((Charactor) chaV.elementAt(i)).baseHurtValue = ((Charactor) chaV.elementAt(i)).baseHurtValue - (((Charactor) chaV.elementAt(i)).baseHurtValue * 20 / 100);
                            // 防御加倍
                            ((Charactor) chaV.elementAt(i)).P_fangyu = ((Charactor) chaV.elementAt(i)).P_fangyu * 2;
                            ((Charactor) chaV.elementAt(i)).M_fangyu = ((Charactor) chaV.elementAt(i)).M_fangyu * 2;
                        }
                    } else if (fightModeIndex == 2) {
                        for (int i = 0; i < 3; i++) {
                            // 伤害提高50%
                            ((Charactor) chaV.elementAt(i)).baseHurtValue = ((Charactor) chaV.elementAt(i)).baseHurtValue + (((Charactor) chaV.elementAt(i)).baseHurtValue * 50 / 100);
                            // 防御降低80%
                            ((Charactor) chaV.elementAt(i)).P_fangyu = ((Charactor) chaV.elementAt(i)).P_fangyu - (((Charactor) chaV.elementAt(i)).P_fangyu * 80 / 100);
                            ((Charactor) chaV.elementAt(i)).M_fangyu = ((Charactor) chaV.elementAt(i)).M_fangyu - (((Charactor) chaV.elementAt(i)).M_fangyu * 80 / 100);
                        }
                    } else if (fightModeIndex == 3) {
                        // At 5%, values below 20 do not change, because the increment truncates to
                        // 0. For example, 40 becomes 42.
                        for (int i = 0; i < 3; i++) {
                            // 闪避上升
                            ((Charactor) chaV.elementAt(i)).shanBi = ((Charactor) chaV.elementAt(i)).shanBi + (((Charactor) chaV.elementAt(i)).shanBi * 5 / 100);
                            // 暴击降低
                            ((Charactor) chaV.elementAt(i)).baoJi = ((Charactor) chaV.elementAt(i)).baoJi - (((Charactor) chaV.elementAt(i)).baoJi * 5 / 100);
                        }
                    }
                    fightState = 1;
                }
                break;
            case -4:
            case KEY_NUM6:
                if (fightState == 1) {
                    // 下一个动作
                    if (!isShowPosion && !isShowDaoJu) {
                        fightActionIndex++;
                        if (fightActionIndex > 4) {
                            fightActionIndex = 0;
                        }
                    } else {
                        if (isShowDaoJu) {
                            // Left and right only move the cursor in steps 6 and 8. Step 7 and the
                            // position list use up and down.
                            if (fightSonMenuAciton == 6 || fightSonMenuAciton == 8) {
                                fightSonMenuAcitonIndex++;
                                if (fightSonMenuAciton == 6) {
                                    if (fightSonMenuAcitonIndex > dialogSpx.actionSequence[fightSonMenuAciton].length - 1) {
                                        fightSonMenuAcitonIndex = 0;
                                    }
                                } else if (fightSonMenuAciton == 8) {
                                    // Column 1 holds the item picked at step 6. If character 1
                                    // holds 4 or more, the step 8 cursor wraps at the sprite
                                    // sequence length. Otherwise it wraps at the held count; a
                                    // count of 2 allows indices 0 and 1.
                                    if (((Charactor) chaV.elementAt(1)).daoJu[roleActionList[roleIndex][1]] >= 4) {
                                        if (fightSonMenuAcitonIndex > dialogSpx.actionSequence[fightSonMenuAciton].length - 1) {
                                            fightSonMenuAcitonIndex = 0;
                                        }
                                    } else if (fightSonMenuAcitonIndex >= ((Charactor) chaV.elementAt(1)).daoJu[roleActionList[roleIndex][1]]) {
                                        fightSonMenuAcitonIndex = 0;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case -3:
            case KEY_NUM4:
                if (fightState == 1) {
                    // 上一个动作
                    if (!isShowPosion && !isShowDaoJu) {
                        fightActionIndex--;
                        if (fightActionIndex < 0) {
                            fightActionIndex = 4;
                        }
                    } else {
                        if (isShowDaoJu) {
                            if (fightSonMenuAciton == 6 || fightSonMenuAciton == 8) {
                                fightSonMenuAcitonIndex--;
                                if (fightSonMenuAcitonIndex < 0) {
                                    if (fightSonMenuAciton == 6) {
                                        fightSonMenuAcitonIndex = dialogSpx.actionSequence[fightSonMenuAciton].length - 1;
                                    } else if (fightSonMenuAciton == 8) {
                                        // Wrapping left mirrors the right-hand limits. A count of
                                        // 3 wraps to index 2.
                                        if (((Charactor) chaV.elementAt(1)).daoJu[roleActionList[roleIndex][1]] >= 4) {
                                            fightSonMenuAcitonIndex = dialogSpx.actionSequence[fightSonMenuAciton].length - 1;
                                        } else {
                                            fightSonMenuAcitonIndex = ((Charactor) chaV.elementAt(1)).daoJu[roleActionList[roleIndex][1]] - 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case -1:
            case KEY_NUM2:
                // Four fight modes, 0 to 3, with the cursor wrapping at both ends.
                if (fightState == 0) {
                    fightModeIndex--;
                    if (fightModeIndex < 0) {
                        fightModeIndex = 3;
                    }
                } else if (fightState == 1) {
                    // The position list is step 5, so its length comes from actionSequence[5].
                    if ((isShowDaoJu && fightSonMenuAciton == 7) || isShowPosion) {
                        fightSonMenuAcitonIndex--;
                        if (fightSonMenuAcitonIndex < 0) {
                            fightSonMenuAcitonIndex = dialogSpx.actionSequence[fightSonMenuAciton].length - 1;
                        }
                    }
                }
                break;
            case -2:
            case KEY_NUM8:
                if (fightState == 0) {
                    fightModeIndex++;
                    if (fightModeIndex > 3) {
                        fightModeIndex = 0;
                    }
                } else if (fightState == 1) {
                    if ((isShowDaoJu && fightSonMenuAciton == 7) || isShowPosion) {
                        fightSonMenuAcitonIndex++;
                        if (fightSonMenuAcitonIndex > dialogSpx.actionSequence[fightSonMenuAciton].length - 1) {
                            fightSonMenuAcitonIndex = 0;
                        }
                    }
                }
                break;
            // This key steps back one item step and resets the cursor. Columns already written
            // keep their values. From step 6 it closes the item menu. The position list ignores
            // it.
            case -7:
                if (fightState == 1) {
                    if (isShowDaoJu) {
                        if (fightSonMenuAciton == 8) {
                            fightSonMenuAciton = 7;
                        } else if (fightSonMenuAciton == 7) {
                            fightSonMenuAciton = 6;
                        } else if (fightSonMenuAciton == 6) {
                            isShowDaoJu = false;
                            fightSonMenuAciton = 0;
                        }
                        fightSonMenuAcitonIndex = 0;
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void hideNotify() {
        super.hideNotify();
        music.close();
        isHideNotify = true;
    }

    /**
     * After hideNotify, only key -5 resumes play. That press is consumed and reloads the track for
     * the state: 1 uses the menu track, 3 and 5 to 16 use the roaming track, 4 uses the fight
     * track. State 2 never starts playback.
     */
    protected void keyPressed(int keyCoder) {
        if (isHideNotify) {
            if (keyCoder == -5) {
                isHideNotify = false;
                if (GameState == 1) {
                    music.init("/music/MainMenu.mid", -1);
                } else if (GameState == 3 || GameState == 5 || GameState == 6 || GameState == 7 || GameState == 8 || GameState == 9 || GameState == 10 || GameState == 11 || GameState == 12 || GameState == 13 || GameState == 14 || GameState == 15 || GameState == 16) {
                    music.init("/music/ManYou.mid", -1);
                } else if (GameState == 4) {
                    music.init("/music/Fight.mid", -1);
                }
                if (MainCanvas.isMusic && GameState != 2) {
                    music.play();
                }
            }
            return;
        }
        switch (GameState) {
            case 1:
                MainMenuKeypress(keyCoder);
                break;
            case 3:
                PreStartKeypress(keyCoder);
                break;
            case 4:
                // During the fight tutorial, keys go to the story handler instead of the fight
                // menu.
                if (isFightJiaoXue) {
                    JuQingKeypress(keyCoder);
                } else {
                    FightKeypress(keyCoder);
                }
                break;
            case 5:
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
                // While a story, move, tutorial, screen scroll or screen effect is active, only
                // the story handler can get keys. It gets them only when nothing is moving,
                // scrolling, showing or shaking. A tutorial alone blocks all keys.
                if (isJuQing || isMove || isCunZiLiJiaoXue || isScreenMove || isShowScreenTx) {
                    if (isJuQing && !isMove && !isScreenMove && !isShowScreenTx && !isZhenPing) {
                        JuQingKeypress(keyCoder);
                    }
                } else {
                    if (!isShowMenu && !isShowSystemMenu) {
                        CunZiLiKeypress(keyCoder);
                    } else if (isShowMenu && !isShowSystemMenu) {
                        GameMenuKeypress(keyCoder);
                    } else if (!isShowMenu && isShowSystemMenu) {
                        GameSystemMenuKeypress(keyCoder);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void keyReleased(int keyCoder) {
        if (isHideNotify) {
            return;
        }
        switch (GameState) {
            case 5:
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
                // Releases reach the roaming handler only in free roaming. Unlike keyPressed, this
                // check does not look at isCunZiLiJiaoXue.
                if (!isJuQing && !isShowMenu && !isShowSystemMenu && !isMove && !isScreenMove && !isShowScreenTx) {
                    CunZiLiReleased(keyCoder);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decorative sprite. img is a horizontal strip of cells cellW wide, and type picks the cell.
     * The image must be at least cellW wide, or the cell count is 0 and the modulo throws.
     */
    private class DianZhui {
        private int x;
        private int y;
        private int z;
        private int cellW;
        private int cellH;
        private int addx;
        private int addy;
        private int type;
        private int speedx = 0;
        private int speedy = 0;

        Image img;

        public DianZhui(Image img, int cellW, int cellH, int x, int y) {
            this.img = img;
            this.cellH = cellH;
            this.cellW = cellW;
            this.y = y;
            this.x = x;
        }

        protected void drawDianZhui_LuoYe(Graphics g) {
            // clipRect only narrows the current clip, so the full 240x320 screen is restored
            // first.
            g.setClip(0, 0, 240, 320);
            addx = addx + 2;
            // addx is flipped negative and drawn through Math.abs. The leaf therefore sways
            // between 0 and z (0 to 99) pixels. z starts at 0, so the first frame flips at once.
            if (addx > z) {
                addx = -addx;
                z = Math.abs(rand.nextInt() % 100);
            }

            addy = addy + 1;
            if (y + addy > 320) {
                y = 0;
                addy = 0;
                type = Math.abs(rand.nextInt() % (img.getWidth() / cellW));
                // x is stored relative to the map, so adding map.getX() when drawing gives a
                // screen x of 10 to 159 at respawn.
                x = -map.getX() + 10 + Math.abs(rand.nextInt() % 150);
            }

            // Only cell number type is left visible. The whole strip is drawn at the base x, so
            // that cell appears cellW*type to the right.
            g.clipRect(map.getX() + x + Math.abs(addx) + (cellW * type), y + addy, cellW, cellH);

            g.drawImage(img, map.getX() + x + Math.abs(addx), y
                    + addy, 0);
        }

        protected void drawDianZhui_GuangQiu(Graphics g) {
            g.setClip(0, 0, 240, 320);
            // Speeds of 2 to 9 are rolled only when both are equal, including the starting 0,0. An
            // equal roll is re-rolled next frame.
            if ((speedy - speedx) == 0) {
                // 速度
                speedx = 2 + Math.abs(rand.nextInt() % 8);
                speedy = 2 + Math.abs(rand.nextInt() % 8);
            }
            addx = addx - speedx;
            addy = addy - speedy;
            // Once 10 pixels past the left or top edge, the orb respawns on the bottom edge (x 10
            // to 209) or the right edge (y 10 to 309), in screen coordinates.
            if (x + addx < -10 || y + addy < -10) {
                addy = 0;
                addx = 0;
                type = Math.abs(rand.nextInt() % (img.getWidth() / cellW));
                if (Math.abs(rand.nextInt() % 100) > 50) {
                    x = 10 + Math.abs(rand.nextInt() % 200);
                    y = 320;
                } else {
                    y = 10 + Math.abs(rand.nextInt() % 300);
                    x = 240;
                }
            }
            g.clipRect(x + addx + (cellW * type), y + addy, cellW, cellH);
            g.drawImage(img, x + addx, y
                    + addy, 0);
        }

    }
}
