/*
 * Stand-in for the app's HTTP API server: the activity entries a room shows on entry
 * (charge/activity/list, ActivityInfo). The app has no call that makes them and this stand-in
 * runs no activities, so the list is empty.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class RoomActivities {

    void register(ApiStubServer server) {
        server.on("charge/activity/list", r -> {
            r.longParam("type");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("list", new ArrayList<>());
            return info;
        });
    }
}
