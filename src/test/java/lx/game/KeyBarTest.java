package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyBarTest {
	/**
	 * The soft-key icons beside the bar. keybar.ms: the bar's page button shows slots 6-11, the
	 * menu binds into that page, key 1 uses slot 6; a long 0 turns back.
	 */
	@Test
	public void secondPage() throws Exception {
		Player p = Game.start();
		assertEquals(0xB03A2E, p.rgb(1, 318));
		assertEquals(0x2E5CB0, p.rgb(478, 318));
		p.run("tap 337 303", "wait 2");
		assertEquals(1, SetKey.selectIndex);
		assertEquals(1, XMidlet.gameWin.keyBar.frameID);
		p.run("key 6", "wait 5", "key 22", "wait 5", "key 20", "wait 5", "key 23", "wait 5", "key 23", "wait 5", "key 23", "wait 5",
				"key 7", "wait 5", "key 7", "wait 5");
		assertEquals(0, SetKey.key[6].skill.skillID);
		assertNull(SetKey.key[0]);
		p.run("key 49", "wait 1");
		assertEquals(90, Win.role[0].mp);
		assertEquals(20, Win.role[0].spriteState);
		p.run("press 48", "wait 8", "release 48", "wait 2");
		assertEquals(0, SetKey.selectIndex);
		assertEquals(0, XMidlet.gameWin.keyBar.frameID);
	}
}
