package com.midaza.calculator.core;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /*
     * Method showing the toast
     * @param context
     * @param msg
     */
    public static void showToast(Context context, int msg) {
        // msg is a string resource id and is resolved against the given context.
        String localisedString = context.getResources().getString(msg);
        Toast.makeText(context, localisedString, Toast.LENGTH_SHORT).show();
    }
}
