/*
 * Parcelable pair of a status code and a message, both strings, so a payment result can pass
 * between Android components.
 */
package com.dratavan.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付页返回给调用方的结果：状态码和提示
 */
public class PaymentResult implements Parcelable {
    private final String code;
    private final String msg;

    public PaymentResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Reads in the same order writeToParcel writes, code first and then msg; changing one order
     * without the other swaps the two fields.
     */
    protected PaymentResult(Parcel in) {
        code = in.readString();
        msg = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this Creator. Android calls it to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
