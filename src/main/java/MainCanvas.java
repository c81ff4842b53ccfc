import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable, Define {
	boolean isWillPay = false;

	static boolean isMIDP20 = true; // 设备是否支持MIDP2.0

	static boolean isMusic = false; // 音乐开关

	boolean isHideNotify;

	Image[] MoFaFuHaoImg;

	boolean FuHaoFlag;

	int FuHaoIndex;

	Image DianZhuiImg;

	DianZhui[] dianZhui;

	MainMIDlet mm; // 中间件整合

	int Mission; // 关卡数

	int ScreenID; // 当前画面ID

	Font MainFont;

	TSound music;

	TRms rms;

	Vector chaV; // 角色精灵集合

	Vector scrV; // 屏幕精灵集合

	Random rand;

	int Count = 0;

	int loadAlphaValue = 0;

	int alpNumber;

	private boolean isDan;

	Image[] logoImg; // 游戏logo

	Image preBackGround; // 玩家选中画面背景图

	TSpx[] gameSpx;

	byte GameState = 0; // 游戏状态

	byte initState; // 初始状态

	byte preState; // 前一个状态

	private int isOk; // 游戏返回结果

	private int charIndex;

	TSpx MainMenuSpx;

	private int menuFrameIndex;

	private int menuIndex;

	private boolean isShowHelp, isShowAbout, isShowExit, isReMainMenu,
			isSaveOk;

	private TString helpString, aboutString, jiNengString;

	private boolean isRead, isWrite;

	private int loadLength; // 读取进度指针

	private int loadRand;

	private TString loadString;

	Image loadBack; // 读取背景

	TSpx loadSpx; // 读取精灵

	private TString preStart; // 动画开始说明文字

	private int stringAdd;

	private TSpx lakeSpx; // 开始动画

	TMap map;

	Image mapImg; // 地图IMG

	TSpx flowSpx; // 选中角色流水线

	private TSpx dialogSpx;

	private int dialogFrameIndex;

	private TString[] dialogStr;

	private boolean isDialog;

	private int dialogIndex;

	private Image[] headImg;

	boolean isMove;

	boolean isCunZiLiJiaoXue; // 是否为村资-流浪教学开关

	private boolean isBuy; // 是否进行购买

	private int isBuySuccess; // 是否购买成功

	TSpx daoJuSpx;

	Image fireImg;

	int fireX, fireY;

	private int lanPingFrameIndex, biHuoFrameIndex;

	boolean isScreenMove; // 屏幕是否可以移动

	private boolean isShowScreenTx, isBlackBack;

	private boolean isShowJM;

	private boolean isShowTS;

	private boolean isShowChuanSongZhen, isZhenPing;

	private int ScreenTx_Y = 10;

	private TSpx faceSpx;

	private int faceIndex;

	boolean isJuQing;

	private int[] dialogData;

	private int dialogDataIndex;

	private boolean isShowDialog, isShowFace;

	int npcType = -1;

	boolean initStrFlag;

	int strIndex;

	private boolean isShangRenDialog;

	private boolean isZhanShiDialog;

	/**
	 * NPC IDs index this array and npcReLiveCount directly, so they must stay within 0 to 49.
	 */
	boolean[] npcFlag = new boolean[50]; // NPC标志

	int[] npcReLiveCount = new int[50]; // 标志NPC重生需要的进入地图次数判断

	private int[] RenWuFlag = new int[5]; // 任务标志

	private int RenWuID; // 与题旨NPC交流时存储的NPCID

	private boolean isRenWuGengXin; // 任务更新标志

	private int renWuGengXinFrameIndex;

	boolean cunZiJiaoXueOk; // 村资教学棒是否使用成功

	private int jianTouYindex; // 箭头起始下标

	private boolean isSelectAnswer;

	private int QuestionIndex;

	private TSpx gameMenu;

	private boolean isShowMenu, isShowSystemMenu;

	private int GameMenuIndex; // 菜单标识

	private int GameMenuRoleIndex; // 选中角色

	private boolean isSelectRole;

	private String CurrentTime; // 当前时刻

	private int redXIndex, redYIndex; // 红叉字符串偏移

	// 以下为游戏中使用的数据

	int roleX = RoleData.ManYouData[0][1][0][2] * 16; // 角色X位置

	int roleY = RoleData.ManYouData[0][1][0][3] * 16; // 角色Y位置

	int roleAction = RoleData.ManYouData[0][1][0][5]; // 角色行走方向

	int mapX, mapY; // 场景滚动坐标

	int npcID;

	private boolean isFightJiaoXue;

	boolean isFight;

	private int fightState;

	private int fightButtonIndex; // 战斗菜单标识

	private TSpx fightUISpx;

	private TSpx MoFaZhenSpx;

	private TSpx TeXiaoSpx;

	private int fightModeIndex, fightActionIndex; // 角色攻击的动作

	private int fightSonMenuAciton, fightSonMenuAcitonIndex;

	private boolean isShowPosion;

	private boolean isShowDaoJu;

	private int roleIndex; // 选中角色

	private boolean isFightBegin;

	private boolean isWin;

	private boolean isAddFlag;

	private boolean isLose;

	// 本次战斗的具体数据

	private int[][] roleActionList; // 动作优先顺序表

	private boolean isAttack;

	private boolean isAllAttack;

	private int spxIDmostFast;

	private boolean setActionFlag, setActionFlag1;

	private boolean isShowTeXiao;

	private int[] TeXiaoData; // 技能效果表相关角色标识

	private int[] TeXiaoData1;

	// 战斗中的技能内容判断

	private boolean isReSetActionList; // 是否重新定义输出顺序

	private int fightCount;

	private int roleAttackAction = -1, roleAttackTeXiaoAction = -1; // 角色攻击动作与技能攻击动作

	private boolean isJuChiTeXiao; // 是否驱除同配技能

	private boolean isShowHertNum;

	private int hertNumFrameIndex;

	private TSpx hertNumSpx;

	private int[] hertList;

	private int JieBuff;

	Image numImg;

	Image bloodBack;

	private boolean[] isRoleLevUp;

	private boolean isTaoPao;

	int[] rolePosition = new int[3];

	Charactor Man_role;

	Charactor Jie_role;

	Charactor Mei_role;

	//![资源初始化]

	public MainCanvas(MainMIDlet mm) {
		this.setFullScreenMode(true);
		this.mm = mm;
		rand = new Random();

		// Face 0 and style 0 are Font.FACE_SYSTEM and Font.STYLE_PLAIN.
		MainFont = Font.getFont(0, 0, Font.SIZE_SMALL);

		logoImg = new Image[2];
		// The game cover logo is index 0 and the maker logo is index 1.
		logoImg[0] = Tools.initImage("/png/spLogo.png"); // 初始化游戏coverlogo
		logoImg[1] = Tools.initImage("/png/cpLogo.png"); // 初始化厂商logo

		DianZhuiImg = Tools.initImage("/png/qiu.png");
		dianZhui = new DianZhui[10];
		// Even entries spread left and down, odd ones right and up, from a base of (240, 320). For
		// example, i=2 gives (236, 330) and i=3 gives (255, 311).
		for (int i = 0; i < 10; i++) {
			if (i % 2 == 0) {
				dianZhui[i] = new DianZhui(DianZhuiImg, 13, 15, 240 - i * i,
						320 + i * 5);
			} else {
				dianZhui[i] = new DianZhui(DianZhuiImg, 13, 15, 240 + i * 5,
						320 - i * i);
			}
			// The image holds frames 13 px wide, so the type cycles through the frame count. The
			// image must be at least 13 px wide, or the modulo divides by zero.
			dianZhui[i].type = i % (DianZhuiImg.getWidth() / 13);
		}

		TData data = new TData();

		data.init("/Data/MainMenuData"); // GameMenu资源文件
		MainMenuSpx = new TSpx(data, 0);

		// The same TData is re-initialised here, so the eight head images come from HeadData
		// indices 0 to 7, not from MainMenuData.
		data.init("/Data/HeadData"); // 读取人物头像图片
		headImg = new Image[8];
		for (int i = 0; i < headImg.length; i++) {
			headImg[i] = data.getImage(i);
		}

		// Every row is sized by the length of row 0, so RoleData.roleShuXingData is assumed
		// rectangular. The element-by-element copy lets in-game stat changes leave the static
		// table untouched.
		roleShuXing = new int[RoleData.roleShuXingData.length][RoleData.roleShuXingData[0].length];
		for (int i = 0; i < RoleData.roleShuXingData.length; i++) { // 角色属性初始化
			for (int i1 = 0; i1 < RoleData.roleShuXingData[0].length; i1++) {
				roleShuXing[i][i1] = RoleData.roleShuXingData[i][i1];
			}
		}

		// The three battle slots sit at 85, 55 and 25.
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
		// The thread starts only after every field above is set, so run() never sees a half-built
		// canvas.
		new Thread(this).start();
	}

	//![游戏资源初始化]

	private void initFree() // 游戏画面关闭清空变量
	{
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
		// This restores the declared starting offset of 10.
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
		// These go back to -1, the same value as their declarations, not 0.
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
	}

	private int roleShuXing[][];

}
