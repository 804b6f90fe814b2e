package com.dratavan.xchat_android_core.home.bean;

import lombok.Data;

/**
 * An entrance of the find page: a picture and name; type says what a tap opens with param, or
 * (type 5) the router type and value. activityType 1 is the sign-in entry, 2 the task entry.
 */
@Data
public class FindEntranceInfo {

    private String name;
    private String minPic;
    private int type;
    private String param;
    private int routerType;
    private String routerValue;
    private int activityType;
    private int missionNum;
    private boolean signStatus;
}
