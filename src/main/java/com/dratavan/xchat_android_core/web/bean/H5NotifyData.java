/*
 * Parses a JSON notification string into a bean holding an integer type. It returns null for empty
 * input or any parse failure, and Lombok's @Data generates the accessors.
 */
package com.dratavan.xchat_android_core.web.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class H5NotifyData {
    /**
     * 刷新推荐位数据
     */
    public static final int TYPE_REFRESH_RECOMMEND_POS_DATA = 1;

    private int type;

    public static H5NotifyData jsonToBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, H5NotifyData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
