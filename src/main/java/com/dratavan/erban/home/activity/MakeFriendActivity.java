/*
 * Shows a vertical, pull-to-refresh list of HomeRoomListInfo rooms from MakeFriendPresenter. It
 * also has a button that offers to push the user's current room to the home list and a title-bar
 * help icon that opens a rules web page. onCreate binds the views, builds the list and starts a
 * refresh, and onRefresh makes the presenter's resetPage, refreshInsertData and refresh calls in
 * that order. Pages come back through geListSuccess, and single entries arrive through insertData,
 * which puts them at the top. Further pages are requested through the adapter's load-more
 * listener.
 */
package com.dratavan.erban.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.community.widget.LoadMoreFooterView;
import com.dratavan.erban.home.adapter.MakeFriendListAdapter;
import com.dratavan.erban.home.dialog.PushToHomeDialog;
import com.dratavan.erban.home.presenter.MakeFriendPresenter;
import com.dratavan.erban.home.view.HomeRoomListView;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

@RequiresPresenter(MakeFriendPresenter.class)
public class MakeFriendActivity extends BaseMvpActivity<HomeRoomListView, MakeFriendPresenter>
        implements View.OnClickListener, OnRefreshLoadmoreListener, HomeRoomListView {

    /**
     * These fields are filled by MakeFriendActivity_ViewBinding during ButterKnife.bind in
     * onCreate and are null before that.
     */
    SmartRefreshLayout srlRefreshContainer;
    RecyclerView rvList;
    TextView mTextViewPush;

    private MakeFriendListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MakeFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_friend_list);
        getMvpPresenter().attachMvpView(this);
        // Binding precedes setupPushButton and the list setup, which both use the bound fields.
        ButterKnife.bind(this);

        initTitleBar(getString(R.string.text_make_friend));
        setupPushButton();

        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MakeFriendListAdapter(this, null);
        rvList.setAdapter(adapter);

        View emptyView = getLayoutInflater().inflate((R.layout.layout_notice_empty_view), null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);
        adapter.setLoadMoreView(new LoadMoreFooterView());

        // Starts the first load. The layout's load-more is disabled, so paging runs only through
        // the adapter listener registered below.
        srlRefreshContainer.autoRefresh();
        srlRefreshContainer.setEnableLoadmore(false);
        // Only the refresh half of this OnRefreshLoadmoreListener is registered here.
        srlRefreshContainer.setOnRefreshListener((OnRefreshListener) this);
        adapter.setOnLoadMoreListener(() -> loadMore(), rvList);
    }

    private void loadMore() {
        getMvpPresenter().loadMore();
    }

    private void setupPushButton() {
        mTextViewPush.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (null != mTitleBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
                mTitleBar.setImmersive(true);
            } else {
                mTitleBar.setImmersive(false);
            }

            mTitleBar.setTitle(title);
            // The title bar is made transparent so the layout behind it shows through.
            mTitleBar.setBackgroundColor(Color.TRANSPARENT);
            mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            mTitleBar.setLeftClickListener(view -> onBackClick(view));
            // The help icon opens the make-friend rules page from UriProvider in the shared web
            // view screen.
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_make_friend_help_black) {
                @Override
                public void performAction(View view) {
                    CommonWebViewActivity.start(MakeFriendActivity.this, UriProvider.getMakeFriendRule());
                }
            });
        }
    }

    private void onBackClick(View view) {
        onLeftClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        getMvpPresenter().loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getMvpPresenter().resetPage();
        getMvpPresenter().refreshInsertData();
        getMvpPresenter().refresh();
    }

    @Override
    public void geListSuccess(List<HomeRoomListInfo> list, boolean isRefresh) {
        if (isRefresh) {
            srlRefreshContainer.finishRefresh(true);
            adapter.setNewData(list);
        } else {
            if (!ListUtils.isEmpty(list)) {
                adapter.addData(list);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void getListFail(String error, boolean isRefresh) {

    }

    @Override
    public void onClick(View v) {
        // The push button works only while AvRoomDataManager holds a current room. Without one, a
        // toast asks the user to enter a room first. With one, PushToHomeDialog opens for that
        // room.
        if (v.getId() == R.id.tv_push_room) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                ToastUtils.show("先进入房间，才可以推送房间到首页哦~");
            } else {
                new PushToHomeDialog(this, roomInfo).showDialog();
            }
        }
    }

    @Override
    public void insertData(HomeRoomListInfo info) {
        // New entries go to index 0. The list scrolls to the top only when its first visible item
        // is already position 0, so someone reading further down, with first visible item 12 for
        // example, is not moved.
        adapter.addData(0, info);
        LinearLayoutManager layoutManager = (LinearLayoutManager)rvList.getLayoutManager();
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            rvList.scrollToPosition(0);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
