/*
 * Shows a mission-one card that introduces a user: title, tips, avatar, nickname with a gender
 * icon, and one plain text line per content entry. It also offers actions to report that user or
 * open their profile. inflateContentView reads the mission data from the message attachment, and
 * bindContentView draws it.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleUserVo;

import java.util.List;

public class ApprenticeMissionOneViewHolder extends MissionViewHolderBase {

    private MissionVo<SimpleUserVo> simpleUserVoMissionVo;
    private TextView report;

    ApprenticeMissionOneViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        // The mission data and the report view are set only when the attachment has the expected
        // type. Otherwise the fields keep their earlier values, which are null on a fresh holder,
        // and bindContentView still dereferences them.
        if (message != null && message.getAttachment() != null && message.getAttachment() instanceof MentoringApprenticeMissionOneAttachment) {
            simpleUserVoMissionVo = ((MentoringApprenticeMissionOneAttachment) message.getAttachment()).getSimpleUserVoMissionVo();
            report = (TextView) findViewById(R.id.tv_report);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();

        title.setText(simpleUserVoMissionVo.getTitle());
        tips.setText(simpleUserVoMissionVo.getTips());
        ImageLoader.loadAvatarThumb(context, simpleUserVoMissionVo.getData().getAvatar(), pic, true);
        name.setText(simpleUserVoMissionVo.getData().getNick());
        // Gender 1 selects the male icon; any other value, for example 2, shows the female icon.
        int s = simpleUserVoMissionVo.getData().getGender().byteValue() == 1 ? R.drawable
                .ic_male : R.drawable.ic_female;
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, s, 0);

        content.removeAllViews();
        List<String> contentList = simpleUserVoMissionVo.getContent();
        // Each entry becomes a new 14sp TextView. The container was emptied first because the
        // holder is reused.
        for (String text : contentList) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(14);
            content.addView(textView);
        }
        report.setOnClickListener(this);
        pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_report:
                // Both actions use the mission's getMasterUid as the user to report or to show.
                ActivityNavigator.openUserReport(context, simpleUserVoMissionVo.getMasterUid(), "");
                break;
            case R.id.iv_pic:
                UserInfoActivity.Navigator.start(context, simpleUserVoMissionVo.getMasterUid());
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_apprentice_mission_one;
    }
}
