/*
 * Loads one page of the user's public hall history. It passes the page to the view with its page
 * number, or shows a tip when loading fails.
 */
package com.dratavan.erban.public_chat_hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.public_chat_hall.view.PublicChatHallView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;

import java.util.List;

import io.reactivex.Single;

/**
 * 公聊大厅「与我相关」：分页加载 @我的消息（type 0）或我发出的消息（type 1）
 */
public class PublicChatHallMyMessagePresenter extends BaseMvpPresenter<PublicChatHallView> {

    private static final int MY_MESSAGE_TYPE_RECEIVE = 0;

    public void loadMessages(int messageType, int page) {
        // Only 0 selects the @-me history; any other value loads the sent history.
        Single<ServiceResult<List<PublicChatHallMessage>>> request = messageType == MY_MESSAGE_TYPE_RECEIVE
                ? PublicChatHallModel.get().getAitMeHistoryMessage(page)
                : PublicChatHallModel.get().getSentHistoryMessage(page);
        // bindToLifecycle ties the request to the presenter's lifecycle.
        request.compose(bindToLifecycle())
                .subscribe(result -> {
                    // A null or unsuccessful result shows the server message, or a fixed
                    // load-failed text when there is no result at all. An error shows the
                    // throwable's message.
                    if (result != null && result.isSuccess()) {
                        getMvpView().showMessages(result.getData(), page);
                    } else {
                        getMvpView().showTip(result != null ? result.getMessage() : "加载失败");
                    }
                }, throwable -> getMvpView().showTip(throwable.getMessage()));
    }
}
