/*
 * Holds the new-user task check result: a flag and a config id.
 */
package com.dratavan.xchat_android_core.radish.task.bean;

import lombok.Data;

@Data
public class CheckNewUserTaskInfo {
    private boolean hasNewUser;
    private long configId;
}
