package com.dratavan.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

/**
 * One page of a room category: its rooms and the banners shown among them.
 */
@Data
public class ClassifiedRoomInfo {

    private List<HomeRoom> rooms;
    private List<BannerInfo> banners;
}
