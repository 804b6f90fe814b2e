/*
 * Adapts FansInfo entries to the shared send-row layout of DSBaseListAdapter. Each field is read
 * from the matching FansInfo getter, and a tap on the send button goes to the registered
 * OnFanClickListener.
 */
package com.dratavan.erban.ui.user.decorationsend;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.utils.DateUtils;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

/**
 * <p> 装扮赠送的粉丝列表 </p>
 *
 */
public class DSFansViewAdapter extends DSBaseListAdapter<FansInfo, BaseViewHolder> {

    private OnFanClickListener fanClickListener;

    public DSFansViewAdapter(List<FansInfo> data) {
        super(data);
    }

    @Override
    public String getNick(FansInfo item) {
        return item.getNick();
    }

    @Override
    public String getAvatar(FansInfo item) {
        return item.getAvatar();
    }

    @Override
    public NobleInfo getNoble(FansInfo item) {
        return item.getNobleUsers();
    }

    @Override
    public int getGender(FansInfo item) {
        return item.getGender();
    }

    @Override
    public String getDesc(FansInfo item) {
        return item.getUserDesc();
    }

    @Override
    public void onSend(FansInfo item) {
        // If no listener has been set, the tap is ignored.
        if (fanClickListener != null) {
            fanClickListener.onFanClick(item);
        }
    }

    @Override
    public String getBirthText(FansInfo item) {
        // The age computed from the birth timestamp, turned into text by string concatenation.
        return "" + DateUtils.calculateAgeFromMillis(item.getBirth());
    }

    public void setFanClickListener(OnFanClickListener fanClickListener) {
        this.fanClickListener = fanClickListener;
    }

    /**
     * FansFragment implements this listener and calls DecorationSendActivity.showSureDialog with
     * the tapped fan's uid and nick.
     */
    public interface OnFanClickListener {
        void onFanClick(FansInfo fansInfo);
    }
}
