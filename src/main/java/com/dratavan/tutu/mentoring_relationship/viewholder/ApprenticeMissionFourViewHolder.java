/*
 * Shows a mission-four card that carries a master/apprentice relationship request with agree and
 * reject buttons, and keeps the card's outcome in the message's local extension.
 * inflateContentView reads the stored state from the local copy of the message and the mission
 * data from its attachment; bindContentView then picks the layout from that state. A tap on agree
 * or reject sends the decision through the model. Success stores state 2 or 3, and the
 * already-has-master error stores state 4. In each case the message is written back locally, so
 * later binds show the same result.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.Map;

public class ApprenticeMissionFourViewHolder extends MissionViewHolderBase{

    private TextView tvAgree;
    private TextView tvReject;
    private TextView tvState;
    private View viewCentreHolder;
    private View viewLine;

    /**
     * Local extension of the stored copy of the current message, or null when there is none.
     * bindContentView reads the approve state from it, and the click callbacks replace it after
     * saving.
     */
    private Map<String, Object> localExtension;
    /**
     * Mission data from the attachment. Element 0 of its content list becomes the card title, and
     * its master and apprentice uids are sent with the decision.
     */
    private MissionVo missionVo;

    ApprenticeMissionFourViewHolder(BaseMultiItemFetchLoadAdapter adapter){
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        viewLine = findViewById(R.id.view_line);
        tvState = (TextView) findViewById(R.id.tv_state);
        viewCentreHolder = findViewById(R.id.view_centre_holder);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvReject = (TextView) findViewById(R.id.tv_reject);

        // Taps on both buttons go to onClick of this holder, which first passes them to the base
        // class.
        tvAgree.setOnClickListener(this);
        tvReject.setOnClickListener(this);

        // The state is read from the locally stored copy found by uuid. If there is no copy,
        // localExtension is null and bindContentView shows the normal layout.
        IMMessage localMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = null;
        if (localMessage != null) {
            localExtension = localMessage.getLocalExtension();
        }

        // The cast expects the adapter to route only messages with this attachment type to this
        // holder; any other type throws ClassCastException here.
        MentoringMasterMissionFourAttachment attachment = (MentoringMasterMissionFourAttachment) message.getAttachment();
        missionVo = attachment.getMissionVo();
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // Element 0 of the mission content is cast to CharSequence and used as the title.
        title.setText((CharSequence) missionVo.getContent().get(0));
        // The holder is reused for other messages, so views added to content by an earlier bind
        // are removed here.
        content.removeAllViews();

        if (localExtension == null) {
            displayNormalLayout();
            return;
        }
        // 1: 未处理, 2: 已同意, 3: 已拒绝, 4: 已失效
        int i = (int) localExtension.get(MentoringRelationshipModel.KEY_HAS_APPROVE);
        switch (i) {
            case 1:
                displayNormalLayout();
                break;
            case 3:
                displayAgreeOrRejectLayout(false);
                break;
            case 2:
                displayAgreeOrRejectLayout(true);
                break;
            // State 4 keeps the buttons but disables both and greys the reject text, matching what
            // handleError shows right after that failure.
            case 4:
                tvAgree.setEnabled(false);
                tvReject.setEnabled(false);
                tvReject.setTextColor(ContextCompat.getColor(context, R.color.color_DBDBDB));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agree:
                // The message is captured before the request because the holder may be rebound to
                // another message before the response arrives. The result is saved on this
                // captured message.
                IMMessage agreeMessage = message;
                // Agree and reject send the same call. They differ only in the type constant and
                // in the state stored on success: 2 for agree, 3 for reject.
                MentoringRelationshipModel.get().buildMentoringRelationship(missionVo.getMasterUid(), missionVo.getApprenticeUid(), MentoringRelationshipModel.TYPE_AGREE_BUILD_RELATIONSHIP)
                        .subscribe((s, throwable) -> {
                            if (throwable == null) {
                                // The new state is set on the tapped message and written locally,
                                // so the next inflate finds it through queryMessageByUuid. The UI
                                // is switched only if the holder still shows that message.
                                Map<String, Object> extension = MentoringRelationshipModel.get().updateApproveState(agreeMessage, 2);
                                agreeMessage.setLocalExtension(extension);
                                IMNetEaseManager.get().updateMessageToLocal(agreeMessage);
                                if (message == agreeMessage) {
                                    displayAgreeOrRejectLayout(true);
                                    localExtension = extension;
                                }
                                // The same task-four completion event is logged for both agree and
                                // reject.
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_FOUR_COMPLETE, "任务四完成");
                            } else {
                                ToastUtils.show(throwable.getMessage());
                                handleError(throwable, agreeMessage);
                            }
                        });
                break;
            case R.id.tv_reject:
                IMMessage rejectMessage = message;
                MentoringRelationshipModel.get().buildMentoringRelationship(missionVo.getMasterUid(), missionVo.getApprenticeUid(), MentoringRelationshipModel.TYPE_REJECT_BUILD_RELATIONSHIP)
                        .subscribe((s, throwable) -> {
                            if (throwable == null) {
                                Map<String, Object> extension = MentoringRelationshipModel.get().updateApproveState(rejectMessage, 3);
                                rejectMessage.setLocalExtension(extension);
                                IMNetEaseManager.get().updateMessageToLocal(rejectMessage);
                                if (message == rejectMessage) {
                                    displayAgreeOrRejectLayout(false);
                                    localExtension = extension;
                                }
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.NEWS_TASK_FOUR_COMPLETE, "任务四完成");
                            } else {
                                ToastUtils.show(throwable.getMessage());
                                handleError(throwable, rejectMessage);
                            }
                        });
                break;
        }
    }

    private void handleError(Throwable throwable, IMMessage tappedMessage) {
        // Only code 90020 goes beyond the toast: the tapped card moves to state 4 and is saved, so
        // the buttons stay disabled on later binds. Any other error leaves both buttons enabled for
        // another try.
        if (throwable instanceof FailReasonException && ((FailReasonException) throwable).getCode() == MentoringRelationshipModel.CODE_ALREADY_HAS_MASTER) {
            Map<String, Object> extension = MentoringRelationshipModel.get().updateApproveState(tappedMessage, 4);
            tappedMessage.setLocalExtension(extension);
            IMNetEaseManager.get().updateMessageToLocal(tappedMessage);
            // As in onClick, the visible buttons change only while the holder still shows the
            // tapped message; otherwise the saved state is applied at that message's next bind.
            if (message == tappedMessage) {
                tvAgree.setEnabled(false);
                tvReject.setEnabled(false);
                tvReject.setTextColor(ContextCompat.getColor(context, R.color.color_DBDBDB));
                localExtension = extension;
            }
        }

    }

    /**
     * Shows both buttons enabled, with the reject text in the app colour. This undoes the disabled
     * state-4 look that an earlier bind may have left on this reused holder.
     */
    private void displayNormalLayout() {
        viewLine.setVisibility(View.GONE);
        tvState.setVisibility(View.GONE);
        viewCentreHolder.setVisibility(View.VISIBLE);
        tvAgree.setVisibility(View.VISIBLE);
        tvReject.setVisibility(View.VISIBLE);
        tvAgree.setEnabled(true);
        tvReject.setEnabled(true);
        tvReject.setTextColor(ContextCompat.getColor(context, R.color.appColor));
    }

    /**
     * Replaces the buttons with a single status text: the agree label in green or the reject label
     * in red.
     */
    private void displayAgreeOrRejectLayout(boolean isAgree) {
        viewLine.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.VISIBLE);
        viewCentreHolder.setVisibility(View.GONE);
        tvAgree.setVisibility(View.GONE);
        tvReject.setVisibility(View.GONE);
        tvState.setText(isAgree ? R.string.btn_status_apprentice_agree : R.string.btn_status_apprentice_reject);
        tvState.setTextColor(ContextCompat.getColor(context, isAgree ? R.color.color_09bb07 : R.color.color_FF3852));
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_apprentice_mission_four;
    }

    @Override
    protected boolean isMiddleItem() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return true;
    }
}
