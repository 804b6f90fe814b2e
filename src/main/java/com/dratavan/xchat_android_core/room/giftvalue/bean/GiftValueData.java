/*
 * Holds a room gift value and its visibility as LiveData so views can observe changes. The
 * constructor seeds the value with 0 and the visibility with AvRoomDataManager's current setting.
 * The update methods call setValue only when the new value differs from the stored one.
 * removeObserver detaches whatever observers sit in the two Observer fields.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

import lombok.Data;

/**
 * 礼物值数据
 */
@Data
public class GiftValueData {

    /**
     * Kept only so removeObserver can detach them later; this class never calls observe itself,
     * and the fields are filled through the generated setters.
     */
    private Observer<Boolean> showObserver;
    private Observer<Long> valueObserver;

    private MutableLiveData<Long> ldValue = new MutableLiveData<>();    // MutableLiveData用于监听数据变化
    private MutableLiveData<Boolean> ldShow = new MutableLiveData<>();  // 是否显示礼物值

    public GiftValueData() {
        ldValue.setValue(0L);
        // 根据AvRoomDataManager的isShowGiftValue决定是否显示
        ldShow.setValue(AvRoomDataManager.get().isShowGiftValue());
    }

    /**
     * 移除已设置的观察者
     */
    public void removeObserver() {
        if (showObserver != null) {
            ldShow.removeObserver(showObserver);
            // Cleared after removal so a second call does nothing.
            showObserver = null;
        }
        if (valueObserver != null) {
            ldValue.removeObserver(valueObserver);
            valueObserver = null;
        }
    }

    /**
     * 更新礼物值，值未变化时不通知观察者；当前值为空时重置为0
     *
     * @param value 新的礼物值
     */
    public void updateValue(long value) {
        if (ldValue == null) {
            ldValue = new MutableLiveData<>();
        }
        if (ldValue.getValue() == null) {
            ldValue.setValue(0L);
        } else {
            // The stored Long is unboxed before comparing, so a repeated value such as 5 then 5
            // sends no notification.
            if (value != ldValue.getValue().longValue()) {
                // LiveData.setValue must run on the main thread, so both update methods must be
                // called from it.
                ldValue.setValue(value);
            }
        }

    }

    /**
     * 更新是否显示礼物值，值未变化时不通知观察者
     *
     * @param value 是否显示
     */
    public void updateShow(boolean value) {
        if (ldShow == null) {
            ldShow = new MutableLiveData<>();
        }
        if (ldShow.getValue() == null) {
            ldShow.setValue(value);
        } else {
            // Comparing the stored Boolean with a boolean unboxes it, so equal flags skip
            // setValue.
            if (ldShow.getValue() != value) {
                ldShow.setValue(value);
            }
        }
    }
}
