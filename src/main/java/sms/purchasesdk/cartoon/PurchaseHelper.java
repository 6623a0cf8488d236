/*
 * One-time SDK setup and result routing. init records the package name, device readiness and
 * fingerprint, reads and verifies the iap config, parses its ids into SdkState and requires a
 * known network type. checkConfig validates the stored app id and key. sendInitResult and
 * sendOrderResult turn a result code into a listener callback, a task-handler message or a dialog
 * through PayCallback.
 */
package sms.purchasesdk.cartoon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import sms.purchasesdk.cartoon.config.IapConfig;
import sms.purchasesdk.cartoon.fingerprint.Fingerprint;
import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.ui.DialogManager;
import sms.purchasesdk.cartoon.util.AppInfo;
import sms.purchasesdk.cartoon.util.DeviceUtil;
import sms.purchasesdk.cartoon.util.Logger;
import sms.purchasesdk.cartoon.util.SdkState;
import sms.purchasesdk.cartoon.util.SdkType;
import sms.purchasesdk.cartoon.verify.IapVerifier;

public class PurchaseHelper {

	private static final String TAG = PurchaseHelper.class.getSimpleName();
	/**
	 * 记录SDK是否初始化完成
	 */
	private static boolean initDone = false;

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static int init(Context context) {

		// initDone is not set when the network check fails, so a 1225 result is retried from the
		// start on the next call.
		if (initDone){
			return 0;
		}
		AppInfo.setPackageName(context.getPackageName());
		SdkState.setSdkType(SdkType.getDefault());
		SdkState.setReady(DeviceUtil.isReady(context));
		// 初始化指纹信息
		Fingerprint.init();
		String iapXml = IapConfig.readIapXml();
		
		int result = 0;
		// With no config, stat billing is set, parsing is skipped and result stays 0.
		if (iapXml == null) {
			SdkState.setStatBilling(true);
		} else {
			String iapObj = IapVerifier.verify(iapXml);
			// A null or blank verification result sets stat billing and ends init as done with 0,
			// skipping both parsing and the network check.
			if (iapObj == null || iapObj.trim().length() <= 0){
				SdkState.setStatBilling(true);
				initDone = true;
				return 0;
			}else{
				SdkState.setStatBilling(false);
			}
			result = parseIap(iapXml);
		}
		
		// Only network types 100001, 100002 and 100003 pass; any other returns 1225.
		int networkMode = DeviceUtil.getNetworkType();
		if (!(networkMode == 100001 ||
				networkMode == 100002 ||
				networkMode == 100003)) {
			return 1225;
		}

		initDone = true;
		return result;
	}

	/**
	 * 解析iap.xml中的ProgramId、channel、Tel和Channelcode，ProgramId和channel都存在时返回0
	 * 
	 * @return
	 */
	private static int parseIap(String iapXml) {
		// Starts at 1200 and returns 0 only when flag ends at 3. ProgramId adds 1 and channel adds
		// 2, so ProgramId alone gives flag 1 and 1200. Repeated tags push flag past 3, which also
		// keeps 1200. Tel and Channelcode are stored but do not affect the result. Parse or IO
		// errors leave 1200.
		int result = 1200;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlParser = factory.newPullParser();
			xmlParser.setInput(new ByteArrayInputStream(iapXml.getBytes()), "utf-8");
			int evtType = xmlParser.getEventType();
			String tag = null;
			
			int flag = 0;
			
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					tag = xmlParser.getName();
					if ("ProgramId".equals(tag)) {
						String aProgramId = xmlParser.nextText();
						Logger.debug(TAG, "aProgramId = " + aProgramId);
						// ProgramId, Tel and Channelcode pass through decryptPapaya before
						// storage; channel is stored as read.
						SdkState.setProgramId(IdentifyApp.decryptPapaya(aProgramId));
						Logger.debug(TAG, "aProgramId = " + IdentifyApp.decryptPapaya(aProgramId));
						flag += 1;
					} else if ("channel".equals(tag)) {
						String achannel = xmlParser.nextText();
						Logger.debug(TAG, "achannel = " + achannel);
						SdkState.setChannel(achannel);
						flag += 2;
					} else if ("Tel".equals(tag)) {
						String atel = xmlParser.nextText();
						Logger.debug(TAG, "atel = " + atel);
						SdkState.setTel(IdentifyApp.decryptPapaya(atel));
						Logger.debug(TAG, "atel = " + IdentifyApp.decryptPapaya(atel));
					} else if ("Channelcode".equals(tag)) {
						String aChannelcode = xmlParser.nextText();
						Logger.debug(TAG, "aChannelcode = " + aChannelcode);
						SdkState.setChannelCode(IdentifyApp.decryptPapaya(aChannelcode));
						Logger.debug(TAG, "aProgramId = " + IdentifyApp.decryptPapaya(aChannelcode));
					}
					
					break;
					
				default:
					break;
				}
				
				evtType = xmlParser.next();
			}
			
			if (flag == 3) {
				result = 0;
			}
			
		} catch (XmlPullParserException e) {
			Logger.error(TAG, "failed to read iap.xml excepiton. ", e);
		} catch (IOException e) {
			Logger.error(TAG, "failed to read iap.xml. io excetion ", e);
		}
		return result;
	}

	/**
	 * 
	 * @param requestHandler
	 * @param uiHandler
	 * @param payCallback
	 * @param code
	 */
	public static void sendInitResult(Handler requestHandler, Handler uiHandler, PayCallback payCallback,int code) {
		// Branches on SdkState.requestType. Type 0 (init) reports 1000 when stat billing is off
		// and the device is ready, and otherwise reports code. Type 2 (order) posts what=2 with
		// the callback to the task handler whatever the code. Other types do nothing.
		switch (SdkState.requestType) {
		case 0:
			if (!SdkState.isStatBilling() && SdkState.isReady()) {
				payCallback.onInitFinish(1000);
				return;
			}else{
				payCallback.onInitFinish(code);
				return;
			}
		case 2:
			if (code == 1000) {
				Message msg = requestHandler.obtainMessage();
				msg.what = 2;
				msg.obj = payCallback;
				msg.arg1 = 0;
				msg.sendToTarget();	
			}else {
				Message msg = requestHandler.obtainMessage();
				msg.what = 2;
				msg.obj = payCallback;
				msg.arg1 = 0;
				msg.sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 1101 if the stored app id or key is null or blank. Otherwise it stores them again,
	 * refreshes device readiness and returns 1000.
	 */
	public static int checkConfig(Context context){
		String appId = SdkState.getAppId();
		String appKey = SdkState.getAppKey();
		
		// 判断appId是否合法
		if (appId == null || appId.trim().length() == 0) {
			Logger.info("PurchaseInternal", "appid is null");
			return 1101;
		}

		// 判断appKey是否合法
		if (appKey == null || appKey.trim().length() == 0) {
			Logger.info("PurchaseInternal", "appkey is null");
			return 1101;
		}
		
		SdkState.setAppInfo(appId, appKey);
		SdkState.setReady(DeviceUtil.isReady(context));
		
		return 1000;
	}

	/**
	 * Codes 1001 and 1214 both show the 1001 dialog with Paycode and TradeID from SdkState. Code
	 * 1202 opens the order dialog for the current PurchaseTask. Any other code shows its own
	 * dialog, with an empty extras map only when PurchaseTask.needsResult() is true, else null.
	 */
	public static void sendOrderResult(Handler requestHandler, Handler uiHandler, PayCallback payCallback,int code) {
		Log.d("PurchaseInternal", "sendOrderResult:" + code);

		Logger.info("PurchaseInternal", "sendOrderResult");
		if (1001 == code || 1214 == code) {
			HashMap result = new HashMap();
			result.put("Paycode", SdkState.getPaycode());
			result.put("TradeID", SdkState.getTradeId());
			payCallback.onDialogShow(1001, result);
		}else if (code == 1202){
			DialogManager.getInstance().showOrderDialog(requestHandler, uiHandler, payCallback, PurchaseTask.current());
		}else {
			HashMap result = null;
			if (PurchaseTask.needsResult()) {
				result = new HashMap();
			}
			Logger.info("PurchaseInternal", " order fail =" + code);
			payCallback.onDialogShow(code,result);
		}
	}

}
