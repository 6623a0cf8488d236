/*
 * Connects the game to the OperateCenter account and recharge SDK. init configures and starts the
 * SDK with the activity. handleMsg dispatches numbered requests to login, account switch, logout,
 * pause, resume and pay. Each SDK result is passed to LuaFunc through runOnGLThread, so the native
 * callbacks run on the GL thread. State is static and shared: init sets mContext and mOpeCenter,
 * which the later calls need. mUserInfoBuff holds an account switched inside the SDK until resume
 * replays it as a logout followed by a login success.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.ogresugar.yumsaga.m4399.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHandle {

    /**
     * Activity set by init. SDK calls, dialogs and GL-thread posting all go through it.
     */
    static AppActivity mContext;
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_KEY = "YOUR_CLIENT_KEY";
    static String mAccessToken;
    static boolean mLoginSuccess = false;
    static boolean mWaiting4Login = false;
    private static OperateCenter mOpeCenter;
    private static OperateCenterConfig mOpeConfig;
    private static String mIMEI = "";


	/**
	 * Must run before handleMsg, onKeyDown or resume, since those dereference mContext and
	 * mOpeCenter. The config is built and set before mOpeCenter.init, so the SDK starts portrait,
	 * with debug off and the floating logo on the left.
	 */
	public static void init(AppActivity ctx) {
        mContext = ctx;

        // getDeviceId requires the READ_PHONE_STATE permission on Android.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mIMEI = tm.getDeviceId();

        mOpeCenter = OperateCenter.getInstance();

        mOpeConfig = new OperateCenterConfig.Builder(ctx)
                .setGameKey("YOUR_GAME_KEY")// 4399开放平台应用的游戏ID
                .setDebugEnabled(false)// 是否开启调试
                .setOrientation(Configuration.ORIENTATION_PORTRAIT)// 设置游戏横竖屏
                .setSupportExcess(true)
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)// 设置浮动游戏LOGO类型
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
                .build();
        mOpeCenter.setConfig(mOpeConfig);

        // The listener stays registered after init, so its logout and switch callbacks can arrive
        // at any later time.
        mOpeCenter.init(mContext, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean success, User user) {
                // success 是否登陆成功
                assert(success == mOpeCenter.isLogin());
            }

            @Override
            public void onUserAccountLogout(boolean isCallingUserCenter, int reserve) {
                // Native Lua callbacks are posted to the GL thread rather than run on the SDK's
                // calling thread.
                mContext.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaFunc.onLoginOut();
                    }
                });
            }

            @Override
            public void onSwitchUserAccountFinished(User user) {
                // user 新用户信息
                mUserInfoBuff = user;
            }
        });
    }

    private static String getTokenWithIMEI(String token){
        return token;
    }
	/**
	 * Handles message 20001. A buffered account is replayed as onLoginOut and then onLoginSucc, in
	 * that order, so Lua drops the old session before taking the new one. The User's state string
	 * is passed as the token.
	 */
	public static void resume() {
        if (mUserInfoBuff != null) {
            // Values are copied into finals because the Runnable runs later on the GL thread,
            // after mUserInfoBuff has been cleared below.
            final String uid = mUserInfoBuff.getUid();
            final String name = mUserInfoBuff.getName();
            final String token = mUserInfoBuff.getState();
            mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LuaFunc.onLoginOut();
                    LuaFunc.onLoginSucc(uid, name, token, "");
                }
            });

            // Cleared so the same switch is not replayed on the next resume.
            mUserInfoBuff = null;
        }

	}

	public static void pause() {

	}

	/**
	 * Routes by msg.what: 1 login, 2 switch account, 3 logout, 5 pay (arg1 is the Lua handler and
	 * obj is the JSON order string), 20001 resume, 20002 pause. Any other code is ignored.
	 */
	public static void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			doLogin();
			break;
		case 2:
            doSwitchAccount();
			break;
		case 3:
           doLogout();
			break;

		case 20002:
			PlatformHandle.pause();
			break;
		case 20001:
			PlatformHandle.resume();
			break;

		case 5:
			doPay(msg.arg1, (String) msg.obj);
			break;
		}
	}

	/**
	 * The back key opens a confirm dialog and returns true to consume the event. Confirming
	 * finishes the activity and cancelling only closes the dialog. Other keys return false, so the
	 * caller handles them.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(mContext)
					.setTitle("退出游戏")
					.setMessage("请确认是否退出游戏?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mContext.finish();
								}

							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}

							}).show();
			return true;
		}
		return false;
	}

	/**
	 * Releases the SDK and nulls mOpeCenter, then kills the whole process, so nothing queued after
	 * this call runs.
	 */
	public static void destroy() {
		 if (mOpeCenter != null) {
             mOpeCenter.destroy();
             mOpeCenter = null;
         }

		android.os.Process.killProcess(android.os.Process.myPid());


	}

    private static User mUserInfoBuff = null;

    /**
     * Each finished callback sends exactly one result to Lua: onLoginSucc with uid, name and state
     * as token on success, otherwise onLoginCancel.
     */
    private static void doSwitchAccount() {
        mOpeCenter.switchAccount(mContext, new OperateCenter.OnLoginFinishedListener() {

            @Override
            public void onLoginFinished(boolean success, int arg1, final User userInfo) {
                if (success) {
                    final String uid = userInfo.getUid();
                    final String name = userInfo.getName();
                    final String token = userInfo.getState();

                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            LuaFunc.onLoginSucc(uid, name, token, "");
                        }
                    });

                } else {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            LuaFunc.onLoginCancel();
                        }
                    });
                }
            }
        });

    }

	/**
	 * Uses the same result mapping as doSwitchAccount, but starts a fresh login.
	 */
	private static void doLogin() {

        mOpeCenter.login(mContext, new OperateCenter.OnLoginFinishedListener() {

            @Override
            public void onLoginFinished(boolean success, int arg1, final User userInfo) {
                if (success) {
                    final String uid = userInfo.getUid();
                    final String name = userInfo.getName();
                    final String token = userInfo.getState();

                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            LuaFunc.onLoginSucc(uid, name, token, "");
                        }
                    });

                } else {
                    mContext.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            LuaFunc.onLoginCancel();
                        }
                    });
                }
            }
        });
	}

	/**
	 * Tells Lua straight after calling logout, without waiting for any SDK callback.
	 */
	private static void doLogout() {
        mOpeCenter.logout();
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaFunc.onLoginOut();
            }
        });
	}

	/**
	 * Expects JSON with chargepoint, order and productName. The amount is the last
	 * underscore-separated part of chargepoint; for example, "gold_60" yields "60" and a recharge
	 * of 60. The result returns to Lua as onPaySucc(handler, success), and the handler lets Lua
	 * match it to its request.
	 */
	private static void doPay(final int handler, String content) {
        JSONObject jdata = null;
        try{
            jdata = new JSONObject(content);
        } catch (JSONException e){
            e.printStackTrace();
        }

        String[] pointStr = jdata.optString("chargepoint").split("_");
        String point = pointStr[pointStr.length-1];

        if(point == null){
            Toast.makeText(mContext, "chargePoint invalid", Toast.LENGTH_LONG);
        } else {
            Toast.makeText(mContext, "chargePoint "+point, Toast.LENGTH_LONG);
            final String orderId = jdata.optString("order");
            String productName = jdata.optString("productName");

            mOpeCenter.recharge(mContext, Integer.parseInt(point), orderId, productName, new OperateCenter.OnRechargeFinishedListener() {
                @Override
                public void onRechargeFinished(boolean success, int errorCode, String response) {
                    if (success) {
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LuaFunc.onPaySucc(handler, true);
                            }
                        });
                    }else {
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LuaFunc.onPaySucc(handler, false);
                            }
                        });
                    }
                    }
                });
        }


	}

    /**
     * Fixed channel identifier reported to the game.
     */
    public static String getChannel() {
        return "android_4399";
    }


	/**
	 * Resource id of the bundled default drawable.
	 */
	public static int getDefaultPng() {
		return R.drawable.def;
	}

}
