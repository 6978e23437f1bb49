/*
 * Mutable integer coordinate pair; the no-argument constructor leaves both coordinates at zero.
 */
package lx.game;

public class Point {
	public int x, y;

	public Point() {}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
