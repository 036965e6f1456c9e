package com.midaza.calculator.receiver;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanseIdService extends FirebaseMessagingService {

    @Override
    public void s(String s) {
        super.s(s);
    }
}
