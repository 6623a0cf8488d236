// Stand-in for the 4399 operate SDK, a sign-in and billing service. It signs in with the account
// that a test or the start sets, and pays only when a test's own call sets paying.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenter {

    /** The account the user signs in with; null: the user closes the login. */
    public static User account;
    /** Whether recharge pays; false unless a test sets it. */
    public static boolean paying;

    private static OperateCenter instance;

    public OperateCenterConfig config;
    /** Kept so that a test can play the SDK's user centre. */
    public OnInitGloabListener initListener;
    /** "amount order productName" of the last recharge. */
    public String recharged;
    public int destroyed;
    private User user;

    public interface OnInitGloabListener {
        void onInitFinished(boolean success, User user);

        void onUserAccountLogout(boolean isCallingUserCenter, int reserve);

        void onSwitchUserAccountFinished(User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String message);
    }

    public static OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, OnInitGloabListener listener) {
        initListener = listener;
        listener.onInitFinished(isLogin(), user);
    }

    public boolean isLogin() {
        return user != null;
    }

    public void login(Context context, OnLoginFinishedListener listener) {
        user = account;
        listener.onLoginFinished(user != null, user != null ? 0 : 1, user);
    }

    public void switchAccount(Context context, OnLoginFinishedListener listener) {
        login(context, listener);
    }

    public void logout() {
        user = null;
    }

    public void recharge(Context context, int amount, String order, String productName,
            OnRechargeFinishedListener listener) {
        recharged = amount + " " + order + " " + productName;
        listener.onRechargeFinished(paying, paying ? 0 : 1, paying ? "paid" : "unpaid");
    }

    public void destroy() {
        destroyed++;
        instance = null;
    }
}
