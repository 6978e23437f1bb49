package lx.game;

/**
 * 脚本变量: value is the current value, oldValue the start value a new game restores, and state a
 * second slot read by Win.getState.
 */
public class Var {
	String name;
	int value;
	int oldValue;
	int state;
}
