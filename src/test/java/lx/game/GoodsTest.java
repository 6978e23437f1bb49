/*
 * Plays the bag page through key sequences after the mission board fills it. It uses an item,
 * equips a weapon, equips the item that then sits in the same bag slot, opens an item's info page
 * and sells from the bag. After each step it checks Win.role[0], Win.roleArm[9], Win.vGoods or
 * Win.money. Each key sequence starts from the cursor the previous one left, so the steps cannot
 * be reordered. ids() turns the bag into one string, so a single compare checks both its contents
 * and their order.
 */
package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest {
	/** The mission board's supplies (017) fill the bag; the bag page uses, equips, inspects and sells them. */
	@Test
	public void bag() throws Exception {
		Player p = Game.start();
		p.run("tap 415 18", "wait 5", "key 22", "wait 5", "key 22", "wait 5", "key 23");
		Game.idle(p);
		assertEquals("[0, 2, 3, 4, 6]", ids());
		Plays r = Win.role[0];
		r.hp = 100;
		r.level = 5;
		p.run("key 21", "wait 5", "key 21", "wait 5", "key 23", "wait 5", "key 23", "wait 5");
		// Using the item takes hp from the 100 set above to 150, a heal of 50.
		assertEquals(150, r.hp);
		int atk = r.attackP;
		Arm sword = (Arm) Win.vGoods.elementAt(2);
		// Giving the sword upgrade level 1 before equipping lets the attack check below include
		// getAttackLevelValue(1).
		sword.levelUse = 2;
		sword.levelUP = 1;
		int def = r.getDefend();
		p.run("key 23", "wait 5", "key 22", "wait 5", "key 22", "wait 5", "key 23", "wait 5");
		assertSame(sword, Win.roleArm[9]);
		// Equipping adds the sword's attackP to the role's base attack, and the defence value
		// stays unchanged.
		assertEquals(atk + sword.attackP, r.attackP);
		// an upgraded weapon adds its upgrade to attack, not to defence
		assertEquals(r.attackP + r.getAttackUP() + sword.getAttackLevelValue(1), r.getAttack());
		assertEquals(def, r.getDefend());
		// After the sword is equipped, bag index 2 holds a different item, which the next sequence
		// equips in its place.
		Arm iron = (Arm) Win.vGoods.elementAt(2);
		p.run("key 23", "wait 5", "key 22", "wait 5", "key 22", "wait 5", "key 23", "wait 5");
		assertSame(iron, Win.roleArm[9]);
		// attackP equals the base plus only the new weapon's bonus, so the bonuses of the two
		// weapons do not stack.
		assertEquals(atk + iron.attackP, r.attackP);
		assertEquals("[0, 2, 6, 3]", ids());
		p.run("key 20", "wait 5", "key 23", "wait 5", "key 22", "wait 5", "key 23", "wait 5");
		assertEquals(33, Win.state);
		assertEquals("蓝药", XMidlet.gameWin.armInfo.name);
		p.run("key 7", "wait 5", "key 20", "wait 5", "key 23", "wait 5", "key 23", "wait 5");
		assertEquals(2, Win.state);
		// The sale pays price / 10 with integer division, so a price of 25 gives 2; the equality
		// holds only if money was 0 before the sale.
		assertEquals(((Arm) Win.vGoods.elementAt(0)).price / 10, Win.money);
		assertEquals(1, ((Arm) Win.vGoods.elementAt(0)).num);
	}

	/**
	 * Appends "[" before the first ID and ", " before each later one, then closes with "]";
	 * SaveLoadTest.state reuses it.
	 */
	static String ids() {
		StringBuilder b = new StringBuilder();
		for (Object o : Win.vGoods)
			b.append(b.length() == 0 ? "[" : ", ").append(((Arm) o).ID);
		return b.append("]").toString();
	}
}
