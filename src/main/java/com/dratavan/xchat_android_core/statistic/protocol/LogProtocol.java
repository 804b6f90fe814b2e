/*
 * Defines the fixed vocabularies for service logs as four enums: levels, topics, events and
 * content keys. Each constant carries the lowercase string that getName returns, and that string
 * is what gets written into the log. Changing a string changes what the log service receives,
 * while renaming a constant only affects Java code.
 */
package com.dratavan.xchat_android_core.statistic.protocol;

/**
 * Names used in the logs sent to the log service (LogFactory / LogWrapper): each constant's
 * getName is the string written into the log.
 */
public class LogProtocol {

    /**
     * Only these two levels exist.
     */
    public enum LogLevel {
        LEVEL_VERBOSE("verbose"),
        LEVEL_ERROR("error");

        private String name;

        LogLevel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum Topic {
        TOPIC_IM_LOG("im_log"),
        TOPIC_AUDIO_LOG("audio_log"),
        TOPIC_BUSINESS_LOG("business_log");

        private String name;

        Topic(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Events group by area: IM channel and kick, audio channel, gift channel, room fetch, and the
     * monster game phases.
     */
    public enum Event {
        EVENT_IM_CHANNEL("im_channel"),
        EVENT_IM_KICKED("im_kicked"),
        EVENT_AUDIO_CHANNEL("audio_channel"),
        EVENT_GIFT_CHANNEL("gift_channel"),
        EVENT_ROOM_GET("room_get"),
        EVENT_MONSTER_WILL_APPEAR("monster_will_appear"),
        EVENT_MONSTER_ONGOING_MONSTER("monster_ongoing_monster"),
        EVENT_MONSTER_GAME_RESULT("monster_game_result");

        private String name;

        Event(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Keys of the log contents.
     */
    public enum CommonKey {
        /**
         * LogFactory.create writes the first three keys; the rest name fields that callers append.
         */
        KEY_TOPIC("topic"),
        KEY_LEVEL("level"),
        KEY_EVENT("event"),
        KEY_UID("uid"),
        KEY_ERROR("error"),
        KEY_APP_VERSION("app_version"),
        KEY_OS("os"),
        KEY_OS_VERSION("os_version"),
        KEY_DEVICE_ID("device_id"),
        KEY_PHONE_MODEL("phone_model"),
        KEY_IP("ip");

        private String name;

        CommonKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
