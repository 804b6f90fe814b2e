/*
 * Renders a hall custom IM message as a card in a NIM chat list. It takes the HallImMsgInfo from
 * the message's HallAttachment, or from the message's local extension when that is set, parses the
 * info's JSON layout into a title and a styled body, and for attachment subtypes 321 to 323 shows
 * either a result label or agree/reject buttons. A button tap sends the choice through
 * HallModel.dealApply; on success the info's type is updated, the card is redrawn if it still
 * shows that message, and the new state is saved to the local extension so later binds show the
 * result.
 */
package com.dratavan.erban.module_hall.im.msgholder;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.module_hall.im.HallImHelper;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.event.HallInfoChangeEvent;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ApplyResult;
import com.dratavan.xchat_android_core.module_hall.im.HallAttachment;
import com.dratavan.xchat_android_core.module_hall.im.HallImMsgInfo;
import com.dratavan.xchat_android_core.module_hall.im.bean.HallMsgComponent;
import com.dratavan.xchat_android_core.module_hall.im.bean.HallMsgLayout;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HallMsgViewHolder extends MsgViewHolderBase {

    private TextView tvTitle;
    private SuperTextView stvAgree;
    private SuperTextView stvReject;
    /**
     * Holds the agree and reject buttons; visible only while the message has no result.
     */
    private View llOpLayout;
    private TextView tvContent;
    private ConstraintLayout clContainer;
    /**
     * Holds tvResult; shown in place of llOpLayout once a result is known.
     */
    private View llResultLayout;
    private TextView tvResult;

    public HallMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvTitle = findViewById(R.id.tv_title);
        stvAgree = findViewById(R.id.stv_agree);
        stvReject = findViewById(R.id.stv_reject);
        llOpLayout = findViewById(R.id.ll_op_layout);
        tvContent = findViewById(R.id.tv_content);
        clContainer = findViewById(R.id.cl_container);
        llResultLayout = findViewById(R.id.ll_result_layout);
        tvResult = findViewById(R.id.tv_result);
    }

    @Override
    protected void bindContentView() {
        // The holder is recycled, so size, visibility and clickability are reset before any early
        // return; the width is 240/375 of the screen, e.g. 1080 * 240 / 375 = 691 px in integer
        // math.
        clContainer.getLayoutParams().width = ScreenUtil.screenWidth * 240 / 375;
        clContainer.setVisibility(View.GONE);
        clContainer.setClickable(false);

        // Any early return below leaves the card hidden.
        if (message == null) return;
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        if (imMessage == null || imMessage.getAttachment() == null || !(imMessage.getAttachment() instanceof HallAttachment))
            return;
        HallAttachment attachment = (HallAttachment) imMessage.getAttachment();
        HallImMsgInfo hallImMsgInfo = attachment.getHallImMsgInfo();
        if (hallImMsgInfo == null) return;
        // The local extension wins because it holds the state written after an agree or reject,
        // which the attachment does not carry.
        if (message.getLocalExtension() != null)
            hallImMsgInfo = HallImMsgInfo.convertMapToObject(message.getLocalExtension());

        Logger.i("infoType:" + hallImMsgInfo.getType());

        clContainer.setVisibility(View.VISIBLE);

        // Only a positive router type makes the whole card tappable; otherwise it stays
        // non-clickable from the reset above.
        if (hallImMsgInfo.getRouterType() > 0){
            int type = hallImMsgInfo.getRouterType();
            String value = hallImMsgInfo.getRouterValue();
            clContainer.setClickable(true);
            clContainer.setOnClickListener(view -> ChatRouter.route(context,type,value));
        }

        // Restored on every bind because subtype 323 hides it and this view may be reused for
        // another message.
        stvReject.setVisibility(View.VISIBLE);

        // 321, 322 and 323 show a result or buttons through setMsgTypeView, 323 with agree only;
        // every other subtype hides both areas.
        int second = attachment.getSecond();
        if (second == 321) {
            setMsgTypeView(hallImMsgInfo, second);
        } else if (second == 322) {
            setMsgTypeView(hallImMsgInfo, second);
        } else if (second == 323) {
            setMsgTypeView(hallImMsgInfo, second);
            stvReject.setVisibility(View.GONE);
        } else if (second == 324) {
            llResultLayout.setVisibility(View.GONE);
            llOpLayout.setVisibility(View.GONE);
            //do nothing 无按钮
        } else {
            llResultLayout.setVisibility(View.GONE);
            llOpLayout.setVisibility(View.GONE);
        }

        // A missing layout or one that fails to parse blanks both texts and stops, so no body is
        // built.
        HallMsgLayout hallMsgLayout = null;
        try {
            String layout = hallImMsgInfo.getLayout();
            if (!TextUtils.isEmpty(layout)) hallMsgLayout = JSON.parseObject(layout, HallMsgLayout.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hallMsgLayout == null) {
            tvTitle.setText("");
            tvContent.setText("");
            return;
        }
        setupView(tvTitle, hallMsgLayout.getTitle());
        List<HallMsgComponent> hallMsgComponents = hallMsgLayout.getContents();
        if (hallMsgComponents != null) {
            SpannableStringBuilder ssbAll = new SpannableStringBuilder();
            // Each component's spans cover the range from its own start to the current end, so
            // styles never spill onto earlier parts.
            for (HallMsgComponent m : hallMsgComponents) {
                int start = ssbAll.length();
                String content = m.getContent();
                // The literal text "/r/n" marks a line break; e.g. components "A", "/r/n", "B"
                // give "A\r\nB", and the marker gets no styling.
                if (Objects.equals(content,"/r/n")){
                    ssbAll.append("\r\n");
                    continue;
                }
                ssbAll.append(content);
                // A color string Color.parseColor rejects is caught, and the text stays in the
                // default color.
                if (m.getFontColor() != null) {
                    try {
                        ssbAll.setSpan(new ForegroundColorSpan(Color.parseColor(m.getFontColor())), start,
                            ssbAll.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The size is in sp, converted with the view's display metrics; updateMeasureState
                // uses the same size so the line is measured as it is drawn.
                if (m.getFontSize() > 0) {
                    ssbAll.setSpan(new MetricAffectingSpan() {
                        @Override
                        public void updateDrawState(TextPaint tp) {
                            tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                m.getFontSize(),
                                tvContent.getContext().getResources().getDisplayMetrics()));
                        }

                        @Override
                        public void updateMeasureState(TextPaint tp) {
                            updateDrawState(tp);
                        }
                    }, start, ssbAll.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Added for every component, so non-bold parts explicitly get
                // setFakeBoldText(false).
                ssbAll.setSpan(new MetricAffectingSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setFakeBoldText(m.isFontBold());
                    }

                    @Override
                    public void updateMeasureState(TextPaint tp) {

                    }
                }, start, ssbAll.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(ssbAll);
        }
    }

    /**
     * A null title clears the text and leaves color and size as they were.
     */
    private void setupView(TextView tvView, HallMsgComponent data) {
        if (data == null) {
            tvView.setText("");
            return;
        }
        setupComponent(tvView, data.getContent(), data.getFontColor(), data.getFontSize(),
                data.getRouterType(), data.getRouterValue());
    }

    private void setupComponent(TextView textView, String content, String color, float size,
                                int routerType, int routerValue) {
        // The text is set before the color is parsed, so a bad color keeps the text but skips the
        // size.
        try {
            if (content == null) content = "";
            textView.setText(content);
            if (color != null) textView.setTextColor(Color.parseColor(color));
            if (size > 0) textView.setTextSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Listeners are set again on each call so they capture the current info and subtype; 1 means
     * agree and 0 reject.
     */
    private void handleClick(HallImMsgInfo hallImMsgInfo, int second) {
        stvAgree.setOnClickListener(v -> {
            handleApply(hallImMsgInfo, second, 1);
        });
        stvReject.setOnClickListener(v -> {
            //拒绝
            handleApply(hallImMsgInfo, second, 0);
        });
    }


    private void handleApply(HallImMsgInfo hallImMsgInfo, int second, int result) {
        // Captured now because the holder may be bound to another message before the response
        // arrives.
        IMMessage applyMessage = message;
        HallModel.get().dealApply(hallImMsgInfo.getUrl(), result)
                .subscribe(new BeanObserver<ApplyResult>() {
                    @Override
                    public void onErrorMsg(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    public void onSuccess(ApplyResult data) {
                        // Code 90121 sets type 1, shown as expired, and 90122 sets type 2, shown
                        // as already handled; any other success records the user's own choice, 3
                        // for agree or 4 for reject.
                        if (data.getCode() == 90121) {
                            hallImMsgInfo.setType(1);
                        } else if (data.getCode() == 90122) {
                            hallImMsgInfo.setType(2);
                        } else {
                            hallImMsgInfo.setType(result == 1 ? 3 : 4);
                        }
                        // Redraws only if this holder still shows the message the choice was made
                        // on.
                        if (message != null && Objects.equals(message.getUuid(), applyMessage.getUuid()))
                            setMsgTypeView(hallImMsgInfo, second);

                        // Both the captured message object and the stored copy found by uuid get
                        // the new extension, so the next bind reads the result.
                        Map<String, Object> update = HallImMsgInfo.convertToMap(hallImMsgInfo);
                        applyMessage.setLocalExtension(update);
                        HallImHelper.updateMessageExtension(applyMessage.getUuid(), hallImMsgInfo);

                        // Only subtype 322 posts HallInfoChangeEvent after a successful choice.
                        if (second == 322) {
                            EventBus.getDefault().post(new HallInfoChangeEvent());
                        }
                    }
                });
    }


    private void updateMessageToLocal(HallImMsgInfo hallImMsgInfo) {
        HallImHelper.updateMessageExtension(message.getUuid(), hallImMsgInfo);
    }


    /**
     * 1=过期，2=已处理，3=同意，4=拒绝，其他显示操作按钮
     *
     * @param hallImMsgInfo 消息信息
     * @param second        扩展类型
     */
    private void setMsgTypeView(HallImMsgInfo hallImMsgInfo, int second) {
        // Result mode is the default: types 1 to 4 get a label and a color, and any other type
        // switches back to the buttons.
        llResultLayout.setVisibility(View.VISIBLE);
        llOpLayout.setVisibility(View.GONE);
        if (hallImMsgInfo.getType() == 3) {
            tvResult.setText("已同意");
            tvResult.setTextColor(Color.parseColor("#09BB07"));
        } else if (hallImMsgInfo.getType() == 4) {
            tvResult.setText("已拒绝");
            tvResult.setTextColor(Color.parseColor("#FF3852"));
        } else if (hallImMsgInfo.getType() == 1) {
            tvResult.setText("已过期");
            tvResult.setTextColor(Color.parseColor("#333333"));
        } else if (hallImMsgInfo.getType() == 2) {
            tvResult.setText("已处理");
            tvResult.setTextColor(Color.parseColor("#333333"));
        } else {
            llResultLayout.setVisibility(View.GONE);
            llOpLayout.setVisibility(View.VISIBLE);
            // Only the undecided state wires the buttons, so a decided card cannot resend a
            // choice.
            handleClick(hallImMsgInfo, second);
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.layout_hall_msg_view_holder;
    }
}
