/*
 * Shows countdown durations, given as numeric strings in seconds, as whole minutes when the value
 * is above 59 and as seconds otherwise. It also registers the delete icon as a child click target
 * so the adapter's child-click listener receives taps on it.
 */
package com.dratavan.erban.avroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;

import java.util.List;

/**
 * <p> 房主定时麦序设置倒计时 列表 </p>
 *
 */
public class RoomAssistantCountDownTimeAdapter extends BaseQuickAdapter {

    public RoomAssistantCountDownTimeAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTime(helper, (String) item);
    }

    protected void bindTime(BaseViewHolder helper,String item) {
        // The item must be an integer string, or Integer.parseInt throws NumberFormatException.
        int time = Integer.parseInt(item);
        String s;
        if (time > 59) {
            // Integer division drops the remainder: 90 shows as 1 minute, 120 as 2 minutes, while
            // 59 stays at 59 seconds.
            s = (time / 60) + "分钟";
        } else {
            s = time + "秒";
        }

        helper.setText(R.id.tv_time, s);
        helper.addOnClickListener(R.id.iv_time_delete);
    }

}
