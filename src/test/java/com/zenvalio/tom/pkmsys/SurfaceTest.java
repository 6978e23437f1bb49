package com.zenvalio.tom.pkmsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.J2meRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceTest {
	/** The render thread ends when the surface goes, as in the background, and a new one runs when it comes back. */
	@Test
	public void renderThreadStopsWithSurfaceAndRestarts() throws Exception {
		Player p = new Player(true);
		p.run("wait 10");
		Thread first = GameView.thread;
		p.surface(false);
		assertFalse(first.isAlive());
		int frame = GameView.gameRunTime;
		Thread.sleep(300);
		assertEquals(frame, GameView.gameRunTime);
		p.surface(true);
		assertNotSame(first, GameView.thread);
		p.run("wait 5");
		assertTrue(GameView.thread.isAlive());
		p.surface(false);
	}
}
