/*
 * Stand-in for the app's HTTP API server: the banners of the dynamic square and of the home
 * pages. The app has no call that makes banners, so they are the small fixed table below (a web
 * page each, on this stand-in's own address: no other host), each served as a plain one-colour picture
 * (banner/N.png) and a plain page that names it (banner/N). The make-friends page's answer names
 * the home page's dating room (homeDatingRoomUid): the owner of the first open bind-date room (type 6),
 * 0 while none is open.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Banners {

    /** RoomInfo.ROOMTYPE_BIND_DATE */
    private static final int DATING_ROOM_TYPE = 6;

    /** bannerId, name, the page types it shows on (0 = the dynamic square, 5 = the make-friends page) */
    private static final Object[][] TABLE = {
            {1, "新人指南", new int[]{0, 2, 3, 4, 5}},
            {2, "每日签到领金币", new int[]{0, 2, 4}},
    };

    /** the room tabs of the make-friends page (HomeTitleInfo): tabId, name; after the recommended and
     *  followed tabs and the personal rooms (HomeRooms), one per room tag (RoomOptions' tag ids) */
    private static final Object[][] TABS = {
            {99, "推荐"},
            {143, "关注"},
            {144, "个人房间"},
            {8, "聊天"},
            {2, "交友"},
            {3, "唱歌"},
            {4, "游戏"},
    };

    private final Rooms rooms;

    Banners(Rooms rooms) {
        this.rooms = rooms;
    }

    void register(ApiStubServer server) {
        for (Object[] row : TABLE) {
            server.files.stored.put("/banner/" + row[0] + ".png", new Files.Stored("image/png", Files.plainPicture(0xF5A623, 690, 200)));
            server.files.stored.put("/banner/" + row[0], new Files.Stored("text/html;charset=UTF-8", ApiStubServer.plainPage((String) row[1])));
        }
        server.on("dynamic/square/banner", r -> banners(0));
        server.on("home/v5/getFirstPageBanner", r -> page((int) r.longParam("type")));
        server.on("home/v5/getMakeFriendPageBanner", r -> {
            Map<String, Object> info = page(5);
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Object[] row : TABS) {
                Map<String, Object> tab = new LinkedHashMap<>();
                tab.put("id", row[0]);
                tab.put("tabId", row[0]);
                tab.put("name", row[1]);
                tabs.add(tab);
            }
            info.put("allVo", tabs);
            long datingRoomUid = 0;
            for (Map<String, Object> room : rooms.rooms.values()) {
                if (datingRoomUid == 0 && Boolean.TRUE.equals(room.get("valid")) && Integer.valueOf(DATING_ROOM_TYPE).equals(room.get("type"))) {
                    datingRoomUid = (Long) room.get("uid");
                }
            }
            info.put("homeDatingRoomUid", datingRoomUid);
            return info;
        });
    }

    private static Map<String, Object> page(int type) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("topBanners", banners(type));
        info.put("firstPageBannerVos", banners(type));
        return info;
    }

    private static List<Map<String, Object>> banners(int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] row : TABLE) {
            for (int shownOn : (int[]) row[2]) {
                if (shownOn == type) {
                    Map<String, Object> banner = new LinkedHashMap<>();
                    banner.put("bannerId", row[0]);
                    banner.put("bannerName", row[1]);
                    banner.put("bannerPic", ApiStubServer.url() + "banner/" + row[0] + ".png");
                    banner.put("skipType", 3);
                    banner.put("skipUri", ApiStubServer.url() + "banner/" + row[0]);
                    list.add(banner);
                }
            }
        }
        return list;
    }
}
