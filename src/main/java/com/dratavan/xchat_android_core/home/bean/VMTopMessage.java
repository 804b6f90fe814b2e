/*
 * Wraps a list of TopMessage so the list can be serialized and compared as one value; equality and
 * hashing defer to the list's own equals and hashCode, which compare each TopMessage in order.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

public class VMTopMessage implements Serializable {

    /**
     * Null until setTopMessageList is called; the setter stores the caller's list itself, so later
     * changes to that list show here.
     */
    private List<TopMessage> topMessageList;

    protected boolean canEqual(final Object other) {
        return other instanceof VMTopMessage;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof VMTopMessage)) return false;
        final VMTopMessage other = (VMTopMessage) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$topMessageList = this.getTopMessageList();
        final Object other$topMessageList = other.getTopMessageList();
        if (this$topMessageList == null ? other$topMessageList != null : !this$topMessageList.equals(other$topMessageList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $topMessageList = this.getTopMessageList();
        // A null list adds 43 but an empty list adds 1, so the two hash to 102 and 60, and equals
        // does not match them either.
        result = result * PRIME + ($topMessageList == null ? 43 : $topMessageList.hashCode());
        return result;
    }

    public void setTopMessageList(final List<TopMessage> topMessageList) {
        this.topMessageList = topMessageList;
    }

    @Override
    public String toString() {
        return "VMTopMessage(topMessageList=" + this.getTopMessageList() + ")";
    }

    public List<TopMessage> getTopMessageList() {
        return this.topMessageList;
    }

}
