import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/*
 * this class is about main content draw and run
 */
public class MainCanvas extends Canvas implements Runnable,Define{
	int Mission;
	int ScreenID;
	TSound music;
	Vector chaV;//角色
	Vector scrV;
	int Count=0;
	Image preBackGround;
	
	byte GameState=0;
	byte initState;
	byte preState;
	TMap map;
 	
 	private int	dialogFrameIndex;//分多行後的字符顯示指定
 	private boolean isDialog=false;
 	private int dialogIndex;//对话索引，每个场景的剧情用一个索引
 	
 	boolean isMove;
 	Image fireImg;
 	boolean isScreenMove;
 	private boolean isShowScreenTx;//场景剧情图层过渡
 	
 	private boolean isBlackBack;
 	private boolean isShowJM;//是否显示绝妙、美阶

 	private boolean isShowChuanSongZhen;
 	private boolean isZhenPing;//爆炸時画面振動
 	private int ScreenTx_Y=10;
 	boolean isJuQing;
	
 	private int[]dialogData;
 	private int dialogDataIndex;
 	boolean initStrFlag;
 	int strIndex;
 	boolean[]npcFlag=new boolean[50];
 	int[]npcReLiveCount=new int[50];
 	private int[]RenWuFlag=new int[5];//记录各阶段任务
 	private int RenWuID;
 	private boolean isRenWuGengXin;
 	boolean cunZiJiaoXueOk;
 	private int jianTouYindex;
 	private boolean isShowMenu;
 	private boolean isShowSystemMenu;
 	boolean isFight;
 	private int fightState;
 	private int[][] roleShuXing;
 	Charactor Man_role,Jie_role,Mei_role;
 	/**
 	 * The starting position is taken from ManYouData[0][1][0], converted from tiles to pixels by
 	 * multiplying by 16.
 	 */
 	int roleX=RoleData.ManYouData[0][1][0][2]*16;
 	int roleY=RoleData.ManYouData[0][1][0][3]*16;
 	int roleAction=RoleData.ManYouData[0][1][0][5];
 	int mapX,mapY;
 	int npcID;
 	private void CunZiLiRun() {
 		// Scene characters update only when no story, menu, pan or scroll is active.
 		for(int i=0;i<scrV.size();i++){
 			Charactor cha=(Charactor)scrV.elementAt(i);
 			if(!isJuQing&&!isShowMenu){
 				if(!isShowSystemMenu&&!isScreenMove&&!isShowScreenTx)		 		
 					cha.run();
 				
 			}
 			if(GameState==12&&isJuQing){
 				//胖子动作
 				
 				if((strIndex==1&&cha.SpxID==4&&dialogIndex==1)||
 						(strIndex==1&cha.SpxID==3&dialogIndex==11)){
 					cha.action=3;
 				}
 				if(strIndex==4 &&cha.SpxID==4){
 					npcID=i;
 				}
 				//胖子动作结束
 			}
 		}
 			
 		/*NPC is dead, reLive count*/
 		for(int i=0;i<chaV.size();i++){
 			Charactor cha=(Charactor)chaV.elementAt(i);
 			if(cha.isDead&&cha.type==6){
	 					cha.reLiveCount++;
	 				if(cha.reLiveCount>=200){
	 					cha.isDead=false;
	 					npcFlag[cha.ID]=false;
	 					cha.reLiveCount=0;
	 					}
	 				npcReLiveCount[cha.ID]=cha.reLiveCount;
 				}
 			} 		
 		
 		/*enter fire screen condition*/
 		if(isFight){
 			// preState must be saved before GameState is set to 2, or the scene to come back to
 			// after the fight is lost.
 			preState=GameState;
 			initState=4;
 			GameState=2;
 			music.close();
			mapX=map.getX();
			mapY=map.getY();
			roleX=Man_role.x;
			roleY=Man_role.y;
			// Actions 4 and up drop back by 4, so 6 becomes 2, before the action is stored for the
			// return.
			if (Man_role.action >= 4)
				Man_role.action -= 4;
			roleAction = Man_role.action;
		}
 		/*enter fire screen condition end*/
 		int tmpY=Man_role.y-map.getY();
 		int tmpx=Man_role.x-map.getX();
 		/*enter next screen condition*/
 		if(GameState==5){//摩天楼
 			if(isMove){
 				if(strIndex==0){//结束tips语
 					Man_role.move(7, 10);
 				}
 				if(tmpx>=504&&tmpY>=152&&tmpY<=220&&!npcFlag[2]){
 					Man_role.move(34, 11);
 				}
 				if(tmpx<=400&&tmpY>=360&&tmpY<=460&&!cunZiJiaoXueOk){
 					Man_role.move(23, 23);
 				}
 				if(tmpx<=216&&tmpY>=344&&tmpY<=460&&!npcFlag[3]){
 					Man_role.move(11, 25);
 				}
 				if(tmpY>=504&&tmpx>=320&&tmpx<=360&&!npcFlag[18]){
 					Man_role.move(21, 38);
 				}
 				if(strIndex==9){//结束鑽展示
 					Man_role.move(13, 38);
 				}
 				if(strIndex==10){//结束魔龙展示
 					Man_role.move(12, 35);
 				}
 			}
 			// Reaching the exit strip starts a scene change. GameState goes to 2 and initState
 			// names the scene that state 2 prepares next (6 here). The role start comes from
 			// RoleData.ManYouData[Mission][ScreenID][0]: entries 2 and 3 are tiles times 16 (tile
 			// 7 gives 112 px), and entry 5 is the action.
 			if(Man_role.x-map.getX()==696&&Man_role.y-map.getY()>=566&&Man_role.y-map.getY()<=672){
 				initState=6;
 				GameState=2;
 				music.close();
 				Mission=1;ScreenID=0;
 				
 				mapX=0;mapY=0;
 				strIndex=0;
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}	
 		}else if(GameState==6){
 			if(isMove&&(strIndex==0||strIndex==1||strIndex==2)){
 				// The stop point is 48+strIndex*32, so 48, 80 and 112. The test at 158 needs
 				// Man_role.x to land exactly on that value.
 				if(Man_role.x<48+strIndex*32){
 					Man_role.action = 7;Mei_role.action=7;Mei_role.x+=8;Jie_role.action=7;Jie_role.x+=8;
 				}
 				if(Man_role.x==48+strIndex*32){
 					
 					Jie_role.setAction(2);Man_role.setAction(3);Mei_role.setAction(2);
 					// The checks run from 2 down to 0 so strIndex moves up only one step per
 					// arrival. In the order 0, 1, 2, one frame would carry it from 0 straight to
 					// 3.
 					if(strIndex==2)strIndex=3;if(strIndex==1)strIndex=2;if(strIndex==0)strIndex=1;
 					isJuQing=true;initStrFlag=true;isMove=false;
 				}
 			}
 			if(Man_role.x-map.getX()==616&&Man_role.y-map.getY()>=288&&Man_role.y-map.getY()<=352){
 				initState=7;
 				GameState=2;
 				music.close();
 				Mission=1;ScreenID=1;strIndex=0;
 				mapX=0;mapY=-160;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}
 		else if(GameState==7){
 			if(isMove){
 				
 				if(strIndex==1&&!isShowScreenTx){
 					Man_role.move(26, 26);
 				}else if(strIndex==4&&isShowChuanSongZhen){
					// The party moves up 8 px per frame until y is 217 or less, then changes
					// scene.
					if(Man_role.y>217){
 						Man_role.action = 4;Mei_role.action=4;Mei_role.y-=8;Jie_role.action=4;Jie_role.y-=8;
						
					}else{
						initState=8;
						GameState=2;
						music.close();
						Mission=2;ScreenID=0;strIndex=0;
						mapX=0;mapY=0;
						
						roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
						roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
						roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
					}
 				}
	 			
 			}
 			if(Man_role.x-map.getX()>=488&&Man_role.x-map.getX()<=568&&Man_role.y-map.getY()>=320){
 					// strIndex -1 is set only by the explosion scroll in scene 7, so this dialogue
 					// starts only after that scroll.
 					if(strIndex==-1){
 					isJuQing=true;initStrFlag=true;
	 				strIndex=1;
	 				Man_role.setAction(1);
					}
	 			
	 				}
 		}else if(GameState==8){
 			// The exit needs the relative y to equal exactly 408.
 			if(Man_role.x-map.getX()>=584&&Man_role.x-map.getX()<=600&&Man_role.y-map.getY()==408){
 				initState=9;
 				GameState=2;
 				music.close();
 				Mission=2;ScreenID=1;strIndex=0;
 				mapX=0;mapY=0;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}else if(GameState==9){
 			if(strIndex==0&&Man_role.x-map.getX()==200&&!isScreenMove){
 				isShowScreenTx=true;
 			}
 			if(Man_role.y-map.getY()==72&&Man_role.x-map.getX()>=352&&Man_role.x-map.getX()<=384){
 				initState=10;
 				GameState=2;
 				music.close();
 				Mission=2;ScreenID=2;strIndex=0;
 				mapX=-56;mapY=-320;
 				
 				// This scene uses a fixed start x of 120 instead of the table entry.
 				roleX=120;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}else if(GameState==10){
 			if(isMove){
 				if(strIndex==3){
 					Man_role.move(11, 33);
 				}else if(strIndex==10||strIndex==12){
 					Man_role.move(11, 20);
 				}
 			}
 			if(strIndex==17){
				initState=11;
				GameState=2;
				music.close();
				Mission=3;ScreenID=0;strIndex=0;
				mapX=-296;mapY=0;
				
				roleX=120;
				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
				
				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}else if(GameState==11){
 			if(Man_role.x-map.getX()==24&&Man_role.y-map.getY()>=264&&Man_role.y-map.getY()<=380){
 				initState=12;
 				GameState=2;
 				music.close();
 				Mission=3;ScreenID=1;strIndex=0;
 				mapX=-480;mapY=-400;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}else if(GameState==12){
 			if(Man_role.x-map.getX()==376&&Man_role.y-map.getY()>=120&&Man_role.y-map.getY()<=208){
 				if(strIndex==1){
 					isShowScreenTx=true;
 					Man_role.setAction(2);
 					// Moving the map 16 px shifts the relative x away from 376, so this block runs
 					// for only one frame.
 					map.setX(map.getX()+16);
 				}
 			}
 			
 			if(isMove&&(strIndex==1||strIndex==2||strIndex==3)){
 				Man_role.move(20, 11);
 			}
 			
 			
 			if(Man_role.x-map.getX()==24&&Man_role.y-map.getY()>=600&&Man_role.y-map.getY()<=704){
 				// The exit opens only once stage task 1 reaches 3. It is set to 1 when the task is
 				// given.
 				if(RenWuFlag[1]==3){//完成阶段任务
 				initState=13;
 				GameState=2;
 				music.close();
 				Mission=4;ScreenID=0;strIndex=0;
 				mapX=-160;mapY=-240;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 				}
 			}
 			
 		}else if(GameState==13){
 			if(Man_role.y-map.getY()==24&&Man_role.x-map.getX()>=232&&Man_role.x-map.getX()<=288){
 				initState=14;
 				GameState=2;
 				music.close();
 				Mission=4;ScreenID=1;strIndex=0;
 				mapX=0;mapY=0;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 				}
 			}else if(GameState==14){
 				if(Man_role.x-map.getX()==376&&Man_role.y-map.getY()>=408&&Man_role.y-map.getY()<=464){
	 					initState=15;
						GameState=2;
						music.close();
						Mission=4;ScreenID=2;strIndex=0;
						mapX=0;mapY=0
						;
						
						roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
						roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
						roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
	 			}
 			}else if(GameState==16){
	 			if(isMove){
	 				if(strIndex==1){
	 				Man_role.move(7, 8);
	 				}
	 			}
	 			
	 			
	 		}
 			if(isDialog){
 				// While the current dialog entry is 100, dialogFrameIndex drops by one each frame.
 				if(dialogData[dialogDataIndex]==100){//to show next
 					dialogFrameIndex--;
 				}
 			}
 		if(isShowScreenTx){
 			// These actions run while the scroll offset equals 30, partway through the scroll.
 			if(ScreenTx_Y==30){//黑底，文字滾屏
 				if(GameState==6&&strIndex==3){
 					isShowJM=false;
 				}else if(GameState==7){
 					if(strIndex==0){//胖子大爆炸
 					Man_role.action=3;
 					Man_role.x=32;
 					Man_role.y=256;
 					strIndex=-1;
 					}else if(strIndex==1){//出现St.Pig
 						map.setX(-296);
 						map.setY(-160);
 						Man_role.action=0;
 						Man_role.x=120;Man_role.y=288;
 						Jie_role.action=0;
 						Jie_role.x=400;Jie_role.y=464;
 						Mei_role.action=0;
 						Mei_role.x=432;Mei_role.y=464;
 						isShowJM=true;
 						isMove=true;
 					}else if(strIndex==3){
 						map.setX(-400);
 						map.setY(-160);
 						Man_role.action=0;
 						Man_role.x=160;Man_role.y=288;
 						Jie_role.action=0;
 						Jie_role.x=528;Jie_role.y=448;
 						Mei_role.action=0;
 						Mei_role.x=592;Mei_role.y=448;
 						isShowJM=true;
 						((Charactor)scrV.elementAt(fightState)).x=560;
 						((Charactor)scrV.elementAt(fightState)).y=352;
 						isJuQing=true;initStrFlag=true;strIndex=4;
 					}
 				}else if(GameState==8){
 					if(strIndex==0){//出现St.Pig
 						isShowJM=false;
 						preBackGround=null;
 						strIndex=1;
 					}
 				}else if(GameState==9){
					if(strIndex==0){//大气构建完成
 						isShowJM=true;
 						isJuQing=true;initStrFlag=true;
 						Man_role.setAction(1);
 						Man_role.x=120;Man_role.y=160;map.setX(-64);map.setY(-256);
 					}else if(strIndex==1&&jianTouYindex==0){//终于到达
 						isJuQing=true;initStrFlag=true;strIndex=2;
 						Man_role.setAction(2);
 						Man_role.x=96;Man_role.y=288;
 						Jie_role.setAction(1);
 						Jie_role.x=128;Jie_role.y=576;
 						Mei_role.setAction(2);
 						Mei_role.x=48;Mei_role.y=608;
 					}else if(strIndex==2&&jianTouYindex==0){//和梨子瞬移和气功之壁打成功
 						isShowJM=false;
 						Man_role.setAction(3);
 						roleShuXing[2][20]=roleShuXing[2][20]+2;
 					}else if(strIndex==3&&jianTouYindex==1){//到达最底层
 						isJuQing=true;initStrFlag=true;strIndex=4;
 						Man_role.setAction(3);
 						Man_role.x=128;Man_role.y=272;
 						Jie_role.setAction(3);
 						Jie_role.x=368;Jie_role.y=576;
 						Mei_role.setAction(3);
 						Mei_role.x=272;Mei_role.y=576;
 					}else if(strIndex==4&&jianTouYindex==1){//鑽巨人和佛動の術
 						isShowJM=false;
 						Man_role.setAction(2);
 						roleShuXing[1][20]=roleShuXing[1][20]+2;
 					}else if(strIndex==5&&jianTouYindex==2){//返回
 						isShowJM=false;
 						roleShuXing[0][20]=roleShuXing[0][20]+1;
 					}
 				}else if(GameState==10){//水中洞窟
 					if(strIndex==6){
 						Man_role.y=160;
 						map.setY(-208);
 						
 						// Companions are placed 16 px below the role's map-relative y:
 						// 160-(-208)+16 = 384.
 						Jie_role.y=Man_role.y-map.getY()+16;
 						Mei_role.y=Man_role.y-map.getY()+16;
 						strIndex=7;isJuQing=true;initStrFlag=true;
 					}else if(strIndex==13){
 						Man_role.y=160;
 						map.setY(-64);
 						Jie_role.y=Man_role.y-map.getY()+16;
 						Mei_role.y=Man_role.y-map.getY()+16;
 						strIndex=14;isJuQing=true;initStrFlag=true;
 					}else if(strIndex==15){
 						strIndex=16;isJuQing=true;initStrFlag=true;
 					}
 				}else if(GameState==11){//人工實驗所
 					if(strIndex==0){
 						strIndex=1;isJuQing=true;initStrFlag=true;
 						isBlackBack=false;isShowJM=true;
 						fireImg=null;
 					}else if(strIndex==1){
 						strIndex=2;isJuQing=true;initStrFlag=true;
 						map.setX(-400);
 						map.setY(-152);
 						Man_role.x=128;Man_role.y=160;Man_role.setAction(0);
	 					Jie_role.x=488;Jie_role.y=320;Jie_role.setAction(0);
	 					Mei_role.x=566;Mei_role.y=320;Mei_role.setAction(0);
	 					
 					}else if(strIndex==2){
 						
 						isShowJM=false;
 					}
 				}else if(GameState==12){//先给任务
 					if(strIndex==0){
 						Man_role.setAction(2);
 						RenWuID=1;
 						RenWuFlag[RenWuID]=1;//任务标记
 						isShowJM=false;
						
 					}else if(strIndex==1){
 						isShowJM=true;
 						Man_role.y=160;
 						map.setY(-16);
 						isJuQing=true;initStrFlag=true;
 					}
 				}else if(GameState==16){
 					if(strIndex==1){
 						isShowJM=false;
 					}
 				}
 			}
 			// This runs on every frame past 480. Scene 12 moves strIndex to 1, so its branch fires
 			// only once.
 			if(ScreenTx_Y>480){//返回滚屏
 				if(GameState==12){
 					if(strIndex==0){
	 					isRenWuGengXin=true;
	 					strIndex=1;
	 					Jie_role.x=384;Jie_role.y=160;
	 					Mei_role.x=400;Mei_role.y=192;
 					}
 				}else if(GameState==16){
 					if(strIndex==1){
 						isMove=true;
 					}
 				}
 			}
 		}
 		/*屏幕振动*/
 		if(this.isZhenPing){
	 		// The map moves +5 and -5 px on alternating frames. When Count reaches 10 the shake
	 		// ends, Count resets and the dialog goes to its next entry.
	 		if(Count%2==0){
	 			map.setY(map.getY()+5);
	 		}else{
	 			map.setY(map.getY()-5);
	 		}
	 		if(Count==10){
	 			isZhenPing=false;
	 			if(GameState==8&&strIndex==0){
	 				if(dialogIndex==8){
	 					dialogIndex++;
	 				}
	 			}
	 			dialogDataIndex++;
	 			Count=0;
	 		}
 		}
 		// Panning waits until Count passes 5. -(getMapW()-240) and -(getMapH()-320) are the
 		// furthest offsets for a 240x320 view, so a 640-wide map stops at -400.
 		if(isScreenMove&&Count>5){
 			if(GameState==6&&strIndex==0){
 			// The == tests below need every 10 px step to land exactly on a limit. Otherwise the
 			// pan never reaches its end branch.
 			if(map.getX()>-(map.getMapW()-240)&&map.getY()>-(map.getMapH()-320)){
 				map.setX(map.getX()-10);
 			}else if(map.getX()==-(map.getMapW()-240)&&map.getY()>-(map.getMapH()-320)){
 					map.setY(map.getY()-10);
 			}
 			
 			else if(map.getX()<0&&map.getY()==-(map.getMapH()-320)){
 				map.setX(map.getX()+10);
 			}
 			else if(map.getX()==0&&map.getY()==-(map.getMapH()-320)){	
 				 				
 				// The role y is restored from roleY when the pan is done.
 				isJuQing=true;initStrFlag=true;isScreenMove=false;Count=0;Man_role.y=roleY;
	 		}
 			}else if(GameState==9){//风大作，总结博士到达
 				if(strIndex==1&&jianTouYindex==0){
 					if(map.getY()>-(map.getMapH()-320)&&map.getX()<0){
 						map.setY(map.getY()-10);
 						// This snaps to the limit so the == test can match. With a limit of -380,
 						// a step from -365 to -375 leaves 5, which is under 10, so the offset is
 						// set to -380.
 						if(map.getMapH()-320+map.getY()<10){
 							map.setY(-(map.getMapH()-320));
 						}
 					}else if(map.getY()==-(map.getMapH()-320)&&map.getX()<0){
 						map.setX(map.getX()+10);
	 					if(map.getX()>-10){
	 					   					   				
	 						map.setX(0);
				 		}
	 				
			 		}else if(map.getY()==-(map.getMapH()-320)&&map.getX()==0){	
			 				isShowScreenTx=true;isScreenMove=false;Count=0;		 				
			 			
			 		}
 				}else if(strIndex==3&&jianTouYindex==1){
 					if(map.getY()>-(map.getMapH()-320)&&map.getX()>-(map.getMapW()-240)){
 						map.setY(map.getY()-10);
 						if(map.getMapH()-320+map.getY()<10){
 							map.setY(-(map.getMapH()-320));
 						}
 					}else if(map.getY()==-(map.getMapH()-320)&&map.getX()>-(map.getMapW()-240)){
 						map.setX(map.getX()-10);
	 					if(map.getMapW()-240+map.getX()<10){
	 					   					   				
	 						map.setX(-(map.getMapW()-240));
				 		}
	 				
			 		}else if(map.getY()==-(map.getMapH()-320)&&map.getX()==-(map.getMapW()-240)){	
			 				isShowScreenTx=true;isScreenMove=false;Count=0;		 				
			 			
			 		}
 				}
 			}
 		}
	
 	}
 
}
