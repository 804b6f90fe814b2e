/*
 * Wraps the match response in data: the game room id, the ai user's uid, and two players, each
 * with profile fields and the gameUrl to open.
 */
package com.dratavan.xchat_android_core.room.game;

import lombok.Data;

/**
 * 游戏匹配结果：两位玩家、游戏房间与陪玩（ai）用户
 */
@Data
public class GameMatchInfo {
    private DataBean data;

    @Data
    public static class DataBean {
        private long roomId;
        private long aiUid;
        private PlayerBean player1;
        private PlayerBean player2;

        @Data
        public static class PlayerBean {
            private long uid;
            private String nick;
            private String avatar;
            private int gender;
            private String gameUrl;
        }
    }
}
