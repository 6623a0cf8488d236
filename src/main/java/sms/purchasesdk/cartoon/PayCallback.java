/*
 * Carries one request's listener and the task and response handlers, and drives how the request
 * ends. onDialogShow records the result code and shows the matching dialog. onBillingFinish
 * destroys the dialogs, saves the SMS record, releases the SdkState lock, resets UI state and then
 * reports code and extras to the listener. onInitFinish releases the lock for an init request.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;

import java.util.HashMap;

import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.sms.SmsStatus;
import sms.purchasesdk.cartoon.ui.DialogManager;
import sms.purchasesdk.cartoon.ui.UiState;
import sms.purchasesdk.cartoon.util.Logger;
import sms.purchasesdk.cartoon.util.SdkState;

public class PayCallback {
	/**
	 * Result passed to the listener by onBillingFinish. It stays 0 until setCode is called.
	 */
	private int code = 0;
	private HashMap extras = null;
	private OnSMSPaycodeListener listener;
	private static int counter = 0;
	private Handler taskHandler;
	private Handler responseHandler;
	
	public PayCallback(OnSMSPaycodeListener listener, Handler taskHandler, Handler responseHandler) {
		this.listener = listener;
		this.taskHandler = taskHandler;
		this.responseHandler = responseHandler;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setExtras(HashMap extras) {
		this.extras = extras;
	}

	public void onDialogShow(int code, HashMap extras) {
		Logger.info("onDialogShow", "code=" + code);
		this.extras = extras;
		DialogManager.getInstance().showDialog(code,this, taskHandler, responseHandler, extras);			
		SdkState.setResultCode(code);
		Logger.info("onDialogShow", "onDialogShow is end");
	}
	
	public void onBillingFinish(){
		Logger.info("onBillingfinish", "code=" + code + "." + PurchaseCode.getReason(code));
		DialogManager.getInstance().destroyDialogs();
		Logger.info("onBillingfinish", "distoryDialogs");
		SdkState.setFinished(true);
		// 存储短信
		IdentifyApp.saveSMS(SdkState.getSmsAddress(), SdkState.getImei(), SdkState.getImsi(), SdkState.getAppId(), SdkState.getSmsBody());
		// Unlocking before the listener call lets the listener start a new request from inside its
		// callback.
		SdkState.unlock();
		UiState.reset();
		SdkState.setResultCode(code);
		
		SmsStatus.update(true);
		listener.onBillingFinish(code, extras);
		Logger.info("onBillingfinish", "onBillingFinish is finish");
	}

	public void onInitFinish(int code) {
		Logger.info("onInitFinish", "code=" + code + "." + PurchaseCode.getReason(code));
		SdkState.unlock();
		SmsStatus.update(true);
		SdkState.setResultCode(this.code);
	}
}
