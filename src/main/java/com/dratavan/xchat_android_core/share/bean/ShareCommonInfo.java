/*
 * Holds the title, description, icon URL and link for one share item, set through chained setters
 * that each return the same instance.
 */
package com.dratavan.xchat_android_core.share.bean;

public class ShareCommonInfo {

    /**
     * 分享项的标题
     */
    private String title;
    /**
     * 分享项的描述
     */
    private String content;

    /**
     * 分享项的图标
     */
    private String imageUrl;
    /**
     * 分享项的链接
     */
    private String siteUrl;


    public String getImageUrl() {
        return imageUrl;
    }

    public String getSiteUrl() {
        return siteUrl;
    }


    public ShareCommonInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareCommonInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareCommonInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareCommonInfo setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
        return this;
    }

    /**
     * Lazily replaces a null title with an empty string and keeps it, so this getter and
     * getContent never return null, while getImageUrl and getSiteUrl still can.
     */
    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public String getContent() {
        if (content == null) {
            content = "";
        }
        return content;
    }

}
