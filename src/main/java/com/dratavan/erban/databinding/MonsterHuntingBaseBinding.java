/*
 * Holds final references to the views of a monster hunting screen, including an SVGA animation
 * view, custom recycler and impact views, and a ViewStubProxy for a deferred part of the layout. A
 * concrete subclass maps the layout and passes every view to the protected constructor. This base
 * has no variables and no binding logic, so all updates come from code that uses the fields. The
 * one stub proxy is stored under two field names.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.monsterhunting.ImpactValueLayout;
import com.dratavan.erban.ui.widget.MagicRecyclerView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding of activity_monster_hunting: the monster with its blood bar and info, the avatars of
 * the hunters, the magic bar at the bottom and the stub the gift view is inflated into.
 */
public abstract class MonsterHuntingBaseBinding extends ViewDataBinding {
    public final ImageView ivExit;
    public final ImageView ivIntroduction;
    public final ProgressBar progressBlood;
    public final RecyclerView recyclerViewAvatar;
    public final MagicRecyclerView recyclerMagic;
    public final RelativeLayout attackContainer;
    public final ImpactValueLayout impactView;
    public final RelativeLayout infoLayout;
    public final RelativeLayout bloodLayout;
    public final SVGAImageView svgaMonster;
    public final TextView tvCharge;
    public final TextView tvCountdown;
    public final TextView tvGoldNum;
    public final TextView tvMagicAction;
    public final TextView tvRemainBlood;
    public final TextView tvMonsterHpDelimiter;
    public final TextView tvMonsterName;
    public final TextView tvTotalBlood;
    /**
     * Declared as ImageView, so only ImageView methods apply to it.
     */
    public final ImageView tvSend;
    public final View vMonsterInfoCentre;
    /**
     * This is a proxy, not the inflated view. Until the stub inflates, getRoot returns null; after
     * inflation, getViewStub returns null and getRoot gives the inflated view.
     */
    public final ViewStubProxy magicViewStub;
    /** The screen inflates its gift view from the magic stub. */
    public final ViewStubProxy stubGift;

    /**
     * There is no separate parameter for stubGift; the single proxy passed here fills both stub
     * fields. Adjacent TextView and RelativeLayout parameters share types, so their order must
     * match the caller's order.
     */
    protected MonsterHuntingBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView ivExit, ImageView ivIntroduction, ProgressBar progressBlood, RecyclerView recyclerViewAvatar,
            MagicRecyclerView recyclerMagic, RelativeLayout attackContainer, ImpactValueLayout impactView,
            RelativeLayout infoLayout, RelativeLayout bloodLayout, SVGAImageView svgaMonster, TextView tvCharge,
            TextView tvCountdown, TextView tvGoldNum, TextView tvMagicAction, TextView tvRemainBlood,
            TextView tvMonsterHpDelimiter, TextView tvMonsterName, TextView tvTotalBlood, ImageView tvSend,
            View vMonsterInfoCentre, ViewStubProxy magicViewStub) {
        super(bindingComponent, root, localFieldCount);
        this.ivExit = ivExit;
        this.ivIntroduction = ivIntroduction;
        this.progressBlood = progressBlood;
        this.recyclerViewAvatar = recyclerViewAvatar;
        this.recyclerMagic = recyclerMagic;
        this.attackContainer = attackContainer;
        this.impactView = impactView;
        this.infoLayout = infoLayout;
        this.bloodLayout = bloodLayout;
        this.svgaMonster = svgaMonster;
        this.tvCharge = tvCharge;
        this.tvCountdown = tvCountdown;
        this.tvGoldNum = tvGoldNum;
        this.tvMagicAction = tvMagicAction;
        this.tvRemainBlood = tvRemainBlood;
        this.tvMonsterHpDelimiter = tvMonsterHpDelimiter;
        this.tvMonsterName = tvMonsterName;
        this.tvTotalBlood = tvTotalBlood;
        this.tvSend = tvSend;
        this.vMonsterInfoCentre = vMonsterInfoCentre;
        this.magicViewStub = magicViewStub;
        // Both fields now point at one proxy. Inflating or setting an inflate listener through
        // stubGift acts on magicViewStub too, and isInflated reports the same state through either
        // name.
        this.stubGift = magicViewStub;
    }
}
