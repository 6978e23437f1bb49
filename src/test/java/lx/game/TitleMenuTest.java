/*
 * Taps the sound prompt to reach the title and opens the script menu with a key. It checks that
 * the cursor moves down, wraps upward and follows a tap. A tap on the item already selected
 * chooses it (state 6). From there, key 7, key 20 and OK reach state 7.
 */
package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** J4: any key opens the script menu of main.ms; up/down move it, OK or a second tap chooses. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleMenuTest {
	@Test
	public void anyKeyOpensMenuMovedAndChosen() throws Exception {
		Player p = new Player(false);
		p.run("wait 30", "tap 20 300", "wait 1");
		assertEquals(1, Win.state);
		assertTrue(Win.music);
		// The title starts with no menu; it appears only after the next key.
		assertTrue(Menu.menuCmdList.isEmpty());
		p.run("key 21", "wait 2");
		Menu m = (Menu) Menu.menuCmdList.lastElement();
		assertEquals(1, m.play.objx);
		assertEquals(0, p.count(300, 250, 180, 70, 0xffff00ff));
		// The highlight colour is sampled at y 81 on item 1; moving down one item moves it 30
		// pixels, to y 111.
		int bar = p.pixels(172, 81, 1, 1)[0];
		p.run("key 20", "wait 2");
		assertEquals(2, m.play.objx);
		assertEquals(bar, p.pixels(172, 111, 1, 1)[0]);
		assertNotEquals(bar, p.pixels(172, 81, 1, 1)[0]);
		// Two presses of key 19 from item 2 go to 1 and then wrap to 6, so the menu has six items
		// numbered from 1.
		p.run("key 19", "wait 2", "key 19", "wait 2");
		assertEquals(6, m.play.objx);
		// The first tap on an item only moves the cursor there (item 4) and leaves the state
		// unchanged; a second tap on the same item chooses it.
		p.run("tap 240 171", "wait 2");
		assertEquals(4, m.play.objx);
		assertEquals(1, Win.state);
		p.run("tap 240 171", "wait 2");
		assertEquals(6, Win.state);
		p.run("key 7", "key 20", "wait 2", "key 23", "wait 2");
		assertEquals(7, Win.state);
	}
}
