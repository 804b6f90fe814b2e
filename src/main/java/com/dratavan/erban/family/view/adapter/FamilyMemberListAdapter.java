/*
 * Binds FamilyMemberInfo entries as full member rows: gender icon, optional level and charm
 * badges, avatar, name, an ID line and a patriarch tag. The memberType given at construction sets,
 * for all rows alike, which extra action is wired: an item click, a remove button, an apply click
 * or none. Every click goes to an optional FamilyMemberClickListener set through setClickListener
 * and is dropped while none is set. Avatar taps are forwarded whatever the mode.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.util.List;

public class FamilyMemberListAdapter extends BaseQuickAdapter {

    /**
     * Callbacks raised by the rows; which one a row can fire depends on memberType, except
     * onAvatarClick, which any row raises.
     */
    public interface FamilyMemberClickListener {
        void onRemoveClick(FamilyMemberInfo info);

        void onItemClick(FamilyMemberInfo info);

        void onAvatarClick(FamilyMemberInfo info);

        void onApplyClick(FamilyMemberInfo info);
    }

    private Context context;
    /**
     * Chooses the row mode: 1 adds no action, 2 makes the row clickable, 3 shows a remove button
     * on non-patriarch rows, 4 raises onApplyClick on a row tap; other values wire only the
     * avatar.
     */
    private int memberType;
    private FamilyMemberClickListener listener;

    public FamilyMemberListAdapter(Context context, List<FamilyMemberInfo> mFamilyMemberList, int memberType) {
        super(R.layout.item_family_member_list, mFamilyMemberList);
        this.context = context;
        this.memberType = memberType;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertMemberItem(baseViewHolder, (FamilyMemberInfo) o);
    }

    protected void convertMemberItem(BaseViewHolder baseViewHolder, final FamilyMemberInfo info) {
        CircleImageView civAvatar = baseViewHolder.getView(R.id.civ_avatar);
        ImageView ivPatriarchTag = baseViewHolder.getView(R.id.iv_patriarch_tag);
        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        TextView tvErbanId = baseViewHolder.getView(R.id.tv_erban_id);

        // Gender 1 shows the male icon; every other value, including unknown ones, shows the
        // female icon.
        if(info.getGender()==1){
            baseViewHolder.setImageResource(R.id.iv_gender,R.drawable.ic_male);
        }else{
            baseViewHolder.setImageResource(R.id.iv_gender,R.drawable.ic_female);
        }
        ImageButton tvRemove = baseViewHolder.getView(R.id.tv_member_remove);

        UserLevelVo vo = info.getUserLevelVo();
        ImageView ivLevelTag = baseViewHolder.getView(R.id.iv_user_level);
        ImageView ivRichTag = baseViewHolder.getView(R.id.iv_user_charm);

        // Without a UserLevelVo both badges are hidden. With one, each badge is shown and loaded
        // only when its own URL is non-empty.
        ivLevelTag.setVisibility(vo == null ? View.GONE : View.VISIBLE);
        ivRichTag.setVisibility(vo == null ? View.GONE : View.VISIBLE);
        if (vo != null) {
            ivLevelTag.setVisibility(TextUtils.isEmpty(vo.getExperUrl()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(vo.getExperUrl())) {
                ImageLoader.loadOriginal(context,vo.getExperUrl(), ivLevelTag);
            }
            ivRichTag.setVisibility(TextUtils.isEmpty(vo.getCharmUrl()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(vo.getCharmUrl())) {
                ivRichTag.setVisibility(View.VISIBLE);
                ImageLoader.loadOriginal(context,vo.getCharmUrl(), ivRichTag);
            }
        }

        GlideApp.with(context)
                .load(TextUtils.isEmpty(info.getIcon()) ? R.drawable.default_avatar : info.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(civAvatar);

        tvName.setText(info.getName());
        // getErbanNo becomes a string and fills the placeholder in the family_member_erban_id
        // text.
        tvErbanId.setText(String.format(context.getResources().getString(R.string.family_member_erban_id),String.valueOf(info.getErbanNo())));

        // position 10 shows the patriarch tag
        if (info.getPosition() == 10) {
            ivPatriarchTag.setVisibility(View.VISIBLE);
        } else {
            ivPatriarchTag.setVisibility(View.GONE);
        }

        // Each row's avatar has its own listener, so tapping the avatar raises onAvatarClick while
        // a tap elsewhere follows the mode below.
        civAvatar.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(info);
                }
            }
        });

        if (memberType == 2) {
            tvRemove.setVisibility(View.GONE);
            baseViewHolder.itemView.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                }
            });
        } else if (memberType == 3) {
            // The patriarch row (position 10) never shows a remove button, so no remove action is
            // offered for it.
            if (info.getPosition() == 10) {
                tvRemove.setVisibility(View.GONE);
            } else {
                tvRemove.setVisibility(View.VISIBLE);
                tvRemove.setOnClickListener(new  View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRemoveClick(info);
                        }
                    }
                });
            }
        } else if (memberType == 1) {
            tvRemove.setVisibility(View.GONE);
        } else if (memberType == 4) {
            tvRemove.setVisibility(View.GONE);
            baseViewHolder.itemView.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onApplyClick(info);
                    }
                }
            });
        }
    }

    public void setClickListener(FamilyMemberClickListener listener) {
        this.listener = listener;
    }
}
