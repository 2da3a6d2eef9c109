/*
 * Shared string constants whose values are "city" and "dataTimepicker".
 */
package com.car.carsecondhand.main.config;

public class ResponseConfig {
    public static final String CITY_STRING="city";
    public static final String DATATIMEPICKER_STRING="dataTimepicker";
}
