/*
 * Checks the boot screens in order. First the logo (state 0) is drawn at the screen centre under a
 * white 20-pixel top strip. After 30 more frames the sound prompt appears (state -1), with text in
 * a central box and both bottom corners. Key 6 then turns on the music and shows the title (state
 * 1), with the prompt gone and the title art drawn.
 */
package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.zenvalio.tom.pkmsys.GameMain;

/** J2-J3: logo, sound prompt, title screen with its small logo. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void logoThenSoundPromptThenTitle() throws Exception {
		Player p = new Player(false);
		p.run("wait 3");
		assertEquals(0, Win.state);
		Bitmap logo = BitmapFactory.decodeStream(GameMain.ins.getAssets().open("logo.png"));
		// The screen's centre pixel must equal the centre pixel of the logo.png asset.
		assertEquals(logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2), p.pixels(240, 160, 1, 1)[0]);
		// Every pixel of the 480 by 20 strip at the top is white, 9600 pixels in all.
		assertEquals(480 * 20, p.count(0, 0, 480, 20, 0xffffffff));
		p.run("wait 30");
		assertEquals(-1, Win.state);
		assertTrue(p.count(180, 155, 120, 30, 0xffffffff) > 0);
		assertTrue(p.count(0, 280, 40, 40, 0xffffffff) > 0);
		assertTrue(p.count(440, 280, 40, 40, 0xffffffff) > 0);
		// Key 6 answers the prompt with music on, so the title starts with the player running.
		p.run("key 6", "wait 1");
		assertEquals(1, Win.state);
		assertTrue(Win.music);
		assertTrue(Win.gameMusic.mp.isPlaying());
		assertEquals(0, p.count(180, 155, 120, 30, 0xffffffff));
		assertTrue(p.count(300, 250, 180, 70, 0xffff00ff) > 0);
		assertEquals(0xD04040, p.rgb(40, 40));
	}
}
