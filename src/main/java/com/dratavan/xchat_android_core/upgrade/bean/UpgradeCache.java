package com.dratavan.xchat_android_core.upgrade.bean;

/**
 * How often the upgrade dialog was shown for a version, and when last.
 */
public class UpgradeCache {

    private String version;
    private int count;
    private long time;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
