package com.zenvalio.tom.pkmsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import java.io.IOException;

import javax.microedition.J2meRunner;

import lx.game.Win;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugFormTest {
	/**
	 * One game session: the options menu opens the form, OK sets the named value and loads the
	 * script of field 1 (debug.ms turns on key #, whose ttt1.ms runs 138), Back changes nothing.
	 */
	@Test
	public void menuOkThenCommand138AndBack() throws IOException {
		Player p = new Player(false);
		p.run("wait 63", "tap 20 300", "wait 20", "menu 1");
		assertEquals("0 0 gs", fields(p));
		p.run("view editText1 debug", "view editText2 7", "view button1", "wait 5");
		assertEquals(7, Win.getValue("gs"));
		assertNotNull(p.gv.getParent());
		p.run("key 23", "wait 5", "key 18", "wait 3");
		assertEquals("0 7 gs", fields(p));
		p.run("view editText2 9", "view button2");
		assertEquals(7, Win.getValue("gs"));
		assertNotNull(p.gv.getParent());
	}

	static String fields(Player p) {
		GameMain a = p.ctl.get();
		return ((TextView) a.findViewById(R.id.editText1)).getText() + " "
				+ ((TextView) a.findViewById(R.id.editText2)).getText() + " "
				+ ((TextView) a.findViewById(R.id.editText3)).getText();
	}
}
