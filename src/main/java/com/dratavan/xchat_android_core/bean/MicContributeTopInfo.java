/*
 * Mutable value and username pair, with the value kept as a string and set first through the
 * constructor.
 */
package com.dratavan.xchat_android_core.bean;

public class MicContributeTopInfo {
    public MicContributeTopInfo(String value, String username) {
        this.totalValueStr = value;
        this.username = username;
    }
    String totalValueStr;
    String username;

    /**
     * Bean-style tools that read getters see this property as totalValue, not as the field name
     * totalValueStr.
     */
    public String getTotalValue() {
        return totalValueStr;
    }

    public void setTotalValue(String value) {
        this.totalValueStr = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
