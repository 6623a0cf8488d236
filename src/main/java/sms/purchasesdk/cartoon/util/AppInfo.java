/*
 * Keeps the package name passed to setPackageName in a static field.
 */
package sms.purchasesdk.cartoon.util;

public class AppInfo {
	private static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}
