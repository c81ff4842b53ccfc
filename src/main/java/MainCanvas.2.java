import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable, Define {
	static boolean isMusic = false;
	Image DianZhuiImg;
	int ScreenID;   //标识屏幕ID
	TSound music;
	Vector chaV;
	Vector scrV; //排序后栈
	int Count = 0;
	int loadAlphaValue = 0;
	int alpNumber;
	private boolean isDan;
	Image[] logoImg;
	Image preBackGround;
	byte GameState = 0;
	byte initState;//标识游戏状态
	private int isOk;
	private int charIndex;
	TSpx MainMenuSpx;
	private int menuFrameIndex;
	private int menuIndex;//菜单下标
	private boolean isShowExit;
	private boolean isShowHelp;
	private boolean isShowAbout;
	private TString helpString;
	private TString aboutString;
	private int loadLength;
	private TString loadString;//读条进度
	Image loadBack;
	TSpx loadSpx;
	private TString preStart;
	private int stringAdd;
	private TSpx lakeSpx;
	TMap map;
	TSpx flowSpx;
	private TSpx dialogSpx;
	private int dialogFrameIndex;
	private TString[] dialogStr;
	private boolean isDialog;
	private int dialogIndex;
	private Image headImg[];
	boolean isMove;
	boolean isJuQing;//剧情状态
	boolean initStrFlag; //初始化字符串
	private int[][] roleShuXing;
	DianZhui[] dianZhui;//初始化点坠对象

	/**
	 * Moves living on-screen characters from chaV into scrV and off-screen ones back, then orders
	 * scrV by y. Both loops run backwards so removeElementAt does not skip an element. The first
	 * loop stops at index 1, so element 0 of chaV is never moved.
	 */
	public void setScreenCharactor() {
		int a = 0, b = 0, w, h, xx, yy;
		// 进入屏幕范围的角色移入 scrV
		for (int i = chaV.size() - 1; i >= 1; i--) {
			Charactor cha = (Charactor) chaV.elementAt(i);
			// The frame width is doubled and applied as w/2 on each side of x. The height is
			// measured upward from y.
			w = Math.abs(cha.frameSprites[0][2]) * 2;
			h = Math.abs(cha.frameSprites[0][3]);
			xx = cha.x + map.getX();
			yy = cha.y + map.getY();
			// A character counts as visible when either horizontal edge lies within 0..240 and
			// either its top or y lies within 0..320.
			if (((xx - w / 2 >= 0 && xx - w / 2 <= 240)
					|| (xx + w / 2 >= 0 && xx + w / 2 <= 240))
					&& ((yy - h >= 0 && yy - h <= 320) || (yy >= 0 && yy <= 320))) {
				if (!cha.isDead) {
					scrV.addElement(cha);
					chaV.removeElementAt(i);
				}
			}
		}
		// 离开屏幕范围的角色移回 chaV
		for (int i = scrV.size() - 1; i >= 0; i--) {
			Charactor cha = (Charactor) scrV.elementAt(i);
			w = Math.abs(cha.frameSprites[0][2]) * 2;
			h = Math.abs(cha.frameSprites[0][3]);
			xx = cha.x + map.getX();
			yy = cha.y + map.getY();
			// Type 0 characters never leave scrV once they are in it.
			if (((xx - w / 2 < 0 && xx + w / 2 < 0) || (xx - w / 2 > 240 && xx + w / 2 > 240)
					|| (yy - h < 0 && yy < 0) || (yy - h > 320 && yy > 320))
					&& cha.type != 0) {
				scrV.removeElementAt(i);
				chaV.addElement(cha);
			}
		}
		for (int i = scrV.size() - 1; i >= 0; i--) {
			for (int j = scrV.size() - 1; j >= i + 1; j--) {
				// Both elements are re-read on every inner step so that after a swap the
				// comparison uses the new element at i. This exchange sort puts smaller y first,
				// so those characters are drawn first.
				Charactor cha = (Charactor) scrV.elementAt(i);
				Charactor cha1 = (Charactor) scrV.elementAt(j);

				// Type 0 y is compared with the map Y offset subtracted; other types use raw y.
				if (cha.type == 0 && cha1.type != 0) {
					a = cha.y - map.getY();
					b = cha1.y;
				} else if (cha1.type == 0 && cha.type != 0) {
					a = cha.y;
					b = cha1.y - map.getY();
				} else if (cha.type != 0 && cha1.type != 0) {
					a = cha.y;
					b = cha1.y;
				}

				if (a > b) {
					scrV.setElementAt(cha1, i);
					scrV.setElementAt(cha, j);
				}
			}
		}
	}

	private void DrawLogo(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 240, 320);
		g.setClip(0, 0, 240, 320);
		if (Count < 20) {
			// Anchor 3 is HCENTER|VCENTER. Logo 0 shows while Count is below 20, logo 1 for
			// 20..39, and nothing from 40 on.
			g.drawImage(logoImg[0], 120, 160, 3);
		} else if (Count >= 20 && Count < 40) {
			g.drawImage(logoImg[1], 120, 160, 3);
		}
	}

	private void DrawMainMenu(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 240, 320);
		g.setClip(0, 0, 240, 320);
		MainMenuSpx.paint(120, 160, 0, 0, g);
		MainMenuSpx.paint(120, 160, 0, menuFrameIndex, 0, g);
		if (!isMusic) {
			MainMenuSpx.paint(120, 160, 2, menuIndex, 0, g);
		} else {
			MainMenuSpx.paint(120, 160, 1, menuIndex, 0, g);
		}
		if (isShowHelp) {
			// Each overlay fills the whole screen after the menu is drawn, hiding it. The
			// particles are drawn last and stay on top of any overlay.
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			MainMenuSpx.paint(120, -120, 10, 0, g);
			helpString.mainColor = 0xffffff;
			helpString.runColor = 0xffffff;
			helpString.drawRect(g, 20, 40, 20, 40, 240, 0);
			g.setColor(0xffffff);
			g.drawString("返回", 236, 316, 40);
		}
		if (isShowAbout) {
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			MainMenuSpx.paint(120, -120, 11, 0, g);
			aboutString.mainColor = 0xffffff;
			aboutString.runColor = 0xffffff;
			aboutString.drawRect(g, 20, 40 + charIndex, 20, 40, 240, 0);
			g.setColor(0xffffff);
			g.drawString("返回", 236, 316, 40);
		}
		if (isShowExit) {
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(0xffffff);
			g.drawString("确认退出", 120, 160, 17);
			g.drawString("否", 0, 316, 36);
			g.drawString("是", 240, 316, 40);
		}
		//落叶光球效果的制作
		for (int i = 0; i < 10; i++) {
			dianZhui[i].drawDianZhui_GuangQiu(g);
		}
	}

	private void DrawLoad(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, 240, 320);
		// Rows 280..284 and 289..285 mirror each other, so each colour appears once above and once
		// below the bar centre. The innermost pair ends at loadLength + 3.
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				g.setColor(0xc16afd);
			} else if (i == 1) {
				g.setColor(0xd07cfb);
			} else if (i == 2) {
				g.setColor(0xdea5fb);
			} else if (i == 3) {
				g.setColor(0xebcbfb);
			} else if (i == 4) {
				g.setColor(0xf0d7fc);
			}
			if (i == 4) {
				g.drawLine(0, 280 + i, loadLength + 3, 280 + i);
				g.drawLine(0, 289 - i, loadLength + 3, 289 - i);
			} else {
				g.drawLine(0, 280 + i, loadLength + i, 280 + i);
				g.drawLine(0, 289 - i, loadLength + i, 289 - i);
			}
		}
		if (loadBack != null) {
			g.drawImage(loadBack, 10, 60, 0);
		}
		if (loadSpx != null) {
			// Painting advances frameCount, so the animation moves one frame per repaint.
			loadSpx.paint(120, 160, 0, loadSpx.frameCount++, 0, g);
		}
		if (loadString != null) {
			loadString.drawRect(g, 120, 240, 20,
					245, 40, 1);

		}
	}

	private void DrawGamePreStart(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		// Once isOk becomes 3 this block is skipped, which is why preBackGround and preStart can
		// be set to null at Count 121.
		if (isOk == 0 || isOk == 1 || (isOk == 2 && Count < 100)) {
			g.drawImage(preBackGround, 120, 160, 3);
			preStart.drawRect(g, 120, 160 - stringAdd, 20,
					160, 120, 1);
			for (int i = 0; i < 10; i++) {
				dianZhui[i].drawDianZhui_GuangQiu(g);
			}
			g.setColor(0xffffff);
			g.setClip(0, 0, 240, 320);
			g.drawString("跳过", 236, 316, 40);
		}
		// While isOk is 2: Count 90 starts the fade, 91..109 draw it, and 111..129 show the title
		// once the fade has ended.
		if (Count == 90 && isOk == 2) {
			isDan = true;
		} else if (Count > 90 && Count < 110 && isDan && isOk == 2) {
			drawDan(g);
		} else if (Count > 110 && Count < 130 && !isDan && isOk == 2) {
			g.setColor(0xff0000);
			g.setClip(0, 0, 240, 320);
			g.drawString("——希娜——", 120, 160, 17);
		}

		if (Count == 121 && isOk == 2) {
			DianZhuiImg = Tools.initImage("/png/yezi.png");

			for (int i = 0; i < 5; i++) {
				dianZhui[i] = new DianZhui(DianZhuiImg, 11, 13, 30 + i * 10, 0 + (-i) * 50);
				// Picks a frame column of the 11-pixel-wide leaf strip. With a 33-pixel image the
				// types run 0,1,2,0,1.
				dianZhui[i].type = i % (DianZhuiImg.getWidth() / 11);
			}
			preBackGround = null;
			preStart = null;
			stringAdd = 0;
			isOk = 3;
		} else if (Count > 130 && isOk == 3) {
			g.setColor(0x7dcbef);
			g.fillRect(0, 0, 240, 320);
			lakeSpx.paint(120, map.getY() - 160, 0, menuFrameIndex, 0, g);
			if (Count < 150) {
				g.setColor(0xff0000);
				g.drawString("——希娜——", 120, 160, 17);
			}
			map.paint(g);

			flowSpx.paint(120, map.getY() + 160, 0, 0, 0, g);
			for (int i = 0; i < chaV.size(); i++) {
				((Charactor) chaV.elementAt(i)).paint(g);
			}

			if (map.getY() == 0) {
				for (int i = 0; i < 5; i++) {
					dianZhui[i].drawDianZhui_LuoYe(g);
				}
			}
			if (isDialog) {
				if (dialogFrameIndex < dialogSpx.actionSequence[0].length) {
					dialogSpx.paint(120, 160, 0, dialogFrameIndex, 0, g);
					dialogFrameIndex++;
				} else {
					if (dialogIndex == 9 || dialogIndex == 16) {
						// This plays the frames back as 7 - dialogFrameIndex. With a 4-frame
						// opening that is frames 3..0, and the dialog closes when the counter
						// reaches 8.
						dialogSpx.paint(120, 160, 0, 7 - dialogFrameIndex,
								0, g);
						dialogFrameIndex++;
						if (dialogFrameIndex == 8) {
							isDialog = false;
							isMove = true;
							((Charactor) chaV.elementAt(0)).setAction(5);
							((Charactor) chaV.elementAt(1)).setAction(5);
							if (dialogIndex == 16) {
								((Charactor) chaV.elementAt(2)).setAction(5);
							}
							return;
						}
					} else {
						dialogSpx.paint(120, 160, 12, 0, g);
						if (dialogIndex == 0 || dialogIndex == 3 || dialogIndex == 5 || dialogIndex == 8
								|| dialogIndex == 12 || dialogIndex == 14) {
							g.drawImage(headImg[0], 0, 245 - headImg[0].getHeight(), 0);
						} else if (dialogIndex == 1 || dialogIndex == 2 || dialogIndex == 4
								|| dialogIndex == 6 || dialogIndex == 11) {
							g.drawImage(headImg[1], 0, 245 - headImg[0].getHeight(), 0);
						} else if (dialogIndex == 7 || dialogIndex == 10 || dialogIndex == 13
								|| dialogIndex == 15) {
							g.drawImage(headImg[2], 0, 245 - headImg[0].getHeight(), 0);
						}
						dialogStr[dialogIndex].drawRect(g, 13, 250, 20, 250, 60, 0);
					}
				}
				if (dialogIndex == 2) {
					((Charactor) chaV.elementAt(1)).setAction(1);
				}

			}

			// drawDan clears isDan on its last step, and that is what hands control to the story
			// state.
			if (isDan) {
				drawDan(g);
				if (!isDan) {
					ScreenID = 1;
					initState = 5;
					isJuQing = true;//剧情开始
					initStrFlag = true;//显示对话
					GameState = 2;
					music.close();
				}
			}
		}
	}

	private void drawDan(Graphics g) {
		g.setClip(0, 0, 240, 320);
		// Each call darkens the black overlay by 0x22 of alpha. Case 8 repeats 0xee and ends the
		// fade, so one fade takes nine calls.
		switch (alpNumber) {
			case 0:
				loadAlphaValue = 0x0;
				break;
			case 1:
				loadAlphaValue = 0x22000000;

				break;
			case 2:
				loadAlphaValue = 0x44000000;
				break;
			case 3:
				loadAlphaValue = 0x66000000;
				break;
			case 4:
				loadAlphaValue = 0x88000000;
				break;
			case 5:
				loadAlphaValue = 0xaa000000;
				break;
			case 6:
				loadAlphaValue = 0xcc000000;
				break;
			case 7:
				loadAlphaValue = 0xee000000;
				break;
			case 8:
				loadAlphaValue = 0xee000000;
				alpNumber = 0;
				isDan = false;
				break;
		}
		// After case 8 resets alpNumber to 0, this step still runs, so the next fade starts at
		// 0x22 rather than 0.
		if (alpNumber < 8) {
			alpNumber++;
		}
		Tools.drawAlphaRect(g, 0, 0, 240, 320, loadAlphaValue);

	}

	//初始化角色属性
	private void initRoleShuXing(Charactor cha) {
		// Row layout by SpxID: 0..6 base stats, 7..13 derived values written back here, 14..19
		// skills, 20..23 weapon data, 24..30 items, 31..35 money and maxima. A row needs at least
		// 36 entries.
		cha.hp = roleShuXing[cha.SpxID][0];
		cha.mp = roleShuXing[cha.SpxID][1];
		cha.exp = roleShuXing[cha.SpxID][2];
		cha.level = roleShuXing[cha.SpxID][3];
		cha.liLiang = roleShuXing[cha.SpxID][4];
		cha.minJie = roleShuXing[cha.SpxID][5];
		cha.zhiLi = roleShuXing[cha.SpxID][6];
		// Column 21 (weapon level) scales each derived stat. Example: level 2, liLiang 10 and
		// minJie 5 give attack 200 + 70 + 15 = 285.
		roleShuXing[cha.SpxID][7] = roleShuXing[cha.SpxID][21] * 100 + roleShuXing[cha.SpxID][4] * 7
				+ roleShuXing[cha.SpxID][5] * 3;
		cha.P_attack = roleShuXing[cha.SpxID][7];
		roleShuXing[cha.SpxID][8] = roleShuXing[cha.SpxID][21] * 30 + roleShuXing[cha.SpxID][4] * 4
				+ roleShuXing[cha.SpxID][5] * 3 + roleShuXing[cha.SpxID][6] * 2;
		cha.P_fangyu = roleShuXing[cha.SpxID][8];
		roleShuXing[cha.SpxID][9] = roleShuXing[cha.SpxID][21] * 60 + roleShuXing[cha.SpxID][6] * 10;
		cha.M_attack = roleShuXing[cha.SpxID][9];
		roleShuXing[cha.SpxID][10] = roleShuXing[cha.SpxID][21] * 40 + roleShuXing[cha.SpxID][4] * 2
				+ roleShuXing[cha.SpxID][5] * 2 + roleShuXing[cha.SpxID][6] * 4;
		cha.M_fangyu = roleShuXing[cha.SpxID][10];
		if (cha.SpxID == 0 || cha.SpxID == 2)
			cha.baseHurtValue = cha.P_attack + 500;
		else
			cha.baseHurtValue = cha.M_attack + 1000;

		for (int i = 0; i < 6; i++) {
			cha.jiNeng[i] = roleShuXing[cha.SpxID][14 + i];
			cha.daoJu[i] = roleShuXing[cha.SpxID][24 + i];
		}
		if (cha.SpxID == 0 || cha.SpxID == 1) {
			roleShuXing[cha.SpxID][11] = 5;
		} else {
			// Columns 18 and 19 are also skills jiNeng[4] and jiNeng[5]; each point adds 3 to
			// dodge or crit above the base of 5.
			roleShuXing[cha.SpxID][11] = 5 + 3 * roleShuXing[cha.SpxID][18];
		}
		cha.shanBi = roleShuXing[cha.SpxID][11];
		if (cha.SpxID == 0 || cha.SpxID == 1) {
			roleShuXing[cha.SpxID][12] = 5;
		} else {
			roleShuXing[cha.SpxID][12] = 5 + 3 * roleShuXing[cha.SpxID][19];

		}
		cha.baoJi = roleShuXing[cha.SpxID][12];
		roleShuXing[cha.SpxID][13] = roleShuXing[cha.SpxID][21] * 6 + roleShuXing[cha.SpxID][5] * 4;
		cha.speed = roleShuXing[cha.SpxID][13];
		cha.daoJu[6] = roleShuXing[cha.SpxID][30];
		cha.wuQiNum = roleShuXing[cha.SpxID][20];//默认装备武器
		cha.wuQiLev = roleShuXing[cha.SpxID][21];//武器等级
		cha.wuqiShuLianDu = roleShuXing[cha.SpxID][22];//武器熟练度
		cha.fightFlag = roleShuXing[cha.SpxID][23];//入队不入队
		cha.money = roleShuXing[cha.SpxID][31];//金币
		cha.maxHp = roleShuXing[cha.SpxID][32];//最大血量
		cha.maxMp = roleShuXing[cha.SpxID][33];//最大魔法
		cha.maxExp = roleShuXing[cha.SpxID][34];//最大经验
		cha.MaxWuQiExp = roleShuXing[cha.SpxID][35];//武器最大经验

	}

}
