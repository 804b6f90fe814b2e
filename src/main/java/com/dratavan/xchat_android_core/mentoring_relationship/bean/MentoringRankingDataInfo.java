/*
 * Holds one mentoring ranking result: a single rank entry plus a list of master entries, each
 * carrying profile fields and nested noble and level objects. Lombok's @Data supplies every
 * accessor and the equality and string methods, so the classes hold no logic of their own.
 * TYPE_THIS_WEEK and TYPE_LAST_WEEK are plain int codes that this class does not read.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.util.List;

import lombok.Data;

@Data
public class MentoringRankingDataInfo {

    /**
     * 本周
     */
    public static final int TYPE_THIS_WEEK = 1;
    /**
     * 上周
     */
    public static final int TYPE_LAST_WEEK = 2;

    /**
     * Kept apart from masterVos. Both stay null until set, since the generated no-argument
     * constructor fills nothing.
     */
    private MyRankVoBean myRankVo;
    private List<MasterVosBean> masterVos;

    @Data
    public static class MyRankVoBean {

        private int uid;
        private int erbanNo;
        private String avatar;
        private String nick;
        private int gender;
        private NobleUsersBean nobleUsers;
        private UserLevelVoBean userLevelVo;
        private int apprenticeCount;
        private int rank;

        @Data
        public static class NobleUsersBean {

            private int uid;
            private int nobleId;
            private String nobleName;
            private long expire;
            private int badgeId;
            private String badge;
            private int cardbgId;
            private String cardbg;
            private int zonebgId;
            private String zonebg;
            private int enterHide;
            private int rankHide;
            private int goodNum;
            private int recomCount;

        }

        /**
         * Used only by MyRankVoBean, while MasterVosBean uses UserLevelVoBeanX, so the two types
         * cannot be assigned to each other.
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

    @Data
    public static class MasterVosBean {

        private int uid;
        private int erbanNo;
        private String avatar;
        private String nick;
        private int gender;
        private NobleUsersBeanX nobleUsers;
        private UserLevelVoBeanX userLevelVo;
        /**
         * Lombok builds getAppreniceCount and setAppreniceCount from this spelling, unlike
         * getApprenticeCount in MyRankVoBean. Renaming the field renames its accessors.
         */
        private int appreniceCount;
        private int rank;

        /**
         * Declares the same fields as NobleUsersBean, but as a separate class its instances never
         * compare equal to NobleUsersBean ones.
         */
        @Data
        public static class NobleUsersBeanX {

            private int uid;
            private int nobleId;
            private String nobleName;
            private long expire;
            private int badgeId;
            private String badge;
            private int cardbgId;
            private String cardbg;
            private int zonebgId;
            private String zonebg;
            private int enterHide;
            private int rankHide;
            private int goodNum;
            private int recomCount;

        }

        @Data
        public static class UserLevelVoBeanX {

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
}
