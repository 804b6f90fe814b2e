/*
 * Lombok @Data bean pairing a hand-in result code with its SVGA animation info.
 */
package com.dratavan.xchat_android_core.room.binddate.bean;

import com.dratavan.xchat_android_core.svga.SvgaInfoBean;

import lombok.Data;

@Data
public class BindDateHandInResult {
    public static int SUCCESS = 1;
    public static int FAILED = 2;

    private int result;
    private SvgaInfoBean svgaInfoBean;
}
