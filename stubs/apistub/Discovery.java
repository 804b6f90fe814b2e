/*
 * Stand-in for the app's HTTP API server: the discovery page (discovery/v2/get, FindInfo): its
 * entrances, banners and headlines. The app has no call that makes any of them and this stand-in
 * runs none, so each list is empty.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class Discovery {

    void register(ApiStubServer server) {
        server.on("discovery/v2/get", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("banners", new ArrayList<>());
            info.put("bannerVos", new ArrayList<>());
            info.put("topLineVos", new ArrayList<>());
            return info;
        });
    }
}
