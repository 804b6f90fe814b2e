package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dratavan.erban.monsterhunting.ImpactValueLayout;
import com.dratavan.erban.ui.widget.MagicRecyclerView;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class MonsterHuntingBaseBinding extends ViewDataBinding {
    public final ImageView ivMonsterHuntingExit;
    public final ImageView ivMonsterHuntingIntroduction;
    public final ProgressBar pbMonsterHp;
    public final RecyclerView recyclerViewAvatar;
    public final MagicRecyclerView recyclerViewMagic;
    public final RelativeLayout rlDialogBottomMagic;
    public final ImpactValueLayout rlMonsterImpactValue;
    public final RelativeLayout rlMonsterInfo;
    public final RelativeLayout rlMonsterLayout;
    public final SVGAImageView roomMonsterSvga;
    public final TextView tvCharge;
    public final TextView tvCountdown;
    public final TextView tvGold;
    public final TextView tvMagicAction;
    public final TextView tvMonsterHp;
    public final TextView tvMonsterHpDelimiter;
    public final TextView tvMonsterName;
    public final TextView tvMonsterTotalHp;
    public final TextView tvSend;
    public final View vMonsterInfoCentre;
    public final ViewStub vsMagicView;

    protected MonsterHuntingBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView ivMonsterHuntingExit, ImageView ivMonsterHuntingIntroduction, ProgressBar pbMonsterHp, RecyclerView recyclerViewAvatar, MagicRecyclerView recyclerViewMagic, RelativeLayout rlDialogBottomMagic, ImpactValueLayout rlMonsterImpactValue, RelativeLayout rlMonsterInfo, RelativeLayout rlMonsterLayout, SVGAImageView roomMonsterSvga, TextView tvCharge, TextView tvCountdown, TextView tvGold, TextView tvMagicAction, TextView tvMonsterHp, TextView tvMonsterHpDelimiter, TextView tvMonsterName, TextView tvMonsterTotalHp, TextView tvSend, View vMonsterInfoCentre, ViewStub vsMagicView) {
        super(bindingComponent, root, localFieldCount);
        this.ivMonsterHuntingExit = ivMonsterHuntingExit;
        this.ivMonsterHuntingIntroduction = ivMonsterHuntingIntroduction;
        this.pbMonsterHp = pbMonsterHp;
        this.recyclerViewAvatar = recyclerViewAvatar;
        this.recyclerViewMagic = recyclerViewMagic;
        this.rlDialogBottomMagic = rlDialogBottomMagic;
        this.rlMonsterImpactValue = rlMonsterImpactValue;
        this.rlMonsterInfo = rlMonsterInfo;
        this.rlMonsterLayout = rlMonsterLayout;
        this.roomMonsterSvga = roomMonsterSvga;
        this.tvCharge = tvCharge;
        this.tvCountdown = tvCountdown;
        this.tvGold = tvGold;
        this.tvMagicAction = tvMagicAction;
        this.tvMonsterHp = tvMonsterHp;
        this.tvMonsterHpDelimiter = tvMonsterHpDelimiter;
        this.tvMonsterName = tvMonsterName;
        this.tvMonsterTotalHp = tvMonsterTotalHp;
        this.tvSend = tvSend;
        this.vMonsterInfoCentre = vMonsterInfoCentre;
        this.vsMagicView = vsMagicView;
    }
}
