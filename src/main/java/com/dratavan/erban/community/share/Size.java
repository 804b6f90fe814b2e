/*
 * Holds a width and height, both set to one length, or zero by default.
 */
package com.dratavan.erban.community.share;

public class Size {
    public Size(int length) {
        this.width = length;
        this.height = length;
    }

    public Size() {
        this(0);
    }

    public int width;
    public int height;
}
