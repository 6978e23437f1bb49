package lx.game;

import static org.junit.Assert.*;

import com.zenvalio.tom.pkmsys.GameView;
import com.zenvalio.tom.pkmsys.Player;
import javax.microedition.J2meRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Rules of play on map 1 of a new game: map cells and triggers, sprite commands, pick-ups, the HUD. */
@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRulesTest {
	static Player p;
	Win w;
	Plays r;

	@Before
	public void start() throws Exception {
		if (p == null) {
			MCanvas.rnd.setSeed(6);
			p = Game.start();
		}
		w = XMidlet.gameWin;
		r = Win.role[0];
	}

	/** Cells are read column then row, and a trigger sits on its cell when cells are wider than tall. */
	@Test
	public void mapCellsAndTriggers() {
		int cols = Win.mapFront[0].length, rows = Win.mapFront.length;
		assertNotEquals(cols, rows);
		assertEquals(Win.getMapID(cols - 1, rows - 1, 0), w.getMapData(cols - 1, rows - 1, 0));
		int cw = Win.cellWidth, ch = Win.cellHeight, x = r.mapx, y = r.mapy;
		Win.scriptList.removeAllElements();
		Win.scriptList.addElement(new String[] { "" + (3 * Win.mapHeight + 5), "-1" });
		Win.scriptRun = new boolean[1];
		Win.mapIsPass = true;
		Win.cellWidth = 32;
		Win.cellHeight = 16;
		r.mapx = 5 * 32 + 16;
		r.mapy = 3 * 16 + 8;
		try {
			w.scriptChick();
			assertTrue(Win.scriptRun[0]);
		} finally {
			Win.cellWidth = cw;
			Win.cellHeight = ch;
			r.mapx = x;
			r.mapy = y;
			Win.scriptList.removeAllElements();
		}
	}

	/**
	 * 012 with an id no sprite has moves none; 040 takes its third parameter as the match type;
	 * 104, 018 and 108 work on a sprite that holds no other and has no trail yet.
	 */
	@Test
	public void spriteMoveCommands() {
		w.runCommand("012999,1,0,5,0,0,0", null);
		for (Object o : Win.vSprite)
			if (o instanceof Plays)
				assertNotEquals(5, ((Plays) o).moveNum);
		Plays slime = Win.getSprite(4);
		assertNotEquals(4, slime.markId);
		w.runCommand("0404,100+200,0", null);
		assertEquals(1, slime.moveXYList.size());
		slime.moveXYList.removeAllElements();
		w.runCommand("104false", slime);
		assertNull(slime.objnpc);
		w.runCommand("0184,false", null);
		w.runCommand("108true,2", slime);
		assertTrue(slime.isShadow2);
	}

	/** A dropped item walked over stays on the ground while the bag is full and is picked up once there is room. */
	@Test
	public void dropWaitsForRoomInBag() throws Exception {
		Win.vGoods.removeAllElements();
		for (int i = 0; i < 56; i++)
			Win.vGoods.addElement(new Arm(1));
		w.armDown(0, r.mapx + 30, r.mapy);
		Praticle drop = (Praticle) Win.vSprite.lastElement();
		int x = r.mapx;
		p.run("wait 30");
		drop.x = x + 30;
		drop.y = r.mapy;
		p.run("press 22", "wait 12", "release 22", "wait 2");
		assertTrue(r.mapx > x + 30);
		assertEquals(6, drop.type);
		assertEquals(56, Win.vGoods.size());
		Win.vGoods.removeElementAt(0);
		p.run("press 21");
		p.until("picked up", 60, () -> drop.type == -1);
		p.run("release 21");
		assertEquals(0, ((Arm) Win.vGoods.lastElement()).ID);
		Win.vGoods.removeAllElements();
	}

	/** The HUD's MP bar draws for a role without MP; the goods menu made by createGoodsMenu updates. */
	@Test
	public void emptyBarAndGoodsMenu() {
		r.mp = r.maxMp = 0;
		w.paint(GameView.g);
		int state = Win.state;
		w.createGoodsMenu(null, "99");
		w.updataGoodsMenu();
		assertNull(Win.goodsMenu);
		Menu.menuCmdList.removeAllElements();
		Win.state = (byte) state;
	}
}
