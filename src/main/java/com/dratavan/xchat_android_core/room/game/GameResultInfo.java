/*
 * Nests the outcome under result: room, game and channel ids, a result type, and three user lists
 * (all users, winners, failers), each entry holding a uid and a name.
 */
package com.dratavan.xchat_android_core.room.game;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 小游戏结束时游戏页回传的结果：result 里有输赢双方（平局时 users 为双方）
 */
@Data
public class GameResultInfo implements Serializable {
    private ResultBean result;

    @Data
    public static class ResultBean implements Serializable {
        private long roomId;
        private String gameId;
        private String channelId;
        /** "draw" 为平局 */
        private String resultType;
        private List<UsersBean> users;
        private List<UsersBean> winners;
        private List<UsersBean> failers;

        @Data
        public static class UsersBean implements Serializable {
            private long uid;
            private String name;
        }
    }
}
