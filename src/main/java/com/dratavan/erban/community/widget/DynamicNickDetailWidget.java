/*
 * Fills a reusable nickname row with one user's nick, age, gender and badges, taken from one of
 * four sources: a posting user, a comment author, a reply author or a flower record entry. The
 * same widget is refilled for different users and nothing is reset between calls, so each setter
 * puts every view it touches into a definite state. The view fields are filled by ButterKnife in
 * initView, so the setters only work once construction has finished.
 */
package com.dratavan.erban.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.community.bean.Comment;
import com.dratavan.xchat_android_core.community.bean.FlowerRecord;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.BaseUserInfo;
import com.dratavan.xchat_android_library.widget.ShapeConstrainLayout;

public class DynamicNickDetailWidget extends ShapeConstrainLayout {



    /**
     * Kept for converting dp to px in the setters.
     */
    private Context context;
    public DynamicNickDetailWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicNickDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflation must come before the bind call, because binding looks the views up by id
        // inside the inflated layout and fails if one is missing.
        inflate(context, R.layout.layout_dy_nick_detail,this);
        ButterKnife.bind(this);
    }

    TextView tvNick;
    ImageView ivUserOfficial;
    ImageView ivUserNew;
    ImageView ivUserNobleLevel;
    ImageView ivGender;
    TextView tvAge;
    LinearLayout llGenderAge;

    //房主标签
    ImageView ivLandLordFlag;

    /**
     * 发送动态布局
     */
    public void setData(BaseUserInfo userInfo){
        tvNick.setText(InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()));

        // Side padding for the gender/age pill is 5dp only when an age is shown and 0 otherwise,
        // so a hidden age leaves no empty padded space around the icon.
        int padding = 0;
        if (userInfo.getAge()>0){
            tvAge.setVisibility(VISIBLE);
            tvAge.setText(String.valueOf(userInfo.getAge()));
            padding = DensityUtil.dip2px(context,5);
        }else {
            tvAge.setVisibility(GONE);
            tvAge.setText("");
        }
        llGenderAge.setPadding(padding,0,padding,0);
        // Gender 1 picks the male drawables, and any other value, including 0, falls to the female
        // ones.
        llGenderAge.setBackgroundResource(userInfo.getGender()==1?R.drawable.shape_male_corner: R.drawable.shape_female_corner);
        ivGender.setImageResource(userInfo.getGender()==1?R.drawable.icon_userinfo_boy:R.drawable.icon_userinfo_gril);
        ivUserOfficial.setVisibility(GONE);
        ivUserNew.setVisibility(GONE);
        // Cancels any earlier badge load into this view, so a load started for a previous user
        // cannot finish after this call and show the wrong badge.
        GlideApp.with(ivUserNobleLevel.getContext()).clear(ivUserNobleLevel);
        // A nobleId above 0 is treated as the noble level and mapped to a badge, and 0 or below
        // hides the badge.
        if (userInfo.getNobleId()>0){
            ivUserNobleLevel.setVisibility(VISIBLE);
            NobleUtil.loadResource(NobleUtil.getBadgeByLevel(userInfo.getNobleId()),ivUserNobleLevel);
        }else {
            ivUserNobleLevel.setVisibility(GONE);
        }

        // This row never shows the landlord flag.
        ivLandLordFlag.setVisibility(GONE);
    }

    //评论列表的相关用户信息
    public void setComentUser(Comment comment){
        tvNick.setText(InvisibleCharUtils.replaceInvisibleChars(comment.getNick()));
        int padding = 0;
        if (comment.getAge()>0){
            tvAge.setVisibility(VISIBLE);
            tvAge.setText(String.valueOf(comment.getAge()));
            padding = DensityUtil.dip2px(context,5);
        }else {
            tvAge.setVisibility(GONE);
            tvAge.setText("");
        }
        llGenderAge.setPadding(padding,0,padding,0);
        // Comment rows use a separate pair of backgrounds, so the gender icon is hidden below
        // rather than set.
        llGenderAge.setBackgroundResource(comment.getGender()==1? R.drawable.ic_dy_comment_boy: R.drawable.ic_dy_comment_gril);
        ivGender.setVisibility(GONE);
        ivUserOfficial.setVisibility(GONE);
        ivUserNew.setVisibility(GONE);
        GlideApp.with(ivUserNobleLevel.getContext()).clear(ivUserNobleLevel);
        // Comment rows never show a noble badge, and the clear above still drops any load left
        // from an earlier use.
        ivUserNobleLevel.setVisibility(GONE);
        if(comment.isLandLordFlag()){
            ivLandLordFlag.setVisibility(VISIBLE);
        }else
        {
            ivLandLordFlag.setVisibility(GONE);
        }
    }

    //回复评论列表的相关用户信息
    public void setReplyUser(Reply reply){
        tvNick.setText(InvisibleCharUtils.replaceInvisibleChars(reply.getNick()));

        int padding = 0;

        // Replies show no age here, so the age text is always hidden and the pill keeps zero
        // padding.
        tvAge.setVisibility(GONE);
        tvAge.setText("");
        llGenderAge.setPadding(padding,0,padding,0);
        llGenderAge.setBackgroundResource(reply.getGender()==1? R.drawable.ic_dy_comment_boy: R.drawable.ic_dy_comment_gril);
        ivGender.setVisibility(GONE);
        if(reply.isLandLordFlag()){
            ivLandLordFlag.setVisibility(VISIBLE);
        }else
        {
            ivLandLordFlag.setVisibility(GONE);
        }
        ivUserOfficial.setVisibility(GONE);
        ivUserNew.setVisibility(GONE);
        GlideApp.with(ivUserNobleLevel.getContext()).clear(ivUserNobleLevel);
        ivUserNobleLevel.setVisibility(GONE);
        ivUserNobleLevel.setVisibility(GONE);
    }

    //弹窗显示记录记录用户详情
    public void setFlowerRecord(FlowerRecord.DataBean userInfo){
        // The text size of 13 (scaled pixels) set here is not reset by the other setters, so a
        // widget used once for a flower record keeps the smaller nick if it is later refilled
        // another way.
        tvNick.setTextSize(13);
        tvNick.setText(InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()));

        int padding = 0;
        if (userInfo.getAge()>0){
            tvAge.setVisibility(VISIBLE);
            tvAge.setText(String.valueOf(userInfo.getAge()));
            padding = DensityUtil.dip2px(context,5);
        }else {
            tvAge.setVisibility(GONE);
            tvAge.setText("");
        }
        llGenderAge.setPadding(padding,0,padding,0);
        llGenderAge.setBackgroundResource(userInfo.getGender()==1?R.drawable.shape_male_corner: R.drawable.shape_female_corner);
        ivGender.setImageResource(userInfo.getGender()==1?R.drawable.icon_userinfo_boy:R.drawable.icon_userinfo_gril);
        ivUserOfficial.setVisibility(GONE);
        ivUserNew.setVisibility(GONE);
        GlideApp.with(ivUserNobleLevel.getContext()).clear(ivUserNobleLevel);
        // The noble level comes from a nested object that may be null, and a null object or a
        // level of 0 or below hides the badge.
        if (userInfo.getNobleUsers() != null&&userInfo.getNobleUsers().getLevel()>0){
            ivUserNobleLevel.setVisibility(VISIBLE);
            NobleUtil.loadResource(NobleUtil.getBadgeByLevel(userInfo.getNobleUsers().getLevel()),ivUserNobleLevel);
        }else {
            ivUserNobleLevel.setVisibility(GONE);
        }
        ivLandLordFlag.setVisibility(GONE);
    }

}
