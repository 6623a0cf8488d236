/*
 * Public entry to the SMS billing SDK, as a singleton created lazily. The constructor starts a
 * PurchaseTask worker and a response HandlerThread and links them, so requests run asynchronously.
 * setAppInfo stores the app id and key. smsInit and smsOrder validate arguments, take the SdkState
 * lock for their request type, register the SMS receiver and run PurchaseHelper.init, then post
 * what=0 with a PayCallback to the task handler. Bad arguments throw, while init or condition
 * failures are reported through the PayCallback instead of being posted.
 */
package sms.purchasesdk.cartoon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import sms.purchasesdk.cartoon.sms.SMSReceiver;
import sms.purchasesdk.cartoon.ui.DialogManager;
import sms.purchasesdk.cartoon.util.Logger;
import sms.purchasesdk.cartoon.util.SdkState;

public class SMSPaycode {
	public static final String TAG = SMSPaycode.class.getSimpleName();

	private static SMSPaycode instance = null;

	Handler taskHandler;
	Handler responseHandler;
	private HandlerThread responseThread;
	private PurchaseTask purchaseTask = null;
	
	private SMSReceiver smsReceiver = null;
	
	/**
	 * The task thread is started and initialised before its handler is read. The response thread
	 * is started before getLooper, which returns null for a thread that is not alive.
	 */
	private SMSPaycode(){
		purchaseTask = new PurchaseTask("purchase-task");
		purchaseTask.start();
		purchaseTask.init();
		responseThread = new HandlerThread("Response-thread");
		responseThread.start();
		smsReceiver = new SMSReceiver();
		responseHandler = new ResponseHandler(this, responseThread.getLooper());
		purchaseTask.setResponseHandler(responseHandler);
		taskHandler = purchaseTask.getHandler();
	}

	/**
	 * Builds the instance, and both of its worker threads, on the first call.
	 */
	public static SMSPaycode getInstance(){
		if (instance == null){
			instance = new SMSPaycode();
		}
		return instance;
	}

	//应用APP信息设定接口
	/**
	 * @param appId
	 * @param appKey
	 */
	public void setAppInfo(String appId, String appKey){
		try {
			if (appId == null || appKey == null) {
				throw new Exception("invalid app parameter, pls check it");
			}
			
			// whether appId or appKey is blank
			if (appId.trim().length() == 0 || appKey.trim().length() == 0) {
				throw new Exception("invalid app parameter, pls check it");
			}
			Logger.init();
			SdkState.setAppInfo(appId.trim(), appKey.trim());
		} catch(Throwable e) {
			// rethrow unchanged, without declaring the checked exception
			throw SMSPaycode.<RuntimeException>sneakyThrow(e);
		}
	}
	
	/**
	 * @param context
	 * @param listener
	 */
	public void smsInit(Context context, OnSMSPaycodeListener listener) throws Exception{
		// Arguments are checked before the lock, so invalid ones throw without taking it.
		if (context == null || !(context instanceof Activity) ) {
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}
		// whether the request has been interception
		if (!SdkState.tryLock(0)) {
			throw new Exception("Another request (Global.INIT_REQUEST) is processing");
		}

		SdkState.setContext(context);
		PayCallback payCallback = new PayCallback(listener,taskHandler,responseHandler);
		
		if (smsReceiver == null) {
			smsReceiver = new SMSReceiver();
		}
		SdkState.registerReceiver(smsReceiver);
		// A nonzero code ends the request here; onInitFinish releases lock 0 taken above.
		int initCode = PurchaseHelper.init(context);
		if (initCode != 0){
			payCallback.onInitFinish(initCode);
			return;
		}
		
		Message justInit = taskHandler.obtainMessage();
		justInit.what = 0;
		justInit.obj = payCallback;
		justInit.sendToTarget();
	}

	/**
	 * 计费接口
	 */
	public void smsOrder(Context context, String paycode, OnSMSPaycodeListener listener) throws Exception {
		placeOrder(context, paycode, 1, false, listener, null);
	}
	
	/**
	 * 传递商家自有参数时，建议使用带UserData参数的smsOrder方法
	 * @param context
	 * @param paycode
	 * @param listener
	 * @param userData
	 * @throws Exception
	 */
	public void smsOrder(Context context, String paycode, OnSMSPaycodeListener listener, String userData) throws Exception {
		placeOrder(context, paycode, 1, false, listener, userData);
	}

	/**
	 * 
	 * 异常信息：
	 * 1) context为空或context对象类型不是Activity，其message为：Context Object is null or Context Object is not instance of Activity
	 * 2) listener为空，其message为：OnPaycodeListener Object is null
	 * 3) paycode为空，其message为：Paycode is null
	 * 4) orderCount小于等于0，其message为：orderCout must be greater than 0
	 * 
	 * @param context
	 * @param paycode
	 * @param orderCount
	 * @param autoContinuous
	 * @param listener
	 * @throws Exception
	 */
	private void placeOrder(Context context, String paycode, int orderCount, boolean autoContinuous, OnSMSPaycodeListener listener, String userData) throws Exception {
		// Checks run before tryLock(2), so argument errors throw without holding the lock.
		// userData is limited to 16 characters after trimming; for example, 17 throws and 16
		// passes.
		Logger.debug(TAG, "enter order ");
		if (context == null || !(context instanceof Activity) ) {
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
		if (listener == null) {
			throw new Exception("OnPaycodeListener Object is null");
		}
		if (paycode == null || paycode.trim().length() == 0) {
			throw new Exception("Paycode is null");
		}
		if (orderCount <= 0) {
			throw new Exception("orderCout must be greater than 0 ");
		}
		
		if (userData != null && userData.trim().length() > 16){ // 限制用户的userData不能超过16个字节
			throw new Exception("UserData Error! UserData's length must be greater than 16."+
					"You have input "+userData.length()+" bytes");
		}

		if (userData == null){
			SdkState.setUserData("");
		} else {
			SdkState.setUserData(userData);
		}

		// whether the request has been interception
		if (!SdkState.tryLock(2)) {
			throw new Exception("Another request (Global.ORDER_REQUEST) is processing");
		}
		
		Logger.debug(TAG, "enter order 1");
		SdkState.setContext(context);
		SdkState.setPaycode(paycode);
		SdkState.setOrderCount(orderCount);

		// Dialogs are prepared before the early returns, because init and condition failures are
		// shown through onDialogShow.
		DialogManager.getInstance().prepare();

		PayCallback payCallback = new PayCallback(listener,taskHandler,responseHandler);
		
		if (smsReceiver == null) {
			smsReceiver = new SMSReceiver();
		}
		SdkState.registerReceiver(smsReceiver);
		//初始化配置文件
		int initCode = PurchaseHelper.init(context);
		// Failures are shown as a result dialog carrying the code and no extras, instead of being
		// posted to the task thread.
		if (initCode != 0){
			payCallback.onDialogShow(initCode,null);
			return;
		}
		//是否满足计费条件
		int configCode = BillingCondition.check();
		if (configCode != 0){
			payCallback.onDialogShow(configCode, null);
			return;
		}
		
		// opid is loaded only once the order is certain to be posted.
		SdkState.setOpid(SdkState.loadOpid());
		
		Message placeOrder = taskHandler.obtainMessage();
		placeOrder.what = 0;
		placeOrder.obj = payCallback;
		placeOrder.sendToTarget();
		Logger.debug(TAG, "leave order ");
	}
	
	/**
	 * 通过错误码来获取错误信息
	 * @param errorCode
	 * @return
	 */
	public static String getDescription(int errorCode) {
		return PurchaseCode.getDescription(errorCode);
	}
	
	/**
	 * 通过错误码来获取错误原因
	 * @param errorCode
	 * @return
	 */
	public static String getReason(int errorCode) {
		return PurchaseCode.getReason(errorCode);
	}

	/**
	 * The cast to the type variable T is erased, so the original Throwable is thrown unchanged
	 * while the compiler treats it as unchecked. The RuntimeException return type lets callers
	 * write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
