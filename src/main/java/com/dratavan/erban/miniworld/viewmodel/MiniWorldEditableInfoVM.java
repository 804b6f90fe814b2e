/*
 * Carries the editable fields of a mini world as a Parcelable, so it can travel in an Intent or
 * Bundle and be rebuilt on the other side. Lombok adds an all-fields constructor in declaration
 * order plus getters and setters.
 */
package com.dratavan.erban.miniworld.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class MiniWorldEditableInfoVM implements Parcelable {
    private String worldId;
    private String ownerUid;
    private String classifyName;
    private String classifyId;
    private String name;
    private String description;
    private String notice;
    private String cover;
    private boolean isLimited;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field;
        // changing one side alone shifts every later value.
        dest.writeString(this.worldId);
        dest.writeString(this.ownerUid);
        dest.writeString(this.classifyName);
        dest.writeString(this.classifyId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.notice);
        dest.writeString(this.cover);
        // The boolean is stored as a byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(this.isLimited ? (byte) 1 : (byte) 0);
    }

    protected MiniWorldEditableInfoVM(Parcel in) {
        this.worldId = in.readString();
        this.ownerUid = in.readString();
        this.classifyName = in.readString();
        this.classifyId = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.notice = in.readString();
        this.cover = in.readString();
        this.isLimited = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MiniWorldEditableInfoVM> CREATOR = new Parcelable.Creator<MiniWorldEditableInfoVM>() {
        @Override
        public MiniWorldEditableInfoVM createFromParcel(Parcel source) {
            return new MiniWorldEditableInfoVM(source);
        }

        @Override
        public MiniWorldEditableInfoVM[] newArray(int size) {
            return new MiniWorldEditableInfoVM[size];
        }
    };
}
