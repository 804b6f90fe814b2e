/*
 * Serializable member list: a total count plus a list of member records.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MiniWorldMemberListInfo implements Serializable {

    private int total;
    private List<MiniWorldMemberListMemberInfo> records;


}
