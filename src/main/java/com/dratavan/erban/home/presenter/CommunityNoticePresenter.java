/*
 * Loads community notices through CommunityNoticeModel in batches of pageSize and passes them to
 * CommunityNoticeView. Paging works by cursor: refresh requests with a null id, and loadMore
 * passes lastMsgId, the id of the last notice in the previous batch. The page counter is tracked
 * separately and is read only through getPage. An empty batch and a failed request both end in
 * getMsgListFail.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.CommunityNoticeView;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_core.home.model.CommunityNoticeModel;

import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * <p> 社区通知 逻辑</p>
 */
public class CommunityNoticePresenter extends BaseMvpPresenter<CommunityNoticeView> {

    //最新一条消息的标识
    private Long lastMsgId;

    /**
     * Starts at 0 and becomes 1 on the first refresh; loadMessages never reads it.
     */
    private int page = 0;
    private int pageSize = 20;

    /**
     * 刷新
     */
    public void refresh() {
        // A null id asks for the newest notices, so lastMsgId is rebuilt from this batch.
        page = 1;
        loadMessages(null);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        page++;
        // Continues after the last notice already shown; if no batch has loaded yet, lastMsgId is
        // still null and this behaves like a refresh.
        loadMessages(lastMsgId);
    }

    /**
     * 获取消息
     */
    private void loadMessages(Long msgId) {
        CommunityNoticeModel.get().getMsg(msgId, pageSize)
                .compose(bindToLifecycle())
                .subscribe((new BiConsumer<List<CommunityNoticeInfo>, Throwable>() {
                    @Override
                    public void accept(List<CommunityNoticeInfo> communityNoticeInfos, Throwable throwable) throws Exception {
                        handleResult(communityNoticeInfos, throwable);
                    }

                    public void handleResult(List<CommunityNoticeInfo> msgList, Throwable error) throws Exception {
                        if (error == null) {
                            // Only a non-empty batch moves the cursor, so an empty result leaves
                            // lastMsgId where it was.
                            if (msgList != null && msgList.size() > 0) {
                                // 最新一条模型的id
                                lastMsgId = msgList.get(msgList.size() - 1).getMsgId();
                                if (null != mMvpView) {
                                    mMvpView.getMsgListSuccess(msgList);
                                }
                            } else {// 没有数据
                                if (null != mMvpView) {
                                    mMvpView.getMsgListFail("无数据");
                                }
                            }
                        } else {// 请求失败
                            // Undoes the increment made by loadMore so a failed load does not
                            // advance the counter; after a failed refresh the counter drops from 1
                            // to 0.
                            page--;
                            if (null != mMvpView) {
                                mMvpView.getMsgListFail(error.getMessage());
                            }
                        }
                    }
                }));
    }

    public int getPage() {
        return page;
    }

}
