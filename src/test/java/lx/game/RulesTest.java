package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Before;

/**
 * Issue 4's rules through the game's own calls after a boot: missions, info boxes, PicLoad; then
 * script values, text, drawing and menus.
 */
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

	/** Link slots of a menu point without an item, and a remainder by zero, leave the script running. */
	@Test
	public void scriptValuesWithoutItemOrDivisor() {
		Menu m = new Menu("-", "mainMenu", 0, 0);
		m.pointID = 99;
		assertEquals(9898998, Win.getStringParamExV("P0", m.play, 0, 0));
		Win.role[0] = new Plays(0);
		Win.role[0].mapx = 7;
		assertEquals(0, Win.getScriptExValue("rx%0", null));
	}

	/** A dialog line left empty by ++ is dropped, not the lines after it; a font's new text has its own size. */
	@Test
	public void textLinesAndSizes() {
		w.runCommand("001甲++乙", null);
		Say say = (Say) w.sayList.lastElement();
		w.sayList.removeAllElements();
		Win.script_state = 0;
		assertEquals(2, say.sayTxtList.length);
		assertEquals("乙", say.sayTxtList[1].txt);
		ColorFont cf = new ColorFont("甲乙");
		int width = cf.width, height = cf.height;
		cf.setString("甲乙", 9999);
		assertEquals(width, cf.width);
		assertEquals(height, cf.height);
	}

	/** Shrinking samples the rows tabY names; a flip passed in draws as the same flip stored. */
	@Test
	public void zoomAndFlip() {
		Image src = Image.createImage(1, 4);
		int[] rows = { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF };
		Graphics g = src.getGraphics();
		for (int i = 0; i < 4; i++) {
			g.setColor(rows[i]);
			g.fillRect(0, i, 1, 1);
		}
		Image half = Win.ZoomImage(src, 1, 2);
		assertEquals(0x00FF00, half.getBitmap().getPixel(0, 0) & 0xFFFFFF);
		assertEquals(0xFFFFFF, half.getBitmap().getPixel(0, 1) & 0xFFFFFF);
		Animation a = new Animation("/role.png", "/role.act", 0);
		Image passed = Image.createImage(200, 200), stored = Image.createImage(200, 200);
		a.draw(passed.getGraphics(), 100, 100, 0, a.img, 1);
		a.frameFlipID = 1;
		a.draw(stored.getGraphics(), 100, 100, 0, a.img, 0);
		a.frameFlipID = 0;
		assertTrue(passed.getBitmap().sameAs(stored.getBitmap()));
	}

	/** A touch passes over a plain item menu marked for the final touch; a jump back needs no trail yet. */
	@Test
	public void touchPlainMenuAndJumpBack() {
		Menu m = new Menu(0, 0, null, new String[] { "甲" }, 0);
		m.touchType = Menu.TOUCHTYPE_FINAL;
		Menu.addMenu(m);
		try {
			assertEquals(-1, Menu.pointMenuList(5, 5, 0));
		} finally {
			Menu.menuCmdList.removeElement(m);
		}
		Plays slime = new Plays(4);
		slime.jumpBack();
		assertTrue(slime.isShadow2);
	}
}
