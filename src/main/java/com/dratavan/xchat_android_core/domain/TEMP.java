/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.dratavan.xchat_android_core.domain;

public class TEMP {}
