/*
 * Lombok holder of two totals plus a list of per-user entries. Each entry carries the user's
 * profile, flower count, gift image, time and noble info.
 */
package com.dratavan.xchat_android_core.community.bean;

import com.dratavan.xchat_android_core.noble.NobleInfo;

import java.util.List;

import lombok.Data;

/**
 * 动态的送花记录
 */
@Data
public class FlowerRecord {

    private int flowerCount;
    private int personCount;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private long uid;
        private String nick;
        private String avatar;
        private int gender;
        private int age;
        private int flowerNum;
        private String giftPic;
        private long createTime;
        private int defUser;
        private boolean newUser;
        /**
         * Null when unset, so check it before reading the noble fields.
         */
        private NobleInfo nobleUsers;
    }
}
