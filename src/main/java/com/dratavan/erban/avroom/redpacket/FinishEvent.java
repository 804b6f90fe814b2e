package com.dratavan.erban.avroom.redpacket;

/**
 * 通知红包弹窗关闭的事件
 */
public class FinishEvent {
}
