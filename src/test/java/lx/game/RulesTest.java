package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import javax.microedition.lcdui.Image;
import org.junit.Before;

/** Issue 4's rules through the game's own calls after a boot: missions, info boxes, PicLoad. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	static Player p;
	Win w;

	@Before
	public void boot() throws Exception {
		if (p == null) {
			p = new Player(false);
			p.run("wait 3");
		}
		w = XMidlet.gameWin;
	}

	@Test
	public void killMissionCountsAndHandsIn() {
		Win.role[0] = new Plays(0);
		w.runCommand("0440", null);
		assertEquals(1, Mission.getMissionState(0));
		for (int i = 0; i < Mission.data.getValue(0, 3); i++) {
			Plays slime = new Plays(4);
			slime.hp = 0;
			w.killNpc(slime);
		}
		assertEquals(3, Mission.getMissionValue(0));
		assertEquals(2, Mission.getMissionState(0));
		int money = Win.money;
		w.runCommand("1660", null);
		assertEquals(money + 100, Win.money);
		assertEquals(3, Mission.getMissionState(0));
		assertEquals(1, Mission.vMission.size());
		assertEquals(1, ((int[]) Mission.vMission.firstElement())[0]);
	}

	@Test
	public void infoBoxClosesAndRunsScriptOnlyWhenConfirmed() {
		String box = "090T,text,/main.ms,,,1,0,0";
		w.runCommand(box, null);
		assertEquals(1, Info.infoList.size());
		w.keyPressed(7);
		assertTrue(Info.infoList.isEmpty());
		assertFalse(Win.vScript.contains("080mm,mainMenu,0,0,1"));
		w.runCommand(box, null);
		w.keyPressed(5);
		assertTrue(Info.infoList.isEmpty());
		assertTrue(Win.vScript.contains("080mm,mainMenu,0,0,1"));
	}

	@Test
	public void releaseKeepsType1DropsType0() {
		Image kept = Win.loadStaticImage("/image/a1.png", 1);
		Image dropped = Win.loadStaticImage("/image/piaofu.png", 0);
		assertNotNull(kept);
		assertSame(dropped, Win.loadStaticImage("/image/piaofu.png", 0));
		Win.realeasedRes();
		assertSame(kept, Win.loadStaticImage("/image/a1.png", 0));
		assertNotSame(dropped, Win.loadStaticImage("/image/piaofu.png", 0));
	}
}
