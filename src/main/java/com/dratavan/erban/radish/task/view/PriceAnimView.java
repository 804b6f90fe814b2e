/*
 * Lets a task list ask its host to play the reward animation for a task whose prize was just
 * claimed.
 */
package com.dratavan.erban.radish.task.view;

import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * @ClassName: PriceAnimView
 * @PackName:com.dratavan.erban.radish.task.view
 */
public interface PriceAnimView extends MvpView {
    void playPriceAnim(TaskInfo taskInfo);
}
