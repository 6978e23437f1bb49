package lx.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Fields are static so that save and load can reach game state shared across the canvas; their
 * order in save(int) and load(int) defines the record layout.
 */
public class Win extends MCanvas implements Runnable {
	public static Music gameMusic;
	static int[] treasure;
	static int[] buyID = new int[10];
	static Vector vScriptVar = new Vector();
	static Vector vGoods = new Vector();
	static int power, money, soul;
	static int roleType;
	static int skillPoint;
	static int[] skillLevel;
	static int[] skillNed;
	static int[] skillSetKey;
	static int x;
	static int y;
	static int gameLevel;
	static int mapLevel;
	static int mapLevelAtkUP;
	static int mapLevelDefUP;
	static int mapLevelExpUP;
	public static int killAllNum;
	public static boolean doubleOK;
	static boolean isGun;
	static boolean music;
	static int breakColor = -1;
	int cmbMX, cmbMY, cmbX, cmbY;
	int loadID;
	int saveID;
	int longK0;
	int longK0Max = 10;
	/**
	 * Runs once per frame while handStep is 1, 2 or 3. Step 1 slides the hand image in from the
	 * right, step 2 waits for the flash from effBlack, and step 3 slides it out and then hands
	 * control to script 101.
	 */
	public void updateSwing(Graphics g) {
		if (handStep == -1 || role[0].actState == 16
				|| role[0] == null || role[0].handImg == null) {
			return;
		}
		// -1 marks "not started". The first frame moves by half the image width, so step 1 reaches
		// its stop after about two frames.
		if (handImgSpeed == -1) {
			handImgSpeed = role[0].handImg.getWidth() / 2;
		}
		int ix = handImgX;
		int ih = (gameHeight - role[0].handImg.getHeight());
		g.drawImage(role[0].handImg, ix, ih - 170, 0);
		// This keeps effSuffer drawing for a few more frames after the swing ends.
		effTime = 4;
		switch (handStep) {
		case 1:
			breakColor = 0;
			handImgX -= handImgSpeed;
			if (handImgX <= gameWidth - role[0].handImg.getWidth()) {
				handImgX = gameWidth - role[0].handImg.getWidth();
				// The stop position keeps the whole image on screen. The speed is reset for the
				// slide back out in step 3.
				handImgSpeed = 5;
				isEffBlack = true;
				// Step 2 waits for this counter. effBlack counts it down once per frame.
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
			// The speed doubles each frame (5, 10, 20, 40, ...), so the exit speeds up.
			handImgSpeed *= 2;
			// The exit also waits for role[0].fy to be 0. The state is reset so the next swing
			// starts again from -1.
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
	static boolean petGet;
	static boolean petSave;
	static int petLevel;
	static Plays role[] = new Plays[3];
	static boolean isPower;
	int load_x, load_y, load_role_x, load_role_y, load_role_mapx,
			load_role_mapy, load_role_dir;
	static Arm roleArm[] = new Arm[10];
	static int roleArmPackID = -1;
	static String scriptFile = "/1.ms";
	static int musicMAX = 100;
	static int handImgSpeed = -1;
	static int handImgX = Win.gameWidth;
	static int handStep = -1;
	static int buyNum;
	public void createSystemMenu() {
		script_loadScript("/system.ms");
	}
	public void createGameMenu() {
		script_loadScript("/game.ms");
	}
	/**
	 * Key codes 48 to 56 are the characters '0' to '8', so the keypad digits mirror the direction
	 * and OK codes.
	 */
	public void keyReleased(int keyCode) {
		int transKey = transKey(keyCode);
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
	 * Records midFile as the current tune so the one-argument overload can skip a request for the
	 * same file.
	 */
	public static void playMusic(String midFile, int type) {
		if (gameMusic != null) {
			gameMusic.start(-1);
			MusicCurrent = midFile;
		} 
	}
	public static void playMusic(String midFile) {
		if (MusicCurrent == null || !MusicCurrent.equals(midFile)) {
			if (music) {
				playMusic(midFile, 0);
			}
		}
	}
	static String MusicCurrent = "";
	static boolean[] saveOK = new boolean[Win.saveNum];
	static int[] savePro = new int[Win.saveNum];
	static int[] saveLev = new int[Win.saveNum];
	static int[] saveMon = new int[Win.saveNum];
	static long[] saveTim = new long[Win.saveNum];
	/** 设置存档信息并保存设置 */
	public void setSaveInfo(int SID, boolean isNullInfo) {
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
	 * Reads fields in exactly the order saveSeting writes them. Only record 1 is used. An empty
	 * store leaves the defaults in place.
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
	 * The store keeps a single record. It is replaced when it exists and added otherwise, so it
	 * always stays at id 1.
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
	 * Each slot has its own record store, named with the slot number appended. The slot summary is
	 * updated before the record is written.
	 */
	public void save(int saveID) {
		setSaveInfo(saveID, false);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			out.writeUTF(scriptFile);
			// The count of script variables is not written. Loading assumes vScriptVar already has
			// the same size and order.
			for (int i = 0; i < vScriptVar.size(); i++) {
				Var sv = (Var) vScriptVar.elementAt(i);
				out.writeInt(sv.value);
				out.writeInt(sv.state);
			}
			// writeShort keeps only 16 bits, so coordinates outside -32768..32767 do not
			// round-trip.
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
				// -1 marks an empty slot and has no bytes after it. load reads the two level bytes
				// only when the id is not -1.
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
			// Only element 0 of each mission entry is stored. load rebuilds each entry as a
			// one-element array.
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
	 * Must read in the same order as save(int). Returns false when the slot store has no record or
	 * when any read fails.
	 */
	public boolean load(int loadID) {
		try {
			// Opening with create set to true makes an empty store for an unused slot. That store
			// then reports zero records.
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
					// -1 means no shortcut. Any other value binds the skill to that key.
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
					// The item is refreshed after its levels are restored, so derived values use
					// the loaded levels.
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
				// The loaded positions are kept so they can be restored after the map is rebuilt.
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
	/**
	 * A treasure value of 0 means the box is already empty. armList is split on '*'. A negative
	 * entry is money and any other entry is an item id. For example, "-50*3" gives 50 money and
	 * item 3.
	 */
	public void openBox(Plays p) {
		int boxID = p.boxID;
		if (getTreasure(boxID) == 0) {
			showMessage("\u7bb1\u5b50\u5df2\u7a7a", 10);
		} else {
			// An armOpenID of 0 or less needs no item to open. Otherwise the player must hold at
			// least one of that item.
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
				// Clearing the treasure value makes a later open report the box as empty.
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
	 * Returns the count of the first matching entry, or 0 when the player holds none.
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
	public static String loadTxtFile(String file) {
		 String ts=null;
		// If the file is shorter than 6 bytes, the String constructor throws, the error is caught,
		// and the method returns null.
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
	public static String[] loadScriptFile(String scriptFile) {
		String[] script = null;
		String ts = loadTxtFile(scriptFile);
		if (ts != null) {
			// One entry is created per '|'. Text after the last '|' is dropped. For example,
			// "a|b|c" gives {"a", "b"}.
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
		Menu armMenu=new Menu(0,0,null,ts,0);
		return armMenu;
	}
	/**
	 * The number of non-null arrays sets how many fields make up one record. With two arrays,
	 * "a|1|b|2|" fills str1 = {a, b} and str2 = {1, 2}. The arrays must hold every record, or an
	 * index error is thrown.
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
		int getx = 0;
		int endx = 0;
		int index = 0;
		for (int i = 0; i < srcStr.length(); i++) {
			if (srcStr.charAt(i) == keyword) {
				switch (getx) {
				case 0:
					str1[index] = new String(srcStr.substring(endx, i));
					break;
				case 1:
					str2[index] = new String(srcStr.substring(endx, i));
					break;
				case 2:
					str3[index] = new String(srcStr.substring(endx, i));
					break;
				case 3:
					str4[index] = new String(srcStr.substring(endx, i));
					break;
				}
				getx++;
				if (getx >= strNum) {
					getx = 0;
					index++;
				}
				endx = i + 1;
			}
		}
	}

	/**
	 * Returns true for a null container or an index outside 0..size-1. The isArrayOut overloads
	 * follow the same rule.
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
	/*******************************************************************************************************************************************
	 * 特效
	 ******************************************************************************************************************************************/
	static boolean isEffBlack;
	static byte effBlackTm;
	/**
	 * Alternates black and white by the parity of the counter. Starting from 5, this gives five
	 * frames, beginning with white.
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
	static boolean isEffSuffer;
	static Image effsufferImg;
	static byte effTime;
	public void effSuffer(Graphics g) {
		if (effsufferImg == null) {
			return;
		}
		if (isEffSuffer || effTime > 0) {
			effTime--;
			int imgW = effsufferImg.getWidth();
			int imgH = effsufferImg.getHeight();
			// The loops use <=, which adds one extra tile per row and column to cover the
			// remainder. For example, 240/64 = 3 gives 4 tiles covering 256 pixels.
			int w = gameWidth / imgW;
			int h = gameHeight / imgH;
			for (int i = 0; i <= h; i++) {
				for (int j = 0; j <= w; j++) {
					g.drawImage(effsufferImg, j * imgW, i * imgH, 0);
				}
			}
		}
	}

	static boolean isActEff;
	static Image actEffImg;
	static int isActEffTime;
	public void effAct(Graphics g) {
		if (isActEff || isActEffTime > 0) {
			isActEffTime--;
			if (actEffImg != null) {
				int w = actEffImg.getWidth();
				int h = actEffImg.getHeight();
				drawImage(g, actEffImg, 0, 0, 0);
				drawImage(g, actEffImg, gameWidth - w, 0, 2);
				drawImage(g, actEffImg, 0, gameHeight - h, 1);
				drawImage(g, actEffImg, gameWidth - w, gameHeight - h, 3);
			}
		}
	}

	static Image bjImg;
	static int bjX, bjY;
	static boolean isBJ;
	static int bjTm;
	public void effBj(Graphics g) {
		if (!isBJ || bjImg == null)
			return;
		// The image is drawn only on even ticks, so it blinks until bjTm runs out.
		if (bjTm % 2 == 0) {
			g.drawImage(bjImg, bjX, bjY, 0);
		}
		--bjTm;
		if (bjTm <= 0) {
			isBJ = false;
		}
	}

}
