/*
 * Empty Serializable type with no fields or behaviour.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

public class AmethystInfo implements Serializable {
}
