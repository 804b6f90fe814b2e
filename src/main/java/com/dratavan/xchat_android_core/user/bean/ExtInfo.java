/*
 * A fieldless value type: every ExtInfo equals every other, and hashCode is always 1. Its canEqual
 * hook lets a subclass refuse equality with plain instances.
 */
package com.dratavan.xchat_android_core.user.bean;

public class ExtInfo {
    @Override
    public String toString() {
        return "ExtInfo()";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ExtInfo)) return false;
        final ExtInfo other = (ExtInfo) o;
        // Checks equality from the other side too, so equals stays symmetric when a subclass
        // overrides canEqual.
        if (!other.canEqual((Object) this)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExtInfo;
    }

    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }
}
