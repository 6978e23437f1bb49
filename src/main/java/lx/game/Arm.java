/*
 * Models an item or piece of equipment whose stats are read from a shared static FinalData table,
 * keyed by row ID. It also manages the backpack (Win.vGoods), the equipped slots (Win.roleArm) and
 * the stat changes these make on a Plays. initData must run before any constructor or static
 * lookup, because data starts out null. Equipping through useGoods swaps the slot and adds or
 * removes stats with armData. It then calls isPackOK to bring the set bonus stored in
 * Win.roleArmPackID in line with the equipped items, and recomputes roleOverAttack and
 * roleOverDefine. getUseString builds brace-delimited colour text, which initTxt hands to
 * ColorFont.
 */
package lx.game;

import java.util.Vector;

//装备

public class Arm {
	static final byte POWER_1 = 0;
	static final byte POWER_2 = 1;
	static final byte POWER_3 = 2;
	static final byte POWER_4 = 3;
	
	static final byte TYPE_0 = 0;//消耗品
	static final byte TYPE_1 = 1;
	
	static final byte TYPE_2 = 2;//输入加状态
	static final byte TYPE_3 = 3;//输入清空状态	
	
	/**
	 * Equipment types run from TYPE_4 to TYPE_13, and the slot index is type-4, used for both
	 * armLocal and Win.roleArm.
	 */
	static final byte TYPE_4 = 4;//肩部
	static final byte TYPE_5 = 5;//身体
	static final byte TYPE_6 = 6;//腿部
	static final byte TYPE_7 = 7;//靯子
	static final byte TYPE_8 = 8;//腰带
	static final byte TYPE_9 = 9;//手镯
	static final byte TYPE_10 = 10;//项链
	static final byte TYPE_11 = 11;//戒指
	static final byte TYPE_12 = 12;//称号
	static final byte TYPE_13 = 13;//武器
	
	static ColorFont cf;
	static FinalData data;
	
	/**
	 * Sum of getAttackLevelValue over equipped upgraded weapons; rebuilt from zero on each equip
	 * in useGoods.
	 */
	public static int roleOverAttack;
	public static int roleOverDefine;
	
    /**
     * Indexed by levelSS (0..3), and its length also bounds the grade roll in the constructor.
     */
    static String[] levess = { "下级", "中级", "上级", "最上级" };
    
    /**
     * Indexed by type-4, so its ten entries line up with TYPE_4..TYPE_13; for example TYPE_13
     * gives 9, the last entry.
     */
    static String[] armLocal = { "肩部", "身体", "腿部","\u976f\u5b50","腰带","手镯","项链", "戒指", "称号", "武器" };
    
    //静态参数
    static int propStart = 3;
    /**
     * Columns 3..17 are listed in getUseString, and column i is labelled with item name i+1.
     */
    static int propEnd = 18;
    
    /**
     * Same column range, used for set-bonus rows in getString.
     */
    static int propPackStart = 3;
    static int propPackEnd = 18;

    int levelUP;//强化等级
    
	/**
	 * -1 means unbound; getGoodsListID finds the backpack entry whose setKey equals a given key.
	 */
	byte setKey= -1;//用于标记装备型的使用
	
	int ID;//物品编号
	int type;//物品类型

	int levelUse;//使用等级要求
	
	int hpD;//增加HP百分比
	int mpD;//增加MP百分比
	int hp;//增加HP的值
	int mp;//增加MP的值
	int hpMax;
	int mpMax;

	int atkMax;//攻击增加值
	int defMax;//防御增加值

	int migMax;//命中增加值
	int dodMax;//闪避增加值

	int attackP;//物理攻击增加
	int defendP;//物理防御增加
	int attackM;//魔法攻击增加
	int defendM;//魔法防御增加

	int speed;//速度增加

	int price;//价值
	/**
	 * Stack flag: addGoods merges into an existing entry only when this is greater than 1.
	 */
	int and;//叠加
	int packID;//套装编号
	int packPopID;//套装属性编号
	int imgID;//图样编号
	
	//只对 TYPE_2 , TYPE_3有效;
	int state;//调用状态编号
	int stateUN;//去除状态编号
	int stateTime;//状态持续时间
	
	int few;//稀有度
	
	String name;
	String description;
	int num;//数量
	/**
	 * Grade 0..3, passed as the third argument to data.getValue to read grade-specific values.
	 */
	int levelSS;//品级
	
	public Arm(int gID) {
		this.ID = gID;
		// Columns 1..26 of row gID fill the fields; string tables 0 and 1 give the name and
		// description.
		type = data.getValue(gID, 1);
		levelUse = data.getValue(gID, 2);
		hpD = data.getValue(gID, 3);
		mpD = data.getValue(gID, 4);
		hp = data.getValue(gID, 5);
		mp = data.getValue(gID, 6);
		hpMax = data.getValue(gID, 7);
		mpMax = data.getValue(gID, 8);
		atkMax = data.getValue(gID, 9);
		defMax = data.getValue(gID, 10);
		migMax = data.getValue(gID, 11);
		dodMax = data.getValue(gID, 12);
		attackP = data.getValue(gID, 13);
		defendP = data.getValue(gID, 14);
		attackM = data.getValue(gID, 15);
		defendM = data.getValue(gID, 16);
		speed = data.getValue(gID, 17);
		price = data.getValue(gID, 18);
		and = data.getValue(gID, 19);
		packID = data.getValue(gID, 20);
		packPopID = data.getValue(gID, 21);
		imgID = data.getValue(gID, 22);
		state = data.getValue(gID, 23);
		stateUN = data.getValue(gID, 24);
		stateTime = data.getValue(gID, 25);
		few = data.getValue(gID, 26);
		name = data.getString(0,gID);
		description = data.getString(1,gID);
		setKey = -1;
		this.num = 1;
		
		// The roll is bounded by levess.length because levelSS later indexes levess.
		levelSS = Win.getRandom(0, Arm.levess.length);
		// Items that cannot be enhanced are always grade 0.
		if(!this.isPower()){
			levelSS = 0;
		}
	}
	
	public static void initData(String dataFile){
		data = new FinalData(dataFile);
	}
	
	public String getUseString(){
		return getUseString(0);
	}
	
	//priceType 为1 时价值按十分之一显示
	public String getUseString(int priceType){
		// Lines are joined with '|', and each "{c...}" span is coloured by the single character c.
		String typeStr="";
		if(isPower()){
			// Slot name index, for example TYPE_5 (body) gives 1.
			int typeID = type-4;
			char locakColor = '=';
			
			typeStr = "{"+locakColor+"["+Arm.armLocal[typeID]+"]}";
		}
		
		String levelup = "";
		if(levelUP>0){
			levelup = "+"+levelUP;
		}
		
		// Rarity sets the colour character: few 0 gives '5', few 2 gives '7'.
		char color = (char) (few+5+'0');
		
		String txt = "{"+color+levelup+this.name+"}"+typeStr+"|";
		
		char typeColor = '>';
		// Grade colours: 0 gives '>', 1 gives '?', and grades 2 and 3 share '@'.
		switch(levelSS){
		case 0: typeColor = '>';
		        break;
		case 1: typeColor = '?';
		        break;
		case 2: 
		case 3: typeColor = '@';
		        break;
		}

		if(this.isPower()){
			txt += "{"+typeColor+"  "+Arm.levess[levelSS]+"}|";
		}
		
		// The level requirement is shown only while role 0 is below it.
		if(levelUse>0&&Win.role[0].level<levelUse){
			txt += "{4  "+levelUse+data.getItemName(3)+"}|";
		}
		
		// Weapons show the defence-ignoring value and other slots the attack-ignoring one. Both
		// use levelUse*level+levelSS*few, so levelUse 10, levelUP 3, levelSS 2 and few 1 give 32.
		if(levelUP>0){
			char levelupColor = '<';
			if(type==TYPE_13){
				txt += "{"+levelupColor+"  "+"无视防御"+getDelineLevelValue(levelUP)+"}|";
			} else {
				txt += "{"+levelupColor+"  "+"无视攻击"+getAttackLevelValue(levelUP)+"}|";
			}
		}
		// "-" in the description column means there is no description line.
		if(this.description!=null&&!this.description.equals("-")){
			txt +=this.description+"|";
		}
		
		int value = 0;
		for(int i=propStart;i<propEnd;i++){
			// Reads grade-specific values and lists only the nonzero ones.
			value = data.getValue(ID, i,levelSS);
			if(value!=0){
				String itemName = data.getItemName(i+1);
				txt+=itemName+"{0"+value+"}|";
			}

		}
		//追加价值
		int pri = data.getValue(ID, 18,levelSS);
    	// With priceType 1 the price is shown at a tenth, with a floor of 1: 25 becomes 2, and 5
    	// becomes 0 and then 1.
    	if(pri!=0){
    		String itemName = data.getItemName(19);
    		if(priceType==1){
    			pri=pri/10;
    			if(pri<=0){
    				pri = 1;
    			}
    		}
				txt+=itemName+"{0"+pri+"}|";
    	}
    	
    	//显示这件装备所属套装的属性
    	if(this.packID>0){
    		// Appends the bonus text of this item's set-bonus row.
    		txt +="|["+data.getItemName(22)+"]|"+Arm.getString(packPopID);
    	}
		return txt;
	}
	
	//显示属性
	public static String getString(int id){
		String txt = "";
		char mark = '<';
		// Bonus lines use 'A' while Win.roleArmPackID is negative and '<' otherwise.
		if(Win.roleArmPackID<0){
			mark = 'A';
		}
    	for(int i=propPackStart;i<propPackEnd;i++){
			// Reads base values here, without a grade.
			int value = data.getValue(id, i);
			if(value!=0){
				String itemName = data.getItemName(i+1);
				txt+="{"+mark+itemName+value+"}|";
			}

		}
		
		return txt;
	}
	
	//获取物品ID列表
	public static int[] getPackList(int id){
		// Collects every row whose column 20 (set ID) equals id. An id of 0 or less never matches,
		// and no match returns null rather than an empty array.
		Vector v = new Vector();
		int pID = 0;
	    for(int i=0;i<data.row;i++){
	    	pID = data.getValue(i,20);
	    	if(pID==id&&id>0){
	    		// Each row index is wrapped in a one-element int array because Vector holds
	    		// objects.
	    		int[] aa = {i};
	    		v.addElement(aa);
	    	}
	    }
	    int[] ts = null;
	    if(v.size()==0){
	    	return null;
	    } else {
	    	ts = new int[v.size()];
	    	for(int i=0;i<v.size();i++){
	    		int[] entry = (int[]) v.elementAt(i);
	    		ts[i] = entry[0];
	    	}
	    }
	    return ts;
	}
	
	//套装显示的名称
	public static String getPackListName(int id){
		// Set member names, marked ':' if equipped and 'A' if not; an empty string when the set
		// has no members.
		String ms ;
		int[] ts = getPackList(id);
		if(ts==null){
			ms = "";
		} else {
			ms = "";
			for(int i=0;i<ts.length;i++){
				int listID = ts[i];
				
				char mark = 'A';
				if(isroleArmPack(listID)){
					mark = ':';
				}
				ms+="{"+mark+data.getString(0, ts[i])+"}|";
			}
		}
		return ms;
	}
	
	public static boolean isroleArmPack(int id){
		boolean isOK = false;
		// Matches by table row ID, so any equipped copy of that row counts.
		for(int i=0;i<Win.roleArm.length;i++){
			if(Win.roleArm[i]!=null&&Win.roleArm[i].ID==id){
				isOK = true;
				break;
			}
		}
		return isOK;
	}
	
	public void initTxt(int width,int priceType){
		// cf is static, so the latest call replaces the text for every Arm. Wrap width is reduced
		// by one font width.
		cf = new ColorFont(this.getUseString(priceType), width-Win.fontW);
	}
	public void initTxt(int width){
		// Defaults to the tenth-price display.
		initTxt(width,1);
	}
	
	public int getAttackLevelValue(int level){
		return this.levelUse*level+levelSS*few;
	}
	public int getDelineLevelValue(int level){
		return this.levelUse*level+levelSS*few;
	}
	public int getMigicLevelValue(int level){
		return this.levelUse*level+levelSS*few;
	}
	
	//根据当前装备的套装件数更新套装属性
	public boolean isPackOK(){
		// Only the set of the first equipped slot with packID>0 is considered.
		int pID = -1;
		int index = -1;
		for(int i=0;i<Win.roleArm.length;i++){
			if(Win.roleArm[i]!=null&&Win.roleArm[i].packID>0){
				pID = Win.roleArm[i].packID;
				index = i;
				break;
			}
		}
		
		if(pID>0){
			int[] pakList = getPackList(pID);
			int num=0;
			int numMax = 0;
			if(pakList!=null){
				numMax = pakList.length;
			}
			for(int i=0;i<Win.roleArm.length;i++){
				if(Win.roleArm[i]!=null&&Win.roleArm[i].packID==pID){
					num++;
				}
			}
			
			// The set is complete when the equipped count equals the number of table rows with
			// that set ID. Any different active bonus is removed before the new bonus row is
			// added. Every path returns false.
			if(num>0&&num==numMax){
				int popID = Win.roleArm[index].packPopID;
				
                if(Win.roleArmPackID>0){
                	if(Win.roleArmPackID!=popID){
                   	    // Bonus rows are item rows of the same table, applied through a fresh Arm
                   	    // built from the row ID.
                   	    Arm.armData(Win.role[0], Win.roleArmPackID, -1);
                	    Win.roleArmPackID = popID;
                	    Arm.armData(Win.role[0], Win.roleArmPackID, 0);
                	}
                	return false;
                } else {
                	if(Win.roleArmPackID!=popID){
                		Win.roleArmPackID = popID;
                		Arm.armData(Win.role[0], Win.roleArmPackID, 0);
                	}
                	return false;
                }
			} else {
				// The set is incomplete, so any active bonus is removed and the marker reset to
				// -1.
				if(Win.roleArmPackID>0){
					Arm.armData(Win.role[0], Win.roleArmPackID, -1);
					Win.roleArmPackID = -1;
				}
				return false;
			}
		}
		
		return false;
	}
	
	//是否是可强化的装备
	public boolean isPower(){
		// Types 4..13 except 12 (title).
		return type>=TYPE_4&&type<=TYPE_13&&type!=TYPE_12;
	}
	
	//返回ID 0:普通1：level1 2:level2 3:level3
	public int powerArm(){
		// Success chance by levelUP: 0–3 is 100, 4–7 is 75, 8–12 is 30, 13–15 is 20 and above 15
		// is 10. The 13–15 branch catches 15 first. Success returns 0; failure returns 1, 2 or 3
		// by band, and stays 0 for levels 0–3.
		int result = 0;
		
		int ok = 10;
		if(levelUP<=3){
			ok = 100;
		} else if(levelUP>=4&&levelUP<=7){
			ok = 75;
		} else if(levelUP>=8&&levelUP<=12){
			ok = 30;
		} else if(levelUP>=13&&levelUP<=15){
			ok = 20;
		} else if(levelUP>=15){
			ok = 10;
		}
		
		boolean isOK = false;
		// For example, levelUP 9 gives ok 30, so a roll of 45 fails and the result is 2.
		int rand = Win.getRandom(0, 100);
		if(rand<ok){
			isOK = true;
		}
		
		if(isOK){
			result = 0;
		} else {
			if(levelUP>=4&&levelUP<=7){
				result = 1;
			} else if(levelUP>=8&&levelUP<=12){
				result = 2;
			} else if(levelUP>=13){
				result = 3;
			}
		}
		return result;
	}
	
	public static int[] getArmListLevel(int minLevel,int maxLevel,int item,int type){
		Vector tv = new Vector();
		// Keeps rows where column 1 equals type and column item lies in [minLevel, maxLevel]
		// inclusive. The result is empty, not null, when none match.
		for(int i=0;i<data.row;i++){
			int lev = data.getValue(i, item);
			int tp = data.getValue(i, 1);
			if(tp==type&&lev>=minLevel&&lev<=maxLevel){
				int[] ta={i};
				tv.addElement(ta);
			}
		}
		int[] list = new int[tv.size()];
		for(int i=0;i<list.length;i++){
			int[] ta = (int[]) tv.elementAt(i);
			list[i] = ta[0];
		}
		
		return list;
	}
	
	//更新自身
	public void updata(){
		// Replaces columns 7–18 with grade-specific values; the constructor leaves base values.
		this.hpMax = data.getValue(ID, 7,levelSS);
		this.mpMax = data.getValue(ID, 8,levelSS);
		this.atkMax = data.getValue(ID, 9,levelSS);
		this.defMax = data.getValue(ID, 10,levelSS);
		this.migMax = data.getValue(ID, 11,levelSS);
		this.dodMax = data.getValue(ID, 12,levelSS);
		this.attackP = data.getValue(ID, 13,levelSS);
		this.defendP = data.getValue(ID, 14,levelSS);
		this.attackM = data.getValue(ID, 15,levelSS);
		this.defendM = data.getValue(ID, 16,levelSS);
		this.speed = data.getValue(ID, 17,levelSS);
		this.price = data.getValue(ID,18,levelSS);
	}
	
	public static int getGoodsListID(int useKeyID){
		int i;
			// Returns the first matching index, or -1.
			for(i=0;i<Win.vGoods.size();i++){
				Arm gds = (Arm) Win.vGoods.elementAt(i);
				if(gds.setKey==useKeyID){
					return i;
				}
			}
			i=-1;
		return i;
	}
	
	public static void useGoods(Plays p,Arm goods){
		switch(goods.type){
		// TYPE_0 has no break, so after restoring HP and MP it runs the TYPE_1 stat gains too.
		case TYPE_0: 
			             //平添恢复值
			             p.hp+=goods.hp;
			             p.mp+=goods.mp;
			             //百分比恢复值
			             p.hp+=p.maxHp*goods.hpD/100;
			             p.mp+=p.maxMp*goods.mpD/100;
			            
			             if(p.hp>p.maxHp){
			             	p.hp = p.maxHp;
			             }
			             
			             if(p.mp>p.maxMp){
			             	p.mp = p.maxMp;
			             }
			        
		case TYPE_1:
			             p.maxHp+= goods.hpMax;
			             p.maxMp+= goods.mpMax;
			             // atkMax raises both physical and magic attack, and defMax both defences;
			             // hit is capped at 40 and dodge at 30.
			             p.attackP+=goods.atkMax;
			             p.defineP+=goods.defMax;
			             p.attackM+=goods.atkMax;
			             p.defineM+=goods.defMax;
			             p.hit+=goods.migMax;
			             p.dod+=goods.dodMax;
			             if(p.hit>40){
			            	 p.hit = 40;
			             }
			             if(p.dod>30){
			            	 p.dod = 30;
			             }
			             
			             break;
			            
		case TYPE_2:
			             p.addException(goods.state,goods.stateTime);
			             
			             break;
			            
		case TYPE_3:
			             p.delException(goods.stateUN);
			             break;
			            
		case TYPE_4:
		case TYPE_5:
		case TYPE_6:
		case TYPE_7:
		case TYPE_8:
		case TYPE_9:
		case TYPE_10:
		case TYPE_11:
		case TYPE_12:
		case TYPE_13:
			  //装备到对应部位,已有的装备放回背包
			  int local = goods.type-4;
						
			  if(Win.roleArm[local]==null){
				Win.roleArm[local] = goods;
				
				//装上属性
				armData(p,goods, 0);
						        
			   } else {
							
				// The old item returns to the backpack and its stats are removed before the new
				// one is set.
				addGoods(Win.roleArm[local]);//原份回包
						        	
				armData(p,Win.roleArm[local], -1);//去掉属性
						        	
				Win.roleArm[local] = goods;//换新
				armData(p,goods, 0);//增加属性
			    }
								
			  // Runs after the slot change so the set bonus matches the new equipment.
			  goods.isPackOK();
			  
			  roleOverAttack = 0;
			  roleOverDefine = 0;
			  for(int i=0;i<Win.roleArm.length;i++){
			      if(Win.roleArm[i]!=null&&Win.roleArm[i].levelUP>0){
			      	if(Win.roleArm[i].type==TYPE_13){
			      		roleOverAttack += Win.roleArm[i].getAttackLevelValue(Win.roleArm[i].levelUP);
			      	} else {
			      		roleOverDefine += Win.roleArm[i].getDelineLevelValue(Win.roleArm[i].levelUP);
			      	}
			      }
			  }
			             
			  int roleArmPackID = Win.roleArmPackID;
			             
             break;
		}
	}
	
	public static void delGoods(int listID){
		// Out-of-range indexes are ignored; the entry is removed once its count reaches 0.
		if(listID>=0&&listID<Win.vGoods.size()){
			Arm gds = (Arm)  Win.vGoods.elementAt(listID);
			if(gds.num>0){
				gds.num--;
				if(gds.num<=0){
					Win.vGoods.removeElementAt(listID);
				}
			}
		}
	}
	
	//改变装备的Rec数值 
	public static void armData(Plays p, int gid, int v){
		// A fresh Arm from the row carries base column values, not a grade or upgrade.
		Arm goods = new Arm(gid);
		armData(p, goods, v);		
	}
	
	public static void armData(Plays p, Arm goods, int v){
		// v of 0 or more adds stats and a negative v subtracts them; HP and MP are clamped only
		// when subtracting.
		if(v>=0){
			  p.maxHp+= goods.hpMax;
	          p.maxMp+= goods.mpMax;
	          
	          p.hit+=goods.migMax;
	          p.dod+=goods.dodMax;
	            
	          p.attackP+=goods.attackP;
	          p.defineP+=goods.defendP;
	          
	          p.attackM+=goods.attackM;
	          p.defineM+=goods.defendM;
	          
	          p.speed+=goods.speed;
		} else {
			  p.maxHp-= goods.hpMax;
	          p.maxMp-= goods.mpMax;
	          
	          p.hit-=goods.migMax;
	          p.dod-=goods.dodMax;
	            
	          p.attackP-=goods.attackP;
	          p.defineP-=goods.defendP;
	          
	          p.attackM-=goods.attackM;
	          p.defineM-=goods.defendM;
	          
	          p.speed-=goods.speed;
	          
	          if(p.hp>p.maxHp){
	        	p.hp = p.maxHp;
	          }
	           
	          if(p.mp>p.maxMp){
	        	p.mp = p.maxMp;
	          }
		}
	}
	
    public static void addGoods(int gID,int num){
    	// A count of 0 or less adds one item.
    	if(num<=0){
    		num = 1;
    	}
    	for(int i=0;i<num;i++){
    		addGoods(gID);
    	}
    }
	
	public static void addGoods(int gID){
		Arm arm = new Arm(gID);
		// Backpack items carry grade-specific stats.
		arm.updata();
		addGoods(arm);
	}
	
	//背包是否已满
	public static boolean isGoodsFull(){
		// Capacity is 56 entries, and a stack counts as one.
		if(Win.vGoods.size()>=56){
			return true;
		} else {
			return false;
		}
	}
	
	//可以叠加的物品叠加数量
	public static void addGoods(Arm arm){
		//相同的物品 可以叠加
		boolean add = true;
		for(int i=0;i<Win.vGoods.size();i++){
			Arm goods = (Arm) Win.vGoods.elementAt(i);
			// Only a stackable incoming item merges, adding 1 to the count whatever arm.num holds.
			if(goods.ID==arm.ID){
			    if(arm.and>1){
				    goods.num++;
				    //叠加的
				    add = false;
				    break;
			    }
			} 
		}
		//不能叠加时新增一项
		if(add){
			// New entries hold at least one item.
			if(arm.num<=0){
				arm.num = 1;
			}
			Win.vGoods.addElement(arm);
		}
	}
	
	//对物品列表重新排序
	public static void goodsUpdata(){
		//冒泡排序算法
		if(Win.vGoods.size()>1){
			//从小到大
            for(int i=0;i<Win.vGoods.size();i++){
			     // Bubble sort by ID ascending, making size() passes of adjacent swaps; each
			     // item's graded stats are then re-read.
			     for(int j=0;j<Win.vGoods.size()-1;j++){
				      Arm first = (Arm)  Win.vGoods.elementAt(j);
				      Arm second = (Arm)  Win.vGoods.elementAt(j+1);
				      if(first.ID>second.ID){
				    	  Arm tmp = first;
					      Win.vGoods.setElementAt(second, j);
					      Win.vGoods.setElementAt(tmp, j+1);
				      }
			     }
		    }
		
		    for(int i=0;i<Win.vGoods.size();i++){
		    	Arm goods = (Arm) Win.vGoods.elementAt(i);
				goods.updata();
		    }
		}
	}
}
