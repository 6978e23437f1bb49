package lx.game;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Win extends MCanvas implements Runnable {

    static Menu gameMenu;
    public static int killNpcNum = 0;
    public static int killSkillNum = 0;
    int cmbMX;
    int cmbMY;
    int cmbX;
    int cmbY;
    static Vector vSprite = new Vector();
    public static byte state = -100;
    static Plays[] role = new Plays[3];
    static int mapPoint;
    static byte[] mapTmpData;
    static Image mapImg;
    static byte[][] mapFront;
    static byte[][] mapBreak;
    static boolean doubleBuffer = false;
    static Vector vLittleMap = new Vector();
    static Vector scriptList = new Vector();
    static boolean[] scriptRun;
    static Vector vScript = new Vector();
    static int breakColorTime = 0;

    /**
     * The scroll offset x is used by magnitude to find the first visible column. For example, x =
     * -70 with 16px cells gives column 4. The guard avoids dividing by zero before a map loads.
     */
    public int getShowMapX() {
        return ((cellWidth <= 0) ? 0 : Math.abs(x) / cellWidth);
    }

    public int getShowMapY() {
        return ((cellHeight <= 0) ? 0 : Math.abs(y) / cellHeight);
    }


    /**
     * When the map's right edge meets the screen edge, no partial column shows, so one fewer
     * column is drawn.
     */
    public int getShowMapW() {
        final int mW = mapWidth * cellWidth + x;
        return ((mW == gameWidth) ? mapShowWidth : (mapShowWidth + 1));
    }

    public int getShowMapH() {
        final int mH = mapHeight * cellHeight + y;
        return ((mH == gameHeight) ? mapShowHeight + 1 : mapShowHeight + 1);
    }
    static boolean mapIsPass;
    static int mapWidthPx, mapHeightPx;
    static int x, y;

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
            tx = (temXY % mapHeight) * cellHeight + x;
            ty = (temXY / mapHeight) * cellWidth + y;
            rx = role[roleID].getMapX();
            ry = role[roleID].getMapY();
            // A trigger fires once when the role's 14x8 box, centred horizontally on its map point
            // and reaching 4px above it, enters the cell inset by 3px at the sides and 6px top and
            // bottom. The flag is set even when the script cannot start, so the trigger is used up
            // until the role leaves.
            if ((!scriptRun[i]) && collision(tx + 3, ty + 6, cellWidth - 6, cellHeight - 12, rx - 7, ry - 4, 7 * 2, 4 * 2)) {
                scriptRun[i] = true;
                if (vScript != null && vScript.size() == 0) {
                    isShowScriptOK = true;
                    if (state == 2 && role[0].fy == 0 && (role[0].drawID == 0 || role[0].drawID == 1)) {
                        isShowScpriteEff = false;
                        // Only one script starts per call. The return skips the rest of the list,
                        // so later entries are checked on a later frame.
                        script_loadScript("/" + ts[1] + ".ms");
                        return;
                    }
                }
            }
            // The flag clears only once the role is outside the wider box: full cell width, still
            // inset 6px vertically. This gap stops a role standing on the edge from firing the
            // same script every frame.
            if (!scriptRun[i] || collision(tx, ty + 6, cellWidth, cellHeight - 12, rx - 7, ry - 4, 7 * 2, 4 * 2)) {
                continue;
            }
            scriptRun[i] = false;
        }
    }

    public boolean showScript() {
        return backScript != null;
    }
    static int roleID;
    static int cellWidth, cellHeight;
    static int mapWidth, mapHeight;
    static int gameTimes;
    int curLitmapID;

    public void drawMinMap(Graphics g) {

        if (litMapImg == null || litMapFront == null || !isdrawlitMap || gameMenu != null) {
            return;
        }
        final int off = 2;
        // The minimap sits flush right with a 2px margin. litmapNumH is the column count.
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
            // passID is row-major with litmapNumH columns. For example, 7 with 5 columns is column
            // 2, row 1.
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
            // The NPC marker is shown only for the current map's entry. It is skipped every fifth
            // frame so that it blinks.
            if (gameTimes % 5 == 0) {
                continue;
            }
            g.drawImage(litNpcImg, litmapCellW * pasX + xx + 1, litmapCellH * pasY + 2, 0);
        }
    }

    static boolean screenShake = false;

    CarmackMapBuffer cmb;

    public void drawMap(Graphics g) {

        if (Menu.menuCmdList.size() > 0) {
            return;
        }
        // This is cleared every frame so that scriptChick alone decides whether a script may show
        // this frame.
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
                    // Tile ids are 1-based, and the sheet is read left to right. For example, a
                    // 160px sheet with 16px cells has 10 per row, so id 23 gives column 2, row 2.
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
                // Shake alternates the sign of the offset on each tick, so the map jitters about
                // its rest position.
                if (shakeTime % 2 == 0) {
                    ty += shakeOffset;
                } else {
                    ty -= shakeOffset;
                }
            }
            cmb.darwMap(g, 0, -ty);
            // The buffer's offsets are copied out after drawing so other drawing code uses this
            // frame's scroll.
            cmbMX = cmb.mapOffx;
            cmbMY = cmb.mapOffy;
            cmbX = cmb.carx;
            cmbY = cmb.cary;
        }
        scriptChick();
    }

    /**
     * Returns 0, the empty tile, for out-of-range cells or an unknown layer. Callers subtract 1
     * and skip negative ids.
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
     * This scales value into 0..size, and a zero maximum gives 0. For example, 30 of 120 over 200
     * gives 50. Multiplying first keeps precision but needs value * size to fit in an int.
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

    static String screenName;
    static Vector scriptXY = new Vector();
    static int 
    oldNpcNum;
    int litMapPoint;
    static byte[] litMapTmpData;
    static byte[][] litMapFront;
    static byte[][] litMapBreak;
    Image litMapImg;
    int litmapCellW, litmapCellH;
    int litmapNumW, litmapNumH;
    Image litBosImg;
    Image litNpcImg;
    int screenEffectID;
    boolean isdrawlitMap;

    /**
     * There is no null check here. Callers must ensure the minimap layers are loaded, as
     * drawMinMap does.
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
    static int shakeMaxTime;
    static int breakColotType;
    static String backScript;
    static String mapOkScript;
    static boolean mapOkScriptOff;

    public void backMap(Graphics g) {
    }

    public byte readByte() {
        final byte value = mapTmpData[mapPoint];
        mapPoint += 1;
        return value;
    }

    // big-endian 16-bit value
    public short readShort() {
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
        mapPoint += length;
        String ts = null;
        try {
            ts = new String(mapTmpData, offx, length, "UTF-8");
        } catch (Exception e) {
        }
        return ts;
    }

    /**
     * This and the next two readers repeat the map readers over the minimap buffer and pointer.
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
     * The inequalities are strict, so rectangles that only touch edges do not collide.
     */
    public static boolean collision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return (y2 + h2 > y1 && y2 < y1 + h1 && x2 + w2 > x1 && x2 < (x1 + w1));
    }

    /**
     * Unlike collision, touching edges count here, and the point is computed only when the boxes
     * meet.
     */
    public static Point collisionPoint(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        if (by + bh < ay || by > ay + ah || bx + bw < ax || bx > ax + aw) {
            return null;
        }
        return getCollisionPoint(ax, ay, aw, ah, bx, by, bw, bh);
    }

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
        // The text between the first character and the first '.' is parsed as the minimap id. For
        // example, "/12.map" gives 12.
        final String tmpid = mapFile.substring(1, mapFile.indexOf("."));
        curLitmapID = toInt(tmpid);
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
            if (mapTmpData != null) {
                // Header: two shorts and a string are read only to move past them, then width and
                // height as shorts and cell sizes as signed bytes.
                readShort();
                readShort();
                readUTF();
                mapWidth = readShort();
                mapHeight = readShort();
                cellWidth = readByte();
                cellHeight = readByte();
                mapWidthPx = mapWidth * cellWidth;
                mapHeightPx = mapHeight * cellHeight;
                // The extra column and row cover a partly scrolled tile. For example, 240 / 16 + 1
                // = 16 columns.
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
                    // Only scripts whose name parses as a non-negative number get a door marker,
                    // placed at the cell centre.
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
                    final String npc[] = getStrings(npcStr, '+');
                    final int npcID = toInt(npc[0]);

                    int npcWay = 0;
                    if (npc.length > 1) {
                        npcWay = toInt(npc[1]);
                    }
                    // This id selects the second NPC form. Its fields are name, direction,
                    // picture, script, layer, mid, cID and isC. Missing trailing fields keep their
                    // defaults.
                    if (npcID != 9898998) {
                        int nType = Plays.data.getValue(npcID, 1);
                        // Type 4 entries become boxes. Fields 1 to 3 are box id, item list and
                        // open id.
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
                // The raw file is released only after a full parse. If an exception is thrown, the
                // layers read so far stay in place.
                mapTmpData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (doubleBuffer) {
            // The buffer is created once and reused, receiving the new layers on each load.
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
     * This draws a vertical gradient one row at a time. Each channel moves by |difference| / rh
     * per row, at least 1, and is clamped to 0..255. For example, red 2 to 194 over 64 rows moves
     * 3 per row. rh must not be 0, and rounding may stop short of fgColor.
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
     * Rings shrink 15px per side per step, so rh below 15 divides by zero. Ten short arcs of 1 to
     * 3 degrees in bgColor then rotate 4 degrees per frame.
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
     * This uses the same gradient, but each step draws only a 1-degree arc at angle i * rh.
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
     * Only entries with tp 0 are treated as Plays. Null entries are skipped.
     */
    public static int getSpriteNum(int SpriteID) {
        int scriptNum = 0;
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
            if (p.npcType == SpriteID) {
                scriptNum++;
            }
        }
        return scriptNum;
    }

    /**
     * Returns the first match, or null. Unlike getSpriteNum, a null entry is not skipped here.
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

    static int shakeOffset;
    static int shakeTime;
    static boolean isShowScpriteEff = false;
    static boolean showGo = false;
    static boolean isShowScriptOK = false;

    // treasure state is a bit set with 30 box flags per int
    public void setTreasure(int boxID, int value) {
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
     * Returns -1 out of range, 0 when clear, and otherwise the masked bit (1 << id), not 1.
     * Callers should test != 0.
     */
    public static int getTreasure(int boxID) {
        if (boxID < 0 || boxID >= treasure.length * 30) {
            return -1;
        }
        final int id = boxID % 30;
        final int index = boxID / 30;
        return treasure[index] & (1 << id);
    }

    static int mapShowWidth;
    static int mapShowHeight;
    static int[] treasure;
}
