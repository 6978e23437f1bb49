/*
 * Checks the exit dialog that Back (key 4) opens: its message and button texts, that 取消 closes it
 * with the activity still running and the game state unchanged, and that 确定 finishes the activity
 * and requests System.exit(0), which Player.trapExit turns into a SecurityException and records.
 */
package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import com.zenvalio.tom.pkmsys.GameMain;
import java.util.List;
import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;

/** J34: Back asks "退出游戏吗?"; 取消 goes on, 确定 finishes the activity and calls System.exit(0). */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitDialogTest {
	/**
	 * Removes the exit trap even when an assertion fails, so later tests in the same JVM run
	 * without it.
	 */
	@After
	public void untrap() {
		System.setSecurityManager(null);
	}

	@Test
	public void backAsksCancelGoesOnConfirmEnds() throws Exception {
		Player p = new Player(false);
		p.run("wait 30", "key 7", "key 4");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏吗?", shadowOf(d).getMessage());
		assertEquals("取消", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals("确定", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		p.run("dialog negative", "wait 2");
		assertFalse(d.isShowing());
		assertFalse(GameMain.ins.isFinishing());
		assertEquals(1, Win.state);
		// The trap is set only now, so the steps before it run without a security manager.
		List<Integer> exits = Player.trapExit();
		p.run("key 4");
		// The exit surfaces as trapExit's SecurityException from inside the dialog click, and the
		// list records status 0.
		assertThrows(SecurityException.class, () -> p.run("dialog positive"));
		assertTrue(GameMain.ins.isFinishing());
		assertEquals(List.of(0), exits);
	}
}
