/*
 * Serializable bean pairing a list of HomeRoom entries with a list of BannerInfo banners, with
 * accessors from @Data.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class TitleIndexInfo implements Serializable {
    private List<HomeRoom> rooms;
    private ArrayList<BannerInfo> banner;
}
