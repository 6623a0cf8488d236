/*
 * Copies the device's IMEI and subscriber id from TelephonyManager into SdkState, using the stored
 * context, which must be set first.
 */
package sms.purchasesdk.cartoon.fingerprint;

import android.content.Context;
import android.telephony.TelephonyManager;

import sms.purchasesdk.cartoon.util.SdkState;

public class Fingerprint {
	/**
	 * 读取设备的IMEI和IMSI
	 */
	public static void init() {
		TelephonyManager tm = (TelephonyManager) SdkState.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		SdkState.setImei(tm.getDeviceId());
		SdkState.setImsi(tm.getSubscriberId());
	}
}
