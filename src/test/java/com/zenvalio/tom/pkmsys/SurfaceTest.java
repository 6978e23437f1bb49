package com.zenvalio.tom.pkmsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import javax.microedition.J2meRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceTest {
	/** The render thread ends when the surface goes, as in the background, and a new one runs when it comes back. */
	@Test
	public void renderThreadStopsWithSurfaceAndRestarts() throws Exception {
		Player p = new Player(true);
		p.run("wait 10");
		Thread first = GameView.thread;
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(p.gv).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : h.getCallbacks())
			c.surfaceDestroyed(h);
		assertFalse(first.isAlive());
		int frame = GameView.gameRunTime;
		Thread.sleep(300);
		assertEquals(frame, GameView.gameRunTime);
		for (SurfaceHolder.Callback c : h.getCallbacks())
			c.surfaceCreated(h);
		h.emitSurfaceChanged(PixelFormat.RGBA_8888, p.gv.getWidth(), p.gv.getHeight());
		assertNotSame(first, GameView.thread);
		p.run("wait 5");
		assertTrue(GameView.thread.isAlive());
		for (SurfaceHolder.Callback c : h.getCallbacks())
			c.surfaceDestroyed(h);
	}
}
