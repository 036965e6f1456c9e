/*
 * Shows the reminder notification whenever any broadcast reaches this receiver, ignoring the
 * intent's action and extras.
 */
package com.midaza.calculator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midaza.calculator.utils.VaultFileUtils;

public class ScheduleNotificationReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    VaultFileUtils.showReminderNotification(context);
  }
}
