/*
 * Deep-copies a list by serializing it into an in-memory byte array and deserializing it back, so
 * the copy shares no element objects with the source; the class type parameter is not used by the
 * static method.
 */
package com.dratavan.erban.ui.image;

import com.dratavan.xchat_android_library.utils.log.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ArrayUtils<T> {
    /**
     * Deep-copies a list through Java serialization; returns null if copying fails.
     */
    public static <T> List<T> deepCopy(List<T> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            // Succeeds only if the list and every element are Serializable; otherwise writeObject
            // throws an IOException and the method falls through to null.
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in =new ObjectInputStream(byteIn);
            return  (List<T>) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.i("ArrayUtils","deep copy io exception!");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AppLogger.i("ArrayUtils","deep copy classNotFoundException!");
        }
        // Reached only after an exception has been logged, so callers must handle null.
        return null;
    }

}
