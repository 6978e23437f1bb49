/*
 * Opens the title menu and moves the cursor to the last item, then confirms it while
 * Player.trapExit records exit calls. The activity must then be finishing, and the recorded exit
 * status must be 0. untrap removes the security manager after the test.
 */
package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import com.zenvalio.tom.pkmsys.GameMain;
import java.util.List;
import org.junit.After;

/** J34: "退出游戏" of the title menu ends the activity through XMidlet.exit. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleExitTest {
	@After
	public void untrap() {
		// trapExit installs a security manager, so clearing it keeps later tests from having their
		// exit calls intercepted.
		System.setSecurityManager(null);
	}

	@Test
	public void exitItemEndsActivity() throws Exception {
		Player p = new Player(false);
		p.run("wait 30", "key 7", "key 23", "wait 2", "key 19", "wait 2");
		// From the first item, one press of key 19 wraps the cursor to item 6, the exit item.
		assertEquals(6, ((Menu) Menu.menuCmdList.lastElement()).play.objx);
		List<Integer> exits = Player.trapExit();
		p.run("key 23", "wait 2");
		assertTrue(GameMain.ins.isFinishing());
		assertEquals(0, (int) exits.get(0));
	}
}
