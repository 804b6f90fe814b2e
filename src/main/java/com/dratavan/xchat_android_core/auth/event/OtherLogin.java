/*
 * Empty class with no fields or methods of its own.
 */
package com.dratavan.xchat_android_core.auth.event;

public class OtherLogin {
}
