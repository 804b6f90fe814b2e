/*
 * Decides whether ParamsInterceptor should leave a request body out of the signature, by matching
 * the URL path exactly against a fixed list.
 */
package com.dratavan.xchat_android_core.interceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Request;

public class PathFilter {

    private static List<String> filterList () {
        List<String> filters = new ArrayList<>();
        // 发布动态
        filters.add("/dynamic/square/publish");
        // The path is listed both with and without a leading slash, so either form of the path
        // will match.
        filters.add("dynamic/square/publish");
        return filters;
    }

    /**
     * Returns true only on an exact path match; the query string and host are ignored, and any
     * exception while reading the URL yields false.
     */
    public static boolean isNeedFilter(Request original) {
        boolean result = false;
        try {
            String currentPath = original.url().url().getPath();
            List<String> filters = filterList();
            for (String filter : filters) {
                if (Objects.equals(filter, currentPath)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
