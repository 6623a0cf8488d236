package sms.purchasesdk.cartoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the response thread. Message 0 carries the config check's code, message 2 an order's
 * code; obj is the request's PayCallback.
 */
public class ResponseHandler extends Handler {
	private SMSPaycode paycode;

	public ResponseHandler(SMSPaycode paycode, Looper looper) {
		super(looper);
		this.paycode = paycode;
	}

	@Override
	public void handleMessage(Message msg) {
		PayCallback payCallback = (PayCallback) msg.obj;
		if (msg.what == 0) {
			PurchaseHelper.sendInitResult(paycode.taskHandler, this, payCallback, msg.arg1);
		} else if (msg.what == 2) {
			PurchaseHelper.sendOrderResult(paycode.taskHandler, this, payCallback, msg.arg1);
		}
	}
}
