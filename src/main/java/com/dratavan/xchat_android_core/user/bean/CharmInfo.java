/*
 * Holds a charm total and its course entries. Lombok's @Data generates the accessors for both
 * classes, and both are Serializable so the object can be serialized together.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 魅力值及其历程
 */
@Data
public class CharmInfo implements Serializable {
    private long charmValue;
    private List<CharmCourseBean> charmCourse;

    @Data
    public static class CharmCourseBean implements Serializable {
        private String dateStr;
        private String description;
    }
}
