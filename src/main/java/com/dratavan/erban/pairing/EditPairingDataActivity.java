/*
 * Lets the user edit a pairing card: a text prompt, a zodiac sign, tags with an n/6 counter, and a
 * voice clip. The presenter fills the screen through the view callbacks. addSign feeds the sign
 * grid, addCardInfo appends prompt cards that the change button steps through, and addMatchDetail
 * loads the saved card, snapshots its used tag ids and sets edit mode from its status. Status 3
 * locks the edit controls. Commit copies the form into the loaded card and calls saveCardInfo, and
 * uploadStatus then closes the screen. Back press compares the form with the loaded card and asks
 * before throwing edits away.
 */
package com.dratavan.erban.pairing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.pairing.adapter.PairingEditLabelAdapter;
import com.dratavan.erban.pairing.adapter.PairingEditSignAdapter;
import com.dratavan.erban.pairing.presenter.EditPairingDataPresenter;
import com.dratavan.erban.pairing.view.PairingMatchView;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.pairing.bean.MarkInfo;
import com.dratavan.xchat_android_core.pairing.bean.PairingCardMatchMark;
import com.dratavan.xchat_android_core.pairing.bean.UserPairingCardInfo;
import com.dratavan.xchat_android_core.praise.event.PairingCheckRefreshEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>  编辑匹配卡 </p>
 *
 */
@CreatePresenter(EditPairingDataPresenter.class)
public class EditPairingDataActivity extends BaseMvpActivity<PairingMatchView, EditPairingDataPresenter> implements View.OnClickListener, PairingMatchView, PairingEditLabelAdapter.SelectListener {

    /**
     * The view fields from here through mTextViewCommit are filled by the generated binder when
     * onCreate calls ButterKnife.bind, so they are null before that call.
     */
    RecyclerView recyclerSign;
    RecyclerView recyclerLabel;
    EditText mEditTextInput;
    ImageView mImageViewChange;
    TextView mTextViewInputLength;
    TextView mTextViewCount;
    SuperTextView mTextViewStuts;
    LinearLayout mLinearLayoutVoice;
    ImageView mImageViewVoicePlay;
    ImageView mImageViewDelete;
    ImageView mImageViewAddVoice;
    TextView mTextViewVoiceDuration;
    TextView mTextViewCommit;
    //开启录音的请求code
    public static final int REQUEST_CODE_RECORDING_VOICE_PAIRING = 2;

    private PairingEditSignAdapter signAdapter;
    private PairingEditLabelAdapter labelAdapter;
    /**
     * Prompt cards from the presenter; addCardInfo appends to this list, and cardIndex points at
     * the card last placed in the input, starting at 0.
     */
    private List<VoiceCardInfo> voiceCardInfos;
    private List<String> signs;    //星座标签
    private List<PairingCardMatchMark> matchMarks;   //卡片标签
    /**
     * Card delivered by addMatchDetail; it is null until that arrives, and the click, back and
     * text handlers check it for null or status 3 before acting.
     */
    private UserPairingCardInfo pairingCardInfo;
    private int cardIndex;
    /**
     * Caps input through the LengthFilter and is the denominator of the length counter, so 42
     * typed characters show as 42/100.
     */
    private int maxInputLength = 100;
    private int voiceDuration;
    private UserInfo userInfo;
    /**
     * An empty string means no clip: the play button ignores it, and commit saves it as the card's
     * voice.
     */
    private String voiceUrl = "";
    /**
     * Ids of the tags marked used on the loaded card, kept so that back press can tell whether the
     * tag selection changed.
     */
    private List<Long> selectedMarkIds = new ArrayList<>();

    /**
     * Starts the editor with no extras; everything it shows is fetched by the presenter.
     */
    public static void star(Context context) {
        context.startActivity(new Intent(context, EditPairingDataActivity.class));
    }

    /**
     * Undoes the EventBus registration made in onCreate and releases the AudioPlayer singleton.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pairing_data);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the inflated layout.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The view is attached before initAll because initData starts presenter loads whose
        // results come back through this activity's view methods.
        getMvpPresenter().attachMvpView(this);
        initAll();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    protected void initAll() {
        initTitleBar("编辑匹配卡");
        // Adapters are created before initData starts the loads, since addSign and addMatchDetail
        // write into them.
        initRecyclerViews();
        initListeners();
        initData();
    }

    private void initRecyclerViews() {

        signAdapter = new PairingEditSignAdapter(signs);
        labelAdapter = new PairingEditLabelAdapter(matchMarks);
        labelAdapter.setSelectListener(this);
        int space = (int) getResources().getDimension(R.dimen.dp_10);
        recyclerSign.setLayoutManager(new GridLayoutManager(EditPairingDataActivity.this, 4));
        recyclerLabel.setLayoutManager(new GridLayoutManager(EditPairingDataActivity.this, 4));
        recyclerSign.addItemDecoration(new SpacingDecoration(space, space, false));
        recyclerLabel.addItemDecoration(new SpacingDecoration(space, space, false));
        recyclerSign.setAdapter(signAdapter);
        recyclerLabel.setAdapter(labelAdapter);
    }

    private void initListeners() {
        mImageViewChange.setOnClickListener(this);
        mImageViewVoicePlay.setOnClickListener(this);
        mImageViewDelete.setOnClickListener(this);
        mTextViewCommit.setOnClickListener(this);
        mImageViewAddVoice.setOnClickListener(this);
        mEditTextInput.setOnClickListener(this);
        mEditTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Commit is enabled only for non-empty text on a loaded card that is not under
                // review, so clearing the field disables it even for an approved card.
                if (editable.length() > 0) {
                    // 3: 审核中
                    if (pairingCardInfo == null || pairingCardInfo.getStatus() == 3) {
                        mTextViewCommit.setEnabled(false);
                    } else {
                        mTextViewCommit.setEnabled(true);
                    }
                } else {
                    mTextViewCommit.setEnabled(false);
                }
                // Shows the current length against the cap, for example 0/100 after the field is
                // cleared.
                mTextViewInputLength.setText(editable.length() + "/" + maxInputLength);
            }
        });
        // The filter cuts typed or pasted text off at maxInputLength characters.
        mEditTextInput.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(maxInputLength) {
                }});
    }

    private void initData() {
        // voiceCardInfos must exist before loadVoiceCards hands cards to addCardInfo, which
        // appends to it.
        voiceCardInfos = new ArrayList<>();
        matchMarks = new ArrayList<>();
        signs = new ArrayList<>();
        // The cached login user supplies the profile voice that the add-voice button offers.
        userInfo = UserModel.get().getCacheLoginUserInfo();
        getMvpPresenter().loadSigns();
        getMvpPresenter().loadVoiceCards();
        getMvpPresenter().loadMatchInfo();
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            // The title bar is immersive only on KitKat and later, and only when needSteepStateBar
            // is true, which this class always returns.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && needSteepStateBar()) {
                mTitleBar.setImmersive(true);
            } else {
                mTitleBar.setImmersive(false);
            }
            mTitleBar.setTitle(title);
            mTitleBar.setBackgroundColor(Color.TRANSPARENT);
            mTitleBar.setTitleColor(Color.WHITE);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            // The back arrow goes through onBackPressed, so the discard check applies to it as
            // well.
            mTitleBar.setLeftClickListener(this::onBackClick);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change:
                // A card under review ignores this button without any message.
                if (this.pairingCardInfo != null
                        && this.pairingCardInfo.getStatus() == 3) {
                    return;
                }
                // Steps forward through the loaded prompts. At the end of the list it asks for
                // more, which addCardInfo appends, so the next click moves on. With 3 cards and
                // cardIndex 2, a click loads more; once 3 arrive, the next click shows index 3.
                // The pre-increment means the first click shows index 1.
                if (cardIndex < voiceCardInfos.size() - 1) {
                    mEditTextInput.setText(voiceCardInfos.get(++cardIndex).getPlayBook());
                    // Puts the caret after the new text.
                    mEditTextInput.setSelection(mEditTextInput.getText().length());
                } else {
                    getMvpPresenter().loadVoiceCards();
                }
                break;
            case R.id.et_input:
                if (this.pairingCardInfo != null
                        && this.pairingCardInfo.getStatus() == 3) {
                    ToastUtils.show(this.getString(R.string.pairing_check_on));
                } else {
                    // Restores the focus that addMatchDetail removes for cards under review.
                    mEditTextInput.setFocusable(true);
                    mEditTextInput.setFocusableInTouchMode(true);
                    mEditTextInput.requestFocus();
                }
                break;
            case R.id.iv_voice_bar_play:
                // There is nothing to play when no clip is set.
                if (TextUtils.isEmptyText(voiceUrl)) {
                    return;
                }
                getMvpPresenter().toggleListen(voiceUrl);
                break;
            case R.id.voice_delete:
                if (this.pairingCardInfo != null
                        && this.pairingCardInfo.getStatus() == 3) {
                    ToastUtils.show(this.getString(R.string.pairing_check_on));
                } else {
                    // Returns to the no-voice state, so a later commit saves an empty voice.
                    voiceUrl = "";
                    mImageViewAddVoice.setVisibility(View.VISIBLE);
                    mLinearLayoutVoice.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_add_voice:
                if (this.pairingCardInfo != null
                        && this.pairingCardInfo.getStatus() == 3) {
                    ToastUtils.show(this.getString(R.string.pairing_check_on));
                } else if (userInfo != null && !TextUtils.isEmptyText(userInfo.getUserVoice())) {
                    getDialogManager().showOkCancelDialog("是否使用我的个人主页声音？", "是", "否", new DialogManager.DialogCallbackAdapter() {
                        @Override
                        public void onOk() {
                            voiceUrl = userInfo.getUserVoice();
                            voiceDuration = userInfo.getVoiceDura();
                            mLinearLayoutVoice.setVisibility(View.VISIBLE);
                            mImageViewAddVoice.setVisibility(View.GONE);
                            // The duration gets a trailing double-quote mark, so 15 shows as 15".
                            mTextViewVoiceDuration.setText(String.format(Locale.getDefault(), "%d\"", voiceDuration));
                        }

                        @Override
                        public void onCancel() {
                            // The recorder's result arrives in onActivityResult under
                            // REQUEST_CODE_RECORDING_VOICE_PAIRING.
                            ActivityNavigator.openRecordingVoiceFromPairing
                                    (EditPairingDataActivity.this, REQUEST_CODE_RECORDING_VOICE_PAIRING, -1, true);
                        }
                    });
                } else {
                    ActivityNavigator.openRecordingVoiceFromPairing(this, REQUEST_CODE_RECORDING_VOICE_PAIRING, -1, true);
                }
                break;
            case R.id.tv_commit:
                // Nothing can be saved until addMatchDetail has supplied a card.
                if (this.pairingCardInfo == null) {
                    return;
                }
                pairingCardInfo.setContent(mEditTextInput.getText().toString());
                // An index of -1 means no sign is selected, which is saved as an empty
                // constellation.
                if (signAdapter.getSelectedIndex() != -1) {
                    pairingCardInfo.setConstellation(signAdapter.getData().get(signAdapter.getSelectedIndex()));
                } else {
                    pairingCardInfo.setConstellation("");
                }
                pairingCardInfo.setVoiceControl(voiceUrl);
                pairingCardInfo.setVoiceLength(voiceDuration);
                // uploadStatus dismisses this progress dialog once the save succeeds.
                getDialogManager().showProgressDialog(EditPairingDataActivity.this);
                // Selected tag ids go out as a comma-separated string. JSON gives [3,7], and
                // stripping the brackets leaves 3,7; an empty selection becomes an empty string.
                getMvpPresenter().saveCardInfo(this.pairingCardInfo, JSON.toJSONString(labelAdapter.getSelectedIds()).replace("[", "").replace("]", ""));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A card under review cannot be edited, so leaving loses nothing.
        if (this.pairingCardInfo != null
                && this.pairingCardInfo.getStatus() == 3) {
            finish();
        } else {
            // The presenter compares the tag ids snapshotted in addMatchDetail with the current
            // selection and reports the result to the callback.
            getMvpPresenter().isDifferent(selectedMarkIds, labelAdapter.getSelectedIds())
                    .subscribe((BiConsumer<Boolean, Throwable>) (isDefferent, throwable) -> {
                                String selectSign = "";
                                if (signAdapter.getSelectedIndex() != -1) {
                                    selectSign = signAdapter.getItem(signAdapter.getSelectedIndex());
                                }
                                // With no card loaded there is nothing to compare against.
                                if (pairingCardInfo == null) {
                                    finish();
                                    return;
                                }
                                // The screen closes without asking only when the text, voice, tag
                                // selection and sign all match the loaded card.
                                if (mEditTextInput.getText().toString().equals(pairingCardInfo.getContent())
                                        && pairingCardInfo.getVoiceControl().equals(voiceUrl)
                                        && !isDefferent
                                        && pairingCardInfo.getConstellation().equals(selectSign)) {
                                    finish();
                                    return;
                                }
                                // OK keeps editing and only closes the dialog; Cancel throws the
                                // edits away and finishes.
                                getDialogManager().showOkCancelDialog("是否放弃编辑？？", "继续编辑", "放弃", new DialogManager.DialogCallback() {
                                    @Override
                                    public void onOk() {
                                        getDialogManager().dismissDialog();
                                    }

                                    @Override
                                    public void onCancel() {
                                        finish();
                                    }
                                });
                            }
                    );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_RECORDING_VOICE_PAIRING:
                // Only a successful recording replaces the clip. The recorder returns the clip
                // under AUDIO_FILE and its length under AUDIO_DURA, and the length defaults to 0.
                if (resultCode == Activity.RESULT_OK) {
                    voiceUrl = data.getStringExtra("AUDIO_FILE");
                    voiceDuration = data.getIntExtra("AUDIO_DURA", 0);
                    mLinearLayoutVoice.setVisibility(View.VISIBLE);
                    mImageViewAddVoice.setVisibility(View.GONE);
                    mTextViewVoiceDuration.setText(String.format(Locale.getDefault(), "%d\"", voiceDuration));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void addCardInfo(List<VoiceCardInfo> voiceCardInfos) {
        // Appends rather than replaces, so cardIndex stays valid and the change button can move
        // past the old end of the list.
        this.voiceCardInfos.addAll(voiceCardInfos);
    }

    @Override
    public void addSign(List<String> signs) {
        signAdapter.addData(signs);
    }

    public void addMark(List<MarkInfo> markInfos) {
    }

    @Override
    public void addMatchDetail(UserPairingCardInfo pairingCardInfo) {
        getDialogManager().dismissDialog();
        // An id of 0 is treated as a card with no saved data. Its three fields are set to empty
        // strings, so the empty checks below and the back-press comparison see blanks.
        if (pairingCardInfo.getId() == 0) {
            pairingCardInfo.setConstellation("");
            pairingCardInfo.setContent("");
            pairingCardInfo.setVoiceControl("");
        }
        this.pairingCardInfo = pairingCardInfo;
        // Tags are replaced and the used ones snapshotted only when the card has any; otherwise
        // the earlier list and snapshot stay as they were.
        if (!ListUtils.isEmpty(pairingCardInfo.getMatchMarks())) {
            labelAdapter.setNewData(pairingCardInfo.getMatchMarks());
            selectedMarkIds.clear();
            for (PairingCardMatchMark mark : pairingCardInfo.getMatchMarks()) {
                if (mark.isUsed()) {
                    selectedMarkIds.add(mark.getId());
                }
            }
            // With two used tags the counter reads 2/6.
            mTextViewCount.setText(selectedMarkIds.size() + "/6");
        }
        // Editing is switched on first, and the status branch below switches it off again for
        // cards under review.
        mEditTextInput.setClickable(true);
        mEditTextInput.setFocusable(true);
        signAdapter.setEditMode(true);
        labelAdapter.setEditMode(true);
        mTextViewCommit.setText(R.string.pairing_staus_commit);
        // 1: 审核通过, 2: 审核不通过, 3: 审核中
        if (pairingCardInfo.getStatus() == 2) {
            mTextViewStuts.setVisibility(View.VISIBLE);
            mTextViewStuts.setText(R.string.check_no_pass);
        } else if (pairingCardInfo.getStatus() == 3) {
            signAdapter.setEditMode(false);
            labelAdapter.setEditMode(false);
            mEditTextInput.setClickable(false);
            mEditTextInput.setFocusable(false);
            mTextViewStuts.setVisibility(View.VISIBLE);
            mTextViewStuts.setText(R.string.check_on);
            mTextViewCommit.setText(R.string.pairing_staus_on_check);
        } else if (pairingCardInfo.getStatus() == 1) {
            mTextViewStuts.setVisibility(View.VISIBLE);
            mTextViewStuts.setText(R.string.check_pass);
            if (!ListUtils.isEmpty(pairingCardInfo.getMatchMarks())) {
                // The setText call below fires the text watcher, which recomputes the enabled
                // state from the content length.
                mTextViewCommit.setEnabled(true);
            }
        }
        // An empty voice shows the add button. Otherwise the saved clip is restored into voiceUrl
        // and voiceDuration, so commit and back press work with it.
        if (TextUtils.isEmptyText(pairingCardInfo.getVoiceControl())) {
            mImageViewAddVoice.setVisibility(View.VISIBLE);
            mLinearLayoutVoice.setVisibility(View.GONE);
        } else {
            mImageViewAddVoice.setVisibility(View.GONE);
            mLinearLayoutVoice.setVisibility(View.VISIBLE);
            voiceUrl = pairingCardInfo.getVoiceControl();
            voiceDuration = pairingCardInfo.getVoiceLength();
            mTextViewVoiceDuration.setText(String.format(Locale.getDefault(), "%d\"", pairingCardInfo.getVoiceLength()));
        }
        if (!TextUtils.isEmptyText(pairingCardInfo.getContent())) {
            mEditTextInput.setText(pairingCardInfo.getContent());
        } else {
            mEditTextInput.setHint(R.string.input_hint);
        }
        // Puts the caret after any restored text.
        mEditTextInput.setSelection(mEditTextInput.getText().length());
        // Selects the sign that matches the saved constellation. If the sign list has not loaded
        // yet, nothing is selected.
        if (!TextUtils.isEmptyText(pairingCardInfo.getConstellation())) {
            for (int i = 0; i < signAdapter.getData().size(); i++) {
                if (signAdapter.getData().get(i).equals(pairingCardInfo.getConstellation())) {
                    signAdapter.setSelectedIndex(i);
                }
            }
        }
    }

    @Override
    public void uploadStatus(String status) {
        // Runs after a successful save and closes the progress dialog that commit opened.
        getDialogManager().dismissDialog();
        ToastUtils.show("已经提交审核，很快就可以愉快玩耍啦~");
        finish();
    }

    /**
     * 刷新按钮
     */
    @Override
    public void refreshListenerButton(boolean playing) {
        // Posted to the button's view, so the icon change runs on the UI thread whichever thread
        // reports the playback state.
        mImageViewVoicePlay.post(() -> {
            setPlayIcon(playing);
        });
    }

    @Override
    public void showCountDown(int countdown) {

    }

    private void setPlayIcon(boolean playing) {
        mImageViewVoicePlay.setImageResource(playing ? R.drawable.ic_voice_bar_pause2 : R.drawable.ic_voice_bar_play2);
    }

    @Override
    public void setSelectList(List<Long> selectIds) {
        // The label adapter reports its current selection, and the counter shows its size, for
        // example 4/6.
        mTextViewCount.setText(selectIds.size() + "/6");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPairingCheckRefreshEvent(PairingCheckRefreshEvent event) {
        getDialogManager().showProgressDialog(EditPairingDataActivity.this);
        getMvpPresenter().loadMatchInfo();
    }
}
