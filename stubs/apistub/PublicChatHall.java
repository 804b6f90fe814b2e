/*
 * Stand-in for the app's HTTP API server: the public chat hall's history of the caller's messages
 * (public/chatroom/getMsg; type 1 the messages that @ the caller, 2 those the caller sent). The
 * hall's messages travel over the chat-room long link, whose stand-in has no public hall room
 * (the app is given no hall id), so no message is kept here and each page is empty.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;

final class PublicChatHall {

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
    }
}
