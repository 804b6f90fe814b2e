/*
 * Checks that a HomeRoomListInfo holding a list of MicMemberInfos survives being written into a
 * Parcel as a serializable Intent extra and rebuilt through Intent.CREATOR.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * A home room list entry goes into an intent and comes back with its mic members.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomListInfoTest {

    @Test
    public void anEntryWithMicMembersTravelsInAnIntent() {
        MicMemberInfos member = new MicMemberInfos();
        member.setUid(1);
        member.setNickname("麦上的人");
        HomeRoomListInfo info = new HomeRoomListInfo();
        info.setNick("厅主");
        info.setMicMemberInfos(Collections.singletonList(member));

        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("room", info).writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The extra comes back as a new object, so a matching nickname shows the nested member
        // list was carried too.
        HomeRoomListInfo back = (HomeRoomListInfo) copy.getSerializableExtra("room");
        assertEquals("麦上的人", back.getMicMemberInfos().get(0).getNickname());
    }
}
