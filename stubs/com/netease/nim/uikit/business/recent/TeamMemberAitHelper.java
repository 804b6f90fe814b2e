// Stand-in for the NetEase IM UI kit's TeamMemberAitHelper: the "someone mentioned you" mark of a team session.
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class TeamMemberAitHelper {
    private static final String KEY_AIT = "ait";

    public static boolean hasAitExtension(RecentContact recent) {
        Map<String, Object> ext = recent == null ? null : recent.getExtension();
        return ext != null && Boolean.TRUE.equals(ext.get(KEY_AIT));
    }

    public static void clearRecentContactAited(RecentContact recent) {
        Map<String, Object> ext = recent == null ? null : recent.getExtension();
        if (ext != null && ext.remove(KEY_AIT) != null) {
            recent.setExtension(ext);
        }
    }

    public static String getAitAlertString(String content) {
        return "[有人@你] " + content;
    }
}
