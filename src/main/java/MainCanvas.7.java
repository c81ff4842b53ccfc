import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

// Battle logic of the MainCanvas class. It runs each turn of a fight:
// it picks and carries out actions for the party and the enemies, applies damage and healing,
// handles item use and escape, and settles rewards and level-ups when a fight ends.
// Members used here but declared elsewhere in the class:
//   private int roleMostFast()
//   private int roleLiveRight()
public class MainCanvas extends Canvas implements Runnable, Define {
	int Mission;//游戏任务
	int ScreenID;//地图ID
	TSound music;
	Vector chaV;//游戏中人物

	int Count = 0;
	Random rand;

	//定义游戏状态
	byte GameState = 0;
	//定义游戏前一个状态
	byte initState;
	byte preState;

	//对话变量
	private int dialogFrameIndex;        //用于帧对话动画
	private boolean isDialog;            //是否在对话
	private int[] dialogData;            //对话显示字号的数组
	private int dialogDataIndex;
	int strIndex;
	boolean[] npcFlag = new boolean[50];
	private int fightState;

	//战斗
	private TSpx TeXiaoSpx;
	private boolean isFightBegin;//是否战斗开始
	private boolean isReSetActionList;//是否重新设置战斗队列

	private boolean isWin;//战斗胜利
	private boolean isAddFlag;//战斗结束积累
	private boolean isLose;//战斗失败
	private int[][] roleActionList;//角色行动类别
	private int[][] roleShuXing;
	private boolean isAttack;//单独是否行动
	private boolean isAllAttack;//是否全体攻击
	private int spxIDmostFast;
	private boolean setActionFlag;//人物行动判断
	private boolean setActionFlag1;//人物行动判断
	private boolean isShowTeXiao;//是否显示特效
	private int[] TeXiaoData;//特效数组
	private int[] TeXiaoData1;//锯齿动画
	private int roleAttackAction = -1;//人物攻击动画动态改变
	private int roleAttackTeXiaoAction = -1;//人物攻击特效动态改变
	private int[] hertList;//被攻击
	private int fightCount;
	private boolean isJuChiTeXiao;
	private boolean isShowHertNum;
	private int hertNumFrameIndex;//伤害数字动画帧
	private boolean isTaoPao;//是否逃跑
	private int JieBuff;//防御Buff
	private boolean isRoleLevUp[];

	int rolePosition[] = new int[3];

	//boss
	int npcID;

	/**
	 * Runs one frame of battle. It advances the fastest character that has not acted yet, settles
	 * deaths, checks for a win or loss, and grants rewards once.
	 */
	private void FightRun() {
		
				if (isFightBegin) {
					spxIDmostFast = roleMostFast();//确定行动速度最快的spxID值
					if (spxIDmostFast != -1) {
						Charactor ch = (Charactor) chaV.elementAt(spxIDmostFast);
						//角色
						if (ch.type == 0 && !ch.isDead) {
							if (!isAttack && ch.fightFlag == 0) {
								boolean isPublicUse = false;
								if (!setActionFlag) {
									switch (roleActionList[spxIDmostFast][0]) {
										case 0://攻击
											if (spxIDmostFast == 0) {
												// rand.nextInt() % 100 lies in -99..99, so Math.abs
												// gives 0..99 and "< n" is an n percent roll. With
												// column 15 at 5 the chance is 50%. With column 14
												// at 2 the skill costs 10 + 2*30 = 70 MP.
												if (Math.abs(rand.nextInt() % 100) < (40 + roleShuXing[spxIDmostFast][15] * 2) && ch.mp >= 10 + roleShuXing[spxIDmostFast][14] * 30) {
													roleAttackAction = 6;
													roleAttackTeXiaoAction = 0;
													TeXiaoData[0] = ch.x;
													TeXiaoData[1] = ch.y;
													TeXiaoData[2] = 12;
													isShowTeXiao = true;
													isPublicUse = true;
													isAllAttack = true;
													isJuChiTeXiao = true;
													// Skill damage is (10 + 2*level) percent of
													// baseHurtValue plus JieBuff. Base 500 at level 5
													// gives 500*20/100 = 100, plus the buff.
													ch.hurtValue = (ch.baseHurtValue * (10 + roleShuXing[spxIDmostFast][14] * 2) / 100) + JieBuff;
													ch.mp -= 10 + roleShuXing[spxIDmostFast][14] * 30;
												}
												if (!isPublicUse) {
													if (Math.abs(rand.nextInt() % 100) < (30 + roleShuXing[spxIDmostFast][17] * 2) && ch.mp >= 10 + roleShuXing[spxIDmostFast][16] * 30) {
														roleAttackAction = 7;
														roleAttackTeXiaoAction = 1;
														TeXiaoData[0] = ch.x;
														TeXiaoData[1] = ch.y;
														TeXiaoData[2] = 12;
														isShowTeXiao = true;
														ch.hurtValue = (ch.baseHurtValue * (10 + roleShuXing[spxIDmostFast][16] * 2) / 100) + JieBuff;
														ch.mp -= 10 + roleShuXing[spxIDmostFast][16] * 30;
													} else {
														ch.setAction(3);//Actor的攻击状态
														roleAttackTeXiaoAction = 8;
														ch.hurtValue = (ch.baseHurtValue / 10) + JieBuff;
													}
												}
											} else if (spxIDmostFast == 1) {
												if (Math.abs(rand.nextInt() % 100) < (15) && ch.mp >= 10 + roleShuXing[spxIDmostFast][14] * 30) {
													roleAttackAction = 6;
													roleAttackTeXiaoAction = 3;
													TeXiaoData[0] = ch.x;
													TeXiaoData[1] = ch.y;
													TeXiaoData[2] = 12;
													isShowTeXiao = true;
													isPublicUse = true;
													isAllAttack = true;
													ch.mp -= 10 + roleShuXing[spxIDmostFast][14] * 30;
													for (int s = 0; s < 3; s++) {
														if (!((Charactor) chaV.elementAt(s)).isDead) {
															((Charactor) chaV.elementAt(s)).hp += roleShuXing[spxIDmostFast][14] * 200;
														}
													}
												}
												if (!isPublicUse) {
													if (Math.abs(rand.nextInt() % 100) < (15) && ch.mp >= 10 + roleShuXing[spxIDmostFast][15] * 30) {
														roleAttackAction = 8;
														roleAttackTeXiaoAction = 5;
														TeXiaoData[0] = ch.x;
														TeXiaoData[1] = ch.y;
														TeXiaoData[2] = 12;
														isShowTeXiao = true;
														isPublicUse = true;
														isAllAttack = true;
														// JieBuff adds to every party hit and is taken off
														// every enemy hit. It stays until the fight is won
														// or lost.
														JieBuff += roleShuXing[spxIDmostFast][15] * 10;
														ch.mp -= 10 + roleShuXing[spxIDmostFast][15] * 30;
													}
												}
												if (!isPublicUse) {
													if (Math.abs(rand.nextInt() % 100) < (50 + roleShuXing[spxIDmostFast][17] * 2) && ch.mp >= 10 + roleShuXing[spxIDmostFast][16] * 30) {
														roleAttackAction = 7;
														roleAttackTeXiaoAction = 4;
														TeXiaoData[0] = ch.x;
														TeXiaoData[1] = ch.y;
														TeXiaoData[2] = 12;
														isShowTeXiao = true;
														isPublicUse = true;
														isAllAttack = true;
														isJuChiTeXiao = true;
														// The divisor is 300 rather than 100, so this
														// all-enemy hit deals a third of what the
														// single-target formula gives.
														ch.hurtValue = (ch.baseHurtValue * (10 + roleShuXing[spxIDmostFast][16] * 2) / 300) + JieBuff;
														ch.mp -= 10 + roleShuXing[spxIDmostFast][16] * 30;
													} else {
														ch.setAction(3);//Actor的攻击状态
														roleAttackTeXiaoAction = 2;
														ch.hurtValue = (ch.baseHurtValue / 10) + JieBuff;
													}
												}
											} else if (spxIDmostFast == 2) {
												if (Math.abs(rand.nextInt() % 100) < (15 + roleShuXing[spxIDmostFast][15] * 2) && ch.mp >= 10 + roleShuXing[spxIDmostFast][14] * 30) {
													roleAttackAction = 6;
													roleAttackTeXiaoAction = 6;
													TeXiaoData[0] = ch.x;
													TeXiaoData[1] = ch.y;
													TeXiaoData[2] = 12;
													isShowTeXiao = true;
													isPublicUse = true;
													ch.hurtValue = (ch.baseHurtValue * (10 + roleShuXing[spxIDmostFast][14] * 2) / 100) + JieBuff;
													ch.mp -= 10 + roleShuXing[spxIDmostFast][14] * 30;
												}
												if (!isPublicUse) {
													if (Math.abs(rand.nextInt() % 100) < (15 + roleShuXing[spxIDmostFast][17] * 2) && ch.mp >= 10 + roleShuXing[spxIDmostFast][16] * 30) {
														roleAttackAction = 7;
														roleAttackTeXiaoAction = 7;
														TeXiaoData[0] = ch.x;
														TeXiaoData[1] = ch.y;
														TeXiaoData[2] = 12;
														isShowTeXiao = true;
														ch.hurtValue = (ch.baseHurtValue * (10 + roleShuXing[spxIDmostFast][16] * 2) / 100) + JieBuff;
														ch.mp -= 10 + roleShuXing[spxIDmostFast][16] * 30;
													} else {
														ch.setAction(3);//Actor的攻击状态
														roleAttackTeXiaoAction = 8;
														ch.hurtValue = (ch.baseHurtValue / 10) + JieBuff;
													}
												}
											}
											break;
										case 2://道具
											if (((Charactor) chaV.elementAt(1)).daoJu[roleActionList[spxIDmostFast][1]] > 0) {
												// The item is used only in rounds where fightCount %
												// 4 is below column 3. With column 3 at 2, it is
												// used in the first two rounds of every four.
												if (fightCount % 4 < roleActionList[spxIDmostFast][3]) {
													ch.setAction(5);
												}
											}
											break;
										case 3://逃跑
											if (Math.abs(rand.nextInt() % 100) < 5)// 设定逃跑几率
											{
												isTaoPao = true;
											} else {
												isTaoPao = false;
											}
											// Fights with these npcIDs never allow escape,
											// whatever the roll.
											if (npcID == 1 || npcID == 2 || npcID == 3 || npcID == 18) {
												isTaoPao = false;
											}
											break;
										default:
											break;
									}
	
									// The caster's MP and HP are clamped only after the whole
									// action branch has run.
									if (ch.mp < 0) {
										ch.mp = 0;
									}
	
									if (ch.hp > ch.maxHp) {
										ch.hp = ch.maxHp;
									}
	
	
									// setActionFlag makes the action choice and its MP cost happen
									// once per action. It is cleared only when the action ends, so
									// every finishing path must reset it.
									setActionFlag = true;
								}
	
								// A skill's own effect plays on the caster first. The attack
								// animation roleAttackAction starts only after that effect's
								// frames run out.
								if (isShowTeXiao) {
									TeXiaoData[3] += 1;
									if (TeXiaoData[3] >= TeXiaoSpx.actionSequence[TeXiaoData[2]].length) {
										for (int s = 0; s < 4; s++) {
											TeXiaoData[s] = 0;
										}
										isShowTeXiao = false;
										ch.setAction(roleAttackAction);
									}
								} else {
									if (ch.isLastFrame) {
										isAttack = true;
									}
								}
							}
	
							if (isAttack && ch.fightFlag == 0) {
								if (roleActionList[spxIDmostFast][0] == 0) {
									if (!isAllAttack) {
										// The break after the first living enemy means a
										// single-target attack always hits the lowest-index enemy
										// still alive.
										for (int r = 3; r < chaV.size(); r++) {
											if (!((Charactor) chaV.elementAt(r)).isDead) {
												// setActionFlag1 makes the damage land once. Later
												// frames only advance the effect and the hit number
												// until both animations finish.
												if (!setActionFlag1) {
													((Charactor) chaV.elementAt(r)).setAction(1);
													if (spxIDmostFast == 0 || spxIDmostFast == 2) {
														// A hit is normal when the roll exceeds baoJi, so
														// baoJi acts as a crit percentage. A crit doubles
														// hurtValue before defence is taken off. With
														// hurtValue 50 and P_fangyu 120, a normal hit does
														// 50 - 12 = 38 and a crit does 100 - 12 = 88.
														if (Math.abs(rand.nextInt() % 100) > (((Charactor) chaV.elementAt(spxIDmostFast)).baoJi)) {
															hertList[r] = ((Charactor) chaV.elementAt(spxIDmostFast)).hurtValue - (((Charactor) chaV.elementAt(r)).P_fangyu / 10);
															if (hertList[r] < 0) {
																hertList[r] = 0;
															}
															((Charactor) chaV.elementAt(r)).hp -= hertList[r];
														} else {
															hertList[r] = (((Charactor) chaV.elementAt(spxIDmostFast)).hurtValue * 2) - (((Charactor) chaV.elementAt(r)).P_fangyu / 10);
															if (hertList[r] < 0) {
																hertList[r] = 0;
															}
															((Charactor) chaV.elementAt(r)).hp -= hertList[r];
														}
														if (spxIDmostFast == 2) {
															//回复自身血
															ch.hp += hertList[r] / 10;
															if (ch.hp >= ch.maxHp) {
																ch.hp = ch.maxHp;
															}
														}
													} else {
														// Role 1's hits are reduced by magic defence
														// M_fangyu instead of P_fangyu.
														if (Math.abs(rand.nextInt() % 100) > ((Charactor) chaV.elementAt(spxIDmostFast)).baoJi) {
															hertList[r] = ((Charactor) chaV.elementAt(spxIDmostFast)).hurtValue - (((Charactor) chaV.elementAt(r)).M_fangyu / 10);
															if (hertList[r] < 0) {
																hertList[r] = 0;
															}
															((Charactor) chaV.elementAt(r)).hp -= hertList[r];
														} else {
															hertList[r] = (((Charactor) chaV.elementAt(spxIDmostFast)).hurtValue * 2) - (((Charactor) chaV.elementAt(r)).M_fangyu / 10);
															if (hertList[r] < 0) {
																hertList[r] = 0;
															}
															((Charactor) chaV.elementAt(r)).hp -= hertList[r];
														}
													}
													TeXiaoData[0] = ((Charactor) chaV.elementAt(r)).x;
													TeXiaoData[1] = ((Charactor) chaV.elementAt(r)).y - 20;
													TeXiaoData[2] = roleAttackTeXiaoAction;
													isShowTeXiao = true;
													isShowHertNum = true;
													setActionFlag1 = true;
	
												}
												TeXiaoData[3] += 1;
												hertNumFrameIndex += 1;
												if (((Charactor) chaV.elementAt(r)).isLastFrame && TeXiaoData[3] > TeXiaoSpx.actionSequence[TeXiaoData[2]].length - 1) {
													
													for (int s = 0; s < 4; s++) {
														hertList[s] = 0;
														TeXiaoData[s] = 0;
													}
													for (int s = 4; s < chaV.size(); s++) {
														hertList[s] = 0;
													}
													isShowTeXiao = false;
													if (((Charactor) chaV.elementAt(r)).hp < 0) {
														((Charactor) chaV.elementAt(r)).isDead = true;
														((Charactor) chaV.elementAt(r)).hp = 0;
														((Charactor) chaV.elementAt(r)).setAction(4);
													}
													((Charactor) chaV.elementAt(r)).setAction(0);
													ch.fightFlag = 1;
													isAttack = false;
													setActionFlag = false;
													setActionFlag1 = false;
													roleAttackAction = -1;
													roleAttackTeXiaoAction = -1;
													isShowHertNum = false;
													hertNumFrameIndex = 0;
												}
												break;
											}
										}
									} else {
										for (int r = 3; r < chaV.size(); r++) {
											if (!((Charactor) chaV.elementAt(r)).isDead && !setActionFlag1) {
												// Role 1's heal (6) and buff (8) hit no enemy, so
												// enemies are not put into the hit animation for
												// them.
												if (ch.SpxID == 1 && ((roleAttackAction == 6) || (roleAttackAction == 8))) {
	
												} else {
													((Charactor) chaV.elementAt(r)).setAction(1);
												}
												if (spxIDmostFast == 0) {
													if (Math.abs(rand.nextInt() % 100) > (((Charactor) chaV.elementAt(spxIDmostFast)).baoJi)) {
														hertList[r] = ((Charactor) chaV.elementAt(spxIDmostFast)).hurtValue - (((Charactor) chaV.elementAt(r)).P_fangyu / 10);
														if (hertList[r] < 0) {
															hertList[r] = 0;
														}
														((Charactor) chaV.elementAt(r)).hp -= hertList[r];
													} else {
														hertList[r] = (((Charactor) chaV.elementAt(spxIDmostFast)).hurtValue * 2) - (((Charactor) chaV.elementAt(r)).P_fangyu / 10);
														if (hertList[r] < 0) {
															hertList[r] = 0;
														}
														((Charactor) chaV.elementAt(r)).hp -= hertList[r];
													}
												} else if (spxIDmostFast == 1) {
													if (roleAttackAction == 7) {
														if (Math.abs(rand.nextInt() % 100) > (((Charactor) chaV.elementAt(spxIDmostFast)).baoJi)) {
															hertList[r] = ((Charactor) chaV.elementAt(spxIDmostFast)).hurtValue - (((Charactor) chaV.elementAt(r)).M_fangyu / 10);
															if (hertList[r] < 0) {
																hertList[r] = 0;
															}
															((Charactor) chaV.elementAt(r)).hp -= hertList[r];
														} else {
															hertList[r] = (((Charactor) chaV.elementAt(spxIDmostFast)).hurtValue * 2) - (((Charactor) chaV.elementAt(r)).M_fangyu / 10);
															if (hertList[r] < 0) {
																hertList[r] = 0;
															}
															((Charactor) chaV.elementAt(r)).hp -= hertList[r];
														}
													} else if (roleAttackAction == 6) {
														// For the heal, the three party slots of hertList
														// hold the heal amount so the numbers show over the
														// party.
														hertList[0] = hertList[1] = hertList[2] = roleShuXing[spxIDmostFast][14] * 200;
													}
												}
												setActionFlag1 = true;
											}
											if (((Charactor) chaV.elementAt(r)).isLastFrame) {
												setActionFlag1 = false;
											}
											// Once the loop reaches the last enemy, one shared
											// effect is placed at the fixed point 120,160 for the
											// whole enemy row.
											if (r == chaV.size() - 1) {
												isShowHertNum = true;
												isShowTeXiao = true;
												TeXiaoData[0] = 120;
												TeXiaoData[1] = 160;
												TeXiaoData[2] = roleAttackTeXiaoAction;
												if (isJuChiTeXiao) {
													TeXiaoData1[0] = 120;
													TeXiaoData1[1] = 160;
													TeXiaoData1[2] = 13;
												}
											}
										}
										if (isShowTeXiao) {
											TeXiaoData[3] += 1;
											hertNumFrameIndex += 1;
											if (isJuChiTeXiao) {
												TeXiaoData1[3] += 1;
											}
											// A group attack ends when the main effect's frames
											// run out, not on an enemy animation. Deaths are
											// settled at that point.
											if (TeXiaoData[3] >= TeXiaoSpx.actionSequence[TeXiaoData[2]].length) {
												isShowTeXiao = false;
												for (int r = 0; r < 4; r++) {
													TeXiaoData[r] = 0;
													TeXiaoData1[r] = 0;
													hertList[r] = 0;
												}
												for (int r = 3; r < chaV.size(); r++) {
													if (((Charactor) chaV.elementAt(r)).hp < 0) {
														((Charactor) chaV.elementAt(r)).hp = 0;
														((Charactor) chaV.elementAt(r)).isDead = true;
													}
													((Charactor) chaV.elementAt(r)).setAction(0);
													hertList[r] = 0;
												}
												setActionFlag1 = false;
												setActionFlag = false;
												ch.fightFlag = 1;
												isAttack = false;
												isAllAttack = false;
												isShowTeXiao = false;
												roleAttackAction = -1;
												roleAttackTeXiaoAction = -1;
												isJuChiTeXiao = false;
												isShowHertNum = false;
												hertNumFrameIndex = 0;
											}
										}
									}
									ch.setAction(0);
								} else {
									if (roleActionList[spxIDmostFast][0] == 2) {
										ch.setAction(0);
										if (((Charactor) chaV.elementAt(1)).daoJu[roleActionList[spxIDmostFast][1]] > 0) {
											if (fightCount % 4 < roleActionList[spxIDmostFast][3]) {
												//1血药 2血复 3血圣 4魔药 5魔复
												//6魔圣 7轮回之秋
												if (roleActionList[spxIDmostFast][1] < 6) {
													TeXiaoData[2] = 10;
												} else if (roleActionList[spxIDmostFast][1] == 6) {
													TeXiaoData[2] = 11;
												}
												isShowTeXiao = true;
												TeXiaoData[0] = ((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).x;
												TeXiaoData[1] = ((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).y;
												TeXiaoData[3] += 1;
												// The item takes hold on the effect's last frame.
												// One unit is then taken from the stock kept on chaV
												// slot 1.
												if (TeXiaoData[3] >= TeXiaoSpx.actionSequence[TeXiaoData[2]].length) {
													switch (roleActionList[spxIDmostFast][1]) {
														case 0:
															if (!((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).isDead) {
															((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).hp += 250;
															}
															break;
														case 1:
															if (!((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).isDead) {
															((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).hp += 500;
															}
															break;
														case 2:
															if (!((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).isDead) {
															((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).hp += 1000;
															}
															break;
														case 3:
															if (!((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).isDead) {
															((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).mp += 200;
															}
															break;
														case 4:
															if (!((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).isDead) {
															((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).mp += 400;
															}
															break;
														case 5:
															if (!((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).isDead) {
															((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).mp += 800;
															}
															break;
														// Item 6 works only on a dead target, bringing it
														// back with full HP and MP. Items 0–5 change only
														// living targets.
														case 6:
															if (((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).isDead) {
																((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).hp = ((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).maxHp;
																((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).mp = ((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).maxMp;
																((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).isDead = false;
																((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).setAction(0);
															}
															break;
														default:
															break;
													}
													if (((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).hp > ((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).maxHp) {
														((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).hp = ((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).maxHp;
													}
													if (((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).mp > ((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).maxMp) {
														((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).mp = ((Charactor) chaV.elementAt(roleActionList[spxIDmostFast][2])).maxMp;
													}
													isShowTeXiao = false;
													for (int q = 0; q < 4; q++) {
														TeXiaoData[q] = 0;
													}
													((Charactor) chaV.elementAt(1)).daoJu[roleActionList[spxIDmostFast][1]] -= 1;
													if (((Charactor) chaV.elementAt(1)).daoJu[roleActionList[spxIDmostFast][1]] < 0) {
														((Charactor) chaV.elementAt(1)).daoJu[roleActionList[spxIDmostFast][1]] = 0;
													}
													ch.fightFlag = 1;
													isAttack = false;
													setActionFlag = false;
													setActionFlag1 = false;
												}
											} else {
												// With no stock, or outside the item rounds, the
												// turn passes without any effect.
												ch.fightFlag = 1;
												isAttack = false;
												setActionFlag = false;
												setActionFlag1 = false;
											}
										} else {
											ch.fightFlag = 1;
											isAttack = false;
											setActionFlag = false;
											setActionFlag1 = false;
										}
									} else if (roleActionList[spxIDmostFast][0] == 3) {//逃跑
										if (isTaoPao) {
											initState = preState;
											GameState = 2;
											music.close();
										} else {
											isShowHertNum = true;
											// -2 in hertList marks a failed escape for the number
											// display. It stays up until hertNumFrameIndex passes
											// 5, which is six frames.
											hertList[spxIDmostFast] = -2;
											hertNumFrameIndex += 1;
											if (hertNumFrameIndex > 5) {
												ch.fightFlag = 1;
												isAttack = false;
												setActionFlag = false;
												setActionFlag1 = false;
												isShowHertNum = false;
												hertList[spxIDmostFast] = 0;
												hertNumFrameIndex = 0;
											}
										}
									} else if (roleActionList[spxIDmostFast][0] == 4) {
										ch.fightFlag = 1;
										isAttack = false;
										setActionFlag = false;
										setActionFlag1 = false;
									}
								}
							}
						} else if (ch.type != 0 && !ch.isDead) {
	
							if (!isAttack && ch.fightFlag == 0) {
								if (!setActionFlag) {
									// Types 3–5 always attack. Type 6 attacks on a 60% roll and
									// otherwise plays action 5.
									if (ch.type == 3 || ch.type == 4 || ch.type == 5) {
										ch.setAction(3);
									} else if (ch.type == 6) {
										//60%机率攻击
										if (Math.abs(rand.nextInt() % 100) < 60) {
											ch.setAction(3);
										} else {
											ch.setAction(5);
										}
									}
									setActionFlag = true;
								}
	
								if (ch.isLastFrame) {
									isAttack = true;
								}
							}
	
							if (isAttack && ch.fightFlag == 0) {
								// roleLiveRight picks the party member to hit. With -1 no damage
								// is dealt.
								int roleLiveRight = roleLiveRight();
								if (roleLiveRight != -1) {
									if (!setActionFlag1) {
	
										if (roleActionList[roleLiveRight][0] == 4) {//防御
											((Charactor) chaV.elementAt(roleLiveRight)).setAction(4);
											// The target dodges when the roll is at or below
											// shanBi. The -1 then shows a dodge instead of a
											// number.
											if (Math.abs(rand.nextInt() % 100) > ((Charactor) chaV.elementAt(roleLiveRight)).shanBi) {
												if (ch.type == 6) {
													// A defender takes full base damage from type 6 and
													// half from other types. An attacked role takes
													// double from type 6 and full from others.
													// P_fangyu/10 and JieBuff are then subtracted. Base
													// 80, P_fangyu 100, JieBuff 10: a defended hit from
													// a non-type-6 enemy does 40 - 10 - 10 = 20, and an
													// undefended one does 60.
													hertList[roleLiveRight] = ch.baseHurtValue - (((Charactor) chaV.elementAt(roleLiveRight)).P_fangyu / 10) - JieBuff;
												} else {
													hertList[roleLiveRight] = (ch.baseHurtValue / 2) - (((Charactor) chaV.elementAt(roleLiveRight)).P_fangyu / 10) - JieBuff;
												}
												if (hertList[roleLiveRight] < 0) {
													hertList[roleLiveRight] = 0;
												}
												((Charactor) chaV.elementAt(roleLiveRight)).hp -= hertList[roleLiveRight];
												//反弹伤害5%*伤害值
												if (roleLiveRight == 1) {
													// Role 1 reflects column 19 times 5 percent of the
													// damage it takes while defending. At 3, a 100
													// damage hit sends 15 back.
													ch.hp -= (roleShuXing[roleLiveRight][19] * hertList[roleLiveRight] * 5 / 100);
												}
											} else {
												hertList[roleLiveRight] = -1;//闪避
											}
											TeXiaoData[2] = 9;
										} else {//攻击
											((Charactor) chaV.elementAt(roleLiveRight)).setAction(1);
											if (Math.abs(rand.nextInt() % 100) > ((Charactor) chaV.elementAt(roleLiveRight)).shanBi) {
												if (ch.type == 6) {
													hertList[roleLiveRight] = ch.baseHurtValue * 2 - (((Charactor) chaV.elementAt(roleLiveRight)).P_fangyu / 10) - JieBuff;
												} else {
													hertList[roleLiveRight] = ch.baseHurtValue - (((Charactor) chaV.elementAt(roleLiveRight)).P_fangyu / 10) - JieBuff;
												}
												if (hertList[roleLiveRight] < 0) {
													hertList[roleLiveRight] = 0;
												}
												((Charactor) chaV.elementAt(roleLiveRight)).hp -= hertList[roleLiveRight];
	
											} else {
												hertList[roleLiveRight] = -1;
											}
											TeXiaoData[2] = 8;
										}
										TeXiaoData[0] = ((Charactor) chaV.elementAt(roleLiveRight)).x;
										TeXiaoData[1] = ((Charactor) chaV.elementAt(roleLiveRight)).y - 20;
										isShowHertNum = true;
										isShowTeXiao = true;
										setActionFlag1 = true;
									}
									TeXiaoData[3] += 1;
									hertNumFrameIndex += 1;
									if (((Charactor) chaV.elementAt(roleLiveRight)).isLastFrame && TeXiaoData[3] > TeXiaoSpx.actionSequence[TeXiaoData[2]].length) {
										
										for (int r = 0; r < 4; r++) {
											TeXiaoData[r] = 0;
											hertList[r] = 0;
										}
										for (int p = 4; p < chaV.size(); p++) {
											hertList[p] = 0;
										}
										isShowTeXiao = false;
										if (((Charactor) chaV.elementAt(roleLiveRight)).hp < 0) {
											((Charactor) chaV.elementAt(roleLiveRight)).hp = 0;
											((Charactor) chaV.elementAt(roleLiveRight)).isDead = true;
										}
										((Charactor) chaV.elementAt(roleLiveRight)).setAction(0);
										ch.fightFlag = 1;
										isAttack = false;
										setActionFlag = false;
										setActionFlag1 = false;
										isShowHertNum = false;
										hertNumFrameIndex = 0;
									}
								}
								ch.setAction(0);
							}
						}
	
					} else {
						// roleMostFast gave -1, so no one is picked to act this round. Clearing
						// fightFlag lets everyone act again next round.
						for (int a = 0; a < chaV.size(); a++) {
							((Charactor) chaV.elementAt(a)).fightFlag = 0;
						}
						
						if (isReSetActionList) {
							// This is checked before fightCount is incremented. So with
							// isReSetActionList set, the fight goes back to command choice after
							// the rounds where fightCount is 3, 7, 11 and so on.
							if ((fightCount + 1) % 4 == 0 ) {
								isFightBegin = false;
								fightState = 1;
							}
						}
						
						fightCount++;
	
					}
					for (int x = 0; x < chaV.size(); x++) {
						if (((Charactor) chaV.elementAt(x)).isDead) {
							if (((Charactor) chaV.elementAt(x)).type != 0) {
								// A dead enemy plays action 4 once. deadActionFlag then holds it
								// in action 2. Party roles go to action 2 at once.
								if (((Charactor) chaV.elementAt(x)).frameCount == ((Charactor) chaV.elementAt(x)).actionSequence[4].length - 1) {
									((Charactor) chaV.elementAt(x)).deadActionFlag = true;
								}
								if (!((Charactor) chaV.elementAt(x)).deadActionFlag) {
									((Charactor) chaV.elementAt(x)).action = 4;
								}
								if (((Charactor) chaV.elementAt(x)).deadActionFlag) {
									((Charactor) chaV.elementAt(x)).setAction(2);
								}
							} else {
								((Charactor) chaV.elementAt(x)).setAction(2);
							}
						}
	
					}
	
					//战斗胜利
					if ((chaV.size() == 4 && ((Charactor) chaV.elementAt(3)).isDead)
							|| (chaV.size() == 5 && ((Charactor) chaV.elementAt(3)).isDead && ((Charactor) chaV.elementAt(4)).isDead)
							|| (chaV.size() == 6 && ((Charactor) chaV.elementAt(3)).isDead && ((Charactor) chaV.elementAt(4)).isDead && ((Charactor) chaV.elementAt(5)).isDead)) {
						// Only chaV sizes 4 to 6, meaning one to three enemies, are checked. All
						// enemies from slot 3 up must be dead.
						isWin = true;
						isAddFlag = true;
						isFightBegin = false;
						for (int s = 3; s < chaV.size(); s++) {
							((Charactor) chaV.elementAt(s)).setAction(2);
						}
					}
					//战斗失败
					if (((Charactor) chaV.elementAt(0)).isDead && ((Charactor) chaV.elementAt(1)).isDead && ((Charactor) chaV.elementAt(2)).isDead) {
						JieBuff = 0;
						Count = 0;
						isLose = true;
						isFightBegin = false;
					}
				}
	
	
				// isAddFlag is set on a win and cleared at the end of this block, so rewards are
				// added once per fight.
				if (isAddFlag) {
					JieBuff = 0;
					// Slot 3's exp, money and items collect the drops of slots 4 and up, on top of
					// slot 3's own.
					for (int h = 4; h < chaV.size(); h++) {
						((Charactor) chaV.elementAt(3)).exp += ((Charactor) chaV.elementAt(h)).exp;
						((Charactor) chaV.elementAt(3)).money += ((Charactor) chaV.elementAt(h)).money;
						for (int a = 0; a < 7; a++) {
							((Charactor) chaV.elementAt(3)).daoJu[a] += ((Charactor) chaV.elementAt(h)).daoJu[a];
						}
					}
					//钱币
					roleShuXing[1][31] += ((Charactor) chaV.elementAt(3)).money;
					//道具
					for (int s = 0; s < 7; s++) {
						// Item counts are assigned, not added: the party stock on chaV slot 1 plus
						// the collected drops.
						roleShuXing[1][24 + s] = ((Charactor) chaV.elementAt(1)).daoJu[s] + ((Charactor) chaV.elementAt(3)).daoJu[s];
					}
	
					for (int p = 0; p < 3; p++) {
						roleShuXing[p][0] = ((Charactor) chaV.elementAt(p)).hp;
						roleShuXing[p][1] = ((Charactor) chaV.elementAt(p)).mp;
						//经验
						roleShuXing[p][2] += ((Charactor) chaV.elementAt(3)).exp / (chaV.size() - 3);
						//战斗次数
						roleShuXing[p][22] += fightCount;
	
						// A fallen role is revived and saved with 1 HP and 1 MP.
						if (((Charactor) chaV.elementAt(p)).isDead) {
							((Charactor) chaV.elementAt(p)).isDead = false;
							//将死掉的角色血和魔都设置到1
							roleShuXing[p][0] = roleShuXing[p][1] = 1;
						}
						//升级
						if (roleShuXing[p][2] >= roleShuXing[p][34]) {
	
							isRoleLevUp[p] = true;
	
							// Levels gained equal exp divided by the threshold in column 34, and
							// the remainder is kept. Exp 250 with threshold 100 gives +2 levels
							// and leaves 50.
							roleShuXing[p][3] += (roleShuXing[p][2] / roleShuXing[p][34]);
							roleShuXing[p][2] %= roleShuXing[p][34];
	
							//血魔上限增加
							roleShuXing[p][32] += 20 + roleShuXing[p][3];
							// The growth is applied once, using the new level, and HP and MP are
							// refilled. At level 4, max HP rises by 24, max MP by 5 + 2 = 7, and
							// the threshold by 30*16 = 480.
							roleShuXing[p][0] = roleShuXing[p][32];
							roleShuXing[p][33] += 5 + roleShuXing[p][3] / 2;
							roleShuXing[p][1] = roleShuXing[p][33];
							roleShuXing[p][34] += 30 * roleShuXing[p][3] * roleShuXing[p][3];
	
							// Each role gains a different stat spread per fight with a level-up.
							if (p == 0) {
								roleShuXing[p][4] = roleShuXing[p][4] + 8;
								roleShuXing[p][5] = roleShuXing[p][5] + 4;
								roleShuXing[p][6] = roleShuXing[p][6] + 1;
							} else if (p == 1) {
								roleShuXing[p][4] = roleShuXing[p][4] + 2;
								roleShuXing[p][5] = roleShuXing[p][5] + 3;
								roleShuXing[p][6] = roleShuXing[p][6] + 8;
							} else if (p == 2) {
								roleShuXing[p][4] = roleShuXing[p][4] + 4;
								roleShuXing[p][5] = roleShuXing[p][5] + 8;
								roleShuXing[p][6] = roleShuXing[p][6] + 3;
							}
						}
						//升技能符
						if (roleShuXing[p][22] >= roleShuXing[p][35] && roleShuXing[p][21] < 30) {
							roleShuXing[p][21] += (roleShuXing[p][22] / roleShuXing[p][35]);
							roleShuXing[p][22] %= roleShuXing[p][35];
	
							roleShuXing[p][20] += 1;
	
						}
	
					}
					// This marks the beaten enemy group. After map states 5 and 12, certain beaten
					// flags also set other flags.
					npcFlag[npcID] = true;
					if (preState == 5) {
						if (npcFlag[4]) {
							npcFlag[5] = npcFlag[6] = true;
						}
					} else if (preState == 12) {
						if (npcFlag[6]) {
							npcFlag[3] = npcFlag[4] = true;
						}
						if (npcFlag[7]) {
							npcFlag[5] = npcFlag[8] = true;
						}
					}
					Count = 0;
					isAddFlag = false;
				}
	
	
				if (isDialog && dialogData[dialogDataIndex] == 100) {
					dialogFrameIndex--;
				}
				// Count is zeroed when a fight ends, so the screen change waits until Count climbs
				// back to 30.
				if (Count == 30) {
					if (isWin) {
						if (npcID == 1 && preState == 5) {
							strIndex = 1;
						}
						// A win returns to the state before the fight and keeps each role's x
						// position.
						initState = preState;
						GameState = 2;
						music.close();
						for (int j = 0; j < 3; j++) {
							rolePosition[j] = ((Charactor) chaV.elementAt(j)).x;
						}
					}
					if (isLose) {
						// A loss restarts from screen 0 and mission 0.
						initState = 1;
						GameState = 2;
						ScreenID = 0;
						Mission = 0;
						music.close();
					}
				}
			
	}
	
}
