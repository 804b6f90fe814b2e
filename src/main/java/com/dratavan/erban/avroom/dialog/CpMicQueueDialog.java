/*
 * Shows two queues in one list view, one queue at a time, and lets the viewer move a queued user
 * onto a seat. Each tab label carries its queue's team size. onCreate loads both queues, but only
 * queue 1 fills the adapter; the other load only sets its label. Tab clicks, load-more, onAction
 * and onTick all go through loadMicQueue, which reads the shared selectedTab and pageNumber.
 * Seating a user removes their row and lowers the count at once, then asks roomModel for the seat;
 * if that request fails, both queues are reloaded.
 */
package com.dratavan.erban.avroom.dialog;

import com.orhanobut.logger.Logger;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.BindDateMicQueueAdminAdapter;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateGuestBean;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateMicQueueBean;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class CpMicQueueDialog extends BaseRoomDialog {
    private LinearLayout helpLayout;
    private TextView guestsText;
    private TextView objectsText;
    private RecyclerView dateRecycler;
    private BindDateMicQueueAdminAdapter adminAdapter;
    /**
     * Team sizes are kept here so decrementTeamCount can update a label right away, without
     * waiting for a reload.
     */
    private long guestTeamSize;
    private long objectTeamSize;
    /**
     * Holds 1 or 2. It picks which queue the adapter shows, which seat rule onUpMicClick uses and
     * which count decrementTeamCount lowers.
     */
    private int selectedTab = 1;
    /**
     * One page counter shared by both tabs. At 1 the adapter's rows are replaced; above 1 rows are
     * appended. Every tab switch and reload sets it back to 1 before loading.
     */
    private int pageNumber = 1;

    public CpMicQueueDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mic_queue_cp);

        helpLayout = findViewById(R.id.ll_mic_help);
        guestsText = findViewById(R.id.tv_guests);
        objectsText = findViewById(R.id.tv_object);
        dateRecycler = findViewById(R.id.rv_date);

        dateRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        dateRecycler.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dpToPx(getContext(), 4), true));
        adminAdapter = new BindDateMicQueueAdminAdapter();
        dateRecycler.setAdapter(adminAdapter);
        // Shown by the adapter whenever it holds no rows.
        adminAdapter.setEmptyView(createEmptyView());
        adminAdapter.setEnableLoadMore(true);

        bindListeners();
        // Queue 1 replaces the adapter rows, while queue 2 only updates its label, so both counts
        // show from the start. This matches the default selectedTab of 1.
        loadMicQueue(1, true);
        loadMicQueue(2, false);
        updateTabColors(true);
    }

    private View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty_micqueue, null);
        TextView textView = view.findViewById(R.id.text);
        // -1 is MATCH_PARENT, so the text fills the empty view in both directions.
        textView.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
        return view;
    }

    // tab 1 为相亲嘉宾，2 为相亲对象；isRefresh 为 true 时才刷新列表
    private void loadMicQueue(int tab, boolean isRefresh) {
        // The room uid, the tab and pageNumber are read when the call is made, so pageNumber must
        // be set before calling.
        roomModel.getMicUser(AvRoomDataManager.get().getRoomUid(), tab, pageNumber)
                .subscribe(new SingleObserver<BindDateMicQueueBean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each subscription goes into the inherited disposables set.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(BindDateMicQueueBean bindDateMicQueueBean) {
                        handleQueue(bindDateMicQueueBean);
                    }

                    private void handleQueue(BindDateMicQueueBean bindDateMicQueueBean){
                        if (bindDateMicQueueBean == null) {
                            return;
                        }
                        // The label and stored count are set on every reply, even when isRefresh
                        // is false. This keeps the hidden tab's count current.
                        if (tab == 1) {
                            guestTeamSize = bindDateMicQueueBean.getTeamSize();
                            guestsText.setText(String.format("相亲嘉宾（%s）", bindDateMicQueueBean.getTeamSize()));
                        } else {
                            objectTeamSize = bindDateMicQueueBean.getTeamSize();
                            objectsText.setText(String.format("相亲对象（%s）", bindDateMicQueueBean.getTeamSize()));
                        }

                        if (isRefresh) {
                            updateTabColors(tab == 1 ? true : false);
                            // Page 1 replaces the rows and turns load-more back on. A later page
                            // appends its rows, and an empty page ends load-more. For example, if
                            // page 3 returns no rows, loadMoreEnd is called.
                            if (pageNumber == 1) {
                                adminAdapter.setNewData(bindDateMicQueueBean.getGuestListSize());
                                adminAdapter.setEnableLoadMore(true);
                            } else {
                                adminAdapter.addData(bindDateMicQueueBean.getGuestListSize());
                                if (ListUtils.isEmpty(bindDateMicQueueBean.getGuestListSize())) {
                                    adminAdapter.loadMoreEnd();
                                } else {
                                    adminAdapter.loadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(throwable.getMessage());
                        // This undoes the increment from loadNextPage, so the next scroll asks for
                        // the same page again. For example, a failed page 3 sets pageNumber back
                        // to 2. A page-1 failure only shows the toast.
                        if (pageNumber > 1) {
                            pageNumber--;
                            adminAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void updateTabColors(boolean isGuestTab) {
        if (isGuestTab) {
            guestsText.setTextColor(ContextCompat.getColor(context, R.color.black));
            objectsText.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_30));
        } else {
            objectsText.setTextColor(ContextCompat.getColor(context, R.color.black));
            guestsText.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_30));
        }
    }

    private void bindListeners() {
        helpLayout.setOnClickListener(view -> onHelpClick(view));
        guestsText.setOnClickListener(view -> onGuestTabClick(view));
        objectsText.setOnClickListener(view -> onObjectTabClick(view));
        adminAdapter.setListener(new BindDateMicQueueAdminAdapter.AdminActionListener() {
            @Override
            public void onUpMicClick(BindDateGuestBean guest, int position) {
                // Seating is allowed only when the room data manager permits it; otherwise only a
                // toast is shown.
                if (AvRoomDataManager.get().isCanUpMicInBindDateFlow()) {
                    // Tab 1 always targets the seat with key 7. Tab 2 takes the first free seat
                    // found by upMicToEmptySeat.
                    if (selectedTab == 1) {
                        inviteToMic(guest, position);
                    } else {
                        upMicToEmptySeat(guest, position);
                    }
                } else {
                    showToast(context.getString(R.string.bd_not_can_up_mic));
                }
            }

            @Override
            public void onGuestAvatarClick(long uid) {
                // An avatar click passes the user's uid to the inherited callback's onTick.
                if (callback != null) {
                    callback.onTick(uid);
                }
            }
        });
        // Load-more fires from scrolling dateRecycler and always loads the selected tab.
        adminAdapter.setOnLoadMoreListener(() -> loadNextPage(), dateRecycler);
    }

    private void onHelpClick(View view) {
        if (callback != null) {
            callback.onAction();
        }
    }

    private void onGuestTabClick(View view) {
        // pageNumber is reset before the load, so the request asks for page 1 and the reply
        // replaces the rows.
        pageNumber = 1;
        selectedTab = 1;
        loadMicQueue(1, true);
        updateTabColors(true);
    }

    private void onObjectTabClick(View view) {
        pageNumber = 1;
        selectedTab = 2;
        loadMicQueue(2, true);
        updateTabColors(false);
    }

    private void loadNextPage() {
        // The increment happens before the request; onError rolls it back if the page fails.
        pageNumber++;
        loadMicQueue(selectedTab, true);
    }

    private void inviteToMic(BindDateGuestBean guest, int position) {
        // 找到第七个麦
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(7);
        // If the map has no entry for seat 7, or that entry has no mic info, nothing happens and
        // no message is shown.
        if (roomQueueInfo == null || roomQueueInfo.mRoomMicInfo == null) return;

        // A non-null member means the seat is already taken.
        if (roomQueueInfo.mChatRoomMember != null) {
            showToast(context.getString(R.string.bd_no_empty_mic));
        } else {
            upMicToSeat(guest, position, 7);
        }
    }

    private void upMicToSeat(BindDateGuestBean guest, int position, final int micPosition) {
        // 先从排队列表中移除
        if (position < adminAdapter.getItemCount()) {
            adminAdapter.remove(position);
            decrementTeamCount();
        }
        final long targetUid = guest.getUid();
        // Worked out before the request, so the success handler uses the value from the time of
        // the click.
        final boolean isOwner = AvRoomDataManager.get().isOwner(targetUid);
        roomModel.upMicroPhone(micPosition, String.valueOf(targetUid), String.valueOf(AvRoomDataManager.get().getRoomId()), true, new Callback() {
            @Override
            public void onSuccess(Object data) {
                handleUpMic((String) data);
            }

            private void handleUpMic(String data) {
                Logger.i("inviteToMic onSuccess, uid=%1$s data=%2$s", targetUid, data);
                // After a successful seat request, the gift-value manager gets the seat and uid.
                // An invite message is sent only when the target is not the owner.
                GiftValueMrg.get().requestUpMic(micPosition, String.valueOf(targetUid));

                if (!isOwner) {
                    IMNetEaseManager.get().sendInviteMicroMsg(new BaseInfo(targetUid, guest.getNick()), micPosition).subscribe();
                }

            }

            @Override
            public void onFail(int code, String error) {
                Logger.i("inviteToMic onFail, code=%1$s error=%2$s", code, error);
                showToast(error);
                // The row and the count were dropped before the answer, so the lists are reloaded.
                if (isShowing()) {
                    // onTick(0) resets pageNumber and reloads both queues, which restores the row
                    // and count removed earlier. The isShowing check skips the reload once the
                    // dialog is closed.
                    onTick(0);
                }
            }
        });
    }

    /**
     * Lowers the count of the selected tab and clamps it at 0. For example, 0 goes to -1 and then
     * back to 0. The label is then rewritten.
     */
    private void decrementTeamCount() {
        if (selectedTab == 1) {
            guestTeamSize--;
            if (guestTeamSize < 0) {
                guestTeamSize = 0;
            }
            guestsText.setText(String.format("相亲嘉宾（%s）", guestTeamSize));
        } else {
            objectTeamSize--;
            if (objectTeamSize < 0) {
                objectTeamSize = 0;
            }
            objectsText.setText(String.format("相亲对象（%s）", objectTeamSize));
        }
    }

    private void upMicToEmptySeat(BindDateGuestBean guest, int position) {
        final int mapSize = AvRoomDataManager.get().mMicQueueMemberMap.size();
        // The scan starts at index 2, so a map with fewer than 3 entries has nothing to scan.
        if (mapSize < 3) {
            showToast(context.getString(R.string.bd_no_empty_mic));
            return;
        }
        int emptyMicPosition = -1;
        // Entries are walked by index from 2, which skips the first two entries in key order.
        // keyAt gives each entry's key, so the keys need not run one after another. The first
        // entry with a key other than -1, mic info present and no member is chosen.
        for (int i = 2; i < mapSize; i++) {
            int key = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(key);
            if (key != -1 && roomQueueInfo != null && roomQueueInfo.mRoomMicInfo != null && roomQueueInfo.mChatRoomMember == null) {
                // 找到的是空麦
                emptyMicPosition = key;
                break;
            }
        }
        // Only keys 1 to 6 are accepted. If the first free seat found has key 7, or nothing was
        // found and the value stays -1, a toast is shown instead.
        if (emptyMicPosition >= 7 || emptyMicPosition <= 0) {
            showToast(context.getString(R.string.bd_no_empty_mic));
            return;
        }

        upMicToSeat(guest, position, emptyMicPosition);
    }

    @Override
    public void onAction() {
        // Reloads both queues from page 1. Only the selected tab's reply refreshes the adapter;
        // the other updates only its label.
        super.onAction();
        pageNumber = 1;
        loadMicQueue(1, selectedTab == 1);
        loadMicQueue(2, selectedTab == 2);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Same reload as onAction, but without calling super. The argument is ignored.
        pageNumber = 1;
        loadMicQueue(1, selectedTab == 1);
        loadMicQueue(2, selectedTab == 2);
    }
}
