/*
 * Serializable result of checking a code. The type field is 1 when the code names a hall and 0
 * when it does not exist, with nick and hallName for display.
 */
package com.dratavan.xchat_android_core.module_hall.secretcode.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CheckCodeResult implements Serializable {
    public static final int TYPE_PWD_CODE_HALL = 1;         // 口令是帮会口令
    public static final int TYPE_PWD_CODE_NO_EXIST = 0;     // 口令不存在
    public static final int CODE_OUT_OF_DATA_OR_NOEXIST = 90131;

    private int code;
    private String msg;
    private String emojiCode;
    private String nick;
    private String hallName;
    private int type; // 0 无该口令　1是帮会口令
    private boolean showDialog;

    /**
     * Overrides the Lombok getter. A null msg is replaced by the empty string and stored, so
     * callers never receive null.
     */
    public String getMsg() {
        if (msg == null) msg = "";
        return msg;
    }
}
