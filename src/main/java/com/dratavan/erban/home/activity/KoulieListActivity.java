/*
 * Shows a two-column, pull-to-refresh list of KoulieItemInfo entries that can be filtered by
 * gender, with loading driven by KouliePresenter. onCreate binds the views, wires the gender popup
 * and builds the grid, then starts a refresh that reaches onRefresh and asks the presenter for the
 * first page. Results come back through geListSuccess and getListFail, whose isRefresh flag
 * decides whether rows replace or extend the adapter's data. Picking a gender in the popup stores
 * it in the presenter and starts a new refresh. Audio playback is released and the adapter's
 * playing position is cleared on every refresh and whenever the screen pauses.
 */
package com.dratavan.erban.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.community.widget.LoadMoreFooterView;
import com.dratavan.erban.home.adapter.KoulieListAdapter;
import com.dratavan.erban.home.presenter.KouliePresenter;
import com.dratavan.erban.home.view.KoulieListView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration3;
import com.dratavan.xchat_android_core.user.bean.KoulieItemInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.zyyoona7.lib.EasyPopup;

import java.util.List;

@RequiresPresenter(KouliePresenter.class)
public class KoulieListActivity extends BaseMvpActivity<KoulieListView, KouliePresenter>
        implements View.OnClickListener, OnRefreshListener, KoulieListView {

    /**
     * These view fields are filled by KoulieListActivity_ViewBinding when ButterKnife.bind runs,
     * so they are null before that call in onCreate.
     */
    SmartRefreshLayout srlRefreshContainer;
    RecyclerView rvList;
    LinearLayout mLayoutGender;
    ImageView mImageViewGender;
    TextView mTextViewGender;

    private KoulieListAdapter adapter;
    private EasyPopup genderDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, KoulieListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarLightModes(true);
        setContentView(R.layout.activity_koulie_list);
        // Binding must come before the setup calls below, because setupGenderClick and
        // setupRecyclerView dereference the bound fields and would throw on null.
        getMvpPresenter().attachMvpView(this);
        ButterKnife.bind(this);
        initTitleBar(getString(R.string.text_koulie));
        setupGenderClick();
        setupGenderDialog();

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Two columns, with 6dp passed to the spacing decoration for both of its size arguments.
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.addItemDecoration(new SpaceItemDecoration3(DensityUtil.dip2px(this, 6.0F), DensityUtil.dip2px(this, 6.0F), false));
        // The adapter starts with no data; rows arrive through setNewData or addData in
        // geListSuccess.
        adapter = new KoulieListAdapter(this, null);
        rvList.setAdapter(adapter);
        adapter.setLoadMoreView(new LoadMoreFooterView());

        // The empty view is inflated without a parent, so its match-parent layout params are set
        // by hand before the adapter shows it for an empty list.
        View emptyView = getLayoutInflater().inflate((R.layout.layout_notice_empty_view), null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);

        // Starts the first load through the refresh listener. The layout's own load-more is
        // switched off because paging runs through the adapter's load-more listener instead.
        srlRefreshContainer.autoRefresh();
        srlRefreshContainer.setEnableLoadmore(false);
        srlRefreshContainer.setOnRefreshListener(this);
        // Adapter load-more asks the presenter for the next page, and the rows return through
        // geListSuccess with isRefresh false.
        adapter.setOnLoadMoreListener(() -> loadMore(), rvList);
    }

    private void loadMore() {
        getMvpPresenter().loadMore();
    }

    private void setupGenderDialog() {
        // Builds a 90dp-wide popup that dims the screen behind it by half and closes on a touch
        // outside it.
        genderDialog = new EasyPopup(this)
                .setContentView(R.layout.dialog_koulie_gender)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setWidth(UIUtil.dip2px(this, 90.0))
                .createPopup();

        // All three options share onClick, which tells them apart by view id.
        genderDialog.getView(R.id.layout_all).setOnClickListener(this);
        genderDialog.getView(R.id.layout_boy).setOnClickListener(this);
        genderDialog.getView(R.id.layout_girl).setOnClickListener(this);
    }

    private void setupGenderClick() {
        mLayoutGender.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (null != mTitleBar) {
            // The bar is immersive only on KitKat or later and only when needSteepStateBar is
            // true, which this class always returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
                mTitleBar.setImmersive(true);
            } else {
                mTitleBar.setImmersive(false);
            }

            mTitleBar.setTitle(title);
            mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            mTitleBar.setLeftClickListener(view -> onBackClick(view));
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
    protected void onPause() {
        super.onPause();
        // Releasing audio on pause stops a clip from playing on while this screen is hidden.
        stopVoice();
    }

    @Override
    public void geListSuccess(List<KoulieItemInfo> list, boolean isRefresh) {
        // A refresh ends the spinner and replaces all rows. A load-more appends non-empty pages
        // and readies the footer for the next page, while an empty page calls loadMoreEnd so no
        // further pages are requested. For example, pages of 10, 10 and 0 rows leave 20 rows and
        // stop paging.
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
        ToastUtils.show("加载失败");
        if (isRefresh) {
            srlRefreshContainer.finishRefresh();
        } else {
            srlRefreshContainer.finishLoadmore();
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getMvpPresenter().refresh();
        // The list is about to be replaced, so any clip tied to an old row is stopped.
        stopVoice();
    }

    @Override
    public void onClick(View v) {
        // The popup options pass gender codes 0 (all), 1 and 2 to the presenter. Each option also
        // updates the header icon and label, refreshes the list for the new filter and closes the
        // popup. layout_gender is the header button, which opens the popup.
        switch (v.getId()) {
            case R.id.layout_all:
                getMvpPresenter().setGender(0);
                mImageViewGender.setImageResource(R.drawable.ic_koulie_all_gender);
                mTextViewGender.setText("全部");
                srlRefreshContainer.autoRefresh();
                genderDialog.dismiss();
                break;
            case R.id.layout_boy:
                getMvpPresenter().setGender(1);
                mImageViewGender.setImageResource(R.drawable.ic_koulie_boy);
                mTextViewGender.setText(R.string.text_gender_men);
                srlRefreshContainer.autoRefresh();
                genderDialog.dismiss();
                break;
            case R.id.layout_girl:
                getMvpPresenter().setGender(2);
                mImageViewGender.setImageResource(R.drawable.ic_koulie_girl);
                mTextViewGender.setText(R.string.text_gender_women);
                srlRefreshContainer.autoRefresh();
                genderDialog.dismiss();
                break;
            case R.id.layout_gender:
                // anchor the gender popup to the title bar
                genderDialog.showAtAnchorView(mTitleBar, 2, 4, UIUtil.dip2px(this, -15.0), 0);
                break;
            default:
                break;
        }
    }

    public void stopVoice() {
        // Releases the shared AudioPlayer and sets the playing position to -1 in the adapter. A
        // full notifyDataSetChanged redraws every row, so no row keeps a stale playing state.
        AudioPlayer.getInstance().release();
        adapter.setPlayingPosition(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
