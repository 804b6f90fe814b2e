/*
 * Binds each world dynamic (a feed post) into one item_world_dynamic row, showing the name, avatar
 * with a head decoration, time, an expandable text body, an optional image grid, and comment and
 * like counts. Pixel sizes are worked out once in the constructor from dp values and the screen
 * width, then reused on every bind. Tapping like calls DynamicModel.like, updates the bean in
 * place, redraws the row only if the view still shows that bean, and posts ActionForDyDetailEvent.
 * Comment, row, text and avatar taps open the detail page or user info, while iv_more and ll_share
 * go to the adapter's child-click listener.
 */
package com.dratavan.erban.community.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.DynamicImageAdapter;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.share.DynamicTextBuilder;
import com.dratavan.erban.community.share.MediaSizeCalculator;
import com.dratavan.erban.community.share.Size;
import com.dratavan.erban.community.utils.MediaItemConverter;
import com.dratavan.erban.community.widget.DynamicNickDetailWidget;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.dynamic.ActionForDyDetailEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WorldDynamicAdapter extends BaseQuickAdapter<WorldDynamicBean, BaseViewHolder> {
    /**
     * Expand state keyed by adapter position. It lives in the adapter and is passed to
     * ExpandableTextView with the row position, so per-row state is not lost when views are
     * recycled.
     */
    private SparseBooleanArray expandStates = new SparseBooleanArray();
    /**
     * Line-count cache, passed to ExpandableTextView beside expandStates and keyed the same way.
     */
    private SparseIntArray lineCountArray = new SparseIntArray(2);
    private Context context;
    /**
     * Sent with every like request and detail-page launch, and appended to the comment statistics
     * label.
     */
    private long worldId;
    private int textMarginLeft;
    private int textMarginRight;
    private int imageMarginTop;
    private int imageMarginTopNoContent;
    /**
     * Upper width for a single image, 68% of the screen, using integer division: a 1080 px screen
     * gives 1080 * 68 / 100 = 734 px.
     */
    private int maxImageWidth;
    private int imagePadding;

    public WorldDynamicAdapter(Context context, long worldId) {
        super(R.layout.item_world_dynamic);
        this.context = context;
        this.worldId = worldId;

        // Text margins are handed to DynamicTextBuilder.buildTitle, and image margins and padding
        // are used by bindImages.
        textMarginLeft = UIUtil.dip2px(context, 32.0);
        textMarginRight = UIUtil.dip2px(context, 15.0);
        imageMarginTop = UIUtil.dip2px(context, 15.0);
        imageMarginTopNoContent = UIUtil.dip2px(context, 7.5);
        maxImageWidth = UIUtil.getScreenWidth(context) * 68 / 100;
        imagePadding = UIUtil.dip2px(context, 10.0);
    }


    @Override
    protected void convert(BaseViewHolder helper, WorldDynamicBean item) {
        bindDynamic(helper, item);

    }

    protected void bindDynamic(BaseViewHolder helper, WorldDynamicBean item) {
        // Empty content hides the text only when this is not the first dynamic. A first dynamic
        // with empty content keeps the text view and the larger image top margin.
        boolean noContent = TextUtils.isEmpty(item.getContent()) && !item.isFirstDynamic();

        // 昵称
        TextView tv_nick = helper.getView(R.id.tv_nick);
        // A non-empty getRermark value wins over the nickname.
        if (!TextUtils.isEmpty(item.getRermark())) {
            tv_nick.setText(item.getRermark());
        } else if (item.getNick() != null) {
            tv_nick.setText(item.getNick());
        }

        RecyclerView rvImage = helper.getView(R.id.rv_image);
        List<DynamicMedia> images = item.getDynamicResList();
        // The image grid is shown only for type 2 with at least one media item. Any other type, or
        // an empty list, hides it.
        if (item.getType() == 2 && images != null && images.size() > 0) {
            rvImage.setVisibility(View.VISIBLE);
            bindImages(rvImage, images, noContent);
        } else {
            rvImage.setVisibility(View.GONE);
        }

        // 头像挂件
        ImageView ivHeadWear = helper.getView(R.id.iv_head_wear);
        // Cancels any pending Glide load on this recycled view so an image meant for a previous
        // row cannot land after the new one is set.
        GlideApp.with(ivHeadWear.getContext()).clear(ivHeadWear);
        // 优先显示头饰，其次为麦上装饰
        String headWear = item.getHeadwearPic();
        String carUrl = item.getMicDecorate();
        if (!TextUtils.isEmpty(headWear)) {
            NobleUtil.loadHeadWear(headWear, ivHeadWear);

        } else if (!TextUtils.isEmpty(carUrl)) {
            NobleUtil.loadResource(carUrl, ivHeadWear);

        } else {
            ivHeadWear.setImageDrawable(null);
        }

        // 头像
        String avatar = item.getAvatar();
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.loadOriginal(ivAvatar, avatar);

        // 昵称下的信息
        DynamicNickDetailWidget nickDetailWidget = helper.getView(R.id.widget_nick_detail);
        nickDetailWidget.setData(item);

        // 时间
        helper.setText(R.id.tv_time, TimeFormatter.formatRelativeTime(item.getPublishTime()));
        // 内容
        ExpandableTextView tvContent = helper.getView(R.id.etv_content);
        tvContent.setEventType(1);
        if (noContent) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);

            // The title comes from DynamicTextBuilder using the text margins, and the shared state
            // arrays plus the current position let the widget restore this row's expand state.
            tvContent.setText(DynamicTextBuilder.buildTitle(item, tvContent.textView, textMarginLeft, textMarginRight), expandStates, helper.getAdapterPosition(), lineCountArray);
        }

        // 评论
        updateCommentCount(helper, item.getCommentCount());
        // showAnim is false while binding so scrolling never replays the like animation. Only a
        // completed like request animates.
        updateLikeState(helper, item.getLikeCount(), item.isLike(), false);
        LinearLayout llLike = helper.getView(R.id.ll_like);
        // Re-enabled on every bind because a like pending on a previous item may have left this
        // recycled view disabled.
        llLike.setEnabled(true);
        // The tag marks which bean this view now shows. The async callback compares it with item
        // to detect that the holder was rebound in the meantime.
        llLike.setTag(item);
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the request returns, which blocks a second like request from
                // double taps.
                llLike.setEnabled(false);
                // Toggles the current state: liken is 1 to like and 0 to unlike.
                boolean like = !item.isLike();
                int liken = like ? 1 : 0;
                DynamicModel.get().like(worldId, item.getDynamicId(), item.getUid(),
                        liken, 1)
                        .compose(RxHelper.bindContext(context))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String s, String errorMsg) {
                                super.accept(s, errorMsg);
                                // False when the holder was recycled for another bean while the
                                // request was in flight. In that case the views belong to another
                                // row and are left alone.
                                boolean stillBound = llLike.getTag() == item;
                                if (stillBound) {
                                    llLike.setEnabled(true);
                                }
                                // A non-null errorMsg means failure: the message is toasted and
                                // the bean keeps its old like state and count.
                                if (errorMsg != null) {
                                    ToastUtils.show(errorMsg);
                                } else {
                                    LogUtil.print("调用点赞接口完成...");
                                    // The count is adjusted locally instead of being reloaded. For
                                    // example, liking a post with 5 likes sets it to 6, and
                                    // unliking returns it to 5.
                                    if (liken == 1) {
                                        item.setLikeCount(item.getLikeCount() + 1);
                                    } else {
                                        item.setLikeCount(item.getLikeCount() - 1);
                                    }
                                    item.setLike(liken == 1);
                                    // The bean is updated whether or not the view is still bound,
                                    // so a later bind of this item shows the new state without
                                    // animation.
                                    if (stillBound) {
                                        updateLikeState(helper, item.getLikeCount(), item.isLike(), true);
                                    }
                                    // Broadcasts the updated bean so other EventBus subscribers
                                    // can sync their copy of this dynamic.
                                    EventBus.getDefault().post(new ActionForDyDetailEvent(item));
                                }
                            }

                        });
            }
        });
        helper.getView(R.id.ll_comment).setOnClickListener(v -> onCommentClick(item, helper, v));
        // The same listener is set on the inner text view and on the whole row, so taps on the
        // text also open the detail page.
        View.OnClickListener itemClick = v -> onItemClick(item, helper, v);
        if (tvContent.textView != null)
            tvContent.textView.setOnClickListener(itemClick);
        helper.itemView.setOnClickListener(itemClick);

        // 分享
        helper.addOnClickListener(R.id.iv_more).addOnClickListener(R.id.ll_share);

        // 点击头像
        View.OnClickListener avatarClick = v -> onAvatarClick(item, v);
        helper.getView(R.id.iv_avatar).setOnClickListener(avatarClick);
        // The nick detail widget shares the avatar listener, so both open the author's user info.
        helper.getView(R.id.widget_nick_detail).setOnClickListener(avatarClick);
    }

    private void onCommentClick(WorldDynamicBean ite, BaseViewHolder helper, View v) {
        // Logs two statistics events. The second label ends with worldId so counts can be split
        // per world.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_COMMENT_MOMENTS, "点击列表评论按钮-区分-小世界客态页");
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_COMMENT_MOMENTS_B, "点击评论按钮进入详情页的次数，区分小世界-" + worldId);

        // Same launch as onItemClick except the boolean argument is true here and false there.
        // Both pass the holder's current adapter position.
        DynamicDetailActivity.start(context, ite.getDynamicId(), worldId, helper.getAdapterPosition(), true, 1);
    }

    private void onItemClick(WorldDynamicBean ite, BaseViewHolder helper, View v) {
        DynamicDetailActivity.start(context, ite.getDynamicId(), worldId, helper.getAdapterPosition(), false, 1);
    }

    private void onAvatarClick(WorldDynamicBean ite, View v) {
        ActivityNavigator.openUserInfo(context, ite.getUid());
    }

    private void updateLikeState(BaseViewHolder helper, int count, boolean isLike, boolean showAnim) {
        TextView tvLike = helper.getView(R.id.tv_like);
        // Negative counts show "0" and 1000 or more show "999+". For example, -1 becomes "0", 999
        // stays "999", and 1200 becomes "999+".
        tvLike.setText(count < 0 ? "0" : (count >= 1000 ? "999+" : String.valueOf(count)));

        ImageView ivLikeAnim = helper.getView(R.id.iv_like_anim);
        if (isLike) {
            if (showAnim) {
                // AnimationDrawable.start does nothing while the animation is already running, so
                // stop is called first to make every like restart from the first frame.
                AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_list_dy_like);
                ivLikeAnim.setImageDrawable(animationDrawable);
                animationDrawable.stop();
                animationDrawable.start();

            } else {
                // Without animation a liked item shows one fixed frame of the like sequence.
                ivLikeAnim.setImageResource(R.drawable.icon_dy_list_like_00013);
            }
        } else {
            ivLikeAnim.setImageResource(R.drawable.icon_dy_list_like_false);

        }
    }

    /**
     * 图片
     */
    private void bindImages(RecyclerView rvImage, List<DynamicMedia> images, boolean noContent) {
        if (images == null) {
            return;
        }

        // For multi-image posts this default Size is never replaced, so it supplies the height
        // later given to the image adapter.
        Size praams = new Size(maxImageWidth);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvImage.getLayoutParams();
        // Several images fill the row width and wrap their height. A single image gets its fitted
        // size plus padding; for example, a 600x400 fit with 30 px padding (10 dp at 3x density)
        // makes the list 630x430.
        if (images.size() > 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            DynamicMedia mes = null;
            if (images.size() > 0) {
                mes = images.get(0);
            }
            // An empty list reaches this branch and returns here without touching the layout or
            // adapter. The caller avoids this by binding only non-empty lists.
            if (mes == null) {
                return;
            }

            praams = MediaSizeCalculator.computeFitSize(mes, maxImageWidth);

            layoutParams.width = praams.width + imagePadding;
            layoutParams.height = praams.height + imagePadding;
        }

        // Without text above it the image sits closer to the header, 7.5 dp instead of 15 dp.
        if (noContent) {
            layoutParams.topMargin = imageMarginTopNoContent;
        } else {
            layoutParams.topMargin = imageMarginTop;
        }

        rvImage.setLayoutParams(layoutParams);
        // Nested scrolling is off so the inner grid does not take scroll gestures from the outer
        // feed list.
        rvImage.setNestedScrollingEnabled(false);
        // Span count is 3 for three or more images, otherwise the image count. For example, 2
        // images give 2 columns, and 5 images give 3 columns over two rows.
        rvImage.setLayoutManager(new GridLayoutManager(mContext, images.size() > 2 ? 3 : images.size()));

        // A new image adapter is built on every bind, so the grid always reflects the current
        // row's list.
        DynamicImageAdapter imageAdapter = new DynamicImageAdapter(R.layout.item_dynamic_image, (List) images);

        imageAdapter.setImageHeight(praams.height);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onImageClick(images, adapter, view, position));
        rvImage.setAdapter(imageAdapter);
    }

    private void onImageClick(List images, BaseQuickAdapter adapter, View view, int position) {
        PagerOption option = new PagerOption()
                .setSave(true);
        // mContext is cast to Activity, so this adapter must be attached with an Activity context.
        // The pager opens at the tapped position with saving enabled.
        BigPhotoActivity.start((Activity) mContext, MediaItemConverter.fromDynamicMedia(images), position, option);
    }

    private void updateCommentCount(BaseViewHolder helper, int count) {
        TextView tvComment = helper.getView(R.id.tv_comment);
        // Uses the same display rule as the like count: negative counts show "0", and 1000 or more
        // show "999+".
        tvComment.setText(count < 0 ? "0" : (count >= 1000 ? "999+" : String.valueOf(count)));
    }
}
