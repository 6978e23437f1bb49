package lx.game;

/**
 * One line of MinMessage, shown for time draws.
 */
public class MinMsg {
	String txt;
	int time;
	int color;

	public MinMsg(String txt, int time, int color) {
		this.txt = txt;
		this.time = time;
		this.color = color;
	}
}
