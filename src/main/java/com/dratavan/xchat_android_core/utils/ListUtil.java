/*
 * Deep-copies a list by writing it to an in-memory object stream and reading it back. The elements
 * come back as new objects rather than as shared references.
 */
package com.dratavan.xchat_android_core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ListUtil {

    /**
     * A copy of the list and its elements (which must be Serializable), through serialization.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> source) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Throws NotSerializableException, an IOException, if the list or any element isn't
            // Serializable. Closing the stream here flushes it before the bytes are taken below.
            out.writeObject(source);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The cast is unchecked. The list read back has the source's own class, so an
            // ArrayList copies to an ArrayList.
            return (List<T>) in.readObject();
        }
    }
}
