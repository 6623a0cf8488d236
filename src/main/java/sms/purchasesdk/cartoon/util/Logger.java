/*
 * Forwards the SDK's log lines to android.util.Log at info, debug and error level, each under the
 * caller's tag; init only logs one line under the tag Logger.
 */
package sms.purchasesdk.cartoon.util;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public class Logger {
	public static void init() {
		info("Logger", "init");
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
