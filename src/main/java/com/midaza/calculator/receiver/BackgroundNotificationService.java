/*
 * Background job that reschedules the app's daily alarm; callers enqueue work through startWork,
 * and onHandleWork runs it off the main thread.
 */
package com.midaza.calculator.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.midaza.calculator.utils.VaultFileUtils;

public class BackgroundNotificationService extends JobIntentService {

    /**
     * Enqueue the worker
     *
     * @param context the context
     * @param intent  the intent to enqueue
     */
    public static void startWork(@NonNull Context context, @NonNull Intent intent) {
        // JobIntentService requires every enqueue for one service class to use the same job id,
        // here 1000.
        JobIntentService.enqueueWork(context, BackgroundNotificationService.class, 1000, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        VaultFileUtils.scheduleDailyAlarm(this, true, true);
    }
}
