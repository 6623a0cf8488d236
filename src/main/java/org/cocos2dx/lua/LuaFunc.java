/*
 * Native bridge that Java calls to report login, logout, cancel, payment and query results to the
 * game, and to read its platform name.
 */
package org.cocos2dx.lua;

public class LuaFunc {

	public static native void onLoginOut();

	public static native void onLoginCancel();

	public static native void onLoginSucc(String uid, String name, String token, String msg);

	public static native void onPaySucc(int handler, boolean result);

    public static native void onAntiAdditionQuerySucc(int itime, int antiState);

    public static native String getPlatform();
}
