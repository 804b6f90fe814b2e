/*
 * Holds only a recommended room's uid, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;

@Data
public class UserRecommendRoomInfo {

    private long recommendRoomUid;
}
