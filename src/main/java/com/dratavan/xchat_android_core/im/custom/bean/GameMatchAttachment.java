/*
 * A custom attachment that adds no payload fields of its own.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

public class GameMatchAttachment extends CustomAttachment {

    public GameMatchAttachment(int first, int second) {
        super(first, second);
    }
}
