/*
 * A full-screen dialog that lists the voice party rooms of one world, page by page. newInstance
 * stores the owner uid and world id, and onAttach reads them back. onViewCreated builds the
 * adapter and creates WorldRoomListLoader with this dialog as callback, then starts the first
 * load. Each onComplete copies the loader's items into the adapter and updates the bottom button
 * and load-more state, then reports the count to the Listener. Tapping an item enters that room.
 * The bottom button enters the user's own room or asks the Listener to open one.
 */
package com.dratavan.erban.miniworld.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.miniworld.adapter.AudioPartyAdapter;
import com.dratavan.erban.miniworld.presenter.WorldRoomListLoader;
import com.dratavan.erban.miniworld.view.Callback;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyItem;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldHelper;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioPartyDialog extends AppCompatDialogFragment implements Callback {
    /**
     * These four views are assigned directly by AudioPartyDialog_ViewBinding, so they stay
     * package-visible and become null after unbind.
     */
    TextView mBtnAudioParty;
    RecyclerView mRvAudioParty;
    SwipeRefreshLayout mSRLayout;
    ImageView ivAudioPartyArrow;
    private WorldRoomListLoader presenter;
    private AudioPartyAdapter adapter;
    private long worldId;
    private long ownerUid;
    /**
     * Held weakly so the dialog does not keep the listener alive; every use checks both the
     * reference and its value for null.
     */
    private WeakReference<AudioPartyDialog.Listener> listenerRef;

    public void setListener(AudioPartyDialog.Listener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * The keys "owner_uid" and "worldId" must match the ones read in onAttach.
     */
    public static AudioPartyDialog newInstance(long uid, long worldId) {
        AudioPartyDialog instance = new AudioPartyDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("owner_uid", uid);
        bundle.putLong("worldId", worldId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments both ids stay 0.
        if (getArguments() != null) {
            ownerUid = getArguments().getLong("owner_uid", 0);
            worldId = getArguments().getLong("worldId", 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity or a window the default dialog is returned instead of the styled
        // full-screen one.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.room_rank_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_audio_party);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) return super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Dims what is behind the dialog to 30 percent.
        window.setDimAmount(0.3F); //背景灰暗
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.bg_audio_party_list_dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_audio_party, container, false);
        // Fills the view fields and click handlers from this inflated view through
        // AudioPartyDialog_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh reloads from the first page (false) with 20 items. The presenter is
        // created further down, but a refresh needs a user gesture, so it is set by then.
        mSRLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadRoomList(worldId, false, 20);
            }
        });
        int PAGE_LIMIT = 20;
        List<AudioPartyItem> partyList = new ArrayList<>();
        adapter = new AudioPartyAdapter(getContext(), partyList, ownerUid);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<AudioPartyItem> list = adapter.getData();
                // Guards against an empty list, a null item and an item without AudioPartyInfo
                // data before entering a room.
                if (list.size() <= 0) return;
                AudioPartyItem item = list.get(position);
                if (item == null) return;
                AudioPartyInfo info = (AudioPartyInfo) item.getData();
                if (info == null) return;
                // Reports the join for this world and logs three statistics events before opening
                // the room by its owner's uid. The dialog is dismissed afterwards.
                MiniWorldHelper.report(AudioPartyDialog.this.worldId, 4);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_JOIN_PARTY,
                        "世界客态页-群聊-加入语音派对");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY, "加入语音派对:群聊");
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY_B, "加入语音派对:" + "世界id:" + info.getWorldId());
                AVRoomActivity.start(getContext(), info.getRoomUid());
                dismissSafely();
            }
        });
        mRvAudioParty.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAudioParty.setAdapter(adapter);
        // Load-more asks for the next page (true) with the same limit.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadRoomList(worldId, true, PAGE_LIMIT);
            }
        }, mRvAudioParty);
        // The adapter exists before the loader starts, so onComplete can fill it. Load-more stays
        // off until onComplete sets it from hasMore.
        presenter = new WorldRoomListLoader(this);
        presenter.loadRoomList(worldId, false, PAGE_LIMIT);
        adapter.setEnableLoadMore(false);
    }

    private void refreshButton() {
        // The bottom button reads "进入我的房间" and shows the arrow when the loader has the current
        // user's room; otherwise it reads "创建语音派对" and hides the arrow.
        final boolean isHasCurrentUserRoom = presenter.isHasCurrentUserRoom();
        mBtnAudioParty.setText(isHasCurrentUserRoom ? "进入我的房间" : "创建语音派对");
        ivAudioPartyArrow.setVisibility(isHasCurrentUserRoom ? View.VISIBLE : View.GONE);
    }

    /**
     * Dismisses only when a context is present and, if that context is an Activity, only while it
     * is not finishing. Any exception from dismiss is swallowed.
     */
    public void dismissSafely() {
        try {
            Context context = getContext();
            if (getContext() != null) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing())
                        dismiss();
                } else {
                    dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * With an existing room the user enters it by their own uid. Otherwise a super admin gets a
     * toast and anyone else triggers Listener.openAudioParty. The dialog closes in every case.
     */
    void clickButton() {
        if (presenter.isHasCurrentUserRoom()) {
            AVRoomActivity.start(getContext(), AuthModel.get().getCurrentUid());
            dismissSafely();
        } else {
            // 超管不能开房
            boolean canOpenRoom = !SuperAdminUtil.isSuperAdmin();
            if (canOpenRoom) {
                if (listenerRef != null) {
                    Listener listener = listenerRef.get();
                    if (listener != null) listener.openAudioParty();
                }
            } else ToastUtils.show("超管无法开房");
            dismissSafely();
        }
    }

    /**
     * Bound to the root frame, so a tap on it closes the dialog.
     */
    void dialogRootViewClick() {
        dismissSafely();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the loader together with the view.
        presenter.release();
    }

    @Override
    public void onComplete() {
        // Replaces the adapter's data with the loader's items on every completion, for the first
        // page, a refresh and load-more alike.
        adapter.setNewData(presenter.getItems());
        refreshButton();
        if (mSRLayout.isRefreshing()) {
            mSRLayout.setRefreshing(false);
        }
        // Load-more stays enabled only while the loader reports more pages.
        adapter.setEnableLoadMore(presenter.hasMore());
        if (listenerRef != null) {
            Listener listener = listenerRef.get();
            if (listener != null) listener.countInParty(presenter.getItemCount());
        }
    }

    /**
     * Callbacks to the host: open a new party, and receive the item count after each load.
     */
    public interface Listener {
        void openAudioParty();

        void countInParty(int count);
    }
}
