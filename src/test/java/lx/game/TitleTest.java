/*
 * Opens the in-game menu and picks 回主菜单, which raises the 提示 box. Key 7 closes the box and leaves
 * only the menu. Choosing the item again and confirming with OK returns to the title (state 1).
 * The role, sprites, menus and info boxes must all be cleared, and the printed output must contain
 * the score line sent through mHandler2.
 */
package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvalio.tom.pkmsys.Player;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {
	/**
	 * 回主菜单 opens a 090 box: 7 closes it and runs nothing, OK runs its script, which releases the
	 * game, shows the title and sends the score through mHandler2.
	 */
	@Test
	public void quitToTitle() throws Exception {
		Player p = Game.start();
		Win.money = 3000;
		p.run("key 7", "wait 5");
		// The fifth entry of the menu, reached with four presses of key 20, is 回主菜单.
		for (int i = 0; i < 4; i++)
			p.run("key 20", "wait 5");
		p.run("key 23", "wait 5");
		assertEquals("提示", ((Info) Info.infoList.lastElement()).name);
		p.run("key 7", "wait 5");
		assertEquals(0, Info.infoList.size());
		assertEquals(1, Menu.menuCmdList.size());
		p.run("key 23", "wait 5");
		// System.out is captured only while OK confirms and is restored in finally, so a failure
		// does not leave the output redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			p.run("key 23", "wait 5");
		} finally {
			System.setOut(out);
		}
		assertEquals(1, Win.state);
		assertNull(Win.role[0]);
		assertEquals(0, Win.vSprite.size() + Menu.menuCmdList.size() + Info.infoList.size());
		// "S==8" in the captured output shows that the score was sent.
		assertTrue(b.toString().contains("S==8"));
	}
}
