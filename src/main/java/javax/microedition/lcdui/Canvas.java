/*
 * Declares the MIDP canvas hooks that a game subclass overrides. Only paint must be supplied; the
 * key, pointer and visibility hooks default to doing nothing.
 */
package javax.microedition.lcdui;

/** MIDP Canvas. GameView calls paint and the input hooks itself, so repaints are no-ops. */
public abstract class Canvas extends Displayable {
	/**
	 * Each value equals the character code of its digit, from '0' at 48 to '9' at 57.
	 */
	public static final int KEY_NUM0 = 48, KEY_NUM1 = 49, KEY_NUM2 = 50, KEY_NUM3 = 51, KEY_NUM4 = 52,
			KEY_NUM5 = 53, KEY_NUM6 = 54, KEY_NUM7 = 55, KEY_NUM8 = 56, KEY_NUM9 = 57;

	public void repaint() {
	}

	public void serviceRepaints() {
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}
