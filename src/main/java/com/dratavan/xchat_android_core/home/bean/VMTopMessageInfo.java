/*
 * Groups a title with a list of VMTopMessage, making a three-level tree down to single TopMessage
 * rows. equals and hashCode combine the title and the list. The list comparison recurses into each
 * VMTopMessage and then each TopMessage, so two infos are equal only when the whole tree matches.
 * Java serialization walks the same tree; this works because both nested types are Serializable,
 * as long as the list objects themselves are serializable too.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

public class VMTopMessageInfo implements Serializable {

    private String title;
    private List<VMTopMessage> vmTopMessageList;


    /**
     * Explicit empty constructor; title and list stay null until their setters run.
     */
    public VMTopMessageInfo() {

    }

    protected boolean canEqual(final Object other) {
        return other instanceof VMTopMessageInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof VMTopMessageInfo)) return false;
        final VMTopMessageInfo other = (VMTopMessageInfo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        // A null title equals only another null title.
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$vmTopMessageList = this.getVmTopMessageList();
        final Object other$vmTopMessageList = other.getVmTopMessageList();
        if (this$vmTopMessageList == null ? other$vmTopMessageList != null : !this$vmTopMessageList.equals(other$vmTopMessageList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $title = this.getTitle();
        // With both fields null this gives (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $vmTopMessageList = this.getVmTopMessageList();
        result = result * PRIME + ($vmTopMessageList == null ? 43 : $vmTopMessageList.hashCode());
        return result;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setVmTopMessageList(final List<VMTopMessage> vmTopMessageList) {
        this.vmTopMessageList = vmTopMessageList;
    }

    @Override
    public String toString() {
        return "VMTopMessageInfo(title=" + this.getTitle() + ", vmTopMessageList=" + this.getVmTopMessageList() + ")";
    }

    public String getTitle() {
        return this.title;
    }

    public List<VMTopMessage> getVmTopMessageList() {
        return this.vmTopMessageList;
    }

}
