package com.dratavan.erban.avroom;

/**
 * 房间底部栏按钮的点击回调：每个按钮一个方法，默认什么也不做，房间页按需覆盖
 */
public abstract class BottomViewListener {

    /** 麦克风开关 */
    public void onMicBtnClick() {
    }

    /** 打开输入框 */
    public void onSendMsgBtnClick() {
    }

    /** 表情 */
    public void onFaceBtnClick() {
    }

    /** 礼物 */
    public void onSendGiftBtnClick() {
    }

    /** 房间声音开关 */
    public void onRemoteMuteBtnClick() {
    }

    /** 更多 */
    public void onMoreBtnClick() {
    }

    /** 游戏 */
    public void onExtraBtnClick() {
    }

    /** 排麦 */
    public void onOtherBtnClick() {
    }

    /** 房间私聊消息 */
    public void onRoomMsgBtnClick() {
    }
}
