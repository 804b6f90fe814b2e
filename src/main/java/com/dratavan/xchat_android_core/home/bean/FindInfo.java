package com.dratavan.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

/**
 * The find page: its entrances, banners and headline messages.
 */
@Data
public class FindInfo {

    private List<FindEntranceInfo> banners;
    private List<BannerInfo> bannerVos;
    private List<TopMessage> topLineVos;
}
