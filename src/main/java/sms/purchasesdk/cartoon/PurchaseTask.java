package sms.purchasesdk.cartoon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.SmsManager;

import sms.purchasesdk.cartoon.sms.SMSReceiver;
import sms.purchasesdk.cartoon.sms.SmsStatus;
import sms.purchasesdk.cartoon.util.Logger;
import sms.purchasesdk.cartoon.util.SdkState;

/**
 * The task thread. Its handler runs a request's steps: 0 checks the config, 2 issues a trade id and
 * asks for the user's confirmation (1202), 3 sends the billing SMS. Codes go to the response
 * handler with the request's PayCallback.
 */
public class PurchaseTask extends HandlerThread {
	private static PurchaseTask current = null;
	private static boolean smsSent = false;
	private Handler handler;
	private Handler responseHandler;
	private PayCallback payCallback;
	private int trades = 0;

	public PurchaseTask(String name) {
		super(name);
		current = this;
	}

	public void init() {
		handler = new Handler(getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				payCallback = (PayCallback) msg.obj;
				switch (msg.what) {
				case 0:
					smsSent = false;
					respond(0, PurchaseHelper.checkConfig(SdkState.getContext()));
					break;
				case 2:
					SdkState.setTradeId(Long.toString(System.currentTimeMillis(), 36).toUpperCase() + ++trades);
					respond(2, 1202);
					break;
				case 3:
					sendSms();
					break;
				}
			}
		};
	}

	public void setResponseHandler(Handler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public Handler getHandler() {
		return handler;
	}

	public static PurchaseTask current() {
		return current;
	}

	/**
	 * True once the order under way has sent its SMS.
	 */
	public static boolean needsResult() {
		return smsSent;
	}

	/**
	 * Hands a code for the request under way to the response handler.
	 */
	public void respond(int what, int code) {
		responseHandler.obtainMessage(what, code, 0, payCallback).sendToTarget();
	}

	private void sendSms() {
		Context context = SdkState.getContext();
		String body = SdkState.getProgramId() + "#" + SdkState.getChannel() + "#" + SdkState.getPaycode()
				+ "#" + SdkState.getTradeId() + "#" + SdkState.getOpid() + "#" + SdkState.getUserData();
		SdkState.setSmsAddress(SdkState.getTel());
		SdkState.setSmsBody(body);
		Intent sent = new Intent(SMSReceiver.ACTION).setPackage(context.getPackageName());
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent, 0);
		Logger.info("PurchaseTask", "send sms to " + SdkState.getTel());
		SmsManager.getDefault().sendTextMessage(SdkState.getTel(), null, body, sentIntent, null);
		smsSent = true;
		SmsStatus.update(false);
	}
}
