/*
 * Builds the user info binding: a static table maps 54 layout ids to slots 1 through 54,
 * mapBindings fills a 55-slot array from the inflated root, and the private constructor casts each
 * slot and passes them in UserInfoBinding's parameter order. The layout has no variables, so the
 * dirty-flag cycle only sets and clears one flag, and executeBindings forwards to the bottom
 * stub's own binding once that stub has been inflated. invalidateAll, hasPendingBindings and
 * executeBindings touch the flag only under this object's lock.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewStubProxy;
import android.view.View;
import android.view.ViewStub;

import com.dratavan.erban.R;

@SuppressWarnings("unchecked")
public class UserInfoBindingImpl extends UserInfoBinding  {

    /**
     * Null: no included layouts are described for mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each number is the bindings index the constructor reads; cl_user_main, for example,
        // lands in bindings[1] and becomes rootCoordinator, so renumbering an entry means moving
        // the matching cast.
        sViewsWithIds.put(R.id.cl_user_main, 1);
        sViewsWithIds.put(R.id.abl_user_info, 2);
        sViewsWithIds.put(R.id.avatar_bg, 3);
        sViewsWithIds.put(R.id.roll_view, 4);
        sViewsWithIds.put(R.id.view_bottom, 5);
        sViewsWithIds.put(R.id.rl_noClick, 6);
        sViewsWithIds.put(R.id.rl_nick, 7);
        sViewsWithIds.put(R.id.tv_nick, 8);
        sViewsWithIds.put(R.id.iv_user_noble_level, 9);
        sViewsWithIds.put(R.id.iv_101, 10);
        sViewsWithIds.put(R.id.iv_tag, 11);
        sViewsWithIds.put(R.id.iv_user_level, 12);
        sViewsWithIds.put(R.id.iv_user_charm, 13);
        sViewsWithIds.put(R.id.ll_id, 14);
        sViewsWithIds.put(R.id.iv_user_official, 15);
        sViewsWithIds.put(R.id.iv_user_new, 16);
        sViewsWithIds.put(R.id.iv_good_number, 17);
        sViewsWithIds.put(R.id.tv_erban_id, 18);
        sViewsWithIds.put(R.id.ll_level, 19);
        sViewsWithIds.put(R.id.tv_age_gender, 20);
        sViewsWithIds.put(R.id.tv_constellation, 21);
        sViewsWithIds.put(R.id.iv_union_tag, 22);
        sViewsWithIds.put(R.id.rl_edit_and_find_her, 23);
        sViewsWithIds.put(R.id.to_edit, 24);
        sViewsWithIds.put(R.id.ll_to_find_her, 25);
        sViewsWithIds.put(R.id.civ_to_find_her, 26);
        sViewsWithIds.put(R.id.room_name, 27);
        sViewsWithIds.put(R.id.ll_fans_attention, 28);
        sViewsWithIds.put(R.id.layout_attention_count, 29);
        sViewsWithIds.put(R.id.tv_attention_count, 30);
        sViewsWithIds.put(R.id.tv_user_attention_text, 31);
        sViewsWithIds.put(R.id.view_line_fan, 32);
        sViewsWithIds.put(R.id.layout_fans_count, 33);
        sViewsWithIds.put(R.id.tv_fans_count, 34);
        sViewsWithIds.put(R.id.tv_user_fan_text, 35);
        sViewsWithIds.put(R.id.view_line_two, 36);
        sViewsWithIds.put(R.id.ll_where, 37);
        sViewsWithIds.put(R.id.view_line_three, 38);
        sViewsWithIds.put(R.id.ll_user_room, 39);
        sViewsWithIds.put(R.id.userhead_and_Wear, 40);
        sViewsWithIds.put(R.id.tv_address, 41);
        sViewsWithIds.put(R.id.tb_user_info, 42);
        sViewsWithIds.put(R.id.iv_user_back, 43);
        sViewsWithIds.put(R.id.tv_user_info_title, 44);
        sViewsWithIds.put(R.id.ll_union_type, 45);
        sViewsWithIds.put(R.id.iv_union_userhead, 46);
        sViewsWithIds.put(R.id.tv_union_name, 47);
        sViewsWithIds.put(R.id.iv_edit, 48);
        sViewsWithIds.put(R.id.iv_more_setting, 49);
        sViewsWithIds.put(R.id.useinfo_scroll_view, 50);
        sViewsWithIds.put(R.id.mi_user_info, 51);
        sViewsWithIds.put(R.id.vp_user_info, 52);
        sViewsWithIds.put(R.id.vs_bottom_layout, 53);
        sViewsWithIds.put(R.id.user_info_svga_car, 54);
    }

    public UserInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 55 is the array size: slot 0 for the root plus the largest listed slot, 54; a listed
        // slot of 55 would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view type in the layout or construction throws ClassCastException;
     * slot 53 is wrapped in a ViewStubProxy instead of being passed as a bare ViewStub.
     */
    private UserInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[26]
            , (android.support.design.widget.CoordinatorLayout) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[48]
            , (android.support.v7.widget.AppCompatImageView) bindings[17]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[22]
            , (com.dratavan.erban.common.widget.CircleImageView) bindings[46]
            , (android.widget.ImageView) bindings[43]
            , (android.support.v7.widget.AppCompatImageView) bindings[13]
            , (android.support.v7.widget.AppCompatImageView) bindings[12]
            , (android.support.v7.widget.AppCompatImageView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.support.v7.widget.AppCompatImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[37]
            , (com.dratavan.erban.ui.widget.magicindicator.MagicIndicator) bindings[51]
            , (android.widget.RelativeLayout) bindings[23]
            , (com.dratavan.erban.ui.widget.MyRelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.dratavan.erban.ui.widget.rollviewpager.RollPagerView) bindings[4]
            , (android.widget.TextView) bindings[27]
            , (android.support.v7.widget.Toolbar) bindings[42]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[44]
            , (android.support.v4.widget.NestedScrollView) bindings[50]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[54]
            , (com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView) bindings[40]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[36]
            , (android.support.v4.view.ViewPager) bindings[52]
            , new ViewStubProxy((ViewStub) bindings[53])
            );
        // Clearing this tag comes before setRootTag so that, when this view is the root itself,
        // the binding's tag is not erased.
        this.rootLayout.setTag(null);
        // Links the proxy to this binding so content inflated from the stub is tied to this
        // parent.
        this.vsBottomLayout.setContainingBinding(this);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 0x1 and schedules the first pass of
        // executeBindings.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs because 0x1 is the only flag this binding has.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings clears the flag, since both the all-ones start
     * value and 0x1 are non-zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so any id is accepted and discarded and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are tracked, so no field change ever requests a rebind from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // the stub's binding exists only once the stub has been inflated
        if (vsBottomLayout.getBinding() != null) {
            // executeBindingsOn runs the child binding's pending work within this same pass.
            executeBindingsOn(vsBottomLayout.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
