/*
 * Serves the group-chat topic page with two requests. loadTopicList fetches topics and
 * updateGroupChatTopic changes a chat's topic. Each reports success or failure to the view and
 * drops the result if the view has been detached. Both are bound to the presenter's destroy event,
 * so replies after destruction are not delivered.
 */
package com.dratavan.erban.miniworld.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.view.TopicListView;
import com.dratavan.xchat_android_core.miniworld.bean.TopicInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * @function: 小世界群聊话题页面
 */
public class MWThemePresenter extends BaseMvpPresenter<TopicListView> {

    /**
     * 获取话题列表
     * @param count 请求的话题数
     */
    public void loadTopicList(int count) {
        // bindUntilEvent(DESTROY) ends the subscription when the presenter is destroyed, so the
        // view callbacks cannot run after that.
        MiniWorldModel.getInstance().groupChatTopicList(count)
                .compose(RxHelper.handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<TopicInfo>, Throwable>() {
                    @Override
                    public void accept(List<TopicInfo> topicList, Throwable throwable) throws Exception {
                        // The view may have been detached before the reply arrived.
                        if (getMvpView() == null) return;
                        if (throwable != null) {
                            getMvpView().groupChatTopicListFail(throwable.getMessage());
                        } else {
                            getMvpView().groupChatTopicListSuccess(topicList);
                        }
                    }
                });
    }

    /**
     * 更新群聊话题，群名不变
     */
    public void updateGroupChatTopic(long chatId, String topic) {
        // Unlike loadTopicList, this chain does not compose RxHelper.handleSchAndExce.
        MiniWorldModel.getInstance().groupChatUpdate(chatId, null, topic)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        // Same detached-view guard as the topic list.
                        if (getMvpView() == null) return;
                        if (throwable != null) {
                            getMvpView().updateFail(throwable.getMessage());
                        } else {
                            getMvpView().updateSuccess();
                        }
                    }
                });
    }
}
