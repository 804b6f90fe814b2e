/*
 * Holds one ranking award record: its id, order, create and update times, editor, name, picture
 * and effect, with accessors from Lombok @Data.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CharmValueRankingAward implements Serializable{
    private int id;
    private int seq;
    private long createTime;
    private long updateTime;
    private String updatedBy;
    private String name;
    private String pic;
    private String effect;
}
