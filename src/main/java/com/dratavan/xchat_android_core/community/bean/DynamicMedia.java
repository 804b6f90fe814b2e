/*
 * Lombok data holder for one image, with two helpers that classify its format string.
 */
package com.dratavan.xchat_android_core.community.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 动态里的一张图片（上传后返回的地址、格式与尺寸）
 */
@Data
public class DynamicMedia implements Serializable {

    private String resUrl;
    private String format;
    private int width;
    private int height;

    public boolean isGif() {
        // Calling equalsIgnoreCase on the literal makes a null format give false. "GIF" matches as
        // well.
        return "gif".equalsIgnoreCase(format);
    }

    public boolean isJpgOrPng() {
        // "JPG", "jpeg" and "PNG" all pass; any other format, or null, gives false.
        return "jpg".equalsIgnoreCase(format) || "jpeg".equalsIgnoreCase(format) || "png".equalsIgnoreCase(format);
    }
}
