/*
 * Holds an SVGA animation url plus lists of image and text replacements, each tied to a key; text
 * entries also carry size, color and alignment.
 */
package com.dratavan.xchat_android_core.svga;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 服务端下发的一段 SVGA 动画：地址，以及要替换的图片（key → 图片地址）和文字
 */
@Data
public class SvgaInfoBean implements Serializable {
    private String url;
    private List<SvgaImageBean> images;
    private List<SvgaTextBean> texts;

    @Data
    public static class SvgaImageBean implements Serializable {
        private String key;
        private String value;
    }

    @Data
    public static class SvgaTextBean implements Serializable {
        private String key;
        private String text;
        private int size;
        private String color;
        private int alignment;
    }
}
