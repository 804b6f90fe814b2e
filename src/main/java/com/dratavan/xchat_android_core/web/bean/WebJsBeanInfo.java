/*
 * Plain mutable bean for a request from the JS bridge: an int type plus a nested DataBean.
 * DataBean's fields cover share content (title, desc, imgUrl, showUrl, link) and routing
 * (routerType, routerVal). No field is checked or given a default, so missing data reads as null
 * and missing ints read as 0.
 */
package com.dratavan.xchat_android_core.web.bean;

/**
 * What a web page asks of the app through the JS bridge: a type and its data (share content or a
 * page to route to).
 */
public class WebJsBeanInfo {

    /**
     * An absent type reads as 0, which can't be told apart from an explicit 0.
     */
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer WebJsBeanInfo instance.
     */
    public static class DataBean {
        private String title;
        private String desc;
        private String imgUrl;
        private String showUrl;
        private String link;
        /**
         * Like type, an absent routerType reads as 0.
         */
        private int routerType;
        private String routerVal;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getRouterType() {
            return routerType;
        }

        public void setRouterType(int routerType) {
            this.routerType = routerType;
        }

        public String getRouterVal() {
            return routerVal;
        }

        public void setRouterVal(String routerVal) {
            this.routerVal = routerVal;
        }
    }
}
