/*
 * Converts batch magic info into the all-mic magic shape so both can be shown the same way. Every
 * shared field is copied one to one, and the receiver list becomes a list of uids.
 */
package com.dratavan.xchat_android_core.magic.toolbox;

import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceiver;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量魔法转成全麦魔法的形式（收件人列表换成 uid 列表），两种消息走同一个展示
 */
public class MagicToolbox {

    public static MultiMagicReceivedInfo transformToMultiMagicReceivedInfo(MagicMultiReceiverInfo info) {
        // A null input gives a null result, not an empty object.
        if (info == null) {
            return null;
        }
        MultiMagicReceivedInfo result = new MultiMagicReceivedInfo();
        result.setUid(info.getUid());
        result.setNick(info.getNick());
        result.setAvatar(info.getAvatar());
        result.setMagicId(info.getMagicId());
        result.setNumber(info.getNumber());
        result.setNeedShowExplode(info.isNeedShowExplode());
        result.setPosition(info.getPosition());
        result.setPathAnim(info.getPathAnim());
        result.setExplodeAnim(info.getExplodeAnim());
        result.setGiftValueVos(info.getGiftValueVos());
        result.setCurrentTime(info.getCurrentTime());
        // The list keeps the receivers' order. A null receiver list gives an empty list, never
        // null; for example, two receivers with uids 7 and 9 give [7, 9].
        List<Long> targetUids = new ArrayList<>();
        if (info.getTargetUsers() != null) {
            for (MagicReceiver receiver : info.getTargetUsers()) {
                targetUids.add(receiver.getUid());
            }
        }
        result.setTargetUids(targetUids);
        return result;
    }
}
