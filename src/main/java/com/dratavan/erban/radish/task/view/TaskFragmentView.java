package com.dratavan.erban.radish.task.view;

import com.dratavan.xchat_android_library.base.MvpView;

/**
 * @ClassName: TaskFragmentView
 * @PackName:com.dratavan.erban.radish.task.view
 */
public interface TaskFragmentView extends MvpView {
}
