/*
 * Carries an official notice with a title, a description, a picture link and a page link.
 * parseData reads these four string keys, and packData writes them back under the same names.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 官方通知消息：标题、描述、图片、跳转链接
 */
public class NoticeAttachment extends CustomAttachment {
    private String title;
    private String desc;
    private String picUrl;
    private String webUrl;

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    @Override
    protected void parseData(JSONObject data) {
        // With fastjson, getString gives null for a key that is absent, so a notice can arrive
        // without some of these parts.
        title = data.getString("title");
        desc = data.getString("desc");
        picUrl = data.getString("picUrl");
        webUrl = data.getString("webUrl");
    }

    @Override
    protected JSONObject packData() {
        // Null fields are still put into the object, keeping the same four keys as parseData.
        JSONObject object = new JSONObject();
        object.put("title", title);
        object.put("desc", desc);
        object.put("picUrl", picUrl);
        object.put("webUrl", webUrl);
        return object;
    }
}
