package org.cocos2dx.lua;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Activity. Its lifecycle drives PlatformHandle, and the script side reaches
 * PlatformHandle.handleMsg through sendMsg.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformHandle.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHandle.handleMsg(Message.obtain(null, 20001));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHandle.handleMsg(Message.obtain(null, 20002));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return PlatformHandle.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformHandle.destroy();
    }

    /**
     * Called by the Lua side with a PlatformHandle code, its arg1 and its JSON text; the message is
     * handled on the UI thread.
     */
    public static void sendMsg(int what, int arg1, String json) {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PlatformHandle.handleMsg(msg);
            }
        }.obtainMessage(what, arg1, 0, json).sendToTarget();
    }
}
