/*
 * Loads, searches and removes the members of a mini world for a MemberListView. listType picks the
 * endpoints: the member list or the chat member list. loadMembers pages through results 20 at a
 * time using a shared page counter; a refresh resets the counter to 1, and each successful page
 * moves it forward. refreshList chooses between that paging and a one-shot keyword search,
 * depending on the stored searchKeyword. Every request is bound to the presenter's DESTROY event
 * and reports through view callbacks that tell a refresh apart from a load-more. Set listType and
 * the keyword before calling refreshList.
 */
package com.dratavan.erban.miniworld.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.view.MemberListView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListMemberInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

public class MiniWorldMemberListPresenter extends BaseMvpPresenter<MemberListView> {
    //成员列表
    public static final byte LIST_TYPE_MEMBER = 0;
    //聊天成员列表
    public static final byte LIST_TYPE_CHAT = 1;

    /**
     * Next page to request, starting at 1. It only moves forward after a successful loadMembers
     * response, so a failed page is requested again on the next load-more.
     */
    private int page = 1;
    /**
     * Every request method branches on this value; a value other than the two constants makes
     * loadMembers, searchMembers and removeMember send nothing.
     */
    private byte listType = LIST_TYPE_MEMBER;

    /**
     * Takes effect on the next request and does not reset page, so call refreshList after
     * switching type to start again from page 1.
     */
    public void setListType(byte listType) {
        this.listType = listType;
    }

    /**
     * With refresh true, page goes back to 1 and the result replaces the list through
     * onRefreshSuccess. With refresh false, the current page is fetched and appended through
     * onLoadDataSuccess. For example, after one refresh page is 2, so a following load-more asks
     * for page 2 and leaves page at 3.
     */
    public void loadMembers(long worldId, final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        if (listType == LIST_TYPE_MEMBER) {
            // The page size is fixed at 20 and the current page counter is sent as-is.
            MiniWorldModel.getInstance().getMemberList(worldId, page, 20)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<MiniWorldMemberListInfo>() {
                        @Override
                        public void accept(MiniWorldMemberListInfo miniWorldInfo, String error) {
                            super.accept(miniWorldInfo, error);
                            if (error == null) {
                                int total = miniWorldInfo.getTotal();
                                if (refresh) {
                                    // 只在刷新的时候展示
                                    mMvpView.showMemberTotal(total);
                                }

                                // getRecords is handed straight to the view; the view decides how
                                // an empty page is shown.
                                List<MiniWorldMemberListMemberInfo> memberList = miniWorldInfo.getRecords();

                                if (refresh) {
                                    mMvpView.onRefreshSuccess(memberList);
                                } else {
                                    mMvpView.onLoadDataSuccess(memberList);
                                }

                                // Advancing only here means a failed load-more leaves page
                                // unchanged, so retrying asks for the same page.
                                page++;
                            } else {
                                // The view may already be detached when an error arrives, in which
                                // case the error is dropped.
                                if (mMvpView == null) return;
                                if (refresh) {
                                    mMvpView.onRefreshFail(error);
                                } else {
                                    mMvpView.onLoadDataFail(error);
                                }
                            }
                        }

                    });
        } else if (listType == LIST_TYPE_CHAT) {
            // Same paging and callback flow as the member branch, but it calls the chat member
            // endpoint; both branches share the page counter.
            MiniWorldModel.getInstance().getChatMemberList(worldId, page, 20)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<MiniWorldMemberListInfo>() {
                        @Override
                        public void accept(MiniWorldMemberListInfo miniWorldInfo, String error) {
                            super.accept(miniWorldInfo, error);
                            if (error == null) {
                                int total = miniWorldInfo.getTotal();
                                if (refresh) {
                                    // 只在刷新的时候展示
                                    mMvpView.showMemberTotal(total);
                                }

                                List<MiniWorldMemberListMemberInfo> memberList = miniWorldInfo.getRecords();

                                if (refresh) {
                                    mMvpView.onRefreshSuccess(memberList);
                                } else {
                                    mMvpView.onLoadDataSuccess(memberList);
                                }

                                page++;
                            } else {
                                if (mMvpView == null) return;
                                if (refresh) {
                                    mMvpView.onRefreshFail(error);
                                } else {
                                    mMvpView.onLoadDataFail(error);
                                }
                            }
                        }

                    });
        }

    }

    /**
     * A non-empty keyword makes refreshList search instead of paging; null or empty falls back to
     * a page-1 load.
     */
    private String searchKeyword;

    /**
     * The search is not paged: the model call takes no page or size, and the whole result goes to
     * onSearchSuccess. Because page is reset to 1, a load-more issued after a search requests the
     * first page again.
     */
    private void searchMembers(long worldId, String searchKeyword) {
        page = 1;

        if (listType == LIST_TYPE_MEMBER) {
            MiniWorldModel.getInstance().searchMember(worldId, searchKeyword)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<MiniWorldMemberListInfo>() {
                        @Override
                        public void accept(MiniWorldMemberListInfo miniWorldInfo, String error) {
                            super.accept(miniWorldInfo, error);
                            if (error == null) {
                                List<MiniWorldMemberListMemberInfo> memberList = miniWorldInfo.getRecords();

                                mMvpView.onSearchSuccess(memberList);
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.onSearchFail(error);
                            }
                        }

                    });
        } else if (listType == LIST_TYPE_CHAT) {
            MiniWorldModel.getInstance().searchChatMember(worldId, searchKeyword)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<MiniWorldMemberListInfo>() {
                        @Override
                        public void accept(MiniWorldMemberListInfo miniWorldInfo, String error) {
                            super.accept(miniWorldInfo, error);
                            if (error == null) {
                                List<MiniWorldMemberListMemberInfo> memberList = miniWorldInfo.getRecords();

                                mMvpView.onSearchSuccess(memberList);
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.onSearchFail(error);
                            }
                        }

                    });
        }

    }

    /**
     * Only stores the keyword; nothing is fetched until refreshList is called.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * With a null keyword, TextUtils.isEmpty is true and loadMembers(worldId, true) reloads from
     * page 1. With any non-empty keyword, searchMembers runs instead and the paged list is not
     * touched.
     */
    public void refreshList(long worldId) {
        if (TextUtils.isEmpty(searchKeyword)) {
            Log.i("OKHttp", "refreshAllData");
            loadMembers(worldId, true);
        } else {
            searchMembers(worldId, searchKeyword);
        }
    }

    /**
     * The uid order is the same for both list types. The target uid is passed second and the
     * current user third. Keep this order matched to
     * removeMember's parameters.
     */
    public void removeMember(long worldId, long memberUid) {
        // On success the view is only notified; the list is not reloaded here, so the caller must
        // refresh to drop the removed member from screen.
        if (listType == LIST_TYPE_MEMBER) {
            MiniWorldModel.getInstance()
                    .removeMember(worldId, memberUid, AuthModel.get().getCurrentUid())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<String>() {
                        @Override
                        public void accept(String s, String error) {
                            super.accept(s, error);
                            if (error == null) {
                                mMvpView.onRemoveMemberSuccess();
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.onRemoveMemberFail(error);
                            }
                        }

                    });
        } else if (listType == LIST_TYPE_CHAT) {
            MiniWorldModel.getInstance()
                    .removeMember(worldId, memberUid, AuthModel.get().getCurrentUid())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<String>() {
                        @Override
                        public void accept(String s, String error) {
                            super.accept(s, error);
                            if (error == null) {
                                mMvpView.onRemoveMemberSuccess();
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.onRemoveMemberFail(error);
                            }
                        }

                    });
        }
    }
}
