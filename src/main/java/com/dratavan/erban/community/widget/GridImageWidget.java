/*
 * Lays out a dynamic post's media as a grid and opens a full-screen photo pager when an item is
 * tapped. setBean filters for posts of type 2 that have media and hands the list to setImages. On
 * each call setImages sizes the list view, picks a column count, swaps in a fresh spacing
 * decoration and installs a new adapter. The setters for grid width, maximum width and spacing
 * must run before setImages, because their values are read there.
 */
package com.dratavan.erban.community.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.DynamicImageAdapter;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.share.MediaSizeCalculator;
import com.dratavan.erban.community.share.Size;
import com.dratavan.erban.community.utils.MediaItemConverter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

public class GridImageWidget extends FrameLayout {

    private RecyclerView recyclerView;
    private Context context;

    /**
     * Grid width in px, used to derive the two- and three-column item heights; it stays 0 until
     * setRvWidth is called.
     */
    private int rvWidth;
    /**
     * Upper width bound for a single item, defaulting to 68% of the screen width in integer math,
     * for example 1080 * 68 / 100 = 734 px.
     */
    private int maxWidth;
    private int dividerDp;


    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setDividerDp(int dividerDp) {
        this.dividerDp = dividerDp;
    }

    public void setRvWidth(int rvWidth) {
        this.rvWidth = rvWidth;
    }

    public GridImageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widget_grid_image,this);
        this.context = context;
        maxWidth = DensityUtil.getScreenWidth(context)*68/100;
        dividerDp = 10;
        recyclerView = findViewById(R.id.rv_image);
    }

    public void setBean(WorldDynamicBean bean, int marginTop) {

        // Starts hidden, so a post of another type or with no media leaves no stale grid from an
        // earlier bean.
        setVisibility(GONE);

        List<DynamicMedia> dynamicResList = bean.getDynamicResList();

        if (bean.getType() == 2) {
            if (dynamicResList != null && dynamicResList.size()>0){
                setImages(dynamicResList,marginTop);
            }
        }

    }

    public void setImages(List<DynamicMedia> dynamicMediaList,int marginTop) {
        setVisibility(GONE);
        if (ListUtils.isEmpty(dynamicMediaList)) {
            return;
        }

        setVisibility(VISIBLE);

        Size size = new Size(maxWidth);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Several items fill the parent width and wrap their height, while a single item gets a
        // fixed size fitted within maxWidth by MediaSizeCalculator.
        if (dynamicMediaList.size() > 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {

            DynamicMedia media = dynamicMediaList.size()>0?dynamicMediaList.get(0):null;
            if (media == null)return;

             size = MediaSizeCalculator
                    .computeFitSize(media, maxWidth);

            layoutParams.width = size.width;
            layoutParams.height = size.height;
        }
        layoutParams.topMargin = marginTop;
        recyclerView.setLayoutParams(layoutParams);

        // Lets the enclosing scroll container handle scrolling instead of this grid.
        recyclerView.setNestedScrollingEnabled(false);

        // One item gives 1 column, two items give 2, and three or more give 3.
        int columnCount = dynamicMediaList.size() > 2 ? 3 : dynamicMediaList.size();

        // The previous decoration is kept in the view's tag and removed first, so repeated calls
        // do not stack extra spacing.
        if (recyclerView.getTag() != null) {
            if (recyclerView.getTag() instanceof RecyclerView.ItemDecoration) {
                recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) recyclerView.getTag());
            }
            recyclerView.setTag(null);
        }
        GridSpacingDecoration decoration = new GridSpacingDecoration(context, dividerDp, columnCount);
        recyclerView.setTag(decoration);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));

        DynamicImageAdapter adapter = new DynamicImageAdapter(R.layout.item_grid_image_widget, dynamicMediaList);
        // The heights subtract the gaps between cells: with rvWidth 700 and 10dp equal to 30px,
        // two columns get (700 - 30) / 2 = 335 and three columns get (700 - 60) / 3 = 213.
        adapter.setTwoImageHeight((rvWidth - DensityUtil.dip2px(context, 10)) / 2);
        adapter.setThreeImageHeight((rvWidth - DensityUtil.dip2px(context, 20)) / 3);
        adapter.setSingleImageHeight(size.height);
        adapter.setOnItemClickListener((adapter1, view, position) -> onImageClick(dynamicMediaList,adapter1, view, position));
        recyclerView.setAdapter(adapter);
    }

    private void onImageClick(List<DynamicMedia> dyList, BaseQuickAdapter adapter, View view, int position) {

        PagerOption option = new PagerOption().setSave(true);
        // The widget's context is cast to Activity, so the widget must sit in an Activity context
        // or a tap throws ClassCastException; position opens the pager on the tapped item.
        BigPhotoActivity.start((Activity) this.context, MediaItemConverter.fromDynamicMedia(dyList), position, option);
    }
}
