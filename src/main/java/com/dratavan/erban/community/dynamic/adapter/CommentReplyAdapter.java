/*
 * Binds the replies nested under one comment, showing avatar, nick, the reply text prefixed by "@"
 * and the target's nick, and its relative time. Child clicks and long presses on the content
 * register with the adapter, and CommentAdapter forwards them to its listener. The hasMoreReplies
 * flag, fixed at construction, decides whether the last row keeps its bottom divider.
 */
package com.dratavan.erban.community.dynamic.adapter;

import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.community.widget.DynamicNickDetailWidget;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.utils.SpanBuilder;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;

public class CommentReplyAdapter extends BaseQuickAdapter<Reply, BaseViewHolder> {
    /**
     * 是否还有更多回复
     */
    private boolean hasMoreReplies;

    @Override
    protected void convert(BaseViewHolder helper, Reply item) {
        bindReply(helper, item);
    }

    public CommentReplyAdapter(boolean hasMoreReplies) {
        super(R.layout.item_dy_reply);
        this.hasMoreReplies = hasMoreReplies;
    }

    protected void bindReply(BaseViewHolder holder, final Reply reply) {
        ImageLoader.load((ImageView) holder.getView(R.id.iv_avatar), reply.getAvatar(), true);
        DynamicNickDetailWidget nickDetailWidget = holder.getView(R.id.widget_nick_detail);
        nickDetailWidget.setReplyUser(reply);
        SpanBuilder builder = new SpanBuilder();
        builder.appendSpan("@" + reply.getToNick(), new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_34A7FF)))
                .appendSpan(" " + reply.getContent(), new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333333)));
        holder.setText(R.id.tv_content, builder.build());
        holder.getView(R.id.iv_avatar).setOnClickListener(v -> onAvatarClick(reply, v));

        holder.setText(R.id.tv_time, TimeFormatter.formatRelativeTime(reply.getPublishTime()));
        // Both the whole row and the content text report child clicks; only the content reports
        // long presses.
        holder.addOnClickListener(R.id.item_reply_constraintlayout)
                .addOnClickListener(R.id.tv_content);
        holder.addOnLongClickListener(R.id.tv_content);

        View lineView = holder.getView(R.id.view_line_reply);
        if (hasMoreReplies) {
            //此时需要加上更多回复的item，不能隐藏最后一项的线
            lineView.setVisibility(View.VISIBLE);
        } else {
            // With no footer, the last row drops its divider, e.g. with 4 replies the row at
            // position 3 hides it and rows 0 to 2 keep it.
            if (holder.getAdapterPosition() == getData().size() - 1) {
                //最后一项需要隐藏底部线
                lineView.setVisibility(View.GONE);
            } else {
                //加载除最后一项外的数据，显示底线
                lineView.setVisibility(View.VISIBLE);
            }
        }

    }


    private void onAvatarClick(Reply reply, View view) {
        ActivityNavigator.openUserInfo(mContext, reply.getUid());
    }
}
