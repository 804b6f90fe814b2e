/*
 * Layout block that shows a titled grid of recommended rooms. The constructor inflates the
 * title-and-list layout and finds both views, and setData fills them from a RecommendInfo. Each
 * setData call builds a fresh 3-column grid manager and adapter but adds the spacing decoration
 * only once. In that grid the first three rooms take one cell each, while every later room spans
 * the full row.
 */
package com.dratavan.erban.home.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.home.adapter.ErbanRecommendAdapter;
import com.dratavan.erban.home.adapter.GridSpacingDecoration;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.RecommendInfo;
import com.dratavan.xchat_android_library.widget.ShapeConstrainLayout;

import java.util.List;

public class HomeConfigModule extends ShapeConstrainLayout {

    private TextView titleView;
    private RecyclerView recyclerView;

    public HomeConfigModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_module_title_recycler_view, this);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_list);
    }

    public void setData(RecommendInfo recommendInfo) {
        // A null info returns early, so the title and list keep whatever the previous call set.
        if (recommendInfo == null) return;
        titleView.setText(recommendInfo.getTitle());

        List<HomeRoom> roomList = recommendInfo.getRoomList();
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        Context context = getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Decorations persist across calls, so without this check each repeated setData would
        // stack another 15 dp spacing and widen the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            int spacing = UIUtil.dip2px(context, 15.0);
            recyclerView.addItemDecoration(new GridSpacingDecoration(spacing));
        }
        ErbanRecommendAdapter adapter = new ErbanRecommendAdapter(context, roomList);
        recyclerView.setAdapter(adapter);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // For example, positions 0 to 2 share the first row, while position 3 takes all 3
                // spans and sits alone on its own row.
                if (position < 3) {
                    return 1;
                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });

    }
}
