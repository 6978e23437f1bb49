/*
 * Computes a rating score from counters held statically in Win.
 */
package lx.game;

public class Achieve {
	//获取A评价的分数
	static public int getAScore(){
		int s = 5;
		s+=Win.getValue("gs");
		if(s<0){
			s=0;
		}
		// The floor applies before the bonuses: gs of -9 gives 0, then money 2500 adds 2.
		s+=Win.money/1000;
		s +=Win.killAllNum/10;
		s+=Win.killNpcNum/10;
		s+=Win.killSkillNum/10;
		System.out.println("S=="+s);
		return s;
	}
}
