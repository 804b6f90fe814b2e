/*
 * Holds the views of a room assistant settings layout and exposes many of them under a second
 * field name as well. The constructor stores every view passed in and points each alias at the
 * same object. It then finds one more text view by id on the root. The click listener is kept for
 * a subclass that implements setClickListener, and setClick and getClickListener wrap it.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class RoomAssistantSettingBinding extends ViewDataBinding {
    public final android.widget.EditText etBossIntoRoomWelcomeSpeech;
    public final android.widget.EditText etCountDownTime;
    public final android.widget.EditText etIntoRoomWelcomeSpeech;
    public final android.widget.EditText etNick;
    public final android.widget.RelativeLayout rlBossIntoRoomWelcomeSpeech;
    public final android.widget.RelativeLayout rlBossWelcomeSpeechSetting;
    public final android.widget.RelativeLayout rlCountDown;
    public final android.widget.RelativeLayout rlLuckyMicrophone;
    public final android.support.v7.widget.RecyclerView rvCountDownTime;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchBossIntoRoomWelcomeSpeech;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchCountDown;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchLuckyMicrophone;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvFirstAction;
    public final android.widget.TextView tvBossIntoRoomWelcomeSpeechInputNum;
    public final android.widget.TextView tvBossWelcomeSpeechSetting;
    public final android.widget.TextView tvSecondAction;
    public final android.widget.TextView tvIntoRoomWelcomeSpeechInputNum;
    public final android.widget.TextView tvNick;
    public final android.widget.TextView tvNickInputNum;
    public final android.widget.TextView tvRoomAssistantExplain;
    /**
     * Null until a subclass's setClickListener writes it; read back through getClickListener.
     */
    protected android.view.View.OnClickListener mClickListener;
    /** The screen's names for the same views. */
    public final android.widget.EditText etHelperNick;
    public final android.widget.EditText etWelcomingSpeech;
    public final android.widget.EditText etMicWelcomingSpeech;
    public final android.widget.RelativeLayout layoutCountDown;
    public final android.widget.RelativeLayout layoutLuckMic;
    public final android.widget.RelativeLayout layoutMicSpeech;
    public final android.widget.RelativeLayout layoutMicWelcomingSpeech;
    /**
     * switchCountdown differs from switchCountDown only in letter case, and both fields hold the
     * same view.
     */
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchCountdown;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchLuckMic;
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchMicSpeech;
    public final android.widget.TextView tvHelperNickCount;
    public final android.widget.TextView tvMicWelcomingSpeechCount;
    public final android.widget.TextView tvMicWelcomingSpeechTitle;
    public final android.widget.TextView tvTips;
    public final android.widget.TextView tvWelcomingSpeechCount;
    /** Views the screen uses by these names, found by id. */
    public final android.widget.TextView tvCountDownTimeUnit;



    protected RoomAssistantSettingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.EditText etBossIntoRoomWelcomeSpeech, android.widget.EditText etCountDownTime, android.widget.EditText etIntoRoomWelcomeSpeech, android.widget.EditText etNick, android.widget.RelativeLayout rlBossIntoRoomWelcomeSpeech, android.widget.RelativeLayout rlBossWelcomeSpeechSetting, android.widget.RelativeLayout rlCountDown, android.widget.RelativeLayout rlLuckyMicrophone, android.support.v7.widget.RecyclerView rvCountDownTime, com.dratavan.xchat_android_library.widget.IOSSwitchView switchBossIntoRoomWelcomeSpeech, com.dratavan.xchat_android_library.widget.IOSSwitchView switchCountDown, com.dratavan.xchat_android_library.widget.IOSSwitchView switchLuckyMicrophone, com.dratavan.erban.base.TitleBar titleBar, android.widget.TextView tvFirstAction, android.widget.TextView tvBossIntoRoomWelcomeSpeechInputNum, android.widget.TextView tvBossWelcomeSpeechSetting, android.widget.TextView tvSecondAction, android.widget.TextView tvIntoRoomWelcomeSpeechInputNum, android.widget.TextView tvNick, android.widget.TextView tvNickInputNum, android.widget.TextView tvRoomAssistantExplain) {
        // Hands the component, root and observable slot count to ViewDataBinding before any field
        // is stored.
        super(bindingComponent, root, localFieldCount);
        this.etBossIntoRoomWelcomeSpeech = etBossIntoRoomWelcomeSpeech;
        this.etCountDownTime = etCountDownTime;
        this.etIntoRoomWelcomeSpeech = etIntoRoomWelcomeSpeech;
        this.etNick = etNick;
        this.rlBossIntoRoomWelcomeSpeech = rlBossIntoRoomWelcomeSpeech;
        this.rlBossWelcomeSpeechSetting = rlBossWelcomeSpeechSetting;
        this.rlCountDown = rlCountDown;
        this.rlLuckyMicrophone = rlLuckyMicrophone;
        this.rvCountDownTime = rvCountDownTime;
        this.switchBossIntoRoomWelcomeSpeech = switchBossIntoRoomWelcomeSpeech;
        this.switchCountDown = switchCountDown;
        this.switchLuckyMicrophone = switchLuckyMicrophone;
        this.titleBar = titleBar;
        this.tvFirstAction = tvFirstAction;
        this.tvBossIntoRoomWelcomeSpeechInputNum = tvBossIntoRoomWelcomeSpeechInputNum;
        this.tvBossWelcomeSpeechSetting = tvBossWelcomeSpeechSetting;
        this.tvSecondAction = tvSecondAction;
        this.tvIntoRoomWelcomeSpeechInputNum = tvIntoRoomWelcomeSpeechInputNum;
        this.tvNick = tvNick;
        this.tvNickInputNum = tvNickInputNum;
        this.tvRoomAssistantExplain = tvRoomAssistantExplain;
        // Each alias below is assigned the same object as its original, so a change made through
        // either name shows on the one view.
        this.etHelperNick = etNick;
        this.etWelcomingSpeech = etIntoRoomWelcomeSpeech;
        // etMicWelcomingSpeech is etBossIntoRoomWelcomeSpeech, while etIntoRoomWelcomeSpeech is
        // reached as etWelcomingSpeech.
        this.etMicWelcomingSpeech = etBossIntoRoomWelcomeSpeech;
        this.layoutCountDown = rlCountDown;
        this.layoutLuckMic = rlLuckyMicrophone;
        // layoutMicSpeech is rlBossWelcomeSpeechSetting and layoutMicWelcomingSpeech is
        // rlBossIntoRoomWelcomeSpeech; swapping these two would make the screen act on the other
        // row.
        this.layoutMicSpeech = rlBossWelcomeSpeechSetting;
        this.layoutMicWelcomingSpeech = rlBossIntoRoomWelcomeSpeech;
        this.switchCountdown = switchCountDown;
        this.switchLuckMic = switchLuckyMicrophone;
        this.switchMicSpeech = switchBossIntoRoomWelcomeSpeech;
        // Each counter alias points at its matching InputNum text: the helper nick count to
        // tvNickInputNum, the mic speech count to the boss speech count, and the welcoming speech
        // count to the room speech count.
        this.tvHelperNickCount = tvNickInputNum;
        this.tvMicWelcomingSpeechCount = tvBossIntoRoomWelcomeSpeechInputNum;
        // This title alias points at tvBossWelcomeSpeechSetting, a text view, not the row with a
        // similar name.
        this.tvMicWelcomingSpeechTitle = tvBossWelcomeSpeechSetting;
        this.tvTips = tvRoomAssistantExplain;
        this.tvWelcomingSpeechCount = tvIntoRoomWelcomeSpeechInputNum;
        // Found by id on the root rather than passed in. It is null when the layout has no view
        // with that id, and the cast throws ClassCastException if that view is not a TextView.
        this.tvCountDownTimeUnit = (android.widget.TextView) root.findViewById(com.dratavan.erban.R.id.tv_count_down_time_unit);
    }

    /**
     * The subclass decides which views receive the listener.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /** The screen hands itself over as the click listener. */
    public void setClick(android.view.View.OnClickListener click) {
        setClickListener(click);
    }
}
