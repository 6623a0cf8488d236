package sms.purchasesdk.cartoon;

import sms.purchasesdk.cartoon.util.SdkState;

/**
 * 是否满足计费条件: 0 when the SIM is ready and a billing number is known.
 */
public class BillingCondition {
	public static int check() {
		if (!SdkState.isReady()) {
			return 1110;
		}
		String tel = SdkState.getTel();
		if (tel == null || tel.trim().length() == 0) {
			return 1200;
		}
		return 0;
	}
}
