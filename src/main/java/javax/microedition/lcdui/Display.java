package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/** GameView drives the game directly, so the display only has to exist. */
public class Display {
	private static final Display DISPLAY = new Display();

	public static Display getDisplay(MIDlet m) {
		return DISPLAY;
	}

	public void setCurrent(Displayable d) {
	}
}
