/*
 * Firebase messaging service that shows the vault reminder notification for every incoming
 * message, without reading the message's data or notification payload.
 */
package com.midaza.calculator.receiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.midaza.calculator.utils.VaultFileUtils;

public class MyFirebaseMessengingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        VaultFileUtils.showReminderNotification(this);
    }
}
