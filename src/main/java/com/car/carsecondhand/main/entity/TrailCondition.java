package com.car.carsecondhand.main.entity;

/**
 * One condition of a car's details: is_finish "0" means still open; task "0" is the trial,
 * "1" sharing.
 */
public class TrailCondition {
    private String desc;
    private String is_finish;
    private String task;

    public String getDesc() {
        return desc;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public String getTask() {
        return task;
    }
}
