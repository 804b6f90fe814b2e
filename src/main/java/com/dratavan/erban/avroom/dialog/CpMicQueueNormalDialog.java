/*
 * Shows two queues side by side in horizontal lists, each with its own adapter, page counter and
 * team-size label, plus a join/leave button. onCreate binds the views, starts both loads, then
 * sets canJoinQueue from the room type and the cached user's gender. Each load handler reads
 * canJoinQueue, so only one queue's reply sets the shared myIsInQueue flag and the button's text
 * and background. A join click is limited to once per 5 seconds through a stored timestamp and
 * then handed to the QueueActionListener. onAction and onTick reset both pages and reload.
 * Subscriptions go into disposables2, which dismiss clears.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.BindDateMicQueueNormalAdapter;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateMicQueueBean;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class CpMicQueueNormalDialog extends BaseRoomDialog {
    private LinearLayout helpLayout;
    private TextView guestsText;
    private TextView objectsText;
    private RecyclerView guestsRecycler;
    private RecyclerView objectsRecycler;
    private TextView joinButton;
    private long guestTeamSize;
    private long objectTeamSize;
    /**
     * Each queue has its own page, so paging one list never moves the other.
     */
    private int guestPage = 1;
    private int objectPage = 1;
    private BindDateMicQueueNormalAdapter guestAdapter;
    private BindDateMicQueueNormalAdapter objectAdapter;
    /**
     * While this is null, join clicks do nothing.
     */
    private QueueActionListener listener;
    // 为 true 时由相亲对象列表决定自己的排队状态，否则由相亲嘉宾列表决定
    private boolean canJoinQueue = true;

    /**
     * Holds the load subscriptions so dismiss can cancel replies that are still pending.
     */
    private io.reactivex.disposables.CompositeDisposable disposables2 = new io.reactivex.disposables.CompositeDisposable();

    public CpMicQueueNormalDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Cleared before the dialog goes away, so a late reply does not reach the handlers.
        disposables2.clear();
        super.dismiss();
    }

    private View createEmptyView() {
        // A new view is made for each call because one view can only have one parent, and both
        // adapters need an empty view.
        return LayoutInflater.from(context).inflate(R.layout.view_empty_micqueue, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mic_queue_cp_normal);

        helpLayout = findViewById(R.id.ll_mic_help);
        guestsText = findViewById(R.id.tv_guests);
        objectsText = findViewById(R.id.tv_objects);
        guestsRecycler = findViewById(R.id.rv_data_guests);
        objectsRecycler = findViewById(R.id.rv_data_objects);
        joinButton = findViewById(R.id.tv_join);

        // Both queues scroll horizontally, with 8 dp spacing from the decoration.
        guestsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        guestsRecycler.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dpToPx(getContext(), 8), true));
        objectsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        objectsRecycler.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dpToPx(getContext(), 8), true));

        guestAdapter = new BindDateMicQueueNormalAdapter();
        objectAdapter = new BindDateMicQueueNormalAdapter();
        guestsRecycler.setAdapter(guestAdapter);
        objectsRecycler.setAdapter(objectAdapter);
        guestAdapter.setEnableLoadMore(true);
        objectAdapter.setEnableLoadMore(true);
        guestAdapter.setEmptyView(createEmptyView());
        objectAdapter.setEmptyView(createEmptyView());

        bindListeners();
        loadGuests();
        loadObjects();

        // If any of these is null, canJoinQueue keeps its default of true.
        if (AvRoomDataManager.get() != null
            && AvRoomDataManager.get().mCurrentRoomInfo != null
            && UserModel.get().getCacheLoginUserInfo() != null) {
            // For example, room type 1 with gender 2 gives true, and room type 2 with gender 1
            // gives true. Room type 1 with gender 1 gives false, as does any room type other than
            // 1 or 2.
            canJoinQueue = AvRoomDataManager.get().mCurrentRoomInfo.getCproomType() == 1 && UserModel.get().getCacheLoginUserInfo().getGender() == 2
                || AvRoomDataManager.get().mCurrentRoomInfo.getCproomType() == 2 && UserModel.get().getCacheLoginUserInfo().getGender() == 1;
        }
    }

    private void loadGuests() {
        roomModel.getMicUser(AvRoomDataManager.get().getRoomUid(), 1, guestPage)
                .subscribe(new SingleObserver<BindDateMicQueueBean>() {
                    @Override
                    public void onSuccess(BindDateMicQueueBean bindDateMicQueueBean) {
                        handleGuests(bindDateMicQueueBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(throwable.getMessage());
                        // A failed later page turns load-more off for this queue. guestPage is not
                        // rolled back, and a page-1 failure only shows the toast.
                        if (guestPage > 1) {
                            guestAdapter.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables2.add(disposable);
                    }

                    private void handleGuests(BindDateMicQueueBean bindDateMicQueueBean){
                        if (bindDateMicQueueBean == null) {
                            return;
                        }
                        // The queue-1 reply sets the shared in-queue flag only when canJoinQueue
                        // is false. A mySeqNo above 0 counts as queued, and the button then shows
                        // the leave text instead of the join text.
                        if (!canJoinQueue) {
                            AvRoomDataManager.get().myIsInQueue = bindDateMicQueueBean.getMySeqNo() > 0;
                            if (AvRoomDataManager.get().myIsInQueue) {
                                joinButton.setText("取消申请");
                                joinButton.setBackgroundResource(R.drawable.shape_33fe989a_33fc7199_44);
                            } else {
                                joinButton.setText("申请参加");
                                joinButton.setBackgroundResource(R.drawable.shape_fe989a_fc7199_44);
                            }
                        }
                        guestTeamSize = bindDateMicQueueBean.getTeamSize();
                        guestsText.setText(String.format("相亲嘉宾（%s）", bindDateMicQueueBean.getTeamSize()));
                        // Page 1 replaces the rows and turns load-more on again. A later page
                        // appends its rows, and an empty page ends load-more.
                        if (guestPage == 1) {
                            guestAdapter.setNewData(bindDateMicQueueBean.getGuestListSize());
                            guestAdapter.setEnableLoadMore(true);
                        } else {
                            guestAdapter.addData(bindDateMicQueueBean.getGuestListSize());
                            if (ListUtils.isEmpty(bindDateMicQueueBean.getGuestListSize())) {
                                guestAdapter.loadMoreEnd();
                                guestAdapter.setEnableLoadMore(false);
                            } else {
                                guestAdapter.loadMoreComplete();
                            }
                        }
                        // This check runs on every page, page 1 included, after the block above. A
                        // reply with fewer than 20 rows ends paging. For example, 12 rows on page
                        // 1 disables load-more right after it was turned on; 20 rows leaves it on.
                        if (bindDateMicQueueBean.getGuestListSize().size() < 20) {
                            guestAdapter.loadMoreEnd();
                            guestAdapter.setEnableLoadMore(false);
                        }
                    }

                });
    }

    private void loadObjects() {
        roomModel.getMicUser(AvRoomDataManager.get().getRoomUid(), 2, objectPage)
                .subscribe(new SingleObserver<BindDateMicQueueBean>() {
                    @Override
                    public void onSuccess(BindDateMicQueueBean bindDateMicQueueBean) {
                        handleObjects(bindDateMicQueueBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(throwable.getMessage());
                        if (objectPage > 1) {
                            objectAdapter.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables2.add(disposable);
                    }

                    private void handleObjects(BindDateMicQueueBean bindDateMicQueueBean){
                        if (bindDateMicQueueBean == null) {
                            return;
                        }
                        // Mirrors the queue-1 handler: here the queue-2 reply sets the in-queue
                        // flag and the button, but only when canJoinQueue is true.
                        if (canJoinQueue) {
                            AvRoomDataManager.get().myIsInQueue = bindDateMicQueueBean.getMySeqNo() > 0;
                            if (AvRoomDataManager.get().myIsInQueue) {
                                joinButton.setText("取消申请");
                                joinButton.setBackgroundResource(R.drawable.shape_33fe989a_33fc7199_44);
                            } else {
                                joinButton.setText("申请参加");
                                joinButton.setBackgroundResource(R.drawable.shape_fe989a_fc7199_44);
                            }
                        }
                        objectTeamSize = bindDateMicQueueBean.getTeamSize();
                        objectsText.setText(String.format("相亲对象（%s）", bindDateMicQueueBean.getTeamSize()));
                        if (objectPage == 1) {
                            objectAdapter.setNewData(bindDateMicQueueBean.getGuestListSize());
                            objectAdapter.setEnableLoadMore(true);
                        } else {
                            objectAdapter.addData(bindDateMicQueueBean.getGuestListSize());
                            if (ListUtils.isEmpty(bindDateMicQueueBean.getGuestListSize())) {
                                objectAdapter.loadMoreEnd();
                                objectAdapter.setEnableLoadMore(false);
                            } else {
                                objectAdapter.loadMoreComplete();
                            }
                        }
                        // The same 20-row end check as for queue 1, applied to this queue.
                        if (bindDateMicQueueBean.getGuestListSize().size() < 20) {
                            objectAdapter.loadMoreEnd();
                            objectAdapter.setEnableLoadMore(false);
                        }
                    }

                });
    }

    private void bindListeners() {
        // Selecting a user in either queue passes their uid to the inherited callback's onTick.
        guestAdapter.setListener(uid -> onGuestSelected(uid));
        objectAdapter.setListener(uid -> onObjectSelected(uid));
        helpLayout.setOnClickListener(view -> onHelpClick(view));
        guestAdapter.setOnLoadMoreListener(() -> loadMoreGuests(), guestsRecycler);
        objectAdapter.setOnLoadMoreListener(() -> loadMoreObjects(), objectsRecycler);
        joinButton.setOnClickListener(view -> onJoinClick(view));
    }

    private void onGuestSelected(long uid) {
        if (callback != null) {
            callback.onTick(uid);
        }
    }

    private void onObjectSelected(long uid) {
        if (callback != null) {
            callback.onTick(uid);
        }
    }

    private void onHelpClick(View view) {
        if (callback != null) {
            callback.onAction();
        }
    }

    private void loadMoreGuests() {
        guestPage++;
        loadGuests();
    }

    private void loadMoreObjects() {
        objectPage++;
        loadObjects();
    }

    private void onJoinClick(View view) {
        if (listener == null) return;

        // 5 秒内只允许点击一次
        long lastClickTime = (long) SharedPreferenceUtils.get("binddateRoomUpMicQueueClickTime", 0L);
        // The timestamp is stored through SharedPreferenceUtils rather than in a field, so the
        // limit also holds across new dialog instances. For example, a click 2000 ms after the
        // last one is refused; one 5000 ms after is allowed.
        if (System.currentTimeMillis() - lastClickTime < 5000L) {
            showToast("操作太频繁，请稍后再试");
            return;
        }
        // The time is saved before the listener runs, so the click counts even if the join or
        // leave later fails.
        SharedPreferenceUtils.put("binddateRoomUpMicQueueClickTime", System.currentTimeMillis());
        // The choice rests on myIsInQueue as the most recent load set it.
        if (AvRoomDataManager.get().myIsInQueue) {
            listener.onLeaveQueue(this);
        } else {
            listener.onJoinQueue(this);
        }
    }

    @Override
    public void onAction() {
        super.onAction();
        // Each reload starts both lists again from page 1.
        guestPage = 1;
        objectPage = 1;
        loadGuests();
        loadObjects();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Same reload as onAction, but without calling super. The argument is ignored.
        guestPage = 1;
        objectPage = 1;
        loadGuests();
        loadObjects();
    }

    public void setActionListener(QueueActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive the dialog itself.
     */
    public interface QueueActionListener {
        void onJoinQueue(CpMicQueueNormalDialog dialog);
        void onLeaveQueue(CpMicQueueNormalDialog dialog);
    }
}
