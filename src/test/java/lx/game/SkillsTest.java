/*
 * Spends a skill point on the skill page, binds a skill to key slot 0 and a bag item to slot 1,
 * and uses both slots with keys 49 and 51. It checks the MP cost, the cooldown, the heal and the
 * stack count. It then checks the refusal when MP is too low and what happens when a bound skill
 * is moved to another slot. SetKey.key holds the bindings, and Win.skillTime and Win.skillSetKey
 * track each skill's cooldown and slot.
 */
package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillsTest {
	/** Skill page: a point raises a skill, a skill and an item go to the key bar, keys 1 and 3 use them. */
	@Test
	public void keyBar() throws Exception {
		Player p = Game.start();
		XMidlet.gameWin.runCommand("0170,2", null);
		// With exactly one point, spending it on skill 1 raises that skill to level 2 and leaves 0
		// points.
		Win.skillPoint = 1;
		p.run("key 6", "wait 5", "key 22", "wait 5", "key 23", "wait 5", "key 22", "wait 5", "key 23");
		Game.idle(p);
		assertEquals(2, Win.skillLevel[1]);
		assertEquals(0, Win.skillPoint);
		p.run("key 7", "wait 5", "key 20", "wait 5", "key 23", "wait 5", "key 23", "wait 5", "key 23", "wait 5");
		assertEquals(0, SetKey.key[0].skill.skillID);
		p.run("key 7", "wait 5", "key 21", "wait 5");
		for (int i = 0; i < 3; i++)
			p.run("key 20", "wait 5");
		p.run("key 23", "wait 5", "key 23", "wait 5", "key 22", "wait 5", "key 23", "wait 5", "key 7", "wait 5");
		assertSame(Win.vGoods.elementAt(0), SetKey.key[1].goods);
		// An empty menu stack shows that every page opened for binding has closed.
		assertEquals(0, Menu.menuCmdList.size());
		Plays r = Win.role[0];
		r.hp = 100;
		// The skill in slot 0 costs MP, so mp reads 90, it sets the role's spriteState to 20 and
		// it starts a cooldown in skillTime[0].
		p.run("key 49", "wait 1");
		assertEquals(90, r.mp);
		assertEquals(20, r.spriteState);
		assertTrue(Win.skillTime[0] > 0);
		// The item in slot 1 heals from 100 to 150 and takes one off the first bag stack, leaving
		// 1.
		p.run("key 51", "wait 1");
		assertEquals(150, r.hp);
		assertEquals(1, ((Arm) Win.vGoods.elementAt(0)).num);
		r.mp = 5;
		// After 40 frames, with only 5 MP, the skill is refused: mp stays at 5 and the low-MP
		// notice is queued.
		p.run("wait 40", "key 49", "wait 1");
		assertEquals(5, r.mp);
		assertEquals("MP不足!", ((MinMsg) MinMessage.messageMinList.lastElement()).txt);
		// a skill bound to another slot leaves the old one and points at the new one
		Skill sk = SetKey.key[0].skill;
		SetKey.setKey(2, sk);
		assertNull(SetKey.key[0]);
		assertEquals(2, sk.setKey);
		assertEquals(2, Win.skillSetKey[0]);
	}
}
