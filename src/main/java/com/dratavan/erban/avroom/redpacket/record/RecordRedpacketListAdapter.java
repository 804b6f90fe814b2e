/*
 * Binds one row of a red packet record list, which is either a received claim or a sent packet. A
 * single adapter instance serves only one direction, chosen by the receive flag, and convert casts
 * each item to the matching detail type. Both directions share one row layout and toggle which
 * parts show.
 */
package com.dratavan.erban.avroom.redpacket.record;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ReceiveRedpacketDetailVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.SendRedpacketDetailVo;

import java.util.List;

/**
 * T must be ReceiveRedpacketDetailVo when receive is true and SendRedpacketDetailVo otherwise; any
 * other type throws ClassCastException in convert.
 */
public class RecordRedpacketListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private Context context;
    private boolean receive;

    public RecordRedpacketListAdapter(Context context, List<T> data, boolean receive) {
        super(R.layout.item_record_redpacket, data);
        this.context = context;
        this.receive = receive;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (null == item) {
            return;
        }
        if (receive) {
            ReceiveRedpacketDetailVo detailVo = (ReceiveRedpacketDetailVo) item;
            ImageView avatar = helper.getView(R.id.avatar);
            // Visibility is set explicitly on each bind rather than relying on the layout default.
            avatar.setVisibility(View.VISIBLE);
            ImageLoader.loadWithPlaceholder(context, detailVo.getAvatar(), avatar, R.drawable.default_user_head);
            helper.setText(R.id.name, detailVo.getNick());
            helper.setText(R.id.date, TimeFormatter.formatRelativeTime(detailVo.getClaimTime()));
            helper.setText(R.id.gold, String.valueOf(detailVo.getClaimedAmount()));
            // With false, setGone hides the claim-count text, because a received row has no
            // counts.
            helper.setGone(R.id.get_count, false);
            // setVisible switches between visible and invisible, so the lucky slot keeps its space
            // when hidden.
            helper.setVisible(R.id.lucky, detailVo.isLuckiest());
        } else {
            SendRedpacketDetailVo detailVo = (SendRedpacketDetailVo) item;
            // Sent rows have no avatar, so setGone with false removes it from the layout.
            helper.setGone(R.id.avatar, false);
            // The packet type fills the slot used for the sender's nick in received rows.
            helper.setText(R.id.name, detailVo.getType());
            helper.setText(R.id.date, TimeFormatter.formatRelativeTime(detailVo.getCreateTime()));
            helper.setText(R.id.gold, String.valueOf(detailVo.getAmount()));
            helper.setGone(R.id.get_count, true);
            // Shows claimed versus total through rp_get_info, for example claimed 3 of 10.
            helper.setText(R.id.get_count, context.getResources().getString(R.string.rp_get_info, detailVo.getClaimedNum(), detailVo.getNum()));
            helper.setGone(R.id.lucky, false);
        }
    }
}
