package lx.game;

import java.util.Vector;

/**
 * 任务. mission.dat, one row per mission (row = id). Numbers: 0 id, 1 group, 2 target sprite id,
 * 3 kills needed, 4 min gameLevel, 5 reward goods id (-1 none), 6 reward money. Strings: 0 name,
 * 1 description, 2 reward text.
 * State and kill counter live in script variable "M"+id: state 0 never taken, 1 in progress,
 * 2 complete, 3 handed in.
 */
public class Mission {
	public static FinalData data;
	/**已接任务,int[]{id}**/
	public static Vector vMission = new Vector();
	/**任务ID**/
	public int missionID;
	/**任务名称**/
	public String name;
	/**任务组**/
	public int missionGroup;

	public static void initData(String file) {
		data = new FinalData(file);
	}

	public Mission(int id) {
		missionID = id;
		name = data.getString(0, id);
		missionGroup = data.getValue(id, 1);
	}

	public String getDescription() {
		return data.getString(1, missionID);
	}

	static int indexOf(int id) {
		for (int i = 0; i < vMission.size(); i++) {
			if (((int[]) vMission.elementAt(i))[0] == id) {
				return i;
			}
		}
		return -1;
	}

	public static void addMission(int id) {
		if (indexOf(id) == -1) {
			vMission.addElement(new int[] { id });
			setMissionState(id, 1);
			setMissionValue(id, 0);
		}
	}

	/**
	 * A mission removed while complete is handed in: its goods and money are given and it becomes
	 * state 3.
	 */
	public static void delMission(int id) {
		int i = indexOf(id);
		if (i == -1) {
			return;
		}
		vMission.removeElementAt(i);
		if (getMissionState(id) == 2) {
			int gID = data.getValue(id, 5);
			if (gID >= 0) {
				Arm.addGoods(gID);
			}
			Win.money += data.getValue(id, 6);
			setMissionState(id, 3);
		}
	}

	public static void setMissionState(int id, int state) {
		Win.setState("M" + id, state);
	}

	public static int getMissionState(int id) {
		return Win.getState("M" + id);
	}

	public static int getMissionValue(int id) {
		return Win.getValue("M" + id);
	}

	public static void setMissionValue(int id, int v) {
		Win.setValue("M" + id, v);
	}

	public static String[] getMissionName() {
		String[] names = new String[vMission.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = data.getString(0, ((int[]) vMission.elementAt(i))[0]);
		}
		return names;
	}

	/**
	 * The reward money of a complete mission, or -1 while it is not complete.
	 */
	public static int getMissionBound(int id) {
		return getMissionState(id) == 2 ? data.getValue(id, 6) : -1;
	}

	public static String getMissionBoundTxt(int id) {
		return data.getString(2, id);
	}

	/**
	 * The first mission of the group, in row order, that was never taken, or -1.
	 */
	public static int getNextMissionID(int group) {
		int[] ids = getMissionGroup(group);
		for (int i = 0; i < ids.length; i++) {
			if (getMissionState(ids[i]) == 0 && indexOf(ids[i]) == -1) {
				return ids[i];
			}
		}
		return -1;
	}

	public static int[] getMissionGroup(int groupID) {
		int num = 0;
		for (int i = 0; i < data.row; i++) {
			if (data.getValue(i, 1) == groupID) {
				num++;
			}
		}
		int[] ids = new int[num];
		num = 0;
		for (int i = 0; i < data.row; i++) {
			if (data.getValue(i, 1) == groupID) {
				ids[num++] = i;
			}
		}
		return ids;
	}

	/**
	 * The first id that is not complete yet, or -1.
	 */
	public static int getMissionUnOKID(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			if (getMissionState(ids[i]) < 2) {
				return ids[i];
			}
		}
		return -1;
	}
}
