package lx.game;

import com.zenvalio.tom.pkmsys.Player;
import java.io.IOException;

/** A new game from the title, played until the opening events are over. */
final class Game {
	static Player start() throws IOException {
		Player p = new Player(false);
		p.run("wait 63", "key 6", "wait 20", "key 23", "wait 10", "key 23");
		idle(p);
		return p;
	}

	/** Waits until no script, message or loading is running. */
	static void idle(Player p) throws IOException {
		for (int i = 0; i < 100; i++) {
			p.step("wait 10");
			if (Win.state == 2 && Win.vScript.size() == 0 && Message.msgList.size() == 0)
				return;
		}
	}
}
