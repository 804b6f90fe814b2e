/*
 * Main mini-world screen data: a banner list and a list of world categories, with Lombok-generated
 * accessors.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.dratavan.xchat_android_core.home.bean.BannerInfo;

import java.util.List;

import lombok.Data;

@Data
public class MiniWorldMainInfo {

    /**
     * banner
     */
    private List<BannerInfo> banners;
    /**
     * 世界类型
     */
    private List<MiniWorldCategoryInfo> types;
}
