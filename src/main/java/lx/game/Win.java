package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas. The constructor stores itself in the static ins, and most game state here is
 * static, so that state is shared by every instance and outlives any one of them.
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
     * State codes are compared by value only and are not in numeric order. Any new code must
     * differ from every other GAME_ value, including the negative ones.
     */
    static final byte GAME_POWERARM = 34;

    //系统菜单
    static final byte GAME_SYSTEMMENU = 4;
    //游戏读取
    static final byte GAME_LOAD = 5;
    static final byte GAME_REDLOAD = 11;
    //关于游戏界面
    public static final byte GAME_ABOUT = 6;
    //设置界面
    public static final byte GAME_SETUP = 7;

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

    static final String SCRIPT_PATH = "/script";
    static final String DATA_PATH = "/data";
    static final String MUSIC_PATH = "/music";
    static final String IMAGE_PATH_ROLE = "/sprite";
    static final String IMAGE_PATH_RES = "/image";
    static final String IMAGE_PATH_MAP = "/map";

    static final String RES_GAMENAME = "ACT3_NAME";
    static final String RES_GAMESET = "ACT3_SET";
    static final String RES_GAMEROLE = "ACT3_ROLE";

    static final int INTEGERERROR = 9898998;
    static final int UI_FLIP_HORIZONTAL = 8192;
    static final int UI_FLIP_VERTICAL = 16384;
    static final int UI_RATATE_90 = 90;
    static final int UI_RATATE_180 = 180;
    static final int UI_RATATE_270 = 270;

    static final int N_NUM = 0;
    static final int N_ANI = 1;

    static final int SCRIPT_WAIT = 0;
    static final int SCRIPT_RUN = 1;

    /**
     * These match the MIDP 2.0 Sprite TRANS_ numbering (TRANS_MIRROR is 2 there too), so
     * renumbering them would give the wrong transform wherever they are used as Sprite transforms.
     */
    static final byte TRANS_NONE = 0;
    static final byte TRANS_MIRROR_ROT180 = 1;
    static final byte TRANS_MIRROR = 2;
    static final byte TRANS_ROT180 = 3;
    static final byte TRANS_MIRROR_ROT270 = 4;
    static final byte TRANS_ROT90 = 5;
    static final byte TRANS_ROT270 = 6;
    static final byte TRANS_MIRROR_ROT90 = 7;
    static byte oldState;
    static Image armPreImg;
    //游戏状态
    public static byte state = -100;
    static final long GAME_FPS = 70L;

    //脚本计数
    static int scriptPoint;
    //兵器
    static Arm roleArm[] = new Arm[10];
    static int roleArmPackID = -1;
    //当前脚本
    static String scriptFile = "/1.ms";
    /**
     * The reference is copied once when the class is set up. Later assignments to scriptFile do
     * not change currentScriptFile.
     */
    static String currentScriptFile = scriptFile;
    static boolean musicOff = true;
    static int musicMAX = 100;
    static Animation spriteEffect[] = new Animation[3];

    //图片载入类
    static PicLoad picLoadImg = new PicLoad();
    static PicLoad picLoadActData = new PicLoad();
    static int lockTime;

    static byte batterJump;
    static int batterJumpTm = 5;
    static byte batterGun;
    static int powerMax = 100;

    static int handImgSpeed = -1;
    /**
     * gameWidth is read once, when the class is initialised. Later changes to gameWidth are not
     * reflected here.
     */
    static int handImgX = gameWidth;
    static int handStep = -1;

    //是否是第一次进入
    boolean isFirst;

    static int saveNum = 3;
    /**
     * All five save arrays are sized from saveNum when the class loads. Changing saveNum
     * afterwards leaves them at 3 entries.
     */
    static boolean saveOK[] = new boolean[saveNum];
    static int savePro[] = new int[saveNum];
    static int saveLev[] = new int[saveNum];
    static int saveMon[] = new int[saveNum];
    static long saveTim[] = new long[saveNum];
    static boolean superAct = false;
    static int showLevel = 2;
    //最高级别
    static int LEVELMAX = 200;
    static char tc[] = "0".toCharArray();
    static boolean doubleBuffer = false;
    static boolean midpDraw = true;

    static Menu mainMenu;

    static Image bjImg;
    static int bjTm;
    static int bjX, bjY;
    static boolean isBJ;
    Menu smsMenu;
    /**
     * The table has 174 entries, each 0 or 1, so any index into it must stay within 0..173.
     */
    static final byte[] speedCommand = // 指令执行速度表
            {
                    1, 0, 0, 0, 1, 1, 1, 1, 0, 0,
                    1, 0, 0, 1, 0, 0, 0, 1, 1, 0,
                    0, 0, 1, 0, 0, 0, 1, 0, 0, 0,
                    0, 1, 0, 0, 0, 1, 1, 0, 1, 1,
                    0, 0, 1, 1, 0, 0, 0, 0, 1, 1,
                    0, 1, 1, 1, 1, 0, 1, 0, 1, 1,
                    0, 1, 1, 1, 1, 1, 1, 0, 1, 1,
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
    static String MusicCurrent = "";
    static final String TXT_MAINMENU[] =
            {"开始游戏", "继续游戏", "游戏帮助", "游戏关于", "游戏设置", "退出游戏",};

    static int[] imageRect;
    static int gameTimes;
    static int[] buyID = new int[10];
    static String[] opreaList = {"<", "=", ">", "!",};
    static String[] op = {"+", "-", "*", "/", "%", "!",};
    static Vector vSprite = new Vector();
    static Vector vScript = new Vector();
    static Vector vScriptVar = new Vector();
    static Vector vGoods = new Vector();
    static boolean scriptRun[];
    /**
     * This is not final, so the two copies below take whatever it holds during class setup, which
     * is 40. They must stay declared after it. All three name/value cache pairs share this size.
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
    int moveNum;
    int moveOldX, moveOldY;
    int cmbX, cmbY;
    int cmbMX, cmbMY;
    Image qqlogoimg;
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
    static int roleProp;
    static Animation gameSkill;
    int wordMapID;
    FinalData buyData;
    Vector sayList = new Vector();

    String sayName;

    static FilePack packData;
    static FilePack packMusic;
    static FilePack packSprite;
    static FilePack packImage;
    static FilePack packMap;
    static FilePack packScript;

    int longK0;
    int longK0Max = 10;
    int logoMax = 1;
    boolean isrepaint = true;
    int logoID;
    Image[] logo;
    int[] logoColor;
    int logoTime;
    int startGameID;
    static boolean kPressed;
    String loadStr[] =
            {"技能可设为快捷键", "攻击敌人可增加怒气值",
                    "积累怒气值可点燃怒火", "点击0型图标可以释放怒火",
                    "释放怒火可大幅提升攻击", "人物属性可用金钱购买",
                    "闪避可免疫所有攻击", "暴击可造成双倍伤害",
                    "前冲可躲避攻击", "遇到障碍时会停止前冲",
                    "战斗中可通过菜单返回"};
    int loadID;
    int loadindex = 0;

    int startGameTm;
    Image loadImg;
    String[] loadInfo;
    static int oldNpcNum;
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

    static MyFont mFont;

    static boolean showGo;

    static int showGoX, showGoY;

    public static boolean doubleOK;

    static boolean isdoubleMv;

    static String screenName;
    static int screenNameTime;

    static boolean npcUpdata;

    static byte staticScriptMax;
    static int oldScriptPoint;
    int expRole;
    int expTmp;
    static int petLevel;
    boolean nokia;
    int suffTmp;

    int skillTmp;
    int skillLeTmp;

    int skillIndex;
    static int useTmp;
    static int[] skillLevel;

    /**
     * Clears the four directions and the OK key. releaseWay2 clears only the directions and leaves
     * kOK as it was.
     */
    public static void releaseWay()
    {
        kLEFT = false;
        kRIGHT = false;
        kUP = false;
        kDOWN = false;
        kOK = false;
    }

    public static void releaseWay2()
    {
        kLEFT = false;
        kRIGHT = false;
        kUP = false;
        kDOWN = false;
    }

    /**
     * ins is assigned before the scripts and settings are loaded. The game thread is started only
     * when GameMain.runDevice is 0; otherwise nothing here calls run().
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
     * The menu is built before state changes, so mainMenu is already set by the time state reads
     * GAME_MAINMENU. This matters while the thread started in the constructor is running.
     */
    public void gotoMainMenu()
    {
        createMainMenu();
        state = GAME_MAINMENU;
    }

    /**
     * Empties the sprite and script lists and clears all three role slots. The role array itself
     * keeps its length of 3.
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
     * Builds a new Menu on every call, but mainImg is loaded only while it is still null, so the
     * title image is kept across calls. Each call still reloads the logo and the menu animation
     * and restarts the music.
     */
    public void createMainMenu()
    {
        mainMenu = new Menu(0, 0, null, TXT_MAINMENU, 1);
        mainMenu.setShowText(false);
        mainMenu.setShowRect(false);
        mainMenu.setShowFocusText(false);
        if (mainImg == null)
        {
            // Screens up to 208 pixels wide try /main208.png first and fall back to /main.png.
            // Wider screens try them in the reverse order, so either image on its own is enough.
            // If both loads fail, mainImg stays null and the next call tries again.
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
        // Menu rows start 45 pixels above the bottom edge and are spaced 25 apart. For example, on
        // a screen 320 pixels high the first row is at y 275.
        mainMenu.menuDrawY = gameHeight - 45;
        mainMenu.setShowImage(true);

        // isFirst is cleared here rather than in gotoMainMenu, so every path that builds the main
        // menu marks the first entry as done.
        isFirst = false;
        //启动音乐
        playMusic("/b1.mid");
    }

    /**
     * Images and act data go through separate PicLoad instances, so each kind has its own loader.
     */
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
    /**
     * Both objects are created once when the class loads and are shared by everything that uses
     * these static fields.
     */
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

}
