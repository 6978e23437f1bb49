/*
 * Checks that MyServiceReceiver prints a success line for a sent SMS and a failure line for a
 * generic failure. Both tests go through sent, which fires a broadcast PendingIntent at the
 * receiver with the outcome as result code, lets the main looper deliver it, and returns whatever
 * the receiver printed to standard output.
 */
package com.zenvalio.tom.pkmsys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyServiceReceiverTest {
	@Test
	public void sentOk() throws Exception {
		assertTrue(sent(Activity.RESULT_OK).contains("发送短信成功"));
	}

	@Test
	public void genericFailure() throws Exception {
		assertTrue(sent(SmsManager.RESULT_ERROR_GENERIC_FAILURE).contains("发送短信失败"));
	}

	/** As the phone reports a sent SMS: the sent intent fires with the outcome as result code. */
	static String sent(int code) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Autoflush is on and the charset is UTF-8, so the Chinese text the receiver prints
		// decodes correctly when the buffer is read back with the same charset.
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			PendingIntent.getBroadcast(c, 0, new Intent(c, MyServiceReceiver.class),
					PendingIntent.FLAG_IMMUTABLE).send(c, code, null);
			// The broadcast only reaches the receiver when the main looper runs, so without this
			// idle the captured output would be empty.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restoring in finally keeps a failed send from leaving later tests writing into this
			// buffer.
			System.setOut(out);
		}
		return b.toString("UTF-8");
	}
}
