package lx.game;

/**
 * 动作: the frame ids played in order.
 */
public class Action {
	int[] frameID;
}
