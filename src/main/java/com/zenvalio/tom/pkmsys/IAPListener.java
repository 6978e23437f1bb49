/*
 * Receives the results of the purchase SDK and reports them. A billing callback with code 102 or
 * 104 calls GameMain.sendOK(), and any other code calls GameMain.sendERR(). The initialization
 * result is posted to the IAPHandler as message 10000, carrying a text description. Billing and
 * license-query results are built into text and printed.
 */
package com.zenvalio.tom.pkmsys;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private GameMain context;
	private IAPHandler iapHandler;

	/**
	 * The context is cast to GameMain, so it must be a GameMain instance; any other Context type
	 * throws ClassCastException here.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (GameMain)context;
		this.iapHandler = iapHandler;
	}

	/**
	 * These download and apply lifecycle callbacks do nothing; only the billing, init and query
	 * results are acted on.
	 */
	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}

	public void onBeforeDownload() {
	}

	// 计费返回结果信息
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message msg = iapHandler.obtainMessage(10001);
		// 102、104 视为订购成功
		if (code == 102 || code == 104) {
			result = "订购结果：订购成功";
			// The game is notified through the static GameMain.sendOK before any details are read,
			// so the notification never depends on arg1.
			GameMain.sendOK();
			
			// arg1 may be null. Each key's value is appended only when it is non-blank, so LeftDay
			// "3" with OrderId "A1" gives "订购结果：订购成功,剩余时间 ： 3,OrderID ： A1".
			if (arg1 != null) {
				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {
					result = result + "," + "剩余时间 ： " + leftday;
				}

				String OrderId = (String) arg1.get("OrderId");
				if (OrderId != null && OrderId.trim().length() != 0) {
					result = result + "," + "OrderID ： " + OrderId;
				}

				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result = result + ",Paycode:" + paycode;
				}

				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result = result + ",tradeID:" + tradeID;
				}
			}
		} else {
			GameMain.sendERR();
			
			// Purchase.getReason turns the failing status code into readable text for the printed
			// result.
			result = "订购结果：" + Purchase.getReason(code);
		}
		System.out.println(result);
	}

	// 初始化信息返回结果
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + Purchase.getReason(code);
		// Message what 10000 carries the result string as obj, and sendToTarget delivers it to the
		// thread that iapHandler runs on.
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = result;
		msg.sendToTarget();
	}

	// license查询接口返回结果信息
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		String result = "查询成功,该商品已购买";
		Message msg = iapHandler.obtainMessage(10002);
		// 101 表示已购买
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			// Values are cast to String, so a non-String value under these keys throws
			// ClassCastException. Unlike billing, TradeID is not appended here.
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result = result + "," + "剩余时间 ： " + leftday;
			}

			String OrderId = (String) arg1.get("OrderId");
			if (OrderId != null && OrderId.trim().length() != 0) {
				result = result + "," + "OrderID ： " + OrderId;
			}

			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result = result + ",Paycode:" + paycode;
			}
		}
		System.out.println(result);
	}

}
