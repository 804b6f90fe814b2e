/*
 * Plain Lombok data holder; @Data supplies its getters, setters, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.community.bean.comment;

import lombok.Data;

@Data
public class PopupParams {
    private String copyContent;
    private long commentOwnerUid;
    private int groupPostion;
    private int childPosition;
    private int type;
    private long deteleId;
}
