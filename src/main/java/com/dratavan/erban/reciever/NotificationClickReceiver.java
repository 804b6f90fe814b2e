/*
 * Handles the broadcast sent when the in-room notification is tapped, reopening the room the user
 * is currently in.
 */
package com.dratavan.erban.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The room is read at tap time from AvRoomDataManager, not from the intent, so the tap
        // opens whatever room is current then.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // If the user has left the room and no room info remains, the tap does nothing.
        if (mCurrentRoomInfo != null) {
            AVRoomActivity.start(context, mCurrentRoomInfo.getUid());
        }
    }
}
