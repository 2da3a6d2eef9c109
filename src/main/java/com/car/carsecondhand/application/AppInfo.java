/*
 * Holds four strings that are set only in the constructor and read back through getters. Nothing
 * here checks or fills them, so a null passed in comes back as null.
 */
package com.car.carsecondhand.application;

/**
 * What the app tells about itself: platform, device id, version name and release channel.
 */
public class AppInfo {
    private String platform;
    private String deviceId;
    private String versionName;
    private String channel;

    public AppInfo(String platform, String deviceId, String versionName, String channel) {
        this.platform = platform;
        this.deviceId = deviceId;
        this.versionName = versionName;
        this.channel = channel;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChannel() {
        return channel;
    }
}
