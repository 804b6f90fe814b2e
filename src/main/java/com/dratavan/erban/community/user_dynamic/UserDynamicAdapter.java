/*
 * Renders a user's world posts in a RecyclerView through BaseMultiItemQuickAdapter. convert sends
 * each item to convertItem, which draws only item type 1, through bindWorldDynamic. That method
 * sets the type icon, time, tag, expandable content, comment count and like state; for image posts
 * it calls bindImages, which builds a nested grid of thumbnails that opens BigPhotoActivity on
 * tap. Tapping like calls DynamicModel.like. On success it updates the bean's count and flag,
 * redraws the like row if the row still shows that bean, and posts an ActionForDyDetailEvent.
 */
package com.dratavan.erban.community.user_dynamic;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.DynamicImageAdapter;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.share.MediaSizeCalculator;
import com.dratavan.erban.community.share.Size;
import com.dratavan.erban.community.utils.MediaItemConverter;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpaceItemDecoration;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.UserDynamicItem;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.dynamic.ActionForDyDetailEvent;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class UserDynamicAdapter extends BaseMultiItemQuickAdapter<UserDynamicItem, BaseViewHolder> {

    private int cornerRadius;
    private int spacing;
    private long userId;

    @Override
    protected void convert(BaseViewHolder helper, UserDynamicItem item) {
        convertItem(helper, item);
    }

    private SparseBooleanArray expandStates;
    private SparseIntArray expandHeights;
    /**
     * Width that image layouts are fitted to, set once in the constructor.
     */
    private int itemWidth;
    /**
     * Extra pixels added to the single-image grid height on top of the fitted image height.
     */
    private int extraHeight;
    protected void convertItem(BaseViewHolder helper, UserDynamicItem item) {
        // Null items are skipped. Only item type 1 is bound; a row of any other type is left as it
        // was.
        if (item == null) return;
        switch (item.getItemType()) {
            case 1: // 世界动态
                bindWorldDynamic(helper, item);
                break;
        }
    }

    private void bindWorldDynamic(BaseViewHolder helper, UserDynamicItem item) {
        final WorldDynamicBean bean = item.getData();
        if (bean == null) {
            return;
        }
        List<UserDynamicItem> data = getData();
        // The divider shows on every row except the one whose item is last in the data list;
        // indexOf returns the first matching position.
        helper.setGone(R.id.v_divider_user_dynamic, data.indexOf(item) == (data.size() - 1) ? false : true);
        // Rows are recycled, so the image grid and media frame are hidden first, and only the
        // image case turns the frame back on.
        helper.setGone(R.id.rv_img, false);
        helper.setGone(R.id.fl_multi_media_dynamic_list, false);
        // Types 0 to 3 pick the icon; any other type keeps the icon from the recycled row.
        switch (bean.getType()) {
            case 0: // 文字
                helper.setImageResource(R.id.iv_type_img_dynamic_list, R.drawable.ic_text_dynamic);
                break;
            case 1: // 语音
                helper.setImageResource(R.id.iv_type_img_dynamic_list, R.drawable.ic_voice_dynamic);
                break;
            case 2: // 图片
                helper.setImageResource(R.id.iv_type_img_dynamic_list, R.drawable.ic_img_dynamic)
                        .setGone(R.id.fl_multi_media_dynamic_list, true);
                bindImages(helper, bean);
                break;
            case 3: // 视频
                helper.setImageResource(R.id.iv_type_img_dynamic_list, R.drawable.ic_video_dynamic);
                break;
        }
        //是否隐藏底部时间评论以及点赞栏，社区系统号的动态只展示时间及内容
        if (bean.isSystemDynamic()) {
            // System posts also get the text icon, overriding the type icon set above.
            helper.setImageResource(R.id.iv_type_img_dynamic_list, R.drawable.ic_text_dynamic)
                    .setGone(R.id.cl_bottom_user_dynamic_list, false);
        } else {
            helper.setGone(R.id.cl_bottom_user_dynamic_list, true);
        }
        String time = TimeFormatUtils.formatPublishTime(bean.getPublishTime());
        // An empty formatted time leaves the recycled row's old text in place.
        if (!TextUtils.isEmpty(time)) {
            helper.setText(R.id.tv_time_dynamic_list, time);
        }
        if (!TextUtils.isEmpty(bean.getTag())) {
            helper.setText(R.id.tv_name_mini_world, bean.getTag())
                    .setVisible(R.id.tv_name_mini_world, true);
        } else {
            helper.setVisible(R.id.tv_name_mini_world, false);
        }
        ExpandableTextView tvContent = helper.getView(R.id.tv_content_dynamic_list);
        tvContent.setEventType(2);
        String content = bean.getContent();
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setExpandableText(content, expandStates, helper.getAdapterPosition(), expandHeights);
        }
        helper.setText(R.id.tv_comment_user_dynamic_list, formatCount(bean.getCommentCount()));
        // These child views report taps through the base adapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_comment_user_dynamic_list)
                .addOnClickListener(R.id.iv_share_user_dynamic_list)
                .addOnClickListener(R.id.iv_more_user_dynamic_list)
                .addOnClickListener(R.id.cl_item_dynamic_list)
                .addOnClickListener(R.id.tv_name_mini_world);
        // The first bind shows the static icon; the animation plays only after a like succeeds.
        bindLike(helper, bean.getLikeCount(), bean.isLike(), false);
        final LinearLayout llLike = helper.getView(R.id.ll_like_user_dynamic_list);
        // Tagging the layout with the bean lets the async callback check that this recycled row
        // still shows the same post before redrawing it.
        llLike.setTag(bean);
        final long worldId = bean.getWorldId();
        final long dynamicId = bean.getDynamicId();
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until a response reaches accept, so repeated taps cannot send
                // overlapping requests.
                llLike.setEnabled(false);
                // 1 means like and 0 means unlike, chosen from the bean's current state.
                final int dopraise = bean.isLike() ? 0 : 1;
                DynamicModel.get().like(worldId, dynamicId, bean.getUid(), dopraise, 2)
                        .compose(RxHelper.bindContext(mContext))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String data, String msg) {
                                super.accept(data, msg);
                                llLike.setEnabled(true);
                                // A non-null msg counts as failure: it is shown as a toast and the
                                // local counts are left unchanged.
                                if (msg != null) {
                                    ToastUtils.show(msg);
                                } else {
                                    //修改本地点赞数量
                                    LogUtil.print("调用点赞接口完成...");
                                    // Example: likeCount 5 and not liked becomes 6 and liked; the
                                    // next successful tap returns it to 5 and not liked.
                                    if (dopraise == 1) {
                                        bean.setLikeCount(bean.getLikeCount() + 1);
                                    } else {
                                        bean.setLikeCount(bean.getLikeCount() - 1);
                                    }
                                    bean.setLike(dopraise == 1);
                                    // Reference comparison: the row is redrawn only if it has not
                                    // been rebound to another bean in the meantime, but the bean
                                    // itself is updated either way.
                                    if (llLike.getTag() == bean) {
                                        bindLike(helper, bean.getLikeCount(), bean.isLike(), true);
                                    }
                                    //发送eventbus
                                    EventBus.getDefault().post(new ActionForDyDetailEvent(bean));
                                }
                            }
                        });
            }
        });
    }

    private void bindImages(BaseViewHolder helper, WorldDynamicBean bean) {
        RecyclerView rv = helper.getView(R.id.rv_img);

        //禁用嵌套滚动
        rv.setNestedScrollingEnabled(false);
        try {
            //此处需添加防止重复添加分割线，也可以添加条件判断是否添加了分割 item 来避免重复添加
            rv.removeItemDecorationAt(0);
        } catch (Exception e) {
            // When the grid has no decoration yet, removeItemDecorationAt(0) throws
            // IndexOutOfBoundsException, which is only printed.
            e.printStackTrace();
        }

        List<DynamicMedia> mediaList = bean.getDynamicResList();
        if (mediaList != null && mediaList.size() > 0) {

            // Multi-image posts keep this itemWidth-based size, and its height is passed to
            // setSingleImageHeight below.
            Size viewSize = new Size(itemWidth);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rv.getLayoutParams();
            // Several images fill the row width and wrap their height. A single image is sized by
            // MediaSizeCalculator to fit itemWidth, with extraHeight added to the height.
            if (mediaList.size() > 1) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                DynamicMedia media = mediaList.size() > 0 ? mediaList.get(0) : null;
                if (media == null) return;
                viewSize = MediaSizeCalculator.computeFitSize(media, itemWidth);
                layoutParams.width = viewSize.width;
                layoutParams.height = viewSize.height + extraHeight;
            }
            rv.setLayoutParams(layoutParams);

            rv.setVisibility(View.VISIBLE);
            // The column count is the image count for one or two images and 3 otherwise. For
            // example, 2 images give 2 columns, and 5 images give 3 columns in two rows.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, mediaList.size() > 2 ? 3 : mediaList.size());
            rv.setLayoutManager(layoutManager);
            // Uses the same column count as the layout manager with a spacing of 10. Because the
            // old decoration was removed above, the recycled grid keeps only one decoration.
            rv.addItemDecoration(new GridSpaceItemDecoration(
                    mContext,
                    mediaList.size() <= 2 ? mediaList.size() : 3,
                    10));
            DynamicImageAdapter adapter = new DynamicImageAdapter(R.layout.item_user_dynamic_image, mediaList);
            //设置item高度，当图片个数是一张时设置此高度
            adapter.setSingleImageHeight(viewSize.height);
            //设置每行两个图片时的高度
            adapter.setTwoImageHeight((DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 50)) / 2);
            //设置每行三个图片时的高度
            adapter.setThreeImageHeight((DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 60)) / 3);
            // Passes the whole media list and the tapped index, so the viewer opens at that image.
            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                onImageClick(mediaList, baseQuickAdapter, view ,i);
            });
            rv.setAdapter(adapter);
        } else {
            // Posts with no media hide the grid.
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * 点击图片预览大图
     *
     * @param dynamicResList
     * @param baseQuickAdapter
     * @param view
     * @param position
     */
    private void onImageClick(List<DynamicMedia> dynamicResList, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        PagerOption option = new PagerOption()
                .setSave(true);
        // mContext is cast to Activity, so the adapter must be attached where its context is an
        // Activity.
        BigPhotoActivity.start((Activity) mContext, MediaItemConverter.fromDynamicMedia(dynamicResList), position, option);
    }

    /**
     * Negative counts show 0 and counts of 1000 or more show 999+. For example, 1500 renders as
     * 999+ and 42 as 42.
     */
    private String formatCount(int count) {
        if (count < 0) {
            return "0";
        } else if (count >= 1000) {
            return "999+";
        }
        return String.valueOf(count);
    }

    /**
     * Liked with showAnim plays the frame animation, liked without it shows the final liked frame,
     * and not liked shows the unliked icon.
     */
    private void bindLike(BaseViewHolder helper, int count, boolean isZan, boolean showAnim) {
        ((TextView) helper.getView(R.id.tv_like_user_dynamic_list)).setText(formatCount(count));
        ImageView ivLikeAnim = helper.getView(R.id.iv_like_anim);
        if (isZan) {
            if (showAnim) {
                //点赞帧动画展示
                AnimationDrawable animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.anim_list_dy_like);
                ivLikeAnim.setImageDrawable(animationDrawable);
                // Stopping first restarts the animation, because start does nothing on an
                // AnimationDrawable that is already running.
                animationDrawable.stop();
                animationDrawable.start();
            } else {
                //显示已点赞图标
                ivLikeAnim.setImageResource(R.drawable.icon_dy_list_like_00013);
            }
        } else {
            ivLikeAnim.setImageResource(R.drawable.icon_dy_list_like_false);
        }
    }

    protected UserDynamicAdapter() {
        // Null data makes the base adapter start with an empty list.
        super(null);
        // Integer math on the app context's screen width: for example, a 1080 px screen gives 1080
        // * 68 / 100 = 734 px.
        itemWidth = DensityUtil.getScreenWidth(BasicConfig.INSTANCE.getAppContext()) * 68 / 100;
    }
}
