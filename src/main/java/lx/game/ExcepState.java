/*
 * Holds one status effect row read from a shared table: the constructor reads numbered numeric
 * columns of row eID from the static FinalData and takes name and txt from its first two text
 * columns. initData must run before any instance is made, since data stays null until then and
 * every field comes from it.
 */
package lx.game;

public class ExcepState {
	static FinalData data;	
	

	final static byte TYPE_0 = 0;
	final static byte TYPE_1 = 1;
	final static byte TYPE_2 = 2;
	final static byte TYPE_3 = 3;
	final static byte TYPE_4 = 4;
	final static byte TYPE_5 = 5;
	final static byte TYPE_6 = 6;
	final static byte TYPE_7 = 7;
	final static byte TYPE_8 = 8;
	final static byte TYPE_9 = 9;
	final static byte TYPE_10 = 10;
	final static byte TYPE_11 = 11;
	final static byte TYPE_12 = 12;
	final static byte TYPE_13 = 13;
	final static byte TYPE_14 = 14;
	final static byte TYPE_15 = 15;
	final static byte TYPE_16 = 16;
	final static byte TYPE_17 = 17;
	
	
	final static byte M_YES = 0;
	final static byte M_NO = 1;
	
	
	
	int id;
	int type;
	String name;
	int time;
	int power;
	int isMove;
	int isAttack;
	int isUpdate;
	int isAI;
	int amimationID;
	int speed;
	int isPower;
	int local;//挂载位置
	String txt; 
	int timeMax;
	int level;
	

	public ExcepState(int eID){
		id=eID;
		type=data.getValue(eID, 1);
		time=data.getValue(eID, 2);
		power =data.getValue(eID, 3);
		isMove = data.getValue(eID, 4);
		isAttack=data.getValue(eID, 5);
		isUpdate = data.getValue(eID, 6);
		isAI = data.getValue(eID, 7);
		amimationID = data.getValue(eID, 8);
		speed = data.getValue(eID, 9);
		isPower = data.getValue(eID, 10);
		local = data.getValue(eID, 11);
		// Keeps the loaded time apart from time, which may then change on its own.
		timeMax = time;
		name =data.getString(0, eID);
		txt = data.getString(1, eID);
		
	}


	public static void initData(String dataFile) {
		data = new FinalData(dataFile);
		
	}

}
