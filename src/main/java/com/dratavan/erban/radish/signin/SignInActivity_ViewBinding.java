/*
 * Looks up the sign-in screen's views in a source view, assigns them to fields of a
 * SignInActivity, and sends clicks on four of them to the activity's onViewClicked. The
 * constructor does all the binding at once. It keeps the four clickable views in its own fields so
 * that unbind can later remove their listeners. Each lookup is required: a missing id or a view of
 * the wrong type makes the lookup throw, and the error names the field or method in its
 * description string. unbind clears the activity's fields and listeners and may be called only
 * once per binding.
 */
package com.dratavan.erban.radish.signin;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.yy.mobile.rollingtextview.RollingTextView;

/**
 * @scene 签到界面
 */
public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the bound views. unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    private SignInActivity target;

    /**
     * The clickable views are held here instead of being read back from the activity. Two of them,
     * rule and share, have no activity field, and all four must lose their listeners in unbind.
     */
    private View viewTvSignInOp;
    private View viewClRewardAnimContainer;
    private View viewTvActivityRule;
    private View viewTvSignInNormalShare;

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click listener. The view is found
        // first as a plain View and then cast for the field.
        View view;
        target.bmvSignIn = Utils.findRequiredViewAsType(source, R.id.bmv_sign_in, "field 'bmvSignIn'", BetterMarqueeView.class);
        target.switchSignInNotice = Utils.findRequiredViewAsType(source, R.id.switch_sign_in_notice, "field 'switchSignInNotice'", TutuSwitchView.class);
        // The description names both the field and the method, so a failed lookup reports every
        // binding that depends on this id.
        view = Utils.findRequiredView(source, R.id.tv_sign_in_op, "field 'tvSignInOp' and method 'onViewClicked'");
        target.tvSignInOp = Utils.castView(view, R.id.tv_sign_in_op, "field 'tvSignInOp'", TextView.class);
        viewTvSignInOp = view;
        // DebouncingOnClickListener drops repeated clicks that come in quick succession, so rapid
        // taps reach onViewClicked once. The view is passed through so the activity can switch on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ivHorn = Utils.findRequiredViewAsType(source, R.id.iv_horn, "field 'ivHorn'", ImageView.class);
        target.ivSignInLogo = Utils.findRequiredViewAsType(source, R.id.iv_sign_in_logo, "field 'ivSignInLogo'", ImageView.class);
        target.stvExplain = Utils.findRequiredViewAsType(source, R.id.stv_explain, "field 'stvExplain'", SuperTextView.class);
        target.sclTop = Utils.findRequiredViewAsType(source, R.id.scl_top, "field 'sclTop'", ConstraintLayout.class);
        // These three are bound as plain View with no cast, so any view type in the layout is
        // accepted.
        target.viewContentLine = Utils.findRequiredView(source, R.id.view_content_line, "field 'viewContentLine'");
        target.viewBgContent = Utils.findRequiredView(source, R.id.view_bg_content, "field 'viewBgContent'");
        target.lineLeftShort = Utils.findRequiredView(source, R.id.line_left_short, "field 'lineLeftShort'");
        target.tvPoolTips = Utils.findRequiredViewAsType(source, R.id.tv_pool_tips, "field 'tvPoolTips'", TextView.class);
        target.lineRightShort = Utils.findRequiredView(source, R.id.line_right_short, "field 'lineRightShort'");
        target.rtvGoldPool = Utils.findRequiredViewAsType(source, R.id.rtv_gold_pool, "field 'rtvGoldPool'", RollingTextView.class);
        target.tvAwardInfo = Utils.findRequiredViewAsType(source, R.id.tv_award_info, "field 'tvAwardInfo'", TextView.class);
        target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
        target.ivRewardBg = Utils.findRequiredViewAsType(source, R.id.iv_reward_bg, "field 'ivRewardBg'", ImageView.class);
        target.ivRewardContent = Utils.findRequiredViewAsType(source, R.id.iv_reward_content, "field 'ivRewardContent'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cl_reward_anim_container, "field 'clRewardAnimContainer' and method 'onViewClicked'");
        target.clRewardAnimContainer = Utils.castView(view, R.id.cl_reward_anim_container, "field 'clRewardAnimContainer'", ConstraintLayout.class);
        viewClRewardAnimContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvRewardList = Utils.findRequiredViewAsType(source, R.id.rv_reward_list, "field 'rvRewardList'", RecyclerView.class);
        // The field name and the layout id differ here (tv_label_sign_day into tvSignDay).
        // Renaming either side must keep this pairing.
        target.tvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_label_sign_day, "field 'tvSignDay'", TextView.class);
        target.mRewardTotal = Utils.findRequiredView(source, R.id.layout_total_reward, "field 'mRewardTotal'");
        // Bound only for its click. The activity has no field for this view, so after this point
        // it is reachable only through viewTvActivityRule.
        view = Utils.findRequiredView(source, R.id.tv_activity_rule, "method 'onViewClicked'");
        viewTvActivityRule = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sign_in_normal_share, "method 'onViewClicked'");
        viewTvSignInNormalShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the rest of the method can still reach
        // the activity after this binding is marked cleared.
        SignInActivity target = this.target;
        // A second call finds null here and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field stops the activity object from holding onto its layout's views
        // after unbinding.
        target.bmvSignIn = null;
        target.switchSignInNotice = null;
        target.tvSignInOp = null;
        target.titleBar = null;
        target.ivHorn = null;
        target.ivSignInLogo = null;
        target.stvExplain = null;
        target.sclTop = null;
        target.viewContentLine = null;
        target.viewBgContent = null;
        target.lineLeftShort = null;
        target.tvPoolTips = null;
        target.lineRightShort = null;
        target.rtvGoldPool = null;
        target.tvAwardInfo = null;
        target.svContainer = null;
        target.ivRewardBg = null;
        target.ivRewardContent = null;
        target.clRewardAnimContainer = null;
        target.rvRewardList = null;
        target.tvSignDay = null;
        target.mRewardTotal = null;

        // Removing the listeners drops the anonymous listeners' references to the activity, which
        // they capture through the final target parameter.
        viewTvSignInOp.setOnClickListener(null);
        viewTvSignInOp = null;
        viewClRewardAnimContainer.setOnClickListener(null);
        viewClRewardAnimContainer = null;
        viewTvActivityRule.setOnClickListener(null);
        viewTvActivityRule = null;
        viewTvSignInNormalShare.setOnClickListener(null);
        viewTvSignInNormalShare = null;
    }
}
