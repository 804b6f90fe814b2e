/*
 * Renders a user's profile panel: the description, a voice bar that plays the user's recording and
 * shows its review state, and a row of nameplate (medal) images. User data arrives through
 * setUserInfo or showUserInfo, and showUserInfo hands it to bindUserInfo, which fills the texts,
 * works out the voice state and rebuilds the medal views. Playback goes through the shared
 * AudioPlayer instance. Its callbacks flip the playing flag and redraw through updateVoiceView,
 * which reads hasVoice, voiceStatus and playing together. Playback stops when the page is hidden
 * or the fragment stops. An EventBus RefreshUserInfoEvent redraws whatever user info was stored
 * last.
 */
package com.dratavan.erban.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.VoiceBarBinding;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserMedal;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(layoutId = R.layout.fragment_user_data)
public class UserDataFragment extends BaseBindingFragment<VoiceBarBinding> implements View.OnClickListener {
    /**
     * Shown in place of an empty user description.
     */
    private static final String DESC_DEFAULT_TEXT = "萌新一枚，欢迎你找我聊天~";

    private long userId = 0;
    private UserInfo userInfo;
    /**
     * Passed to updateVoiceView on every playback change; bindUserInfo sets it to true on both
     * own-profile paths.
     */
    private boolean hasVoice = false;
    /**
     * Chooses the pause or play icon and whether the voice line animates; set by clicks, stopVoice
     * and the player callbacks.
     */
    private boolean playing = false;
    /**
     * Starts at 1, so the voice counts as approved until a status is loaded from the user info or
     * the voice list.
     */
    private int voiceStatus = 1;   // 1:审核通过 4:审核不通过 其他:审核中
    /**
     * Passed to the recording screen when the delete button or arrow is tapped.
     */
    private long voiceId = -1;   //用户未录制时，为-1

    /**
     * Refreshed only by addMedalViews, then passed to the nameplate settings screen by the two
     * click listeners in bindUserInfo.
     */
    private List<UserMedal> medalList = new ArrayList<>();//用户拥有的铭牌列表

    /***********************************init******************************************/
    public static UserDataFragment newInstance(long userId) {
        UserDataFragment fragment = new UserDataFragment();
        Bundle args = new Bundle();
        // userId is also set by setUserInfo and bindUserInfo from the UserInfo passed in.
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only while the view exists; showUserInfo
        // checks that the view is still there before drawing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it draws views; the event carries no data and only redraws
     * if user info was stored earlier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfo(RefreshUserInfoEvent event) {
        if (userInfo != null)
            showUserInfo(userInfo);
    }

    @Override
    protected void onInitArguments(Bundle savedInstanceState) {
        super.onInitArguments(savedInstanceState);
        // Only a saved state restores userId; on first creation it stays 0 until setUserInfo or
        // bindUserInfo runs.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("userId", 0);
        }
    }

    @Override
    public void initiate() {
        // Only wires the click listeners; content is drawn later, when showUserInfo is called.
        onSetListener();
    }

    public void showUserInfo(UserInfo userInfo) {
        // Together with the binding check, this keeps bindUserInfo from touching views after they
        // are destroyed or before they exist.
        if (isDestroyView) {
            return;
        }

        if (mBinding == null)
            return;

        bindUserInfo(userInfo);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Leaving the page stops playback; any Throwable from stopping is printed and swallowed so
        // it cannot crash the page switch.
        if (!isVisibleToUser) {
            try {
                playing = false;
                stopVoice();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            playing = false;
            stopVoice();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The voice bar toggles playback. Delete and the arrow both stop playback, then open the
        // recording screen, but only on the user's own profile once info is loaded.
        switch (v.getId()) {
            case R.id.layout_voice_bar:
                onVoiceBarClick();
                break;
            case R.id.voice_delete:
            case R.id.iv_right_arrow:
                stopVoice();
                if (userId == AuthModel.get().getCurrentUid() && userInfo != null) {
                    ActivityNavigator.openRecordingVoice(getActivity(), 1, voiceId);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onSetListener() {
        mBinding.voiceBarLayout.setOnClickListener(this);
        mBinding.voiceDelete.setOnClickListener(this);
        mBinding.rightArrow.setOnClickListener(this);
    }

    /**
     * Stores the data without drawing, so it can be called before the view exists; a later
     * showUserInfo or refresh event renders it.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userId = userInfo.getUid();
        this.userInfo = userInfo;
    }

    public boolean isBindingReady() {
        return mBinding != null && mBinding.descText != null;
    }

    private void bindUserInfo(UserInfo userInfo) {
        this.userId = userInfo.getUid();
        this.userInfo = userInfo;

        // The fields are updated even when the views are missing, so later redraws use the new
        // user.
        if (mBinding == null || mBinding.descText == null)
            return;

        if (!TextUtils.isEmpty(userInfo.getUserDesc())) {
            mBinding.descText.setText(userInfo.getUserDesc());
        } else {
            mBinding.descText.setText(DESC_DEFAULT_TEXT);
        }

        if (userInfo.getUid() == AuthModel.get().getCurrentUid()) {
            mBinding.voiceNameText.setText("我的声音");
            mBinding.rightArrow.setVisibility(View.VISIBLE);
        } else {
            mBinding.rightArrow.setVisibility(View.GONE);
            mBinding.voiceNameText.setText("Ta的声音");
        }
        // Set from whether a voice URL exists; the own-profile paths below overwrite it with true.
        hasVoice = !StringUtils.isEmpty(userInfo.getUserVoice());
        if (AuthModel.get().getCurrentUid() != userId) {
            updateVoiceView(!StringUtils.isEmpty(userInfo.getUserVoice()));
        } else {
            // The user info's voice id and status are used only when neither is -1; otherwise the
            // user's voice list is fetched and its first entry is taken.
            if (userInfo.getUserVoiceId() != -1 && userInfo.getUserVoiceStatus() != -1) {
                //此处以用户信息接口来决定当前声音状态
                voiceId = userInfo.getUserVoiceId();
                voiceStatus = userInfo.getUserVoiceStatus();
                hasVoice = true;
                updateVoiceView(true);
            } else {
                AudioModel.get().getMyVoiceInfoList().compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new DontWarnObserver<List<UserVoiceInfo>>() {
                            @Override
                            public void accept(List<UserVoiceInfo> list, String msg) {
                                super.accept(list, msg);
                                // An empty list keeps the previous id and status. hasVoice is
                                // forced true either way, and updateVoiceView itself checks the
                                // voice URL to show the not-recorded state.
                                if (list != null && list.size() > 0) {
                                    voiceId = list.get(0).getId();
                                    voiceStatus = list.get(0).getStatus();
                                }
                                hasVoice = true;
                                updateVoiceView(hasVoice);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // A failed fetch renders the same way as an empty list.
                                hasVoice = true;
                                updateVoiceView(hasVoice);
                            }
                        });
            }
        }
        if (userInfo.getUserMedalList() != null && userInfo.getUserMedalList().size() > 0) {
            //此处进行铭牌回显
            addMedalViews(mBinding.nameplateText, userInfo.getUserMedalList());
        } else {
            mBinding.nameplateText.removeAllViews();
            // A placeholder label replaces the medal row when the user has none; its size comes
            // from the sp_15 dimension in pixels.
            TextView textView = new TextView(mBinding.nameplateText.getContext());
            textView.setText("还没有铭牌哟~");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_15));
            textView.setTextColor(Color.parseColor("#999999"));
            mBinding.nameplateText.addView(textView);
        }
        if (userId == AuthModel.get().getCurrentUid()) {
            mBinding.rightArrowSecond.setVisibility(View.VISIBLE);
        } else {
            mBinding.rightArrowSecond.setVisibility(View.GONE);
        }

        // Both this text and the second arrow open nameplate settings with medalList, only on the
        // user's own profile; the listeners are set again on every bind.
        mBinding.isOneselfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自己的资料页跳转到铭牌设置
                if (userId == AuthModel.get().getCurrentUid()) {
                    UserNameplateVoSettingActivity.start(getActivity(), medalList);

                }

            }
        });
        mBinding.rightArrowSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自己的资料页跳转到铭牌设置
                if (userId == AuthModel.get().getCurrentUid()) {
                    UserNameplateVoSettingActivity.start(getActivity(), medalList);
                }
            }
        });
    }

    /**
     * Resets the voice bar and delete button to hidden, then sets the state in two passes: first
     * by owner, recording and review state, then by availability and playing, with the second pass
     * overriding the first. Example: own profile with a recording, availableVoice true,
     * voiceStatus 4, not playing. Pass one shows delete, hides the line and shows the pink
     * rejection text. Pass two sets the play icon, stops the animation and applies the status 4
     * text again.
     */
    private void updateVoiceView(boolean availableVoice) {
        if (mBinding == null) {
            return;
        }
        if (userInfo == null)
            return;
        mBinding.voiceBarLayout.setVisibility(View.GONE);
        mBinding.voiceDelete.setVisibility(View.GONE);
        if (userInfo != null) {
            // The duration is printed as a number followed by a double-quote mark, so 12 becomes
            // 12".
            mBinding.voiceDurationText.setText(String.format(Locale.getDefault(), "%d\"", userInfo.getVoiceDura()));
        }
        // Without a voice, INVISIBLE keeps the bar's space; for other users the no-voice branch at
        // the end makes it visible again.
        mBinding.voiceBarLayout.setVisibility(availableVoice ? View.VISIBLE : View.INVISIBLE);
        mBinding.voiceDurationText.setVisibility(View.VISIBLE);
        if (AuthModel.get().getCurrentUid() == userId) {//个人
            if (TextUtils.isEmpty(userInfo.getUserVoice())) {//个人未录制
                mBinding.voiceDelete.setVisibility(View.GONE);
                mBinding.voiceLine.setVisibility(View.GONE);
                mBinding.toRecord.setVisibility(View.VISIBLE);
                mBinding.toRecord.setTextColor(Color.parseColor("#333333"));
                mBinding.toRecord.setText("未录制");
                mBinding.voiceBarPlay.setImageResource(R.drawable.icon_userinfo_un_record);
                mBinding.voiceDurationText.setVisibility(View.GONE);
            } else {
                mBinding.voiceDelete.setVisibility(View.VISIBLE);

                //有声音文字不显示
                if (availableVoice) {
                    mBinding.voiceLine.setVisibility(View.VISIBLE);
                    mBinding.toRecord.setVisibility(View.GONE);
                    // Any status other than 1 hides the voice line and shows review text: 4 gets
                    // the rejection text in pink, every other value gets the in-review text.
                    if (voiceStatus != 1) {//声音不可用，在审核中或者不通过，提示用户
                        mBinding.voiceLine.setVisibility(View.GONE);
                        mBinding.toRecord.setVisibility(View.VISIBLE);
                        if (voiceStatus == 4) {
                            mBinding.toRecord.setTextColor(Color.parseColor("#FE909A"));
                            mBinding.toRecord.setText("审核不通过");
                        } else {
                            mBinding.toRecord.setText("审核中..");
                            mBinding.toRecord.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                } else {//声音不可用
                    // Own profile whose URL exists but which was called as unavailable, for
                    // example stopVoice running before bindUserInfo set hasVoice.
                    mBinding.voiceDelete.setVisibility(View.GONE);
                    mBinding.voiceLine.setVisibility(View.GONE);
                    mBinding.toRecord.setVisibility(View.VISIBLE);
                    mBinding.toRecord.setTextColor(Color.parseColor("#333333"));
                    mBinding.toRecord.setText("未录制");
                    mBinding.voiceBarPlay.setImageResource(R.drawable.icon_userinfo_un_record);
                    mBinding.voiceDurationText.setVisibility(View.GONE);
                }
            }
        } else {//他人资料
            mBinding.voiceDelete.setVisibility(View.GONE);
        }

        if (availableVoice) {//声音可用
            // While playing, the review text is hidden and the animated line shows, whatever the
            // voiceStatus.
            if (playing) {
                mBinding.voiceBarPlay.setImageResource(R.drawable.ic_voice_bar_pause);
                mBinding.voiceLine.startAnimation();
                mBinding.voiceLine.setVisibility(View.VISIBLE);
                mBinding.toRecord.setVisibility(View.GONE);
            } else {
                mBinding.voiceBarPlay.setImageResource(R.drawable.ic_voice_bar_play);
                mBinding.voiceLine.stopAnimation();
                // When paused, the own-profile status text from the first pass is applied again,
                // because the line visibility may have changed since.
                if (userId == AuthModel.get().getCurrentUid()) {//个人
                    if (TextUtils.isEmpty(userInfo.getUserVoice())) {//个人未录制
                        mBinding.voiceDelete.setVisibility(View.GONE);
                        mBinding.voiceLine.setVisibility(View.GONE);
                        mBinding.toRecord.setVisibility(View.VISIBLE);
                        mBinding.toRecord.setText("未录制");
                        mBinding.voiceBarPlay.setImageResource(R.drawable.icon_userinfo_un_record);
                        mBinding.toRecord.setTextColor(Color.parseColor("#333333"));
                        mBinding.voiceDurationText.setVisibility(View.GONE);
                    } else {
                        //有声音文字不显示

                        if (voiceStatus != 1) {//声音不可用，在审核中或者不通过，提示用户
                            mBinding.voiceLine.setVisibility(View.GONE);
                            mBinding.toRecord.setVisibility(View.VISIBLE);
                            if (voiceStatus == 4) {
                                mBinding.toRecord.setTextColor(Color.parseColor("#FE909A"));
                                mBinding.toRecord.setText("审核不通过");
                            } else {
                                mBinding.toRecord.setText("审核中..");
                                mBinding.toRecord.setTextColor(Color.parseColor("#333333"));
                            }
                        } else {
                            mBinding.voiceLine.setVisibility(View.VISIBLE);
                            mBinding.toRecord.setVisibility(View.GONE);
                            mBinding.toRecord.setText("未录制");
                            mBinding.voiceBarPlay.setImageResource(R.drawable.ic_voice_bar_play);
                            mBinding.toRecord.setTextColor(Color.parseColor("#333333"));
                        }
                    }
                } else {//其他人
                    // Another user's available voice always shows the plain line, without review
                    // text.
                    mBinding.voiceLine.setVisibility(View.VISIBLE);
                    mBinding.toRecord.setVisibility(View.GONE);
                    mBinding.toRecord.setText("未录制");
                    mBinding.toRecord.setTextColor(Color.parseColor("#333333"));
                }
            }
            // The bar takes clicks only when the voice counts as available; the own-profile paths
            // in bindUserInfo always pass true, so the user's own bar stays tappable for
            // recording.
            mBinding.voiceBarLayout.setEnabled(true);
        } else {//不存在声音
            mBinding.voiceBarLayout.setEnabled(false);
            // Another user with no voice: the bar is made visible again with the not-recorded icon
            // and text, and no duration is shown.
            if (AuthModel.get().getCurrentUid() != userId) {//他人
                mBinding.voiceBarLayout.setVisibility(View.VISIBLE);
                mBinding.voiceBarPlay.setImageResource(R.drawable.icon_other_not_record);
                mBinding.toRecord.setText("未录制");
                mBinding.toRecord.setVisibility(View.VISIBLE);
                mBinding.voiceLine.setVisibility(View.GONE);
                mBinding.voiceDurationText.setVisibility(View.GONE);
                mBinding.toRecord.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    private void onVoiceBarClick() {

        // The choice depends on the voice URL, not on hasVoice; the toggle asks the shared
        // AudioPlayer whether anything is playing.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserVoice())) {
            if (AudioPlayer.getInstance().isPlaying()) {
                playing = false;
                stopVoice();
            } else {
                playing = true;
                startPlayVoice();
            }
        } else {
            // A tap on the user's own bar with no recording logs a statistics event and opens the
            // recorder with voice id -1.
            if (AuthModel.get().getCurrentUid() == userId) {//如果是个人则进入录制
                if (userInfo != null && TextUtils.isEmpty(userInfo.getUserVoice())) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_RECORDING, "我的_去录制");
                    ActivityNavigator.openRecordingVoice(getActivity(), 1, -1);
                }
            }
        }
    }

    private void startPlayVoice() {
        if (StringUtils.isEmpty(userInfo.getUserVoice()))
            return;

        // onPrepare counts one play for this user; onStart, onComplete and onError set playing and
        // redraw the bar.
        AudioPlayer.getInstance().play(userInfo.getUserVoice(), new PlayerCallback() {
            @Override
            public void onPrepare() { addPlayCount(userId);
            }

            @Override
            public void onError(String s) {
                playing = false;
                updateVoiceView(hasVoice);
            }

            @Override
            public void onStart() {
                playing = true;
                updateVoiceView(hasVoice);
            }

            @Override
            public void onProgress(long l) {
            }

            @Override
            public void onComplete() {
                playing = false;
                updateVoiceView(hasVoice);
            }
        });
    }

    public void stopVoice() {
        // Releases the shared player first, then resets the flag so the redraw shows the play
        // icon.
        AudioPlayer.getInstance().release();
        playing = false;
        updateVoiceView(hasVoice);
    }

    private void addPlayCount(long userId) {
        // A single request with no handling of its result, cancelled if the fragment is destroyed
        // first.
        AudioModel.get().addPlayCount(null, userId).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe();
    }

    /**
     * 新建ImageView用于展示用户所拥有的铭牌列表
     */
    private void addMedalViews(FlexboxLayout layout, List<UserMedal> userMedals) {
        layout.removeAllViews();
        // medalList is replaced with the incoming medals before any views are built.
        medalList.clear();
        medalList.addAll(userMedals);
        // Reversed on a copy of the passed list. Since each view is inserted at index 0, [A,B,C]
        // becomes C,B,A, and inserting each at the front shows A,B,C.
        userMedals = new ArrayList<>(userMedals);
        Collections.reverse(userMedals);//逆置一次，因为新添加的view会在最前面
        for (UserMedal userMedal : userMedals) {
            SVGAImageView imageView = (SVGAImageView) LayoutInflater.from(layout.getContext()).inflate(R.layout.item_name_plate_vo_list, null);
            //宽度为屏幕宽度的五分之一加上dp_5
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((DensityUtil.getScreenWidth(layout.getContext().getApplicationContext()) / 5) + (int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_35));
            // 2 dp margins on the top and right only, so neighbouring plates and rows are spaced
            // apart.
            layoutParams.setMargins(0, ScreenUtil.dip2px(2), ScreenUtil.dip2px(2), 0);
            layout.addView(imageView, 0, layoutParams);
            // Each plate image is loaded from its picture URL into the SVGAImageView it was
            // inflated for.
            ImageLoader.loadOriginal(layout.getContext(), userMedal.getPicUrl(), imageView);

        }
    }

    /**
     * An empty marker; posting it makes every registered UserDataFragment redraw from its stored
     * user info.
     */
    public static class RefreshUserInfoEvent {
    }
}
