package lx.game;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class Win extends MCanvas implements Runnable {
    static String backScript;
    static int batterNormal;
    static int doorActID;
    static int endProcessNum;
    static int gameLevel;
    static int ifProcessNum;
    static boolean isPrint;
    static boolean isScore;
    static String levelfile;
    static MyFont mFont;
    static int mapLevel;
    static int mapLevelAtkUP;
    static int mapLevelAtkUPB;
    static int mapLevelDefUP;
    static int mapLevelDefUPB;
    static int mapLevelExpUP;
    static int mapLevelExpUPB;
    static int mapLevelTYPE;
    static String mapOkScript;
    static int money;
    static int oldScriptPoint;
    static int ox;
    static int oy;
    static FilePack packData;
    static FilePack packImage;
    static FilePack packMap;
    static FilePack packMusic;
    static FilePack packScript;
    static FilePack packSprite;
    static boolean petGet;
    static boolean petSave;
    static int roleProp;
    static int scriptPoint;
    static int scriptWhileNum;
    static int script_state;
    static boolean showGo;
    static int showGoX;
    static int showGoY;
    static int[] skillLevel;
    static int skillNum;
    static int skillPoint;
    static boolean smsStart;
    static int x;
    static int y;
    static Vector vSprite = new Vector<>();
    static Vector vScript = new Vector<>();
    static Vector vGoods = new Vector<>();
    static Plays[] role = new Plays[3];
    static String packSpriteTxt = "";
    static String packImageTxt = "";
    static String packScriptTxt = "";
    static String packDataTxt = "";
    static String packMusicTxt = "";
    static String packMapTxt = "";
    public static boolean keyLock = false;
    static String doorName = "";
    static boolean screenShake = false;
    static int breakColorTime = 0;
    static Vector vGoodsBuy = new Vector<>();
    Image[] logo;
    int[] logoColor;
    String sayName;

    /**
     * Runs one script command. The first three characters pick the command, and the rest is read
     * by position (from 1) through getIntParam and getStringParam. A null npc means the global
     * script (vScript, scriptPoint and the static counters). Otherwise the command acts on that
     * npc and its own script position. A null or empty command is ignored.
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
        // Every command must be at least three characters long, or substring throws
        // StringIndexOutOfBoundsException. The same holds for every line scanned when a condition
        // block is skipped.
        String tid = command.substring(0, 3);
        int runID = toInt(tid);
        switch (runID) {
            case 0:
            case 60:
                // Without an npc, the three parameters go to script_setDir.
                if (npc == null) {
                    script_setDir(getIntParam(command, 1, npc), getIntParam(command, 2, npc), getIntParam(command, 3, npc));
                    break;
                }

                int setdir = getIntParam(command, 1, npc);
                String setdirStr = getStringParam(command, 1);
                if (setdirStr == null) {
                    setdirStr = "";
                }
                // Parameter 1 as 1 or "左" sets dir_lr 1, and as 2 or "右" sets dir_lr 0. Other
                // non-zero numbers leave dir_lr unchanged. 0 or "自动" turns the npc toward role[0],
                // giving dir_lr 1 when role[0] has the smaller mapx.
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
                // One parameter is plain text. Otherwise parameter 1 is the speaker; when it reads
                // as 9898998, the text is kept in sayName and speaker id 0 is passed.
                if (getScriptParamNum(command) <= 1) {
                    script_say(getStringParam(command, 1));

                } else {
                    String nameID = getStringParam(command, 1);
                    int sayID = toInt(nameID);
                    if (sayID == 9898998) {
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

                // attType 0 sets attackP; any other value sets attackM.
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
                    // Defence only ever rises here; a value not above the current one is ignored.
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

                // Parameters are taken as x,y pairs and queued after the current automatic move is
                // stopped. An odd last value is dropped. Example: 10,20,30,40,50 queues (10,20)
                // and (30,40).
                int moveList[] = getScriptParamList(command, npc);
                npc.autoMoveStop();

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
                npc.objnpc.chuckPlayOff = false;
                npc.objnpc.isContel = false;
                npc.objnpc = null;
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
                // A negative action id plays with moveAnimationPlay set, using the absolute value
                // as the action. Example: -7 plays action 7. The lines above reset movement and
                // flight state and restore mapyFightH to 20 before setAction.
                int aaaID = getIntParam(command, 1, npc);
                if (aaaID < 0) {
                    npc.moveAnimationPlay = true;
                }
                aaaID = abs(aaaID);
                npc.setAction(aaaID, getIntParam(command, 2, npc), getIntParam(command, 3, npc), getBooleanParam(command, 4), getBooleanParam(command, 5), getIntParam(command, 6, npc), getIntParam(command, 7, npc), getIntParam(command, 8, npc), getIntParam(command, 9, npc));
                break;

            case 106:
                if (npc == null) {
                    break;
                }
                npc.sufferMoveLen = getIntParam(command, 1, npc);
                // Parameter 2 is inverted: true sets sufferMoveLenOff to false.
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
                // The shadow count adds to the existing value rather than replacing it, and the
                // trail is cleared each time.
                npc.isShadow2Num += getIntParam(command, 2, npc);
                npc.shadow.removeAllElements();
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
                int i1, i2;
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
                    i1 = pal.mapx - npc.mapx;
                    i2 = pal.mapy - npc.mapy;
                }
                break;

            case 111:
                int movesize = getIntParam(command, 1, npc);
                int movespeed = getIntParam(command, 2, npc);
                boolean moveKeyStop = getBooleanParam(command, 3);
                // dir_lr 1 negates the distance, so the screen target lies on the side role[0]
                // faces.
                if (role[0].dir_lr == 1) {
                    movesize = -movesize;
                }
                screenMove(role[0].mapx + movesize, role[0].mapy, movespeed, 0, moveKeyStop);
                break;

            case 116:
                int fID = getIntParam(command, 1, npc);
                // ox and oy are locals that hide the static fields of the same names; this command
                // leaves the statics unchanged.
                int ox = getIntParam(command, 2, npc);
                int oy = getIntParam(command, 3, npc);
                int ofy = getIntParam(command, 4, npc);
                int fl = getIntParam(command, 5, npc);
                boolean isauto = getBooleanParam(command, 6);
                int objdirlr = getIntParam(command, 7, npc);

                if (npc.objnpc == null) {
                    break;
                }
                // A negative fID releases the held npc. If it is not in a collision move, it is
                // put at this npc's position, and for npcID 0 the screen follows from its old
                // position. downFly gets false only for npcID 0.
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
                // Otherwise the npc takes hold of fID, and chuckPlayOff is set on the holder.
                npc.setObjNpc(fID, ox, oy, ofy, fl, isauto, objdirlr);
                npc.chuckPlayOff = true;
                break;

            case 117: {
                String excepStr = getStringParam(command, 15);
                int excepID = toInt(excepStr);
                // A name that reads as 9898998 is looked up through ExcepState.data.getIndex. An
                // empty or null name becomes -1.
                if (excepID == 9898998) {
                    excepID = ExcepState.data.getIndex(excepStr);
                }
                if (excepStr == null || excepStr.equals("")) {
                    excepID = -1;
                }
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
                // A name that reads as 9898998 is looked up in ExcepState.data. An empty or null
                // name is passed as -1.
                if (exID == 9898998) {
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
                // Zero or a negative speed restores oldSpeed.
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

            // Condition block. With one parameter it is a single condition. With more, the last
            // parameter is the mode and the ones before it are conditions. Mode 0 stops at the
            // first true condition and mode 1 stops at the first false one. With any other mode
            // every condition is evaluated and only the last result counts.
            case 4:
                boolean isProcess = false;
                okNum = 0;
                if (npc != null) {
                    ifParamNum = getScriptParamNum(command);
                    andro = 0;
                    if (ifParamNum > 1) {
                        andro = getIntParam(command, ifParamNum, npc);
                        // A mode read as 9898998 falls back to mode 0.
                        if (andro == 9898998) {
                            andro = 0;
                        }
                    }

                    for (int i = 0; i < ifParamNum; i++) {
                        // Keeps the mode parameter from being evaluated as a condition.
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
                                // okNum counts true conditions, but there are only ifParamNum - 1
                                // of them. So in mode 1 the loop ends through the check above,
                                // with isProcess holding the last condition's result. Example:
                                // "a", "b", 1 with both true gives okNum 2 of 3 and isProcess
                                // true.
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
                    // A false result skips forward. The point first moves past the if line, unless
                    // it is already on the last line. Then each code-4 line raises
                    // npc.ifProcessNum and each code-5 line lowers it, never below 0. The scan
                    // stops on the code-5 line where the counter equals npc.endProcessNum, leaving
                    // the point on that line.
                    if (!isProcess) {
                        if (npc.scriptPoint < npc.scriptList.length - 1) {
                            npc.scriptPointToNext();
                        }
                        for (int i = npc.scriptPoint; i < npc.scriptList.length; i++) {
                            // The line is read at npc.scriptPoint, not at i; i only bounds the
                            // number of passes.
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
                        if (andro == 9898998) {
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
                    // Same skip for the global script. Example with both counters at 0 and lines
                    // "X", "Y", end: scriptPoint stops on the end line. If no line stops the scan,
                    // scriptPoint ends at vScript.size(). The counters are not reset here, so
                    // their values carry over from earlier blocks.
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
                    // Turning the shadow off also clears the trail.
                    spr.isShadow2 = getBooleanParam(command, 2);
                    if (!spr.isShadow2) {
                        spr.shadow.removeAllElements();
                    }
                }
                break;


            case 19:
                script_run(getIntParam(command, 1, npc));
                break;

            case 20:
                // Same as code 18, applied to sprite 0.
                Plays spr2 = getSprite(0);
                if (spr2 != null) {
                    spr2.isShadow2 = getBooleanParam(command, 1);
                    if (!spr2.isShadow2) {
                        spr2.shadow.removeAllElements();
                    }
                }
                break;

            case 21:
                script_setfight(getStringParam(command, 1));
                break;

            case 22:
                if (npc != null) {
                    if (getScriptParamNum(command) == 0) {
                        script_delNpc(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                    } else {

                        // hp is zeroed before killNpc, and isDell is set after it.
                        npc.hp = 0;
                        killNpc(npc);
                        npc.isDell = true;
                    }
                } else {
                    script_delNpc(getIntParam(command, 1, npc), getIntParam(command, 2, npc));
                }
                break;

            case 23:
                if (npc != null) {
                    // With an npc, only its own script restarts from 0 with scriptState 0. Without
                    // one, the global script is emptied.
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
                npcMoveAuto(getIntParam(command, 1, npc), getStringParam(command, 2), getIntParam(command, 1, npc));
                break;

            case 41:
                script_showTxt(getStringParam(command, 1));
                break;

            case 42:
                // releaseWay runs on every change; locking also resets breakColorTime.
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
                int num = getSpriteNum(getIntParam(command, 1, npc));
                setValue("npcnum", num);
                break;

            case 76:
                npc.scriptWait = getIntParam(command, 1, npc);
                break;

            // Loop start. Remembers the current script point and the repeat count, separately for
            // the npc and for the global script.
            case 77:
                if (npc != null) {
                    npc.oldScriptPoint = npc.scriptPoint;
                    npc.scriptWhileNum = getIntParam(command, 1, npc);
                } else {
                    oldScriptPoint = scriptPoint;
                    scriptWhileNum = getIntParam(command, 1, npc);
                }
                break;

            // Loop end. While the count is above 0, lowers it and returns to the point saved by
            // code 77; at 0 it falls through. Only one loop is kept per script, so a second code
            // 77 overwrites the first.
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
                // Printing only happens while isPrint is set by command 120. With no parameters,
                // parameter 1 is still printed once.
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

            case 84:
                scriptBreak(getIntParam(command, 1, npc) + "", npc);
                break;

            case 86:
                isScore = getBooleanParam(command, 1);
                break;

            case 87:
                mapOkScript = getStringParam(command, 1);
                break;

            // Stepping the point back keeps this command current while currentID has not reached
            // currentMAX - 1.
            case 113:
                if (npc.currentID != npc.currentMAX - 1) {
                    npc.scriptPoint--;
                }
                break;

            // A negative stop point means currentMAX - 1.
            case 114:
                npc.stopPoint = getIntParam(command, 1, npc);
                if (npc.stopPoint < 0) {
                    npc.stopPoint = npc.currentMAX - 1;
                }
                break;

            case 112:
                // The byte cast wraps values outside -128..127: 200 becomes -56.
                batterNormal = (byte) getIntParam(command, 1, npc);
                break;

            // While flyOff holds, the point steps back so this command repeats. Otherwise the npc
            // moves on and runs its next command in the same call. Past the end of its list,
            // scriptState is set to 0 instead.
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
                // '+' and newlines both become '|' in the text handed to Info.
                infoTxt = infoTxt.replace('+', '|').replace('\n', '|');
                // x and y are locals that hide the static x and y, so the box is always placed at
                // 0,0.
                int x = 0;
                int y = 0;
                int w = gameWidth;
                int h = gameHeight;
                // Size 1 asks for 176x200, size 2 for 128x110, and anything else for the full game
                // area. The checks below clamp both sides to gameWidth and gameHeight.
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
                // The script and both labels are set only when given; otherwise the values from
                // the constructor stay.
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

            case 135:
                int ifParamNum2 = getScriptParamNum(command);
                // The logo array is replaced on every call, and zero parameters leave it empty.
                // Each name loads "/" + name + ".png".
                logo = new Image[ifParamNum2];
                if (ifParamNum2 > 0) {
                    for (int i = 0; i < ifParamNum2; i++) {
                        String pngName = getStringParam(command, i + 1);
                        logo[i] = loadImage("/" + pngName + ".png");
                    }
                }
                break;

            case 173:
                int ifParamNum25 = getScriptParamNum(command);
                logoColor = new int[ifParamNum25];
                if (ifParamNum25 > 0) {
                    for (int i = 0; i < ifParamNum25; i++) {
                        String rcolor = getStringParam(command, i + 1);
                        // Colours are hex with no prefix: "ff0000" gives 16711680. Non-hex text
                        // throws NumberFormatException.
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
                // A font for which MyFont.okbyte is null is dropped, leaving mFont null.
                if (mFont != null && MyFont.okbyte == null) {
                    mFont = null;
                }
                break;

            case 149:
                String[] skillCTxt = new String[]{"加点", "查看", "设置"};
                String getSCTxt = getStringParam(command, 1);
                int selectSkillID = getIntParam(command, 2, npc);
                // An id outside 0..skillNum-1 ends the command without a message.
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
                        // Raising a skill needs role[0].level of at least levelUP, a skill level
                        // under 10 and at least upLevel points. upLevel points are then spent for
                        // one level.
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
                        // -1 clears every key and -2 clears key setSKeyID. Other values bind the
                        // skill to that key.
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
                // Unknown action text returns from the whole method.
                if (armCType == -1) {
                    return;
                }
                switch (armCType) {
                    case 0:// 使用
                        if (role[0].level >= goods.levelUse) {
                            Arm.useGoods(role[0], goods);
                            // Goods are used before being removed, and only when role[0].level
                            // reaches levelUse.
                            Arm.mudGoods(selectArmID);
                        } else {
                            showMessage("等级不足");
                        }
                        break;
                    case 1:
                        Arm.mudGoods(selectArmID);
                        Menu.selectArmNum = goods.num;
                        // Selling pays a tenth of the price, rounded down: price 255 gives 25.
                        // goods was fetched before mudGoods, so its num and price are read from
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
                    // Fewer than two values clears Menu.pointList.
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
                    // A zero width or height becomes 100 or 200.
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
                        // an is the variable declared under case 110. All cases share one switch
                        // scope, so that declaration must stay ahead of this case.
                        an = (Animation) vSprite.elementAt(i);
                        if (an == null || an.tp == 0) {
                        } else {
                            continue;
                        }
                        Plays p = (Plays) an;
                        if (p.npcType == 0 && p.npcID == 0) {
                            // Hits every sprite with tp 0, npcType 0 and npcID 0 whose 20x10 box
                            // at (mapx - 10, mapy - 20) overlaps a square of side 2 * collSpace
                            // centred on the npc. Example: collSpace 20 gives a 40x40 square.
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
                    // The byte cast keeps only the low 8 bits of the value.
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

            case 128:
                if (npc != null) {
                    npc.mapyFightH = getIntParam(command, 1, npc);
                    // Zero becomes 20, and npcID 0 always gets 45 whatever the parameter.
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
                if (excepID == 9898998) {
                    excepID = ExcepState.data.getIndex(excepStr);
                }
                // An empty or null name leaves the attack unchanged.
                if (excepStr == null || excepStr.equals("")) {
                    break;
                }
                npc.attack.setExcetp(excepID, getIntParam(command, 2, npc), getIntParam(command, 3, npc));
                break;

            case 124:
                if (npc != null) {
                    npc.collSpace = getIntParam(command, 1, npc);
                    npc.collOldSpaceTime = npc.collSpaceTime = getIntParam(command, 2, npc);
                    // A zero collSpace becomes 20 and sets collOldSpaceTime to 20, while
                    // collSpaceTime keeps the parameter.
                    if (npc.collSpace == 0) {
                        npc.collSpace = 20;
                        npc.collOldSpaceTime = 20;
                    }
                }
                break;

            case 123:
                npc.aiTimeMaxA = getIntParam(command, 1, npc);
                npc.aiTimeMaxB = getIntParam(command, 2, npc);
                // Only when both are zero do they become 5 and 40.
                if (npc.aiTimeMaxA == 0 && npc.aiTimeMaxB == 0) {
                    npc.aiTimeMaxA = 5;
                    npc.aiTimeMaxB = 40;
                }
                break;

            case 119:
                // The byte cast keeps only the low 8 bits: 300 becomes 44.
                npc.fyMax = (byte) getIntParam(command, 1, npc);
                break;

            case 168:
                mapLevel = getIntParam(command, 1, npc);
                mapLevelTYPE = getIntParam(command, 5, npc);
                if (mapLevel <= 0) {
                    mapLevel = 0;
                }
                // Type 2 writes the B set and any other type writes the plain set. Then all six
                // values default when zero or negative: Atk 1, Def 30, Exp 100.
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
                // Example: gameLevel 2 sets t10 to 30.
                setValue("t10", gameLevel * 10 + 10);
                break;
            case 161:
                // Refund. Each skill above level 1 returns level - 1 points and drops to 1; for
                // example, level 4 refunds 3. Skills at 0 or 1 are left as they are.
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
            case 164:
                int selectBuyArmID = getIntParam(command, 1, npc);
                if (isVectorOut(selectBuyArmID, vGoodsBuy)) {
                    return;
                }
                Arm buyGoods = (Arm) vGoodsBuy.elementAt(selectBuyArmID);

                // A fresh Arm with the listed levelSS is built, and updata is called on it before
                // its price is read. Bag space is checked before money, and money is taken only
                // after both checks pass.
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

            case 159:
                // Parameter n selects skills (n-1)*10 to (n-1)*10+9, so 2 gives 10..19. All keys
                // are cleared first. Skills the role's level allows are then bound to keys 0, 1, 2
                // and so on, in order.
                int setSkID = (getIntParam(command, 1, npc) - 1) * 10;
                int skIndex = 0;
                SetKey.reSetAll();
                for (int i = 0; i < 10; i++) {
                    Skill sk = new Skill(setSkID + i);
                    if (role[0].level >= sk.levelUP) {
                        sk.initData(setSkID + skIndex);
                        SetKey.setKey(skIndex, sk);
                        skIndex++;
                    }
                }

                break;

            case 157:
                if (npc != null) {
                    // currentID and actionStopFrameID both take the frame, then the current drawID
                    // action is applied again.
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
                // 0,0 together with an npc drops the item at the npc's position.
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
                // Parameter 3 is inverted: true sets showGo to false.
                showGo = !getBooleanParam(command, 3);
                break;

            case 166:
                int selectMID = getIntParam(command, 1, npc);
                if (isVectorOut(selectMID, Mission.vMission)) {
                    return;
                }
                int[] tmID = (int[]) Mission.vMission.elementAt(selectMID);
                int seed = Mission.getMissionBound(tmID[0]);
                // A bound of -1 leaves the mission untouched.
                if (seed != -1) {

                    // A full bag stops before the mission is removed, so the mission stays in the
                    // list.
                    if (Arm.isGoodsFull()) {
                        showMessage("背包已满", 20);
                        showMessage("请先清理背包", 20);
                        return;
                    }
                    // The finished mission is removed, and the next mission of its group is added
                    // if there is one.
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

                        // Menu item 10 is refreshed. An empty mission list closes its submenu;
                        // otherwise the index is clamped to the last name.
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
                // Time -2 clears every soft message instead of adding one.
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
                // Each pack is opened only when its name is non-empty; an empty name leaves the
                // previous pack in place. initGamePic runs after all of them.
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
                initGamePic();
                break;

            case 170:
                SMSSender.setSendInfo(getStringParam(command, 1), getStringParam(command, 2), getStringParam(command, 3), getStringParam(command, 4), getIntParam(command, 5, npc), getStringParam(command, 6), getStringParam(command, 7), getStringParam(command, 8), getStringParam(command, 9), getIntParam(command, 10, npc), getStringParam(command, 11));
                break;

            case 171:
                SMSSender.setScreen();
                break;

            // While SMSSender.startSend holds, the point steps back, so the script stays on this
            // command.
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
}
