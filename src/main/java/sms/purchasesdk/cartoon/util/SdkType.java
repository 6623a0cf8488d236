package sms.purchasesdk.cartoon.util;

/**
 * The type of this SDK: billing by SMS.
 */
public enum SdkType {
	SMS;

	public static SdkType getDefault() {
		return SMS;
	}
}
