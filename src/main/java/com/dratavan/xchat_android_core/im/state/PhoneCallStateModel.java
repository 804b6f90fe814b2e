/*
 * Turns the phone-state strings passed to callStateChanged into a PhoneCallStateEnum, held in a
 * lazily created singleton reached through get(). The int phoneState keeps the previous raw state,
 * so an off-hook event can be told apart as an outgoing call or an answered one. Each change
 * updates the value returned by getPhoneCallState and then notifies the one listener set through
 * setCallStateListener, if any.
 */
package com.dratavan.xchat_android_core.im.state;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.dratavan.xchat_android_core.base.BaseModel;

/**
 * @description 手机状态监听
 */
public class PhoneCallStateModel extends BaseModel implements IPhoneCallStateModel {
    private static final String TAG = "PhoneCallStateModel";

    /**
     * It is volatile so that a thread passing the unlocked check in get() sees a fully built
     * instance.
     */
    private static volatile IPhoneCallStateModel instance;

    private PhoneCallStateModel() {
    }

    public static IPhoneCallStateModel get() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (PhoneCallStateModel.class) {
                if (instance == null) {
                    instance = new PhoneCallStateModel();
                }
            }
        }
        return instance;
    }

    /**
     * 通话状态码 EXTRA_STATE_IDLE=0
     * 来电响铃 EXTRA_STATE_RINGING=1
     * 摘机通话 EXTRA_STATE_OFFHOOK=2
     */
    private int phoneState = 0;
    private PhoneCallStateEnum stateEnum = PhoneCallStateEnum.IDLE;
    private PhoneCallStateListener callStateListener;

    @Override
    public void callStateChanged(String state) {
        Log.i(TAG, "onCallStateChanged, now state =" + state);
        // The reset comes first, so a string that matches none of the three branches, null
        // included, reports IDLE while phoneState keeps its old value.
        stateEnum = PhoneCallStateEnum.IDLE;
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            phoneState = 0;
            stateEnum = PhoneCallStateEnum.IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            phoneState = 1;
            stateEnum = PhoneCallStateEnum.INCOMING_CALL;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // The previous raw state picks the result: idle (0) then off-hook gives DIALING_OUT,
            // and ringing (1) then off-hook gives DIALING_IN. A repeated off-hook (2) matches
            // neither, so it stays IDLE.
            int currentPhoneState = phoneState;
            phoneState = 2;
            if (currentPhoneState == 0) {
                //呼出电话呢...
                stateEnum = PhoneCallStateEnum.DIALING_OUT;
            } else if (currentPhoneState == 1) {
                //接电话呢...
                stateEnum = PhoneCallStateEnum.DIALING_IN;
            }
        }
        // The listener runs on every call, even for unrecognised strings.
        if (callStateListener != null) {
            callStateListener.onPhoneCallSatausChange(stateEnum);
        }
    }

    @Override
    public PhoneCallStateEnum getPhoneCallState() {
        return stateEnum;
    }

    @Override
    public void setCallStateListener(PhoneCallStateListener listener) {
        callStateListener = listener;
    }

    /**
     * 电话状态枚举：（电话默认空闲状态、来电、拨打电话、通话中）
     */
    public enum PhoneCallStateEnum {
        IDLE, INCOMING_CALL, DIALING_OUT, DIALING_IN
    }

    public interface PhoneCallStateListener {
        void onPhoneCallSatausChange(PhoneCallStateEnum phoneState);
    }
}
