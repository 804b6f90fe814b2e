/*
 * Shows the local music library as a paged, pull-to-refresh list, with a player header for
 * play/pause, volume and a progress bar. The presenter delivers list pages, song counts and delete
 * results through the ILocalMusicListView callbacks, and the fragment hands each loaded list to
 * PlayerModel. Playback changes arrive as EventBus events on the main thread. Each one updates
 * currentMusic, the header and the adapter selection, and starts or stops a one-second RxJava
 * timer that polls AudioEngineManager to move the seek bar. The EventBus registration and the
 * timer are both released in onDestroy.
 */
package com.dratavan.tutu.music.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.tutu.music.activity.AddLocalMusicListActivity;
import com.dratavan.tutu.music.activity.MusicListActivity;
import com.dratavan.tutu.music.adapter.LocalMusicListAdapter;
import com.dratavan.tutu.music.presenter.LocalMusicListPresenter;
import com.dratavan.tutu.music.widget.VoiceSeekDialog;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.event.CurrentMusicUpdateEvent;
import com.dratavan.xchat_android_core.music.event.MusicPauseEvent;
import com.dratavan.xchat_android_core.music.event.MusicPlayingEvent;
import com.dratavan.xchat_android_core.music.event.MusicStopEvent;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.music.view.ILocalMusicListView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 本地音乐列表
 */
@RequiresPresenter(LocalMusicListPresenter.class)
public class LocalMusicListFragment extends BaseMvpFragment<ILocalMusicListView, LocalMusicListPresenter> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ILocalMusicListView {
    /**
     * View references that the fragment's view binding fills in from the inflated layout when
     * onCreateView binds; unbind sets them back to null.
     */
    ImageView musicPlayPauseBtn;
    TextView songName;
    SeekBar sbAudio;
    View musicPlayPauseLayout;
    View musicAdjustVoiceLayout;
    TextView addLocalMusicView;
    TextView addShareMusicView;
    RecyclerView recyclerView;
    View emptyView;
    SmartRefreshLayout refreshLayout;
    View contentView;
    TextView tvSongNum;

    private LocalMusicListAdapter musicAdapter;
    /**
     * Mirrors PlayerModel's current track; it drives the header text and lets repeated taps on the
     * playing item be ignored.
     */
    private LocalMusicBean currentMusic;
    /**
     * The running one-second progress timer, if any; it is disposed by stopProgressTimer and in
     * onDestroy.
     */
    private Disposable progressDisposable;
    /**
     * -1 means no count has arrived yet; updateSongCountText shows it as 0.
     */
    private int songCount = -1;

    public static LocalMusicListFragment newInstance() {
        return new LocalMusicListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; every @Subscribe handler below runs on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the timer so that ticks no longer reach views after the fragment is gone.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the view fields above from the inflated view; onSetListener and initiate use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {
        musicPlayPauseLayout.setOnClickListener(this);
        musicAdjustVoiceLayout.setOnClickListener(this);
        addLocalMusicView.setOnClickListener(this);
        addShareMusicView.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Without a network the load-more spinner is closed at once and no page is
                // requested.
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    LocalMusicListFragment.this.refreshLayout.finishLoadmore();
                    return;
                }

                // With an empty list there is nothing to page after, so load-more ends; the first
                // page comes from reload.
                if (ListUtils.isEmpty(musicAdapter.getData())) {
                    LocalMusicListFragment.this.refreshLayout.finishLoadmore();
                    return;
                }

                // The result comes back through onGetListSuccess, where any size other than 1 is
                // appended.
                getMvpPresenter().loadPage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    LocalMusicListFragment.this.refreshLayout.finishRefresh();
                    return;
                }

                // The reloaded list comes back through onGetListSuccess; size 1 there replaces the
                // adapter data.
                getMvpPresenter().reload();
            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    public void initiate() {
        musicAdapter = new LocalMusicListAdapter();
        recyclerView.setAdapter(musicAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        musicAdapter.notifyDataSetChanged();

        musicAdapter.setActionListener(new LocalMusicListAdapter.LocalMusicActionListener() {
            @Override
            public void onDeleteClick(LocalMusicBean bean, int position) {
                getMvpPresenter().deleteMusic(bean, position);
                // The dialog is closed by dismissLoadingDialog when onDeleteSuccess or
                // onDeleteFail arrives.
                getDialogManager().showProgressDialog(getContext());
            }

            @Override
            public void onItemClick(LocalMusicBean bean, int position) {
                // This is a reference comparison, so tapping the item that is already current does
                // not restart it.
                if (currentMusic == bean) {
                    return;
                }
                Logger.info("localMusicBean", bean.getLocalUri() + "");
                getMvpPresenter().playMusic(bean, position);
            }
        });


        // Syncs with whatever PlayerModel already holds, so a track that was playing before this
        // fragment was created still shows in the header.
        currentMusic = PlayerModel.get().getCurrent();
        musicAdapter.setSelectedMusic(currentMusic);
        refreshPlayInfo();
        // 1: playing
        if (PlayerModel.get().getState() == 1) {
            // Playback may already be running, so polling starts here rather than waiting for a
            // playing event.
            startProgressTimer();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_pause_layout:
                // Any state other than 1 or 2 falls through to playNext. Every play attempt's
                // return code goes to handlePlayResult.
                int playState = PlayerModel.get().getState();
                // 1: playing, 2: paused
                if (playState == 1) {
                    PlayerModel.get().pause();
                    // false leaves the seek bar where it stopped instead of zeroing it.
                    stopProgressTimer(false);
                } else if (playState == 2) {
                    int i = PlayerModel.get().play(null);
                    handlePlayResult(i);
                } else {
                    int i = PlayerModel.get().playNext();
                    handlePlayResult(i);
                }
                break;
            case R.id.music_adjust_voice_layout:
                VoiceSeekDialog dialog = new VoiceSeekDialog(getContext());
                dialog.show();
                break;
            case R.id.tv_empty_option://去添加本地音乐
                // Request code 256 is matched again in onActivityResult.
                AddLocalMusicListActivity.startForResult(LocalMusicListFragment.this, 256);
                break;
            case R.id.tv_share_music_option://去添加分享的音乐
                // Switching the page is only possible when the host is MusicListActivity; any
                // other host ignores the tap.
                if (getActivity() instanceof MusicListActivity) {
                    ((MusicListActivity) getActivity()).changePage(1);
                }
                break;
        }
    }

    /**
     * contentView and emptyView are toggled together, so exactly one of them is visible.
     */
    private void showEmptyState(boolean showEmpty) {
        contentView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    private void handlePlayResult(int errorCode) {
        // Negative codes are failures. For example, -3 gives the empty-playlist message and -1
        // gives the file-error message. Zero or more starts the timer.
        if (errorCode < 0) {
            String msg;
            // -3: the play list is empty
            if (errorCode == -3) {
                msg = "播放列表中还没有歌曲哦！";
            } else {
                msg = "播放失败，文件异常";
            }
            toast(msg);
        } else {
            startProgressTimer();
        }
    }

    private void startProgressTimer() {
        // Cancelling first keeps at most one timer alive. The interval fires immediately (delay 0)
        // and then every second; ticks are produced on the single scheduler and delivered on the
        // main thread because updateSeekBar touches views.
        stopProgressTimer(false);
        progressDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateProgress);
    }

    private void updateProgress(Long count) throws Exception {
        try {
            // Errors from the engine are caught and logged, so they never reach the subscriber and
            // the timer keeps running.
            if (AudioEngineManager.get() == null) {
                return;
            }
            int duration = AudioEngineManager.get().getAudioMixingDuration();
            int currentPosition = AudioEngineManager.get().getAudioMixingCurrentPosition();
            updateSeekBar(currentPosition, duration);
        } catch (Throwable e) {
            Logger.error("getAudioDuration", "can not get duration and position");
        }
    }

    private void stopProgressTimer(boolean reset) {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        if (reset) {
            // Used on stop: the bar shows 0 out of 100.
            updateSeekBar(0, 100);
        }
    }

    private void updateSeekBar(int currentPosition, int duration) {
        com.coorchice.library.utils.LogUtils.d("currentPosition:" + currentPosition + " duration:" + duration);
        // The max is set before the progress, so that the new position is not clamped to the
        // previous duration.
        sbAudio.setMax(duration);
        sbAudio.setProgress(currentPosition);
    }

    private void refreshPlayInfo() {
        // State 1 (playing) selects the play icon, and every other state selects the pause icon.
        // With no current track, a placeholder name is shown.
        if (currentMusic != null) {
            songName.setText(currentMusic.getSongName());
            int playState = PlayerModel.get().getState();
            musicPlayPauseBtn.setImageResource(playState == 1 ? R.drawable.icon_music_play_big : R.drawable.icon_music_pause_big);
        } else {
            songName.setText("暂无歌曲播放");
            musicPlayPauseBtn.setImageResource(R.drawable.icon_music_pause_big);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every reported change, whether fromUser or not, is forwarded to PlayerModel.seekVolume.
        PlayerModel.get().seekVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        currentMusic = PlayerModel.get().getCurrent();
        // Passing 0 takes the success branch of handlePlayResult, which starts the progress timer.
        handlePlayResult(0);
        refreshPlayInfo();
        musicAdapter.setSelectedMusic(currentMusic);
        // The whole list is redrawn so that the highlight moves to the new track.
        musicAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        currentMusic = PlayerModel.get().getCurrent();
        // Pause keeps the seek bar position, while stop below resets it to 0 and clears
        // currentMusic.
        stopProgressTimer(false);
        refreshPlayInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        currentMusic = null;
        stopProgressTimer(true);
        refreshPlayInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMusicUpdate(CurrentMusicUpdateEvent event) {
        // Only the field is updated; the header changes on the next play, pause or stop event.
        currentMusic = PlayerModel.get().getCurrent();
    }

    @Override
    public void onGetListSuccess(List<LocalMusicBean> data, int size) {
        // size works as a page marker. With size 1 and data, the adapter is replaced and the
        // refresh is closed; with size 2 and data, the data is appended and load-more is closed.
        // An empty first page shows the empty state, and an empty later page just ends load-more.
        if (!ListUtils.isEmpty(data)) {
            hideStatus();
            if (size == 1) {
                showEmptyState(false);
                musicAdapter.setNewData(data);
                refreshLayout.finishRefresh();
            } else {
                musicAdapter.addData(data);
                refreshLayout.finishLoadmore();
            }
        } else {
            if (size == 1) {
                refreshLayout.finishRefresh();
                showEmptyState(true);
            } else {
                refreshLayout.finishLoadmore();
            }
        }
        // Runs for empty results too, so PlayerModel always receives the adapter's full current
        // list.
        saveMusicList();
    }

    @Override
    public void onGetListFail(String msg) {
        // Closes any open dialog, such as the delete progress dialog, before showing the message.
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        toast(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads the list from the presenter.
        getMvpPresenter().reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 matches the request sent when adding local music. RESULT_OK reloads the list, and
        // result code 1 switches the host to page 1.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {//添加本地，刷新本地列表
            getMvpPresenter().reload();
        } else if ((requestCode == 256) && (resultCode == 1)) {//： 分享的页面
            if (getActivity() instanceof MusicListActivity) {
                ((MusicListActivity) getActivity()).changePage(1);
            }
        }
    }

    @Override
    public void onDeleteSuccess(LocalMusicBean localMusic, int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_MY_LIBRARY_DELETE, "我的曲库-删除");
        // The position may no longer match the list, so the item there is checked by id before
        // removal. An out-of-range position gives null and leaves the list untouched.
        LocalMusicBean selectedMusic = position < musicAdapter.getData().size() ? musicAdapter.getData().get(position) : null;
        if (selectedMusic != null && selectedMusic.getId() == localMusic.getId()) {
            musicAdapter.getData().remove(position);
            musicAdapter.notifyDataSetChanged();
            // Decrements only above zero, so -1 (unknown) and 0 stay as they are.
            if (songCount > 0) {
                songCount--;
            }
            updateSongCountText();
            saveMusicList();
            MusicListActivity activity = (MusicListActivity) getActivity();
            if (activity == null) {
                return;
            }
            activity.delete(localMusic);
        }
        // Removing the last item switches to the empty state.
        if (musicAdapter.getData().isEmpty()) {
            showEmptyState(true);
        }

        dismissLoadingDialog();
    }

    @Override
    public void onDeleteFail(String msg) {
        dismissLoadingDialog();
        toast("删除失败:" + msg);
    }

    private void dismissLoadingDialog() {
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
    }

    //歌曲添加成功，刷新界面
    public void onMusicAdded(LocalMusicBean localMusicBean) {
        // autoRefresh runs the refresh listener, which reloads the list when the network is
        // available.
        refreshLayout.autoRefresh();
        songCount++;
        updateSongCountText();
    }

    private void saveMusicList() {
        PlayerModel.get().setLocalMusicBeanList(musicAdapter.getData());
    }

    private void updateSongCountText() {
        // For example, a count of 12 shows "共12首歌", and -1 shows 0.
        tvSongNum.setText(String.format(Locale.getDefault(), "共%d首歌", songCount == -1 ? 0 : songCount));
    }


    @Override
    public void onGetCountFail(String msg) {
    }

    @Override
    public void onGetCountSuccess(int count) {
        // Replaces any value that onMusicAdded or onDeleteSuccess had adjusted with the
        // presenter's count.
        songCount = count;
        updateSongCountText();
    }
}
