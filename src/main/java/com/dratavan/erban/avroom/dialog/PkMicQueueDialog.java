/*
 * Shows a bottom-sheet dialog for a PK room's mic queue: it pages queued members from PkModel into
 * a RecyclerView, lets a room manager invite a member onto a free mic seat, and lets other users
 * join the red or blue team or leave the queue. Each load or pushed update stores the last queue
 * response in micQueueInfo and sets the shared myIsInQueue flag on AvRoomDataManager. The click
 * guards, the tip text and the bottom buttons are all decided from that cached response. Join,
 * leave and share actions are handed to a QueueListener set by the caller, while invites go
 * straight to PkModel. Subscriptions are kept in one CompositeDisposable that is cleared when the
 * dialog stops.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.PKMicQueueAdapter;
import com.dratavan.erban.home.helper.PageLoader;
import com.dratavan.erban.ui.widget.dialog.BaseBottomDialog;
import com.dratavan.erban.ui.widget.dialog.LoadingDialog;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKQueuingMicMemberInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the PageFetcher for its own PageLoader, so paging calls come back into fetchPage on
 * this instance.
 */
public class PkMicQueueDialog extends BaseBottomDialog implements PageLoader.PageFetcher<List<PKQueuingMicMemberInfo>>{
    private FrameLayout fl_queue_count;
    private TextView tv_mic_queue_tip;
    private FrameLayout fl_main_content;
    private SwipeRefreshLayout srl_refresh_container;
    private RecyclerView rv_mic_queue;
    private FrameLayout ll_no_data_container;
    private TextView tv_no_data_tip;
    private FrameLayout fl_bottom_button;
    private LinearLayout ll_join_queue;
    private TextView tv_join_red;
    private TextView tv_join_blue;
    private TextView tv_exit_queue;
    private TextView tv_share_room;

    /**
     * Created in onCreate, so any method that touches it must not run before the dialog has been
     * created.
     */
    private PKMicQueueAdapter adapter;
    private PageLoader<List<PKQueuingMicMemberInfo>> queuePageHelper = new PageLoader<>(this);
    /**
     * Last queue response, from a page load or from showQueueInfo. It stays null until the first
     * response arrives, and until then the join and exit clicks do nothing.
     */
    private PKRespQueuingMicListInfo micQueueInfo;
    private LoadingDialog loadingDialog;
    /**
     * Uid of the member being invited, as a string. It starts empty, so dismissInviteDialog only
     * matches after an invite has been started from this dialog.
     */
    private String inviteUid = "";
    /**
     * Receives the join, leave and share actions. The dialog never performs these itself, so
     * nothing happens on those clicks until setListener has been called.
     */
    private QueueListener listener;
    /**
     * Holds every paging subscription, so that onStop can cancel requests still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public interface QueueListener {
        void onShareRoom(PkMicQueueDialog dialog);
        void onJoinTeam(PkMicQueueDialog dialog,int teamId);
        void onLeaveQueue(PkMicQueueDialog dialog);
    }

    /**
     * Pins the window to the bottom edge at full width, with a height that follows the content,
     * before onCreate runs.
     */
    public PkMicQueueDialog(Context context) {
        super(context, R.style.bottom_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pk_mic_queue);
        fl_queue_count = findViewById(R.id.fl_queue_count);
        tv_mic_queue_tip = findViewById(R.id.tv_mic_queue_tip);
        fl_main_content = findViewById(R.id.fl_main_content);
        srl_refresh_container = findViewById(R.id.srl_refresh_container);
        rv_mic_queue = findViewById(R.id.rv_mic_queue);
        ll_no_data_container = findViewById(R.id.ll_no_data_container);
        tv_no_data_tip = findViewById(R.id.tv_no_data_tip);
        fl_bottom_button = findViewById(R.id.fl_bottom_button);
        ll_join_queue = findViewById(R.id.ll_join_queue);
        tv_join_red = findViewById(R.id.tv_join_red);
        tv_join_blue = findViewById(R.id.tv_join_blue);
        tv_exit_queue = findViewById(R.id.tv_exit_queue);
        tv_share_room = findViewById(R.id.tv_share_room);
        // Pull-to-refresh reloads from the first page through refreshQueue.
        srl_refresh_container.setOnRefreshListener(this::refreshQueue);
        rv_mic_queue.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_mic_queue.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dip2px(getContext(), 5.0F), true));
        // Starts with no data. Rows arrive only through refreshQueue, loadMoreQueue or
        // showQueueInfo.
        adapter = new PKMicQueueAdapter(null);
        adapter.setEnableLoadMore(true);
        // Scrolling near the end of the list triggers loadMoreQueue, which asks the PageLoader for
        // the next page.
        adapter.setOnLoadMoreListener(this::loadMoreQueue, rv_mic_queue);
        adapter.setListener(new PKMicQueueAdapter.OnMicOptClickListener() {
            @Override
            public void onOptClick(PKQueuingMicMemberInfo micMemberInfo, int position) {
                long uid = micMemberInfo.getUid();
                // A member who already holds a mic seat is not invited, and a toast is shown
                // instead.
                if (AvRoomDataManager.get().isOnMic(micMemberInfo.getUid())) {
                    PkMicQueueDialog.this.toast("TA已经在麦上了");
                } else {
                    // The team size is checked before contacting the server. A team that already
                    // has four PK members blocks the invite.
                    if (isTeamNotFull(micMemberInfo.getGroupType())) {
                        loadingDialog = new LoadingDialog(getContext(),"邀请中...").showLoading();
                        inviteUid = String.valueOf(micMemberInfo.getUid());
                        // Confirms the member is still in the chat room before picking a seat. On
                        // failure the message is shown and the loading dialog is closed. On
                        // success the loading dialog stays open until the invite fails or
                        // dismissInviteDialog matches the uid.
                        AvRoomDataManager.get().checkMemberInRoomById(uid)
                                .subscribe(new BeanObserver<ChatRoomMember>() {
                                    @Override
                                    public void onSuccess(ChatRoomMember data) {
                                        inviteMemberToMic(micMemberInfo, position);
                                    }

                                    @Override
                                    public void onErrorMsg(String msg) {
                                        PkMicQueueDialog.this.toast(msg);
                                        loadingDialog.dismiss();
                                    }
                                });
                    } else {
                        PkMicQueueDialog.this.toast("一个队伍不能超过4人哦");
                    }
                }
            }
        });
        rv_mic_queue.setAdapter(adapter);
        tv_exit_queue.setOnClickListener(this::onExitQueueClick);
        tv_join_red.setOnClickListener(this::onJoinRedClick);
        tv_join_blue.setOnClickListener(this::onJoinBlueClick);
        tv_share_room.setOnClickListener(this::onShareRoomClick);
        // The spinner is shown by hand because the first load is started in code, not by a pull
        // gesture.
        srl_refresh_container.setRefreshing(true);
        refreshQueue();
    }

    private void onExitQueueClick(View view) {
        // Leaving is forwarded only when the cached response puts the user in the queue (myPos of
        // zero or more).
        if (listener != null && micQueueInfo != null && micQueueInfo.getMyPos() >= 0) {
            listener.onLeaveQueue(this);
        }
    }

    private void onJoinRedClick(View view) {
        // Joining is forwarded only when the user is not already queued (negative myPos). The red
        // button passes team id 2.
        if (listener != null && micQueueInfo != null && micQueueInfo.getMyPos() < 0) {
            listener.onJoinTeam(this, 2);
        }
    }

    private void onJoinBlueClick(View view) {
        // The blue button passes team id 1, under the same not-queued guard as the red button.
        if (listener != null && micQueueInfo != null && micQueueInfo.getMyPos() < 0) {
            listener.onJoinTeam(this, 1);
        }
    }

    private void onShareRoomClick(View view) {
        if (listener != null) {
            listener.onShareRoom(this);
        }
    }

    /**
     * Counts the current PK members whose team id equals groupType and returns true while that
     * count is below 4. For example, three members in team 2 gives 3 < 4, which is true. Four
     * members gives false.
     */
    private boolean isTeamNotFull(int groupType) {
        int groupNum = 0;
        List<PKMemberInfo> memberInfos = PkModel.get().getPkMemberInfoList();
        for (PKMemberInfo memberInfo : memberInfos) {
            if (memberInfo.getTeamId() == groupType) {
                groupNum = groupNum + 1;
            }
        }
        return groupNum < 4;
    }

    /**
     * The disposables are cleared, so addDisposable and new subscriptions still work after onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Lets a caller tie its own subscriptions to this dialog's lifetime, so they are cancelled
     * with the rest in onStop.
     */
    public void addDisposable(Disposable disposable){
        disposables.add(disposable);
    }

    @Override
    public Single<List<PKQueuingMicMemberInfo>> fetchPage(int page) {
        // Without current room info the page fails at once with an error Single, and the callers
        // show its message as a toast.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // Requests pages of 20 and maps each response through toQueueMembers, which also
            // records it as the current queue state.
            return PkModel.get().loadPKMicQueueList(page, 20).flatMap(pkRespQueuingMicListInfo -> toQueueMembers(pkRespQueuingMicListInfo));
        } else {
            return Single.error(new Throwable("没有房间信息"));
        }
    }

    private SingleSource<List<PKQueuingMicMemberInfo>> toQueueMembers(PKRespQueuingMicListInfo pkRespQueuingMicListInfo) throws Exception {
        // Each fetched page replaces the cached response, so myPos and count always reflect the
        // latest page loaded, including load-more pages.
        micQueueInfo = pkRespQueuingMicListInfo;
        AvRoomDataManager.get().myIsInQueue = pkRespQueuingMicListInfo.getMyPos() >= 0;
        List<PKQueuingMicMemberInfo> microphones = pkRespQueuingMicListInfo.getQueue();
        // A missing queue becomes an empty list, so callers see an empty list rather than null.
        // refreshQueue then shows the empty state, and loadMoreQueue ends paging.
        if (microphones == null) {
            microphones = new ArrayList<>();
        }
        return Single.just(microphones);
    }

    /**
     * 加载麦序列表数据
     */
    public void refreshQueue() {
        // A load already in progress wins. This call just stops the spinner that a pull gesture
        // started, so two requests never race to fill the adapter.
        if (queuePageHelper.isLoading()) {
            srl_refresh_container.setRefreshing(false);
            return;
        }
        queuePageHelper.reload().subscribe(new SingleObserver<List<PKQueuingMicMemberInfo>>(){

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<PKQueuingMicMemberInfo> value) {
                // An empty first page switches to the empty-state layout and leaves the adapter's
                // old rows untouched.
                if (ListUtils.isEmpty(value)) {
                    showEmptyState();
                } else {
                    showQueueState();
                    adapter.setNewData(value);
                }
                srl_refresh_container.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                srl_refresh_container.setRefreshing(false);
                ToastUtils.show(e.getMessage());
            }
        });
    }

    private void loadMoreQueue() {
        queuePageHelper.loadNext().subscribe(new SingleObserver<List<PKQueuingMicMemberInfo>>(){

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<PKQueuingMicMemberInfo> value) {
                // The load-more footer is reset first, and only then is the page appended or
                // paging marked finished, so the adapter is not left in the loading state.
                adapter.loadMoreComplete();
                if (!ListUtils.isEmpty(value)) {
                    adapter.addData(value);
                } else {
                    // An empty page is the only signal that the queue has no more members, so no
                    // further load-more calls are made.
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                adapter.loadMoreComplete();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    /**
     * Applies a queue snapshot pushed from outside, in the same way toQueueMembers does: it caches
     * the snapshot, sets myIsInQueue and replaces the list. A null snapshot is ignored.
     */
    public void showQueueInfo(PKRespQueuingMicListInfo avRoomQueueInfo) {
        if (avRoomQueueInfo == null) {
            return;
        }
        this.micQueueInfo = avRoomQueueInfo;
        AvRoomDataManager.get().myIsInQueue = micQueueInfo.getMyPos() >= 0;
        List<PKQueuingMicMemberInfo> microphones = micQueueInfo.getQueue();
        if (microphones == null) {
            microphones = new ArrayList<>();
        }
        adapter.setNewData(microphones);
        if (!ListUtils.isEmpty(microphones)) {
            showQueueState();
        } else {
            showEmptyState();
        }
        // Sets the loader's page index to 2 after the pushed list has replaced the adapter data.
        queuePageHelper.setPageIndex(2);
    }

    /**
     * 邀请麦序列表中的观众上麦
     */
    private void inviteMemberToMic(PKQueuingMicMemberInfo queueMemberInfo, int position) {
        int index = 0;
        int position2;
        //查找第一个已锁定且无人的麦位
        while (true) {
            // Walks the mic seat map in key order and stops at the first seat that is locked and
            // has no occupant. If none is found, position2 is set to -1.
            if (index >= AvRoomDataManager.get().mMicQueueMemberMap.size()) {
                position2 = -1;
                break;
            }
            position2 = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(index);
            RoomQueueInfo micInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position2);
            if (position2 != -1 && micInfo != null && micInfo.mRoomMicInfo != null && micInfo.mRoomMicInfo.isMicLock() && micInfo.mChatRoomMember == null) {
                break;
            }
            index++;
        }
        // Only seat keys 0 to 7 are accepted. Any other result, including -1 when no seat is
        // found, shows the no-free-seat toast and closes the loading dialog.
        if (position2 != -1 && position2 < 8) {
            // The row is looked up again by uid, since the list may have changed since the click.
            int rowIndex = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((PKQueuingMicMemberInfo) adapter.getData().get(i)).getUid() == queueMemberInfo.getUid()) {
                    rowIndex = i;
                    break;
                }
            }
            if (rowIndex >= 0) {
                //将被邀请的用户从列表中移除
                adapter.remove(rowIndex);
                adapter.notifyDataSetChanged();
                //记录 ---排队总人数数减一---
                decrementQueueCount();
            }
            // Removing the last row switches to the empty layout. Otherwise only the tip text is
            // refreshed.
            if (adapter.getData().size() == 0) {
                showEmptyState();
            } else {
                this.updateQueueTip();
            }
            // Builds a single invite for the chosen seat, carrying the member's uid, nick and
            // team.
            RoomPKInvitedUpMicMember inviteMicMember = new RoomPKInvitedUpMicMember();
            inviteMicMember.setUid(String.valueOf(queueMemberInfo.getUid()));
            inviteMicMember.setNick(queueMemberInfo.getNick());
            inviteMicMember.setGroupType(queueMemberInfo.getGroupType());
            inviteMicMember.setPosition(position2);
            PkModel.get().inviteInTeam(Collections.singletonList(inviteMicMember))
                    .subscribe((date, throwable) -> {
                        if (throwable != null) {
                            ToastUtils.show(throwable.getMessage());
                            loadingDialog.dismiss();
                            if (isShowing()) {
                                refreshQueue();
                            }
                        }
                    });
        } else {
            toast("麦上没空位啦");
            loadingDialog.dismiss();
        }
    }

    /**
     * Lowers the cached queue count by one and never below zero, so a count already at 0 stays 0.
     * It does nothing before the first response has arrived.
     */
    private void decrementQueueCount() {
        if (micQueueInfo != null) {
            int newCount = micQueueInfo.getCount() - 1;
            if (newCount < 0) {
                newCount = 0;
            }
            micQueueInfo.setCount(newCount);
        }
    }

    /**
     * Removes the member with the given account from the list, in response to an outside notice
     * that they left the queue.
     */
    public void removeQueueMember(String account) {
        long uid = AccountUtils.parseLong(account);
        int memberIndex = -1;
        int myIndex = -1;
        // One pass finds both the removed member's row and the current user's row. If a uid
        // appears twice, the last match wins.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((PKQueuingMicMemberInfo) adapter.getData().get(i)).getUid() == uid) {
                memberIndex = i;
            }
            if (((PKQueuingMicMemberInfo) adapter.getData().get(i)).getUid() == AuthModel.get().getCurrentUid()) {
                myIndex = i;
            }
        }
        if (memberIndex >= 0) {
            if (AvRoomDataManager.get().myIsInQueue && myIndex >= 0) {
                // The current user moves up only when the removed member was ahead of them. For
                // example, with myPos 3, the removed member at row 0 and the user at row 2, myPos
                // becomes 2. The result never drops below 1.
                if (myIndex > memberIndex) {
                    int newMyPos = micQueueInfo.getMyPos() - 1;
                    if (newMyPos < 1) {
                        newMyPos = 1;
                    }
                    micQueueInfo.setMyPos(newMyPos);
                }
            }
            adapter.getData().remove(memberIndex);
            adapter.notifyDataSetChanged();
            // Writes the trimmed adapter list back into the cached response, so the cached queue
            // matches what is on screen.
            micQueueInfo.setQueue(adapter.getData());
            decrementQueueCount();
        }
        // The empty or tip refresh runs even when the account was not in the list, so the view is
        // brought up to date either way.
        if (adapter.getData().size() == 0) {
            showEmptyState();
        } else {
            this.updateQueueTip();
        }

    }


    /**
     * 无上麦人员列表数据,显示空提示文案
     */
    private void showEmptyState() {
        // Hides the list and shows the empty message and the bottom bar. The branches below then
        // choose which bottom buttons remain.
        srl_refresh_container.setVisibility(View.GONE);
        ll_no_data_container.setVisibility(View.VISIBLE);
        fl_bottom_button.setVisibility(View.VISIBLE);
        ll_join_queue.setVisibility(View.VISIBLE);
        // Managers get a share button instead of the join and exit controls, and the count header
        // is hidden.
        if (AvRoomDataManager.get().isManager()) {
            //如果是房主或者管理员
            fl_queue_count.setVisibility(View.GONE);
            tv_no_data_tip.setText(getContext().getResources().getString(R.string.manager_no_mic_queue_tip));
            ll_join_queue.setVisibility(View.GONE);
            tv_exit_queue.setVisibility(View.GONE);
            tv_share_room.setVisibility(View.VISIBLE);
        } else {
            tv_exit_queue.setVisibility(View.GONE);
            tv_share_room.setVisibility(View.GONE);
            fl_queue_count.setVisibility(View.VISIBLE);
            tv_mic_queue_tip.setText(R.string.apply_mic_queue_tip);
            // Users already on a mic keep the join row visible. Other users get the team-coloured
            // button backgrounds instead.
            if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                ll_join_queue.setVisibility(View.VISIBLE);
            } else {
                tv_join_red.setBackgroundResource(R.drawable.shape_pk_join_red_team_btn);
                tv_join_blue.setBackgroundResource(R.drawable.shape_pk_join_blue_team_btn);
            }
            tv_no_data_tip.setText(getContext().getResources().getString(R.string.no_mic_queue_tip));
        }
    }

    /**
     * 队列中有上麦人员列表数据,显示对应文案
     */
    private void showQueueState() {
        srl_refresh_container.setVisibility(View.VISIBLE);
        ll_no_data_container.setVisibility(View.GONE);
        this.updateQueueTip();
        ll_join_queue.setVisibility(View.VISIBLE);
        // Managers see no bottom bar while the queue has members. The tip alone shows them the
        // count.
        if (AvRoomDataManager.get().isManager()) {
            //如果是房主或者管理员
            fl_bottom_button.setVisibility(View.GONE);
        } else {
            tv_share_room.setVisibility(View.GONE);
            // Before any response is cached, the bottom bar is left as the layout or earlier calls
            // set it.
            if (micQueueInfo != null) {
                fl_bottom_button.setVisibility(View.VISIBLE);
                // A negative myPos means the user is not queued, so the join buttons show and the
                // exit button is hidden. Both mic branches give the same visibility.
                if (micQueueInfo.getMyPos() < 0) {
                    if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                        //如果在麦上未加入队列
                        ll_join_queue.setVisibility(View.VISIBLE);
                        tv_exit_queue.setVisibility(View.GONE);
                    } else {
                        //如果不在麦上
                        ll_join_queue.setVisibility(View.VISIBLE);
                        tv_exit_queue.setVisibility(View.GONE);
                    }
                } else {
                    //如果在麦序队列中
                    ll_join_queue.setVisibility(View.GONE);
                    tv_exit_queue.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Managers see the total queue count highlighted. Other users see their own position
     * highlighted, or a prompt to apply when myPos is negative. Nothing changes while micQueueInfo
     * is null.
     */
    private void updateQueueTip() {
        if (AvRoomDataManager.get().isManager()) {
            //如果是房主或者管理员
            if (micQueueInfo != null) {
                tv_mic_queue_tip.setText(highlightTip(getContext().getResources().getString(R.string.curr_queue_member_count), String.valueOf(micQueueInfo.getCount())));
            }
        } else {
            if (micQueueInfo != null) {
                if (micQueueInfo.getMyPos() < 0) {
                    tv_mic_queue_tip.setText(R.string.please_to_apply_queue);
                } else {
                    tv_mic_queue_tip.setText(highlightTip(getContext().getResources().getString(R.string.my_pos_in_queue), String.valueOf(micQueueInfo.getMyPos())));
                }
            }
        }
    }

    /**
     * 排麦状态提示
     *
     * @param text1 内容
     * @param text2 高亮内容
     */
    private SpannableStringBuilder highlightTip(String text1, String text2) {
        // text1 is appended unstyled and only text2 gets the app colour. For example, a position
        // of 3 appends "3" in colour right after the label.
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        spBuilder.append(text1);
        SpannableString sp2 = new SpannableString(text2);
        sp2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.appColor)), 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(sp2);
        return spBuilder;
    }

    public void dismissInviteDialog(String account) {
        // Closes the invite loading dialog only when the account matches the uid of the last
        // invite started here.
        if (inviteUid.equals(account)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Should be called before the user taps the bottom buttons, because the click handlers drop
     * actions while no listener is set.
     */
    public void setListener(QueueListener listener) {
        this.listener = listener;
    }
}
