package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import org.cocos2dx.lib.ShadowLuaFunc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game on its host, Robolectric, signs in as the script side does and prints what the
 * script side received: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        OperateCenter.account = new User("10001", "player", "state-token");
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.sendMsg(1, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("script side received: " + ShadowLuaFunc.next());
    }
}
