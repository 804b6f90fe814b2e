/*
 * A plain record of a uid, gift details and receive count; Lombok @Data generates its accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;

/**
 * <p> 萝卜信息 </p>
 */
@Data
public class RadishWallInfo {

    private long uid;
    private long giftId;
    private String giftName;
    private String picUrl;
    private int receiveCount;
}
