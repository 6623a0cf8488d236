package sms.purchasesdk.cartoon.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sms.purchasesdk.cartoon.PurchaseTask;
import sms.purchasesdk.cartoon.util.Logger;

/**
 * Gets the billing SMS's sent status: RESULT_OK gives 1001, anything else 1203, as the order's
 * result.
 */
public class SMSReceiver extends BroadcastReceiver {
	public static final String ACTION = "sms.purchasesdk.cartoon.SMS_SENT";

	@Override
	public void onReceive(Context context, Intent intent) {
		int code = getResultCode() == Activity.RESULT_OK ? 1001 : 1203;
		Logger.info("SMSReceiver", "sent status " + getResultCode() + ", code=" + code);
		PurchaseTask.current().respond(2, code);
	}
}
