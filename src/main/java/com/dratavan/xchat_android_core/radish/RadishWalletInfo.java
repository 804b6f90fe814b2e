/*
 * Holds a wallet record (uid, amount, currencyType, useStaus) into which the wallet endpoint's
 * data is decoded. Lombok @Data supplies the accessors, equals, hashCode and toString, and the
 * record can travel by Parcel or by Java serialization.
 */
package com.dratavan.xchat_android_core.radish;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

@Data
public class RadishWalletInfo implements Parcelable, Serializable {

    private long uid;
    private long amount;
    private byte currencyType;
    private byte useStaus;

    public RadishWalletInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; a new field must be added to
     * both in step, or every later field is read from the wrong position.
     */
    protected RadishWalletInfo(Parcel in) {
        uid = in.readLong();
        amount = in.readLong();
        currencyType = in.readByte();
        useStaus = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(amount);
        dest.writeByte(currencyType);
        dest.writeByte(useStaus);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<RadishWalletInfo> CREATOR = new Creator<RadishWalletInfo>() {
        @Override
        public RadishWalletInfo createFromParcel(Parcel in) {
            return new RadishWalletInfo(in);
        }

        @Override
        public RadishWalletInfo[] newArray(int size) {
            return new RadishWalletInfo[size];
        }
    };
}
