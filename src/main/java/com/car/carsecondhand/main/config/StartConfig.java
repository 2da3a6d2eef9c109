/*
 * Activity request codes, 100 and 101, distinct so each returned result can be told apart.
 */
package com.car.carsecondhand.main.config;

public class StartConfig {
    //界面请求码
    public static final int INTENT_CITYACTIVITY=100;
    public static final int INTENT_DATATIMEPICKERCTIVITY=101;
}
