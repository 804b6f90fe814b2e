/*
 * Keeps one process-wide table from a first type number to a CustomAttachment subclass, and builds
 * a new attachment from a type pair by creating the registered class and setting both numbers on
 * it.
 */
package com.dratavan.xchat_android_core.im.custom;

import android.util.SparseArray;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * <p> 自定义的附加消息管理器 </p>
 */

public class AttachManager {

    public static SparseArray<Class<? extends CustomAttachment>> array = new SparseArray<>();

    /**
     * The key is only the first number, so registering the same first number again replaces the
     * earlier class.
     */
    public static void register(int type, Class<? extends CustomAttachment> clazz) {
        array.put(type, clazz);
    }

    public static CustomAttachment getCustomAttachment(int first, int second) {
        // An unregistered first number gives null, with no exception.
        if(array.get(first)==null){
            return null;
        }
        try {
            // newInstance needs a no-argument constructor; a class without one throws here, and
            // the method returns null after printing the trace.
            CustomAttachment attachment = array.get(first).newInstance();
            attachment.setFirst(first);
            attachment.setSecond(second);
            return attachment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
