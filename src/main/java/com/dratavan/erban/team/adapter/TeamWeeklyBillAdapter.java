/*
 * Binds a team's transaction records as rows with avatar, nickname, source, amount plus the family
 * currency name, and a formatted time. Tapping the avatar opens a user info dialog for the
 * record's uid. The last row hides its divider.
 */
package com.dratavan.erban.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.dratavan.xchat_android_library.utils.AmountFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamWeeklyBillAdapter extends BaseAdapter {
    
    /**
     * Month, day and 24-hour time without a year, using the device's default locale and time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm:ss");
    private Context context;
    
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRecord((BindingViewHolder) helper, (TeamTransactionRecordInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindRecord(helper, (TeamTransactionRecordInfo)item);
    }

    public TeamWeeklyBillAdapter(int layoutResId, int topicId, Context context) {
        super(layoutResId, topicId);
        this.context = context;
    }

    public TeamWeeklyBillAdapter(Context context) {
        this(R.layout.item_team_weekly_bill_transcation_record, 26, context);
    }

    protected void bindRecord(BindingViewHolder helper, TeamTransactionRecordInfo info) {
            // A null record returns early, so the holder keeps whatever it showed before.
            if (info == null) {
                return;
            }
        CircleImageView imageView = (CircleImageView) helper.getView(R.id.civ_img);
        TextView nickName = (TextView) helper.getView(R.id.tv_nick);
        TextView source = (TextView) helper.getView(R.id.tv_from);
        TextView tv_data = (TextView) helper.getView(R.id.tv_data);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);

        // Only a placeholder is set here, with no error image; dontAnimate turns off the
        // transition.
        GlideApp.with(context)
                .load(info.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .dontAnimate()
                .into(imageView);

        imageView.setOnClickListener((v)-> {showUserDialog(info, v);});

        nickName.setText(info.getNick());
        source.setText(info.getSource());
        // The family's currency name is appended right after the formatted amount with no
        // separator. getMyFamily is read on every bind and must not be null while the list is
        // shown.
        tv_data.setText(AmountFormatUtils.formatAmount(info.getAmount()) +
                FamilyModel.Instance().getMyFamily().getMoneyName());
        // The time is treated as epoch milliseconds, as the Date constructor expects.
        tv_time.setText(format.format(new Date(info.getTime())));

        if (mData != null && mData.size() > 0 && mData.indexOf(info) == mData.size() - 1) {
                helper.getView(R.id.diver).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.diver).setVisibility(View.VISIBLE);
            }
    }

    /**
     * A new dialog is built on each tap.
     */
    private void showUserDialog(TeamTransactionRecordInfo info, View v) {
        UserInfoDialog userInfoDialog = new UserInfoDialog(context, info.getUid());
        userInfoDialog.show();
    }

}
