package com.dratavan.xchat_android_core.statistic;

import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;

/**
 * Starts a log for the log service with its level, topic and event; callers append the rest.
 */
public class LogFactory {

    public static LogWrapper create(LogProtocol.LogLevel level, LogProtocol.Topic topic, LogProtocol.Event event) {
        return new LogWrapper()
                .append(LogProtocol.CommonKey.KEY_TOPIC.getName(), topic.getName())
                .append(LogProtocol.CommonKey.KEY_LEVEL.getName(), level.getName())
                .append(LogProtocol.CommonKey.KEY_EVENT.getName(), event.getName());
    }
}
