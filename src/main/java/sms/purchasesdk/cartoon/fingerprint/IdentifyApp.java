// decryptPapaya is a stand-in: the SDK's decoding of iap.xml values is not written here, and it
// returns the value unchanged.
package sms.purchasesdk.cartoon.fingerprint;

import android.content.Context;

import sms.purchasesdk.cartoon.util.SdkState;

public class IdentifyApp {
	/**
	 * 存储最近一条计费短信
	 */
	public static void saveSMS(String address, String imei, String imsi, String appId, String body) {
		SdkState.getContext().getSharedPreferences("purchase_sms", Context.MODE_PRIVATE).edit()
				.putString("address", address).putString("imei", imei).putString("imsi", imsi)
				.putString("appId", appId).putString("body", body).commit();
	}

	public static String decryptPapaya(String value) {
		return value;
	}
}
