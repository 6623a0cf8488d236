// Stand-in for the cocos2d-x engine's Cocos2dxActivity: a plain Activity whose GL thread is one
// worker thread that runs the posted runnables in order.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxActivity extends Activity {

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
