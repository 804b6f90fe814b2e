/*
 * Binds one row per flower-gift record: the avatar with head dress, the nick widget, the relative
 * time of the record, a user-type label, the gift picture and the flower count. The label takes
 * one of two icons or is hidden, chosen from the record's defUser value and new-user flag.
 */
package com.dratavan.erban.community.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.community.widget.DynamicNickDetailWidget;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.xchat_android_core.community.bean.FlowerRecord;

import java.util.List;

public class FlowerRecordAdapter extends BaseQuickAdapter<FlowerRecord.DataBean, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, FlowerRecord.DataBean item) {
        bindRecord(helper, item);
    }

    /**
     * mContext is assigned in the constructor, so it is set before any row is bound.
     */
    public FlowerRecordAdapter(Context context, List<FlowerRecord.DataBean> data) {
        super(R.layout.item_flower_record, data);
        this.mContext = context;
    }

    protected void bindRecord(BaseViewHolder holder, final FlowerRecord.DataBean  userInfo) {
        UserAvatarWithHeadDressView userAvatarWithHeadDressView = holder.getView(R.id.avatar_head_wear);
        String url = userInfo.getAvatar();
         userAvatarWithHeadDressView.loadAvatar(url);




        DynamicNickDetailWidget nickDetailWidget = holder.getView(R.id.widget_nick_detail);
        nickDetailWidget.setFlowerRecord(userInfo);

        holder.setText(R.id.tv_time, TimeFormatter.formatRelativeTime(userInfo.getCreateTime()));

        ImageView userlabel = holder.getView(R.id.userlabel);

        // A defUser of 2 takes the sign-2 icon even when the user is also new; otherwise a new
        // user gets the sign-1 icon and anyone else no label.
        if(userInfo.getDefUser() == 2){
            userlabel.setImageResource(R.mipmap.icon_type_sign_2);
            userlabel.setVisibility(View.VISIBLE);
        }else{

            if(userInfo.isNewUser()){
                userlabel.setImageResource(R.mipmap.icon_type_sign_1);
                userlabel.setVisibility(View.VISIBLE);
            }else{
                userlabel.setVisibility(View.GONE);
            }
        }
        ImageView giftIV = holder.getView(R.id.gift_pic);

        // icon_flower_record_title is passed along with the gift picture URL and its view.
        ImageLoader.loadPlainImage(mContext , userInfo.getGiftPic() , giftIV , R.drawable.icon_flower_record_title);
        // The count is shown with a plus sign, e.g. 12 flowers shows "+12".
        holder.setText(R.id.gift_num ,"+"+ userInfo.getFlowerNum());
    }



}
