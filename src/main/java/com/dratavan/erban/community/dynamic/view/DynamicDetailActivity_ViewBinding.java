/*
 * Binds DynamicDetailActivity's view fields to views found by id under the given root, and fails
 * with an exception if a required view is missing or has the wrong type. The emoji and send
 * buttons both forward clicks to target.onViewClicked through a DebouncingOnClickListener, which
 * drops rapid repeated clicks. unbind clears every bound field and detaches both listeners. It may
 * run only once, and a second call throws IllegalStateException.
 */
package com.dratavan.erban.community.dynamic.view;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.dratavan.erban.R;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
    private DynamicDetailActivity target;

    /**
     * These two views are kept only so unbind can remove the listeners that capture the activity.
     */
    private View emojiView;
    private View sendView;

    public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target, View source) {
        this.target = target;

        target.rvListComment = Utils.findRequiredViewAsType(source, R.id.rv_list_comment, "field 'rvListComment'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.tvFlagMiniWorld = Utils.findRequiredViewAsType(source, R.id.tv_flag_mini_world, "field 'tvFlagMiniWorld'", TextView.class);
        target.layoutRootMiniWorld = Utils.findRequiredViewAsType(source, R.id.layout_root_mini_world, "field 'layoutRootMiniWorld'", ConstraintLayout.class);
        target.tvMiniWorldName = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_name, "field 'tvMiniWorldName'", TextView.class);

        target.llReply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
        // The description string is used only in the exception message if the view is absent. The
        // same lookup supplies both the field and the click target.
        View view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
        target.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
        emojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
        // The view local is reused for the send button, which gets the same click routing as the
        // emoji button.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);
        // Flower icon for the input panel, bound as a field with no click handling here.
        target.ivInputPanelFlower  = Utils.findRequiredViewAsType(source,R.id.iv_panel_flower, "field 'ivInputPanelFlower'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run.
        if (this.target ==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        DynamicDetailActivity target = this.target;
        // The field is cleared before the rest, so any later unbind call fails the null check.
        this.target = null;

        target.rvListComment = null;
        target.refreshLayout = null;
        target.tvFlagMiniWorld = null;
        target.layoutRootMiniWorld = null;

        target.tvMiniWorldName = null;
        target.llReply = null;
        target.ivEmoji = null;
        target.etReply = null;
        target.tvSend = null;
        target.emoticonPickerView = null;
        target.ivInputPanelFlower = null;

        // Detaching the listeners releases the activity reference they hold through target.
        emojiView.setOnClickListener(null);
        emojiView = null;
        sendView.setOnClickListener(null);
        sendView = null;

    }
}
