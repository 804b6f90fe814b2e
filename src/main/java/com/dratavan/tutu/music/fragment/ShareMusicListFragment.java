/*
 * Shows a searchable, paged list of shared music and lets the user add a track to the local
 * library. Taps, refresh, load-more and onResume all send the current keyword to the presenter.
 * Results come back through onGetDataSuccess or onSearchSongSuccess with a page index: page 1
 * replaces the list and later pages are appended. The empty tip, the error tip and the refresh
 * layout are switched so that only one of them is visible. An add tap opens a progress dialog that
 * onAddSuccess or onAddFail closes, and resetLocalState lets outside code clear an item's in-local
 * flag.
 */
package com.dratavan.tutu.music.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.utils.KeyboardUtils;
import com.dratavan.tutu.music.activity.MusicListActivity;
import com.dratavan.tutu.music.adapter.ShareMusicListAdapter;
import com.dratavan.tutu.music.presenter.ShareMusicListPresenter;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.view.IShareMusicListView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;

import java.util.List;
import java.util.Objects;

@CreatePresenter(ShareMusicListPresenter.class)
public class ShareMusicListFragment extends BaseMvpFragment<IShareMusicListView, ShareMusicListPresenter>
        implements View.OnClickListener, IShareMusicListView {

    @BindView(R.id.et_search)
    EditText searchInput;
    @BindView(R.id.iv_delete)
    ImageView clearView;
    @BindView(R.id.tv_search)
    TextView searchBtn;
    @BindView(R.id.srf_share_music)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_share_music)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tips_empty)
    TextView tipsEmptyView;
    @BindView(R.id.tv_tips_error)
    TextView tipsErrorView;

    /**
     * Created in onFindViews, so callbacks that use it must not arrive before the views are set
     * up.
     */
    private ShareMusicListAdapter adapter;
    /**
     * The keyword shared by every request. It stays empty until a non-empty search is submitted
     * and is reset to empty by the clear button.
     */
    private String searchKeyword = "";

    public static ShareMusicListFragment newInstance() {
        return new ShareMusicListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields are null until this bind runs, so nothing may touch them before it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_share_music_list;
    }

    @Override
    public void onFindViews() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With no network the spinner is stopped at once and no request is sent.
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    ShareMusicListFragment.this.refreshLayout.finishRefresh();
                } else {
                    getMvpPresenter().searchMusic(searchKeyword);
                }
            }
            @Override public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    ShareMusicListFragment.this.refreshLayout.finishLoadmore();
                } else if(ListUtils.isEmpty(adapter.getData())){
                    ShareMusicListFragment.this.refreshLayout.finishLoadmore();
                }else{
                    // Only load-more asks for the next page; refresh restarts the search, which
                    // the success callbacks treat as page 1.
                    getMvpPresenter().loadSearchPage(searchKeyword);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ShareMusicListAdapter();
        recyclerView.setAdapter(adapter);
        // Routes child-view taps to onItemChildClick, which only acts on the add button.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        recyclerView.requestFocus();

        // Hidden until the text watcher sees a non-empty input.
        clearView.setVisibility(View.GONE);

        // highlight the last four characters of the error tip
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipsErrorView.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor));
        spannableStringBuilder.setSpan(colorSpan, tipsErrorView.getText().length() - 4, tipsErrorView.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsErrorView.setText(spannableStringBuilder);
        // Starts in the content state; the first result decides whether the empty or error view
        // replaces it.
        showContentView();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_SHARING_MUSIC, "共享音乐");
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ShareMusicInfo musicInfo = (ShareMusicInfo) adapter.getItem(position);
        // The progress dialog stays open until onAddSuccess or onAddFail dismisses it.
        if (view.getId() == R.id.add_btn) {
            getDialogManager().showProgressDialog(getContext());
            getMvpPresenter().downloadMusic(musicInfo);
        }
    }

    @Override
    public void onSetListener() {
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the clear button only while the input holds text.
                clearView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        clearView.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        tipsEmptyView.setOnClickListener(this);
        tipsErrorView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to the screen refreshes the list for the same
        // keyword.
        getMvpPresenter().searchMusic(searchKeyword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing resets both the input and the stored keyword, then reloads with the empty
            // keyword.
            case R.id.iv_delete:
                searchInput.getText().clear();
                searchKeyword = "";
                getMvpPresenter().searchMusic(searchKeyword);
                break;
            // Retries the last request with the same keyword.
            case R.id.tv_tips_error:
                getMvpPresenter().searchMusic(searchKeyword);
                break;
            case R.id.tv_search:
                String key = searchInput.getText().toString();
                // An empty input only shows a toast; no request is sent and the stored keyword
                // stays as it was.
                if (TextUtils.isEmpty(key)) {
                    toast("请输入内容");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_SHARING_MUSIC_SEARCH, "共享音乐-搜索");
                    // Saved so that later refresh, load-more and resume requests reuse this
                    // keyword.
                    searchKeyword = key;
                    KeyboardUtils.hideKeyboard(getContext(), searchInput);
                    getMvpPresenter().searchMusic(searchKeyword);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Each of these three methods shows one of the empty tip, the error tip and the list, and
     * hides the other two.
     */
    public void showEmptyView() {
        tipsEmptyView.setVisibility(View.VISIBLE);
        tipsErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    public void showErrorView() {
        tipsEmptyView.setVisibility(View.GONE);
        tipsErrorView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    public void showContentView() {
        tipsEmptyView.setVisibility(View.GONE);
        tipsErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initiate() {
    }

    @Override public void onGetDataFail(String errorMessage) {
        // The progress dialog may be open from an add request, so it is closed here too.
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        toast(errorMessage);
        // Either a refresh or a load-more may be pending, so both are finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        showErrorView();
    }

    @Override
    public void onGetDataSuccess(List<ShareMusicInfo> shareList, int pageIndex) {
        if (!ListUtils.isEmpty(shareList)) {
            showContentView();
            // For example, page 1 with 10 items replaces the list and ends the refresh, and page 2
            // with 10 items appends and ends the load-more.
            if (pageIndex == 1) {
                adapter.setNewData(shareList);
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(shareList);
                refreshLayout.finishLoadmore();
            }
        } else {
            // An empty page 1 clears the list and shows the empty tip. An empty later page only
            // ends load-more and keeps the rows already shown.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(null);
                showEmptyView();
            } else {
                refreshLayout.finishLoadmore();
            }
        }

    }

    @Override
    public void onSearchSongSuccess(List<ShareMusicInfo> shareJson, int pageIndex) {
        // Same handling as onGetDataSuccess: page 1 replaces and later pages append, and an empty
        // first page shows the empty tip.
        if (!ListUtils.isEmpty(shareJson)) {
            showContentView();
            if (pageIndex == 1) {
                adapter.setNewData(shareJson);
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(shareJson);
                refreshLayout.finishLoadmore();
            }
        } else {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(null);
                showEmptyView();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onAddSuccess(ShareMusicInfo shareMusic, LocalMusicBean localMusicBean) {
        ToastUtils.show("添加成功");
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_MY_LIBRARY_ADD_MUSIC, "添加共享音乐");
        // Finds the first row with the same music id, marks it as in the local list and redraws
        // only that row.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ShareMusicInfo musicInfo = adapter.getData().get(i);
            if (musicInfo.getMusicId() != shareMusic.getMusicId()) {
                continue;
            }
            musicInfo.setInLocalList(true);
            adapter.notifyItemChanged(i);
            // The new local entry is passed on only when the host is a MusicListActivity.
            if (getActivity() instanceof MusicListActivity) {
                ((MusicListActivity) getActivity()).add(localMusicBean);
            }
            break;
        }
        // Runs even when no row matched, so the dialog never stays open.
        hideDialogIfShowing();
    }

    @Override
    public void onAddFail(ShareMusicInfo musicInfo, Throwable e) {
        // Only the toast and the dialog change; the row keeps its state.
        toast("添加失败:" + e.getMessage());
        hideDialogIfShowing();
    }

    /**
     * The reverse of onAddSuccess: the first row whose local URI equals the bean's URI loses its
     * in-local flag. Objects.equals makes two null URIs count as a match.
     */
    public void resetLocalState(LocalMusicBean localMusicBean) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ShareMusicInfo musicInfo = adapter.getData().get(i);
            if (!Objects.equals(musicInfo.getLocalUri(), localMusicBean.getLocalUri())) {
                continue;
            }
            musicInfo.setInLocalList(false);
            adapter.notifyItemChanged(i);
            break;
        }
    }

    private void hideDialogIfShowing() {
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
    }
}
