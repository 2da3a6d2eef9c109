package com.car.carsecondhand.framwork.config;

public class HttpRequestConfig {
    /**
     * Whether the details screen shows its detail pictures.
     */
    public static final boolean IS_ADVICE_SHOW = true;
}
