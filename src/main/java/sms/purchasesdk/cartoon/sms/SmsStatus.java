package sms.purchasesdk.cartoon.sms;

/**
 * Whether a billing SMS is out and unanswered; update(true) says none is.
 */
public class SmsStatus {
	private static boolean answered = true;

	public static void update(boolean isAnswered) {
		answered = isAnswered;
	}
}
