/*
 * Carries a skill tag string, a live flag, a skill name and a list of skill entries, using
 * hand-written getters and setters rather than Lombok. Both the outer class and its nested entry
 * class implement Serializable, so an instance whose list is filled can pass through Java
 * serialization as a whole.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.List;

public class LiveTagInfo implements Serializable {
    private String skillTag;
    private boolean liveTag;
    private String liveSkillName;
    private List<LiveSkillVoListBean> liveSkillVoList;

    public String getSkillTag() {
        return skillTag;
    }

    public void setSkillTag(String skillTag) {
        this.skillTag = skillTag;
    }

    /**
     * Uses the is-prefix form for the boolean field, so JavaBeans-style tools map it to the
     * property liveTag.
     */
    public boolean isLiveTag() {
        return liveTag;
    }

    public void setLiveTag(boolean liveTag) {
        this.liveTag = liveTag;
    }

    public String getLiveSkillName() {
        return liveSkillName;
    }

    public void setLiveSkillName(String liveSkillName) {
        this.liveSkillName = liveSkillName;
    }

    public List<LiveSkillVoListBean> getLiveSkillVoList() {
        return liveSkillVoList;
    }

    public void setLiveSkillVoList(List<LiveSkillVoListBean> liveSkillVoList) {
        this.liveSkillVoList = liveSkillVoList;
    }

    /**
     * One skill in liveSkillVoList; its int fields are stored as given, with no checks on range or
     * allowed values.
     */
    public static class LiveSkillVoListBean implements Serializable {

        private long id;
        private long liveId;
        private String skillName;
        private String skillPicture;
        private String skillType;
        private int status;
        private int valid;
        private int hasUse;

        public int getHasUse() {
            return hasUse;
        }

        public void setHasUse(int hasUse) {
            this.hasUse = hasUse;
        }

        public long getId() {
            return id;
        }

        /**
         * Takes an int that Java widens to the long field, so values set here stay within the int
         * range even though getId returns long.
         */
        public void setId(int id) {
            this.id = id;
        }

        public long getLiveId() {
            return liveId;
        }

        /**
         * Widens int to long in the same way as setId.
         */
        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public String getSkillName() {
            return skillName;
        }

        public void setSkillName(String skillName) {
            this.skillName = skillName;
        }

        public String getSkillPicture() {
            return skillPicture;
        }

        public void setSkillPicture(String skillPicture) {
            this.skillPicture = skillPicture;
        }

        public String getSkillType() {
            return skillType;
        }

        public void setSkillType(String skillType) {
            this.skillType = skillType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getValid() {
            return valid;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }
    }
}
