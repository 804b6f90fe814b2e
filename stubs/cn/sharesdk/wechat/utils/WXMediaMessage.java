// Stand-in for ShareSDK: a message sent from WeChat to the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
}
