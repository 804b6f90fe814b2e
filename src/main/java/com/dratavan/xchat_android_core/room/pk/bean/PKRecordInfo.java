/*
 * One PK record holding its mode settings, duration, timestamps, result code, teams, and room and
 * operator ids.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import java.util.List;

import lombok.Data;

@Data
public class PKRecordInfo {

    private String pkId;
    private int pkMode;
    private int voteMode;
    private long duration;
    private long createTime;
    private long beginTime;
    private long endTime;
    private int result;

    private List<PKTeamInfo> teams;
    private String roomUid;
    private String operUid;
}
