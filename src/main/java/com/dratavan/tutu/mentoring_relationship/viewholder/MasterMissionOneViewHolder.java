/*
 * Renders a card for a master that shows an apprentice's avatar, nickname, gender icon and mission
 * lines, with a say-hi button. inflateContentView reads the mission and user data from the
 * attachment and the followed flag from the stored copy of the message. bindContentView fills the
 * views only when both mission and user are present. Tapping the avatar opens the apprentice's
 * profile, and tapping report opens a report on the apprentice. The button calls sayHi, then
 * records the followed flag and saves the message locally, then sends the mission message to the
 * apprentice as a P2P text.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleUserVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public class MasterMissionOneViewHolder extends MissionViewHolderBase {
    private SimpleUserVo simpleUserVo;
    private MissionVo<SimpleUserVo> simpleUserVoMissionVo;
    private Map<String, Object> localExtension;

    public MasterMissionOneViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        if(message != null && message.getAttachment() != null && message.getAttachment() instanceof MentoringMasterMissionOneAttachment) {
            //从本地获取状态，看看是否已打过招呼
            IMMessage queryMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
            // localExtension is reset only inside this branch; for a message with another
            // attachment type it keeps its earlier value.
            localExtension = null;
            if (queryMessage != null) {
                localExtension = queryMessage.getLocalExtension();
            }
            simpleUserVoMissionVo = ((MentoringMasterMissionOneAttachment) message.getAttachment()).getSimpleUserVoMissionVo();
            simpleUserVo = simpleUserVoMissionVo.getData();
        }
        report = findViewById(R.id.tv_report);
    }

    private TextView report;

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // With either the mission or the user missing, nothing is bound and the avatar and report
        // click listeners stay unset.
        if(simpleUserVoMissionVo == null) {
            return;
        }else if(simpleUserVo == null) {
            return;
        }
        title.setText(simpleUserVoMissionVo.getTitle());
        tips.setText(simpleUserVoMissionVo.getTips());
        ImageLoader.loadAvatarThumb(context, simpleUserVo.getAvatar(), pic, true);
        name.setText(simpleUserVo.getNick());
        int drawable;
        // Gender 1 picks the male icon; every other value, including 0, picks the female icon.
        if(simpleUserVo.getGender() == 1) {
            drawable = R.drawable.ic_male;
        }else{
            drawable = R.drawable.ic_female;
        }
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);


        // Cleared first so a rebound holder does not append a second set of lines. Each line
        // carries the shape_dot_app_color drawable on its left with 5dp padding.
        content.removeAllViews();
        List<String> contents = simpleUserVoMissionVo.getContent();
        for (String item : contents) {
            TextView contentText = new TextView(context);
            contentText.setText(item);
            contentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_dot_app_color, 0, 0, 0);
            contentText.setCompoundDrawablePadding(UIUtil.dip2px(context, 5));
            contentText.setTextSize(14);
            content.addView(contentText);
        }

        //若已打过招呼，则按钮不可点击
        if (localExtension != null) {
            // The flag is read under KEY_HAS_FOLLOWED; unboxing throws if the extension lacks that
            // key.
            boolean hasInvited = (boolean) localExtension.get(MentoringRelationshipModel.KEY_HAS_FOLLOWED);
            if(hasInvited) {
                button.setEnabled(false);
                button.setText(R.string.btn_has_said_hi);
            }else{
                button.setEnabled(true);
                button.setText(R.string.btn_say_hi);
            }
        } else {
            button.setEnabled(true);
            button.setText(R.string.btn_say_hi);
        }

        //监听事件
        report.setOnClickListener(this);
        pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Both targets use the apprentice uid from the mission; the report call passes an empty
        // string as its last argument.
        if (id == R.id.iv_pic) {
            //查看详情
            UserInfoActivity.Navigator.start(context, simpleUserVoMissionVo.getApprenticeUid());
        } else if (id == R.id.tv_report) {
            //举报
            ActivityNavigator.openUserReport(context, simpleUserVoMissionVo.getApprenticeUid(), "");
        }
    }

    @Override
    protected void onButtonClick() {
        // The status is set on the in-memory message before sayHi runs, and is saved with it when
        // updateMessageToLocal is called below.
        message.setStatus(MsgStatusEnum.success);
        MentoringRelationshipModel.get()
            .sayHi(simpleUserVoMissionVo.getMasterUid(), simpleUserVoMissionVo.getApprenticeUid())
            .doOnSubscribe(disposable -> {
                if(isHandling) {
                    disposable.dispose();
                }else{
                    isHandling = true;
                }
            })
            .flatMap(s -> {
                button.setEnabled(false);
                button.setText(R.string.btn_has_said_hi);
                localExtension = MentoringRelationshipModel.get().updateFollowState(message);
                message.setLocalExtension(localExtension);
                IMNetEaseManager.get().updateMessageToLocal(message);
                return Single.just(message);
            })
            .flatMap(message -> {
                IMMessage msg = MessageBuilder.createTextMessage(String.valueOf(simpleUserVoMissionVo.getApprenticeUid()),
                        SessionTypeEnum.P2P, simpleUserVoMissionVo.getMessage());
                return IMNetEaseManager.get().sendMessageSingle(msg);
            })
            .subscribe((message, throwable) -> {
                if(throwable == null) {
                    MessageListPanelHelper.getInstance().notifyAddMessage(message);
                }else {
                    ToastUtils.show(throwable.getMessage());
                }
                isHandling = false;
            });
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_master_mission_one;
    }
}
