/*
 * A marker event with no fields; posting it is the whole signal.
 */
package com.dratavan.xchat_android_core.im.chatterbox;

public class HideInputEvent {
}
