/*
 * Stand-in for the app's HTTP API server: the activity entries a room shows on entry
 * (charge/activity/list, ActivityInfo). The app has no call that makes them: they are the
 * operator's, a small fixed table (ACTIVITIES), each with a plain picture of its colour and its
 * page (a plain web page naming it), both served from this server. A tap on an entry is reported
 * (charge/activity/visit/log), which the server only takes.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomActivities {

    /** actId, name, the colour of its picture, the list it is shown in (the app's type: 2 in a room) */
    private static final Object[][] ACTIVITIES = {{"1", "新人有礼", 0xE91E63, 2}};

    void register(ApiStubServer server) {
        for (Object[] row : ACTIVITIES) {
            server.files.stored.put(picture(row), new Files.Stored("image/png", Files.plainPicture((Integer) row[2], 128, 128)));
            server.files.stored.put(page(row), new Files.Stored("text/html; charset=utf-8", ApiStubServer.plainPage((String) row[1])));
        }
        server.on("charge/activity/list", r -> {
            long type = r.longParam("type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] row : ACTIVITIES) {
                if (((Integer) row[3]) == type) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("actId", row[0]);
                    entry.put("actName", row[1]);
                    entry.put("alertWinPic", ApiStubServer.url() + picture(row).substring(1));
                    entry.put("imageType", "png");
                    entry.put("skipType", "2");
                    entry.put("skipUrl", ApiStubServer.url() + page(row).substring(1));
                    list.add(entry);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("list", list);
            return info;
        });
        server.on("charge/activity/visit/log", r -> {
            server.accounts.caller(r);
            r.require("actId");
            return null;
        });
    }

    private static String picture(Object[] row) {
        return "/activity/" + row[0] + ".png";
    }

    private static String page(Object[] row) {
        return "/activity/" + row[0] + ".html";
    }
}
