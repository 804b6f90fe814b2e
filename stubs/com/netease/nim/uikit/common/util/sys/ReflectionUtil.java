// Stand-in for the NetEase IM UI kit's ReflectionUtil: reads a field by name.
package com.netease.nim.uikit.common.util.sys;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /** The value of the named field of the object or of its superclasses; null when there is none. */
    public static Object getValue(Object object, String fieldName) {
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
