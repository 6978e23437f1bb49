package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;
import com.nokia.mid.ui.DirectUtils;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Win extends MCanvas implements Runnable {
	public static Music gameMusic;
	static boolean music;// 音乐 true 有音乐
	static int musicMAX = 100;// 音乐大小

	static Info helpInfo;
	static Info aboutInfo;
	static Info smsBuy;
	public static Menu scriptMenu;

	public static byte state = -100;
	static byte oldState;
	public static int oldGameState = -10;

	static Menu missionMenu;

	static int[] playArray;// 精灵的ID 在精灵列表里面的ID
	static int playShowMax;

	static Plays[] role = new Plays[3];// 地图精灵
	static int roleID = 0;

	static Vector vSprite = new Vector();// 地图精灵列表
	static Vector vScript = new Vector();// 重复播放脚本列表

	static String[] setScriptName = new String[STATIC_SCRIPT_MAX];
	static String[][] setScript = new String[STATIC_SCRIPT_MAX][];
	static byte staticScriptMax;

	static int power = 0;
	static int powerMax = 100;
	static boolean isPower = false;
	static int cellWidth = 0, cellHeight = 0;
	static int mapWidth = 0, mapHeight = 0;
	public static boolean doubleActOff = false;
	public static boolean doubleOK = false;
	public static boolean aniKey = false;

	static Plays batter;
	static int batterNum;
	static int batterTime;
	static byte boubleMvStep;
	static boolean isGun;
	static boolean isPrint;
	static boolean isScore;
	static boolean kPressed;
	static int keyPointX;
	static int keyPointY;
	static int lockTime;
	static int npcUpdataNum;
	static int oldKey;
	static int script_state;
	static int x;
	static int y;

	// 脚本
	public static String[] loadStaticScript(String sFile) {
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
	 * A packed resource is tried first, then a plain resource; any exception prints the name and
	 * returns null.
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

	Plays keyBar;

	static String MusicCurrent = "";

	static int handStep = -1;
	public static boolean pattack = false;
	int roleSkillID;
	public static boolean keyLock = false;
	static boolean isShowScriptOK;
	static int isActEffTime = 0;

	int longK0;
	int longK0Max = 10;
	Menu smsMenu;
	Vector sayList = new Vector();

	public int getRoleMove(Plays spr) {
		// Converts pixels to cells and clamps to the last column and row; with cellWidth 16, mapx
		// 100 is column 6.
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

	static Rection CollisionA = new Rection();
	static Rection CollisionB = new Rection();

	public void spriteIDcheck(Graphics g) {
		currentSpriteID = -1;

		int aw = 32, ah = 32;
		int ax = role[roleID].getMapX() - 16, ay = role[roleID].getMapY() - 16;

		if (playArray != null) {
			Plays p = null;
			Animation an = null;
			// Walks the shown sprites from last to first and stops at the first type 3 or 4 NPC
			// that overlaps a 32x32 box centred on the player. A type 4 hit stops the search but
			// leaves no NPC selected.
			for (int i = playShowMax - 1; i >= 0; i--) {
				if (playArray[i] < vSprite.size()) {
					an = (Animation)vSprite.elementAt(playArray[i]);
					if (an.tp == 0) {
						p = (Plays) an;
						if (p.npcType == 3 || p.npcType == 4) {
							int bw = 16, bh = 16;
							int bx = p.getMapX() - 8;
							// The NPC box is 16x16, centred on the sprite and raised 6 pixels.
							int by = p.getMapY() - 8 - 6;
							if (collision(ax, ay, aw, ah, bx, by, bw, bh)) {
								if (p.npcType == 3) {
									currentSpriteID = playArray[i];
								}
								break;
							}
						}
					}
				}
			}
		}
	}

	public static boolean pointRect(int x, int y, int w, int h) {
		// Edges are inclusive, so a hit area is w+1 by h+1 pixels.
		return keyPointX >= x && keyPointX <= x + w && keyPointY >= y && keyPointY <= y + h;
	}

	public void pointerDragged(int px, int py) {
	}

	@Override
	public void pointerPressed(int px, int py) {
		gamePointerPressed(px, py);
	}

	public void keyTouchUI(int keyPointX, int keyPointY) {
		if (keyBar != null) {
			int id = -1;
			keyBar.actNpcFrame = 0;
			for (int i = 0; i < keyBar.frame[8].menuList.size(); i++) {
				MenuItem mi = (MenuItem) keyBar.frame[8].menuList.elementAt(i);
				int fsize = 20;
				// The touch is treated as a 20x20 box centred on the point; the first item that
				// overlaps wins.
				if (collision(keyBar.x + mi.rect.x, keyBar.y + mi.rect.y, mi.rect.w, mi.rect.h,
						keyPointX - 10, keyPointY - 10, fsize, fsize)) {
					id = i;
					break;
				}
			}
			// Items 0 to 5 are the same skill slots the digit keys use in roleKeyPressed.
			if (id >= 0 && id <= 5) {
				SetKey.useSetKey(id);
			} else if (id == 6) {
				keyBar.startScript(1);
			} else if (id == 7) {
				rolePowerPlay();
			}
		}
	}

	public void gamePointerPressed(int px, int py) {
		keyPointX = px;
		keyPointY = py;
		int sw = 80;
		// The bottom-left 80x80 corner acts as key 6, or as confirm in state 7; the bottom-right
		// corner acts as key 7.
		if (pointRect(0, gameHeight - sw, sw, sw)) {
			if (state == 7) {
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
		// Reads at most Content-Length bytes, or 1024 when the length is unknown. Any exception
		// leaves data null and gives (0,0).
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
				// The response code is only checked once a byte has been read; any status but 200
				// discards everything read.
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
		// Skips an 8-byte header and splits the rest on commas, so "ABCDEFGH12,34" gives (12,34);
		// fewer than two fields gives (0,0).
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
		if (transKey == 35 && isPrint) {
			script_loadScript("/ttt1.ms");
		}
		// The raw _K direction flags are set before any lock or dialog check, so they are recorded
		// even when the key is swallowed below.
		contentWay2(transKey);
		if (!isNotify()) {
			// While lockTime is positive the key is dropped, and gameKeyPressed does not run.
			if (lockTime > 0) {
				return;
			}
			if (Message.msgList.size() > 0 || sayList.size() > 0) {
				if (Message.msgList.size() > 0) {
					Message msg = (Message) Message.msgList.elementAt(0);
					// The first press on a message that is still revealing jumps to its last step;
					// only the next press hides it.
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
			// SoftMessage sees every key that gets here but does not consume it; Info panels and
			// command menus do, except in state 29.
			SoftMessage.keyPressed(transKey);
			if (Info.infoList.size() > 0) {
				Info.keyPressedInfo(transKey);
				return;
			}
			if (Menu.menuCmdList.size() > 0 && state != 29) {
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
		int srcW = srcImg.getWidth();
		int srcH = srcImg.getHeight();
		short[] srcBuf = new short[srcW * srcH];
		// This first image is only a scratch surface for reading pixels from an immutable source;
		// it is replaced before returning.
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
		if (srcH > desH) {
			distance = srcH;
		} else {
			distance = desH;
		}
		int i;
		// Builds a row lookup by stepping source and destination counters together; for 4 source
		// rows and 8 destination rows tabY becomes 0,0,1,1,2,2,3,3.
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
		int sy = 0;
		int oldy = -1;
		for (i = 0; i < desH; i++) {
			// A destination row that maps to the same source row as the previous one is copied
			// from that row instead of being sampled again.
			if (oldy != tabY[i]) {
				int dx = 0;
				for (int j = 0; j < desW; j++) {
					desBuf[dy + dx] = srcBuf[tabX[j] + sy];
					dx++;
				}
				// sy moves ahead by the number of source rows skipped, times srcW, so it always
				// points at the start of source row tabY[i].
				sy += (tabY[i] - oldy) * srcW;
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
			// Height -1 keeps the aspect ratio: a 100x50 source at width 60 gives height 30.
			thumbHeight = thumbWidth * sourceHeight / sourceWidth;
		}
		Image thumb = Image.createImage(thumbWidth, thumbHeight);
		Graphics g = thumb.getGraphics();
		for (int y = 0; y < thumbHeight; y++) {
			for (int x = 0; x < thumbWidth; x++) {
				// Each destination pixel is clipped to 1x1 and the source is drawn shifted so that
				// source pixel (dx,dy) lands there.
				g.setClip(x, y, 1, 1);
				int dx = x * sourceWidth / thumbWidth;
				int dy = y * sourceHeight / thumbHeight;
				g.drawImage(image, x - dx, y - dy, 20);
			}
		}
		// An immutable copy is returned.
		Image immutableThumb = Image.createImage(thumb);
		return immutableThumb;
	}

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
	
	public void gameKeyPressed(int keyCode) {
		switch (state) {
		case -1:
			setMusicSize(keyCode);
			// On motoDevice the two soft keys have the opposite music meaning.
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
		case 1:
			// aniKey keeps the main script from loading more than once.
			if (aniKey == false) {
				script_loadScript("/main.ms");
			}
			aniKey = true;
			break;
		case 2:
			// Role keys are ignored while keyLock is set or any repeating script is queued.
			if (!keyLock && vScript.size() <= 0) {
				roleKeyPressed(keyCode);
			}
			break;
		case 6:
			if (aboutInfo != null) {
				// keyPressed returning false means the panel closed, so the state it opened from
				// is restored.
				if (!aboutInfo.keyPressed(keyCode)) {
					state = aboutInfo.oldState;
					aboutInfo = null;
				}
			}
			break;
		case 7:
			setMusicSize(keyCode);
			if (keyCode == 5 || keyCode == 53) {
				music = !music;
				setMusicOff(music);
			} else if (keyCode == 7) {
				state = oldState;
			}
			break;
		case 17:
			if (helpInfo != null) {
				if (!helpInfo.keyPressed(keyCode)) {
					state = helpInfo.oldState;
					helpInfo = null;
				}
			}
			break;
		case 22:
			if (smsBuy != null) {
				if (!smsBuy.keyPressed(keyCode)) {
					state = smsBuy.oldState;
					smsBuy = null;
				}
			}
			break;
		case 25:
			if (keyCode == 7) {
				state = oldState;
				script_state = 0;
			}
			break;
		case 29:
			{
				// Any key leaves state 29, returns to the saved game state and restarts the music.
				state = (byte) oldGameState;
				if (gameMusic != null) {
					gameMusic.start(-1);
				}
			}
			break;
		case 32:
			scriptMenu.keyPressed(keyCode);
			break;
		case 35:
			if (smsMenu != null) {
				if (!smsMenu.keyPressed(keyCode)) {
					state = smsMenu.oldState;
					smsMenu = null;
				}
			}
			break;
		}
	}

	public static void setMusicOff(boolean music) {
		// Music changes are posted to the Android handler: what 5 turns music on, what 6 turns it
		// off.
		android.os.Message msg = new android.os.Message();
		int sid = 6;
		if (music) {
			sid = 5;
		}
		msg.what = sid;
		GameMain.ins.mHandler2.sendMessage(msg);
	}
	
	public static void setMusicOff2(boolean music) {
		if (music) {
			// Resumes the last track, or the default track when none has been played.
			if (MusicCurrent.equals("")) {
				playMusic("/b1.mid", 0);
			} else {
				playMusic(MusicCurrent, 0);
			}
		} else {
			gameMusic.stop();
		}
	}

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
			// Confirm attacks when no NPC is selected; it talks only to a type 3 NPC whose name is
			// not empty or "-".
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

	public void rolePowerPlay() {
		if (state == 2 && Menu.menuCmdList.size() <= 0 && scriptMenu == null) {
			// Power reaching 100 arms the power move; it fires only with handStep at -1 and drawID
			// 7, 0 or 1, and uses up all power.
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
				npcUpdataNum = 15;
			}
		}
	}

	public static boolean isRoleAttack() {
		return (role[0] != null && !role[0].isDead && role[0].numbATime == 0 && role[0].numbBTime == 0 && 
				(role[0].actState == 0 || role[0].actState == 1)
				&& !role[0].isContel);
	}

	public static void powerGet(int pow) {
		power += pow;
		// Clamped only at the top.
		if (power >= powerMax) {
			power = powerMax;
		}
	}

	public void roleAttack(int skid) {
		if (role[0].isAttack() && isRoleAttack()) {
			roleSkillID = skid;
			switch (roleSkillID) {
			case 0:
				// A new attack starts only after the current one has passed stopPoint.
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

	static int keyPressedCode;

	public void setMusicSize(int keyCode) {
		switch (keyCode) {
		case 3:
		case 52:
			// Volume moves in steps of 10 and stays within 0 to 100.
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

	static public Point getCollisionPoint(Rection a, Rection b) {
		int tx = getMax(a.x, b.x);
		int ty = getMax(a.y, b.y);

		int twx = getMin((a.x + a.w), (b.x + b.w));
		int thy = getMin((a.y + a.h), (b.y + b.h));

		// Gives the centre of the overlap, shifted by the absolute values of the static x and y;
		// for (0,0,10,10) and (4,4,10,10) that is (7,7) plus that shift.
		int gx = ((twx - tx) / 2) + tx + abs(x);
		int gy = ((thy - ty) / 2) + ty + abs(y);

		return new Point(gx, gy);
	}

	static public Point getCollisionPoint(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
		// Both calls reuse the shared CollisionA and CollisionB, overwriting any earlier values.
		CollisionA.setRect(x, y, w, h);
		CollisionB.setRect(x2, y2, w2, h2);
		return getCollisionPoint(CollisionA, CollisionB);
	}

	static int currentSpriteID = -1;

	public void createMissionMenu() {
		if (Mission.vMission.size() > 0) {
			String[] ts = Mission.getMissionName();
			missionMenu = new Menu(0, 0, null, ts, 0);
			missionMenu.showFocusText = true;
			missionMenu.oldState = state;
			state = 31;
		}
	}

	public void npcMoveAuto(int nID, String path, int type) {
		Animation an = null;
		for (int i = 0; i < vSprite.size(); i++) {
			an = (Animation) vSprite.elementAt(i);
			if (an.tp == 0) {
				Plays p = (Plays) an;
				// Type 0 matches npcID, any other type matches markId; every match gets the path.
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

	public void setSpritePath(Plays p, String path) {
		// The path format is "x+y&x+y"; for example "10+20&30+40" adds two points, after any
		// points already queued.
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
			int[] ta = new int[] { x, y };
			p.moveXYList.addElement(ta);
		}
	}

	public void contentWay(int keyCode) {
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
			// Left and right presses also count up boubleMvStep.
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
			
			switch (keyCode) {
			case 3:
			case 52:
			case 4:
			case 54:
				// A second press of the same horizontal key while pattack is set starts script 14
				// and returns before the stop check below.
				if (pattack && oldKey == keyCode && role[0].fy == 0 && sayList.size() == 0 && vScript.size() == 0 && state == 2 && (role[0].actState == 0 || role[0].actState == 1 || role[0].actState == 7)) {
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

			if (isWay(keyCode)) {
				if (role[0].isAtkStop) {
					role[0].scriptStop();
				}
			}
		}
	}

	boolean scriptWait;

	public void drawBatter(Graphics g) {
		if (batterTime > 0 && batter != null) {
			// The combo display counts down one step per call; at zero the combo count is reset.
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

}
