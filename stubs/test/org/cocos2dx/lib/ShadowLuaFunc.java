// Stand-in for the Lua script layer: LuaFunc's natives live in the engine's native library, absent
// here. This Robolectric shadow records each call the Java side makes, with the thread it came on.
package org.cocos2dx.lib;

import org.cocos2dx.lua.LuaFunc;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@Implements(LuaFunc.class)
public class ShadowLuaFunc {

    /** What the script side received, oldest first, as "thread: call args". */
    public static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    @Implementation
    protected static void onLoginOut() {
        record("onLoginOut");
    }

    @Implementation
    protected static void onLoginCancel() {
        record("onLoginCancel");
    }

    @Implementation
    protected static void onLoginSucc(String uid, String name, String token, String msg) {
        record("onLoginSucc " + uid + " " + name + " " + token + " " + msg);
    }

    @Implementation
    protected static void onPaySucc(int handler, boolean result) {
        record("onPaySucc " + handler + " " + result);
    }

    /** The next call the script side received, waiting up to five seconds; null if none came. */
    public static String next() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    private static void record(String call) {
        received.add(Thread.currentThread().getName() + ": " + call);
    }
}
