/*
 * Manages twelve shared shortcut slots, each holding either an Arm or a Skill. A slot's index is
 * mirrored back into the held object's setKey field, and for skills also into Win.skillSetKey by
 * skillID, so the methods that replace a slot reset those back-references to -1 first. The two
 * setKey overloads fill slots, and useSetKey maps a pressed key onto the active page of slots and
 * triggers the item or skill. draw paints a slot's icon with its count or cooldown and drops items
 * whose count reaches zero.
 */
package lx.game;

import javax.microedition.lcdui.Graphics;

/**
 * 快捷键集
 */
public class SetKey{
	static final int TYPE_ARM = 0,TYPE_SKILL = 1;
	int type;
	static int selectIndex;
	/**数量**/
	static int keyNum = 12;
	static SetKey[] key = new SetKey[keyNum];
	/**物品**/
	Arm goods;
	Skill skill;
	/**
	 * 清除指定快捷键
	 */
	public static void reSetID(int id){
		if(!Win.isArrayOut(id, key)){
			key[id] = null;
		}
	}
	/**
	 * Unlike reSetID, this also clears each held object's back-references before emptying its
	 * slot.
	 */
	public static void reSetAll(){
		for (int i = 0; i < key.length; i++) {
			if(key[i] != null){
				if(key[i].type == TYPE_ARM)
					key[i].goods.setKey = -1;
				else{
					key[i].skill.setKey = -1;
					Win.skillSetKey[key[i].skill.skillID] = -1;
				}
			}
			key[i] = null;
		}
	}
	/**
	 * 清空没有的物品
	 */
	public static void reSet(){
		for (int i = 0; i < key.length; i++) {
			// A goods whose setKey no longer equals this index has been moved to another slot, so
			// the stale entry is removed here.
			if(key[i] != null && key[i].type == TYPE_ARM && key[i].goods.setKey != i){
					key[i] = null;
			}
		}
	}
	/**
	 * 设置技能设置
	 */
	public static void setSkillSetKey(Skill skill,int keyIndex){
		if(skill != null){
			skill.setKey = (byte)keyIndex;
			Win.skillSetKey[skill.skillID] = keyIndex;
		}
	}
	/**
	 * 设置装备快捷键
	 */
	public static void setKey(int keyIndex ,Arm goods){
		if(!Win.isArrayOut(keyIndex, key)){
			if(key[keyIndex] != null){
				if(key[keyIndex].type == TYPE_ARM){
					// Assigning the same goods to the slot it already occupies turns the shortcut
					// off instead of reassigning it.
					if(key[keyIndex].goods.setKey == keyIndex && key[keyIndex].goods.ID == goods.ID ){
						key[keyIndex].goods.setKey = -1;
						key[keyIndex] = null;
						return;
					}
					key[keyIndex].goods.setKey = -1;
				}else{
					key[keyIndex].skill.setKey = -1;
					Win.skillSetKey[key[keyIndex].skill.skillID] = -1;
				}
			}
			key[keyIndex] = new SetKey();
			key[keyIndex].type = TYPE_ARM;
			key[keyIndex].goods = goods;
			key[keyIndex].goods.setKey = (byte)keyIndex;
			// This runs after the new back-reference is written, so any older slot holding the
			// same goods now fails the index check and is emptied.
			reSet();
		}
	}
	/**
	 * 设置技能快捷键
	 */
	public static void setKey(int keyIndex , Skill skill){
		if(!Win.isArrayOut(keyIndex, key)){
			if(key[keyIndex] != null){
				if(key[keyIndex].type == TYPE_ARM){
					key[keyIndex].goods.setKey = -1;
				}else{
					if(key[keyIndex].skill.setKey == keyIndex 
							&& key[keyIndex].skill.skillID == skill.skillID){
						key[keyIndex].skill.setKey = -1;
						Win.skillSetKey[key[keyIndex].skill.skillID] = -1;
						key[keyIndex] = null;
						return;
					}
					key[keyIndex].skill.setKey = -1;
					Win.skillSetKey[key[keyIndex].skill.skillID] = -1;
				}
			}
			key[keyIndex] = new SetKey();
			key[keyIndex].type = TYPE_SKILL;
			key[keyIndex].skill = skill;
			// A skill may sit in only one slot, so any other slot holding the same skillID is
			// cleared before the new slot's back-references are set.
			for (int i = 0; i < key.length; i++) {
				if(i != keyIndex && key[i] != null && key[i].type == TYPE_SKILL 
						&& key[i].skill != null && key[i].skill.skillID == key[keyIndex].skill.skillID){
					key[i].skill.setKey = -1;
					Win.skillSetKey[key[i].skill.skillID] = -1;
					key[i] = null;
				}
			}
			setSkillSetKey(key[keyIndex].skill,keyIndex);
		}
	}
	/**
	 * 绘制快捷键
	 */
	public static void draw(Graphics g , int keyIndex , int x , int y){
		if(!Win.isArrayOut(keyIndex, key)){
			if(key[keyIndex] != null){
				int iconID;
				int iconNum;
				if(key[keyIndex].type == TYPE_SKILL){
					iconID = key[keyIndex].skill.imgID;
					if(Win.isArrayOut(keyIndex, Win.skillLevel))return;
					iconNum = Win.skillLevel[key[keyIndex].skill.skillID];
				}else{
					iconID = key[keyIndex].goods.imgID;
					iconNum = key[keyIndex].goods.num;
				}
				Win.drawIcon(g, key[keyIndex].type, iconID, x, y);
				if(key[keyIndex].type == TYPE_ARM){
					StringBuffer sb = new StringBuffer();
					sb.append(iconNum);
					Win.drawImageNum(g, sb.toString(), x , y, 0);
					// An item whose count has dropped to zero or below is removed during drawing,
					// after its number has been drawn one last time.
					if(iconNum <= 0){
						key[keyIndex].goods.setKey = -1;
						key[keyIndex]  = null;
					}
				}
				if(key[keyIndex] != null && key[keyIndex].type == TYPE_SKILL){
					int sID = key[keyIndex].skill.imgID;
					if(!Win.isArrayOut(sID, Win.skillTime) && Win.skillTime[sID] > 0){
						int curTime = Win.skillTime[sID];
						int maxTime = Win.skillTimeMax[sID];
						int value = Win.getLoadIndex(curTime, maxTime, 16);
						// A cooldown value of 1 draws a small magenta square and 2 draws a
						// full-size one. Larger values draw a gray overlay 16 pixels wide, whose
						// height Win.getLoadIndex derives from the current and maximum time on a
						// scale of 16.
						if(Win.skillTime[sID]  == 1){
							g.setColor(0xff00ff);
							g.fillRect(x + 4, y + 4, 8, 8);
						}else
							if(Win.skillTime[sID]  == 2){
								g.setColor(0xff00ff);
								g.fillRect(x , y , 16, 16);
							}else{
								g.setColor(0x585858);
								g.fillRect(x, y, 16, value);
							}
					}
				}
			}
		}
	}
	public static void useSetKey(int keyID){
		// Each key addresses a page of keyNum / 2 slots chosen by selectIndex; keyID 2 on page 1
		// gives slot 8.
		int i = keyID + selectIndex * (keyNum / 2);
		if(!Win.isArrayOut(i, key) && key[i] != null){
			switch (key[i].type) {
			case SetKey.TYPE_ARM:
				int goodsID = Arm.getGoodsListID(i);
				if(goodsID != -1){
					if(Win.role[0].level <= key[i].goods.levelUse){
						Win.showMessage("等级不足");
					}else{
						Arm.useGoods(Win.role[0], key[i].goods);
						Arm.delGoods(goodsID);
						// After an item is used, every item slot whose goods count is now exactly
						// zero is emptied.
						for (int j = 0; j < key.length; j++) {
							if(key[j] != null && key[j].goods != null && key[j].goods.num == 0){
								key[j].goods.setKey = -1;
								key[j] = null;
							}
						}
					}
				}
				break;
			case SetKey.TYPE_SKILL:
				if(Win.isRoleAttack()){
					Skill.useSkill(key[i].skill.prop);
				}
				break;
			}
		}
	}
}
