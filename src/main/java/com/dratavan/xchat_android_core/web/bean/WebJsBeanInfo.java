package com.dratavan.xchat_android_core.web.bean;

/**
 * What a web page asks of the app through the JS bridge: a type and its data (share content or a
 * page to route to).
 */
public class WebJsBeanInfo {

    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String desc;
        private String imgUrl;
        private String showUrl;
        private String link;
        private int routerType;
        private String routerVal;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public String getLink() {
            return link;
        }

        public int getRouterType() {
            return routerType;
        }

        public String getRouterVal() {
            return routerVal;
        }
    }
}
