/*
 * A LinearLayoutManager with the default vertical, non-reversed layout for the feed list.
 */
package com.dratavan.erban.community.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 广场动态列表的布局管理器：纵向排列。
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }
}
