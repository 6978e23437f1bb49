/*
 * Takes the board's missions in a started game, completes the first one by killing three slimes,
 * and then hands it in from the mission list. The mission names, the completion message, the
 * description shown in the list, the reward and the mission state are all checked through
 * Mission's static data. The list is then painted with no missions left.
 */
package lx.game;

import static org.junit.Assert.assertEquals;

import com.zenvalio.tom.pkmsys.GameView;
import com.zenvalio.tom.pkmsys.Player;
import java.util.Arrays;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissionsTest {
	/** The board accepts one mission per group, kills count up, the list describes and hands in. */
	@Test
	public void board() throws Exception {
		Player p = Game.start();
		p.run("key 6", "wait 5", "key 22", "wait 5", "key 22", "wait 5", "key 23");
		Game.idle(p);
		assertEquals("[讨伐史莱姆, 驱逐野狼]", Arrays.toString(Mission.getMissionName()));
		// Each slime has hp 0, so killNpc counts it as a kill; three kills complete the first
		// mission.
		for (int i = 0; i < 3; i++) {
			Plays slime = new Plays(4);
			slime.hp = 0;
			XMidlet.gameWin.killNpc(slime);
		}
		assertEquals("讨伐史莱姆完成!", ((MinMsg) MinMessage.messageMinList.lastElement()).txt);
		Game.idle(p);
		p.run("key 20", "wait 5", "key 23", "wait 5");
		// Entry 13 of frame 2's menu list is the text item that shows the selected mission's
		// description.
		MenuItem text = (MenuItem) Menu.getMenu().play.frame[2].menuList.elementAt(13);
		assertEquals(Mission.data.getString(1, 0), String.join("", text.cf.infoStr));
		int money = Win.money;
		p.run("key 23", "wait 5");
		// Handing in removes the finished mission and adds the next mission of its group at the
		// end.
		assertEquals("[驱逐野狼, 清剿史莱姆]", Arrays.toString(Mission.getMissionName()));
		// The reward for this mission is 100 money.
		assertEquals(money + 100, Win.money);
		assertEquals(3, Mission.getMissionState(0));
		// the list draws with no missions left
		Mission.vMission.removeAllElements();
		XMidlet.gameWin.paint(GameView.g);
	}
}
