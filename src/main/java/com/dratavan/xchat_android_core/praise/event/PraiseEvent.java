/*
 * Lombok @Data event carrying the result of a praise action on a user. The boolean constructor
 * marks success, and both String constructors set failed and store the error.
 */
package com.dratavan.xchat_android_core.praise.event;

import lombok.Data;

@Data
public class PraiseEvent {
    private boolean praise;
    private boolean failed;
    private String error;
    private long likedUid;
    public PraiseEvent(boolean praise,long likedUid){
        this.praise = praise;
        this.failed = false;
        this.likedUid = likedUid;
    }

    /**
     * likedUid stays 0 and praise stays false, so receivers cannot tell which user the failure
     * concerns.
     */
    public PraiseEvent(String error){
        this.failed = true;
        this.error = error;
    }
    public PraiseEvent(String error,long likedUid){
        this.failed = true;
        this.error = error;
        this.likedUid = likedUid;
    }
}
