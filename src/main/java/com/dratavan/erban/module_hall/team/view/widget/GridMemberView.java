/*
 * Shows avatar URLs as circular images in a flexbox, five per row, and hides itself on an empty
 * list. Sizes and margins are fixed once in the constructor, and setData clears and rebuilds all
 * children on every call.
 */
package com.dratavan.erban.module_hall.team.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

public class GridMemberView extends FlexboxLayout {
    private Context context;
    private int itemSize;
    private int horizontalMargin;
    private int verticalMargin;
    private int columnCount = 5;

    public GridMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        itemSize = UIUtil.dip2px(context, 43);
        // Splits the width left after five items into six equal gaps: a 1080px screen with 129px
        // items gives (1080 - 645) / 6 = 72.
        horizontalMargin = (UIUtil.getScreenWidth(context) - columnCount * itemSize) / (columnCount + 1);
        verticalMargin = UIUtil.dip2px(context, 20);
    }

    public void setData(List<String> avatarUrls) {
        removeAllViews();
        if (ListUtils.isEmpty(avatarUrls)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int rowCount = (int) Math.ceil(avatarUrls.size() * 1.0d / columnCount);
        for (int i = 0; i < avatarUrls.size(); i++) {
            CircleImageView imageView = new CircleImageView(context);
            ImageLoader.loadUserHeadUrl(avatarUrls.get(i), imageView);
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            // Only a row's first item gets a left margin, so together with each item's right
            // margin every gap is one margin wide.
            if (i % columnCount == 0) {
                params.leftMargin = horizontalMargin;
            } else {
                params.leftMargin = 0;
            }
            params.rightMargin = horizontalMargin;
            // The last row gets no bottom margin: seven URLs make two rows, so indices 5 and 6 (5
            // / 5 = 1) skip it.
            if (i / columnCount == (rowCount - 1)) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = verticalMargin;
            }
            addView(imageView, params);
        }
    }
}
