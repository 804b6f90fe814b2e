/*
 * Describes one quick-entrance panel: its id, name, picture, target type and URL, and an int
 * seqNo. It is Parcelable and Java-serializable. The only constructor shown reads from a Parcel,
 * so the read order there must match writeToParcel exactly. The SKIP_TYP constants are the values
 * that skipType is compared against.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class QuickEntranceInfo implements Parcelable, Serializable {

    private String panelId;
    private String panelName;
    private int skipType;
    private String skipUrl;
    private String panelPic;
    private int seqNo;


    // 1.app 2.语聊房 3.H5
    public static final transient int SKIP_TYP_APP = 1;
    public static final transient int SKIP_TYP_CHAT_ROOM = 2;
    public static final transient int SKIP_TYP_H5 = 3;

    /**
     * Reads two strings, then an int, two more strings, and finally an int. Any field added here
     * must also be added at the same position in writeToParcel.
     */
    protected QuickEntranceInfo(Parcel in) {
        panelId = in.readString();
        panelName = in.readString();
        skipType = in.readInt();
        skipUrl = in.readString();
        panelPic = in.readString();
        seqNo = in.readInt();
    }

    public static final Creator<QuickEntranceInfo> CREATOR = new Creator<QuickEntranceInfo>() {
        @Override
        public QuickEntranceInfo createFromParcel(Parcel in) {
            return new QuickEntranceInfo(in);
        }

        @Override
        public QuickEntranceInfo[] newArray(int size) {
            return new QuickEntranceInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is panelId, panelName, skipType, skipUrl, panelPic, seqNo, which the
        // Parcel constructor depends on.
        dest.writeString(panelId);
        dest.writeString(panelName);
        dest.writeInt(skipType);
        dest.writeString(skipUrl);
        dest.writeString(panelPic);
        dest.writeInt(seqNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
