/*
 * Holds one eagerly created, process-wide map from integer keys to service path strings. The
 * instance initializer fills the map while the private constructor runs, so getInstance returns a
 * fully populated table. getRoutes hands out that same mutable HashMap, so any change a caller
 * makes is seen by every other caller, with no synchronization.
 */
package com.evveza.im.constants;

import java.util.HashMap;
import java.util.Map;

public class RouteTable {
    /**
     * Created during class initialization, which the JVM runs once, so no lazy creation or locking
     * is needed.
     */
    private final static RouteTable instance = new RouteTable();

    public static RouteTable getInstance() {
        return instance;
    }

    public Map<Integer, String> getRoutes() {
        return routes;
    }

    private final Map<Integer, String> routes;

    {
        // Keys are sparse: 1004 has no entry, so getRoutes().get(1004) returns null, while 1001
        // maps to "/base/service/chatroom/enter".
        routes = new HashMap<>();
        routes.put(801, "/base/service/logout");
        routes.put(996, "/base/service/log/report");
        routes.put(999, "/base/service/echo");
        routes.put(1001, "/base/service/chatroom/enter");
        routes.put(1002, "/base/service/chatroom/out");
        routes.put(1003, "/base/service/chatroom/mute");
        routes.put(1005, "/base/service/chatroom/batch.out");
        routes.put(1010, "/base/service/chatroom/info.get");
        routes.put(1011, "/base/service/chatroom/info.edit");
        routes.put(1012, "/base/service/opext/get");
        routes.put(1020, "/base/service/chatroom/position.up");
        routes.put(1021, "/base/service/chatroom/position.down");
        routes.put(1022, "/base/service/chatroom/position.invite");
        routes.put(1023, "/base/service/chatroom/position.kick");
        routes.put(1024, "/base/service/chatroom/position.edit");
        routes.put(1025, "/base/service/chatroom/position.info");
        routes.put(1030, "/base/service/chatroom/fetch.member.info/by.type");
        routes.put(1031, "/base/service/chatroom/fetch.member.info/by.ids");
        routes.put(1032, "/base/service/chatroom/fetch.member.info/by.keywords");
        routes.put(1033, "/base/service/chatroom/fetch.member.info/by.role");
        routes.put(1040, "/base/service/chatroom/edit.member/manager");
        routes.put(1041, "/base/service/chatroom/edit.member/kick");
        routes.put(1042, "/base/service/chatroom/edit.member/block");
        routes.put(1043, "/base/service/chatroom/edit.member/mute");
        routes.put(1050, "/base/service/chatroom/msg/send");
        routes.put(1051, "/base/service/message/confirm");
        routes.put(2010, "/base/service/message/query");
    }

    private RouteTable() {

    }
}
