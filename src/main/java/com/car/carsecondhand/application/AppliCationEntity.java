package com.car.carsecondhand.application;

import com.car.carsecondhand.framwork.entity.UserInfo;

/**
 * The saved user and verify token, as read back by SaveUserInfoUtil.
 */
public class AppliCationEntity {
    private UserInfo userInfo;
    private String verify;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
