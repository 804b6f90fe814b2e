// Stand-in for the NetEase IM UI kit's StringUtil: small string helpers.
package com.netease.nim.uikit.common.util.string;

import java.util.List;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Whitespace removed, null kept as null. */
    public static String removeBlanks(String str) {
        return str == null ? null : str.replaceAll("\\s", "");
    }

    /** Uids joined by commas: [1, 2] gives "1,2". */
    public static String joinTargetUidsToString(List<Long> uids) {
        StringBuilder sb = new StringBuilder();
        for (Long uid : uids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(uid);
        }
        return sb.toString();
    }

    public static String joinTargetUidsToString(long[] uids) {
        StringBuilder sb = new StringBuilder();
        for (long uid : uids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(uid);
        }
        return sb.toString();
    }
}
