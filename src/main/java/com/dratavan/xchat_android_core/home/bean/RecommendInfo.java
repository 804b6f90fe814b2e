/*
 * Groups a title with a list of HomeRoom entries. It supports Java serialization only, not
 * Parcelable.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RecommendInfo implements Serializable {

    private String title;
    private List<HomeRoom> roomList;
}
