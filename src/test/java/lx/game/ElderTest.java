/*
 * Plays one new game through the elder's scene. The four tests share the static Player and role
 * and run in name order, so each test starts where the previous one stopped. choose presses OK
 * (key 23, DPAD_CENTER) until the elder's script menu appears, moves down with key 20, then
 * confirms. The fixed random seed and frame-by-frame Player make pixel and value checks
 * repeatable.
 */
package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvalio.tom.pkmsys.GameView;
import com.zenvalio.tom.pkmsys.Player;
import java.io.IOException;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.GraphicsMode;

/** The elder's talk, his choice menu, the pet and the world map, in one new game; in name order. */
@RunWith(javax.microedition.J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ElderTest {
	/**
	 * Both are set by the first test, so the later tests cannot run on their own.
	 */
	static Player p;
	static Plays r;

	static Say say() {
		return XMidlet.gameWin.sayList.isEmpty() ? null : (Say) XMidlet.gameWin.sayList.get(0);
	}

	/** Talks to the elder until his menu is up, then takes its entry k. */
	static void choose(int k) throws IOException {
		// Each OK advances the talk. The 20-try limit turns a menu that never appears into a
		// failure rather than an endless loop.
		for (int i = 0; Win.scriptMenu == null; i++) {
			assertTrue(i < 20);
			p.run("key 23", "wait 4");
		}
		assertEquals(32, Win.state);
		for (int i = 0; i < k; i++)
			p.run("key 20", "wait 2");
		p.run("key 23", "wait 4");
	}

	@Test
	public void a_okBesideElderTalksPagesAndReadsChoice() throws IOException {
		// Seeding the game's shared random before the game starts makes the run the same every
		// time.
		MCanvas.rnd.setSeed(2);
		p = new Player(false);
		p.run("wait 80", "key 23", "wait 20", "key 23", "wait 20", "key 23");
		p.until("opening", 600, () -> Win.state == 2 && Win.vScript.isEmpty());
		r = Win.role[0];
		// Walks right, then up, to stand beside the elder, and presses OK to talk to him.
		p.run("press 22", "wait 12", "release 22", "press 19", "wait 6", "release 19", "key 23", "wait 4");
		Plays elder = (Plays) Win.vSprite.get(Win.currentSpriteID);
		assertEquals("你好!", elder.sayTxt);
		Say s = say();
		assertEquals("村长", s.sayName);
		assertTrue(s.sayTxtList.length > 2);
		// These three OKs page through the talk: a single Say keeps sayTxtList, and showIndex
		// counts the shown pages.
		p.run("key 23", "key 23", "key 23");
		assertEquals(1, s.showIndex);
		choose(0);
		assertEquals(0, Win.getValue("menuid"));
		assertEquals(2, Win.state);
		assertTrue(say().sayTxts[0].startsWith("史莱姆行动缓慢"));
		// Dismisses the rest of the answer until sayList is empty, so the next test starts with no
		// dialogue open.
		for (int i = 0; say() != null; i++) {
			assertTrue(i < 20);
			p.run("key 23", "wait 2");
		}
	}

	@Test
	public void b_adoptedPetShowsBesidePlayer() throws IOException {
		choose(1);
		assertTrue(Win.petGet);
		assertTrue(Win.vSprite.contains(Win.rolePet));
		assertEquals(r.mapx, Win.rolePet.mapx);
		// A pixel just left of and above the role shows the pet's colour, so the pet is drawn
		// beside the player.
		assertEquals(0xF08030, p.rgb(r.x - 26, r.y - 10));
		// Calling petGet again must not add the pet a second time: the first and last index match
		// only when there is one entry.
		XMidlet.gameWin.petGet();
		assertEquals(Win.vSprite.indexOf(Win.rolePet), Win.vSprite.lastIndexOf(Win.rolePet));
	}

	@Test
	public void c_worldMapDrawnMovedLeftAndChosen() throws IOException {
		choose(2);
		p.until("world", 600, () -> Win.state == 9);
		p.run("wait 1");
		assertEquals(0xD8C090, p.rgb(100, 70));
		assertEquals(0xFFE040, p.rgb(174, 162));
		// Down (key 20) moves the highlight from (174,162) to (344,132) and sets wr to 2.
		p.run("key 20", "wait 1");
		assertEquals(2, Win.getValue("wr"));
		assertEquals(0xFFE040, p.rgb(344, 132));
		assertEquals(0xD8C090, p.rgb(174, 162));
		// Up twice leaves wr at 2.
		p.run("key 19", "key 19", "wait 1");
		assertEquals(2, Win.getValue("wr"));
		// Key 7 closes the map without travelling: wr drops to 0 and the player stays in the
		// village.
		p.run("key 7", "wait 2");
		assertEquals(0, Win.getValue("wr"));
		assertEquals(2, Win.state);
		assertEquals("新手村", Win.screenName);
		choose(2);
		p.until("world", 600, () -> Win.state == 9);
		// Down, then OK, travels to the chosen place, and the pet comes along at the role's mapx.
		p.run("key 20", "key 23");
		p.until("map 2", 600, () -> Win.state == 2 && Win.vScript.isEmpty());
		assertEquals("幽暗森林", Win.screenName);
		assertTrue(Win.vSprite.contains(Win.rolePet));
		assertEquals(r.mapx, Win.rolePet.mapx);
	}

	@Test
	public void d_petLevelUpAndSaveUseThePet() throws IOException {
		// Command 093 raises the pet a level and 092 takes it away. Running 093 again brings the
		// pet back still at level 2, so its level survives removal.
		XMidlet.gameWin.runCommand("093", null);
		assertEquals(2, Win.rolePet.level);
		assertEquals("宠物升为2级", ((Message) Message.msgList.lastElement()).txt);
		XMidlet.gameWin.runCommand("092", null);
		assertFalse(Win.petGet);
		assertFalse(Win.vSprite.contains(Win.rolePet));
		XMidlet.gameWin.runCommand("093", null);
		assertEquals(2, Win.rolePet.level);
	}
}
