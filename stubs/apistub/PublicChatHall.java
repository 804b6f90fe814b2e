/*
 * Stand-in for the app's HTTP API server: the public chat hall's history of the caller's messages
 * (public/chatroom/getMsg; type 1 the messages that @ the caller, 2 those the caller sent). The
 * hall's messages travel over the chat-room long link, whose stand-in has no public hall room
 * (the app is given no hall id), so no message is kept here and each page is empty. The hall's
 * admins are named by the operator, whom the app never calls: ADMINS is a small fixed table of the
 * phones of the accounts they use (anyone may log in with one by SMS code); an admin mutes a user
 * in the hall for a number of seconds (userMute/record/add), which its chat room then enforces.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

final class PublicChatHall {

    /** the hall's chat room (client/init's indexChatRoomUid) */
    static final Long HALL = (Long) ApiStubServer.INIT_SETTINGS.get("indexChatRoomUid");
    /** the phones of the hall's admins' accounts */
    static final String[] ADMINS = {"13700000301"};
    static final int NOT_ADMIN = 2301;

    private final Accounts accounts;

    PublicChatHall(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("public/chatroom/getMsg", r -> {
            accounts.caller(r);
            long type = r.longParam("type");
            if (type != 1 && type != 2) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误 type");
            }
            return new ArrayList<>();
        });
        server.on("userMute/record/add", r -> {
            long admin = accounts.caller(r);
            if (!HALL.equals(r.longParam("roomId")) || !isAdmin(accounts.user(admin))) {
                throw new Failure(NOT_ADMIN, "你不是大厅管理员");
            }
            long target = r.longParam("targetUid");
            accounts.user(target);
            long seconds = r.longParam("muteTime");
            if (seconds <= 0 || r.require("reason").trim().isEmpty()) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误");
            }
            Im.hallMute(admin, target, seconds);
            return null;
        });
    }

    static boolean isAdmin(Map<String, Object> user) {
        return Arrays.asList(ADMINS).contains(user.get("phone"));
    }
}
