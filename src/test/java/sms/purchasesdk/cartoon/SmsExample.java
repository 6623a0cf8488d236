/*
 * Drives an SMS purchase through the SMSPaycode singleton under Robolectric and prints each
 * result. It sets the app info, initialises, waits for an "onInitFinish" log entry, places the
 * order, confirms the dialog the order shows, and prints the text message that the shadow
 * SmsManager recorded. Each step waits in idleUntil for the effect of the one before it, because
 * the SDK works partly on its own threads and partly through the main looper.
 */
package sms.purchasesdk.cartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The README's example, run on Robolectric: mvn -q test -Dtest=SmsExample
 */
@RunWith(RobolectricTestRunner.class)
public class SmsExample {

	@Test
	public void order() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		OnSMSPaycodeListener listener = new OnSMSPaycodeListener() {
			public void onBillingFinish(int code, HashMap extras) {
				System.out.println(code + " " + SMSPaycode.getDescription(code) + " " + extras);
			}
		};
		SMSPaycode paycode = SMSPaycode.getInstance();
		paycode.setAppInfo("300008001234", "APPKEY0001");
		paycode.smsInit(activity, listener);
		idleUntil(() -> !ShadowLog.getLogsForTag("onInitFinish").isEmpty());
		System.out.println(ShadowLog.getLogsForTag("onInitFinish").get(0).msg);
		paycode.smsOrder(activity, "30000800123401", listener);
		// Pumps the main looper until the SDK has posted its confirmation dialog; without this
		// wait, getLatestAlertDialog could still be null when the button is clicked.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The shadow records the message instead of sending it, so polling its last parameters
		// shows when the SDK has sent.
		idleUntil(() -> sms.getLastSentTextMessageParams() != null);
		System.out.println("SMS to " + sms.getLastSentTextMessageParams().getDestinationAddress() + ": "
				+ sms.getLastSentTextMessageParams().getText());
	}

	/** Runs the UI thread's messages until done holds; the SDK's own threads run by themselves. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// There is no timeout: if done never holds, the loop runs forever.
		while (!done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
