/*
 * Holds the SDK's state in static fields shared by the calling thread, the task and response
 * threads and the SMS receiver. This covers the context, app info, billing config, device ids, the
 * current order's paycode, trade id and SMS, and several flags. Only tryLock and unlock are
 * synchronized; the other accessors are plain reads and writes. A request takes the lock with
 * tryLock and must call unlock when it ends, or every later tryLock returns false.
 */
package sms.purchasesdk.cartoon.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import sms.purchasesdk.cartoon.sms.SMSReceiver;

/**
 * State of the request under way. One request at a time holds the lock; requestType says which
 * (0 init, 2 order).
 */
public class SdkState {
	/**
	 * Is -1 until the first tryLock succeeds, and keeps the last locked type after unlock.
	 */
	public static int requestType = -1;
	private static boolean locked = false;
	private static Context context;
	/**
	 * The application context the receiver was last registered with.
	 */
	private static Context registeredWith;
	private static String appId, appKey, programId, channel, tel, channelCode, paycode, tradeId, opid,
			userData, imei, imsi, smsAddress, smsBody;
	private static boolean ready, statBilling, finished;
	private static SdkType sdkType;
	private static int orderCount, resultCode;

	/**
	 * The test and the set happen under the class lock, so of two concurrent requests exactly one
	 * gets true. For example, tryLock(0) during an order returns false and leaves requestType at
	 * 2.
	 */
	public static synchronized boolean tryLock(int type) {
		if (locked) {
			return false;
		}
		locked = true;
		requestType = type;
		return true;
	}

	/**
	 * Leaves requestType unchanged.
	 */
	public static synchronized void unlock() {
		locked = false;
	}

	/**
	 * Registers the SDK's receiver of the billing SMS's sent status with the application context,
	 * once for the application.
	 */
	public static void registerReceiver(BroadcastReceiver smsReceiver) {
		// Needs setContext first. Comparing by identity registers the receiver once per
		// application object, so repeated calls add no second receiver.
		Context application = context.getApplicationContext();
		if (registeredWith != application) {
			registeredWith = application;
			application.registerReceiver(smsReceiver, new IntentFilter(SMSReceiver.ACTION));
		}
	}

	/**
	 * SIM卡的运营商代码
	 */
	public static String loadOpid() {
		// The SIM's operator code, MCC followed by MNC, read through the stored context.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}

	public static void setContext(Context c) { context = c; }
	public static Context getContext() { return context; }
	public static void setAppInfo(String id, String key) { appId = id; appKey = key; }
	public static String getAppId() { return appId; }
	public static String getAppKey() { return appKey; }
	public static void setProgramId(String s) { programId = s; }
	public static String getProgramId() { return programId; }
	public static void setChannel(String s) { channel = s; }
	public static String getChannel() { return channel; }
	public static void setTel(String s) { tel = s; }
	public static String getTel() { return tel; }
	public static void setChannelCode(String s) { channelCode = s; }
	public static void setPaycode(String s) { paycode = s; }
	public static String getPaycode() { return paycode; }
	public static void setTradeId(String s) { tradeId = s; }
	public static String getTradeId() { return tradeId; }
	public static void setOpid(String s) { opid = s; }
	public static String getOpid() { return opid; }
	public static void setUserData(String s) { userData = s; }
	public static String getUserData() { return userData; }
	public static void setImei(String s) { imei = s; }
	public static String getImei() { return imei; }
	public static void setImsi(String s) { imsi = s; }
	public static String getImsi() { return imsi; }
	public static void setSmsAddress(String s) { smsAddress = s; }
	public static String getSmsAddress() { return smsAddress; }
	public static void setSmsBody(String s) { smsBody = s; }
	public static String getSmsBody() { return smsBody; }
	public static void setReady(boolean b) { ready = b; }
	public static boolean isReady() { return ready; }
	public static void setStatBilling(boolean b) { statBilling = b; }
	public static boolean isStatBilling() { return statBilling; }
	public static void setFinished(boolean b) { finished = b; }
	public static void setSdkType(SdkType t) { sdkType = t; }
	public static void setOrderCount(int n) { orderCount = n; }
	public static void setResultCode(int code) { resultCode = code; }
}
