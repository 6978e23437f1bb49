/*
 * Reaches the merchant with ShopTest.MERCHANT and chooses the second option, then waits for
 * SMSSender to start sending. With Purchase.paid false, the send ends and no money arrives. After
 * Purchase.paid is set to true, the same choice is made again and 100000 money is credited. Both
 * attempts run in one Player session.
 */
package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvalio.tom.pkmsys.GameView;
import com.zenvalio.tom.pkmsys.Player;

import java.io.IOException;

import javax.microedition.J2meRunner;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
	/** One game session: the stand-in answers unpaid and no money comes; then paid, and it does. */
	@Test
	public void unpaidThenPaid() throws IOException {
		Player p = new Player(false);
		p.run(ShopTest.MERCHANT);
		p.run("key 20", "wait 2", "key 23");
		// Waits at most 20 frames for the send to start.
		for (int i = 0; i < 20 && !SMSSender.startSend; i++)
			p.run("wait 1");
		assertTrue(SMSSender.startSend);
		long t = SystemClock.uptimeMillis();
		// A touch while the send is running is not consumed by the view.
		assertFalse(GameView.ins.onTouchEvent(MotionEvent.obtain(t, t, 0, 240, 160, 0)));
		p.run("wait 40");
		assertFalse(SMSSender.startSend);
		assertEquals(0, Win.money);
		// From this point the purchase call reports success, so the retried recharge pays out.
		Purchase.paid = true;
		p.run("key 23", "wait 20", "key 23", "wait 30", "key 23", "wait 20", "key 23", "wait 20",
				"key 20", "wait 2", "key 23", "wait 40");
		assertEquals(100000, Win.money);
	}
}
