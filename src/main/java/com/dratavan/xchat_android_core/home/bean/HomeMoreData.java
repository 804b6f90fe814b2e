/*
 * Holds the room list for a section's detail page, and it can be Java-serialized.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @Description : 分区详情页
 */
@Data
public class HomeMoreData implements Serializable {
    private List<HomeRoom> rooms;
}
