/*
 * Decides whether a confirmation dialog should come before four room actions (1 hide gift value, 2
 * leave the mic, 3 take someone off the mic, 4 change mic) and shows that dialog. Each type has a
 * stored boolean that defaults to true. When the user confirms with the dialog's switch checked,
 * that flag is saved as false, so needDialog returns false for that type from then on. The single
 * instance comes from a lazily loaded holder class.
 */
package com.dratavan.erban.avroom.giftprompt;

import android.content.Context;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

/**
 * 房间一些动作点击前的弹窗提示
 */

public class RoomActionHelper {

    /**
     * Preference keys, one per action type, each holding whether the prompt is still wanted.
     */
    private static final String NEED_DIALOG_WHEN_CLOSE_GIFT_VALUE_MODEL = "need_dialog_when_close_gift_value_model";
    private static final String DOWN_MIC_NEED_DIALOG_TIPS = "down_mic_need_dialog_tips";
    private static final String KICK_DOWN_MIC_NEED_DIALOG_TIPS = "kick_down_mic_need_dialog_tips";
    private static final String CHANGE_MIC_NEED_DIALOG_TIPS = "change_mic_need_dialog_tips";


    /**
     * The holder class is first initialised on the first call, and the JVM runs that
     * initialisation once even across threads.
     */
    public static RoomActionHelper getInstance(){
        return PopupItem.instance;
    }

    private static final class PopupItem {
        public static final RoomActionHelper instance = new RoomActionHelper();
    }

    /**
     * 是否需要弹窗提示
     * @param type =1 隐藏礼物价值模式
     *             =2 下麦
     *             =3 抱下麦
     *             =4 换麦
     */
    public boolean needDialog(int type){
        // A missing or null stored value counts as true, and any type outside 1–4 always needs the
        // dialog.
        if (type == 1) {
            Boolean aBoolean = (Boolean) SharedPreferenceUtils.get(NEED_DIALOG_WHEN_CLOSE_GIFT_VALUE_MODEL, true);
            return aBoolean != null && aBoolean;
        } else if (type == 2) {
            Boolean aBoolean = (Boolean) SharedPreferenceUtils.get(DOWN_MIC_NEED_DIALOG_TIPS, true);
            return aBoolean != null && aBoolean;
        } else if (type == 3) {
            Boolean aBoolean = (Boolean) SharedPreferenceUtils.get(KICK_DOWN_MIC_NEED_DIALOG_TIPS, true);
            return aBoolean != null && aBoolean;
        } else if (type == 4) {
            Boolean aBoolean = (Boolean) SharedPreferenceUtils.get(CHANGE_MIC_NEED_DIALOG_TIPS, true);
            return aBoolean != null && aBoolean;
        } else {
            return true;
        }
    }
    
    /**
     * The dialogs for taking someone off the mic and changing mic appear only while gift values
     * are shown and the user has not turned the prompt off.
     */
    public boolean needKickDownMicDialog() {
        return AvRoomDataManager.get().isShowGiftValue() && needDialog(3);
    }
    
    public boolean needChangeMicDialog() {
        return AvRoomDataManager.get().isShowGiftValue() && needDialog(4);
    }


    /**
     *
     * @param dialogManager 可以传进来一个dialog复用
     * @param type 1 隐藏礼物价值 2 下麦 3 抱下麦 4 换麦
     */
    public void showDialog(Context context, DialogManager dialogManager,
                              int type,DialogManager.DialogCallback callback) {
        // With an invalid context nothing is shown and the callback is never called.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }

        if(dialogManager == null){
            dialogManager = new DialogManager(context);
        }

        // A type outside 1–4 shows the dialog with empty text.
        String content="";
        if(type==1){
            content=context.getString(R.string.close_show_gift_value_tips);
        }else if(type==2){
            content=context.getString(R.string.down_mic_tips);
        }else if(type == 3){
            content = context.getString(R.string.kick_down_mic_tips);
        }else if(type == 4){
            content = context.getString(R.string.change_mic_tips);
        }
        // The parameter may have been reassigned above, so a final copy is needed for the inner
        // class to capture it.
        final DialogManager dialog = dialogManager;
        dialog.showBalanceTip(content,new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // The caller's action runs before the flag is saved; with the switch unchecked the
                // flag stays true and the dialog appears again next time.
                if(callback!=null){
                    callback.onOk();
                }
                if(!dialog.isSwitchChecked()){
                    return;
                }
                if(type==1){
                    SharedPreferenceUtils.put(NEED_DIALOG_WHEN_CLOSE_GIFT_VALUE_MODEL,false);
                }else if(type==2){
                    SharedPreferenceUtils.put(DOWN_MIC_NEED_DIALOG_TIPS,false);
                }else if(type == 3){
                    SharedPreferenceUtils.put(KICK_DOWN_MIC_NEED_DIALOG_TIPS,false);
                }else if(type == 4){
                    SharedPreferenceUtils.put(CHANGE_MIC_NEED_DIALOG_TIPS,false);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling never clears the flag, whatever the switch state.
                if(callback!=null){
                    callback.onCancel();
                }
            }
        });
    }
}
