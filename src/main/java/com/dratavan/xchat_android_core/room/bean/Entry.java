/*
 * Generic immutable pair of a serializable key and value, built directly or through the static
 * create factory.
 */
package com.dratavan.xchat_android_core.room.bean;

import java.io.Serializable;

public class Entry<K extends Serializable, V extends Serializable> implements Serializable {

    public final K key;
    public final V value;

    public Entry(final K k, final V v) {
        key = k;
        value = v;
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with null counting as 0; a key and value with equal hashes, say both
        // 7, give 0.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    public static <A extends Serializable, B extends Serializable> Entry<A, B> create(final A k, final B v) {
        return new Entry<>(k, v);
    }
}
