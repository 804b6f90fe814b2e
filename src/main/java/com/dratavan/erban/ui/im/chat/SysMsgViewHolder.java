/*
 * Draws a system notice in a chat from a JSON layout stored in the message's ErbanSysMsgInfo: a
 * title, a time and styled content pieces. For approval notices it also shows agree and reject
 * buttons that send the choice to a URL. bindContentView first matches the bound message against
 * the stored copy found by UUID, so a local extension map saved earlier takes precedence over the
 * attachment's original data. The chosen info is kept in a field that onClick and
 * updateMessageToLocal read later, so clicks depend on a prior bind. The three display methods
 * draw the result row, both from the stored state and from request callbacks.
 */
package com.dratavan.erban.ui.im.chat;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.sysmsg.ApproveMsgRepository;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgComponent;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgLayout;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SysMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private TextView title;
    private TextView timestamp;
    private TextView content;
    private TextView approvalState;
    private RelativeLayout resultLayout;
    private RelativeLayout operationLayout;
    private View container;
    /**
     * 重新加入小世界的按钮
     */
    private TextView tvRejoinMW;
    /**
     * 重新加入的入口
     */
    private FrameLayout flRejoin;

    /**
     * Created once per holder in inflateContentView and reused for every agree or reject request.
     */
    private ApproveMsgRepository viewModel;
    /**
     * Replaced on each bind; the click handlers read it, so it always refers to the message bound
     * last.
     */
    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        container = findViewById(R.id.ll_container);
        approvalState = findViewById(R.id.tv_result);
        resultLayout = findViewById(R.id.rl_result_layout);
        operationLayout = findViewById(R.id.rl_operators);
        tvRejoinMW = findViewById(R.id.tv_rejoin_mw);
        flRejoin = findViewById(R.id.fl_rejoin);
        title = findViewById(R.id.tv_title);
        timestamp = findViewById(R.id.tv_timestamp);
        content = findViewById(R.id.tv_content);
        viewModel = new ApproveMsgRepository();
        // The container, the rejoin button and both approval buttons all go to onClick, which
        // tells them apart by view id.
        container.setOnClickListener(this);
        tvRejoinMW.setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {

        // Looks up the stored copy by UUID; a null result means the message is not stored yet,
        // which selects the first branch below.
        IMMessage message = IMNetEaseManager.get().queryMessageByUuid(this.message.getUuid());
        if (this.message == null) {
            return;
        }
        if (this.message.getAttachment() == null) {
            return;
        }
        if (!(this.message.getAttachment() instanceof SysMsgAttachment)) {
            return;
        }
        SysMsgAttachment attachment;
        // Not stored yet: save the message, take the info from the attachment and attach it back
        // as a local extension map.
        if (message == null) {
            attachment = (SysMsgAttachment) this.message.getAttachment();
            IMNetEaseManager.get().saveMessageToLocal(this.message);
            this.erbanSysMsgInfo = attachment.getErbanSysMsgInfo();
            this.message.setLocalExtension(ErbanSysMsgInfo.convertToMap(this.erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(this.message.getUuid(), this.erbanSysMsgInfo);
        } else {
            attachment = (SysMsgAttachment) message.getAttachment();
            // A stored copy without an extension falls back to the attachment. Otherwise the map
            // saved earlier, which may hold a changed state, is turned back into the info object.
            if (message.getLocalExtension() == null) {
                this.erbanSysMsgInfo = attachment.getErbanSysMsgInfo();
            } else {
                this.erbanSysMsgInfo = ErbanSysMsgInfo.convertMapToObject(message.getLocalExtension());
            }
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(this.erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(message.getUuid(), this.erbanSysMsgInfo);
        }
        String layout = erbanSysMsgInfo.getLayout();
        final ErbanSysMsgLayout msgLayout;
        // A layout that fails to parse ends the bind here, so the title, content and buttons keep
        // what they showed before.
        try {
            msgLayout = JSON.parseObject(layout, ErbanSysMsgLayout.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        setupView(title, msgLayout.getTitle());

        setupView(timestamp, msgLayout.getTime());

        List<ErbanSysMsgComponent> contents = msgLayout.getContents();
        if (contents != null) {
            final SpannableStringBuilder builder = new SpannableStringBuilder();
            // Each component is appended, and its spans cover only its own text, from start to the
            // new length. For example, the pieces "Hi " and "Bob" give the ranges 0–3 and 3–6.
            for (final ErbanSysMsgComponent erbanSysMsgComponent : contents) {
                final int start = builder.length();
                String textContent = erbanSysMsgComponent.getContent();
                // The literal token "/r/n", written with forward slashes, stands for a line break
                // and gets no styling.
                if (Objects.equals(textContent, "/r/n")) {
                    builder.append("\r\n");
                } else {
                    builder.append(textContent);
                    if (erbanSysMsgComponent.getFontColor() != null) {
                        // A colour string that cannot be parsed only skips the colour span; the
                        // text itself stays.
                        try {
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor(erbanSysMsgComponent.getFontColor())), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (erbanSysMsgComponent.getFontSize() > 0) {
                        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.toPixels(content.getContext(), erbanSysMsgComponent.getFontSize() + 0.5f)), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Bold is set through the draw state only, so isFontBold switches fake bold
                    // per component without changing the measured width.
                    builder.setSpan(new MetricAffectingSpan() {
                        @Override
                        public void updateMeasureState(TextPaint p) {
                        }

                        @Override
                        public void updateDrawState(TextPaint tp) {
                            tp.setFakeBoldText(erbanSysMsgComponent.isFontBold());
                        }
                    }, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            this.content.setText(builder);
        }

        // 先全部隐藏，再按消息类型显示
        operationLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        flRejoin.setVisibility(View.GONE);
        // Approval buttons appear only for the common system header with the approval sub-type.
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG) {
            if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_APPROVAL) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEAD_SHIFT_OUT && attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SHIFT_OUT) {
            //满足这两个条件才显示重新加入的入口
            flRejoin.setVisibility(View.VISIBLE);
        }
        // States 2, 3 and 4 show the agreed, rejected and expired rows, and each of these also
        // hides the buttons shown just above. Any other state leaves the buttons as chosen.
        switch (erbanSysMsgInfo.getState()) {
            case 2:
                displayAgreedResult();
                break;
            case 3:
                displayRejectedResult();
                break;
            case 4:
                displayOutDateResult();
                break;
            default:
                break;
        }
    }

    public void setupView(TextView view, ErbanSysMsgComponent erbanSysMsgComponent) {
        // A null component is skipped, so the view keeps whatever it showed before.
        if (erbanSysMsgComponent != null) {
            setupComponent(view, erbanSysMsgComponent.getContent(), erbanSysMsgComponent.getFontColor(), erbanSysMsgComponent.getFontSize(), erbanSysMsgComponent.getRouterType(), erbanSysMsgComponent.getRouterValue());
        }
    }

    public void setupComponent(final TextView view, String content, String fontColor, float fontSize, final int routerType, final int routerValue) {
        // Any exception, such as one from Color.parseColor, stops the remaining steps, including
        // the click setup, and is only logged.
        try {
            view.setText(content == null ? "" : content);
            if (fontColor != null) {
                view.setTextColor(Color.parseColor(fontColor));
            }
            if (fontSize > 0) {
                // The one-argument setTextSize treats the value as scaled pixels.
                view.setTextSize(fontSize);
            }
            // A positive router type turns the text into a link through ChatRouter, with the value
            // passed as a string. Otherwise the listener is removed and clicks are disabled, so a
            // recycled view loses an earlier link.
            if (routerType > 0) {
                view.setOnClickListener(v -> {
                    ChatRouter.route(context, routerType, String.valueOf(routerValue));
                });
            } else {
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reject:
                // Reject sends decision 0 with the info's URL and params. In the reply, status 4
                // shows the expired row and 3 the rejected row; other values leave the view
                // unchanged, but the status is stored in every case.
                viewModel.loadApproveMessages(erbanSysMsgInfo.getUrl(), 0, erbanSysMsgInfo.getParams())
                        .subscribe(((approveMsgInfo, throwable) -> {
                            if (throwable != null) {
                                throwable.printStackTrace();
                                final String errorMsg = throwable.getMessage();
                                // An error is shown as a toast only when it carries a message
                                // other than RxHelper.ERROR_TIPS.
                                if (!TextUtils.isEmpty(errorMsg) && !RxHelper.ERROR_TIPS.equals(errorMsg)) {
                                    ToastUtils.show(context, throwable.getMessage(), 0);
                                }
                            } else {
                                final int status = approveMsgInfo.getStatus();
                                if (status == 4) {
                                    displayOutDateResult();
                                } else if (status == 3) {
                                    displayRejectedResult();
                                }
                                updateMessageToLocal(approveMsgInfo);
                            }
                        }));
                break;
            case R.id.btn_agree:
                // Agree sends decision 1. Status 4 shows the expired row and status 2 the agreed
                // row; any status is stored as well.
                viewModel.loadApproveMessages(erbanSysMsgInfo.getUrl(), 1, erbanSysMsgInfo.getParams())
                        .subscribe(((approveMsgInfo, throwable) -> {
                            if (throwable != null) {
                                throwable.printStackTrace();
                                final String errorMsg = throwable.getMessage();
                                if (!TextUtils.isEmpty(errorMsg) && !RxHelper.ERROR_TIPS.equals(errorMsg)) {
                                    ToastUtils.show(context, throwable.getMessage(), 0);
                                }
                            } else {
                                final int status = approveMsgInfo.getStatus();
                                if (status == 4) {
                                    displayOutDateResult();
                                } else if (status == 2) {
                                    displayAgreedResult();
                                }
                                updateMessageToLocal(approveMsgInfo);
                            }
                        }));
                break;
            case R.id.tv_rejoin_mw://点击重新加入小世界
                // Opens the mini world guest page only when the params hold a non-empty worldId.
                if (erbanSysMsgInfo != null) {
                    Map<String, String> params = erbanSysMsgInfo.getParams();
                    if (params != null) {
                        String worldId = params.get("worldId");
                        if (!TextUtils.isEmpty(worldId)) {
                            MiniWorldGuestPageActivity.start(context, worldId);
                        }
                    }
                }
                break;
            case R.id.ll_container:
                // A router type of 0 means the card has no destination.
                if (erbanSysMsgInfo.getRouterType() != 0) {
                    ChatRouter.route(context, erbanSysMsgInfo.getRouterType(), String.valueOf(erbanSysMsgInfo.getRouterValue()));
                }
                break;
        }

    }

    /**
     * Copies the server's status into the held info and passes it, keyed by the bound message's
     * UUID, to the same update call that bindContentView uses.
     */
    private void updateMessageToLocal(ApproveMsgInfo approveMsg) {
        erbanSysMsgInfo.setState(approveMsg.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgInfoMessage(message.getUuid(), erbanSysMsgInfo);
    }

    private void displayAgreedResult() {
        // Showing the result also hides the approval buttons, so a decided notice cannot be
        // answered again from this view.
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_agreed, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_agreed);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.green_color_light));
    }

    private void displayRejectedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_rejected, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_rejected);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_ff6565));
    }

    private void displayOutDateResult() {
        // Sets only the text and colour; no icon is set here.
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setText(R.string.text_erban_sys_msg_state_out_date);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_ff6565));
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_view_holder;
    }
}
