package com.dratavan.xchat_android_core.radish.task;

import com.dratavan.xchat_android_core.radish.task.bean.CheckNewUserTaskInfo;
import com.dratavan.xchat_android_core.radish.task.bean.FollowEnterInfo;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;

import io.reactivex.y;

import java.util.List;

/**
 * 任务
 */
public interface ITaskModel {

    y<List<TaskInfo>> getTaskList();

    y<List<TaskInfo>> getAchievementTaskList();

    /**
     * The second argument is named status here but type in TaskModel, and it is never sent to the
     * server.
     */
    y<String> receivePrice(long configId, int status);

    y<FollowEnterInfo> getFollowEnterInfo();

    y<CheckNewUserTaskInfo> checkNewUserTask();
}
