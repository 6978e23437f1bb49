/*
 * Plays one new game through fights on map 1, then the treasure box on map 2. The tests share a
 * static Player and run in name order, each continuing the game state the previous one left. The
 * helpers read the live sprite list: npcType 1 marks foes and 4 marks boxes. shows looks for text
 * among both kinds of on-screen message. Most checks wait with Player.until for a condition, up to
 * 600 frames.
 */
package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvalio.tom.pkmsys.Player;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.GraphicsMode;

/** Fighting and rage on map 1, then the box on map 2, in one new game, the tests in name order. */
@RunWith(javax.microedition.J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {
	/**
	 * Created by the first test; every later test depends on it.
	 */
	static Player p;

	static List<Plays> of(int type) {
		List<Plays> l = new ArrayList<>();
		for (Object o : Win.vSprite)
			if (o instanceof Plays && ((Plays) o).npcType == type)
				l.add((Plays) o);
		return l;
	}

	static Plays dead() {
		return of(1).stream().filter(e -> e.isDead).findFirst().orElse(null);
	}

	/**
	 * 999 stands for no foe at all.
	 */
	static int gap() {
		return of(1).stream().mapToInt(e -> Math.abs(e.mapx - Win.role[0].mapx)).min().orElse(999);
	}

	static int foesHp() {
		return of(1).stream().mapToInt(e -> e.hp).sum();
	}

	static Plays box() {
		return of(4).isEmpty() ? null : of(4).get(0);
	}

	/**
	 * Small messages must match exactly, while full messages only need to start with the text,
	 * since they may carry more after it.
	 */
	static boolean shows(String msg) {
		for (Object o : MinMessage.messageMinList)
			if (((MinMsg) o).txt.equals(msg))
				return true;
		for (Object o : Message.msgList)
			if (((Message) o).txt.startsWith(msg))
				return true;
		return false;
	}

	@Test
	public void a_okHitShowsNumberSparkComboAndEnemyBar() throws IOException {
		// Seed 6 fixes the random rolls, so hits, damage and drops repeat on every run.
		MCanvas.rnd.setSeed(6);
		p = Game.start();
		// Holds right for 110 frames to reach the foes, then holds OK (key 23) to keep attacking.
		// It is released only in c_.
		p.run("press 22", "wait 110", "release 22", "press 23");
		p.until("a hit", 600, () -> Win.hpNpc != null && Win.hpNpc.hp < Win.hpNpc.maxHp);
		assertEquals(1, Win.hpNpc.npcType);
		boolean num = false, spark = false;
		for (Object o : Win.attackNumList) {
			// Each entry is an int[] whose element 0 is its kind: 0 with a positive element 3 is a
			// damage number, and 1 is a spark.
			num |= ((int[]) o)[0] == 0 && ((int[]) o)[3] > 0;
			spark |= ((int[]) o)[0] == 1;
		}
		assertTrue(num && spark);
		assertTrue(Win.batterNum > 0 && Win.batterTime > 0);
		assertTrue(Win.power > 0);
	}

	@Test
	public void b_killedEnemyFliesOffGivesExpAndLevelsUp() throws IOException {
		p.until("a kill", 600, () -> dead() != null);
		Plays d = dead(), r = Win.role[0];
		// A negative fy means the dead foe is flying off.
		assertTrue(d.fy < 0);
		p.run("wait 1");
		assertEquals(2, r.level);
		// Level 1 needs (1*1+5)*13-20 = 58 exp, the same formula f_ uses, so the rest carries over
		// past the level-up.
		assertEquals(d.exp - 58, r.exp);
		assertEquals(r.maxHp, r.hp);
		assertTrue(shows("经验值上升 " + d.exp));
		// Killing an already-dead foe again must not give its exp a second time.
		XMidlet.gameWin.killNpc(d);
		assertEquals(d.exp - 58, r.exp);
		p.until("levelUP.ms", 600, () -> shows("等级提升!"));
		p.until("gone", 600, () -> !Win.vSprite.contains(d));
	}

	@Test
	public void c_enemyWalksUpAndHitsBack() throws IOException {
		Plays r = Win.role[0];
		p.run("release 23");
		p.until("message read", 600, () -> Message.msgList.isEmpty());
		// Walks right for 25 frames so that a foe comes into reach, then records hp and the
		// nearest distance before it strikes.
		p.run("wait 6", "press 22", "wait 25", "release 22");
		int hp = r.hp, gap = gap();
		p.until("hit back", 600, () -> r.hp < hp);
		assertTrue(gap() < gap);
		int x = r.mapx;
		p.until("knock-back spent", 600, () -> r.sufferMoveLen == 0);
		// The knock-back has run its course, having moved the role by less than 16 map units.
		assertTrue(Math.abs(r.mapx - x) < 16);
	}

	@Test
	public void d_potionSavesOnceThenDeathRunsOverMsAndRevives() throws IOException {
		Plays r = Win.role[0];
		// One potion plus hp 1 makes the game drink it on its own, leaving none in the bag.
		Arm.addGoods(0);
		r.hp = 1;
		p.until("potion", 600, () -> XMidlet.gameWin.getArmIdNum(0) == 0);
		assertTrue(r.hp > 1 && !r.isDead);
		// With no potion left, hp 1 lets the next hit kill the role and run the death script.
		r.hp = 1;
		p.until("over.ms", 600, () -> shows("你被打倒了"));
		p.until("revived", 600, () -> !r.isDead && r.hp == r.maxHp);
		assertTrue(r.isException(7));
	}

	@Test
	public void e_droppedMoneyAndItemArePickedUp() throws IOException {
		Plays r = Win.role[0];
		int money = Win.money;
		// An id of -50 drops 50 money and id 0 drops a potion, 10 units to each side of the role.
		XMidlet.gameWin.armDown(-50, r.mapx + 10, r.mapy);
		XMidlet.gameWin.armDown(0, r.mapx - 10, r.mapy);
		p.until("picked up", 600, () -> Win.money == money + 50 && XMidlet.gameWin.getArmIdNum(0) == 1);
		assertTrue(shows("获得金钱 50"));
	}

	@Test
	public void f_expCarriesOverSeveralLevels() throws IOException {
		p.until("no script", 600, () -> Win.vScript.isEmpty());
		Plays r = Win.role[0];
		int lv = r.level, hp = r.maxHp, atk = r.attackP, def = r.defineP, sp = Win.skillPoint;
		// With lv = 2 this is (4+5)*13-20 = 97 for level 2, plus (9+5)*13-20 = 162 for level 3,
		// plus 5, for 264. Two level-ups leave 5.
		r.exp = (lv * lv + 5) * 13 - 20 + ((lv + 1) * (lv + 1) + 5) * 13 - 20 + 5;
		XMidlet.gameWin.levelUp(r, false);
		assertEquals(lv + 2, r.level);
		assertEquals(5, r.exp);
		// Two levels add 20 max hp, 20 attack, 40 defence and 2 skill points, and the role is
		// healed to full.
		assertEquals(hp + 20, r.maxHp);
		assertEquals(r.maxHp, r.hp);
		assertEquals(atk + 20, r.attackP);
		assertEquals(def + 40, r.defineP);
		assertEquals(sp + 2, Win.skillPoint);
		// The level-up also queues a script.
		assertFalse(Win.vScript.isEmpty());
	}

	/** Fills rage, lets the player act, releases it with the steps and follows it to the attack. */
	static void rage(String... steps) throws IOException {
		Plays r = Win.role[0];
		// Waits until no cut-in, swing, message, script or lock is active, so that a rage release
		// is not swallowed.
		p.until("idle", 600, () -> Win.handStep == -1 && r.drawID == 0 && Message.msgList.isEmpty()
				&& Win.vScript.isEmpty() && Win.lockTime == 0);
		// At 99 the steps do nothing (handStep stays -1). Only a full 100 starts the cut-in, and
		// it empties power to 0.
		Win.power = 99;
		p.run(steps);
		p.run("wait 1");
		assertEquals(-1, Win.handStep);
		Win.power = 100;
		p.run(steps);
		assertEquals(1, Win.handStep);
		assertEquals(0, Win.power);
		assertTrue(r.isException(15));
		assertNotNull(r.handImg);
		p.until("flash", 600, () -> Win.handStep == 2 && Win.isEffBlack);
		p.until("rage attack", 600, () -> Win.handStep == -1 && r.spriteState == 101);
	}

	@Test
	public void g_zeroKeyPlaysCutInAndRageAttack() throws IOException {
		int hp = foesHp();
		rage("press 48", "wait 2", "release 48");
		Plays r = Win.role[0];
		p.until("swing", 600, () -> r.drawID == 9);
		int x = r.mapx;
		p.until("walks again", 600, () -> r.drawID != 9);
		assertTrue(foesHp() < hp);
		// Moving left after the attack shows that control has come back to the player.
		p.run("press 21", "wait 5", "release 21");
		assertTrue(r.mapx < x);
	}

	@Test
	public void h_keyBarZoneReleasesRage() throws IOException {
		// A tap at (420,178), in the on-screen key bar, must release rage just as the key does.
		rage("tap 420 178");
	}

	@Test
	public void i_boxOnMap2OpensOnceAndStaysOpenThroughSaveLoad() throws IOException {
		Win w = XMidlet.gameWin;
		// Loads map 2, and the two following commands prepare the box, which is closed (dir 0)
		// before it is opened.
		w.runCommand("011/2.ms", null);
		p.until("map 2", 600, () -> Win.state == 2 && Win.vScript.isEmpty() && box() != null);
		w.runCommand("0224,0", null);
		w.runCommand("0225,0", null);
		Plays b = box();
		assertEquals(0, b.dir);
		int money = Win.money, pots = w.getArmIdNum(0);
		// Walks right, then up, then left to stand at the box, and opens it with OK: it gives 100
		// money and one potion, and its treasure flag drops to 0.
		p.run("wait 10", "press 22", "wait 100", "release 22", "press 19", "wait 14", "release 19",
				"press 21", "wait 10", "release 21", "key 23");
		assertEquals(money + 100, Win.money);
		assertEquals(pots + 1, w.getArmIdNum(0));
		assertEquals(0, Win.getTreasure(b.boxID));
		assertEquals(1, b.dir);
		p.until("read", 600, () -> Message.msgList.isEmpty());
		// Opening it again shows 箱子已空 and leaves the money unchanged.
		p.run("wait 5", "key 23");
		assertEquals("箱子已空", ((Message) Message.msgList.elementAt(0)).txt);
		assertEquals(money + 100, Win.money);
		p.until("read", 600, () -> Message.msgList.isEmpty());
		// After the save, the box's treasure flag is set back to 1 in memory. Loading must restore
		// the saved 0 on a newly built box sprite, which stays open (dir 1).
		w.runCommand("134保存游戏", null);
		w.setTreasure(b.boxID, 1);
		w.runCommand("134读取游戏", null);
		p.until("loaded", 600, () -> Win.state == 2 && box() != null && box() != b);
		assertEquals(0, Win.getTreasure(b.boxID));
		assertEquals(1, box().dir);
	}
}
