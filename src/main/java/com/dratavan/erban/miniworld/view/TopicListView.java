/*
 * Callbacks for loading a group chat's topic list and for updating it, each with success and
 * failure variants; the failures carry a message string.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_core.miniworld.bean.TopicInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface TopicListView extends MvpView {
    void groupChatTopicListSuccess(List<TopicInfo> topicList);

    void groupChatTopicListFail(String errorMsg);

    void updateSuccess();

    void updateFail(String message);
}
