/**
 * Shared constants: a 240×320 screen size that Charactor's scrolling maths relies on, a SLEEPTIME
 * of 80, a SPEED of 8, key codes and game-state values. KEY_0 to KEY_9 equal the character codes
 * of the digits '0' to '9', while the directional, fire and soft keys use negative codes.
 * MainCanvas.GameState and initState are compared against the GAME_ values, so each must stay
 * distinct. Interface fields are implicitly public static final.
 */
public interface Define {
	public final long SLEEPTIME =80;
	public final int SCREENW=240;
	public final int SCREENH=320;
	public final int SPEED=8;
	public static final byte KEY_0=48;
	public static final byte KEY_1=49;
	public static final byte KEY_2=50;
	public static final byte KEY_3=51;
	public static final byte KEY_4=52;
	public static final byte KEY_5=53;
	public static final byte KEY_6=54;
	public static final byte KEY_7=55;
	public static final byte KEY_8=56;
	public static final byte KEY_9=57;
	
	public static final byte KEY_UP=-1;
	public static final byte KEY_DOWN=-2;
	public static final byte KEY_LEFT=-3;
	public static final byte KEY_RIGHT=-4;
	public static final byte KEY_FIRE=-5;
	public static final byte KEY_LEFT_SOFT=-6;
	public static final byte KEY_RIGHT_SOFT=-7;
	
	public static final byte GAME_LOGO=0;
/**		游戏主菜单;**/
	public static final byte GAME_MAINMENU=1;
/**		游戏加载（进度界面）;**/
	public static final byte GAME_LOAD=2;
/**		游戏预加载，就是把本场景所要用到的角色或怪物加载进来;**/
	public static final byte GAME_PRESTART=3;
/**		战斗场景;**/
	public static final byte GAME_FIGHT=4;
/**		村子里的场景,即主角的主要活动场景;**/
	public static final byte GAME_CUNZILI0=5;
	public static final byte GAME_CUNZILI1=6;
	public static final byte GAME_CUNZILI2=7;
	public static final byte GAME_SHANDONG1=8;
	public static final byte GAME_SHANDONG2=9;
	public static final byte GAME_SHENDIAN=10;
	public static final byte GAME_RECUNZILI1=11;
	public static final byte GAME_RECUNZILI0=12;
	public static final byte GAME_CUNZILI3=13;
	public static final byte GAME_CUNZILI4=14;
	public static final byte GAME_CUNZILI5=15;
	public static final byte GAME_SHENYUAN=16;
	public static final byte GAME_TIGER=17;
	public static final byte GAME_MUSIC=18;
}
