/*
 * Bottom sheet that shows room actions as a grid of icons. onCreate inflates the layout, binds
 * views through ButterKnife, stretches the window to fill the screen, and then calls setupItems.
 * setupItems picks a 4- or 5-column grid from the compact flag, subscribes to forced-down-mic
 * music events and chat-room events, shows the music player only to a user on a mic, and fills the
 * adapter with items chosen by the user's role and the room state. Each item holds a callback that
 * forwards to the matching OperationListener method, and tapping any item runs it and then
 * dismisses the dialog. A room event with code 10 adds or removes the lucky-mic item while the
 * sheet is open.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.erban.ui.widget.recyclerview.layoutmanager.FullyGridLayoutManager;
import com.dratavan.tutu.music.widget.MusicPlayerView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.music.event.ForeceDownMicMusicEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.event.EventHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

public class RoomOperationDialog extends BottomSheetDialog {

    /**
     * Filled by the generated binding during onCreate and set back to null by unbind in onStop.
     */
    RecyclerView rvOPtList;
    private Unbinder unbinder;

    MusicPlayerView musicPlayerView;


    private OperationListener listener;
    /**
     * Set only through the two-argument constructor and false otherwise; it picks the 4-column
     * grid and the larger item set.
     */
    private boolean compact;
    private Context context;

    /**
     * Created lazily in setupItems and disposed in dismiss, which ends the event subscriptions
     * together.
     */
    private CompositeDisposable disposables;

    /**
     * One grid cell: icon, label, text colour and the action run on tap; highlighted switches the
     * label to appColor.
     */
    static class OperationItem {
        private int iconRes;
        private String text;
        private boolean highlighted;
        private OnItemAction action;

        public OperationItem(int iconRes, String text, OnItemAction action) {
            // The shorter constructor leaves highlighted false; no call in this class passes true.
            this(iconRes, text, false, action);
        }

        public OperationItem(int iconRes, String text, boolean highlighted, OnItemAction action) {
            this.iconRes = iconRes;
            this.text = text;
            this.highlighted = highlighted;
            this.action = action;
        }

        interface OnItemAction {
            void onAction();
        }
    }

    public static RoomOperationDialog newInstance(Context context, boolean compact) {
        return new RoomOperationDialog(context, compact);
    }

    /**
     * Leaves compact false, so this sheet shows the 5-column grid and the full item set.
     */
    public RoomOperationDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialogBlack);
        this.context = context;
    }

    public RoomOperationDialog(Context context, boolean compact) {
        super(context, R.style.ErbanBottomSheetDialogBlack);
        this.compact = compact;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_operation);
        unbinder = ButterKnife.bind(this);
        //全屏
        DisplayMetrics dm = new DisplayMetrics();
        //为获取屏幕宽、高
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // getWindow() is used without a null check here, and both width and height are set to
        // MATCH_PARENT.
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params1);
        // Must run after ButterKnife.bind, because setupItems reads rvOPtList and musicPlayerView.
        setupItems();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // musicPlayerView is null after onStop has unbound the views, hence the check.
        if (musicPlayerView != null)
            musicPlayerView.unregisterBus();
    }

    private void setupItems() {
        // The spacing values are given in dp and converted to pixels for the current screen
        // density.
        rvOPtList.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dpToPx(getContext(), 10.0F), DensityUtil.dpToPx(getContext(), 20.0F), true));
        if (compact) {
            rvOPtList.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));
        } else {
            rvOPtList.setLayoutManager(new FullyGridLayoutManager(getContext(), 5));
        }
        // Starts with null data, which BaseQuickAdapter turns into an empty list that the add
        // methods then fill.
        OperationAdapter adapter = new OperationAdapter(context, null);
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Dismisses the sheet when a forced-down-mic music event arrives while it is showing; the
        // raw Consumer needs the cast.
        EventHelper.subscribe(ForeceDownMicMusicEvent.class, disposables, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onForceDownMicEvent((ForeceDownMicMusicEvent) o);
            }

            public void onForceDownMicEvent(ForeceDownMicMusicEvent event) throws Exception {
                if (RoomOperationDialog.this.isShowing()) {
                    RoomOperationDialog.this.dismiss();
                }
            }
        });
        subscribeRoomEvents();
        updateMusicPlayer();

        // Grid order follows the order of these calls. In the compact set the gift-effect item
        // comes before push-to-home, and two more items, end game and leaderboard, may appear;
        // each add method may still skip its item.
        if (!compact) {
            addReportItem(adapter);//举报
            addPushToHomeItem(adapter);//推送到首页
            addEffectItem(adapter);//显示礼物特效设置
            addShareItem(adapter);//分享
            addRoomSettingItem(adapter);//房间设置
            addRedPacketItem(adapter);//红包
        } else {
            addReportItem(adapter);
            addEffectItem(adapter);
            addPushToHomeItem(adapter);
            addShareItem(adapter);
            addRoomSettingItem(adapter);
            addEndGameItem(adapter);
            addLeaderboardItem(adapter);
            addRedPacketItem(adapter);
        }

        // Added in both modes, so when shown it is always the last cell.
        addLuckyMicItem(adapter);//幸运上麦

        // The adapter is attached only after all items are in place.
        rvOPtList.setAdapter(adapter);
    }

    /**
     * 榜单
     */
    private void addLeaderboardItem(OperationAdapter adapter) {
        adapter.addData(new OperationItem(
                R.drawable.icon_room_leaderboard,
                getContext().getResources().getString(R.string.room_leader_board),
                this::onLeaderboardClicked
        ));
    }

    /**
     * 榜单点击事件
     */
    private void onLeaderboardClicked() {
        if (listener != null)
            listener.onLeaderboard();
    }

    /**
     * 结束游戏
     */
    private void addEndGameItem(OperationAdapter adapter) {
        // The item appears only after the bind-date game has started, and only for a user whose
        // mic position is 0 or -1. A user at position 2 gets no item.
        if (!AvRoomDataManager.get().isBindDateStarted())
            return;
        int micPosition = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
        boolean isEndGame = micPosition == 0 || micPosition == -1;
        if (!isEndGame)
            return;
        adapter.addData(new OperationItem(
                R.drawable.icon_room_end,
                getContext().getResources().getString(R.string.end_game),
                this::onEndGameClicked
        ));
    }

    /**
     * 结束游戏
     */
    private void onEndGameClicked() {
        if (listener != null)
            listener.onEndGame();
    }

    private void updateMusicPlayer() {
        // Checked once at setup; later mic changes do not update this visibility while the sheet
        // is open.
        boolean onMic = AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid());
        if (onMic) {
            musicPlayerView.setVisibility(View.VISIBLE);
            // The player's more button closes this sheet.
            musicPlayerView.setOnMoreBtnClick(this::dismiss);
        } else {
            musicPlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * 举报
     */
    private void addReportItem(OperationAdapter adapter) {
        // The room owner never sees the report item.
        if (AvRoomDataManager.get().isRoomOwner())
            return;
        adapter.addData(new OperationItem(
                R.drawable.icon_room_report,
                getContext().getResources().getString(R.string.report),
                this::onReportClicked
        ));
    }


    /**
     * 举报点击事件
     */
    private void onReportClicked() {
        if (listener != null)
            listener.onReport();
    }


    /**
     * 红包
     */
    private void addRedPacketItem(OperationAdapter adapter) {
        adapter.addData(new OperationItem(
                R.mipmap.ic_room_redpacket,
                getContext().getResources().getString(R.string.send_red_packet),
                this::onRedPacketClicked
        ));
    }


    /**
     * 发送红包点击事件
     */
    private void onRedPacketClicked() {
        if (listener != null)
            listener.onRedPacket();
    }


    /**
     * 推送到首页
     */
    private void addPushToHomeItem(OperationAdapter adapter) {
        adapter.addData(new OperationItem(
                R.drawable.icon_room_push_to_home,
                getContext().getResources().getString(R.string.push_to_home),
                this::onPushToHomeClicked
        ));
    }


    /**
     * 推送到首页点击事件
     */
    private void onPushToHomeClicked() {
        if (listener != null)
            listener.onPushToHome();
    }


    /**
     * 分享
     */
    private void addShareItem(OperationAdapter adapter) {
        adapter.addData(new OperationItem(
                R.drawable.icon_share_room,
                getContext().getResources().getString(R.string.share_room),
                this::onShareClicked
        ));
    }

    /**
     * 分享点击事件
     */
    private void onShareClicked() {
        if (listener != null)
            listener.onShare();
    }

    /**
     * 显示礼物特效设置
     */
    private void addEffectItem(OperationAdapter adapter) {
        // Reads the current switch to choose the label: true shows the close text, false the open
        // text. The icon is the same either way, and the toggle itself is left to the listener.
        boolean mEffectSwitch = AvRoomDataManager.get().mIsNeedGiftEffect;
        String text = mEffectSwitch ? context.getResources().getString(R.string.close_my_effect) : context.getResources().getString(R.string.open_my_effect);
        adapter.addData(new OperationItem(
                R.drawable.icon_close_my_effect,
                text,
                this::onEffectClicked
        ));
    }

    /**
     * 显示礼物特效点击事件
     */
    private void onEffectClicked() {
        if (listener != null)
            listener.onToggleGiftEffect();
    }

    /**
     * 房间设置
     */
    private void addRoomSettingItem(OperationAdapter adapter) {
        // Shown to room managers and to super admins; everyone else gets no settings item.
        if (!AvRoomDataManager.get().isManager() && !SuperAdminUtil.isSuperAdmin())
            return;
        adapter.addData(new OperationItem(
                R.drawable.icon_room_setting,
                getContext().getResources().getString(R.string.room_setting),
                this::onRoomSettingClicked
        ));
    }


    /**
     * 房间设置点击事件
     */
    private void onRoomSettingClicked() {
        if (listener != null)
            listener.onRoomSetting();
    }


    /**
     * 添加幸运上麦开关
     * 房主和管理员或者在麦上能看到
     */
    private void addLuckyMicItem(OperationAdapter adapter) {
        // Four gates must pass: room info exists, room type is not 6, a room helper exists with
        // both the lucky-mic and helper switches on, and the user is an admin, the owner or on a
        // mic.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        if (roomInfo.getType() == 6) return;
        if (roomInfo.getRoomHelper() == null || !roomInfo.getRoomHelper().getLuckMicSwitch() || !roomInfo.getRoomHelper().getHelperSwitch()) {
            return;
        }
        if (!AvRoomDataManager.get().isRoomAdmin() && !AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isOneselfOnMic()) {
            return;
        }
        adapter.addData(new OperationItem(
                R.drawable.ic_lucky_mic,
                context.getString(R.string.lucky_mic_str),
                this::onLuckyMicClicked));
    }

    /**
     * 幸运上麦开关点击
     */
    private void onLuckyMicClicked() {
        if (listener != null)
            listener.onLuckyMic();
    }

    /**
     * Binds each OperationItem to a cell of item_room_opt_dialog and wires its tap.
     */
    private class OperationAdapter extends BaseQuickAdapter<OperationItem, BaseViewHolder> {
        private Context context;

        @Override
        protected void convert(BaseViewHolder helper, OperationItem item) {
            bindItem(helper, item);
        }

        OperationAdapter(Context context, List<OperationItem> data) {
            super(R.layout.item_room_opt_dialog, data);
            this.context = context;
        }

        protected void bindItem(BaseViewHolder helper, OperationItem item) {
            helper.setText(R.id.tv_name, item.text)
                    .setImageResource(R.id.iv_icon, item.iconRes)
                    .setTextColor(R.id.tv_name, context.getResources().getColor(item.highlighted ? R.color.appColor : R.color.color_000000));
            helper.itemView.setOnClickListener(view -> onItemClicked(item, view));
        }
    
        private void onItemClicked(OperationItem item, View view) {
            // The item's action runs before dismiss, so the listener is called while it is still
            // set.
            item.action.onAction();
            RoomOperationDialog.this.dismiss();
        }
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the actions
     * they handle.
     */
    public static class OperationListener {
        public void onLeaderboard() {
        }

        public void onEndGame() {
        }

        public void onReport() {}
        public void onPushToHome() {}
        public void onRedPacket() {}
        public void onShare() {}
        public void onToggleGiftEffect() {}
        public void onRoomSetting() {}
        public void onLuckyMic() {}
    }

    @Override
    protected void onStop() {
        super.onStop();
        // ButterKnife's unbind throws IllegalStateException on a second call, so this must run
        // only once per bind.
        unbinder.unbind();
        // Clearing the listener means item callbacks that fire after stop reach nothing.
        listener = null;
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * 聊天室事件
     */
    private void subscribeRoomEvents() {
        // Events are observed on the main thread, so onRoomEvent can change the adapter and notify
        // the RecyclerView directly.
        Disposable disposable = IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) roomEvent -> RoomOperationDialog.this.onRoomEvent(roomEvent), // handle event
                        e -> {
                            //catch error
                            onEventError(e);
                        });
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onEventError(Throwable e) throws Exception {
        // On error the stream is subscribed again, and the new subscription is added to the same
        // composite.
        subscribeRoomEvents();
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        // A null event or event code 0 is ignored.
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }

        switch (roomEvent.getEvent()) {
            // Only code 10 is handled; the existing note marks it as the room switch event, and
            // all other codes fall through with no effect.
            case 10:
                //房间开关
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null)
                    return;
                OperationAdapter adapter = (OperationAdapter) rvOPtList.getAdapter();
                if (adapter == null)
                    return;
                // When the helper exists and both switches are on, the item is added or removed by
                // role; otherwise it is removed.
                if (roomInfo.getRoomHelper() != null && roomInfo.getRoomHelper().getLuckMicSwitch() && roomInfo.getRoomHelper().getHelperSwitch()){
                    if (AvRoomDataManager.get().isManager() || AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isOneselfOnMic()) {
                        // canAdd becomes true when an item with the lucky-mic label is already in
                        // the list. The item is appended only when none is found, so it is never
                        // added twice.
                        boolean canAdd = false;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            OperationItem operationItem = adapter.getData().get(i);
                            if (!TextUtils.equals(context.getString(R.string.lucky_mic_str), operationItem.text))
                                continue;
                            canAdd = true;
                            break;
                        }

                        if (!canAdd) {
                            // Items are matched by their displayed label, so the added item must
                            // use the same string resource as addLuckyMicItem; its callback
                            // forwards to onLuckyMic too.
                            adapter.addData(new OperationItem(R.drawable.ic_lucky_mic, context.getString(R.string.lucky_mic_str), this::onLuckyMicAdded));
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        //无权限，移除
                        Iterator<OperationItem> iterator = adapter.getData().iterator();
                        while (iterator.hasNext()) {
                            OperationItem operationItem = iterator.next();
                            if (!TextUtils.equals(context.getString(R.string.lucky_mic_str), operationItem.text))
                                continue;
                            iterator.remove();
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }else {
                    //关了
                    Iterator<OperationItem> iterator = adapter.getData().iterator();
                    while (iterator.hasNext()) {
                        OperationItem operationItem = iterator.next();
                        if (!TextUtils.equals(context.getString(R.string.lucky_mic_str), operationItem.text))
                            continue;
                        iterator.remove();
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    private void onLuckyMicAdded() {
        if (listener != null)
            listener.onLuckyMic();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (disposables != null) {
            // Disposing ends the music-event and room-event subscriptions each time the sheet is
            // dismissed.
            disposables.dispose();
        }
    }
}
