/*
 * Shows a three-column grid of games whose first cell is a fixed entry to UserMatchActivity, and
 * turns a tap on any other cell into a match. init wires the ranking action in the title bar, the
 * view model and the adapter, and onItemClick routes each tap. joinGame fetches the current user's
 * room and decides how to leave it. quitRoomAndMatch or exitRoomAndMatch then release the room and
 * open MatchActivity with the tapped GameInfo. A progress dialog is shown before each network call
 * and dismissed in its callbacks, and the disposable field holds the latest quit request so
 * onDestroy can cancel it.
 */
package com.dratavan.erban.home.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.game.MatchActivity;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.GameIconBinding;
import com.dratavan.erban.databinding.ListBaseBinding;
import com.dratavan.erban.home.game.HomeGameListViewModel;
import com.dratavan.erban.ui.patriarch.guard.PatriarchConfirmDialog;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.disposables.Disposable;

/**
 * init uses mBinding.recyclerView and mBinding.setViewModel, so the layout named here must provide
 * both.
 */
@ContentLayout(layoutId = R.layout.activity_recyclerview_bind)
public class AllGameActivity extends BaseBindingActivity<ListBaseBinding> {
    /**
     * Bound into the layout in init, where loadData(false) is called once to fill the grid.
     */
    private HomeGameListViewModel viewModel;
    /**
     * Created lazily by getLimitEnterRoomHelper and reused for every room-limit error.
     */
    private PatriarchConfirmDialog limitEnterRoomHelper;
    /**
     * Holds the subscription of the latest quitRoomForOurService call, set in its onSubscribe
     * callback; a later quit overwrites it, and onDestroy disposes and clears it.
     */
    private Disposable disposable;

    /**
     * Sets the title, adds the ranking action, binds the view model, and attaches a grid adapter
     * before starting the first load; taps go through onItemClick.
     */
    @Override
    protected void init() {
        initTitleBar("全部游戏");
        // The image action logs a statistic, then opens the weekly game ranking web page built on
        // UriProvider.IM_SERVER_URL.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_game_top) {
            @Override
            public void performAction(View view) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.gamepage_homepage, "游戏榜单");
                CommonWebViewActivity.start(AllGameActivity.this, UriProvider.IM_SERVER_URL + "/modules/erbanRank/game_rank.html?type=week");
            }
        });
        viewModel = new HomeGameListViewModel();
        mBinding.setViewModel(viewModel);
        // Three cells per row, so the fixed entry at position 0 sits top-left.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // convert lets the base adapter bind the item first, then replaces only the icon at
        // position 0; that cell keeps the other fields bound from its GameInfo but shows a fixed
        // image.
        BaseAdapter<GameInfo> adapter = new BaseAdapter<GameInfo>(R.layout.item_home_game, 5) {
            @Override
            protected void convert(BindingViewHolder helper, GameInfo item) {
                super.convert(helper, item);
                if (helper.getAdapterPosition() == 0) {//第一个是找玩友入口
                    ((GameIconBinding) helper.getBinding()).iconView.setImageResource(R.drawable.game_all_find_player);
                }
            }
        };
        // The lambda passes the typed adapter along, so later steps can call getItem(position) and
        // get a GameInfo without a cast.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> this.onItemClick(adapter, quickAdapter, view, position));
        mBinding.recyclerView.setAdapter(adapter);
        // The load is subscribed with no handlers, so nothing here reacts to its success or error.
        viewModel.loadData(false).subscribe();
    }

    /**
     * Position 0 is the fixed entry and opens UserMatchActivity; every other position goes through
     * the room-release and match flow in joinGame.
     */
    private void onItemClick(BaseAdapter<GameInfo> adapter, BaseQuickAdapter quickAdapter, View view, int position) {
        if (position == 0) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.all_game_player, "全部游戏页-找玩友入口");
            startActivity(new Intent(AllGameActivity.this, UserMatchActivity.class));
        } else {
            joinGame(adapter, position);
        }
    }

    /**
     * Logs the choice, shows progress and asks for the current user's room;
     * bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so the callback
     * cannot run afterwards.
     */
    private void joinGame(BaseAdapter<GameInfo> adapter, int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.all_game_choice, "选择游戏");
        getDialogManager().showProgressDefault(AllGameActivity.this);
        AvRoomModel.get().requestRoomInfoV2(AuthModel.get().getCurrentUid(),0)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver() {
                    @Override
                    public void acceptThrowable(Object o, Throwable throwable) {
                        handleRoomInfo((RoomInfo) o, throwable);
                    }

                    // Closes the progress dialog first in every case. A valid room goes to
                    // quitRoomAndMatch. An invalid room is closed through exitRoomAndMatch when
                    // the user owns it, otherwise it is left with exitRoom. With no room, the
                    // error decides what is shown, and with neither a room nor an error, nothing
                    // further happens.
                    public void handleRoomInfo(RoomInfo roomInfo, Throwable throwable) {
                        super.acceptThrowable(roomInfo, throwable);

                        getDialogManager().dismissDialog();

                        if (roomInfo != null) {
                            if (roomInfo.isValid()) {
                                quitRoomAndMatch(adapter, position);
                            } else {
                                //是自己的房间则关闭房间
                                if (AvRoomDataManager.get().isRoomOwner()) {
                                    exitRoomAndMatch(adapter, position);
                                    return;
                                }

                                //不是自己的房间则退出房间
                                AvRoomModel.get().exitRoom(new Callback<RoomInfo>() {
                                    @Override
                                    public void onSuccess(RoomInfo data) {
                                        onRoomExited(data);
                                    }

                                    private void onRoomExited(RoomInfo roomInfo) {

                                    }

                                    @Override
                                    public void onFail(int code, String error) {
                                    }
                                });
                                MatchActivity.start(AllGameActivity.this, adapter.getItem(position));
                            }
                        } else if (throwable != null) {
                            // A room-limit error shows its message in the shared
                            // PatriarchConfirmDialog; other errors are toasted only when their
                            // message is non-empty, so one without a message shows nothing.
                            if (throwable instanceof PmRoomLimitException) {
                                getLimitEnterRoomHelper().show(AllGameActivity.this.context, throwable.getMessage(), false, () -> onLimitConfirm());
                            } else if (!TextUtils.isEmpty(throwable.getMessage())) {
                                toast(throwable.getMessage());
                            }
                        }
                    }

                    private void onLimitConfirm() {

                    }
                });

    }

    /**
     * When DemoCache.readFirstMatchDialog() returns true, the flag is saved at once and the user
     * must confirm before the room is closed; because the save comes before the answer, a cancel
     * still records it. Otherwise exitRoom runs without asking. In both paths MatchActivity starts
     * only after exitRoom succeeds, and a failure dismisses the progress dialog and toasts.
     */
    private void exitRoomAndMatch(BaseAdapter<GameInfo> adapter, int position) {
        if (DemoCache.readFirstMatchDialog()) {
            DemoCache.saveFirstMatchDialog();
            getDialogManager().showOkCancelWithFlag("匹配玩家将关闭当前房间（进房限制取消）并解散房内的用户", true, new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    getDialogManager().showProgressDefault(AllGameActivity.this);
                    AvRoomModel.get().exitRoom(new Callback<RoomInfo>() {
                        @Override
                        public void onSuccess(RoomInfo roomInfo) {
                            onRoomExited(roomInfo);
                        }

                        private void onRoomExited(RoomInfo roomInfo) {
                            getDialogManager().dismissDialog();
                            MatchActivity.start(AllGameActivity.this, adapter.getItem(position));
                        }

                        @Override
                        public void onFail(int code, String error) {
                            getDialogManager().dismissDialog();
                            toast("退出房间失败");
                        }
                    });
                }

                // Cancelling leaves the room as it is and starts no match.
                @Override
                public void onCancel() {

                }
            });
        } else {
            // Same exit as the confirmed path, without the question.
            getDialogManager().showProgressDefault(AllGameActivity.this);
            AvRoomModel.get().exitRoom(new Callback<RoomInfo>() {
                @Override
                public void onSuccess(RoomInfo roomInfo) {
                    onRoomExited(roomInfo);
                }

                private void onRoomExited(RoomInfo roomInfo) {
                    getDialogManager().dismissDialog();
                    MatchActivity.start(AllGameActivity.this, adapter.getItem(position));
                }

                @Override
                public void onFail(int code, String error) {
                    getDialogManager().dismissDialog();
                    toast("退出房间失败");
                }
            });
        }
    }

    /**
     * Cancels a pending quitRoomForOurService call so its callbacks do not touch dialogs of the
     * destroyed activity; the room-info request is already ended by bindUntilEvent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Mirrors exitRoomAndMatch but releases a valid room through quitRoomForOurService and asks
     * with a titled four-text dialog. The same DemoCache flag decides whether to ask, and its
     * Callback exposes onSubscribe, which hands the request to onDestroy.
     */
    private void quitRoomAndMatch(BaseAdapter<GameInfo> adapter, int position) {
        if (DemoCache.readFirstMatchDialog()) {
            DemoCache.saveFirstMatchDialog();
            getDialogManager().showFourTextDialog("匹配玩家",
                    new SpannableString("将关闭当前房间（进房限制取消）并解散房内的用户"), "确认", "取消", new DialogManager.DialogCallback() {
                        @Override
                        public void onOk() {
                            getDialogManager().showProgressDefault(AllGameActivity.this);
                            AvRoomModel.get().quitRoomForOurService(new Callback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    onRoomQuit(s);
                                }

                                private void onRoomQuit(String s) {
                                    getDialogManager().dismissDialog();
                                    MatchActivity.start(AllGameActivity.this, adapter.getItem(position));
                                }

                                @Override
                                public void onFail(int code, String error) {
                                    getDialogManager().dismissDialog();
                                    toast("关闭房间失败");
                                }

                                // Keeps the handle so onDestroy can cancel this call; it replaces
                                // any earlier handle.
                                @Override
                                public void onSubscribe(Disposable d) {
                                    disposable = d;
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            getDialogManager().showProgressDefault(AllGameActivity.this);
            AvRoomModel.get().quitRoomForOurService(new Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    onRoomQuit(s);
                }

                private void onRoomQuit(String s) {
                    getDialogManager().dismissDialog();
                    MatchActivity.start(AllGameActivity.this, adapter.getItem(position));
                }

                @Override
                public void onFail(int code, String error) {
                    getDialogManager().dismissDialog();
                    toast("关闭房间失败");
                }

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }
            });
        }
    }

    /**
     * The first call creates the dialog and later calls return that same instance.
     */
    public PatriarchConfirmDialog getLimitEnterRoomHelper() {
        if (limitEnterRoomHelper == null) {
            limitEnterRoomHelper = new PatriarchConfirmDialog();
        }
        return limitEnterRoomHelper;
    }
}
