/*
 * Holds a user's profile, a nested level object and an int type field; Lombok generates accessors
 * for both classes.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import lombok.Data;

@Data
public class MentoringUserInfo {
    /**
     * Candidate values for type; they are long, so comparing them with the int field widens it to
     * long.
     */
    public static final long TYPE_MASTER = 1;
    public static final long TYPE_APPRENTICE = 2;
    private int uid;
    private int erbanNo;
    private String avatar;
    private String nick;
    private int gender;
    private UserLevelVoBean userLevelVo;
    private int type;

    /**
     * Being static, this nested class can be built without an enclosing instance.
     */
    @Data
    public static class UserLevelVoBean {
        private int experAmount;
        private int charmAmount;
        private String experUrl;
        private String charmUrl;
        private String experLevelName;
        private String charmLevelName;
        private String experLevelGrp;
        private int experLevelSeq;
        private int charmLevelSeq;

    }
}
