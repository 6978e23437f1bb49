/*
 * Runs the game on one canvas: the static state byte selects what paint draws and how
 * gameKeyPressed reacts, while run advances movement, AI and timers and then forces a synchronous
 * repaint. Run loops on its own thread, or does one frame per call when GameMain.runDevice is not
 * 0. Level flow comes from text scripts of three-digit opcodes held in vScript and in each NPC's
 * scriptList; paint calls runCommand once per frame, which dispatches to the script_ helpers that
 * load binary maps, spawn sprites into vSprite and open menus, and they set script_state to 1 to
 * pause until a dialog, wait or camera move ends. Script variables live in vScriptVar, and
 * '&'-prefixed names reach game fields through getStringParamExV. Save and load write those
 * variables and the player to a per-slot record store, next to a shared settings record. Nearly
 * all state is static and shared by these paths, so startGame, load, the map script and
 * script_loadEnd must run in that order.
 */
package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import com.nokia.mid.ui.DirectUtils;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;
import com.nokia.mid.ui.DirectGraphics;

/**
 * ins points at the instance built by the constructor. Most members are static, so scripts, menus
 * and other classes all read and change the same state through Win directly.
 */
public class Win extends MCanvas implements Runnable
{

    //游戏常量
    public static final byte GAME_MUSIC = -1;
    //退出代码
    static final byte GAME_EXIT = -2;
    //logo动画
    static final byte GAME_LOGO = 0;
    //欢迎主界面
    public static final byte GAME_MAINMENU = 1;
    //游戏运行中
    public static final byte GAME_NORMAL = 2;
    //游戏菜单
    static final byte GAME_GAMEMENU = 3;
    /**
     * Set by createPowerArm. paint treats it like the other in-game states and still draws the
     * world behind the menu.
     */
    static final byte GAME_POWERARM = 34;

    //系统菜单
    static final byte GAME_SYSTEMMENU = 4;
    //游戏读取
    static final byte GAME_LOAD = 5;
    /**
     * paint shows a black loading screen in this state and calls startGame on the second frame, so
     * the screen is drawn once before the slow start-up work begins.
     */
    static final byte GAME_REDLOAD = 11;
    //关于游戏界面
    public static final byte GAME_ABOUT = 6;
    //设置界面
    public static final byte GAME_SETUP = 7;

    /**
     * paint calls draw_Story for this state.
     */
    public static final byte GAME_STORY = 15;

    static final byte GAME_SKILL = 12;

    public static final byte GAME_HELP = 17;

    static final byte GAME_GAMESKILL = 16;

    static final byte GAME_ROLEARM = 8;

    static final byte GAME_ROLESELECT = 10;

    static final byte GAME_WORD = 9;

    static final byte GAME_GOODS = 13;

    static final byte GAME_GOODSUSE = 14;

    static final byte GAME_GOODSIN = 18;

    static final byte GAME_GOODSOUT = 19;

    static final byte GAME_GOODSBUYSELECT = 20;

    static final byte GAME_GOODSOUTSELECT = 21;

    static final byte GAME_SMSBUY = 22;

    static final byte GAME_SHOWTXT = 25;

    public static final byte GAME_NOTIFY = 29;

    static final byte GAME_SKILLMENUITEM = 30;

    static final byte GAME_MISSIONMENU = 31;

    static final byte GAME_SCRIPTMENU = 32;

    static final byte GAME_ARMINFO = 33;

    static final byte GAME_SMSMENU = 35;

    /**
     * loadPackRes matches resources by the directory part of their path, using the same literal
     * prefixes as these constants.
     */
    static final String SCRIPT_PATH = "/script";
    static final String DATA_PATH = "/data";
    static final String MUSIC_PATH = "/music";
    static final String IMAGE_PATH_ROLE = "/sprite";
    static final String IMAGE_PATH_RES = "/image";
    static final String IMAGE_PATH_MAP = "/map";

    /**
     * save and load use "ACT3_NAME" followed by the slot number as the record store name for each
     * save slot; loadSeting and saveSeting use "ACT3_SET" for the shared settings record.
     */
    static final String RES_GAMENAME = "ACT3_NAME";
    static final String RES_GAMESET = "ACT3_SET";
    static final String RES_GAMEROLE = "ACT3_ROLE";

    /**
     * toInt returns this sentinel when a non-empty string fails to parse, and callers compare
     * against it to fall back to variable or expression lookup. toInt returns 0 for null or empty
     * strings, not this value.
     */
    static final int INTEGERERROR = 9898998;
    /**
     * Flip and rotation flags passed to DirectGraphics.drawImage in drawRegion when midpDraw is
     * false.
     */
    static final int UI_FLIP_HORIZONTAL = 8192;
    static final int UI_FLIP_VERTICAL = 16384;
    static final int UI_RATATE_90 = 90;
    static final int UI_RATATE_180 = 180;
    static final int UI_RATATE_270 = 270;

    /**
     * Entry kinds for attackNumList: N_NUM draws a rising damage number and N_ANI plays a frame of
     * a spriteEffect animation (see drawAttackNum).
     */
    static final int N_NUM = 0;
    static final int N_ANI = 1;

    /**
     * npcScriptRun advances an NPC script only while its scriptState equals SCRIPT_RUN.
     */
    static final int SCRIPT_WAIT = 0;
    static final int SCRIPT_RUN = 1;

    /**
     * These values are passed straight to Graphics.drawRegion as transforms on the MIDP path, and
     * transWH treats 0 to 3 as keeping width and height and 4 to 7 as swapping them.
     */
    static final byte TRANS_NONE = 0;
    static final byte TRANS_MIRROR_ROT180 = 1;
    static final byte TRANS_MIRROR = 2;
    static final byte TRANS_ROT180 = 3;
    static final byte TRANS_MIRROR_ROT270 = 4;
    static final byte TRANS_ROT90 = 5;
    static final byte TRANS_ROT270 = 6;
    static final byte TRANS_MIRROR_ROT90 = 7;
    /**
     * The state to return to when the setup or scrolling-text screen is closed.
     */
    static byte oldState;
    static Image armPreImg;
    //游戏状态
    public static byte state = -100;
    /**
     * Frame length in milliseconds. run busy-yields until this much time has passed since the
     * frame started, which gives about 14 frames per second.
     */
    static final long GAME_FPS = 70L;

    //脚本计数
    static int scriptPoint;
    //兵器
    static Arm roleArm[] = new Arm[10];
    /**
     * Written by save, restored by load and reset to -1 by startGame.
     */
    static int roleArmPackID = -1;
    //当前脚本
    static String scriptFile = "/1.ms";
    /**
     * Set by script_loadScript only for script names whose text near the start parses as an
     * integer. script_loadEnd copies it into scriptFile, which save stores as the script to resume
     * from.
     */
    static String currentScriptFile = scriptFile;
    /**
     * When true, the logo sequence ends on the sound prompt (GAME_MUSIC); when false it goes
     * straight to the main menu. gotoGameState clears it for one state name.
     */
    static boolean musicOff = true;
    /**
     * Volume from 0 to 100, changed in steps of 10 by setMusicSize and stored in the settings
     * record.
     */
    static int musicMAX = 100;
    /**
     * Filled by initGamePic with three effect animations. N_ANI entries in attackNumList pick one
     * by index.
     */
    static Animation spriteEffect[] = new Animation[3];

    //图片载入类
    static PicLoad picLoadImg = new PicLoad();
    static PicLoad picLoadActData = new PicLoad();
    /**
     * Frames during which keyPressed ignores keys. run lowers it by one per frame, and gameStart,
     * gameLoad and script_loadEnd set it to 5.
     */
    static int lockTime;

    static byte batterJump;
    static int batterJumpTm = 5;
    static byte batterGun;
    /**
     * Upper bound for power, applied by powerGet.
     */
    static int powerMax = 100;

    /**
     * -1 means not yet set. updateSwing then sets it to half the hand image width for the
     * slide-in.
     */
    static int handImgSpeed = -1;
    /**
     * X of the hand image. It starts at the right screen edge, off screen.
     */
    static int handImgX = gameWidth;
    /**
     * Step of the power animation: -1 idle, 1 sliding in, 2 flashing, 3 sliding out. rolePowerPlay
     * starts it at 1 and updateSwing advances it.
     */
    static int handStep = -1;

    //是否是第一次进入
    boolean isFirst;

    /**
     * Number of save slots. The summary arrays below have one entry per slot and are written into
     * the settings record so the load menu can show them without opening each save.
     */
    static int saveNum = 3;
    static boolean saveOK[] = new boolean[saveNum];
    static int savePro[] = new int[saveNum];
    static int saveLev[] = new int[saveNum];
    static int saveMon[] = new int[saveNum];
    static long saveTim[] = new long[saveNum];
    static boolean superAct = false;
    /**
     * drawHeand draws the player bar when this is at least 0, the key bar at 1 or more, and the
     * enemy bar at 2 or more.
     */
    static int showLevel = 2;
    //最高级别
    static int LEVELMAX = 200;
    static char tc[] = "0".toCharArray();
    /**
     * When true, script_loadMap builds a CarmackMapBuffer and drawMap draws through it.
     * moveCenterCheck also uses a half-screen margin instead of a third.
     */
    static boolean doubleBuffer = false;
    /**
     * When true, drawRegion uses the MIDP Graphics.drawRegion; when false it uses DirectGraphics
     * flips and rotations. The constructor clears it for two device identifiers.
     */
    static boolean midpDraw = true;

    static Menu mainMenu;

    /**
     * effBj draws bjImg at (bjX, bjY) on even values of bjTm until bjTm runs out, then clears
     * isBJ.
     */
    static Image bjImg;
    static int bjTm;
    static int bjX, bjY;
    static boolean isBJ;
    Menu smsMenu;
    /**
     * Indexed by a command's three-digit opcode. isSpeedComand is true for a nonzero entry, and
     * speedRunCommand and npcScriptRun then run the next command in the same frame, so a chain of
     * such commands completes at once. Opcodes at or past the table's length count as zero.
     */
    static final byte[] speedCommand = // 指令执行速度表
            {
                    1, 0, 0, 0, 1, 1, 1, 1, 0, 0,
                    1, 0, 0, 1, 0, 0, 0, 1, 1, 0,
                    0, 0, 1, 0, 0, 0, 1, 0, 0, 0,
                    0, 1, 0, 0, 0, 1, 1, 0, 1, 1,
                    0, 0, 1, 1, 0, 0, 0, 0, 1, 1,
                    0, 1, 1, 1, 1, 0, 1, 0, 1, 1,
                    0, 0, 1, 1, 1, 1, 1, 0, 1, 1,
                    1, 1, 1, 1, 1, 1, 0, 1, 1, 0,
                    0, 1, 1, 1, 1, 1, 0, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 0, 1, 0, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 0, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 0, 0, 0,
            };


    //音乐类
    static Music gs;
    /**
     * Name of the last requested track. playMusic(String) skips the request when it equals this.
     */
    static String MusicCurrent = "";
    /**
     * menuMessage handles the main menu by index 0 to 5 of this list.
     */
    static final String TXT_MAINMENU[] =
            {"开始游戏", "继续游戏", "游戏帮助", "游戏关于", "游戏设置", "退出游戏",};

    /**
     * A 50x50 ARGB tile built on first use by drawImageRect and reused for every panel.
     */
    static int[] imageRect;
    /**
     * Frame counter incremented once per paint outside notify states. Blinking and animation
     * phases are derived from it.
     */
    static int gameTimes;
    /**
     * Stored in the settings record. killNpc doubles experience when entry 2 is 1, and a script
     * write to entry 0 saves the settings at once.
     */
    static int[] buyID = new int[10];
    /**
     * ifProcess searches these operators in list order, not by position in the expression, and
     * uses the index of the first one found: 0 less, 1 equal, 2 greater, 3 not equal.
     */
    static String[] opreaList = {"<", "=", ">", "!",};
    /**
     * Arithmetic operators for getScriptExValue, tried in list order. Index 5 leaves the value
     * unchanged.
     */
    static String[] op = {"+", "-", "*", "/", "%", "!",};
    /**
     * Holds Plays (tp 0) and Praticle (tp not 0) objects. playArray and currentSpriteID store
     * indexes into it, so removing an element shifts the positions they refer to.
     */
    static Vector vSprite = new Vector();
    static Vector vScript = new Vector();
    /**
     * Named script variables. save and load write and read their values by position with no names
     * or count, so a save only restores correctly when the variables are created in the same
     * order.
     */
    static Vector vScriptVar = new Vector();
    static Vector vGoods = new Vector();
    /**
     * One flag per map trigger, set while the player stands on it so scriptChick fires each
     * trigger once per visit.
     */
    static boolean scriptRun[];
    /**
     * Size of each static cache. loadStaticScript fills setScriptName and setScript at
     * staticScriptMax.
     */
    static byte STATIC_IMAGE_MAX = 40;
    static String staticImageName[] = new String[STATIC_IMAGE_MAX];
    static Image staticImages[] = new Image[STATIC_IMAGE_MAX];
    final static byte STATIC_DATA_MAX = STATIC_IMAGE_MAX;
    static String setCrdName[] = new String[STATIC_DATA_MAX];
    static ActData setCrds[] = new ActData[STATIC_DATA_MAX];
    final static byte STATIC_SCRIPT_MAX = STATIC_IMAGE_MAX;
    static String setScriptName[] = new String[STATIC_SCRIPT_MAX];
    static String setScript[][] = new String[STATIC_SCRIPT_MAX][];
    static MinMessage mMsg = new MinMessage();//程序信息
    //打包库
    static String packSpriteTxt = "";
    static String packImageTxt = "";
    static String packScriptTxt = "";
    static String packDataTxt = "";
    static String packMusicTxt = "";
    static String packMapTxt = "";
    /**
     * Counts screenMove calls since the last screenReset. Only the first call records moveOldX and
     * moveOldY, so runGame can pan back to where the camera was before a chain of moves.
     */
    int moveNum;
    int moveOldX, moveOldY;
    /**
     * Copied from the map buffer in drawMap and written by save.
     */
    int cmbX, cmbY;
    int cmbMX, cmbMY;
    /**
     * Image drawn at (20, 20) over the main menu picture.
     */
    Image qqlogoimg;
    /**
     * Animation drawn by drawScreenBreak for break type 4.
     */
    Animation backAni;
    Plays keyBar;
    Plays npcBar;
    Plays roleBar;
    Image scoreImg;
    int scoreTm;
    static int buyNum;
    public static Image buffImg;
    String txt1[];
    int tmmmID;
    Image goodsIndexImg;
    /**
     * Set by opcode 69.
     */
    static int roleProp;
    static Animation gameSkill;
    /**
     * Index of the action shown on the world map, moved by wordMapKey.
     */
    int wordMapID;
    FinalData buyData;
    /**
     * Queue of dialogs. Only the head is drawn and fed keys, and while the queue is not empty
     * contentWay ignores movement keys.
     */
    Vector sayList = new Vector();

    /**
     * Speaker name set by opcode 1 when its first parameter is not a number. script_say uses it
     * once and clears it.
     */
    String sayName;

    /**
     * One pack per resource directory, chosen in loadPackRes by the path prefix. A null pack means
     * files come from plain resources.
     */
    static FilePack packData;
    static FilePack packMusic;
    static FilePack packSprite;
    static FilePack packImage;
    static FilePack packMap;
    static FilePack packScript;

    /**
     * Set to longK0Max when key 0 is pressed and lowered by one per frame in run. keyReleased
     * starts the power move when the key is released while this is still at least longK0Max - 3;
     * run starts the key bar script when it reaches 4 with the key still held.
     */
    int longK0;
    int longK0Max = 10;
    int logoMax = 1;
    boolean isrepaint = true;
    /**
     * Index of the logo image shown, advanced every 20 frames in paint.
     */
    int logoID;
    /**
     * Logo images and background colours set by opcodes 135 and 173. The colours are parsed from
     * hexadecimal text.
     */
    Image[] logo;
    int[] logoColor;
    int logoTime;
    /**
     * Read by startGame through GAME_REDLOAD: -1 starts a new game and 1 or more loads slot
     * loadID.
     */
    int startGameID;
    static boolean kPressed;
    /**
     * Tips shown at random on the loading screen by script_startLoad.
     */
    String loadStr[] =
            {"技能可设为快捷键", "攻击敌人可增加怒气值",
                    "积累怒气值可点燃怒火", "点击0型图标可以释放怒火",
                    "释放怒火可大幅提升攻击", "人物属性可用金钱购买",
                    "闪避可免疫所有攻击", "暴击可造成双倍伤害",
                    "前冲可躲避攻击", "遇到障碍时会停止前冲",
                    "战斗中可通过菜单返回"};
    int loadID;
    int loadindex = 0;

    /**
     * Frame counter in GAME_REDLOAD. startGame runs when it is 1, that is on the second frame.
     */
    int startGameTm;
    Image loadImg;
    /**
     * The chosen tip wrapped to the screen width, drawn by drawLines.
     */
    String[] loadInfo;
    static int oldNpcNum;
    /**
     * Set by the first left or right press and cleared by run after 5 frames. A second press of
     * the same key inside that window starts the dash in contentWay.
     */
    public static boolean pattack;
    static Menu gameMenu;
    static Menu systemMenu;
    static Menu roleArmMenu;
    Menu powerArmMenu;
    static Menu skillMenuItem;
    static Menu missionMenu;

    //移动位移
    int sX, sY;
    boolean isFight;
    boolean openrole;

    /**
     * Bitmap font. When null, every text helper falls back to the MIDP font.
     */
    static MyFont mFont;

    /**
     * When true, drawHeand points an arrow at (showGoX, showGoY) in map coordinates. Set by opcode
     * 165.
     */
    static boolean showGo;

    static int showGoX, showGoY;

    public static boolean doubleOK;

    static boolean isdoubleMv;

    /**
     * Shown by drawScreenName while screenNameTime counts down; script_loadEnd sets it to 20
     * frames.
     */
    static String screenName;
    static int screenNameTime;

    /**
     * While true, npcAI and npcScriptRun do nothing and dead enemies are not removed. Set by
     * opcode 58.
     */
    static boolean npcUpdata;

    /**
     * Number of scripts held in the static script cache. realeasedRes sets it back to 0.
     */
    static byte staticScriptMax;
    /**
     * Loop start saved by opcode 77 for the global script; opcode 78 jumps back to it.
     */
    static int oldScriptPoint;
    int expRole;
    int expTmp;
    /**
     * Pet level, raised by petLevelMax and capped at 2.
     */
    static int petLevel;
    boolean nokia;
    int suffTmp;

    int skillTmp;
    int skillLeTmp;

    int skillIndex;
    static int useTmp;
    static int[] skillLevel;

    /**
     * Clears the direction and OK flags. Scripts are loaded after this so a key held at that
     * moment does not keep moving the player.
     */
    public static void releaseWay()
    {
        kLEFT = false;
        kRIGHT = false;
        kUP = false;
        kDOWN = false;
        kOK = false;
    }

    /**
     * Same as releaseWay but keeps kOK.
     */
    public static void releaseWay2()
    {
        kLEFT = false;
        kRIGHT = false;
        kUP = false;
        kDOWN = false;
    }

    /**
     * ins is set before any script loads, since the script helpers reach the canvas through it.
     * The two setup scripts are added to vScript before the settings are read. The frame thread is
     * started only when runDevice is 0; otherwise run returns after each frame and must be called
     * from outside.
     */
    public Win()
    {
        ins = this;
        isFirst = true;
        loadScript("/smsset.ms");
        loadScript("/gameset.ms");
        SMSSender.init();
        releaseWay();
        loadSeting();
        if (GameMain.runDevice == 0)
        {
            Thread t = new Thread(this);
            t.start();
        }
        // 这两种机型不使用 midpDraw
        if (SMSSender.testDevice("N7610") || SMSSender.testDevice("X800"))
        {
            Win.midpDraw = false;
        }
    }

    /**
     * The menu must exist before the state changes, since paint and key handling read mainMenu in
     * that state.
     */
    public void gotoMainMenu()
    {
        createMainMenu();
        state = GAME_MAINMENU;
    }

    /**
     * realeasedRes re-adds the player and pet to vSprite; the later removeAllElements clears them
     * again before the player slots are dropped.
     */
    public static void removeGameRes()
    {
        realeasedRes();
        realeaseLit();
        vSprite.removeAllElements();
        vScript.removeAllElements();
        role[0] = null;
        role[1] = null;
        role[2] = null;
    }

    /**
     * On screens 208 pixels wide or less the narrow picture is tried first, and each branch falls
     * back to the other file when the first is missing.
     */
    public void createMainMenu()
    {
        mainMenu = new Menu(0, 0, null, TXT_MAINMENU, 1);
        mainMenu.setShowText(false);
        mainMenu.setShowRect(false);
        mainMenu.setShowFocusText(false);
        if (mainImg == null)
        {
            if (gameWidth <= 208)
            {
                mainImg = loadImageRes("/main208.png");
                if (mainImg == null)
                {
                    mainImg = loadImageRes("/main.png");
                }
            }
            else
            {
                mainImg = loadImageRes("/main.png");
                if (mainImg == null)
                {
                    mainImg = loadImageRes("/main208.png");
                }
            }
        }
        qqlogoimg = loadImageRes("/logo40_40.png");
        maintMenuB = new Animation("/mainMenu.png", "/mainMenu.act", N_ANI);
        maintMenuB.startPoint = 100;
        mainMenu.menuSpaceH = 25;
        // The menu sits 45 pixels above the bottom edge, with rows 25 pixels apart.
        mainMenu.menuDrawY = gameHeight - 45;
        mainMenu.setShowImage(true);

        isFirst = false;
        //启动音乐
        playMusic("/b1.mid");
    }

    public static Image loadStaticImage(String fileName, int type)
    {
        return picLoadImg.loadImagePic(fileName, type);
    }

    public static ActData loadStaticData(String fileName, int type)
    {
        return picLoadActData.loadActDataPic(fileName, type);
    }

    public static int killAllNum;
    public static int killNpcNum;
    public static int killSkillNum;

    int sS;
    static Menu scriptMenuCmd;

    static Info missionInfo;
    static Info aboutInfo;
    public int showTxtY;
    static String levelfile;

    static Info helpInfo;
    static Info skillInfo;
    static Info shortBuyInfo;
    int scriptX;
    int scriptY;
    static boolean showNpcHand;
    static int showNpcHandX;
    static int showNpcHandY;
    static int showNpcMax;
    Menu buySelect;
    Menu buyOutSelect;
    static byte boubleMvStep;
    ColorFont cf;
    static int endProcessNum;
    static byte effTime;
    public static Menu scriptMenu;
    int oldMX, oldMY;

    boolean loadGame;

    static byte[][] mapFront;
    static byte[] mapTmpData;
    public static boolean aniKey;
    boolean screenMoveStart;
    boolean resetMoveStart;
    static Animation wordMap;

    static int money;
    static int suffer;
    static boolean petGet, petSave;
    static Plays[] role = new Plays[3];
    static int roleID;
    static Plays rolePet;
    int petID = 3;
    static boolean isPower;

    static Plays hpNpc;

    static Animation gameArm;

    static Animation gameMenuEff;

    Animation mainEff;

    static Info roleInfo;

    static int skillNum;

    static int ifProcessNum;

    Info armInfo;

    int showBarTm;

    static int power;

    public int showPointTime;

    static byte[][] mapBreak;

    static int mapLevelAtkUP;

    static int mapLevelDefUP;

    static int mapLevelExpUP;

    static int mapLevelAtkUPB;

    static int mapLevelDefUPB;

    static int mapLevelExpUPB;

    static int mapLevelTYPE;
    static int mapLevel;

    static boolean isEffSuffer;

    static boolean isScore;

    static Image effsufferImg;
    Image effectImg;
    ColorFont showString;
    static boolean isGun;
    static String mapOkScript;
    static boolean smsStart, mapOkScriptOff;
    int smreSpeed, smSpeed;
    static boolean mapIsPass;

    static boolean isPrint;

    static int oldKey;

    static int playShowMax;
    static int skillPoint;

    static int operate;
    int operateTmp;

    static int skillTimeMax[];
    static int skillSetKey[];

    int rand;

    static int shakeTime;
    static int shakeMaxTime;
    static int shakeOffset;

    int screenEffectID;
    boolean screenEffOff;

    static boolean isEffBlack;
    static byte effBlackTm;

    static Image gameIco1;
    static Image gameIco2;

    public static int gameSetTime;

    static int gameLevel;

    static int killBossTime = 30;

    static int tttx;
    static int ttty;

    int keyTime;

    public static int oldGameState = -10;

    static int mapPoint;

    static Image actEffImg;
    static String backScript;
    static Plays batter;
    static int batterGunCpm;
    static int batterGunTime;
    static int batterGunTm;
    static int batterJumpCpm;
    static int batterNormal;
    static byte batterNormalCpm;
    static byte batterNormalTm;
    static int batterNum;
    static int batterTime;
    static int breakColotType;
    static int cellHeight;
    static int cellWidth;
    static Image dd;
    static int doorActID;
    public static boolean doubleActOff;
    static int doubleActTime;
    static int doubleActTime2;
    public static Music gameMusic;
    static Menu gameSkillMenu;
    static int gameState;
    static int goX;
    static int goY;
    static Menu goodsIn;
    static Menu goodsMenu;
    static Menu goodsOut;
    static Menu goodsUseMenu;
    public static Win ins;
    static boolean isActEff;
    static int isActEffTime;
    static boolean isJump;
    static boolean isShowScpriteEff;
    static boolean isShowScriptOK;
    static int[] keyColor;
    static int keyPointX;
    static int keyPointY;
    static int keyPressedCode;
    static int kh;
    static int kw;
    static int kx;
    static int ky;
    static byte[][] litMapBreak;
    static byte[][] litMapFront;
    static byte[] litMapTmpData;
    static int mapCol;
    static int mapHeight;
    static int mapHeightPx;
    static Image mapImg;
    static int mapRow;
    static int mapShowHeight;
    static int mapShowWidth;
    static int mapWidth;
    static int mapWidthPx;
    static boolean music;
    static int npcNum;
    static int npcUpdataNum;
    static Image num1;
    static Image num2;
    static Image num3;
    static Image num4;
    public static Graphics offg;
    static int oh;
    static int ow;
    static int ox;
    static int oy;
    static int[] playArray;
    static int roleType;
    static int scriptWhileNum;
    static int script_state;
    static int shortBuy;
    static int skill;
    static int[] skillNed;
    static int[] skillTime;
    static Info smsBuy;
    static int smsBuyID;
    static int soul;
    static byte staticDataMax;
    static byte staticImageMax;
    static String testScriptName;
    static int[] treasure;
    static int x;
    static int y;
    static int currentSpriteID = -1;
    public static boolean keyLock = false;
    static Rection CollisionA = new Rection();
    static Rection CollisionB = new Rection();
    static Vector attackNumList = new Vector();
    static String keyString = "";
    static char[] keywordTga = {'{', '}', '\t'};
    static int[] keyColorIndex = {16739328, 851712, 16773120, 16773120, 16711680, 15395559, 9551817, 9469116, 16646383,
            16691200, 7863838, 11693054, 6804973, 11439787, 13875617, 6672368, 16247808, 9803157};
    static Vector vLittleMap = new Vector();
    static Vector scriptList = new Vector();
    static String doorName = "";
    static Vector scriptXY = new Vector();
    static boolean screenShake = false;
    static int breakColor = -1;
    static int breakColorTime = 0;
    static Vector vGoodsBuy = new Vector();
    static int scriptEnd = -1;
    static Date timeDate = new Date();
    static Calendar timeCal = Calendar.getInstance();
    static int strMaxWidth = 9999;

    Image[] bar;
    CarmackMapBuffer cmb;
    int curLitmapID;
    Animation gogogo;
    boolean isdrawlitMap;
    public int keyPointX2;
    public int keyPointY2;
    int levCount;
    Image litBosImg;
    Image litMapImg;
    String[] litMapPass;
    int litMapPoint;
    Image litNpcImg;
    int litmapCellH;
    int litmapCellW;
    int litmapNumH;
    int litmapNumW;
    int load_role_dir;
    int load_role_mapx;
    int load_role_mapy;
    int load_role_x;
    int load_role_y;
    int load_x;
    int load_y;
    Image mainImg;
    public Animation maintMenuB;
    int npc_tempNum;
    int roleSkillID;
    int saveID;
    String[] sayTxt;
    Image screenBuffer;
    boolean screenMoveKeyStop;
    int screenMoveX;
    int screenMoveXYType;
    int screenMoveY;
    Animation scriptEff;
    boolean scriptOff;
    boolean scriptWait;
    int scriptWaitTime;
    int speedRun;
    public Menu testMenu;
    int wwwx;
    int wwwy;
    long l1 = 50L;
    int ttx = 0;
    int tty = 0;
    int rrx = 0;
    int rry = 0;
    Vector screenEffect = new Vector();

	// 脚本
	public static String[] loadStaticScript(String sFile) {
		// Returns the cached lines when the name was loaded before. Otherwise it loads the file
		// and stores it at the next free slot. A missing file returns null and is not cached, so
		// the next call tries again.
		int index = -1;
		for (int i = 0; i < staticScriptMax; i++) {// 判断文件是否加载
			if (sFile.equals(setScriptName[i])) {
				index = i;
				return setScript[index];
			}
		}

		if (index == -1) {
			String[] ps = loadScriptFile(sFile);
			if (ps != null) {
				setScriptName[staticScriptMax] = sFile;
				setScript[staticScriptMax] = ps;
				staticScriptMax++;
				return setScript[staticScriptMax - 1];
			}
		}
		return null;
	}

	public static Image loadImageRes(String image) {
		return loadImage("/image" + image);
	}

	public static Image loadImageMap(String image) {
		return loadImage("/map" + image);
	}

	public static Image loadImageRole(String image) {
		return loadImage("/sprite" + image);
	}

	/**
	 * Looks in the matching pack first and otherwise reads the path as a plain resource. Any
	 * failure prints the name and returns null, so callers must allow a null image.
	 */
	public static Image loadImage(String imgFile) {
		Image image;
		try {
			byte[] data = loadPackRes(imgFile);
			if (data != null) {
				image = Image.createImage(data, 0, data.length);
			} else {
				image = Image.createImage(imgFile);
			}
		} catch (Exception e) {
			System.out.println(imgFile + "!!");
			image = null;
		}
		return image;
	}

	/**
	 * Converts the sprite's map pixel position to a cell, clamps it to the last column and row,
	 * and returns the front-layer tile there. getMapID returns 0 outside the map.
	 */
	public int getRoleMove(Plays spr) {
		int mx = spr.mapx / cellWidth;
		int my = spr.mapy / cellHeight;
		if (mx >= mapWidth) {
			mx = mapWidth - 1;
		}

		if (my >= mapHeight) {
			my = mapHeight - 1;
		}
		return getMapID(mx, my, 0);
	}

	public void spriteIDcheck(Graphics g) {
		// Cleared every frame, so the OK key only talks to or opens the sprite found by this pass.
		// roleKeyPressed reads the result.
		currentSpriteID = -1;

		int aw = 32, ah = 32;
		int ax = role[roleID].getMapX() - 16, ay = role[roleID].getMapY() - 16;

		if (playArray != null) {
			Plays p = null;
			Animation an = null;
			// Walks the shown sprites from last to first and stops at the first type 3 or 4 NPC
			// that overlaps a 32x32 box centred on the player, and selects it.
			for (int i = playShowMax - 1; i >= 0; i--) {
				// playArray comes from the last paint, and vSprite may have shrunk since, so each
				// stored index is checked before use.
				if (playArray[i] < vSprite.size()) {
					an = (Animation)vSprite.elementAt(playArray[i]);
					if (an.tp == 0) {
						p = (Plays) an;
						if (p.npcType == 3 || p.npcType == 4) {
							int bw = 16, bh = 16;
							int bx = p.getMapX() - 8;
							int by = p.getMapY() - 8 - 6;
							if (collision(ax, ay, aw, ah, bx, by, bw, bh)) {
								currentSpriteID = playArray[i];
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Tests the last touch point against a rectangle with inclusive edges: x to x + w and y to y +
	 * h.
	 */
	public static boolean pointRect(int x, int y, int w, int h) {
		return keyPointX >= x && keyPointX <= x + w && keyPointY >= y && keyPointY <= y + h;
	}

	public void pointerDragged(int px, int py) {
	}

	@Override
	public void pointerPressed(int px, int py) {
		gamePointerPressed(px, py);
	}

	/**
	 * Tests a 20x20 box centred on the touch against each item of frame 8 of the key bar and takes
	 * the first hit. Items 0 to 5 use the matching shortcut slot, item 6 runs key bar script 1 and
	 * item 7 starts the power move.
	 */
	public void keyTouchUI(int keyPointX, int keyPointY) {
		if (keyBar != null) {
			int id = -1;
			keyBar.actNpcFrame = 0;
			for (int i = 0; i < keyBar.frame[8].menuList.size(); i++) {
				MenuItem mi = (MenuItem) keyBar.frame[8].menuList.elementAt(i);
				int fsize = 20;
				if (collision(keyBar.x + mi.rect.x, keyBar.y + mi.rect.y, mi.rect.w, mi.rect.h,
						keyPointX - 10, keyPointY - 10, fsize, fsize)) {
					id = i;
					break;
				}
			}
			if (id >= 0 && id <= 5) {
				SetKey.useSetKey(id);
			} else if (id == 6) {
				keyBar.startScript(1);
			} else if (id == 7) {
				rolePowerPlay();
			}
		}
	}

	/**
	 * The bottom-left 80x80 corner acts as soft key 6, or as the OK code 53 on the setup screen,
	 * and the bottom-right corner as soft key 7.
	 */
	public void gamePointerPressed(int px, int py) {
		keyPointX = px;
		keyPointY = py;
		int sw = 80;
		if (pointRect(0, gameHeight - sw, sw, sw)) {
			if (state == GAME_SETUP) {
				keyPressed(53);
			} else {
				keyPressed(6);
			}
		} else if (pointRect(gameWidth - sw, gameHeight - sw, sw, sw)) {
			keyPressed(7);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (isGun) {
			isGun = false;
		}
		relesedKey();
		kOK = false;
		keyReleased(48);
		doubleActOff = false;
		doubleOK = false;
		Menu.pointMenuList(x, y, 0);
	}

	// 读取网络数据, 前8字节之后是以逗号分隔的坐标
	public Point openWWW(String url) {
		byte[] data = null;
		try {
			HttpConnection c = (HttpConnection) Connector.open(url, 3);
			InputStream is = c.openInputStream();
			int httpLength = c.getLength();
			if (httpLength == -1) {
				httpLength = 1024;
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			boolean failed = false;
			int i = 0;
			int byteMax = 0;
			do {
				int ch = is.read();
				if (ch == -1) {
					break;
				}
				if (c.getResponseCode() != 200) {
					is.close();
					c.close();
					failed = true;
					System.gc();
					break;
				}
				byteMax++;
				bos.write(ch);
			} while (++i < httpLength);
			if (!failed) {
				data = bos.toByteArray();
			}
			if (is != null) {
				is.close();
			}
			if (c != null) {
				c.close();
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] ps = null;
		if (data != null && data.length >= 8) {
			ps = getStrings(new String(data, 8, data.length - 8), ',');
		}
		int x = 0;
		int y = 0;
		if (ps != null && ps.length > 1) {
			x = toInt(ps[0]);
			y = toInt(ps[1]);
		}
		return new Point(x, y);
	}

	@Override
	public void keyPressed(int keyCode) {
		int transKey = transKey(keyCode);
		// With printing on, key 35 loads a test script.
		if (transKey == 35 && isPrint) {
			script_loadScript("/ttt1.ms");
		}
		contentWay2(transKey);
		if (!isNotify()) {
			if (lockTime > 0) {
				return;
			}
			if (Message.msgList.size() > 0 || sayList.size() > 0) {
				if (Message.msgList.size() > 0) {
					Message msg = (Message) Message.msgList.elementAt(0);
					if (msg.dialogTime < msg.dialogTimeMax) {
						msg.dialogTime = msg.dialogTimeMax - 1;
						return;
					}
					msg.hideDialog();
					return;
				}
				if (sayList.size() > 0) {
					sayKeyPressed(transKey);
					return;
				}
			}
			SoftMessage.keyPressed(transKey);
			if (Info.infoList.size() > 0) {
				Info.keyPressedInfo(transKey);
				return;
			}
			if (Menu.menuCmdList.size() > 0 && state != GAME_NOTIFY) {
				Menu.keyPressedCmd(transKey);
				return;
			}
			contentWay(transKey);
			Menu.menuAI();
		}
		kPressed = true;
		keyPressedCode = transKey;
		if (kPressed) {
			gameKeyPressed(keyPressedCode);
			kPressed = false;
		}
	}

	/**
	 * Sets the secondary direction and OK flags for the direction codes and the digit keys 2, 4,
	 * 6, 8 and 5. Unlike contentWay, nothing blocks it.
	 */
	public void contentWay2(int keyCode) {
		switch (keyCode) {
		case 1:
		case 50:
			kUP_K = true;// 上
			break;
		case 2:
		case 56:
			kDOWN_K = true;// 下
			break;
		case 3:
		case 52:
			kLEFT_K = true;// 左
			break;
		case 4:
		case 54:
			kRIGHT_K = true;// 右
			break;
		case 5:
		case 53:
			kOK_K = true;// 确定
			break;
		}
	}

	// 最近邻缩放图片
	public static Image ZoomImage(Image srcImg, int desW, int desH) {
		// Reads the source pixels as 16-bit 444 RGB. An immutable source is first drawn into a
		// mutable copy, because getPixels needs a Graphics to read from.
		int srcW = srcImg.getWidth();
		int srcH = srcImg.getHeight();
		short[] srcBuf = new short[srcW * srcH];
		Image desImg = Image.createImage(srcW, srcH);
		if (srcImg.isMutable()) {
			DirectUtils.getDirectGraphics(srcImg.getGraphics()).getPixels(srcBuf, 0, srcW, 0, 0, srcW, srcH, 444);
		} else {
			desImg.getGraphics().drawImage(srcImg, 0, 0, 0);
			DirectUtils.getDirectGraphics(desImg.getGraphics()).getPixels(srcBuf, 0, srcW, 0, 0, srcW, srcH, 444);
		}
		short[] tabY = new short[desH];
		short[] tabX = new short[desW];
		int sb = 0;
		int db = 0;
		int tems = 0;
		int temd = 0;
		int distance;
		// These loops build row and column lookup tables in the manner of a line-drawing step. For
		// a source height of 2 and a target of 4, tabY becomes {0, 0, 1, 1}, so each source row is
		// used twice.
		if (srcH > desH) {
			distance = srcH;
		} else {
			distance = desH;
		}
		int i;
		for (i = 0; i <= distance; i++) {
			tabY[db] = (short) sb;
			tems += srcH;
			temd += desH;
			if (tems > distance) {
				tems -= distance;
				sb++;
			}
			if (temd > distance) {
				temd -= distance;
				db++;
			}
		}
		sb = 0;
		db = 0;
		tems = 0;
		temd = 0;
		if (srcW > desW) {
			distance = srcW;
		} else {
			distance = desW;
		}
		for (i = 0; i <= distance; i++) {
			tabX[db] = (short) sb;
			tems += srcW;
			temd += desW;
			if (tems > distance) {
				tems -= distance;
				sb++;
			}
			if (temd > distance) {
				temd -= distance;
				db++;
			}
		}
		short[] desBuf = new short[desW * desH];
		int dy = 0;
		int sy = -srcW;
		int oldy = -1;
		for (i = 0; i < desH; i++) {
			// A target row mapped to the same source row as the previous one is copied from the
			// previous target row instead of being sampled again.
			if (oldy != tabY[i]) {
				sy += (tabY[i] - oldy) * srcW;
				int dx = 0;
				for (int j = 0; j < desW; j++) {
					desBuf[dy + dx] = srcBuf[tabX[j] + sy];
					dx++;
				}
			} else {
				System.arraycopy(desBuf, dy - desW, desBuf, dy, desW);
			}
			oldy = tabY[i];
			dy += desW;
		}
		desImg = Image.createImage(desW, desH);
		DirectUtils.getDirectGraphics(desImg.getGraphics()).drawPixels(desBuf, true, 0, desW, 0, 0, desW, desH, 0, 444);
		return desImg;
	}

	/**
	 * A width or height of 0 selects 218 or 203. A height of -1 keeps the aspect ratio: a 100x50
	 * source with width 50 gives height 25. Each target pixel is drawn through a 1x1 clip with the
	 * source offset so the nearest source pixel lands there, and an immutable copy is returned.
	 */
	public static final Image createThumbnail(Image image, int thumbWidth, int thumbHeight) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		if (thumbWidth == 0) {
			thumbWidth = 218;
		}
		if (thumbHeight == 0) {
			thumbHeight = 203;
		}
		if (thumbHeight == -1) {
			thumbHeight = thumbWidth * sourceHeight / sourceWidth;
		}
		Image thumb = Image.createImage(thumbWidth, thumbHeight);
		Graphics g = thumb.getGraphics();
		for (int y = 0; y < thumbHeight; y++) {
			for (int x = 0; x < thumbWidth; x++) {
				g.setClip(x, y, 1, 1);
				int dx = x * sourceWidth / thumbWidth;
				int dy = y * sourceHeight / thumbHeight;
				g.drawImage(image, x - dx, y - dy, 20);
			}
		}
		Image immutableThumb = Image.createImage(thumb);
		return immutableThumb;
	}

	/**
	 * Returns 3, or 4 or 5 when SMSSender.price equals one of two strings.
	 */
	public int getTime(){
		int time = 3;
		if(SMSSender.price.equals("1.5元")){
			time = 4;
		}
		if(SMSSender.price.equals("1元")){
			time = 5;
		}
		return time;
	}
	
	/**
	 * Handles the key for the current state after the layers in keyPressed have passed it on.
	 */
	public void gameKeyPressed(int keyCode) {
		switch (state) {
		case GAME_MUSIC:
			setMusicSize(keyCode);
			// On the sound prompt the soft keys choose on or off and then open the main menu; the
			// mapping of keys 6 and 7 is reversed on motoDevice. Left and right change the volume,
			// and OK opens the menu with the music flag left as it was.
			if (keyCode == 7 || keyCode == 6 || keyCode == 5 || keyCode == 53) {
				if (MCanvas.motoDevice) {
					switch (keyCode) {
					case 6:
						Win.music = false;
						break;
					case 7:
						Win.music = true;
						break;
					}
				} else {
					switch (keyCode) {
					case 6:
						Win.music = true;
						break;
					case 7:
						Win.music = false;
						break;
					}
				}

				gotoMainMenu();
			}
			break;
		case GAME_MAINMENU:
			// Only the first key on the main menu loads the menu script; aniKey stays true until
			// exitMain clears it.
			if (aniKey == false) {
				script_loadScript("/main.ms");
			}
			aniKey = true;
			break;
		case GAME_NORMAL:
			// Player keys are ignored while the key lock is on or a global script is running.
			if (!keyLock && vScript.size() <= 0) {
				roleKeyPressed(keyCode);
			}
			break;
		case GAME_ABOUT:
			if (aboutInfo != null) {
				if (!aboutInfo.keyPressed(keyCode)) {
					state = aboutInfo.oldState;
					aboutInfo = null;
				}
			}
			break;
		case GAME_SETUP:
			setMusicSize(keyCode);
			if (keyCode == 5 || keyCode == 53) {
				music = !music;
				setMusicOff(music);
			} else if (keyCode == 7) {
				state = oldState;
			}
			break;
		case GAME_HELP:
			if (helpInfo != null) {
				if (!helpInfo.keyPressed(keyCode)) {
					state = helpInfo.oldState;
					helpInfo = null;
				}
			}
			break;
		case GAME_SMSBUY:
			if (smsBuy != null) {
				if (!smsBuy.keyPressed(keyCode)) {
					state = smsBuy.oldState;
					smsBuy = null;
				}
			}
			break;
		case GAME_SHOWTXT:
			if (keyCode == 7) {
				state = oldState;
				script_state = 0;
			}
			break;
		case GAME_WORD:
			wordMapKey(keyCode);
			break;
		// Any key leaves the pause screen, restores the state saved by hideNotify and restarts the
		// music.
		case GAME_NOTIFY:
			{
				state = (byte) oldGameState;
				if (gameMusic != null) {
					gameMusic.start(-1);
				}
			}
			break;
		case GAME_SCRIPTMENU:
			scriptMenu.keyPressed(keyCode);
			break;
		case GAME_SMSMENU:
			if (smsMenu != null) {
				if (!smsMenu.keyPressed(keyCode)) {
					state = smsMenu.oldState;
					smsMenu = null;
				}
			}
			break;
		}
	}

	/**
	 * Does not touch the player itself: it posts a message to GameMain's handler, with what 5 to
	 * turn music on and 6 to turn it off.
	 */
	public static void setMusicOff(boolean music) {
		android.os.Message msg = new android.os.Message();
		int sid = 6;
		if (music) {
			sid = 5;
		}
		msg.what = sid;
		GameMain.ins.mHandler2.sendMessage(msg);
	}
	
	/**
	 * Starts the current track (or the default track when none was requested yet) or stops the
	 * player. gameMusic must exist when turning off.
	 */
	public static void setMusicOff2(boolean music) {
		if (music) {
			if (MusicCurrent.equals("")) {
				playMusic("/b1.mid", 0);
			} else {
				playMusic(MusicCurrent, 0);
			}
		} else {
			gameMusic.stop();
		}
	}

	/**
	 * The digit keys 1, 3, 7, 9 and the * and # keys (codes 49, 51, 55, 57, 42, 35) use shortcut
	 * slots 0 to 5. Key 0 starts the long-press timer.
	 */
	public void roleKeyPressed(int keyCode) {
		switch (keyCode) {
		case 48:
			longK0 = longK0Max;
			kVK0 = true;
			break;
		case 49:
			SetKey.useSetKey(0);//使用技能
			break;
		case 51:
			SetKey.useSetKey(1);
			break;
		case 55:
			SetKey.useSetKey(2);
			break;
		case 57:
			SetKey.useSetKey(3);
			break;
		case 42:
			SetKey.useSetKey(4);
			break;
		case 35:
			SetKey.useSetKey(5);
			break;
		case 5:
		case 53:
			// OK only acts when no menu, dialog, wait, lock, score screen or trigger script is
			// active. With no nearby sprite selected it attacks; a selected type 3 NPC with a
			// script name runs its script 10 and a type 4 sprite is opened as a box.
			if (scriptMenu == null && sayList.size() <= 0 && !scriptWait && !keyLock && !isScore && !isShowScriptOK) {
				if (currentSpriteID < 0) {
					roleAttack(0);
				} else {
					Plays npc = (Plays) vSprite.elementAt(currentSpriteID);
					if (npc.npcType == 3) {
						if (!(npc.sprName == null || npc.sprName.equals("") || npc.sprName.equals("-"))) {
							releaseWay();
							npc.startScript(10);
						}
					} else if (npc.npcType == 4) {
						openBox(npc);
					}
				}
			}
			break;
		case 7:
			if (!isScore) {
				script_loadScript("/system.ms");
			}
			break;
		case 6:
			if (!isScore) {
				createGameMenu();
			}
			break;
		}
	}

	/**
	 * Only in normal play with no command or script menu. Reaching 100 power arms the move. It
	 * fires when armed, no hand animation is running and the player is in draw state 0, 1 or 7.
	 * The attack bonus is that percentage of attackP: with attackP 250 and power 100, attackUP is
	 * 250. Power then drops to 0 and updateSwing plays the hand animation from step 1.
	 */
	public void rolePowerPlay() {
		if (state == GAME_NORMAL && Menu.menuCmdList.size() <= 0 && scriptMenu == null) {
			if (power >= 100) {
				isPower = true;
			}

			if (isPower && handStep == -1 && (role[0].drawID == 7 || role[0].drawID == 0 || role[0].drawID == 1)) {
				role[0].isShadow2Num = power;
				role[0].addException(15, power);
				role[0].attackUP = getNumCent(role[0].attackP, power);
				if (role[0].shadow != null) {
					role[0].shadow.removeAllElements();
				}
				isActEffTime = 5;
				power = 0;
				isPower = false;
				handStep = 1;
				// Freezes NPC updates for 15 frames while the animation starts.
				npcUpdataNum = 15;
			}
		}
	}

	/**
	 * The player can attack only when alive, not stunned, not controlled by another sprite and in
	 * action state 0 or 1.
	 */
	public static boolean isRoleAttack() {
		return (role[0] != null && !role[0].isDead && role[0].numbATime == 0 && role[0].numbBTime == 0 && 
				(role[0].actState == 0 || role[0].actState == 1)
				&& !role[0].isContel);
	}

	/**
	 * Adds power and clamps it at powerMax: 95 plus 10 gives 100.
	 */
	public static void powerGet(int pow) {
		power += pow;
		if (power >= powerMax) {
			power = powerMax;
		}
	}

	/**
	 * Only skill 0 is handled. It restarts attack script 15 once the current frame has reached
	 * stopPoint, so an attack cannot restart before that frame.
	 */
	public void roleAttack(int skid) {
		if (role[0].isAttack() && isRoleAttack()) {
			roleSkillID = skid;
			switch (roleSkillID) {
			case 0:
				if (role[0].currentID >= role[0].stopPoint) {
					role[0].currentID = 0;
					role[0].scriptReset();
					role[0].startScript(15);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Left and right change the volume by 10, clamped to 0 to 100. From 100 a right press gives
	 * 110, which is clamped back to 100.
	 */
	public void setMusicSize(int keyCode) {
		switch (keyCode) {
		case 3:
		case 52:
			musicMAX -= 10;
			break;
		case 4:
		case 54:
			musicMAX += 10;
			break;
		}

		if (musicMAX < 0) {
			musicMAX = 0;
		}

		if (musicMAX > 100) {
			musicMAX = 100;
		}
	}

	public static int getMax(int a, int b) {
		return a <= b ? b : a;
	}

	public static int getMin(int a, int b) {
		return a <= b ? a : b;
	}

	/**
	 * Returns the centre of the overlap of the two rectangles, shifted by the camera offsets. For
	 * a=(0,0,10,10) and b=(6,4,10,10) the overlap is x 6 to 10 and y 4 to 10, so the centre is (8,
	 * 7) plus abs(x) and abs(y).
	 */
	static public Point getCollisionPoint(Rection a, Rection b) {
		int tx = getMax(a.x, b.x);
		int ty = getMax(a.y, b.y);

		int twx = getMin((a.x + a.w), (b.x + b.w));
		int thy = getMin((a.y + a.h), (b.y + b.h));

		int gx = ((twx - tx) / 2) + tx + abs(x);
		int gy = ((thy - ty) / 2) + ty + abs(y);

		return new Point(gx, gy);
	}

	/**
	 * Fills the two shared rectangles and reuses them for the calculation.
	 */
	static public Point getCollisionPoint(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
		CollisionA.setRect(x, y, w, h);
		CollisionB.setRect(x2, y2, w2, h2);
		return getCollisionPoint(CollisionA, CollisionB);
	}

	/**
	 * Does nothing when there are no missions. Otherwise it opens a list of mission names and
	 * remembers the state to return to.
	 */
	public void createMissionMenu() {
		if (Mission.vMission.size() > 0) {
			String[] ts = Mission.getMissionName();
			missionMenu = new Menu(0, 0, null, ts, 0);
			missionMenu.showFocusText = true;
			missionMenu.oldState = state;
			state = GAME_MISSIONMENU;
		}
	}

	/**
	 * type 0 matches sprites by npcID and any other type by markId. Every match gets the path.
	 */
	public void npcMoveAuto(int nID, String path, int type) {
		Animation an = null;
		for (int i = 0; i < vSprite.size(); i++) {
			an = (Animation) vSprite.elementAt(i);
			if (an.tp == 0) {
				Plays p = (Plays) an;
				if (type == 0) {
					if (p.npcID == nID) {
						setSpritePath(p, path);
					}
				} else {
					if (p.markId == nID) {
						setSpritePath(p, path);
					}
				}
			}
		}
	}

	/**
	 * The path lists points separated by '&' with x and y separated by '+': "10+20&30+40" appends
	 * (10, 20) and (30, 40). Points are added to the existing list, not put in its place.
	 */
	public void setSpritePath(Plays p, String path) {
		String[] txy = getStrings(path, '&');
		int x = 0, y = 0;
		String[] xy;
		if (p.moveXYList == null) {
			p.moveXYList = new Vector();
		}

		for (int i = 0; i < txy.length; i++) {
			xy = getStrings(txy[i], '+');
			x = toInt(xy[0]);
			y = toInt(xy[1]);
			p.moveXYList.addElement(new int[] { x, y });
		}
	}

	public void contentWay(int keyCode) {
		// Movement keys are dropped while a script menu, dialog, script wait, key lock or message
		// menu is active.
		if (scriptMenu != null || sayList.size() > 0 || scriptWait || keyLock ||smsMenu!=null) {
			return;
		}
		switch (keyCode) {
		case 1:
		case 50:
			kUP = true;// 上
			break;
		case 2:
		case 56:
			kDOWN = true;// 下
			break;
		case 3:
		case 52:
			kLEFT = true;// 左
			boubleMvStep++;
			break;
		case 4:
		case 54:
			kRIGHT = true;// 右
			boubleMvStep++;
			break;
		case 5:
		case 53:
			kOK = true;// 确定
			break;
		}
		if (role[0] != null) {
			if (keyCode == 52 || keyCode == 3) {
				role[0].dir_lr = 1;
			}
			
			if (keyCode == 54 || keyCode == 4) {
				role[0].dir_lr = 0;
			}
			
			// A second press of the same left or right key while pattack is still set starts dash
			// script 14, but only on the ground, with no dialog or script, in normal play and in
			// action state 0, 1 or 7. Otherwise the press opens the 5-frame window for the next
			// one.
			switch (keyCode) {
			case 3:
			case 52:
			case 4:
			case 54:
				if (pattack && oldKey == keyCode && role[0].fy == 0 && sayList.size() == 0 && vScript.size() == 0 && state == GAME_NORMAL && (role[0].actState == 0 || role[0].actState == 1 || role[0].actState == 7)) {
					doubleActOff = true;
					doubleOK = true;
					role[0].startScript(14);
					return;
				} else {
					pattack = true;
					oldKey = keyCode;
				}
				break;
			}

			// A direction key cancels an attack that is marked to stop on movement.
			if (isWay(keyCode)) {
				if (role[0].isAtkStop) {
					role[0].scriptStop();
				}
			}
		}
	}

	/**
	 * Draws the combo counter near the top right while batterTime counts down. When it runs out
	 * the counter and frame are reset.
	 */
	public void drawBatter(Graphics g) {
		if (batterTime > 0 && batter != null) {
			batterTime--;
			int bx = gameWidth - 75;
			int by = 90;
			batter.setAction(0);
			batter.draw(g, bx, by);
			batter.drawData(g, bx, by, batter);
			batter.update();
			batter.startPoint = 100;
			if (batterTime <= 0) {
				batter.currentID = 0;
				batterNum = 0;
			}
		}
	}
	/**
	 * Draws the hand image for the power move. Step 1 slides it in by handImgSpeed per frame until
	 * its right edge meets the screen edge. Step 2 waits for the 5-frame flash. Step 3 slides it
	 * out, doubling the speed each frame (5, 10, 20, ...). When it is off screen and the player is
	 * on the ground, power attack script 101 starts.
	 */
	public void updateSwing(Graphics g) {
		if (handStep == -1 || role[0].actState == 16
				|| role[0] == null || role[0].handImg == null) {
			return;
		}
		if (handImgSpeed == -1) {
			handImgSpeed = role[0].handImg.getWidth() / 2;
		}
		int ix = handImgX;
		int ih = (gameHeight - role[0].handImg.getHeight());
		g.drawImage(role[0].handImg, ix, ih - 170, 0);
		// Keeps the overlay in effSuffer showing for a few frames after each animation frame.
		effTime = 4;
		switch (handStep) {
		case 1:
			breakColor = 0;
			handImgX -= handImgSpeed;
			if (handImgX <= gameWidth - role[0].handImg.getWidth()) {
				handImgX = gameWidth - role[0].handImg.getWidth();
				handImgSpeed = 5;
				isEffBlack = true;
				effBlackTm = 5;
				handStep = 2;
			}
			break;
		case 2:
			breakColor = -1;
			if (effBlackTm <= 0) {
				handStep = 3;
			}
			break;
		case 3:
			handImgX += handImgSpeed;
			handImgSpeed *= 2;
			if (handImgX >= gameWidth && role[0].fy == 0) {
				handImgSpeed = -1;
				handImgX = gameWidth;
				handStep = -1;
				isPower = false;
				role[0].currentID = 0;
				role[0].startScript(101);
			}
			break;
		}
	}
	public void createSystemMenu() {
		script_loadScript("/system.ms");
	}
	public void createGameMenu() {
		script_loadScript("/game.ms");
	}
	/**
	 * Translates the key and clears the flags contentWay set. Left and right also clear doubleOK.
	 */
	public void keyReleased(int keyCode) {
		int transKey = transKey(keyCode);
		// Releasing key 1 (code 49) stops the held gun action.
		if (transKey == 49) {
			isGun = false;
		}
		switch (transKey) {
		case 1:
		case 50:
			kUP = false;
			break;
		case 2:
		case 56:
			kDOWN = false;
			break;
		case 3:
		case 52:
			kLEFT = false;
			doubleOK = false;
			break;
		case 4:
		case 54:
			kRIGHT = false;
			doubleOK = false;
			break;
		case 5:
		case 53:
			kOK = false;
			break;
		case 48:
			kVK0 = false;
			// 0 键按住足够久后松开时释放
			if (longK0 >= longK0Max - 3) {
				rolePowerPlay();
			}
			break;
		}
	}
	/**
	 * Only restarts the one gameMusic player and records the name. It does not load the named
	 * file.
	 */
	public static void playMusic(String midFile, int type) {
		if (gameMusic != null) {
			gameMusic.start(-1);
			MusicCurrent = midFile;
		} 
	}
	/**
	 * Skips the request when the same track is current or music is off.
	 */
	public static void playMusic(String midFile) {
		if (MusicCurrent == null || !MusicCurrent.equals(midFile)) {
			if (music) {
				playMusic(midFile, 0);
			}
		}
	}
	/** 设置存档信息并保存设置 */
	public void setSaveInfo(int SID, boolean isNullInfo) {
		// A filled slot records class, level, money and the current time; an empty slot zeroes
		// them. Either way the whole settings record is then rewritten.
		if (!isNullInfo) {
			saveOK[SID] = true;
			savePro[SID] = roleType;
			saveLev[SID] = role[0].level;
			saveMon[SID] = money;
			saveTim[SID] = System.currentTimeMillis();
		} else {
			saveOK[SID] = false;
			savePro[SID] = 0;
			saveLev[SID] = 0;
			saveMon[SID] = 0;
			saveTim[SID] = 0;
		}
		saveSeting();
	}
	/**
	 * Layout matches saveSeting: buyNum, musicMAX, ten buyID ints, then per slot a boolean, three
	 * ints and a long. That is 4 + 4 + 40 + 3 x 21 = 111 bytes for three slots. The store is
	 * closed before parsing, and an empty store leaves the defaults.
	 */
	public void loadSeting() {
		try {
			RecordStore db = RecordStore.openRecordStore("ACT3_SET", true);
			if (db.getNumRecords() != 0) {
				byte[] b = db.getRecord(1);
				db.closeRecordStore();
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream in = new DataInputStream(bais);
				buyNum = in.readInt();
				musicMAX = in.readInt();
				for (int i = 0; i < buyID.length; i++) {
					buyID[i] = in.readInt();
				}
				for (int i = 0; i < saveOK.length; i++) {
					saveOK[i] = in.readBoolean();
					savePro[i] = in.readInt();
					saveLev[i] = in.readInt();
					saveMon[i] = in.readInt();
					saveTim[i] = in.readLong();
				}
				in.close();
				bais.close();
				return;
			}
			db.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Record 1 is overwritten when it exists; otherwise the record is added, becoming record 1 of
	 * the new store.
	 */
	public static void saveSeting() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			out.writeInt(buyNum);
			out.writeInt(musicMAX);
			for (int i = 0; i < buyID.length; i++) {
				out.writeInt(buyID[i]);
			}
			for (int i = 0; i < saveOK.length; i++) {
				out.writeBoolean(saveOK[i]);
				out.writeInt(savePro[i]);
				out.writeInt(saveLev[i]);
				out.writeInt(saveMon[i]);
				out.writeLong(saveTim[i]);
			}
			RecordStore db = RecordStore.openRecordStore("ACT3_SET", true);
			if (db.getNumRecords() > 0) {
				db.setRecord(1, baos.toByteArray(), 0, baos.toByteArray().length);
			} else {
				db.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
			}
			db.closeRecordStore();
			out.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void save() {
		save(saveID);
	}
	/**
	 * The slot summary is updated first, then the save is written. Field order must match load
	 * exactly. Coordinates are stored as 16-bit shorts, so they must stay within -32768 to 32767.
	 * Each arm slot is -1, or its id followed by two level bytes.
	 */
	public void save(int saveID) {
		setSaveInfo(saveID, false);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			out.writeUTF(scriptFile);
			for (int i = 0; i < vScriptVar.size(); i++) {
				Var sv = (Var) vScriptVar.elementAt(i);
				out.writeInt(sv.value);
				out.writeInt(sv.state);
			}
			out.writeShort(x);
			out.writeShort(y);
			out.writeShort(cmbMX);
			out.writeShort(cmbMY);
			out.writeShort(cmbX);
			out.writeShort(cmbY);
			out.writeShort(role[0].mapx);
			out.writeShort(role[0].mapy);
			out.writeShort(role[0].x);
			out.writeShort(role[0].y);
			out.writeByte(role[0].dir);
			out.writeInt(role[0].hp);
			out.writeInt(role[0].maxHp);
			out.writeInt(role[0].mp);
			out.writeInt(role[0].maxMp);
			out.writeInt(role[0].attackP);
			out.writeInt(role[0].defineP);
			out.writeInt(role[0].attackM);
			out.writeInt(role[0].defineM);
			out.writeInt(role[0].hit);
			out.writeInt(role[0].dod);
			out.writeInt(role[0].level);
			out.writeInt(role[0].exp);
			out.writeInt(power);
			out.writeInt(money);
			out.writeInt(soul);
			out.writeInt(roleType);
			out.writeInt(skillPoint);
			for (int i = 0; i < skillLevel.length; i++) {
				out.writeInt(skillLevel[i]);
				out.writeInt(skillNed[i]);
				out.writeByte(skillSetKey[i]);
			}
			for (int i = 0; i < roleArm.length; i++) {
				if (roleArm[i] == null) {
					out.writeInt(-1);
				} else {
					out.writeInt(roleArm[i].ID);
					out.writeByte(roleArm[i].levelUP);
					out.writeByte(roleArm[i].levelSS);
				}
			}
			out.writeInt(vGoods.size());
			for (int i = 0; i < vGoods.size(); i++) {
				Arm goods = (Arm) vGoods.elementAt(i);
				out.writeInt(goods.ID);
				out.writeInt(goods.num);
				out.writeByte(goods.levelUP);
				out.writeByte(goods.levelSS);
				out.writeByte(goods.setKey);
			}
			for (int i = 0; i < treasure.length; i++) {
				out.writeInt(treasure[i]);
			}
			out.writeInt(Mission.vMission.size());
			for (int i = 0; i < Mission.vMission.size(); i++) {
				out.writeInt(((int[]) Mission.vMission.elementAt(i))[0]);
			}
			out.writeInt(roleArmPackID);
			out.writeBoolean(petGet);
			out.writeBoolean(petSave);
			out.writeInt(petLevel);
			out.writeInt(killAllNum);
			out.writeInt(gameLevel);
			out.writeInt(mapLevel);
			out.writeInt(mapLevelAtkUP);
			out.writeInt(mapLevelDefUP);
			out.writeInt(mapLevelExpUP);
			out.writeInt(Plays.propUN1);
			out.writeInt(Plays.propUN2);
			out.writeInt(Plays.propUN3);
			out.writeInt(Plays.propUN4);
			out.writeInt(Plays.propUN5);
			RecordStore db = RecordStore.openRecordStore("ACT3_NAME" + saveID, true);
			if (db.getNumRecords() > 0) {
				db.setRecord(1, baos.toByteArray(), 0, baos.toByteArray().length);
			} else {
				db.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
			}
			db.closeRecordStore();
			out.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean load() {
		return load(loadID);
	}
	/**
	 * Reads in the same order save wrote. Goods and missions are appended, not replaced, so
	 * startGame clears those lists before calling this. Skill and goods shortcuts are bound again
	 * as they are read. The position is kept in the load_ fields because the map script that runs
	 * next places the player; script_loadEnd then applies these copies. Returns false for an empty
	 * slot or on any error.
	 */
	public boolean load(int loadID) {
		try {
			RecordStore db = RecordStore.openRecordStore("ACT3_NAME" + loadID, true);
			if (db.getNumRecords() != 0) {
				byte[] b = db.getRecord(1);
				db.closeRecordStore();
				ByteArrayInputStream bais = new ByteArrayInputStream(b);
				DataInputStream in = new DataInputStream(bais);
				scriptFile = in.readUTF();
				for (int i = 0; i < vScriptVar.size(); i++) {
					Var sv = (Var) vScriptVar.elementAt(i);
					sv.value = in.readInt();
					sv.state = in.readInt();
				}
				x = in.readShort();
				y = in.readShort();
				cmbMX = in.readShort();
				cmbMY = in.readShort();
				cmbX = in.readShort();
				cmbY = in.readShort();
				role[0].mapx = in.readShort();
				role[0].mapy = in.readShort();
				role[0].x = in.readShort();
				role[0].y = in.readShort();
				role[0].dir = in.readByte();
				role[0].hp = in.readInt();
				role[0].maxHp = in.readInt();
				role[0].mp = in.readInt();
				role[0].maxMp = in.readInt();
				role[0].attackP = in.readInt();
				role[0].defineP = in.readInt();
				role[0].attackM = in.readInt();
				role[0].defineM = in.readInt();
				role[0].hit = in.readInt();
				role[0].dod = in.readInt();
				role[0].level = in.readInt();
				role[0].exp = in.readInt();
				power = in.readInt();
				money = in.readInt();
				soul = in.readInt();
				roleType = in.readInt();
				skillPoint = in.readInt();
				for (int i = 0; i < skillLevel.length; i++) {
					skillLevel[i] = in.readInt();
					skillNed[i] = in.readInt();
					skillSetKey[i] = in.readByte();
					if (skillSetKey[i] != -1) {
						Skill sk = new Skill(i);
						SetKey.setKey(skillSetKey[i], sk);
					}
				}
				for (int i = 0; i < roleArm.length; i++) {
					int id = in.readInt();
					if (id != -1) {
						roleArm[i] = new Arm(id);
						roleArm[i].levelUP = in.readByte();
						roleArm[i].levelSS = in.readByte();
					}
				}
				int goodsMax = in.readInt();
				for (int i = 0; i < goodsMax; i++) {
					Arm goods = new Arm(in.readInt());
					goods.num = in.readInt();
					goods.levelUP = in.readByte();
					goods.levelSS = in.readByte();
					goods.setKey = in.readByte();
					goods.updata();
					vGoods.addElement(goods);
					if (goods.setKey != -1) {
						SetKey.setKey(goods.setKey, goods);
					}
				}
				for (int i = 0; i < treasure.length; i++) {
					treasure[i] = in.readInt();
				}
				int missionNum = in.readInt();
				for (int i = 0; i < missionNum; i++) {
					int[] tmID = { in.readInt() };
					Mission.vMission.addElement(tmID);
				}
				roleArmPackID = in.readInt();
				petGet = in.readBoolean();
				petSave = in.readBoolean();
				petLevel = in.readInt();
				killAllNum = in.readInt();
				gameLevel = in.readInt();
				mapLevel = in.readInt();
				mapLevelAtkUP = in.readInt();
				mapLevelDefUP = in.readInt();
				mapLevelExpUP = in.readInt();
				Plays.propUN1 = in.readInt();
				Plays.propUN2 = in.readInt();
				Plays.propUN3 = in.readInt();
				Plays.propUN4 = in.readInt();
				Plays.propUN5 = in.readInt();
				load_x = x;
				load_y = y;
				load_role_mapx = role[0].mapx;
				load_role_mapy = role[0].mapy;
				load_role_x = role[0].x;
				load_role_y = role[0].y;
				load_role_dir = role[0].dir;
				in.close();
				bais.close();
				return true;
			}
			db.closeRecordStore();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	public void openBox(Plays p) {
		int boxID = p.boxID;
		// getTreasure is 0 for a box already opened; startGame sets every bit, so all boxes start
		// closed.
		if (getTreasure(boxID) == 0) {
			showMessage("\u7bb1\u5b50\u5df2\u7a7a", 10);
		} else {
			// The contents list is split on '*', and a negative entry is money: "-50*3" gives 50
			// money and item 3. When armOpenID is set the player must own at least one of that
			// item, which is not used up. Opening clears the box bit and sets dir 1 for the opened
			// look.
			if (p.armOpenID <= 0) {
				String ts[] = Win.getStrings(p.armList, '*');
				for (int i = 0; i < ts.length; i++) {
					int armID = Win.toInt(ts[i]);
					if (armID < 0) {
						int money = Win.abs(armID);
						this.addMoney(money);
						showMessage("\u83b7\u5f97\u91d1\u94b1" + money, 10);
					} else {
						Arm.addGoods(armID);
						showMessage("\u83b7\u5f97"
								+ Arm.data.getString(0, armID), 10);
					}
				}
				setTreasure(boxID, 0);
				p.dir = 1;
			} else {
				Arm useGoods = new Arm(p.armOpenID);
				if (getArmIdNum(p.armOpenID) > 0) {
					showMessage("\u4f7f\u7528" + useGoods.name, 10);
					String ts[] = Win.getStrings(p.armList, '*');
					for (int i = 0; i < ts.length; i++) {
						int armID = Win.toInt(ts[i]);
						if (armID < 0) {
							int money = Win.abs(armID);
							this.addMoney(money);
							showMessage("\u83b7\u5f97\u91d1\u94b1" + money, 10);
						} else {
							Arm.addGoods(armID);
							showMessage("\u83b7\u5f97"
									+ Arm.data.getString(0, armID), 10);
						}
					}
					setTreasure(boxID, 0);
					p.dir = 1;
				} else {
					showMessage("\u7f3a\u5c11" + useGoods.name, 10);
				}
			}
		}
	}
	/**
	 * Returns the count of the first stack with that item id, or 0.
	 */
	public int getArmIdNum(int aID) {
		for (int i = 0; i < vGoods.size(); i++) {
			Arm goods = (Arm) vGoods.elementAt(i);
			if (goods.ID == aID) {
				return goods.num;
			}
		}
		return 0;
	}
	/**
	 * True for the translated direction codes 1 to 4 and the digit keys 2, 4, 6, 8.
	 */
	public static boolean isWay(int keyCode) {
		switch (keyCode) {
		case 1:
		case 50:
		case 2:
		case 56:
		case 3:
		case 52:
		case 4:
		case 54:
			return true;
		}
		return false;
	}
	public static boolean isOK(int keyCode) {
		switch (keyCode) {
		case 5:
		case 53:
		case 6:
			return true;
		}
		return false;
	}
	/**
	 * Returns null when the resource is missing or cannot be decoded as UTF-8.
	 */
	public static String loadTxtFile(String file) {
		 String ts=null;
		byte[] tb = loadRes(file);
		if (tb == null) {
			return null;
		}
		try {
		 // 跳过前 6 个字节
		 ts = new String(tb, 6, tb.length - 6, "UTF-8");
		} catch (Exception e) {
			System.out.println("!" + file);
		}
		return ts;
	}
	public static int getStringNum(String s, char c) {
		int num = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == c) {
				num++;
			}
		}
		return num;
	}
	/**
	 * The number of commands is the number of '|' characters, so every command must end with '|',
	 * and text after the last one is dropped. "001a|002b|" gives two commands.
	 */
	public static String[] loadScriptFile(String scriptFile) {
		String[] script = null;
		String ts = loadTxtFile(scriptFile);
		if (ts != null) {
			final int scriptNum = getStringNum(ts, '|');
			script = new String[scriptNum];
			loadIniInfo(ts, script, null, null, null, '|');
		}
		return script;
	}
	public Menu createArmList(int[] armList) {
		String[] ts=new String[armList.length];
		for (int i = 0; i < armList.length; i++) {
			int armID = armList[i];
			ts[i] = Arm.data.ArmTxt[0][armID];
		}
		return new Menu(0,0,null,ts,0);
	}
	/**
	 * Splits the text on keyword and fills the given arrays in turn. The count of arrays is taken
	 * from which of them are null. With two arrays, "a|b|c|d|" gives str1 {a, c} and str2 {b, d}.
	 * Each array must be large enough for its share of the fields.
	 */
	public static void loadIniInfo(String srcStr, String[] str1, String[] str2,
			String[] str3, String[] str4, char keyword) {
		int strNum = 4;
		if (str2 == null && str3 == null && str4 == null) {
			strNum = 1;
		} else if (str3 == null && str4 == null) {
			strNum = 2;
		} else if (str4 == null) {
			strNum = 3;
		}
		int fieldIndex = 0;
		int fieldStart = 0;
		int index = 0;
		for (int i = 0; i < srcStr.length(); i++) {
			if (srcStr.charAt(i) == keyword) {
				switch (fieldIndex) {
				case 0:
					str1[index] = new String(srcStr.substring(fieldStart, i));
					break;
				case 1:
					str2[index] = new String(srcStr.substring(fieldStart, i));
					break;
				case 2:
					str3[index] = new String(srcStr.substring(fieldStart, i));
					break;
				case 3:
					str4[index] = new String(srcStr.substring(fieldStart, i));
					break;
				}
				fieldIndex++;
				if (fieldIndex >= strNum) {
					fieldIndex = 0;
					index++;
				}
				fieldStart = i + 1;
			}
		}
	}

	/**
	 * Each of these checks returns true when the container is null or the index is outside it.
	 */
	public static boolean isVectorOut(int id, Vector v) {
		if (v == null || id < 0 || id >= v.size()) {
			return true;
		}
		return false;
	}
	public static boolean isArrayOut(int id, Object[] array) {
		if (array == null || id < 0 || id >= array.length) {
			return true;
		}
		return false;
	}
	public static boolean isArrayOut(int id, int[] array) {
		if (array == null || id < 0 || id >= array.length) {
			return true;
		}
		return false;
	}
	public static boolean isArrayOut(int id, byte[] array) {
		if (array == null || id < 0 || id >= array.length) {
			return true;
		}
		return false;
	}
	/**
	 * Flashes the whole screen, white on odd counts and black on even ones, and counts down. A
	 * count of 5 gives white, black, white, black, white, then the effect stops.
	 */
	public void effBlack(Graphics g) {
		if (isEffBlack) {
			if (effBlackTm % 2 == 0) {
				g.setColor(0x0);
				g.fillRect(0, 0, gameWidth, gameHeight);
			} else {
				g.setColor(0xffffff);
				g.fillRect(0, 0, gameWidth, gameHeight);
			}
			effBlackTm--;
			if (effBlackTm <= 0) {
				isEffBlack = false;
			}
		}
	}
	/**
	 * Tiles the overlay image over the screen, one extra row and column covering any remainder,
	 * while isEffSuffer is set or effTime is still above 0.
	 */
	public void effSuffer(Graphics g) {
		if (effsufferImg == null) {
			return;
		}
		if (isEffSuffer || effTime > 0) {
			effTime--;
			int imgW = effsufferImg.getWidth();
			int imgH = effsufferImg.getHeight();
			int w = gameWidth / imgW;
			int h = gameHeight / imgH;
			for (int i = 0; i <= h; i++) {
				for (int j = 0; j <= w; j++) {
					g.drawImage(effsufferImg, j * imgW, i * imgH, 0);
				}
			}
		}
	}
	/**
	 * Draws the effect image into all four corners, mirrored so each corner faces inward.
	 */
	public void effAct(Graphics g) {
		if (isActEff || isActEffTime > 0) {
			isActEffTime--;
			if (actEffImg != null) {
				int w = actEffImg.getWidth();
				int h = actEffImg.getHeight();
				drawImage(g, actEffImg, 0, 0, TRANS_NONE);
				drawImage(g, actEffImg, gameWidth - w, 0, TRANS_MIRROR);
				drawImage(g, actEffImg, 0, gameHeight - h, TRANS_MIRROR_ROT180);
				drawImage(g, actEffImg, gameWidth - w, gameHeight - h, TRANS_ROT180);
			}
		}
	}
	/**
	 * Blinks bjImg on even counts until the count reaches 0.
	 */
	public void effBj(Graphics g) {
		if (!isBJ || bjImg == null)
			return;
		if (bjTm % 2 == 0) {
			g.drawImage(bjImg, bjX, bjY, 0);
		}
		--bjTm;
		if (bjTm <= 0) {
			isBJ = false;
		}
	}
  
  public static void resetClip(Graphics g)
  {
    g.setClip(0, 0, gameWidth, gameHeight);
  }
  
  @Override
  public void paint(Graphics g)
  {
    g.setFont(font);
    g.setClip(0, 0, gameWidth, gameHeight + 40);
    g.setColor(0);
    g.fillRect(0, 0, gameWidth, gameHeight + 40);
    g.setColor(16777215);
    g.setClip(0, 0, gameWidth, gameHeight);
    String musicPrompt;
    switch (state)
    {
    case GAME_WORD: 
      if (wordMap != null) {
        drawWordMap(g);
      }
      break;
    case GAME_NOTIFY: 
      String notifyText = "触摸屏幕返回";
      drawString(g, notifyText, (gameWidth - stringWidth(notifyText)) / 2, gameHeight / 2, 0);
      break;
    case GAME_NORMAL: 
    case GAME_SYSTEMMENU: 
    case GAME_GAMEMENU: 
    case GAME_ROLEARM: 
    case GAME_ROLESELECT: 
    case GAME_GOODSIN: 
    case GAME_GOODSOUT: 
    case GAME_SKILL: 
    case GAME_GOODS: 
    case GAME_GOODSOUTSELECT: 
    case GAME_GOODSBUYSELECT: 
    case GAME_GOODSUSE: 
    case GAME_GAMESKILL: 
    case GAME_SKILLMENUITEM: 
    case GAME_MISSIONMENU: 
    case GAME_SCRIPTMENU: 
    case GAME_POWERARM: 
    case GAME_SMSMENU: 
      // The world keeps being drawn under the in-game menus, but only GAME_NORMAL scrolls the
      // camera and moves scripted screens.
      if (state == GAME_NORMAL) {
        runGame();
      }
      effBlack(g);
      int nearestNpcDx = 99999;
      for (int i = 0; i < vSprite.size(); i++)
      {
        Animation an = (Animation)vSprite.elementAt(i);
        if ((an != null) && (an.tp != 0))
        {
          // Particles update and are removed once dead. Characters update only when not stunned:
          // each stun counter counts frames and calls upData once it passes its limit.
          Praticle ptl = (Praticle)an;
          if (ptl != null)
          {
            ptl.praticleUpdate();
            if (ptl.dead)
            {
              vSprite.removeElementAt(i--);
            }
          }
        }
        else
        {
          Plays pal = (Plays)an;
          if (pal != null)
          {
            if ((pal.numbATime == 0) && (pal.numbBTime == 0))
            {
              pal.upData();
            }
            else
            {
              if (pal.numbATime != 0) {
                pal.numbATimeNum += 1;
              }
              if (pal.numbATimeNum > pal.numbATime)
              {
                pal.numbATimeNum = 0;
                pal.numbATime = 0;
                pal.upData();
              }
              if (pal.numbBTime != 0) {
                pal.numbBTimeNum += 1;
              }
              if (pal.numbBTimeNum > pal.numbBTime)
              {
                pal.numbBTimeNum = 0;
                pal.numbBTime = 0;
                pal.upData();
              }
            }
            // While NPC updates are frozen, dead sprites stay in the list. Enemies also record the
            // one nearest the player horizontally for the pointer in drawHeand. A dead enemy is
            // removed only when its script has stopped, and setDoor then checks whether the map is
            // cleared.
            if (npcUpdataNum == 0) {
              if (pal.npcType == 1)
              {
                int xsize = abs(pal.mapx - role[0].mapx);
                if (xsize < nearestNpcDx)
                {
                  nearestNpcDx = xsize;
                  showNpcHandX = pal.mapx;
                  showNpcHandY = pal.mapy;
                }
                if (pal.isDell)
                {
                  if (pal.scriptState == 0) {
                    vSprite.removeElementAt(i--);
                    setDoor();
                  }
                  pal.scriptState = 0;
                }
              }
              else
              {
                if (pal.isDell) {
                  vSprite.removeElementAt(i--);
                }
              }
            }
          }
        }
      }
      if (isShowMap()) {
    	  drawMap(g);
      }
      drawScreenBreak(g);
      // Only sprites near the screen get a depth key: map y, moved down a screen height for layer
      // 1 and up one for layer -1, so layers override y order.
      int[] sp_y_data = new int[vSprite.size()];
      int[] spdata = new int[vSprite.size()];
      int showMax = 0;
      showNpcMax = 0;
      for (int i = 0; i < vSprite.size(); i++)
      {
        Animation an = (Animation)vSprite.elementAt(i);
        if (an.tp == 0)
        {
          Plays spr = (Plays)an;
          if (isSpriteAtScreen(spr))
          {
            switch (spr.layer)
            {
            case -1: 
              sp_y_data[showMax] = (spr.mapy - gameHeight);
              break;
            case 0: 
              sp_y_data[showMax] = spr.mapy;
              break;
            case 1: 
              sp_y_data[showMax] = (spr.mapy + gameHeight);
            }
            spdata[showMax] = i;
            showMax++;
          }
          if ((isSpriteAtScreen2(spr)) && (spr.npcType == 1)) {
            showNpcMax++;
          }
        }
        else
        {
          Praticle ptl = (Praticle)an;
          switch (ptl.layer)
          {
          case -1: 
            sp_y_data[showMax] = (ptl.y - gameHeight);
            break;
          case 0: 
            sp_y_data[showMax] = ptl.y;
            break;
          case 1: 
            sp_y_data[showMax] = (ptl.y + gameHeight);
          }
          spdata[showMax] = i;
          showMax++;
        }
      }
      // sort the visible sprites by depth, largest first
      int iPos;
      for (int i = 0; i < showMax - 1; i++)
      {
        int iTemp = sp_y_data[i];
        int iSpTemp = spdata[i];
        iPos = i;
        for (int j = i + 1; j < showMax; j++) {
          if (sp_y_data[j] > iTemp)
          {
            iTemp = sp_y_data[j];
            iSpTemp = spdata[j];
            iPos = j;
          }
        }
        sp_y_data[iPos] = sp_y_data[i];
        sp_y_data[i] = iTemp;
        spdata[iPos] = spdata[i];
        spdata[i] = iSpTemp;
      }
      playArray = spdata;
      playShowMax = showMax;
      // The sort leaves the largest key first, so drawing from the end draws the smallest keys
      // first and puts sprites lower on the map in front. Speech bubbles are drawn in a second
      // pass above all sprites.
      for (int i = showMax - 1; i >= 0; i--) {
        if (spdata[i] < vSprite.size())
        {
          Animation an = (Animation)vSprite.elementAt(spdata[i]);
          if (an.tp == 0)
          {
            Plays spr = (Plays)an;
            spr.draw(g);
          }
          else
          {
            Praticle ptl = (Praticle)an;
            ptl.draw(g);
          }
        }
      }
      for (int i = showMax - 1; i >= 0; i--) {
        if (spdata[i] < vSprite.size())
        {
          Animation an = (Animation)vSprite.elementAt(spdata[i]);
          if (an.tp == 0)
          {
            Plays spr = (Plays)an;
            spr.say(g);
          }
        }
      }
      if (mMsg != null) {
    	  MinMessage.draw(g, 0, 75);
      }
      drawAttackNum(g);
      drawScreenEffect(g);
      drawBatter(g);
      effSuffer(g);
      drawBar(g);
      spriteIDcheck(g);
      updateSwing(g);
      if (scriptMenu != null) {
    	  scriptMenu.draw(g);
      }
      if (smsMenu != null) {
    	  smsMenu.draw(g);
      }
      drawScreenName(g);
      backMap(g);
      effAct(g);
      // Holding OK repeats the attack key every frame.
      if (kOK) {
        roleKeyPressed(53);
      }
      break;
    case GAME_LOGO: 
      g.setColor(16777215);
      g.fillRect(0, 0, gameWidth, gameHeight);
      if (logo != null)
      {
        if (logo[logoID] != null)
        {
          if (logoID < logoColor.length)
          {
            g.setColor(logoColor[logoID]);
            g.fillRect(0, 0, gameWidth, gameHeight);
          }
          g.drawImage(logo[logoID], (gameWidth - logo[logoID].getWidth()) / 2, (gameHeight - logo[logoID].getHeight()) / 2, 0);
        }
        // Each logo stays for 20 frames: three logos take 60 frames, after which the logos are
        // released and the sound prompt or the main menu follows.
        logoTime += 1;
        if (logoTime % 20 == 0) {
          logoID += 1;
        }
        if (logoTime >= logo.length * 20)
        {
          if (musicOff) {
            state = GAME_MUSIC;
          } else {
            gotoMainMenu();
          }
          for (int i = 0; i < logo.length; i++) {
            logo[i] = null;
          }
        }
      }
      break;
    case GAME_ABOUT: 
      aboutInfo.draw(g);
      return;
    case GAME_HELP: 
      if (helpInfo != null) {
        helpInfo.draw(g);
      }
      return;
    case GAME_SMSBUY: 
      if (smsBuy != null) {
        smsBuy.draw(g);
      }
      break;
    case GAME_REDLOAD: 
      g.setColor(0);
      g.fillRect(0, 0, gameWidth, gameHeight);
      // startGame runs on the second frame in this state, after the loading screen has been drawn
      // once.
      if (startGameTm == 1)
      {
        state = GAME_LOAD;
        startGame(startGameID);
      }
      startGameTm += 1;
      drawLines(g, 0, 100, "加载中");
      break;
    case GAME_LOAD: 
      g.setColor(0);
      g.fillRect(0, 0, gameWidth, gameHeight);
      g.setColor(16711680);
      // When the loading script reaches the command before its end marker, the effect images are
      // loaded if missing.
      if (scriptPoint == scriptEnd - 1)
      {
        if (effsufferImg == null) {
        	effsufferImg = loadImageRes("/a1.png");
        }
        if (actEffImg == null) {
        	actEffImg = loadImageRes("/acteff.png");
        }
      }
      if ((vScriptVar != null) && (vScript.size() > 0))
      {
        int vMax = vScript.size() - 1;
        // Progress runs up to the end marker's index when one was found, otherwise to the last
        // command.
        if (scriptEnd != -1) {
          vMax = scriptEnd;
        }
        drawLines(g, scriptPoint, vMax, "加载中");
      }
      break;
    case GAME_ARMINFO: 
      if (armInfo != null) {
        armInfo.draw(g);
      }
      break;
    case GAME_SETUP: 
      drawImageRect(g, 0, 0, gameWidth, gameHeight, 1);
      String ts = "音乐: ";
      if (music) {
        ts = ts + "开";
      } else {
        ts = ts + "关";
      }
      drawString(g, ts, (gameWidth - stringWidth(ts)) / 2, gameHeight / 2, 0);
      String bkstr = "返回";
      drawString(g, bkstr, gameWidth - stringWidth(bkstr) - 5, gameHeight - 20, 0);
      drawString(g, "设置", 5, gameHeight - 20, 0);
      return;
    case GAME_MAINMENU: 
      if (mainImg != null)
      {
        drawImage(g, mainImg, (gameWidth - mainImg.getWidth()) / 2, (gameHeight - mainImg.getHeight()) / 2, 0);
        if (qqlogoimg != null) {
          drawImage(g, qqlogoimg, 20, 20, 0);
        }
      }
      // Until the first key, the prompt text waves: the character whose index equals keyTime is
      // drawn half a line higher. keyTime advances every second frame, the text hides while
      // keyTime is from len * 2 - 2 to len * 2, and then keyTime starts over.
      if (!aniKey)
      {
        String msg = "点击这里开始!";
        if (keyTime < msg.length() * 2 - 2) {
          for (int i = 0; i < msg.length(); i++) {
            if (keyTime == i) {
              drawStringRect(g, new StringBuilder(String.valueOf(msg.charAt(i))).toString(), gameWidth - stringWidth(msg) + fontW * i - 20, gameHeight - fontH * 2 - fontH / 2, 16711935, 0);
            } else {
              drawStringRect(g, new StringBuilder(String.valueOf(msg.charAt(i))).toString(), gameWidth - stringWidth(msg) + fontW * i - 20, gameHeight - fontH * 2, 16711935, 0);
            }
          }
        }
        if (gameTimes % 2 == 0) {
          keyTime += 1;
        }
        if (keyTime > msg.length() * 2) {
          keyTime = 0;
        }
      }
      break;
    case GAME_MUSIC: 
      musicPrompt = "是否打开声音？";
      g.setColor(65280);
      g.setColor(16777215);
      drawString(g, musicPrompt, (gameWidth - stringWidth(musicPrompt)) / 2, gameHeight / 2, 0);
      drawString(g, "是", 5, gameHeight - fontH - 5, 0);
      drawString(g, "否", gameWidth - fontW - 5, gameHeight - fontH - 5, 0);
      break;
    case GAME_SHOWTXT: 
      g.setColor(0);
      g.fillRect(0, 0, gameWidth, gameHeight);
      showString.draw(g, fontW * 2, gameHeight - showTxtY);
      g.setColor(16777215);
      // The text scrolls up 2 pixels a frame, or 8 while OK is held, and the screen closes once it
      // has moved past the screen height plus the text height.
      if (kOK) {
        showTxtY += 8;
      } else {
        showTxtY += 2;
      }
      if (showTxtY > gameHeight + showString.height)
      {
        state = oldState;
        script_state = 0;
      }
      break;
    case GAME_STORY: 
      draw_Story(g);
      break;
    }
    // Notify states skip the overlays and the script step, which pauses scripts while help, about,
    // setup or the pause screen is shown.
    if (!isNotify())
    {
      if (state != GAME_NOTIFY) {
        Menu.drawMenuList(g);
      }
      drawSay(g);
      Info.drawInfoList(g);
      if (Message.msgList.size() > 0)
      {
        Message msg = (Message)Message.msgList.elementAt(0);
        msg.drawMessage(g);
      }
      SoftMessage.draw(g);
      runCommand();
      gameTimes++;
      // A script wait counts down one per frame, and when it ends the next command runs in the
      // same frame.
      if ((scriptWait) && (scriptWaitTime > 0))
      {
        scriptWaitTime -= 1;
        if (scriptWaitTime <= 0)
        {
          scriptWait = false;
          scriptWaitTime = 0;
          script_state = 0;
          runCommand();
        }
      }
    }
    // Draws a ring at the last touch point while showPointTime counts down by 2.
    if (showPointTime > 0)
    {
      showPointTime -= 2;
      int pw = 20 - showPointTime * 2;
      int ph = 10 - showPointTime;
      int px = keyPointX2 - pw / 2;
      int py = keyPointY2 - ph / 2;
      g.setColor(4672511);
      g.drawArc(px, py, pw, ph, 0, 360);
    }
  }
  
  /**
   * The map is drawn only while no full-screen break effect is active; -1 marks an endless effect.
   */
  public boolean isShowMap()
  {
    return (breakColorTime <= 0) && (breakColorTime != -1);
  }
  
  /**
   * Slots: 0 kind, 1 and 2 screen offset from the camera, 3 number or frame counter, 4 rise offset
   * or action id, 5 current frame, 6 effect index.
   */
  public static void addAttackNum(int type, int px, int py, int num, int power, int aID)
  {
    int[] ts = new int[7];
    ts[0] = type;
    ts[1] = px;
    ts[2] = py;
    ts[3] = num;
    ts[4] = power;
    ts[6] = aID;
    attackNumList.addElement(ts);
  }
  
  public static void drawAttackNum(Graphics g)
  {
    for (int i = 0; i < attackNumList.size(); i++)
    {
      int[] ts = (int[])attackNumList.elementAt(i);
      int type = ts[0];
      switch (type)
      {
      // Draws "-" and the number centred, 9 pixels per character, clamped to the screen, and lifts
      // it 4 pixels a frame. Starting from 0 it is drawn at offsets 0 to 20 over 6 frames, then
      // removed.
      case N_NUM: 
        StringBuffer sb = new StringBuffer();
        sb.append("-");
        sb.append(ts[3]);
        String num = sb.toString();
        int nw = num.length() * 9;
        int nx = x + ts[1] - nw / 2;
        if (nx < 0) {
          nx = 0;
        }
        if (nx > gameWidth - nw) {
          nx = gameWidth - nw;
        }
        drawImageNum(g, num, nx, y + ts[2] - ts[4], 3);
        ts[4] += 4;
        if (ts[4] > 20) {
          attackNumList.removeElementAt(i--);
        }
        break;
      case N_ANI: 
        int aID = ts[6];
        if (isArrayOut(aID, spriteEffect)) {
          return;
        }
        if (spriteEffect != null)
        {
            ts[5] = spriteEffect[aID].getActionFrameID(ts[4], ts[3]);
            spriteEffect[aID].draw(g, x + ts[1], y + ts[2], ts[5], spriteEffect[aID].img, 0);
        }
        // Effect frames advance only while NPC updates are not frozen; the entry is removed after
        // the last frame of its action.
        if ((!npcUpdata) && (npcUpdataNum <= 0)) {
          ts[3] += 1;
          if (ts[3] >= spriteEffect[aID].getActionSize(ts[4])) {
            attackNumList.removeElementAt(i--);
          }
        }
        break;
      }
    }
  }
  
  /**
   * Counts a sprite as visible with a margin of half the screen width sideways and 80 pixels
   * vertically, so sprites just off screen still update and draw.
   */
  public static boolean isSpriteAtScreen(Plays spr)
  {
    int mx = gameWidth / 2;
    int my = 80;
    int ax = abs(x);
    int ay = abs(y);
    if ((spr.mapx + spr.bodyWidth + mx > ax) && (spr.mapy + spr.bodyHeight + my > ay) && (spr.mapx < gameWidth + ax + mx) && (spr.mapy < gameHeight + ay + my)) {
      return true;
    }
    return false;
  }
  
  /**
   * Same test with a 20-pixel margin, used to count enemies actually on screen.
   */
  public static boolean isSpriteAtScreen2(Plays spr)
  {
    int mx = 20;
    int my = 20;
    int ax = abs(x);
    int ay = abs(y);
    if ((spr.mapx + spr.bodyWidth + mx > ax) && (spr.mapy + spr.bodyHeight + my > ay) && (spr.mapx < gameWidth + ax + mx) && (spr.mapy < gameHeight + ay + my)) {
      return true;
    }
    return false;
  }
  
  /**
   * For attack 1000 and defence 300: DR = 3000 / 330 = 9, atk = 91 x 1000 / 1000 = 91, plus a
   * random 0 to 8, giving 91 to 99. A negative result is replaced by the attack's absolute value.
   */
  public static int getAttack1(int attack, int defend)
  {
    int DR = defend * 10 / (defend / 10 + 300);
    int atk = (100 - DR) * attack / 1000;
    if (atk < 0) {
      atk = Math.abs(attack);
    }
    return atk + getRandom(0, atk * 10 / 100);
  }
  
  /**
   * For attack 1000 and defence 300: DR = 30000 / 600 = 50, atk = 50 x 1000 / 1000 = 50, plus
   * getRandom(0, 2), giving 50 or 51.
   */
  public static int getAttack2(int attack, int defend)
  {
    int DR = defend * 100 / (defend + 300);
    int atk = (100 - DR) * attack / 1000;
    if (atk < 0) {
      atk = Math.abs(attack);
    }
    return atk + getRandom(0, atk * 5 / 100);
  }
  
  /**
   * For attack 1000 and defence 300: DR is 50 percent, atk = 1000 - 500 = 500, plus a random 0 to
   * 24.
   */
  public static int getAttack(int attack, int defend)
  {
    int DR = defend * 100 / (defend + 300);
    int atk = attack - attack * DR / 100;
    return atk + getRandom(0, atk * 5 / 100);
  }
  
  /**
   * Draws the map name in a box at the top right while screenNameTime counts down.
   */
  public void drawScreenName(Graphics g)
  {
    if (screenNameTime > 0)
    {
      screenNameTime -= 1;
      int tw = stringWidth(screenName) + fontW * 2;
      int th = fontH * 2;
      drawImageRect(g, gameWidth - tw, 0, tw, th, 0);
      g.setColor(16711935);
      drawString(g, screenName, gameWidth - tw + fontW, fontH / 2, 0);
    }
  }
  
  public void drawBar(Graphics g)
  {
    if (breakColorTime <= 0) {
      drawHeand(g);
    }
  }
  
  /**
   * The HUD is hidden during key lock and while a command menu is open.
   */
  public void drawHeand(Graphics g)
  {
    if ((keyLock) || (Menu.menuCmdList.size() > 0)) {
      return;
    }
    if ((roleBar != null) && (showLevel >= 0))
    {
      roleBar.draw(g, 0, 0);
      roleBar.drawData(g, 0, 0, roleBar);
      // The enemy pointer shows when enemies remain but none is on screen, or when showNpcHand
      // asks for it and no go-arrow is active. Its x is kept 6 pixels inside the screen.
      if (((showNpcMax == 0) && (npcNum > 0)) || ((showNpcHand) && (!showGo)))
      {
        int dx = showNpcHandX + x;
        int dy = showNpcHandY + y;
        if (dx > gameWidth) {
          dx = gameWidth - 6;
        }
        if (dx < 0) {
          dx = 6;
        }
        roleBar.drawAnimation(g, dx, dy, 3, 0);
      }
      if (showGo)
      {
        drawShowGo(g, showGoX + x, showGoY + y);
      }
      else if (mapIsPass)
      {
        int max = 99999;
        int gx = 0;
        int gy = 0;
        for (int i = 0; i < scriptXY.size(); i++)
        {
          int[] txy = (int[])scriptXY.elementAt(i);
          int mx = abs(txy[0] - role[0].mapx);
          if (mx < max)
          {
            max = mx;
            gx = txy[0] + x;
            gy = txy[1] + y;
          }
        }
        if (max != 99999) {
          drawShowGo(g, gx, gy);
        }
      }
    }
    if ((keyBar != null) && (showLevel >= 1))
    {
      keyBar.draw(g, gameWidth / 2, gameHeight);
      keyBar.drawData(g, gameWidth / 2, gameHeight, keyBar);
      keyBar.upData();
      npcScriptRun(keyBar);
      if ((gameIco1 != null) && (gameIco2 != null))
      {
        g.drawImage(gameIco1, 0, gameHeight - gameIco1.getHeight(), 0);
        g.drawImage(gameIco2, gameWidth - gameIco2.getWidth(), gameHeight - gameIco2.getHeight(), 0);
      }
    }
    if (showLevel >= 2) {
      drawNpcBar(g);
    }
  }
  
  /**
   * The arrow sits 35 pixels from the target on the player's side and is clamped to 30 pixels from
   * either edge. With width 240 and a target at 250 to the right, 250 - 35 = 215, and 215 + 30 >
   * 240, so it is drawn at 210.
   */
  public void drawShowGo(Graphics g, int gx, int gy)
  {
    int arrowX;
    if (gx < role[0].mapx + x)
    {
      gogogo.setAction(1);
      arrowX = gx + 35;
    }
    else
    {
      gogogo.setAction(0);
      arrowX = gx - 35;
    }
    if (arrowX < 30) {
      arrowX = 30;
    }
    int clampedX = arrowX + 30 > gameWidth ? gameWidth - 30 : arrowX;
    gogogo.draw(g, clampedX, gy);
    gogogo.update();
  }
  
  /**
   * The bar shows hit points modulo 2000 across 215 pixels. With maxHp 5000 and hp 4500, the fill
   * starts 500 x 215 / 2000 = 53 pixels in; a showHp of 4600 gives a 600 x 215 / 2000 = 64 pixel
   * wide red segment.
   */
  public void drawNpcBar(Graphics g)
  {
    if ((hpNpc != null) && (hpNpc.hp > 0) && (isSpriteAtScreen(hpNpc)))
    {
      int hpX = gameWidth / 2;
      int hpY = gameHeight - 40;
      if (npcBar != null)
      {
        if (hpNpc.maxHp >= 2000) {
          npcBar.setAction(2);
        } else {
          npcBar.setAction(4);
        }
        npcBar.draw(g, hpX, hpY);
        npcBar.drawData(g, hpX, hpY, npcBar);
      }
      if (hpNpc.showHp > 0)
      {
        int max = 2000;
        if (hpNpc.maxHp < 2000) {
          max = hpNpc.maxHp;
        }
        int sHp = hpNpc.showHp % 2000;
        int hpIndex = hpNpc.hp % 2000 * 215 / max;
        int showHpIndex = sHp * 215 / max;
        g.setColor(16492455);
        g.fillRect(hpX - 106 + hpIndex, hpY - 7, showHpIndex, 13);
      }
      g.setColor(16777215);
      drawString(g, hpNpc.npcName, hpX - stringWidth(hpNpc.npcName) / 2, hpY - 6, 0);
    }
  }



    /**
     * Draws 45-degree hatch lines every offset pixels inside the clipped rectangle, then outlines
     * it.
     */
    public static void drawMethRect(Graphics g, int x, int y, int w, int h, int color, int offset) {
        g.setColor(color);
        g.setClip(x, y, w, h);
        for (int i = 0; i <= h + w; i++) {
            if (i % offset == 0) g.drawLine(x, y + i - w, x + w, y + i + w - w);
        }
        g.setClip(0, 0, gameWidth, gameHeight);
        g.drawRect(x, y, w, h);
    }
    // 该等级(索引)的 EXP  需要获得更多的
    public static int getNextLevelExp(Plays spr) {
        // Experience needed for the next level is (level squared + 5) x 13 - 20: 58 at level 1 and
        // 1345 at level 10. At or past LEVELMAX the level is clamped and exp cleared as a side
        // effect.
        int nextLevel = spr.level;
        boolean isMax = (spr.level >= LEVELMAX);
        int NEXT_LEVEL_EXP = 0;
        int ub = (nextLevel * nextLevel + 5) * 13;
        if (isMax) {
            spr.level = LEVELMAX;
            spr.exp = 0;
            NEXT_LEVEL_EXP = ub - 20;
        } else {
            NEXT_LEVEL_EXP = ub - 20;
        }
        return NEXT_LEVEL_EXP;
    }


    /**
     * A positive count raises that many levels by adding exactly the needed experience each time.
     * A count of 0 or less is read as a target level: -5 from level 3 raises to level 5.
     */
    public void levelUp(Plays spr, int level) {
        int tmpLevel = level;
        level = abs(level);
        if (tmpLevel > 0) {
            for (int i = 0; i < level; i++) {
                spr.exp += getNextLevelExp(spr);
                levelUp(spr, false);
            }
        } else {
            while (spr.level < level) {
                spr.exp += getNextLevelExp(spr);
                levelUp(spr, false);
            }
        }
    }


    /**
     * Spends experience level by level while there is enough. Each level adds 10 max hp, 5 max mp,
     * 10 attack, 20 defence, 1 magic attack, 2 magic defence and a skill point, and refills hp and
     * mp. The level-up script plays only when no global script is running.
     */
    public void levelUp(Plays spr, boolean msg) {
        if (spr == null) return;
        int levelUPNum = 0;
        while (spr.exp >= getNextLevelExp(spr)) {
            if (spr.level >= LEVELMAX) {//最终 等级.
                spr.level = LEVELMAX;
                return;
            }
            spr.exp -= getNextLevelExp(spr);
            spr.maxHp += 10;
            spr.maxMp += 5;
            spr.attackP += 10;
            spr.defineP += 20;
            spr.attackM += 1;
            spr.defineM += 2;
            spr.hp = spr.maxHp;
            spr.mp = spr.maxMp;
            spr.level += 1;
            skillPoint++;
            levelUPNum++;
        }
        if (levelUPNum > 0) {
            if (vScript.size() == 0) {
                script_loadScript("/levelUP.ms");
            }
        }
    }

    /**
     * Draws the runtime's total and used memory in a box and then requests garbage collection.
     */
    public static void paintMemory(Graphics g) {
        // Display the memory usage for profliing purpose.
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        long use = total - free;
        g.setColor(0x000000);
        g.fillRect(0, 140, 120, 50);
        g.setColor(0xff00ff);
        drawString(g, "total = " + total + "kb", 0, 140, 0);
        drawString(g, "use = " + use + "kb", 0, 160, 0);
        System.gc();
    }

    /**
     * True for an opcode inside the table whose entry is nonzero.
     */
    public boolean isSpeedComand(int cID) {
        if (cID >= 0 && cID < speedCommand.length) {
            if (speedCommand[cID] != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * After a command, keeps running the following global commands in this frame while each runs
     * one of these opcodes. Nothing is chained on the loading screen.
     */
    public void speedRunCommand(String command) {
        if (command == null || command.length() <= 0) {
            return;
        }
        if (state != GAME_LOAD) {
            int runID = toInt(command.substring(0, 3));
            boolean speedCom = isSpeedComand(runID);
            while (speedCom) {
                if (scriptPoint >= 0 && scriptPoint < vScript.size()) {
                    String nextCommand = (String) vScript.elementAt(scriptPoint);
                    runCommand(nextCommand, null);
                    speedCom = isSpeedComand(toInt(nextCommand.substring(0, 3)));
                } else {
                    speedCom = false;//过程 自动中止_;
                }
                scriptPoint++;
                speedRun--;
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            long startTime = System.currentTimeMillis();
            switch (state) {
                case GAME_NORMAL://RUN 移动过程.....
                case GAME_SCRIPTMENU:
                    // The player moves only when no dialog is shown and no global script runs; the
                    // scripted menu state still gets AI.
                    if (sayList.size() == 0 && vScript.size() == 0) {
                        if (state == GAME_NORMAL) {
                            roleMove(role[roleID]);
                        }
                    }
                    for (int i = 0; i < skillTime.length; i++) {
                        if (skillTime[i] > 0) skillTime[i]--;
                    }
                    levelUp(role[0], false);
                    npcAI();
                    // Both double-tap windows close after 5 frames, about 350 milliseconds at this
                    // frame rate.
                    if (doubleActOff) {
                        doubleActTime2++;
                        if (doubleActTime2 >= 5) {
                            doubleActTime2 = 0;
                            doubleActOff = false;
                        }
                    }
                    if (pattack) {
                        doubleActTime++;
                        if (doubleActTime >= 5) {
                            doubleActTime = 0;
                            pattack = false;
                        }
                    }
                    break;
            }
            if (!isNotify()) {
                Menu.menuAI();
                if (npcUpdataNum > 0) {
                    npcUpdataNum--;
                }
                if (longK0 > 0) {
                    longK0--;
                    // Holding key 0 long enough starts key bar script 1 once, when the countdown
                    // passes 4.
                    if (longK0 == 4 && kVK0) {
                        if (keyBar != null) keyBar.startScript(1);
                    }
                }
                gameSetTime++;
                if (gameSetTime > Integer.MAX_VALUE) {
                    gameSetTime = Integer.MAX_VALUE;
                }
                if (lockTime > 0) {
                    lockTime--;
                }
            }
            if (SMSSender.startSend) {
                SMSSender.startSendTime++;
            }

            gameRepaint();
            if (GameMain.runDevice != 0) return;
            while (System.currentTimeMillis() - startTime < GAME_FPS) {
                Thread.yield();
            }
        }
    }



    public void runGame() {
        boolean mL , mR , mU , mD;
        // The shake adds and subtracts the offset on alternate frames and stops only on an even
        // count past the limit, so the ups and downs cancel. With time 4 and offset 3 the camera
        // moves +3, -3, +3, -3, +3, -3 and ends where it started.
        if (screenShake) {//震动
            if (shakeTime % 2 == 0) {
                y += shakeOffset;
            } else {
                y -= shakeOffset;
            }
            shakeTime++;
            if (shakeTime > shakeMaxTime && (shakeTime % 2) == 0) {
                shakeOffset = 0;
                screenShake = false;
                shakeTime = 0;
                shakeMaxTime = 0;
            }
        }
        screenMove();
        // Pans the camera back toward the position saved before the first screenMove, moving each
        // axis by smreSpeed per frame. When no axis can move any more, the global script
        // continues.
        if (resetMoveStart) {
            relesedKey();
            mL = true;
            mR = true;
            mU = true;
            mD = true;
            int moveMaxX = moveOldX;
            int moveMaxY = moveOldY;
            if (x + smreSpeed < moveMaxX) {
                setMapMove(smreSpeed, 0);
                if (cmb != null) cmb.scroll(-smreSpeed, 0);
            } else {
                mL = false;
            }
            if (x - smreSpeed > moveMaxX) {
                setMapMove(-smreSpeed, 0);
                if (cmb != null) cmb.scroll(smreSpeed, 0);
            } else {
                mR = false;
            }
            if (y + smreSpeed < moveMaxY) {
                setMapMove(0, smreSpeed);
                if (cmb != null) cmb.scroll(0, -smreSpeed);
            } else {
                mD = false;
            }
            if (y - smreSpeed > moveMaxY) {
                setMapMove(0, -smreSpeed);
                if (cmb != null) cmb.scroll(0, smreSpeed);
            } else {
                mU = false;
            }
            if (!mL && !mR && !mU && !mD) {
                resetMoveStart = false;
                script_state = 0;
            }
        }
    }
//--------------------------------------------------------------------

    public void gameRepaint() {
        repaint();
        serviceRepaints();
    }



    /**
     * NPCs pause while a global script, command menu or info box is active, while script_state is
     * 1 and while updates are frozen.
     */
    public void npcAI() {
        if (script_state == 1) return;
        if (vScript.size() > 0) return;//动画 挂起...
        if (Menu.menuCmdList.size() > 0) return;
        if (Info.infoList.size() > 0) return;
        if (npcUpdata) return;
        for (int i = 0; i < vSprite.size(); i++) {
            Animation an = (Animation) vSprite.elementAt(i);
            if (an == null) {
                continue;
            }
            if (an.tp == 0) {
                boolean isRun = false;
                Plays npc = (Plays) an;
                if (npc.scriptList != null) {
                    isRun = npcScriptRun(npc);
                }
                // Enemies not running their own script get base AI, except in the ready and wind
                // states, in states 2 to 27, and when they cannot see the player.
                if (npc.npcType == 1 && !isRun && npc.actState != Plays.STATE_READY) {
                    if (npc.actState < 2 || npc.actState > 27) {
                        if (npc.actState != Plays.STATE_WIND) {
                            if (npc.npcType != 1 || npc.see) {
                                npcAiBase(npc);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true while frozen so callers treat the NPC as busy. Otherwise it runs one command of
     * the NPC's script, plus any chained fast commands, or counts down its wait. The script stops
     * when the pointer passes the end, when it has no script, or when the enemy has no hit points.
     */
    public boolean npcScriptRun(Plays npc) {
        boolean isRun = false;
        if (npcUpdata || npcUpdataNum > 0) {//标识 过程锁...
            return true;
        } else {
            if (npc.scriptState == SCRIPT_RUN) {
                isRun = true;
                if (npc.scriptList != null) {
                    if (npc.hp > 0 || npc.npcType != 1) {
                        if (npc.scriptWait <= 0) {
                            if (npc.scriptPoint >= 0 && npc.scriptPoint < npc.scriptList.length) {
                                String command = npc.scriptList[npc.scriptPoint];
                                npcRunCommand(npc, command);
                                npc.scriptPointToNext();

                                int runID = toInt(command.substring(0, 3));
                                boolean speedCom = isSpeedComand(runID);
                                while (speedCom) {
                                    if (npc.scriptPoint >= 0 && npc.scriptPoint < npc.scriptList.length) {
                                        command = npc.scriptList[npc.scriptPoint];
                                        npcRunCommand(npc, command);
                                        npc.scriptPointToNext();

                                        runID = toInt(command.substring(0, 3));
                                        speedCom = isSpeedComand(runID);
                                    } else {
                                        npc.scriptState = 0;
                                        npc.scriptPoint = 0;
                                        return false;
                                    }
                                }
                                if (npc.scriptPoint >= npc.scriptList.length) {
                                    npc.scriptState = 0;
                                    npc.scriptPoint = 0;
                                }
                            } else {
                                npc.scriptState = 0;
                                isRun = false;
                            }
                        } else {
                            npc.scriptWait--;
                        }
                    } else {
                        npc.scriptState = 0;
                        isRun = false;
                    }
                } else {
                    npc.scriptState = 0;
                    isRun = false;
                }
            }
        }
        return isRun;
    }


    /**
     * Exceptions from a command are caught and dropped, so a malformed line only skips itself.
     */
    public void aniRunCommand(Animation ani, String command) {
        try {
            if (command == null || command.length() == 0) return;
            runCommand(command, null);
        } catch (Exception e) {
        }
    }


    public void npcRunCommand(Plays npc, String command) {
        try {
            if (command == null || command.length() == 0) return;
            runCommand(command, npc);
        } catch (Exception e) {
        }
    }



    /**
     * npc.aiTimeMax is a divisor and must not be zero. Every aiTimeMax frames the NPC picks a new
     * period in [aiTimeMaxA, aiTimeMaxB), a random number from 0 to 18, starts script 8 and turns
     * toward the player. A dead enemy is marked for removal at that point.
     */
    public void npcAiBase(Plays npc) {
        if (npc.aiTime % npc.aiTimeMax == 0) {
            if (npc.npcType == 1) {
                if (npc.hp <= 0) npc.isDell = true;
            }
            npc.aiTimeMax = getRandom(npc.aiTimeMaxA, npc.aiTimeMaxB);

            npc.aiRand = getRandom(0, 19);
            npc.aiTime = 0;
            npc.startScript(8);
            if (npc.mapx < role[0].mapx) {
                npc.setDir(2);
            } else {
                npc.setDir(3);
            }
        }
        npc.aiTime++;
    }



    /**
     * Acts only when the state changes, so calling it every frame does not restart the animation.
     */
    public void npcAttack(Plays npc, int attackState) {
        if (npc.actState != attackState) {
            npcActWay(npc, role[0].mapx);
            npc.currentID = 0;
            npc.actState = (byte) attackState;
        }

    }

    public void npcAttack(Plays npc) {
        npcAttack(npc, Plays.STATE_ATTACK);
    }

    /**
     * Direction 3 faces left and 2 faces right. The player (type 0) is never turned.
     */
    public void npcActWay(Plays spr, int objX) {
        if (spr.npcType != 0) {
            int nx = spr.mapx;
            int rx = objX;
            if (nx > rx) {
                spr.setDir(3);
            }

            if (nx < rx) {
                spr.setDir(2);
            }
        }
    }
    //-----------------------------------------------------



    public void setMapMove(int x, int y) {
        Win.x += x;
        Win.y += y;
        role[0].x += x;
        role[0].y += y;
    }



    public void relesedKey() {
        kLEFT = false;
        kRIGHT = false;
        kDOWN = false;
        kUP = false;
    }


    static boolean isKeyWay() {
        return (kUP || kDOWN || kLEFT || kRIGHT);
    }


    /**
     * Directions are 0 down, 1 up, 2 right, 3 left. Movement happens only in draw states 0 and 1
     * or during a moving attack.
     */
    public void roleMove(Plays p) {
        if (p.drawID < 2 || p.isAtkMove) {
            if (kUP) {
                p.setDir(1);
                moveMapAndRole(p, p.dir, true);
            }

            if (kDOWN) {
                p.setDir(0);
                moveMapAndRole(p, p.dir, true);
            }

            if (kLEFT) {
                p.setDir(3);
                moveMapAndRole(p, p.dir, true);
            }

            if (kRIGHT) {
                p.setDir(2);
                moveMapAndRole(p, p.dir, true);
            }
            if (kUP || kDOWN || kLEFT || kRIGHT) {
                int way = getMoveWay(p);
                if (way != -1) moveMapAndRole(p, way, true);
            }

        }
    }
//--------------------------------------

    public int getMoveWay(Plays spr) {
        int way = -1;
        if (checkNpcMove(spr, spr.dir)) {
            way = -1;
        } else {
            int mx = spr.mapx / cellWidth;
            int my = spr.mapy / cellHeight;

            if (mx >= mapHeight) {
                mx = mapHeight - 1;
            }

            if (my >= mapWidth) {
                my = mapWidth - 1;
            }
        }
        return way;
    }
//---------------------避免走到地图边上 报错。。。
    //当人物 位于中心点时 使用移动地图 ，避免地图运行到边界报错。。。

    public boolean moveCenterCheck(Plays npc, int dir) {
        boolean isMove = true;
        int len = 3;
        if (doubleBuffer) len = 2;
        int offx = gameWidth / len;
        switch (dir) {
            case 0:
                // Scrolling starts when the sprite is below two thirds of the height going down,
                // above half going up, or within a third of the width from the edge it moves
                // toward. With width 240 and a third, moving right scrolls once x passes 160.
                isMove = (npc.y > (gameHeight / 3 * 2));
                break;
            case 2:
                isMove = npc.x > gameWidth - offx;
                break;
            case 1:
                isMove = npc.y < (gameHeight / 2);
                break;
            case 3:
                isMove = npc.x < offx;
                break;
            default:
                isMove = false;
        }
        return isMove;
    }

    public void moveMapAndRole(Plays ply, int dir, boolean coll) {
        // With coll false the movable test, key lock and collision checks are all skipped, as the
        // teleport helpers need. Otherwise the map scrolls when it can and the sprite is near the
        // edge, and the sprite moves on screen in every other case.
        if (!coll || (ply.isMove() && (!keyLock || ply.npcID != 0))) {
            if (!coll || checkNpcMove(ply, dir)) {
                if (checkMapMove(dir, ply.getSpeed())) {
                    if (moveCenterCheck(ply, dir)) {
                        mapMove(ply, dir);
                    } else {
                        ply.roleMove(dir);
                    }
                } else {
                    ply.roleMove(dir);
                }
            }
        }
    }

    /**
     * The camera moves opposite to the map position by the sprite's speed, and the map buffer
     * scrolls with it.
     */
    public void mapMove(Plays ply, int dir) {
        int steep = ply.getSpeed();
        switch (dir) {
            case 0://下
                y -= steep;
                ply.mapy += steep;
                if (cmb != null) cmb.scroll(0, steep);
                break;
            case 1://上
                y += steep;
                ply.mapy -= steep;
                if (cmb != null) cmb.scroll(0, -steep);
                break;
            case 2://右
                x -= steep;
                ply.mapx += steep;
                if (cmb != null) cmb.scroll(steep, 0);
                break;
            case 3://左
                x += steep;
                ply.mapx -= steep;
                if (cmb != null) cmb.scroll(-steep, 0);
                break;
        }
    }


    /**
     * In this class mapWidth holds the number of tile rows and mapHeight the number of columns:
     * mapFront is [mapWidth][mapHeight], indexed [row][column]. With height 320 and 20 rows of 32
     * pixels, scrolling down is allowed while y is above -320 + speed.
     */
    public boolean checkMapMove(int dir, int speed) {
        boolean isMove = true;
        switch (dir) {
            case 0:
                if (y <= gameHeight - mapWidth * cellHeight + speed) {
                    isMove = false;
                }
                break;
            case 1:
                if (y + speed > 0) {
                    isMove = false;
                }
                break;
            case 2:
                if (x <= gameWidth - mapHeight * cellWidth + speed) {
                    isMove = false;
                }
                break;
            case 3:
                if (x + speed > 0) {
                    isMove = false;
                }
                break;
        }
        return isMove;
    }



    public static int charWidth(char c) {
        if (mFont != null) {
            return mFont.charWidth(c);
        } else {
            return font.charWidth(c);
        }
    }



    public static void drawChar(Graphics g, char c, int x, int y, int a) {
        if (mFont != null) {
            mFont.drawString(g, c, x, y);
        } else {
            g.drawChar(c, x, y, a);
        }
    }



    public static void drawString(Graphics g, String s, int x, int y, int a) {
        if (mFont != null) {
            mFont.drawString(g, s, x, y);
        } else {
            g.drawString(s, x, y, a);
        }
    }



    /**
     * Sets the colour and draws the text; null text draws nothing.
     */
    public static void drawStringRect(Graphics g, String s, int x, int y, int color, int frontColor) {
        if (s != null) {
            g.setColor(color);
            drawString(g, s, x, y, 0);
        }
    }
    /////-------------------



    public static void drawStringColor(Graphics g, String s, int x, int y) {
        if (s != null) {
            g.setColor(0);
            drawString(g, s, x - 1, y, 0);
            drawString(g, s, x + 1, y, 0);
            drawString(g, s, x, y - 1, 0);
            drawString(g, s, x, y + 1, 0);
            int bgColor = 726435;
            int R = bgColor >> 16;
            int G = (bgColor >> 8) & 0xff;
            int B = bgColor & 0xff;
            int mC = 255 / fontH;
            for (int i = 0; i < fontH; i++) {
                g.setColor(((R + (i * mC) > 255)) ? 255 : R + (i * mC), ((G - (i * mC) < 0)) ? 0 : (G - (i * mC)), B);
                g.setClip(x, y + i, gameWidth, 2);
                drawString(g, s, x, y, 0);
            }
            g.setClip(0, 0, gameWidth, gameHeight);
        }
    }



    /**
     * When the front dialog has finished it is removed, and once the queue is empty the paused
     * global script continues at once.
     */
    public void sayKeyPressed(int keyCode) {
        Say say = (Say) sayList.elementAt(0);
        if (say.isOver()) {
            sayList.removeElementAt(0);
            if (sayList.size() <= 0) {
                script_state = 0;
                runCommand();
            }
        }
        say.keyPressed(keyCode);

    }

    /**
     * Returns the text with every occurrence of the character removed.
     */
    public static String sayReset(String txt, char t) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < txt.length(); i++) {
            if (txt.charAt(i) != t) {
                sb.append(txt.charAt(i));
            }
        }
        return sb.toString();
    }

    // 颜色索引数字替换为 Tab，便于之后删除
    public static String resetString(String str) {
        char[] tc = str.toCharArray();
        for (int i = 0; i < tc.length; i++) {
            if (tc[i] == keywordTga[0] || tc[i] == keywordTga[1]) {
                if (tc[i] == keywordTga[0]) {
                    // Only '{' followed by a digit whose value is below the colour table length
                    // gets the digit replaced: "{3" becomes "{\t". The getStringColorTxt methods
                    // then strip '{', '}' and tabs, so "a{3red}b" becomes "aredb".
                    int tin = tc[i + 1] - 48;
                    if (tin >= 0 && tin < keyColorIndex.length) {
                        tc[i + 1] = keywordTga[2];
                    }
                }
            }
        }
        return new String(tc);
    }

    public static String[] getStringColorTxt(String txt, int width) {
        String string = resetString(txt);
        for (int i = 0; i < keywordTga.length; i++) {
            string = sayReset(string, keywordTga[i]);
        }
        return getStrings(string, width);
    }

    public static String getStringColorTxt(String txt) {
        String s = resetString(txt);
        for (int i = 0; i < keywordTga.length; i++) {
            s = sayReset(s, keywordTga[i]);
        }
        return s;
    }


    public static int[] getStringColor(String ts) {
        return getStringColor(ts, 0xFFFFFF);//全白色。...
    }

    /**
     * Builds one colour per position of the stripped text; the array keeps the raw length, so the
     * trailing entries go unused. For "a{3bc}d", marks sit at 1 with colour 3 and at 5, giving tA
     * = 1 and tB = 3, so stripped positions 1 and 2 ("b", "c") take colour 3. '|' breaks before a
     * mark shift it left, and unmatched marks leave every position at baseColor.
     */
    public static int[] getStringColor(String ts, int baseColor) {
        Vector tv = new Vector();
        int[] keyColor = new int[ts.length()];
        for (int i = 0; i < keyColor.length; i++) {
            keyColor[i] = baseColor;
        }
        int num = 0;
        for (int i = 0; i < ts.length(); i++) {//资讯框换行...重定位index..
            if (ts.charAt(i) == '|') num++;
            if (ts.charAt(i) == keywordTga[0] || ts.charAt(i) == keywordTga[1]) {
                int colorIndex = -1;
                if (ts.charAt(i) == keywordTga[0]) {
                    int tin = ts.charAt(i + 1) - 48;
                    if (tin >= 0 && tin < keyColorIndex.length) {
                        colorIndex = tin;
                    }
                }
                int start = i - num;
                int[] ti = {start, colorIndex};
                tv.addElement(ti);
            }
        }
        if ((tv.size() % 2) == 0) {
            int tD = 0;
            for (int i = 0; i < tv.size(); i += 2) {
                int[] start = (int[]) tv.elementAt(i);
                int[] end = (int[]) tv.elementAt(i + 1);
                int tC = 0;
                if (start[1] >= 0 && start[1] < keyColorIndex.length) {
                    tC = 1;
                    tD++;
                }
                int tA = (start[0] - i - tD + tC);
                int tB = (end[0] + tA - start[0] - 1 - (tC));
                for (int j = tA; j < tB; j++) {
                    if (start[1] >= 0) {
                        if (start[1] >= keyColorIndex.length) start[1] = 0;
                        keyColor[j] = keyColorIndex[start[1]];
                    } else {
                        keyColor[j] = keyColorIndex[0];
                    }
                }

            }
            return keyColor;
        }
        return keyColor;
    }
//---------------------------------------------------

    public void drawLines(Graphics g, int pA, int pB, String tile) {
        if (pB > 0) {
            int piW = gameWidth - 20;
            int i = (gameWidth - piW) / 2;
            int ch = gameHeight - 50;
            int pi = pA * piW / pB;
            if (pi > piW) pi = piW;
            g.setColor(0xFFFFFF);
            if (loadInfo != null) {
                for (int i2 = 0; i2 < loadInfo.length; i2++) {
                    drawString(g, loadInfo[i2], (gameWidth - stringWidth(loadInfo[i2])) / 2, gameHeight / 2 + (fontH * i2), 0);
                }
            }
            if (tile != null) {
                int piL = pi * 100 / piW;
                String ts = tile + piL + "%";
                drawString(g, ts, (gameWidth - stringWidth(ts)) / 2, gameHeight - fontC, 0);
                g.setColor(2730751);
                g.fillRect(0, gameHeight - (fontC * 2), getNumCent(gameWidth - 1, piL), 8);
                g.setColor(544140);
                g.drawRect(0, gameHeight - (fontC * 2), gameWidth - 1, 8);
            }
        }
    }

    /**
     * Dark top and right edges, light left and bottom edges, one pixel outside the rectangle.
     */
    public static void drawColorLine(Graphics g, int rx, int ry, int rw, int rh) {
        int left = rx - 1;
        int top = ry - 1;
        g.setColor(2891093);
        g.drawLine(left, top, left + rw, top);
        g.drawLine(left + rw, top, left + rw, top + rh);//右

        g.setColor(11772386);
        g.drawLine(left, top + 1, left, top + rh);
        g.drawLine(left, top + rh, left + rw, top + rh);//下
    }

    /**
     * First visible tile column: with x = -100 and 32-pixel cells it is 3.
     */
    public int getShowMapX() {
        return ((cellWidth <= 0) ? 0 : Math.abs(x) / cellWidth);
    }

    public int getShowMapY() {
        return ((cellHeight <= 0) ? 0 : Math.abs(y) / cellHeight);
    }


    public int getShowMapW() {
        final int mW = mapWidth * cellWidth + x;
        return ((mW == gameWidth) ? mapShowWidth : (mapShowWidth + 1));
    }

    public int getShowMapH() {
        final int mH = mapHeight * cellHeight + y;
        return ((mH == gameHeight) ? mapShowHeight + 1 : mapShowHeight + 1);
    }

    /**
     * Trigger tiles are numbered row by row with mapHeight columns, so id 25 with 10 columns is
     * column 5, row 2. A trigger fires when the player's 14x8 foot box enters the tile inset by 3
     * pixels at the sides and 6 at top and bottom. It then stays spent until the feet leave the
     * tile's full width.
     */
    public void scriptChick() {

        if (!mapIsPass) {
            return;
        }
        int temXY;
        String s;
        int tx;
        int ty;
        int rx;
        int ry;
        for (int i = 0; i < scriptList.size(); i++) {
            final String ts[] = (String[]) scriptList.elementAt(i);
            temXY = toInt(ts[0]);
            s = ts[1];
            tx = (temXY % mapHeight) * cellWidth + x;
            ty = (temXY / mapHeight) * cellHeight + y;
            rx = role[roleID].getMapX();
            ry = role[roleID].getMapY();
            if ((!scriptRun[i]) && collision(tx + 3, ty + 6, cellWidth - 6, cellHeight - 12, rx - 7, ry - 4, 7 * 2, 4 * 2)) {
                scriptRun[i] = true;
                // The flag is set even when the script cannot start at that moment, so the player
                // must then step off and back on.
                if (vScript != null && vScript.size() == 0) {
                    isShowScriptOK = true;
                    if (state == GAME_NORMAL && role[0].fy == 0 && (role[0].drawID == 0 || role[0].drawID == 1)) {
                        isShowScpriteEff = false;
                        script_loadScript("/" + ts[1] + ".ms");
                        return;
                    }
                }
            }
            if (!scriptRun[i] || collision(tx, ty + 6, cellWidth, cellHeight - 12, rx - 7, ry - 4, 7 * 2, 4 * 2)) {
                continue;
            }
            scriptRun[i] = false;
        }
    }

    public boolean showScript() {
        return backScript != null;
    }

    /**
     * Draws the mini map at the top right. Tile values are 1-based indexes into the mini tileset;
     * bosses are marked for entries with pass 2, and the player's room blinks, hidden on every
     * fifth frame.
     */
    public void drawMinMap(Graphics g) {

        if (litMapImg == null || litMapFront == null || !isdrawlitMap || gameMenu != null) {
            return;
        }
        final int off = 2;
        final int xx = gameWidth - litmapNumH * litmapCellW - off;
        final int ww = litmapNumH * litmapCellW;
        final int hh = litmapNumW * litmapCellH;
        drawRect(g, xx - off, 0, ww + 2 * 2, hh + 2 * 2);
        final int fw = stringWidth(screenName) + fontW;
        for (int i = 0; i < litmapNumW; i++) {
            for (int j = 0; j < litmapNumH; j++) {
                int k = Math.abs(getLitMapID(j, i, 0));
                k--;
                final int mx = k % (litMapImg.getWidth() / litmapCellW);
                final int my = k / (litMapImg.getWidth() / litmapCellW);
                if (k >= 0) {
                    final int flip = getLitMapID(j, i, 1);
                    drawRegion(g, litMapImg, mx * litmapCellW, my * litmapCellH, litmapCellW, litmapCellH, litmapCellW * j + xx, litmapCellH * i + 2, flip);
                    if (k % 3 == 0) {
                        drawRegion(g, litMapImg, mx * litmapCellW, my * litmapCellH, litmapCellW, litmapCellH, litmapCellW * j + xx, litmapCellH * i + 2, flip);
                    }
                }
            }
        }
        String ts[];
        for (int i = 0; i < vLittleMap.size(); i++) {
            ts = (String[]) vLittleMap.elementAt(i);
            if (ts == null) {
                continue;
            }
            final int passID = toInt(ts[0]);
            final int curID = toInt(ts[1]);
            final int pass = toInt(ts[2]);
            final int pasX = passID % litmapNumH;
            final int pasY = passID / litmapNumH;
            if (pass == 2 && litBosImg != null) {
                g.drawImage(litBosImg, litmapCellW * pasX + xx + 2, litmapCellH * pasY + 2 + 3, 0);
            }
            if (curLitmapID != curID) {
                continue;
            }
            if (litNpcImg == null) {
                continue;
            }
            if (gameTimes % 5 == 0) {
                continue;
            }
            g.drawImage(litNpcImg, litmapCellW * pasX + xx + 1, litmapCellH * pasY + 2, 0);
        }
    }

    /**
     * Without a buffer, each visible tile is drawn from the tileset. The absolute front value
     * minus 1 indexes the tileset row by row, 0 draws nothing and the break layer gives the
     * transform. With a 256-pixel-wide tileset and 32-pixel cells, value 11 gives index 10 and
     * source (64, 32). Triggers are checked after each drawn frame.
     */
    public void drawMap(Graphics g) {

        if (Menu.menuCmdList.size() > 0) {
            return;
        }
        isShowScriptOK = false;
        if (mapImg == null || mapFront == null) {
            return;
        }
        if (cmb == null) {
            final int mX = getShowMapX();
            final int mY = getShowMapY();
            final int mW = getShowMapW();
            final int mH = getShowMapH();


            final int endX = mX + mW;
            final int endY = mY + mH;
            int k;
            for (int i = mY; i < endY; i++) {
                for (int j = mX; j < endX; j++) {
                    k = Math.abs(getMapID(j, i, 0));
                    k--;
                    if (mapImg == null) {
                        return;
                    }
                    final int mx = k % (mapImg.getWidth() / cellWidth);
                    final int my = k / (mapImg.getWidth() / cellWidth);
                    int srcX = mx * cellWidth;
                    int srcY = my * cellHeight;
                    if (k >= 0) {
                        final int flip = getMapID(j, i, 1);
                        drawRegion(g, mapImg, mx * cellWidth, my * cellHeight, cellWidth, cellHeight, j * cellWidth + x, i * cellHeight + y, flip);
                    }
                }
            }
        } else {
            int ty = 0;
            if (screenShake) {
                if (shakeTime % 2 == 0) {
                    ty += shakeOffset;
                } else {
                    ty -= shakeOffset;
                }
            }
            // The buffer draws with the current shake offset, and its offsets are copied out for
            // save.
            cmb.darwMap(g, 0, -ty);
            cmbMX = cmb.mapOffx;
            cmbMY = cmb.mapOffy;
            cmbX = cmb.carx;
            cmbY = cmb.cary;
        }
        scriptChick();
    }

    /**
     * Outside the map, or with no map loaded, returns 0, which mapChack treats as passable.
     */
    static byte getMapID(int dx, int dy, int layer) {
        byte value = 0;
        if (mapFront == null || dy < 0 || dy >= mapFront.length) {
            return 0;
        }
        if (dx < 0 || dx >= mapFront[0].length) {
            return 0;
        }
        switch (layer) {
            case 0:
                value = mapFront[dy][dx];
                break;
            case 1:
                value = mapBreak[dy][dx];
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Scales value to size: 3 of 4 over 100 gives 75. A max of 0 gives 0, and the result is capped
     * at size.
     */
    static int getLoadIndex(int value, int valueMax, int size) {
        int loadWidth;
        if (valueMax == 0) {
            loadWidth = 0;
        } else {
            loadWidth = value * (size) / valueMax;
            if (loadWidth > size) {
                loadWidth = size;
            }
        }
        return loadWidth;
    }

    /**
     * Mini map version of getMapID; litMapFront must be loaded.
     */
    static byte getLitMapID(int dx, int dy, int layer) {
        byte value = 0;
        if (dy < 0 || dy >= litMapFront.length) {
            return 0;
        }
        if (dx < 0 || dx >= litMapFront[0].length) {
            return 0;
        }
        switch (layer) {
            case 0:
                value = litMapFront[dy][dx];
                break;
            case 1:
                value = litMapBreak[dy][dx];
                break;
            default:
                break;
        }
        return value;
    }

    public void backMap(Graphics g) {
    }

    /**
     * Reads the next byte of the loaded map data and advances mapPoint. Reading past the end
     * throws, which script_loadMap catches.
     */
    public byte readByte() {
        final byte value = mapTmpData[mapPoint];
        mapPoint += 1;
        return value;
    }

    // big-endian 16-bit value
    public short readShort() {
        // Bytes 0x01 and 0xF4 give 500; 0xFF and 0xFE give -2 after the cast.
        final int h = mapTmpData[mapPoint];
        final int l = mapTmpData[mapPoint + 1];
        final int value = ((h & 255) << 8) | (l & 255);
        mapPoint += 2;
        return (short) value;
    }

    // 16-bit length followed by UTF-8 bytes
    public String readUTF() {
        final int h = mapTmpData[mapPoint];
        final int l = mapTmpData[mapPoint + 1];
        final int length = ((h & 255) << 8) | (l & 255);
        mapPoint += 2;
        final int offx = mapPoint;
        // The cursor moves past the string even when decoding fails and null is returned.
        mapPoint += length;
        String ts = null;
        try {
            ts = new String(mapTmpData, offx, length, "UTF-8");
        } catch (Exception e) {
        }
        return ts;
    }

    /**
     * Same readers for the mini map data, using litMapPoint as the cursor.
     */
    public byte litreadByte() {
        final byte value = litMapTmpData[litMapPoint];
        litMapPoint += 1;
        return value;
    }

    public short litreadShort() {
        final int h = litMapTmpData[litMapPoint];
        final int l = litMapTmpData[litMapPoint + 1];
        final int value = ((h & 255) << 8) | (l & 255);
        litMapPoint += 2;
        return (short) value;
    }

    public String litreadUTF() {
        final int h = litMapTmpData[litMapPoint];
        final int l = litMapTmpData[litMapPoint + 1];
        final int length = ((h & 255) << 8) | (l & 255);
        litMapPoint += 2;
        final int offx = litMapPoint;
        litMapPoint += length;
        String ts = null;
        try {
            ts = new String(litMapTmpData, offx, length, "UTF-8");
        } catch (Exception e) {
        }
        return ts;
    }

    /**
     * Strict overlap: rectangles that only touch do not collide, so (0,0,10,10) and (10,0,5,5)
     * give false.
     */
    public static boolean collision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return (y2 + h2 > y1 && y2 < y1 + h1 && x2 + w2 > x1 && x2 < (x1 + w1));
    }

    /**
     * Unlike collision, touching edges count here. Returns null when the rectangles are apart,
     * otherwise the centre of the overlap.
     */
    public static Point collisionPoint(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        if (by + bh < ay || by > ay + ah || bx + bw < ax || bx > ax + aw) {
            return null;
        }
        return getCollisionPoint(ax, ay, aw, ah, bx, by, bw, bh);
    }

    /**
     * The mini map id comes from the file name between the slash and the dot: "/12.map" gives 12.
     * All effects, triggers and positions of the previous map are reset first.
     */
    public void script_loadMap(String mapFile, String imgFile) {
        breakColorTime = 0;
        breakColotType = 0;
        shakeOffset = 0;
        screenShake = false;
        shakeTime = 0;
        shakeMaxTime = 0;
        SoftMessage.msgList.removeAllElements();
        oldNpcNum = 0;
        killSkillNum = killNpcNum = 0;
        curLitmapID = toInt(mapFile.substring(1, mapFile.indexOf(".")));
        showGo = false;
        if (role[0] != null) {
            role[0].show = true;
        }
        final String s = "/map" + mapFile;
        mapImg = null;
        mapFront = null;
        mapPoint = 0;
        scriptList.removeAllElements();
        mapFront = null;
        mapBreak = null;
        mapImg = loadImageMap(imgFile);
        try {
            mapTmpData = loadRes(s);
            // Layout: two shorts and a string that are skipped, row and column counts, cell width
            // and height as signed bytes (so at most 127), the front and break layers row by row,
            // the triggers as (tile, name) pairs, then the NPCs as (x, y, descriptor).
            if (mapTmpData != null) {
                readShort();
                readShort();
                readUTF();
                mapWidth = readShort();
                mapHeight = readShort();
                cellWidth = readByte();
                cellHeight = readByte();
                mapWidthPx = mapWidth * cellWidth;
                mapHeightPx = mapHeight * cellHeight;
                mapShowWidth = (byte) (gameWidth / cellWidth + 1);
                mapShowHeight = (byte) (gameHeight / cellHeight + 1);
                int i, j;
                mapFront = new byte[mapWidth][mapHeight];
                mapBreak = new byte[mapWidth][mapHeight];
                for (i = 0; i < mapWidth; i++) {
                    for (j = 0; j < mapHeight; j++) {
                        mapFront[i][j] = readByte();
                    }
                }
                for (i = 0; i < mapWidth; i++) {
                    for (j = 0; j < mapHeight; j++) {
                        mapBreak[i][j] = readByte();
                    }
                }
                int scriptCount = readShort();
                scriptRun = new boolean[scriptCount];
                scriptXY.removeAllElements();
                for (i = 0; i < scriptCount; i++) {
                    final int scriptID = readShort();
                    final String scriptName = readUTF();
                    final String ts[] = new String[2];
                    ts[0] = "" + scriptID;
                    ts[1] = "" + scriptName;
                    scriptList.addElement(ts);
                    // A trigger whose name is a non-negative number is a door to another map; its
                    // tile centre goes into scriptXY and a door sprite is added there.
                    if (toInt(scriptName) >= 0) {
                        final int tx = (scriptID % mapHeight) * cellWidth;
                        final int ty = (scriptID / mapHeight) * cellHeight;
                        final int txy[] = new int[2];
                        txy[0] = cellWidth / 2 + tx;
                        txy[1] = cellHeight / 2 + ty;
                        scriptXY.addElement(txy);
                        addDoor(cellWidth / 2 + tx, cellHeight / 2 + ty);
                    }
                }
                final int npcCount = readShort();
                for (i = 0; i < npcCount; i++) {
                    final int tx = readShort();
                    final int ty = readShort();
                    final String npcStr = readUTF();
                    String npcName;
                    // A descriptor is split on '+'. A numeric first field is a data table id: type
                    // 4 makes a box (box id, contents, key item), anything else an NPC facing the
                    // second field. A non-numeric first field is a named NPC: name, facing, image,
                    // script, layer, mark id, collision id, fight flag.
                    final String npc[] = getStrings(npcStr, '+');
                    final int npcID = toInt(npc[0]);

                    int npcWay = 0;
                    if (npc.length > 1) {
                        npcWay = toInt(npc[1]);
                    }
                    if (npcID != INTEGERERROR) {
                        int nType = Plays.data.getValue(npcID, 1);
                        if (nType == 4) {
                            int boxID = 0;
                            int openID = 0;
                            String armList = "";
                            if (npc.length > 1) {
                                boxID = toInt(npc[1]);
                            }
                            if (npc.length > 2) {
                                armList = (npc[2]);
                            }
                            if (npc.length > 3) {
                                openID = toInt(npc[3]);
                            }
                            script_addBox(npcID, boxID, tx, ty, armList, openID);
                        } else {
                            script_addNpc(npcID, tx, ty, npcWay);
                        }
                    } else {
                        npcName = npc[0];
                        String npcPic = "";
                        String npcScript = "";
                        int npcLay = 0;
                        int npcMID = 0;
                        int cID = 0;
                        int isC = 0;
                        if (npc.length > 2) {
                            npcPic = npc[2];
                        }
                        if (npc.length > 3) {
                            npcScript = npc[3];
                        }
                        if (npc.length > 4) {
                            npcLay = toInt(npc[4]);
                        }
                        if (npc.length > 5) {
                            npcMID = toInt(npc[5]);
                        }
                        if (npc.length > 6) {
                            cID = toInt(npc[6]);
                        }
                        if (npc.length > 7) {
                            isC = toInt(npc[7]);
                        }
                        script_addNpc2(npcName, tx, ty, npcWay, npcPic, npcScript, npcLay, npcMID, cID, isC);
                    }
                }
                mapTmpData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map buffer is created once and reused for later maps.
        if (doubleBuffer) {
            if (cmb == null) {
                cmb = new CarmackMapBuffer(gameWidth, 320, cellWidth);
            }
            cmb.setMap(mapImg, mapFront, mapBreak);
        }
        mapOkScript = null;
        mapOkScriptOff = false;
        setScreenEffect(false, screenEffectID);
    }

    public static void drawColorRect(Graphics g, int rx, int ry, int rw, int rh) {
        drawColorRect(g, rx, ry, rw, rh, 0x0239fe, 0xc2f3fd);
    }

    /**
     * Steps each channel from the background colour toward the foreground by abs(difference) / rh
     * per row, at least 1, clamped to 0 to 255. rh must not be zero. A red of 0 toward 200 over
     * 100 rows rises by 2 per row.
     */
    public static void drawColorRect(Graphics g, int rx, int ry, int rw, int rh, int bgColor, int fgColor) {

        int cr = (bgColor & 0xff0000) >> 16;  // 背景色
        int cg = (bgColor & 0x00ff00) >> 8;
        int cb = bgColor & 0x0000ff;
        int i = 255 / rh;
        int fr = (fgColor & 0xff0000) >> 16;
        int fg = (fgColor & 0x00ff00) >> 8;
        int fb = (fgColor & 0x0000ff);
        int tr = Math.abs(cr - fr) / rh;
        int tg = Math.abs(cg - fg) / rh;
        int tb = Math.abs(cb - fb) / rh;
        if (tr <= 0) {
            tr = 1;
        }
        if (tg <= 0) {
            tg = 1;
        }
        if (tb <= 0) {
            tb = 1;
        }
        for (int row = 0; row < rh; row++) {
            if (cr > fr) {
                cr -= tr;
            } else {
                cr += tr;
            }
            if (cg > fg) {
                cg -= tg;
            } else {
                cg += tg;
            }
            if (cb > fb) {
                cb -= tb;
            } else {
                cb += tb;
            }
            if (cr < 0) {
                cr = 0;
            }
            if (cr > 255) {
                cr = 255;
            }
            if (cg < 0) {
                cg = 0;
            }
            if (cg > 255) {
                cg = 255;
            }
            if (cb < 0) {
                cb = 0;
            }
            if (cb > 255) {
                cb = 255;
            }
            g.setColor(cr, cg, cb);
            g.drawLine(rx, ry + row, rx + rw - 1, ry + row);
        }
    }

    /**
     * Fills ellipses shrinking by 15 pixels per step while stepping the colour, then draws ten
     * tick arcs of 1 to 3 degrees in the background colour, turning 4 degrees per frame. rh must
     * be at least 15, because rh / 15 is a divisor.
     */
    public static void drawColorArc(Graphics g, int rx, int ry, int rw, int rh, int bgColor, int fgColor) {

        int cr = (bgColor & 0xff0000) >> 16;  // 背景色
        int cg = (bgColor & 0x00ff00) >> 8;
        int cb = bgColor & 0x0000ff;
        int mC = 15;
        int fr = (fgColor & 0xff0000) >> 16;
        int fg = (fgColor & 0x00ff00) >> 8;
        int fb = (fgColor & 0x0000ff);
        int tr = Math.abs(cr - fr) / (rh / mC);
        int tg = Math.abs(cg - fg) / (rh / mC);
        int tb = Math.abs(cb - fb) / (rh / mC);
        if (tr <= 0) {
            tr = 1;
        }
        if (tg <= 0) {
            tg = 1;
        }
        if (tb <= 0) {
            tb = 1;
        }
        int i;
        for (i = 0; i < rh / mC; i++) {
            if (cr > fr) {
                cr -= tr;
            } else {
                cr += tr;
            }
            if (cg > fg) {
                cg -= tg;
            } else {
                cg += tg;
            }
            if (cb > fb) {
                cb -= tb;
            } else {
                cb += tb;
            }
            if (cr < 0) {
                cr = 0;
            }
            if (cr > 255) {
                cr = 255;
            }
            if (cg < 0) {
                cg = 0;
            }
            if (cg > 255) {
                cg = 255;
            }
            if (cb < 0) {
                cb = 0;
            }
            if (cb > 255) {
                cb = 255;
            }
            g.setColor(cr, cg, cb);
            g.fillArc(rx - rw + rw / 2 + i * mC, ry - rh + rh / 2 + i * mC, rw * 2 - i * mC * 2, rh * 2 - i * mC * 2, 0, 360);
        }

        i = 10;
        int angle = 360 / i;
        for (int j = 0; j < i; j++) {
            g.setColor(bgColor);
            int angle2 = 360 / i * j + 360 / i * ((gameTimes % 10) + 2);
            int a = j % 3 + 1;
            g.fillArc(rx - rw + rw / 2, ry - rh + rh / 2, rw * 2, rh * 2, angle2 + gameTimes * 4, a);
        }
    }

    /**
     * Like drawColorArc, but each step draws only a 1-degree sliver at angle i x rh.
     */
    public static void drawColorArc2(Graphics g, int rx, int ry, int rw, int rh, int bgColor, int fgColor) {

        int cr = (bgColor & 0xff0000) >> 16;  // 背景色
        int cg = (bgColor & 0x00ff00) >> 8;
        int cb = bgColor & 0x0000ff;
        int mC = 15;
        int fr = (fgColor & 0xff0000) >> 16;
        int fg = (fgColor & 0x00ff00) >> 8;
        int fb = (fgColor & 0x0000ff);
        int tr = Math.abs(cr - fr) / (rh / mC);
        int tg = Math.abs(cg - fg) / (rh / mC);
        int tb = Math.abs(cb - fb) / (rh / mC);
        if (tr <= 0) {
            tr = 1;
        }
        if (tg <= 0) {
            tg = 1;
        }
        if (tb <= 0) {
            tb = 1;
        }
        for (int i = 0; i < rh / mC; i++) {
            if (cr > fr) {
                cr -= tr;
            } else {
                cr += tr;
            }
            if (cg > fg) {
                cg -= tg;
            } else {
                cg += tg;
            }
            if (cb > fb) {
                cb -= tb;
            } else {
                cb += tb;
            }
            if (cr < 0) {
                cr = 0;
            }
            if (cr > 255) {
                cr = 255;
            }
            if (cg < 0) {
                cg = 0;
            }
            if (cg > 255) {
                cg = 255;
            }
            if (cb < 0) {
                cb = 0;
            }
            if (cb > 255) {
                cb = 255;
            }
            g.setColor(cr, cg, cb);
            g.fillArc(rx - rw + rw / 2 + i * mC, ry - rh + rh / 2 + i * mC, rw * 2 - i * mC * 2, rh * 2 - i * mC * 2, i * rh, 1);
        }
    }

    /**
     * Counts characters (not particles) of the given type, such as 1 for enemies.
     */
    public static int getSpriteNum(int npcType) {
        int count = 0;
        Plays p;
        Animation s;
        for (int i = 0; i < vSprite.size(); i++) {
            s = (Animation) vSprite.elementAt(i);
            if (s == null) {
                continue;
            }
            if (s.tp != 0) {
                continue;
            }
            p = (Plays) s;
            if (p.npcType == npcType) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first character with that npcID, or null. opcode 20 uses id 0 for the player.
     */
    static public Plays getSprite(int nId) {
        Plays p;
        Animation s;
        for (int i = 0; i < vSprite.size(); i++) {
            s = (Animation) vSprite.elementAt(i);
            if (s.tp != 0) {
                continue;
            }
            p = (Plays) s;
            if (p.npcID == nId) {
                return p;
            }
        }
        return null;
    }

    // treasure state is a bit set with 30 box flags per int
    public void setTreasure(int boxID, int value) {
        // Box 65 is bit 5 of entry 2. Five entries hold boxes 0 to 149. Clearing flips the bit
        // only when it is set, so it always ends cleared.
        if (boxID < 0 || boxID >= treasure.length * 30) {
            return;
        }
        final int id = boxID % 30;
        final int index = boxID / 30;
        if (value == 0) {
            if (getTreasure(boxID) != 0) {
                treasure[index] = treasure[index] ^ (1 << id);
            }
        } else {
            treasure[index] |= (1 << id);
        }
    }

    /**
     * Returns the masked bit rather than 0 or 1, and -1 outside the range; callers only compare
     * with 0.
     */
    public static int getTreasure(int boxID) {
        if (boxID < 0 || boxID >= treasure.length * 30) {
            return -1;
        }
        final int id = boxID % 30;
        final int index = boxID / 30;
        return treasure[index] & (1 << id);
    }
	
	/**
	 * When no enemies remain, the map counts as passed and the hidden door sprites (mark 9991) are
	 * shown.
	 */
	public static void setDoor(){
		if(getSpriteNum(1)==0){
			mapIsPass=true;
			for(int i=0;i<vSprite.size();i++){
				Animation an=(Animation)vSprite.elementAt(i);
				if(an.tp==0){
					Plays p=(Plays)an;
					if(p.markId==9991){
						p.show=true;
					}
				}
			}
		}
	}
	
	/**
	 * Adds a hidden door only when opcode 162 has set a door image name.
	 */
	public static void addDoor(int x,int y){
		if(doorName.length()>0){
			//显示地图传送门
			script_addNpc2(doorName, x, y, doorActID, doorName, "", 0,9991,0,0);
		}
	}
	
	/**
	 * The world map shows with "wr" set to 1 and pauses the script until wordMapKey releases it.
	 */
	public void script_loadWordMap(String mapFile,String imgFile){
		wordMap=new Animation(imgFile, mapFile, 1);
		if(wordMap!=null){
			wordMap.x=gameWidth/2;
			wordMap.y=gameHeight/2;
		}
		wordMapID=0;
		setValue("wr",1);
		state=GAME_WORD;
		script_state=1;
	}
	
	public void drawWordMap(Graphics g){
		wordMap.setAction(wordMapID);
		wordMap.draw(g, wordMap.x, wordMap.y);
	}
	
	/**
	 * Up and down cycle through the map's actions with wrap-around and write the choice plus 1
	 * into "wr". OK frees resources and lets the script continue, leaving the state as it is. Key
	 * 7 writes 0, continues the script and returns to normal play.
	 */
	public void wordMapKey(int keyCode){
		switch(keyCode){
		case 2:
		case 56:
			wordMapID++;
			if(wordMapID>wordMap.action.length-1){
				wordMapID=0;
			}
			setValue("wr",wordMapID+1);
			break;
			
		case 1:
		case 50:
			wordMapID--;
			if(wordMapID<0){
				wordMapID=wordMap.action.length-1;
			}
			setValue("wr",wordMapID+1);
			break;
			
		case 5:
		case 6:
		case 53:
			wordMap=null;
			role[0].sayTime=0;
			realeasedRes();
			script_state=0;
			break;
			
		case 7:
			setValue("wr",0);
			script_state=0;
			role[0].sayTime=0;
			state=GAME_NORMAL;
			break;
		}
	}
	
	/**
	 * Returns -1 when no map is loaded or the cell is outside it, unlike getMapID's 0.
	 */
	public int getMapData(int x,int y,int lay){
		if(mapFront!=null){
			if(x>=0&&x<mapFront[0].length
				&&y>=0&&y<mapFront.length)
			return mapFront[y][x];
		}
		return -1;
	}
	
	/**
	 * Negative front-layer tiles block movement.
	 */
	static boolean mapChack(int tx,int ty){
		return getMapID(tx/cellWidth, ty/cellHeight, 0)<0;
	}
	
	/**
	 * Probes each pixel from 0 to speed in the direction of travel. A blocking tile, the map
	 * margin (10 pixels at the bottom, 4 at the sides, 0 at the top) or a solid body one pixel
	 * ahead stops the move. Moving right at speed 4 from x 100 tests tiles at 100 to 104 and
	 * bodies at 101 to 105.
	 */
	public static boolean checkNpcMove(int mx,int my,int speed,int dir){
		
		boolean move=true;
		switch(dir){
		case 0://向下移动
			for(int i=0;i<speed+1;i++){
				if(mapChack(mx, my+i)
					||my+speed>mapWidth*cellHeight-10){
					move=false;
					break;
				}
				if(!collSpriteRect(mx, my+i+1)){
					move=false;
					break;
				}
			}
			break;
		case 1://向上移动
			for(int i=0;i<speed+1;i++){
				if(mapChack(mx, my-i)
					||my-speed<0){
					move=false;
					break;
				}
				if(!collSpriteRect(mx, my-i-1)){
					move=false;
					break;
				}
			}
			break;
		case 2://向右移动
			for(int i=0;i<speed+1;i++){
				if(mapChack(mx+i, my)
					||mx+speed+4>mapHeight*cellWidth){
					move=false;
					break;
				}
				if(!collSpriteRect(mx+i+1, my)){
					move=false;
					break;
				}
			}
			break;
		case 3://向左移动
			for(int i=0;i<speed+1;i++){
				if(mapChack(mx-i, my)
					||mx-speed<4){
					move=false;
					break;
				}
				if(!collSpriteRect(mx-i-1, my)){
					move=false;
					break;
				}
			}
			// Moving left also tests one body probe at the full distance.
			if(!collSpriteRect(mx-speed-1, my)){
				move=false;
			}
			break;
		}
		return move;
	}
	
	/**
	 * Only sprites whose type is neither 0 nor 1 and that have a body box are solid. Both points
	 * get the same camera offset, so the test works as if in map coordinates. Returns false when
	 * the point is inside a body.
	 */
	public static boolean collSpriteRect(int mx,int my){
		boolean ok=true;
		
		for (int i = 0; i < vSprite.size(); i++) {
			Animation an = (Animation) vSprite.elementAt(i);
			if(an!=null&&an.tp==0){
				Plays p=(Plays)an;
				if(p.npcType!=0&&p.npcType!=1
					&&p.bodyCollisionID!=-1){
					Rection r=p.getBodyRect(p.bodyCollisionID);
					if(r!=null){
						int probeX = x + mx;
						int probeY = y + my;
						int spriteX = x + p.mapx;
						int spriteY = y + p.mapy;
						int collisionX = spriteX + r.x;
						int collisionY = spriteY + r.y;
						if (collision(probeX, probeY, 1, 1,
								collisionX, collisionY, r.w, r.h)){
							return false;
						}
					}
				}
			}
		}
		return ok;
	}
	/**
	 * When the sprite's sufferMoveColl flag is set the move is always allowed.
	 */
	public static boolean checkNpcMove(Plays npc,int dir){
		if(npc.sufferMoveColl)return true;
		return checkNpcMove(npc.mapx, npc.mapy, npc.getSpeed(), dir);
	}
	public static boolean checkNpcMove(Plays npc,int dir,int speed){
		if(npc.sufferMoveColl)return true;
		return checkNpcMove(npc.mapx, npc.mapy, speed, dir);
	}
	
	/**
	 * Draws one frame of a strip image: type 0 steps down by ch per frame and type 1 steps across
	 * by cw. With cw 12 and frame 5 the image is shifted left 60 pixels under a 12-pixel clip.
	 */
	public static void drawImageClip(Graphics g, Image img,int cx,int cy,int cw,int ch,int index,int type){
		g.setClip(cx, cy, cw, ch);
		switch(type){
		case 0:g.drawImage(img, cx, cy-index*ch, 0);
			break;
		case 1:g.drawImage(img, cx-index*cw, cy, 0);
			break;
		}
		g.setClip(0,0,gameWidth,gameHeight);
	}
	
	public static void drawImage(Graphics g, Image img,int x,int y,int type){
		drawRegion(g, img,   0, 0, img.getWidth(), img.getHeight(),x,y, type,false);
	}
	
	public static void drawImage(Graphics g,Image i,int x,int y){
		if(i!=null){
			g.drawImage(i, x, y, 0);
		}
	}
	
	/**
	 * Transforms 0 to 3 keep width and height; 4 to 7 swap them.
	 */
	public static boolean transWH(int flipType){
		if (flipType < 4){
			return true;
		}
		return false;
	}
	
	/**
	 * Clips to the drawn area, with width and height swapped for rotated transforms, and trims the
	 * clip at the right and bottom of r. With tx 100, width 50 and a right edge of 120 the clip is
	 * 20 wide.
	 */
	public static void drawRegion(Graphics g,Image image,
		    int x_src, int y_src,
		    int width, int height,
		    int x_dest, int y_dest,
		    int type,Rection r){
		
		int tx=x_dest;
		int ty=y_dest;
		
		int tw=width;
		int th=height;
		boolean keepsSize=transWH(type);
		
		if(keepsSize){
			if(r!=null){
				if(tx+tw>r.x+r.w){
					tw=tw-( tx + tw-(r.x+r.w));
				}
				if(ty+th>r.y+r.h){
					th=th-( ty + th-(r.y+r.h));
				}
			}
			g.setClip(tx, ty, tw, th);
		}else {
			tw=height;
			th=width;
			
			if(r!=null){
				if(tx+tw>r.x+r.w){
					tw=tw-( tx + tw-(r.x+r.w));
				}
				if(ty+th>r.y+r.h){
					th=th-( ty + th-(r.y+r.h));
				}
			}
			g.setClip(tx, ty, tw, th);
		}
		drawRegion(g, image, x_src, y_src, width, height, x_dest, y_dest, type);
		g.setClip(0, 0, gameWidth, gameHeight);
	}
	
	public static void drawRegion(Graphics g,Image image,
		    int x_src, int y_src,
		    int width, int height,
		    int x_dest, int y_dest,
		    int type,boolean clip){
		
		// The second clip call uses the same rectangle and does not narrow it further.
		if(clip){
			if (type< 4){
				g.setClip(x_dest, y_dest, width, height);
				g.clipRect(x_dest, y_dest, width, height);
		}else {
				g.setClip(x_dest, y_dest, height, width);
				g.clipRect(x_dest, y_dest, height, width);
			}
		}
	
		drawRegion(g, image, x_src, y_src, width, height, x_dest, y_dest, type);
		if(clip)g.setClip(0, 0, gameWidth, gameHeight);
		
	}
	
	public static void drawRegion(Graphics g,Image image,
		    int x_src, int y_src,
		    int width, int height,
		    int x_dest, int y_dest,
		    int type){
		// The MIDP path draws with anchor 0, the top-left point, and ignores failures such as a
		// region outside the image.
		if(midpDraw){//此段为Midp的方法
			try{
				g.drawRegion(image, x_src, y_src, width, height
					, type, x_dest, y_dest, 0);
			}catch(Exception ex){
			}
		}else {
			//用Nokia的DirectGraphics实现各种翻转
			DirectGraphics dg =DirectUtils.getDirectGraphics(g);
		
			switch (type) {
			case TRANS_MIRROR_ROT180:
				dg.drawImage(image, x_dest-x_src, y_dest-(image.getHeight()-height-y_src),
						0, UI_FLIP_VERTICAL);
				break;
		    case TRANS_MIRROR:
		    	dg.drawImage(image, x_dest-(image.getWidth()-width-x_src), y_dest-y_src,
		    			0, UI_FLIP_HORIZONTAL);
		    	break;
		    case TRANS_ROT180:
		    	dg.drawImage(image, x_dest-(image.getWidth()-width-x_src), y_dest-(image.getHeight()-height-y_src),
		    			0, UI_RATATE_180);
		    	break;
		    case TRANS_MIRROR_ROT270:
		    	dg.drawImage(image, x_dest-y_src, y_dest-x_src,
		    			0, UI_FLIP_HORIZONTAL | UI_RATATE_270);
		    	break;
		    case TRANS_ROT90:
		    	dg.drawImage(image, x_dest-(image.getHeight()-height-y_src), y_dest-x_src,
		    			0, UI_RATATE_270);
		    	break;
		    case TRANS_ROT270:
		    	dg.drawImage(image, x_dest-y_src, y_dest-(image.getWidth()-width-x_src),
		    			0, UI_RATATE_90);
		    	break;
		    case TRANS_MIRROR_ROT90:
		    	dg.drawImage(image, x_dest-(image.getHeight()-height-y_src), y_dest-(image.getWidth()-width-x_src),
		    			0, UI_FLIP_HORIZONTAL | UI_RATATE_90);
		    	break;
			default:
				dg.drawImage(image, x_dest-x_src, y_dest-y_src, 0, 0);
				break;
			}
		}
	}
	
	/**
	 * Picks the digit strip and glyph width for each number style; unknown types draw nothing.
	 */
	public static void drawImageNum(Graphics g,String str,int x,int y,int type){
		switch(type){
		case 0:
		case 1:
			drawImageNum(g, num1, str,x, y,10,0);
			break;
		case 2:
			drawImageNum(g, num2, str,x, y,5,0); 
			break;
		case 3:
			drawImageNum(g, num3, str,x, y,9,0);
			break;
		case 4:
			drawImageNum(g, num4, str,x, y,11,0);
			break;
		}
	}
	
	/**
	 * Glyphs 0 to 9 are the digits and 10 to 14 are '+', '-', '*', '/' and '.'. Each character
	 * clips to its cell and shifts the strip left by glyph x width: '-' at width 9 shifts 99
	 * pixels. A positive fontOffSet moves the string left by 5 pixels per character.
	 */
	public static void drawImageNum(Graphics g,Image img,String Str,int X,int Y,int fontWidth,int fontOffSet){
		if(img!=null){
			int offX=0;
			if(fontOffSet>0){
				offX=Str.length()*5;
			}
			for(int i=0;i<Str.length();i++){
			int asc=Str.charAt(i);
			int x=i*fontWidth+X;
			int y=Y;
				int offset=asc-48;
				switch(asc){
				case '+':offset=10;break;
				case '-':offset=11;break;
				case '*':offset=12;break;
				case '/':offset=13;break;
				case '.':offset=14;break;
				}
				
				g.setClip(x-offX, y, fontWidth, img.getHeight());
				drawImage(g, img,x-offset*fontWidth-offX,y);
			}
			g.setClip(0, 0, gameWidth, gameHeight);
		}
	}
	
	/**
	 * Tiles the image in a mirrored 2x2 pattern: transform 0 on even rows and columns, 2 on odd
	 * columns, 1 on odd rows and 3 on both, so neighbouring edges match.
	 */
	public static void drawBackImg(Graphics g,Image backRect,int rx,int ry,int rw,int rh,boolean clip){
		if(clip)g.setClip(rx + 4, ry + 2, rw - 8, rh - 6);
		for(int i=0;i<rh/backRect.getHeight()+1;i++){
			for(int j=0;j<rw/backRect.getWidth()+1;j++){
				if(i%2==0)//偶行
				if(j%2==0){
					drawImage(g, backRect, backRect.getWidth()*j+rx, backRect.getHeight()*i+ry,0);
				}else drawImage(g, backRect, backRect.getWidth()*j+rx, backRect.getHeight()*i+ry,2);
				else
				if(j%2==0){
					drawImage(g, backRect, backRect.getWidth()*j+rx, backRect.getHeight()*i+ry,1);
				}else drawImage(g, backRect, backRect.getWidth()*j+rx, backRect.getHeight()*i+ry,3);
			}
		}
	}
	
	public static void drawImageRect(Graphics g,int x,int y,int w,int h,int type){	
		int iw=50;
		int ih=50;
		
		// The tile is filled with one ARGB colour whose alpha byte 0xBB makes the panel
		// see-through. drawRGB then draws it with alpha over the clipped area, which is one pixel
		// smaller than w by h.
		if(imageRect==null){
			imageRect=new int[iw*ih];
			
			for(int i=0;i<imageRect.length;i++){
				imageRect[i]= 0xBB001829;// 半透明底色
			}
		}
		int om = 1;
		int innerW = w - om;
		int innerH = h - om;

		if(imageRect!=null&&imageRect.length>0){
			g.setClip(x, y, innerW, innerH);
		
			int tw=innerW/iw+1;
			int th=innerH/ih+1;
		
			for(int i=0;i<tw;i++){
				for(int j=0;j<th;j++){
					int tx=x+i*iw;
					int ty=y+j*ih;
					if(tx<0)tx=0;
					if(ty<0)ty=0;
					g.drawRGB(imageRect, 0, iw, tx, ty, iw, ih, true);
				}
			}
			g.setClip(0, 0, gameWidth, gameHeight);
		}
		// top line
		g.setColor(0x084D8C);
		g.drawLine(x + om, y, x + innerW - om, y);
		// bottom line
		g.drawLine(x + om, y+innerH, x + innerW - om, y + innerH);
		// left line
		g.drawLine(x, y+om, x, y + innerH - om);
		// right line
		g.drawLine(x+innerW, y+om, x + innerW, y + innerH - om);
		// 内框
		g.setColor(0x29AAFF);
		g.drawRect(x + om , y + om , innerW - 2, innerH - 2);
	}
	
	public static void drawRect(Graphics g,int x,int y,int w,int h){	
		drawImageRect(g, x, y, w, h, 0);
	}
	
	//是否是战斗地图
	public void script_setfight(String s){
		// When the map is a fight map, mini map entries of the current room are marked "1";
		// script_addNpc then skips enemies for rooms so marked. litMapPass must exist when this is
		// true.
		isFight=false;
		if(s.equals("true")){
			isFight=true;
			for(int i=0;i<vLittleMap.size();i++){
				String[] sd=(String[])vLittleMap.elementAt(i);
				if(sd!=null){
					int curID=toInt(sd[1]);
					if(curLitmapID==curID){
						litMapPass[i] = "1";
					}
				}
			}
		}
	}
	public void startGame(int startID){
		// Resets everything a save can hold before load reads into it: counters, shortcuts,
		// inventory, missions, skills, the player objects and script variables. load writes into
		// role[0], so the players must exist first.
		Plays.propUN2=
		Plays.propUN3=
		Plays.propUN4=
		Plays.propUN5=
		Plays.propUN1=0;
		
		mapLevel=mapLevelAtkUP=mapLevelDefUP=mapLevelExpUP=0;
		gameLevel=roleType=money=skillPoint=0;
		roleArmPackID=-1;
		petGet=petSave=false;
		petLevel=0;
		Arm.roleOverDefine=0;
		Arm.roleOverAttack=0;
		
		for(int i=0;i<SetKey.key.length;i++){
			SetKey.key[i]=null;
		}
		for(int i=0;i<skillSetKey.length;i++){
			skillSetKey[i]=-1;
		}
		vGoods.removeAllElements();
		for(int i=0;i<roleArm.length;i++)roleArm[i]=null;
		Mission.vMission.removeAllElements();
		for(int i=0;i<skillTimeMax.length;i++){
			skillTimeMax[i]=Skill.data.getValue(i+1, 3);//获得技能CD用
			skillLevel[i]=1;
		}
		loadGame=false;
		
		role[0]=new Plays(0);
		role[1]=new Plays(1);
		role[2]=new Plays(2);
		
		role[0].show=true;
		role[1].show=false;
		role[2].show=false;
		
		spriteAddElement(role[0]);
		rolePet=new Plays(petID);
		if(petGet){
			spriteAddElement(rolePet);
		}
		
		// Every bit set means every box is closed.
		treasure=new int[5];
		for(int i=0;i<treasure.length;i++){
			treasure[i]=Integer.MAX_VALUE;
		}
		
		for(int i=0;i<vScriptVar.size();i++){
			Var sv=(Var)vScriptVar.elementAt(i);
			sv.value=sv.oldValue;//转换成原始值
			sv.state=0;
		}
	
		// A non-negative id loads slot loadID. On success the menu objects are dropped and the
		// saved script runs; a missing save starts the new-game script instead.
		if(startID>=0){
			loadGame=load();
			if(loadGame){
				if(maintMenuB!=null){
					maintMenuB=null;
				}
				mainMenu=null;
				mainImg=null;
				script_loadScript(scriptFile);
			}else {
				//重新开始游戏
				script_loadScript("/b.ms");
			}
		}else {
			if(maintMenuB!=null){
				maintMenuB=null;
			}
			mainMenu=null;
			script_loadScript("/b.ms");
		}
		isdrawlitMap=false;
	}
	

	public static void spriteAddElement(Object obj){
		vSprite.addElement(obj);
	}
	
	/**
	 * A script menu choice goes to the "menuid" variable and the waiting script continues.
	 */
	public void menuMessage(Menu m, int menuIndex) {
		if(m.equals(mainMenu)){
			switch(menuIndex){
			case 0:
				gameLoad(0);
				break;
			case 1:
				gameStart();
				break;
			case 2:
				gameHelp();
				break;
			case 3:
				gameAbout();
				break;
			case 4:
				gameSetup();
				break;
			case 5:
				gameExit();
				break;
			}
		}else if(m.equals(scriptMenu)){
			setValue("menuid", menuIndex);//设置上一次的菜单ID
			state=scriptMenu.oldState;
			scriptMenu = null;//清空了菜单
			script_state=0;
		}else if(m.equals(smsMenu)){
			createSmsBuy(menuIndex);
		}
	}

	/**
	 * Shows the loading screen for a new game and locks keys for 5 frames.
	 */
	public void gameStart(){
		startGameTm=0;
		state = GAME_REDLOAD;
		startGameID=-1;
		lockTime=5;
	}
	//读取存档
	public void gameLoad(int loadID){
		startGameTm=0;
		state = GAME_REDLOAD;
		startGameID=1;
		lockTime=5;
		this.loadID=loadID;
	}
	//帮助
	public void gameHelp(){
		// Three device identifiers get a different help text.
		String help;
		if(SMSSender.testDevice("E680")||
			SMSSender.testDevice("E6")||
			SMSSender.testDevice("N97")){
			help=loadTxtFile("/help1.ms");
		}else {
			help=loadTxtFile("/help.ms");
		}	
		helpInfo = new Info("帮助", help, 0, 0, gameWidth, gameHeight, 0);
		helpInfo.oldState = state;
		state = GAME_HELP;
	}
	//关于
	public void gameAbout(){
		String about = loadTxtFile("/about.ms");
		// '+' in the about text becomes '|', the line break used by Info.
		about=about.replace('+','|');
		aboutInfo = new Info("关于",about, 0, 0, gameWidth, gameHeight, 0);
		aboutInfo.oldState = state;
		state = GAME_ABOUT;	
	}
	//设置
	public void gameSetup(){
		oldState=state;
		state = GAME_SETUP;
	}
	//离开游戏
	public void gameExit(){
		mainMenu=null;
		exitGame();
	}
	//为强化服务的
	public void createPowerArm(Arm goods){
		// Upgrading costs twice the item price.
		if(goods.isPower()){
			int useMoney=goods.price*2;
			String[] ts={"强化","取消"};
			powerArmMenu=new Menu(-1, -1, "需要"+useMoney+"金钱", ts, 0);
			powerArmMenu.setShowBack(10,0);
			powerArmMenu.oldState=state;
			state=GAME_POWERARM;
		}else {
			showMessage("不能强化的物品");
		}
	}
	
	public void createArmInfo(Arm goods){
		armInfo=new Info(goods.name, goods.getUseString(1), -1, -1, gameWidth, gameHeight, 0);
		armInfo.oldState=state;
		state=GAME_ARMINFO;
	}
	//退出游戏
	public void exitMain(int exitID){
		// Submits a score of 0, drops images and menus, frees game resources and shows the main
		// menu.
		GameMain.ins.submitScore(0);
		if(gameMenuEff!=null){
			gameMenuEff=null;
		}
		aniKey=false;
		systemMenu=null;
		missionInfo=null;
		skillInfo = null;
		goodsMenu = null;
		gameMenu = null;
		actEffImg=null;
		effsufferImg = null;
		bjImg = null;
		litMapImg=null;
		litBosImg=null;
		litNpcImg=null;
		//关闭图片占用内存
		removeGameRes();
		gotoMainMenu();
		
	}

	public void exitGame() {
		XMidlet.instance.exit();
	}
	
	/**
	 * The particle list is kept when the same effect is switched on again and cleared when the
	 * effect id changes.
	 */
	public void setScreenEffect(boolean b ,int eID){
		screenEffOff=b;
		if(screenEffectID!=eID){
			screenEffect.removeAllElements();
		}
		screenEffectID=eID;
	}

	
	public void drawScreenEffect(Graphics g){
		if(screenEffOff){
			if(effectImg == null)effectImg = loadImageRes("/piaofu.png");
			// Particles are 12x11 frames of one strip. Effect 0 adds one at the top every frame,
			// falling by a speed of 2 to 9 and drifting right by a quarter of that; speed 5 or
			// more uses frame 5, otherwise frame 6. Effect 1 adds one at the bottom every fourth
			// frame, rising. Particles are removed once they leave the screen.
			switch(screenEffectID){
			case 0: // particles falling from the top
				if(gameTimes % 1 == 0){
					int tx = getRandom(-20, gameWidth-20);
					int ty = -30;
					int speed = getRandom(2, 10);
					int eff[] = {tx, ty, speed };
					screenEffect.addElement( eff );
				}
				for(int i=0; i<screenEffect.size(); i++){
					int eff[] = (int[])screenEffect.elementAt(i);
					if(eff[2] >= 5)
						drawImageClip(g, effectImg, eff[0], eff[1], 12, 11, 5, 1);
					else{
						drawImageClip(g, effectImg, eff[0], eff[1], 12, 11, 6, 1);
					}
					eff[1] += eff[2];
					eff[0] += eff[2] / 4;
					if(eff[1] > gameHeight || eff[0] > gameWidth){
						screenEffect.removeElementAt( i );
						i--;
					}
				}
				break;
			case 1: // particles rising from the bottom
				if(gameTimes % 4 == 0){
					int tx = getRandom(-20, gameWidth-20);
					int ty = gameHeight + 30;
					int speed = getRandom(2, 10);
					int eff[] = {tx, ty, speed };
					screenEffect.addElement( eff );
				}
				for(int i=0; i<screenEffect.size(); i++){
					int eff[] = (int[])screenEffect.elementAt(i);
					drawImageClip(g, effectImg, eff[0], eff[1], 12, 11, eff[1]%6, 1);
					eff[1] -= eff[2]; 
					eff[0] -= eff[2] / 4;
					if(eff[1] < 0 || eff[0] < 0){
						screenEffect.removeElementAt( i );
						i--;
					}
				}			
				break;
			}
		}
	}
	
	/**
	 * Integer percentage: 250 at 40 gives 100, and fractions are dropped.
	 */
	public static int getNumCent(int num, int cent)
	{
		return (num * cent / 100);
	}

	

	/**
	 * Ignored while a shake is running. An odd duration is rounded up to even so the alternating
	 * offsets in runGame cancel out.
	 */
	public static void screenShake(int time, int off){
		if(!screenShake){
			if(off<0)off=0;
			if(time<0)time=0;
			shakeOffset = off;
			screenShake = true;
			shakeTime   = 0;
			if(time%2 == 0)
			shakeMaxTime= time;
			else shakeMaxTime= time+1;
		}
	}
	
	/**
	 * Colour index -1, 0, 1 or 2 selects none, black, white or red; any other index keeps the
	 * previous colour. A time of -1 makes the effect endless.
	 */
	public void setScreenBreak(int rgbIndex, int time, int type){
		breakColorTime = time;
		breakColotType = type;
		switch(rgbIndex){
		case -1: breakColor=-1; break;
		case 0:  breakColor=0x000000; break;
		case 1:  breakColor=0xffffff; break;
		case 2:  breakColor=0xff0000; break;
		}
	}


	
	public void drawScreenBreak(Graphics g){
		// A count of 1 shows one more frame and stops. A count of -1 drops below 0 and is put back
		// to -1, so the effect stays until the time is set to 0.
		if(breakColorTime>0 || breakColorTime==-1){
			breakColorTime--;
			if(breakColorTime<0)breakColorTime=-1;
			switch(breakColotType){
			case 0:
				g.setColor(breakColor);
				g.fillRect(0, 0, gameWidth, gameHeight);
				break;
			case 1:
				drawColorArc(g, 0, 0, gameWidth, gameHeight, 0xc2f3fd, 0x0239fe << gameTimes );
				break;
			case 2:
				drawColorRect(g, 0, 0, gameWidth, gameHeight, gameTimes % 10 * 10, 0x0239fe );
				break;
			case 3:
				drawColorArc2(g, 0, 0, gameWidth, gameHeight, 0xc2f3fd, 0x0239fe << gameTimes );
				break;
			case 4:
				backAni.draw(g, gameWidth/2, gameHeight/2);
				backAni.setAction(0);
				backAni.update();
				break;
			}
		}
	}
	
	/**
	 * Uses the first healing (type 0) or mana (type 1) item the player's level allows, lowers its
	 * count and removes the stack when it is empty.
	 */
	public void autoUseGood(int type){
		if(vGoods==null)return;
		for(int i=0; i<vGoods.size(); i++){
    		Arm goods = (Arm)vGoods.elementAt(i);
		
			if(type==0 && (goods.hp>0 || goods.hpD>0) && role[0].level >= goods.levelUse){
				Arm.useGoods(role[0], goods);
				SoftMessage.addMessage("自动回血");
				goods.num--;
				if(goods.num<=0)vGoods.removeElementAt(i);
				break;
			}else if(type==1 && (goods.mp>0 || goods.mpD>0) && role[0].level >= goods.levelUse){
				Arm.useGoods(role[0], goods);
				SoftMessage.addMessage("自动回蓝");
				goods.num--;
				if(goods.num<=0)vGoods.removeElementAt(i);
				break;
			}
   		}
	}
	
	
	public void createBuySelect() {
		String[] ts = { "购买", "取消" };
		buySelect = new Menu(0, 0, null, ts, 0);
		buySelect.menuDrawX = gameWidth / 2 - buySelect.menuDrawW / 2;
		buySelect.menuDrawY = gameHeight / 2;
		buySelect.showBack = true;
		buySelect.oldState = state;
		state = GAME_GOODSBUYSELECT;

	}
	
	/**
	 * Builds the shop list from '+' separated item ids, then opens the buy menu from a script menu
	 * of type 1.
	 */
	public void createGoodsIn(String buyList){
		if(buyList != null){
			String[] list = getStrings(buyList, '+');
			String[] ss = new String[list.length];
			vGoodsBuy.removeAllElements();
    		Arm.cf = null;
			for(int i=0; i<list.length; i++){
				int rID = toInt(list[i]);
				Arm goods = new Arm(rID);
				goods.updata();
				vGoodsBuy.addElement(goods);
			}
			createScriptMenu("buy", "gameMenu", 0, 0, 1);
		}
	}
	/**
	 * Creates the icon animations on first use; type 0 draws an item icon and type 1 a skill icon.
	 */
	public static void drawIcon(Graphics g, int iconType, int iconID, int x, int y){
		if(gameMenuEff == null)
			gameMenuEff = new Animation("/gameMenu.png", "/gameMenu.act", 1);
		if(gameArm == null)gameArm = new Animation("/arm.png", "/arm.act", 1);
		if(gameSkill == null)gameSkill = new Animation("/skill.png", "/skill.act", 1);
		switch(iconType) {
		case 0: gameArm.drawModule(g, x, y, iconID, 0); break;
		case 1: gameSkill.drawModule(g, x, y, iconID, 0); break;
		}
	}
	

	public void createGoodsMenu(Menu oldMenu, String type){
		goodsMenu = new Menu(4, 5, vGoods, 18, 18);
		goodsMenu.armType = type;
		Menu.addMenu(goodsMenu);
	}
	
	/**
	 * Counts inventory stacks whose type is one of the '+' separated ids, such as "1+3".
	 */
	public int getGoodsTypeNum(String type){
		String[] getType = getStrings(type, '+');
		int size = 0;
		for(int i=0; i<vGoods.size(); i++){
			Arm  goods = (Arm)vGoods.elementAt(i);
			boolean add = false;
			for(int m=0; m<getType.length; m++){
				if(goods.type == toInt(getType[m]) ){
					add = true;
					break;
				}
			}
			if(add){
				size++;
			}
		}
		return size;
	}
	public Arm[] getGoodsTypeArray(String type){
		String[] getType = getStrings(type, '+');
		Vector tv = new Vector();
		for(int i=0; i<vGoods.size(); i++){
			Arm  goods = (Arm)vGoods.elementAt(i);
			boolean add = false;
			for(int m=0; m<getType.length; m++){
				if(goods.type == toInt(getType[m]) ){
					add = true;
					break;
				}
			}
			if(add){
				tv.addElement(goods);
			}
		}
		Arm[] goodAll = new Arm[tv.size()];
		for(int i=0; i<tv.size();i++ ){
			goodAll[i] = (Arm)tv.elementAt(i);
		}
		return goodAll;
	}
	/**
	 * Relabels the goods menu as "name x count". When no matching stacks remain the menu closes;
	 * goodsUseMenu must exist for the other branch.
	 */
	public void updataGoodsMenu(){
		int size = getGoodsTypeNum(goodsMenu.armType);
		if(size>0){
				Arm[] goodAll = getGoodsTypeArray(goodsMenu.armType);
				String[] ts = new String[size];
				for(int i=0; i<goodAll.length; i++){
					ts[i] = goodAll[i].name + " x " + goodAll[i].num;
				}
				goodsMenu.updata(ts);
				state = goodsUseMenu.oldState;
		}else{
			state = goodsMenu.oldState;
			goodsMenu = null;
		}
	}
	 
	 /**
	  * The directory is the text before the last '/': "/image/a.png" uses the image pack. A name
	  * without a slash, or a nested directory, matches no pack and returns null.
	  */
	 public static byte[] loadPackRes(String file){
		byte[] tb=null;
		int idx = file.lastIndexOf('/');
		if(idx==-1)idx=0;
		String f=file.substring(0, idx);
		if(packSprite != null && f.equals("/sprite"))
			tb = packSprite.getFile(file);
		else if(packImage != null && f.equals("/image"))
			tb = packImage.getFile(file);
		else if(packScript != null && f.equals("/script"))
			tb = packScript.getFile(file);
		else if(packData != null && f.equals("/data"))
			tb = packData.getFile(file);
		else if(packMusic != null && f.equals("/music"))
			tb = packMusic.getFile(file);
		 else if(packMap != null && f.equals("/map"))
			 tb = packMap.getFile(file);
		return tb;
	 }
	 /**
	  * When runDevice is 1 the leading slash is removed from the resource name.
	  */
	 public static String getSetDevice(String file){
		 return (GameMain.runDevice==1 && file.charAt(0)=='/') ? 
				 file.substring(1, file.length()) : file;
	 }
	 /**
	  * Falls back to a stream when no pack holds the file. When available() reports 0, the bytes
	  * are counted by reading and the stream is opened again. A missing file ends in the catch and
	  * returns null.
	  */
	 public static byte[] loadRes(String file){
		byte[] data = loadPackRes(file);
		if(data == null){
			String setDevice = getSetDevice(file);
			try{
				InputStream is;
				if(GameMain.runDevice == 1) is = GameMain.loadRes(setDevice);
				else 
					is = "".getClass().getResourceAsStream(setDevice);
				int size = is.available();
				// when available() reports nothing, count the bytes and reopen the stream
				if(is!= null && size==0){
					while(is.read()!=-1){
						size++;
					}
					is.close();
					if(GameMain.runDevice == 1) is = GameMain.loadRes(setDevice);
					else
						is = "".getClass().getResourceAsStream(setDevice);
				}
				data = new byte[size];
				is.read(data);
				is.close();
			}catch(Exception e){ System.out.println("!!!:  "+ setDevice); }
		}
		return data;
	}
	 
	/**
	 * type 0 matches npcID and any other type matches markId. Action -1 hands animation back to
	 * the sprite; any other action locks it to that action, with dir 0 giving dir_lr 1 (the value
	 * the left key sets), and an optional start frame.
	 */
	public void script_setNpcAction(int nID, int aID, int dir, int startPoint, int type){
		for(int i=0; i<vSprite.size(); i++){
			Animation an = (Animation)vSprite.elementAt(i);
			if(an.tp==0){
				Plays p=((Plays)an);
				if(type == 0){
					if(p.npcID == nID){
						if(aID == -1){
							p.chuckPlayOff = false;
							p.startPoint   = 0;
						}else{
							p.currentID=0;
							p.chuckPlayOff = true;
							p.setAction(aID);
							if(dir == 0)p.dir_lr = 1;
							else p.dir_lr = 0;
							if(startPoint != 0)p.startPoint = startPoint;
						}
					}
				}else{
					if(p.markId == nID){
						if(aID == -1){
							p.chuckPlayOff = false;
							p.startPoint   = 0;
						}else{
							p.currentID=0;
							p.chuckPlayOff = true;
							p.setAction(aID);
							if(dir == 0)p.dir_lr = 1;
							else p.dir_lr = 0;
							if(startPoint != 0)p.startPoint = startPoint;
						}
					}
				}
			}
		}
	}
	public void script_setNpcFy(int nID, int nfy, int type){
		for(int i=0; i<vSprite.size(); i++){
			Animation an = (Animation)vSprite.elementAt(i);
			if(an.tp==0){
				Plays p=((Plays)an);
    			if(type == 0){
    				if(p.npcID == nID){
    					p.fy = nfy;
    				}
    			}else{
    				if(p.markId == nID){
    					p.fy = nfy;
    				}
    			}
			}
		}
	}
	public void script_setScreenLocal(int mx, int my, int oldx, int oldy){
		script_setScreenLocal(mx, my, oldx, oldy, true);
	}
	/**
	 * Moves the player from the old to the new position one pixel at a time through
	 * moveMapAndRole, so the camera follows with the usual scrolling rules. Speed is forced to 1
	 * and then restored, the map buffer is paused and then refreshed, and the pet is moved onto
	 * the player.
	 */
	public void script_setScreenLocal(int mx, int my, int oldx, int oldy, boolean coll){
		if(cmb!=null)cmb.op=false;
		int olds = role[0].speed;
		role[0].mapx = oldx;
		role[0].mapy = oldy;
		role[0].speed  = 1;
		role[0].speedOp= false;
		
		int moveNumX = abs(mx - oldx);
		int moveNumY = abs(my - oldy);

		if(mx<oldx){
			for(int i=0; i<moveNumX; i++){
				moveMapAndRole(role[0], 3, coll);
			}
		}else if(mx>oldx){
			for(int i=0; i<moveNumX; i++){
				moveMapAndRole(role[0], 2, coll);
			}
		}

		if(my<oldy){
			for(int i=0; i<moveNumY; i++){
				moveMapAndRole(role[0], 1 ,coll);
			}
		}else if(my>oldy){
			for(int i=0; i<moveNumY; i++){
				moveMapAndRole(role[0], 0, coll);
			}
		}
		role[0].speedOp= true;
		role[0].speed  = olds;
		if(cmb!=null){
			cmb.op=true;
			cmb.updateBuffer(Math.abs(x), Math.abs(y));
		}
		rolePet.mapx  = role[0].mapx;
		rolePet.mapy  = role[0].mapy;
	}
	public void script_setNpcLocal(int mx, int my){
		script_setNpcLocal(mx, my, 1);
	}
	/**
	 * Puts the camera and player at the origin and walks right mx and down my pixels with
	 * collisions off. type 0 reads tile coordinates and aims at the tile centre: tile 3 with
	 * 32-pixel cells is 112. The buffer is refreshed 15 times afterwards.
	 */
	public void script_setNpcLocal(int mx, int my, int type){
		y=0; x=0;
		if(cmb!=null)
		{
			cmb.releaseRes();
			cmb.op=false;
		}
		role[roleID].y = role[roleID].x = role[roleID].mapy = role[roleID].mapx = 0;
		if(type==0){
			mx *= cellWidth; my *= cellHeight;
			mx += cellWidth / 2;
			my += cellHeight / 2;
		}
		

		// A speed of 0 or less becomes 4 before being saved and restored.
		if(role[0].speed <= 0)role[0].speed = 4;
		int olds = role[0].speed;
		role[0].speed  = 1;
		role[0].speedOp= false;

		for(int i=0; i<mx; i+=role[0].speed){
			moveMapAndRole(role[0], 2, false);
		}

		for(int i=0; i<my; i+=role[0].speed){
			moveMapAndRole(role[0], 0, false);
		}
		if(cmb!=null){
			cmb.op=true;
			for(int i=0; i<15; i++){
				cmb.updateBuffer(Math.abs(x), Math.abs(y));
			}
		}
		role[0].speedOp= true;
		role[0].speed  = olds;
		rolePet.mapx  = role[0].mapx;
		rolePet.mapy  = role[0].mapy;
	}
	public static void script_loadScript(String sFile){
		testScriptName=sFile;
		if(sFile!=null){
			scriptEnd = -1;
			currentScriptFile = null;
			// The script becomes the resume point only when the text from after the slash to one
			// character before the dot parses: "/12.ms" tests "1", "/1.ms" tests the empty string
			// (0), and "/main.ms" tests "mai" and fails.
			int index = sFile.indexOf(".");
			if(index>1){
				String ts = sFile.substring(1, index-1);
				if(toInt(ts)!=INTEGERERROR)
					currentScriptFile = sFile;
			}
			loadScript("/script"+sFile);
		}
	}
	public static void loadScript(String file){
		String[] tms = loadScriptFile(file);
		if(tms==null)return;
		releaseWay();

		// When a script is already running, the pointer is set to -1 and the list cleared. The
		// runCommand that called this then adds 1, so the new script starts at 0. When the pointer
		// is 0 the new commands are added after those already queued.
		if(scriptPoint != 0){
			scriptPoint = -1;
			vScript.removeAllElements();
		}
		for(int i=0; i<tms.length; i++){
			// The end marker must be exactly "010" for the loading screen's progress range.
			if(tms[i].equals("010"))scriptEnd=i;
			vScript.addElement(tms[i]);
		}
		tms = null;
	}

    /**
     * Commands start with a three-digit opcode and take comma-separated parameters after it. npc
     * is null for the global script and is the running character for NPC scripts; many opcodes
     * only act on one of the two.
     */
    public void runCommand(String command, Plays npc) {
        if (command == null || command.length() == 0) {
            return;
        }
        int ifParamNum;
        int andro;
        String process;
        int okNum;
        String cmd;
        int runID = toInt(command.substring(0, 3));
        switch (runID) {
            case 0:
            case 60:
                if (npc == null) {
                    script_setDir(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc));
                    break;
                }

                int setdir = getIntParam(command, 1, npc);
                String setdirStr = getStringParam(command, 1);
                if (setdirStr == null) {
                    setdirStr = "";
                }
                // For an NPC, parameter 1 turns it left or right, by number or by word; 0 or the
                // automatic word turns it toward the player.
                if (setdir != 0 && !setdirStr.equals("自动")) {
                    if (setdir == 1 || setdirStr.equals("左")) {
                        npc.dir_lr = 1;
                    } else if (setdir == 2 || setdirStr.equals("右")) {
                        npc.dir_lr = 0;
                    }

                } else if (role[0].mapx < npc.mapx) {
                    npc.dir_lr = 1;
                } else {
                    npc.dir_lr = 0;
                }

                break;

            case 1:
                // A single parameter is plain dialog text. Otherwise the first parameter is a data
                // table id or a speaker name, followed by text, head flag and position.
                if (getScriptParamNum(command) <= 1) {
                    script_say(getStringParam(command, 1));

                } else {
                    String nameID = getStringParam(command, 1);
                    int sayID = toInt(nameID);
                    if (sayID == INTEGERERROR) {
                        sayName = nameID;
                        sayID = 0;
                    }
                    script_say(sayID, getStringParam(command, 2), getIntParam(command, 3, npc), getIntParam(command, 4, npc));
                }

                break;

            case 2:
                script_loadMap(getStringParam(command, 1), getStringParam(command, 2));
                break;

            case 17:
                Arm.addGoods(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                break;

            case 69:
                roleProp = getIntParam(command, 1, npc);
                break;

            case 91:
                petGet();
                break;

            case 99:
                if (npc == null) {
                    break;
                }

                if (npc == null) {
                    break;
                }

                int att = getIntParam(command, 1, npc);
                int attType = getIntParam(command, 2, npc);
                if (attType == 0) {
                    npc.attackP = att;
                } else {
                    npc.attackM = att;
                }
                break;

            case 98:
                if (npc == null) {
                    break;
                }
                int def = getIntParam(command, 1, npc);
                int defType = getIntParam(command, 2, npc);
                if (defType == 0) {
                    // Defence is only ever raised by this command.
                    if (def > npc.defineP) {
                        npc.defineP = def;
                    }
                } else if (def > npc.defineM) {
                    npc.defineM = def;
                }
                break;

            case 92:
                petSave();
                break;

            case 94:
                petLevelMax();
                break;

            case 100:
                if (npc == null) {
                    break;
                }

                npc.say(getStringParam(command, 1), getIntParam(command, 2, npc));
                break;

            case 101:
                if (npc == null) {
                    break;
                }
                npc.rnd = getRandom(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                break;

            case 102:
                if (npc == null) {
                    break;
                }

                int moveList[] = getScriptParamList(command, npc);
                npc.autoMoveStop();

                // Parameters are read as x, y pairs after the current path is stopped; an odd
                // trailing value is ignored.
                for (int i = 0; i < moveList.length && i < moveList.length - 1; i += 2) {
                    int xy[] = new int[2];
                    xy[0] = moveList[i];
                    xy[1] = moveList[i + 1];
                    npc.moveXYList.addElement(xy);
                }
                break;

            case 104:
                if (npc == null) {
                    break;
                }
                npc.chuckPlayOff = getBooleanParam(command, 1);
                npc.startPoint = 0;
                npc.stopPoint = 0;
                if (npc.objnpc != null) {
                    npc.objnpc.chuckPlayOff = false;
                    npc.objnpc.isContel = false;
                    npc.objnpc = null;
                }
                npc.npcContel = false;
                npc.isAtkMove = false;
                npc.isAtkStop = false;
                break;

            case 105:
                if (npc == null) {
                    break;
                }
                npc.moveAnimationPlay = false;
                npc.sufferMoveLen = 0;
                npc.sufferMoveLenY = 0;
                npc.flyPower = 0;
                npc.flyTime = 0;
                npc.flyTimeNum = 0;
                npc.mapyFightH = 20;
                npc.actionStopFrameID = -1;
                int actionID = getIntParam(command, 1, npc);
                // A negative action id also turns on moving animation; the absolute value is the
                // action.
                if (actionID < 0) {
                    npc.moveAnimationPlay = true;
                }
                actionID = abs(actionID);
                npc.setAction(actionID, getIntParam(command, 2, npc), getIntParam(command, 3, npc), getBooleanParam(command, 4), getBooleanParam(command, 5), getIntParam(command, 6, npc), getIntParam(command, 7, npc), getIntParam(command, 8, npc), getIntParam(command, 9, npc));
                break;

            case 106:
                if (npc == null) {
                    break;
                }
                npc.sufferMoveLen = getIntParam(command, 1, npc);
                npc.sufferMoveLenOff = !getBooleanParam(command, 2);
                npc.sufferMoveLenY = getIntParam(command, 3, npc);
                npc.sufferMoveColl = getBooleanParam(command, 4);
                break;

            case 107:
                if (npc == null) {
                    break;
                }
                npc.jump(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc));
                break;

            case 108:
                if (npc == null) {
                    break;
                }
                npc.isShadow2 = getBooleanParam(command, 1);
                npc.isShadow2Num += getIntParam(command, 2, npc);
                if (npc.shadow != null) {
                    npc.shadow.removeAllElements();
                }
                break;

            case 109:
                if (npc == null) {
                    break;
                }
                npc.updata = getBooleanParam(command, 1);
                break;

            case 110:
                if (npc == null) {
                    break;
                }
                Animation an;
                Plays pal;
                int dx, dy;
                for (int i = 0; i < vSprite.size(); i++) {
                    an = (Animation) vSprite.elementAt(i);
                    if (an == null || an.tp == 0) {
                    } else {
                        continue;
                    }
                    pal = (Plays) an;
                    if (npc.equals(pal)) {
                        continue;
                    }
                    dx = pal.mapx - npc.mapx;
                    dy = pal.mapy - npc.mapy;
                }
                break;

            case 111:
                int movesize = getIntParam(command, 1, npc);
                int movespeed = getIntParam(command, 2, npc);
                boolean moveKeyStop = getBooleanParam(command, 3);
                // Moves the camera forward by the given distance in the direction the player
                // faces.
                if (role[0].dir_lr == 1) {
                    movesize = -movesize;
                }
                screenMove(role[0].mapx + movesize, role[0].mapy, movespeed, 0, moveKeyStop);
                break;

            case 116:
                int fID = getIntParam(command, 1, npc);
                int ox = getIntParam(command, 2, npc);
                int oy = getIntParam(command, 3, npc);
                int ofy = getIntParam(command, 4, npc);
                int fl = getIntParam(command, 5, npc);
                boolean isauto = getBooleanParam(command, 6);
                int objdirlr = getIntParam(command, 7, npc);

                if (npc.objnpc == null) {
                    break;
                }
                // A negative frame id releases the held sprite: it is put at the holder's position
                // (the camera follows when it is the player) and dropped from the air.
                if (fID < 0) {
                    if (!npc.objnpc.isCollMove()) {
                        int oldx = npc.objnpc.mapx;
                        int oldy = npc.objnpc.mapy;
                        npc.objnpc.mapx = npc.mapx;
                        npc.objnpc.mapy = npc.mapy;
                        if (npc.objnpc.npcID == 0) {
                            XMidlet.gameWin.script_setScreenLocal(npc.objnpc.mapx, npc.objnpc.mapy, oldx, oldy, false);
                        }
                    }

                    npc.objnpc.chuckPlayOff = false;
                    npc.objnpc.frameFlipID = 0;
                    npc.npcContel = false;
                    if (npc.objnpc.npcID == 0) {
                        npc.objnpc.downFly(false);
                    } else {
                        npc.objnpc.downFly(true);
                    }
                    npc.objnpc.isContel = false;
                    npc.objnpc = null;
                    break;
                }
                npc.setObjNpc(fID, ox, oy, ofy, fl, isauto, objdirlr);
                npc.chuckPlayOff = true;
                break;

            case 117: {
                String excepStr = getStringParam(command, 15);
                int excepID = toInt(excepStr);
                if (excepID == INTEGERERROR) {
                    excepID = ExcepState.data.getIndex(excepStr);
                }
                if (excepStr == null || excepStr.equals("")) {
                    excepID = -1;
                }
                // Spawns an attack sprite through script_addNpc3; parameter 15 is an exception
                // given by number or name, and an empty one means none.
                script_addNpc3(getStringParam(command, 1), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc), getIntParam(command, 5, npc), getIntParam(command, 6, npc), npc, getIntParam(command, 7, npc), getIntParam(command, 8, npc), getIntParam(command, 9, npc), getIntParam(command, 10, npc), getIntParam(command, 11, npc), getIntParam(command, 12, npc), getBooleanParam(command, 13), getIntParam(command, 14, npc), excepID, getIntParam(command, 16, npc), getIntParam(command, 17, npc), getIntParam(command, 18, npc), getIntParam(command, 19, npc), getIntParam(command, 20, npc), getBooleanParam(command, 21));
                break;
            }

            case 95:
                if (npc == null) {
                    break;
                }
                String exName = getStringParam(command, 1);
                int exID = toInt(exName);

                int exTime = getIntParam(command, 2, npc);
                if (exID == INTEGERERROR) {
                    exID = ExcepState.data.getIndex(exName);
                }
                if (exName == null || exName.equals("")) {
                    exID = -1;
                }
                npc.addException(exID, exTime);
                break;

            case 96:
                if (npc == null) {
                    break;
                }
                int speed = getIntParam(command, 1, npc);
                // A speed of 0 or less puts back the NPC's original speed.
                if (speed <= 0) {
                    speed = npc.oldSpeed;
                }
                npc.speed = speed;
                break;

            case 118:
                if (npc == null) {
                    break;
                }
                int stateID = getIntParam(command, 1, npc);
                npc.startScript(stateID, true);
                break;

            case 3:
                script_addNpc(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc), getIntParam(command, 5, npc), getIntParam(command, 6, npc), getIntParam(command, 7, npc), npc);
                break;

            case 4:
                boolean isProcess = false;
                okNum = 0;
                if (npc != null) {
                    ifParamNum = getScriptParamNum(command);
                    andro = 0;
                    // With more than one parameter, the last one is the mode: 0 passes when any
                    // condition holds, 1 only when all do.
                    if (ifParamNum > 1) {
                        andro = getIntParam(command, ifParamNum, npc);
                        if (andro == INTEGERERROR) {
                            andro = 0;
                        }
                    }

                    for (int i = 0; i < ifParamNum; i++) {
                        if (ifParamNum > 1 && i == ifParamNum - 1) {
                            break;
                        }
                        process = getStringParam(command, i + 1);
                        isProcess = ifProcess(process, npc);
                        if (andro == 0) {
                            if (isProcess) {
                                break;
                            }
                        } else if (andro == 1) {
                            if (isProcess) {
                                okNum++;
                                if (ifParamNum == okNum) {
                                    break;
                                } else {
                                    continue;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // When false, the pointer moves forward to the "005" that matches this block:
                    // nested "004" lines raise the counter and each "005" lowers it until it is
                    // back at the outer depth. The pointer stays on that "005", and the caller's
                    // increment moves past it.
                    if (!isProcess) {
                        if (npc.scriptPoint < npc.scriptList.length - 1) {
                            npc.scriptPointToNext();
                        }
                        for (int i = npc.scriptPoint; i < npc.scriptList.length; i++) {
                            cmd = npc.scriptList[npc.scriptPoint];
                            int endTga = toInt(cmd.substring(0, 3));
                            int startTga = toInt(cmd.substring(0, 3));
                            if (startTga == 4) {
                                npc.ifProcessNum++;
                            }
                            if (endTga == 5) {
                                if (npc.ifProcessNum > 0) {
                                    npc.ifProcessNum--;
                                }
                                if (npc.ifProcessNum == npc.endProcessNum) {
                                    break;
                                } else {
                                    npc.scriptPointToNext();
                                }
                            } else {
                                npc.scriptPointToNext();
                            }
                        }
                    }

                } else {
                    ifParamNum = getScriptParamNum(command);
                    andro = 0;
                    if (ifParamNum > 1) {
                        andro = getIntParam(command, ifParamNum, npc);
                        if (andro == INTEGERERROR) {
                            andro = 0;
                        }
                    }

                    for (int i = 0; i < ifParamNum; i++) {
                        if (ifParamNum > 1 && i == ifParamNum - 1) {
                            break;
                        }
                        process = getStringParam(command, i + 1);
                        isProcess = ifProcess(process, npc);
                        if (andro == 0) {
                            if (isProcess) {
                                break;
                            }
                        } else if (andro == 1) {
                            if (isProcess) {
                                okNum++;
                                if (ifParamNum == okNum) {
                                    break;
                                } else {
                                    continue;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    if (!isProcess) {
                        if (scriptPoint < vScript.size() - 1) {
                            scriptPoint++;
                        }
                        for (int i = scriptPoint; i < vScript.size(); i++) {
                            cmd = (String) vScript.elementAt(i);

                            int endTga = toInt(cmd.substring(0, 3));
                            int startTga = toInt(cmd.substring(0, 3));
                            if (startTga == 4) {
                                ifProcessNum++;
                            }
                            if (endTga == 5) {
                                if (ifProcessNum > 0) {
                                    ifProcessNum--;
                                }
                                if (ifProcessNum == endProcessNum) {
                                    break;
                                } else {
                                    scriptPoint++;
                                }
                            } else {
                                scriptPoint++;
                            }
                        }
                    }

                }
                break;

            case 6:
                String setValueName = getStringParam(command, 1);
                int setValue = getIntParam(command, 2, npc);
                setValue(setValueName, setValue, npc);
                break;

            case 7:
                script_addValue(getStringParam(command, 1), getIntParam(command, 2, npc));
                break;

            case 8:
                // Pauses the global script for the given number of frames.
                script_wait(getIntParam(command, 1, npc));
                break;

            case 9:
                script_startLoad(getStringParam(command, 1));
                break;

            case 10:
                script_loadEnd();
                break;

            case 11:
                script_loadScript(getStringParam(command, 1));
                break;

            case 12:
                if (npc == null) {
                    script_npcMove(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc), getIntParam(command, 5, npc), getIntParam(command, 6, npc), getIntParam(command, 7, npc));

                } else {
                    script_npcMove(npc, getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc));
                }
                break;

            case 13:
                script_setNpcLocal(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc));
                break;

            case 14:
                createGoodsIn(getStringParam(command, 1));
                break;

            case 16:
                showMessage(getStringParam(command, 1), getIntParam(command, 2, npc));
                break;

            case 18:
                Plays spr = getSprite(getIntParam(command, 1, npc));
                if (spr != null) {
                    spr.isShadow2 = getBooleanParam(command, 2);
                    if (!spr.isShadow2 && spr.shadow != null) {
                        spr.shadow.removeAllElements();
                    }
                }
                break;


            case 19:
                script_run(getIntParam(command, 1, npc));
                break;

            case 20:
                Plays spr2 = getSprite(0);
                if (spr2 != null) {
                    spr2.isShadow2 = getBooleanParam(command, 1);
                    if (!spr2.isShadow2 && spr2.shadow != null) {
                        spr2.shadow.removeAllElements();
                    }
                }
                break;

            case 21:
                script_setfight(getStringParam(command, 1));
                break;

            case 22:
                if (npc != null) {
                    // With no parameters the sprite itself is killed and marked for removal;
                    // otherwise script_delNpc removes by id.
                    if (getScriptParamNum(command) == 0) {
                        script_delNpc(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                    } else {

                        npc.hp = 0;
                        killNpc(npc);
                        npc.isDell = true;
                    }
                } else {
                    script_delNpc(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                }
                break;

            // Ends the NPC's script, or clears the global script.
            case 23:
                if (npc != null) {
                    npc.scriptPoint = 0;
                    npc.scriptState = 0;
                } else {
                    scriptPoint = 0;
                    vScript.removeAllElements();
                }
                break;

            case 127:
                initPic(getStringParam(command, 1), getIntParam(command, 2, npc));
                break;

            case 28:
                if (npc == null) {
                    script_setNpcAction(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc), getIntParam(command, 5, npc));
                } else {
                    npc.setAction(getIntParam(command, 1, npc));
                }
                break;

            case 29:
                script_setNpcFy(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc));
                break;

            case 32:
                setScreenEffect(getBooleanParam(command, 1), getIntParam(command, 2, npc));
                break;

            case 35:
                setScreenBreak(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc));
                break;

            case 40:
                npcMoveAuto(getIntParam(command, 1, npc), getStringParam(command, 2), getIntParam(command, 3, npc));
                break;

            case 41:
                script_showTxt(getStringParam(command, 1));
                break;

            case 42:
                // Turning the lock on also ends any screen break effect.
                keyLock = getBooleanParam(command, 1);
                releaseWay();
                if (keyLock == true) {
                    breakColorTime = 0;
                }
                break;

            case 43:
                levelUp(role[0], getIntParam(command, 1, npc));
                break;

            case 44:
                Mission.addMission(getIntParam(command, 1, npc));
                break;

            case 45:
                Mission.delMission(getIntParam(command, 1, npc));
                break;

            case 46:
                Mission.setMissionState(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                break;

            case 24:
                smsStart = true;
                SMSSender.setScreen();
                break;

            case 25:
                exitMain(getIntParam(command, 1, npc));
                break;

            case 26:
                addMoney(getIntParam(command, 1, npc));
                break;

            case 27:
                screenMove(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc));
                break;

            case 36:
                hpmp();
                break;

            case 37:
                npcEffect(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc), getIntParam(command, 5, npc));
                break;

            case 30:
                screenShake(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                break;

            case 31:
                save(getIntParam(command, 1, npc));
                break;

            case 48:
                script_checkMoney(getIntParam(command, 1, npc));
                break;

            case 49:
                script_useMoney(getIntParam(command, 1, npc));
                break;

            case 52:
                script_npcShow(getIntParam(command, 1, npc), getBooleanParam(command, 2));
                break;

            case 53:
                int scriptRandom = getRandom(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                setValue("rnd", scriptRandom);
                break;

            case 54:
                playMusic(getStringParam(command, 1));
                break;

            case 55:
                screenReset(getIntParam(command, 1, npc));
                break;

            case 57:
                script_addNpc2(getStringParam(command, 1), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc), getStringParam(command, 5), getStringParam(command, 6), getIntParam(command, 7, npc), getIntParam(command, 8, npc), getIntParam(command, 9, npc), getIntParam(command, 10, npc));
                break;

            case 58:
                script_setNpcUpdata(getBooleanParam(command, 1), getIntParam(command, 2, npc));
                break;

            case 59:
                script_getBoxState(getIntParam(command, 1, npc));
                break;

            case 61:
                script_loadWordMap(getStringParam(command, 1), getStringParam(command, 2));
                break;

            case 63:
                backScript = getStringParam(command, 1);
                break;

            // Stores the value in "gut" and pauses the global script.
            case 65:
                setValue("gut", getIntParam(command, 1, npc));
                script_state = 1;
                break;

            case 70:
                npcAttack(npc, getIntParam(command, 1, npc));
                break;

            case 71:
                if (role != null) {
                    setValue("rolex", role[0].mapx);
                    setValue("roley", role[0].mapy);
                }
                break;

            case 72:
                if (npc != null) {
                    setValue("npcx", npc.mapx);
                    setValue("npcy", npc.mapy);
                }
                break;

            case 73:
                setValue("rolehp", role[0].hp);
                break;

            case 74:
                setValue("npchp", npc.hp);
                break;

            case 75:
                setValue("npcnum", getSpriteNum(getIntParam(command, 1, npc)));
                break;

            case 76:
                npc.scriptWait = getIntParam(command, 1, npc);
                break;

            // The loop body between this command and the matching 78 runs count + 1 times: with 2,
            // 78 jumps back twice and the body runs three times.
            case 77:
                if (npc != null) {
                    npc.oldScriptPoint = npc.scriptPoint;
                    npc.scriptWhileNum = getIntParam(command, 1, npc);
                } else {
                    oldScriptPoint = scriptPoint;
                    scriptWhileNum = getIntParam(command, 1, npc);
                }
                break;

            case 78:
                if (npc != null) {
                    if (npc.scriptWhileNum > 0) {
                        npc.scriptWhileNum--;
                        npc.scriptPoint = npc.oldScriptPoint;
                    }
                } else {
                    if (scriptWhileNum > 0) {
                        scriptWhileNum--;
                        scriptPoint = oldScriptPoint;
                    }
                }
                break;

            case 79:
                npc.fy = getIntParam(command, 1, npc);
                break;

            case 81:
                levelfile = getStringParam(command, 1);
                break;

            case 80:
                createScriptMenu(getStringParam(command, 1), getStringParam(command, 2), getIntParam(command, 3, npc), getIntParam(command, 4, npc), getIntParam(command, 5, npc));
                break;

            case 83:
                if (isPrint) {
                    int scriptPrintNum = getScriptParamNum(command);
                    String printScriptName = "";
                    if (npc != null) {
                        printScriptName = npc.sprName;
                    }
                    if (scriptPrintNum == 0) {
                        scriptPrintNum = 1;
                    }
                    print("Pr:" + printScriptName + "  ");
                    for (int i = 0; i < scriptPrintNum; i++) {
                        print(getStringParam(command, i + 1) + "=" + getIntParam(command, i + 1, npc) + "\t");
                    }
                    println("");
                }
                break;

            // Jumps to the "085" label line whose text equals the value.
            case 84:
                scriptBreak(getIntParam(command, 1, npc) + "", npc);
                break;

            case 86:
                isScore = getBooleanParam(command, 1);
                break;

            case 87:
                mapOkScript = getStringParam(command, 1);
                break;

            // Repeats this line every frame until the NPC's animation reaches its last frame.
            case 113:
                if (npc.currentID != npc.currentMAX - 1) {
                    npc.scriptPoint--;
                }
                break;

            case 114:
                npc.stopPoint = getIntParam(command, 1, npc);
                if (npc.stopPoint < 0) {
                    npc.stopPoint = npc.currentMAX - 1;
                }
                break;

            case 112:
                batterNormal = (byte) getIntParam(command, 1, npc);
                break;

            // Waits while the NPC is in the air, then runs the next command in the same frame.
            case 115:
                if (npc.flyOff) {
                    npc.scriptPoint--;
                    break;
                }
                npc.scriptPointToNext();

                if (npc.scriptPoint >= npc.scriptList.length) {
                    npc.scriptState = 0;
                } else {
                    String com = npc.scriptList[npc.scriptPoint];
                    npcRunCommand(npc, com);
                }
                break;

            case 88:
                createMissionScriptMenu(getIntParam(command, 1, npc));
                break;

            case 89:
                runMissionScript(getIntParam(command, 1, npc));
                break;

            case 90: {
                String infoName = getStringParam(command, 1);
                String infoTxt = getStringParam(command, 2);
                String infoScript = getStringParam(command, 3);
                String infoOK = getStringParam(command, 4);
                String infoBack = getStringParam(command, 5);
                int size = getIntParam(command, 6, npc);
                int infoOk = getIntParam(command, 7, npc);
                getIntParam(command, 8, npc);
                // "-1" closes the topmost info box, "-2" closes all of them
                if (infoName.equals("-1")) {
                    if (Info.infoList.size() > 0) {
                        Info.infoList.removeElementAt(Info.infoList.size() - 1);
                    }
                    break;
                }
                if (infoName.equals("-2")) {
                    Info.infoList.removeAllElements();
                    break;
                }
                infoTxt = infoTxt.replace('+', '|').replace('\n', '|');
                int x = 0;
                int y = 0;
                int w = gameWidth;
                int h = gameHeight;
                // Size 1 is 176x200 and size 2 is 128x110, both capped at the screen; any other
                // size fills the screen.
                switch (size) {
                    case 1:
                        w = 176;
                        h = 200;
                        break;
                    case 2:
                        w = 128;
                        h = 110;
                        break;
                    default:
                        break;
                }
                if (w > gameWidth) {
                    w = gameWidth;
                }
                if (h > gameHeight) {
                    h = gameHeight;
                }
                Info info = new Info(infoName, infoTxt, x, y, w, h, 1);
                if (infoScript != null && infoScript.length() > 0) {
                    info.infoScript = infoScript;
                }
                if (infoOK != null && infoOK.length() > 0) {
                    info.leftS = infoOK;
                }
                if (infoBack != null && infoBack.length() > 0) {
                    info.rightS = infoBack;
                }
                info.infoOk = infoOk;
                Info.addInfo(info);
                break;
            }

            case 120:
                isPrint = getBooleanParam(command, 1);
                break;

            case 121:
                npc.show = getBooleanParam(command, 1);
                break;

            case 122:
                npc.actionStopTime = getIntParam(command, 1, npc);
                break;

            // Logo images are loaded by name with ".png" added; opcode 173 gives matching
            // hexadecimal background colours.
            case 135:
                int logoCount = getScriptParamNum(command);
                logo = new Image[logoCount];
                if (logoCount > 0) {
                    for (int i = 0; i < logoCount; i++) {
                        String pngName = getStringParam(command, i + 1);
                        logo[i] = loadImage("/" + pngName + ".png");
                    }
                }
                break;

            case 173:
                int colorCount = getScriptParamNum(command);
                logoColor = new int[colorCount];
                if (colorCount > 0) {
                    for (int i = 0; i < colorCount; i++) {
                        String rcolor = getStringParam(command, i + 1);
                        logoColor[i] = Integer.parseInt(rcolor, 16);
                    }
                }
                break;

            case 151:
                gameLoad(getIntParam(command, 1, npc));
                break;

            case 150:
                String picname = getStringParam(command, 1);
                mFont = new MyFont(picname);
                // A font whose data failed to load is dropped, so text falls back to the MIDP
                // font.
                if (mFont != null && MyFont.okbyte == null) {
                    mFont = null;
                }
                break;

            case 149:
                String[] skillCTxt = new String[]{"加点", "查看", "设置"};
                String getSCTxt = getStringParam(command, 1);
                int selectSkillID = getIntParam(command, 2, npc);
                if (selectSkillID < 0 || selectSkillID >= skillNum) {
                    break;
                }
                int armSCType = -1;
                for (int i = 0; i < skillCTxt.length; i++) {
                    if (skillCTxt[i].equals(getSCTxt)) {
                        armSCType = i;
                    }
                }
                if (armSCType == -1) {
                    break;
                }
                // Adding a point needs the skill's level requirement, a level below 10 and enough
                // skill points (upLevel per step). Option 2 binds the skill to a shortcut slot; -1
                // clears all slots and -2 clears one.
                switch (armSCType) {
                    case 0:// 加点
                        if (isArrayOut(selectSkillID, skillLevel)) {
                            return;
                        }
                        Skill sks = new Skill(selectSkillID);
                        if (role[0].level < sks.levelUP) {
                            showMessage("等级不足");
                            break;
                        }
                        if (skillLevel[selectSkillID] >= 10) {
                            showMessage("等级已满");
                            break;
                        }
                        if (skillPoint <= 0 || skillPoint < sks.upLevel) {
                            showMessage("技能点不足");
                            break;
                        }
                        skillPoint -= sks.upLevel;
                        skillLevel[selectSkillID]++;
                        showMessage(sks.name + "等级达到" + skillLevel[selectSkillID]);
                        break;
                    case 2:
                        int setSKeyID = getIntParam(command, 3, npc);
                        int setSKeyOff = getIntParam(command, 4, npc);
                        if (setSKeyOff == -1) {
                            SetKey.reSetAll();
                            break;
                        }
                        if (setSKeyOff == -2) {
                            SetKey.reSetID(setSKeyID);
                            break;
                        }

                        Skill sk = new Skill(selectSkillID);
                        sk.initData(selectSkillID);
                        SetKey.setKey(setSKeyID, sk);
                        break;

                }
                break;

            case 148:
                String getCTxt = getStringParam(command, 1);
                int selectArmID = getIntParam(command, 2, npc);
                if (isVectorOut(selectArmID, vGoods)) {
                    break;
                }
                Arm goods = (Arm) vGoods.elementAt(selectArmID);
                String[] armCTxt = new String[5];
                armCTxt[0] = "使用";
                armCTxt[1] = "卖掉";
                armCTxt[2] = "查看";
                armCTxt[3] = "强化";
                armCTxt[4] = "设置";
                int armCType = -1;
                for (int i = 0; i < armCTxt.length; i++) {
                    if (armCTxt[i].equals(getCTxt)) {
                        armCType = i;
                        break;
                    }
                }
                if (armCType == -1) {
                    return;
                }
                // Option 0 uses the item when the player's level allows it. Option 4 binds the
                // item to the shortcut slot given by parameter 3.
                switch (armCType) {
                    case 0:// 使用
                        if (role[0].level >= goods.levelUse) {
                            Arm.useGoods(role[0], goods);
                            Arm.delGoods(selectArmID);
                        } else {
                            showMessage("等级不足");
                        }
                        break;
                    case 1:
                        Arm.delGoods(selectArmID);
                        Menu.selectArmNum = goods.num;
                        // Selling pays a tenth of the price, rounded down: price 255 gives 25.
                        // goods was fetched before delGoods, so its num and price are read from
                        // that object.
                        money += goods.price / 10;
                        break;
                    case 2:
                        createArmInfo(goods);
                        break;
                    case 3:
                        createPowerArm(goods);
                        break;
                    case 4:
                        int setKeyID = getIntParam(command, 3, npc);
                            SetKey.setKey(setKeyID, goods);
                        break;

                }
                break;

            case 147:
                if (npc != null && npc.menu != null) {
                    npc.menu.indexMove(getIntParam(command, 1, npc));
                }
                break;
                
            case 146:
                if (npc != null && npc.menu != null) {
                    npc.menu.setMenuAndMenu(getIntParam(command, 1, npc));
                }
                break;
                
            case 145:
                if (npc != null && npc.menu != null) {
                    npc.menu.pointLocalUpdata(getIntParam(command, 1, npc));
                }
                break;

            case 144:
                if (npc != null && npc.menu != null) {
                    int[] ts = getScriptParamList(command, npc);
                    if (ts != null && ts.length > 1) {
                        Menu.pointList = ts;
                    } else {

                        Menu.pointList = null;
                    }
                }
                break;


            case 189:
                if (npc != null && npc.menu != null) {
                    int mtfid = getIntParam(command, 1, npc);
                    int mttype = getIntParam(command, 2, npc);
                    int mtsid = getIntParam(command, 3, npc);
                    npc.menu.setTouchFrameID(mtfid, mttype, mtsid);
                }
                break;

            case 143:
                if (npc != null) {
                    npc.seeMaxW = getIntParam(command, 1, npc);
                    npc.seeMaxH = getIntParam(command, 2, npc);
                    npc.see = getBooleanParam(command, 3);
                    if (npc.seeMaxW == 0) {
                        npc.seeMaxW = 100;
                    }
                    if (npc.seeMaxH == 0) {
                        npc.seeMaxH = 200;
                    }
                }
                break;

            case 142:
                if (npc != null) {
                    String getExcepTxt = getStringParam(command, 1);
                    int eID = getExceptionNameToID(getExcepTxt);
                    int etime = getIntParam(command, 2, npc);
                    
                    for (int i = 0; i < vSprite.size(); i++) {
                        an = (Animation) vSprite.elementAt(i);
                        if (an == null || an.tp == 0) {
                        } else {
                            continue;
                        }
                        Plays p = (Plays) an;
                        if (p.npcType == 0 && p.npcID == 0) {
                            // Applies the exception to the player when the player's foot box is
                            // within collSpace of the NPC.
                            if (collision(npc.mapx - npc.collSpace, npc.mapy - npc.collSpace, npc.collSpace * 2, npc.collSpace * 2, p.mapx - 10, p.mapy - 20, 20, 10)) {
                                p.addException(eID, etime);
                            }
                        }

                    }
                }
                break;

            case 141:
                if (npc != null && npc.menu != null) {
                    npc.menu.setIndex(getIntParam(command, 1, npc));
                }
                break;

            case 140:
                Menu.delMenuID(getIntParam(command, 1, npc));
                break;

            case 139:
                Menu.setMenuID(getIntParam(command, 1, npc));
                break;

            case 138:
                MyForm mf = new MyForm();
                mf.createForm("");
                break;

            case 137:
                if (npc != null && npc.attack != null) {
                    npc.attack.actType = (byte) getIntParam(command, 1, npc);
                }
                break;

            case 136:
                if (npc != null) {
                    npc.npcType = (byte) getIntParam(command, 1, npc);
                }
                break;

            case 134:
                gotoGameState(getStringParam(command, 1));
                break;

            case 133:
                if (npc != null) {
                    npc.setWind(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc), getIntParam(command, 4, npc), getIntParam(command, 5, npc), getIntParam(command, 6, npc), getIntParam(command, 7, npc));
                }
                break;

            case 132:
                if (npc != null) {
                    npc.isAttackS4 = getBooleanParam(command, 1);
                }
                break;

            case 131:
                if (npc != null) {
                    npc.isAttackS3 = getBooleanParam(command, 1);
                }
                break;

            case 130:
                if (npc != null) {
                    npc.isAttackS2 = getBooleanParam(command, 1);
                }
                break;

            case 129:
                if (npc != null) {
                    npc.isAttackS1 = getBooleanParam(command, 1);
                }
                break;

            // A height of 0 becomes 20, and the player always gets 45.
            case 128:
                if (npc != null) {
                    npc.mapyFightH = getIntParam(command, 1, npc);
                    if (npc.mapyFightH == 0) {
                        npc.mapyFightH = 20;
                    }
                    if (npc.npcID == 0) {
                        npc.mapyFightH = 45;
                    }
                }
                break;

            case 93:
                petLevelUp();
                break;

            case 126:
                if (npc != null) {
                    if (npc.objnpc == null) {
                        break;
                    }
                    int attackID = getIntParam(command, 1, npc);
                    Attack atk = new Attack(attackID, npc);
                    npc.objnpc.initSuffer(atk, null, npc, !getBooleanParam(command, 2));
                }
                break;

            case 125:
                if (npc == null || npc.attack == null) {
                    break;
                }

                String excepStr = getStringParam(command, 1);
                int excepID = toInt(excepStr);
                if (excepID == INTEGERERROR) {
                    excepID = ExcepState.data.getIndex(excepStr);
                }
                if (excepStr == null || excepStr.equals("")) {
                    break;
                }
                npc.attack.setExcetp(excepID, getIntParam(command, 2, npc), getIntParam(command, 3, npc));
                break;

            case 124:
                if (npc != null) {
                    npc.collSpace = getIntParam(command, 1, npc);
                    npc.collOldSpaceTime = npc.collSpaceTime = getIntParam(command, 2, npc);
                    if (npc.collSpace == 0) {
                        npc.collSpace = 20;
                        npc.collOldSpaceTime = 20;
                    }
                }
                break;

            case 123:
                npc.aiTimeMaxA = getIntParam(command, 1, npc);
                npc.aiTimeMaxB = getIntParam(command, 2, npc);
                if (npc.aiTimeMaxA == 0 && npc.aiTimeMaxB == 0) {
                    npc.aiTimeMaxA = 5;
                    npc.aiTimeMaxB = 40;
                }
                break;

            case 119:
                npc.fyMax = (byte) getIntParam(command, 1, npc);
                break;

            // Type 2 sets the second group of map level bonuses. Any bonus still at 0 or less
            // takes a default: attack 1, defence 30, experience 100.
            case 168:
                mapLevel = getIntParam(command, 1, npc);
                mapLevelTYPE = getIntParam(command, 5, npc);
                if (mapLevel <= 0) {
                    mapLevel = 0;
                }
                if (mapLevelTYPE == 2) {
                    mapLevelAtkUPB = getIntParam(command, 2, npc);
                    mapLevelDefUPB = getIntParam(command, 3, npc);
                    mapLevelExpUPB = getIntParam(command, 4, npc);
                } else {
                    mapLevelAtkUP = getIntParam(command, 2, npc);
                    mapLevelDefUP = getIntParam(command, 3, npc);
                    mapLevelExpUP = getIntParam(command, 4, npc);
                }
                if (mapLevelAtkUP <= 0) {
                    mapLevelAtkUP = 1;
                }
                if (mapLevelDefUP <= 0) {
                    mapLevelDefUP = 30;
                }
                if (mapLevelExpUP <= 0) {
                    mapLevelExpUP = 100;
                }
                if (mapLevelAtkUPB <= 0) {
                    mapLevelAtkUPB = 1;
                }
                if (mapLevelDefUPB <= 0) {
                    mapLevelDefUPB = 30;
                }
                if (mapLevelExpUPB <= 0) {
                    mapLevelExpUPB = 100;
                }
                break;

            case 158:
                Menu.setMenuTopTxt(getIntParam(command, 1, npc), getStringParam(command, 2), getIntParam(command, 3, npc), getIntParam(command, 4, npc), !getBooleanParam(command, 5), getIntParam(command, 6, npc), getIntParam(command, 7, npc));
                break;

            case 160:
                gameLevel = getIntParam(command, 1, npc);
                setValue("t10", gameLevel * 10 + 10);
                break;
            // Resets every skill to level 1 and refunds the points: a skill at level 4 returns 3.
            case 161:
                for (int i = 0; i < skillLevel.length; i++) {
                    if (skillLevel[i] <= 1) {
                        continue;
                    }
                    skillPoint += skillLevel[i] - 1;
                    skillLevel[i] = 1;
                }
                break;
            case 162:
                doorName = getStringParam(command, 1);
                doorActID = getIntParam(command, 2, npc);
                break;
            // Buys one copy of the chosen shop item when the bag has space and the money is
            // enough.
            case 164:
                int selectBuyArmID = getIntParam(command, 1, npc);
                if (isVectorOut(selectBuyArmID, vGoodsBuy)) {
                    return;
                }
                Arm buyGoods = (Arm) vGoodsBuy.elementAt(selectBuyArmID);

                Arm buy = new Arm(buyGoods.ID);
                buy.levelSS = buyGoods.levelSS;
                buy.updata();
                if (Arm.isGoodsFull()) {
                    showMessage("空间不足", 20);
                    return;
                }
                if (money < buy.price) {
                    showMessage("缺少金钱" + (buy.price - money), 20);
                    return;
                }
                money -= buy.price;
                Arm.addGoods(buy);
                break;

            case 163:
                if (npc != null) {
                    npc.setType2(getIntParam(command, 1, npc));
                }
                break;

            // Binds up to ten skills of the class to shortcut slots in order; class n uses skills
            // (n - 1) x 10 to (n - 1) x 10 + 9, and only those the player's level unlocks are
            // bound.
            case 159:
                int setSkID = (getIntParam(command, 1, npc) - 1) * 10;
                int skIndex = 0;
                SetKey.reSetAll();
                for (int i = 0; i < 10; i++) {
                    Skill sk = new Skill(setSkID + i);
                    if (role[0].level >= sk.levelUP) {
                        sk.initData(setSkID + i);
                        SetKey.setKey(skIndex, sk);
                        skIndex++;
                    }
                }

                break;

            case 157:
                if (npc != null) {
                    npc.currentID = npc.actionStopFrameID = getIntParam(command, 1, npc);
                    npc.setAction(npc.drawID);
                }
                break;

            case 156:
                if (npc != null) {
                    npc.isdd = getBooleanParam(command, 1);
                }
                break;

            case 155:
                if (npc != null) {
                    npc.isFight = getBooleanParam(command, 1);
                }
                break;

            case 154:
                if (npc != null) {
                    npc.bodyCollisionID = getIntParam(command, 1, npc);
                }
                break;

            case 153:
                int armX = getIntParam(command, 2, npc);
                int armY = getIntParam(command, 3, npc);
                if (armX == 0 && armY == 0 && npc != null) {
                    armX = npc.mapx;
                    armY = npc.mapy;
                }
                armDown(getIntParam(command, 1, npc), armX, armY);
                break;
            case 152:
                setSaveInfo(getIntParam(command, 1, npc), true);
                break;

            case 165:
                showGoX = getIntParam(command, 1, npc);
                showGoY = getIntParam(command, 2, npc);
                showGo = !getBooleanParam(command, 3);
                break;

            case 166:
                int selectMID = getIntParam(command, 1, npc);
                if (isVectorOut(selectMID, Mission.vMission)) {
                    return;
                }
                // The reward value only decides whether the mission can be handed in (-1 means
                // no). A full bag blocks it. Otherwise the mission is removed, the next mission of
                // its group is added, and the mission submenu is refreshed or closed.
                int[] tmID = (int[]) Mission.vMission.elementAt(selectMID);
                int rewardMoney = Mission.getMissionBound(tmID[0]);
                if (rewardMoney != -1) {

                    if (Arm.isGoodsFull()) {
                        showMessage("背包已满", 20);
                        showMessage("请先清理背包", 20);
                        return;
                    }
                    Mission.delMission(tmID[0]);

                    Mission newMiss = new Mission(tmID[0]);
                    int nextID = Mission.getNextMissionID(newMiss.missionGroup);
                    if (nextID != -1) {

                        Mission.addMission(nextID);
                    }

                    Menu mm = Menu.getMenu();
                    if (mm != null) {
                        MenuItem mi = mm.getMenuItem(10);
                        if (mi == null) {
                            return;
                        }

                        if (Mission.vMission.size() == 0) {
                            mm.setMenuAndMenu(-1);
                            mi.menu = null;
                            return;
                        }
                        String[] menuItems;
                        menuItems = Mission.getMissionName();
                        mi.menu.updata(menuItems);
                        if (mi.menu.index >= menuItems.length - 1) {
                            mi.menu.setIndex(menuItems.length - 1);
                        }

                    }
                }
                break;

            case 167:
                String smtxt = getStringParam(command, 1);
                int smTime = getIntParam(command, 2, npc);
                int smType = getIntParam(command, 3, npc);
                // Time -2 clears all soft messages instead of adding one.
                if (smTime == -2) {
                    SoftMessage.msgList.removeAllElements();
                    return;
                }
                SoftMessage.addMessage(new SoftMessage(smtxt, smTime, smType));
                break;

            case 169:
                packScriptTxt = getStringParam(command, 1);
                packDataTxt = getStringParam(command, 2);
                packMapTxt = getStringParam(command, 3);
                packMusicTxt = getStringParam(command, 4);
                packSpriteTxt = getStringParam(command, 5);
                packImageTxt = getStringParam(command, 6);
                if (packSpriteTxt != null && packSpriteTxt.length() > 0) {
                    packSprite = new FilePack(packSpriteTxt);
                }
                if (packImageTxt != null && packImageTxt.length() > 0) {
                    packImage = new FilePack(packImageTxt);
                }
                if (packScriptTxt != null && packScriptTxt.length() > 0) {
                    packScript = new FilePack(packScriptTxt);
                }
                if (packDataTxt != null && packDataTxt.length() > 0) {
                    packData = new FilePack(packDataTxt);
                }
                if (packMusicTxt != null && packMusicTxt.length() > 0) {
                    packMusic = new FilePack(packMusicTxt);
                }
                if (packMapTxt != null && packMapTxt.length() > 0) {
                    packMap = new FilePack(packMapTxt);
                }
                // The packs must be opened before initGamePic, since its loads read through them.
                initGamePic();
                break;

            case 170:
                SMSSender.setSendInfo(getStringParam(command, 1), getStringParam(command, 2), getStringParam(command, 3), getStringParam(command, 4), getIntParam(command, 5, npc), getStringParam(command, 6), getStringParam(command, 7), getStringParam(command, 8), getStringParam(command, 9), getIntParam(command, 10, npc), getStringParam(command, 11));
                break;

            case 171:
                SMSSender.setScreen();
                break;

            // While a message is being sent, the pointer steps back so this line runs again next
            // frame.
            case 172:
                if (SMSSender.startSend) {
                    if (npc == null) {
                        scriptPoint--;
                    } else {
                        npc.scriptPoint--;
                    }
                }
                break;

        }
    }

	/**
	 * In these states the world stands still, overlays are not drawn and scripts do not advance.
	 */
	public static boolean isNotify() {
		return state == GAME_HELP || state == GAME_ABOUT || state == GAME_SETUP || state == GAME_NOTIFY;
	}

	/**
	 * Loads the shared images and data tables, sizes the skill arrays by the number of skill rows,
	 * and creates one "M" variable per mission. startGame and save use these arrays, so this must
	 * run first (opcode 169 calls it).
	 */
	public void initGamePic() {
		dd = loadImageRes("/d.png");

		gameIco1 = loadImageRes("/m1.png");
		gameIco2 = loadImageRes("/m2.png");

		gameMusic = new Music("/b1.mid");

		num1 = loadImageRes("/num-1.png");
		num2 = loadImageRes("/num-2.png");
		num3 = loadImageRes("/num-3.png");
		num4 = loadImageRes("/num-4.png");
		armPreImg = loadImageRes("/pew.png");

		buyData = new FinalData("/buy.dat");

		Plays.initData("/sprite.dat");
		ExcepState.initData("/exception.dat");
		Arm.initData("/goods.dat");

		Skill.initData("/skill.dat");
		skillNum = Skill.data.row;

		skillTime = new int[skillNum];
		skillTimeMax = new int[skillNum];
		skillLevel = new int[skillNum];
		skillNed = new int[skillNum];
		skillSetKey = new int[skillNum];

		Mission.initData("/mission.dat");

		int i;
		for (i = 0; i < Mission.data.row; ++i) {
			StringBuffer sb = new StringBuffer();
			sb.append("M");
			sb.append(i);
			script_addValue(sb.toString(), 0);
		}

		Attack.initData("/attack.dat");

		spriteEffect[0] = new Animation("/sji.png", "/sji.act", 1);
		spriteEffect[1] = new Animation("/cz.png", "/cz.act", 1);
		spriteEffect[2] = new Animation("/lizi.png", "/lizi.act", 1);

		gameArm = new Animation("/arm.png", "/arm.act", 1);

		gameSkill = new Animation("/skill.png", "/skill.act", 1);

		roleBar = new Plays();
		roleBar.npcID = 9998;
		roleBar.initAni("/rolebar.png", "/rolebar.act", 1);

		npcBar = new Plays();
		npcBar.npcID = 9998;
		npcBar.initAni("/rolebar.png", "/rolebar.act", 1);

		keyBar = new Plays();
		keyBar.npcID = 9997;
		keyBar.initAni("/keybar.png", "/keybar.act", 1);
		keyBar.scriptList = loadStaticScript("/script/keybar.ms");
		keyBar.setAction(0);
		keyBar.chuckPlayOff = true;

		batter = new Plays();
		batter.npcID = 9996;
		batter.initAni("/zi.png", "/zi.act", 1);

		backAni = new Animation("/eff.png", "/eff.act", 1);
		gogogo = new Animation("/ZT.png", "/ZT.act", 1);
		
		SMSSender.initQQSMS();

	}

	/**
	 * 判断脚本条件
	 */
	public static boolean getIF(String command, Plays npc) {
		// Evaluates the conditions of an if command without moving any pointer. With mode 1 every
		// condition must hold; otherwise the first true one decides.
		boolean isProcess = false;
		int
		andro = 0,
		okNum = 0,
		ifParamNum = getScriptParamNum(command);

		if (ifParamNum > 1) {
			andro = getIntParam(command, ifParamNum, npc);
			if (andro == INTEGERERROR) {
				andro = 0;
			}
		}

		for (int i = 0; i < ifParamNum; i++) {
			if (ifParamNum > 1 && i == ifParamNum - 1) {
				break;
			}
			String express = getStringParam(command, i + 1);
			isProcess = ifProcess(express, npc);
			if (andro == 0 && isProcess) {
				break;
			} else {
				if (andro == 1) {
					if (!isProcess) {
						break;
					} else if (ifParamNum == ++okNum) {
						isProcess = true;
						break;
					}
				}
			}
		}

		return isProcess;
	}

	/**
	 * Accepts a number or an exception name; null or empty gives -1.
	 */
	public static int getExceptionNameToID(String excepStr) {
		int excepID = toInt(excepStr);
		if (excepID == INTEGERERROR) {
			excepID = ExcepState.data.getIndex(excepStr);
		}
		if (excepStr == null || excepStr.equals("")) {
			excepID = -1;
		}
		return excepID;
	}

	/**
	 * Maps a state name from a script to the matching action; unknown names do nothing. Saving is
	 * refused while backScript is set.
	 */
	public void gotoGameState(String stateName) {
		if (stateName == null || stateName.length() <= 0) {

		} else {

			if (stateName.equals("主界面")) {
				gotoMainMenu();
			} else if (stateName.equals("LOGO")) {
				state = GAME_LOGO;
			} else if (stateName.equals("音乐")) {
				state = GAME_MUSIC;
			} else if (stateName.equals("帮助")) {
				gameHelp();
			} else if (stateName.equals("关于")) {
				gameAbout();
			} else if (stateName.equals("设置")) {
				gameSetup();
			} else if (stateName.equals("新游戏")) {
				gameStart();
			} else if (stateName.equals("无声")) {
				musicOff = false;
			} else if (stateName.equals("回主菜单")) {
				exitMain(0);
			} else if (stateName.equals("返回游戏")) {
				Menu.delMenu();
			} else if (stateName.equals("返回城镇")) {
			} else if (stateName.equals("保存游戏")) {
				if (backScript != null) {
					showMessage("无法保存!", 10);
				} else {
					save(0);
					showMessage("保存完毕!", 10);
					state = GAME_NORMAL;
					systemMenu = null;
					gameSkillMenu = null;
					gameMenu = null;
				}
			} else if (stateName.equals("读取游戏")) {
				gameLoad(0);
			} else if (stateName.equals("退出游戏")) {
				gameExit();
			} else if (stateName.equals("退出联网")) {
				gameExit();
			}  else if (stateName.equals("联网")) {
				openGameURL();
			} 
		}
	}

	public void openGameURL() {
		
		GameMain.ins.startExUI();
		
	}

	public static void initPic(String initPicName) {
		initPic(initPicName, 0);
	}

	/**
	 * Called to fill the static caches with the sprite's image and animation data; the loaded
	 * objects are not kept here.
	 */
	public static void initPic(String initPicName, int type) {
		StringBuffer sb1 = new StringBuffer();
		sb1.append("/sprite");
		sb1.append("/");
		sb1.append(initPicName);
		sb1.append(".png");

		StringBuffer sb2 = new StringBuffer();
		sb2.append("/sprite");
		sb2.append("/");
		sb2.append(initPicName);
		sb2.append(".act");

		String initPicA = sb1.toString();
		String initPicB = sb2.toString();

		Image initPic = loadStaticImage(initPicA, type);
		ActData initAct = loadStaticData(initPicB, type);
	}

	public int[] getScriptParamList(String cmd, Plays npc) {
		int
		num = getScriptParamNum(cmd),
		i = 0;

		int[] ts = new int[num];

		for (i = 0; i < num; i++) {
			ts[i] = getIntParam(cmd, i + 1, npc);
		}

		return ts;
	}

	/**
	 * 得到脚本的参数数量
	 */
	public static int getScriptParamNum(String cmd) {
		int
		index = 0,
		num = 1;

		if (cmd != null) {
			while (true) {
				index = cmd.indexOf(",", index);

				if (index < 0) {
					break;
				}
				index++;
				num++;
			}
			return num;
		} else {
			return -1;
		}

	}

	/**
	 * 刷新当前任务选择
	 */
	public void createMissionScriptMenu(int missionGrpupID) {
		int
		unID,
		gIDList[] = Mission.getMissionGroup(missionGrpupID);

		unID = Mission.getMissionUnOKID(gIDList);

		setValue("missid", unID);
	}

	/**
	 * 执行当前任务脚本
	 *
	 * @param missionID
	 */
	public void runMissionScript(int missionID) {
		if (missionID >= 0) {
			script_loadScript("M" + missionID);
		}
	}

	public void roleFightScript(int actID) {

	}

	/**
	 * Scans the whole script for "085" label lines whose text equals the name; the last match
	 * wins. The caller's increment then runs the line after the label.
	 */
	public void scriptBreak(String tableName, Plays npc) {
		if (npc != null) {
			for (int i = 0; i < npc.scriptList.length; i++) {
				String cmd = npc.scriptList[i];

				int tga = toInt(cmd.substring(0, 3));
				String tgaTxt = cmd.substring(3, cmd.length());
				if (tga == 85 && tgaTxt != null && tgaTxt.length() > 0 && tgaTxt.equals(tableName)) {
					npc.scriptPoint = i;
				}

			}
		} else {
			for (int i = 0; i < vScript.size(); i++) {
				String cmd = (String) vScript.elementAt(i);

				int tga = toInt(cmd.substring(0, 3));
				String tgaTxt = cmd.substring(3, cmd.length());
				if (tga == 85 && tgaTxt != null && tgaTxt.length() > 0 && tgaTxt.equals(tableName)) {
					scriptPoint = i;
				}
			}
		}
	}

	/**
	 * 创建脚本菜单
	 *
	 * @param item    选项文字
	 * @param name    菜单名字
	 * @param x       菜单x
	 * @param y       菜单y
	 * @param type    菜单类型
	 */
	public void createScriptMenu(String item, String name, int x, int y, int type) {
		// Type 0 opens a modal choice that pauses the global script, with "menuid" set to -1 until
		// an entry is picked. Types 1 and 2 add a command menu, type 2 attaching a script to it.
		switch (type) {
			case 0:
				setValue("menuid", -1);

				String[] ts = getStrings(item, '+');
				String menuName = name;
				if (menuName == null) {
					menuName = "请选择";
				}

				scriptMenu = new Menu(x, y, menuName, ts, 0);
				scriptMenu.setShowBack(10, 0);
				scriptMenu.oldState = state;
				state = GAME_SCRIPTMENU;
				script_state = 1;
				break;

			case 1:
				testMenu = new Menu(item, name, x, y);
				Menu.addMenu(testMenu);
				Menu.menuAI();
				break;

			case 2:
				String[] tms = getStrings(item, '+');
				testMenu = new Menu(x, y, null, tms, 0);
				testMenu.initScript(name);
				Menu.addMenu(testMenu);
				break;
		}
	}

	/**
	 * Always adds a new variable, even for a name already used; lookups find the first one.
	 */
	public static void script_addValue(String varName, int varValue) {
		Var sv = new Var();
		sv.name = varName;
		sv.value = varValue;
		sv.oldValue = varValue;
		vScriptVar.addElement(sv);
	}

	public static void script_setNpcUpdata(boolean b, int time) {
		Win.npcUpdata = b;
		Win.npcUpdataNum = time;
	}

	/**
	 * Runs one global command per frame, then any extra commands requested by opcode 19 and any
	 * chained fast commands. When the pointer passes the end, the script is cleared.
	 */
	public void runCommand() {
		if (vScript.size() > 0 && script_state == 0 && !isVectorOut(scriptPoint, vScript)) {
			String command = (String
					) vScript.elementAt(scriptPoint);
			runCommand(command, null);
			scriptPoint++;

			while (speedRun > 0) {
				if (scriptPoint >= 0 && scriptPoint < vScript.size()) {
					command = (String
							) vScript.elementAt(scriptPoint);
					runCommand(command, null);
				}
				scriptPoint++;
				speedRun--;
			}
			speedRunCommand(command);

			if (scriptPoint >= vScript.size()) {
				scriptPoint = 0;
				vScript.removeAllElements();
			}
		}
	}

	public void script_npcShow(int nID, boolean show) {
		Plays npc = getSprite(nID);
		if (npc != null) {
			npc.show = show;
		}

	}

	public void npcEffect(int nID, int eID, int offx, int offy, int type) {
	}

	/**
	 * Restores full hp and mp, revives the player and applies exception 7 for 200 frames.
	 */
	public void hpmp() {
		role[0].hp = role[0].maxHp;
		role[0].mp = role[0].maxMp;

		role[0].isDead = false;
		role[0].attackMaxTime = 200;
		role[0].powerTime = 200;
		role[0].addException(7, 200);
	}

	/**
	 * Pans toward the target one axis step of smSpeed at a time, staying inside the map. When no
	 * axis can move, the move ends and the script continues.
	 */
	public void screenMove() {
		if (screenMoveStart) {
			if (!screenMoveKeyStop) {
				relesedKey();
			}
			int
			moveMaxX = -screenMoveX,
			moveMaxY = -screenMoveY,

			mX = abs(x), mY = abs(y),

			mW = mapHeight * cellWidth - gameWidth,
			mH = mapWidth * cellHeight - gameHeight;

			boolean mU = true, mD = true, mL = true, mR = true;

			if (x + smSpeed < moveMaxX && mX - smSpeed >= 0) {
				setMapMove(smSpeed, 0);
				if (cmb != null) {
					cmb.scroll(-smSpeed, 0);
				}
			} else {
				mL = false;
			}

			if (x - smSpeed > moveMaxX && smSpeed + mX <= mW) {
				setMapMove(-smSpeed, 0);
				if (cmb != null) {
					cmb.scroll(smSpeed, 0);
				}
			} else {
				mR = false;
			}

			if (y + smSpeed < moveMaxY && mY - smSpeed >= 0) {
				setMapMove(0, smSpeed);
				if (cmb != null) {
					cmb.scroll(0, -smSpeed);
				}
			} else {
				mD = false;
			}

			if (y - smSpeed > moveMaxY && smSpeed + mY <= mH) {
				setMapMove(0, -smSpeed);
				if (cmb != null) {
					cmb.scroll(0, smSpeed);
				}
			} else {
				mU = false;
			}

			if (!mL && !mR && !mU && !mD) {
				screenMoveStart = false;
				script_state = 0;
			}
		}
	}

	public void screenMove(int xx, int yy, int speed, int type) {
		screenMove(xx, yy, speed, type, false);
	}

	/**
	 * The target is the camera offset that centres (xx, yy): x 400 on a 240-wide screen aims for x
	 * -280. A speed of 0 or less uses 6, and type 1 runs the whole pan at once instead of over
	 * frames.
	 */
	public void screenMove(int xx, int yy, int speed, int type, boolean keyStop) {
		screenMoveX = xx;
		screenMoveY = yy;

		screenMoveKeyStop = keyStop;

		screenMoveX -= gameWidth / 2;
		screenMoveY -= gameHeight / 2;
		smSpeed = speed <= 0 ? 6 : speed;
		screenMoveStart = true;
		script_state = 1;
		if (moveNum == 0) {
			moveOldX = x;
			moveOldY = y;

		}
		moveNum++;
		if (type == 1) {
			while (screenMoveStart) {
				screenMove();
			}
		}
	}

	/**
	 * Starts the pan back to the saved origin and clears moveNum so the next move records a new
	 * origin.
	 */
	public void screenReset(int speed) {
		smreSpeed = speed <= 0 ? 6 : speed;
		resetMoveStart = true;
		script_state = 1;
		moveNum = 0;
	}

	public static void addMessage(String txt) {
		Win gameWin = XMidlet.gameWin;
		mMsg.addMessage(txt);
	}

	public static void addMessage(String txt, int type) {
		Win gameWin = XMidlet.gameWin;
		mMsg.addMessage(txt, type);
	}

	public void addMoney(int moneyNum) {
		money += moneyNum;
	}

	public void createSmsBuy(int bID){}

	/**
	 * type 0 matches npcID and any other type matches markId. Removing an enemy lowers npcNum, and
	 * the door check runs afterward.
	 */
	public void script_delNpc(int rID, int type) {
		int i;
		Animation an;
		Plays p;

		currentSpriteID = -1;
		for (i = 0; i < vSprite.size(); i++) {
			an = (Animation
					) vSprite.elementAt(i);
			if (an.tp == 0) {
				p = (Plays
						) an;

				if (type == 0) {
					if (p.npcID == rID) {
						if (p.npcType == 1) {
							npcNum--;
						}
						vSprite.removeElementAt(i--);
					}
				} else {
					if (p.markId == rID) {
						if (p.npcType == 1) {
							npcNum--;
						}
						vSprite.removeElementAt(i--);
					}
				}

				an = null;
				p = null;
			}
		}

		setDoor();
	}

	/**
	 * The next num global commands run in the same frame as the current one.
	 */
	public void script_run(int num) {
		speedRun = num;
	}

	public void script_npcMove(Plays p, int vx, int vy, int num) {
		p.vx = vx;
		p.vy = vy;
		p.moveNum = num;
		p.moveDir = -1;
	}

	/**
	 * Uses the first match only, locks its animation and starts a timed move; dirlr 0 faces dir_lr
	 * 1.
	 */
	public void script_npcMove(int id, int vx, int vy, int num, int actionID, int dirlr, int type) {
		int i;
		Animation an;
		Plays p = null;

		for (i = 0; i < vSprite.size(); i++) {
			an = (Animation
					) vSprite.elementAt(i);
			if (an.tp == 0) {
				p = (Plays
						) an;
				if (type == 0) {
					if (p.npcID == id) {
						break;
					}
				} else {
					if (p.markId == id) {
						break;
					}
				}
			}
		}

		if (p != null && i < vSprite.size()) {
			p.chuckPlayOff = true;
			p.currentID = 0;
			p.vx = vx;
			p.vy = vy;
			p.moveNum = num;
			p.moveDir = actionID;
			if (dirlr == 0) {
				p.dir_lr = 1;
			} else {
				p.dir_lr = 0;
			}
			p = null;
		}
	}

	/**
	 * Negative amounts are ignored, and money never goes below 0.
	 */
	public void script_useMoney(int num) {
		if (num >= 0) {
			money -= num;
			if (money < 0) {
				money = 0;
			}
		}
	}


	/**
	 * Writes 1 or 0 into "money" so scripts can branch on affordability.
	 */
	public boolean script_checkMoney(int num) {
		boolean result = true;

		if (money >= num) {
			setValue("money", 1);

		} else {
			setValue("money", 0);
			result = false;
		}
		return result;
	}

	/**
	 * 得到当前变量Class
	 *
	 * @param name 变量名字
	 */
	public static Var getVariable(String name) {
		int i;
		Var sv = null;

		for (i = 0; i < vScriptVar.size(); i++) {
			sv = (Var
					) vScriptVar.elementAt(i);
			if (sv.name.equals(name)) {
				return sv;
			}
		}

		sv = null;
		return sv;
	}

	/**
	 * Id 0 turns the player; any other id turns every character with that npcID.
	 */
	public void script_setDir(int id, int dir, int type) {
		int i;
		Animation an;
		Plays p;

		if (id == 0) {
			role[0].dir = Plays.getCurrentDir(dir);
		} else {
			for (i = 0; i < vSprite.size(); i++) {
				an = (Animation
						) vSprite.elementAt(i);
				if (an.tp == 0) {
					p = (Plays
							) an;
					if (p.npcID == id) {
						p.dir = Plays.getCurrentDir(dir);
					}
				}
			}
		}
	}

	public final boolean ifProcess(String express) {
		return ifProcess(express, null);
	}

	/**
	 * Splits the expression at the first operator found in list order. Each side is a number, a
	 * plain variable (0 when unknown) or an '&' expression. "gold<100" compares the value of gold
	 * with 100. No operator, or an empty expression, gives false.
	 */
	public static boolean ifProcess(String express, Plays npc) {
		int oprea,
		opPos,
		sValue, vValue, i;

		String
		vName, exValue;
		boolean result = false;

		// Each call raises the if counter and remembers the previous depth in endProcessNum; case
		// 4 of runCommand uses both to find the matching end of a block.
		endProcessNum = ifProcessNum;
		ifProcessNum++;

		if (npc != null) {
			npc.endProcessNum = npc.ifProcessNum;
			npc.ifProcessNum++;
		}
		if (express != null && !express.equals("")) {
			oprea = opPos = 0;

			for (i = 0; i < opreaList.length; i++) {
				opPos = express.indexOf(opreaList[i]);
				if (opPos >= 0) {
					oprea = i;
					break;
				}
			}
			if (opPos >= 0) {
				vName = express.substring(0, opPos);
				sValue = 0;
				if (isScriptValue(vName)) {
					sValue = Win.getValue(vName);
				} else if ((vName = isScriptExValue(vName)) != null) {
					sValue = Win.getScriptExValue(vName, npc);
				}
				exValue = express.substring(opPos + 1, express.length());

				vValue = toInt(exValue);
				if (vValue == INTEGERERROR) {
					if (isScriptValue(exValue)) {
						vValue = Win.getValue(exValue);
					} else if ((exValue = isScriptExValue(exValue)) != null) {
						vValue = Win.getScriptExValue(exValue, npc);
					}
				}
				if (opPos >= 0) {
					// When the operator is '=', the left side resolves to -9898998 and the right
					// side stays unresolved (INTEGERERROR), the text after '=' is passed to
					// SMSSender.testDevice instead.
					if (oprea == 1 && sValue == -9898998 && vValue == 9898998) {
						return SMSSender.testDevice(express.substring(opPos + 1, express.length()));
					}
					switch (oprea) {
						case 0:
							if (sValue < vValue) {
								result = true;
							}
							break;
						case 1:
							if (sValue == vValue) {
								result = true;
							}
							break;
						case 2:
							if (sValue > vValue) {
								result = true;
							}
							break;
						case 3:
							if (sValue != vValue) {
								result = true;
							}
							break;
						default:
							result = true;
							break;
					}
					return result;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the index of the first operator found in list order, or -1.
	 */
	public static int getOpIndex(String express) {
		int
		opPos = -1,

		i;

		for (i = 0; i < opreaList.length; i++) {
			opPos = express.indexOf(opreaList[i]);
			if (opPos >= 0) {
				opPos = i;
				break;
			}
		}

		return opPos;
	}

	/**
	 * // 函数名(Iar1(,param2)) // 变量名 + 操作符 + 数值(或变量名)
	 */
	public static int getScriptExValue(String exNameEx, Plays npc) {
		int
		exValue, value,
		opPos = -1,
		opIndex = -1,

		i;

		String[] ts;

		for (i = 0; i < op.length; i++) {
			opPos = exNameEx.indexOf(op[i]);
			if (opPos != -1) {
				opIndex = i;
				break;
			}
		}

		if (opIndex >= 0) {
			ts = new String[]{
					exNameEx.substring(0, opPos), exNameEx.substring(opPos + 1, exNameEx.length())
			};
		} else {
			ts = new String[]{
					exNameEx
			};
		}

		String exName = ts[0];
		exValue = 0;

		if (ts.length > 1) {
			exValue = toInt(ts[1]);
			if (exValue == INTEGERERROR) {
				exValue = getScriptParanIntValue(ts[1], npc);
			}
		}

		value = getStringParamEx(exName, npc);

		switch (opIndex) {
			case 0:
				value += exValue;
				break;

			case 1:
				value -= exValue;
				break;

			case 2:
				value *= exValue;
				break;

			case 3:
				if (exValue == 0) {
					exValue = 1;
				}
				value /= exValue;
				break;

			case 4:
				// A zero divisor is replaced by 1, as for the division.
				if (exValue == 0) {
					exValue = 1;
				}
				value %= exValue;
				break;

			case 5:
				break;

			default:
				value += exValue;
				break;
		}
		return value;
	}

	/**
	 * 得到变量或者脚本字符串解析 若为变量 则返回数值 若为脚本 则返回脚本计算值
	 */
	public static int getScriptParanIntValue(String strValue, Plays npc) {
		// An unresolvable value prints a message and counts as 0.
		int value = 0;
		if (isScriptValue(strValue)) {
			value = Win.getValue(strValue);
		} else {
			String tvs = isScriptExValue(strValue);
			if (tvs != null) {
				value = Win.getScriptExValue(tvs, npc);
			} else {
				String errorScriptName = "";
				if (npc != null) {
					errorScriptName = npc.sprName;
				}
				println("变量值错误:"+strValue+"  来自:"+errorScriptName);
			}
		}
		return value;
	}

	public static int getStringParamEx(String exName, Plays npc) {
		return getStringParamExV(exName, npc, 0, 0);
	}

	public static int setStringParam(String exName, int setValue, Plays npc) {
		return getStringParamExV(exName, npc, setValue, 1);
	}

    static {
        Win.vScriptVar = new Vector();
        Win.vGoods = new Vector();
        Win.state = -100;
        Win.role = new Plays[3];
        Win.buyID = new int[10];
        Win.saveOK = new boolean[Win.saveNum];
        Win.savePro = new int[Win.saveNum];
        Win.saveLev = new int[Win.saveNum];
        Win.saveMon = new int[Win.saveNum];
        Win.saveTim = new long[Win.saveNum];
        Win.doubleBuffer = false;
        Win.vGoodsBuy = new Vector();
    }

    /**
     * Reads (type 0) or writes (type 1) the script value selected by exName.
     * The name is matched by its character sum, with the first character counted twice.
     */
    public static int getStringParamExV(String exName, Plays npc, int setValue, int type) {
        int value = INTEGERERROR;
        // Type 0, held in READ, is the read path and type 1, held in WRITE, is the write path, as the
        // javadoc states. Every branch below tests READ == type before reading.
        final int READ = 0;
        final int WRITE = 1;
        if (WRITE == type) {
            value = setValue;
        }
        // Each case reads the field when type is 0 and writes value into it when type is 1. A name
        // that matches no case returns INTEGERERROR, or the written value.
        int nameSum = exName.charAt(0);
        int i;
        for (i = 0; i < exName.length(); i++) {
            nameSum += exName.charAt(i);
        }
        switch (nameSum) {
            // Sums 208 to 211 read or write link slots 0 to 3 of the current menu item; without an
            // item they leave value untouched.
            case 208: {
                if (null != npc && null != npc.menu) {
                    MenuItem mu = npc.frame[npc.frameID].getMenuItem(npc.menu.pointID);
                    if (mu != null) {
                        if (READ == type) {
                            value = mu.link[0];
                            break;
                        }
                        mu.link[0] = value;
                    }
                }
                break;
            }
            case 209: {
                if (null != npc && null != npc.menu) {
                    MenuItem mu = npc.frame[npc.frameID].getMenuItem(npc.menu.pointID);
                    if (mu != null) {
                        if (READ == type) {
                            value = mu.link[1];
                            break;
                        }
                        mu.link[1] = value;
                    }
                }
                break;
            }
            case 210: {
                if (null != npc && null != npc.menu) {
                    MenuItem mu = npc.frame[npc.frameID].getMenuItem(npc.menu.pointID);
                    if (mu != null) {
                        if (READ == type) {
                            value = mu.link[2];
                            break;
                        }
                        mu.link[2] = value;
                    }
                }
                break;
            }
            case 211: {
                if (null != npc && null != npc.menu) {
                    MenuItem mu = npc.frame[npc.frameID].getMenuItem(npc.menu.pointID);
                    if (mu != null) {
                        if (READ == type) {
                            value = mu.link[3];
                            break;
                        }
                        mu.link[3] = value;
                    }
                }
                break;
            }
            case 318: {
                if (null != npc && null != npc.menu) {
                    if (READ == type) {
                        value = npc.menu.pointID;
                        break;
                    }
                    npc.menu.pointID = value;
                }
                break;
            }
            // Reads hp as a percentage of maxHp; a write sets hp to that percentage: value 25 with
            // maxHp 800 gives 200.
            case 320:
            case 107087: {
                if (READ == type) {
                    value = npc.hp * 100 / npc.maxHp;
                    break;
                }
                npc.hp = npc.maxHp * value / 100;
                break;
            }
            case 329: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.tmpSA;
                    break;
                }
                npc.tmpSA = value;
                break;
            }
            case 330: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.tmpSB;
                    break;
                }
                npc.tmpSB = value;
                break;
            }
            case 331: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.tmpSC;
                    break;
                }
                npc.tmpSC = value;
                break;
            }
            case 340: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.mapx;
                    break;
                }
                npc.mapx = value;
                break;
            }
            case 341: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.mapy;
                    break;
                }
                npc.mapy = value;
                break;
            }
            case 342: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.objx;
                    break;
                }
                npc.objx = value;
                break;
            }
            case 343: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.objy;
                    break;
                }
                npc.objy = value;
                break;
            }
            case 348: {
                if (role != null && role[0] != null) {
                    if (READ == type) {
                        value = role[0].mapx;
                        break;
                    }
                    role[0].mapx = value;
                }
                break;
            }
            case 349: {
                if (role != null && role[0] != null) {
                    if (READ == type) {
                        value = role[0].mapy;
                        break;
                    }
                    role[0].mapy = value;
                }
                break;
            }
            case 392: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.objx2;
                    break;
                }
                npc.objx2 = value;
                break;
            }
            case 393: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.objy2;
                    break;
                }
                npc.objy2 = value;
                break;
            }
            case 403: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].defineP;
                    break;
                }
                role[0].defineP = value;
                break;
            }
            case 411: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].dod;
                    break;
                }
                role[0].dod = value;
                break;
            }
            case 417: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].attackP;
                    break;
                }
                role[0].attackP = value;
                break;
            }
            case 419: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.dir_lr;
                    break;
                }
                npc.dir_lr = (byte) value;
                break;
            }
            case 429: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].hit;
                    break;
                }
                role[0].hit = value;
                break;
            }
            case 434: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].exp;
                    break;
                }
                role[0].exp = value;
                break;
            }
            case 444: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].hp;
                    break;
                }
                role[0].hp = value;
                break;
            }
            case 445: {
                if (READ == type) {
                    value = Win.batterNormal;
                    break;
                }
                Win.batterNormal = value;
                break;
            }
            // Writing mana above the maximum also raises the maximum.
            case 449: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].mp;
                    break;
                }
                role[0].mp = value;
                if (role[0].mp > role[0].maxMp) {
                    role[0].maxMp = role[0].mp;
                }
                break;
            }
            // Only entry 0 saves the settings record on write.
            case 482: {
                if (READ == type) {
                    value = buyID[0];
                    break;
                }
                buyID[0] = value;
                Win.saveSeting();
                break;
            }
            case 483: {
                if (READ == type) {
                    value = buyID[1];
                    break;
                }
                buyID[1] = value;
                break;
            }
            case 484: {
                if (READ == type) {
                    value = buyID[2];
                    break;
                }
                buyID[2] = value;
                break;
            }
            case 485: {
                if (READ == type) {
                    value = buyID[3];
                    break;
                }
                buyID[3] = value;
                break;
            }
            case 544:
            case 129480: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.rnd;
                    break;
                }
                npc.rnd = value;
                break;
            }
            case 614: {
                if (null == hpNpc) break;
                if (READ == type) {
                    value = hpNpc.hp;
                    break;
                }
                hpNpc.hp = value;
                break;
            }
            // Returns the distance to the player as abs(dx) + abs(dy).
            case 639:
            case 103797: {
                if (null != role[0]) {
                    int ox = Win.abs(npc.mapx - role[0].mapx);
                    int oy = Win.abs(npc.mapy - role[0].mapy);
                    value = ox + oy;
                }
                break;
            }
            case 661:
            case 112723: {
                if (READ == type) {
                    value = Win.money;
                    break;
                }
                Win.money = value;
                break;
            }
            case 671: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.drawID;
                    break;
                }
                npc.drawID = value;
                break;
            }
            case 691: {
                if (null == hpNpc) break;
                if (READ == type) {
                    value = hpNpc.maxHp;
                    break;
                }
                hpNpc.maxHp = value;
                break;
            }
            // Reads 0 while aniKey is set and 1 otherwise; writing 0 sets it.
            case 738: {
                if (null == npc) break;
                if (READ == type) {
                    if (Win.aniKey) {
                        value = 0;
                        break;
                    }
                    value = 1;
                    break;
                }
                if (value == 0) {
                    Win.aniKey = true;
                    break;
                }
                Win.aniKey = false;
                break;
            }
            case 747: {
                if (null == npc) break;
                if (null == npc.objnpc) {
                    value = 0;
                    break;
                }
                value = 1;
                break;
            }
            case 756: {
                if (null == npc) break;
                if (READ == type) {
                    if (null != npc) {
                        value = npc.level;
                    }
                    break;
                }
                if (null != npc) {
                    npc.level = value;
                }
                break;
            }
            case 760: {
                if (null != role[0] && READ == type) {
                    value = Win.getNextLevelExp(role[0]);
                }
                break;
            }
            case 764: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].level;
                    break;
                }
                role[0].level = value;
                break;
            }
            // Lowering the maximum also clamps current hp.
            case 770: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].maxHp;
                    break;
                }
                role[0].maxHp = value;
                if (role[0].hp <= role[0].maxHp) break;
                role[0].hp = role[0].maxHp;
                break;
            }
            // Later checks override earlier ones, so OK wins over directions and right over left.
            case 773:
            case 123942: {
                if (Win.kUP) {
                    value = 0;
                }
                if (Win.kDOWN) {
                    value = 1;
                }
                if (Win.kLEFT) {
                    value = 2;
                }
                if (Win.kRIGHT) {
                    value = 3;
                }
                if (Win.kOK) {
                    value = 4;
                }
                break;
            }
            case 775: {
                if (null == role[0]) break;
                if (READ == type) {
                    value = role[0].maxMp;
                    break;
                }
                role[0].maxMp = value;
                if (role[0].mp <= role[0].maxMp) break;
                role[0].mp = role[0].maxMp;
                break;
            }
            case 954:
            case 116579: {
                if (READ == type) {
                    value = npc.actState;
                    break;
                }
                npc.actState = (byte) value;
                break;
            }
            case 976:
            case 146600: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.spriteState;
                    break;
                }
                npc.spriteState = (byte) value;
                break;
            }
            case 1102:
            case 117306: {
                if (READ == type) {
                    value = npc.sufferNum;
                    break;
                }
                npc.sufferNum = value;
                break;
            }
            case 63891: {
                if (READ == type) {
                    if (Win.doubleOK) {
                        value = 1;
                        break;
                    }
                    value = 0;
                    break;
                }
                if (value == 0) {
                    Win.doubleOK = false;
                    break;
                }
                Win.doubleOK = true;
                break;
            }
            // Returns -9898998, the value ifProcess looks for in its device test.
            case 75263: {
                value = -9898998;
                break;
            }
            case 78595: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.scriptWhileNum;
                    break;
                }
                npc.scriptWhileNum = value;
                break;
            }
            case 85682: {
                if (READ == type) {
                    value = Win.roleType;
                    break;
                }
                Win.roleType = value;
                break;
            }
            case 87550: {
                if (null != npc && READ == type) {
                    if (Win.checkNpcMove(npc, npc.dir, npc.getSpeed())) {
                        value = 1;
                        break;
                    }
                    value = 0;
                }
                break;
            }
            case 87559: {
                if (READ == type) {
                    value = Mission.vMission.size();
                }
                break;
            }
            case 90468: {
                value = npc.getWayBack();
                break;
            }
            case 91470: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.attackPro;
                    break;
                }
                npc.attackPro = (byte) value;
                break;
            }
            case 92449: {
                if (READ == type) {
                    value = Win.soul;
                    break;
                }
                Win.soul = value;
                break;
            }
            case 92871: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.drawID;
                    break;
                }
                npc.drawID = value;
                break;
            }
            case 94647: {
                if (READ == type) {
                    value = Win.batterNum;
                    break;
                }
                Win.batterNum = value;
                break;
            }
            case 96349: {
                if (READ == type) {
                    if (Win.doubleBuffer) {
                        value = 1;
                        break;
                    }
                    value = 0;
                    break;
                }
                if (value == 0) {
                    Win.doubleBuffer = false;
                    break;
                }
                Win.doubleBuffer = true;
                break;
            }
            case 99026: {
                if (null != npc && npc.isAction()) {
                    value = 0;
                    break;
                }
                value = 1;
                break;
            }
            case 99518: {
                if (READ == type) {
                    value = Win.power;
                    break;
                }
                Win.power = value;
                break;
            }
            case 101410: {
                if (READ == type) {
                    value = Win.gameLevel;
                    break;
                }
                Win.gameLevel = value;
                Win.setValue("t10", Win.gameLevel * 10 + 10);
                break;
            }
            case 105186: {
                if (null == npc) break;
                if (READ == type) {
                    value = npc.fy;
                    break;
                }
                npc.fy = value;
                break;
            }
            case 109465: {
                if (READ == type) {
                    value = SetKey.selectIndex;
                    break;
                }
                SetKey.selectIndex = value;
                break;
            }
            case 110340: {
                if (READ == type) {
                    value = Menu.menuID;
                    break;
                }
                Menu.menuID = value;
                break;
            }
            case 112310: {
                if (READ == type) {
                    value = Win.skillPoint;
                    break;
                }
                Win.skillPoint = value;
                break;
            }
            // The clock is cut to an int, so only differences between reads are useful.
            case 112712: {
                if (READ == type) {
                    value = (int) System.currentTimeMillis();
                }
                break;
            }
            case 119712: {
                if (READ == type) {
                    value = Win.gameSetTime;
                    break;
                }
                Win.gameSetTime = value;
                break;
            }
            case 127878: {
                if (null != npc && null != npc.menu) {
                    if (READ == type) {
                        value = npc.menu.index;
                        break;
                    }
                    npc.menu.index = value;
                }
                break;
            }
            case 128085: {
                if (READ == type) {
                    value = Win.killAllNum;
                    break;
                }
                Win.killAllNum = value;
                break;
            }
            case 129606: {
                if (READ == type) {
                    if (Win.music) {
                        value = 1;
                        break;
                    }
                    value = 0;
                    break;
                }
                if (value == 0) {
                    Win.music = false;
                } else {
                    Win.music = true;
                }
                Win.setMusicOff(Win.music);
                break;
            }
            case 133980: {
                if (READ == type) {
                    value = Win.oldNpcNum;
                    break;
                }
                Win.oldNpcNum = value;
                break;
            }
            case 135313: {
                if (READ == type) {
                    value = Win.getSpriteNum(1);
                    break;
                }
                Win.npcNum = value;
                break;
            }
            case 135478: {
                if (READ == type) {
                    value = Win.state;
                    break;
                }
                Win.state = (byte) value;
                break;
            }
            case 136933: {
                if (READ == type) {
                    value = Win.getSpriteNum(2);
                }
                break;
            }
            case 140439: {
                if (READ == type) {
                    value = Menu.selectMissionIndex;
                    break;
                }
                Menu.selectMissionIndex = value;
                break;
            }
            // Sums the levels of the ten skills of the current class.
            case 141648: {
                int setSkID = (Win.roleType - 1) * 10;
                int num = 0;
                for (i = 0; i < 10; i++) {
                    num += Win.skillLevel[setSkID + i];
                }
                if (READ == type) {
                    value = num;
                }
                break;
            }
            case 142965: {
                if (READ == type) {
                    value = Win.vGoodsBuy.size();
                }
                break;
            }
            case 145352: {
                if (READ == type) {
                    value = Win.vGoods.size();
                }
                break;
            }
            case 151353: {
                if (READ == type) {
                    if (SMSSender.getSendOK()) {
                        value = 1;
                        break;
                    }
                    value = 0;
                }
                break;
            }
            case 152394: {
                if (null == npc || null == npc.menu || READ != type) break;
                value = npc.menu.getPointMax();
                break;
            }
            case 152513: {
                if (null != npc && null != npc.menu) {
                    if (READ == type) {
                        value = npc.menu.menuItem.length;
                        break;
                    }
                    npc.menu.itemCount = value;
                }
                break;
            }
            case 156869: {
                if (READ == type) {
                    value = Menu.selectArmIndex;
                    break;
                }
                Menu.selectArmIndex = value;
                break;
            }
            case 157304: {
                if (READ == type) {
                    value = Menu.selectSkillIndex;
                    break;
                }
                Menu.selectSkillIndex = value;
                break;
            }
            case 159137: {
                if (READ == type) {
                    value = Win.batterTime;
                    break;
                }
                Win.batterTime = value;
                break;
            }
            case 194242: {
                if (READ == type) {
                    value = Win.killNpcNum;
                    break;
                }
                Win.killNpcNum = value;
                break;
            }
            case 200608: {
                if (READ == type) {
                    value = Win.killSkillNum;
                    break;
                }
                Win.killSkillNum = value;
                break;
            }
            case 220164: {
                if (READ == type) {
                    value = Menu.selectArmNum;
                    break;
                }
                Menu.selectArmNum = value;
                break;
            }
            case 221288: {
                if (READ != type) break;
                if (Win.isArrayOut(Menu.selectSkillIndex, Win.skillLevel)) break;
                value = new Skill(Menu.selectSkillIndex).levelUP;
                break;
            }
            default: {
                // "saveN" plus a field digit and a slot digit reads a save summary: "saveN12" is
                // the level of slot 2. Field 4 packs the save time as hour << 16 | minute << 8 |
                // second, so 13:05:09 gives 853257.
                if (exName.length() >= 7 && exName.substring(0, 5).equals("saveN")) {
                    int N1 = Win.toInt(exName.substring(5, 6));
                    int N2 = Win.toInt(exName.substring(6, 7));
                    if (N1 != INTEGERERROR && N2 != INTEGERERROR && READ == type) {
                        switch (N1) {
                            case 0: {
                                if (Win.saveOK[N2]) {
                                    value = 1;
                                    break;
                                }
                                value = 0;
                                break;
                            }
                            case 1: {
                                value = Win.savePro[N2];
                                break;
                            }
                            case 2: {
                                value = Win.saveLev[N2];
                                break;
                            }
                            case 3: {
                                value = Win.saveMon[N2];
                                break;
                            }
                            case 4: {
                                Win.timeDate.setTime(Win.saveTim[N2]);
                                Win.timeCal.setTime(Win.timeDate);
                                int intHour = Win.timeCal.get(Calendar.HOUR_OF_DAY);
                                int intMinute = Win.timeCal.get(Calendar.MINUTE);
                                int intSecond = Win.timeCal.get(Calendar.SECOND);
                                value = (intHour & 255) << 16 | (intMinute & 255) << 8 | intSecond & 255;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                }
                // "prop" plus a digit maps 1 to 4 onto propUN1 to propUN4 and 6 onto propUN5;
                // other digits do nothing.
                if (exName.length() >= 5 && exName.substring(0, 4).equals("prop")) {
                    int pID = Win.toInt(exName.substring(4, 5));
                    if (READ == type) {
                        switch (pID) {
                            case 1:
                                value = Plays.propUN1;
                                break;
                            case 2:
                                value = Plays.propUN2;
                                break;
                            case 3:
                                value = Plays.propUN3;
                                break;
                            case 4:
                                value = Plays.propUN4;
                                break;
                            case 6:
                                value = Plays.propUN5;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    switch (pID) {
                        case 1:
                            Plays.propUN1 = value;
                            break;
                        case 2:
                            Plays.propUN2 = value;
                            break;
                        case 3:
                            Plays.propUN3 = value;
                            break;
                        case 4:
                            Plays.propUN4 = value;
                            break;
                        case 6:
                            Plays.propUN5 = value;
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
        }
        return value;
    }

    public static void setValue(final String svName, final int value) {
        setValue(svName, value, null);
    }

    /**
     * Plain names set the first existing variable and never create one. '&' names are written
     * through setStringParam.
     */
    public static void setValue(final String svName, final int value, final Plays npc) {
        if (isScriptValue(svName)) {
            int i = 0;
            while (i < Win.vScriptVar.size()) {
                final Var sv = (Var) Win.vScriptVar.elementAt(i);
                if (sv.name.equals(svName)) {
                    sv.value = value;
                    return;
                }
                ++i;
            }
        }
        else {
            final String scriptExValue = isScriptExValue(svName);
            if (scriptExValue != null) {
                setStringParam(scriptExValue, value, npc);
            }
        }
    }

    /**
     * Unlike setValue, every variable with that name is updated.
     */
    public static void setState(final String svName, final int state) {
        int i = 0;
        while (i < Win.vScriptVar.size()) {
            final Var sv = (Var) Win.vScriptVar.elementAt(i);
            if (sv.name.equals(svName)) {
                sv.state = state;
            }
            ++i;
        }
    }

    /**
     * True for plain variable names, false for names starting with '&'. The name must not be
     * empty.
     */
    public static boolean isScriptValue(final String svName) {
        Boolean bl = false;
        if (svName.charAt(0) == '&') {
            bl = true;
        }
        return !bl;
    }

    /**
     * A missing variable reads as 0.
     */
    public static int getValue(final String svName) {
        int value = 0;
        int i = 0;
        while (i < Win.vScriptVar.size()) {
            final Var sv = (Var) Win.vScriptVar.elementAt(i);
            if (sv.name.equals(svName)) {
                value = sv.value;
                break;
            }
            ++i;
        }
        return value;
    }

    public static int getState(final String svName) {
        int state = 0;
        int i = 0;
        while (i < Win.vScriptVar.size()) {
            final Var sv = (Var) Win.vScriptVar.elementAt(i);
            if (sv.name.equals(svName)) {
                state = sv.state;
                break;
            }
            ++i;
        }
        return state;
    }

    /**
     * Splits on the first character of c into separator count + 1 fields; the text is trimmed and
     * a separator added at the end so the last field is found.
     */
    public static String[] getStringIndex(String CommandStr, final String c) {
        int num = 0;
        int i = 0;
        while (i < CommandStr.length()) {
            if (CommandStr.charAt(i) == c.charAt(0)) {
                ++num;
            }
            ++i;
        }
        final String[] ts = new String[num + 1];
        CommandStr = new String(CommandStr.substring(0, CommandStr.length()).trim());
        CommandStr = new StringBuilder(String.valueOf(CommandStr)).append(c).toString();
        i = 0;
        while (i < ts.length) {
            ts[i] = getField(CommandStr, i + 1, c);
            ++i;
        }
        return ts;
    }

    /**
     * Drops the three-digit opcode and returns the 1-based comma field: for "016hello,30", 1 is
     * "hello", 2 is "30" and 3 is null.
     */
    public static String getStringParam(String CommandStr, final int Num) {
        if (CommandStr.length() >= 3) {
            StringBuffer sb = new StringBuffer(CommandStr.substring(3, CommandStr.length()).trim());
            sb = sb.append(",");
            CommandStr = getField(sb.toString(), Num, ",");
        } else {
            CommandStr = null;
        }
        return CommandStr;
    }

    public static String getField(final String str, final int fieldNo, final String separatorChar) {
        final int bi = beginIndexOfField(str, fieldNo, separatorChar);
        String field;
        if (bi == -1) {
            field = null;
        } else {
            field = new String(str.substring(bi, endIndexOfField(str, fieldNo, separatorChar)));
        }
        return field;
    }

    /**
     * Start index of the 1-based field n, or -1 when there are fewer separators.
     */
    public static int beginIndexOfField(final String f, final int n, final String separatorChar) {
        if (n != 1) {
            int j = 0;
            int i = 1;
            do {
                int j1 = f.indexOf(separatorChar, j);
                ++i;
                if (j1 == -1) {
                    return -1;
                }
                j = j1 + separatorChar.length();
            } while (i != n);
            return j;
        }
        return 0;
    }

    /**
     * Index of the n-th separator, or the text length when there are fewer.
     */
    public static int endIndexOfField(final String f, final int n, final String separatorChar) {
        int i = 0;
        int j = 0;
        while (true) {
            j = f.indexOf(separatorChar, j);
            ++i;
            if (j == -1) {
                j = f.length();
                break;
            }
            if (i == n) {
                break;
            }
            j += separatorChar.length();
        }
        return j;
    }

    /**
     * True for "TRUE", "true", "Y", "y" and three further words given as escapes; anything else,
     * including a missing parameter, is false.
     */
    public boolean getBooleanParam(final String command, final int index) {
        final String value = getStringParam(command, index);
        return value != null && (value.equals("TRUE") || value.equals("true") || value.equals("\u771f") || value.equals("\u5f00") || value.equals("\u662f") || value.equals("Y") || value.equals("y"));
    }

	/**
	 * A missing parameter gives 0. Otherwise the text is tried as a number, then as a plain
	 * variable, then as an '&' expression; an unresolvable value is logged and gives INTEGERERROR.
	 */
	public static int getIntParam(String CommandStr, int Num,Plays outNpc)
	{
		String ParamStr = getStringParam(CommandStr, Num);
		int toValue;
		if (ParamStr == null)
		{
			toValue = 0;
		} else {
			toValue = toInt(ParamStr);
			if (toValue == INTEGERERROR)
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
	/**
	 * Both print helpers only write when printing is on (opcode 120).
	 */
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
	/**
	 * Returns the name after '&', or null for a plain name.
	 */
	public static String isScriptExValue(String value)
{
return ((value.charAt(0) != '&'))?null:value.substring(1, value.length());
}
	/**
	 * Shows the loading screen with a random tip, frees the previous map's resources and waits 3
	 * frames before the loading script continues.
	 */
	public void script_startLoad(String scriptFile)
	{
		screenName = scriptFile;
		state = GAME_LOAD;
		loadindex = getRandom(0,loadStr.length);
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
	/**
	 * Empties the image and script caches and all sprites but puts the player and pet back, and
	 * drops the current map.
	 */
	public static void realeasedRes()
	{
		picLoadImg.releasedPic();
		picLoadActData.releasedPic();
		staticScriptMax = 0;
		setScriptName = null;
		setScript = null;
		setScriptName = new String[STATIC_SCRIPT_MAX];
		setScript = new String[STATIC_SCRIPT_MAX][];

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
	/**
	 * '+' becomes the '|' line break; the dialog is queued and the global script pauses until it
	 * is dismissed.
	 */
	public void script_say(String msg)
	{
		String resultData = msg.replace('+', '|');
		Say say = new Say(resultData);
		sayList.addElement(say);
		sayName = null;
		script_state = 1;
	}

	/**
	 * The speaker name comes from the opcode or else column 0 of the sprite data row; with no name
	 * the dialog has no speaker box.
	 */
	public void script_say(int npcID, String msg,int showHead,int posX)
	{
		if (sayName==null)
		{
			sayName = Plays.data.getString(0,npcID);
		}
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

	/**
	 * The state before the first of several texts is kept, so closing returns there rather than to
	 * the text screen.
	 */
	public void script_showTxt(String msg)
	{
		showString = new ColorFont(msg, gameWidth -  fontW*5);
		showTxtY = 0;
		script_state = 1;
		if (oldState != GAME_SHOWTXT)
		{
			oldState = state;
		}
		state = GAME_SHOWTXT;
	}

	/**
	 * Null or empty gives 0 and unparsable text gives INTEGERERROR: "abc" gives 9898998, the same
	 * as the literal "9898998".
	 */
	public static int toInt(String Value)
	{
		int toValue = 0;
		if (Value == null || Value.equals(""))
		{
			return toValue;
		}
		toValue = INTEGERERROR;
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

	/**
	 * With the maximum width this only splits on the character.
	 */
	public static String[] getStrings(String s, char c)
	{
		return getStrings(s, strMaxWidth, c);
	}

	/** Splits text into lines no wider than drawWidth, breaking on c, '\n' and '|' */
	public static String[] getStrings(String s, int drawWidth, char c)
	{
		// In width mode, a line breaks when its measured width reaches drawWidth or at c, '\n' or
		// '|'. c is dropped, while '\n' and '|' start the next line. Lines are joined with '^'
		// internally, so the text must not contain '^'.
		if (drawWidth == -1)
		{
			drawWidth = strMaxWidth;
		}
		if (drawWidth == strMaxWidth)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(c);
			return getStringIndex(s, sb.toString());
		}
		int begin = 0;
		int lineWidth = 0;
		int lineCount = 0;
		String text = String.valueOf(s) + c;
		StringBuffer lines = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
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
		return getStringIndex(lines.toString(), "^");
	}

	/**
	 * Returns Min to Max - 1: getRandom(3, 6) gives 3, 4 or 5. A Max of 0 or an empty range
	 * returns Min.
	 */
	public static int getRandom(int Min, int Max)
	{
		if ( Max==0 || (Max - Min) == 0)
		{
			return Min;
		}
		return Min + abs(rnd.nextInt() % (Max - Min));
	}

	/**
	 * Null text measures 0.
	 */
	public static int stringWidth(String txt)
	{
		if (txt == null)
		{
			return 0;
		}
		if (mFont != null)
		{
			return mFont.stringWidth(txt);
		}
		return font.stringWidth(txt);
	}

	public void draw_Story(Graphics g)
	{
	}

	/**
	 * Adds the pet at the player's position, only when it is not already with the player.
	 */
	public void petGet()
	{
		if (!petGet)
		{
			petGet = true;
			rolePet.mapx = role[0].mapx;
			rolePet.mapy = role[0].mapy;
			spriteAddElement(rolePet);
		}
	}

	/**
	 * Removes the pet's sprite by its npcID and puts it back on the ground.
	 */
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

	/**
	 * Raises the pet level up to 2.
	 */
	public void petLevelMax()
	{
		if (petGet)
		{
			petLevel++;
			if (petLevel > 2)
			{
				petLevel = 2;
			}
		}
	}

	public static void realeaseLit()
	{
		vLittleMap.removeAllElements();
		litMapTmpData = null;
		litMapFront = null;
		litMapBreak = null;
	}

	/**
	 * Called when the map script ends. Music follows variable "d" (above 50 picks the second
	 * track), the resume script is recorded, and a loaded game gets its saved position back now
	 * that the map has placed the player. The player's state is reset, particles are removed, and
	 * maps with enemies count as fights.
	 */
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
		state = GAME_NORMAL;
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
				vSprite.removeElementAt(i);
				i--;
			}
		}
		if (getSpriteNum(1)>0)
		{
			script_setfight("true");
		}
	}

	public static void showMessage(String msg)
	{
		showMessage(msg, 30);
	}

	/**
	 * A time of 0 becomes 40. The text is wrapped to the screen width minus three characters, the
	 * widest line sets the box width, and the global script pauses until the message is dismissed.
	 */
	public static void showMessage(String msg,int time)
	{
		Message win = new Message();
		win.dialogTimeMax = time;
		win.txt = msg;
		win.diaSpeed = 2;
		win.dlogHT = 0;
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

	public void script_getBoxState(int boxID)
	{
		// Writes 1 to "box" while the box is still closed, 0 once opened.
		if (getTreasure(boxID) == 0)
		{
			setValue("box", 0);
		} else {
			setValue("box", 1);
		}
	}
	/**
	 * paint lowers scriptWaitTime each frame and continues the script when it reaches zero.
	 */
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
		// A box already opened in this save is shown open.
		if (getTreasure(boxID) == 0)
		{
			npc.dir = 1;
		}
		spriteAddElement(npc);
	}
	public void script_addNpc(int npcID, int x, int y, int way, int vx,
			int vy, int left, Plays outNpc)
	{
		// Only the spawn position and facing are used; enemies of type 1 raise npcCount.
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
	 * @param x   坐标x
	 * @param y  坐标y
	 * @param mode   带方向
	 */
	public void script_addNpc(int type,int x,int y,int mode)
	{
		// Ids outside the data table spawn nothing. Enemies are skipped in rooms the mini map
		// marks as passed.
		if (type<Plays.data.row)
		{
			if (Plays.data.getValue(type, 1)==1)
			{
				for (int i = 0; i < vLittleMap.size(); i++)
				{
					String[] sd = (String[]) vLittleMap.elementAt(i);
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
			int mapx = x;
			int mapy = y;
			npc.oldx = mapx;
			npc.mapx = mapx;
			npc.x = mapx;
			npc.oldy = mapy;
			npc.mapy = mapy;
			npc.y = mapy;
			npc.dir_lr = 1;
			// Facing comes from bit 7 of mode: 0 to 127 give dir_lr 0, 128 and above or negative
			// values give dir_lr 1.
			if ((Win.get2Value_8(mode))==0)
			{
				npc.dir_lr = 0;
			}
			npc.dir = (byte) abs(mode);
			spriteAddElement(npc);
		}
	}

	/**
	 * Arithmetic shift by 7: 0 to 127 give 0, 128 to 255 give 1, negatives stay negative.
	 */
	public static int get2Value_8(int value)
	{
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
		// Spawns an attack sprite (type 10, id 9999). IDtype 0 offsets it from the owner, mirrored
		// by getRLX. IDtype 1 uses the given position but keeps the owner's facing. IDtype 2 uses
		// the given position and ignores the owner.
		Plays npc = new Plays();
		if (outNpc!=null)
		{

			int omapx = outNpc.mapx;
			int omapy = outNpc.mapy;
			int omapfy = outNpc.fy;
			byte odirlr = outNpc.dir_lr;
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
			// dirlr 0 keeps the owner's facing, 1 flips it, 2 forces dir_lr 1 and 3 forces dir_lr
			// 0; the horizontal speed is then negated when facing dir_lr 1.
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
		if (npc.dir_lr==1)
		{
			vx = -vx;
		}
		// A positive value sets the fall height and a negative one the rise height.
		if (fyValue!=0)
		{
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
		// A negative start frame becomes 10000.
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
		// Scripted sprites are type 2, or type 3 (talk on OK) when ID is -1, with ID kept as
		// markId; mark 9991 is a hidden door. Attack scales with difficulty: map level 2 and game
		// level 1 give 440 + 600 + 100 = 1140.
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
		npc.attackP = mapLevel * 220 + 600 + gameLevel * 100;
		// The script name loads "/script/<name>.ms". Non-talk sprites start script 0 at once, and
		// talk sprites start script 10 when the player presses OK. "-" or an empty name means no
		// script.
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
		// Collision ids are 1-based in map data, so 0 becomes -1, no body.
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
/**
 * Pauses: the current state is saved, the pause screen is shown and the music stops. Any key
 * resumes through gameKeyPressed.
 */
@Override
public void hideNotify()
{
if (XMidlet.gameWin!=null && state != GAME_NOTIFY)
{
oldGameState = state;
state = GAME_NOTIFY;
if (gameMusic!=null)
{
gameMusic.stop();
}
}
}

public void killNpc(Plays npc)
{
	// Acts once per death thanks to the isDead check. The player's death opens the score screen,
	// and players and enemies are knocked back into the fall state.
	if (npc!=null && npc.hp <= 0)
	{
		npc.isContel = false;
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

				// Reward base is (t9 / 5 + 2) x 300 plus half of that per game level: t9 10 and
				// level 1 give 1200 + 600 = 1800. On a 10 percent roll a money drop of (180 +
				// 1800) / n, n from 3 to 5, plus 0 to 3 is made: with n 4 that is 495 to 498,
				// passed negated to armDown.
				killAllNum++;
				killNpcNum++;
				int max = getValue("t9");
				if (max < 0)
				{
					max = 0;
				}
				int npcPrice = (max / 5 + 2) * 300;
				npcPrice += getNumCent(npcPrice, 50)*gameLevel;
				int armgetNum = getRandom(3, 6);
				if (getCent(100, 10))
				{
					int price = (getNumCent(npcPrice, 10) + npcPrice) / armgetNum;
					armDown(-(price+getRandom(0, 4)), npc.mapx, npc.mapy);
				}
				StringBuffer sb = new StringBuffer("经验值上升 ");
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
			// Each active mission (state 1) whose target is this NPC and whose level requirement
			// is met counts the kill, announces the progress and completes (state 2) at its target
			// count.
			if (Mission.vMission.size() > 0)
			{
				for (int i = 0; i < Mission.vMission.size(); i++)
				{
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

/**
 * True with probability cent / total: getCent(100, 10) succeeds 10 percent of the time.
 */
public boolean getCent(int total,int cent)
{
	return getRandom(0, total)<cent;
}

/**
 * Drops a pickup particle (type 6) at the map position; killNpc passes a negative id for a money
 * drop.
 */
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
