/*
 * Holds one apprentice's identity, profile and countdown; Lombok adds accessors and a constructor
 * taking all fields in declared order.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class GrabApprenticesInfo {
    private Long uid;
    private Long erbanNo;
    private String avatar;
    private String nick;
    private Byte gender;
    private int countDown;
}
