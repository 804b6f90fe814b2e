/*
 * Response bean for a queuing-mic list: the members in queue, a count, and myPos.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import java.util.List;

import lombok.Data;

@Data
public class RespQueuingMicListInfo {

    private List<QueuingMicMemeberInfo> queue;
    /**
     * Set apart from queue, so nothing here keeps it equal to queue.size(); queue stays null until
     * it is set.
     */
    private int count;
    private int myPos;

    public int getCount() {
        return count;
    }

    public int getMyPos() {
        return myPos;
    }

    public List<QueuingMicMemeberInfo> getQueue() {
        return queue;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMyPos(int myPos) {
        this.myPos = myPos;
    }

    public void setQueue(List<QueuingMicMemeberInfo> queue) {
        this.queue = queue;
    }
}
