/*
 * Builds a square, round-cornered avatar URL: it ensures a query string containing imageslim, then
 * appends fixed resize and round-corner parameters.
 */
package com.dratavan.erban.svga;

/**
 * 七牛图片url处理，生成圆角头像用的链接
 */
public class ImageSlimUrl {

    /**
     * 确保url带有问号和imageslim，再在其后添加缩放及圆角参数
     *
     * @return 处理过后的带有slim参数的url链接
     */
    public static String appendSlimParams(String url) {
        String slimPrams = "|imageView2/1/w/100/h/100|roundPic/radius/100";
        if (!url.contains("?")) {
            url += "?";
        }
        if (!url.contains("imageslim")) {
            // Example: "a.png?x=1" gains "&imageslim", while a bare "a.png" becomes
            // "a.png?imageslim".
            if (!url.endsWith("?") && !url.endsWith("&")) {
                url += "&";
            }
            url += "imageslim";
        }
        return url + slimPrams;
    }
}
