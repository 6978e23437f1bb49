/*
 * Opens the settings page (state 7) from the title with music off. It checks that OK turns the
 * music flag on at once, while playback starts one frame later through a message posted to
 * GameMain.mHandler2. A tap on the bottom-left corner turns the music off again, and key 7 returns
 * to state 1. The toggle's on-screen box is compared against a pixel capture taken while the music
 * is off.
 */
package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import com.zenvalio.tom.pkmsys.GameMain;
import java.util.Arrays;

/** J31: OK toggles music through GameMain.mHandler2, the bottom-left corner too; 7 returns. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	@Test
	public void okTogglesMusicKey7Returns() throws Exception {
		Player p = new Player(false);
		p.run("wait 30", "tap 460 300", "key 23", "wait 2", "key 19", "wait 2", "key 19", "wait 2", "key 23", "wait 2");
		assertEquals(7, Win.state);
		assertFalse(Win.music);
		assertFalse(Win.gameMusic.mp.isPlaying());
		int[] off = p.pixels(180, 155, 120, 30);
		// Calling keyPressed directly sets Win.music but only posts message 5; the player starts
		// on the next frame.
		XMidlet.gameWin.keyPressed(5);
		assertTrue(Win.music);
		assertTrue(GameMain.ins.mHandler2.hasMessages(5));
		assertFalse(Win.gameMusic.mp.isPlaying());
		p.run("wait 1");
		assertTrue(Win.gameMusic.mp.isPlaying());
		// The toggle box draws differently once the music is on.
		assertFalse(Arrays.equals(off, p.pixels(180, 155, 120, 30)));
		p.run("tap 20 300", "wait 1");
		assertFalse(Win.music);
		assertFalse(Win.gameMusic.mp.isPlaying());
		// Turning the music off again restores the exact off image.
		assertArrayEquals(off, p.pixels(180, 155, 120, 30));
		p.run("key 7", "wait 1");
		assertEquals(1, Win.state);
	}
}
