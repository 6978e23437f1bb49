package lx.game;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Win extends MCanvas implements Runnable
{
	public static int oldGameState = -10;
	static int gameState;
	int expRole;
	Animation mainEff;
	Image mainImg;
	int moveNum;
	int loadindex = 0;
	String[] loadInfo;

	public static Music gameMusic;
	static boolean isScore;
	static byte[][] litMapBreak;
	static byte[][] litMapFront;
	static byte[] litMapTmpData;
	static MyFont mFont;
	static byte[][] mapBreak;
	static byte[][] mapFront;
	static Image mapImg;
	static int mapLevel;
	static int mapPoint;
	static int screenNameTime;
	static int x;
	static int y;
	public static byte state = -100;
	static Plays[] role = new Plays[3];
	static int[] buyID = new int[10];
	static char[] keywordTga = {'{', '}', '\t'};
	static Vector vLittleMap = new Vector();
	static Vector scriptList = new Vector();
	static int strMaxWidth;
	CarmackMapBuffer cmb;
	int curLitmapID;
	boolean isFight;
	String[] litMapPass;
	boolean loadGame;
	int load_role_dir;
	int load_role_mapx;
	int load_role_mapy;
	int load_role_x;
	int load_role_y;
	int load_x;
	int load_y;
	ColorFont showString;
	public int showTxtY;

	public static int getIntParam(String CommandStr, int Num,Plays outNpc)
	{
		String ParamStr = getStringParam(CommandStr, Num);
		int toValue;
		// A missing parameter reads as 0 and is not looked up.
		if (ParamStr == null)
		{
			toValue = 0;
		} else {
			toValue = toInt(ParamStr);
			// toInt returns 9898998 when the text is not a number, so only then is the parameter
			// looked up as a script variable, and after that as an '&' value.
			if (toValue == 9898998)
			{
				if (isScriptValue(ParamStr))
				{
					toValue = getValue(ParamStr);
				}
				else
				{
					String tvs = isScriptExValue(ParamStr);
					if (tvs != null)
					{
						toValue = getScriptExValue(tvs,outNpc);
					} else {
						String errorScriptName ="";
						if (outNpc!=null)
						{
							errorScriptName = outNpc.sprName;
						}
						println("变量值错误:" + CommandStr + "  来自:"+errorScriptName);
					}
				}
			}
		}
		return toValue;
	}
	static boolean isPrint = false;
	public static void println(String value)
	{
		if (isPrint)
		{
			System.out.println(value);
		}
	}
	public static void print(String value)
	{
		if (isPrint)
		{
			System.out.print(value);
		}
	}
	public static String isScriptExValue(String value)
{
// Returns the name after a leading '&', or null. An empty string would throw here, but getIntParam
// never passes one because toInt maps it to 0 first.
return ((value.charAt(0) != '&'))?null:value.substring(1, value.length());
}

	Vector sayList = new Vector();
	public void script_startLoad(String scriptFile)
	{
		screenName = scriptFile;
		state = 5;
		loadindex = getRandom(0,loadStr.length);
		// Clamps the index of the random loading tip.
		if (loadindex>=loadStr.length)
		{
			loadindex = loadStr.length-1;
		}
		loadInfo = getStrings(loadStr[loadindex], gameWidth-30);
		realeasedRes();
		mainImg = null;
		if (mainEff!=null)
		{
			mainEff = null;
		}
		isFight = false;
		npcNum = 0;
		if (role[0] != null)
		{
			role[0].isDead = false;
		}
		script_wait(3);
	}
	public static void realeasedRes()
	{
		picLoadImg.releasedPic();
		picLoadActData.releasedPic();
		staticScriptMax = 0;
		setScriptName = null;
		setScript = null;
		setScriptName = new String[STATIC_SCRIPT_MAX];
		setScript = new String[STATIC_SCRIPT_MAX][];

		// The sprite list is emptied and then the player, and the pet if held, are added back so
		// they survive the map change.
		vSprite.removeAllElements();
		spriteAddElement(role[0]);
		if (petGet)
		{
			spriteAddElement(rolePet);
		}
		mapImg = null;
		mapFront = null;
		mapPoint = 0;

		scriptList.removeAllElements();
		mapFront = null;
		mapBreak = null;
	}

	static int script_state = 0;
	static String scriptFile = "/1.ms";
	static String currentScriptFile = scriptFile;
	static MinMessage mMsg = new MinMessage();

	/** 地图 图像等层 */
	static PicLoad picLoadImg = new PicLoad();
	/** 角色动作等层 */
	static PicLoad picLoadActData = new PicLoad();
	/** 游戏难度等级 */
	static int gameLevel;

	String sayName;
	public void script_say(String msg)
	{
		String resultData = msg.replace('+', '|');
		Say say = new Say(resultData);
		sayList.addElement(say);
		sayName = null;
		script_state = 1;
	}

	public void script_say(int npcID, String msg,int showHead,int posX)
	{
		// A name set before the call is used for this line only, because it is cleared after each
		// line.
		if (sayName==null)
		{
			sayName = Plays.data.getString(0,npcID);
		}
		// '+' in script text becomes '|', which getStrings treats as a line break.
		String resultData = msg.replace('+', '|');
		Say say;
		if (sayName==null)
		{
			say = new Say(resultData);
		} else {
			say = new Say(sayName, resultData, posX,showHead);
		}
		sayList.addElement(say);
		sayName = null;
		script_state = 1;
	}
	public void drawSay(Graphics g)
	{
		if (sayList == null || sayList.size() == 0)
		{
			return;
		}
		Say say = (Say) sayList.elementAt(0);
		if (say!=null)
		{
			say.draw(g);
		}
	}

	public void script_showTxt(String msg)
	{
		showString = new ColorFont(msg, gameWidth -  fontW*5);
		showTxtY = 0;
		script_state = 1;
		// The current state is saved before switching to 25, unless oldState already holds 25.
		if (oldState != 25)
		{
			oldState = state;
		}
		state = 25;
	}

	public static int toInt(String Value)
	{
		int toValue = 0;
		// Null and empty give 0, not the 9898998 parse-failure value, so callers treat them as a
		// plain zero.
		if (Value == null || Value.equals(""))
		{
			return toValue;
		}
		toValue = 9898998;
		try {
			toValue = Integer.valueOf(Value).intValue();
		} catch (Exception e) {
		}
		return toValue;
	}

	public static int abs(int value)
	{
		return Math.abs(value);
	}

	public static String[] getStrings(String s, int drawWidth)
	{
		return getStrings(s, drawWidth, '\n');
	}

	public static String[] getStrings(String s, char c)
	{
		return getStrings(s, strMaxWidth, c);
	}

	/** Splits text into lines no wider than drawWidth, breaking on c, '\n' and '|' */
	public static String[] getStrings(String s, int drawWidth, char c)
	{
		if (drawWidth == -1)
		{
			drawWidth = strMaxWidth;
		}
		// At the default width, text is split on c only and never wrapped by width.
		if (drawWidth == strMaxWidth)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(c);
			return getStringIndex(s, sb.toString());
		}
		int begin = 0;
		int lineWidth = 0;
		int lineCount = 0;
		// Appending c makes sure the last piece is flushed as a line.
		String text = String.valueOf(s) + c;
		StringBuffer lines = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			// The width test runs before the current character is added, so a line breaks once its
			// width reaches drawWidth. A '|' or '\n' stays at the start of the next line, and only
			// c itself is skipped. With c = '\n', "ab|cd" gives "ab" and "|cd".
			if (lineWidth >= drawWidth || ch == c || ch == '\n' || ch == '|')
			{
				lines.append(text.substring(begin, i));
				lines.append("^");
				begin = i;
				if (ch == c)
				{
					begin++;
				}
				lineCount++;
				lineWidth = 0;
			}
			// markup characters take no width
			if (ch != c && ch != '\n' && ch != '|' && ch != keywordTga[0]
					&& ch != keywordTga[1] && ch != keywordTga[2])
			{
				lineWidth += charWidth(ch);
			}
		}
		// Lines are joined with '^' and split again, so a '^' in the input also splits a line.
		return getStringIndex(lines.toString(), "^");
	}

	/** 图片缓冲帧 */
	static Vector vSprite = new Vector();

	public static int getRandom(int Min, int Max)
	{
		if ( Max==0 || (Max - Min) == 0)
		{
			return Min;
		}
		// Result is in [Min, Max-1]. getRandom(3, 6) gives 3, 4 or 5. An equal pair, or Max of 0,
		// returns Min.
		return Min + abs(rnd.nextInt() % (Max - Min));
	}

	public static int stringWidth(String txt)
	{
		if (txt == null)
		{
			return 0;
		}
		// mFont takes precedence over the system font when it is set.
		if (mFont != null)
		{
			return mFont.stringWidth(txt);
		}
		return font.stringWidth(txt);
	}

	public void draw_Story(Graphics g)
	{
	}

	static byte staticScriptMax = 0;

	/** 静态脚本 */
	static final byte STATIC_SCRIPT_MAX = STATIC_IMAGE_MAX;
	static String[] setScriptName = new String[STATIC_SCRIPT_MAX];
	static String[][] setScript = new String[STATIC_SCRIPT_MAX][];

	public void petGet()
	{
	}

	public void petSave()
	{
		if (petGet)
		{
			petGet = false;
			script_delNpc(petID, 0);
			rolePet.fy = 0;
		}
	}

	public void petLevelUp()
	{
		if (petGet)
		{
			rolePet.level++;
			showMessage("宠物升为" + rolePet.level + "级");
		}
	}

	public void petLevelMax()
	{
		if (petGet)
		{
			petLevel++;
			// The pet level is capped at 2.
			if (petLevel > 2)
			{
				petLevel = 2;
			}
		}
	}

	static int petLevel;

	public static void realeaseLit()
	{
		vLittleMap.removeAllElements();
		litMapTmpData = null;
		litMapFront = null;
		litMapBreak = null;
	}

	public void script_loadEnd()
	{
		if (getValue("d")>50)
		{
			playMusic("/b2.mid");
		} else {
			playMusic("/b1.mid");
		}
		if (currentScriptFile!=null)
		{
			scriptFile = currentScriptFile;
		}
		screenNameTime = 20;
		lockTime = 5;
		isScore = false;
		if (loadGame)
		{
			loadGame = false;
			if (cmb != null)
			{
				// The NPC position is set only when a map buffer exists. The saved positions are
				// copied either way.
				script_setNpcLocal(load_role_mapx, load_role_mapy, 1);
			}
			x = load_x;
			y = load_y;
			role[0].mapx = load_role_mapx;
			role[0].mapy = load_role_mapy;
			role[0].x = load_role_x;
			role[0].y = load_role_y;
			role[0].dir = (byte) load_role_dir;
		}
		role[0].actState = 0;
		role[0].isContel = false;
		role[0].currentID = 0;
		role[0].isShadow2 = false;
		role[0].isShadow2Num = 0;
		role[0].fy = 0;
		state = 2;
		doubleActTime2 = 0;
		doubleActOff = false;
		hpNpc = null;
		isActEff = false;
		isActEffTime = 0;
		moveNum = 0;
		role[0].actState = 0;
		role[0].scriptStop();
		for (int i = 0; i < vSprite.size(); i++)
		{
			Animation an = (Animation)vSprite.elementAt(i);
			if (an!=null && an.tp == 1)
			{
				// After a removal the index steps back so the next element is not skipped.
				vSprite.removeElementAt(i);
				i--;
			}
		}
		// Fight mode starts only if type 1 sprites are still present after the load.
		if (getSpriteNum(1)>0)
		{
			script_setfight("true");
		}
	}

	public static void showMessage(String msg)
	{
		showMessage(msg, 30);
	}

	public static void showMessage(String msg,int time)
	{
		Message win = new Message();
		win.dialogTimeMax = time;
		win.txt = msg;
		win.diaSpeed = 2;
		win.dlogHT = 0;
		// A time of 0 means the 40-frame default.
		if (time==0)
		{
			win.dialogTimeMax = 40;
		}
		win.dialogStr = getStrings(win.txt, gameWidth - fontW * 3);
		for (int i=0;i<win.dialogStr.length;i++)
		{
			int tw = stringWidth(win.dialogStr[i]);
			if (tw> win.maxW)
			{
				win.maxW = tw;
			}
		}
		script_state = 1;
		Message.msgList.addElement(win);
	}

	static byte oldState;

	public void script_getBoxState(int boxID)
	{
		if (getTreasure(boxID) == 0)
		{
			setValue("box", 0);
		} else {
			setValue("box", 1);
		}
	}

	public static boolean doubleActOff;

	static int doubleActTime2;

	static boolean isActEff;
	static int isActEffTime;
	static Plays hpNpc;

	public static int killAllNum;
	public static int killNpcNum;
	static int killBossTime;
	static boolean petGet;
	static boolean petSave;
	int petID = 3;
	static Plays rolePet;

	boolean scriptWait;

	int scriptWaitTime;
	public void script_wait(int time)
	{
		scriptWait = true;
		scriptWaitTime = time;
		script_state = 1;
	}

	public void script_addBox(int id, int boxID, int x, int y, String armList,
			int openID)
	{
		Plays npc = new Plays(id);
		npc.x = x;
		npc.y = y;
		npc.mapx = npc.x;
		npc.mapy = npc.y;
		npc.dir = 0;
		npc.boxID = boxID;
		npc.armList = armList;
		npc.armOpenID = openID;
		if (getTreasure(boxID) == 0)
		{
			npc.dir = 1;
		}
	}

	static int npcUpdataNum;

	static int lockTime;
	static String screenName;
	static int npcNum;
	public void script_addNpc(int npcID, int x, int y, int way, int vx,
			int vy, int left, Plays outNpc)
	{
		if (Plays.data.getValue(npcID, 1)==1)
		{
			npcNum++;
		}
		Plays npc = new Plays(npcID);
		int mapx = x;
		int mapy = y;
		npc.oldx = mapx;
		npc.mapx = mapx;
		npc.x = mapx;
		npc.oldy = mapy;
		npc.mapy = mapy;
		npc.y = mapy;
		npc.dir = (byte) way;
		spriteAddElement(npc);
	}

	/**
	 * @param type
	 * @param xz_fa   坐标x
	 * @param xz_shu  坐标y
	 * @param is_super   带方向
	 */
	public void script_addNpc(int type,int xz_fa,int xz_shu,int is_super)
	{
		// Types beyond the table's rows are ignored.
		if (type<Plays.data.row)
		{
			if (Plays.data.getValue(type, 1)==1)
			{
				for (int i = 0; i < vLittleMap.size(); i++)
				{
					String[] sd = (String[]) vLittleMap.elementAt(i);
					// litMapPass is indexed like vLittleMap. An enemy on a little map already
					// marked "1" is not created at all.
					if (sd != null && curLitmapID == toInt(sd[1]))
					{
						if (litMapPass!=null && litMapPass[i].equals("1"))
						{
							return;
						}
					}

				}
				npcNum++;
			}
			Plays npc = new Plays(type);
			int mapx = xz_fa;
			int mapy = xz_shu;
			npc.oldx = mapx;
			npc.mapx = mapx;
			npc.x = mapx;
			npc.oldy = mapy;
			npc.mapy = mapy;
			npc.y = mapy;
			npc.dir_lr = 1;
			if ((Win.get2Value_8(is_super))==0)
			{
				npc.dir_lr = 0;
			}
			npc.dir = (byte) abs(is_super);
			spriteAddElement(npc);
		}
	}

	public static int get2Value_8(int value)
	{
		// Values 0..127 give 0 and select dir_lr 0. Values of 128 and up, and negatives, give a
		// nonzero result and select dir_lr 1.
		return ((value>>7));
	}

	public static void gc()
	{
	}

	public static void script_addNpc3(
			String picName,int vx,int vy,int left,
			int actionID,
			int attackID,Plays outNpc,
			int IDtype,int objx,int objy,int objfy,
			int dirlr,int fyValue,boolean isAtkOver,
			int startPoint,
			int excepID,int excepTime,int excepOdds,
			int aType,int dirType,int actH,
			boolean npcAdd)
	{
		Plays npc = new Plays();
		if (outNpc!=null)
		{

			int omapx = outNpc.mapx;
			int omapy = outNpc.mapy;
			int omapfy = outNpc.fy;
			byte odirlr = outNpc.dir_lr;
			// IDtype 1 takes absolute coordinates but keeps the owner's facing. IDtype 0 below
			// offsets from the owner. IDtype 2 ignores the owner.
			if (IDtype==1)
			{
				omapx = objx;
				omapy = objy;
				omapfy = objfy;
			}
			npc.oldx = omapx;
			npc.mapx = omapx;
			npc.x = omapx;
			npc.oldy = omapy;
			npc.mapy = omapy;
			npc.y = omapy;
			npc.fy = omapfy;
			npc.dir_lr = odirlr;
			if (IDtype==0)
			{
				if (objx!=0)
				{
					int i = npc.getRLX(objx)+omapx;
					npc.oldx = i;
					npc.mapx = i;
					npc.x = i;
				}
				if (objy!=0)
				{
					int i = objy+omapy;
					npc.oldy = i;
					npc.mapy = i;
					npc.y = i;
				}
				if (objfy!=0)
				{
					npc.fy = objfy+omapfy;
				}
			}
			// Any nonzero dirlr flips the owner's facing. 2 and 3 then force facing 1 and 0 below.
			if ((dirlr-1)!=-1)
			{
				if (npc.dir_lr==1)
				{
					npc.dir_lr = 0;
				} else {
					npc.dir_lr = 1;
				}
			}
		}
		if (IDtype==2)
		{
			npc.oldx = objx;
			npc.mapx = objx;
			npc.x = objx;
			npc.oldy = objy;
			npc.mapy = objy;
			npc.y = objy;
			npc.fy = objfy;
			if (dirlr==0)
			{
				npc.dir_lr = 1;
			} else {
				npc.dir_lr = 0;
			}
		}
		if (dirlr==2)
		{
			npc.dir_lr = 1;
		}
		if (dirlr==3)
		{
			npc.dir_lr = 0;
		}
		// Speed is mirrored so that vx always points the way the NPC faces.
		if (npc.dir_lr==1)
		{
			vx = -vx;
		}
		if (fyValue!=0)
		{
			// A positive fyValue is a downward height and a negative one an upward height of the
			// same size.
			if (fyValue>0)
			{
				npc.fyDown = fyValue;
			} else {
				npc.fyUp = abs(fyValue);
			}
		}
		npc.vx = vx;
		npc.vy = vy;
		if (actH>0)
		{
			npc.mapyFightH = actH;
		}
		npc.dir = (byte) actionID;
		npc.attack = new Attack(attackID, outNpc);
		npc.attack.typeType = 0;
		npc.attack.actType = (byte) aType;
		npc.actType = (byte) aType;
		npc.attack.dirType = dirType;
		npc.attack.setExcetp(excepID, excepTime, excepOdds);
		npc.left = left;
		npc.npcType = 10;
		npc.isAtkOver = isAtkOver;
		npc.startPoint = startPoint;
		// A negative startPoint is replaced by 10000.
		if (startPoint<0)
		{
			npc.startPoint = 10000;
		}
		npc.npcID = 9999;
		npc.npcName = "";
		StringBuffer sb1 = new StringBuffer();
		sb1.append("/");
		sb1.append(picName);
		sb1.append(".png");
		StringBuffer sb2 = new StringBuffer();
		sb2.append("/");
		sb2.append(picName);
		sb2.append(".act");
		npc.imgName = sb1.toString();
		npc.aniName = sb2.toString();
		// "role2" takes its image from role2.png but uses the actions of role.act.
		if (picName.equals("role2"))
		{
			npc.picName = "role";
			npc.aniName = "/role.act";
		}
		npc.initAni(npc.imgName, npc.aniName,0);
		npc.upData();
		spriteAddElement(npc);
	}

	public static void script_addNpc2(
			String name,int x,int y,int mode,
			String imgName,
			String scriptName,
			int lay,int ID,int CID,
			int isC)
	{
		Plays npc = new Plays();
		int mapx = x;
		int mapy = y;
		npc.oldx = mapx;
		npc.mapx = mapx;
		npc.x = mapx;
		npc.oldy = mapy;
		npc.mapy = mapy;
		npc.y = mapy;
		npc.dir_lr = 1;
		if (Win.get2Value_8(mode)==0)
		{
			npc.dir_lr = 0;
		}
		int abs = abs(mode);
		npc.dir = (byte) abs;
		npc.drawID = abs;
		npc.npcType = 2;
		// ID -1 makes a type 3 NPC. Its script is loaded but not started.
		if (ID==-1)
		{
			npc.npcType = 3;
		}
		npc.npcID = 9995;
		npc.markId = ID;
		npc.npcName = name;
		npc.sprName = scriptName;
		npc.layer = (byte)lay;
		if (npc.markId==9991)
		{
			npc.show = false;
		}
		// With mapLevel 2 and gameLevel 1 this gives 440 + 600 + 100 = 1140.
		npc.attackP = mapLevel * 220 + 600 + gameLevel * 100;
		// A script name of "-" or "" means the NPC has no script.
		if (!npc.sprName.equals("-") && npc.sprName.length()>0)
		{
			StringBuffer sb0 = new StringBuffer();
			sb0.append("/script/");
			sb0.append(npc.sprName);
			sb0.append(".ms");
			npc.scriptList = loadStaticScript(sb0.toString());
			if (npc.npcType!=3)
			{
				npc.startScript(0);
			}
		}
		if (gameState == 5)
		{
			npc.initScriptPic();
		}
		// CID is 1-based here, so CID 0 stores -1.
		npc.bodyCollisionID = CID-1;
		if (isC == 1)
		{
			npc.isFight = false;
		}
		StringBuffer sb1 = new StringBuffer();
		sb1.append("/");
		sb1.append(imgName);
		sb1.append(".png");
		StringBuffer sb2 = new StringBuffer();
		sb2.append("/");
		sb2.append(imgName);
		sb2.append(".act");
		npc.picName = imgName;
		npc.imgName = sb1.toString();
		npc.aniName = sb2.toString();
		if (imgName.equals("role2"))
		{
			npc.picName = "role";
			npc.aniName = "/role.act";
		}
		npc.initAni(npc.imgName, npc.aniName,0);
		spriteAddElement(npc);
	}

@Override
public void showNotify()
{

}
@Override
public void hideNotify()
{
// The state != 29 test keeps a second hide from overwriting the saved state with 29.
if (XMidlet.gameWin!=null && state != 29)
{
oldGameState = state;
state = 29;
if (gameMusic!=null)
{
gameMusic.stop();
}
}
}

public void killNpc(Plays npc)
{
	if (npc!=null && npc.hp <= 0)
	{
		npc.isContel = false;
		// An NPC already marked dead returns here, so exp, kills and mission progress are counted
		// once.
		if (npc.isDead)
		{
			return;
		}
		{
			if (npc.npcType == 0 || npc.npcType == 1)
			{
				if (npc.npcType == 0)
				{
					isScore = true;
				}
				npc.isDead = true;
				if (npc.fy == 0)
				{
					// A grounded NPC is lifted to -10 so the death fling starts in the air.
					npc.fy = -10;
				}
				npc.sufferMoveLen = 7;
				npc.flyPower = 25;
				npc.flyTimeNum = 0;
				npc.flyTime = 5;
				npc.fallTime = 5;
				npc.actState = 4;
				npc.setAction(npc.dir_lr - 1 + 4 + 1);
			}
			if (npc.npcType == 1)
			{
				npc.isDead = true;

				if (npc.npcType2 == 1)
				{
					npcUpdataNum = killBossTime;
					setScreenBreak(0, killBossTime, 1);
				}

				killAllNum++;
				killNpcNum++;
				int max = getValue("t9");
				if (max < 0)
				{
					max = 0;
				}
				// A negative t9 is treated as 0, so the base is at least 600. With t9 = 12 the
				// base is (2 + 2) * 300 = 1200, before the level bonus.
				int npcPrice = (max / 5 + 2) * 300;
				npcPrice += getNumCent(npcPrice, 50)*gameLevel;
				int armgetNum = getRandom(3, 6);
				if (getCent(100, 10))
				{
					int price = (getNumCent(npcPrice, 10) + npcPrice) / armgetNum;
					// The drop amount is passed to armDown negated, as the particle ID.
					armDown(-(price+getRandom(0, 4)), npc.mapx, npc.mapy);
				}
				StringBuffer sb = new StringBuffer("经验值上升 ");
				// With buyID[2] set, the player gets double exp and expRole gets exp/2 instead of
				// exp/3.
				if (buyID != null && buyID[2] == 1)
				{
					role[0].exp += (npc.exp * 2);
					sb.append(npc.exp * 2);
					mMsg.addMessage(sb.toString());
					expRole+=(npc.exp/2);
				} else {
					role[0].exp += npc.exp;
					sb.append(npc.exp);
					mMsg.addMessage(sb.toString());
					expRole+=(npc.exp/3);
				}

				npcNum--;
			}
			if (Mission.vMission.size() > 0)
			{
				for (int i = 0; i < Mission.vMission.size(); i++)
				{
					// The local npcNum and state hide the fields of the same name, so the kill
					// counter and game state are not changed in this loop.
					int mID = ((int[])Mission.vMission.elementAt(i))[0];
					int objID = Mission.data.getValue(mID, 2);
					int npcNum =  Mission.data.getValue(mID, 3);
					int gLevel = Mission.data.getValue(mID, 4);
					String mName = Mission.data.getString(0, mID);
					int mState = Mission.getMissionState(mID);
					if (npc.npcID == objID && mState== 1 && gameLevel >= gLevel)
					{
						int state = Mission.getMissionValue(mID);
						Mission.setMissionValue(mID, state + 1);
						StringBuffer sb = new StringBuffer();
						sb.append(mName);
						sb.append(state + 1);
						sb.append("/");
						sb.append(npcNum);
						mMsg.addMessage(sb.toString(), 7863838);
						// Once the count reaches the mission's target, the mission moves to state
						// 2 and is not counted again, because only state 1 counts.
						if (Mission.getMissionValue(mID) >= npcNum)
						{
							mMsg.addMessage(mName + "完成!", 7863838);
							Mission.setMissionState(mID, 2);
						}
					}
				}
			}
		}
	}
}

public boolean getCent(int total,int cent)
{
	// True for about cent out of total draws. getCent(100, 10) is true about one time in ten.
	return getRandom(0, total)<cent;
}

public void armDown(int armID,int ax,int ay)
{
	Praticle ptl = new Praticle("/arm", 0);
	ptl.x = ax;
	ptl.y = ay;
	ptl.type = 6;
	ptl.init(armID);
	spriteAddElement(ptl);
}
}
