/*
 * Room-list response holding the audio-party rooms plus a flag for whether the current user has a
 * room.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class AudioPartyListInfo {

    private boolean                    hasCurrentUserRoom;
    private ArrayList<AudioPartyInfo> worldRoomVoList;

}
