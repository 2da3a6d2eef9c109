/*
 * Mutable hour, minute and second fields with plain accessors. Nothing here checks their ranges or
 * keeps minutes or seconds below 60.
 */
package com.car.carsecondhand.framwork.entity;

public class CountDownDate {
    private int hour;
    private int minute;
    private int second;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
