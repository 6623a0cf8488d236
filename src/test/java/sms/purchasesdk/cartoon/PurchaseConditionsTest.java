/*
 * Checks that requests end at once with the matching code when a condition fails. With no active
 * network, init logs 1225 and an order's result dialog gives 1225. With the network back but the
 * SIM absent, an order gives 1110. Both listener results carry null extras.
 */
package sms.purchasesdk.cartoon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Its own JVM: PurchaseHelper.init checks the network only until it has once succeeded. */
public class PurchaseConditionsTest extends SdkTestCase {

	@Test
	public void withoutNetworkOrSimRequestsEndAtOnce() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The network is saved first so it can be restored for the SIM half of the test.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		paycode.smsInit(activity, listener);
		assertEquals("code=1225.没有可用的网络连接", ShadowLog.getLogsForTag("onInitFinish").get(0).msg);
		paycode.smsOrder(activity, "30000800123401", listener);
		AlertDialog failed = dialogAfter(null);
		assertEquals("1225 null", click(failed, AlertDialog.BUTTON_POSITIVE));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		paycode.smsOrder(activity, "30000800123401", listener);
		// dialogAfter(failed) waits for a new dialog rather than returning the one already
		// clicked.
		assertEquals("1110 null", click(dialogAfter(failed), AlertDialog.BUTTON_POSITIVE));
	}
}
