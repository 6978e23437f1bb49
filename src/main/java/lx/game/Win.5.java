package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class Win extends MCanvas implements Runnable {


    Vector sayList = new Vector();


    int moveOldX;
    int moveOldY;
    boolean resetMoveStart;
    int smreSpeed;


    static Vector vSprite = new Vector();
    static Vector vScript = new Vector();

    static int cellHeight;
    static int cellWidth;
    static int mapHeight;
    static int mapWidth;
    static int x;
    static int y;
    static int doubleActTime;
    static int doubleActTime2;
    static int[] keyColor;
    static boolean npcUpdata;
    static int shakeMaxTime;
    static int skillPoint;
    static int[] skillTime;
    public static byte state = -100;
    static char[] tc = "0".toCharArray();
    static boolean doubleBuffer = false;
    static boolean screenShake = false;
    CarmackMapBuffer cmb;
    String[] loadInfo;



    public static void drawMethRect(Graphics g, int x, int y, int w, int h, int color, int offset) {
        g.setColor(color);
        g.setClip(x, y, w, h);
        // Draws 45-degree lines every offset pixels, clipped to the rectangle. offset must not be
        // zero.
        for (int i = 0; i <= h + w; i++) {
            if (i % offset == 0) g.drawLine(x, y + i - w, x + w, y + i + w - w);
        }
        // Restores the full-screen clip before the border is drawn.
        g.setClip(0, 0, gameWidth, gameHeight);
        g.drawRect(x, y, w, h);
    }



    //各个角色属性 基本变量。。。
    static Plays[] role = new Plays[3];
    int speedRun;
    static int roleID;
    public static boolean keyLock = false;

    static int scriptPoint;
    static int script_state;



    static int shakeTime;
    static int shakeOffset;
    public static int gameSetTime;



    //(level * level + 5) * 13 - 20
    static int LEVELMAX = 200;
    // 该等级(索引)的 EXP  需要获得更多的
    public static int getNextLevelExp(Plays spr) {
        int nextLevel = spr.level;
        boolean isMax = (spr.level >= LEVELMAX);
        int NEXT_LEVEL_EXP = 0;
        // Worked value: level 1 needs (1+5)*13-20 = 58 exp, level 10 needs (100+5)*13-20 = 1345.
        int ub = (nextLevel * nextLevel + 5) * 13;
        // Reading the threshold at or above LEVELMAX also clamps the level and discards stored
        // exp, so this call changes spr.
        if (isMax) {
            spr.level = LEVELMAX;
            spr.exp = 0;
            NEXT_LEVEL_EXP = ub - 20;
        } else {
            NEXT_LEVEL_EXP = ub - 20;
        }
        return NEXT_LEVEL_EXP;
    }


    public void levelUp(Plays spr, int level) {
        int tmpLevel = level;
        // A positive count adds exactly that many levels. Zero or a negative count raises the
        // level until it reaches abs(level), e.g. -5 at level 3 stops at level 5.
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


    public void levelUp(Plays spr, boolean msg) {
        if (spr == null) return;
        int levelUPNum = 0;
        // Leftover exp carries into the next level. One call can grant several levels, each
        // refilling hp and mp and adding a shared skill point.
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
            // The level-up script is only queued when no other script is running.
            if (vScript.size() == 0) {
                script_loadScript("/levelUP.ms");
            }
        }
    }
    //------------



    public static boolean pattack = false;
    public static boolean doubleActOff = false;
    static int lockTime;
    static final byte[] speedCommand;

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
        // Collects garbage after drawing, so the next frame shows the freed amount.
        System.gc();
    }

    public boolean isSpeedComand(int cID) {
        // Out-of-range IDs and zero entries are not speed commands.
        if (cID >= 0 && cID < speedCommand.length) {
            if (speedCommand[cID] != 0) {
                return true;
            }
        }
        return false;
    }


    public void speedRunCommand(String command) {
        if (command == null || command.length() <= 0) {
            return;
        }
        if (state != 5) {
            // The command must be at least three characters. Its first three are the numeric ID
            // checked against speedCommand.
            String tid = command.substring(0, 3);
            int runID = toInt(tid);
            boolean speedCom = isSpeedComand(runID);
            // Speed commands chain within one tick. Execution continues until a command that is
            // not a speed command has run, or the pointer leaves vScript.
            while (speedCom) {
                if (scriptPoint >= 0 && scriptPoint < vScript.size()) {
                    String command1 = (String) vScript.elementAt(scriptPoint);
                    runCommand(command1, null);
                    int runID1 = toInt(command1.substring(0, 3));
                    speedCom = isSpeedComand(runID1);
                } else {
                    speedCom = false;//过程 自动中止_;
                }
                // scriptPoint and speedRun advance even on the out-of-range pass that ends the
                // chain.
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
                case 2://RUN 移动过程.....
                case 32:
                    // The player moves only with no dialogue and no queued script, and only in
                    // state 2. State 32 still ticks skills, levels and NPC AI.
                    if (sayList.size() == 0 && vScript.size() == 0) {
                        if (state == 2) {
                            roleMove(role[roleID]);
                        }
                    }
                    for (int i = 0; i < skillTime.length; i++) {
                        if (skillTime[i] > 0) skillTime[i]--;
                    }
                    levelUp(role[0], false);
                    npcAI();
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
            // Menu AI and these countdowns pause while a notification is showing.
            if (!isNotify()) {
                Menu.menuAI();
                if (npcUpdataNum > 0) {
                    npcUpdataNum--;
                }
                if (longK0 > 0) {
                    longK0--;
                    // Script 1 on keyBar starts once, when the countdown passes 4 while kVK0 is
                    // set.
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
            // With a nonzero runDevice this returns after a single frame instead of looping.
            if (GameMain.runDevice != 0) return;
            // Busy-yields so each frame takes at least 70 ms. A doubleActOff or pattack flag is
            // therefore cleared about 350 ms (5 frames) after it is set.
            while (System.currentTimeMillis() - startTime < 70L) {
                Thread.yield();
            }
        }
    }

//--------------------------------------------------------------------
    int longK0;



    public void runGame() {
        boolean mL , mR , mU , mD;
        if (screenShake) {//震动
            // Even ticks add the offset and odd ticks subtract it. Stopping only after an even
            // count of shifts returns y to its starting value.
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
        // Keys are released while the map glides back toward moveOldX/moveOldY by smreSpeed per
        // frame. It ends when both axes are within smreSpeed, then the script resumes.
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
                // The buffer scrolls by the opposite sign of the map offset change.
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

    Plays keyBar;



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
            // Only tp 0 entries are treated as Plays.
            if (an.tp == 0) {
                boolean isRun = true;
                Plays npc = (Plays) an;
                if (npc.scriptList != null) {
                    isRun = npcScriptRun(npc);
                }
                if (npc.npcType == 1 && !isRun && npc.actState != 14) {
                    // Base AI runs only for type 1 NPCs with no active script, outside actions
                    // 2..27 and 14, and that can see the player.
                    if (npc.actState < 2 || npc.actState > 27) {
                        if (npc.actState != 20) {
                            if (npc.npcType != 1 || npc.see) {
                                npcAiBase(npc);
                            }
                        }
                    }
                }
            }
        }
    }

    static int npcUpdataNum;

    public boolean npcScriptRun(Plays npc) {
        boolean isRun = false;
        // The update lock returns true, which keeps npcAI from running base AI this tick.
        if (npcUpdata || npcUpdataNum > 0) {//标识 过程锁...
            return true;
        } else {
            if (npc.scriptState == 1) {
                isRun = true;
                if (npc.scriptList != null) {
                    // A type 1 NPC with no hp stops its script. Other types keep running
                    // regardless of hp.
                    if (npc.hp > 0 || npc.npcType != 1) {
                        // scriptWait counts down first, one per tick, before any command runs.
                        if (npc.scriptWait <= 0) {
                            if (npc.scriptPoint >= 0 && npc.scriptPoint < npc.scriptList.length) {
                                String command = npc.scriptList[npc.scriptPoint];
                                npcRunCommand(npc, command);
                                npc.scriptPointToNext();

                                String tid = command.substring(0, 3);
                                int runID = toInt(tid);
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
                                // Reaching the end of the list resets the script so it can be
                                // started again from the top.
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


    public void aniRunCommand(Animation ani, String command) {
        try {
            if (command == null || command.length() == 0) return;
            // Exceptions are swallowed so a malformed script command does not end the game loop
            // thread.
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



    public void npcAiBase(Plays npc) {
        // aiTimeMax must not be zero. At each period the NPC re-rolls the period and aiRand,
        // starts action 8 and turns toward the player.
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



    public void npcAttack(Plays npc, int attackState) {
        if (npc.actState != attackState) {
            npcActWay(npc, role[0].mapx);
            npc.currentID = 0;
            npc.actState = (byte) attackState;
        }

    }

    public void npcAttack(Plays npc) {
        npcAttack(npc, 7);
    }

    public void npcActWay(Plays spr, int objX) {
        // Type 0 never turns. Equal x keeps the current facing.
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
        // The map offset and the role's screen position shift together.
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


    public void roleMove(Plays p) {
        // Each held key moves separately, so two keys held together move on both axes in one
        // frame.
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
        // Scrolling starts near an edge. With gameWidth 240, offx is 80 and moving right scrolls
        // once the role is past x = 160. Downward scrolling starts below two thirds of the height,
        // upward above half.
        int offx = gameWidth / len;
        switch (dir) {
            case 0:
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
        // coll false skips the movability, key-lock and collision checks. keyLock blocks only
        // npcID 0.
        if (!coll || (ply.isMove() && (!keyLock || ply.npcID != 0))) {
            if (!coll || checkNpcMove(ply, dir)) {
                // When the map is already at its edge, the role moves on screen instead of the
                // map.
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

    public void mapMove(Plays ply, int dir) {
        int moveWay = dir;
        int steep = ply.getSpeed();
        switch (moveWay) {
            // Directions: 0 down, 1 up, 2 right, 3 left. The map offset moves opposite to the
            // role's map position, so the role stays at the same screen spot.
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


    public boolean checkMapMove(int dir, int speed) {
        boolean isMove = true;
        switch (dir) {
            case 0:
                // x and y are map draw offsets, kept between 0 and the screen size minus the map
                // size. Horizontal size is mapHeight*cellWidth and vertical size is
                // mapWidth*cellHeight.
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
//=============================

    static MyFont mFont;



    public static int charWidth(char c) {
        // mFont replaces the system font when set. The anchor argument then goes unused.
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



    public static void drawStringRect(Graphics g, String s, int x, int y, int bgColor, int frontColor) {
        if (s != null) {
            g.setColor(bgColor);
            drawString(g, s, x, y, 0);
        }
    }
    /////-------------------



    public static void drawStringColor(Graphics g, String s, int x, int y) {
        if (s != null) {
            // Black copies at the four one-pixel offsets form the outline.
            g.setColor(0);
            drawString(g, s, x - 1, y, 0);
            drawString(g, s, x + 1, y, 0);
            drawString(g, s, x, y - 1, 0);
            drawString(g, s, x, y + 1, 0);
            int bgColor = 726435;
            int R = bgColor >> 16;
            int G = (bgColor >> 8) & 0xff;
            int B = bgColor & 0xff;
            // Gradient rows: with fontH 16, mC is 15, so each row adds 15 to red and takes 15 from
            // green, clamped to 0..255.
            int mC = 255 / fontH;
            for (int i = 0; i < fontH; i++) {
                g.setColor(((R + (i * mC) > 255)) ? 255 : R + (i * mC), ((G - (i * mC) < 0)) ? 0 : (G - (i * mC)), B);
                // Each pass is clipped to a strip starting at row i, so the text is drawn once per
                // row in that row's colour.
                g.setClip(x, y + i, gameWidth, 2);
                drawString(g, s, x, y, 0);
            }
            g.setClip(0, 0, gameWidth, gameHeight);
        }
    }



    public void sayKeyPressed(int keyCode) {
        // sayList must not be empty. When the last finished Say is removed, the script resumes.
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

    public static String sayReset(String txt, char t) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < txt.length(); i++) {
            // Removes every occurrence of t.
            if (txt.charAt(i) != t) {
                sb.append(txt.charAt(i));
            }
        }
        return sb.toString();
    }

    static char keywordTga[] = {'{', '}', 9};
    static int keyColorIndex[] = {16739328, 851712, 16773120, 16773120, 16711680, 15395559, 9551817, 9469116, 16646383,
            16691200, 7863838, 11693054, 6804973, 11439787, 13875617, 6672368, 16247808, 9803157};

    // 颜色索引数字替换为 Tab，便于之后删除
    public static String resetString(String str) {
        char[] tc = str.toCharArray();
        for (int i = 0; i < tc.length; i++) {
            if (tc[i] == keywordTga[0] || tc[i] == keywordTga[1]) {
                if (tc[i] == keywordTga[0]) {
                    // The single character after '{' is the colour index, '0' plus 0..17. It
                    // becomes a tab so the later strip removes it with the braces. '{' must not be
                    // the last character.
                    int tin = tc[i + 1] - 48;
                    if (tin >= 0 && tin < keyColorIndex.length) {
                        tc[i + 1] = keywordTga[2];
                    }
                }
            }
        }
        String txt = new String(tc);
        return txt;
    }

    public static String[] getStringColorTxt(String txt, int width) {
        String string = resetString(txt);
        for (int i = 0; i < keywordTga.length; i++) {
            // Strips '{', '}' and tab, so a literal tab in the text is removed too.
            string = sayReset(string, keywordTga[i]);
        }
        String[] t = getStrings(string, width);
        return t;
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

    public static int[] getStringColor(String ts, int baseColor) {
        Vector tv = new Vector();
        int[] keyColor = new int[ts.length()];
        for (int i = 0; i < keyColor.length; i++) {
            keyColor[i] = baseColor;
        }
        int num = 0;
        for (int i = 0; i < ts.length(); i++) {//资讯框换行...重定位index..
            // Each '|' before a mark moves its index back by one, so indices count text without
            // the '|' characters.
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
        // Marks are paired in order, open then close. With an odd count, no colouring happens and
        // every entry stays baseColor.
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
                // For each pair, tA removes the i earlier brace characters and the digits stripped
                // before this pair. With "a{1bc}d", the pair is at 1 and 5 with colour 1, so tA =
                // 1, tB = 3, and "bc" (indices 1 and 2 of "abcd") get the colour.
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
        // pB must be positive. With gameWidth 240, piW is 220, and pA 50 of pB 100 gives pi 110
        // and 50%.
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

    public static void drawColorLine(Graphics g, int rx, int ry, int rw, int rh) {
        // The frame sits one pixel outside (rx, ry). The top and right edges use one colour and
        // the left and bottom another.
        int i = rx - 1;
        int ch = ry - 1;
        g.setColor(2891093);
        g.drawLine(i, ch, i + rw, ch);
        g.drawLine(i + rw, ch, i + rw, ch + rh);//右

        g.setColor(11772386);
        g.drawLine(i, ch + 1, i, ch + rh);
        g.drawLine(i, ch + rh, i + rw, ch + rh);//下
    }





}
