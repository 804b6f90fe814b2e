/*
 * Shows the family's games in a four-column grid with pull-to-refresh and load-more. Both gestures
 * call the presenter's refresh and loadMore, which answer through onLoadData or onLoadDataFail
 * with the page number; page 1 replaces the list and later pages append to it. On creation it also
 * asks FamilyModel whether the user's family still has games open, and it closes the screen if
 * they are closed. Tapping a game opens its link in a web view, but only when the user belongs to
 * a family.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.view.FamilyGameView;
import com.dratavan.erban.family.presenter.FamilyGameListPresenter;
import com.dratavan.erban.family.view.adapter.FamilyGameListAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(FamilyGameListPresenter.class)
public class FamilyGameListActivity extends BaseMvpActivity<FamilyGameView, FamilyGameListPresenter>
        implements FamilyGameView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyGameListAdapter gameAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FamilyGameListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_game_list);
        initTitleBar(getString(R.string.family_games));

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Without a network the gesture is ended at once so the footer doesn't keep
                // spinning, and no request is made.
                if (!NetworkUtil.isNetAvailable(FamilyGameListActivity.this)) {
                    FamilyGameListActivity.this.refreshLayout.finishLoadmore();
                    return;
                }

                // Load-more is refused while the list is empty, so a next page is asked for only
                // after a first page has arrived.
                if (ListUtils.isEmpty(gameAdapter.getData())) {
                    FamilyGameListActivity.this.refreshLayout.finishLoadmore();
                    return;
                }

                getMvpPresenter().loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(FamilyGameListActivity.this)) {
                    FamilyGameListActivity.this.refreshLayout.finishRefresh();
                    return;
                }

                getMvpPresenter().refresh();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        gameAdapter = new FamilyGameListAdapter(this, null);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_search_header, null, false);
        gameAdapter.addHeaderView(headerView);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyGameInfo gameInfo= (FamilyGameInfo) adapter.getData().get(position);
                // Membership is read from FamilyModel at tap time; with no family the link is not
                // opened and a toast is shown.
                if(FamilyModel.Instance().getMyFamily()!=null){
                    FamilyGameInfo familyGameInfo= (FamilyGameInfo) adapter.getData().get(position);
                    CommonWebViewActivity.start(FamilyGameListActivity.this,familyGameInfo.getLink());
                }else {
                    toast("没在此家族,不能玩该家族的游戏哦~");
                }

            }
        });
        recyclerView.setAdapter(gameAdapter);

        checkGameOpen();
    }

    /**
     * 检测家族游戏是否打开
     */
    private void checkGameOpen() {
        // Users without a family skip the check, so the list stays open for them.
        if (FamilyModel.Instance().getMyFamily() == null) {
            return;
        }

        FamilyModel.Instance()
                .loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(this.<FamilyInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FamilyInfo familyInfo) {
                        checkOpenState(familyInfo);
                    }

                    // A failed check is ignored and the screen stays open.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void checkOpenState(FamilyInfo familyInfo) {
        // Only a closed-games flag ends the screen, after a toast.
        if (!familyInfo.isOpenGame()) {
            toast("已关闭家族游戏.");
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so page 1 reloads
        // whenever the user returns to this screen.
        getMvpPresenter().refresh();
    }

    @Override
    public void onLoadData(List<FamilyGameInfo> games, int page) {
        if (!ListUtils.isEmpty(games)) {
            hideStatus();

            if (page == 1) {
                gameAdapter.setNewData(games);
                refreshLayout.finishRefresh();
            } else {
                gameAdapter.addData(games);
                refreshLayout.finishLoadmore();
            }
        } else {
            // An empty first page shows the no-data status; an empty later page only stops the
            // footer and sets no end-of-list state.
            if (page == 1) {
                refreshLayout.finishRefresh();
                showNoData(R.drawable.icon_common_failure, this.getText(R.string.text_my_master_and_apprentices_no_data));
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onLoadDataFail(String message, int page) {
        // Failures follow the empty case: page 1 shows the no-data status, later pages only stop
        // the footer, and either way the message is shown as a toast.
        if (page == 1) {
            refreshLayout.finishRefresh();
            showNoData(R.drawable.icon_common_failure, this.getText(R.string.text_my_master_and_apprentices_no_data));
        } else {
            refreshLayout.finishLoadmore();
        }

        toast(message);
    }
}
