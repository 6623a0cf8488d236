/*
 * Runs SMSPaycode's public calls end to end on SdkTestCase's activity and listener. Argument
 * checks throw with exact messages, and init logs its result under the onInitFinish tag without
 * calling the listener. An order goes through the confirm dialog, the billing SMS and its sent
 * status to a result dialog, whose button hands the code and extras to the listener.
 */
package sms.purchasesdk.cartoon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sms.purchasesdk.cartoon.SmsExample.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import sms.purchasesdk.cartoon.util.SdkState;

public class SMSPaycodeTest extends SdkTestCase {

	@Test
	public void setAppInfoRejectsBlankValuesAndStoresThemTrimmed() {
		// Rejected calls throw before storing anything, so the values from setUp remain, trimmed
		// of their spaces.
		assertThrows("invalid app parameter, pls check it", () -> paycode.setAppInfo(null, "k"));
		assertThrows("invalid app parameter, pls check it", () -> paycode.setAppInfo("id", " "));
		assertEquals("300008001234", SdkState.getAppId());
		assertEquals("APPKEY0001", SdkState.getAppKey());
	}

	@Test
	public void initEndsWith1000AndFreesTheLockWithoutCallingTheListener() throws Exception {
		// An Application context is refused, because init needs an Activity.
		assertThrows("Context Object is null or Context Object is not instance of Activity", () -> paycode.smsInit(activity.getApplication(), listener));
		assertThrows("OnPurchaseListener Object is null", () -> paycode.smsInit(activity, null));
		paycode.smsInit(activity, listener);
		// Init finishes on other threads, so the test idles until the result is logged, in the
		// form code=<code>.<reason>.
		idleUntil(() -> !ShadowLog.getLogsForTag("onInitFinish").isEmpty());
		assertEquals("code=1000.SDK初始化完成", ShadowLog.getLogsForTag("onInitFinish").get(0).msg);
		// A second init also finishes, which shows the first one released the lock.
		paycode.smsInit(activity, listener);
		idleUntil(() -> ShadowLog.getLogsForTag("onInitFinish").size() == 2);
		assertTrue(results.isEmpty());
	}

	@Test
	public void orderRejectsBadArguments() {
		assertThrows("Context Object is null or Context Object is not instance of Activity", () -> paycode.smsOrder(null, "p", listener));
		assertThrows("OnPaycodeListener Object is null", () -> paycode.smsOrder(activity, "p", null));
		assertThrows("Paycode is null", () -> paycode.smsOrder(activity, " ", listener));
		// A userData of 17 bytes is refused.
		assertThrows("UserData Error! UserData's length must be greater than 16.You have input 17 bytes",
				() -> paycode.smsOrder(activity, "p", listener, "12345678901234567"));
	}

	@Test
	public void cancelledOrderEndsWith1201AndAnotherRequestWaitsForIt() throws Exception {
		paycode.smsOrder(activity, "30000800123401", listener);
		AlertDialog order = dialogAfter(null);
		// While the order dialog is open the lock is held, and any second request, order or init,
		// throws naming the request under way.
		assertThrows("Another request (Global.ORDER_REQUEST) is processing", () -> paycode.smsOrder(activity, "p", listener));
		assertThrows("Another request (Global.INIT_REQUEST) is processing", () -> paycode.smsInit(activity, listener));
		// Cancelling gives 1201 with null extras and frees the lock, so the next order reaches its
		// own dialog.
		assertEquals("1201 null", click(order, AlertDialog.BUTTON_NEGATIVE));
		paycode.smsOrder(activity, "30000800123401", listener);
		assertEquals("1201 null", click(dialogAfter(order), AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void orderIsPaidOrFailsByTheSmsSentStatus() throws Exception {
		paycode.smsOrder(activity, "30000800123401", listener);
		AlertDialog order = dialogAfter(null);
		// The trade id shown is the one the task thread set before the dialog appeared.
		assertEquals("计费代码: 30000800123401\n交易号: " + SdkState.getTradeId(), shadowOf(order).getMessage());
		order.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		idleUntil(() -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("10658000", sent.getDestinationAddress());
		// The body is program id, here the app id, then channel, paycode, trade id, operator code
		// and userData, joined by #; the last two are empty here.
		assertEquals("300008001234#4399#30000800123401#" + SdkState.getTradeId() + "##", sent.getText());
		// Firing the sent intent with RESULT_OK reaches SMSReceiver, which reports 1001.
		sent.getSentIntent().send(activity, Activity.RESULT_OK, null);
		AlertDialog paid = dialogAfter(order);
		assertEquals("1001 {Paycode=30000800123401, TradeID=" + SdkState.getTradeId() + "}", click(paid, AlertDialog.BUTTON_POSITIVE));
		// The paid order's SMS body is also stored in the purchase_sms preferences.
		assertEquals(sent.getText(), activity.getSharedPreferences("purchase_sms", 0).getString("body", null));

		sms.clearLastSentTextMessageParams();
		paycode.smsOrder(activity, "30000800123402", listener, "user-7");
		order = dialogAfter(paid);
		order.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> sms.getLastSentTextMessageParams() != null);
		sent = sms.getLastSentTextMessageParams();
		// userData is the last field of the body.
		assertTrue(sent.getText().endsWith("##user-7"));
		sent.getSentIntent().send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		AlertDialog failed = dialogAfter(order);
		assertEquals("订购失败", shadowOf(failed).getTitle());
		// A failed send gives 1203 with empty extras, not null.
		assertEquals("1203 {}", click(failed, AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void descriptionAndReasonNameEachCode() {
		assertEquals("订购成功", SMSPaycode.getDescription(1001));
		assertEquals("用户取消了订购", SMSPaycode.getReason(1201));
		// An unknown code gets the same text for its description and its reason.
		assertEquals("未知结果码: 42", SMSPaycode.getDescription(42));
		assertEquals("未知结果码: 42", SMSPaycode.getReason(42));
	}
}
