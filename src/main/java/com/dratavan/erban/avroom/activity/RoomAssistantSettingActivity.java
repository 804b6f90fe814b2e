/*
 * Edits a room assistant's settings: nickname, entry welcome text, an optional mic welcome text, a
 * list of countdown presets and a luck-mic toggle. onCreate reads the current room from
 * AvRoomDataManager, hides sections according to room and union type, and asks the presenter to
 * load room info, which comes back through reQuestRoomInfo to fill the form and keep a roomHelper
 * snapshot. The title-bar save action validates the form, builds a form-urlencoded body with
 * getRequestBody and hands it to the presenter, which reports through saveRoomHelperSuccess or
 * saveRoomHelperFail. The switch flags and countdownList are shared by the listeners, save and
 * hasUnsavedChanges, which compares them to the snapshot when the user leaves.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomAssistantCountDownTimeAdapter;
import com.dratavan.erban.avroom.view.RoomHelperView;
import com.dratavan.erban.avroom.presenter.RoomAssistantSettingPresenter;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.RoomAssistantSettingBinding;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.SimpleTextWatcher;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemDividerDecoration;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomHelper;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RequiresPresenter(RoomAssistantSettingPresenter.class)
public class RoomAssistantSettingActivity extends BaseMvpActivity<RoomHelperView, RoomAssistantSettingPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, RoomHelperView {
    /**
     * These three flags mirror the switches; the switch listeners and reQuestRoomInfo keep them in
     * step, and save and hasUnsavedChanges read them rather than the views.
     */
    private boolean micSpeechSwitchOn;//8号麦上麦欢迎开关
    private boolean countdownSwitchOn;//倒计时开关
    private boolean luckMicSwitchOn;//幸运麦开关

    /**
     * This is flipped by the unit button; when it is true, an entered number is multiplied by 60
     * before it is stored.
     */
    private boolean countdownInMinutes;//添加倒计时是否是分钟
    private RoomAssistantCountDownTimeAdapter countdownAdapter;
    /**
     * Countdown presets are stored as decimal strings of seconds. The add button and
     * reQuestRoomInfo fill the list, and the add path keeps it to five unique entries sorted
     * ascending.
     */
    private List<String> countdownList = new ArrayList<>();
    /**
     * This is a scratch buffer that both save and hasUnsavedChanges rebuild from scratch before
     * each use.
     */
    private StringBuffer countdownBuffer;
    private DialogManager dialog;


    private RoomAssistantSettingBinding binding;
    /**
     * The server snapshot stays null until reQuestRoomInfo receives a non-null helper. It supplies
     * roomUid on save and is the baseline for the unsaved-changes check.
     */
    private RoomHelper roomHelper;
    private RoomInfo roomInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomAssistantSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room_assistant_setting);
        binding.setClick(this);

        initTitleBar("自定义房间小助手");
        initCountdownAdapter();
        initSwitchListeners();

        // With no current room nothing is loaded: roomHelper stays null, so leaving never prompts,
        // and save falls through to the data error toast.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // Union type 3 hides the mic-welcome and luck-mic sections and shows tips without the
            // mic welcome line.
            if (roomInfo != null && roomInfo.getUnionVo().getType() == 3) {
                binding.layoutMicSpeech.setVisibility(View.GONE);
                binding.layoutLuckMic.setVisibility(View.GONE);
                binding.tvTips.setText("1.当用户进房时，小助手会自动欢迎进房用户；\n\n" +
                        "2.打开小助手倒计时，可设置5个时间（时间范围10秒-60分钟），保存后，麦上用户可使用倒计时功能；");
            } else {
                if (roomInfo != null && roomInfo.getType() == 6) {
                    binding.tvTips.setText("1.当用户进房时，小助手会自动欢迎进房用户；\n\n" +
                            "2.开启7号麦上麦欢迎词，当有用户上7号麦时，小助手会自动欢迎7号麦用户；\n\n" +
                            "3.打开小助手倒计时，可设置5个时间（时间范围10秒-60分钟），保存后，麦上用户可使用倒计时功能；");
                }
            }
            // Room type 6 hides luck-mic and titles the mic welcome for seat 7, while every other
            // type keeps the seat 8 title.
            if (roomInfo != null && roomInfo.getType() == 6) {
                binding.layoutLuckMic.setVisibility(View.GONE);
                binding.tvMicWelcomingSpeechTitle.setText("7号麦上麦欢迎词");
            } else {
                binding.tvMicWelcomingSpeechTitle.setText("8号麦上麦欢迎词");
            }

            // The result arrives later through reQuestRoomInfo.
            getMvpPresenter().loadRoomInfo(roomInfo.getUid());

        }
    }

    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_FD8399));
        // Save checks the required texts in order and stops at the first missing one with a toast,
        // so one tap reports only one problem.
        mTitleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                String roomAssistantName = binding.etHelperNick.getText().toString().trim();
                String enterRoomContent = binding.etWelcomingSpeech.getText().toString().trim();
                String micSpeechContent = binding.etMicWelcomingSpeech.getText().toString().trim();
                if (TextUtils.isEmpty(roomAssistantName)) {
                    toast("小助手昵称未填写");
                    return;
                }
                if (TextUtils.isEmpty(enterRoomContent)) {
                    toast("进房欢迎词未填写");
                    return;
                }
                if (micSpeechSwitchOn) {
                    if (TextUtils.isEmpty(micSpeechContent)) {
                        toast("8号麦上麦欢迎词未填写");
                        return;
                    }
                } else {
                    // When the mic switch is off, an empty mic text is sent whatever the field
                    // holds.
                    micSpeechContent = "";
                }

                if (countdownSwitchOn) {
                    if (countdownList.size() == 0) {
                        toast("倒计时功能还没添加时间");
                        return;
                    }
                    // This builds "a,b," from the sorted list, and the trailing comma is cut when
                    // the map is filled. The buffer is built only under the same countdownSwitchOn
                    // condition that later reads it.
                    countdownBuffer = new StringBuffer();
                    int size = countdownList.size();
                    for (int i = 0; i < size; i++) {
                        countdownBuffer.append(countdownList.get(i)).append(",");
                    }
                }

                HashMap<String, Object> map = new HashMap<>();
                // roomUid prefers the loaded helper's value and falls back to the current room's
                // uid.
                if (roomHelper != null) {
                    map.put("roomUid", roomHelper.getRoomUid());
                } else {
                    if (roomInfo != null) {
                        map.put("roomUid", roomInfo.getUid());
                    } else {
                        toast("数据异常，保存失败");
                        return;
                    }
                }
                map.put("helperNick", roomAssistantName);
                map.put("welcomingSpeech", enterRoomContent);
                map.put("micWelcomingSpeech", micSpeechContent);
                map.put("micSpeechSwitch", micSpeechSwitchOn);
                map.put("countdownSwitch", countdownSwitchOn);
                map.put("luckMicSwitch", luckMicSwitchOn);
                // helperSwitch is sent as true on every save from this screen.
                map.put("helperSwitch", true);
                if (countdownSwitchOn) {
                    map.put("countdownList", countdownBuffer.substring(0, countdownBuffer.length() - 1));
                } else {
                    map.put("countdownList", "");
                }
                // The screen stays open until the presenter reports success; on failure only the
                // error message is toasted.
                RequestBody requestBody = getRequestBody(map);
                getMvpPresenter().saveRoomHelper(requestBody);
            }
        });

        // The title-bar back arrow uses the same unsaved check as the hardware back key in
        // onKeyDown.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    showExitDialog();
                } else finish();
            }
        });
    }

    /**
     * Joins each entry as URL-encoded key=value pairs separated by '&', using String.valueOf, so
     * booleans become "true" or "false"; for example {helperSwitch=true} gives
     * "helperSwitch=true". HashMap iteration order decides the order of the pairs. If UTF-8
     * encoding is unavailable, the raw text is appended unencoded.
     */
    public RequestBody getRequestBody(HashMap<String, Object> map) {
        StringBuffer temp = new StringBuffer();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                //遍历map中的键
                Object key = entry.getKey();
                //遍历map中的值
                Object value = entry.getValue();
                try {
                    temp.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append("=")
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8")).append("&");
                } catch (UnsupportedEncodingException e) {
                    temp.append(key).append("=").append(value).append("&");
                }
            }
        }

        // This drops the trailing '&', so the map must hold at least one entry or the substring
        // end becomes -1.
        String content = temp.substring(0, temp.length() - 1);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                content);
        return body;
    }

    /**
     * FlexboxLayoutManager wraps the preset chips across lines instead of using one column.
     */
    private void initCountdownAdapter() {
        countdownAdapter = new RoomAssistantCountDownTimeAdapter(R.layout.item_count_down_time, null);
        binding.rvCountDownTime.setLayoutManager(new FlexboxLayoutManager(this));
        binding.rvCountDownTime.addItemDecoration(new ItemDividerDecoration(DensityUtils.dip2px(this, 10), false, false));
        binding.rvCountDownTime.setAdapter(countdownAdapter);

        countdownAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon inside a chip removes that position through the adapter.
                if (view.getId() == R.id.iv_time_delete) {
                    adapter.remove(position);
                }
            }
        });
    }

    private void initSwitchListeners() {
        // Each switch listener stores the new state and shows or hides its dependent section, so
        // the flag and the layout stay in step.
        binding.switchMicSpeech.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOpen) {//8号麦上麦欢迎
                micSpeechSwitchOn = isOpen;
                if (isOpen) {
                    binding.layoutMicWelcomingSpeech.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutMicWelcomingSpeech.setVisibility(View.GONE);
                }
            }
        });

        binding.switchCountdown.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOpen) {//倒计时
                countdownSwitchOn = isOpen;
                if (isOpen) {
                    binding.layoutCountDown.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutCountDown.setVisibility(View.GONE);
                }
            }
        });

        binding.switchLuckMic.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOpen) {//幸运麦
                luckMicSwitchOn = isOpen;
            }
        });

        // The counters show the current length over the displayed cap; for example, seven
        // characters reads "7/15".
        binding.etHelperNick.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                binding.tvHelperNickCount.setText(s.length() + "/15");
            }
        });
        binding.etWelcomingSpeech.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                binding.tvWelcomingSpeechCount.setText(s.length() + "/30");
            }
        });
        binding.etMicWelcomingSpeech.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                binding.tvMicWelcomingSpeechCount.setText(s.length() + "/30");
            }
        });

        // All three fields share onEditorAction, which swallows Enter key events.
        binding.etHelperNick.setOnEditorActionListener(RoomAssistantSettingActivity.this);
        binding.etWelcomingSpeech.setOnEditorActionListener(RoomAssistantSettingActivity.this);
        binding.etMicWelcomingSpeech.setOnEditorActionListener(RoomAssistantSettingActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Adding a preset checks, in order: fewer than five entries, non-empty input, a value of 1
        // to 60, and at least 10 in seconds mode. This allows 10–60 seconds or 1–60 minutes
        // (60–3600 seconds).
        if (id == R.id.tv_add_count_down_time) {
            String countDownTimeContent = binding.etCountDownTime.getText().toString().trim();
            // A size above 4 means five presets already exist.
            if (countdownList.size() > 4) {
                toast("已经添加很多时间啦");
                return;
            }
            if (TextUtils.isEmpty(countDownTimeContent)) {
                toast("添加时间为空");
                return;
            }
            // The input is parsed as an int, and the stored string is always in seconds.
            int countdownNumber = Integer.parseInt(countDownTimeContent);
            if ((countdownNumber == 0) || (countdownNumber > 60)) {
                toast("时间不正确");
                return;
            }
            // seconds must be at least 10
            if (!countdownInMinutes) {
                if (countdownNumber < 10) {
                    toast("时间不正确");
                    return;
                }
            }

            String countdown;
            if (countdownInMinutes) {
                // In minutes mode, an input of 2 becomes "120".
                countdown = String.valueOf(countdownNumber * 60);
            } else {
                countdown = String.valueOf(countdownNumber);
            }
            // The duplicate test compares second strings, so 1 minute and 60 seconds count as the
            // same preset.
            if (countdownList.contains(countdown)) {
                toast("时间已存在");
                return;
            }
            countdownList.add(countdown);
            sortCountdownList();
            binding.etCountDownTime.setText("");
        } else if (id == R.id.tv_change_count_down_time) {
            // Switching units affects only later input and does not convert presets already
            // stored.
            countdownInMinutes = !countdownInMinutes;
            if (countdownInMinutes) {
                binding.tvCountDownTimeUnit.setText("分钟");
            } else {
                binding.tvCountDownTimeUnit.setText("秒");
            }
        }
    }

    /**
     * Sorts numerically through parseInt, not as text: "120","45","600" becomes "45","120","600",
     * where text order would put "120" first. The list is then pushed to the adapter; an empty
     * list leaves the adapter untouched.
     */
    private void sortCountdownList() {
        if (countdownList != null && countdownList.size() > 0) {
            Collections.sort(countdownList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSeconds((String) o1, (String) o2);
                }

                public int compareSeconds(String s1, String s2) {
                    return Integer.parseInt(s1) - Integer.parseInt(s2);
                }
            });
            countdownAdapter.setNewData(countdownList);
        }
    }


    //实现RoomHelperView接口
    @Override
    public void reQuestRoomInfo(RoomInfo info) {
        // A null info or helper leaves the form empty and roomHelper null.
        if (info != null && info.getRoomHelper() != null) {
            roomHelper = info.getRoomHelper();

            if (!TextUtils.isEmpty(roomHelper.getHelperNick())) {
                // The nickname is cleaned of invisible characters and cut to 15 characters before
                // display, so the field may differ from the snapshot's raw nickname.
                String roomName = InvisibleCharUtils.replaceInvisibleChars(roomHelper.getHelperNick());
                if (roomName.length() > 15) {
                    binding.etHelperNick.setText(roomName.substring(0, 15));
                } else {
                    binding.etHelperNick.setText(roomName);
                }
                binding.tvHelperNickCount.setText(binding.etHelperNick.getText().length() + "/15");
            }
            if (!TextUtils.isEmpty(roomHelper.getWelcomingSpeech())) {
                binding.etWelcomingSpeech.setText(roomHelper.getWelcomingSpeech());
            } else {
                // Empty server texts are replaced with default welcome texts, and the counters are
                // recomputed from whatever text ends up in the field.
                binding.etWelcomingSpeech.setText("欢迎回家，麦上全能，就等你了~");
            }
            binding.tvWelcomingSpeechCount.setText(binding.etWelcomingSpeech.getText().length() + "/30");

            if (!TextUtils.isEmpty(roomHelper.getMicWelcomingSpeech())) {
                binding.etMicWelcomingSpeech.setText(roomHelper.getMicWelcomingSpeech());
            } else {
                binding.etMicWelcomingSpeech.setText("麦上全能，只有你想不到，没有我们做不到~");
            }
            binding.tvMicWelcomingSpeechCount.setText(binding.etMicWelcomingSpeech.getText().length() + "/30");

            // Each switch is applied only when the server value is non-null; otherwise the flag
            // keeps its false default.
            if (roomHelper.getMicSpeechSwitch() != null) {
                micSpeechSwitchOn = roomHelper.getMicSpeechSwitch();
                binding.switchMicSpeech.setOn(roomHelper.getMicSpeechSwitch());
                if (roomHelper.getMicSpeechSwitch()) {
                    binding.layoutMicWelcomingSpeech.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutMicWelcomingSpeech.setVisibility(View.GONE);
                }
            }
            if (roomHelper.getCountdownSwitch() != null) {
                countdownSwitchOn = roomHelper.getCountdownSwitch();
                binding.switchCountdown.setOn(roomHelper.getCountdownSwitch());
                if (roomHelper.getCountdownSwitch()) {
                    binding.layoutCountDown.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutCountDown.setVisibility(View.GONE);
                }
            }
            if (roomHelper.getLuckMicSwitch() != null) {
                luckMicSwitchOn = roomHelper.getLuckMicSwitch();
                binding.switchLuckMic.setOn(roomHelper.getLuckMicSwitch());
            }
            // The server string is split on commas and appended to the current list, then sorted;
            // for example "300,45" gives ["45","300"].
            if (!TextUtils.isEmpty(roomHelper.getCountdownList())) {
                String countdownList1 = roomHelper.getCountdownList();
                String countdownList2[] = countdownList1.split(",");
                countdownList.addAll(Arrays.asList(countdownList2));
                sortCountdownList();
            }
        }
    }

    @Override
    public void saveRoomHelperSuccess() {
        toast("保存成功");
        finish();
    }

    @Override
    public void saveRoomHelperFail(Throwable error) {
        toast(error.getMessage());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While unsaved changes exist, back shows the dialog and skips super, so the default
        // handling does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showExitDialog();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true at the first difference between the form and roomHelper, and false when
     * roomHelper is null. Null server booleans count as false through Boolean.TRUE.equals.
     */
    private boolean hasUnsavedChanges() {
        boolean hasUnsavedChanges = false;
        if (roomHelper != null) {
            String countdownListString = "";
            // This rebuilds the comma-joined list in the same sorted form used on save, so it can
            // be compared with the server string.
            if (countdownList != null && countdownList.size() > 0) {
                countdownBuffer = new StringBuffer();
                int size = countdownList.size();
                for (int i = 0; i < size; i++) {
                    countdownBuffer.append(countdownList.get(i)).append(",");
                }
                countdownListString = countdownBuffer.substring(0, countdownBuffer.length() - 1);
            }

            if (!Objects.equals(binding.etHelperNick.getText().toString().trim(), roomHelper.getHelperNick())) {
                return true;
            }
            if (!Objects.equals(binding.etWelcomingSpeech.getText().toString().trim(), roomHelper.getWelcomingSpeech())) {
                return true;
            }
            // The mic text is compared only when both the local and saved mic switches are on; a
            // change in the switch itself is caught by the next check.
            if (micSpeechSwitchOn && Boolean.TRUE.equals(roomHelper.getMicSpeechSwitch())) {
                if (!Objects.equals(binding.etMicWelcomingSpeech.getText().toString().trim(), roomHelper.getMicWelcomingSpeech())) {
                    return true;
                }
            }
            if (micSpeechSwitchOn != Boolean.TRUE.equals(roomHelper.getMicSpeechSwitch())) {
                return true;
            }
            if (countdownSwitchOn != Boolean.TRUE.equals(roomHelper.getCountdownSwitch())) {
                return true;
            }
            if (luckMicSwitchOn != Boolean.TRUE.equals(roomHelper.getLuckMicSwitch())) {
                return true;
            }
            // The preset list is compared only when both the local and saved countdown switches
            // are on.
            if (countdownSwitchOn && Boolean.TRUE.equals(roomHelper.getCountdownSwitch())) {
                if (!Objects.equals(roomHelper.getCountdownList(), countdownListString)) {
                    return true;
                }
            }
        }
        return hasUnsavedChanges;
    }

    private void showExitDialog() {
        dialog = getDialogManager();
        // The onOk callback only dismisses the dialog and keeps the page open, while onCancel
        // dismisses it, clears the field and finishes.
        dialog.showOkCancelTexts("当前页面尚未保存，是否继续返回？", "取消", "返回", new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                //取消
                if (null != dialog) {
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onCancel() {
                if (null != dialog) {
                    dialog.dismissDialog();
                    dialog = null;
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the destroyed activity.
        if (null != dialog) {
            dialog.dismissDialog();
            dialog = null;
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // This makes the status bar transparent and switches it to light mode.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes Enter key events, so Enter takes no action in these fields;
        // other editor actions fall through to the default.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean needSteepStateBar() {
        // Returns true to turn on the base class's needSteepStateBar behaviour for this screen.
        return true;
    }
}
