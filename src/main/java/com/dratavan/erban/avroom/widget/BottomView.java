/*
 * Inflates the room's bottom bar into itself, sends each button's click to one BottomViewListener
 * method, and exposes setters the room screen calls to show, hide, enable and select buttons. The
 * constructor starts with the mic disabled, half transparent and unselected, room sound selected,
 * and the face, mic and queuing buttons hidden. The onMic flag, set by setOnMic and
 * toggleChatInput, decides in refreshButtons whether face and mic show. The game and queuing
 * buttons are refreshed from AvRoomDataManager's room state as it is at the time of the call.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.BottomViewListener;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

/**
 * 房间底部栏：输入、表情、麦克风、房间声音、礼物、游戏、排麦、私聊、更多；
 * 点击交给 BottomViewListener，按钮的显隐和状态由房间页设置
 */
public class BottomView extends LinearLayout implements View.OnClickListener {

    private BottomViewListener bottomViewListener;
    private View sendMsgBtn;
    private ImageView faceBtn;
    private ImageView micBtn;
    private ImageView remoteMuteBtn;
    private ImageView sendGiftBtn;
    private ImageView gameBtn;
    private ImageView queuingMicBtn;
    private ImageView roomMsgBtn;
    private ImageView moreBtn;
    /**
     * Last on-mic state passed in; read only by refreshButtons.
     */
    private boolean onMic;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_room_bottom_view, this, true);
        sendMsgBtn = findViewById(R.id.icon_room_send_msg);
        faceBtn = findViewById(R.id.icon_room_face);
        micBtn = findViewById(R.id.icon_room_open_mic);
        remoteMuteBtn = findViewById(R.id.icon_room_open_remote_mic);
        sendGiftBtn = findViewById(R.id.icon_room_send_gift);
        gameBtn = findViewById(R.id.icon_room_game);
        queuingMicBtn = findViewById(R.id.icon_room_queuing_mic);
        roomMsgBtn = findViewById(R.id.icon_room_msg);
        moreBtn = findViewById(R.id.icon_room_more);
        // All nine buttons share this view as listener; onClick tells them apart by id.
        for (View view : new View[]{sendMsgBtn, faceBtn, micBtn, remoteMuteBtn, sendGiftBtn, gameBtn, queuingMicBtn, roomMsgBtn, moreBtn}) {
            view.setOnClickListener(this);
        }
        setMicBtnEnable(false);
        setMicBtnOpen(false);
        setRemoteMuteOpen(true);
        hideFaceAndMicButtons();
        queuingMicBtn.setVisibility(GONE);
    }

    public void setBottomViewListener(BottomViewListener bottomViewListener) {
        this.bottomViewListener = bottomViewListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set do nothing.
        if (bottomViewListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.icon_room_send_msg) {
            bottomViewListener.onSendMsgBtnClick();
        } else if (id == R.id.icon_room_face) {
            bottomViewListener.onFaceBtnClick();
        } else if (id == R.id.icon_room_open_mic) {
            bottomViewListener.onMicBtnClick();
        } else if (id == R.id.icon_room_open_remote_mic) {
            bottomViewListener.onRemoteMuteBtnClick();
        } else if (id == R.id.icon_room_send_gift) {
            bottomViewListener.onSendGiftBtnClick();
        } else if (id == R.id.icon_room_game) {
            // The game button goes to onExtraBtnClick and the queuing button to onOtherBtnClick.
            bottomViewListener.onExtraBtnClick();
        } else if (id == R.id.icon_room_queuing_mic) {
            bottomViewListener.onOtherBtnClick();
        } else if (id == R.id.icon_room_msg) {
            bottomViewListener.onRoomMsgBtnClick();
        } else if (id == R.id.icon_room_more) {
            bottomViewListener.onMoreBtnClick();
        }
    }

    public void setMicBtnEnable(boolean enable) {
        micBtn.setEnabled(enable);
        // Half opacity marks the disabled state: setMicBtnEnable(false) gives alpha 0.5, true
        // gives 1.
        micBtn.setAlpha(enable ? 1f : 0.5f);
    }

    /** 麦克风打开（选中）或静音 */
    public void setMicBtnOpen(boolean open) {
        micBtn.setSelected(open);
    }

    /** 房间声音打开（选中）或关闭 */
    public void setRemoteMuteOpen(boolean open) {
        remoteMuteBtn.setSelected(open);
    }

    public void setMagicBtnEnable(boolean enable) {
        // Only the enabled state changes here, with no alpha change, unlike the mic button.
        sendGiftBtn.setEnabled(enable);
    }

    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
        // Shows or hides the mic button only; the face button waits for refreshButtons or
        // showFaceAndMicButtons.
        if (onMic) {
            showMicButtons();
        } else {
            hideMicButtons();
        }
    }

    public void showMicButtons() {
        micBtn.setVisibility(VISIBLE);
    }

    public void hideMicButtons() {
        micBtn.setVisibility(GONE);
    }

    public void showFaceAndMicButtons() {
        faceBtn.setVisibility(VISIBLE);
        showMicButtons();
    }

    public void hideFaceAndMicButtons() {
        faceBtn.setVisibility(GONE);
        hideMicButtons();
    }

    /** 在麦上时输入框让出位置给麦上按钮 */
    public void toggleChatInput(boolean isOnMic) {
        this.onMic = isOnMic;
        // Records the state for refreshButtons; the send button is made visible in both cases.
        sendMsgBtn.setVisibility(VISIBLE);
    }

    /** 按当前麦位状态刷新全部按钮 */
    public void refreshButtons() {
        if (onMic) {
            showFaceAndMicButtons();
        } else {
            hideFaceAndMicButtons();
        }
        refreshGameButton();
        refreshQueuingMicButton();
    }

    /** 只有房主和管理员能切换游戏模式 */
    public void refreshGameButton() {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // The role is read at call time, so a change to owner or admin needs another call to show
        // or hide the button.
        gameBtn.setVisibility(manager.isRoomOwner() || manager.isRoomAdmin() ? VISIBLE : GONE);
    }

    public void setGameIconOpen() {
        gameBtn.setSelected(true);
    }

    public void setGameIconClosed() {
        gameBtn.setSelected(false);
    }

    /** 排麦或 PK 房显示排麦按钮，有人排队时亮红点 */
    public void refreshQueuingMicButton() {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // PK mode shows the button even when mic queuing is off.
        setQueuingMicButton(manager.isQueuingMicro() || manager.isOpenPKMode());
        // Example: with someone queued, isShowQueuingMicRedButton is true, normal is false, and
        // the button is drawn selected.
        setQueuingMicButtonBackground(!manager.isShowQueuingMicRedButton());
    }

    public void setQueuingMicButton(boolean show) {
        queuingMicBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /** true：普通底色；false：有人排队的红点底色 */
    public void setQueuingMicButtonBackground(boolean normal) {
        queuingMicBtn.setSelected(!normal);
    }
}
