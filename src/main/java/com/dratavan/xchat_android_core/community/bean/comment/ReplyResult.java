/*
 * Serializable Lombok bean holding a page of Reply objects together with two paging counters,
 * nextTimestamp and leftCount.
 */
package com.dratavan.xchat_android_core.community.bean.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReplyResult implements Serializable {

    private long nextTimestamp;
    private int leftCount;
    private List<Reply> replyList;

    /**
     * Replaces the Lombok getter so callers never receive null: a missing list becomes an empty
     * one stored in the field.
     */
    public List<Reply> getReplyList() {
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        return replyList;
    }
}
