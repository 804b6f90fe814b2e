/*
 * Runtime-retained annotation, placed on types, that carries one int layout id which reflection
 * can read.
 */
package com.dratavan.xchat_android_library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentLayout {
    int layoutId();
}
