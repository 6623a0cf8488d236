/*
 * Drives AppActivity under Robolectric. Each test calls AppActivity.sendMsg or a lifecycle step,
 * runs the main looper, and compares the calls the script side received, recorded in order by
 * ShadowLuaFunc, with expected strings. OperateCenter's static account and paying fields decide
 * what the platform reports, and its instance records the configuration, recharges and releases.
 * Every expected string begins with GLThread:, matching the class rule on which thread each call
 * arrives.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import org.cocos2dx.lib.ShadowLuaFunc;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each call the script side receives must come on the stand-in GL thread. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<AppActivity> game;
    private OperateCenter center;

    @Before
    public void launch() {
        // received is static, so calls left over from an earlier test are cleared before this one
        // starts.
        ShadowLuaFunc.received.clear();
        // Set before the activity is built, so every test starts signed in and not paying.
        OperateCenter.account = new User("u1", "Ann", "st1");
        OperateCenter.paying = false;
        game = Robolectric.buildActivity(AppActivity.class).setup();
        center = OperateCenter.getInstance();
    }

    private static String send(int what, int arg1, String json) throws InterruptedException {
        AppActivity.sendMsg(what, arg1, json);
        // sendMsg only posts to the main looper, and idle runs that message so
        // PlatformHandle.handleMsg has acted before the recorded call is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLuaFunc.next();
    }

    @Test
    public void launchConfiguresAndInitsTheSdk() {
        assertEquals("YOUR_GAME_KEY", center.config.gameKey);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, center.config.orientation);
        assertNotNull(center.initListener);
    }

    @Test
    public void loginSendsTheAccountOrACancel() throws Exception {
        // Code 1 asks for login: a signed-in account gives onLoginSucc with uid, name and state
        // token, and no account gives onLoginCancel.
        assertEquals("GLThread: onLoginSucc u1 Ann st1 ", send(1, 0, null));
        OperateCenter.account = null;
        assertEquals("GLThread: onLoginCancel", send(1, 0, null));
    }

    @Test
    public void switchAccountSendsTheNewAccountOrACancel() throws Exception {
        OperateCenter.account = new User("u2", "Bob", "st2");
        assertEquals("GLThread: onLoginSucc u2 Bob st2 ", send(2, 0, null));
        OperateCenter.account = null;
        assertEquals("GLThread: onLoginCancel", send(2, 0, null));
    }

    @Test
    public void logoutSignsOut() throws Exception {
        // Signs in first, so code 3 has an account to sign out.
        send(1, 0, null);
        assertEquals("GLThread: onLoginOut", send(3, 0, null));
        assertFalse(center.isLogin());
    }

    @Test
    public void payRechargesTheLastSegmentOfTheChargePoint() throws Exception {
        String order = "{\"chargepoint\":\"gold_pack_6\",\"order\":\"o-1\",\"productName\":\"Gold\"}";
        // Code 5 pays. arg1, here 7, comes back in onPaySucc followed by OperateCenter.paying,
        // which is false now and true below.
        assertEquals("GLThread: onPaySucc 7 false", send(5, 7, order));
        // From chargepoint gold_pack_6 only the last segment, 6, is recharged, followed by the
        // order id and the product name.
        assertEquals("6 o-1 Gold", center.recharged);
        OperateCenter.paying = true;
        assertEquals("GLThread: onPaySucc 7 true", send(5, 7, order));
    }

    @Test
    public void userCentreLogoutAndSwitchAreReported() throws Exception {
        // A logout from the user centre reaches the script side at once.
        center.initListener.onUserAccountLogout(true, 0);
        assertEquals("GLThread: onLoginOut", ShadowLuaFunc.next());
        center.initListener.onSwitchUserAccountFinished(new User("u3", "Cy", "st3"));
        // An account switch is held back, and nothing is received until the activity pauses and
        // resumes, which sends PlatformHandle codes 20002 and 20001.
        assertNull(ShadowLuaFunc.received.peek());
        game.pause().resume();
        assertEquals("GLThread: onLoginOut", ShadowLuaFunc.next());
        // The held switch arrives as a logout followed by a login for the new account. The second
        // pause and resume finds nothing held, and the 200 ms sleep gives any late call time to
        // arrive before the check.
        assertEquals("GLThread: onLoginSucc u3 Cy st3 ", ShadowLuaFunc.next());
        game.pause().resume();
        Thread.sleep(200);
        assertNull(ShadowLuaFunc.received.peek());
    }

    @Test
    public void backKeyAsksBeforeFinishing() {
        AppActivity activity = game.get();
        // Keys other than back fall through to Cocos2dxActivity, which does not consume volume up.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed and opens an exit confirmation instead of finishing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请确认是否退出游戏?", shadowOf(dialog).getMessage());
        // The negative button keeps the game running, and the positive one below finishes the
        // activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitReleasesTheSdkOnce() {
        game.pause().stop().destroy();
        // A second destroy after the lifecycle one must not release the SDK again, so the count
        // stays at 1.
        PlatformHandle.destroy();
        assertEquals(1, center.destroyed);
    }

    @Test
    public void channelAndDefaultPng() {
        assertEquals("android_4399", PlatformHandle.getChannel());
        // getDefaultPng returns a drawable resource id that the activity can load.
        assertNotNull(game.get().getDrawable(PlatformHandle.getDefaultPng()));
    }
}
