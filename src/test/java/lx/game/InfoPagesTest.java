/*
 * Opens help from the title and checks that key 20 scrolls it by exactly one text line and key 19
 * scrolls it back. A captured pixel block of the page body is compared before and after. Key 7
 * closes help, and then the about page opens and closes with key 23. Win.helpInfo and
 * Win.aboutInfo must be null after closing, which shows that each page drops its object.
 */
package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import java.util.Arrays;

/** J32-J33: help scrolls with up/down and closes with 7, about closes with OK. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoPagesTest {
	@Test
	public void helpScrollsAndClosesAboutClosesWithOk() throws Exception {
		Player p = new Player(false);
		p.run("wait 30", "key 7", "key 23", "wait 2", "key 20", "wait 2", "key 20", "wait 2", "key 23", "wait 2");
		assertEquals(17, Win.state);
		// Pixels of the page colour in the top strip confirm that the page header is drawn.
		assertTrue(p.count(200, 0, 80, 25, 0xffb3e2ff) > 0);
		int[] top = p.pixels(0, 30, 480, 250);
		p.run("key 20", "wait 1");
		// One press moves scrollY by Win.fontC, the height of one line of text.
		assertEquals(Win.fontC, Win.helpInfo.scrollY);
		assertFalse(Arrays.equals(top, p.pixels(0, 30, 480, 250)));
		p.run("key 19", "wait 1");
		// Scrolling back up restores the first frame pixel for pixel.
		assertArrayEquals(top, p.pixels(0, 30, 480, 250));
		p.run("key 7", "wait 1");
		assertEquals(1, Win.state);
		assertNull(Win.helpInfo);
		p.run("key 20", "wait 2", "key 23", "wait 2");
		assertEquals(6, Win.state);
		assertTrue(p.count(200, 0, 80, 25, 0xffb3e2ff) > 0);
		p.run("key 20");
		// The about page does not scroll: key 20 leaves scrollY at 0.
		assertEquals(0, Win.aboutInfo.scrollY);
		p.run("key 23", "wait 1");
		assertEquals(1, Win.state);
		assertNull(Win.aboutInfo);
	}
}
