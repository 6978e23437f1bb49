package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class Win extends MCanvas implements Runnable {
	/**
	 * System Menu
	 */
	static Menu		systemMenu;
	static Menu		gameMenu;
	/**
	 * script create menu
	 */
	public static Menu scriptMenu;
	public Menu testMenu;
	/**
	 * current arm Image
	 */
	static Image armPreImg;
	/**
	 * current ID game Sprite
	 */
	static int currentSpriteID = -1;

	static int scriptPoint;
	static String backScript;

	static Vector vSprite = new Vector();
	static Vector vScript = new Vector();
	/**
	 * script Variable
	 */
	static Vector vScriptVar = new Vector();

	/*全局脚本切换标志*/
	static int script_state;

	/*全局NPC半透明刷新标志*/
	static boolean npcUpdata;

	/**
	 * skill
	 */
	static int skillNum;
	static Animation gameSkill;
	static int[] skillTime, skillTimeMax, skillLevel, skillNed, skillSetKey;
	static Menu gameSkillMenu;

	/*游戏状态*/
	public static byte state = -100;

	/*脚本执行速度*/
	int speedRun;

	static int
	endProcessNum,
	ifProcessNum,

	money;

	static Plays[] role = new Plays[3];


	static boolean musicOff = true;
	/**
	 * 特效控制
	 */
	static Animation[] spriteEffect = new Animation[3];

	static Image dd, num1, num2, num3, num4;

	static Animation gameArm;

	Animation gogogo;

	static MinMessage mMsg = new MinMessage();

	static int mapWidth, mapHeight, cellWidth, cellHeight;

	CarmackMapBuffer cmb;
	static int x, // current X
			y;
	
	static Image gameIco1, gameIco2;

	public static Music gameMusic;

	static int npcUpdataNum;

	Animation backAni;

	Plays roleBar, npcBar, keyBar;

	static Plays batter;

	FinalData buyData;

	public static boolean isNotify() {
		return state == 17 || state == 6 || state == 7 || state == 29;
	}

	public void initGamePic() {
		dd = loadImageRes("/d.png");

		gameIco1 = loadImageRes("/m1.png");
		gameIco2 = loadImageRes("/m2.png");

		gameMusic = new Music("/b1.mid");

		num1 = loadImageRes("/num-1.png");
		num2 = loadImageRes("/num-2.png");
		num3 = loadImageRes("/num-3.png");
		num4 = loadImageRes("/num-4.png");
		armPreImg = loadImageRes("/pew.png");

		buyData = new FinalData("/buy.dat");

		Plays.initData("/sprite.dat");
		ExcepState.initData("/exception.dat");
		Arm.initData("/goods.dat");

		Skill.initData("/skill.dat");
		// The skill arrays are sized from the rows that Skill.initData loads, so that call must
		// come first.
		skillNum = Skill.data.row;

		skillTime = new int[skillNum];
		skillTimeMax = new int[skillNum];
		skillLevel = new int[skillNum];
		skillNed = new int[skillNum];
		skillSetKey = new int[skillNum];

		Mission.initData("/mission.dat");

		int i;
		// Creates one variable per mission, named M0, M1 and so on, each starting at 0.
		// runMissionScript loads scripts by the same names.
		for (i = 0; i < Mission.data.row; ++i) {
			StringBuffer sb = new StringBuffer();
			sb.append("M");
			sb.append(i);
			script_addValue(sb.toString(), 0);
		}

		Attack.initData("/attack.dat");

		spriteEffect[0] = new Animation("/sji.png", "/sji.act", 1);
		spriteEffect[1] = new Animation("/cz.png", "/cz.act", 1);
		spriteEffect[2] = new Animation("/lizi.png", "/lizi.act", 1);

		gameArm = new Animation("/arm.png", "/arm.act", 1);

		gameSkill = new Animation("/skill.png", "/skill.act", 1);

		roleBar = new Plays();
		roleBar.npcID = 9998;
		roleBar.initAni("/rolebar.png", "/rolebar.act", 1);

		npcBar = new Plays();
		npcBar.npcID = 9998;
		npcBar.initAni("/rolebar.png", "/rolebar.act", 1);

		keyBar = new Plays();
		keyBar.npcID = 9997;
		keyBar.initAni("/keybar.png", "/keybar.act", 1);
		keyBar.scriptList = loadStaticScript("/script/keybar.ms");
		keyBar.setAction(0);
		keyBar.chuckPlayOff = true;

		batter = new Plays();
		batter.npcID = 9996;
		batter.initAni("/zi.png", "/zi.act", 1);

		backAni = new Animation("/eff.png", "/eff.act", 1);
		gogogo = new Animation("/ZT.png", "/ZT.act", 1);
		
		SMSSender.initQQSMS();

	}

	/**
	 * 判断脚本条件
	 */
	public static boolean getIF(String command, Plays npc) {
		boolean isProcess = false;
		int
		andro = 0,
		okNum = 0,
		ifParamNum = getScriptParamNum(command);

		// With a single parameter the mode stays 0 and that one expression decides the result.
		if (ifParamNum > 1) {
			andro = getIntParam(command, ifParamNum, npc);
			if (andro == 9898998) {
				andro = 0;
			}
		}

		// With more than one parameter, the last one is the combine mode rather than a condition.
		// Mode 0 stops at the first true test. Mode 1 stops at the first false test, so it yields
		// true only when every condition holds. Any other mode returns the result of the last
		// test.
		for (int i = 0; i < ifParamNum; i++) {
			if (ifParamNum > 1 && i == ifParamNum - 1) {
				break;
			}
			String express = getStringParam(command, i + 1);
			isProcess = ifProcess(express, npc);
			if (andro == 0 && isProcess) {
				break;
			} else {
				if (andro == 1) {
					if (!isProcess) {
						break;
					} else if (ifParamNum == ++okNum) {
						isProcess = true;
						break;
					}
				}
			}
		}

		return isProcess;
	}

	public static int getExceptionNameToID(String excepStr) {
		// Numeric text is used directly as the ID, and otherwise the name is looked up. Null or
		// empty text gives -1.
		int excepID = toInt(excepStr);
		if (excepID == 9898998) {
			excepID = ExcepState.data.getIndex(excepStr);
		}
		if (excepStr == null || excepStr.equals("")) {
			excepID = -1;
		}
		return excepID;
	}

	public void gotoGameState(String stateName) {
		// Null, empty and unrecognised names do nothing.
		if (stateName == null || stateName.length() <= 0) {

		} else {

			if (stateName.equals("主界面")) {
				gotoMainMenu();
			} else if (stateName.equals("LOGO")) {
				state = 0;
			} else if (stateName.equals("音乐")) {
				state = -1;
			} else if (stateName.equals("帮助")) {
				gameHelp();
			} else if (stateName.equals("关于")) {
				gameAbout();
			} else if (stateName.equals("设置")) {
				gameSetup();
			} else if (stateName.equals("新游戏")) {
				gameStart();
			} else if (stateName.equals("无声")) {
				musicOff = false;
			} else if (stateName.equals("回主菜单")) {
				exitMain(0);
			} else if (stateName.equals("返回游戏")) {
				Menu.delMenu();
			} else if (stateName.equals("返回城镇")) {
			} else if (stateName.equals("保存游戏")) {
				// Saving is refused while backScript is set. A successful save clears the cached
				// menus and sets state 2.
				if (backScript != null) {
					showMessage("无法保存!", 10);
				} else {
					save(0);
					showMessage("保存完毕!", 10);
					state = 2;
					systemMenu = null;
					gameSkillMenu = null;
					gameMenu = null;
				}
			} else if (stateName.equals("读取游戏")) {
				gameLoad(0);
			} else if (stateName.equals("退出游戏")) {
				gameExit();
			} else if (stateName.equals("退出联网")) {
				gameExit();
			}  else if (stateName.equals("联网")) {
				openGameURL();
			} 
		}
	}

	public void openGameURL() {
		
		GameMain.ins.startExUI();
		
	}

	public static void initPic(String initPicName) {
		initPic(initPicName, 0);
	}

	public static void initPic(String initPicName, int type) {
		StringBuffer sb1 = new StringBuffer();
		sb1.append("/sprite");
		sb1.append("/");
		sb1.append(initPicName);
		sb1.append(".png");

		StringBuffer sb2 = new StringBuffer();
		sb2.append("/sprite");
		sb2.append("/");
		sb2.append(initPicName);
		sb2.append(".act");

		String initPicA = sb1.toString();
		String initPicB = sb2.toString();

		Image initPic = loadStaticImage(initPicA, type);
		ActData initAct = loadStaticData(initPicB, type);
	}

	public int[] getScriptParamList(String cmd, Plays npc) {
		int
		num = getScriptParamNum(cmd),
		i = 0;

		int[] ts = new int[num];

		for (i = 0; i < num; i++) {
			ts[i] = getIntParam(cmd, i + 1, npc);
		}

		return ts;
	}

	/**
	 * 得到脚本的参数数量
	 */
	public static int getScriptParamNum(String cmd) {
		int
		index = 0,
		num = 1;

		// The count is commas plus one, so "a,b" gives 2 and an empty string gives 1. Null gives
		// -1.
		if (cmd != null) {
			while (true) {
				index = cmd.indexOf(",", index);

				if (index < 0) {
					break;
				}
				index++;
				num++;
			}
			return num;
		} else {
			return -1;
		}

	}

	/**
	 * 刷新当前任务选择
	 */
	public void createMissionScriptMenu(int missionGrpupID) {
		int
		unID,
		gIDList[] = Mission.getMissionGroup(missionGrpupID);

		unID = Mission.getMissionUnOKID(gIDList);

		setValue("missid", unID);
	}

	/**
	 * 执行当前任务脚本
	 *
	 * @param missionID
	 */
	public void runMissionScript(int missionID) {
		if (missionID >= 0) {
			script_loadScript("M" + missionID);
		}
	}

	public void roleFightScript(int actID) {

	}

	public void scriptBreak(String tableName, Plays npc) {
		if (npc != null) {
			for (int i = 0; i < npc.scriptList.length; i++) {
				String cmd = npc.scriptList[i];

				// The first three characters of each command are its numeric tag, and the rest is
				// its argument.
				int tga = toInt(cmd.substring(0, 3));
				String tgaTxt = cmd.substring(3, cmd.length());
				// Tag 85 marks a label. Because the loop does not break, the last matching label
				// wins. With no match, the pointer is left unchanged.
				if (tga == 85 && tgaTxt != null && tgaTxt.length() > 0 && tgaTxt.equals(tableName)) {
					npc.scriptPoint = i;
				}

			}
		} else {
			for (int i = 0; i < vScript.size(); i++) {
				String cmd = (String) vScript.elementAt(i);

				int tga = toInt(cmd.substring(0, 3));
				String tgaTxt = cmd.substring(3, cmd.length());
				if (tga == 85 && tgaTxt != null && tgaTxt.length() > 0 && tgaTxt.equals(tableName)) {
					scriptPoint = i;
				}
			}
		}
	}

	/**
	 * 创建脚本菜单
	 *
	 * @param item    选项文字
	 * @param name    菜单名字
	 * @param x       菜单x
	 * @param y       菜单y
	 * @param type    菜单类型
	 */
	public void createScriptMenu(String item, String name, int x, int y, int type) {
		switch (type) {
			case 0:
				// menuid is reset to -1 before the menu opens, so scripts never read an earlier
				// choice.
				setValue("menuid", -1);

				// Menu items are separated by '+'.
				String[] ts = getStrings(item, '+');
				String menuName = name;
				if (menuName == null) {
					menuName = "请选择";
				}

				scriptMenu = new Menu(x, y, menuName, ts, 0);
				scriptMenu.setShowBack(10, 0);
				// The previous state is saved on the menu before switching to state 32 and pausing
				// the script.
				scriptMenu.oldState = state;
				state = 32;
				script_state = 1;
				break;

			case 1:
				testMenu = new Menu(item, name, x, y);
				Menu.addMenu(testMenu);
				Menu.menuAI();
				break;

			case 2:
				String[] tms = getStrings(item, '+');
				testMenu = new Menu(x, y, null, tms, 0);
				testMenu.initScript(name);
				Menu.addMenu(testMenu);
				break;
		}
	}

	public static void script_addValue(String varName, int varValue) {
		Var sv = new Var();
		sv.name = varName;
		sv.value = varValue;
		sv.oldValue = varValue;
		vScriptVar.addElement(sv);
	}

	public static void script_setNpcUpdata(boolean b, int time) {
		Win.npcUpdata = b;
		Win.npcUpdataNum = time;
	}

	public void runCommand() {
		// Commands run only while script_state is 0. Menus and screen moves set it to 1 to pause
		// the script.
		if (vScript.size() > 0 && script_state == 0 && !isVectorOut(scriptPoint, vScript)) {
			String command = (String
					) vScript.elementAt(scriptPoint);
			runCommand(command, null);
			scriptPoint++;

			// speedRun gives extra commands per frame and is used up here. For example, with
			// speedRun 2 and scriptPoint 4, commands 4, 5 and 6 run and the pointer ends at 7.
			while (speedRun > 0) {
				if (scriptPoint >= 0 && scriptPoint < vScript.size()) {
					command = (String
							) vScript.elementAt(scriptPoint);
					runCommand(command, null);
				}
				scriptPoint++;
				speedRun--;
			}
			speedRunCommand(command);

			// Passing the end discards the script, so the next load starts from index 0.
			if (scriptPoint >= vScript.size()) {
				scriptPoint = 0;
				vScript.removeAllElements();
			}
		}
	}

	public void script_npcShow(int nID, boolean show) {
		Plays pay = getSprite(nID);
		if (pay != null) {
			pay.show = show;
		}

	}

	public void npcEffect(int nID, int eID, int offx, int offy, int type) {
	}

	public void hpmp() {
		role[0].hp = role[0].maxHp;
		role[0].mp = role[0].maxMp;

		role[0].isDead = false;
		role[0].attackMaxTime = 200;
		role[0].powerTime = 200;
		role[0].addException(7, 200);
	}

	boolean
	screenMoveStart, screenMoveKeyStop,
	resetMoveStart;

	int
	smSpeed, smreSpeed,
	screenMoveX, screenMoveY, moveNum,
	moveOldX,
	moveOldY;

	public void screenMove() {
		// Each call moves at most smSpeed per axis toward the target. When no axis can move, the
		// move ends and script_state returns to 0, letting the script continue.
		if (screenMoveStart) {
			if (!screenMoveKeyStop) {
				relesedKey();
			}
			int
			moveMaxX = -screenMoveX,
			moveMaxY = -screenMoveY,

			mX = abs(x), mY = abs(y),

			mW = mapHeight * cellWidth - gameWidth,
			mH = mapWidth * cellHeight - gameHeight;

			boolean mU = true, mD = true, mL = true, mR = true;

			if (x + smSpeed < moveMaxX && mX - smSpeed >= 0) {
				setMapMove(smSpeed, 0);
				if (cmb != null) {
					// The map buffer scrolls by the opposite sign of the map offset so that both
					// stay aligned.
					cmb.scroll(-smSpeed, 0);
				}
			} else {
				mL = false;
			}

			if (x - smSpeed > moveMaxX && smSpeed + mX <= mW) {
				setMapMove(-smSpeed, 0);
				if (cmb != null) {
					cmb.scroll(smSpeed, 0);
				}
			} else {
				mR = false;
			}

			if (y + smSpeed < moveMaxY && mY - smSpeed >= 0) {
				setMapMove(0, smSpeed);
				if (cmb != null) {
					cmb.scroll(0, -smSpeed);
				}
			} else {
				mD = false;
			}

			if (y - smSpeed > moveMaxY && smSpeed + mY <= mH) {
				setMapMove(0, -smSpeed);
				if (cmb != null) {
					cmb.scroll(0, smSpeed);
				}
			} else {
				mU = false;
			}

			if (!mL && !mR && !mU && !mD) {
				screenMoveStart = false;
				script_state = 0;
			}
		}
	}

	public void screenMove(int xx, int yy, int speed, int type) {
		screenMove(xx, yy, speed, type, false);
	}

	public void screenMove(int xx, int yy, int speed, int type, boolean keyStop) {
		screenMoveX = xx;
		screenMoveY = yy;

		screenMoveKeyStop = keyStop;

		// The target is shifted by half the screen so that the given point ends up centred.
		screenMoveX -= gameWidth / 2;
		screenMoveY -= gameHeight / 2;
		smSpeed = speed <= 0 ? 6 : speed;
		screenMoveStart = true;
		script_state = 1;
		// The start position is recorded only for the first move in a chain. screenReset sets
		// moveNum back to 0.
		if (moveNum == 0) {
			moveOldX = x;
			moveOldY = y;

		}
		moveNum++;
		// Type 1 blocks until the move is finished instead of advancing frame by frame.
		if (type == 1) {
			while (screenMoveStart) {
				screenMove();
			}
		}
	}

	public void screenReset(int speed) {
		smreSpeed = speed <= 0 ? 6 : speed;
		resetMoveStart = true;
		script_state = 1;
		moveNum = 0;
	}

	public static void addMessage(String txt) {
		Win gameWin = XMidlet.gameWin;
		mMsg.addMessage(txt);
	}

	public static void addMessage(String txt, int type) {
		Win gameWin = XMidlet.gameWin;
		mMsg.addMessage(txt, type);
	}

	public void addMoney(int moneyNum) {
		// This replaces the balance with moneyNum instead of adding to it.
		money = moneyNum;
	}

	/**
	 * npcType为1的精灵数量
	 */
	static int npcNum;

	public void createSmsBuy(int bID){}

	public void script_delNpc(int rID, int type) {
		int i;
		Animation an;
		Plays p;

		currentSpriteID = -1;
		for (i = 0; i < vSprite.size(); i++) {
			an = (Animation
					) vSprite.elementAt(i);
			if (an.tp == 0) {
				p = (Plays
						) an;

				if (type == 0) {
					if (p.npcID == rID) {
						// npcNum counts only sprites with npcType 1, so it drops only for those.
						if (p.npcType == 1) {
							npcNum--;
						}
						// Decrementing i keeps the element that slides into this slot from being
						// skipped.
						vSprite.removeElementAt(i--);
					}
				} else {
					if (p.markId == rID) {
						if (p.npcType == 1) {
							npcNum--;
						}
						vSprite.removeElementAt(i--);
					}
				}

				an = null;
				p = null;
			}
		}

		setDoor();
	}

	public void script_run(int num) {
		speedRun = num;
	}

	public void script_npcMove(Plays p, int vx, int vy, int num) {
		p.vx = vx;
		p.vy = vy;
		p.moveNum = num;
		p.moveDir = -1;
	}

	public void script_npcMove(int id, int vx, int vy, int num, int actionID, int dirlr, int type) {
		int i;
		Animation an;
		Plays p = null;

		for (i = 0; i < vSprite.size(); i++) {
			an = (Animation
					) vSprite.elementAt(i);
			if (an.tp == 0) {
				p = (Plays
						) an;
				// Type 0 matches by npcID, and any other type matches by markId.
				if (type == 0) {
					if (p.npcID == id) {
						break;
					}
				} else {
					if (p.markId == id) {
						break;
					}
				}
			}
		}

		if (p != null) {
			p.chuckPlayOff = true;
			p.currentID = 0;
			p.vx = vx;
			p.vy = vy;
			p.moveNum = num;
			p.moveDir = actionID;
			// The mapping is inverted: dirlr 0 sets dir_lr to 1, and any other value sets it to 0.
			if (dirlr == 0) {
				p.dir_lr = 1;
			} else {
				p.dir_lr = 0;
			}
			p = null;
		}
	}

	public void script_useMoney(int num) {
		// Negative amounts are ignored, and the balance never drops below 0.
		if (num >= 0) {
			money -= num;
			if (money < 0) {
				money = 0;
			}
		}
	}


	public boolean script_checkMoney(int num) {
		boolean z = true;

		if (money >= num) {
			// The outcome is also written to the script variable "money" as 1 or 0, so scripts can
			// test it.
			setValue("money", 1);

		} else {
			setValue("money", 0);
			z = false;
		}
		return z;
	}

	/**
	 * 得到当前变量Class
	 *
	 * @param name 变量名字
	 */
	public static Var getVariable(String name) {
		int i;
		Var sv = null;

		for (i = 0; i < vScriptVar.size(); i++) {
			sv = (Var
					) vScriptVar.elementAt(i);
			// The first variable with this name is returned, or null if none matches.
			// script_addValue does not check for duplicates, so an earlier entry shadows later
			// ones.
			if (sv.name.equals(name)) {
				return sv;
			}
		}

		sv = null;
		return sv;
	}

	public void script_setDir(int id, int dir, int type) {
		int i;
		Animation an;
		Plays p;

		if (id == 0) {
			role[0].dir = Plays.getCurrentDir(dir);
		} else {
			for (i = 0; i < vSprite.size(); i++) {
				an = (Animation
						) vSprite.elementAt(i);
				if (an.tp == 0) {
					p = (Plays
							) an;
					if (p.npcID == id) {
						p.dir = Plays.getCurrentDir(dir);
					}
				}
			}
		}
	}

	public final boolean ifProcess(String express) {
		return ifProcess(express, null);
	}

	public static boolean ifProcess(String express, Plays npc) {
		int oprea,
		opPos,
		sValue, vValue, i;

		String
		vName, exValue;
		boolean z = false;

		// These counters advance on every call, including calls with an empty expression, which
		// then return false.
		endProcessNum = ifProcessNum;
		ifProcessNum++;

		if (npc != null) {
			npc.endProcessNum = npc.ifProcessNum;
			npc.ifProcessNum++;
		}
		if (express != null && !express.equals("")) {
			oprea = opPos = 0;

			// The operator is chosen by its order in opreaList, not by where it appears in the
			// text. The first list entry found anywhere in the expression wins.
			for (i = 0; i < opreaList.length; i++) {
				opPos = express.indexOf(opreaList[i]);
				if (opPos >= 0) {
					oprea = i;
					break;
				}
			}
			if (opPos >= 0) {
				vName = express.substring(0, opPos);
				// A left-hand name that is neither a script variable nor an expression compares as
				// 0.
				sValue = 0;
				if (isScriptValue(vName)) {
					sValue = Win.getValue(vName);
				} else if ((vName = isScriptExValue(vName)) != null) {
					sValue = Win.getScriptExValue(vName, npc);
				}
				// The right side starts one character after the operator position, so each
				// operator is read as one character.
				exValue = express.substring(opPos + 1, express.length());

				vValue = toInt(exValue);
				if (vValue == 9898998) {
					if (isScriptValue(exValue)) {
						vValue = Win.getValue(exValue);
					} else if ((exValue = isScriptExValue(exValue)) != null) {
						vValue = Win.getScriptExValue(exValue, npc);
					}
				}
				if (opPos >= 0) {
					// This equality test with both sides at these values goes to the device test
					// instead of a comparison.
					if (oprea == 1 && sValue == -9898998 && vValue == 9898998) {
						return SMSSender.testDevice(express.substring(opPos + 1, express.length()));
					}
					switch (oprea) {
						case 0:
							if (sValue < vValue) {
								z = true;
							}
							break;
						case 1:
							if (sValue == vValue) {
								z = true;
							}
							break;
						case 2:
							if (sValue > vValue) {
								z = true;
							}
							break;
						case 3:
							if (sValue != vValue) {
								z = true;
							}
							break;
						default:
							z = true;
							break;
					}
					return z;
				}
			}
		}
		return false;
	}

	static String[] opreaList, op;

	public static int getOpIndex(String express) {
		int
		opPos = -1,

		i;

		for (i = 0; i < opreaList.length; i++) {
			opPos = express.indexOf(opreaList[i]);
			if (opPos >= 0) {
				opPos = i;
				break;
			}
		}

		return opPos;
	}

	/**
	 * // 函数名(Iar1(,param2)) // 变量名 + 操作符 + 数值(或变量名)
	 */
	public static int getScriptExValue(String exNameEx, Plays npc) {
		int
		exValue, value,
		valueNum = -1,
		opIndex = -1,

		i;

		String[] ts;

		// The split happens at the first entry of op found in the text, in list order. Without an
		// operator the default branch adds 0, so the named value comes back unchanged.
		for (i = 0; i < op.length; i++) {
			valueNum = exNameEx.indexOf(op[i]);
			if (valueNum != -1) {
				opIndex = i;
				break;
			}
		}

		if (opIndex >= 0) {
			ts = new String[]{
					exNameEx.substring(0, valueNum), exNameEx.substring(valueNum + 1, exNameEx.length())
			};
		} else {
			ts = new String[]{
					exNameEx
			};
		}

		String exName = ts[0];
		exValue = 0;

		if (ts.length > 1) {
			exValue = toInt(ts[1]);
			if (exValue == 9898998) {
				exValue = getScriptParanIntValue(ts[1], npc);
			}
		}

		value = getStringParamEx(exName, npc);

		// With index 0, a named value of 7 and a right side of 5 give 12.
		switch (opIndex) {
			case 0:
				value += exValue;
				break;

			case 1:
				value -= exValue;
				break;

			case 2:
				value *= exValue;
				break;

			case 3:
				// A zero divisor is replaced by 1, so the division yields the value itself.
				if (exValue == 0) {
					exValue = 1;
				}
				value /= exValue;
				break;

			case 4:
				value %= exValue;
				break;

			case 5:
				break;

			default:
				value += exValue;
				break;
		}
		return value;
	}

	/**
	 * 得到变量或者脚本字符串解析 若为变量 则返回数值 若为脚本 则返回脚本计算值
	 */
	public static int getScriptParanIntValue(String strValue, Plays npc) {
		int value = 0;
		if (isScriptValue(strValue)) {
			value = Win.getValue(strValue);
		} else {
			String tvs = isScriptExValue(strValue);
			if (tvs != null) {
				value = Win.getScriptExValue(tvs, npc);
			} else {
				String errorScriptName = "";
				if (npc != null) {
					errorScriptName = npc.sprName;
				}
				// An unresolvable name is only printed, and 0 is returned.
				println("变量值错误:"+strValue+"  来自:"+errorScriptName);
			}
		}
		return value;
	}

	public static int getStringParamEx(String exName, Plays npc) {
		return getStringParamExV(exName, npc, 0, 0);
	}

	public static int setStringParam(String exName, int setValue, Plays npc) {
		// Mode 1 writes setValue, while mode 0 in getStringParamEx only reads.
		return getStringParamExV(exName, npc, setValue, 1);
	}

}
