/*
 * Holds one task row from the task list endpoints, with Lombok accessors; status takes the STATUS
 * values below.
 */
package com.dratavan.xchat_android_core.radish.task.bean;

import lombok.Data;

@Data
public class TaskInfo {

    /**
     * The status values are: unfinished, finished but not yet claimed, and claimed.
     */
    public static final int STATUS_UN_FINISH = 0;
    public static final int STATUS_FINISHED_NOT_RECEIVE = 1;
    public static final int STATUS_HAS_RECEIVED = 2;

    public static final int SHIP_TYPE_APP = 1;// 1:APP 2:任务

    public static final int SHIP_TYPE_TASK = 2;// 1:APP 2:任务

    private long configId;
    private String name;
    private int current;
    private int target;
    private String description;
    private int status;//是否已经完成
    private int skipType;
    private int routerType;
    private String prizeName;
    private int prizeNum;
    private String routerValue;
    private String prizeIcon;
    private String prizePic;
    private String tips;
    private int support;
    private int prizeType;
    private String prizeStr;
    private String stepPic;

    /**
     * Only a support value of exactly 1 counts; 0, 2 or any other number gives false.
     */
    public boolean isSupport(){
        return support == 1;
    }
}
