/*
 * Binds a list of comments, each row holding its own nested reply list and an optional footer that
 * either asks for more replies or collapses back to the kept set. The footer click works out the
 * case from the comment's reply info and its necked reply info. It then either asks the registered
 * listener to load a page or swaps in a copied reply info and rebinds the row. The loadingMore
 * flag and loadingPosition are shared across all rows, so only one footer shows a spinner at a
 * time. Clicks on replies reach the same listener as comment indices, offset by one from the
 * holder position.
 */
package com.dratavan.erban.community.dynamic.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.community.widget.DynamicNickDetailWidget;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.xchat_android_core.community.bean.Comment;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;
import com.dratavan.xchat_android_core.utils.ListUtil;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    /**
     * Only setLoadingMore changes this; while it is true, footer clicks on comments with replies
     * left send no new request.
     */
    private boolean loadingMore = false;//控制更多回复请求的进度
    /**
     * Integer.MIN_VALUE means no row, since no comment index can equal it; it is set when a footer
     * asks for more and reset when loading ends.
     */
    private int loadingPosition = Integer.MIN_VALUE;//请求更多回复的position,在更多回复项固定显示一个进度条


    public CommentAdapter() {
        super(R.layout.item_dy_comment);



    }


    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        bindComment(helper, item);
    }

    /**
     * Every row is refreshed because each footer decides at bind time whether it shows the
     * spinner, from this flag and loadingPosition.
     */
    public void setLoadingMore(boolean loadingMore){
        this.loadingMore =loadingMore;
        if (!loadingMore){
            loadingPosition=Integer.MIN_VALUE;
        }
        notifyDataSetChanged();
    }
    /**
     * Fills the avatar, floor, nick widget, content and relative time, then builds the nested
     * reply list and decides which footer, if any, it gets.
     */
    protected void bindComment(BaseViewHolder holder, final Comment comment) {
        ImageLoader.load((ImageView) holder.getView(R.id.iv_avatar), comment.getAvatar());

        holder.setText(R.id.floor,comment.getCommentLevel()+"L");
        // setGone hides the view when its flag is false, so a level of 3 shows "3L" and a level of
        // 0 hides the floor.
        holder.setGone(R.id.floor,comment.getCommentLevel()!=0L);

        DynamicNickDetailWidget nickDetailWidget = holder.getView(R.id.widget_nick_detail);
        nickDetailWidget.setComentUser(comment);

        holder.setText(R.id.tv_content, comment.getContent());
        holder.getView(R.id.iv_avatar).setOnClickListener(v -> onAvatarClick(comment, v));

        holder.setText(R.id.tv_time, TimeFormatter.formatRelativeTime(comment.getPublishTime()));

        holder.addOnLongClickListener(R.id.tv_content);

        //为评论内容添加点击事件
        holder.addOnClickListener(R.id.tv_content);

        RecyclerView rvReply = holder.getView(R.id.rv_reply);

        View lineView = holder.getView(R.id.line_reply_bottom);
        // The divider under the reply block only appears when the comment has replies.
        if (comment.isEmptyReply()) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        //回复列表
        final CommentReplyAdapter replyAdapter = new CommentReplyAdapter(comment.getReplyInfo().getLeftCount() > 0);
        // Each bind makes a fresh reply adapter, told whether the server still holds replies so it
        // keeps the divider under its last row above the footer.
        rvReply.setLayoutManager(new LinearLayoutManager(mContext));
        rvReply.setAdapter(replyAdapter);
        replyAdapter.setNewData(comment.getReplyList());
        replyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //回复点击事件
                if (listener != null) {
                    // The comment index passed out is the holder position minus one; the
                    // long-click handler and the spinner check apply the same offset, so all agree
                    // on which comment is meant.
                    listener.onReplyClick(view, holder.getAdapterPosition() - 1, position);
                }
            }
        });
        //回复长按事件
        replyAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onReplyLongClick(view, holder.getAdapterPosition() - 1, position);
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });

        //创建lastFooter
        View lastFooter = LayoutInflater.from(mContext).inflate(R.layout.item_reply_footer_view, null);
        //该控件在请求后显示
        LinearLayout linloading = lastFooter.findViewById(R.id.loading_lin);
        //显示“展开x条回复“
        TextView openText = lastFooter.findViewById(R.id.foot_tv);

        // The spinner replaces the "open" text only on the row whose index was recorded when the
        // request was sent, and only while loading is on.
        if (loadingMore&&loadingPosition==holder.getLayoutPosition()-1) {
            linloading.setVisibility(View.VISIBLE);
            openText.setVisibility(View.GONE);
        }else {
            linloading.setVisibility(View.GONE);
            openText.setVisibility(View.VISIBLE);
        }

        // Server replies remain: the footer reads "open" with the count left, e.g. 5 left shows
        // the string filled with "5", plus an open icon to its right.
        if (comment.getReplyInfo().getLeftCount() > 0) {
            openText = lastFooter.findViewById(R.id.foot_tv);
            openText.setText(String.format(mContext.getResources().getString(R.string.dy_open_other_number), String.valueOf(comment.getReplyInfo().getLeftCount())));

            replyAdapter.removeAllFooterView();
            replyAdapter.addFooterView(lastFooter);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_dy_reply_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            openText.setCompoundDrawablePadding(DensityUtils.dpToPx(mContext, 6));
            openText.setCompoundDrawables(null, null, drawable, null);
        } else if (comment.getNeckedReplyInfo().getLeftCount() > 0) {
            openText = lastFooter.findViewById(R.id.foot_tv);
            openText.setText("收起");

            Drawable leftCloseDrawable = mContext.getResources().getDrawable(R.drawable.icon_shouqi);
            leftCloseDrawable.setBounds(0, 0, leftCloseDrawable.getMinimumWidth(), leftCloseDrawable.getMinimumHeight());
            openText.setCompoundDrawablePadding(DensityUtils.dpToPx(mContext, 6));
            openText.setCompoundDrawables(null, null, leftCloseDrawable, null);

            replyAdapter.removeAllFooterView();
            replyAdapter.addFooterView(lastFooter);
        } else {
            replyAdapter.removeAllFooterView();
        }

        // The click repeats the bind-time choice, reading the comment's current reply info rather
        // than the values captured when the row was bound.
        lastFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("more_reply","origin left count="+comment.getReplyInfo().getLeftCount());
                Logger.info("more_reply","neckeReplay left count="+comment.getMyneckedReplyInfo().getLeftCount());
                //查看更多回复
                if (comment.getReplyInfo().getLeftCount() > 0) {
                    //回复未加载完成，点击查看更多为向服务器请求更多回复
                    if (!loadingMore) {
                        // The listener gets the comment id and the next timestamp from the reply
                        // info, which serves as the paging cursor for the next page.
                        listener.onReplyLoadMore(comment.getCommentId(), comment.getReplyInfo().getNextTimestamp(), (holder.getLayoutPosition() - 1));
                        // Recorded after the request so that, once setLoadingMore(true) refreshes
                        // the rows, this footer shows the spinner.
                        loadingPosition = holder.getLayoutPosition() -1;
                    }

                } else if (comment.getNeckedReplyInfo().getLeftCount() > 0) {
                    //回复已加载完成，再次点击查看更多只需要显示已加载的回复
                    try {
                        // The necked replies are copied into a new list, so the new reply info and
                        // the necked info do not share one list object.
                        List<Reply> lastReplyList=new ArrayList<>();
                        lastReplyList.clear();
                        lastReplyList.addAll(ListUtil.deepCopy(comment.getNeckedReplyInfo().getReplyList()));
                        ReplyResult fakeReplyResult =new ReplyResult(comment.getNeckedReplyInfo().getNextTimestamp(),comment.getNeckedReplyInfo().getLeftCount(),lastReplyList);
                        // The copied reply info carries the necked left count, so after the rebind
                        // the footer shows "open" again; a necked count of 3 yields "open" with 3.
                        comment.setReplyInfo(fakeReplyResult);
                        notifyItemChanged(holder.getAdapterPosition());

                    } catch (Throwable throwable) {
                        // If copying fails, the stack trace is printed and the row keeps its
                        // current replies.
                        throwable.printStackTrace();
                    }

                } else {
                    //已无更多回复，点击收起按钮为      展示最初几条评论
                    replyAdapter.removeAllFooterView();
                    // Removes the footer from this row's reply adapter, then rebinds every row.
                    notifyDataSetChanged();
                }
            }
        });

    }



    /**
     * Opens the profile of the comment's author.
     */
    private void onAvatarClick(Comment comment, View view) {
        ActivityNavigator.openUserInfo(mContext, comment.getUid());
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    private OnCommentActionListener listener;

    /**
     * Callbacks for reply clicks, long presses and load-more requests; parent positions are
     * comment indices, and position is the reply's place in its nested list.
     */
    public interface OnCommentActionListener {
        void onReplyClick(View header, int parentPosition, int position);

        void onReplyLoadMore(long commentId, long nextTimeStamp, int position);

        void onReplyLongClick(View header, int parentPosition, int position);

    }

    /**
     * Returns 0 for an empty list, an index out of range or a null entry, so 0 stands for "no
     * comment here".
     */
    public long getCommentIdAt(int position) {
        List<Comment> list = getData();
        if (ListUtils.isEmpty(list)) {
            return 0L;
        }

        if (position >= 0 && position < list.size()) {
            Comment comment = list.get(position);
            return comment != null ? comment.getCommentId() : 0L;
        }

        return 0L;
    }

    /**
     * Returns null for an empty list or an index out of range.
     */
    public Comment getCommentAt(int position) {
        List<Comment> list = getData();
        if (ListUtils.isEmpty(list)) {
            return null;
        }

        if (position >= 0 && position < list.size()) {
            return list.get(position);
        }

        return null;
    }

    /**
     * Out-of-range indices are ignored; otherwise the whole list is refreshed, not just the
     * removed row.
     */
    public void removeCommentAt(int position){
        List<Comment> list = getData();
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

}
