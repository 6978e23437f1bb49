// A plain stand-in for the carrier billing SDK, not the SDK: nothing is ever charged, and every
// order is answered as unpaid unless a test sets paid.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	/** Init finished. */
	public static final int INIT_OK = 100;
	/** Order not paid. */
	public static final int ORDER_FAIL = 401;
	/** Order paid. */
	public static final int ORDER_OK = 102;
	/** True makes the next orders answer paid; only a test sets it. */
	public static boolean paid;

	private static Purchase instance;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context ctx, OnPurchaseListener l) {
		l.onInitFinish(INIT_OK);
	}

	public String order(Context ctx, String paycode, int count, boolean next, OnPurchaseListener l) {
		HashMap map = new HashMap();
		map.put("Paycode", paycode);
		l.onBillingFinish(paid ? ORDER_OK : ORDER_FAIL, map);
		return null;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_FAIL:
			return "未付费(计费服务不可用)";
		}
		return "错误码" + code;
	}
}
