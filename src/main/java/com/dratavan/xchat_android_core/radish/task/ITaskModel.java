/*
 * Declares the task operations as RxJava Singles: fetching daily and achievement task lists,
 * claiming a task prize by config id, reading follow-enter-room invite data and checking for a
 * new-user task.
 */
package com.dratavan.xchat_android_core.radish.task;

import com.dratavan.xchat_android_core.radish.task.bean.CheckNewUserTaskInfo;
import com.dratavan.xchat_android_core.radish.task.bean.FollowEnterInfo;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * 任务
 */
public interface ITaskModel {

    Single<List<TaskInfo>> getTaskList();

    Single<List<TaskInfo>> getAchievementTaskList();

    Single<String> receivePrice(long configId, int status);

    Single<FollowEnterInfo> getFollowEnterInfo();

    Single<CheckNewUserTaskInfo> checkNewUserTask();
}
