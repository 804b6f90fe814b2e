/*
 * Wraps a list of PK records together with a count.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import java.util.List;

import lombok.Data;

@Data
public class PKRecordListInfo {

    private List<PKRecordInfo> records;
    private int count;

}
