/*
 * Shows text in a short toast for the given context, making a new toast on each call.
 */
package com.car.carsecondhand.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
