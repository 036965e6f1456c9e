/*
 * Firebase token callback that only delegates to the base class; the token is not stored.
 */
package com.midaza.calculator.receiver;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanseIdService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
