package sms.purchasesdk.cartoon;

import java.util.HashMap;

/**
 * Implemented by the caller. extras is null, empty, or holds Paycode and TradeID for a paid order.
 */
public interface OnSMSPaycodeListener {
	void onBillingFinish(int code, HashMap extras);
}
