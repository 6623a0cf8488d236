/*
 * Base for the SDK tests. Each test gets a fresh Activity, and app info is set with padded values.
 * The listener writes each result as the code, a space and the extras into a queue that click
 * reads. SMSPaycode is a singleton, so its state carries across the tests run in one JVM.
 */
package sms.purchasesdk.cartoon;

import static org.junit.Assert.assertEquals;
import static sms.purchasesdk.cartoon.SmsExample.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Assert;
import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A caller's Activity and listener, and the dialogs' buttons, for the SDK's tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
	final OnSMSPaycodeListener listener = (code, extras) -> results.add(code + " " + extras);
	final SMSPaycode paycode = SMSPaycode.getInstance();
	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		paycode.setAppInfo(" 300008001234 ", "APPKEY0001 ");
	}

	AlertDialog dialogAfter(AlertDialog previous) throws InterruptedException {
		// Pass null for the first dialog; later calls pass the last dialog, so an old one is not
		// mistaken for the new one.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a dialog button and returns what the listener got. */
	String click(AlertDialog dialog, int button) throws InterruptedException {
		dialog.getButton(button).performClick();
		// Results arrive from the SDK's threads, so this idles until the listener has queued one.
		idleUntil(() -> !results.isEmpty());
		return results.poll();
	}

	static void assertThrows(String message, ThrowingRunnable call) {
		// Requires the thrown message to match exactly, not just the exception type.
		assertEquals(message, Assert.assertThrows(Exception.class, call).getMessage());
	}
}
