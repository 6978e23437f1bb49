/*
 * Reads one skill's stats from a shared FinalData table, where the row is the skill ID and fixed
 * columns hold its values, so initData(String) must run before any constructor call or getString.
 * getString formats a level-adjusted description, with '|' line breaks and brace color markup.
 * useSkill finds the row whose column 9 matches the given value and checks cooldown, MP and rage.
 * It then deducts the costs, starts the cooldown and runs the role's script for that value.
 */
package lx.game;

/**
 * 技能
 */
public class Skill extends Animation{
	static FinalData data;
	/**技能资源**/
	String resName;
	/**技能名称**/
	String name;
	/**技能类型**/
	int type;
	/**升级所需类型**/
	int levelUP;
	/**技能冷却时间**/
	int time;
	/**技能威力**/
	int power;
	/**技能消耗蓝**/
	int mp;
	/**技能消耗怒气**/
	int usrPower;
	/**技能增加的攻击力**/
	int upAttack;
	/**每级减少的MP消耗**/
	int upProp;
	/**ID**/
	int prop;
	/**技能升级增递的速度**/
	int upLevel;
	/**特效攻击加的延迟**/
	int attackTime;
	/**图标**/
	int imgID;
	/**技能图标**/
	int useID;
	/**技能等级**/
	int level;
	/**技能描述**/
	String description;
	/**技能是否设置为快捷键,-1没有**/
	byte setKey = -1;
	/**技能ID**/
	int skillID;
	public static void initData(String dataFile){
		data = new FinalData(dataFile);
	}
	public static String getString(int sID){
		String text = "";
		int level = Win.skillLevel[sID];
		text += "{3LV" + level + "}" + "|";
		String des = data.getString(1, sID);
		text += des + "|";
		text += data.getItemName(3) + data.getValue(sID, 2) + "|";
		// The shown MP cost drops by the column 8 value for each level; columns 6 to 8 are listed
		// only when positive, each raised by the column 10 value.
		int reduce = data.getValue(sID, 8) * level;
		text += data.getItemName(6) + (data.getValue(sID, 5) - reduce)  + "|";
		for (int i = 6; i < 9; i++) {
			int value = data.getValue(sID, i) ;
			if(value > 0){
				value +=   data.getValue(sID, 10);
				text += data.getItemName(i + 1) + value + "|";
			}
		}
		text += "|{2升级可减少消耗和冷却}|";
		return text;
	}
	public Skill(int sID) {
		skillID = sID;
		name = data.getString(0, sID);
		type = data.getValue(sID, 1);
		levelUP = data.getValue(sID, 2);
		time = data.getValue(sID, 3);
		power = data.getValue(sID, 4);
		mp = data.getValue(sID, 5);
		usrPower = data.getValue(sID, 6);
		upAttack = data.getValue(sID, 7);
		upProp = data.getValue(sID, 8);
		prop = data.getValue(sID, 9);
		upLevel = data.getValue(sID, 10);
		attackTime =  data.getValue(sID, 11);
		useID = imgID = skillID;
		description = data.getString(1, sID);
		level = 1;
	}
	public void initData(int skillID) {
		level = Win.skillLevel[skillID];
	}
	public void updata() {
		// Costs shrink with the stored level: mp 50 with upProp 5 at level 3 gives 35, and time 30
		// gives 24; both are floored at 10.
		mp -= Win.skillLevel[skillID] * upProp;
		if(mp < 10) mp = 10;
		time -= Win.skillLevel[skillID] * 2;
		if(time < 10) time = 10;
	}
	/**
	 * 使用技能
	 */
	public static void useSkill(int uID) {
		if(Win.role[0].scriptState != SCRIPT_RUN)
				if(Win.role[0].isAttack())
					if(Win.isRoleAttack())
						if(!Win.npcUpdata && Win.npcUpdataNum <= 0){
							int sID = -1;
							for (int i = 0; i < data.row; i++) {
								if(data.getValue(i, 9) == uID){
									sID = i;
									break;
								}
							}
							if(!Win.isArrayOut(sID, Win.skillTime))
							if(Win.skillTime[sID] <= 0){
								// A fresh Skill is built and updated here so its costs reflect the
								// current level in Win.skillLevel.
								Skill sk = new Skill(sID);
								sk.updata();
								if(Win.role[0].mp >= sk.mp){
									// The rage check returns before anything is deducted, so a
									// failed use costs nothing.
									if(sk.usrPower > 0 && Win.power < sk.usrPower){
										Win.mMsg.addMessage("怒气不足!", 0xff0000);
										Win.role[0].fxTimeNum = 4;
										return;
									}
									Win.power -= sk.usrPower;
									Win.role[0].attackMaxTime = 10;
									Win.role[0].mp -= sk.mp;
									// Current and maximum cooldown both get the reduced time,
									// which gives the overlay that SetKey draws its scale.
									Win.skillTime[sID] = Win.skillTimeMax[sID] = sk.time;
									Win.role[0].startScript(uID);
								}else{
									Win.mMsg.addMessage("MP不足!", 0xff0000);
									Win.role[0].fxTimeNum = 4;
									XMidlet.gameWin.autoUseGood(0x01);
								}
							}else{
								Win.role[0].fxTimeNum = 4;
							}
			}
	}

}
