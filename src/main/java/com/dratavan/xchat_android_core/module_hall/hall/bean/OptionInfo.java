/*
 * One hall menu entry: a code that picks the feature, a name, a page URL and two icon sizes.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import lombok.Data;

/**
 * 厅菜单的一项：code 区分功能，url 为H5页面，图标分大小两种
 */
@Data
public class OptionInfo {
    private String code;
    private String name;
    private String url;
    private String maxImage;
    private String minImage;
}
