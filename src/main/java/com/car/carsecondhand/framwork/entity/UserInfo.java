package com.car.carsecondhand.framwork.entity;

/**
 * The signed-in user, stored as JSON by SaveUserInfoUtil.
 */
public class UserInfo {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
