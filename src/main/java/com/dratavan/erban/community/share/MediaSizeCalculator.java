/*
 * Scales a media item to fit a square box, keeping its aspect ratio but limiting the short side to
 * at least two fifths of the box.
 */
package com.dratavan.erban.community.share;

import com.dratavan.xchat_android_core.community.bean.DynamicMedia;

public class MediaSizeCalculator {

    // 以 box 为长边等比缩放，短边不小于 box 的 2/5
    public static Size computeFitSize(int videoWidth, int videoHeight, int box) {
        Size size = new Size();
        if (videoWidth < videoHeight) {
            // Portrait: with box 300, a 100x400 video hits the limit (500 <= 800) and gets
            // 120x300, while a 300x400 video gets 225x300.
            if (videoWidth * 5 <= videoHeight * 2) {
                size.width = box * 2 / 5;
                size.height = box;
            } else {
                size.height = box;
                if (videoHeight > 0) {
                    size.width = videoWidth * box / videoHeight;
                } else {
                    size.width = box;
                }
            }
        } else {
            // Width greater than or equal to height lands here: 400x100 gives 300x120, and a 0x0
            // media also satisfies the test and gets 300x120.
            if (videoHeight * 5 <= videoWidth * 2) {
                size.width = box;
                size.height = box * 2 / 5;
            } else {
                size.width = box;
                if (videoWidth > 0) {
                    size.height = videoHeight * box / videoWidth;
                } else {
                    size.height = box;
                }
            }
        }
        return size;
    }

    public static Size computeFitSize(DynamicMedia media, int box) {
        // A null media yields a 0x0 size rather than an exception.
        if (media == null) {
            return new Size();
        }
        return computeFitSize(media.getWidth(), media.getHeight(), box);
    }
}
