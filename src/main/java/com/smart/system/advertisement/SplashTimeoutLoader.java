/*
 * Gives splash loaders a deadline on the main thread. When a message with what 100000001 is
 * handled, onTimeout runs and any set splash listener then gets error "-5". onPause drops pending
 * messages with that value. Sending the message is left to subclasses.
 */
package com.smart.system.advertisement;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 广告超时加载器
 */
public abstract class SplashTimeoutLoader extends AdPreloader {

    public JJAdManager.LoadSplashListener splashListener;
    /**
     * Bound to the main looper, so onTimeout and the listener run on the main thread whichever
     * thread posted the message.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only this what value is handled, and any other message is ignored; subclasses must
            // post with exactly this value.
            if (msg.what == 100000001) {
                onTimeout();
                if (splashListener != null) {
                    splashListener.onError("-5", "timeout 10000");
                }
            }
        }
    };

    @Override
    public void onPause() {
        // Removes only pending messages with this what value; a timeout already being handled is
        // not undone.
        timeoutHandler.removeMessages(100000001);
    }

    public abstract void onTimeout();
}
