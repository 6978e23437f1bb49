/*
 * Builds and runs the game's on-screen menus in the forms handled by draw: a plain text list, a
 * menu whose layout and behaviour come from a Plays animation and script, and a scrolling grid of
 * Arm icons. Open menus live on the static menuCmdList stack. addMenu pushes a menu and focuses
 * it, and delMenuID removes one and refocuses the top. The static drawMenuList, menuAI and
 * keyPressedCmd route drawing, per-frame script steps and keys to the stack, and the focused menu
 * is drawn last. A script menu can hand control to a child menu held by one of its items (see
 * isCMenu). All menus share one animated selection marker through static fields: setPoint records
 * where it was, and drawPoint moves it to where it now belongs.
 */
package lx.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {
	static final int TYPE_0 = 0;
	static final int TYPE_1 = 1;
	static final int TYPE_2 = 2;
	static final int TYPE_3 = 3;
	public static final int TOUCHTYPE_NORMAL = 0;
	public static final int TOUCHTYPE_FINAL = 1;
	// -----------------------------------
	public static final int P_NOR = 0;
	public static final int P_DOWN = 1;
	public static final int P_UP = 2;
	public static final int P_DES = 3;
	// -----------------------------------
	static Menu instance;
	/**
	 * Animation frame numbers for the selection marker, cycled by Win.gameTimes in drawPoint;
	 * while null, no menu draws the marker.
	 */
	public static int[] pointList;
	/**
	 * Marker position captured by setPoint from the last drawn position, where a slide starts
	 * after a move.
	 */
	public static int pointJX, pointJY;
	public static int pointOX, pointOY;
	/**
	 * Slide countdown set to 50 by setPoint and halved on each drawPoint call: 50, 25, 12, 6, 3,
	 * 1, 0.
	 */
	public static int pointTime;
	public static int pointButtonID;
	/**
	 * Stack of open menus; the element at menuID is focused, and each menu's id is its position
	 * when added.
	 */
	public static Vector menuCmdList = new Vector();
	// ----------------------------------------------------
	int id;
	/**
	 * Row of the focus within the visible window; startItem is the first visible row, and index
	 * (idx + startItem) is the absolute item, or in icon mode the absolute cell.
	 */
	int idx;
	int index;
	int backType;
	int backOffx;
	static Arm goods;
	// ----------------------------------------------------
	public Plays play;
	String menuName;
	String[] menuItem;
	int menuDrawX;
	int menuDrawY;
	byte menuSpaceW;
	byte menuSpaceH;
	byte showMax;
	int menuDrawW;
	int menuDrawH;
	int startItem;
	int itemCount;
	public int touchFrameScriptID;
	int type;// 0,普通的菜单，1、脚本菜单
	int bgColor = 0xFBEECE, fgColor = 0x8BC4F9;
	byte fontW = (byte) Win.stringWidth("宽");
	byte fontH = (byte) Win.font.getHeight();
	boolean showItemText = true;
	boolean showFocusText = true;
	boolean showBackRect = true;
	boolean showImage = false;
	boolean showLine = false;
	boolean show = true;
	boolean showBack = false;
	// ----------------------------------------------------
	String armType;
	int iconType;
	Menu oldMenu;
	Image icon;
	int imgClipX, imgClipY;
	public int pointX;
	public int pointY;
	public int pointW, pointH, pointID;
	byte oldState;
	int menuIconRow;
	int menuIconCol;
	int menuIconCW;
	int menuIconCH;
	Vector menuIconList;
	// ----------------------------------------------------
	static int menuID;
	/**
	 * Position, in the focused menu's current frame list, of the item whose child menu is active;
	 * -1 when none is.
	 */
	static int cmdMenuIndex = -1;
	/**
	 * Stack position of the menu that opened the child; isCMenu reports a child only while this
	 * equals menuID.
	 */
	static int cmdMenuIndexID = -1;
	static int selectMissionIndex;
	static int selectSkillIndex;
	static int selectArmNum;
	static int selectArmIndex;
	static MenuItem tmpMu;

	static final int ICO_TYPE_0 = 0;
	static final int ICO_TYPE_1 = 1;
	static final int ICO_TYPE_2 = 2;

	public Menu() {
	}

	/**
	 * Width grows to the widest item plus two font widths, or to the title if that is wider;
	 * height is one row per visible item. Example: items 60 and 80 wide with fontW 12 give width
	 * 104; showNum 0 with 5 items spaced 20 apart gives height 100.
	 */
	public Menu(int x, int y, String name, String[] Item, int showNum) {
		instance = this;
		menuDrawX = x;
		menuDrawY = y;
		menuName = name;
		if (menuName != null)
			cf = new ColorFont(menuName);
		if (Item != null)
			menuSpaceW = (byte) Win.stringWidth(Item[0]);
		menuSpaceH = (byte) Win.fontC;
		menuItem = Item;
		showMax = (byte) showNum;
		// -----------------------------
		for (int i = 0; i < menuItem.length; i++) {
			if (Win.stringWidth(menuItem[i]) + Win.fontW * 2 > menuDrawW)
				menuDrawW = Win.stringWidth(menuItem[i]) + Win.fontW * 2;
		}
		if (name != null)
			if (Win.stringWidth(name) > menuDrawW)
				menuDrawW = Win.stringWidth(name);
		int sMax = showMax;
		if (sMax == 0)
			sMax = Item.length;
		if (sMax < Item.length)
			menuDrawH = menuSpaceH * sMax;
		else
			menuDrawH = Item.length * menuSpaceH;
		if (showMax == 0)
			showMax = (byte) sMax;
		startItem = 0;
		itemCount = (byte) Item.length;
		// -----------------------------
		setXY(x, y);
		type = TYPE_0;
	}

	/**
	 * row and col give the grid size in cells, rowW and colH the cell size; three rows are visible
	 * at a time.
	 */
	public Menu(int row, int col, Vector list, int rowW, int colH) {
		instance = this;
		menuIconList = list;
		menuIconRow = row;
		menuIconCol = col;
		menuIconCW = rowW;
		menuIconCH = colH;
		showMax = 3;
		type = TYPE_2;
	}

	/**
	 * setXY runs while the size is still 0, so a non-positive coordinate puts the origin at
	 * mid-screen: gameWidth 240 gives x 120.
	 */
	public Menu(String scrName, String aniName, int x, int y) {
		instance = this;
		menuDrawX = x;
		menuDrawY = y;
		setXY(x, y);
		initScriptMenu(scrName, aniName);
		type = TYPE_1;
	}

	public void initScriptMenu(String scrName, String aniName) {
		play = new Plays();
		play.menu = this;
		play.npcType = Plays.TYPE_MENU;
		String s = scrName;
		// A null, empty or "-" script name makes the script share the animation's base name.
		if (scrName == null || scrName.equals("") || scrName.equals("-")) {
			s = aniName;
		}
		initAni(aniName);
		initScript(s);
	}

	public void initAni(String aniName) {
		if (play == null) {
			play = new Plays();
			play.menu = this;
			play.npcType = Plays.TYPE_MENU;
		}
		String pngName = "/" + aniName + ".png";
		String acgName = "/" + aniName + ".act";
		play.initAni(pngName, acgName, 0);
		play.npcName = aniName;

	}

	/**
	 * Loads "/script/<name>.ms" and starts script 0 at once, so the menu's opening behaviour runs
	 * as soon as it is built.
	 */
	public void initScript(String sprName) {
		if (play == null) {
			play = new Plays();
			play.menu = this;
			play.npcType = Plays.TYPE_MENU;
		}
		play.sprName = sprName;
		play.scriptList = Win.loadStaticScript("/script/" + sprName + ".ms");
		// 启动默认启动
		play.startScript(0);
	}

	public void drawIconMenu(Graphics g) {
		switch (iconType) {
		case ICO_TYPE_0:
		default:
			g.setColor(0x817B7B);
			// Cells are numbered row by row, so with 4 columns and startItem 2 drawing starts at
			// cell 8.
			int iconIndex = startItem * menuIconCol;// 获取当开始页中的坐标
			for (int i = startItem; i < (startItem + showMax); i++) {
				for (int j = 0; j < menuIconCol; j++) {
					int tx = menuIconCW * j + menuDrawX;
					int ty = menuIconCH * i - startItem * menuIconCH + menuDrawY;
					// Cells past the list's end are skipped but still counted, which leaves blank
					// slots.
					if (!Win.isVectorOut(iconIndex, menuIconList)) {
						Arm goods = (Arm) menuIconList.elementAt(iconIndex);
						selectArmIndex = index;
						Win.drawIcon(g, 0, goods.imgID, tx, ty);
						StringBuffer sb = new StringBuffer();
						if (goods.num > 1) {
							sb.append(goods.num);
							Win.drawImageNum(g, sb.toString(), tx, ty, 2);
						}
					}
					iconIndex++;
				}
			}
			// 在这里画出焦点
			if (isCMenu()) {
				g.setColor(0xff0000);
				// 设置出框框的大小
				pointW = menuIconCW / 2;
				pointH = menuIconCH / 2;
				drawPoint(g, getPoint().x, getPoint().y);
			}
			break;
		}
	}

	/**
	 * With 4 columns, 30-pixel cells and index 5, the cell is column 1, row 1: x is menuDrawX + 30
	 * and y is 30 - startItem * 30 below menuDrawY.
	 */
	public Point getPoint() {
		int ix = (index % menuIconCol) * menuIconCW + menuDrawX;
		int iy = (index / menuIconCol) * menuIconCH - startItem * menuIconCH + menuDrawY;
		return new Point(ix, iy);
	}

	/**
	 * Only the menu whose id equals menuID draws, so stacked menus never show two markers. The
	 * target is x + pointW - pointW/5, y + pointH - pointH/4. The gap from the previous target,
	 * scaled by pointTime through Win.getNumCent, is subtracted from it.
	 */
	public void drawPoint(Graphics g, int x, int y) {
		// 防止两个菜单同时出标记
		if (pointList == null || id != menuID)
			return;

		if (Win.gameMenuEff == null) {
			Win.gameMenuEff = new Animation("/gameMenu.png", "/gameMenu.act", 1);
		}
		if (Win.gameMenuEff != null) {
			int tx = pointW + x - pointW / 5;
			int ty = pointH + y - pointH / 4;
			pointOX = tx;
			pointOY = ty;
			int ox = pointOX - pointJX;
			int oy = pointOY - pointJY;
			int cx = Win.getNumCent(ox, pointTime);
			int cy = Win.getNumCent(oy, pointTime);
			if (pointTime > 0) {
				pointTime = pointTime / 2;
			}
			Win.gameMenuEff.draw(g, tx - cx, ty - cy, pointList[Win.gameTimes % pointList.length],
					Win.gameMenuEff.img, 0);
		}
	}

	/**
	 * Only coordinates of zero or less are replaced by centred ones.
	 */
	public void setXY(int x, int y) {
		if (x <= 0)
			menuDrawX = (Win.gameWidth - menuDrawW) / 2;
		if (y <= 0)
			menuDrawY = (Win.gameHeight - menuDrawH) / 2;
	}

	/**
	 * Replaces the items without recomputing width, height or itemCount.
	 */
	public void updata(String[] Item) {
		if (Item != null)
			menuSpaceW = (byte) Win.stringWidth(Item[0]);
		menuItem = Item;
	}

	public int getWidth() {
		return menuDrawW;
	}

	public int getHeight() {
		return menuDrawH;
	}

	public void setX(int x) {
		menuDrawX = x;
	}

	public void setY(int y) {
		menuDrawY = y;
	}

	public String getString() {
		return menuItem[index];
	}

	public void setShowRect(boolean b) {
		showBackRect = b;
	}

	public void setShowText(boolean b) {
		showItemText = b;
	}

	public void setShowFocusText(boolean b) {
		showFocusText = b;
	}

	public void setShowImage(boolean b) {
		showImage = b;
	}

	public void setShow(boolean b) {
		show = b;
	}

	// --------------------------------------------
	int sayimgX = Win.gameWidth, sayImgSpeed = -1;

	/**
	 * Enables a frame behind a text list, widened by offx on every side; type is passed to
	 * Win.drawImageRect as the frame style.
	 */
	public void setShowBack(int offx, int type) {
		showBack = true;
		backOffx = offx;
		backType = type;
	}

	/**
	 * Slides p.handImg in from the right edge: sayimgX starts at gameWidth and drops by
	 * sayImgSpeed after each draw, and the speed halves each time. For an 80-pixel image the steps
	 * are 40, 20, 10, 5, 2, 1, then 0, so it stops 78 pixels in. Its bottom sits 40 pixels above
	 * the screen bottom.
	 */
	public void drawHane(Graphics g, Plays p) {
		if (p == null)
			return;
		if (p.handImg == null)
			return;
		if (sayImgSpeed == -1) {
			sayImgSpeed = p.handImg.getWidth() / 2;
		}
		int ix = sayimgX;
		int iy = Win.gameHeight - p.handImg.getHeight() - 40;
		g.drawImage(p.handImg, ix, iy, 0);
		sayimgX -= sayImgSpeed;
		if (sayImgSpeed > 0) {
			sayImgSpeed = sayImgSpeed / 2;
		}

	}

	// -----------------------------------------
	public void pointUP() {
		pointID--;
		if (pointID < 0)
			pointID = 0;
	}

	/**
	 * Stops at the last item of the current frame's list.
	 */
	public void pointDown() {
		pointID++;
		if (pointID >= play.frame[play.frameID].menuList.size()) {
			pointID = play.frame[play.frameID].menuList.size() - 1;
		}
	}

	public MenuItem getMenuItem(int type) {
		MenuItem mu;
		for (int i = 0; i < play.frame[play.frameID].menuList.size(); i++) {
			mu = (MenuItem) play.frame[play.frameID].menuList.elementAt(i);
			if (mu.type == type) {
				return mu;
			}
		}
		return null;
	}

	/**
	 * Returns 0 whenever pointID lies outside the list, so zero also means the focus is on no
	 * item.
	 */
	public int getMenuItemNum() {

		if (Win.isVectorOut(pointID, play.frame[play.frameID].menuList)) {
			return 0;
		}

		return play.frame[play.frameID].menuList.size();
	}

	/**
	 * Moves the marker box onto the rect of the item at pointID without starting a slide.
	 */
	public void pointLocalUpdata() {
		if (!Win.isVectorOut(pointID, play.frame[play.frameID].menuList)) {
			MenuItem mu = (MenuItem) play.frame[play.frameID].menuList.elementAt(pointID);
			if (mu != null && mu.rect != null) {
				pointX = mu.rect.x;
				pointY = mu.rect.y;
				pointW = mu.rect.w;
				pointH = mu.rect.h;
			}
		}
	}

	// 获得一个最大数的点
	public int getPointMax() {

		return (play.frame[play.frameID].menuList != null) ? play.frame[play.frameID].menuList.size() : 0;
	}

	// 点在点数内的时候，就会自动进行转换
	public void pointLocalUpdata(int pointID) {
		if (pointList == null || Win.isVectorOut(pointID, play.frame[play.frameID].menuList)) {
			return;
		}
		MenuItem mu = (MenuItem) play.frame[play.frameID].menuList.elementAt(pointID);
		if (mu.isAutoIndex()) {
			setMenuAndMenu(pointID);
		} else {
			if (mu != null && mu.rect != null) {
				setPoint();
				pointX = mu.rect.x;
				pointY = mu.rect.y;
				pointW = mu.rect.w;
				pointH = mu.rect.h;
				this.pointID = pointID;
			}
		}
	}

	/**
	 * Records the stack top as owner, so isCMenu holds only while that menu stays focused. -1
	 * closes the active child: its focus text is hidden, its list returns to the first entry and
	 * cmdMenuIndex is cleared, but only if a child was ever opened. Any other value is stored and,
	 * if in range, opens that item's child, shows its focus and restarts its script 0.
	 */
	public void setMenuAndMenu(int itemIndex) {
		// 获取当前的cmdMenuIndex
		cmdMenuIndexID = menuCmdList.size() - 1;
		if (itemIndex == -1) {
			if (tmpMu != null) {
				tmpMu.menu.showFocusText = false;
				tmpMu.menu.setIndex(0);
				cmdMenuIndex = itemIndex;
			}
		} else {
			cmdMenuIndex = itemIndex;
			if (!Win.isVectorOut(itemIndex, play.frame[play.frameID].menuList)) {
				MenuItem mu = (MenuItem) play.frame[play.frameID].menuList.elementAt(itemIndex);
				tmpMu = mu;
				mu.menu.showFocusText = true;
				mu.menu.play.startScript(0);
			}
		}

	}

	public void draw(Graphics g) {
		if (!show)
			return;
		switch (type) {
		case TYPE_0: {
			if (menuItem == null)
				return;
			// Clamped so rows are never read past the last item.
			if (showMax > menuItem.length) {
				showMax = (byte) menuItem.length;
			}
			if (showBack) {
				if (menuName != null) {
					// With a title, the frame also reaches one text row (fontC) higher to cover
					// it.
					Win.drawImageRect(g, menuDrawX - backOffx, menuDrawY - backOffx - Win.fontC,
							menuDrawW + backOffx * 2, menuDrawH + backOffx * 2 + Win.fontC, backType);
				} else
					Win.drawImageRect(g, menuDrawX - backOffx, menuDrawY - backOffx, menuDrawW + backOffx * 2,
							menuDrawH + backOffx * 2, backType);
			}
			if (menuType == 0) {
				for (int i = startItem; i < (startItem + showMax); i++) {
					int tx = (menuDrawW - Win.stringWidth(menuItem[i])) / 2;
					if (showBackRect) {
						int isFous = 0;
						if (i == index && showFocusText) {
							// The focus bar goes only behind the row whose absolute number equals
							// index; subtracting startItem rows lifts every row as the list
							// scrolls.
							Win.drawImageRect(g, menuDrawX, menuDrawY + menuSpaceH * i - startItem * menuSpaceH,
									menuDrawW, menuSpaceH, isFous);
						}
					}
					if (showItemText) {
						Win.drawStringRect(g, menuItem[i], menuDrawX + tx,
								menuDrawY + menuSpaceH * i + (menuSpaceH - Win.fontH) / 2 - 2 - startItem * menuSpaceH,
								0xAAA987, 0x1A1A39);
					}
				}
				// The focused item is redrawn in highlight colours; idx is already the visible
				// row, so no startItem shift is needed.
				int tx = (menuDrawW - Win.stringWidth(menuItem[idx + startItem])) / 2;
				if (showFocusText) {
					Win.drawStringRect(g, menuItem[idx + startItem], menuDrawX + tx,
							menuDrawY + idx * menuSpaceH + (menuSpaceH - Win.fontH) / 2 - 2, 0x4AEFFF, 0x1A1A39);
					// The marker sits just after the focused text, a fifth of a row above the
					// row's bottom.
					drawPoint(g, menuDrawX + tx + Win.stringWidth(menuItem[idx + startItem]),
							menuDrawY + idx * menuSpaceH + menuSpaceH - menuSpaceH / 5);
				}
			}
			// 标题
			if (menuName != null) {
				if (cf != null) {
					cf.draw(g, menuDrawX + (menuDrawW - cf.width) / 2, menuDrawY - Win.fontC);
				} else
					Win.drawString(g, menuName, menuDrawX + (menuDrawW - Win.stringWidth(menuName)) / 2,
							menuDrawY - Win.fontC, 0);
			}
			break;
		}
		case TYPE_1:
			if (play != null) {
				if (play.frame != null) {
					// drawData and upData run on every draw, so drawing also advances the menu's
					// animation.
					play.draw(g, menuDrawX, menuDrawY);
				}
				play.drawData(g, menuDrawX, menuDrawY, play);
				play.upData();
				// 使用画聚集的那些可以触摸的点
				if (!isCMenu()) {
					drawPoint(g, menuDrawX + pointX, menuDrawY + pointY);
				}
			}
			break;
		case TYPE_2:

			if (menuIconList != null) {
				drawIconMenu(g);
			}
			break;
		}
	}

	// 触摸的时候触发的一些事件
	public int touchFrameID = -1;
	public int touchType;

	/**
	 * Chooses which frame's items receive touches (-1 means the current frame) and which script a
	 * hit starts.
	 */
	public void setTouchFrameID(int id, int type, int scriptID) {
		touchFrameID = id;
		touchType = type;
		touchFrameScriptID = scriptID;
	}

	/**
	 * Tests a 25-pixel square centred on the touch against each item rect, offset by the menu
	 * origin. Only items whose name starts with "项" take part, skipping those whose four links sum
	 * to -4, as when all are -1. On a hit, the rest of the name becomes pointID and the touch
	 * script runs. The return is -1 on every path, so results show only through these effects.
	 */
	public int pointerPressed(int x, int y, int type) {

		if (play == null || play.frame == null)
			return -1;
		int ptFrameID = play.frameID;
		if (touchFrameID != -1) {
			ptFrameID = touchFrameID;
		}

		if (play.frame[ptFrameID].menuList == null) {
			return -1;
		}
		int size = 25;
		for (int i = 0; i < play.frame[ptFrameID].menuList.size(); i++) {
			MenuItem mu = (MenuItem) play.frame[ptFrameID].menuList.elementAt(i);
			String name = "";
			if (mu.menuName != null && mu.menuName.length() > 0) {
				name = mu.menuName.substring(0, 1);
			}
			if (name.equals("项")) {
				int tnum = mu.link[0] + mu.link[1] + mu.link[2] + mu.link[3];
				if (tnum != -4) {
					if (Win.collision(mu.rect.x + menuDrawX, mu.rect.y + menuDrawY, mu.rect.w, mu.rect.h, x - size / 2,
							y - size / 2, size, size)) {
						pointButtonID = ptFrameID + i;
						if(ptFrameID+i==pointButtonID) {
							String strID = mu.menuName.substring(1, mu.menuName.length());
							int logicID = Win.toInt(strID);
							play.menu.pointID = logicID;
							play.startScript(touchFrameScriptID);
						}
						return -1;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * The loop index is always below the size, so only menus with touchType TOUCHTYPE_FINAL get
	 * the touch.
	 */
	public static int pointMenuList(int x, int y, int type) {
		int pid = -1;
		for (int i = 0; i < menuCmdList.size(); i++) {
			Menu m = (Menu) menuCmdList.elementAt(i);
			boolean istouch = false;
			if (i == menuCmdList.size() || m.touchType == TOUCHTYPE_FINAL) {
				istouch = true;
			}
			if (istouch)
				pid = m.pointerPressed(x, y, type);
		}
		return pid;
	}

	/**
	 * Bounds are inclusive: with x 10 and w 20, px from 10 to 30 is inside.
	 */
	public static boolean pointRect(int px, int py, int x, int y, int w, int h) {

		return (px >= x && px <= x + w && py >= y && py <= y + h);
	}

	/**
	 * Compares with the menu built last by a non-empty constructor, not with the focused stack
	 * entry.
	 */
	public boolean isFocus() {
		return instance.equals(this);
	}

	/**
	 * Steps itemNext id times from the top, so wrapping and scrolling match repeated presses.
	 * Example: 5 items with 3 shown and id 4 end at startItem 2, idx 2, index 4. A negative id
	 * changes nothing.
	 */
	public void setIndex(int id) {
		if (id >= 0) {
			idx = 0;
			startItem = 0;
			index = 0;
			for (int i = 0; i < id; i++) {
				itemNext(menuItem.length - showMax);
			}
		}
	}

	/**
	 * The focused menu is drawn after the others so it appears on top.
	 */
	public static void drawMenuList(Graphics g) {
		if (menuCmdList.size() > 0) {
			for (int i = 0; i < menuCmdList.size(); i++) {
				if (i != menuID) {
					Menu m = (Menu) menuCmdList.elementAt(i);
					m.draw(g);
				}
			}
			if (menuID >= 0 && menuID < menuCmdList.size()) {
				Menu m = (Menu) menuCmdList.elementAt(menuID);
				m.draw(g);
			}
		}
	}

	public static Menu getMenu() {
		Menu m = null;
		if (menuCmdList.size() > 0) {
			m = (Menu) menuCmdList.elementAt(menuID);
		}
		return m;
	}

	public static Menu getMenu(int mID) {
		Menu m = null;
		if (menuCmdList.size() > 0) {
			if (Win.isVectorOut(mID, menuCmdList)) {
				m = null;
			} else
				m = (Menu) menuCmdList.elementAt(mID);
		}
		return m;
	}

	/**
	 * Text starting with "&H" opens a full-screen help page from /help.ms and ignores the other
	 * arguments. Otherwise the text goes to item itemID of the focused script menu's current
	 * frame, and the raw text is kept in scriptValueName even when a code replaces what is shown.
	 */
	public static void setMenuTopTxt(int itemID, String txt, int ix, int iy, boolean show, int selectID, int type) {
		if (txt.length() >= 2 && txt.charAt(0) == '&' && txt.charAt(1) == 'H') {
			String help = Win.loadTxtFile("/help.ms");
			Info inf = new Info("帮助", help, 0, 0, Win.gameWidth, Win.gameHeight, 0);
			Info.addInfo(inf);
		} else {
			if (menuCmdList.size() > 0) {
				Menu m = (Menu) menuCmdList.elementAt(menuID);
				if (m.play != null && m.play.scriptList != null) {
					if (Win.isVectorOut(itemID, m.play.frame[m.play.frameID].menuList))
						return;
					MenuItem mu = (MenuItem) m.play.frame[m.play.frameID].menuList.elementAt(itemID);
					mu.scriptValueName = txt;
					mu.showTopTxt = show;
					if (show) {
						// The letter after "&" picks the source. A uses the usage text of carried
						// goods at selectID. B uses the name and level (type 0) or the usage text
						// of goods for sale. S uses the skill named by the focused item's
						// scriptValueName, and M the mission at selectID. Other letters keep the
						// code text itself. With A or B a missing entry hides the text.
						if (txt.charAt(0) == '&') {
							switch (txt.charAt(1)) {
							case 'A':
								if (Win.isVectorOut(selectID, Win.vGoods)) {
									mu.showTopTxt = false;
									return;
								}
								txt = ((Arm) Win.vGoods.elementAt(selectID)).getUseString(1);
								break;
							case 'B':
								if (Win.isVectorOut(selectID, Win.vGoodsBuy)) {
									mu.showTopTxt = false;
									return;
								}
								Arm buygoods = (Arm) Win.vGoodsBuy.elementAt(selectID);
								if (type == 0) {
									txt = buygoods.name;
									if (buygoods.levelUse > 0) {
										txt += buygoods.levelUse + "级";
									}
								} else {
									txt = buygoods.getUseString(0);
								}
								break;
							case 'S':
								// 预防错误
								if (Win.isVectorOut(m.pointID, m.play.frame[m.play.frameID].menuList)) {
									return;
								}
								MenuItem tmu = (MenuItem) m.play.frame[m.play.frameID].menuList.elementAt(m.pointID);
								if (tmu != null && tmu.rect != null) {
									selectSkillIndex = Win.toInt(tmu.scriptValueName);
								}
								Skill selectSk = new Skill(selectSkillIndex);
								if (type == 0) {
									// For type 0 the name carries the required level while the
									// first role is below it; any other type opens a popup with
									// the skill's text.
									if (Win.role[0].level < selectSk.levelUP) {
										txt = selectSk.name + selectSk.levelUP + "级使用";
									} else {
										txt = selectSk.name;
									}
									break;
								}
								Info inf = new Info(selectSk.name, Skill.getString(selectSkillIndex), 160);
								Info.addInfo(inf);
								return;
							case 'M':
								if (!Win.isVectorOut(selectID, Mission.vMission)) {
									int[] tmID = (int[]) Mission.vMission.elementAt(selectID);
									Mission miss = new Mission(tmID[0]);
									// Type 1 shows Mission.getMissionBoundTxt in a popup; other
									// types put the description on the item.
									if (type == 1) {
										txt = Mission.getMissionBoundTxt(miss.missionID);
										Info missInf = new Info(miss.name, txt, 160);
										Info.addInfo(missInf);
										return;
									} else {
										txt = miss.getDescription();
									}

								} else {
									return;
								}
							}

							// Wraps to Win.getNumCent(gameWidth, 70), or, when ix and iy are both
							// -1, to the item width minus one font width.
							int clipW = Win.getNumCent(Win.gameWidth, 70);
							if (ix == -1 && iy == -1) {
								clipW = mu.rect.w - Win.fontW;
							}
							mu.cf = new ColorFont(txt, clipW);
						} else {

							mu.cf = new ColorFont(txt, Win.getNumCent(Win.gameWidth, 70));
						}
						// If either coordinate is -1, the text scrolls inside the item's fixed
						// rect; otherwise the rect is resized to the text and placed.
						if (ix == -1 || iy == -1) {
							// 说明是设置高度
							mu.cf.setScroll(true, mu.rect.w, mu.rect.h);
						} else {
							// 首先算速宽和高
							mu.rect.w = (short) mu.cf.width;
							mu.rect.h = (short) mu.cf.height;
							// 在这里可以计算角色点和文字点
							if (tmpMu != null && tmpMu.menu != null && tmpMu.menu.showFocusText) {
								ix = tmpMu.menu.getPoint().x - Win.gameWidth / 2;
								iy = tmpMu.menu.getPoint().y - Win.gameHeight / 2 - mu.rect.h;
							} else if (ix == 0 && iy == 0) {
								ix = m.pointX - mu.rect.w / 2;
								iy = m.pointY - mu.rect.h - 5;
							}
							mu.rect.x = (short) ix;
							mu.rect.y = (short) iy;
						}
					}
				}
			}
		}

	}

	/**
	 * Runs one script step of the focused menu, or of its open child's script in place of the
	 * parent's.
	 */
	public static void menuAI() {
		if (menuCmdList.size() > 0) {
			Menu m = (Menu) menuCmdList.elementAt(menuID);
			if (m.play != null && m.play.scriptList != null) {
				if (isCMenu()) {
					MenuItem mu = (MenuItem) m.play.frame[m.play.frameID].menuList.elementAt(cmdMenuIndex);
					if (mu.menu != null) {
						if (mu.menu.play != null) {
							XMidlet.gameWin.npcScriptRun(mu.menu.play);
						}
					}
				} else {
					XMidlet.gameWin.npcScriptRun(m.play);
				}
			}
		}
	}

	// --------------------------菜单脚本操作--------
	public static void addMenu(Menu m) {
		// The new menu gets focus and keeps its stack position as id, which drawPoint compares
		// with menuID.
		menuCmdList.addElement(m);
		menuID = menuCmdList.size() - 1;
		m.id = menuID;
	}

	public static void setMenuID(int mID) {
		if (mID >= 0 && mID < menuCmdList.size())
			menuID = mID;
	}

	public static void delMenu() {
		menuCmdList.removeAllElements();
		tmpMu = null;
	}

	/**
	 * -1 clears the stack. Otherwise the menu is removed and focus goes to the new top; if that
	 * menu's pointID is on no item, the marker list is dropped. Once the stack is empty, the child
	 * index is reset and the purchase list is emptied.
	 */
	public static void delMenuID(int mID) {
		if (mID == -1) {
			menuCmdList.removeAllElements();
			tmpMu = null;
		} else if (mID >= 0 && mID < menuCmdList.size()) {
			menuCmdList.removeElementAt(mID);
			menuID = menuCmdList.size() - 1;
			if (menuID >= 0) {
				Menu m = (Menu) menuCmdList.elementAt(menuID);
				if (m.getMenuItemNum() == 0)
					pointList = null;
			}
		}
		if (menuCmdList.size() == 0) {
			cmdMenuIndex = -1;
			Win.vGoodsBuy.removeAllElements();
		}

	}

	/**
	 * Moves up one row and scrolls when already on the top visible row. Past the first item it
	 * wraps to the last: with 5 items, 3 shown and max 2, index 0 becomes idx 2, startItem 2,
	 * index 4.
	 */
	public void itemUP(int max) {
		idx--;
		if (idx < 0) {
			idx = 0;
			startItem--;
			if (startItem < 0) {
				idx = (byte) (showMax - 1);
				startItem = max;
			}
		}
		index = idx + startItem;
	}

	/**
	 * Moves down one row and scrolls on the bottom visible row; once startItem would pass max, it
	 * wraps to the first item.
	 */
	public void itemNext(int max) {
		idx++;
		if (idx > showMax - 1) {
			idx = showMax - 1;
			startItem++;
			if (startItem > max) {
				idx = 0;
				startItem = 0;
			}
		}
		index = idx + startItem;
	}

	/**
	 * Callers run this before changing the focus, so the next drawPoint slides from the old spot.
	 */
	public void setPoint() {
		pointTime = 50;
		pointJX = pointOX;
		pointJY = pointOY;
	}

	/**
	 * Directions are 0 up, 1 down, 2 left and 3 right. index stays inside the col × row grid and
	 * does not move at an edge. startItem scrolls between 0 and menuIconRow - showMax so the
	 * focused row stays visible.
	 */
	public void indexMove(int way) {
		setPoint();
		switch (way) {
		case 0:

			idx--;
			if (idx < 0) {
				idx = 0;
				if (startItem > 0) {
					startItem--;
				}
			}
			if ((index - menuIconCol) >= 0)
				index -= menuIconCol;
			break;
		case 1:
			idx++;
			if (idx > showMax - 1) {
				idx = showMax - 1;
				if (startItem < (menuIconRow - showMax)) {
					startItem++;
				}
			}
			if ((index + menuIconCol) < (menuIconCol * menuIconRow))
				index += menuIconCol;
			break;
		case 2:
			if ((index % menuIconCol) == 0) {
				idx--;
				if (idx < 0) {
					idx = 0;
					if (startItem > 0) {
						startItem--;
					}
				}
			}
			if (index > 0)
				index--;
			break;
		case 3:
			// Right changes row only from the last column: with 4 columns, index 3 becomes 4, the
			// start of the next row.
			if (((index + 1) % menuIconCol) == 0) {

				idx++;
				if (idx > showMax - 1) {
					idx = showMax - 1;
					if (startItem < (menuIconRow - showMax)) {
						startItem++;
					}
				}
			}
			if (index < (menuIconCol * menuIconRow) - 1)
				index++;
			break;
		}
	}

	/**
	 * 1 or 50 start script 1, 2 or 56 script 2, 3 or 52 script 3, 4 or 54 script 4, 5, 6 or 53
	 * script 5, 7 script 7, and 48 script 10. Only key 7 returns false, and a menu without a Plays
	 * returns true.
	 */
	public boolean runScriptKey(int key) {
		boolean result = true;
		if (play != null) {
			setPoint();
			switch (key) {
			case 1:
			case 50:
				play.startScript(1);
				break;
			case 2:
			case 56:
				play.startScript(2);
				break;
			case 3:
			case 52:
				play.startScript(3);
				break;
			case 4:
			case 54:
				play.startScript(4);
				break;
			case 5:
			case 6:
			case 53:
				play.startScript(5);
				break;
			case 7:
				play.startScript(7);
				result = false;
				break;
			case 48:
				play.startScript(10);
				break;
			}
		}
		return result;
	}

	/**
	 * True only while a child menu is open and the menu that opened it is still focused.
	 */
	public static boolean isCMenu() {
		return cmdMenuIndex != -1 && cmdMenuIndexID == menuID;
	}

	/**
	 * Keys are ignored while Win.keyLock is set, returning true. setPoint runs first so any focus
	 * change slides the marker. A text list without a script moves with itemUP and itemNext, sends
	 * index to the game window on 5, 6 or 53, and returns false on 7; a scripted menu uses
	 * runScriptKey.
	 */
	public boolean keyPressed(int key) {
		boolean result = true;
		if (!Win.keyLock) {
			setPoint();
			switch (type) {
			case TYPE_0:
				if (!isCMenu()) {
					if (play == null || play.scriptList == null) {
						switch (key) {
						case 1:
						case 3:
						case 50:
						case 52:
							itemUP(menuItem.length - showMax);
							break;
						case 2:
						case 4:
						case 54:
						case 56:
							itemNext(menuItem.length - showMax);
							break;
						case 7:
							result = false;
							break;
						case 5:
						case 6:
						case 53:
							XMidlet.gameWin.menuMessage(this, index);
							break;
						}
					} else {
						result = runScriptKey(key);
					}
				} else {

					if (play != null && play.scriptList != null) {

						result = runScriptKey(key);
					} else {
						switch (key) {
						case 1:
						case 3:
						case 50:
						case 52:
							itemUP(menuItem.length - showMax);
							break;
						case 2:
						case 4:
						case 54:
						case 56:
							itemNext(menuItem.length - showMax);
							break;
						case 7:
							result = false;
							break;
						case 5:
						case 6:
						case 53:
							XMidlet.gameWin.menuMessage(this, index);
							break;
						}
					}
				}
				break;
			case TYPE_1:
				if (!(play == null || play.scriptList == null)) {
					// An open child takes the key, and the parent returns false whatever the child
					// did.
					if (isCMenu()) {
						MenuItem mu = (MenuItem) play.frame[play.frameID].menuList.elementAt(cmdMenuIndex);
						if (mu.menu != null) {
							mu.menu.keyPressed(key);
							result = false;
						} else {
							result = runScriptKey(key);
						}
					} else {
						result = runScriptKey(key);
					}
				}
				break;
			case TYPE_2:
				if (menuIconList != null) {
					result = runScriptKey(key);
				}
				break;
			}
		}
		return result;
	}

	public static void keyPressedCmd(int keyCode) {
		Menu m = (Menu) menuCmdList.elementAt(menuID);
		m.keyPressed(keyCode);
	}

	// ----------------------------------------------
	byte menuType;
	/**
	 * Title text built by the list constructor when a name is given; draw uses it in place of
	 * plain text.
	 */
	ColorFont cf;
}
