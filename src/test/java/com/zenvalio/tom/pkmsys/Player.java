package com.zenvalio.tom.pkmsys;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lx.game.Win;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Hosts GameMain as the window system would and plays steps, one a line (see README). With
 * thread true the game's own render thread runs the frames; with false each frame is run here,
 * as GameView.run does it, so a test is deterministic.
 */
public class Player {
	final boolean thread;
	final ActivityController<GameMain> ctl;
	final GameView gv;
	int state = Integer.MIN_VALUE;
	long downTime;

	public Player(boolean thread) {
		this.thread = thread;
		// the host's media info, without which Robolectric's MediaPlayer can't play the music
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
		RuntimeEnvironment.setQualifiers("w480dp-h320dp-land-mdpi");
		ctl = Robolectric.buildActivity(GameMain.class).setup();
		gv = GameView.ins;
		idle();
		System.out.println("view " + gv.getWidth() + "x" + gv.getHeight());
		if (thread)
			surface(true);
		idle();
	}

	/** The window system creating, or destroying, the surface of GameView's holder. */
	void surface(boolean created) {
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(gv).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : h.getCallbacks())
			if (created)
				c.surfaceCreated(h);
			else
				c.surfaceDestroyed(h);
		if (created)
			h.emitSurfaceChanged(PixelFormat.RGBA_8888, gv.getWidth(), gv.getHeight());
	}

	public void run(String... steps) throws IOException {
		for (String s : steps)
			step(s);
	}

	public void step(String line) throws IOException {
		String[] a = line.trim().split("\\s+");
		if (a[0].isEmpty() || a[0].startsWith("#"))
			return;
		System.out.println("> " + line.trim());
		int n = a.length > 1 && a[1].matches("-?\\d+") ? Integer.parseInt(a[1]) : 0;
		switch (a[0]) {
		case "key":
			key(KeyEvent.ACTION_DOWN, n);
			idle();
			key(KeyEvent.ACTION_UP, n);
			break;
		case "press":
			key(KeyEvent.ACTION_DOWN, n);
			break;
		case "release":
			key(KeyEvent.ACTION_UP, n);
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, a);
			idle();
			touch(MotionEvent.ACTION_UP, a);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, a);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, a);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, a);
			break;
		case "wait":
			frames(n);
			break;
		case "dialog":
			ShadowAlertDialog.getLatestAlertDialog().getButton(a[1].equals("positive")
					? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			break;
		case "menu":
			// as a player's pick: the window builds the options menu, then runs the item
			if (!ctl.get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, n, 0))
				System.out.println("no menu item " + n);
			break;
		case "view":
			// a view of the shown layout by id name: type the text into it, or click it
			View v = ctl.get().findViewById(ctl.get().getResources().getIdentifier(a[1], "id",
					ctl.get().getPackageName()));
			if (a.length > 2)
				((TextView) v).setText(a[2]);
			else
				v.performClick();
			break;
		case "broadcast":
			// the phone reporting a sent SMS to the app's receiver with result code N
			ctl.get().sendOrderedBroadcast(new Intent(ctl.get(), MyServiceReceiver.class), null, null,
					null, n, null, null);
			break;
		case "focus":
			ctl.windowFocusChanged(Boolean.parseBoolean(a[1]));
			break;
		case "shot":
			File f = new File("target/shots/" + a[1] + ".png");
			f.getParentFile().mkdirs();
			try (OutputStream o = new FileOutputStream(f)) {
				shot().compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			System.out.println("wrote " + f);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		idle();
	}

	/** The game's last whole frame, or the window when another layout replaced the game view. */
	Bitmap shot() {
		if (gv.getParent() != null)
			return frame();
		View d = ctl.get().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		return b;
	}

	void key(int action, int code) {
		KeyEvent e = new KeyEvent(action, code);
		if (action == KeyEvent.ACTION_DOWN)
			ctl.get().onKeyDown(code, e);
		else
			ctl.get().onKeyUp(code, e);
	}

	void touch(int action, String[] a) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action,
				Float.parseFloat(a[1]), Float.parseFloat(a[2]), 0);
		gv.onTouchEvent(e);
		e.recycle();
	}

	void frames(int n) {
		int end = GameView.gameRunTime + n;
		while (GameView.gameRunTime < end) {
			if (thread) {
				if (!GameView.thread.isAlive())
					throw new IllegalStateException("render thread ended");
				sleep();
			} else {
				// one pass of GameView.run without its frame pacing
				if (++GameView.gameRunTime > 999999)
					GameView.gameRunTime = 0;
				gv.draw();
				GameMain.sendRun();
			}
			idle();
		}
	}

	/** The last whole frame: with the render thread, a copy taken while it is not painting. */
	Bitmap frame() {
		Bitmap b = GameView.buffImg.getBitmap();
		while (thread) {
			int t = GameView.gameRunTime;
			if (!painting()) {
				Bitmap c = b.copy(b.getConfig(), false);
				if (t == GameView.gameRunTime && !painting())
					return c;
			}
			sleep();
		}
		return b;
	}

	static boolean painting() {
		for (StackTraceElement e : GameView.thread.getStackTrace())
			if (e.getClassName().equals(GameView.class.getName()) && e.getMethodName().equals("draw"))
				return true;
		return false;
	}

	/** The current frame's ARGB pixels in a rectangle, row by row. */
	public int[] pixels(int x, int y, int w, int h) {
		int[] a = new int[w * h];
		GameView.buffImg.getBitmap().getPixels(a, 0, w, x, y, w, h);
		return a;
	}

	/** Runs frames until c holds; fails with what after the given number of frames. */
	public void until(String what, int frames, BooleanSupplier c) throws IOException {
		for (int i = 0; !c.getAsBoolean(); i++) {
			if (i >= frames)
				throw new AssertionError(what);
			step("wait 1");
		}
	}

	/** The current frame's RGB at one pixel. */
	public int rgb(int x, int y) {
		return pixels(x, y, 1, 1)[0] & 0xFFFFFF;
	}

	/** How many pixels of the rectangle in the current frame are argb. */
	public int count(int x, int y, int w, int h, int argb) {
		int n = 0;
		for (int c : pixels(x, y, w, h))
			if (c == argb)
				n++;
		return n;
	}

	/**
	 * Makes System.exit throw a SecurityException instead of ending the JVM and returns the
	 * statuses asked for. The test must remove it with System.setSecurityManager(null).
	 */
	public static List<Integer> trapExit() {
		List<Integer> exits = Collections.synchronizedList(new ArrayList<>());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		return exits;
	}

	static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs what the handlers posted, then prints Win.state if it changed. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (Win.state != state) {
			state = Win.state;
			System.out.println("state " + state);
		}
	}
}
