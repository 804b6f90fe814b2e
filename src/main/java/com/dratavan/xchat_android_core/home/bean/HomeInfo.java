/*
 * Carries one home page section: type picks how the list shows it, and data stays an untyped Gson
 * JsonElement, so its shape is not fixed here.
 */
package com.dratavan.xchat_android_core.home.bean;

import com.google.gson.JsonElement;

import java.util.List;

import lombok.Data;

/**
 * @Description : 首页数据
 */
@Data
public class HomeInfo {
    /**
     * 首页list显示类型
     */
    private int type;
    private String title;
    private String icon;
    private JsonElement data;
    private int maxNum;
    private int listNum;
    private String tagId;
    public List<BannerInfo> banners;//轮播列表
    public RankingInfo rankHome;
    public List<HomeRoom> hotRooms;
    public List<HomeRoom> listRoom;

}
