package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvalio.tom.pkmsys.GameView;
import com.zenvalio.tom.pkmsys.Player;
import java.io.IOException;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.GraphicsMode;

/** One new game on map 1: loading, the opening's events, walking, then the door; in name order. */
@RunWith(javax.microedition.J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VillageTest {
	/**
	 * p and r are static, so they carry the game from one test method to the next.
	 */
	static Player p;
	static Plays r;

	/** Moves by the steps and checks how far the player went. */
	static void walk(int dx, int dy, String... steps) throws IOException {
		int x = r.mapx, y = r.mapy;
		p.run(steps);
		assertEquals(x + dx, r.mapx);
		assertEquals(y + dy, r.mapy);
	}

	/**
	 * Scans the whole 480 by 320 screen and counts pixels of the arrow's colour.
	 */
	static int arrowPixels() {
		int n = 0;
		for (int y = 0; y < 320; y++)
			for (int x = 0; x < 480; x++)
				n += p.rgb(x, y) == 0x40E040 ? 1 : 0;
		return n;
	}

	@Test
	public void a_newGameLoadsFirstMapWithHudAndName() throws IOException {
		// A fixed seed makes every random event of the game repeat from run to run.
		MCanvas.rnd.setSeed(1);
		p = new Player(false);
		p.run("wait 80", "key 23", "wait 20", "key 23", "wait 20", "key 23");
		// Each until waits at most 900 frames; the states must come in the order 11, then 5, then
		// 2.
		p.until("加载中", 900, () -> Win.state == 11);
		p.until("loading", 900, () -> Win.state == 5);
		// The loading bar's row is 320 - 2 × fontC + 4; for example, a fontC of 20 gives row 284.
		int bar = 320 - Win.fontC * 2 + 4;
		p.until("bar", 900, () -> Win.scriptPoint > 3 && p.rgb(2, bar) == 0x29AAFF);
		assertTrue(XMidlet.gameWin.loadInfo.length > 0);
		p.until("map", 900, () -> Win.state == 2);
		p.run("wait 1");
		r = Win.role[0];
		assertEquals("新手村", Win.screenName);
		assertTrue(Win.screenNameTime > 0 && Win.screenNameTime < 20);
		assertEquals(72, r.mapx);
		assertEquals(168, r.mapy);
		assertEquals(0xE03030, p.rgb(60, 10));
		assertEquals(0x5AA84A, p.rgb(300, 80));
	}

	@Test
	public void b_openingShowsMessagesPansShakesFlashesAndReturns() throws IOException {
		p.until("message", 900, () -> Message.msgList.size() == 1
				&& ((Message) Message.msgList.get(0)).txt.equals("欢迎来到新手村!"));
		int x0 = Win.x;
		// The opening pans the camera to x -472 before the shake starts.
		p.until("pan", 900, () -> Win.x == -472);
		p.until("shake", 900, () -> Win.screenShake);
		p.run("wait 1");
		int y = Win.y;
		p.run("wait 1");
		// During the shake the camera's y changes by 4 pixels from one frame to the next.
		assertEquals(4, Math.abs(Win.y - y));
		assertEquals(0xFFFFFF, Win.breakColor);
		assertTrue(Win.breakColorTime > 0);
		assertEquals(0xFFFFFF, p.rgb(300, 80));
		p.until("message 2", 900, () -> Message.msgList.size() == 1
				&& ((Message) Message.msgList.get(0)).txt.equals("东边的野兽开始骚动了!"));
		p.until("end", 900, () -> Win.vScript.isEmpty());
		// After the opening the camera is back within 8 pixels of where it started, and gut is set
		// to 1.
		assertTrue(Math.abs(Win.x - x0) <= 8);
		assertEquals(0, Win.y);
		assertEquals(1, Win.getValue("gut"));
	}

	@Test
	public void c_dpadWalksBlockedByTilesAndSprites() throws IOException {
		// 16 frames moving right cover 64 pixels, so the walking speed is 4 pixels per frame.
		walk(64, 0, "press 22", "wait 16", "release 22");
		// At 4 pixels per frame, 10 frames would give 40 pixels, but the walk stops after 24.
		walk(0, -24, "press 19", "wait 10", "release 19"); // the elder's feet
		walk(-16, 0, "press 21", "wait 4", "release 21");
		// 20 frames would give 80 pixels, but the tiles stop the walk at 32.
		walk(0, -32, "press 19", "wait 20", "release 19"); // the house, row 6
		// 14 frames moving down cover the full 56 pixels because nothing blocks the way.
		walk(0, 56, "press 20", "wait 14", "release 20");
	}

	@Test
	public void d_mapScrollsWhenPlayerNearsTheEdge() throws IOException {
		// 56 frames of moving right bring the role to the point where the map begins to scroll.
		p.run("press 22", "wait 56");
		int sx = r.x, x = Win.x;
		walk(20, 0, "wait 5");
		// The role's screen x stays the same while Win.x falls by 20, so the map scrolls instead
		// of the role.
		assertEquals(sx, r.x);
		assertEquals(x - 20, Win.x);
		p.run("release 22");
		assertTrue(r.x > 320);
	}

	@Test
	public void e_touchKeypadHoldsDragsAndDiagonals() throws IOException {
		// Holding the pad's left spot for 5 frames moves 20 pixels, the same speed as the keys.
		walk(-20, 0, "down 34 250", "wait 5", "up 34 250");
		// The upper-right spot moves 20 pixels on both axes at once.
		walk(20, -20, "down 106 214", "wait 5");
		// Dragging the finger to a new spot changes direction without lifting it.
		walk(20, 0, "move 106 250", "wait 5");
		walk(20, 20, "move 106 286", "wait 5", "up 106 286");
		// After the finger lifts, 5 frames pass with no movement.
		walk(0, 0, "wait 5");
	}

	@Test
	public void f_doubleTapDashes() throws IOException {
		int x = r.mapx;
		// Two quick taps start a dash, shown by drawID 7, which slides the role more than 20
		// pixels before drawID returns to 0.
		p.run("tap 106 250", "wait 1", "tap 106 250", "wait 2");
		assertEquals(7, r.drawID);
		p.until("slid", 900, () -> r.drawID == 0);
		assertTrue(r.mapx > x + 20);
		x = r.mapx;
		p.run("key 22", "wait 1", "key 22", "wait 2");
		assertEquals(7, r.drawID);
		p.run("wait 8");
		assertTrue(r.mapx > x + 20);
		// With 5 frames between the presses, the second press does not start a dash.
		p.run("key 22", "wait 5", "key 22", "wait 2");
		assertEquals(0, r.drawID);
	}

	@Test
	public void g_arrowOnceClearedAndTriggerLoadsOtherMap() throws IOException {
		assertEquals(0, arrowPixels());
		// Attacks to the right until no sprite of type 1 is left, with at most 40 rounds allowed.
		for (int i = 0; Win.getSpriteNum(1) > 0; i++) {
			assertTrue(i < 40);
			p.run("press 22", "wait 6", "release 22", "press 23", "wait 30", "release 23");
		}
		p.run("wait 10");
		// Clearing the sprites opens the map and shows the arrow, which had no pixels on screen
		// before.
		assertTrue(Win.mapIsPass);
		assertTrue(arrowPixels() > 50);
		assertEquals("新手村", Win.screenName);
		p.run("press 22");
		p.until("door", 900, () -> Win.state == 5);
		p.run("release 22");
		p.until("map 2", 900, () -> Win.state == 2);
		assertEquals("幽暗森林", Win.screenName);
		// The second map places the role at the same start point, 72,168, as the first map.
		assertEquals(72, r.mapx);
		assertEquals(168, r.mapy);
	}
}
