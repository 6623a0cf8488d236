/*
 * Answers two device questions for the SDK: whether the SIM is ready, using the context passed in,
 * and which kind of network is active, using SdkState's stored context.
 */
package sms.purchasesdk.cartoon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceUtil {
	/**
	 * SIM卡是否就绪
	 */
	public static boolean isReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * The stored context's active network: 100001 Wi-Fi, 100002 mobile, 100003 another connected
	 * network, 100000 none.
	 */
	public static int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) SdkState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as none and gives 100000.
		if (info == null || !info.isConnected()) {
			return 100000;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 100001;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 100002;
		}
		// Any other connected type, such as Ethernet, gives 100003.
		return 100003;
	}
}
