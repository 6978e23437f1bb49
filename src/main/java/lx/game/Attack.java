package lx.game;

//攻击数组类



public class Attack {
	static final byte TYPE_SKILL = 0;
	static final byte TYPE_ROLE = 1;
	
	static final int DIR_AUTO = 0;//方向自动调整
	static final int DIR_WAY = 1;//方向调整
	static final int DIR_XY = 2;//方向调整
	
	static final int ATK_ROLE = 0;//攻击人物
	static final int ATK_NPC = 1;//攻击NPC
	static final int ATK_ALL = 2;//攻击所有
	
	static FinalData data;
	
	byte type;//类型
	byte id;//攻击ID

	byte sufferState;//承受状态（摔倒、移动、无效）
	byte actState;//攻击状态 左/右
	byte dir;//受攻击身体朝向 左/右
	byte numbATime;//A攻击次数
	byte numbBTime;//B攻击次数
	byte sufferMoveTime;//承受移动次数(地平线数)

	int sufferMoveLen;//受击移动距离
	byte pauseTime;//攻击停顿值
	byte flyPower;// 击飞力量
	byte flyTime;//击飞时间

	byte screenS1;//画面S模式 1
	byte screenS2;//画面S模式 2
	boolean chuckPlayOff;//是否穿越角色
	byte power;//力量(伤害的力]  1:最轻 2:次轻 3:普通 4:大攻击 5:狠攻击)
	byte fallTime;//摔倒时间
	int attack;//攻击数值
	byte actSpace;//攻击间隔
	
	int dirType;
	byte typeType;//攻击角色的类型--传的角色还是怪物
	byte sufferDir;
	boolean transAttack;
	int playDrawID;//当前攻击角色的DRAWID
	byte actType;//1: 人 2:怪物 3:守护 4:宠物 
	byte oldAID=-1;//老的攻击ID
	
	int exceptTime;//影响时间
	byte exceptID=-1;//影响状态
	byte exceptOdds = 100;
	
	public Attack(int aID){
		// Set before setAttack so that a new Attack starts with transAttack false.
		oldAID = (byte) aID;
		setAttack(aID,null,0);
	}
	
	public Attack(int aID,Plays p){
		oldAID = (byte) aID;
		setAttack(aID,p,0);
	}
	
	public Attack(int aID,Plays p,int dType){
		oldAID = (byte) aID;
		setAttack(aID,p,dType);
	}
	
	public void setAttack(int aID,Plays p,int dType){
		setAttack(aID, p, dType, true);
	}
	
	//isB为真表示设置除角色自身属性以外的属性
	public void setAttack(int aID,Plays p,int dType,boolean isB){
		// transAttack marks that this object now holds a different attack than the one it was
		// built with.
		if(aID!=oldAID){
           transAttack = true;
		} else {
		   transAttack = false;	
		}
		
		// Attack IDs must fit in a byte.
		this.id = (byte) aID;
		
        //攻击III(    0: A  1:B       2:A,B合成)
		type = (byte) data.getValue(aID, 1);
		
	    //承受状态 = 0 普通 1:蹲下  3:飞上天 3:抓住 4:无效 5：后退
		sufferState = (byte) data.getValue(aID, 2);	
	    //攻击状态   (  0: 左   1: 右   2: 原状态)
		actState = (byte) data.getValue(aID, 3);
        dir = (byte) data.getValue(aID, 4);
	    //A攻击次数-受攻击次数,该值为0代表该动作无效。A[攻击]和A[身体]ID相同
        numbATime =  (byte) data.getValue(aID, 5);
	    //B攻击次数-受攻击次数,该值为0代表该动作无效。B[攻击]和B[身体]ID相同
        numbBTime = (byte) data.getValue(aID, 6);
        //受（被攻击距离）
	    sufferMoveLen = data.getValue(aID, 7);
	    //受击移动次数(地平线数,)
        sufferMoveTime = (byte) data.getValue(aID, 8);
 	  
	    //攻击停顿值
        pauseTime = (byte) data.getValue(aID, 9);
	       
	    //击飞力量
	    flyPower = (byte) data.getValue(aID, 10);
	    //击飞时间
	    flyTime = (byte) data.getValue(aID, 11);
	    
	    //透明动作
        screenS1 = (byte) data.getValue(aID, 12);
        screenS2 = (byte) data.getValue(aID, 13);
        
        chuckPlayOff = data.getValueBoolean(aID, 14);
        
        //伤害的力量  1:最轻 2:次轻 3:普通 4:大攻击 5:狠攻击)
        power = (byte) data.getValue(aID, 15);
        
        //摔倒时间(主要用于承受0，敌方如果是该状态，我方攻击无效)
        fallTime = (byte) data.getValue(aID, 16);
        //攻击力
        attack = data.getValue(aID, 17);
        
	    //间隔
        actSpace = (byte) data.getValue(aID, 18);
            
        //真实攻击
		//参数加强
        if(p!=null){
        	attack += p.getAttack();
        	// A total of 1 or less after the attacker's bonus is replaced by 10.
        	if(attack<=1){
        		attack = 10;
        	}
        	
		    // Only with an attacker: -1 follows its facing, 0 faces opposite, and other values are
		    // shifted down by one, so 1 becomes 0 and 2 becomes 1.
		    switch(dir){
		    case -1:dir=p.dir_lr;
				    break;
				   
		    case 0: //与角色朝向相反
					if(p.dir_lr==Animation.DIR_L){
						dir = 0;
					} else if(p.dir_lr==Animation.DIR_R){
						dir = 1;
					}
					break;
					
		    default:
		   	         dir--;
		    }
        }
	    
		// When isB is false, dirType, actType and playDrawID keep their earlier values.
		if(isB){
			this.dirType = dType;
		    if(p!=null){
		    	// npcID 0 is treated as the player.
		    	if(p.npcID==0){
		    	   this.actType = TYPE_ROLE;
		    	} else {
		    	   this.actType = p.actType;
		    	}
		      
		       this.playDrawID = p.drawID;
		    }
		}
	}
	
	//如果是角色自身属性，初始角色的攻击值
	public void initAttack(int atk){
		// Replaces the attack value set by setAttack.
		attack = Win.getNumCent(atk,power);//攻击值
	}
	
	public void setExcetp(int eid,int etime,int eodds){
    	exceptID = (byte) eid;
    	exceptTime = etime;
    	// Values above 127 wrap negative in the byte and then fall back to 100. For example, 200
    	// becomes -56 and then 100.
    	exceptOdds = (byte) eodds;
    	// A time of zero defaults to 50.
    	if(exceptTime==0){
    		exceptTime = 50;
    	}
    	if(exceptOdds<=0){
    		exceptOdds = 100;
    	}
	}
	
	public static void initData(String dataFile){
		data = new FinalData(dataFile);
	}
}
