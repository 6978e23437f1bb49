/*
 * Saves slot 0 from the in-game menu and takes a string snapshot of the game with state(). It
 * shows that a save is refused once command 063 has run. It then changes money and other values
 * and loads the slot, and the loaded game must match the snapshot. A fresh Player loads the slot
 * again from the title, which shows that the save outlives the session.
 */
package lx.game;

import static org.junit.Assert.assertEquals;

import com.zenvalio.tom.pkmsys.Player;
import java.util.Arrays;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveLoadTest {
	/** 保存游戏 writes slot 0 (not while 063 is set); 读取游戏 brings it back from the menu and, in a new activity, from the title. */
	@Test
	public void slot() throws Exception {
		Player p = Game.start();
		Win w = XMidlet.gameWin;
		// state() dereferences Win.roleArm[9] and SetKey.key[0], so these commands must leave both
		// of them set before the first snapshot.
		for (String c : new String[] {"0173,1", "148使用,0", "0170,2", "149设置,1,0", "0440"})
			w.runCommand(c, null);
		p.run("press 22", "wait 12", "release 22", "key 7", "wait 5");
		// The snapshot is taken before the save is confirmed, so it is exactly what the save must
		// restore.
		String saved = state();
		p.run("key 23", "wait 5");
		assertEquals("保存完毕!", ((Message) Message.msgList.elementAt(0)).txt);
		Game.idle(p);
		w.runCommand("063x", null);
		p.run("key 7", "wait 5", "key 23", "wait 5");
		assertEquals("无法保存!", ((Message) Message.msgList.elementAt(0)).txt);
		Win.backScript = null;
		Game.idle(p);
		// These commands and money 7 move the game away from the snapshot, so the later equality
		// shows that the load overwrote them.
		w.runCommand("0450", null);
		w.runCommand("0172,1", null);
		Win.money = 7;
		p.run("key 7", "wait 5", "key 20", "wait 5", "key 23");
		Game.idle(p);
		assertEquals(saved, state());
		w.runCommand("134回主菜单", null);
		// A new Player starts a new activity, and the slot is loaded from the title menu instead
		// of the in-game menu.
		p = new Player(false);
		p.run("key 23", "wait 10", "key 20", "wait 5", "key 23");
		Game.idle(p);
		assertEquals(saved, state());
	}

	/**
	 * Joins the script file, position, level, attack, money, bag IDs, slot-9 weapon, key-0 skill
	 * and mission names into one string, so one assertEquals compares all of them.
	 */
	static String state() {
		Plays r = Win.role[0];
		return Win.scriptFile + " " + r.mapx + "," + r.mapy + " lv" + r.level + " atk" + r.attackP + " $" + Win.money
				+ " " + GoodsTest.ids() + " " + Win.roleArm[9].ID + " " + SetKey.key[0].skill.skillID + " "
				+ Arrays.toString(Mission.getMissionName());
	}
}
