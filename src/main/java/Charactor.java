/*
 * Models one sprite-based actor: the player (type 0) or a map actor of another type. It holds the
 * actor's position, stats and animation state, and draws it through the sprite sets in MainCanvas.
 * Each tick the canvas calls run, which dispatches to roleRun for type 0 or npcRun for type 6, and
 * paint, which recomputes colRect/attRect from the current frame and advances frameCount. Movement
 * and contact checks read the shared map offset and MainCanvas.Man_role, and write flags such as
 * isFight, isMove and isJuQing back to the canvas. Hit testing is plain rectangle overlap via
 * intersectRect.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Charactor 
{
	MainCanvas mc;
	/**
	 * Raw record passed to the constructor; init reads its slots by fixed index, so the layout
	 * must match.
	 */
	int[] data;
	int SpxID;
	int transMode;
	
	int x,y;
	int action,direction,type;
	//属性成员
	int hp,mp,maxHp,maxMp,exp,level,maxExp;
	int liLiang,minJie,zhiLi;
	int P_attack,M_attack,P_fangyu,M_fangyu;
	int baseHurtValue;
	int hurtValue;
	int shanBi;
	int baoJi;
	int wuQiNum,wuQiLev;
	//武器熟练度，最大武器熟练度
	int wuqiShuLianDu,MaxWuQiExp;
	int speed;
	/**
	 * Filled from data[13] to data[19] by init.
	 */
	int []daoJu=new int[7];
	int []jiNeng=new int[6];
	int money;
	/**
	 * 0xRRGGBB colour used by paintShadle.
	 */
	int shadowColor=0x1a140f;
	/**
	 * Per-tick step in pixels, recomputed by roleRun and npcRun; zero means no movement this tick.
	 */
	int addx,addy;
	boolean isAttacked=false;
	boolean isDead=false;
	int strIndex,strDataIndex;
	
	/**
	 * Index into actionSequence[action]; paint wraps it to 0 after the last entry.
	 */
	int frameCount;
	/**
	 * For each action, the list of frame indices used to look up frameBoxes.
	 */
	short [][]actionSequence;
	/**
	 * Collision box as left, top, right, bottom in screen pixels; all zeros when the frame has no
	 * box.
	 */
	int[] colRect=new int[4];
	/**
	 * Attack box, same layout as colRect, filled from frameBoxes slots 8 to 11.
	 */
	int[] attRect=new int[4];
	short [][]frameSprites;
	short [][]frameBoxes;
	short [][]colliced_map;
	/**
	 * Set by paint when the animation wraps and cleared only by setAction.
	 */
	boolean isLastFrame;
	int fightFlag;
	int reLiveCount;
	boolean isShowHert=false;
	boolean deadActionFlag=false;
	int ID;
	public Charactor(int[]data,MainCanvas mc)
	{
		this.data=data;
		this.mc=mc;
		init();
	}																											 
	/**
	 * Tile coordinates in data[2] and data[3] become pixels by multiplying by 16, so tile (3,5)
	 * starts at (48,80). The stat block is read only for non-player records longer than 8. data[6]
	 * and data[7] serve both as strIndex/ID and as hp/mp, with hp set to data[6]/10. Attack and
	 * defence scale from data[9] and data[11], so data[9]=5 gives P_attack=P_fangyu=150.
	 */
	private void init()
	{
		//数据初始化
		SpxID=data[0];
		type=data[1];
		x=data[2]*16;y=data[3]*16;
		direction=data[4];
		action=data[5];
		strIndex=data[6];
		ID=data[7];
		if(data.length>8&&type!=0){
			hp=data[6]/10;mp=data[7];exp=data[8];liLiang=data[9];minJie=data[10];zhiLi=data[11];
			P_attack=data[9]*30+0;P_fangyu=data[9]*30+0;M_attack=data[11]*40+0;M_fangyu=data[11]*40+0;
			baseHurtValue=P_attack;speed=data[10]*4;fightFlag=data[12];
			for(int i=0;i<7;i++)daoJu[i]=data[13+i];money=data[20];
		}
		actionSequence=mc.gameSpx[SpxID].actionSequence;
		frameBoxes=mc.gameSpx[SpxID].frameBoxes;
		frameSprites=mc.gameSpx[SpxID].frameSprites;
		// While loading into a fight, non-player actors take their action and box tables from the
		// sprite set three slots further on, while frameSprites stays from SpxID.
		if(mc.GameState==Define.GAME_LOAD&&mc.initState==Define.GAME_FIGHT){
			if(type==0){
				actionSequence=mc.gameSpx[SpxID].actionSequence;
				frameBoxes=mc.gameSpx[SpxID].frameBoxes;
			}
			else {
				actionSequence=mc.gameSpx[SpxID+3].actionSequence;
				frameBoxes=mc.gameSpx[SpxID+3].frameBoxes;
			}
		}
	}
	public void paint(Graphics g)
	{							
		// Recomputed before drawing so that hit tests made this tick use the frame being shown.
		setcolRect();
		if(mc.GameState!=Define.GAME_FIGHT)
		{
			if(mc.GameState==Define.GAME_PRESTART){
				mc.gameSpx[SpxID].paint(x+mc.map.getX(),y+mc.map.getY(),action,frameCount, transMode, g);
			}
			else {
				// The player's x,y are screen coordinates unless isScreenMove is set; other actors
				// store map coordinates and get the map offset added.
				if(type==0)
				{
					if(!mc.isScreenMove)mc.gameSpx[SpxID].paint(x,y,action,frameCount, transMode, g);
					else mc.gameSpx[SpxID].paint(x+mc.map.getX(),y+mc.map.getY(),action,frameCount, transMode, g);
				}
				else {
					mc.gameSpx[SpxID].paint(x+mc.map.getX(),y+mc.map.getY(),action,frameCount, transMode, g);
				}
			}
		}
		else {
			paintShadle(g);
			
			if(type==0)mc.gameSpx[SpxID].paint(x,y,action,frameCount, transMode, g);
			else mc.gameSpx[SpxID+3].paint(x,y,action,frameCount, transMode, g);
		}
		// Advancing after drawing means the next setcolRect call reads the following frame.
		frameCount++;
		if(frameCount>=actionSequence[action].length)
		{
			isLastFrame=true;
			frameCount=0;
		}
	}
	private void roleRun()				//主角动画的刷新
	{
		// A blocked tile ahead stops the step; otherwise the step is 8 pixels, which SpriteCollied
		// may then zero on contact with another actor.
		if(isMapCollied())
		{
			addy=0;
			addx=0;
		}
		else {
			addy=8;
			addx=8;
		}
		SpriteCollied();
		switch(action)
		{
		case 0:
		case 1:
		case 2:
		case 3:
			addx=0;addy=0;break;
		case 4:
			// When the player sits at the screen's vertical centre (160 of 320) and the map can
			// still scroll, the map moves instead of the player. The map's y is clamped to
			// -(mapH-320)..0, so a 640-high map ranges from -320 to 0. Otherwise the player moves
			// only once the map is at an edge.
			if(y==160&&mc.map.getY()<0){										//moveScreenRunMayY
				mc.map.setY(mc.map.getY()+addy);
				if(mc.map.getY()>0)
				{
					mc.map.setY(0);
				}
			}
			else if(mc.map.getY()==0||mc.map.getY()==-(mc.map.getMapH()-320))y-=addy;
			break;
		case 5: 
			if(y==160&&mc.map.getY()>-(mc.map.getMapH()-320)){										//moveScreenRunMayY
			mc.map.setY(mc.map.getY()-addy);
			if(mc.map.getY()<-(mc.map.getMapH()-320))
			{
				mc.map.setY(-(mc.map.getMapH()-320));
				}
			}else if(mc.map.getY()==0||mc.map.getY()==-(mc.map.getMapH()-320))y+=addy;
			break;
		case 6: 
			// Same scheme horizontally around x=120, the centre of the 240-wide screen, with map x
			// clamped to -(mapW-240)..0.
			if(x==120&&mc.map.getX()<0){									
			mc.map.setX(mc.map.getX()+addx);								//moveScreenMayX
			if(mc.map.getX()>0)mc.map.setX(0);
			}else if(mc.map.getX()==0||mc.map.getX()==-(mc.map.getMapW()-240))x-=addx;
			break;
		case 7: 
			if(x==120&&mc.map.getX()>-(mc.map.getMapW()-240)){								
			mc.map.setX(mc.map.getX()-addx);								//moveScreenMayX
			if(mc.map.getX()<-(mc.map.getMapW()-240))mc.map.setX(-(mc.map.getMapW()-240));
			}else if(mc.map.getX()==0||mc.map.getX()==-(mc.map.getMapW()-240))x+=addx;
			break;
		}
		// In this scene, reaching one of these fixed map-relative lines while the matching flag is
		// unset sets mc.isMove.
		if(mc.GameState==Define.GAME_CUNZILI0){												//外部交互
			if(mc.Man_role.x -mc.map.getX()==504)
				if((mc.Man_role.y -mc.map.getY()>=152)&&(mc.Man_role.y -mc.map.getY()<=220))
					if(!mc.npcFlag[2])mc.isMove=true;
			if(mc.Man_role.x -mc.map.getX()==400)
				if((mc.Man_role.y -mc.map.getY()>=360)&&(mc.Man_role.y -mc.map.getY()<=460))
					if(!mc.cunZiJiaoXueOk)mc.isMove=true;
			if(mc.Man_role.x -mc.map.getX()==216)
				if((mc.Man_role.y -mc.map.getY()>=344)&&(mc.Man_role.y -mc.map.getY()<=460))
					if(!mc.npcFlag[3])mc.isMove=true;
			if(mc.Man_role.y -mc.map.getY()==504)
				if((mc.Man_role.x -mc.map.getX()>=320)&&(mc.Man_role.x -mc.map.getX()<=360))
					if(!mc.npcFlag[18])mc.isMove=true;
		}
	}
	/**
	 * Speed doubles to 16 when the player is within 70 pixels, that is, when the squared distance
	 * is under 4900.
	 */
	private void  npcRun()
	{
		int npcCX=x+mc.map.getX(),npcCY=y+mc.map.getY();
		if(((npcCX-mc.Man_role.x)*(npcCX-mc.Man_role.x)+(npcCY-mc.Man_role.y)*(npcCY-mc.Man_role.y))
				<70*70){
			addx=addy=16;
		}
		else {
			addx=addy=8;
		}
		mc.Man_role.setcolRect();
		setcolRect();
		switch(action)
		{
		case 0:
		case 1:
		case 2:
		case 3:addx=0;addy=0;break;
		case 4:															//向上
				// Temporarily grows the box 8 pixels in the facing direction to test contact with
				// the player. Each case undoes its change so colRect stays the frame's box.
				colRect[1]-=8;												//攻击范围增大
				if(chaIsCol(mc.Man_role)){
					mc.npcType=type;mc.npcID=ID;
					mc.isFight=true;										//进入战斗
				}
				colRect[1]+=8;
				break;
		case 5: colRect[3]+=8;												//向下
				if(chaIsCol(mc.Man_role)){
					mc.npcType=type;mc.npcID=ID;
					mc.isFight=true;										//进入战斗
				}
				colRect[3]-=8;							
				break;
		case 6: colRect[0]-=8;												//向左
				if(chaIsCol(mc.Man_role)){
					mc.npcType=type;mc.npcID=ID;
					mc.isFight=true;										//进入战斗
				}
				colRect[0]+=8;	
				break;
		case 7: colRect[2]+=8;												//向右
				if(chaIsCol(mc.Man_role)){
					mc.npcType=type;mc.npcID=ID;
					mc.isFight=true;										//进入战斗
				}
				colRect[2]-=8;
				break;
		}
		
		switch(action){
		case 0:
		case 1:
		case 2:
		case 3:addx=0;addy=0;break;
		// Patrol: the actor reverses when the moved coordinate's absolute value is a multiple of
		// 20. With a step of 8 from x=48 moving left, x becomes 40 and the actor turns right.
		case 4:y-=addy;
			if(Math.abs(y)%20==0){setAction(5);}break;
		case 5: y+=addy;
		if(Math.abs(y)%20==0){setAction(4);}break;
		case 6: x-=addx;
		if(Math.abs(x)%20==0){setAction(7);}break;
		case 7: x+=addx;
		if(Math.abs(x)%20==0){setAction(6);}break;
		}
		
		// Uses npcCX/npcCY taken before this tick's step. Within 70 pixels the actor turns toward
		// the player along the axis with the larger gap. action is assigned directly, so
		// frameCount is not reset as setAction would do.
		if(((npcCX-mc.Man_role.x)*(npcCX-mc.Man_role.x)+(npcCY-mc.Man_role.y)*(npcCY-mc.Man_role.y))
				<70*70){
			if((npcCX-mc.Man_role.x)*(npcCX-mc.Man_role.x)>=(npcCY-mc.Man_role.y)*(npcCY-mc.Man_role.y))
			{
				if(npcCX>mc.Man_role.x){action=6;}
				else if(npcCX<mc.Man_role.x){action=7;}
				else if(npcCX==mc.Man_role.x){
					if(npcCY>mc.Man_role.y){action=4;}
					else action=5;
				}
			}
			if((npcCX-mc.Man_role.x)*(npcCX-mc.Man_role.x)<(npcCY-mc.Man_role.y)*(npcCY-mc.Man_role.y))
			{
				if(npcCY>mc.Man_role.y){action=4;}
				else if(npcCY<mc.Man_role.y){action=5;}
				else if(npcCY==mc.Man_role.y){
					if(npcCX>mc.Man_role.x){action=6;}
					else action=7;
				}
			}
		}
	}
	
	public void run()
	{
		switch(type)
		{
		case 0:roleRun();break;
		case 6:npcRun();break;
		}
	}
	/**
	 * Picks a walking action toward tile (tx,ty), settling x first; once x matches, an equal y
	 * also yields action 5.
	 */
	public void  move(int tx,int ty)
	{
		
		if(x>tx*16+mc.map.getX())action=6;
		else if(x<tx*16+mc.map.getX())action=7;
		else if(x==tx*16+mc.map.getX())
		{
			if(y>ty*16+mc.map.getY())action=4;
			else action=5;
		}
	}
	/**
	 * Draws a filled ellipse over the collision box, at least 4 pixels high. The clip is reset to
	 * the full screen so earlier clipping does not cut it.
	 */
	public void  paintShadle(Graphics g)
	{
		setcolRect();
		int x0,y0,w0,h0;
		x0=colRect[0];y0=colRect[1];h0=colRect[3]-colRect[1];w0=colRect[2]-colRect[0];h0=h0<4?4:h0;
		g.setColor(shadowColor);
		g.setClip(0, 0, Define.SCREENW, Define.SCREENH);
		if(mc.GameState!=Define.GAME_FIGHT){
			if(type==0)g.fillArc(x0,y0, w0, h0<3?3:h0, 0, 360);
			else g.fillArc(x0+mc.map.getX(),y0+mc.map.getY(), w0, h0<3?3:h0, 0, 360);
		}
		else {
			g.fillArc(x0,y0, w0, h0<3?3:h0, 0, 360);	
		}
	}
	public void setCollied(short[][] map)
	{
		//设置碰撞数据
		colliced_map=map;
	}
	/**
	 * Converts a probe point just beyond the actor's edge into tile indices and returns true when
	 * that cell of colliced_map is 0, which roleRun treats as blocked. For action 7 with x=120 and
	 * map x=-80, cx=(120+80+8)/16=13. Actions 0 to 3 leave cx=cy=0 and test cell [0][0].
	 * setCollied must be called first.
	 */
	public boolean  isMapCollied()
	{
		int cx=0,cy=0;
		switch(action){
			//横屏占地宽度：(colRect[2]-colRect[0])/2+8
			//竖屏占地宽度：8+(colRect[3]-colRect[1])/2
		case 4://上面碰撞
			cx=(x-mc.map.getX())/16;cy=(y-mc.map.getY()-8-(colRect[3]-colRect[1]))/16;break;
		case 5://下面碰撞
			cx=(x-mc.map.getX())/16;cy=(y-mc.map.getY())/16;break;
		case 6://西边碰撞
			cx=(x-mc.map.getX()-8-(colRect[2]-colRect[0])/2)/16;cy=(y-mc.map.getY()-(colRect[3]-colRect[1])/2)/16;break;
		case 7://东边碰撞
			cx=(x-mc.map.getX()+8)/16;cy=(y-mc.map.getY()-(colRect[3]-colRect[1])/2)/16;break;
		}
		if(colliced_map[cy][cx]==0)return true;
		return false;
	}
	/**
	 * Checks the player's box, stretched 8 pixels forward, against every non-player actor in
	 * mc.scrV. On contact the step is cancelled and the actor is recorded. Types 3, 4 and 7 start
	 * dialogue with their strIndex and, except type 7, turn to face the player; types 5 and 6
	 * start a fight.
	 */
	public void SpriteCollied()
	{
		Charactor c;
		for(int i=0;i<mc.scrV.size();i++)
		{
			c=(Charactor)mc.scrV.elementAt(i);
			if(c.type==0)continue;
			c.setcolRect();
			setcolRect();
			switch(action)
			{
			case 4://上面碰撞,若碰到有说明
				colRect[1]-=8;
				if(chaIsCol(c)){addx=addy=0;
					mc.npcType=c.type;mc.isMove=false;mc.npcID=c.ID;
					if(c.type==3||c.type==4||c.type==7){
						mc.isJuQing=true;mc.initStrFlag=true;mc.strIndex=c.strIndex;
						mc.Man_role.setAction(0);
						if((mc.Man_role.y-mc.map.getY())>c.y&&c.type!=7){c.setAction(1);}
					}
					else if(c.type==5||c.type==6){mc.isFight=true;}
				}
				colRect[1]+=8;
				break;
			case 5://下面碰撞
				colRect[3]+=8;
				if(chaIsCol(c)){addx=addy=0;
					mc.npcType=c.type;mc.isMove=false;mc.npcID=c.ID;
					if(c.type==3||c.type==4||c.type==7){
						mc.isJuQing=true;mc.initStrFlag=true;mc.strIndex=c.strIndex;
						mc.Man_role.setAction(1);
						if((mc.Man_role.y-mc.map.getY())<c.y&&c.type!=7){c.setAction(0);}
						}
					else if(c.type==5||c.type==6){mc.isFight=true;}
					}
				colRect[3]-=8;
				break;
			case 6://西边碰撞
				colRect[0]-=8;
				if(chaIsCol(c)){addx=addy=0;
					mc.npcType=c.type;mc.isMove=false;mc.npcID=c.ID;
					mc.Man_role.setAction(2);
					if(c.type==3||c.type==4||c.type==7){
						mc.isJuQing=true;mc.initStrFlag=true;mc.strIndex=c.strIndex;
                        if((mc.Man_role.x-mc.map.getX())>c.x&&c.type!=7){c.setAction(3);}
					}
					else if(c.type==5||c.type==6){mc.isFight=true;}
				}
				colRect[0]+=8;
				break;
			case 7://东边碰撞
				colRect[2]+=8;
				if(chaIsCol(c)){addx=addy=0;
					mc.npcType=c.type;mc.isMove=false;mc.npcID=c.ID;
					mc.Man_role.setAction(3);
					if(c.type==3||c.type==4||c.type==7){
						mc.isJuQing=true;mc.initStrFlag=true;mc.strIndex=c.strIndex;
						if((mc.Man_role.x-mc.map.getX())<c.x&&c.type!=7)c.setAction(2);
					}
					else if(c.type==5||c.type==6){mc.isFight=true;}
				}
				colRect[2]-=8;
				break;
			}
		}
	}
	/**
	 * Box offsets come from the current frame's frameBoxes entry: slots 4 to 7 hold left, top,
	 * right, bottom for collision, and slots 8 to 11 for attack. With x=100, slot 4 = -8 and slot
	 * 6 = 8, colRect[0]=92 and colRect[2]=92+16=108.
	 */
	public void setcolRect()
	{
		//人物碰撞矩形更新，
		short actionIndex=actionSequence[action][frameCount];
		if(frameBoxes[actionIndex].length>4){
		//碰撞矩形
			if(mc.GameState!=Define.GAME_FIGHT){
			//不为战斗状态，为移动碰撞
				if(type==0){
					colRect[0]=x+frameBoxes[actionIndex][4];colRect[1]=y+frameBoxes[actionIndex][5];
				}
				else {
					colRect[0]=x+mc.map.getX()+frameBoxes[actionIndex][4];colRect[1]=y+mc.map.getY()+frameBoxes[actionIndex][5];
				}
			}
			else {														//为战斗状态，自己对自己，
				colRect[0]=x+frameBoxes[actionIndex][4];colRect[1]=y+frameBoxes[actionIndex][5];
			}
			colRect[2]=colRect[0]+frameBoxes[actionIndex][6]-frameBoxes[actionIndex][4];
			colRect[3]=colRect[1]+frameBoxes[actionIndex][7]-frameBoxes[actionIndex][5];
		}
		else {
			for(int k=0;k<colRect.length;k++){
				colRect[k]=0;
			}
		}
		if(frameBoxes[actionIndex].length>8){
		//攻击矩形
			if(mc.GameState!=Define.GAME_FIGHT){
				if(type==0){
					attRect[0]=x+frameBoxes[actionIndex][8];attRect[1]=y+frameBoxes[actionIndex][9];
				}
				else {
					attRect[0]=x+mc.map.getX()+frameBoxes[actionIndex][8];attRect[1]=y+mc.map.getY()+frameBoxes[actionIndex][9];
				}
			}
			else {
				attRect[0]=x+frameBoxes[actionIndex][8];attRect[1]=y+frameBoxes[actionIndex][9];
			}
			attRect[2]=attRect[0]+frameBoxes[actionIndex][10]-frameBoxes[actionIndex][8];
			attRect[3]=attRect[1]+frameBoxes[actionIndex][11]-frameBoxes[actionIndex][9];
		}
		else {
			for(int k=0;k<attRect.length;k++){
				attRect[k]=0;
			}
		}
	}
	/**
	 * Resets to the first frame so the new action does not index past the end of its sequence.
	 */
	public void setAction(int a)
	{
		action=a;
		frameCount=0;
		isLastFrame=false;
	}
	public void setDirection(int dir)
	{
		direction=dir;
		//设置图片翻转
		if(direction==0) transMode=Sprite.TRANS_MIRROR;
		else transMode=Sprite.TRANS_NONE;
	}
	/**
	 * Uses strict comparisons, so boxes that only touch at an edge do not count as overlapping.
	 */
	protected boolean intersectRect(int aLeft,int aTop,int aRight,int aBottom,
			int bLeft,int bTop,int bRight,int bBottom){
		return bLeft < aRight && bTop < aBottom&& bRight > aLeft && bBottom > aTop;
	}	
	public boolean chaIsAttack(Charactor c){
		return intersectRect(attRect[0], attRect[1], attRect[2], attRect[3], c.colRect[0],c.colRect[1], c.colRect[2], c.colRect[3]);
	}
	public boolean chaIsCol(Charactor c){
		return intersectRect(colRect[0], colRect[1], colRect[2], colRect[3], c.colRect[0],c.colRect[1], c.colRect[2], c.colRect[3]);
	}
}
