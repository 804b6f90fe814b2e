package com.dratavan.treasure_box.bean;

import java.io.Serializable;

/**
 * Result of the box help picture request: the address of the rule picture.
 */
public class ConfigImgUrl implements Serializable {

    private String ruleUrl;

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
