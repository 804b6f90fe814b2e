/*
 * Builds a dynamic's title text, starting with a "top" icon at the given size when the dynamic is
 * pinned, followed by its content.
 */
package com.dratavan.erban.community.share;

import android.text.TextUtils;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

public class DynamicTextBuilder {

    public static CharSequence buildTitle(WorldDynamicBean dynamic, TextView textView, int iconWidth, int iconHeith) {
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(textView);

        if (dynamic.isTop()) {
            builder.appendIcon(textView.getResources().getDrawable(R.drawable.icon_is_top), iconWidth, iconHeith);
        }
        String content = dynamic.getContent();
        if (!TextUtils.isEmpty(content)) {
            builder.appendText(content);
        } else {
            // A single space stands in for empty or null content, so the text is never empty even
            // with no icon.
            builder.appendText(" ");
        }
        return builder.build();
    }
}
