/*
 * Sends a focus change during play and checks that the game enters state 29 with the music stopped
 * and the prompt drawn. A key brings it back to state 1 with the music playing. It then does the
 * same with a tap.
 */
package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** J36: a focus change shows "触摸屏幕返回" and stops the music; a key or a tap resumes. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseTest {
	@Test
	public void focusChangePausesKeyOrTapResumes() throws Exception {
		Player p = new Player(false);
		p.run("wait 30", "key 6", "focus false", "wait 1");
		assertEquals(29, Win.state);
		assertFalse(Win.gameMusic.mp.isPlaying());
		// White pixels in the central box show the prompt text.
		assertTrue(p.count(180, 155, 120, 30, 0xffffffff) > 0);
		p.run("key 23", "wait 1");
		assertEquals(1, Win.state);
		assertTrue(Win.gameMusic.mp.isPlaying());
		assertEquals(0, p.count(180, 155, 120, 30, 0xffffffff));
		// Gaining focus pauses the game too, so any focus change pauses it, not only a loss of
		// focus.
		p.run("focus true", "wait 1");
		assertEquals(29, Win.state);
		assertFalse(Win.gameMusic.mp.isPlaying());
		p.run("tap 240 160", "wait 1");
		assertEquals(1, Win.state);
		assertTrue(Win.gameMusic.mp.isPlaying());
	}
}
