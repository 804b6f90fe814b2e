/*
 * Lets the user edit a group chat's topic. Typed text updates a counter out of 16 and enables the
 * save button. The random button fills the box from a topic list supplied by the presenter, and
 * save sends the trimmed text for the chat id read from the launch intent. The presenter answers
 * through the TopicListView callbacks: a successful update finishes the screen and errors are
 * toasted. Back and title-bar back both ask for confirmation when unsaved text is present.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.miniworld.presenter.MWThemePresenter;
import com.dratavan.erban.miniworld.view.TopicListView;
import com.dratavan.xchat_android_core.miniworld.bean.TopicInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.List;

/**
 * 世界页面-群聊-编辑话题
 *
 */
@RequiresPresenter(MWThemePresenter.class)
public class MiniWorldGroupThemeActivity extends BaseMvpActivity<TopicListView, MWThemePresenter> implements TopicListView{

    EditText etInput;
    TextView tvCount;
    TextView tvThemeSave;

    /**
     * Read from the "chatId" extra; -1 when the extra is absent.
     */
    private long chatId;
    /**
     * Cache of fetched topics, drained by one entry per random pick; null until the first
     * successful load.
     */
    private List<TopicInfo> topicList;
    /**
     * Number of topics requested on each load.
     */
    private int topicRequestCount = 10;

    public static void start(Context context, long chatId) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_EDITING_TOPICS, "世界客态页-群聊-编辑话题");
        Intent intent = new Intent(context, MiniWorldGroupThemeActivity.class);
        intent.putExtra("chatId", chatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mini_world_group_theme);
        ButterKnife.bind(this);
        chatId = getIntent().getLongExtra("chatId", -1);
        initTitleBar("聊天话题");
        tvCount.setText("0/16");
        // Starts disabled because the box is empty; the watcher below re-enables it.
        tvThemeSave.setEnabled(false);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable textEditable) {
                // At 16 or more characters the counter shows 16/16 and a toast fires on every
                // further change. Below that it shows the real length, so 5 characters gives
                // "5/16".
                if (textEditable.length() >= 16) {
                    toast("字数太多啦~");
                    tvCount.setText("16/16");
                } else {
                    tvCount.setText(textEditable.length() + "/16");
                }
                // Uses the untrimmed length, so text made only of spaces enables the button;
                // save() then trims it and rejects it with a toast.
                tvThemeSave.setEnabled(textEditable.length() > 0);
            }
        });
    }

    @Override
    protected void onLeftClickListener() {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // Whitespace-only input counts as empty and exits without the dialog; otherwise only the
        // dialog's OK finishes the activity.
        if (TextUtils.isEmpty(etInput.getEditableText().toString().trim())) {
            finish();
        } else {
            getDialogManager().showTipWithText("聊天话题还未保存\n确认返回吗？", new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    finish();
                }
            });
        }
    }

    void random() {
        // With no cached topics the box is filled later, in groupChatTopicListSuccess, once the
        // presenter responds.
        if (topicList == null || topicList.size() == 0) {
            getMvpPresenter().loadTopicList(topicRequestCount);
        } else {
            fillRandomTopic();
        }
    }

    void save() {
        String topic = etInput.getEditableText().toString().trim();
        if (TextUtils.isEmpty(topic)) {
            toast("话题不能为空");
            return;
        }
        // The outcome arrives through updateSuccess or updateFail, and the screen stays open until
        // success.
        getMvpPresenter().updateGroupChatTopic(chatId, topic);
    }

    @Override
    public void updateSuccess() {
        finish();
    }

    @Override
    public void updateFail(String error) {
        toast(error);
    }

    @Override
    public void groupChatTopicListSuccess(List<TopicInfo> topicList) {
        // Replaces any leftover cache with the new list before picking from it.
        this.topicList = topicList;
        if (topicList.size() > 0) {
            fillRandomTopic();
        }
    }

    /**
     * Each pick removes its topic, so a topic is not offered twice from one list. For size 3,
     * Math.random() in [0,1) gives index 0, 1 or 2. An empty list triggers another request; an
     * empty response is not passed here.
     */
    private void fillRandomTopic() {
        int size = topicList.size();
        if (size <= 0) {
            getMvpPresenter().loadTopicList(topicRequestCount);
        } else {
            TopicInfo topicInfo = topicList.remove((int)(Math.random() * size));
            etInput.setText("" + topicInfo.getTopic());
        }
    }

    @Override
    public void groupChatTopicListFail(String error) {
        toast(error);
    }
}
