/*
 * Serializable holder with Lombok-generated accessors, equals and hashCode that groups sender
 * fields, counts, a status and a message with claim records of the user subclass.
 */
package com.dratavan.xchat_android_core.redPacket.bean_in99;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ClaimRedpacketVo implements Serializable {
    private long redPacketId;
    private String senderNick;
    private int claimRedpacketStatus;
    private String message;
    private int totalNum;
    private int receivedNum;
    private int type;
    private long roomId;
    private long senderUid;
    private String senderAvatar;
    private String senderExperUrl;
    private int senderNobleId;
    /**
     * A single record kept apart from the list below; both stay null until set.
     */
    private ClaimRedpacketUserVo claimRedpacketUser;
    private List<ClaimRedpacketUserVo> claimRedpacketUserList;

}
