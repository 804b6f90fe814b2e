/*
 * Shows the user's recorded voice clips in a vertical list, plays and stops them through the
 * shared AudioPlayer singleton, and opens the recording screen to record a new clip or re-record
 * an existing one. onCreate wires the view to the presenter, builds the list and requests the
 * clips. showVoiceInfo then shows either the list or an empty-state fragment with a record button.
 * The adapter's playing flag follows the player and is cleared on stop, error, completion, pause
 * and destroy. A successful recording result is forwarded to this activity's caller and triggers a
 * reload.
 */
package com.dratavan.erban.audio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.audio.adapter.MyVoiceListAdapter;
import com.dratavan.erban.audio.presenter.MyVoicePresenter;
import com.dratavan.erban.audio.view.VoiceInfoView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.NoDataFragment;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration2;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.log.AppLogger;

import java.util.List;

/**
 * 我的声音页
 *
 */
@RequiresPresenter(MyVoicePresenter.class)
public class MyVoiceActivity extends BaseMvpActivity<VoiceInfoView, MyVoicePresenter> implements VoiceInfoView {

    /**
     * Passed to openRecordingVoice; onActivityResult matches it to know a recording finished.
     */
    public static final int REQUEST_CODE_RECORDING_VOICE = 1;

    RecyclerView recyclerView;

    /**
     * Created once in initRecyclerView; onPause, onDestroy and stopPlayback call it without a null
     * check, so they rely on onCreate having run.
     */
    private MyVoiceListAdapter adapter;
    
    /**
     * Set true when a clip starts from idle and false when a playing clip is stopped.
     */
    private boolean autoPlayPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voice);
        // Fills recyclerView through the generated binding; must run before initRecyclerView or
        // recyclerView is still null.
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        // Runs the shared player's onDestroy before any clip on this screen is played.
        AudioPlayer.getInstance().onDestroy();
        initTitleBar("我的声音");
        initRecyclerView();

        // Requested after the adapter is attached so the result has a list to land in.
        getMvpPresenter().loadVoiceList();
    }

    private void initRecyclerView() {
        if (adapter == null) {
            // Starts with no data; rows arrive later through setNewData in showVoiceInfo.
            adapter = new MyVoiceListAdapter(null);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // 15 dp of spacing between rows, converted to pixels for this device.
        recyclerView.addItemDecoration(new SpaceItemDecoration2(UIUtil.dip2px(context, 15), false, false));
        recyclerView.setAdapter(adapter);
        adapter.setVoiceClickListener((shouldPlay, voiceUrl) -> {
            togglePlayback(shouldPlay, voiceUrl);
        });
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            onItemChildClick(baseQuickAdapter, view, i);
        });
    }

    /**
     * With a clip playing, the current one is always released and the given url starts only if
     * shouldPlay is true, so a click can either switch clips or just stop. When idle, the url
     * starts whatever shouldPlay says. Example: clip A playing, B tapped with shouldPlay true, so
     * A is released and B plays.
     */
    private void togglePlayback(boolean shouldPlay, String voiceUrl) {
        AudioPlayer player = AudioPlayer.getInstance();

        if (player.isPlaying()) {
            autoPlayPending = false;
            stopPlayback();
            if (shouldPlay) {
                startPlaying(voiceUrl);
            }
        } else {
            autoPlayPending = true;
            startPlaying(voiceUrl);
        }
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The item's id goes to the recording screen; a new recording passes -1 instead.
        UserVoiceInfo item = (UserVoiceInfo) baseQuickAdapter.getItem(i);
        if (view.getId() == R.id.tv_re_recording) {
            // The recording screen opens only if RECORD_AUDIO is granted; a denial does nothing.
            checkPermission(android.Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                if (granted) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND_RERECORD, "我的声音-重新录制");
                    ActivityNavigator.openRecordingVoice(this, REQUEST_CODE_RECORDING_VOICE, item.getId());
                }
            });
        }
    }

    private void startPlaying(String voiceUrl) {
        // Each callback only mirrors the player state into the adapter's playing flag; progress is
        // ignored.
        AudioPlayer.getInstance().play(voiceUrl, new PlayerCallback() {
            @Override
            public void onStart() {
                if (adapter != null) {
                    adapter.setPlaying(true);
                }
            }

            @Override
            public void onProgress(long progress) {

            }

            @Override
            public void onError(String error) {
                if (adapter != null) {
                    adapter.setPlaying(false);
                }
            }

            @Override
            public void onComplete() {
                if (adapter != null) {
                    adapter.setPlaying(false);
                }
            }
        });
    }

    private void stopPlayback() {
        AudioPlayer.getInstance().release();
        // Cleared here too, so the list shows stopped straight after release.
        adapter.setPlaying(false);
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            // Immersive title bar only on API 19 and up and when needSteepStateBar agrees.
            if (Build.VERSION.SDK_INT >= 19 && needSteepStateBar()) {
                mTitleBar.setImmersive(true);
            } else {
                mTitleBar.setImmersive(false);
            }
            mTitleBar.setTitle(title);
            mTitleBar.setBackgroundColor(Color.TRANSPARENT);
            mTitleBar.setTitleColor(Color.WHITE);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setLeftClickListener(view -> onBackClicked(view));
        }
    }

    private void onBackClicked(View view) {
        onLeftClickListener();
    }

    @Override
    public void showNoData() {
        // Avoids touching views or fragments once the activity is no longer valid.
        if (!checkActivityValid()) {
            return;
        }
        // The empty state needs a status_layout container in the layout; without one it is only
        // logged.
        View view = findViewById(R.id.status_layout);
        if (view == null) {
            AppLogger.i(this, "devuser, had not set layout id ");
            return;
        }
        NoDataFragment noDataFragment = NoDataFragment.newInstance(R.layout.fragment_no_data_green_with_button,
                R.drawable.icon_common_failure_green, "你还没有录制声音哦，赶快去录制一个吧~",
                () -> recordNewVoice());
        // Replaces any earlier status fragment under the same tag; commitAllowingStateLoss lets
        // this run even after state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(view.getId(), noDataFragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }

    private void recordNewVoice() {
        checkPermission(android.Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND_RECORD, "我的声音-去录制");
                // -1 as the id marks a brand-new recording rather than a re-record.
                ActivityNavigator.openRecordingVoice(this, REQUEST_CODE_RECORDING_VOICE, -1L);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, and the list is reset to
        // match.
        AudioPlayer.getInstance().stop();
        adapter.setPlaying(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().cancelPlayback();
        adapter.setPlaying(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed recordings leave the list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_RECORDING_VOICE:
                // Passes the recording result on to this activity's caller, then reloads so the
                // new clip appears.
                setResult(Activity.RESULT_OK, data);
                getMvpPresenter().loadVoiceList();
                break;
        }
    }

    @Override
    public void showVoiceInfo(List<UserVoiceInfo> data) {
        // Null or empty data shows the record prompt; otherwise the status view is hidden and the
        // list contents are replaced.
        if (ListUtils.isEmpty(data)) {
            showNoData();
        } else {
            hideStatus();
            adapter.setNewData(data);
        }
    }

    @Override
    public void showLoadingView() {
        getDialogManager().showProgressDialog(context, "请稍后...");
    }

    @Override
    public void hideLoadingView() {
        getDialogManager().dismissDialog();
    }
}
