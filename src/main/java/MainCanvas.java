/*
 * Runs a whole MIDP game inside one full-screen Canvas. A thread started by the constructor loops
 * forever: it runs the update method chosen by GameState (logo, title menu, load screen, PreStart
 * sequence, fight, or one of twelve map scenes that share CunZiLiRun and DrawCunZiLi), then
 * repaints and waits for paint to finish. keyPressed and keyReleased pass keys to a handler picked
 * by GameState and by overlay flags such as isJuQing, isShowMenu and isShowSystemMenu. Every
 * change of state goes through GAME_LOAD: code sets initState, Mission, ScreenID and the spawn
 * fields, then GameState, and a later load tick calls initGame to free the old state and build the
 * new one. Progress lives in roleShuXing, npcFlag, RenWuFlag and strIndex, which survive loads and
 * are saved to and read back from the record store; scripted steps run on per-dialogue code arrays
 * and on flags that DrawJuQing sets and CunZiLiRun acts on.
 */
import gamepay.PaySystem;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable, Define {
	/**
	 * Set when the first title-menu entry is chosen; while it holds, pay() calls PaySystem.pay on
	 * every tick of the load screen.
	 */
	boolean isWillPay = false;

	static boolean isMIDP20 = true; // 设备是否支持MIDP2.0

	/**
	 * Static, so the setting outlives the new TSound objects that initGame creates; initGame and
	 * keyPressed start a freshly loaded track only when this is true, and the end of the logos
	 * switches it on.
	 */
	static boolean isMusic = false; // 音乐开关

	/**
	 * Set by hideNotify. While true, run stops advancing Count and the state updates, paint shows
	 * only a prompt, keyReleased ignores keys, and keyPressed waits for KEY_FIRE, which clears it
	 * and reloads the music for the state.
	 */
	boolean isHideNotify;

	/**
	 * Strip images of four equal cells; DrawFuHao clips each one to a quarter of its width. Four
	 * are loaded for GAME_SHENDIAN and one for fights.
	 */
	Image[] MoFaFuHaoImg;

	/**
	 * Direction of the FuHaoIndex ping-pong in DrawFuHao: false counts up, true counts down.
	 */
	boolean FuHaoFlag;

	/**
	 * Animation counter; DrawFuHao shows cell FuHaoIndex / 2, so each cell stays on screen for two
	 * frames.
	 */
	int FuHaoIndex;

	Image DianZhuiImg;

	/**
	 * Particles drawn over the title, the PreStart sequence and the CunZiLi scenes; initDianZhui
	 * builds either ten GuangQiu particles or five LuoYe particles.
	 */
	DianZhui[] dianZhui;

	MainMIDlet mm; // 中间件整合

	/**
	 * Together with ScreenID, picks the block of RoleData.ManYouData and StringData.diaLogData for
	 * the current scene. Both values are saved in the record.
	 */
	int Mission; // 关卡数

	int ScreenID; // 当前画面ID

	Font MainFont;

	TSound music;

	TRms rms;

	/**
	 * In a map scene, holds the characters that are not on screen, plus the player at index 0;
	 * setScreenCharactor moves the others between this and scrV each frame. In a fight, holds
	 * every actor: party at 0 to 2, enemies from 3.
	 */
	Vector chaV; // 角色精灵集合

	/**
	 * Characters drawn and updated this frame, sorted by y so later entries paint over earlier
	 * ones. initGame adds the player once and it stays.
	 */
	Vector scrV; // 屏幕精灵集合

	Random rand;

	/**
	 * Frame counter. run adds one per tick unless hidden and sets it back to 0 once it passes
	 * 1000. Logos, fades, shakes and delays compare against it, and many steps set it to 0 to
	 * start their own timing.
	 */
	int Count = 0;

	/**
	 * Colour passed to Tools.drawAlphaRect by drawDan; its top byte rises by 0x22 per step.
	 */
	int loadAlphaValue = 0;

	/**
	 * Step of the drawDan fade, 0 to 8.
	 */
	int alpNumber;

	/**
	 * Asks for a drawDan fade, which clears it on its ninth call. The PreStart sequence uses it
	 * twice, and opening the party menu plays it before the menu appears.
	 */
	private boolean isDan;

	Image[] logoImg; // 游戏logo

	/**
	 * Background of the PreStart text while isOk is below 3. Later reused for the chuanSongZhen
	 * strip in GAME_CUNZILI2 and for the tanHao image in GAME_SHANDONG1.
	 */
	Image preBackGround; // 玩家选中画面背景图

	TSpx[] gameSpx;

	/**
	 * Decides what paint, run and keyPressed do. initGame assigns it last, so paint keeps drawing
	 * the load screen until the new state's resources exist.
	 */
	byte GameState = GAME_LOGO; // 游戏状态

	/**
	 * State the load screen builds once loadLength passes 240. It is also written into the save
	 * record, so after a load it still names the current scene.
	 */
	byte initState; // 初始状态

	/**
	 * Scene a fight was started from; a win or a successful flee reloads it.
	 */
	byte preState; // 前一个状态

	/**
	 * Phase of the PreStart sequence: 0 text scrolling, 1 text fully shown and waiting, 2 fade and
	 * title card, 3 lake scene with dialogue.
	 */
	private int isOk; // 游戏返回结果

	/**
	 * Vertical offset added to the about text; opening or closing the about page sets it back to
	 * 0.
	 */
	private int charIndex;

	TSpx MainMenuSpx;

	/**
	 * Title animation frame, 0 to 5 in the menu. The PreStart sequence reuses it as the lakeSpx
	 * frame.
	 */
	private int menuFrameIndex;

	/**
	 * Cursor of the title menu (0 to 5) and of the in-game system menu (0 to 4).
	 */
	private int menuIndex;

	private boolean isShowHelp, isShowAbout, isShowExit, isReMainMenu,
			isSaveOk;

	private TString helpString, aboutString, jiNengString;

	private boolean isRead, isWrite;

	/**
	 * Width of the load bar in pixels. Each load tick adds 4; the tick that makes it 4 picks the
	 * tip and picture, and passing 240 calls initGame, which sets it back to 0. Starting from 0
	 * this takes 61 ticks.
	 */
	private int loadLength; // 读取进度指针

	/**
	 * Index 0 to 8 into StringData.LoadString for the tip shown on the load screen.
	 */
	private int loadRand;

	private TString loadString;

	Image loadBack; // 读取背景

	TSpx loadSpx; // 读取精灵

	private TString preStart; // 动画开始说明文字

	/**
	 * Upward scroll of the PreStart text, 0 to 100, one pixel per frame.
	 */
	private int stringAdd;

	private TSpx lakeSpx; // 开始动画

	TMap map;

	Image mapImg; // 地图IMG

	TSpx flowSpx; // 选中角色流水线

	private TSpx dialogSpx;

	/**
	 * Frame of the dialogue box animation. It counts up to the length of dialogSpx action 0 while
	 * the box opens, and counts down to 0 when a code 100 closes it.
	 */
	private int dialogFrameIndex;

	/**
	 * One TString per line of the current dialogue set; dialogIndex picks the line on screen.
	 */
	private TString[] dialogStr;

	/**
	 * True once the dialogue box has fully opened; only then do key presses step through the
	 * lines.
	 */
	private boolean isDialog;

	/**
	 * Line of dialogStr on screen. JuQingKeypress advances it together with dialogDataIndex, and
	 * several story steps set it directly.
	 */
	private int dialogIndex;

	/**
	 * Eight portraits from HeadData. Dialogue codes pick one, and the fight display and the party
	 * menu use 0 to 2 for the three party members.
	 */
	private Image[] headImg;

	/**
	 * Scripted movement flag. CunZiLiRun and PreStartRun move characters while it holds, and
	 * keyPressed ignores keys in the scenes.
	 */
	boolean isMove;

	boolean isCunZiLiJiaoXue; // 是否为村资-流浪教学开关

	private boolean isBuy; // 是否进行购买

	private int isBuySuccess; // 是否购买成功

	TSpx daoJuSpx;

	Image fireImg;

	int fireX, fireY;

	private int lanPingFrameIndex, biHuoFrameIndex;

	/**
	 * Camera pan in progress: CunZiLiRun scrolls the map, character updates stop, and DrawJuQing
	 * draws no faces or box.
	 */
	boolean isScreenMove; // 屏幕是否可以移动

	/**
	 * isShowScreenTx runs the ScreenTeXiao wipe, under which CunZiLiRun makes scene changes.
	 * isBlackBack dims the scene, hides all characters in GAME_CUNZILI2 and GAME_RECUNZILI1, and
	 * shows the fire strip.
	 */
	private boolean isShowScreenTx, isBlackBack;

	/**
	 * When false, characters with SpxID 1 or 2 (the sprites of Jie_role and Mei_role) are left out
	 * in most scenes drawn by DrawCunZiLi.
	 */
	private boolean isShowJM;

	/**
	 * In GAME_SHENDIAN, characters with SpxID 4 are drawn only while this is true.
	 */
	private boolean isShowTS;

	/**
	 * isShowChuanSongZhen shows the chuanSongZhen strip in GAME_CUNZILI2, or the tanHao image in
	 * GAME_SHANDONG1. isZhenPing shakes the map for ten frames.
	 */
	private boolean isShowChuanSongZhen, isZhenPing;

	/**
	 * Leading edge of the ScreenTeXiao wipe. It starts at 10, gains 20 per painted frame and is
	 * reset once it passes 560, so a wipe lasts 28 frames (10, 30, ... 570).
	 */
	private int ScreenTx_Y = 10;

	private TSpx faceSpx;

	/**
	 * Frame of the current face animation in faceSpx.
	 */
	private int faceIndex;

	/**
	 * Dialogue mode: DrawCunZiLi calls DrawJuQing, character updates stop, and keys go to
	 * JuQingKeypress.
	 */
	boolean isJuQing;

	/**
	 * Copy of the code array for the current dialogue set. Codes 0 to 9 show the box with that
	 * portrait; 10 to 79 play faceSpx action code % 10 above the character picked by code / 10; 80
	 * to 99 show an answer choice; -2 shows a bubble above the player; 100 closes the dialogue.
	 */
	private int[] dialogData;

	/**
	 * Position in dialogData. It advances on each key press and after each face animation ends.
	 */
	private int dialogDataIndex;

	/**
	 * isShowDialog opens the box after a face animation; isShowFace lets later face codes play
	 * once the box has been opened.
	 */
	private boolean isShowDialog, isShowFace;

	/**
	 * Kind of NPC in the current conversation. When a GAME_CUNZILI0 dialogue ends, values 3 and 4
	 * start a fight with npcID unless npcFlag[npcID] is already set.
	 */
	int npcType = -1;

	/**
	 * Asks DrawJuQing to load dialogue set strIndex for the current scene on its next call;
	 * DrawJuQing clears it after loading.
	 */
	boolean initStrFlag;

	/**
	 * Index of the dialogue set, both in the scene's string file and in its diaLogData block. It
	 * also works as the story step that most scene logic tests; GAME_CUNZILI2 uses -1 to wait
	 * until the player reaches a trigger area.
	 */
	int strIndex;

	/**
	 * Set when dialogue set 11 or 14 ends. While it holds, talking to npc 25 shows nothing, and
	 * KEY_FIRE opens the shop instead.
	 */
	private boolean isShangRenDialog;

	private boolean isZhanShiDialog;

	/**
	 * Beaten-NPC record by ID. A won fight sets npcFlag[npcID], initGame copies each slot into the
	 * matching character's isDead, and CunZiLiRun revives type 6 NPCs.
	 */
	boolean[] npcFlag = new boolean[50]; // NPC标志

	/**
	 * Frames each revivable NPC has spent dead. Kept here so the count survives leaving and
	 * re-entering the scene.
	 */
	int[] npcReLiveCount = new int[50]; // 标志NPC重生需要的进入地图次数判断

	/**
	 * Stage per RenWu entry, as set when dialogues end: 0 at first, then 1, 2 and 3. The party
	 * menu picks its text and colour by stage, and one scene exit needs stage 3.
	 */
	private int[] RenWuFlag = new int[5]; // 任务标志

	/**
	 * Entry of RenWuFlag that dialogues and the menu test; GAME_RECUNZILI0 switches it to 1.
	 */
	private int RenWuID; // 与题旨NPC交流时存储的NPCID

	/**
	 * Plays dialogSpx action 3 once; renWuGengXinFrameIndex walks through its frames, and
	 * DrawCunZiLi clears the flag at the end.
	 */
	private boolean isRenWuGengXin; // 任务更新标志

	private int renWuGengXinFrameIndex;

	/**
	 * Set once npc 24's set 13 has run; it stops the forced walk near that NPC in GAME_CUNZILI0.
	 */
	boolean cunZiJiaoXueOk; // 村资教学棒是否使用成功

	/**
	 * Answer cursor, rows 0 to 2, in choice dialogues. After the dialogue closes, the chosen row
	 * decides the next set in GAME_SHANDONG2 and GAME_SHENDIAN.
	 */
	private int jianTouYindex; // 箭头起始下标

	/**
	 * True while the current code is a choice (80 to 99); up and down then move jianTouYindex.
	 */
	private boolean isSelectAnswer;

	/**
	 * Current question in GAME_SHENDIAN. When set 4 ends, it decides whether set 1 or set 5 is
	 * asked again.
	 */
	private int QuestionIndex;

	private TSpx gameMenu;

	/**
	 * isShowMenu opens the party menu (left soft key) and isShowSystemMenu the system menu (right
	 * soft key); while either is open, keyPressed sends keys to its handler.
	 */
	private boolean isShowMenu, isShowSystemMenu;

	/**
	 * Page of the party menu: 0 to 1 in the selection view, 0 to 2 in the detail view.
	 */
	private int GameMenuIndex; // 菜单标识

	/**
	 * Party member 0 to 2 shown in the menu, and the roleShuXing row that the daoJu and jiNeng
	 * pages change.
	 */
	private int GameMenuRoleIndex; // 选中角色

	/**
	 * Selection view, which lists all three members, as against the detail pages for
	 * GameMenuRoleIndex.
	 */
	private boolean isSelectRole;

	/**
	 * Refreshed on every run tick by getCurrentTime and drawn in the party menu.
	 */
	private String CurrentTime; // 当前时刻

	/**
	 * Cursor for three grids: the daoJu page (redXIndex 0 or 1, rows 0 to 2), the jiNeng page
	 * (redYIndex 0 to 5), and the shop (row 0 has columns 0 to 3, row 1 has columns 0 to 2).
	 */
	private int redXIndex, redYIndex; // 红叉字符串偏移

	// 以下为游戏中使用的数据

	int roleX = RoleData.ManYouData[0][1][0][2] * 16; // 角色X位置

	int roleY = RoleData.ManYouData[0][1][0][3] * 16; // 角色Y位置

	/**
	 * Facing used with roleX and roleY; fights store it after turning a walking action 4 to 7 into
	 * the matching 0 to 3.
	 */
	int roleAction = RoleData.ManYouData[0][1][0][5]; // 角色行走方向

	/**
	 * Scroll that initGame hands to map.setX and map.setY. Scenes start with 0 or with negative
	 * values such as -296.
	 */
	int mapX, mapY; // 场景滚动坐标

	/**
	 * NPC the player last engaged. It picks the enemy list RoleData.ZhanDouData[npcID] and the
	 * npcFlag slot set after a win; GAME_RECUNZILI0 reuses it as a scrV index.
	 */
	int npcID;

	/**
	 * While set, keys in a fight go to JuQingKeypress, DrawFight draws the dialogue on top, and
	 * line numbers open parts of the fight menu.
	 */
	private boolean isFightJiaoXue;

	/**
	 * Request, raised when a dialogue ends, to start a fight; CunZiLiRun saves the scene and loads
	 * GAME_FIGHT.
	 */
	boolean isFight;

	/**
	 * Fight phase: 0 mode panel, 1 command menu, -1 round running. GAME_CUNZILI2 reuses it to hold
	 * the scrV index of the SpxID 4 character.
	 */
	private int fightState;

	/**
	 * In the command menu it counts the panel's opening frames up to 8: frames 0 to 6 animate, and
	 * 7 and 8 show the full menu. While a round runs it flips between 0 and 1 for a blinking
	 * marker.
	 */
	private int fightButtonIndex; // 战斗菜单标识

	private TSpx fightUISpx;

	private TSpx MoFaZhenSpx;

	private TSpx TeXiaoSpx;

	/**
	 * fightModeIndex is the mode 0 to 3 picked on the first panel. fightActionIndex is the command
	 * 0 to 4 under the cursor: 0 attack, 1 swap position, 2 daoJu, 3 flee, 4 defend, as FightRun
	 * and FightKeypress handle them.
	 */
	private int fightModeIndex, fightActionIndex; // 角色攻击的动作

	/**
	 * Open submenu, given as a dialogSpx action: 5 position list, 6 daoJu type, 7 target, 8 count.
	 * FightKeypress stores each choice in roleActionList column fightSonMenuAciton - 5; the index
	 * is the highlighted entry.
	 */
	private int fightSonMenuAciton, fightSonMenuAcitonIndex;

	private boolean isShowPosion;

	private boolean isShowDaoJu;

	/**
	 * Party member 0 to 2 whose command is being chosen; going past 2 starts the round.
	 */
	private int roleIndex; // 选中角色

	/**
	 * True while FightRun executes a round; cleared on a win, a loss, or a return to the menu.
	 */
	private boolean isFightBegin;

	private boolean isWin;

	private boolean isAddFlag;

	private boolean isLose;

	// 本次战斗的具体数据

	private int[][] roleActionList; // 动作优先顺序表

	/**
	 * The acting character's wind-up is over and its hit is being resolved.
	 */
	private boolean isAttack;

	/**
	 * The chosen special attack hits every enemy instead of only the first living one.
	 */
	private boolean isAllAttack;

	/**
	 * chaV index of this turn's actor, from roleMostFast, or -1 when every living actor has acted.
	 */
	private int spxIDmostFast;

	/**
	 * setActionFlag guards the once-per-turn choice of action; setActionFlag1 guards the
	 * once-per-hit damage roll.
	 */
	private boolean setActionFlag, setActionFlag1;

	private boolean isShowTeXiao;

	/**
	 * Effect drawn with TeXiaoSpx: [0] x, [1] y, [2] action, [3] frame. Cleared to zeros after
	 * each effect.
	 */
	private int[] TeXiaoData; // 技能效果表相关角色标识

	/**
	 * Second effect layer with the same layout, drawn while isJuChiTeXiao holds.
	 */
	private int[] TeXiaoData1;

	// 战斗中的技能内容判断

	private boolean isReSetActionList; // 是否重新定义输出顺序

	/**
	 * Rounds completed in this fight. Shown on screen as fightCount + 1, added to column 22 after
	 * a win, and used to decide which rounds spend daoJu.
	 */
	private int fightCount;

	/**
	 * Action the actor switches to after its special effect, and the effect action drawn on the
	 * target; -1 between turns.
	 */
	private int roleAttackAction = -1, roleAttackTeXiaoAction = -1; // 角色攻击动作与技能攻击动作

	/**
	 * Draw TeXiaoData1 as a second effect layer for the current all-enemy attack.
	 */
	private boolean isJuChiTeXiao; // 是否驱除同配技能

	private boolean isShowHertNum;

	private int hertNumFrameIndex;

	private TSpx hertNumSpx;

	/**
	 * Number shown over each chaV index: positive is damage, -1 a failed hit (shanBi roll), -2 a
	 * failed flee, 0 draws nothing.
	 */
	private int[] hertList;

	/**
	 * Added to every party hit and subtracted from every enemy hit. Member 1's buff raises it, and
	 * a win or a loss sets it back to 0.
	 */
	private int JieBuff;

	Image numImg;

	Image bloodBack;

	/**
	 * Which party members levelled up, for the victory panel.
	 */
	private boolean[] isRoleLevUp;

	/**
	 * Outcome of this round's flee roll.
	 */
	private boolean isTaoPao;

	/**
	 * Fight x of each party member: 85, 55 and 25 at the start of a new game. Kept after a win, so
	 * position swaps carry over to later fights.
	 */
	int[] rolePosition = new int[3];

	/**
	 * The player, element 0 of chaV in a scene. Its x and y are screen positions: CunZiLiRun
	 * subtracts the map offset to get map coordinates, while the other characters have the offset
	 * added.
	 */
	Charactor Man_role;

	/**
	 * Found in initGame as the character with SpxID 1 (or 2 for Mei_role) and type 1 or 2;
	 * initFree nulls both, and they are set again only when a scene has such a character.
	 */
	Charactor Jie_role;

	Charactor Mei_role;

	//![资源初始化]

	public MainCanvas(MainMIDlet mm) {
		// Builds only what the title needs: logos, menu sprites, portraits, particles and the text
		// pages. It copies the base stats and starts the game thread last, after every field that
		// thread reads exists. GameState begins at GAME_LOGO.
		this.setFullScreenMode(true);
		this.mm = mm;
		rand = new Random();

		MainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		logoImg = new Image[2];
		logoImg[0] = Tools.initImage("/png/spLogo.png"); // 初始化游戏coverlogo
		logoImg[1] = Tools.initImage("/png/cpLogo.png"); // 初始化厂商logo

		DianZhuiImg = Tools.initImage("/png/qiu.png");
		dianZhui = new DianZhui[10];
		// Even particles start below the screen and odd ones right of it, at (240 - i*i, 320 + 5i)
		// and (240 + 5i, 320 - i*i); for i = 3 that is (255, 311). drawDianZhui_GuangQiu then
		// moves them up and left.
		for (int i = 0; i < 10; i++) {
			if (i % 2 == 0) {
				dianZhui[i] = new DianZhui(DianZhuiImg, 13, 15, 240 - i * i,
						320 + i * 5);
			} else {
				dianZhui[i] = new DianZhui(DianZhuiImg, 13, 15, 240 + i * 5,
						320 - i * i);
			}
			// Cells are 13 pixels wide, so type cycles through the cells the strip holds.
			dianZhui[i].type = i % (DianZhuiImg.getWidth() / 13);
		}

		TData data = new TData();

		data.init("/Data/MainMenuData"); // GameMenu资源文件
		MainMenuSpx = new TSpx(data, 0);

		data.init("/Data/HeadData"); // 读取人物头像图片
		headImg = new Image[8];
		for (int i = 0; i < headImg.length; i++) {
			headImg[i] = data.getImage(i);
		}

		// Working copy of the base stats, taken element by element, so level-ups and saves change
		// this table and not RoleData. initGame repeats the copy for a new game.
		roleShuXing = new int[RoleData.roleShuXingData.length][RoleData.roleShuXingData[0].length];
		for (int i = 0; i < RoleData.roleShuXingData.length; i++) { // 角色属性初始化
			for (int i1 = 0; i1 < RoleData.roleShuXingData[0].length; i1++) {
				roleShuXing[i][i1] = RoleData.roleShuXingData[i][i1];
			}
		}

		// Fight x positions 85, 55 and 25 for members 0, 1 and 2.
		for (int i = 0; i < 3; i++) {
			rolePosition[i] = 85 - i * 30;
		}

		helpString = new TString(MainFont); // 标题界面String初始化
		helpString.init(StringData.help, 200, 0);

		aboutString = new TString(MainFont);
		aboutString.init(StringData.about, 200, 0);

		rms = new TRms("MTQZ");
		music = new TSound();

		music.init("/music/MainMenu.mid", -1);
		// The thread runs run(), which owns all state updates and the repaint timing.
		new Thread(this).start();
	}

	//![游戏资源初始化]

	private void initFree() // 游戏画面关闭清空变量
	{
		// Drops every per-state resource and flag so the state being built starts clean. Progress
		// fields are left alone: roleShuXing, npcFlag, npcReLiveCount, RenWuFlag, RenWuID,
		// Mission, ScreenID, strIndex, npcID, preState, the spawn fields and isFightJiaoXue all
		// carry across loads.
		chaV = null;
		scrV = null;
		Count = 0;
		alpNumber = 0;
		gameSpx = null;
		music = null;
		loadRand = 0;
		loadString = null;
		rand = null;
		loadSpx = null;
		loadBack = null;

		dianZhui = null;
		DianZhuiImg = null;

		MoFaFuHaoImg = null;
		FuHaoFlag = false;
		FuHaoIndex = 0;

		MainMenuSpx = null;
		menuFrameIndex = 0; // 菜单帧索引
		menuIndex = 0; // Menu操作标识
		isShowHelp = false; // 帮助系统开关
		isShowAbout = false; // 关于信息开关
		isShowExit = false; // 退出系统开关
		helpString = null; // 帮助系统 游戏内容String
		aboutString = null; // 帮助系统 游戏信息String
		isRead = false; // 读取游戏数据标志
		isWrite = false; // 存储游戏数据标志
		preStart = null;
		jiNengString = null;
		stringAdd = 0;
		lakeSpx = null;

		map = null;
		mapImg = null;
		dialogSpx = null;
		dialogFrameIndex = 0;
		dialogStr = null;
		isDialog = false;
		dialogIndex = 0;
		isMove = false;
		Man_role = null;
		Jie_role = null;
		Mei_role = null;

		isOk = 0;

		isScreenMove = false;
		isShowScreenTx = false;
		isBlackBack = false;
		isShowChuanSongZhen = false;
		ScreenTx_Y = 10;

		daoJuSpx = null;

		fireImg = null;
		fireX = 0;
		fireY = 0;

		jianTouYindex = 0;

		biHuoFrameIndex = 0;
		lanPingFrameIndex = 0;

		isSelectAnswer = false;

		gameMenu = null;
		isShowMenu = false;
		isShowSystemMenu = false;
		GameMenuIndex = 0;
		GameMenuRoleIndex = 0;
		isSelectRole = false;
		CurrentTime = null;
		redYIndex = 0;
		redXIndex = 0;

		faceSpx = null;
		faceIndex = 0;
		isJuQing = false;

		dialogData = null;
		dialogDataIndex = 0;
		isShowDialog = false;
		isShowFace = false;

		initStrFlag = false;

		isShowJM = false;
		isShowTS = false;

		isFight = false;
		fightState = 0;
		fightButtonIndex = 0;
		fightUISpx = null;
		MoFaZhenSpx = null;
		TeXiaoSpx = null;
		fightModeIndex = 0;
		fightActionIndex = 0;
		fightSonMenuAciton = 0;
		fightSonMenuAcitonIndex = 0;
		isShowPosion = false;
		isShowDaoJu = false;
		roleIndex = 0;
		isFightBegin = false;
		isWin = false;
		isAddFlag = false;
		isLose = false;
		roleActionList = null;
		isAttack = false;
		isAllAttack = false;

		spxIDmostFast = 0;

		setActionFlag = false;
		setActionFlag1 = false;
		isShowTeXiao = false;
		TeXiaoData = null;
		TeXiaoData1 = null;
		isReSetActionList = false;
		fightCount = 0;
		roleAttackAction = -1;
		roleAttackTeXiaoAction = -1;
		isJuChiTeXiao = false;
		isShowHertNum = false;
		hertNumFrameIndex = 0;
		hertNumSpx = null;
		hertList = null;
		JieBuff = 0;
		numImg = null;
		bloodBack = null;

		isRoleLevUp = null;

		isTaoPao = false;
		isReMainMenu = false;
		isSaveOk = false;
	}

	/**
	 * Builds the state that the load screen leads to: 1 the title, 3 a new game's intro, 4 a
	 * fight, 5-16 the map scenes. The caller has set Mission, ScreenID and, for a scene, roleX,
	 * roleY, roleAction, mapX and mapY. GameState is set last.
	 */
	private void initGame(int initState) {
		// A scene opens with its story only when entered from another scene, not from a fight or
		// from the title (a load).
		boolean isFirstIn = MainMenuSpx == null && fightUISpx == null;
		// Comes after isFirstIn is taken, because it nulls MainMenuSpx and fightUISpx, the two
		// fields isFirstIn reads.
		initFree();
		// The next visit to GAME_LOAD must start its bar, and its one-time pick at width 4, from
		// 0.
		loadLength = 0;
		// initFree nulled rand, and the DianZhui particles draw from the outer rand.
		rand = new Random();
		music = new TSound();
		TData data = new TData();
		if (initState == GAME_MAINMENU) {
			data.init("/Data/MainMenuData");
			MainMenuSpx = new TSpx(data, 0);
			helpString = new TString(MainFont);
			helpString.init(StringData.help, 200, 0);
			aboutString = new TString(MainFont);
			aboutString.init(StringData.about, 200, 0);
			initDianZhui("/png/qiu.png", 13, 15, 10);
			music.init("/music/MainMenu.mid", -1);
		} else if (initState == GAME_PRESTART) {
			// 新游戏：属性、NPC与任务标志复位
			for (int i = 0; i < RoleData.roleShuXingData.length; i++) {
				for (int i1 = 0; i1 < RoleData.roleShuXingData[0].length; i1++) {
					roleShuXing[i][i1] = RoleData.roleShuXingData[i][i1];
				}
				// rolePosition has three slots, so this relies on roleShuXingData having three
				// rows.
				rolePosition[i] = 85 - i * 30;
			}
			// New game: beaten NPCs, revival counts and RenWuFlag stages all go back to zero. The
			// spawn is taken from ManYouData[0][1], the block GAME_CUNZILI0 uses once
			// DrawGamePreStart sets ScreenID to 1.
			npcFlag = new boolean[50];
			npcReLiveCount = new int[50];
			RenWuFlag = new int[5];
			RenWuID = 0;
			strIndex = 0;
			npcID = 0;
			npcType = -1;
			isShangRenDialog = false;
			isZhanShiDialog = false;
			cunZiJiaoXueOk = false;
			isFightJiaoXue = false;
			Mission = 0;
			ScreenID = 0;
			roleX = RoleData.ManYouData[0][1][0][2] * 16;
			roleY = RoleData.ManYouData[0][1][0][3] * 16;
			roleAction = RoleData.ManYouData[0][1][0][5];
			mapX = 0;
			mapY = 0;

			preBackGround = Tools.initImage("/png/preBack.png");
			preStart = new TString(MainFont);
			preStart.init(StringData.preStart, 200, 0);
			preStart.mainColor = 0xffffff;
			preStart.runColor = 0xffffff;
			initDianZhui("/png/qiu.png", 13, 15, 10);
			data.init("/Data/PreStartData");
			lakeSpx = new TSpx(data, 0);
			flowSpx = new TSpx(data, 7);
			initMap(GAME_PRESTART);
			// PreStartRun scrolls the map up to 0 before the first dialogue opens.
			map.setY(160);
			// Three walking sprites for the PreStart sequence. chaV keeps its actors in
			// ManYouData[0][0] order, and PreStartRun and DrawGamePreStart move elements 0 to 2 by
			// index.
			initGameSpx("/Data/ManYouSpx", 3);
			chaV = new Vector();
			for (int i = 0; i < RoleData.ManYouData[0][0].length; i++) {
				chaV.addElement(new Charactor(RoleData.ManYouData[0][0][i], this));
			}
			data.init("/Data/DialogData");
			dialogSpx = new TSpx(data, 0);
			data.init("/StringData/PreStart_String");
			String[] strData = data.getStringArray(0);
			dialogStr = new TString[strData.length];
			for (int k = 0; k < dialogStr.length; k++) {
				dialogStr[k] = new TString(MainFont);
				dialogStr[k].init(strData[k], 220, 0);
			}
			music.init("/music/ManYou.mid", -1);
		} else if (initState == GAME_FIGHT) {
			// 战斗：队伍在0-2号位，敌人在3-5号位
			initGameSpx("/Data/FightData", 6);
			// Four more sprites follow the six actor sprites in FightData, at offsets 42, 49, 56
			// and 63, the same stride of 7 that initGameSpx uses.
			data.init("/Data/FightData");
			MoFaZhenSpx = new TSpx(data, 42);
			fightUISpx = new TSpx(data, 49);
			TeXiaoSpx = new TSpx(data, 56);
			hertNumSpx = new TSpx(data, 63);
			data.init("/Data/DialogData");
			dialogSpx = new TSpx(data, 0);
			chaV = new Vector();
			for (int i = 0; i < 3; i++) {
				// roleMostFast returns a party member's SpxID and FightRun uses it as the chaV
				// index, so these rows must give member i the SpxID i; initRoleShuXing reads the
				// same number as the roleShuXing row.
				Charactor cha = new Charactor(new int[] { i, 0, 0, 13, 0, 0, 0, i }, this);
				cha.x = rolePosition[i];
				initRoleShuXing(cha);
				chaV.addElement(cha);
			}
			// Enemies come from RoleData.ZhanDouData[npcID], so npcID must name the opponent
			// before the fight loads. The win test in FightRun handles one to three enemies.
			for (int i = 0; i < RoleData.ZhanDouData[npcID].length; i++) {
				chaV.addElement(new Charactor(RoleData.ZhanDouData[npcID][i], this));
			}
			mapImg = Tools.initImage("/png/fightBack.png");
			MoFaFuHaoImg = new Image[] { Tools.initImage("/png/moFaFuHao0.png") };
			numImg = Tools.initImage("/png/num.png");
			bloodBack = Tools.initImage("/png/bloodBack.png");
			// roleActionList gets one four-column row per party member; hertList has one slot for
			// each of up to six actors.
			roleActionList = new int[3][4];
			hertList = new int[6];
			TeXiaoData = new int[4];
			TeXiaoData1 = new int[4];
			isRoleLevUp = new boolean[3];
			if (isFightJiaoXue) {
				// DrawFight runs the tutorial dialogue of CunZiLi0_String over the fight.
				strIndex = 12;
				initStrFlag = true;
			}
			music.init("/music/Fight.mid", -1);
		} else {
			// 地图场景 5-16
			initMap(initState);
			// The scene restores the scroll stored by the code that asked for the load.
			map.setX(mapX);
			map.setY(mapY);
			initGameSpx("/Data/ManYouSpx", 8);
			chaV = new Vector();
			scrV = new Vector();
			// Row 0 of the scene's ManYouData block is the player. Every other character takes
			// isDead and its revival count from the NPC tables, by its ID.
			int[][] rows = RoleData.ManYouData[Mission][ScreenID];
			for (int i = 0; i < rows.length; i++) {
				Charactor cha = new Charactor(rows[i], this);
				if (i > 0) {
					cha.isDead = npcFlag[cha.ID];
					cha.reLiveCount = npcReLiveCount[cha.ID];
					// If several rows match, the last one wins.
					if (cha.SpxID == 1 && (cha.type == 1 || cha.type == 2)) {
						Jie_role = cha;
					} else if (cha.SpxID == 2 && (cha.type == 1 || cha.type == 2)) {
						Mei_role = cha;
					}
				}
				chaV.addElement(cha);
			}
			// The player takes the stored spawn and facing, plus this scene's collision grid.
			Man_role = (Charactor) chaV.elementAt(0);
			Man_role.x = roleX;
			Man_role.y = roleY;
			Man_role.setAction(roleAction);
			Man_role.setCollied(colliedMap);
			// Put straight into scrV. setScreenCharactor scans chaV only from index 1, so the
			// player is never added a second time.
			scrV.addElement(Man_role);
			data.init("/Data/GameMenuData");
			gameMenu = new TSpx(data, 0);
			daoJuSpx = new TSpx(data, 7);
			faceSpx = new TSpx(data, 14);
			data.init("/Data/DialogData");
			dialogSpx = new TSpx(data, 0);
			preStart = new TString(MainFont);
			jiNengString = new TString(MainFont);
			helpString = new TString(MainFont);
			helpString.init(StringData.help, 200, 0);
			// LuoYe particles fall in every CunZiLi-type scene.
			if (initState == GAME_CUNZILI0 || initState == GAME_CUNZILI1 || initState == GAME_CUNZILI2
					|| initState == GAME_RECUNZILI1 || initState == GAME_RECUNZILI0 || initState == GAME_CUNZILI3
					|| initState == GAME_CUNZILI4 || initState == GAME_CUNZILI5) {
				initDianZhui("/png/yezi.png", 11, 13, 5);
			}
			if (initState == GAME_SHENDIAN) {
				MoFaFuHaoImg = new Image[4];
				for (int i = 0; i < 4; i++) {
					MoFaFuHaoImg[i] = Tools.initImage("/png/moFaFuHao" + i + ".png");
				}
				isShowJM = true;
			}
			if (initState == GAME_CUNZILI2 || initState == GAME_RECUNZILI1) {
				fireImg = Tools.initImage("/png/fire.png");
				fireX = 108;
				fireY = 140;
				// The dimmed fire view plays only when the scene is entered from another scene.
				isBlackBack = isFirstIn;
			}
			// Story openings: GAME_CUNZILI1 starts with a camera pan, most other scenes open their
			// first dialogue set at once, and four scenes open with none.
			if (isFirstIn) {
				if (initState == GAME_CUNZILI1) {
					// 开场平移：人物随地图移动，平移结束时回到roleY
					isScreenMove = true;
					isShowJM = true;
					Man_role.y = roleY + map.getMapH() - 320;
				} else if (initState != GAME_SHANDONG2 && initState != GAME_CUNZILI3 && initState != GAME_CUNZILI4
						&& initState != GAME_SHENYUAN) {
					isJuQing = true;
					initStrFlag = true;
					if (initState == GAME_SHANDONG1 || initState == GAME_RECUNZILI0) {
						isShowJM = true;
					}
				}
			}
			music.init("/music/ManYou.mid", -1);
		}
		// New music plays only when music is enabled.
		if (isMusic) {
			music.play();
		}
		// Until this line paint keeps drawing the load screen, so no draw method meets a
		// half-built state.
		GameState = (byte) initState;
	}

	/**
	 * Replaced by every initMap call and handed to the player through setCollied.
	 */
	private short[][] colliedMap; // 当前场景的碰撞数据，0为不可通过

	/**
	 * Loads the tile layer and the collision grid of a state (3 the intro, 5-16 the scenes) from
	 * MapData, where state n keeps entries 2(n-3) and 2(n-3)+1.
	 */
	private void initMap(int state) {
		TData data = new TData();
		data.init("/Data/MapData");
		// For state 5 this reads entries 4 and 5. The TMap uses 16 by 16 tiles and a 240 by 320
		// view.
		short[][] tiles = data.get2DShortArray((state - 3) * 2);
		colliedMap = data.get2DShortArray((state - 3) * 2 + 1);
		map = new TMap(Tools.initImage("/png/mapTile.png"), tiles, 16, 16, 240, 320);
	}

	/**
	 * Loads count sprites from one data file into gameSpx, each starting 7 entries after the one
	 * before.
	 */
	private void initGameSpx(String name, int count) {
		TData data = new TData();
		data.init(name);
		gameSpx = new TSpx[count];
		for (int i = 0; i < count; i++) {
			gameSpx[i] = new TSpx(data, i * 7);
		}
	}

	// 点坠：count个，宽cellW的图片条
	private void initDianZhui(String img, int cellW, int cellH, int count) {
		DianZhuiImg = Tools.initImage(img);
		dianZhui = new DianZhui[count];
		for (int i = 0; i < count; i++) {
			// Five LuoYe particles start above the screen in a staggered column, (30, 0), (40,
			// -50) up to (70, -200), so they enter one after another.
			if (count == 5) {
				dianZhui[i] = new DianZhui(DianZhuiImg, cellW, cellH, 30 + i * 10, 0 + (-i) * 50);
			} else if (i % 2 == 0) {
				dianZhui[i] = new DianZhui(DianZhuiImg, cellW, cellH, 240 - i * i, 320 + i * 5);
			} else {
				dianZhui[i] = new DianZhui(DianZhuiImg, cellW, cellH, 240 + i * 5, 320 - i * i);
			}
			// Starting cell, cycling through the cells of width cellW in the strip.
			dianZhui[i].type = i % (DianZhuiImg.getWidth() / cellW);
		}
	}

	/**
	 * Thirty-six columns per party member, the block the save record stores. 0 to 3 are current
	 * hp, mp, exp and level; 4 to 6 base values; 7 to 13 values derived by initRoleShuXing; 14 to
	 * 19 jiNeng levels; 20 a point pool; 21 and 22 wuQiLev and its experience; 32 to 35 the
	 * maxima. Row 1 also holds the shared daoJu counts (24 to 30) and the money (31).
	 */
	private int roleShuXing[][];

	/**
	 * Rebuilds the on-screen set each frame. A character counts as visible when a horizontal edge
	 * is within 0 to 240 and its top or feet are within 0 to 320. Width is twice the magnitude of
	 * frameSprites[0][2], height that of frameSprites[0][3]; a character 20 wide at screen x 250
	 * has its left edge, 240, still inside. Dead characters are skipped, type 0 characters stay,
	 * and the set is then sorted by y.
	 */
	public void setScreenCharactor() {
		int a = 0, b = 0, w, h, xx, yy;
		// 进入屏幕范围的角色移入 scrV
		for (int i = chaV.size() - 1; i >= 1; i--) {
			// Walks backwards, so removing element i leaves the indices still to visit valid.
			// Index 0 is skipped because the player is already in scrV.
			Charactor cha = (Charactor) chaV.elementAt(i);
			w = Math.abs(cha.frameSprites[0][2]) * 2;
			h = Math.abs(cha.frameSprites[0][3]);
			xx = cha.x + map.getX();
			yy = cha.y + map.getY();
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
			// A character leaves only when both edges are past the same side, so one straddling
			// the border stays.
			if (((xx - w / 2 < 0 && xx + w / 2 < 0) || (xx - w / 2 > 240 && xx + w / 2 > 240)
					|| (yy - h < 0 && yy < 0) || (yy - h > 320 && yy > 320))
					&& cha.type != 0) {
				scrV.removeElementAt(i);
				chaV.addElement(cha);
			}
		}
		// Exchange sort into ascending map y: after each i, slot i holds the smallest remaining.
		// Type 0 characters hold screen coordinates, so their y is turned into map y by
		// subtracting the map offset before the comparison.
		for (int i = scrV.size() - 1; i >= 0; i--) {
			for (int j = scrV.size() - 1; j >= i + 1; j--) {
				Charactor cha = (Charactor) scrV.elementAt(i);
				Charactor cha1 = (Charactor) scrV.elementAt(j);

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
		// First logo for Count 0 to 19, second for 20 to 39; run moves to the menu at Count 40.
		if (Count < 20) {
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
		// The entry strip depends on the music setting: action 2 when music is off, action 1 when
		// it is on, both at frame menuIndex.
		if (!isMusic) {
			MainMenuSpx.paint(120, 160, 2, menuIndex, 0, g);
		} else {
			MainMenuSpx.paint(120, 160, 1, menuIndex, 0, g);
		}
		// Help, about and exit pages cover the menu. Anchors 40 and 36 put the labels in the
		// bottom-right and bottom-left corners, matching the right and left soft keys in
		// MainMenuKeypress.
		if (isShowHelp) {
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
			// Particles are drawn after every page, so they float over those too.
			dianZhui[i].drawDianZhui_GuangQiu(g);
		}
	}

	private void DrawLoad(Graphics g) {
		g.setColor(0x0);
		g.fillRect(0, 0, 240, 320);
		// A ten-row bar at y 280 to 289. Row pairs get lighter from the edges inward, and each row
		// reaches loadLength + i (the middle pair loadLength + 3).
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
			// The animation moves on because each paint increments loadSpx.frameCount.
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
		// Phases by isOk and Count. Text and particles show in phases 0 and 1, and in phase 2
		// until Count 100. Count 90 starts the fade, Count 111 to 129 shows the title card, Count
		// 121 swaps the particles and enters phase 3, and from Count 131 the lake scene plays.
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
		// The fade takes nine drawDan calls, at Count 91 to 99; after that isDan is false and the
		// title card can show.
		if (Count == 90 && isOk == 2) {
			isDan = true;
		} else if (Count > 90 && Count < 110 && isDan && isOk == 2) {
			drawDan(g);
		} else if (Count > 110 && Count < 130 && !isDan && isOk == 2) {
			g.setColor(0xff0000);
			g.setClip(0, 0, 240, 320);
			g.drawString("——希娜——", 120, 160, 17);
		}

		// Runs once: frees the text art and rebuilds five particles as LuoYe particles for the
		// lake scene.
		if (Count == 121 && isOk == 2) {
			DianZhuiImg = Tools.initImage("/png/yezi.png");

			for (int i = 0; i < 5; i++) {
				dianZhui[i] = new DianZhui(DianZhuiImg, 11, 13, 30 + i * 10, 0 + (-i) * 50);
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

			// LuoYe particles fall only after PreStartRun has scrolled the map to 0.
			if (map.getY() == 0) {
				for (int i = 0; i < 5; i++) {
					dianZhui[i].drawDianZhui_LuoYe(g);
				}
			}
			if (isDialog) {
				// Opening: frames 0 up to the length of dialogSpx action 0.
				if (dialogFrameIndex < dialogSpx.actionSequence[0].length) {
					dialogSpx.paint(120, 160, 0, dialogFrameIndex, 0, g);
					dialogFrameIndex++;
				} else {
					if (dialogIndex == 9 || dialogIndex == 16) {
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
						// Portrait by line number; every portrait is placed using the height of
						// headImg[0].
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

			// Set by PreStartRun when the last walk ends. Once the fade finishes, this loads
			// GAME_CUNZILI0 with its first dialogue already requested.
			if (isDan) {
				drawDan(g);
				if (!isDan) {
					// Mission is still 0 from the new-game reset, so the spawn picked then,
					// ManYouData[0][1], is the one used.
					ScreenID = 1;
					initState = GAME_CUNZILI0;
					isJuQing = true;//剧情开始
					initStrFlag = true;//显示对话
					GameState = GAME_LOAD;
					music.close();
				}
			}
		}
	}

	private void drawDan(Graphics g) {
		g.setClip(0, 0, 240, 320);
		// Each call draws one step and moves on: alpha 0, 0x22 and so on up to 0xee, then a ninth
		// call at 0xee that ends the fade and rewinds alpNumber, so the screen darkens over nine
		// frames.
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
		if (alpNumber < 8) {
			alpNumber++;
		}
		// The rectangle covers the whole 240 by 320 screen.
		Tools.drawAlphaRect(g, 0, 0, 240, 320, loadAlphaValue);

	}

	//初始化角色属性
	private void initRoleShuXing(Charactor cha) {
		// Copies row SpxID into the character and recomputes the derived columns, writing them
		// back so the party menu shows the same numbers.
		cha.hp = roleShuXing[cha.SpxID][0];
		cha.mp = roleShuXing[cha.SpxID][1];
		cha.exp = roleShuXing[cha.SpxID][2];
		cha.level = roleShuXing[cha.SpxID][3];
		cha.liLiang = roleShuXing[cha.SpxID][4];
		cha.minJie = roleShuXing[cha.SpxID][5];
		cha.zhiLi = roleShuXing[cha.SpxID][6];
		// Physical attack = 100 x column 21 + 7 x column 4 + 3 x column 5. With 1, 10 and 8 that
		// is 100 + 70 + 24 = 194.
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
		// Base damage: members 0 and 2 use P_attack + 500, member 1 M_attack + 1000. FightRun
		// scales it for each kind of attack.
		if (cha.SpxID == 0 || cha.SpxID == 2)
			cha.baseHurtValue = cha.P_attack + 500;
		else
			cha.baseHurtValue = cha.M_attack + 1000;

		// jiNeng levels and the first six daoJu counts come from columns 14 to 19 and 24 to 29;
		// the seventh daoJu count is column 30.
		for (int i = 0; i < 6; i++) {
			cha.jiNeng[i] = roleShuXing[cha.SpxID][14 + i];
			cha.daoJu[i] = roleShuXing[cha.SpxID][24 + i];
		}
		// shanBi and baoJi are a flat 5 for members 0 and 1; member 2 gains 3 per level of columns
		// 18 and 19, so level 2 gives 11.
		if (cha.SpxID == 0 || cha.SpxID == 1) {
			roleShuXing[cha.SpxID][11] = 5;
		} else {
			roleShuXing[cha.SpxID][11] = 5 + 3 * roleShuXing[cha.SpxID][18];
		}
		cha.shanBi = roleShuXing[cha.SpxID][11];
		if (cha.SpxID == 0 || cha.SpxID == 1) {
			roleShuXing[cha.SpxID][12] = 5;
		} else {
			roleShuXing[cha.SpxID][12] = 5 + 3 * roleShuXing[cha.SpxID][19];

		}
		cha.baoJi = roleShuXing[cha.SpxID][12];
		// speed = 6 x column 21 + 4 x column 5; roleMostFast orders turns by it.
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

    /**
     * Plays the current dialogue one frame per call. It sets NPC-specific starting points, loads
     * the set when initStrFlag asks, plays face animations, opens the box, and draws the line,
     * portrait, choice arrow or shop. At code 100 it closes the box and applies that set's result
     * for the scene. DrawCunZiLi calls it, and DrawFight does during the isFightJiaoXue fight.
     */
    private void DrawJuQing(Graphics g) {

        //画出角色对话的人物形象

        if (GameState == GAME_CUNZILI0 || GameState == GAME_FIGHT) {
            // Once isShangRenDialog is set, talking to npc 25 resets all dialogue state and
            // returns; the shop is then opened by KEY_FIRE in CunZiLiKeypress.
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
            // Before the box opens, the RenWuFlag stage can move the starting line of the current
            // set.
            switch (npcID) {
                case 20://仙玉
                    if (!isDialog) {
                        if (RenWuFlag[RenWuID] == 0 || RenWuFlag[RenWuID] == 2 || RenWuFlag[RenWuID] == 3) {
                            dialogIndex = 8;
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
        } else if (GameState == GAME_CUNZILI2) {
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
            if (strIndex == 4 && dialogIndex == 3 && !isShowChuanSongZhen) {
                isShowChuanSongZhen = true;
                fireX = 140;
                fireY = 205;
                Count = 0;
            }
        } else if (GameState == GAME_SHANDONG1 && strIndex == 0 && dialogIndex == 8) {
            // Count is reset only on the first frame, so the shake in CunZiLiRun always runs until
            // Count reaches 10.
            if (!isZhenPing) {
                Count = 0;
            }
            isZhenPing = true;
            isShowChuanSongZhen = true;
        }
        //查找strIndex的对话,并显示出来
        if (initStrFlag) {
            // Each scene has its own string file; strIndex picks the string array there and the
            // matching code array in diaLogData.
            TData data = new TData();
            if (GameState == GAME_CUNZILI0 || GameState == GAME_FIGHT) {
                data.init("/StringData/CunZiLi0_String");
            } else if (GameState == GAME_CUNZILI1) {
                data.init("/StringData/CunZiLi1_String");
            } else if (GameState == GAME_CUNZILI2) {
                data.init("/StringData/CunZiLi2_String");
                if (strIndex == 4) {
                    preBackGround = Tools.initImage("/png/chuanSongZhen.png");
                }
            } else if (GameState == GAME_SHANDONG1) {
                data.init("/StringData/ShanDong1_String");
                if (strIndex == 0) {//打斗出现
                    preBackGround = Tools.initImage("/png/tanHao.png");
                }
            } else if (GameState == GAME_SHANDONG2) {
                data.init("/StringData/ShanDong2_String");
            } else if (GameState == GAME_SHENDIAN) {
                data.init("/StringData/ShenDian_String");
            } else if (GameState == GAME_RECUNZILI1)//仙玉气场对话
            {
                data.init("/StringData/ReCunZiLi1_String");
            } else if (GameState == GAME_RECUNZILI0)//存子里第二次来临
            {
                data.init("/StringData/ReCunZiLi0_String");
            } else if (GameState == GAME_CUNZILI5 || GameState == GAME_SHENYUAN)//深渊
            {
                data.init("/StringData/ShenYuan_String");
            }
            String[] strData = data.getStringArray(strIndex);
            dialogStr = new TString[strData.length];
            for (int k = 0; k < dialogStr.length; k++) {
                dialogStr[k] = new TString(MainFont);
                dialogStr[k].init(strData[k], 220, 0);
            }
            // The codes for this strIndex are copied out of StringData.diaLogData for the current
            // scene.
            dialogData = new int[StringData.diaLogData[Mission][ScreenID][strIndex].length];
            for (int i = 0; i < StringData.diaLogData[Mission][ScreenID][strIndex].length; i++) {
                dialogData[i] = StringData.diaLogData[Mission][ScreenID][strIndex][i];
            }
            initStrFlag = false;
        }
        if (!isScreenMove)//不是场景动画才画人物表情
        {
            // A face plays when the current code is 10 to 79 and either the set starts with a face
            // code or the box has already opened once.
            if (((dialogData[0] >= 10 && dialogData[0] < 80) || isShowFace)
                    && dialogData[dialogDataIndex] >= 10 && dialogData[dialogDataIndex] < 80
                    && dialogData[dialogDataIndex] != 100) {
                //画出人物表情
                if (faceIndex < faceSpx.actionSequence[dialogData[dialogDataIndex] % 10].length) {
                    // Face position: tens digit 1 is the player, in screen coordinates; 2 and 3
                    // are Jie_role and Mei_role, whose map coordinates get the map offset; 4 or
                    // more sits higher above the player. Code 23 plays faceSpx action 3 above
                    // Jie_role.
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
                    // When the face animation runs out of frames, the dialogue moves to the next
                    // code and the box may open.
                    faceIndex++;
                } else {
                    dialogDataIndex++;
                    isShowDialog = true;
                    faceIndex = 0;
                }
            }
            // The box opens when the set starts with a box or choice code, or right after a face.
            // Once it is fully open, isDialog lets keys advance.
            if (dialogData[0] < 10 || (dialogData[0] >= 80 && dialogData[0] < 100) || isShowDialog) {
                if (dialogFrameIndex < dialogSpx.actionSequence[0].length) {
                    dialogSpx.paint(120, 160, 0, dialogFrameIndex, 0, g);
                    dialogFrameIndex++;
                } else {
                    isDialog = true;
                    isShowFace = true;
                }
            }
            if (isDialog) {
                // Choice codes 80 to 99 turn on the answer cursor.
                if (dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100) {
                    isSelectAnswer = true;
                } else {
                    isSelectAnswer = false;
                }
                // The box stays on its last opening frame; code -2 uses a bubble instead.
                if ((dialogData[dialogDataIndex] < 10 && dialogData[dialogDataIndex] != -2) || dialogData[dialogDataIndex] >= 80) {
                    dialogSpx.paint(120, 160, 0, dialogFrameIndex - 1, 0, g);
                }
                // Portrait from the last digit of the code, so 3 and 83 both show headImg[3].
                if ((dialogData[dialogDataIndex] >= 0 && dialogData[dialogDataIndex] <= 9) || (dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100)) {
                    //画出谁说话的头像
                    g.drawImage(headImg[dialogData[dialogDataIndex] % 10], 0, 245 - headImg[0].getHeight(), 0);
                }
                //根据对话指针的不同调用不同的函数显示文字
                if (dialogData[dialogDataIndex] < 10 || (dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100)) {
                    if (dialogData[dialogDataIndex] != -2) {
                        dialogStr[dialogIndex].drawRect(g, 13, 250, 20, 250, 60, 0);
                    } else if (dialogData[dialogDataIndex] == -2) {
                        dialogSpx.paint(Man_role.x, Man_role.y - 40, 0, 0, g);
                        dialogStr[dialogIndex].drawRect(g, Man_role.x - 72, Man_role.y - 70,
                                20, Man_role.y - 70, 20, 0);
                    }
                    // Answer arrow on one of three rows, 20 pixels apart.
                    if (dialogData[dialogDataIndex] >= 80 && dialogData[dialogDataIndex] < 100) {
                        dialogSpx.paint(216, 258 + (20 * jianTouYindex), 51, 0, g);
                    }
                }
                // Shop overlay: the cursor steps 40 pixels across and 30 down, and the money shown
                // is roleShuXing[1][31].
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
                    // The result banner clears at the next multiple of 15. A purchase sets Count
                    // to 0, so it stays about 14 frames.
                    if (isBuySuccess == 1 || isBuySuccess == 2) {
                        if (Count % 15 == 0) {
                            isBuySuccess = 0;
                        }
                    }
                }
            }
        }
        // Code 100 closes the box: each call steps the box frame down, and at 0 all dialogue state
        // resets and the scene's result applies.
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
                // GAME_FIGHT shares this branch because its dialogue comes from the GAME_CUNZILI0
                // string file.
                if (GameState == GAME_CUNZILI0 || GameState == GAME_FIGHT) {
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
                    // Stage changes: set 3 moves stage 0 to 1, set 15 moves 1 to 2, and set 16
                    // moves 2 to 3 and adds 5 to roleShuXing[1][30].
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
                    // NPC types 3 and 4 start a fight once talking ends, unless already beaten;
                    // npc 1 outside a fight also raises isFightJiaoXue.
                    if (npcType == 3 || npcType == 4) {
                        if (npcFlag[npcID] == false) {//NPC没有战斗结束
                            isFight = true;
                            if (npcID == 1 && GameState != GAME_FIGHT) {
                                isFightJiaoXue = true;
                            }
                        }
                    }

                } else if (GameState == GAME_CUNZILI1) {
                    // In GAME_CUNZILI1 sets 0 to 2 each start a walk, which CunZiLiRun ends by
                    // opening the next set.
                    if (strIndex == 0 || strIndex == 1 || strIndex == 2) {
                        // 樵夫帮忙嫂子移动动画
                        isMove = true;

                    }
                    if (strIndex == 3)
                    {
                        isShowScreenTx = true;
                    }
                } else if (GameState == GAME_CUNZILI2) {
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
                } else if (GameState == GAME_SHANDONG1) {
                    if (strIndex == 0) {
                        isShowScreenTx = true;
                    }
                } else if (GameState == GAME_SHANDONG2)//山洞
                {
                    // GAME_SHANDONG2 branches on the answer row. Set 0 with row 0, 1 or 2 leads to
                    // set 1, 3 or 5, and each later set starts a pan or a wipe.
                    if (strIndex == 0 && jianTouYindex == 0) {
                        isJuQing = true;
                        initStrFlag = true;
                        strIndex = 1;
                    } else if ((strIndex == 1 && jianTouYindex == 0) || (strIndex == 3 && jianTouYindex == 1)) {
                        //仙玉移动动画
                        Man_role.x = Man_role.x - map.getX();
                        // Player coordinates turn into map coordinates here, before the pan moves
                        // the map.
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
                } else if (GameState == GAME_SHENDIAN) {
                    // GAME_SHENDIAN questions: sets 1, 5, 8 and 11 ask. Rows 1, 2, 0 and 2 lead on
                    // to sets 2, 6, 9 and 12; other rows lead to set 3 or 10, which only start a
                    // walk.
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
                        // Set 17 makes CunZiLiRun load GAME_RECUNZILI1.
                        QuestionIndex = 0;
                        strIndex = 17;
                    }
                } else if (GameState == GAME_RECUNZILI1) {
                    if (strIndex == 0 || strIndex == 1 || strIndex == 2) {
                        //气场升华动画
                        isShowScreenTx = true;
                    }
                } else if (GameState == GAME_RECUNZILI0) {
                    //仙玉妹妹消失动画
                    if (strIndex == 0) {
                        isShowScreenTx = true;
                    } else if (strIndex == 1 || strIndex == 2 || strIndex == 3) {
                        //移动动画
                        isMove = true;
                    } else if (strIndex == 4) {
                        // npcID holds the scrV index CunZiLiRun recorded for the SpxID 4
                        // character, so that character leaves the scene and npcFlag[9] is set.
                        scrV.removeElementAt(npcID);
                        npcFlag[9] = true;
                        strIndex = 5;
                        isShowJM = false;
                        isRenWuGengXin = true;
                        RenWuFlag[RenWuID] = 3;
                    }
                } else if (GameState == GAME_CUNZILI5) {
                    // Ending set 0 of GAME_CUNZILI5 loads GAME_SHENYUAN with a fixed spawn x of
                    // 120.
                    if (strIndex == 0) {
                        //进入游戏的状态
                        initState = GAME_SHENYUAN;
                        GameState = GAME_LOAD;
                        music.close();

                        Mission = 4;
                        ScreenID = 3;
                        strIndex = 0;
                        //角色坐标 
                        mapX = 0;
                        mapY = 0;
                        roleX = 120;
                        roleY = RoleData.ManYouData[Mission][ScreenID][0][3] * 16;
                        roleAction = RoleData.ManYouData[Mission][ScreenID][0][5];
                    }
                } else if (GameState == GAME_SHENYUAN) {
                    if (strIndex == 1) {
                        isShowScreenTx = true;
                    } else if (strIndex == 2) {
                        //进入游戏的状态
                        initState = GAME_MAINMENU;
                        // The last set returns to the title through the load screen.
                        GameState = GAME_LOAD;
                        ScreenID = 0;
                        Mission = 0;
                        music.close();
                    }
                }
            }
        }
    }

    /**
     * Animates the FuHao images. In GAME_SHENDIAN four sit at map positions (64,108), (259,108),
     * (121,166) and (208,171) plus the scroll; in a fight one sits at the top-left corner. Each is
     * clipped to one cell, a quarter of its width, and shifted left by the cell index times that
     * width.
     */
    private void DrawFuHao(Graphics g)
    {
        if (GameState != GAME_FIGHT)
        {
            for (int i = 0; i < 4; i++)
            {
                if (i <= 1)
                {
                    g.setClip(64 + i * 195 + map.getX(), 108 + map.getY(), MoFaFuHaoImg[i].getWidth() / 4, MoFaFuHaoImg[i].getHeight());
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
            g.setClip(0, 0, MoFaFuHaoImg[0].getWidth() / 4, MoFaFuHaoImg[0].getHeight());
            g.drawImage(MoFaFuHaoImg[0], -FuHaoIndex / 2 * MoFaFuHaoImg[0].getWidth() / 4, 0, 0);
        }
        // frame index bounces back and forth between 1 and 7
        if (!FuHaoFlag)
        {
            // Trace from 0: it counts 1 to 7, at 8 (cell 4) jumps back to 7, and the same call
            // counts down to 6; at 1 it turns again, so cells 0 to 3 play forward and back.
            FuHaoIndex += 1;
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
    /**
     * Draws a map scene back to front: tiles, the daoJuSpx layers anchored at the map's bottom
     * centre, the chuanSongZhen strip, characters in scrV order under each scene's rules, a front
     * daoJuSpx layer, particles, corner labels, then the dimming, menus, dialogue, banner, tanHao
     * image and wipe.
     */
    private void DrawCunZiLi(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setClip(0, 0, 240, 320);
        map.paint(g);
        if (GameState == GAME_SHENDIAN)
        {
            // GAME_SHENDIAN loops two animated actions, each with its own frame counter.
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 5, 0, g);
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 0, lanPingFrameIndex, 0, g);
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 1, biHuoFrameIndex, 0, g);
            lanPingFrameIndex += 1;
            biHuoFrameIndex += 1;
            if (lanPingFrameIndex >= daoJuSpx.actionSequence[0].length)
            {
                lanPingFrameIndex = 0;
            }
            if (biHuoFrameIndex >= daoJuSpx.actionSequence[1].length)
            {
                biHuoFrameIndex = 0;
            }
            DrawFuHao(g);
        }
        else if (GameState == GAME_SHENYUAN)
        {
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 0, lanPingFrameIndex, 0, g);
            lanPingFrameIndex += 1;
            if (lanPingFrameIndex >= daoJuSpx.actionSequence[0].length)
            {
                lanPingFrameIndex = 0;
            }
        }
        else
        {
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 1, 0, g);
        }
        if (GameState == GAME_CUNZILI2 && strIndex == 4 && isShowChuanSongZhen)
        {
            // Count is pinned at 10, so the strip stops on cell 10 of its 11 cells;
            // Tools.drawFlipImg draws a second copy below it.
            if (Count > 10)
            {
                Count = 10;
            }
            g.clipRect(fireX, fireY, preBackGround.getWidth() / 11, 2 * preBackGround.getHeight());
            g.drawImage(preBackGround, fireX - Count % 11 * preBackGround.getWidth() / 11, fireY, 0);
            Tools.drawFlipImg(g, preBackGround, fireX + (Count % 11 + 1) * preBackGround.getWidth() / 11,
                    fireY + 2 * preBackGround.getHeight(), 0, 0, preBackGround.getWidth(), preBackGround.getHeight(), 3);
        }
        // Refreshes scrV and its y order before the characters are drawn.
        setScreenCharactor();
        for (int i = 0; i < scrV.size(); i++)
        {
            Charactor ch = (Charactor) (scrV.elementAt(i));
            // Poses for npc 20 and npc 23 in GAME_CUNZILI0 follow the RenWuFlag stage.
            if (GameState == GAME_CUNZILI0)
            {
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
            // Visibility: SpxID 1 and 2 need isShowJM; in GAME_SHENDIAN SpxID 4 also needs
            // isShowTS; GAME_CUNZILI2 and GAME_RECUNZILI1 draw no characters while dimmed.
            if (GameState != GAME_CUNZILI1 && GameState != GAME_SHANDONG1
                    && GameState != GAME_SHANDONG2 && GameState != GAME_RECUNZILI0 && GameState != GAME_SHENYUAN)
            {
                if (GameState == GAME_CUNZILI2)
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
                    // Keeps the scrV index of the SpxID 4 character so the set 3 wipe can move it.
                    if (ch.SpxID == 4 && strIndex == 3)
                    {
                        fightState = i;
                    }
                }
                else if (GameState == GAME_SHENDIAN)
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
                else if (GameState == GAME_RECUNZILI1)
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
        // Front layer over the characters, except in the two scenes with animated layers.
        if (GameState != GAME_SHENDIAN && GameState != GAME_SHENYUAN)
        {
            daoJuSpx.paint(map.getMapW() / 2 + map.getX(), map.getMapH() + map.getY(), 0, 0, g);
        }
        if (GameState == GAME_CUNZILI0 || GameState == GAME_CUNZILI1 || GameState == GAME_CUNZILI2 || GameState == GAME_CUNZILI3
                || GameState == GAME_CUNZILI4 || GameState == GAME_CUNZILI5 || GameState == GAME_RECUNZILI0 || GameState == GAME_RECUNZILI1)
        {
            for (int i = 0; i < 5; i++)
            {
                dianZhui[i].drawDianZhui_LuoYe(g);
            }
        }
        // Labels in the two bottom corners.
        gameMenu.paint(0,320,27, 0, g);
        gameMenu.paint(240,320,11, 0, g);
        if (isBlackBack)
        {
            Tools.drawAlphaRect(g, 0, 0, 240, 320, 0x55000000);
            // The fire strip has three cells and shows cell Count % 3.
            g.clipRect(fireX, fireY, fireImg.getWidth() / 3, fireImg.getHeight());
            g.drawImage(fireImg, fireX - Count % 3 * fireImg.getWidth() / 3, fireY, 0);
        }
        if (isShowMenu)
        {
            // Opening the menu also sets isDan, so the fade plays first and the menu appears when
            // it ends.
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
            if (renWuGengXinFrameIndex >= dialogSpx.actionSequence[3].length)
            {
                renWuGengXinFrameIndex = 0;
                isRenWuGengXin = false;
            }
        }
        // The tanHao image stays only while the shake runs.
        if (GameState == GAME_SHANDONG1 && isShowChuanSongZhen)
        {
            g.drawImage(preBackGround, 120, 160, 3);
            if (!isZhenPing)
            {
                isShowChuanSongZhen = false;
            }
        }
        if (isShowScreenTx)
        {
            ScreenTeXiao(g);
        }
    }
    // screen transition: columns of shrinking black squares scroll down over the screen
    private void ScreenTeXiao(Graphics g)
    {
        // Twenty columns 16 pixels wide (those from x 240 fall off screen), each 15 pixels behind
        // the one to its left. A column is solid black from its edge, ScreenTx_Y - 15j, to the
        // bottom, topped by seven squares that shrink by 2 pixels each; as ScreenTx_Y grows the
        // black recedes down and the view shows again.
        g.setColor(0x000000);
        int Y = 14;
        for (int j = 0; j < 20; j++)
        {
            Y = 14;
            for (int i = 1; i < 9; i++)
            {
                if (i == 8)
                {
                    g.fillRect(j * 16, ScreenTx_Y - 15 * j, 16, 320 - (ScreenTx_Y - 15 * j));
                }
                else
                {
                    // Square i is 16 - 2i wide, inset by i, and sits Y + i*i above the edge; Y
                    // grows by each square's size, so for i = 2 the top is 32 above the edge and
                    // the size 12.
                    g.fillRect(j * 16 + i, ScreenTx_Y - 15 * j - Y - i * i, 16 - i * 2, 16 - i * 2);
                    Y = Y + 16 - i * 2;
                }
            }
        }
        // At ScreenTx_Y 30 nearly the whole screen is still black, which is why CunZiLiRun makes
        // its scene changes at that value.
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
        // Pads each field to two digits, so 9:05:07 becomes "09:05:07"; adding the char '0' to a
        // String concatenates.
        if (Hour.length() < 2)
        {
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
        return Hour + ':' + Minute + ':' + Second;
    }
    // Type 0 draws digits rightwards from X, Type 1 ends the last digit at X
    private void drawNum(int num, int X, int Y, int Type, TSpx hzbzSpx, int SpxID, int Distance, Graphics g)
    {
        // Values above 9999 show as 9999 and negative values draw nothing. Digit d uses sprite
        // action SpxID + d. Type 0 starts at X and runs right; type 1 ends at X, so 345 with
        // Distance 6 and X 100 puts its digits at 88, 94 and 100.
        if (num > 9999)
        {
            num = 9999;
        }
        if (Type == 0)
        {
            if (num >= 0 && num <= 9)
            {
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
        // Selection view: level, hp and mp rows for all three members, 87 pixels apart; current
        // values end at x 98 and maxima start at x 110.
        if (isSelectRole)
        {
            if (GameMenuIndex == 0)
            {
                for (int i = 0; i < 3; i++)
                {
                    drawNum(roleShuXing[i][3], 138 - 58, 70 + i * 37 + i * 50, 0, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[i][0], 158 - 60, 80 + i * 37 + i * 50, 1, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[i][32], 170 - 60, 80 + i * 37 + i * 50, 0, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[i][1], 158 - 60, 92 + i * 37 + i * 50, 1, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[i][33], 170 - 60, 92 + i * 37 + i * 50, 0, gameMenu, 12, 6, g);
                }
            }
        }
        else
        {
            // Detail view of one member; pages 0 and 1 share the header.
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
                    // Page 0: columns 4 to 6 on the left, 7 to 10 and 13 on the right, then exp
                    // and the exp needed.
                    drawNum(roleShuXing[ZhuJueIndex][4 + i], 108 - 60, 150 + i * 37, 0, gameMenu, 12, 6, g);
                    drawNum(roleShuXing[ZhuJueIndex][7 + i], 170 - 60, 150 + i * 18, 0, gameMenu, 12, 6, g);
                }
                drawNum(roleShuXing[ZhuJueIndex][10], 170 - 60, 204, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][13], 170 - 60, 204 + 18, 0, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][2], 158 - 60, 244 + 30, 1, gameMenu, 12, 6, g);
                drawNum(roleShuXing[ZhuJueIndex][34], 170 - 60, 244 + 30, 0, gameMenu, 12, 6, g);
            }
            // Page 1: column 21 and its experience, then the shared daoJu counts from row 1,
            // columns 24 to 29 in two columns and 30 on its own, with the cursor.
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
                gameMenu.paint(14 + redXIndex * 44, 232 + redYIndex * 22, 22, 0, g);
            }
            // Page 2: the point pool in column 20, six jiNeng levels, and the description of the
            // highlighted entry.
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
                jiNengString.init(StringData.JiNengString[ZhuJueIndex][redYIndex], 120, 0);
                jiNengString.mainColor = 0xffff00;
                jiNengString.runColor = 0xffff00;
                jiNengString.drawRect(g, 20, 320 - 75, 20, 320 - 70, 32, 0);
            }
        }
    }
    private void DrawSystemGameMenu(Graphics g)
    {
        // Menu image depends on the music setting; two arrows flank entry menuIndex, 20 pixels per
        // row.
        if (!isMusic)
        {
            gameMenu.paint(120, 160, 24, 0, g);
        }
        else
        {
            gameMenu.paint(120, 160, 23, 0, g);
        }
        gameMenu.paint(120 + 32, 160 - 13 + 20 * menuIndex, 26, 2, g);
        gameMenu.paint(120 - 32, 160 - 13 + 20 * menuIndex, 26, 0, g);
        if (isShowHelp)
        {
            gameMenu.paint(120, 160, 28, 0, g);
            helpString.drawRect(g, 20, 70, 20, 70, 240, 0);
            g.setColor(0x000000);
            g.drawString("\u8fd4\u56de", 236, 316, 40);
        }
        // Save and return-to-title prompts cover the menu. Their corner labels follow
        // GameSystemMenuKeypress, where the left soft key cancels and the right one confirms;
        // after a save, isSaveOk switches to a message with only a right-corner label.
        if (isWrite)
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xffffff);
            if (!isSaveOk)
            {
                g.drawString("\u662f\u5426\u5b58\u6863", 120, 160, 17);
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

  private void DrawGameMenu(Graphics g) {
    if (isSelectRole) {
      gameMenu.paint(0, 160, 0, GameMenuIndex, 0, g);
      // Selection page 0: a cursor 85 pixels per member, and the member's portrait.
      if (GameMenuIndex == 0) {
        gameMenu.paint(15, (GameMenuRoleIndex + 1) * 85, 10, 0, g);
        g.drawImage(headImg[GameMenuRoleIndex], 240 - headImg[GameMenuRoleIndex].getWidth() - 10, 64, 0);
        drawRoleXuXing(GameMenuIndex, GameMenuRoleIndex, g);
      }
      else if (GameMenuIndex == 1) {
        // RenWu page: stage 1 shows entry 0 in white, stages 2 and 3 entry 3 in red; the title
        // line reads entry 2 at stage 3 and the stage's own entry otherwise.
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
      // Detail page 2 has one image per member, picked by adding the member index to the page
      // frame.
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
    // Time and money are drawn on every page.
    g.drawString(CurrentTime, 200, 205, 16 | 1);
    g.drawString(String.valueOf(roleShuXing[1][31]), 200, 260, 16 | 1);
  }

  // 0: rightmost role, 1: middle role, 2: leftmost role (by x position)
  private int rolePosion(int roleIndex) {

    // Returns the chaV index of the party member at the given rank of x: 0 the largest, 1 the
    // middle, 2 the smallest. A tie leaves -1. With x 85, 25 and 55, rank 0 gives 0, rank 1 gives
    // 2 and rank 2 gives 1.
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
    // Finds this turn's actor among party and enemies.
    int spxId = -1;
    Charactor cha = ((Charactor) chaV.elementAt(0));

    // Seeds with the first living actor that has not acted; if there is none, element 0 stays the
    // seed and fails the final check.
    for (int i = 0; i < chaV.size(); i++) {
      if (!( (Charactor) chaV.elementAt(i)).isDead &&
          ( (Charactor) chaV.elementAt(i)).fightFlag == 0) {
        cha = ((Charactor) chaV.elementAt(i));
        break;
      }
    }

    for (int i = 0; i < chaV.size(); i++) {
      Charactor c = ((Charactor) chaV.elementAt(i));
      // Dead and fightFlag 1 entries are passed over, so every living entry that has not acted
      // competes. Because of >=, a later entry with equal speed wins.
      if (c.isDead || c.fightFlag == 1) {
        continue;
      }
      else if (c.speed >= cha.speed) {
        cha = c;
      }
    }

        // Party members return their SpxID and others SpxID + 3, which FightRun uses as the chaV
        // index. Party speeds 40, 55 and 55 with one enemy at 50 pick member 2.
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

  /**
   * Target of enemy attacks: the living member furthest right, then the middle one, then the left
   * one; -1 when all three are dead. It needs three different x values, since rolePosion returns
   * -1 on a tie.
   */
  private int roleLiveRight() {
        int role1 = rolePosion(0);
        int role2 = rolePosion(1);
        int role3 = rolePosion(2);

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

          if (fightButtonIndex < 8) {
            fightButtonIndex++;
          }
          break;
        default:
          break;
      }
    }
    else {
      fightUISpx.paint(120, 160, 2, fightButtonIndex++, 0, g);
      if (fightButtonIndex > 1) {
        fightButtonIndex = 0;
      }

      if (this.fightState != 0) {
        int fc1 = (this.fightCount + 1) / 10;
        int fc2 = (this.fightCount + 1) % 10;
        fightUISpx.paint(120, 160, 14, 0, g);
        g.setClip(150, 25, 12, 15);
        g.clipRect(150, 25, 12, 15);
        g.drawImage( numImg, 150 - fc1 * 11, 25, 0);
        g.setClip(165, 25, 12, 15);
         g.clipRect(165, 25, 12, 15);
         g.drawImage( numImg, 165 - fc2 * 11, 25, 0);
      }
    }

    g.setClip(0, 0, 240, 320);

    //画人物的头像
    for (int i = 0; i < 3; i++) {
      g.drawImage(headImg[i], 10 + i * 80, 228, 0);
    }
    fightUISpx.paint(120, 160, 0, 0, g);

    for (int i = 0; i < 3; i++) {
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

      for (int i = 0; i < 7; i++) {
        if (i <= 2) {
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

    if (isHideNotify) {
      g.setColor(0x000000);
      g.fillRect(0, 0, 240, 320);
      g.setColor(0xffffff);
      g.drawString("按确定键继续！", 120, 160, 16 | 1);
      return;
    }

    switch (GameState) {
      case GAME_LOGO:
        DrawLogo(g);
        break;
      case GAME_MAINMENU:
        DrawMainMenu(g);
        break;
      case GAME_LOAD:
        DrawLoad(g);
        break;
      case GAME_PRESTART:
        DrawGamePreStart(g);
        break;
      case GAME_FIGHT:
        DrawFight(g);
        break;
      case GAME_CUNZILI0:
      case GAME_CUNZILI1:
      case GAME_CUNZILI2:
      case GAME_SHANDONG1:
      case GAME_SHANDONG2:
      case GAME_SHENDIAN:
      case GAME_RECUNZILI1:
      case GAME_RECUNZILI0:
      case GAME_CUNZILI3:
      case GAME_CUNZILI4:
      case GAME_CUNZILI5:
      case GAME_SHENYUAN:
        DrawCunZiLi(g);
        break;
      default:
        break;
    }
  }

  private void PreStartRun() {
    if (this.isOk == 1 && this.stringAdd == 100 && Count == 125) {
      Count = 90;
      this.isOk = 2;
    }

    if (Count > 10 && this.isOk == 0) {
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

      if (dialogIndex == 9 && ( (Charactor) chaV.elementAt(0)).y >= 272) {
        isMove = false;
        isDialog = true;
        dialogFrameIndex = 0;
        dialogIndex++;
        ( (Charactor) chaV.elementAt(0)).setAction(1);
        ( (Charactor) chaV.elementAt(1)).setAction(1);
      }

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
    if (menuFrameIndex > 5) {
      menuFrameIndex = 0;
    }

    if (isRead && !rms.isNull()) {
      int[] temp = rms.readRecord();

      for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 36; j++) {
          this.roleShuXing[i][j] = temp[i * 36 + j];
        }
      }

      for (int i = 0; i < 50; i++) {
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

      GameState = GAME_LOAD;
      music.close();
      isRead = false;
    }
  }
 	private void CunZiLiRun() {
 		for(int i=0;i<scrV.size();i++){
 			Charactor cha=(Charactor)scrV.elementAt(i);
 			if(!isJuQing&&!isShowMenu){
 				if(!isShowSystemMenu&&!isScreenMove&&!isShowScreenTx)		 		
 					cha.run();
 				
 			}
 			if(GameState==GAME_RECUNZILI0&&isJuQing){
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
 			preState=GameState;
 			initState=GAME_FIGHT;
 			GameState=GAME_LOAD;
 			music.close();
			mapX=map.getX();
			mapY=map.getY();
			roleX=Man_role.x;
			roleY=Man_role.y;
			if (Man_role.action >= 4)
				Man_role.action -= 4;
			roleAction = Man_role.action;
		}
 		/*enter fire screen condition end*/
 		int tmpY=Man_role.y-map.getY();
 		int tmpx=Man_role.x-map.getX();
 		/*enter next screen condition*/
 		if(GameState==GAME_CUNZILI0){//摩天楼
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
 			if(Man_role.x-map.getX()==696&&Man_role.y-map.getY()>=566&&Man_role.y-map.getY()<=672){
 				initState=GAME_CUNZILI1;
 				GameState=GAME_LOAD;
 				music.close();
 				Mission=1;ScreenID=0;
 				
 				mapX=0;mapY=0;
 				strIndex=0;
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}	
 		}else if(GameState==GAME_CUNZILI1){
 			if(isMove&&(strIndex==0||strIndex==1||strIndex==2)){
 				if(Man_role.x<48+strIndex*32){
 					Man_role.action = 7;Mei_role.action=7;Mei_role.x+=8;Jie_role.action=7;Jie_role.x+=8;
 				}
 				if(Man_role.x==48+strIndex*32){
 					
 					Jie_role.setAction(2);Man_role.setAction(3);Mei_role.setAction(2);
 					if(strIndex==2)strIndex=3;if(strIndex==1)strIndex=2;if(strIndex==0)strIndex=1;
 					isJuQing=true;initStrFlag=true;isMove=false;
 				}
 			}
 			if(Man_role.x-map.getX()==616&&Man_role.y-map.getY()>=288&&Man_role.y-map.getY()<=352){
 				initState=GAME_CUNZILI2;
 				GameState=GAME_LOAD;
 				music.close();
 				Mission=1;ScreenID=1;strIndex=0;
 				mapX=0;mapY=-160;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}
 		else if(GameState==GAME_CUNZILI2){
 			if(isMove){
 				
 				if(strIndex==1&&!isShowScreenTx){
 					Man_role.move(26, 26);
 				}else if(strIndex==4&&isShowChuanSongZhen){
					if(Man_role.y>217){
 						Man_role.action = 4;Mei_role.action=4;Mei_role.y-=8;Jie_role.action=4;Jie_role.y-=8;
						
					}else{
						initState=GAME_SHANDONG1;
						GameState=GAME_LOAD;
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
 					if(strIndex==-1){
 					isJuQing=true;initStrFlag=true;
	 				strIndex=1;
	 				Man_role.setAction(1);
					}
	 			
	 				}
 		}else if(GameState==GAME_SHANDONG1){
 			if(Man_role.x-map.getX()>=584&&Man_role.x-map.getX()<=600&&Man_role.y-map.getY()==408){
 				initState=GAME_SHANDONG2;
 				GameState=GAME_LOAD;
 				music.close();
 				Mission=2;ScreenID=1;strIndex=0;
 				mapX=0;mapY=0;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}else if(GameState==GAME_SHANDONG2){
 			if(strIndex==0&&Man_role.x-map.getX()==200&&!isScreenMove){
 				isShowScreenTx=true;
 			}
 			if(Man_role.y-map.getY()==72&&Man_role.x-map.getX()>=352&&Man_role.x-map.getX()<=384){
 				initState=GAME_SHENDIAN;
 				GameState=GAME_LOAD;
 				music.close();
 				Mission=2;ScreenID=2;strIndex=0;
 				mapX=-56;mapY=-320;
 				
 				roleX=120;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}else if(GameState==GAME_SHENDIAN){
 			if(isMove){
 				if(strIndex==3){
 					Man_role.move(11, 33);
 				}else if(strIndex==10||strIndex==12){
 					Man_role.move(11, 20);
 				}
 			}
 			if(strIndex==17){
				initState=GAME_RECUNZILI1;
				GameState=GAME_LOAD;
				music.close();
				Mission=3;ScreenID=0;strIndex=0;
				mapX=-296;mapY=0;
				
				roleX=120;
				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
				
				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}else if(GameState==GAME_RECUNZILI1){
 			if(Man_role.x-map.getX()==24&&Man_role.y-map.getY()>=264&&Man_role.y-map.getY()<=380){
 				initState=GAME_RECUNZILI0;
 				GameState=GAME_LOAD;
 				music.close();
 				Mission=3;ScreenID=1;strIndex=0;
 				mapX=-480;mapY=-400;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 			}
 		}else if(GameState==GAME_RECUNZILI0){
 			if(Man_role.x-map.getX()==376&&Man_role.y-map.getY()>=120&&Man_role.y-map.getY()<=208){
 				if(strIndex==1){
 					isShowScreenTx=true;
 					Man_role.setAction(2);
 					map.setX(map.getX()+16);
 				}
 			}
 			
 			if(isMove&&(strIndex==1||strIndex==2||strIndex==3)){
 				Man_role.move(20, 11);
 			}
 			
 			
 			if(Man_role.x-map.getX()==24&&Man_role.y-map.getY()>=600&&Man_role.y-map.getY()<=704){
 				if(RenWuFlag[1]==3){//完成阶段任务
 				initState=GAME_CUNZILI3;
 				GameState=GAME_LOAD;
 				music.close();
 				Mission=4;ScreenID=0;strIndex=0;
 				mapX=-160;mapY=-240;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 				}
 			}
 			
 		}else if(GameState==GAME_CUNZILI3){
 			if(Man_role.y-map.getY()==24&&Man_role.x-map.getX()>=232&&Man_role.x-map.getX()<=288){
 				initState=GAME_CUNZILI4;
 				GameState=GAME_LOAD;
 				music.close();
 				Mission=4;ScreenID=1;strIndex=0;
 				mapX=0;mapY=0;
 				
 				roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
 				roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
 				roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
 				}
 			}else if(GameState==GAME_CUNZILI4){
 				if(Man_role.x-map.getX()==376&&Man_role.y-map.getY()>=408&&Man_role.y-map.getY()<=464){
	 					initState=GAME_CUNZILI5;
						GameState=GAME_LOAD;
						music.close();
						Mission=4;ScreenID=2;strIndex=0;
						mapX=0;mapY=0
						;
						
						roleX=RoleData.ManYouData[Mission][ScreenID][0][2]*16;
						roleY=RoleData.ManYouData[Mission][ScreenID][0][3]*16;
						roleAction=RoleData.ManYouData[Mission][ScreenID][0][5];
	 			}
 			}else if(GameState==GAME_SHENYUAN){
	 			if(isMove){
	 				if(strIndex==1){
	 				Man_role.move(7, 8);
	 				}
	 			}
	 			
	 			
	 		}
 			if(isDialog){
 				if(dialogData[dialogDataIndex]==100){//to show next
 					dialogFrameIndex--;
 				}
 			}
 		if(isShowScreenTx){
 			if(ScreenTx_Y==30){//黑底，文字滾屏
 				if(GameState==GAME_CUNZILI1&&strIndex==3){
 					isShowJM=false;
 				}else if(GameState==GAME_CUNZILI2){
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
 				}else if(GameState==GAME_SHANDONG1){
 					if(strIndex==0){//出现St.Pig
 						isShowJM=false;
 						preBackGround=null;
 						strIndex=1;
 					}
 				}else if(GameState==GAME_SHANDONG2){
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
 				}else if(GameState==GAME_SHENDIAN){//水中洞窟
 					if(strIndex==6){
 						Man_role.y=160;
 						map.setY(-208);
 						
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
 				}else if(GameState==GAME_RECUNZILI1){//人工實驗所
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
 				}else if(GameState==GAME_RECUNZILI0){//先给任务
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
 				}else if(GameState==GAME_SHENYUAN){
 					if(strIndex==1){
 						isShowJM=false;
 					}
 				}
 			}
 			if(ScreenTx_Y>480){//返回滚屏
 				if(GameState==GAME_RECUNZILI0){
 					if(strIndex==0){
	 					isRenWuGengXin=true;
	 					strIndex=1;
	 					Jie_role.x=384;Jie_role.y=160;
	 					Mei_role.x=400;Mei_role.y=192;
 					}
 				}else if(GameState==GAME_SHENYUAN){
 					if(strIndex==1){
 						isMove=true;
 					}
 				}
 			}
 		}
 		/*屏幕振动*/
 		if(this.isZhenPing){
	 		if(Count%2==0){
	 			map.setY(map.getY()+5);
	 		}else{
	 			map.setY(map.getY()-5);
	 		}
	 		if(Count==10){
	 			isZhenPing=false;
	 			if(GameState==GAME_SHANDONG1&&strIndex==0){
	 				if(dialogIndex==8){
	 					dialogIndex++;
	 				}
	 			}
	 			dialogDataIndex++;
	 			Count=0;
	 		}
 		}
 		if(isScreenMove&&Count>5){
 			if(GameState==GAME_CUNZILI1&&strIndex==0){
 			if(map.getX()>-(map.getMapW()-240)&&map.getY()>-(map.getMapH()-320)){
 				map.setX(map.getX()-10);
 			}else if(map.getX()==-(map.getMapW()-240)&&map.getY()>-(map.getMapH()-320)){
 					map.setY(map.getY()-10);
 			}
 			
 			else if(map.getX()<0&&map.getY()==-(map.getMapH()-320)){
 				map.setX(map.getX()+10);
 			}
 			else if(map.getX()==0&&map.getY()==-(map.getMapH()-320)){	
 				 				
 				isJuQing=true;initStrFlag=true;isScreenMove=false;Count=0;Man_role.y=roleY;
	 		}
 			}else if(GameState==GAME_SHANDONG2){//风大作，总结博士到达
 				if(strIndex==1&&jianTouYindex==0){
 					if(map.getY()>-(map.getMapH()-320)&&map.getX()<0){
 						map.setY(map.getY()-10);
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
															if (((Charactor) chaV.elementAt(s)).hp > ((Charactor) chaV.elementAt(s)).maxHp) {
																((Charactor) chaV.elementAt(s)).hp = ((Charactor) chaV.elementAt(s)).maxHp;
															}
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
											if (npcID == 1 || npcID == 2 || npcID == 3 || npcID == 18) {
												isTaoPao = false;
											}
											break;
										default:
											break;
									}
	
									if (ch.mp < 0) {
										ch.mp = 0;
									}
	
									if (ch.hp > ch.maxHp) {
										ch.hp = ch.maxHp;
									}
	
	
									setActionFlag = true;
								}
	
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
										for (int r = 3; r < chaV.size(); r++) {
											if (!((Charactor) chaV.elementAt(r)).isDead) {
												if (!setActionFlag1) {
													((Charactor) chaV.elementAt(r)).setAction(1);
													if (spxIDmostFast == 0 || spxIDmostFast == 2) {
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
														hertList[0] = hertList[1] = hertList[2] = roleShuXing[spxIDmostFast][14] * 200;
													}
												}
												setActionFlag1 = true;
											}
											if (((Charactor) chaV.elementAt(r)).isLastFrame) {
												setActionFlag1 = false;
											}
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
											GameState = GAME_LOAD;
											music.close();
										} else {
											isShowHertNum = true;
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
								int roleLiveRight = roleLiveRight();
								if (roleLiveRight != -1) {
									if (!setActionFlag1) {
	
										if (roleActionList[roleLiveRight][0] == 4) {//防御
											((Charactor) chaV.elementAt(roleLiveRight)).setAction(4);
											if (Math.abs(rand.nextInt() % 100) > ((Charactor) chaV.elementAt(roleLiveRight)).shanBi) {
												if (ch.type == 6) {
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
						for (int a = 0; a < chaV.size(); a++) {
							((Charactor) chaV.elementAt(a)).fightFlag = 0;
						}
						
						if (isReSetActionList) {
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
	
	
				if (isAddFlag) {
					JieBuff = 0;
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
						roleShuXing[1][24 + s] = ((Charactor) chaV.elementAt(1)).daoJu[s] + ((Charactor) chaV.elementAt(3)).daoJu[s];
					}
	
					for (int p = 0; p < 3; p++) {
						roleShuXing[p][0] = ((Charactor) chaV.elementAt(p)).hp;
						roleShuXing[p][1] = ((Charactor) chaV.elementAt(p)).mp;
						//经验
						roleShuXing[p][2] += ((Charactor) chaV.elementAt(3)).exp / (chaV.size() - 3);
						//战斗次数
						roleShuXing[p][22] += fightCount;
	
						if (((Charactor) chaV.elementAt(p)).isDead) {
							((Charactor) chaV.elementAt(p)).isDead = false;
							//将死掉的角色血和魔都设置到1
							roleShuXing[p][0] = roleShuXing[p][1] = 1;
						}
						//升级
						if (roleShuXing[p][2] >= roleShuXing[p][34]) {
	
							isRoleLevUp[p] = true;
	
							roleShuXing[p][3] += (roleShuXing[p][2] / roleShuXing[p][34]);
							roleShuXing[p][2] %= roleShuXing[p][34];
	
							//血魔上限增加
							roleShuXing[p][32] += 20 + roleShuXing[p][3];
							roleShuXing[p][0] = roleShuXing[p][32];
							roleShuXing[p][33] += 5 + roleShuXing[p][3] / 2;
							roleShuXing[p][1] = roleShuXing[p][33];
							roleShuXing[p][34] += 30 * roleShuXing[p][3] * roleShuXing[p][3];
	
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
					npcFlag[npcID] = true;
					if (preState == GAME_CUNZILI0) {
						if (npcFlag[4]) {
							npcFlag[5] = npcFlag[6] = true;
						}
					} else if (preState == GAME_RECUNZILI0) {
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
				if (Count == 30) {
					if (isWin) {
						if (npcID == 1 && preState == GAME_CUNZILI0) {
							strIndex = 1;
						}
						initState = preState;
						GameState = GAME_LOAD;
						music.close();
						for (int j = 0; j < 3; j++) {
							rolePosition[j] = ((Charactor) chaV.elementAt(j)).x;
						}
					}
					if (isLose) {
						initState = GAME_MAINMENU;
						GameState = GAME_LOAD;
						ScreenID = 0;
						Mission = 0;
						music.close();
					}
				}
			
	}

	public void run() {
		long last, pass;
		while (true) {
			last = System.currentTimeMillis();
			CurrentTime = getCurrentTime();
			if (!isHideNotify) {
				Count++;
				if (Count > 1000) {
					Count = 0;
				}
				switch (GameState) {
				case GAME_LOGO: {
					if (Count == 40) {

						logoImg = null;
						Count = 0;
						GameState = GAME_MAINMENU;
						isMusic = true;
						music.play();
					}
				}
					break;
				case GAME_MAINMENU: {
					MainMenuRun();
				}
					break;
				case GAME_LOAD: {
					loadLength += 4;
					if (loadLength == 4) {
						loadString = new TString(MainFont);
						rand = new Random();
						loadRand = Math.abs(rand.nextInt() % 9);
						loadString.init(StringData.LoadString[loadRand], 200, 0);
						loadString.mainColor = 0xffffff;
						loadString.runColor = 0xffffff;

						if (initState == GAME_FIGHT) {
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
					pay();
				}
					break;
				case GAME_PRESTART:{
					PreStartRun();
					}
					break;
				case GAME_FIGHT:{
					FightRun();
				}
					break;
				case GAME_CUNZILI0:
				case GAME_CUNZILI1:
				case GAME_CUNZILI2:
				case GAME_SHANDONG1:
				case GAME_SHANDONG2:
				case GAME_SHENDIAN:
				case GAME_RECUNZILI1:
				case GAME_RECUNZILI0:
				case GAME_CUNZILI3:
				case GAME_CUNZILI4:
				case GAME_CUNZILI5:
				case GAME_SHENYUAN:
				{
					CunZiLiRun();
				}
					break;
				}
			}
			// keep each frame at least 80 ms long
			pass = System.currentTimeMillis() - last;
			try {
				if (pass < SLEEPTIME) {
					Thread.sleep(SLEEPTIME - pass);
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
			case KEY_LEFT:
			case KEY_NUM4: 	
				menuIndex--;
				if(menuIndex < 0){menuIndex = 5;}	
			break;
			case KEY_RIGHT:
			case KEY_NUM6: 	
				menuIndex++;
				if(menuIndex > 5){menuIndex = 0;}	
			break;
			case KEY_FIRE:
			case KEY_NUM5:
				
				switch(menuIndex)
				{
						case 0:
							{								 	
								isWillPay = true;
								initState = GAME_PRESTART;
								GameState = GAME_LOAD; 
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
			case KEY_LEFT_SOFT:
			{
				if(isShowExit){isShowExit = false;}				
			}
			break;
			case KEY_RIGHT_SOFT: {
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
			case KEY_FIRE:
				if (isDialog && !isMove) {
				if(dialogIndex != 9 && dialogIndex != 16) 
				dialogIndex++;
				}			
			break;
			case KEY_RIGHT_SOFT: {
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
			case KEY_RIGHT_SOFT: {
				if (!isShowMenu)
					isShowSystemMenu = true;
			}
				break;
			case KEY_LEFT_SOFT: { 
				if (!isShowSystemMenu) {
					isShowMenu = true;
					isSelectRole = true;
					isDan = true;
				}
			}			
				break;
			case KEY_NUM8:
			case KEY_DOWN: 
				Man_role.setAction(5);
				break;
			case KEY_NUM4:
			case KEY_LEFT: 
				Man_role.setAction(6);
				break;
			case KEY_NUM6:
			case KEY_RIGHT: 
				Man_role.setAction(7);
				break;
			case KEY_NUM2:
			case KEY_UP: 
				Man_role.setAction(4);		
				break;				
			case KEY_NUM5:
			case KEY_FIRE:
			if(npcID == 25)
			{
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
		case KEY_UP:
		case KEY_NUM2:
			Man_role.setAction(0) ;
		break;
		case KEY_DOWN:
		case KEY_NUM8:
			Man_role.setAction(1);	
		break;
		case KEY_LEFT:
		case KEY_NUM4:
			Man_role.setAction(2);
		break;
		case KEY_RIGHT:
		case KEY_NUM6:
			Man_role.setAction(3);
		break;		
		}		
	}
	private void GameSystemMenuKeypress(int key)
	{
		switch ( key )
		{
			case KEY_UP:
			case KEY_NUM2: 
				if (!isShowHelp) {
					menuIndex--;
				}
				if (menuIndex < 0) {
					menuIndex = 4;
				}
			break;
			case KEY_DOWN:
			case KEY_NUM8: 	
				if(!isShowHelp){
					menuIndex++;
				}
				if(menuIndex > 4){menuIndex = 0;}	
			break;
			case KEY_FIRE:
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
			case KEY_LEFT_SOFT: {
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
			case KEY_RIGHT_SOFT: {
				if (isShowHelp&&menuIndex==2) {
					isShowHelp = false;
				}
				if (isReMainMenu&&menuIndex==4) {
					initState = GAME_MAINMENU;
					GameState = GAME_LOAD;
					ScreenID = 0;
					Mission = 0;
					music.close();
				}
				if(isWrite&&menuIndex==1){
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
			
			case KEY_UP:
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
			case KEY_DOWN:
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
			case KEY_LEFT:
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
			case KEY_RIGHT:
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

			case KEY_FIRE:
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
							if(roleShuXing[GameMenuRoleIndex][redXIndex]<roleShuXing[GameMenuRoleIndex][32]){
								roleShuXing[GameMenuRoleIndex][redXIndex] = roleShuXing[GameMenuRoleIndex][redXIndex] + (250*(redYIndex + 1));
								roleShuXing[1][24+redYIndex]--;
								}}
							if(roleShuXing[1][24+redYIndex]<0)
								roleShuXing[1][24+redYIndex]=0;	
							}
						if(redXIndex == 1){
							if(roleShuXing[1][27+redYIndex]>0){
							if(roleShuXing[GameMenuRoleIndex][redXIndex] < roleShuXing[GameMenuRoleIndex][33]){
								roleShuXing[GameMenuRoleIndex][redXIndex] = roleShuXing[GameMenuRoleIndex][redXIndex] + (200*(redYIndex + 1));
								roleShuXing[1][27+redYIndex]--;	
								}}
								if(roleShuXing[1][27+redYIndex]<0)
									roleShuXing[1][27+redYIndex]=0;
						}
					
						if(roleShuXing[GameMenuRoleIndex][redXIndex]>roleShuXing[GameMenuRoleIndex][32+redXIndex])
							roleShuXing[GameMenuRoleIndex][redXIndex]=roleShuXing[GameMenuRoleIndex][32+redXIndex];		
					}
					else if (GameMenuIndex == 2) {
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
			case KEY_RIGHT_SOFT:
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
			case KEY_UP:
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
			case KEY_DOWN:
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
			case KEY_LEFT:
			case KEY_NUM4:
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
			case KEY_RIGHT:
			case KEY_NUM6:
				if (!isBuy) {
					break;
				}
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

			case KEY_FIRE:
			case KEY_NUM5: 
				if(isDialog)
				{ 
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
			case KEY_LEFT_SOFT: 
				if (isBuy) {
					if (redXIndex < 3) {
						if (roleShuXing[1][31] >= 50 * (redXIndex + 1)) {
							if (redYIndex == 0) {
								roleShuXing[1][24 + redXIndex]++;
							} else if (redYIndex == 1) {
								roleShuXing[1][27 + redXIndex]++;
							}
							roleShuXing[1][31] = roleShuXing[1][31]
									- 50 * (redXIndex + 1);
							isBuySuccess = 1;
						} else {
							isBuySuccess = 2;
						}
					}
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
			case KEY_RIGHT_SOFT: 
				if (isBuy) {
					isBuy = false;
					dialogIndex = 2;
					dialogDataIndex = 1;
					redXIndex = 0;
					redYIndex = 0;
					isBuySuccess = 0;
				}
			break;
		}
	}

    private void FightKeypress(int keyCoder) {
        switch (keyCoder) {
            case KEY_FIRE:
            case KEY_NUM5:
                if (isFightBegin) {
                    isReSetActionList = true;
                    // 光标重置
                    fightButtonIndex = 0;
                }
                if (fightState == 1) {
                    // 确定操作者动作
                    if (isShowDaoJu) {
                        // 确定选择的动作
                        if (fightSonMenuAciton == 8) {
                            roleActionList[roleIndex][fightSonMenuAciton - 5] = fightSonMenuAcitonIndex + 1;
                        } else {
                            roleActionList[roleIndex][fightSonMenuAciton - 5] = fightSonMenuAcitonIndex;
                        }
                        if (fightSonMenuAciton == 6) {
                            if (((Charactor) chaV.elementAt(1)).daoJu[fightSonMenuAcitonIndex] > 0) {
                                fightSonMenuAciton++;
                                fightSonMenuAcitonIndex = 0;
                            }
                        } else {
                            fightSonMenuAciton++;
                            fightSonMenuAcitonIndex = 0;
                        }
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
                    if (roleIndex > 2) {
                        roleIndex = 0;
                        fightState = -1;
                        fightButtonIndex = 0;
                        isFightBegin = true;
                        isReSetActionList = false;
                    }
                }
                if (fightState == 0) {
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
            case KEY_RIGHT:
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
                            if (fightSonMenuAciton == 6 || fightSonMenuAciton == 8) {
                                fightSonMenuAcitonIndex++;
                                if (fightSonMenuAciton == 6) {
                                    if (fightSonMenuAcitonIndex > dialogSpx.actionSequence[fightSonMenuAciton].length - 1) {
                                        fightSonMenuAcitonIndex = 0;
                                    }
                                } else if (fightSonMenuAciton == 8) {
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
            case KEY_LEFT:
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
            case KEY_UP:
            case KEY_NUM2:
                if (fightState == 0) {
                    fightModeIndex--;
                    if (fightModeIndex < 0) {
                        fightModeIndex = 3;
                    }
                } else if (fightState == 1) {
                    if ((isShowDaoJu && fightSonMenuAciton == 7) || isShowPosion) {
                        fightSonMenuAcitonIndex--;
                        if (fightSonMenuAcitonIndex < 0) {
                            fightSonMenuAcitonIndex = dialogSpx.actionSequence[fightSonMenuAciton].length - 1;
                        }
                    }
                }
                break;
            case KEY_DOWN:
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
            case KEY_RIGHT_SOFT:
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

    protected void keyPressed(int keyCoder) {
        if (isHideNotify) {
            if (keyCoder == KEY_FIRE) {
                isHideNotify = false;
                if (GameState == GAME_MAINMENU) {
                    music.init("/music/MainMenu.mid", -1);
                } else if (GameState == GAME_PRESTART || GameState == GAME_CUNZILI0 || GameState == GAME_CUNZILI1 || GameState == GAME_CUNZILI2 || GameState == GAME_SHANDONG1 || GameState == GAME_SHANDONG2 || GameState == GAME_SHENDIAN || GameState == GAME_RECUNZILI1 || GameState == GAME_RECUNZILI0 || GameState == GAME_CUNZILI3 || GameState == GAME_CUNZILI4 || GameState == GAME_CUNZILI5 || GameState == GAME_SHENYUAN) {
                    music.init("/music/ManYou.mid", -1);
                } else if (GameState == GAME_FIGHT) {
                    music.init("/music/Fight.mid", -1);
                }
                if (MainCanvas.isMusic && GameState != GAME_LOAD) {
                    music.play();
                }
            }
            return;
        }
        switch (GameState) {
            case GAME_MAINMENU:
                MainMenuKeypress(keyCoder);
                break;
            case GAME_PRESTART:
                PreStartKeypress(keyCoder);
                break;
            case GAME_FIGHT:
                if (isFightJiaoXue) {
                    JuQingKeypress(keyCoder);
                } else {
                    FightKeypress(keyCoder);
                }
                break;
            case GAME_CUNZILI0:
            case GAME_CUNZILI1:
            case GAME_CUNZILI2:
            case GAME_SHANDONG1:
            case GAME_SHANDONG2:
            case GAME_SHENDIAN:
            case GAME_RECUNZILI1:
            case GAME_RECUNZILI0:
            case GAME_CUNZILI3:
            case GAME_CUNZILI4:
            case GAME_CUNZILI5:
            case GAME_SHENYUAN:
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
            case GAME_CUNZILI0:
            case GAME_CUNZILI1:
            case GAME_CUNZILI2:
            case GAME_SHANDONG1:
            case GAME_SHANDONG2:
            case GAME_SHENDIAN:
            case GAME_RECUNZILI1:
            case GAME_RECUNZILI0:
            case GAME_CUNZILI3:
            case GAME_CUNZILI4:
            case GAME_CUNZILI5:
            case GAME_SHENYUAN:
                if (!isJuQing && !isShowMenu && !isShowSystemMenu && !isMove && !isScreenMove && !isShowScreenTx) {
                    CunZiLiReleased(keyCoder);
                }
                break;
            default:
                break;
        }
    }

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
            g.setClip(0, 0, 240, 320);
            addx = addx + 2;
            if (addx > z) {
                addx = -addx;
                z = Math.abs(rand.nextInt() % 100);
            }

            addy = addy + 1;
            if (y + addy > 320) {
                y = 0;
                addy = 0;
                type = Math.abs(rand.nextInt() % (img.getWidth() / cellW));
                x = -map.getX() + 10 + Math.abs(rand.nextInt() % 150);
            }

            g.clipRect(map.getX() + x + Math.abs(addx) + (cellW * type), y + addy, cellW, cellH);

            g.drawImage(img, map.getX() + x + Math.abs(addx), y
                    + addy, 0);
        }

        protected void drawDianZhui_GuangQiu(Graphics g) {
            g.setClip(0, 0, 240, 320);
            if ((speedy - speedx) == 0) {
                // 速度
                speedx = 2 + Math.abs(rand.nextInt() % 8);
                speedy = 2 + Math.abs(rand.nextInt() % 8);
            }
            addx = addx - speedx;
            addy = addy - speedy;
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
