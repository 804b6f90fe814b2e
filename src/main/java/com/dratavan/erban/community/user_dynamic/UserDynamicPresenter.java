/*
 * Fetches a target user's posts from UserDynamicModel in pages of 20 and reports the results to
 * UserDynamicView. loadFirstPage resets the page to 1 and records the server's total; loadNextPage
 * advances the counter and rolls it back on failure. Both bind the request to the view lifecycle
 * and skip every view call while mMvpView is null. Both ids are sent with every request and stay 0
 * until their setters are called.
 */
package com.dratavan.erban.community.user_dynamic;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.community.bean.UserDynamicItem;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.user.UserDynamicModel;
import com.dratavan.xchat_android_core.user.bean.UserinfoDynamicInfo;
import com.dratavan.xchat_android_core.utils.Logger;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicPresenter extends BaseMvpPresenter<UserDynamicView> {
    private long targetUserId;
    private long currentUserId;

    /**
     * One-based page counter shared by both load methods; loadFirstPage always resets it.
     */
    private int page = 1;
    private int pageSize = 20;
    private String dynamicTypes = "0,2";
    private UserDynamicModel model = new UserDynamicModel();
    /**
     * Set only from first-page results and reset to 0 on an empty or failed first page; the
     * fragment passes it to its listener.
     */
    int total = 0;

    public int getTotal() {
        return total;
    }

    public void loadFirstPage() {
        page = 1;    //first page
        Logger.info("UserDynamic", targetUserId + ";" + currentUserId);
        model.getMyDynamic(targetUserId, dynamicTypes, page, pageSize, currentUserId)
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<UserinfoDynamicInfo, Throwable>() {
                    @Override
                    public void accept(UserinfoDynamicInfo userinfoDynamicInfo, Throwable throwable) throws Exception {
                        handleFirstPage(userinfoDynamicInfo, throwable);
                    }


                    public void handleFirstPage(UserinfoDynamicInfo dynamicInfo, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            // A null or empty list is treated like a failure, so the fragment
                            // falls back to its no-posts view through showError.
                            if (dynamicInfo != null && dynamicInfo.getMyDynamicInfoVoList() != null && dynamicInfo.getMyDynamicInfoVoList().size() > 0) {
                                total = dynamicInfo.getTotal();
                                if (mMvpView != null) {
                                    mMvpView.showDynamics(dynamicInfo.getMyDynamicInfoVoList());
                                }
                            } else {
                                total = 0;
                                if (mMvpView != null) {
                                    mMvpView.showError("无数据");
                                }
                            }
                        } else {
                            total = 0;
                            if (mMvpView != null) {
                                mMvpView.showError(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    public void loadNextPage() {
        // Incremented before the request, so the request asks for the page after the last one
        // loaded.
        page++;
        model.getMyDynamic(targetUserId, dynamicTypes, page, pageSize, currentUserId)
                .compose(bindToLifecycle())
                .subscribe(new BiConsumer<UserinfoDynamicInfo, Throwable>() {
                    @Override
                    public void accept(UserinfoDynamicInfo userinfoDynamicInfo, Throwable throwable) throws Exception {
                        handleNextPage(userinfoDynamicInfo, throwable);
                    }

                    public void handleNextPage(UserinfoDynamicInfo dynamicInfo, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            if (dynamicInfo != null && dynamicInfo.getMyDynamicInfoVoList() != null && dynamicInfo.getMyDynamicInfoVoList().size() > 0) {
                                if (mMvpView != null) {
                                    mMvpView.appendDynamics(dynamicInfo.getMyDynamicInfoVoList());
                                }
                            } else {
                                if (mMvpView != null) {
                                    mMvpView.showLoadMoreEnd("无数据");
                                }
                            }
                        } else {
                            // Rolls the counter back so the next load-more asks for the same page:
                            // if page 3 fails, page returns to 2 and the next call requests 3
                            // again.
                            page--;
                            if (mMvpView != null) {
                                mMvpView.showLoadMoreEnd(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Wraps each bean in a new UserDynamicItem with type byte 1 and returns a fresh list, which
     * the fragment then copies into or appends to its own list.
     */
    public List<UserDynamicItem> toItems(List<WorldDynamicBean> data, boolean refresh) {
        List<UserDynamicItem> items = new ArrayList<>();

        for (WorldDynamicBean bean : data) {
            items.add(new UserDynamicItem((byte) 1, bean));
        }

        return items;
    }

    public void setTargetUserId(long userId) {
        targetUserId = userId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setCurrentUserId(long userId) {
        currentUserId = userId;
    }
}
