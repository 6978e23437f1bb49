package lx.game;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Game canvas whose static fields hold player and session state; getStringParamExV and the
 * vScriptVar list expose that state to scripts by name.
 */
public class Win extends MCanvas implements Runnable {
    public static boolean aniKey;
    static int batterNormal;
    static int batterNum;
    static int batterTime;
    public static boolean doubleOK;
    static int gameLevel;
    public static int gameSetTime;
    static Plays hpNpc;
    public static int killAllNum;
    public static int killNpcNum;
    public static int killSkillNum;
    static int money;
    static boolean music;
    static int npcNum;
    static int oldNpcNum;
    static int ox;
    static int oy;
    static int power;
    static int roleType;
    static int[] skillLevel;
    static int skillPoint;
    static int soul;
    static Vector vScriptVar;
    static Vector vGoods;
    public static byte state;
    static Plays[] role;
    static int[] buyID;
    static boolean[] saveOK;
    static int[] savePro;
    static int[] saveLev;
    static int[] saveMon;
    static long[] saveTim;
    static boolean doubleBuffer;
    static Vector vGoodsBuy;
    static Date timeDate;
    static Calendar timeCal;

    static {
        Win.vScriptVar = new Vector();
        Win.vGoods = new Vector();
        Win.state = -100;
        Win.role = new Plays[3];
        Win.buyID = new int[10];
        // The save arrays hold one entry per save slot, indexed by the second digit of a "saveN"
        // name.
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
        // 9898998 is what a read returns when the name matches nothing or a null guard skips the
        // field.
        int value = 9898998;
        // Type 0, held in SET, is the read path and type 1, held in GET, is the write path, as the
        // javadoc states. Every branch below tests SET == type before reading.
        final int SET = 0;
        final int GET = 1;
        // On a write the incoming setValue becomes the result, so writing to an unknown or
        // read-only name returns setValue unchanged.
        if (GET == type) {
            value = setValue;
        }
        // An empty exName throws at charAt(0). Example: "ab" sums to 97 + 97 + 98 = 292.
        int command = exName.charAt(0);
        int i;
        for (i = 0; i < exName.length(); i++) {
            command += exName.charAt(i);
        }
        // Names with equal sums, such as anagrams sharing a first character, reach the same entry.
        // Where two sums share one body, more than one name reaches the same field. Read-only
        // entries leave value untouched on a write.
        switch (command) {
            // Sums 208 to 211 read link slots 0 to 3 of the current menu item. Only the read path
            // gets in, because of the SET == type test.
            case 208: {
                if (null != npc && null != npc.menu && SET == type) {
                    MenuItem mu = npc.frame[npc.frameID].getMenuItem(npc.menu.pointID);
                    if (mu != null) {
                        value = mu.link[0];
                        break;
                    }
                    mu.link[0] = value;
                }
                break;
            }
            case 209: {
                if (null != npc && null != npc.menu && SET == type) {
                    MenuItem mu = npc.frame[npc.frameID].getMenuItem(npc.menu.pointID);
                    if (mu != null) {
                        value = mu.link[1];
                        break;
                    }
                    mu.link[1] = value;
                }
                break;
            }
            case 210: {
                if (null != npc && null != npc.menu && SET == type) {
                    MenuItem mu = npc.frame[npc.frameID].getMenuItem(npc.menu.pointID);
                    if (mu != null) {
                        value = mu.link[2];
                        break;
                    }
                    mu.link[2] = value;
                }
                break;
            }
            case 211: {
                if (null != npc && null != npc.menu && SET == type) {
                    MenuItem mu = npc.frame[npc.frameID].getMenuItem(npc.menu.pointID);
                    if (mu != null) {
                        value = mu.link[3];
                        break;
                    }
                    mu.link[3] = value;
                }
                break;
            }
            case 318: {
                if (null != npc && null != npc.menu) {
                    if (SET == type) {
                        value = npc.menu.pointID;
                        break;
                    }
                    npc.menu.pointID = value;
                }
                break;
            }
            // A read gives hp as a whole percentage of maxHp, truncated: hp 45 of maxHp 150 gives
            // 30. A write scales back: value 30 with maxHp 150 sets hp to 45. npc must be
            // non-null, and maxHp must be nonzero for a read.
            case 320:
            case 107087: {
                if (SET == type) {
                    value = npc.hp * 100 / npc.maxHp;
                    break;
                }
                npc.hp = npc.maxHp * value / 100;
                break;
            }
            case 329: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.tmpSA;
                    break;
                }
                npc.tmpSA = value;
                break;
            }
            case 330: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.tmpSB;
                    break;
                }
                npc.tmpSB = value;
                break;
            }
            case 331: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.tmpSC;
                    break;
                }
                npc.tmpSC = value;
                break;
            }
            case 340: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.mapx;
                    break;
                }
                npc.mapx = value;
                break;
            }
            case 341: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.mapy;
                    break;
                }
                npc.mapy = value;
                break;
            }
            case 342: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.objx;
                    break;
                }
                npc.objx = value;
                break;
            }
            case 343: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.objy;
                    break;
                }
                npc.objy = value;
                break;
            }
            case 348: {
                if (role != null && role[0] != null) {
                    if (SET == type) {
                        value = role[0].mapx;
                        break;
                    }
                    role[0].mapx = value;
                }
                break;
            }
            case 349: {
                if (role != null && role[0] != null) {
                    if (SET == type) {
                        value = role[0].mapy;
                        break;
                    }
                    role[0].mapy = value;
                }
                break;
            }
            case 392: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.objx2;
                    break;
                }
                npc.objx2 = value;
                break;
            }
            case 393: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.objy2;
                    break;
                }
                npc.objy2 = value;
                break;
            }
            case 403: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].defineP;
                    break;
                }
                role[0].defineP = value;
                break;
            }
            case 411: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].dod;
                    break;
                }
                role[0].dod = value;
                break;
            }
            case 417: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].attackP;
                    break;
                }
                role[0].attackP = value;
                break;
            }
            case 419: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.dir_lr;
                    break;
                }
                // Byte fields keep only the low 8 bits, so writing 200 stores -56. The same
                // applies to actState, spriteState, attackPro and state below.
                npc.dir_lr = (byte) value;
                break;
            }
            case 429: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].hit;
                    break;
                }
                role[0].hit = value;
                break;
            }
            case 434: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].exp;
                    break;
                }
                role[0].exp = value;
                break;
            }
            case 444: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].hp;
                    break;
                }
                role[0].hp = value;
                break;
            }
            case 445: {
                if (SET == type) {
                    value = Win.batterNormal;
                    break;
                }
                Win.batterNormal = value;
                break;
            }
            case 449: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].mp;
                    break;
                }
                // Writing mp above maxMp raises maxMp to match, so mp never ends above its cap.
                role[0].mp = value;
                if (role[0].mp > role[0].maxMp) {
                    role[0].maxMp = role[0].mp;
                }
                break;
            }
            case 482: {
                if (SET == type) {
                    value = buyID[0];
                    break;
                }
                buyID[0] = value;
                // Only slot 0 persists settings at once; slots 1 to 3 change in memory only.
                Win.saveSeting();
                break;
            }
            case 483: {
                if (SET == type) {
                    value = buyID[1];
                    break;
                }
                buyID[1] = value;
                break;
            }
            case 484: {
                if (SET == type) {
                    value = buyID[2];
                    break;
                }
                buyID[2] = value;
                break;
            }
            case 485: {
                if (SET == type) {
                    value = buyID[3];
                    break;
                }
                buyID[3] = value;
                break;
            }
            case 544:
            case 129480: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.rnd;
                    break;
                }
                npc.rnd = value;
                break;
            }
            case 614: {
                if (null == hpNpc) break;
                if (SET == type) {
                    value = hpNpc.hp;
                    break;
                }
                hpNpc.hp = value;
                break;
            }
            // Ignores type and returns the city-block distance from npc to role[0]. An npc at
            // (10,4) and role at (7,9) give 3 + 5 = 8. The locals ox and oy hide the static fields
            // of the same name.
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
                if (SET == type) {
                    value = Win.money;
                    break;
                }
                Win.money = value;
                break;
            }
            case 671: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.drawID;
                    break;
                }
                npc.drawID = value;
                break;
            }
            case 691: {
                if (null == hpNpc) break;
                if (SET == type) {
                    value = hpNpc.maxHp;
                    break;
                }
                hpNpc.maxHp = value;
                break;
            }
            // Needs a non-null npc even though only aniKey is touched. The flag reads inverted:
            // aniKey true reads as 0, and writing 0 sets it true. The other flags below read 1 for
            // true.
            case 738: {
                if (null == npc) break;
                if (SET == type) {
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
            // Ignores type: gives 1 when npc has an objnpc and 0 when it does not.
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
                if (SET == type) {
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
                if (null != role[0] && SET == type) {
                    value = Win.getNextLevelExp(role[0]);
                }
                break;
            }
            case 764: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].level;
                    break;
                }
                role[0].level = value;
                break;
            }
            case 770: {
                if (null == role[0]) break;
                if (SET == type) {
                    value = role[0].maxHp;
                    break;
                }
                role[0].maxHp = value;
                // Raising maxHp leaves hp as it is; lowering it below hp pulls hp down to the new
                // cap.
                if (role[0].hp <= role[0].maxHp) break;
                role[0].hp = role[0].maxHp;
                break;
            }
            // Later tests win when several keys are held, so OK outranks right, left, down and up.
            // With no key held, a read gives 9898998.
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
                if (SET == type) {
                    value = role[0].maxMp;
                    break;
                }
                role[0].maxMp = value;
                // Lowering maxMp below mp pulls mp down to the new cap.
                if (role[0].mp <= role[0].maxMp) break;
                role[0].mp = role[0].maxMp;
                break;
            }
            case 954:
            case 116579: {
                if (SET == type) {
                    value = npc.actState;
                    break;
                }
                npc.actState = (byte) value;
                break;
            }
            case 976:
            case 146600: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.spriteState;
                    break;
                }
                npc.spriteState = (byte) value;
                break;
            }
            case 1102:
            case 117306: {
                if (SET == type) {
                    value = npc.sufferNum;
                    break;
                }
                npc.sufferNum = value;
                break;
            }
            case 63891: {
                if (SET == type) {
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
            // Always yields the negative of the not-found value, whatever the type.
            case 75263: {
                value = -9898998;
                break;
            }
            case 78595: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.scriptWhileNum;
                    break;
                }
                npc.scriptWhileNum = value;
                break;
            }
            case 85682: {
                if (SET == type) {
                    value = Win.roleType;
                    break;
                }
                Win.roleType = value;
                break;
            }
            case 87550: {
                if (null != npc && SET == type) {
                    if (Win.checkNpcMove(npc, npc.dir, npc.getSpeed())) {
                        value = 1;
                        break;
                    }
                    value = 0;
                }
                break;
            }
            case 87559: {
                if (SET == type) {
                    value = Mission.vMission.size();
                }
                break;
            }
            // Ignores type; npc must be non-null.
            case 90468: {
                value = npc.getWayBack();
                break;
            }
            case 91470: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.attackPro;
                    break;
                }
                npc.attackPro = (byte) value;
                break;
            }
            case 92449: {
                if (SET == type) {
                    value = Win.soul;
                    break;
                }
                Win.soul = value;
                break;
            }
            case 92871: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.drawID;
                    break;
                }
                npc.drawID = value;
                break;
            }
            case 94647: {
                if (SET == type) {
                    value = Win.batterNum;
                    break;
                }
                Win.batterNum = value;
                break;
            }
            case 96349: {
                if (SET == type) {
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
            // Gives 0 while npc is acting and 1 otherwise, including for a null npc.
            case 99026: {
                if (null != npc && npc.isAction()) {
                    value = 0;
                    break;
                }
                value = 1;
                break;
            }
            case 99518: {
                if (SET == type) {
                    value = Win.power;
                    break;
                }
                Win.power = value;
                break;
            }
            case 101410: {
                if (SET == type) {
                    value = Win.gameLevel;
                    break;
                }
                Win.gameLevel = value;
                // Writing gameLevel also stores gameLevel * 10 + 10 in script variable t10, so
                // level 3 gives 40. If no variable named t10 exists, nothing is stored.
                Win.setValue("t10", Win.gameLevel * 10 + 10);
                break;
            }
            case 105186: {
                if (null == npc) break;
                if (SET == type) {
                    value = npc.fy;
                    break;
                }
                npc.fy = value;
                break;
            }
            case 109465: {
                if (SET == type) {
                    value = SetKey.selectIndex;
                    break;
                }
                SetKey.selectIndex = value;
                break;
            }
            case 110340: {
                if (SET == type) {
                    value = Menu.menuID;
                    break;
                }
                Menu.menuID = value;
                break;
            }
            case 112310: {
                if (SET == type) {
                    value = Win.skillPoint;
                    break;
                }
                Win.skillPoint = value;
                break;
            }
            // Read-only. The millisecond clock is cut to int, so only the low 32 bits are kept and
            // the value wraps. Differences between two readings stay correct for spans under about
            // 24 days.
            case 112712: {
                if (SET == type) {
                    value = (int) System.currentTimeMillis();
                }
                break;
            }
            case 119712: {
                if (SET == type) {
                    value = Win.gameSetTime;
                    break;
                }
                Win.gameSetTime = value;
                break;
            }
            case 127878: {
                if (null != npc && null != npc.menu) {
                    if (SET == type) {
                        value = npc.menu.index;
                        break;
                    }
                    npc.menu.index = value;
                }
                break;
            }
            case 128085: {
                if (SET == type) {
                    value = Win.killAllNum;
                    break;
                }
                Win.killAllNum = value;
                break;
            }
            case 129606: {
                if (SET == type) {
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
                if (SET == type) {
                    value = Win.oldNpcNum;
                    break;
                }
                Win.oldNpcNum = value;
                break;
            }
            // A read counts sprites via getSpriteNum(1), but a write goes to npcNum, which a later
            // read does not return.
            case 135313: {
                if (SET == type) {
                    value = Win.getSpriteNum(1);
                    break;
                }
                Win.npcNum = value;
                break;
            }
            case 135478: {
                if (SET == type) {
                    value = Win.state;
                    break;
                }
                Win.state = (byte) value;
                break;
            }
            case 136933: {
                if (SET == type) {
                    value = Win.getSpriteNum(2);
                }
                break;
            }
            case 140439: {
                if (SET == type) {
                    value = Menu.selectMissionIndex;
                    break;
                }
                Menu.selectMissionIndex = value;
                break;
            }
            // Read-only sum of the 10 skill levels for the current role type: roleType 1 covers
            // indexes 0 to 9, and roleType 2 covers 10 to 19. roleType must be at least 1, and
            // skillLevel must reach setSkID + 9.
            case 141648: {
                int setSkID = (Win.roleType - 1) * 10;
                int num = 0;
                for (i = 0; i < 10; i++) {
                    num += Win.skillLevel[setSkID + i];
                }
                if (SET == type) {
                    value = num;
                }
                break;
            }
            case 142965: {
                if (SET == type) {
                    value = Win.vGoodsBuy.size();
                }
                break;
            }
            case 145352: {
                if (SET == type) {
                    value = Win.vGoods.size();
                }
                break;
            }
            case 151353: {
                if (SET == type) {
                    if (SMSSender.getSendOK()) {
                        value = 1;
                        break;
                    }
                    value = 0;
                }
                break;
            }
            case 152394: {
                if (null == npc || null == npc.menu || SET != type) break;
                value = npc.menu.getPointMax();
                break;
            }
            case 152513: {
                if (null != npc && null != npc.menu) {
                    if (SET == type) {
                        value = npc.menu.menuItem.length;
                        break;
                    }
                    // A read returns the length of menuItem, while a write sets itemCount instead.
                    npc.menu.itemCount = value;
                }
                break;
            }
            case 156869: {
                if (SET == type) {
                    value = Menu.selectArmIndex;
                    break;
                }
                Menu.selectArmIndex = value;
                break;
            }
            case 157304: {
                if (SET == type) {
                    value = Menu.selectSkillIndex;
                    break;
                }
                Menu.selectSkillIndex = value;
                break;
            }
            case 159137: {
                if (SET == type) {
                    value = Win.batterTime;
                    break;
                }
                Win.batterTime = value;
                break;
            }
            case 194242: {
                if (SET == type) {
                    value = Win.killNpcNum;
                    break;
                }
                Win.killNpcNum = value;
                break;
            }
            case 200608: {
                if (SET == type) {
                    value = Win.killSkillNum;
                    break;
                }
                Win.killSkillNum = value;
                break;
            }
            case 220164: {
                if (SET == type) {
                    value = Menu.selectArmNum;
                    break;
                }
                Menu.selectArmNum = value;
                break;
            }
            case 221288: {
                Skill sks;
                if (SET != type) break;
                // Builds a Skill only for an index inside skillLevel; otherwise the read leaves
                // value unchanged.
                if (Win.isArrayOut(Menu.selectSkillIndex, Win.skillLevel)) break;
                sks = new Skill(Menu.selectSkillIndex);
                value = sks.levelUP;
                break;
            }
            default: {
                // "saveN" plus two digits reads save-slot data. The first digit picks the field: 0
                // presence, 1 savePro, 2 saveLev, 3 saveMon, 4 time. The second digit picks the
                // slot, so "saveN21" reads saveLev[1]. Read-only; the slot digit must be below
                // saveNum, and characters after the seventh are ignored.
                if (exName.length() >= 7 && exName.substring(0, 5).equals("saveN")) {
                    int N1 = Win.toInt(exName.substring(5, 6));
                    int N2 = Win.toInt(exName.substring(6, 7));
                    // A toInt result of 9898998 counts as not a digit and leaves value unchanged.
                    if (N1 != 9898998 && N2 != 9898998 && SET == type) {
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
                                // timeDate and timeCal are left null by the static block and must
                                // be assigned before a time read.
                                Win.timeDate.setTime(Win.saveTim[N2]);
                                Win.timeCal.setTime(Win.timeDate);
                                int intHour = Win.timeCal.get(11);
                                int intMinute = Win.timeCal.get(12);
                                int intSecond = Win.timeCal.get(13);
                                // Packs hour of day, minute and second one per byte: 14:05:09
                                // gives 14 * 65536 + 5 * 256 + 9 = 918793.
                                value = (intHour & 255) << 16 | (intMinute & 255) << 8 | intSecond & 255;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                }
                // "prop" plus one digit works both ways. Digits 1 to 4 map to propUN1 to propUN4
                // and digit 6 maps to propUN5; digit 5 and any other value do nothing.
                if (exName.length() >= 5 && exName.substring(0, 4).equals("prop")) {
                    int pID = Win.toInt(exName.substring(4, 5));
                    if (SET == type) {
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
     * A name not starting with '&' updates only the first script variable with that name. An
     * unknown name is ignored and no variable is created. A name starting with '&' goes to
     * setStringParam when isScriptExValue maps it; a null mapping drops the write.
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
     * Unlike setValue, this updates every variable with the name, not only the first. Unknown
     * names are ignored.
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
     * True for any name not starting with '&'. An empty name throws.
     */
    public static boolean isScriptValue(final String svName) {
        Boolean bl = false;
        if (svName.charAt(0) == '&') {
            bl = true;
        }
        return !bl;
    }

    /**
     * The first match wins. A missing name gives 0, the same as a stored 0.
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

    /**
     * The first match wins. A missing name gives state 0.
     */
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
     * Splits on c and returns one more element than the separators counted. The count uses only
     * c's first character, while fields are cut on the whole of c. A trailing c is appended so the
     * last field ends on a separator. Example: "a,,b" with "," gives {"a", "", "b"}.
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
     * Drops the first three characters, trims, appends a comma and returns the 1-based field Num.
     * "abc5,7" gives "5" for 1, "7" for 2, "" for 3 and null for 4. Inner spaces stay, so "abc5,
     * 7" gives " 7" for 2. A string shorter than 3 characters gives null, and exactly 3 gives ""
     * for field 1.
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

    /**
     * Null when the string has fewer than fieldNo - 1 separators.
     */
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
     * Returns the start of 1-based field n, just past separator n - 1, or -1 when there are too
     * few separators. An n of 0 or below also ends at -1, because the count never matches before
     * the separators run out.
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
     * Returns the index of separator n, or the string length when there are fewer separators, so
     * the last field runs to the end.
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
     * True only for "TRUE", "true", "Y", "y" or three further fixed strings, matched exactly.
     * Fields are not trimmed, so " true" is false, and a missing field (null) is false.
     */
    public boolean getBooleanParam(final String command, final int index) {
        final String value = getStringParam(command, index);
        return value != null && (value.equals("TRUE") || value.equals("true") || value.equals("\u771f") || value.equals("\u5f00") || value.equals("\u662f") || value.equals("Y") || value.equals("y"));
    }
}
