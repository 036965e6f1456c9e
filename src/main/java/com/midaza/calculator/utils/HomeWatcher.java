/*
 * Turns the close-system-dialogs broadcast into visibility callbacks: a reason of "homekey" calls
 * onHide, "recentapps" calls onShow, and any other reason is only logged. The receiver exists only
 * after setListener, so register and unregister do nothing until setListener has been called.
 */
package com.midaza.calculator.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.midaza.calculator.callbacks.VisibilityListener;

public class HomeWatcher {
    private Context context;
    private IntentFilter filter;
    private HomeReceiver receiver;
    private VisibilityListener listener;

    public HomeWatcher(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
        receiver = new HomeReceiver();
    }

    public void register() {
        if (receiver != null)
            context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    class HomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The reason extra tells the home key apart from the recent-apps key; broadcasts
                // without it are ignored and not even logged.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    Log.e("HomeWatcher","action:" + action + ",reason:" + reason);
                    // The inner receiver reads the outer listener field at delivery time, so a
                    // later setListener changes which object receives the callbacks.
                    if (listener != null) {
                        if (reason.equals("homekey")) {
                            listener.onHide();
                        } else if (reason.equals("recentapps")) {
                            listener.onShow();
                        }
                    }
                }
            }
        }
    }
}
