/*
 * Starts the game by creating the Win canvas in the constructor and showing it on the first
 * startApp. pauseApp saves the current state into Win.oldGameState, switches to GAME_NOTIFY and
 * stops the music.
 */
package lx.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 程序入口
 */
public class XMidlet extends MIDlet {
	public static Display display;
	public static Win gameWin;
	public static XMidlet instance;
	public boolean pause =false;
	public XMidlet() {
		instance = this;
		try {
			   gameWin = new Win();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(""+e.getMessage());
		}
	}
	public void startApp() {
		if (display == null) {
			display = Display.getDisplay(this);
			display.setCurrent(gameWin);
		}
	}

	public void pauseApp() {
		if (XMidlet.gameWin != null) {
			// This guard keeps repeated pauses from overwriting the saved state with GAME_NOTIFY.
			if (Win.state != Win.GAME_NOTIFY) {
				Win.oldGameState = Win.state;
				Win.state = Win.GAME_NOTIFY;
				if (Win.gameMusic != null) {
					Win.gameMusic.stop();
				}
			}
		}
	}

	public void destroyApp(boolean f) {
	}

	public void exit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	public void openURL(String URL) {
		try {
			instance.platformRequest(URL);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
