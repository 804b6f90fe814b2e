/*
 * Wires a PublishActivity to its layout. The constructor looks up each required view under source
 * by id, stores it in the matching activity field, and attaches a click listener to nine of those
 * views, all forwarding to the activity's single onViewClick handler. The clickable views are also
 * kept in this binding's own fields so that unbind can later detach their listeners. unbind is
 * meant to run once after construction; it nulls every activity field and listener reference, and
 * a second call throws.
 */
package com.dratavan.erban.community.publish.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.dratavan.erban.R;

public class PublishActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private PublishActivity target;

    /**
     * Clickable views are held here rather than read back from the activity, because unbind clears
     * the activity fields first and tv_check_more has no activity field at all.
     */
    private View viewTvPublish;
    private View viewLlGroupChoose;
    private View viewRlChooseGroup;
    private View viewIvClose;
    private View viewTvLocation;
    private View viewTvProtocol;
    private View viewIvPublishPic;
    private View viewIvPublishEmoji;
    private View viewTvCheckMore;

    /**
     * Every lookup is required, so a layout lacking any of these ids makes construction throw
     * instead of leaving a null field in the activity.
     */
    public PublishActivity_ViewBinding(PublishActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only in the exception message when the id is missing or
        // the view is not a RecyclerView.
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
        // Found untyped first so the same View object can be cast into the field, remembered for
        // unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClick'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        viewTvPublish = view;
        // The debouncing listener from the library filters out rapid repeat clicks; each clickable
        // view gets its own instance, but all of them call the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener passes the clicked view through, so onViewClick must tell the
                // nine sources apart by the view's id.
                target.onViewClick(v);
            }
        });
        // Views whose description names only a field, like this one, are bound without any
        // listener.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvMiniWorldName = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_name, "field 'tvMiniWorldName'", TextView.class);
        target.tvInputLimit = Utils.findRequiredViewAsType(source, R.id.tv_input_limit, "field 'tvInputLimit'", TextView.class);
        target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_group_choose, "field 'llGroupChoose' and method 'onViewClick'");
        target.llGroupChoose = Utils.castView(view, R.id.ll_group_choose, "field 'llGroupChoose'", LinearLayout.class);
        viewLlGroupChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tvLabelReChoose = Utils.findRequiredViewAsType(source, R.id.tv_label_re_choose, "field 'tvLabelReChoose'", TextView.class);
        target.llMiniWorld = Utils.findRequiredViewAsType(source, R.id.ll_miniworld, "field 'llMiniWorld'", LinearLayout.class);
        target.flGroup = Utils.findRequiredViewAsType(source, R.id.fl_group, "field 'flGroup'", FlexboxLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_choose_group, "field 'rlChooseGroup' and method 'onViewClick'");
        target.rlChooseGroup = Utils.castView(view, R.id.rl_choose_group, "field 'rlChooseGroup'", RelativeLayout.class);
        viewRlChooseGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Kept as a plain View with no cast, so any view type under v_divider satisfies the
        // lookup.
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        target.rlRecommendGroup = Utils.findRequiredViewAsType(source, R.id.rl_recommend_group, "field 'rlRecommendGroup'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClick'");
        target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        viewTvLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onViewClick'");
        target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        viewTvProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_publish_pic, "field 'ivPublishPic' and method 'onViewClick'");
        target.ivPublishPic = Utils.castView(view, R.id.iv_publish_pic, "field 'ivPublishPic'", ImageView.class);
        viewIvPublishPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_publish_emoji, "field 'ivPublishEmoji' and method 'onViewClick'");
        target.ivPublishEmoji = Utils.castView(view, R.id.iv_publish_emoji, "field 'ivPublishEmoji'", ImageView.class);
        viewIvPublishEmoji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.llPicEmoji = Utils.findRequiredViewAsType(source, R.id.ll_pic_emoji, "field 'llPicEmoji'", LinearLayout.class);
        target.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);
        // Bound for its click only: the activity has no field for tv_check_more, so
        // viewTvCheckMore is the sole reference used to detach its listener.
        view = Utils.findRequiredView(source, R.id.tv_check_more, "method 'onViewClick'");
        viewTvCheckMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared so the rest of the method can still reach
        // the activity.
        PublishActivity target = this.target;
        // A second unbind ends here with this exception rather than failing later with a
        // NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view fields drops its references to the view tree; any later use
        // of them in the activity will see null.
        target.rvImages = null;
        target.tvPublish = null;
        target.etContent = null;
        target.tvMiniWorldName = null;
        target.tvInputLimit = null;
        target.tvChoose = null;
        target.llGroupChoose = null;
        target.tvLabelReChoose = null;
        target.llMiniWorld = null;
        target.flGroup = null;
        target.rlChooseGroup = null;
        target.ivClose = null;
        target.vDivider = null;
        target.rlRecommendGroup = null;
        target.tvLocation = null;
        target.tvProtocol = null;
        target.ivPublishPic = null;
        target.ivPublishEmoji = null;
        target.llPicEmoji = null;
        target.emoticonPickerView = null;

        // Detaching the listeners releases the anonymous classes, each of which captured the
        // activity from the constructor parameter.
        viewTvPublish.setOnClickListener(null);
        viewTvPublish = null;
        viewLlGroupChoose.setOnClickListener(null);
        viewLlGroupChoose = null;
        viewRlChooseGroup.setOnClickListener(null);
        viewRlChooseGroup = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewTvLocation.setOnClickListener(null);
        viewTvLocation = null;
        viewTvProtocol.setOnClickListener(null);
        viewTvProtocol = null;
        viewIvPublishPic.setOnClickListener(null);
        viewIvPublishPic = null;
        viewIvPublishEmoji.setOnClickListener(null);
        viewIvPublishEmoji = null;
        // After this last listener is removed, the binding holds no view or activity reference.
        viewTvCheckMore.setOnClickListener(null);
        viewTvCheckMore = null;
    }
}
