/*
 * Logs the outcome of an SMS send broadcast. It prints the intent action, then reads the result
 * code set by the sender.
 */
package com.zenvalio.tom.pkmsys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

public class MyServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		System.out.println("===="+intent.getAction());
		try {
			// Any result code other than these two reaches default and prints nothing more.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				System.out.println("发送短信成功");
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				System.out.println("发送短信失败");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
}
