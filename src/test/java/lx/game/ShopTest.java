/*
 * Drives a new game to the merchant and buys the second item in the shop list. The first attempt
 * has no money and must show the shortfall message. With 1000 money the purchase must cost exactly
 * the price and add that item at the end of the bag. Once the bag is filled with Arm.addGoods, a
 * further purchase must show a full-bag message and leave the money unchanged.
 */
package lx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvalio.tom.pkmsys.Player;

import java.io.IOException;

import javax.microedition.J2meRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	/** A new game, past the opening, to the merchant's choices (买东西, 充值, 离开). */
	static final String[] MERCHANT = {"wait 63", "tap 20 300", "wait 20", "tap 410 290", "wait 40",
			"key 23", "wait 60", "key 23", "wait 60", "key 23", "wait 80", "key 23", "wait 60",
			"press 22", "wait 36", "release 22", "press 20", "wait 6", "release 20", "wait 5",
			"key 23", "wait 30", "key 23", "wait 20", "key 23", "wait 20"};

	/** One game session: money short, a purchase, then a full bag. */
	@Test
	public void shortThenBuyThenFull() throws IOException {
		Player p = new Player(false);
		p.run(MERCHANT);
		p.run("key 23", "wait 20", "key 22", "wait 5", "key 23", "wait 5");
		assertTrue(Win.vGoodsBuy.size() > 1);
		Arm second = (Arm) Win.vGoodsBuy.elementAt(1);
		int bag = Win.vGoods.size();
		// The message joins the fixed text with the item's price, for example "缺少金钱50" for a price
		// of 50.
		assertEquals("缺少金钱" + second.price, message());
		assertEquals(0, Win.money);
		Win.money = 1000;
		p.run("wait 40", "key 23", "wait 5");
		assertEquals(1000 - second.price, Win.money);
		assertEquals(bag + 1, Win.vGoods.size());
		assertEquals(second.ID, ((Arm) Win.vGoods.lastElement()).ID);
		// Adds item 3 until isGoodsFull reports true, so the next purchase cannot fit.
		while (!Arm.isGoodsFull())
			Arm.addGoods(3);
		p.run("wait 40", "key 23", "wait 5");
		assertEquals("空间不足", message());
		assertEquals(1000 - second.price, Win.money);
	}

	/**
	 * Returns the newest entry of Message.msgList.
	 */
	static String message() {
		return ((Message) Message.msgList.lastElement()).txt;
	}
}
