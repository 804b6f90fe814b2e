package com.dratavan.erban.avroom.adapter;

/**
 * 麦上操作
 */
public interface MicActionCallback {

    /**
     * 添加麦位
     */
    void onItemAdded(int position);

    /**
     * 移除麦位
     */
    void onItemRemoved(int position);

    /**
     * 移除所有麦位
     */
    void onClear();
}
