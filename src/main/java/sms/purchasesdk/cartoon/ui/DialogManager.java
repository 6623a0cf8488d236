/*
 * Shows the SDK's confirm and result dialogs on the Activity that prepare takes from SdkState, so
 * prepare must run before either is shown. show builds each non-cancelable AlertDialog and records
 * it in UiState.dialogs, so destroyDialogs can dismiss them all. Button clicks carry the request
 * on: confirm posts the SMS step to the task thread, while cancel and the result button set a code
 * on the request's PayCallback and finish it.
 */
package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;

import java.util.HashMap;

import sms.purchasesdk.cartoon.PayCallback;
import sms.purchasesdk.cartoon.PurchaseCode;
import sms.purchasesdk.cartoon.PurchaseTask;
import sms.purchasesdk.cartoon.util.SdkState;

/**
 * The SDK's dialogs, shown on the order's Activity and built on its UI thread whichever thread
 * asks.
 */
public class DialogManager {
	private static DialogManager instance = null;

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * Takes the order's Activity from SdkState.
	 */
	public void prepare() {
		// Throws ClassCastException if the stored context is not an Activity.
		UiState.activity = (Activity) SdkState.getContext();
	}

	/**
	 * Confirm hands message 3, the billing SMS, to the task thread; cancel ends the request with 1201.
	 */
	public void showOrderDialog(final Handler requestHandler, Handler uiHandler, final PayCallback payCallback, PurchaseTask task) {
		show("确认订购", "计费代码: " + SdkState.getPaycode() + "\n交易号: " + SdkState.getTradeId(), "确认",
				new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The task handler reads obj as the request's PayCallback, so the callback
						// travels with message 3.
						requestHandler.obtainMessage(3, payCallback).sendToTarget();
					}
				}, "取消", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						payCallback.setCode(1201);
						payCallback.onBillingFinish();
					}
				});
	}

	/**
	 * The result dialog; its button ends the request with code.
	 */
	public void showDialog(final int code, final PayCallback payCallback, Handler taskHandler, Handler responseHandler, HashMap extras) {
		// The title and message come from PurchaseCode. For example, 1203 shows 订购失败 with
		// 计费短信发送失败.
		show(PurchaseCode.getDescription(code), PurchaseCode.getReason(code), "确定", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				payCallback.setCode(code);
				payCallback.onBillingFinish();
			}
		}, null, null);
	}

	public void destroyDialogs() {
		for (Dialog dialog : UiState.dialogs) {
			dialog.dismiss();
		}
		UiState.dialogs.clear();
	}

	private void show(final String title, final String message, final String ok, final OnClickListener onOk,
			final String cancel, final OnClickListener onCancel) {
		final Activity activity = UiState.activity;
		// Callers include the task and response threads, so the builder work is posted to the UI
		// thread, or run at once when already on it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UiState.dialogs.add(new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setCancelable(false).setPositiveButton(ok, onOk).setNegativeButton(cancel, onCancel).show());
			}
		});
	}
}
