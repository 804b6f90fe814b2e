/*
 * Renders a card in a message list that shows a gift, with a thanks button and a rebate button.
 * inflateContentView reads the gift mission from the message attachment. It also reads the thanks
 * flag from the stored copy of the message. bindContentView then fills the title, picture and
 * button state from those fields, so it depends on inflation having run first. A thanks tap sends
 * a text to the master and, once sent, records the thanks flag on the message and saves it
 * locally; a rebate tap opens a gift dialog aimed at the master.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleGiftVo;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.Map;

public class ApprenticeMissionTwoViewHolder extends MissionViewHolderBase {
    private SimpleGiftVo simpleGiftVo;
    private MissionVo<SimpleGiftVo> simpleGiftVoMissionVo;
    private Map<String, Object> localExtension;
    private TextView thanks;
    private TextView rebate;

    private transient GiftDialog giftDialog;

    ApprenticeMissionTwoViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        //从本地获取状态，看看是否已感谢过
        IMMessage queryMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        // The thanks flag lives in the local extension of the stored copy of this message. If no
        // stored copy is found, localExtension is null.
        localExtension = null;
        if (queryMessage != null) {
            localExtension = queryMessage.getLocalExtension();
        }
        thanks = findViewById(R.id.tv_thanks);
        rebate = findViewById(R.id.tv_rebate);
        // bindContentView reads both mission fields without null checks, so it needs this branch
        // to have run with a matching attachment.
        if(message.getAttachment() != null && message.getAttachment() instanceof MentoringMasterMissionTwoAttachment) {
            simpleGiftVoMissionVo = ((MentoringMasterMissionTwoAttachment) message.getAttachment()).getSimpleGiftVoMissionVo();
            simpleGiftVo = simpleGiftVoMissionVo.getData();
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // The gift name is the keyword that gets tinted inside the title text.
        String keyword = simpleGiftVo.getGiftName();
        List<String> contents = simpleGiftVoMissionVo.getContent();
        // Each pass replaces the title text, so the last entry of contents is what stays shown; an
        // empty list leaves the title untouched here.
        for (String content1 : contents) {
            // If an entry lacks the gift name, indexOf returns -1 and setSpan rejects the negative
            // start. For the entry "Send Rose now" and keyword "Rose", start is 5 and the span
            // covers 5 to 9.
            int start = content1.indexOf(keyword);
            SpannableStringBuilder builder = new SpannableStringBuilder(content1);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF3D56)), start, start + keyword.length()
                    , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(builder);
        }

        ImageLoader.loadPlainImage(context, simpleGiftVo.getPicUrl(), pic, R.drawable.default_avatar);

        //监听事件
        thanks.setOnClickListener(this);
        rebate.setOnClickListener(this);

        //若已感谢过，则按钮不可点击
        if (localExtension != null) {
            // Unboxing throws if the extension has no thanks key. Both branches set enabled state
            // and colour explicitly because a reused holder would otherwise keep the previous
            // message's button state.
            boolean hasThanks = (boolean) localExtension.get(MentoringRelationshipModel.KEY_HAS_THANKS);
            if(hasThanks) {
                thanks.setEnabled(false);
                thanks.setTextColor(ContextCompat.getColor(context, R.color.color_DBDBDB));
            }else{
                thanks.setEnabled(true);
                thanks.setTextColor(ContextCompat.getColor(context, R.color.appColor));
            }
        } else {
            thanks.setEnabled(true);
            thanks.setTextColor(ContextCompat.getColor(context, R.color.appColor));
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_thanks) {
            //感谢使用
            IMMessage createTextMessage = MessageBuilder.createTextMessage(String.valueOf(simpleGiftVoMissionVo.getMasterUid()), SessionTypeEnum.P2P, simpleGiftVoMissionVo.getMessage());
            // If sending fails nothing changes, so the button stays enabled and the user can tap
            // again.
            IMNetEaseManager.get().sendMessage(createTextMessage).subscribe((aVoid, throwable) -> {
                if (throwable == null) {
                    // The sent text is added to the open message list, the button is greyed out,
                    // and the thanks flag is written into the message extension and persisted, so
                    // a later inflation of this message finds it through queryMessageByUuid.
                    MessageListPanelHelper.getInstance().notifyAddMessage(createTextMessage);
                    thanks.setEnabled(false);
                    thanks.setTextColor(ContextCompat.getColor(context, R.color.color_DBDBDB));
                    localExtension = MentoringRelationshipModel.get().updateThanksState(message);
                    message.setLocalExtension(localExtension);
                    IMNetEaseManager.get().updateMessageToLocal(message);
                }
            });
        } else if (id == R.id.tv_rebate) {
            // The dialog is built once and reused until dismissed; the dismiss listener clears the
            // field so the next tap builds a new one, and the isShowing check keeps a second tap
            // from showing it twice.
            if (giftDialog == null) {
                giftDialog = new GiftDialog(context, simpleGiftVoMissionVo.getMasterUid(), false, false, true);
                OnGiftDialogBtnClickListenerWrapper giftDialogBtnListener = new OnGiftDialogBtnClickListenerWrapper(context) {
                    @Override
                    public void onSendMagicBtnClick(MagicInfo magicInfo, long magicUserId, GiftDialog.GiftSendCallback callback) {
                        // Only magic sending is handled here. On success the magic price is taken
                        // off the locally held gold balance and the dialog callback is told; on
                        // failure the error message is toasted and the callback gets onFailure,
                        // with a null callback skipped in both cases.
                        MagicModel.get()
                            .sendMagic(magicInfo.getMagicId(), magicUserId)
                            .subscribe(new BeanObserver<MagicReceivedInfo>() {
                                @Override
                                public void onErrorMsg(String errorMsg) {
                                    ToastUtils.show(errorMsg);
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }

                                @Override
                                public void onSuccess(MagicReceivedInfo giftReceivedInfo) {
                                    PayModel.get().decreaseLocalGold(magicInfo.getPrice());
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }

                                }
                            });
                    }
                };
                giftDialog.setListener(giftDialogBtnListener);
                giftDialog.setOnDismissListener(dialog -> giftDialog = null);
            }

            if (!giftDialog.isShowing()) {
                giftDialog.show();
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_apprentice_mission_two;
    }
}
