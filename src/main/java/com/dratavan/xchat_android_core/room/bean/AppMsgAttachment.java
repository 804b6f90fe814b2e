/*
 * Wraps an attachment's JSON as raw bytes for the app's MsgAttachment. Both convert overloads call
 * toJson(true), log whether the result was null, and log its text at error level. They then store
 * its bytes. toSerialization hands back those stored bytes, which are null when toJson returned
 * null.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.util.Log;

import com.evveza.im.business.message.entity.MsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

import lombok.Data;

@Data
public class AppMsgAttachment extends CustomAttachment implements MsgAttachment {

    private static final String TAG = "AppMsgAttachment";
    private byte[] bytes;

    @Override
    public byte[] toSerialization() {
        return bytes;
    }

    public static MsgAttachment convert(CustomAttachment attachment) {
        AppMsgAttachment result = new AppMsgAttachment();
        String json = attachment.toJson(true);
        Log.e(TAG, "convert: toJson is null: " + (json == null));
        if (json != null) {
            Log.e(TAG, "convert: toJson: " + json);
            // getBytes uses the platform's default charset, so readers must decode with the same
            // charset.
            result.setBytes(json.getBytes());
        }
        return result;
    }
    /**
     * Same steps as the CustomAttachment overload, for any NetEase MsgAttachment.
     */
    public static MsgAttachment convert(com.netease.nimlib.sdk.msg.attachment.MsgAttachment attachment) {
        AppMsgAttachment result = new AppMsgAttachment();
        String json = attachment.toJson(true);
        Log.e(TAG, "convert: toJson is null: " + (json == null));
        if (json != null) {
            Log.e(TAG, "convert: toJson: " + json);
            result.setBytes(json.getBytes());
        }
        return result;
    }
}
