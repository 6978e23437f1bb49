/*
 * Draws one configurable element of a menu frame at a position relative to a caller-supplied
 * origin, choosing what to draw from `type` and reading its settings from the text in
 * `scriptValueName`. Most types split that text on ',' (and '+' for lists) on their first draw and
 * keep the result in fields (`inf`, `cf`, `iconArray`, `ani`, `menu`, `loadStr`), so later draws
 * reuse it. Live numbers come from the given `Plays` through `getScriptValue`, which goes to
 * `Win.getIntParam`. `draw` first checks an optional condition held in `menuName`, then dispatches
 * on the type.
 */
package lx.game;

import javax.microedition.lcdui.Graphics;

public class MenuItem {
    public static final int TYPEITEM_0 = 0;// 信息框
    public static final int TYPEITEM_1 = 1;// 颜色
    public static final int TYPEITEM_2 = 2;// 数字
    public static final int TYPEITEM_3 = 3;// 彩色文字
    public static final int TYPEITEM_4 = 4;// 图标显示
    public static final int TYPEITEM_5 = 5;// 动作显示，脚本值 图片名，动作编码，方向
    public static final int TYPEITEM_6 = 6;// 菜单项
    public static final int TYPEITEM_7 = 7;// 武器图片
    public static final int TYPEITEM_8 = 8;// 技能菜单项
    public static final int TYPEITEM_9 = 9;// 按键编辑
    public static final int TYPEITEM_10 = 10;// 文本菜单
    public static final int TYPEITEM_11 = 11;// 文本移动
    public static final int TYPEITEM_12 = 12;// 文本居中显示
    public static final int TYPEITEM_13 = 13;// 按比例剪切显示
    public static final int TYPEITEM_14 = 14;// 提示信息
    public static final int TYPEITEM_15 = 15;
    /**
     * Built on first draw for type 3; type 14 draws only when this is already set.
     */
    ColorFont cf;
    /**
     * One-shot flag consumed by `isInit()`.
     */
    boolean isInit;
    int type, id;
    boolean showTopTxt = true;
    /**
     * Horizontal scroll offset for type 11, advanced by one pixel per draw.
     */
    int txtMove;
    /**
     * Image-number set passed to `Win.drawImageNum` for type 2; the spec text after a comma can
     * replace it on first draw.
     */
    int numImgIndex = 2;
    String menuName = "";
    String scriptValueName = "";
    int[] link = {-1, -1, -1, -1};
    /**
     * Offset and size of the item relative to the origin given to `draw`.
     */
    public Rection rect = new Rection();
    Menu menu;
    Animation ani;
    /**
     * Remap table for type 4: the script value selects an entry, and that entry becomes the module
     * or frame index.
     */
    int[] iconArray;
    String[] iconArrayStr;
    String[] iconStr, loadStr;
    int index;
    int actID = 0, actDir_lr = 0;
    Info inf;

    /**
     * Reads the value named by this item's own spec text.
     */
    public int getScriptValue(Plays npc) {
        return getScriptValue(scriptValueName, npc);
    }

    /**
     * Returns 0 when the name or the npc is null; otherwise the name is prefixed with "000" and
     * passed to `Win.getIntParam` with 1 and the npc.
     */
    public int getScriptValue(String valueName, Plays npc) {
        int value = 0;
        if (valueName != null && npc != null) {
            value = Win.getIntParam("000" + valueName, 1, npc);
        }
        return value;
    }

    public void draw(Graphics g, int x, int y, Plays npc) {
        int tw, th, dx, dy, tx, ty;
        boolean show = true;
        // When `Win.getOpIndex` finds a match in `menuName`, the name is evaluated as a condition
        // through `Win.getIF`, and a true result hides the item for this draw.
        if (Win.getOpIndex(menuName) != -1) {
            if (Win.getIF("000" + menuName, npc)) {
                show = false;
            }
        }
        if (show) {
            tx = rect.x;
            ty = rect.y;
            tw = rect.w;
            th = rect.h;
            dx = x + tx;
            dy = y + ty;
            g.setColor(0xffffff);
            switch (type) {
                case TYPEITEM_0:
                    // Spec form "Z<name>,<text>": a text containing '/' is loaded as a file, and
                    // its '+' characters become '|'. For example, "Ztitle,Hello" gives name
                    // "title" and text "Hello". A spec without a comma makes `substring(1, -1)`
                    // throw.
                    if (scriptValueName.length() > 3) {
                        String prefix = scriptValueName.substring(0, 1);
                        if (prefix.equals("Z")) {
                            if (inf == null) {
                                int idx = scriptValueName.indexOf(",");
                                String iName = scriptValueName.substring(1, idx);
                                String iText = scriptValueName.substring(idx + 1,
                                        scriptValueName.length());
                                if (iText.indexOf("/") >= 0) {
                                    iText = Win.loadTxtFile(iText).replace('+',
                                            '|');
                                }

                                // The box is created once, at the position of the first draw, with
                                // its back, button and soft-key labels turned off.
                                inf = new Info(iName, iText, x + tx, y + ty, tw,
                                        th, 0);
                                inf.showBack = false;
                                inf.showBotton = false;
                                inf.leftS = null;
                                inf.rightS = null;
                            }
                            if (inf != null) {
                                inf.draw(g);
                            }
                        }

                    }

                    break;
                case TYPEITEM_1:
                    setMenuColor(g);
                    g.fillRect(x + tx, y + ty, tw, th);
                    break;
                case TYPEITEM_2: {
                    // When characters 1–6 are "saveN4", the value packs hours in bits 16–23,
                    // minutes in bits 8–15 and seconds in bits 0–7, and only "H:M" is drawn. For
                    // example, 0x020F1E draws "2:15" and 0x020509 draws "2:5", with no zero
                    // padding.
                    if (scriptValueName.length() >= 8
                            && scriptValueName.substring(1, 7).equals("saveN4")) {
                        int value = getScriptValue(npc);
                        int nH = (value & 0xff0000) >> 16, nM = (value & 0xff00) >> 8,
                                nS = value & 0xff;
                        Win.drawString(g, (new StringBuilder(String.valueOf(nH))).append(":")
                                .append(nM).toString(), dx, dy,
                                0);
                    } else {
                        // Only on the first draw, the text after a comma is taken as the
                        // image-number set, unless it parses to 9898998.
                        if (isInit()) {
                            int offx = scriptValueName.indexOf(",");
                            if (offx != -1) {
                                String newS = scriptValueName.substring(
                                        offx + 1, scriptValueName.length());
                                int ta = Win.toInt(newS);
                                if (ta != 9898998) {
                                    numImgIndex = ta;
                                }
                            }
                        }
                        StringBuffer sb = new StringBuffer();
                        sb.append(getScriptValue(npc));
                        Win.drawImageNum(g, sb.toString(), dx, dy,
                                numImgIndex);
                    }
                }
                    break;
                case TYPEITEM_3:
                    // The spec "LK" is rewritten once into ColorFont markup "{4…}" around the name
                    // from `SMSSender`.
                    if (cf == null) {
                        if (scriptValueName.equals("LK")) {
                            scriptValueName = "{4" + SMSSender.getQQCenterName() + "}";
                        }
                        cf = new ColorFont(scriptValueName);
                    }
                    if (cf != null) {
                        // Centred in the rect. For example, w 100 and text width 60 put the text
                        // 20 pixels in.
                        cf.draw(g, dx + (rect.w - cf.width) / 2,
                                dy + (rect.h - Win.fontH) / 2);
                    }
                    break;
                case TYPEITEM_4:
                    if (iconStr == null) {
                        iconStr = Win.getStrings(scriptValueName, ',');
                    }
                    // Spec "kind,a+b+…,valueName,picName". For example, "0,5+7+9,lv,icons" with lv
                    // = 1 draws module 7. An out-of-range value is used unmapped. Kind 0 draws a
                    // module, 1 draws a frame of the image, 2 plays the value as an action and
                    // advances it; any other kind draws nothing.
                    if (iconStr != null && iconStr.length >= 4) {
                        int iconType = Win.toInt(iconStr[0]);
                        if (iconArrayStr == null) {
                            iconArrayStr = Win.getStrings(iconStr[1], '+');
                            iconArray = new int[iconArrayStr.length];
                            for (int i = 0; i < iconArrayStr.length; i++) {
                                iconArray[i] = Win.toInt(iconArrayStr[i]);
                            }
                        }

                        String iconValue = iconStr[2];
                        String iconPicName = iconStr[3];
                        int iconIndex = getScriptValue(iconValue, npc);
                        if (!Win.isArrayOut(iconIndex, iconArray)) {
                            iconIndex = iconArray[iconIndex];
                        }

                        initPic(iconPicName);
                        if (ani != null && ani.action != null) {
                            switch (iconType) {
                                case 0:
                                    ani.drawModule(g, x + tx, y + ty,
                                            iconIndex, 0);
                                    break;
                                case 1: {
                                    ani.draw(g, x + tx, y + ty, iconIndex,
                                            ani.img, 0);
                                }
                                    break;
                                case 2: {
                                    ani.setAction(iconIndex);
                                    ani.draw(g, x + tx, y + ty);
                                    ani.update();
                                }
                                    break;
                            }
                        }
                    }
                    break;
                case TYPEITEM_5:
                    // Spec "pic,actionID,dir" is parsed once; `initPic` loads the animation only
                    // if `ani` is still null.
                    if (ani == null) {
                        String[] actStr = Win.getStrings(scriptValueName,
                                ',');
                        if (actStr != null && actStr.length >= 3) {
                            String actPicName = actStr[0];
                            actID = Win.toInt(actStr[1]);
                            actDir_lr = Win.toInt(actStr[2]);

                            initPic(actPicName);
                        }
                    }
                    // The action is reselected and advanced on every draw, anchored at the
                    // bottom-centre of the rect. A non-zero direction draws the current frame
                    // through the explicit-frame overload.
                    if (ani != null && ani.action != null) {
                        ani.npcID = actID;
                        ani.setAction(actID);
                        ani.dir_lr = (byte) actDir_lr;
                        if (actDir_lr == 0) {
                            ani.draw(g, x + tx + rect.w / 2,
                                    y + ty + rect.h);
                        } else {
                            ani.draw(g, x + tx + rect.w / 2,
                                    y + ty + rect.h, ani.frameID,
                                    ani.img, 2);
                        }
                        ani.update();
                    }
                    break;
                case TYPEITEM_6:
                    // Spec "rows,cols,cellW,cellH,data,showMax": data "arm" lists `Win.vGoods` and
                    // "buy" lists `Win.vGoodsBuy`. The menu is placed once, at the first draw
                    // position.
                    if (menu == null) {
                        String[] ts = Win.getStrings(scriptValueName, ',');
                        if (ts != null && ts.length >= 6) {
                            int row = Win.toInt(ts[0]);
                            int col = Win.toInt(ts[1]);
                            int cW = Win.toInt(ts[2]);
                            int cH = Win.toInt(ts[3]);

                            String gameDataName = ts[4];
                            int showMax = Win.toInt(ts[5]);
                            if (gameDataName.equals("arm")) {
                                menu = new Menu(row, col, Win.vGoods, cW, cH);
                            }
                            if (gameDataName.equals("buy")) {
                                menu = new Menu(row, col, Win.vGoodsBuy, cW, cH);
                            }
                            menu.showMax = (byte) showMax;
                            menu.menuDrawX = x + tx;
                            menu.menuDrawY = y + ty;
                            menu.initScript(gameDataName);
                        }
                    }
                    if (menu != null) {
                        menu.draw(g);
                    }
                    break;
                case TYPEITEM_7: {
                    // Draws the icon of the role weapon at the given index; an index out of range
                    // or an empty slot leaves `draw` at once.
                    int armIndex = Win.toInt(scriptValueName);
                    if (!Win.isArrayOut(armIndex, Win.roleArm)) {
                        if (Win.roleArm[armIndex] != null) {
                            int armImgID = Win.roleArm[armIndex].imgID;
                            Win.drawIcon(g, 0, armImgID, x + tx, y + ty);
                            break;
                        }
                    }
                    return;
                }
                case TYPEITEM_8: {
                    int skillIndex = Win.toInt(scriptValueName);
                    Win.drawIcon(g, 1, skillIndex, x + tx, y + ty);
                    StringBuffer sb = new StringBuffer();
                    sb.append(Win.skillLevel[skillIndex]);
                    Win.drawImageNum(g, sb.toString(), x + tx,
                            y + ty, 0);
                    // Whatever this item holds, the item under the npc's menu cursor in the
                    // current frame sets `Menu.selectSkillIndex` from its own spec. This needs a
                    // non-null npc with a menu.
                    if (!Win.isVectorOut(npc.menu.pointID, npc.frame[npc.frameID].menuList)) {
                        MenuItem mu = (MenuItem) npc.frame[npc.frameID].menuList
                                .elementAt(npc.menu.pointID);
                        if (mu != null && mu.rect != null) {
                            Menu.selectSkillIndex = Win
                                    .toInt(mu.scriptValueName);
                        }
                        break;
                    }
                    return;
                }
                case TYPEITEM_9: {
                    int keyIndex = Win.toInt(scriptValueName);
                    SetKey.draw(g, keyIndex, x + tx, y + ty);
                }
                    break;
                case TYPEITEM_10: {
                    String[] txtMenuStr = Win
                            .getStrings(scriptValueName, ',');
                    // Spec "item+item+…,rows,focus,scriptName". A row count of 0, or one at least
                    // the item count, becomes the item count when there is more than one item. For
                    // example, "A+B+C,0,0,s" shows 3 rows.
                    if (txtMenuStr != null && txtMenuStr.length >= 4) {
                        if (menu == null) {
                            String[] menuItems = Win
                                    .getStrings(txtMenuStr[0], '+');
                            int txtH = Win.toInt(txtMenuStr[1]);
                            int focusIndex = Win.toInt(txtMenuStr[2]);
                            String menuScriptName = txtMenuStr[3];
                            // For example, "A+B+C,0,0,s" gives three items, so `txtH` becomes 3.
                            if (txtH == 0 || txtH >= menuItems.length) {
                                if (menuItems.length > 1) {
                                    txtH = menuItems.length;
                                }
                            }
                            if (menuName.equals("任务菜单")) {
                                menuItems = Mission.getMissionName();
                                if (menuItems == null || menuItems.length == 0) {
                                    return;
                                }
                            }
                            menu = new Menu(x + tx, y + ty, null, menuItems, txtH);
                            menu.initScript(menuScriptName);
                            menu.menuSpaceH = 21;
                            menu.menuDrawW = tw;
                            menu.menuDrawH = th;
                            menu.menuDrawX = x + tx;
                            menu.menuDrawY = y + ty;
                            menu.showFocusText = false;
                        }
                        if (menu != null) {
                            // The mission menu reloads its names on every draw and shows at most 4
                            // rows, and nothing while there are none.
                            if (menuName.equals("任务菜单")) {
                                String[] menuItems = Mission.getMissionName();
                                if (menuItems == null || menuItems.length == 0) {
                                    return;
                                }
                                menu.updata(menuItems);
                                menu.showMax = (byte) menuItems.length;
                                if (menu.showMax > 4) {
                                    menu.showMax = 4;
                                }
                            }
                            menu.draw(g);
                        }
                    }
                }
                    break;
                case TYPEITEM_11: {
                    // Marquee: the text starts centred and moves left one pixel per draw. With w
                    // 100 and text width 40, it starts at dx+30. Once `txtMove` passes 70 its
                    // right edge is left of dx, and the reset to -70 puts it at dx+100, just off
                    // the right edge.
                    int txtmovew = Win.stringWidth(scriptValueName);
                    // The clip keeps the scrolling text inside the rect; the end of `draw`
                    // restores the full-screen clip.
                    g.setClip(x + tx, y + ty, tw, th);
                    Win.drawString(g, scriptValueName, dx
                                    + (rect.w - txtmovew) / 2 - txtMove,
                            dy + rect.h / 2, 0);
                    txtMove++;
                    if (txtMove > (rect.w - txtmovew) / 2 + txtmovew) {
                        txtMove = -rect.w + (rect.w - txtmovew) / 2;
                    }
                }
                    break;
                case TYPEITEM_12: {
                    int txtvaluew = Win.stringWidth(scriptValueName);
                    Win.drawString(g, scriptValueName, dx + rect.w / 2
                                    - txtvaluew / 2, dy + rect.h / 2,
                            0);
                }
                    break;
                case TYPEITEM_13: {
                    // The spec "module,numerName,denomName" is split only on the first draw.
                    if (isInit()) {
                        loadStr = Win.getStrings(scriptValueName, ',');
                    }
                    if (loadStr != null && loadStr.length >= 3) {
                        int loadIndex = Win.toInt(loadStr[0]);
                        int loadA = getScriptValue(loadStr[1], npc);
                        int loadB = getScriptValue(loadStr[2], npc);
                        // A zero divisor is replaced by 1, as in script expressions.
                        if (loadB == 0) {
                            loadB = 1;
                        }

                        if (npc != null && npc.action != null) {
                            // Fill width is w·a/b, capped at w. For example, w 80, a 30 and b 60
                            // give 40. The module is drawn from the npc's own animation through
                            // this clip.
                            int clipW = rect.w * loadA / loadB;
                            if (clipW > rect.w) {
                                clipW = rect.w;
                            }
                            Rection clipR = new Rection(x + tx, y + ty,
                                    clipW, rect.h);
                            npc.drawModule(g, x + tx, y + ty, loadIndex,
                                    0, clipR);
                        }
                    }
                }
                    break;
                case TYPEITEM_14:
                    if (showTopTxt) {
                        // Keeps the tip box 3 pixels inside the screen, and the frame is drawn 3
                        // pixels around it. The right and bottom checks run last, so they win. For
                        // example, gameWidth 240, x 200 and w 60 give x 177.
                        int lx = x + tx, ly = y + ty, lw = tw, lh = th;
                        int margin = 3;
                        if (lx < 0) {
                            lx = margin;
                        }
                        if (ly < 0) {
                            ly = margin;
                        }
                        if (lw + lx > Win.gameWidth - margin) {
                            lx = Win.gameWidth - lw - margin;
                        }
                        if (lh + ly > Win.gameHeight - margin) {
                            ly = Win.gameHeight - lh - margin;
                        }
                        if (cf != null) {
                            Win.drawRect(g, lx - margin, ly - margin, lw + 6, lh + 6);
                            cf.draw(g, lx, ly);
                        }
                    }
                    break;
                case TYPEITEM_15:
                    break;
            }
        }
        // Restores the full-screen clip after type 11 or any called drawing code narrowed it.
        g.setClip(0, 0, Win.gameWidth, Win.gameHeight);
    }

    /**
     * Parses the spec as hex, so "ff0000" gives 0xff0000. Empty text, text that does not parse,
     * and "-1" all give white.
     */
    public void setMenuColor(Graphics g) {
        if (scriptValueName.length() > 0) {
            int color = -1;
            try {
                color = Integer.parseInt(scriptValueName, 16);
            } catch (Exception e) {
            }

            if (color != -1) {
                g.setColor(color);
            } else {
                g.setColor(0xffffff);
            }
        } else {
            g.setColor(0xffffff);
        }
    }

    /**
     * Returns true only on the first call for this item; types 2 and 13 use it to parse their spec
     * once.
     */
    public boolean isInit() {
        if (!isInit) {
            isInit = true;
            return true;
        }
        return false;
    }

    /**
     * True for the two types that hold a nested `Menu`.
     */
    public boolean isAutoIndex() {
        return type == TYPEITEM_6 || type == TYPEITEM_10;
    }

    /**
     * Loads "/name.png" and "/name.act" once; later calls with another name keep the first
     * animation.
     */
    public void initPic(String name) {
        if (ani == null) {
            String actName = "/" + name + ".act";
            String pngName = "/" + name + ".png";
            ani = new Animation(pngName, actName, 0);
        }
    }
}
