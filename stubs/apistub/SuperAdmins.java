/*
 * Stand-in for the app's HTTP API server: what the platform's super admins (users whose
 * platformRole is 1, which only the operator sets) do to a room: the log of their operations,
 * lifting a room's password or limit, and hiding a room from the lists (its hideFlag). Anyone
 * else is refused (1506).
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SuperAdmins {

    static final int NOT_SUPER_ADMIN = 1506;

    private final Accounts accounts;
    private final Rooms rooms;
    /** the operations, in order: roomUid, targetUid, operateType, operator, time */
    final List<Map<String, Object>> operations = new ArrayList<>();

    SuperAdmins(Accounts accounts, Rooms rooms) {
        this.accounts = accounts;
        this.rooms = rooms;
    }

    void register(ApiStubServer server) {
        server.on("super/admin/operate/save", r -> {
            long uid = superAdmin(r);
            Map<String, Object> operation = new LinkedHashMap<>();
            operation.put("roomUid", rooms.find(r.longParam("roomUid")).get("uid"));
            operation.put("targetUid", r.get("targetUid") == null ? 0 : r.longParam("targetUid"));
            operation.put("operateType", (int) r.longParam("operateType"));
            operation.put("operator", uid);
            operation.put("time", System.currentTimeMillis());
            operations.add(operation);
            return null;
        });
        // the password and the limit a room's owner set are lifted
        server.on("super/update/room/limit", r -> {
            superAdmin(r);
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            room.put("roomPwd", r.get("roomPwd"));
            room.put("limitType", r.get("limitType"));
            rooms.changed(room);
            return null;
        });
        server.on("super/hide/room", r -> {
            superAdmin(r);
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            room.put("hideFlag", (int) r.longParam("type"));
            rooms.changed(room);
            return null;
        });
    }

    private long superAdmin(Request r) throws Failure {
        long uid = accounts.caller(r);
        if (!Integer.valueOf(1).equals(accounts.user(uid).get("platformRole"))) {
            throw new Failure(NOT_SUPER_ADMIN, "没有超管权限");
        }
        return uid;
    }
}
