/*
 * Binds each CommunityNoticeInfo to a notice row. It shows the avatar, nick, formatted publish
 * time and a floor label. It then adds a right-hand preview chosen by getType and a content line
 * chosen by getActionType. Rows are recycled, so bindNotice first hides both preview views and
 * clears the image, background and content text before filling them. The row container and the
 * avatar are registered as child clicks for the adapter's listener.
 */
package com.dratavan.erban.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

public class CommunityNoticeAdapter extends BaseQuickAdapter<CommunityNoticeInfo, BaseViewHolder> {

    public CommunityNoticeAdapter() {
        super(R.layout.item_community_notice_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityNoticeInfo item) {
        bindNotice(helper, item);
    }

    /**
     * A null item returns before anything is bound.
     */
    protected void bindNotice(BaseViewHolder helper, CommunityNoticeInfo communityNoticeInfo) {
        if (communityNoticeInfo == null) {
            return;
        }
        ImageLoader.loadOriginal((CircleImageView) helper.getView(R.id.civ_avatar_community_notice_list), communityNoticeInfo.getAvatar());
        helper.setText(R.id.tv_name_community_notice_list, communityNoticeInfo.getNick());
        helper.setText(R.id.tv_time_community_notice_list, TimeFormatUtils.formatTime(communityNoticeInfo.getPublishTime()));
        // The floor label is the level plus "L", so 3 shows "3L". setGone keeps it visible only
        // when the level is not 0.
        helper.setText(R.id.tv_floor, communityNoticeInfo.getCommentLevel() +"L");
        helper.setGone(R.id.tv_floor, communityNoticeInfo.getCommentLevel() != 0);

        // Both previews start hidden. The switches below show only the one that applies.
        helper.setGone(R.id.tv_right_content, false);
        helper.setGone(R.id.rriv_right_content, false);
        ImageView rightIv = helper.getView(R.id.rriv_right_content);
        rightIv.setImageDrawable(null);
        // Both the drawable and the background are cleared. The voice case draws through the
        // background and the image case through the drawable, so either could linger from a
        // recycled row.
        rightIv.setBackgroundResource(0);

        TextView contentTv = helper.getView(R.id.tv_content_community_notice_list);
        helper.setText(R.id.tv_content_community_notice_list, "");

        // Nonempty content text goes in tv_right_content, beside any media preview.
        if (!TextUtils.isEmpty(communityNoticeInfo.getContent())) {
            helper.setGone(R.id.tv_right_content, true)
                    .setText(R.id.tv_right_content, communityNoticeInfo.getContent());
        }

        //文件类型：1 显示语音图标，2、3 显示资源图片
        DynamicMedia dynamicRes = communityNoticeInfo.getDynamicRes();
        // Type 1 sets the voice icon as a background. Types 2 and 3 show the image view, but load
        // a 7 dp rounded image only when the resource URL is nonempty, so otherwise the view stays
        // visible and empty.
        int type = communityNoticeInfo.getType();
        switch (type) {
            case 1:
                helper.setGone(R.id.rriv_right_content, true);
                helper.getView(R.id.rriv_right_content).setBackgroundResource(R.drawable.icon_default_voice);
                break;
            case 2:
            case 3:
                helper.setGone(R.id.rriv_right_content, true);
                if (dynamicRes != null && !TextUtils.isEmpty(dynamicRes.getResUrl())) {
                    ImageView imageView = helper.getView(R.id.rriv_right_content);
                    ImageLoader.loadRoundedImage(mContext,
                            dynamicRes.getResUrl(),
                            imageView,
                            R.drawable.default_avatar,
                            DensityUtil.dip2px(mContext, 7));
                }
                break;
            default:
                break;
        }

        // 动态通知类型，3:赞，5:送花，1、2、4 直接显示消息文本
        int actionType = communityNoticeInfo.getActionType();
        switch (actionType) {
            case 1:
            case 2:
                helper.setText(R.id.tv_content_community_notice_list, communityNoticeInfo.getMessage() != null ?
                        communityNoticeInfo.getMessage() : "");
                break;
            case 3:
                // The like icon goes right after the first "赞". For "A赞B" (length 3), pos is 2,
                // giving "A赞", the icon, then "B". If "赞" is the last character (pos equals the
                // length), or the message lacks it or is one character long, the icon is put
                // before the whole message. An empty message leaves the content blank.
                if (!TextUtils.isEmpty(communityNoticeInfo.getMessage())) {
                    int len = communityNoticeInfo.getMessage().length();
                    if (len > 1 && communityNoticeInfo.getMessage().contains("赞")) {
                        int pos = communityNoticeInfo.getMessage().indexOf("赞") + 1;
                        if (len > pos) {
                            String msg1 = communityNoticeInfo.getMessage().substring(0, pos);
                            String msg2 = communityNoticeInfo.getMessage().substring(pos, len);
                            SpanUtils.with(contentTv)
                                    .append(msg1)
                                    .appendImage(R.drawable.icon_msg_like)
                                    .append(msg2)
                                    .create();
                        } else {
                            SpanUtils.with(contentTv)
                                    .appendImage(R.drawable.icon_msg_like)
                                    .append(communityNoticeInfo.getMessage())
                                    .create();
                        }
                    } else {
                        SpanUtils.with(contentTv)
                                .appendImage(R.drawable.icon_msg_like)
                                .append(communityNoticeInfo.getMessage())
                                .create();
                    }

                }

                break;
            case 4:
                helper.setText(R.id.tv_content_community_notice_list, communityNoticeInfo.getMessage() != null ? communityNoticeInfo.getMessage() : "");
                break;
            case 5:
                // The message (or "" when null) is followed by the flower icon and then the
                // reward_num string formatted with the flower count.
                SpanUtils.with(contentTv).append(communityNoticeInfo.getMessage() != null ? communityNoticeInfo.getMessage() : "")
                        .appendImage(R.drawable.icon_msg_flower)
                        .append(mContext.getString(R.string.reward_num, communityNoticeInfo.getFlowerNum())).create();
                break;
            default:

                break;
        }

        // Registered as child clicks, so the adapter's item child click listener receives them
        // with the row position.
        helper.addOnClickListener(R.id.cl_community_notice_list);
        helper.addOnClickListener(R.id.civ_avatar_community_notice_list);

    }
}
