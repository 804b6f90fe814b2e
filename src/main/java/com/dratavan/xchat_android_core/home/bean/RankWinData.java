/*
 * Holds two lists of users, left and right, where each user carries only a uid and an avatar
 * string.
 */
package com.dratavan.xchat_android_core.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class RankWinData {
        private List<UserData> left;
        private List<UserData> right;

        @Data
        public static class UserData {
            /**
             * uid is a boxed Long, so it may be null.
             */
            private Long uid;
            private String avatar;
        }
    }
