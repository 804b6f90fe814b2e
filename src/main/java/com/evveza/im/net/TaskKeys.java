/*
 * Bundle keys under which BaseTask stores task settings. Changing a value changes the key those
 * settings are stored under, so every reader of the Bundle must use the same constants.
 */
package com.evveza.im.net;

public interface TaskKeys {
    String KEY_HOST = "host";
    String KEY_PATH = "cgi_path";
    String KEY_SHORT_SUPPORT = "short_support";
    String KEY_LONG_SUPPORT = "long_support";
    String KEY_PRIORITY = "priority";
    String KEY_SEND_ONLY = "send_only";
    String KEY_TASK_ID = "task_id";
    String KEY_RETRY_COUNT = "retry_count";
    String KEY_TOTAL_TIMEOUT = "total_timetout";
    String KEY_TOTAL_TIMEOUT_FLAG = "total_timeout_flag";
    String KEY_LIMIT_FLOW = "limit_flow";
    String KEY_LIMIT_FREQUENCY = "limit_frequency";
    String KEY_CMD_ID = "cmd_id";
    String KEY_USER_CONTEXT = "user_context";
}
