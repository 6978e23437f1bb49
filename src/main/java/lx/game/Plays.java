/*
 * Models every in-game character as an Animation subclass: the player when npcID is 0, and
 * enemies, projectiles, element effects and other sprites otherwise. The constructor builds stats
 * from one row of the static FinalData table, so initData must run before any Plays(int) is
 * created. Each tick upData runs scripted hit resolution or the actState machine, then timers,
 * sight scripts, regeneration and wind, while draw renders the body, the shadow trail and status
 * effects. initSuffer is where a hit lands: it computes damage, knockback, flight and grabs
 * through objnpc, and reset reacts when an action's frames run out. The static data, propUN
 * resistances and fightFrame scratch rectangle are shared by all instances.
 */
package lx.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A game character; besides its own fields it reads and writes much global state in Win (vSprite,
 * role, playArray, combo and key-lock flags) and calls back into XMidlet.gameWin for map and
 * screen moves.
 */
public class Plays extends Animation {
    /**
     * AI mode codes; aiMode is loaded from column 20 of the data row.
     */
    static final byte AIMODE_1 = 0;
    static final byte AIMODE_2 = 1;
    static final byte AIMODE_3 = 2;
    static final byte AI_ACT = 2;
    static final byte AI_BACK = 4;
    static final byte AI_CIRCLE = 3;
    static final byte AI_STOP = 0;
    static final byte AI_WALK = 1;
    /**
     * Element lifecycle codes, kept beside elementActID and elementTime.
     */
    static final byte ELEMENT_ACT = 1;
    static final byte ELEMENT_DEAD = 2;
    static final byte ELEMENT_STOP = 0;
    /**
     * Suffer reaction codes. Several share the value 7, so they cannot be told apart by value;
     * getSufferState only ever returns SPACE_STOP, SPACE_SUFFER2 or SPACE_FLYUP.
     */
    static final byte SPACE_ATTACK = 7;
    static final byte SPACE_DOUBLE = 7;
    static final byte SPACE_FALL = 6;
    static final byte SPACE_FLYDOWN = 5;
    static final byte SPACE_FLYUP = 4;
    static final byte SPACE_GUN = 7;
    static final byte SPACE_JP = 7;
    static final byte SPACE_JUMP = 7;
    static final byte SPACE_READY = 7;
    static final byte SPACE_STOP = 0;
    static final byte SPACE_SUFFER = 2;
    static final byte SPACE_SUFFER2 = 3;
    static final byte SPACE_SWING = 7;
    static final byte SPACE_SWORD = 7;
    static final byte SPACE_WALK = 1;
    /**
     * Values for actState and sufferState; upData's per-state switch and reset() branch on these,
     * and STATE_STOP makes reset() clear sufferState to -1.
     */
    static final byte STATE_ANYWAY = 13;
    static final byte STATE_ATTACK = 7;
    static final byte STATE_ATTACKMAX = 17;
    static final byte STATE_ATTACKMAX2 = 21;
    static final byte STATE_BACK = 3;
    static final byte STATE_DDC = 22;
    static final byte STATE_DOUBLEACT = 8;
    static final byte STATE_DOWNFLY = 27;
    static final byte STATE_FALL = 6;
    static final byte STATE_FLY = 4;
    static final byte STATE_FT = 26;
    static final byte STATE_JUMP = 15;
    static final byte STATE_KXP = 23;
    static final byte STATE_POWMAX = 19;
    static final byte STATE_QJXZ = 25;
    static final byte STATE_READY = 14;
    static final byte STATE_SKILLFINAL = 12;
    static final byte STATE_SKILLGUN = 9;
    static final byte STATE_SKILLJUMP = 10;
    static final byte STATE_SKILLSWORD = 11;
    static final byte STATE_SPXZ = 24;
    static final byte STATE_STOP = 0;
    static final byte STATE_STRETCH = 5;
    static final byte STATE_SUFFER = 2;
    static final byte STATE_SUFFER2 = 18;
    static final byte STATE_SWING = 16;
    static final byte STATE_WALK = 1;
    static final byte STATE_WIND = 20;
    /**
     * Dual-use codes: as npcType they select the kind of sprite (0 is the player's kind and 1
     * enemies in the combat code), and in move() and friends 0 to 3 also serve as direction codes.
     */
    static final byte TYPE_0 = 0;
    static final byte TYPE_1 = 1;
    static final byte TYPE_10 = 10;
    static final byte TYPE_11 = 11;
    static final byte TYPE_2 = 2;
    static final byte TYPE_3 = 3;
    static final byte TYPE_4 = 4;
    static final byte TYPE_5 = 5;
    static final byte TYPE_6 = 6;
    static final byte TYPE_7 = 7;
    static final byte TYPE_8 = 8;
    static final byte TYPE_9 = 9;
    static final byte TYPE_MENU = 12;
    /**
     * Shared stat table; it stays null until initData is called, and the Plays(int) constructor
     * reads it directly.
     */
    static FinalData data;
    /**
     * Static resistances shared by all sprites; unException subtracts them from the duration of
     * status effects 1, 4, 11, 8 and 2 respectively.
     */
    static int propUN1;
    static int propUN2;
    static int propUN3;
    static int propUN4;
    static int propUN5;
    int actNpcFrame;
    int actNpcState;
    int actNpcType;
    int actSpace;
    /**
     * Current behaviour state (a STATE_ code), the selector of upData's main switch.
     */
    byte actState;
    byte actType;
    int aiRand;
    int aiRandCase;
    int aiTime;
    String armList;
    /**
     * Attack currently carried by this sprite; hit resolution passes it to the target's
     * initSuffer.
     */
    Attack attack;
    /**
     * While above 0, isFight rejects this sprite as a target; it counts down once per upData tick.
     */
    int attackMaxTime;
    int attackProTime;
    int attackUP;
    int ax;
    int ay;
    int boxID;
    ColorFont cf;
    /**
     * Sprite being carried or grabbed by this one; npcox, npcoy and npcofy hold its offset and
     * upData re-pins it every tick.
     */
    Plays chuckPlay;
    /**
     * When set, upData plays drawID and resolves hits instead of running the actState machine;
     * setAction turns it on and scriptStop, resetAttackParam and moveNum ending turn it off.
     */
    boolean chuckPlayOff;
    public int collOldSpaceTime;
    public int collSpaceTime;
    /**
     * Facing or action code; for several npcTypes upData uses it directly as the action index to
     * play.
     */
    byte dir;
    byte doubleActNum;
    boolean drawEffect;
    int drawEffectType;
    int effX;
    int effY;
    byte elementActID;
    int elementTime;
    int elementTimeNum;
    /**
     * Active ExcepState status effects; null until the first addException, and every query treats
     * null as "no effects".
     */
    Vector exception;
    int fallTimeNum;
    int few;
    int flyDownPower;
    int flyObjX;
    int flyObjY;
    boolean flyOff;
    int flyPower;
    int flyTimeNum;
    /**
     * Horizontal draw jitter added to the x position in draw(); the suffer shake and fxTimeNum
     * toggle it between 0 and 1.
     */
    int fx;
    int fxTimeNum;
    /**
     * Vertical lift added to the drawn y and to hit boxes; 0 is ground level and negative values
     * raise the sprite, so the jump and fly updates end once it climbs back to 0 or above.
     */
    int fy;
    int fyDown;
    int fyUp;
    int insetCpm;
    int insetTm;
    public boolean isAtkMove;
    public boolean isAtkStop;
    boolean isAttackS1;
    boolean isAttackS2;
    boolean isAttackS3;
    boolean isAttackS4;
    /**
     * Set on a sprite while another sprite holds it through objnpc; held sprites skip jumpUpdata
     * and keep their facing in getCurrentDir.
     */
    boolean isContel;
    boolean isDead;
    boolean isRealdy;
    boolean isScriptColl;
    boolean isScriptOut;
    boolean isShadow;
    boolean isStopShadow;
    int jumpPower;
    int jumpTime;
    int jumpTimeNum;
    int left;
    Menu menu;
    boolean moveAnimationPlay;
    int moveDir;
    int moveNum;
    byte moveSpeed;
    Vector moveXYList;
    /**
     * Index of the current waypoint in moveXYList; moveAuto wraps it to 0 and clears the list
     * after the last point.
     */
    int moveXYPoint;
    byte npcAIState;
    /**
     * True while this sprite holds objnpc; isFight rejects a holding sprite as a target.
     */
    boolean npcContel;
    int npcfid;
    int npcofy;
    int npcox;
    int npcoy;
    /**
     * Attacker-side freeze lengths set by initSuffer; actSpace counts down only while numbATime
     * and numbBTime are both 0.
     */
    byte numbATime;
    byte numbATimeNum;
    byte numbBTimeNum;
    Plays objnpc;
    int offX;
    int offY;
    byte oldDir;
    byte optSeek2Step;
    int optSeek2Tm;
    byte optSeekStep;
    int optSeekTm;
    byte pauseTime;
    byte pauseTimeNum;
    int playDrawID;
    int powerTime;
    int preformCpm;
    int realX;
    int realY;
    int rhombusdirlr;
    int rhombusdirud;
    int rnd;
    int sayTime;
    String sayTxt;
    boolean see;
    /**
     * Trail of recent poses, each an int[] {mapx, mapy, fy, frame, transform}, filled and trimmed
     * by drawShadow.
     */
    Vector shadow;
    /**
     * Damage still shown on the health bar; decHp adds to it and upData drains it with growing
     * steps.
     */
    int showHp;
    byte showHpTime;
    int stretchNum;
    byte sufferDir;
    int sufferID;
    boolean sufferMoveColl;
    int sufferMoveLen;
    boolean sufferMoveLenOff;
    int sufferMoveLenY;
    byte sufferMoveTimeNum;
    int sufferNum;
    byte sufferState;
    /**
     * Per-tick velocity used by projectiles (TYPE_10) and by scripted moveNum steps.
     */
    int vx;
    int vy;
    /**
     * Wind source settings set by setWind and applied to other sprites in windEffect.
     */
    int windMax;
    int windMaxType;
    int windMaxW;
    boolean windOff;
    int windType;
    int windX;
    int windXType;
    int windY;
    int markId = -1;
    int armOpenID = -1;
    int showHpTimes = 1;
    int bodyWidth = 16;
    int bodyHeight = 50;
    int aiTimeMax = 20;
    int aiTimeMaxA = 5;
    int aiTimeMaxB = 40;
    byte footX = 8;
    byte footY = 10;
    byte footWidth = 10;
    byte footHeight = 6;
    byte oldnpcType = -1;
    boolean show = true;
    int bodyCollisionID = -1;
    int preformTm = 20;
    byte numbBTime = 1;
    byte sufferMoveTime = 5;
    int flyTime = 2;
    int fallTime = 5;
    /**
     * Half-width of the sight box used by upData to fire script 11; seeMaxH doubles it, so by
     * default the box spans 200 by 400 map pixels.
     */
    int seeMaxW = 100;
    int seeMaxH = seeMaxW * 2;
    /**
     * Largest mapy gap at which isFight still allows a hit between two sprites.
     */
    int mapyFightH = 20;
    boolean isFight = true;
    /**
     * Half-size of the contact square around an NPC that fires script 9 when the player stands in
     * it.
     */
    public int collSpace = 20;
    boolean isdd = true;
    /**
     * Stats filled column by column from the data table in the Plays(int) constructor.
     */
    int level;
    int hp;
    int mp;
    int attackP;
    int defineP;
    int attackM;
    int defineM;
    byte propUp;
    int hit;
    int dod;
    int price;
    int goodsID;
    int exp;
    int prop;
    int speed;
    byte hpUPSpeed;
    byte mpUPSpeed;
    byte fyMax;
    byte aiMode;
    byte propPro;
    String npcName;
    String picName;
    String sprName;
    String imgName;
    String aniName;
    byte attackPro;
    Image handImg;
    int oldSpeed;
    int maxMp;
    /**
     * Cap for addHp, taken after the TYPE_1 level scaling so healing never exceeds the scaled
     * value.
     */
    int maxHp;

    public Plays() {
    }

    /**
     * Builds a sprite from data row nID: columns 0 to 21 fill the stat fields, and ArmTxt rows 0
     * to 2, indexed by npcID, give the name, picture and script names. The image path "/<pic>.png"
     * and animation path "/<pic>.act" are formed, enemies are scaled by map and game level, the
     * script is loaded, and then its pictures and the animation are loaded before script 0 starts.
     */
    public Plays(int nID) {
        this.npcID = data.getValue(nID, 0);
        this.npcType = (byte) data.getValue(nID, 1);
        this.level = (byte) data.getValue(nID, 2);
        this.hp = data.getValue(nID, 3);
        this.mp = data.getValue(nID, 4);
        this.attackP = data.getValue(nID, 5);
        this.defineP = data.getValue(nID, 6);
        this.attackM = data.getValue(nID, 7);
        this.defineM = data.getValue(nID, 8);
        this.propUp = (byte) data.getValue(nID, 9);
        this.hit = data.getValue(nID, 10);
        this.dod = data.getValue(nID, 11);
        this.price = data.getValue(nID, 12);
        this.goodsID = data.getValue(nID, 13);
        this.exp = data.getValue(nID, 14);
        this.prop = (byte) data.getValue(nID, 15);
        this.speed = data.getValue(nID, 16);
        this.hpUPSpeed = (byte) data.getValue(nID, 17);
        this.mpUPSpeed = (byte) data.getValue(nID, 18);
        this.fyMax = (byte) data.getValue(nID, 19);
        this.aiMode = (byte) data.getValue(nID, 20);
        this.propPro = (byte) data.getValue(nID, 21);
        this.npcName = data.ArmTxt[0][this.npcID];
        this.picName = data.ArmTxt[1][this.npcID];
        this.sprName = data.ArmTxt[2][this.npcID];
        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        sb1.append("/");
        sb1.append(this.picName);
        sb1.append(".png");
        sb2.append("/");
        sb2.append(this.picName);
        sb2.append(".act");
        this.imgName = sb1.toString();
        this.aniName = sb2.toString();
        // imgName was already built from "role2", so only the animation file is swapped to
        // "/role.act" while the image keeps the role2 picture.
        if (this.picName.equals("role2")) {
            this.picName = "role";
            this.aniName = "/" + this.picName + ".act";
        }
        this.attackPro = 30;
        if (this.npcID == 0) {
            this.handImg = Win.loadImageRes("/roleimg.png");
        }
        // Enemies gain fixed per-map-level boosts, count toward Win.oldNpcNum and mark the map as
        // not passed; hp and attack also grow by a getNumCent share per game level.
        if (this.npcType == TYPE_1) {
            this.attackP += Win.mapLevelAtkUP * Win.mapLevel;
            this.defineP += Win.mapLevelDefUP * Win.mapLevel;
            this.exp += Win.mapLevelExpUP * Win.mapLevel;
            Win.oldNpcNum++;
            Win.mapIsPass = false;
            this.speed += Win.gameLevel;
            this.hp += Win.getNumCent(this.hp, 50) * Win.gameLevel;
            this.attackP += Win.getNumCent(this.attackP, 10) * Win.gameLevel;
        }
        // Baselines are taken after scaling: oldSpeed is what walking restores, and maxHp and
        // maxMp cap addHp and addMp.
        this.oldSpeed = this.speed;
        this.maxMp = this.mp;
        this.maxHp = this.hp;
        // A script name of "-" or an empty one means no script, so scriptList stays null and
        // startScript(0) is not called.
        if (!this.sprName.equals("-") && this.sprName.length() > 0) {
            StringBuffer sbs = new StringBuffer();
            sbs.append("/script/");
            sbs.append(this.sprName);
            sbs.append(".ms");
            this.scriptList = Win.loadStaticScript(sbs.toString());
        }
        // Script pictures are preloaded before initAni; initScriptPic does nothing outside
        // GAME_LOAD.
        initScriptPic();
        if (this.npcID == 0) {
            initAni(this.imgName, this.aniName, 1);
        } else {
            initAni(this.imgName, this.aniName, 0);
        }
        if (!this.sprName.equals("-") && this.sprName.length() > 0) {
            startScript(0);
        }
    }

    /**
     * Must run once before any Plays(int) is constructed, since the constructor reads the static
     * table.
     */
    public static void initData(String dataFile) {
        data = new FinalData(dataFile);
    }

    /**
     * During loading only, preloads every picture the sprite's script references; the flag passed
     * to Win.initPic is 1 for the player and 0 for others, matching initAni.
     */
    public void initScriptPic() {
        if (Win.state == Win.GAME_LOAD) {
            String[] usePicList = getScriptUsePicList();
            if (usePicList != null) {
                for (int i = 0; i < usePicList.length; i++) {
                    if (this.npcID == 0) {
                        Win.initPic(usePicList[i], 1);
                    } else {
                        Win.initPic(usePicList[i], 0);
                    }
                }
            }
        }
    }

    /**
     * Scans the loaded script for picture references: the first three characters of each command
     * give its numeric id, and command 57 names a picture in parameter 5 while 117 names one in
     * parameter 1. Returns null when there is no script and an empty array when no command
     * references a picture.
     */
    public String[] getScriptUsePicList() {
        if (this.scriptList == null) {
            return null;
        }
        Vector tv = new Vector();
        for (int i = 0; i < this.scriptList.length; i++) {
            String command = this.scriptList[i];
            int runID = Win.toInt(command.substring(0, 3));
            String picName = null;
            // only these script commands reference a picture
            switch (runID) {
                case 57:
                    picName = Win.getStringParam(command, 5);
                    break;
                case 117:
                    picName = Win.getStringParam(command, 1);
                    break;
            }
            // Keeps the first occurrence only, so two 057 commands naming the same picture yield
            // one entry.
            if (picName != null) {
                boolean isload = true;
                for (int j = 0; j < tv.size(); j++) {
                    if (tv.elementAt(j).equals(picName)) {
                        isload = false;
                        break;
                    }
                }
                if (isload) {
                    tv.addElement(picName);
                }
            }
        }
        String[] ts = new String[tv.size()];
        for (int i = 0; i < tv.size(); i++) {
            ts[i] = (String) tv.elementAt(i);
        }
        return ts;
    }

    /**
     * Shifts both y and mapy together; only codes 0 (up) and 1 (down) move, any other code is
     * ignored.
     */
    public void obliqueMove(int dir, int moveSpeed) {
        switch (dir) {
            case 0:
                this.mapy -= moveSpeed;
                this.y -= moveSpeed;
                break;
            case 1:
                this.y += moveSpeed;
                this.mapy += moveSpeed;
                break;
        }
    }

    /**
     * Asks Win.checkNpcMove about the reversed facing, since the static getCurrentDir swaps 0 with
     * 1 and 2 with 3.
     */
    public boolean isCollMove() {
        byte cdir = getCurrentDir(dir);
        return Win.checkNpcMove(this, cdir);
    }

    /**
     * Moves by moveSpeed in direction code 0 (y down by speed), 1 (y up), 2 (x down) or 3 (x up),
     * keeping x and mapx, and y and mapy, in step. With coll set the step happens only if
     * Win.checkNpcMove accepts the reversed code; the byte cast selects the static
     * getCurrentDir(int), which does not touch dir_lr.
     */
    public void move(int dir, int moveSpeed, boolean coll) {
        if (!coll || Win.checkNpcMove(this, this.getCurrentDir((byte) dir), moveSpeed)) {
            switch (dir) {
                case TYPE_0:
                    this.mapy -= moveSpeed;
                    this.y -= moveSpeed;
                    break;
                case TYPE_1:
                    this.mapy += moveSpeed;
                    this.y += moveSpeed;
                    break;
                case TYPE_2:
                    this.mapx -= moveSpeed;
                    this.x -= moveSpeed;
                    break;
                case TYPE_3:
                    this.mapx += moveSpeed;
                    this.x += moveSpeed;
                    break;
            }
        }
    }

    public void move(int dir, int moveSpeed) {
        move(dir, moveSpeed, true);
    }

    /**
     * Steps by getSpeed with collision checks; movePath uses this for NPCs.
     */
    public void move(int dir) {
        move(dir, getSpeed());
    }

    /**
     * Moves the sprite within the whole game screen using screenMove's own direction numbering,
     * which differs from move().
     */
    public void roleMove(int moveDir) {
        screenMove(moveDir, getSpeed(), 0, 0, Win.gameWidth, Win.gameHeight);
    }

    /**
     * Effective speed is base speed minus any slow status plus the haste bonus, floored at 1.
     * Example: speed 5 with a slow power of 2 gives 3; adding exception 13 raises it to 5.
     */
    public int getSpeed() {
        int sp = speed - getDrawSpeedUP() + getMoveSpeedUp();
        if (sp <= 0) {
            sp = 1;
        }

        return sp;
    }

    /**
     * Bounded screen move. Code 0 increases y while y < mh - sd, 1 decreases it while y > my, 2
     * increases x while x < mw - sd - 10, and 3 decreases it while x > mx + 15. The step is
     * skipped entirely, not shortened, when it would cross the bound.
     */
    public void screenMove(int moveDir, int sd, int mx, int my, int mw, int mh) {
        switch (moveDir) {
            case 0:
                if ((this.y < mh - sd)) {
                    this.y += sd;
                    this.mapy += sd;
                }
                break;
            case 1:
                if (this.y > my) {
                    this.y -= sd;
                    this.mapy -= sd;
                }
                break;
            case 2:
                if (this.x < (mw - sd - 10)) {
                    this.x += sd;
                    this.mapx += sd;
                }
                break;
            case 3:
                if (this.x > (mx + 15)) {
                    this.x -= sd;
                    this.mapx -= sd;
                }
                break;
        }
    }

    /**
     * Returns true only when a step of sd in direction code 0 to 3 keeps mapy or mapx strictly
     * between 0 and the Win map pixel limits; npcFightMove and updateMove need this together with
     * checkNpcMove before moving.
     */
    public boolean checkMapBorder(int moveDir, int sd, int mx, int my, int mw, int mh) {
        boolean isMove = false;
        switch (moveDir) {
            case 0:
                if ((mapy - sd) > 0) {
                    isMove = true;
                }
                break;
            case 1:
                if ((mapy + sd) < Win.mapWidthPx) {
                    isMove = true;
                }
                break;
            case 2:
                if ((mapx + sd) < Win.mapHeightPx) {
                    isMove = true;
                }
                break;
            case 3:
                if ((mapx - sd) > 0) {
                    isMove = true;
                }
                break;
        }
        return isMove;
    }

    public int getMapX() {
        return this.mapx + Win.x;
    }

    public int getMapY() {
        return this.mapy + Win.y;
    }

    /**
     * Reverses a direction code, swapping 0 with 1 and 2 with 3; any other value passes through
     * unchanged, so 2 becomes 3 and 5 stays 5.
     */
    public static byte getCurrentDir(int dir) {
        switch (dir) {
            case TYPE_0:
                return TYPE_1;
            case TYPE_1:
                return TYPE_0;
            case TYPE_2:
                return TYPE_3;
            case TYPE_3:
                return TYPE_2;
        }
        return (byte) dir;
    }

    /**
     * Instance form of the reversal with a side effect: horizontal codes also set dir_lr (code 2
     * faces DIR_R, code 3 faces DIR_L). Projectiles (TYPE_10), TYPE_2 sprites and held sprites
     * keep dir unchanged and leave dir_lr alone.
     */
    public byte getCurrentDir() {
        if (this.npcType == TYPE_10 || this.npcType == TYPE_2 || this.isContel) {
            return this.dir;
        }
        switch (dir) {
            case TYPE_0:
                return TYPE_1;
            case TYPE_1:
                return TYPE_0;
            case TYPE_2:
                this.dir_lr = DIR_R;
                return TYPE_3;
            case TYPE_3:
                this.dir_lr = DIR_L;
                return TYPE_2;
        }
        return this.dir;
    }

    /**
     * Tests whether any frame of action actid (offset by facing) has a hit rectangle overlapping
     * rl's body. Sprites more than 10 map pixels apart in mapy never connect, frames whose red
     * rectangle values sum to 0 are skipped, and the target's fy is added to its box but not to
     * ours.
     */
    public boolean getAttackCheck(int actid, Plays rl, int type) {
        if (this.action == null) {
            return false;
        }

        // also updates dir_lr
        this.getCurrentDir();
        // Actions are stored in facing pairs, so actid + dir_lr picks the mirrored variant; an
        // index outside the array falls back to action 0.
        int i = actid + dir_lr;

        if (i < 0 || i >= this.action.length) {
            i = 0;
        }

        int len;

        if (Math.abs(this.mapy - rl.mapy) > 10) {
            return false;
        }

        len = this.action[i].frameID.length;
        for (int j = 0; j < len; j++) {
            int id = this.action[i].frameID[j];
            int max = this.frame[id].red.x + this.frame[id].red.y + this.frame[id].red.w + this.frame[id].red.h;
            if (max != 0) {
                int npcx = this.frame[id].red.x + this.mapx + Win.x;
                int npcy = this.frame[id].red.y + this.mapy + Win.y;
                int npcw = this.frame[id].red.w;
                int nph = this.frame[id].red.h;

                Rection bodyRect = rl.getBodyRect();
                if (bodyRect == null) {
                    continue;
                }

                int rlx = bodyRect.x + rl.mapx + Win.x;
                int rly = bodyRect.y + rl.mapy + Win.y + rl.fy;
                int rlw = bodyRect.w;
                int rlh = bodyRect.h;

                if (Win.collision(rlx, rly, rlw, rlh, npcx, npcy, npcw, nph)) {
                    if (type == 0) {
                        return true;
                    } else {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Picks how this sprite reacts to the last hit from the attacker's kind, state and frame.
     * Already flying, stretching or falling stays airborne; player attacks launch on batter levels
     * 2 or 3, on double, gun and jump skills, and on swing frames above 48, otherwise SUFFER2.
     * Example: a swing at frame 50 launches, one at frame 40 staggers.
     */
    public byte getSufferState() {
        byte sufstate = SPACE_STOP;
        switch (sufferState) {
            case STATE_FLY:
            case STATE_STRETCH:
            case STATE_FALL:
                sufstate = SPACE_FLYUP;
                break;
            default:
                switch (this.actNpcType) {
                    case -1:
                        sufstate = SPACE_FLYUP;
                        break;
                    case TYPE_0:
                        switch (this.actNpcState) {
                            case STATE_ATTACK:
                                if (Win.batterNormal == 2 || Win.batterNormal == 3) {
                                    sufstate = SPACE_FLYUP;
                                } else {
                                    sufstate = SPACE_SUFFER2;
                                }
                                break;
                            case STATE_DOUBLEACT:
                            case STATE_SKILLGUN:
                            case STATE_SKILLJUMP:
                                sufstate = SPACE_FLYUP;
                                break;
                            case STATE_SWING:
                                if (this.actNpcFrame > 48) {
                                    sufstate = SPACE_FLYUP;
                                } else {
                                    sufstate = SPACE_SUFFER2;
                                }
                                break;
                        }
                        break;
                    // An enemy attacker launches on STATE_ATTACKMAX, or once this sprite has been
                    // hit more than 3 times, which also resets the count so the next combo starts
                    // over.
                    case TYPE_1:
                        if (this.actNpcState == STATE_ATTACKMAX) {
                            sufstate = SPACE_FLYUP;
                        }
                        if (this.sufferNum > 3) {
                            sufstate = SPACE_FLYUP;
                            this.sufferNum = 0;
                        }
                        break;
                    case TYPE_6:
                    case TYPE_7:
                        sufstate = SPACE_FLYUP;
                        break;
                    // Other attacker kinds launch with a 10 percent roll; unlisted player states
                    // above leave SPACE_STOP.
                    default:
                        if (Win.getRandom(0, 100) < 10) {
                            sufstate = SPACE_FLYUP;
                        } else {
                            sufstate = SPACE_SUFFER2;
                        }
                }
        }
        return sufstate;
    }

    /**
     * Records the secondary type; type 1 adds the per-map-level boosts again on every call, so
     * calling it twice stacks them.
     */
    public void setType2(int type) {
        this.npcType2 = type;
        if (this.npcType2 == TYPE_1) {
            this.attackP += Win.mapLevelAtkUPB * Win.mapLevel;
            this.defineP += Win.mapLevelDefUPB * Win.mapLevel;

            this.exp += Win.mapLevelExpUPB * Win.mapLevel;
        }
    }

    public void setAction(int actionID, int sPoint, int attackID) {
        setAction(actionID, sPoint, attackID, false, false, 0, 0, 0, 0);
    }

    /**
     * A cType of -1 switches the wind off; otherwise it stores the affected npcType, centre, push
     * step, pull or push mode, reach and axis mode, with a reach of 0 or less becoming 100.
     */
    public void setWind(int cType, int cx, int cy, int cmax, int cMaxType, int cmaxW, int xtype) {
        if (cType == -1) {
            this.windOff = false;
        } else {
            this.windType = cType;
            this.windX = cx;
            this.windY = cy;
            this.windMax = cmax;
            this.windMaxType = cMaxType;
            windOff = true;
            this.windMaxW = cmaxW;
            if (windMaxW <= 0) {
                windMaxW = 100;
            }
            this.windXType = xtype;
        }
    }

    /**
     * Starts a scripted attack: plays actionID from frame 0 and makes upData resolve hits for it.
     * A negative sPoint makes reset() loop on the last frame, otherwise it rewinds to sPoint.
     * outTime and outTime2 override the freeze lengths when positive, a positive attackOut
     * rescales damage by getNumCent, a negative one zeroes it, and 0 keeps the Attack's own value.
     */
    public void setAction(int actionID, int sPoint, int attackID, boolean isStop, boolean isMove, int dType, int outTime, int outTime2, int attackOut) {
        this.setAction(actionID);

        this.chuckPlayOff = true;
        if (sPoint < 0) {
            this.startPoint = this.currentMAX - 1;
        } else {
            this.startPoint = sPoint;
        }

        this.attack = new Attack(attackID, this, dType);
        this.attack.typeType = 1;
        if (outTime > 0) {
            this.attack.numbATime = (byte) outTime;
        }

        if (outTime2 > 0) {
            this.attack.numbBTime = (byte) outTime2;
        }

        if (attackOut > 0) {
            this.attack.attack = Win.getNumCent(this.attack.attack, attackOut);
        }

        if (attackOut < 0) {
            this.attack.attack = 0;
        }

        this.currentID = 0;
        this.isAtkMove = isMove;
        this.isAtkStop = isStop;
    }

    /**
     * Switches into the queued suffer state from frame 0; a launch from the ground is lifted to fy
     * -10 so the sprite starts off the ground.
     */
    public void setSufferState() {
        this.currentID = 0;
        this.actState = this.sufferState;
        switch (this.actState) {
            case STATE_FLY:
                if (this.fy == 0) {
                    this.fy = -10;
                }
                break;
        }
    }

    /**
     * With status 15 the attack bonus is 10 percent of attackP plus attackUP, in integer maths:
     * attackP 55 gives 5 + attackUP. runException clears attackUP when status 15 expires.
     */
    public int getAttackUP() {
        if (isException(15)) {
            return (this.attackP * 10 / 100) + attackUP;
        }
        return 0;
    }

    /**
     * With status 16 the defence bonus is 10 percent of defineP, in integer maths, else 0.
     */
    public int getDefendUP() {
        if (isException(16)) {
            return (this.defineP * 10 / 100);
        }
        return 0;
    }

    /**
     * Under status 9 (isDir) the requested direction is rotated: the first 15 ticks of each
     * 30-tick cycle add 1 (3 wraps to 0), the rest subtract 1 (0 wraps to 3). Example: tDir 3 at
     * gameTimes 40 gives 40 % 30 = 10, so the result is 0.
     */
    public void setDir(int tDir) {
        if (isDir()) {
            if (Win.gameTimes % 30 < 15) {
                tDir++;
                if (tDir == 4) {
                    tDir = 0;
                }
            } else {
                tDir--;
                if (tDir == -1) {
                    tDir = 3;
                }
            }
        }
        this.dir = (byte) tDir;
    }

    public void say(String say) {
        say(say, 20);
    }

    /**
     * Sets a speech bubble; a time of 0 becomes 20 ticks, and the text is wrapped to the string
     * width capped at 100 pixels.
     */
    public void say(String say, int time) {
        time = time == 0 ? 20 : time;
        this.sayTxt = say;
        this.sayTime = time;
        int width = Win.stringWidth(say);
        if (width > 100) {
            width = 100;
        }
        this.cf = new ColorFont(say, width);
    }

    /**
     * Draws the bubble above the sprite, its text height plus 50 pixels over mapy and shifted by
     * fy, pushed back inside the left, top and right screen edges. Only a positive sayTime counts
     * down, so a negative time keeps the bubble until replaced.
     */
    public void say(Graphics g) {
        if (this.sayTime != 0 && this.cf != null) {
            int sx = this.mapx + Win.x - this.cf.width / 2;
            int sy = (this.mapy + Win.y) - this.cf.height - 50 + this.fy;
            int rx = sx - Win.fontW / 2;
            int ry = sy - Win.fontW / 2;
            int rw = this.cf.width + Win.fontW / 2 + 4;
            int rh = this.cf.height + Win.fontW / 2;
            if (rx < 0) rx = 0;

            if (ry < 0) ry = 0;

            if (rx + rw > Win.gameWidth) rx = Win.gameWidth - rw;

            Win.drawRect(g, rx, ry, rw, rh);

            this.cf.draw(g, Win.fontW / 2 + rx, Win.fontW / 2 + ry);

            if (this.sayTime > 0) {
                this.sayTime--;
            }
        }
    }

    public int getDir() {
        return this.dir;
    }
    /**
     * Scratch hit rectangle shared by all sprites; npcFight, roleFight and readyInset overwrite it
     * on every call before reading it.
     */
    static Rection fightFrame;
    boolean isAtkOver;

    /**
     * Resolves this sprite's current hit rectangle against the player (vSprite element 0) and
     * applies the hit through role.initSuffer. Returns false if the player is dead, there is no
     * hit rectangle, isFight refuses or the player has no body rectangle; the collision point from
     * Win.collisionPoint becomes the hit position.
     */
    public boolean npcFight() {

        if (Win.role[0].hp > 0 && Win.role[0].isDead == false) {
        } else {
            return false;
        }

        fightFrame = null;
        Rection rect = getActRect();
        if (rect != null) {
            fightFrame = rect;
        }

        if (fightFrame != null) {
        } else {
            return false;
        }

        Plays role = (Plays) Win.vSprite.elementAt(0);

        Rection bodyRect = role.getBodyRect();

        if (!isFight(role)) {
            return false;
        }

        if (bodyRect == null) {
            return false;
        }

        int npx = this.fightFrame.x + this.mapx + Win.x;
        int npy = this.fightFrame.y + this.mapy + Win.y + this.fy;
        int npw = this.fightFrame.w;
        int nph = this.fightFrame.h;

        int rlx = bodyRect.x + role.mapx + Win.x;
        int rly = bodyRect.y + role.mapy + Win.y + role.fy;
        int rlw = bodyRect.w;
        int rlh = bodyRect.h;

        Point point = Win.collisionPoint(rlx, rly, rlw, rlh, npx, npy, npw, nph);
        if (point != null) {
            // A non-piercing hit sets left to 0; for projectiles that flags isDell in the same
            // upData tick.
            if (isAtkOver == false) {
                left = 0;
            }

            if (this.attack != null) {
                // A launching attack that reaches the player at fyMax, from a sprite with npcType2
                // 0, has an 80 percent chance to be swapped to attack 0 while keeping its damage
                // value.
                if (this.attack.flyPower > 0 && role.fy == role.fyMax && this.npcType2 == 0) {
                    if (Win.getRandom(0, 100) < 80) {
                        int oatk = this.attack.attack;
                        this.attack.setAttack(0, this, this.attack.dirType);
                        this.attack.attack = oatk;
                    }
                }
            }

            role.initSuffer(this.attack, point, this);

            return true;
        }

        return false;
    }

    /**
     * Target filter shared by every hit test. p must be within mapyFightH in mapy, not a dead
     * enemy, free of attackMaxTime and powerTime, shown, fight-enabled, not holding a sprite, with
     * keys not locked, and of npcType 0, 1, 2, 3, 6, 10 or 11. A target still in its actSpace
     * cooldown can be hit again only when this attack exists, has a nonzero typeType and carries a
     * different playDrawID.
     */
    public boolean isFight(Plays p) {
        return (Math.abs(p.mapy - this.mapy) <= mapyFightH) &&
                (!(p.isDead && p.npcType == TYPE_1)) &&
                p.attackMaxTime <= 0 && p.powerTime <= 0 &&
                (p.actSpace <= 0 || this.attack == null || this.attack.typeType != 0 && p.playDrawID != this.attack.playDrawID) && p.isShow() && p.isFight && !Win.keyLock && !p.npcContel && (p.npcType == 0 || p.npcType == 1 || p.npcType == TYPE_2 || p.npcType == 3 || p.npcType == TYPE_6 || p.npcType == TYPE_11 || p.npcType == TYPE_10);
    }

    /**
     * Resolves this sprite's hit rectangle against the shown sprites listed in Win.playArray,
     * walking from playShowMax - 1 down to 0. Entries equal to 0 or past vSprite are skipped, as
     * are non-Plays sprites, sprites with the same npcID and those isFight rejects. Each
     * overlapping target gets initSuffer and becomes Win.hpNpc; a grabbing attack (chuckPlayOff)
     * stops after the first. Any hit grants Win.powerGet(1) once.
     */
    public boolean roleFight() {

        boolean fight = false;
        fightFrame = null;
        Rection rect = getActRect();
        if (rect != null) {
            fightFrame = rect;
        }

        if (fightFrame != null) {
        } else {
            return false;
        }

        if (Win.playArray == null) {
            return false;
        }

        for (int i = Win.playShowMax - 1; i >= 0; i--) {

            if (Win.playArray[i] < Win.vSprite.size() && Win.playArray[i] != 0) {
            } else {
                continue;
            }

            Animation an = (Animation) Win.vSprite.elementAt(Win.playArray[i]);

            if (an.tp != 0) {
                continue;
            }
            if (an.npcID == this.npcID) {
                continue;
            }

            Plays p = (Plays) an;

            if (!isFight(p)) {
                continue;
            }

            Rection bodyRect = p.getBodyRect();
            if (bodyRect != null) {
            } else {
                continue;
            }

            int rlx = this.fightFrame.x + this.mapx + Win.x;
            int rly = this.fightFrame.y + this.mapy + Win.y + this.fy;
            int rlw = this.fightFrame.w;
            int rlh = this.fightFrame.h;

            int npx = bodyRect.x + p.mapx + Win.x;
            int npy = bodyRect.y + p.mapy + Win.y + p.fy;
            int npw = bodyRect.w;
            int nph = bodyRect.h;

            Point point = Win.collisionPoint(rlx, rly, rlw, rlh, npx, npy, npw, nph);
            if (point != null) {

                if (isAtkOver == false) {
                    left = 0;
                    if (p.npcType == TYPE_10) {
                        Win.killSkillNum++;
                    }
                }

                fight = true;
                Win.hpNpc = p;
                p.initSuffer(this.attack, point, this);
                if (this.attack != null) {
                    if (this.attack.chuckPlayOff) {
                        break;
                    }
                }
            }
        }
        if (fight) {
            Win.powerGet(1);
        }
        return fight;
    }

    /**
     * Dodge roll: true when Win.getRandom(0, 100) falls below dod, so dod reads as a percentage.
     */
    public boolean isPass() {
        return Win.getRandom(0, 100) < this.dod;
    }

    /**
     * Critical roll with a flat +5 on hit: hit 10 succeeds when the roll is below 15.
     */
    public boolean isPowerAttack() {
        return Win.getRandom(0, 100) < this.hit + 5;
    }

    public void elementFight() {
    }
    boolean isDell;

    /**
     * Marks isRealdy once this sprite's hit rectangle overlaps the player's body; after that it
     * returns at once. currentID is reset to 0 on every call before the check, even when no
     * rectangle exists.
     */
    public void readyInset() {
        if (this.isRealdy) {
            return;
        }

        fightFrame = null;
        Rection rect = getActRect();
        if (rect != null) {
            fightFrame = rect;
        }
        this.currentID = 0;

        if (fightFrame != null) {
        } else {
            return;
        }

        int npx = this.fightFrame.x + this.mapx + Win.x;
        int npy = this.fightFrame.y + this.mapy + Win.y + this.fy;
        int npw = this.fightFrame.w;
        int nph = this.fightFrame.h;

        Plays role = (Plays) Win.vSprite.elementAt(0);
        Rection bodyRect = role.getBodyRect();
        if (bodyRect == null) {
            return;
        }

        int rlx = bodyRect.x + role.mapx + Win.x;
        int rly = bodyRect.y + role.mapy + Win.y + role.fy;
        int rlw = bodyRect.w;
        int rlh = bodyRect.h;

        if (Win.collision(rlx, rly, rlw, rlh, npx, npy, npw, nph)) {
            this.isRealdy = true;
        }
    }

    /**
     * Spawns num particles of kind 5 at the sprite's map position; enemies add one of kind 4
     * first.
     */
    public void soul(int num) {
        if (this.npcType == 1) {
            Praticle.addParaticles(4, this.mapx, this.mapy, 0);
        }
        for (int i = 0; i < num; i++) {
            Praticle.addParaticles(5, this.mapx, this.mapy, 0);
        }
    }

    public void upData() {
        // Nothing, not even timers, advances while isUpdata is false (a global pause, a menu
        // command or a freezing status).
        if (isUpdata()) {

        } else {
            return;
        }

        // Scripted-action branch: plays drawID and resolves hits instead of the actState machine;
        // a dead enemy falls through to the state machine so it can finish falling.
        if (this.chuckPlayOff && !(this.isDead && this.npcType == TYPE_1)) {
            this.setAction(this.drawID);

            // The player hits others, then drifts by the knockback; with sufferMoveLenOff the
            // drift halves each tick, 8, 4, 2, 1, 0.
            if (this.npcID == 0) {
                this.roleFight();
                this.updateMove(this.dir_lr);

                if (this.sufferMoveLenOff) {
                    if (this.sufferMoveLen != 0) {
                        this.sufferMoveLen /= 2;
                    }
                    if (this.sufferMoveLenY != 0) {
                        this.sufferMoveLenY /= 2;
                    }
                }

            } else {

                // attack.actType chooses the targets: 0 the player, 1 other sprites, 2 both.
                if (this.attack != null) {
                    switch (this.attack.actType) {
                        case TYPE_0:
                            this.npcFight();
                            break;
                        case TYPE_1:
                            this.roleFight();
                            break;
                        case TYPE_2:
                            this.npcFight();
                            this.roleFight();
                            break;
                    }
                }

                // dir_lr + 2 maps the facing onto npcFightMove's horizontal codes 2 and 3.
                this.npcFightMove(dir_lr + 2, this.sufferMoveLen);

                if (this.sufferMoveLenOff) {
                    if (this.sufferMoveLen != 0) {
                        this.sufferMoveLen /= 2;
                    }
                    if (this.sufferMoveLenY != 0) {
                        this.sufferMoveLenY /= 2;
                    }
                }
            }
            // Keeps the held sprite pinned at its offset and lift every tick; a held player also
            // moves the screen and can hit others while carried.
            if (this.npcContel && this.objnpc != null) {
                this.objnpc.setAction(this.npcfid);

                if (this.objnpc.npcID == 0) {
                    int oldx = this.objnpc.mapx;
                    int oldy = this.objnpc.mapy;
                    this.objnpc.mapx = this.mapx + this.npcox;
                    this.objnpc.mapy = this.mapy + this.npcoy;
                    XMidlet.gameWin.script_setScreenLocal(this.objnpc.mapx, this.objnpc.mapy, oldx, oldy);
                    this.objnpc.roleFight();
                } else {
                    this.objnpc.mapx = this.mapx + this.npcox;
                    this.objnpc.mapy = this.mapy + this.npcoy;
                }

                this.objnpc.fy = this.fy + this.npcofy;
            }
        } else {
            // getCurrentDir is called for its side effect of updating dir_lr from dir.
            this.getCurrentDir();

            // Player kinds walk while a direction key is down or a scripted move or path is
            // pending; only STOP and WALK (states below STATE_SUFFER) switch, so hit reactions are
            // not interrupted. On release, npcIDs 1 and 2 keep walking, while others stop and
            // restore speed.
            if (this.npcType == TYPE_0) {

                if ((Win.isKeyWay() || this.moveNum > 0 || this.moveXYList != null && this.moveXYList.size() > 0) &&
                        this.actState < STATE_SUFFER) {
                    this.actState = STATE_WALK;
                } else {

                    if (this.actState == STATE_WALK) {
                        if (this.npcID == 1 || npcID == 2) {
                        } else {
                            Win.isdoubleMv = false;
                            this.speed = this.oldSpeed;
                            this.actState = STATE_STOP;
                        }
                    }
                }
            }

            // A standing or walking sprite above fyMax sinks 4 per tick toward it: fy 10 with
            // fyMax 0 goes 6, 2, 0.
            if ((this.actState == STATE_STOP || this.actState == STATE_WALK) && this.fy > this.fyMax) {
                this.fy -= 4;
                if (this.fy < this.fyMax) {
                    this.fy = this.fyMax;
                }
            }

            // State machine for player and enemy kinds; other npcTypes just play the action
            // numbered by dir.
            switch (this.npcType) {
                case TYPE_0:
                case TYPE_1:

                    switch (this.actState) {
                        // Standing still still applies knockback drift, through updateMove for the
                        // player and npcFightMove for others.
                        case STATE_STOP:

                            this.setAction(0);

                            if (this.npcID == 0) {
                                this.updateMove(this.dir_lr);
                                if (this.sufferMoveLenOff) {
                                    if (this.sufferMoveLen != 0) {
                                        this.sufferMoveLen /= 2;
                                    }
                                    if (this.sufferMoveLenY != 0) {
                                        this.sufferMoveLenY /= 2;
                                    }
                                }
                            } else {
                                this.npcFightMove(dir_lr + 2, this.sufferMoveLen);
                                if (this.sufferMoveLenOff) {
                                    if (this.sufferMoveLen != 0) {
                                        this.sufferMoveLen /= 2;
                                    }
                                    if (this.sufferMoveLenY != 0) {
                                        this.sufferMoveLenY /= 2;
                                    }
                                }
                            }
                            break;
                        // oldx and oldy keep the position before this tick's walk step.
                        case STATE_WALK: //1

                            this.setAction(1);
                            this.oldx = this.mapx;
                            this.oldy = this.mapy;
                            if (this.npcID == 0) {
                                this.updateMove(this.dir_lr);
                                if (this.sufferMoveLenOff) {
                                    if (this.sufferMoveLen != 0) {
                                        this.sufferMoveLen /= 2;
                                    }
                                    if (this.sufferMoveLenY != 0) {
                                        this.sufferMoveLenY /= 2;
                                    }
                                }
                            } else {
                                this.npcFightMove(dir_lr + 2, this.sufferMoveLen);
                                if (this.sufferMoveLenOff) {
                                    if (this.sufferMoveLen != 0) {
                                        this.sufferMoveLen /= 2;
                                    }
                                    if (this.sufferMoveLenY != 0) {
                                        this.sufferMoveLenY /= 2;
                                    }
                                }
                            }
                            break;
                        // Hit pause: fx alternates 1 and 0 to shake the sprite until pauseTimeNum
                        // reaches pauseTime or the sprite is airborne. Then it gets 2 ticks of
                        // attackMaxTime protection if it has none and enters the queued
                        // sufferState.
                        case STATE_SUFFER:
                            if (this.fy == 0) {
                                this.setAction(2);
                            }

                            if (this.pauseTimeNum % 2 == 0) {
                                this.fx = 1;
                            } else {
                                this.fx = 0;
                            }
                            if (this.pauseTimeNum >= pauseTime || this.fy != 0) {
                                this.fx = 0;
                                if (this.attackMaxTime == 0) {
                                    this.attackMaxTime = 2;
                                }

                                this.setSufferState();
                            }
                            this.pauseTimeNum++;
                            break;
                        // Stagger: slides in sufferDir with sufferMoveLen halving each tick, and
                        // after sufferMoveTime ticks (5 by default) returns to STOP.
                        case STATE_SUFFER2:

                            this.setAction(2);
                            this.updateMove(this.sufferDir);
                            if (this.sufferMoveLen > 0) {
                                this.sufferMoveLen /= 2;
                            }
                            this.sufferMoveTimeNum++;
                            if (this.sufferMoveTimeNum >= this.sufferMoveTime) {
                                this.actState = STATE_STOP;
                                this.sufferMoveTimeNum = 0;
                            }

                            break;
                        // Launched: rises and falls through updateFly, which moves to STRETCH on
                        // landing, while drifting in sufferDir.
                        case STATE_FLY:
                            this.updateFly();
                            this.updateMove(this.sufferDir);
                            break;
                        // Bounce after landing; updateStretch ends in STOP or FALL.
                        case STATE_STRETCH:
                            this.updateStretch();
                            this.updateMove(this.sufferDir);
                            break;
                        // Lying down; updateFall decides between getting up, the game-over script
                        // and removal.
                        case STATE_FALL:
                            this.setAction(6);
                            this.updateFall();
                            break;

                        case STATE_DDC:
                            this.updateFly();
                            this.updateMove(this.sufferDir);
                            break;

                        // Fall toward the ground with a steady flyPower each tick; on reaching fy
                        // 0, or with no power, it relaunches as FLY with flyPower 2.
                        case STATE_KXP:
                            this.setAction(5);
                            this.fy += this.flyPower;
                            if (this.fy >= 0 || this.flyPower <= 0) {
                                this.fy = 0;
                                this.stretchNum = 0;
                                this.flyPower = 2;
                                this.actState = STATE_FLY;
                            }

                            this.updateMove(this.sufferDir);
                            break;
                        // Spin: gameTimes parity alternates actions 2 and 3 with frame transforms
                        // 1 and 3. updateFly(false, true) keeps the chosen action but still moves
                        // to STRETCH on landing, where the transform is cleared.
                        case STATE_SPXZ:
                            int[] rlflipl = new int[2];
                            rlflipl[0] = 1;
                            rlflipl[1] = 3;
                            int rlflip = rlflipl[Win.gameTimes % rlflipl.length];
                            this.setAction(2 + (Win.gameTimes % rlflipl.length), rlflip);
                            this.updateFly(false, true);
                            this.updateMove(this.sufferDir);
                            if (this.fy >= 0) {
                                this.frameFlipID = 0;
                            }

                            break;
                        // Tumble: cycles four transforms every 4 ticks, in reverse order when
                        // facing left; the entries never assigned (allflipl[3] and allflipr[0])
                        // are 0, meaning no transform.
                        case STATE_QJXZ:
                            int[] allflipl = new int[4];
                            allflipl[0] = 6;
                            allflipl[1] = 3;
                            allflipl[2] = 5;
                            int[] allflipr = new int[4];
                            allflipr[1] = 5;
                            allflipr[2] = 3;
                            allflipr[3] = 6;
                            int allflip = allflipl[Win.gameTimes % allflipl.length];
                            if (dir_lr == DIR_L) {
                                allflip = allflipr[Win.gameTimes % allflipr.length];
                            }

                            this.setAction(3, allflip);
                            this.updateFly(false, true);
                            this.updateMove(this.sufferDir);
                            if (this.fy >= 0) {
                                this.frameFlipID = 0;
                            }
                            break;
                        case STATE_FT:
                            this.updateFly();
                            this.updateMove(this.sufferDir);
                            break;

                        // Accelerating drop: the step doubles from 1, so from fy -20 it goes -19,
                        // -17, -13, -5, then 11, clamped to 0, and stops after 5 ticks.
                        case STATE_DOWNFLY:
                            this.setAction(37);
                            this.fy += this.flyDownPower;
                            this.flyDownPower *= 2;
                            if (this.fy >= 0) {
                                this.fy = 0;
                                this.actState = STATE_STOP;
                            }
                            break;
                    }
                    break;
                case TYPE_3:
                    this.setAction(this.dir);
                    break;
                case TYPE_6:
                case TYPE_7:
                    this.setAction(this.dir);
                    this.elementFight();
                    break;
                // Projectile: moves by vx and vy each tick and resolves hits per attack.actType;
                // attack must be non-null here.
                case TYPE_10:
                    this.setAction(this.dir);
                    this.x += this.vx;
                    this.mapx += this.vx;
                    this.y += this.vy;
                    this.mapy += this.vy;
                    switch (this.attack.actType) {
                        case TYPE_0:
                            this.npcFight();
                            break;
                        case TYPE_1:
                            this.roleFight();
                            break;
                        case TYPE_2:
                            this.npcFight();
                            this.roleFight();
                            break;
                    }
                    // left counts lifetime; when it passes below 0 the projectile is flagged
                    // isDell, and a value of -1 stays inert. A non-piercing hit sets left to 0, so
                    // it is flagged in the same tick.
                    if (left >= 0) {
                        left--;
                        if (left < 0) {
                            isDell = true;
                        }
                    }
                    break;
                default:
                    this.setAction(this.dir);
                    break;
            }
        }
        // Held sprites skip their own jump arc, since the holder sets their fy.
        if (!this.isContel) {
            this.jumpUpdata();
        }
        this.update();

        // The first time the player's 20 by 10 foot box enters the sight box (200 by 400 around an
        // NPC by default) while no script runs, script 11 starts once.
        if (this.see == false) {
            if (this.npcID != 0 && this.npcType != 3) {
                if (Win.collision(this.mapx - seeMaxW, this.mapy - seeMaxH, seeMaxW * 2, seeMaxH * 2, Win.role[0].mapx - 10, Win.role[0].mapy - 20, 20, 10) && this.scriptState == 0) {
                    this.see = true;
                    this.startScript(11);
                }
            }
        } else {
            // Once seen, an NPC starts script 9 when the player stands within collSpace, no script
            // runs and the contact cooldown has expired; the cooldown then restarts from
            // collOldSpaceTime.
            if (this.npcID != 0 && this.npcType != 3) {
                if (this.isAction() && (Win.collision(this.mapx - this.collSpace, this.mapy - this.collSpace, this.collSpace * 2, this.collSpace * 2, Win.role[0].mapx - 10, Win.role[0].mapy - 20, 20, 10)) && this.scriptState == 0 && this.collSpaceTime <= 0) {
                    this.collSpaceTime = this.collOldSpaceTime;
                    this.startScript(9);
                }
                if (this.collSpaceTime > 0) {
                    this.collSpaceTime--;
                }
            }
        }

        this.moveAuto();

        // Health-bar drain: after 6 ticks the pending amount shrinks by 11, then 21, then 31 per
        // tick. Example: 50 becomes 39, 18, then -13, ending the drain; decHp restarts the step at
        // 1.
        if (this.hp > 0 && this.showHp > 0) {
            this.showHpTime++;
            byte timeMax = 6;
            if (this.showHpTime >= timeMax) {
                this.showHpTime = timeMax;
                this.showHpTimes += 10;
                this.showHp -= this.showHpTimes;
            }
        }

        // Non-player sprites regenerate every 5 ticks in normal play, but only while hp or mp is
        // above 0, so a sprite at 0 mp never refills it.
        if (Win.state == Win.GAME_NORMAL && !this.isDead && this.isUpdata() && Win.gameTimes % 5 == 0 && npcType != TYPE_0) {
            if (this.hp > 0) {
                this.addHp(this.hpUPSpeed);
            }
            if (this.mp > 0) {
                this.addMp(this.mpUPSpeed);
            }
        }

        this.windEffect();

        if (this.attackProTime > 0) {
            this.attackProTime--;
        }

        if (this.attackMaxTime > 0) {
            this.attackMaxTime--;
        }

        if (this.powerTime > 0) {
            this.powerTime--;
        }

        // The hit cooldown runs down only while neither freeze timer is set.
        if (this.actSpace > 0 && this.numbBTime == 0 && this.numbATime == 0) {
            this.actSpace--;
        }

        // fyDown pulls toward the ground without passing fy 0, while fyUp keeps lifting with no
        // limit.
        if (this.fyDown > 0) {
            this.fy += this.fyDown;
            if (this.fy > 0) {
                this.fy = 0;
            }
        }

        if (this.fyUp > 0) {
            this.fy -= this.fyUp;
        }

        // fxTimeNum shakes fx for that many ticks, even ticks 1 and odd ticks 0, ending at 0.
        if (this.fxTimeNum > 0) {
            if (this.fxTimeNum % 2 == 0) {
                this.fx = TYPE_1;
            } else {
                this.fx = TYPE_0;
            }
            this.fxTimeNum--;
            if (this.fxTimeNum == 0) {
                this.fx = TYPE_0;
            }
        }

        //人物死亡动画
        if (this.npcID == 0 && this.hp <= 0 && Win.state == Win.GAME_NORMAL) {
            // Setting hp to 1 makes this death launch happen only once; isDead then drives
            // updateFall to load the game-over script after the fly, stretch and fall sequence.
            this.hp = 1;
            Win.isScore = true;

            this.isDead = true;
            if (this.fy == 0) {
                this.fy = -10;
            }

            this.sufferMoveLen = 7;
            this.flyPower = 25;
            this.flyTimeNum = 0;
            this.flyTime = 5;
            this.fallTime = 5;
            this.actState = STATE_FLY;
            this.setAction(this.dir_lr + 4);
        }

        // Scripted straight move: moveNum steps of vx and vy, playing moveDir as the action; the
        // player also moves the screen.
        if (moveNum > 0) {
            this.moveNum--;

            this.x += vx;
            this.y += vy;
            this.mapx += vx;
            this.mapy += vy;
            this.setAction(moveDir);

            if (this.npcID == 0) {
                XMidlet.gameWin.script_setNpcLocal(this.mapx, this.mapy);
            }

            // Ending the move hands control back to the state machine.
            if (moveNum == 0) {
                this.chuckPlayOff = false;
            }
        }
    }

    /**
     * Grabs objnpc, which must already be set, and pins it at offset (ox, oy) with lift ofy,
     * mirrored when facing left. With isauto an offset larger than the current horizontal gap
     * becomes half the gap: ox 40 with a gap of 30 gives 15. objdirlr 1 faces it left, 2 or more
     * right, and 0 makes it face opposite to this sprite.
     */
    public void setObjNpc(int fID, int ox, int oy, int ofy, int fl, boolean isauto, int objdirlr) {
        this.objnpc.isContel = true;
        if (isauto) {
            int offx = Win.abs(this.objnpc.mapx - this.mapx);
            if (ox > offx) {
                ox = offx / 2;
            }
        }

        this.npcox = ox;
        if (this.dir_lr == DIR_L) {
            this.npcox = -ox;
        }

        this.objnpc.dir_lr = (byte) this.getWayBack();

        this.npcContel = true;
        this.npcfid = fID;
        this.npcoy = oy;
        this.npcofy = ofy;
        this.objnpc.frameFlipID = fl;
        if (objdirlr > 0) {
            if (objdirlr == 1) {
                this.objnpc.dir_lr = DIR_L;
            } else {
                this.objnpc.dir_lr = DIR_R;
            }
        }

        // Places the held sprite now, as upData does each tick, so it does not appear at its old
        // position for a frame.
        if (this.npcContel && this.objnpc != null) {
            this.objnpc.chuckPlayOff = false;
            this.objnpc.setAction(this.npcfid);

            if (this.objnpc.npcID == 0) {
                int oldx = this.objnpc.mapx;
                int oldy = this.objnpc.mapy;

                this.objnpc.mapx = this.mapx + this.npcox;
                this.objnpc.mapy = this.mapy + this.npcoy;

                XMidlet.gameWin.script_setScreenLocal(this.objnpc.mapx, this.objnpc.mapy, oldx, oldy);
            } else {
                this.objnpc.mapx = this.mapx + this.npcox;
                this.objnpc.mapy = this.mapy + this.npcoy;
            }

            this.objnpc.fy = this.fy + this.npcofy;
        }
    }

    /**
     * Starts a jump arc handled by jumpUpdata; jx and jy, when both nonzero, make it also travel
     * toward that map point.
     */
    public void jump(int power, int time, int jx, int jy) {
        this.jumpPower = power;
        this.jumpTime = time;
        this.flyObjX = jx;
        this.flyObjY = jy;
        this.jumpTimeNum = 0;
        this.flyOff = true;
    }

    /**
     * Rises for jumpTime ticks with the power halving, never below 1, then falls with it doubling
     * until fy reaches 0. Example: power 16, time 3 gives fy -16, -24, -28, -26, -22, -14, then 2,
     * clamped to 0 on landing, which also clears the target and knockback.
     */
    public void jumpUpdata() {
        if (this.flyOff) {
            if (this.jumpTimeNum < jumpTime) {
                this.fy -= this.jumpPower;
                if (this.jumpPower > 1) {
                    this.jumpPower /= 2;
                }
            } else {
                this.fy += this.jumpPower;
                this.jumpPower *= 2;
            }
            this.jumpTimeNum++;
            if (this.flyObjX != 0 && this.flyObjY != 0) {
                movePath(flyObjX, flyObjY);
            }
            if (this.fy >= 0) {
                this.flyOff = false;
                this.fy = 0;
                this.flyObjX = 0;
                this.flyObjY = 0;
                this.sufferMoveLen = 0;
                this.sufferMoveLenY = 0;
            }
        }
    }

    /**
     * Backstep: enters STATE_JUMP with a strong drift, enables the shadow trail and clears old
     * trail poses.
     */
    public void jumpBack() {
        this.actState = STATE_JUMP;
        this.currentID = 0;
        this.flyTimeNum = 0;
        this.flyTime = 2;
        this.flyPower = 15;
        this.sufferMoveLen = 17;
        this.doubleActNum = 0;
        this.isShadow2 = true;
        if (this.shadow != null) {
            this.shadow.removeAllElements();
        }
    }

    /**
     * The player adds Arm.roleOverAttack on top of attackP and the status bonus.
     */
    public int getAttack() {
        int tmpAttack = this.attackP;
        if (this.npcID == 0) {
            return tmpAttack + getAttackUP() + Arm.roleOverAttack;
        }
        return tmpAttack + getAttackUP();
    }

    public int getDefend() {
        if (this.npcID == 0) {
            return this.defineP + getDefendUP() + Arm.roleOverDefine;
        }
        return this.defineP + getDefendUP();
    }

    public boolean isAIRun() {
        return true;
    }

    /**
     * Stops the running script and clears attack, flight and knockback state. A held sprite is
     * released and, if it is off fyMax, falls through STATE_DOWNFLY; Win.batterNormal is zeroed
     * and, for the player kind, breakColorTime too unless breakColotType is 1.
     */
    public void scriptStop() {
        this.scriptWait = 0;
        this.scriptState = 0;
        this.scriptPoint = 0;
        this.stopPoint = 0;
        this.chuckPlayOff = false;
        Win.batterNormal = 0;
        this.isShadow2 = false;
        if (this.shadow != null) {
            this.shadow.removeAllElements();
        }
        this.sufferMoveLen = 0;
        this.sufferMoveLenY = 0;
        this.frameFlipID = 0;
        this.flyPower = 0;
        this.flyTime = 0;
        this.flyTimeNum = 0;
        this.startPoint = 0;
        this.isAtkMove = false;
        this.isAtkStop = false;
        this.show = true;
        this.npcContel = false;
        this.windOff = false;
        if (this.objnpc != null) {
            this.objnpc.chuckPlayOff = false;
            this.objnpc.isContel = false;

            this.objnpc.frameFlipID = 0;
            if (this.objnpc.fy != this.objnpc.fyMax) {
                this.objnpc.actState = STATE_DOWNFLY;
                this.objnpc.flyDownPower = 1;
            }
            this.objnpc = null;
        }
        if (this.npcType == TYPE_0) {
            if (Win.breakColotType != 1) {
                Win.breakColorTime = 0;
            }
        }
    }

    /**
     * Like scriptStop, rewinds the script and releases any held sprite, but also drops auto-move
     * waypoints and moveAnimationPlay while leaving flight and knockback values alone.
     */
    public void scriptReset() {

        this.scriptWait = 0;
        this.stopPoint = 0;
        this.isAtkMove = false;
        this.isAtkStop = false;
        this.scriptState = 0;
        this.scriptPoint = 0;
        this.autoMoveStop();
        this.isShadow2 = false;
        if (this.shadow != null) {
            this.shadow.removeAllElements();
        }
        this.moveAnimationPlay = false;
        this.show = true;
        this.windOff = false;
        this.chuckPlayOff = false;
        this.npcContel = false;

        this.windOff = false;

        if (this.objnpc != null) {
            this.objnpc.chuckPlayOff = false;
            this.objnpc.isContel = false;

            this.objnpc.frameFlipID = 0;
            if (this.objnpc.fy != this.objnpc.fyMax) {
                this.objnpc.actState = STATE_DOWNFLY;
                this.objnpc.flyDownPower = 1;
            }
            this.objnpc = null;
        }
        if (this.npcType == TYPE_0) {
            if (Win.breakColotType != 1) {
                Win.breakColorTime = 0;
            }
        }
    }

    /**
     * Knockback mover for non-player sprites. A negative speed reverses the horizontal direction,
     * and code 2 increases mapx here while code 3 decreases it. Then sufferMoveLenY moves
     * vertically, positive values increasing mapy. Each step needs both checkNpcMove and
     * checkMapBorder, and speed 0 skips the whole method, including the vertical part.
     */
    public void npcFightMove(int dr, int speed) {
        if (speed == 0) {
            return;
        }

        if (speed < 0) {
            switch (dr) {
                case TYPE_2:
                    dr = TYPE_3;
                    break;
                case TYPE_3:
                    dr = TYPE_2;
                    break;
            }
            speed = Win.abs(speed);
        }

        if (Win.checkNpcMove(this, dr, speed) && checkMapBorder(dr, speed, 0, 0, Win.gameWidth, Win.gameHeight)) {
            switch (dr) {
                case TYPE_2:
                    this.mapx += speed;
                    this.x += speed;
                    break;
                case TYPE_3:
                    this.mapx -= speed;
                    this.x -= speed;
                    break;
            }
        }

        if (this.sufferMoveLenY != 0) {
            if (this.sufferMoveLenY > 0) {
                dr = TYPE_0;
            } else {
                dr = TYPE_1;
            }
            int tmpSpeedLenY = Win.abs(this.sufferMoveLenY);
            if (Win.checkNpcMove(this, dr, tmpSpeedLenY) && checkMapBorder(dr, tmpSpeedLenY, 0, 0, Win.gameWidth, Win.gameHeight)) {
                switch (dr) {
                    case TYPE_0:
                        this.mapy += tmpSpeedLenY;
                        this.y += tmpSpeedLenY;
                        break;
                    case TYPE_1:
                        this.mapy -= tmpSpeedLenY;
                        this.y -= tmpSpeedLenY;
                        break;
                }
            }
        }
    }

    public void initSuffer(Attack atk, Point point, Plays atkNpc) {
        initSuffer(atk, point, atkNpc, true);
    }

    /**
     * Applies a hit from atk, with point as the hit position and atkNpc as attacker (may be null
     * for environmental hits), while isSufferAct allows the knockback state change. It handles
     * dodge, hit direction, freeze times, projectile reflection, damage with status and critical
     * effects, grabs, knockback state, death and script 3.
     */
    public void initSuffer(Attack atk, Point point, Plays atkNpc, boolean isSufferAct) {

        // A null attack becomes attack 0; a null point becomes 30 pixels above mapy, shifted by
        // fy.
        if (atk == null) {
            atk = new Attack(0);
        }

        this.see = true;

        if (point == null) {
            point = new Point(this.mapx, this.mapy - 30 + this.fy);
        }

        // The hit cooldown ends up 3 ticks whatever atk.actSpace holds; playDrawID lets isFight
        // tell this attack apart from later ones.
        this.actSpace = atk.actSpace;
        this.actSpace = 3;
        this.playDrawID = atk.playDrawID;

        this.sufferID = this.drawID;

        // A dodge by a sprite not being held only shows an effect; none of the following applies.
        if (isPass() && !isContel) {
            Win.addAttackNum(Win.N_ANI, point.x, point.y, 0, 2, 1);
        } else {
            Win.addAttackNum(Win.N_ANI, point.x, point.y, 0, 6, 0);
            Win.addAttackNum(Win.N_ANI, point.x, point.y, 0, Win.getRandom(0, 7), 0);

            // Hitting an airborne target with a non-launching, non-grab attack swaps it to attack
            // 2 while keeping its damage value.
            if (this.fy != this.fyMax) {
                if (atk.flyPower == 0 && !atk.chuckPlayOff) {
                    int oldatk = atk.attack;
                    atk.setAttack(2, atkNpc, atk.dirType);
                    atk.attack = oldatk;
                }
            }

            if (this.fy != this.fyMax) {
                if (atk.flyPower == 0 && !atk.chuckPlayOff) {
                    int oldatk = atk.attack;
                    atk.setAttack(2, atkNpc, atk.dirType);
                    atk.attack = oldatk;
                }
            }
            // dirType 0 or 1 takes the knockback side from atk.dir. dirType 2 pushes away from the
            // hit point: code 3 when it lies right of mapx, code 2 when left, and atk.dir breaks a
            // tie.
            switch (atk.dirType) {
                case 0:
                case 1:
                    if (atk.dir == 0) {
                        this.sufferDir = TYPE_2;
                    } else {
                        this.sufferDir = TYPE_3;
                    }
                    break;
                case 2:
                    if (this.mapx < point.x) {
                        this.sufferDir = TYPE_3;
                    }
                    if (this.mapx > point.x) {
                        this.sufferDir = TYPE_2;
                    }

                    if (this.mapx == point.x) {
                        if (atk.dir == 0) {
                            this.sufferDir = TYPE_2;
                        } else {
                            this.sufferDir = TYPE_3;
                        }
                    }
                    break;
            }

            this.sufferMoveTime = atk.sufferMoveTime;
            this.numbBTime = atk.numbBTime;
            this.pauseTime = atk.pauseTime;

            // The attacker freezes for numbATime so the hit is felt on both sides.
            if (atkNpc != null) {
                atkNpc.numbATime = atk.numbATime;
                atkNpc.numbATimeNum = 0;
            }

            // A projectile hit by an attack either ends (left 0, when isAtkOver is false) or is
            // reflected: it takes the attacker's target mode and damage and heads away. Example:
            // attacker at mapx 100 and projectile at 80 make vx negative and face DIR_L.
            if (this.npcType == TYPE_10 && atkNpc != null) {

                if (isAtkOver == false) {
                    left = 0;
                } else {
                    attack.actType = atkNpc.attack.actType;
                    attack.attack = atkNpc.attack.attack;

                    vx = Win.abs(vx);
                    dir_lr = DIR_R;
                    if (atkNpc.mapx >= this.mapx) {
                        vx = -vx;
                        dir_lr = DIR_L;
                    }
                }
            }

            // Damage for player and enemy kinds comes from Win.getAttack1 or getAttack2 against
            // defineP. Enemies take up to 8 extra from buyID[3] at 2 per level (3 gives 6, 5 gives
            // 8); status 4 doubles it and status 6 replaces it with a random 1 to 10.
            int attackOut = atk.attack;
            if (this.npcType == TYPE_1 || this.npcType == TYPE_0) {
                if (this.npcType == TYPE_0) {
                    attackOut = Win.getAttack1(atk.attack, this.defineP);
                }

                if (this.npcType == TYPE_1) {
                    attackOut = Win.getAttack2(atk.attack, this.defineP);

                    if (Win.buyID[3] > 0) {
                        int upak = Win.buyID[3] * 2;
                        if (upak > 8) {
                            upak = 8;
                        }

                        attackOut += upak;
                    }
                }
                if (getExceptionAttack()) {
                    attackOut *= 2;
                }

                if (this.isPowerDown()) {
                    attackOut = Win.getRandom(1, 10);
                }

                // The attack's status effect lands when a roll falls below exceptOdds.
                if (atk.exceptID >= 0) {
                    if (Win.getRandom(0, 100) < atk.exceptOdds) {
                        this.addException(atk.exceptID, atk.exceptTime);
                    }
                }
                if (attackOut > 0) {

                    int powerFactor = 1;

                    // A critical doubles damage, shakes the screen, adds a tick of hit freeze and
                    // 3 ticks of attacker freeze.
                    if (isPowerAttack()) {
                        Win.addAttackNum(Win.N_ANI, point.x, point.y, 0, 0, 1);
                        attackOut *= 2;
                        powerFactor = 2;
                        Win.screenShake(4, 4);
                        this.numbBTime += 1;
                        if (atkNpc != null) {
                            atkNpc.numbATime += 3;
                        }
                    }

                    // For enemies the number drawn is computed from the player's attackP (attackP
                    // 400 gives 20, 40 on a critical, plus a random extra), not from attackOut.
                    if (this.npcType == TYPE_1) {
                        int ak = Win.role[0].attackP / 20 * powerFactor;
                        ak = ak + Win.getRandom(0, Win.getNumCent(ak, 10));

                        Win.addAttackNum(Win.N_NUM, point.x, point.y - 30, ak, 0, 0);
                    } else {

                        Win.addAttackNum(Win.N_NUM, point.x, point.y - 30, attackOut, 0, 0);
                    }
                }
            }

            // decHp only lowers hp for the player and enemy kinds, so other kinds show the effect
            // but lose nothing.
            if (attackOut > 0) {
                this.decHp((attackOut));
            }

            // A hit player charges power and gets 10 ticks of attackMaxTime protection, 4 while
            // held.
            if (this.npcType == TYPE_0) {
                Win.powerGet(1);
                this.numbBTime = 0;
                if (!this.isContel) {
                    this.attackMaxTime = 10;
                } else {
                    this.attackMaxTime = 4;
                }
            }

            // Being hit makes this sprite drop whatever it was holding.
            if (this.objnpc != null) {
                this.objnpc.chuckPlayOff = false;
                this.objnpc.isContel = false;

                this.objnpc.frameFlipID = 0;
                if (this.objnpc.fy != this.objnpc.fyMax) {
                    this.objnpc.actState = STATE_DOWNFLY;
                    this.objnpc.flyDownPower = 1;
                }
                this.objnpc = null;
            }

            if (!isPower() && npcType != TYPE_1) {
                this.scriptReset();
            }

            // Unless armoured (isPower), player and enemy kinds take the attack's knockback:
            // distances, flight power and states are copied from atk and the facing turns toward
            // the hit. isAttackS4 cancels a slide and isAttackS2 a launch back to STOP.
            if (!isPower() && (npcType == TYPE_1 || npcType == TYPE_0) && isSufferAct) {
                this.scriptReset();

                resetAttackParam();

                if (!isAttackS3) {
                    chuckPlayOff = atk.chuckPlayOff;
                }

                // A grab frees this sprite from any other holder and makes the attacker its
                // holder; atkNpc must be non-null here.
                if (chuckPlayOff) {
                    reObjNpc(this.npcID);

                    atkNpc.objnpc = this;
                    atkNpc.npcContel = true;
                }

                sufferMoveLen = atk.sufferMoveLen;
                flyPower = atk.flyPower;
                flyTime = atk.flyTime;
                fallTime = atk.fallTime;

                if (this.npcType != 3) {
                    actState = atk.actState;
                    sufferState = atk.sufferState;
                    dir = getCurrentDir(sufferDir);

                    if (sufferMoveLen > 0 && isAttackS4) {
                        this.actState = STATE_STOP;
                        this.resetAttackParam();
                    } else if (flyPower > 0 && isAttackS2) {
                        this.actState = STATE_STOP;
                        this.resetAttackParam();
                    }
                }
                if (this.isShadow2) {
                    this.isShadow2 = false;
                    this.shadow.removeAllElements();
                }
            }

            // A temporarily swapped attack reverts to its previous id after this hit.
            if (atk.transAttack) {
                atk.setAttack(atk.oldAID, atkNpc, atk.dirType, false);
            }

            if (this.drawID >= 7 && npcType <= TYPE_1) {

                Win.addAttackNum(TYPE_1, point.x, point.y, 0, 1, TYPE_1);
            }

            // On death killNpc runs; for the player autoUseGood(0) is tried first while hp is
            // below a quarter of maxHp.
            if (this.hp <= 0) {
                if (this.npcID == 0 && this.hp < (this.maxHp * 25 / 100)) {

                    XMidlet.gameWin.autoUseGood(0);
                }
                XMidlet.gameWin.killNpc(this);
            }

            // The suffer script 3 runs for any living sprite, and for a dead one only if it is not
            // an enemy and not grabbed.
            this.sufferNum++;
            if (!this.isDead || this.npcType != TYPE_1 && !chuckPlayOff) {
                this.startScript(3);
            }
        }
    }

    /**
     * Environmental hit by attack attackID at the sprite's own position, with no attacker.
     */
    public void initSuffer(int attackID) {
        initSuffer(new Attack(attackID), new Point(this.mapx, this.mapy - 30 + this.fy));
    }

    public void initSuffer(Attack atk, Point point) {
        initSuffer(atk, point, null);
    }

    /**
     * Releases sprite nID from every sprite holding it; matching is by npcID, so holders of any
     * sprite with that id let go.
     */
    public void reObjNpc(int nID) {
        for (int i = 0; i < Win.vSprite.size(); i++) {
            Animation an = (Animation) Win.vSprite.elementAt(i);
            if (an != null && an.tp == 0) {
                Plays p = (Plays) an;
                if (p.objnpc != null && p.objnpc.npcID == nID) {
                    p.objnpc.isContel = false;
                    p.npcContel = false;
                    p.objnpc = null;
                }
            }
        }
    }

    /**
     * Clears flight, knockback and pause counters so the sprite can act again; does nothing once
     * hp is 0, so a dead sprite keeps its launch values.
     */
    public void resetAttackParam() {
        if (this.hp > 0) {
            if (this.npcID == 0) {
                Win.batterNormal = 0;
            }

            if (!this.isContel) {
                this.frameFlipID = 0;
            }
            this.chuckPlayOff = false;
            this.windOff = false;
            this.flyOff = false;
            this.flyObjX = 0;
            this.flyObjY = 0;

            this.sufferMoveLen = 0;
            this.sufferMoveLenY = 0;

            this.sufferMoveTimeNum = 0;
            this.numbBTimeNum = 0;
            this.pauseTimeNum = 0;
            this.flyTimeNum = 0;
        }
    }

    /**
     * Mirrors a horizontal offset for left facing: 10 becomes -10.
     */
    public int getRLX(int value) {
        return dir_lr == DIR_L ? -value : value;
    }

    /**
     * Rising half of a fly arc: lifts by flyPower for flyTime ticks, halving it down to 1.
     */
    public void updateJumpUp() {
        if (this.flyTimeNum < this.flyTime) {
            this.fy -= flyPower;

            if (this.flyPower > 1) {
                this.flyPower /= 2;
            }
        }
        this.flyTimeNum++;
    }

    /**
     * Falling half: the drop doubles each tick and clamps at fy 0.
     */
    public void updateJumpDown() {
        this.fy += flyPower;
        this.flyPower *= 2;
        if (this.fy >= 0) {
            this.fy = 0;
        }
    }

    /**
     * Full launch arc: flyTime ticks up with power halving, then down with it doubling, ending
     * when fy reaches 0 or power is 0 or less; landing sets flyPower 4 for the stretch bounce.
     * Example from the player death launch (fy -10, power 25, time 5): -35, -47, -53, -56, -57,
     * then -56, -54, -50, -42, -26 and landing.
     */
    public void updateFly(boolean isAction, boolean isState) {
        if (this.flyTimeNum < this.flyTime) {
            if (isAction) {
                this.setAction(4);
            }
            this.fy -= flyPower;
            if (this.flyPower > 1) {
                this.flyPower /= 2;
            }
        } else {
            if (isAction) {
                this.setAction(5);
            }
            this.fy += flyPower;
            this.flyPower *= 2;
        }
        this.flyTimeNum++;
        if (this.fy >= 0 || this.flyPower <= 0) {
            this.flyOff = false;
            this.fy = 0;
            this.stretchNum = 0;
            this.flyPower = 4;

            // isState moves to STRETCH on landing; isAction alone only picks actions 4 and 5.
            if (isState) {
                this.actState = STATE_STRETCH;
            }
        }
    }

    public void updateFly(boolean isAction) {
        updateFly(isAction, isAction);
    }

    public void updateFly() {
        updateFly(true);
    }

    /**
     * Landing bounce: two ticks up then down with power 4, so fy goes -4, -6, -5, -3, then 0.
     * Afterwards isAttackS1 on a living sprite stands it up, anything else goes to FALL.
     */
    public void updateStretch() {
        if (this.stretchNum < 2) {
            this.setAction(4);
            this.fy -= this.flyPower;
            if (this.flyPower > 1) {
                this.flyPower /= 2;
            }
        } else {
            this.setAction(5);
            this.fy += this.flyPower;
            this.flyPower *= 2;
        }

        if (this.fy >= 0) {
            this.fy = 0;
            if (this.isAttackS1 && this.hp > 0) {
                this.actState = STATE_STOP;
                this.resetAttackParam();
            } else {
                this.actState = STATE_FALL;
            }
        }
        this.stretchNum++;
    }

    /**
     * After fallTime ticks on the ground: a dead player loads "/over.ms" once, guarded by
     * Win.isScore, and stops drifting; a dead NPC is flagged isDell with 5 soul particles once. A
     * living sprite stands up, gets script 4 and, if it is the player, 6 ticks of protection.
     */
    public void updateFall() {
        this.fallTimeNum++;
        if (this.fallTimeNum >= this.fallTime) {
            this.fallTimeNum = 0;
            if (this.isDead) {
                if (this.npcType == 0) {
                    if (Win.isScore) {
                        Win.script_loadScript("/over.ms");
                        Win.isScore = false;
                    }
                    Win.role[0].sufferMoveLen = 0;
                } else {
                    if (!this.isDell) {
                        this.isDell = true;
                        this.soul(5);
                    }
                }
            } else {
                this.sufferNum = 0;
                this.actState = STATE_STOP;
                if (this.npcID == 0) {
                    this.attackMaxTime = 6;
                }
                this.startScript(4);
                this.sufferMoveLen = 0;
                this.sufferMoveLenY = 0;
            }
        }
    }

    /**
     * Applies knockback drift. npcIDs below 3 turn vertical codes into horizontal ones by facing
     * and flip them for negative sufferMoveLen; only the player then moves, through
     * moveMapAndRole, with speed set to the drift and restored afterwards. Others move only for
     * positive sufferMoveLen, after checkNpcMove and checkMapBorder.
     */
    public void updateMove(byte dr) {
        if (this.npcID < 3) {
            if (dr == TYPE_0 || dr == TYPE_1) {
                if (this.dir_lr == DIR_R) {
                    dr = TYPE_2;
                }
            }

            if (dr == TYPE_0 || dr == TYPE_1) {
                if (this.dir_lr == DIR_L) {
                    dr = TYPE_3;
                }
            }

            if (this.sufferMoveLen < 0) {
                if (dr == TYPE_2) {
                    dr = TYPE_3;
                } else if (dr == TYPE_3) {
                    dr = TYPE_2;
                }
            }

            int olds = this.speed;

            this.speed = Win.abs(this.sufferMoveLen);

            if (this.npcID == 0 && this.speed != 0) {

                XMidlet.gameWin.moveMapAndRole(this, dr, true);

                if (this.sufferMoveLenY != 0) {
                    this.speed = this.sufferMoveLenY;
                    if (this.sufferMoveLenY < 0) {
                        dr = TYPE_0;
                    } else {
                        dr = TYPE_1;
                    }
                    XMidlet.gameWin.moveMapAndRole(this, dr, true);
                }
            }

            this.speed = olds;
        } else {

            if (this.sufferMoveLen > 0 && Win.checkNpcMove(this, dr, this.sufferMoveLen) && checkMapBorder(dr, this.sufferMoveLen, 0, 0, Win.gameWidth, Win.gameHeight)) {
                switch (dr) {
                    case TYPE_2:
                        this.mapx += this.sufferMoveLen;
                        this.x += this.sufferMoveLen;
                        break;
                    case TYPE_3:
                        this.mapx -= this.sufferMoveLen;
                        this.x -= this.sufferMoveLen;
                        break;
                }
            }

            if (this.sufferMoveLenY != 0) {
                if (this.sufferMoveLenY < 0) {
                    dr = TYPE_0;
                } else {
                    dr = TYPE_1;
                }
                if (Win.checkNpcMove(this, dr, this.sufferMoveLenY) && checkMapBorder(dr, this.sufferMoveLenY, 0, 0, Win.gameWidth, Win.gameHeight)) {
                    switch (dr) {
                        case TYPE_0:
                            this.mapy -= this.sufferMoveLenY;
                            this.y -= this.sufferMoveLenY;
                            break;
                        case TYPE_1:
                            this.mapy += this.sufferMoveLenY;
                            this.y += this.sufferMoveLenY;
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void reset() {

        if (this.currentID >= this.currentMAX) {

            if (startPoint >= this.currentMAX) {
                startPoint = this.currentMAX - 1;
            }
            currentID = startPoint;
            switch (npcType) {
                case TYPE_0:
                    if (this.npcID == 1 || npcID == 2) {
                    } else {
                        // A backstep on the ground halves its drift and holds the last frame; in
                        // the air it holds the last frame and returns early so downFly is not
                        // triggered mid-jump.
                        switch (this.actState) {
                            case STATE_JUMP:
                                this.actState = STATE_STOP;
                                if (this.fy == 0) {
                                    this.currentID = this.currentMAX - 1;

                                    if (this.sufferMoveLen > 1) {
                                        this.sufferMoveLen /= 2;
                                    }
                                    if (this.sufferMoveLen <= 1) {
                                        this.actState = STATE_STOP;
                                    }
                                    this.isShadow2 = false;
                                } else {
                                    this.currentID = this.currentMAX - 1;
                                    return;
                                }

                                break;
                            case STATE_SWING:
                                this.actState = STATE_STOP;
                                this.isShadow2 = false;
                                break;
                        }

                        // Any other finished action leaves an airborne player descending.
                        this.downFly();
                    }

                    break;
                case TYPE_1:
                    // A finished wind-up throws the enemy into a FLY launch in a random horizontal
                    // direction, first clamping mapx to between 4 and mapHeight * cellWidth - 4.
                    if (this.actState == STATE_WIND) {

                        this.dir_lr = (byte) Win.getRandom(0, 2);
                        this.flyTimeNum = 0;
                        this.sufferMoveLen = 6;

                        this.flyPower = 50;
                        this.flyTime = 10;
                        this.actState = STATE_FLY;
                        if (this.mapx > Win.mapHeight * Win.cellWidth - 4) {
                            this.mapx = Win.mapHeight * Win.cellWidth - 4;
                        }
                        if (this.mapx < 4) {
                            this.mapx = 4;
                        }
                    } else if (this.actState == STATE_ATTACKMAX) {
                        this.actState = STATE_STOP;
                        this.isShadow2 = false;
                    }
                    break;
                case TYPE_6:
                case TYPE_7:

                    // Element sprites: dir 2 is a one-shot end animation that hides and removes
                    // them, and the "/elshi.png" element is removed after dir 1. A TYPE_6 in dir 1
                    // drops back to dir 0 unless its action-1 frames still touch the player.
                    if (this.dir == 2 && this.currentMAX > 1) {
                        this.isDell = true;
                        this.show = false;
                        this.currentID = this.currentMAX - 1;
                        return;
                    }

                    if (this.imgName.equals("/elshi.png")) {
                        if (this.dir == 1) {
                            this.isDell = true;
                        }

                        this.dir = 0;
                    }

                    if (this.npcType == TYPE_6) {
                        if (this.dir == 1) {
                            Plays role = (Plays) Win.vSprite.elementAt(0);
                            if (!getAttackCheck(TYPE_1, role, TYPE_1)) {
                                this.dir = 0;
                            }
                        }
                    }
                    break;
                case TYPE_8:
                    this.actState = STATE_STOP;
                    break;
                // TYPE_9 plays once and is removed.
                case TYPE_9:
                    this.isDell = true;
                    return;
                case TYPE_10:
                    this.actState = STATE_STOP;
                    break;
                case TYPE_11:
                    this.actState = STATE_STOP;
                    if (this.dir == 2) {
                        this.isDell = true;
                        return;
                    }
                    break;
                default:
                    // Other kinds loop from startPoint and restore a saved npcType and dir when
                    // oldnpcType is set.
                    this.currentID = this.startPoint;
                    if (oldnpcType != -1) {
                        this.npcType = oldnpcType;

                        this.dir = oldDir;
                    }
            }
        }

        // Standing clears the queued suffer state so getSufferState uses its attacker-based
        // branch.
        if (this.actState == STATE_STOP) {
            this.sufferState = -1;
        }
    }

    public void downFly() {
        downFly(true);
    }

    /**
     * Starts an accelerating drop for an airborne sprite; with isAction only from STOP, WALK or
     * ATTACK and not during a jump arc, otherwise unconditionally.
     */
    public void downFly(boolean isAction) {
        if (this.fy != 0) {
            if (isAction) {
                if ((actState == STATE_STOP || actState == STATE_WALK || actState == STATE_ATTACK) && flyOff == false) {
                    this.actState = STATE_DOWNFLY;
                    this.flyDownPower = 1;
                }
            } else {
                this.actState = STATE_DOWNFLY;
                this.flyDownPower = 1;
            }
        }
    }

    /**
     * Status 12 hides a sprite from drawing and from isFight.
     */
    public boolean isShow() {
        return (!this.isException(12) && this.show);
    }

    /**
     * Renders the sprite in screen space: skipped without an image or action data, while a menu
     * command is queued, and, for kinds other than player, enemy and projectile, during
     * breakColorTime. Win.dd goes under the body, the shadow trail behind it, the body mirrored
     * unless facing DIR_R, and then effects and status icons.
     */
    @Override
    public void draw(Graphics g) {

        if (this.img == null) {
            return;
        }

        if (this.actionData == null) {
            return;
        }

        if (Menu.menuCmdList.size() > 0) {
            return;
        }

        if (!(this.npcType == TYPE_1 || this.npcType == TYPE_0 || this.npcType == TYPE_10) && Win.breakColorTime > 0) {
            return;
        }

        int mx = this.getMapX();
        int my = this.getMapY();

        if (isShow()) {
            if (this.npcType != TYPE_2 && this.npcType != TYPE_10) {
                if (Win.dd != null && this.isdd) {
                    g.drawImage(Win.dd, mx - Win.dd.getWidth() / 2, my - Win.dd.getHeight() / 2, 0);
                }
            }

            this.drawShadow(g, this.frameID);

            if (this.dir_lr == DIR_R) {
                this.draw(g, this.fx + mx, this.fy + my);
            } else {
                // 2 draws the frame mirrored
                this.draw(g, mx + this.fx, my + this.fy, this.frameID, this.img, Win.TRANS_MIRROR);
            }

            this.effect(g, mx, my);
            // runException also ticks status timers and damage over time, so effects advance only
            // when this sprite is drawn in normal play.
            if (Win.state == Win.GAME_NORMAL) {
                this.runException(g, mx, my);
            }
        }
    }

    /**
     * Pushes every Plays of npcType windType whose map point lies within windMaxW of the wind
     * centre. On each enabled axis (windXType 0 both, 1 x only, 2 y only) a sprite more than
     * windMax away moves windMax toward the centre when windMaxType is 0, or away from it
     * otherwise.
     */
    public void windEffect() {
        if (this.windOff) {
            for (int i = 0; i < Win.vSprite.size(); i++) {
                Animation an = (Animation) Win.vSprite.elementAt(i);

                if (an == null || an.tp != 0) {
                    continue;
                }
                Plays p = (Plays) an;

                if (p.npcType == this.windType) {
                    if (Win.collision(Win.x + p.mapx, Win.y + p.mapy, 1, 1, Win.x + this.windX - this.windMaxW, Win.y + this.windY - this.windMaxW, this.windMaxW * 2, this.windMaxW * 2)) {
                        int offx = this.windMax;
                        int oldx = p.mapx;
                        int oldy = p.mapy;
                        // The player moves straight on the map, ignoring collision, and the screen
                        // follows; other sprites go through move() with collision checks.
                        if (p.npcID == 0) {
                            if (p.mapx < (this.windX - offx) && (this.windXType == 0 || this.windXType == TYPE_1)) {
                                if (this.windMaxType == 0) {
                                    p.mapx += this.windMax;
                                } else {
                                    p.mapx -= this.windMax;
                                }
                            }

                            if (p.mapx > (this.windX + offx) && (this.windXType == 0 || this.windXType == TYPE_1)) {
                                if (this.windMaxType == 0) {
                                    p.mapx -= this.windMax;
                                } else {
                                    p.mapx += this.windMax;
                                }
                            }

                            if (p.mapy < (this.windY - offx) && (this.windXType == 0 || this.windXType == TYPE_2)) {
                                if (this.windMaxType == 0) {
                                    p.mapy += this.windMax;
                                } else {
                                    p.mapy -= this.windMax;
                                }
                            }

                            if (p.mapy > (this.windY + offx) && (this.windXType == 0 || this.windXType == TYPE_2)) {
                                if (this.windMaxType == 0) {
                                    p.mapy -= this.windMax;
                                } else {
                                    p.mapy += this.windMax;
                                }
                            }
                            if (p.npcID == 0) {
                                XMidlet.gameWin.script_setScreenLocal(p.mapx, p.mapy, oldx, oldy);
                            }
                        } else {
                            if (p.mapx < (this.windX - offx) && (this.windXType == 0 || this.windXType == TYPE_1)) {
                                if (this.windMaxType == 0) {
                                    p.move(TYPE_3, this.windMax, true);
                                } else {
                                    p.move(TYPE_2, this.windMax, true);
                                }
                            }

                            if (p.mapx > (this.windX + offx) && (this.windXType == 0 || this.windXType == TYPE_1)) {
                                if (this.windMaxType == 0) {
                                    p.move(TYPE_2, this.windMax, true);
                                } else {
                                    p.move(TYPE_3, this.windMax, true);
                                }
                            }

                            if (p.mapy < (this.windY - offx) && (this.windXType == 0 || this.windXType == TYPE_2)) {
                                if (this.windMaxType == 0) {
                                    p.move(TYPE_1, this.windMax, true);
                                } else {
                                    p.move(TYPE_0, this.windMax, true);
                                }
                            }

                            if (p.mapy > (this.windY + offx) && (this.windXType == 0 || this.windXType == TYPE_2)) {
                                if (this.windMaxType == 0) {
                                    p.move(TYPE_0, this.windMax, true);
                                } else {
                                    p.move(TYPE_1, this.windMax, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the opposite horizontal facing, used to turn a grabbed sprite toward its holder.
     */
    public int getWayBack() {
        return dir_lr == DIR_L ? DIR_R : DIR_L;
    }
    boolean isShadow2;
    int isShadow2Num;

    /**
     * Afterimage trail: each drawn frame records the current pose, draws all stored poses and
     * trims the oldest once three exist, so at most three ghosts show. The player's ghosts use
     * Win.role[1]'s image; isShadow2Num keeps the trail for that many extra frames and nothing is
     * recorded while isUpdata is false.
     */
    public void drawShadow(Graphics g, int fID) {
        if (this.isShadow2 || this.isShadow2Num > 0) {
            if (this.isUpdata()) {
            } else {
                return;
            }

            if (this.isShadow2Num > 0) {
                this.isShadow2Num--;
            }
            int tdr = 0;
            if (this.dir_lr == DIR_L) {
                tdr = Win.TRANS_MIRROR;
            }
            int[] shadowXY = {this.mapx, this.mapy, this.fy, fID, tdr};
            if (this.shadow == null) {
                this.shadow = new Vector();
            }
            this.shadow.addElement(shadowXY);

            if (this.shadow.size() > 0) {
                for (int i = 0; i < this.shadow.size(); i++) {
                    int[] td = (int[]) this.shadow.elementAt(i);
                    int tx = td[0];
                    int ty = td[1];
                    int tfy = td[2];
                    int tfid = td[3];
                    int tDir_lr = td[4];
                    if (this.npcID == 0) {
                        draw(g, tx + Win.x, ty + tfy + Win.y, tfid, Win.role[1].img, tDir_lr);
                    } else {
                        draw(g, tx + Win.x, ty + tfy + Win.y, tfid, this.img, tDir_lr);
                    }
                }
            }
            if (this.shadow.size() >= 3) {
                this.shadow.removeElementAt(0);
            }
        }
    }

    /**
     * Draws spriteEffect at (effX, effY) from the given anchor when drawEffect is set.
     */
    public void effect(Graphics g, int x, int y) {
        if (this.drawEffect) {
            if (this.spriteEffect != null) {
                this.spriteEffect.draw(g, this.effX + x, this.effY + y);
            }
        }
    }
    Animation spriteEffect;

    /**
     * Draws and ticks status effects, lazily loading "/ept.png" and "/ept.act" on first use. Each
     * status shows its animation at the feet, the head (local 1) or mid-body (local 2); types 2, 3
     * and 11 deal power damage every speed ticks but only while hp exceeds power, so they never
     * kill. Example: hp 30 and power 10 stop after hp reaches 20.
     */
    public void runException(Graphics g, int ex, int ey) {
        if (spriteEffect == null) {
            spriteEffect = new Animation("/ept.png", "/ept.act", 0);
        }
        if (this.exception != null) {
            for (int i = 0; i < this.exception.size(); i++) {
                ExcepState es = (ExcepState) this.exception.elementAt(i);
                if (this.spriteEffect != null && es.amimationID > 0) {
                    this.spriteEffect.setAction(es.amimationID);
                    int local = 0;
                    switch (es.local) {
                        case 1:
                            local = this.bodyHeight;
                            break;
                        case 2:
                            local = this.bodyHeight / 2;
                            break;
                    }
                    this.spriteEffect.draw(g, ex, this.fy + ey - local);
                }

                switch (es.type) {
                    case 2:
                    case 3:
                    case 11:
                        if (es.time % es.speed == 0) {
                            if (this.hp > es.power) {
                                this.hp -= es.power;
                                Win.addAttackNum(Win.N_NUM, this.mapx, this.mapy, es.power, 0, 0);
                            }
                        }
                        break;
                    case 8:
                    case 10:
                        this.setAction(2);
                        break;
                }
                es.time--;

                // The status name floats upward during its first 10 ticks.
                if (es.time > es.timeMax - 10) {
                    Win.drawString(g, es.name, ex - Win.fontW, i * Win.fontH + ey - (es.timeMax - es.time), 0);
                }
                // Expired statuses are removed and i is stepped back so the next entry is not
                // skipped; expiry of status 15 also drops attackUP.
                if (es.time <= 0) {
                    if (es.type == 15) {
                        this.attackUP = 0;
                    }
                    this.exception.removeElementAt(i);

                    i--;
                }
            }

            if (this.exception != null) {
                if (this.exception.size() > 0) {
                    if (this.spriteEffect != null) {
                        this.spriteEffect.update();
                    }
                }
            }
        }
    }

    public void addException(int eID) {
        addException(eID, 0);
    }

    /**
     * Adds status eID (0 to ExcepState.data.row inclusive) with duration time reduced by
     * resistance. A time of 0 keeps the ExcepState default; if the status is already active, a
     * nonzero time refreshes its timer instead of stacking a second copy.
     */
    public void addException(int eID, int time) {
        if (this.exception == null) {
            this.exception = new Vector();
        }

        if (eID >= 0 && eID <= ExcepState.data.row) {
            if (this.isException(eID) == false) {
                ExcepState es = new ExcepState(eID);

                time = this.unException(eID, time);
                if (time != 0) {
                    es.time = time;
                    es.timeMax = time;
                }

                this.exception.addElement(es);
            } else {
                for (int i = 0; i < this.exception.size(); i++) {
                    ExcepState es = (ExcepState) this.exception.elementAt(i);
                    if (es.id == eID) {
                        if (time != 0) {
                            time = this.unException(eID, time);
                            es.time = time;
                            es.timeMax = time;
                        }
                    }
                }
            }
        }
    }

    // shortens an effect's time by the matching resistance, but never below 1
    public int unException(int eID, int eTime) {
        int nTime = eTime;
        switch (eID) {
            case 1:
                nTime = eTime - propUN1;
                break;
            case 2:
                nTime = eTime - propUN5;
                break;
            case 4:
                nTime = eTime - propUN2;
                break;
            case 8:
                nTime = eTime - propUN4;
                break;
            case 11:
                nTime = eTime - propUN3;
                break;
        }
        if (nTime <= 0) {
            nTime = 1;
        }

        return nTime;
    }

    /**
     * Removes every entry with id eID, stepping i back after each removal.
     */
    public void delException(int eID) {
        if (this.exception != null) {
            for (int i = 0; i < this.exception.size(); i++) {
                ExcepState es = (ExcepState) this.exception.elementAt(i);

                if (es.id == eID) {
                    this.exception.removeElementAt(i);
                    i--;
                }
            }
        }
    }

    public boolean isException(int eID) {
        if (this.exception == null) {
            return false;
        } else {
            for (int i = 0; i < this.exception.size(); i++) {
                ExcepState es = (ExcepState) this.exception.elementAt(i);

                if (es.id == eID) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Status 13 adds 2 to getSpeed while speedOp is on.
     */
    public int getMoveSpeedUp() {
        return this.speedOp && isException(13) ? 2 : 0;
    }
    boolean speedOp = true;

    /**
     * The first status of type 14 or 17 slows by its power. A power at or above speed instead
     * leaves a fifth of speed: speed 10 with power 12 subtracts 8, so getSpeed gives 2.
     */
    public int getDrawSpeedUP() {

        if (this.speedOp && this.exception != null) {
            for (int i = 0; i < this.exception.size(); i++) {
                ExcepState es = (ExcepState) this.exception.elementAt(i);
                if (es.type == 14 || es.type == 17) {
                    if (es.power >= this.speed) {
                        return this.speed - this.speed / 5;
                    }
                    return es.power;
                }
            }
        }
        return 0;
    }

    /**
     * Freezes the sprite while in normal play any global pause flag, this.updata or a queued menu
     * command is set, or while any status has isUpdate 1.
     */
    public boolean isUpdata() {
        if (Win.state == Win.GAME_NORMAL && (Win.npcUpdata || Win.npcUpdataNum > 0 || this.updata || Menu.menuCmdList.size() > 0)) {
            return false;
        }
        if (this.exception != null) {
            for (int i = 0; i < this.exception.size(); i++) {
                ExcepState es = (ExcepState) this.exception.elementAt(i);
                if (es.isUpdate == 1) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * False while any status forbids attacking.
     */
    public boolean isAttack() {
        if (this.exception != null) {
            for (int i = 0; i < this.exception.size(); i++) {
                ExcepState es = (ExcepState) this.exception.elementAt(i);
                if (es.isAttack == 1) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isMove() {
        if (this.exception != null) {
            for (int i = 0; i < this.exception.size(); i++) {
                ExcepState es = (ExcepState) this.exception.elementAt(i);
                if (es.isMove == 1) {
                    return false;
                }
            }
            if (Win.handStep != -1) {
                return false;
            }

            if (!this.isUpdata()) return false;
        }
        return true;
    }

    public boolean getExceptionAttack() {
        return isException(4);
    }

    /**
     * Armour: knockback and script resets in initSuffer are skipped while isAttackS4 holds on a
     * living sprite or status 7 is active.
     */
    public boolean isPower() {
        if (this.isAttackS4 && hp > 0 || isException(7)) {
            return true;
        }
        return false;
    }

    public boolean isDir() {
        return isException(9);
    }

    public boolean isPowerDown() {
        return isException(6);
    }

    /**
     * Only player and enemy kinds lose hp; the loss also feeds the health-bar drain, clears
     * breakColorTime for the player and bumps the combo counters for enemies. hp is clamped at 0.
     */
    public void decHp(int decHp) {

        if (this.npcType == TYPE_1 || this.npcType == TYPE_0) {
            this.hp -= decHp;

            this.showHp += decHp;
            this.showHpTimes = 1;
            if (this.npcType == TYPE_0) {
                Win.breakColorTime = 0;
            }
            if (this.npcType == TYPE_1) {
                Win.batterTime = 25;
                Win.batterNum++;
                Win.batter.currentID = 0;
            }
        }
        if (this.hp < 0) {
            this.hp = 0;
        }
    }

    public void decMp(int decMp) {
        this.mp -= decMp;
        if (this.mp < 0) {
            this.mp = 0;
        }
    }

    /**
     * Negative amounts are ignored; healing also shrinks pending bar damage, and hp is capped at
     * maxHp.
     */
    public void addHp(int addHp) {
        if (addHp >= 0) {
            this.hp += addHp;
            if (this.showHp > 0) {
                this.showHp -= addHp;
            }
            if (this.showHp < 0) {
                this.showHp = 0;
            }
            if (this.hp > this.maxHp) {
                this.hp = this.maxHp;
            }
        }
    }

    public void addMp(int addMp) {
        if (addMp >= 0) {
            this.mp += addMp;

            if (this.mp > this.maxMp) {
                this.mp = this.maxMp;
            }
        }
    }

    /**
     * Follows moveXYList waypoints one movePath step per tick, but only while playing action 0 or
     * 1 or moveAnimationPlay is set, so hit reactions pause the route. After the last point the
     * list is emptied.
     */
    public void moveAuto() {
        if (this.moveXYList != null && this.moveXYList.size() > 0) {

            if (this.drawID == TYPE_1 || this.drawID == TYPE_0 || this.moveAnimationPlay) {
            } else {
                return;
            }
            int[] objXY = (int[]) this.moveXYList.elementAt(this.moveXYPoint);
            int ox = objXY[0];
            int oy = objXY[1];
            boolean moveover = movePath(ox, oy);

            // treat the point as reached once the sprite has been stuck for a few ticks
            if (this.autoMoveOldX == this.mapx && this.autoMoveOldY == this.mapy) {
                this.autoMoveTime++;
                if (this.autoMoveTime > 2) {
                    moveover = true;
                }
            } else {
                this.autoMoveTime = 0;
            }
            if (this.autoMoveOldX != this.mapx) {
                this.autoMoveOldX = this.mapx;
            }
            if (this.autoMoveOldY != this.mapy) {
                this.autoMoveOldY = this.mapy;
            }

            if (moveover) {

                this.moveXYPoint++;
                if (this.moveXYPoint >= this.moveXYList.size()) {
                    this.moveXYPoint = 0;
                    this.moveXYList.removeAllElements();
                }
            }
        }
    }

    /**
     * Empties the waypoint list, creating it if needed, so moveAuto stops.
     */
    public void autoMoveStop() {
        if (this.moveXYList == null) {
            this.moveXYList = new Vector();
        }

        this.moveXYList.removeAllElements();

        this.moveXYPoint = 0;
    }
    int autoMoveOldX;
    int autoMoveOldY;
    int autoMoveTime;

    /**
     * Enemies can fire contact scripts only while standing or walking and not held; every other
     * kind always can.
     */
    public boolean isAction() {
        return this.npcType != TYPE_1 || (this.drawID == TYPE_0 || this.drawID == TYPE_1) && !isContel;
    }

    /**
     * Takes one getSpeed step per axis toward (ox, oy) and reports arrival when no axis moved.
     * Vertically the sprite stops within one step: at mapy 100, target 103 and speed 4, neither
     * 104 < 103 nor 96 > 103 holds. The player moves through moveMapAndRole and faces the step,
     * NPCs through move() and face the target.
     */
    public boolean movePath(int ox, int oy) {
        boolean arrived = true;
        boolean mU = true;
        boolean mD = true;
        boolean mL = true;
        boolean mR = true;
        this.actState = STATE_WALK;

        int d = getSpeed();

        if (this.mapy + d < oy) {
            if (npcID == 0) {
                XMidlet.gameWin.moveMapAndRole(this, TYPE_0, false);
            } else {
                this.move(TYPE_1);
            }
        } else {
            mD = false;
        }

        if (this.mapy - d > oy) {
            if (npcID == 0) {
                XMidlet.gameWin.moveMapAndRole(this, TYPE_1, false);
            } else {
                this.move(TYPE_0);
            }
        } else {
            mU = false;
        }

        if (this.mapx < ox) {
            if (npcID == 0) {
                XMidlet.gameWin.moveMapAndRole(this, TYPE_2, false);
                this.setDir(TYPE_2);
            } else {
                this.move(TYPE_3);
            }
        } else {
            mL = false;
        }

        if (this.mapx - d > ox) {
            if (npcID == 0) {
                XMidlet.gameWin.moveMapAndRole(this, TYPE_3, false);
                this.setDir(TYPE_3);
            } else {
                this.move(TYPE_2);
            }
        } else {
            mR = false;
        }

        if (npcID != 0) {
            if (this.mapx < ox) {
                this.setDir(TYPE_2);
            } else {
                this.setDir(TYPE_3);
            }
        }

        if (mL || mR || mU || mD) {
            arrived = false;
        } else {
            this.actState = STATE_STOP;
        }

        return arrived;
    }
}
