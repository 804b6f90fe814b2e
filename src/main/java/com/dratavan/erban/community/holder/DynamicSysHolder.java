/*
 * Renders a system chat message whose attachment carries a layout as a JSON string.
 * bindContentView checks the attachment and parses that string with fastjson into title, time and
 * content parts. Title and time each style a single TextView through setupView and setupComponent,
 * while the content parts are joined into one styled text with per-part colour, size and bold. A
 * bad layout string or colour is logged and skipped instead of thrown.
 */
package com.dratavan.erban.community.holder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.xchat_android_core.community.attachment.DynamicSysAttachment;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgComponent;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgLayout;
import com.dratavan.xchat_android_library.utils.DensityUtils;

import java.util.List;

/**
 * 动态被后台通过自定义消息
 */

public class DynamicSysHolder extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    /**
     * Holds the info from the latest bind; it is overwritten on each bind.
     */
    private ErbanSysMsgInfo erbanSysMsgInfo;

    public DynamicSysHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        tvTitle = ((TextView) findViewById(R.id.tv_notice_label));
        tvTime = ((TextView) findViewById(R.id.tv_time_dynamic_is_pass));    // 时间
        tvContent = ((TextView) findViewById(R.id.tv_content_dynamic_is_pass)); // 通知内容
    }


    @Override
    protected void bindContentView() {
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof DynamicSysAttachment)) {
            return;
        }
        DynamicSysAttachment dynamicSysAttachment = (DynamicSysAttachment) message.getAttachment();
        if (dynamicSysAttachment == null) {
            return;
        }

        erbanSysMsgInfo = dynamicSysAttachment.getErbanSysMsgInfo();

        if (erbanSysMsgInfo == null) {
            return;
        }

        // If the layout string cannot be parsed, the method returns and leaves the views as they
        // were.
        String layout = erbanSysMsgInfo.getLayout();
        ErbanSysMsgLayout erbanSysMsgLayout;
        try {
            erbanSysMsgLayout = JSON.parseObject(layout, ErbanSysMsgLayout.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // setupView skips a null title or time, so that view keeps its current content.
        setupView(tvTitle, erbanSysMsgLayout.getTitle());
        setupView(tvTime, erbanSysMsgLayout.getTime());

        List<ErbanSysMsgComponent> contentList = erbanSysMsgLayout.getContents();
        if (contentList != null) {
            SpannableStringBuilder contentSpan = new SpannableStringBuilder();
            for (ErbanSysMsgComponent component : contentList) {
                // Records where this part starts, so each span covers only this part's text.
                int spanStartIndex = contentSpan.length();
                String content = component.getContent();
                // A part whose text is the literal marker "/r/n" becomes a line break and gets no
                // styling.
                if (TextUtils.equals(content, "/r/n")) {
                    contentSpan.append("\r\n");
                    continue;
                }
                contentSpan.append(content);
                if (component.getFontColor() != null) {
                    // The colour string goes through Color.parseColor, for example "#FF0000". A
                    // string it cannot parse leaves this component without a colour span.
                    try {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(component.getFontColor()));
                        contentSpan.setSpan(colorSpan,
                                spanStartIndex,
                                contentSpan.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                if (component.getFontSize() > 0) {
                    AbsoluteSizeSpan sizeSpan;
                    // The size is read as sp and converted to pixels after adding 0.5, e.g. a font
                    // size of 14 becomes sp2px(14.5).
                    sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(tvContent.getContext(), component.getFontSize() + 0.5f));
                    contentSpan.setSpan(sizeSpan,
                            spanStartIndex,
                            contentSpan.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Bold is set through the draw state alone; updateMeasureState is left empty, so
                // this span does not change text measurement.
                contentSpan.setSpan(new MetricAffectingSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setFakeBoldText(component.isFontBold());
                    }

                    @Override
                    public void updateMeasureState(TextPaint p) {
                    }
                }, spanStartIndex, contentSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The content view is set only when the layout has a content list.
            tvContent.setText(contentSpan);
        }
    }

    public void setupView(TextView textView, ErbanSysMsgComponent component) {
        if (component == null) {
            return;
        }
        setupComponent(textView, component.getContent(), component.getFontColor(),
                component.getFontSize(), component.getRouterType(), component.getRouterValue());
    }

    /**
     * The text is set first, so an exception later on, e.g. from an unparsable colour, still
     * leaves the text in place.
     */
    public void setupComponent(TextView textView, String content, String colorStr,
                               float fontsize, int topageType, int id) {
        try {
            textView.setText(content == null ? "" : content);

            if (colorStr != null) {
                textView.setTextColor(Color.parseColor(colorStr));
            }
            if (fontsize > 0) {
                textView.setTextSize(fontsize);
            }
            // A positive type makes the view route to that page with the id as a string; otherwise
            // the listener is cleared, so one set by an earlier bind does not stay.
            if (topageType > 0) {
                textView.setOnClickListener(e -> ChatRouter.route(context, topageType, String.valueOf(id)));
            } else {
                textView.setOnClickListener(null);
                textView.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout that inflateContentView looks up the three TextViews in.
     */
    @Override
    protected int getContentResId() {
        return R.layout.item_dynamic_sys;
    }
}
