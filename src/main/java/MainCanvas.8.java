import gamepay.PaySystem;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class MainCanvas
   extends Canvas
   implements java.lang.Runnable
   , Define
{

	MainMIDlet mm;
	Random rand;
	Charactor Man_role;
	Image[] logoImg;
	boolean isWillPay = false;
	TRms rms;
	TSpx loadSpx;
	int ScreenID,Mission;
	Font MainFont;
	int npcID;

	boolean isHideNotify;
	static boolean isMusic = false;
	TSound music;
	int Count = 0;
	private boolean isDan;

	byte GameState = 0x0;
	private int GameMenuIndex;
	private int GameMenuRoleIndex;
	private boolean isSelectRole;
	byte initState ;
	private String CurrentTime;

	private int roleShuXing[][];

	private int isOk;
	private int menuIndex  ;
	private boolean isReMainMenu;
	private boolean isSaveOk;    
	private boolean isShowExit,isShowHelp,isShowAbout;
	private boolean isRead,isWrite;
	Image loadBack;
	private int loadLength;
	private  int  loadRand ;
	private  TString loadString;

	TMap map;

	private boolean isDialog;
	private int dialogIndex;
	boolean isMove;
	boolean isCunZiLiJiaoXue;
	private boolean isBuy;
	private int isBuySuccess;
	boolean isJuQing;
	private int[] dialogData;
	private int dialogDataIndex;
	boolean initStrFlag;
	int strIndex;
	private boolean isShangRenDialog;
	private boolean isZhanShiDialog;
	boolean[] npcFlag = new boolean[50];
	private int charIndex;
	private int RenWuFlag[] = new int[5]; 
	private int RenWuID;

	private int jianTouYindex;
	private boolean isSelectAnswer;
	private boolean isShowMenu;
	private boolean isShowSystemMenu;
	private int redXIndex,redYIndex;

	private boolean isFightJiaoXue;
	private int fightState;
	private int fightActionIndex;
	private int fightSonMenuAciton;
	private boolean isShowPosion;
	private boolean isShowDaoJu;

	public void run() {
		long last, pass;
		while (true) {
			last = System.currentTimeMillis();
			CurrentTime = getCurrentTime();
			if (!isHideNotify) {
				Count++;
				// Count wraps so the frame counter never overflows.
				if (Count > 1000) {
					Count = 0;
				}
				switch (GameState) {
				case 0: {
					// With frames of at least 80 ms, the logo shows for about 3.2 s.
					if (Count == 40) {

						logoImg = null;
						Count = 0;
						GameState = 1;
						isMusic = true;
						music.play();
					}
				}
					break;
				case 1: {
					MainMenuRun();
				}
					break;
				case 2: {
					// Loading grows by 4 per frame, so the setup below runs only on the first
					// frame and initGame starts once the bar passes 240, after 61 frames.
					loadLength += 4;
					if (loadLength == 4) {
						loadString = new TString(MainFont);
						rand = new Random();
						// The remainder lies in -8..8, so the absolute value picks one of nine
						// load strings, 0..8.
						loadRand = (int) Math.abs(rand.nextInt() % 9);
						loadString.init(StringData.LoadString[loadRand], 200, 0);
						loadString.mainColor = 0xffffff;
						loadString.runColor = 0xffffff;

						if (initState == 4) {
							TData dat = new TData();
							dat.init("/Data/loadData");
							loadSpx = new TSpx(dat, 0);				
						} 
						else 
						{
							loadBack = Tools.initImage("/png/loadBack.png");
						}
					}

					if (loadLength > 240) {			
						initGame(initState);
					}	
					// Called every loading frame while isWillPay is set.
					pay();
				}
					break;
				case 3:{
					PreStartRun();
					}
					break;
				case 4:{
					FightRun();
				}
					break;
				// GameState values 5 through 16 all run the same village logic.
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
				{
					CunZiLiRun();
				}
					break;
				}
			}
			// keep each frame at least 80 ms long
			pass = System.currentTimeMillis() - last;
			try {
				if (pass < 80L) {
					Thread.sleep(80L - pass);
				}
			} catch (InterruptedException err) {
				err.printStackTrace();
			}
			this.repaint(0, 0, 240, 320);
			this.serviceRepaints();
		}
	}
    private  void  MainMenuKeypress(int key)
    {
    	switch ( key )
		{
			case -3:
			case KEY_NUM4: 	
				menuIndex--;
				if(menuIndex < 0){menuIndex = 5;}	
			break;
			case -4:
			case KEY_NUM6: 	
				menuIndex++;
				if(menuIndex > 5){menuIndex = 0;}	
			break;
			case -5:
			case KEY_NUM5:
				
				switch(menuIndex)
				{
						case 0:
							{								 	
								// Starting a new game marks payment as due and loads with
								// initState 3.
								isWillPay = true;
								initState = 3;
								GameState = 2; 
								music.close();
								
							}
							break;
						case 1:
							{
								isRead =true;
							}
							break;
						case 2:
							{
								if(!isMusic){
									isMusic = true;
									music.play();
								}
								else if(isMusic){
									isMusic = false;
									music.stop();
								}
								
							}
							break;
						case 3:{
							isShowHelp = true;
							}
						break;
						case 4:
							{
								isShowAbout =true;
								Count = 0;
								charIndex = 0;
							}
							break;
						case 5:
							{
								isShowExit = true;
							}
							break;
				}
			break;
			case -6:
			{
				if(isShowExit){isShowExit = false;}				
			}
			break;
			case -7: {
				if(isShowHelp){isShowHelp = false;}
				if(isShowAbout){
					isShowAbout = false;
					Count = 0;
					charIndex = 0;
					}
				if(isShowExit){
					mm.exit();					
				}				
			}
			break;
				
		}
    }
    
    void pay()
    {
    	if(isWillPay)
		{
		PaySystem.pay(mm, Display.getDisplay(mm).getCurrent() ,8,"关卡激活",
				0,240,320,
				-6,-7, 
				"/png/fee.png",
				"/png/firstScreen.png", 
				0,192,62,25,114,192,62,25);
		}
    }

    private void PreStartKeypress( int key )
    {
    	switch ( key )
		{
			case KEY_NUM5:
			case -5:
				if (isDialog && !isMove) {
				// The fire key does not advance past dialog steps 9 and 16.
				if(dialogIndex != 9 && dialogIndex != 16) 
				dialogIndex++;
				}			
			break;
			case -7: {
				// Skipping jumps Count straight to 90, the end of the intro.
				if(Count < 90)
				{
					Count = 90;
					isOk =2;					
				}

			}
			break;

		}
    }
	private void CunZiLiKeypress(int key) {
		switch (key) {
			case -7: {
				// The left and right soft keys each open their menu only while the other is
				// closed.
				if (!isShowMenu)
					isShowSystemMenu = true;
			}
				break;
			case -6: { 
				if (!isShowSystemMenu) {
					isShowMenu = true;
					isSelectRole = true;
					isDan = true;
				}
			}			
				break;
			case KEY_NUM8:
			case -2: 
				// A press starts walking actions 4..7; release switches to standing actions 0..3
				// in the same direction order.
				Man_role.setAction(5);
				break;
			case KEY_NUM4:
			case -3: 
				Man_role.setAction(6);
				break;
			case KEY_NUM6:
			case -4: 
				Man_role.setAction(7);
				break;
			case KEY_NUM2:
			case -1: 
				Man_role.setAction(4);		
				break;				
			case KEY_NUM5:
			case -5:
			if(npcID == 25)
			{
				// The merchant talk opens only once, then starts the shop dialog at string 14.
				if(isShangRenDialog)
				{
					isShangRenDialog = false;
					strIndex = 14;
					isJuQing = true;
					initStrFlag = true;
					isBuy = true;
				}
			}
			break;

		}
	}    
	private void CunZiLiReleased(int key)
	{
		switch ( key )
		{
		case -1:
		case KEY_NUM2:
			Man_role.setAction(0) ;
		break;
		case -2:
		case KEY_NUM8:
			Man_role.setAction(1);	
		break;
		case -3:
		case KEY_NUM4:
			Man_role.setAction(2);
		break;
		case -4:
		case KEY_NUM6:
			Man_role.setAction(3);
		break;		
		}		
	}
	private void GameSystemMenuKeypress(int key)
	{
		switch ( key )
		{
			case -1:
			case KEY_NUM2: 
				// While help is shown the cursor does not move.
				if (!isShowHelp) {
					menuIndex--;
				}
				if (menuIndex < 0) {
					menuIndex = 4;
				}
			break;
			case -2:
			case KEY_NUM8: 	
				if(!isShowHelp){
					menuIndex++;
				}
				if(menuIndex > 4){menuIndex = 0;}	
			break;
			case -5:
			case KEY_NUM5: {
				if(menuIndex == 0){
					isShowSystemMenu = false;
					menuIndex = 0;
				}
				else if(menuIndex == 1){
					isWrite =true;
					if(isMusic)
					music.stop();
				}
				else if(menuIndex == 2){
					isShowHelp =true;
				}
				else if(menuIndex == 3){
					if(isMusic){
						music.stop();
						isMusic = false;
					}
					else if(!isMusic){
						isMusic = true;
						music.play();
					}
				}
				else if(menuIndex == 4){
					isReMainMenu = true;
					if(isMusic)
					music.stop();
				}
				}
			break;
			case -6: {
				if (isReMainMenu&&menuIndex==4) {
					isReMainMenu = false;
					if(isMusic)
					music.play();
				}
				if(isWrite&&menuIndex==1){
					isWrite = false;
					if(isMusic)
					music.play();
				}
			}
			break;
			case -7: {
				if (isShowHelp&&menuIndex==2) {
					isShowHelp = false;
				}
				// Returning to the main menu goes through the loading state with initState 1 and
				// restarts from screen 0, mission 0.
				if (isReMainMenu&&menuIndex==4) {
					initState = 1;
					GameState = 2;
					ScreenID = 0;
					Mission = 0;
					music.close();
				}
				if(isWrite&&menuIndex==1){
					// The first confirm writes the save, replacing any existing record; the next
					// confirm only closes the save screen.
					if (isSaveOk) {
						isWrite = false;
						if(isMusic)
						music.play();
						isSaveOk =false;
					} else {						
						if(!rms.isNull())
							rms.delete();					
						rms.writeRecord(roleShuXing,npcFlag,RenWuFlag,Mission,ScreenID,initState,Man_role.x,Man_role.y,
								map.getX(), map.getY(), Man_role.action,RenWuID,isShangRenDialog,isZhanShiDialog,strIndex);
								
						isSaveOk =true;
					}												
				}				
			}
			break;
				
		}
	}
	
	
	private void GameMenuKeypress(int key)
	{
		switch ( key )
		{
			
			case -1:
			case KEY_NUM2:

				if(isSelectRole)
				{
					GameMenuRoleIndex--;
					if(GameMenuRoleIndex < 0) { GameMenuRoleIndex = 2; }
				}
				else 
				{
					if(GameMenuIndex == 1)
					{
						redYIndex--;
						
						if(redYIndex < 0) 
						{ 
							redYIndex = 2;
							redXIndex--;			
						}
						if(redXIndex < 0) redXIndex = 1;
					}
					if(GameMenuIndex == 2)
					{
						redYIndex--;
						if(redYIndex < 0) 
						redYIndex = 5;
					}
				}
			break;
			case -2:
			case KEY_NUM8:
				

				if(isSelectRole)
				{
					GameMenuRoleIndex++;
					if(GameMenuRoleIndex > 2) { GameMenuRoleIndex = 0 ; }
				}
				else  
				{	
					if(GameMenuIndex == 1)
					{
						redYIndex++;
						if(redYIndex > 2) {redYIndex = 0; redXIndex++;}
						
						if(redXIndex > 1) redXIndex =0;
					}
					if(GameMenuIndex == 2)
					{
						redYIndex++;
						if(redYIndex > 5) 
						redYIndex = 0;
					}
				}
			break;
			case -3:
			case KEY_NUM4:
				if(isSelectRole) 
				{
					GameMenuIndex--; 
					if(GameMenuIndex < 0) { GameMenuIndex = 1 ; }		
				}
				else  
				{
					GameMenuIndex--; 
					if(GameMenuIndex < 0) { GameMenuIndex = 2 ; }
					redYIndex = 0;
					redXIndex=0;
				}
			break;
			case -4:
			case KEY_NUM6: 
				if(isSelectRole) 
				{
					GameMenuIndex++;
					if(GameMenuIndex > 1) { GameMenuIndex = 0 ; }	
				}	
				else  
				{
					GameMenuIndex++;
					if(GameMenuIndex > 2) { GameMenuIndex = 0 ; }
					redYIndex = 0;
					redXIndex=0;
				}		
			break;

			case -5:
			case KEY_NUM5: {
				if (isSelectRole) {
					if (GameMenuIndex == 0) {
						isSelectRole = false;
						GameMenuIndex = 0;
					}
				}
				if(!isSelectRole){
					if (GameMenuIndex == 1) {
						// potions are kept in role 1's slots 24..29
						if(redXIndex == 0){
							if(roleShuXing[1][24+redYIndex]>0){
							// Column 0 uses role 1's slots 24..26 and column 1 its slots 27..29.
							if(roleShuXing[GameMenuRoleIndex][redXIndex]<roleShuXing[GameMenuRoleIndex][32]){
								// A slot-0 potion restores 250 per row step, so row 2 adds 750;
								// the count in role 1's stock drops only when the value is below
								// its cap in slot 32.
								roleShuXing[GameMenuRoleIndex][redXIndex] = roleShuXing[GameMenuRoleIndex][redXIndex] + (250*(redYIndex + 1));
								roleShuXing[1][24+redYIndex]--;
								}}
							if(roleShuXing[1][24+redYIndex]<0)
								roleShuXing[1][24+redYIndex]=0;	
							}
						if(redXIndex == 1){
							if(roleShuXing[1][27+redYIndex]>0){
							// A slot-1 potion restores 200 per row step, so row 2 adds 600, capped
							// by slot 33.
							if(roleShuXing[GameMenuRoleIndex][redXIndex] < roleShuXing[GameMenuRoleIndex][33]){
								roleShuXing[GameMenuRoleIndex][redXIndex] = roleShuXing[GameMenuRoleIndex][redXIndex] + (200*(redYIndex + 1));
								roleShuXing[1][27+redYIndex]--;	
								}}
								if(roleShuXing[1][27+redYIndex]<0)
									roleShuXing[1][27+redYIndex]=0;
						}
					
						// Clamps the restored value to its cap in slot 32 or 33, since one potion
						// can overshoot it.
						if(roleShuXing[GameMenuRoleIndex][redXIndex]>roleShuXing[GameMenuRoleIndex][32+redXIndex])
							roleShuXing[GameMenuRoleIndex][redXIndex]=roleShuXing[GameMenuRoleIndex][32+redXIndex];		
					}
					else if (GameMenuIndex == 2) {
						// Points in slot 20 are spent on the six stats in slots 14..19, one per
						// press; a stat already at 10 takes no point and stays at 10.
						if(roleShuXing[GameMenuRoleIndex][20]>0)
						{
							if(roleShuXing[GameMenuRoleIndex][14+redYIndex]!=10)
								roleShuXing[GameMenuRoleIndex][20]--;
							if(roleShuXing[GameMenuRoleIndex][20]<0)
								roleShuXing[GameMenuRoleIndex][20]=0;
							
							roleShuXing[GameMenuRoleIndex][14 + redYIndex]++;
							if(roleShuXing[GameMenuRoleIndex][14 + redYIndex] > 10)
							roleShuXing[GameMenuRoleIndex][14 + redYIndex] = 10;
						}
					}
				}
			}
			break;
			case -7:
				// Back from role selection closes the menu; back from a page returns to role
				// selection.
				if(isSelectRole){					
					isShowMenu = false;
					isSelectRole = false;
					GameMenuIndex = 0;
					GameMenuRoleIndex = 0;
				}
				else 
				{
					isSelectRole = true;
					GameMenuIndex = 0;
				}				
				break;
				
		}
	}
	private void JuQingKeypress(int key)
	{
		switch ( key )
		{
			case -1:
			case KEY_NUM2:
				if (isBuy && redXIndex != 3) {
					redYIndex--;
					if (redYIndex < 0) {
						redYIndex = 1;
					}
				}
				if(isSelectAnswer){
					jianTouYindex--;
					if(jianTouYindex < 0) {jianTouYindex = 2;}
				}	
			break;
			case -2:
			case KEY_NUM8:
				if (isBuy && redXIndex != 3) {
					redYIndex++;
					if (redYIndex > 1) {
						redYIndex = 0;
					}
				}
				if(isSelectAnswer){
					jianTouYindex++;
					if(jianTouYindex > 2) {jianTouYindex = 0;}
				}	
			break;
			case -3:
			case KEY_NUM4:
				// The shop grid has four columns on row 0 and three on row 1, so moving past
				// either end jumps to the other row.
				if (isBuy) {
					redXIndex--;
					if (redXIndex < 0 && redYIndex == 0) {
						redYIndex = 1;
						redXIndex = 2;
					}
					if (redXIndex < 0 && redYIndex == 1) {
						redYIndex = 0;
						redXIndex = 3;
					}
				}
			break;
			case -4:
			case KEY_NUM6:
				redXIndex++;
				if (redYIndex == 0 && redXIndex > 3) {
					redYIndex = 1;
					redXIndex = 0;
				}
				if (redYIndex == 1 && redXIndex > 2) {
					redYIndex = 0;
					redXIndex = 0;
				}
			break;

			case -5:
			case KEY_NUM5: 
				if(isDialog)
				{ 
				// Only dialog entries below 10 or in 80..99 advance on the fire key, and never
				// while the shop is open.
				if(dialogData[dialogDataIndex] < 10 || 
						(dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100))
				{
					if(dialogData[dialogDataIndex] != 100)
					{
						if(!isBuy)
						{
							dialogIndex++;	
							dialogDataIndex++;
						}						
					}
					// In the fight tutorial each dialog step switches on the part of the fight
					// screen being explained.
					if(isFightJiaoXue){
						if(dialogIndex == 12)
							fightState = 1;
						else if(dialogIndex == 16)
							fightActionIndex = 1;
						else if(dialogIndex == 18)
						{
							isShowPosion = true;
							fightSonMenuAciton = 5;
						}
						else if(dialogIndex == 21){
							fightActionIndex = 2;
							isShowPosion =false;
						}
						else if(dialogIndex == 23){
							isShowDaoJu =true;
							fightSonMenuAciton = 6;
						}
						else if(dialogIndex == 25){
							fightSonMenuAciton = 7;
						}
						else if(dialogIndex == 15)
							fightSonMenuAciton = 8;
						else if(dialogIndex == 30){
							isShowDaoJu = false;
							fightSonMenuAciton = 0;
							fightActionIndex = 3;
						}
						else if(dialogIndex == 32)
							fightActionIndex = 4;
					}					
					
					// The village tutorial opens the game menu and moves its cursor at fixed
					// steps, returning early so nothing else reacts to the same press.
					if(isCunZiLiJiaoXue){
						if(dialogIndex == 7){
							isShowMenu = true;
							isSelectRole = true;
							return;
						}
						if(dialogIndex == 9){
							isSelectRole = false;
							GameMenuIndex = 0;
							return;
						}
						if(dialogIndex == 14){
							GameMenuIndex = 1;
							return;
						}				
						if(dialogIndex == 16){
							GameMenuIndex = 2;
							return;
						}		
						if(dialogIndex == 26){
							isSelectRole = true;
							GameMenuIndex = 0;
							return;
						}
						if(dialogIndex == 27){
							GameMenuIndex = 1;
							return;
						}
						if(dialogIndex == 28){
							isShowMenu = false;
							isSelectRole = false;
							GameMenuIndex = 0;
						}
					}
						
				}							
			}
			break;
			case -6: 
				if (isBuy) {
					if (redXIndex < 3) {
						// Items in columns 0..2 cost 50 times the column plus one, so column 2
						// costs 150 from the money in role 1's slot 31; row 0 stocks slots 24..26
						// and row 1 stocks slots 27..29.
						if (roleShuXing[1][31] >= 50 * (redXIndex + 1)) {
							if (redYIndex == 0) {
								roleShuXing[1][24 + redXIndex]++;
							} else if (redYIndex == 1) {
								roleShuXing[1][27 + redXIndex]++;
							}
							roleShuXing[1][31] = roleShuXing[1][31]
									- 50 * (redXIndex + 1);
							// 1 marks a purchase and 2 too little money; Count is reset below so
							// the result can be timed from this press.
							isBuySuccess = 1;
						} else {
							isBuySuccess = 2;
						}
					}
					// Column 3 exists only on row 0, costs 200 and adds to slot 30.
					if (redXIndex == 3) {
						if (roleShuXing[1][31] >= 200) {
							roleShuXing[1][31] = roleShuXing[1][31] - 200;
							roleShuXing[1][30] ++;
							isBuySuccess = 1;
						}
						else {
							isBuySuccess = 2;
						}
					}
				}
				Count = 0;			
			break;
			case -7: 
				if (isBuy) {
					isBuy = false;
					// Leaving the shop rewinds the dialog to index 2 and its data to index 1.
					dialogIndex = 2;
					dialogDataIndex = 1;
					redXIndex = 0;
					redYIndex = 0;
					isBuySuccess = 0;
				}
			break;
		}
	}

}
