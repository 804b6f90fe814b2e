/*
 * Describes an HTTP request by method code, path, md5 and string parameters, with Lombok
 * generating accessors and a custom toString for logging.
 */
package com.dratavan.erban.ui.webview;

import java.util.Map;

import lombok.Data;

@Data
public class JsHttpRequestBean {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    public static final int METHOD_PUT = 3;
    int method;
    String path;
    String md5;
    Map<String, String> params;

    /**
     * Leaves out md5 and adds params only when the map is non-null; for example, method 1, path /a
     * and params {k=v} give "JsHttpRequestBean{method=1 path=/a params={ k=v } }".
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("JsHttpRequestBean{");
        builder.append("method=");
        builder.append(method);

        builder.append(" path=");
        builder.append(path);

        if (params != null) {
            builder.append(" params={");
            for (String key : params.keySet()) {
                builder.append(" ");
                builder.append(key);
                builder.append("=");
                builder.append(params.get(key));
            }
            builder.append(" }");
        }
        builder.append(" }");
        return builder.toString();
    }
}
