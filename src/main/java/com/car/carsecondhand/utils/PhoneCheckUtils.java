package com.car.carsecondhand.utils;

import android.text.TextUtils;

public class PhoneCheckUtils {
    /**
     * A mainland mobile number: 11 digits, a 1 then 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }
}
