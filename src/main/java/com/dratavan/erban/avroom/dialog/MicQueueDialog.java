/*
 * Shows a bottom dialog listing a room's mic queue, loaded page by page through a PageLoader that
 * calls back into fetchPage. Each fetched response is stored in queueInfo. That, together with the
 * manager and on-mic checks from AvRoomDataManager, drives the tip text, the empty view and the
 * apply/cancel button. A row's invite action seats that member on a free seat, dropping the row
 * locally at once. Page subscriptions go into a CompositeDisposable that is cleared on stop.
 * onCreate must run before setQueueInfo, because it binds the views and creates the adapter.
 */
package com.dratavan.erban.avroom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.MicQueueAdapter;
import com.dratavan.erban.home.helper.PageLoader;
import com.dratavan.erban.ui.widget.dialog.BaseBottomDialog;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicMemeberInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 排麦队列管理弹窗
 */
public class MicQueueDialog extends BaseBottomDialog implements PageLoader.PageFetcher<List<QueuingMicMemeberInfo>> {
    /**
     * Filled by MicQueueDialog_ViewBinding when onCreate calls ButterKnife.bind; null before that.
     */
    TextView tvMicQueueTip;
    RecyclerView rvMicQueue;
    SwipeRefreshLayout srlRefreshContainer;
    TextView tvNoDataTip;
    TextView tvApplyMicQueue;

    private Context context;

    /**
     * Set when a page comes back empty and cleared by refreshQueue; while true the scroll listener
     * stops asking for more pages.
     */
    private boolean noMoreData = false;
    private PageLoader<List<QueuingMicMemeberInfo>> pagingHelper;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Rows behind the list; refreshQueue and setQueueInfo replace it with the loaded list, while
     * inviteToMic and removeMember remove from it in place.
     */
    private List<QueuingMicMemeberInfo> queueMembers = new ArrayList<QueuingMicMemeberInfo>();
    private MicQueueAdapter micQueueAdapter;
    /**
     * Latest queue response from fetchPage or setQueueInfo; a negative getMyPos() is read
     * throughout as the current user not being queued. It stays null until the first load, so the
     * apply button does nothing until then.
     */
    private RespQueuingMicListInfo queueInfo;
    private HomePartyModel partyModel;
    private MicQueueActionListener actionListener;

    /**
     * pagingHelper is given this dialog as its fetcher, so every reload or loadNext ends in
     * fetchPage; the window is pinned to the bottom at full width and content height.
     */
    public MicQueueDialog(Context context) {
        super(context, R.style.bottom_dialog2);
        this.context = context;
        pagingHelper = new PageLoader<>(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        partyModel = new HomePartyModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_mic_queue);
        // Must come before every use of the view fields below, which are null until bound.
        ButterKnife.bind(this);

        tvApplyMicQueue.setOnClickListener(this::onApplyClick);
        srlRefreshContainer.setOnRefreshListener(this::refreshQueue);
        rvMicQueue.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvMicQueue.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dip2px(getContext(), 5.0F), true));
        micQueueAdapter = new MicQueueAdapter(queueMembers);
        micQueueAdapter.setListener(this::onInviteClick);
        rvMicQueue.setAdapter(micQueueAdapter);
        // Shows the spinner at once so the first refreshQueue call at the end reads as loading.
        srlRefreshContainer.setRefreshing(true);

        // Loads the next page once scrolling stops with the last row visible: with 20 rows,
        // position 19 being visible triggers loadMoreQueue. Skipped while a load runs, after an
        // empty page, or with no rows.
        rvMicQueue.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (pagingHelper.isLoading() || noMoreData) {
                    return;
                }
                if (micQueueAdapter.getItemCount() <= 0) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && ((LinearLayoutManager) rvMicQueue.getLayoutManager()).findLastVisibleItemPosition() == micQueueAdapter.getItemCount() - 1) {
                    loadMoreQueue();
                }
            }
        });

        refreshQueue();
    }

    /**
     * The listener performs the apply or cancel; this method only picks which one. Applying is
     * refused with a toast when the room's queuing mode is off, and nothing happens without a
     * listener.
     */
    private void onApplyClick(View v) {
        if (queueInfo == null) {
            return;
        }


        if (actionListener != null) {
            if (queueInfo.getMyPos() < 0) {
                if (!AvRoomDataManager.get().isQueuingMicro()) {
                    toast("排麦模式已关闭");
                    return;
                }
                actionListener.onApplyRequested(this);
            } else {
                actionListener.onCancelRequested(this);
            }
        }
    }

    /**
     * Refuses members already on a mic, then asks AvRoomDataManager whether the member is still in
     * the room; only a successful answer goes on to inviteToMic, and any error message is shown as
     * a toast.
     */
    private void onInviteClick(QueuingMicMemeberInfo data, int pos) {
        final long uid = data.getUid();
        if (AvRoomDataManager.get().isOnMic(data.getUid())) {
            toast("TA已经在麦上了");
            return;
        }

        AvRoomDataManager.get()
                .checkMemberInRoomById(uid)
                .subscribe(new BeanObserver<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        inviteToMic(data, pos);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                    }
                });
    }

    /**
     * Picks the seat by scanning mMicQueueMemberMap for the first key other than -1 whose mic info
     * reports locked and which has no chat room member. A result of -1, or any key of 8 or above,
     * ends with the no-empty-mic toast and no request.
     */
    private void inviteToMic(QueuingMicMemeberInfo data, int pos) {
        final long uid = data.getUid();
        int newPop = -1;
        for (int index = 0; index < AvRoomDataManager.get().mMicQueueMemberMap.size(); index++) {
            int key = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(index);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(key);
            if (key != -1 && roomQueueInfo != null && roomQueueInfo.mRoomMicInfo != null) {
                if (roomQueueInfo.mRoomMicInfo.isMicLock() && roomQueueInfo.mChatRoomMember == null) {
                    newPop = key;
                    break;
                }
            }
        }

        if (newPop == -1 || newPop >= 8) {
            toast(context.getString(R.string.bd_no_empty_mic));
            return;
        }

        // The row and the count are dropped before upMicroPhone answers. onFail reloads the queue.
        // The row is found by the member itself, since the list may have changed since the click.
        if (queueMembers.remove(data)) {
            micQueueAdapter.notifyDataSetChanged();
            decrementQueueCount();
        }

        // Redraws the tip or the empty view for the shortened list before the server answers.
        if (queueMembers.size() == 0) {
            //列表中没人

            //默认就是显示暂时列表没有人排麦
            showEmptyState();
        } else {
            //列表中还有人
            updateQueueTip();
        }

        final int finalNewPos = newPop;
        // Read before the request, so the callback decides with the owner state at click time.
        final boolean isOwner = AvRoomDataManager.get().isOwner(uid);
        partyModel.upMicroPhone(finalNewPos, String.valueOf(uid), String.valueOf(AvRoomDataManager.get().getRoomId()), true, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger.i("inviteToMic onSuccess, uid=%1$s data=%2$s", uid, response);

                // After the seat is granted, the gift-value manager is told the new seat and uid,
                // and a non-owner also gets an invite message whose send result is not observed.
                GiftValueMrg.get().requestUpMic(finalNewPos, String.valueOf(uid));

                if (!isOwner) {
                    IMNetEaseManager.get()
                            .sendInviteMicroMsg(new BaseInfo(uid, data.getNick()), finalNewPos)
                            .subscribe();
                }
            }

            @Override
            public void onFail(int code, String error) {
                Logger.i("inviteToMic onFail, code=%1$s error=%2$s", code, error);
                toast(error);
                refreshQueue();
            }
        });
    }

    /**
     * Lowers the stored count by one, floored at 0 so a count already at 0 stays 0; does nothing
     * before queue info exists.
     */
    private void decrementQueueCount() {
        if (queueInfo != null) {
            int count = queueInfo.getCount() - 1;
            if (count < 0) {
                count = 0;

            }

            queueInfo.setCount(count);
        }
    }

    //停止时取消所有订阅
    @Override
    protected void onStop() {
        super.onStop();
        // clear() rather than dispose() keeps the composite usable, so loads started after the
        // dialog is shown again can still be tracked.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Lets callers tie their own subscriptions to this dialog so they are cancelled with the
     * others on stop.
     */
    @SuppressLint("CheckResult")
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 刷新排麦队列
     */
    public void refreshQueue() {
        // A load already running wins: the swipe spinner is stopped and this request is dropped.
        if (pagingHelper.isLoading()) {
            srlRefreshContainer.setRefreshing(false);
            return;
        }
        // Reset before reloading so paging can resume after an earlier empty page.
        noMoreData = false;
        pagingHelper.reload()
                .subscribe(new SingleObserver<List<QueuingMicMemeberInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onStop can cancel the request.
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<QueuingMicMemeberInfo> value) {
                        onListLoaded(value);
                    }

                    public void onListLoaded(List<QueuingMicMemeberInfo> list) {
                        if (ListUtils.isEmpty(list)) {
                            showEmptyState();
                            noMoreData = true;
                        } else {
                            showQueueList();
                            // The stored rows are replaced by the new first page, not merged.
                            queueMembers = list;
                            micQueueAdapter.setNewData(list);
                        }
                        srlRefreshContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is left as it was and the error is shown as a toast.
                        srlRefreshContainer.setRefreshing(false);
                        ToastUtils.showError(e.getMessage());
                    }
                });
    }

    /**
     * Shows the list and sets the button. Managers never see it. Others see cancel when queued,
     * apply when not queued and off the mic, and no button when not queued but on a mic. With no
     * queue info, a non-manager's button is left unchanged.
     */
    private void showQueueList() {
        srlRefreshContainer.setVisibility(View.VISIBLE);
        tvNoDataTip.setVisibility(View.GONE);
        updateQueueTip();

        if (AvRoomDataManager.get().isManager()) {
            tvApplyMicQueue.setVisibility(View.GONE);
        } else if (queueInfo != null) {
            if (queueInfo.getMyPos() < 0) {
                if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                    tvApplyMicQueue.setVisibility(View.GONE);
                } else {
                    tvApplyMicQueue.setVisibility(View.VISIBLE);
                    tvApplyMicQueue.setText(context.getResources().getString(R.string.apply_mic_queue));
                }
            } else {
                tvApplyMicQueue.setVisibility(View.VISIBLE);
                tvApplyMicQueue.setText(context.getResources().getString(R.string.cancel_mic_queue));
            }
        }
    }

    private void showEmptyState() {
        srlRefreshContainer.setVisibility(View.GONE);
        tvNoDataTip.setVisibility(View.VISIBLE);

        if (AvRoomDataManager.get().isManager()) {
            //如果自己是房间管理员
            //1.隐藏申请排麦按钮(管理员无法申请排麦)
            tvApplyMicQueue.setVisibility(View.GONE);
            //2.显示当前没有人排麦
            tvNoDataTip.setText(getContext().getResources().getString(R.string.manager_no_mic_queue_tip));
            //3.设置当前排麦队列内有0人
            tvMicQueueTip.setText(context.getResources().getString(R.string.curr_queue_member_count, 0));
        } else {
            //如果不是就再判断一下是否在麦上
            tvMicQueueTip.setText(R.string.please_to_apply_queue);
            if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                tvApplyMicQueue.setVisibility(View.GONE);
            } else {
                tvApplyMicQueue.setVisibility(View.VISIBLE);
                tvApplyMicQueue.setText(R.string.apply_mic_queue);
            }
            tvNoDataTip.setText(getContext().getResources().getString(R.string.no_mic_queue_tip));
        }
    }

    /**
     * Appends the next page; an empty page sets noMoreData, which ends scroll paging until the
     * next refresh. Errors only show a toast.
     */
    private void loadMoreQueue() {
        pagingHelper.loadNext()
                .subscribe(new SingleObserver<List<QueuingMicMemeberInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<QueuingMicMemeberInfo> value) {
                        onListLoaded(value);
                    }

                    public void onListLoaded(List<QueuingMicMemeberInfo> list) {
                        if (!ListUtils.isEmpty(list)) {
                            micQueueAdapter.addData(list);
                        } else {
                            noMoreData = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(e.getMessage());
                    }
                });
    }

    /**
     * Called by PageLoader with a page number; asks for 20 rows for the current room's getUid(),
     * or fails with an error Single when no room is current.
     */
    @Override
    public Single<List<QueuingMicMemeberInfo>> fetchPage(int page) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            return MicQueueModel.get().loadMicQueueList(roomInfo.getUid(), page, 20)
                    .flatMap(this::toMemberList);
        }

        return Single.error(new Throwable("没有房间信息"));
    }

    /**
     * Runs on every page, so queueInfo and AvRoomDataManager.myIsInQueue always follow the latest
     * response. Loading page 2 therefore also replaces the count and position read by the tip. A
     * null queue becomes an empty list, which the callers treat as the end of the data.
     */
    private Single<List<QueuingMicMemeberInfo>> toMemberList(RespQueuingMicListInfo respQueuingMicListInfo) throws Exception {
        queueInfo = respQueuingMicListInfo;
        AvRoomDataManager.get().myIsInQueue = respQueuingMicListInfo.getMyPos() >= 0;
        List<QueuingMicMemeberInfo> queue = respQueuingMicListInfo.getQueue();
        if (queue == null) {
            queue = new ArrayList<QueuingMicMemeberInfo>();
        }

        return Single.just(queue);
    }

    /**
     * Seeds the dialog from a response fetched elsewhere, with the same side effects as
     * toMemberList; a null argument is ignored. The adapter is created in onCreate, so the dialog
     * must be created first.
     */
    public void setQueueInfo(RespQueuingMicListInfo queueInfo) {
        if (queueInfo == null) {
            return;
        }

        this.queueInfo = queueInfo;
        AvRoomDataManager.get().myIsInQueue = queueInfo.getMyPos() >= 0;
        List<QueuingMicMemeberInfo> queue = this.queueInfo.getQueue();
        if (queue == null) {
            queue = new ArrayList<QueuingMicMemeberInfo>();
        }

        queueMembers = queue;
        micQueueAdapter.setNewData(queue);
        if (!ListUtils.isEmpty(queue)) {
            showQueueList();
        } else {
            showEmptyState();
        }
        // After seeding, the pager's index is set to 2 for the next loadNext.
        pagingHelper.setPageIndex(2);
    }

    /**
     * Removes the member whose uid is parsed from data. The scan keeps the last row matching that
     * uid in pos and the last row of the current user in surplusPos. A queued user behind the
     * removed row moves up one, never below 1: myPos 3, removed index 0 and own index 2 give 2. An
     * unknown uid changes only the tip.
     */
    public void removeMember(String data) {
        long uid = AccountUtils.parseLong(data);

        int pos = -1;
        int surplusPos = -1;
        for (int i = 0; i < queueMembers.size(); i++) {
            if (queueMembers.get(i).getUid() == uid) {
                pos = i;
            }

            if (queueMembers.get(i).getUid() == AuthModel.get().getCurrentUid()) {
                surplusPos = i;
            }
        }

        if (pos >= 0) {
            if (AvRoomDataManager.get().myIsInQueue) {
                //如果自己也在排麦队列中,并且当前队列中还有人
                if (surplusPos >= 0) {
                    //判断移除人的位置
                    if (surplusPos > pos) {
                        //如果移除人在自己前面,那么只需将自己的位置减一
                        int myQueuePos = queueInfo.getMyPos() - 1;
                        if (myQueuePos < 1) {
                            //排麦最小位置为1
                            myQueuePos = 1;
                        }
                        queueInfo.setMyPos(myQueuePos);
                    }
                }
            }

            queueMembers.remove(pos);
            micQueueAdapter.notifyDataSetChanged();
            // Keeps queueInfo's list in step with the rows shown.
            queueInfo.setQueue(queueMembers);
            decrementQueueCount();
        }

        if (queueMembers.size() == 0) {
            //列表中没人
            //默认就是显示暂时列表没有人排麦
            showEmptyState();
        } else {
            updateQueueTip();
        }
    }

    /**
     * Managers see the queue count from queueInfo, or 0 before any response. Others see their
     * position when getMyPos() is 0 or more and the apply prompt when it is negative. Their tip is
     * left unchanged while queueInfo is null.
     */
    private void updateQueueTip() {
        if (AvRoomDataManager.get().isManager()) {
            if (queueInfo != null) {
                tvMicQueueTip.setText(context.getResources().getString(R.string.curr_queue_member_count, queueInfo.getCount()));
            } else {
                tvMicQueueTip.setText(context.getResources().getString(R.string.curr_queue_member_count, 0));
            }
        } else {
            if (queueInfo != null) {
                if (queueInfo.getMyPos() < 0) {
                    tvMicQueueTip.setText(R.string.please_to_apply_queue);
                } else {
                    tvMicQueueTip.setText(context.getResources().getString(R.string.my_pos_in_queue, queueInfo.getMyPos()));
                }
            }
        }
    }

    public void setActionListener(MicQueueActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Implemented by whoever opens the dialog to do the actual queue join or leave; each call
     * passes this dialog back to the implementer.
     */
    public interface MicQueueActionListener {
        void onApplyRequested(MicQueueDialog dialog);

        void onCancelRequested(MicQueueDialog dialog);
    }
}
