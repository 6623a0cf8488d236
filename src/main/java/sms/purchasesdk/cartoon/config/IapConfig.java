/*
 * Reads assets/iap.xml whole as UTF-8 through SdkState's context, so setContext must come first.
 */
package sms.purchasesdk.cartoon.config;

import java.io.IOException;
import java.util.Scanner;

import sms.purchasesdk.cartoon.util.SdkState;

public class IapConfig {
	/**
	 * assets/iap.xml的内容，没有时返回null
	 */
	public static String readIapXml() {
		try {
			Scanner scanner = new Scanner(SdkState.getContext().getAssets().open("iap.xml"), "utf-8");
			// The \A delimiter makes the stream one token, and an empty file has none and returns
			// "".
			String xml = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
			scanner.close();
			return xml;
		} catch (IOException e) {
			return null;
		}
	}
}
