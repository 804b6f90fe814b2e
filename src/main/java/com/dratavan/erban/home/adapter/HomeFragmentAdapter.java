/*
 * Renders the mixed rows of the home list, choosing a layout-specific routine from each HomeItem's
 * item type. Binding enters through onBindViewHolder and bindItem, which refresh the shared
 * context and badgeHeight fields, skip header rows and hand the data item to renderItem for
 * dispatch. Several renderers open rooms, user pages or chats when tapped. The room-lookup paths
 * cast context to BaseMvpActivity for a progress dialog and keep their RxJava subscriptions in the
 * disposables field, which both detach hooks dispose. The two setupLiveBadge overloads keep a
 * looping halo animator in the itemView tag and its attach listener in the halo view's tag, so
 * rebinding a recycled row replaces them.
 */
package com.dratavan.erban.home.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.databinding.HomeRoomItemBinding;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.square.ResultCallback;
import com.dratavan.erban.home.view.HomeConfigModule;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.widget.CloseTouchRecyclerView;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.erban.ui.widget.RoomItemView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpaceItemDecoration;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ColorDotHintView;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.MakeFriendsInfo;
import com.dratavan.xchat_android_core.home.bean.RecommendInfo;
import com.dratavan.xchat_android_core.home.bean.VMTopMessageInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;
import com.dratavan.xchat_android_core.user.bean.RecommendationUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 首页adapater
 */

public class HomeFragmentAdapter extends BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder> {

    /**
     * Overwritten from the item view at the start of every bind. Every render routine, click
     * handler and room-lookup callback reads this field, so it always refers to the context of the
     * row bound most recently.
     */
    private Context context;

    /**
     * Pixel height read from R.dimen.tag_height on every bind. renderLivingRoom scales loaded tag
     * images to this height and keeps their aspect ratio.
     */
    private int badgeHeight;
    /**
     * Room-lookup subscriptions are added here only while the field is non-null. The whole set is
     * disposed when a row detaches or when the adapter leaves its RecyclerView.
     */
    io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Starts with a null data list, so rows exist only after data is supplied through the base
     * adapter. The constructor is protected, so instances come from subclasses or from this
     * package.
     */
    protected HomeFragmentAdapter() {
        super(null);
    }

    /**
     * The base adapter's convert only reaches the empty placeholder hook. All real rendering
     * happens in bindItem after the base binding has finished.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {
        renderPlaceholder(helper, item);
    }


    /**
     * Routes the payload-aware bind to bindItem, so every bind path, payload or not, goes through
     * the same rendering code.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        bindItem(holder, position, payloads);
    }

    /**
     * Routes row detachment to disposeOnDetach. That method also runs the base adapter's own
     * detach handling.
     */
    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        disposeOnDetach(holder);
    }

    /**
     * Refreshes the shared context and badgeHeight first, because the render routines and their
     * click closures read those fields. It then lets the base adapter bind and converts the
     * adapter position into a data index by subtracting the header count. For example, with one
     * header, position 3 maps to data item 2, and position 0 gives -1, so header rows are left to
     * the base adapter.
     */
    public void bindItem(BaseViewHolder helper, int position, List<Object> payloads) {
        context = helper.itemView.getContext();
        // getDimension returns a float pixel value, and the cast truncates it. For example, 16.8px
        // becomes 16.
        badgeHeight = (int) context.getResources().getDimension(R.dimen.tag_height);
        // The base binding runs before renderItem, so the view changes made by renderItem are the
        // last ones applied to the row.
        super.onBindViewHolder(helper, position, payloads);
        int type = helper.getItemViewType();
        int head = position - getHeaderLayoutCount();
        // A negative index means the row is a header, so there is no data item to render.
        if (head < 0) return;
        if(type != 0) {
            renderItem(helper, getItem(position - getHeaderLayoutCount()), payloads);
        }else {
            renderItem(helper, getItem(position - getHeaderLayoutCount()), payloads);
        }

    }

    /**
     * 占位
     */
    protected void renderPlaceholder(BaseViewHolder holder, HomeItem item) {

    }

    /**
     * Dispatches on the item's own type code. A null item or a type code not listed below leaves
     * the row exactly as the base binding left it.
     */
    protected void renderItem(BaseViewHolder holder, HomeItem item, List<Object> payloads) {
        if (null == item)
            return;
        // Each case selects a single renderer. The renderers cast getData to the bean they expect,
        // so the item type and the data class must agree, or a ClassCastException follows.
        switch (item.getItemType()) {
            case 1:
                renderRecommendGrid(holder, item);
                break;
            case 3:
                renderConfigModule(holder, item);
                break;
            case 4:
                renderLargeBanner(holder, item);
                break;
            case 5:
                renderTwoColumnList(holder, item);
                break;
            case 7:
                renderMakeFriends(holder, item);
                break;
            case 8:
                renderMarquee(holder, item);
                break;
            case 21:
                renderLivingRoom(holder, item);
                break;
            case 22:
                renderRoomView(holder, item);
                break;
            case 23:
                renderEmptyItem(holder, item);
                break;
            case 24:
                renderTitleOnly(holder, item);
                break;
            case 25:
                renderRoomCard(holder, item);
                break;
            case 26:
                renderBanner(holder, item);
                break;
            case 27:
                renderRecommendUser(holder, item);
                break;
            case 1001:
                renderWorldDynamic(holder, item);
                break;
            case 1002:
                renderHomeRoomList(holder, item);
                break;
            case 1003:
                renderUserItem(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Shows one recommended user or that user's room. Level, gender and age views are hidden
     * first, because a recycled row may still show them from an earlier user. The status field
     * decides whether text comes from the recommendation itself (status 0) or from the attached
     * room with fallbacks (statuses 2, -1 and 3). Any other status returns after that reset, so
     * the title, avatar and description keep whatever the previous bind left.
     */
    private void renderRecommendUser(BaseViewHolder helper, HomeItem item) {
        Serializable serializable = item.getData();
        // An instanceof check rather than a blind cast, so a mismatched data object simply leaves
        // the row unrendered.
        if (!(serializable instanceof RecommendationUserInfo)) return;
        RecommendationUserInfo recommondBean = (RecommendationUserInfo) serializable;
        helper.setGone(R.id.iv_noble_level, false);
        helper.setGone(R.id.iv_user_level, false);
        helper.setGone(R.id.iv_charm_level, false);
        ImageView ivTag = helper.getView(R.id.iv_tag);
        // setGone shows the view when its flag is true. The distance label therefore appears only
        // when the distance string is non-empty.
        helper.setGone(R.id.tv_distance, !TextUtils.isEmpty(recommondBean.getDistanceStr()))
                .setText(R.id.tv_distance, recommondBean.getDistanceStr());
        helper.setGone(R.id.iv_gender, false)
                .setGone(R.id.tv_age, false);
        HomeRoom roomInfo = recommondBean.getRoomVo();
        // These child ids are registered with the base adapter, so taps on the avatar, sub-content
        // and option areas reach its item-child click listener rather than the row listener.
        helper.addOnClickListener(R.id.fl_avatar);
        helper.addOnClickListener(R.id.ll_sub_content);
        helper.addOnClickListener(R.id.rl_opt);
        // 文案 图标
        TextView tvNum = helper.getView(R.id.tv_num);
        // Prefers the room's non-zero online count and otherwise falls back to the
        // recommendation's own count, which may be null. Only the status -1 branch reads the
        // result.
        Integer onlineNum = pickOnlineNum(roomInfo, recommondBean.getOnlineNum());
        // Level icons, the gender or age pill and the noble badge are set only when the status is
        // not -1. For status -1 they stay hidden from the reset above.
        if (recommondBean.getStatus() != -1) {
            AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
            AppCompatImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
            loadLevelIcons(recommondBean.getUserLevelVo(), ivUserLevel, ivCharmLevel);
            // Gender 1 takes the male drawables, and every other value takes the female ones. A
            // positive age shows the age pill and hides the gender icon. Age 0 or below shows only
            // the gender icon.
            if (recommondBean.getGender() == 1) {
                if(recommondBean.getAge()>0){
                    helper.setBackgroundRes(R.id.tv_age, R.drawable.ic_home_male_age)
                            .setText(R.id.tv_age, recommondBean.getAge() + "")
                            .setGone(R.id.tv_age, true).setGone(R.id.iv_gender, false);
                }else {
                    helper.setImageResource(R.id.iv_gender, R.drawable.ic_male)
                            .setGone(R.id.tv_age, false).setGone(R.id.iv_gender, true);
                }


            } else {
                if(recommondBean.getAge()>0){
                    helper.setBackgroundRes(R.id.tv_age, R.drawable.ic_home_female_age)
                            .setText(R.id.tv_age, recommondBean.getAge() + "")
                            .setGone(R.id.tv_age, true).setGone(R.id.iv_gender, false);
                }else {
                    helper.setImageResource(R.id.iv_gender, R.drawable.ic_female)
                            .setGone(R.id.iv_gender, true).setGone(R.id.tv_age, false);
                }
            }

            AppCompatImageView ivNobleLevel = helper.getView(R.id.iv_noble_level);
            // The noble view becomes visible whenever nobleUsers is non-null. An image is loaded
            // into it only when getBadgeByLevel returns a non-empty badge name for the level.
            if(recommondBean.getNobleUsers() != null){
                ivNobleLevel.setVisibility(View.VISIBLE);

                String level = NobleUtil.getBadgeByLevel(recommondBean.getNobleUsers().getLevel());
                if (!TextUtils.isEmpty(level)){
                    NobleUtil.loadResource(level, ivNobleLevel);
                }
            }
        }

        // These locals are filled by the status switch. A value left null or empty hides its view
        // further down.
        String nick = null;
        String overviewImg = null;
        String description = null;
        String tagPict = null;
        String icon = null;
        // Status 0 reads the recommendation's own title, avatar, description and skill tag.
        // Statuses 2, -1 and 3 go through the pick helpers, which take the room's value when the
        // room has one and the recommendation's value otherwise.
        switch (recommondBean.getStatus()) {
            // Status 0 never sets icon, so the avatar corner badge stays hidden. A type-5 room
            // gets the play-together label and icon. Any other row gets the ic_home_accost icon
            // and label.
            case 0:
                nick = recommondBean.getTitle();
                overviewImg = recommondBean.getAvatar();
                description = recommondBean.getDescription();
                tagPict = recommondBean.getSkillTag();
                if (isType5Room(roomInfo)){
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("一起玩");
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_play_together, 0, 0, 0);
                }else {
                    helper.setText(R.id.tv_num, "撩一下");
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_accost, 0, 0, 0);
                }
                break;
            // Status 2 always shows the play-together label. Tag and icon come only from the room,
            // because their fallback is null.
            case 2:
                nick = pickTitle(roomInfo, recommondBean.getNick());
                tagPict = pickSkillTag(roomInfo, null);
                icon = pickIcon(roomInfo, null);
                overviewImg = pickAvatar(roomInfo, recommondBean.getAvatar());
                description = pickDescription(roomInfo, recommondBean.getDescription());
                tvNum.setText("一起玩");
                tvNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_play_together, 0, 0, 0);
                break;
            // The label is chosen in order: a type-5 room gives play-together, then a positive
            // online count gives a watching count, then the find-TA text. For example, onlineNum
            // 12 renders as "12人在看" with the ic_home_find_ta icon.
            case -1:
                nick = pickTitle(roomInfo, recommondBean.getNick());
                overviewImg = pickAvatar(roomInfo, recommondBean.getAvatar());
                description = pickDescription(roomInfo, recommondBean.getDescription());
                tagPict = pickSkillTag(roomInfo, null);
                icon = pickIcon(roomInfo, null);
                if (isType5Room(roomInfo)){
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("一起玩");
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_play_together, 0, 0, 0);
                }else if (onlineNum != null && onlineNum > 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    // The count is joined straight onto the Chinese suffix with no localisation,
                    // so the count always comes first.
                    tvNum.setText(onlineNum + "人在看");
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_find_ta, 0, 0, 0);
                } else {
                    tvNum.setText("去找TA");
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_find_ta, 0, 0, 0);
                }
                break;
            // Status 3 fills the same fields as status -1, but its label ignores the online count.
            // It is play-together for a type-5 room and find-TA otherwise.
            case 3:
                nick = pickTitle(roomInfo, recommondBean.getNick());
                overviewImg = pickAvatar(roomInfo, recommondBean.getAvatar());
                description = pickDescription(roomInfo, recommondBean.getDescription());
                tagPict = pickSkillTag(roomInfo, null);
                icon = pickIcon(roomInfo, null);
                if (isType5Room(roomInfo)){
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("一起玩");
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_play_together, 0, 0, 0);
                }else {
                    helper.setText(R.id.tv_num, "去找TA");
                    tvNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_find_ta, 0, 0, 0);
                }

                break;
            default:
                return;
        }
        helper.setText(R.id.tv_title, nick);

        // The tag image is shown only when a tag URL is present, and it is loaded at its original
        // size.
        if (StringUtils.isEmpty(tagPict)) {
            helper.setGone(R.id.iv_tag, false);
        } else {
            helper.setGone(R.id.iv_tag, true);
            ImageLoader.loadOriginal(context, tagPict,  ivTag);
        }

        // 头像角标
        ImageView ivAvatarBadge = helper.getView(R.id.iv_avatar_badge);
        // The avatar corner badge is shown only when an icon URL was picked. That can happen only
        // through pickIcon in statuses 2, -1 and 3.
        if (StringUtils.isEmpty(icon)) {
            ivAvatarBadge.setVisibility(View.GONE);
        } else {
            ivAvatarBadge.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(ivAvatarBadge.getContext(), icon, ivAvatarBadge);
        }

        // 头像
        ImageView ivAvatar = helper.getView(R.id.noble_avatar_view);
        // A missing avatar hides the avatar view entirely instead of showing a default head.
        if (StringUtils.isEmpty(overviewImg)) {
            ivAvatar.setVisibility(View.GONE);
        } else {
            ivAvatar.setVisibility(View.VISIBLE);
            ImageLoader.loadUserHeadUrl(overviewImg, ivAvatar);
        }

        // 描述
        helper.setGone(R.id.tv_desc, !StringUtils.isBlank(description));
        // The description is made visible only when it is not blank, and the text is set either
        // way.
        helper.setText(R.id.tv_desc, description);

    }

    /**
     * A null room counts as not type 5, so callers can pass getRoomVo() unchecked.
     */
    private boolean isType5Room(HomeRoom roomInfo) {
        if (roomInfo == null) return false;
        return roomInfo.getType() == 5;
    }

    /**
     * Each level icon is made visible and loaded only when its URL is non-empty. This method never
     * hides them, so it relies on renderRecommendUser having hidden both icons first.
     */
    private void loadLevelIcons(UserLevelVo userLevelVo, AppCompatImageView ivUserLevel, AppCompatImageView ivCharmLevel) {
        if (userLevelVo != null) {
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                ivUserLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadFitCenter(ivUserLevel.getContext(), userLevelVo.getExperUrl(), ivUserLevel);
            }

            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                ivCharmLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadFitCenter(ivCharmLevel.getContext(), userLevelVo.getCharmUrl(), ivCharmLevel);
            }
        }
    }

    /**
     * banner
     */
    private void renderBanner(BaseViewHolder helper, HomeItem item) {
        // Unchecked cast of the item data to a banner list. While market checking is on, banners
        // with skip type 2 are removed from this list object itself, so the HomeItem keeps the
        // shortened list afterwards. When the list is empty or null, the pager is left exactly as
        // the previous bind left it.
        ArrayList<BannerInfo> bannerInfos = (ArrayList<BannerInfo>) item.getData();
        if (!ListUtils.isEmpty(bannerInfos)) {
            if (MarketVerifyModel.get().isMarketChecking()) {
                Iterator<BannerInfo> iterator = bannerInfos.iterator();
                while (iterator.hasNext()) {
                    BannerInfo banner = iterator.next();
                    if (banner.getSkipType() == 2) {
                        iterator.remove();
                    }
                }
            }
            RollPagerView rollPagerView = helper.getView(R.id.roll_view);
            ViewGroup.LayoutParams params = rollPagerView.getLayoutParams();
            // The width is the screen minus a 40dp margin, and the height keeps an 80:345 ratio
            // with integer division. For example, a 1080px screen at density 3 gives 1080 - 120 =
            // 960 wide and 960 * 80 / 345 = 222 high.
            params.width = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 40);
            params.height = params.width * 80 / 345;
            rollPagerView.setLayoutParams(params);
            // Custom page dots: the selected dot is a white 9x4dp pill, and the others are 4x4dp
            // dots in color_66FFFFFF. Both have 2dp corners.
            rollPagerView.setHintView(new ColorDotHintView(context, 0xFFFFFFFF, context.getResources().getColor(R.color.color_66FFFFFF)) {
                @Override
                public Drawable createSelectedDrawable() {
                    GradientDrawable focusDrawable = new GradientDrawable();
                    focusDrawable.setColor(0xFFFFFFFF);
                    focusDrawable.setCornerRadius(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 2));
                    focusDrawable.setSize(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 9),
                            com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4));
                    return focusDrawable;
                }

                @Override
                public Drawable createNormalDrawable() {
                    GradientDrawable normalDrawable = new GradientDrawable();
                    normalDrawable.setColor(context.getResources().getColor(R.color.color_66FFFFFF));
                    normalDrawable.setCornerRadius(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 2));
                    normalDrawable.setSize(
                            com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4),
                            com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4));
                    return normalDrawable;
                }
            });
            // A fresh pager adapter is built on every bind with 12dp corners. It autoplays every
            // 3000ms with 500ms transitions.
            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(bannerInfos, context);
            bannerAdapter.setCornerRadius(ScreenUtil.dip2px(12));
            rollPagerView.setAdapter(bannerAdapter);
            rollPagerView.setPlayDelay(3000);
            rollPagerView.setAnimationDurtion(500);
            rollPagerView.setVisibility(View.VISIBLE);
            bannerAdapter.notifyDataSetChanged();

        }

        // The market-check flag is read again here, so it is read once more than the filtering
        // step above reads it. The button panel is hidden whichever branch runs.
        boolean isMarketChecking = MarketVerifyModel.get().isMarketChecking();
        LinearLayout llPanel = helper.getView(R.id.ll_panel_container);
        if (isMarketChecking) {
            llPanel.setVisibility(View.GONE);
        } else {
            llPanel.setVisibility(View.VISIBLE);
            llPanel.setVisibility(View.GONE);
        }


    }

    /**
     * 首页房间item
     */
    private void renderRoomCard(BaseViewHolder helper, HomeItem item) {
        // Renders one room card. A non-empty badge is treated as a URL to an SVGA animation. The
        // parser is cached in the view's tag so that a recycled row reuses it. Parsing completes
        // asynchronously and then plays the animation, while a parse error loads the same URL as a
        // static image instead. A malformed URL is only printed, which leaves the badge view
        // visible with whatever it showed before.
        final HomeRoom homeRoom = (HomeRoom) item.getData();
        if (homeRoom == null) return;
        SVGAImageView svgImageView = helper.getView(R.id.iv_tab_label);
        final String badge = homeRoom.getBadge();
        if (StringUtils.isEmpty(badge)) {
            svgImageView.setVisibility(View.GONE);
        } else {
            svgImageView.setVisibility(View.VISIBLE);
            // The tag slot of the badge view is reserved for the SVGAParser, so other code must
            // not store anything else there.
            SVGAParser svgaParser = (SVGAParser) svgImageView.getTag();
            if (svgaParser == null) {
                svgaParser = new SVGAParser(context);
                svgImageView.setTag(svgaParser);
            }
            try {
                svgaParser.parse(new URL(badge), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgImageView.setImageDrawable(drawable);
                        svgImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        ImageLoader.loadOriginal(context, badge, svgImageView);
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        ImageView ivTag = helper.getView(R.id.iv_tag);
        // The static tag picture is shown only when there is no animated badge, so the two never
        // appear together.
        if(!StringUtils.isEmpty(homeRoom.getTagPict()) && TextUtils.isEmpty(badge)) {
            ImageLoader.loadOriginal(context, homeRoom.getTagPict(), ivTag);
            ivTag.setVisibility(View.VISIBLE);
        }else {
            ivTag.setVisibility(View.GONE);
        }
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (StringUtils.isEmpty(homeRoom.getAvatar())) {
            ivCover.setVisibility(View.GONE);
        } else {
            ivCover.setVisibility(View.VISIBLE);
            // The cover is loaded with a dp_15 pixel offset, which ImageLoader uses as the
            // rounding for this cover, and is hidden when the room has no avatar.
            ImageLoader.loadCoverUrl(homeRoom.getAvatar(), ivCover, ivCover.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_15));


        }
        ((TextView) helper.getView(R.id.tv_online_number)).setText(NobleUtil.setNumPopularValue(homeRoom.getPopularValue()));
        ((TextView) helper.getView(R.id.tv_room_title)).setText(homeRoom.title);
        // The thumbnail is loaded on every bind with no empty check. Whatever ImageLoader does
        // with a null URL decides what this view shows.
        ImageView iv = helper.getView(R.id.iv_gold_medal_room);
        ImageLoader.loadOriginal(context, homeRoom.getThumbnailUrl(), iv);



        // The lambda captures this bind's homeRoom, so a tap opens the room shown at the time of
        // binding.
        helper.itemView.setOnClickListener(v -> enterRoom(homeRoom, v));
    }

    /**
     * Opens the room by the room's uid through the shared context. The clicked view is not used.
     */
    private void enterRoom(HomeRoom homeRoom, View v){
        AVRoomActivity.start(context, homeRoom.getUid());
    }

    /**
     * home 找对象
     */
    private void renderMakeFriends(BaseViewHolder helper, HomeItem item) {
        // Renders the make-friends block with its own three-column room grid. Tapping refresh does
        // nothing until a RefreshListener is set. With one set, the tap calls onRefresh, marks the
        // info as loading and rebinds this row so that the spinner branch below runs. The spinner
        // keeps turning on every rebind until isVmIsLoading returns false.
        MakeFriendsInfo makeFriendsInfo = (MakeFriendsInfo) item.getData();
        if (makeFriendsInfo == null) return;
        helper.setText(R.id.tv_title, makeFriendsInfo.getTitle());
        helper.setText(R.id.tv_sub_title, makeFriendsInfo.getSubTitle());
        helper.getView(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                    makeFriendsInfo.setVmIsLoading(true);
                    // getAdapterPosition is read at tap time, so the correct row is rebound even
                    // after earlier rows were inserted or removed.
                    notifyItemChanged(helper.getAdapterPosition());
                }
            }
        });

        TextView refreshTextView = helper.getView(R.id.tv_refresh);
        ImageView refreshImageView = helper.getView(R.id.iv_refresh_arrow);
        if (makeFriendsInfo.isVmIsLoading()) {
            refreshTextView.setText("我刷刷刷...");
            // A full turn (0 to 359 degrees) around the arrow's centre, every 300ms at constant
            // speed, repeating until clearAnimation in the idle branch.
            RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(300);
            animation.setInterpolator(new LinearInterpolator());
            refreshImageView.startAnimation(animation);
        } else {
            refreshTextView.setText("换一换");
            refreshImageView.clearAnimation();
        }
        List<HomeRoom> makeFriendList = makeFriendsInfo.getRoomList();
        RecyclerView recyclerView = helper.getView(R.id.rv_list);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        // A new layout manager and a new adapter are created on every bind. The spacing decoration
        // is added only when none exists, because decorations would otherwise stack up each time a
        // recycled row is bound again.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(helper.itemView.getContext(), 3, 10));
        }
        MakeFriendAdapter makeFriendAdapter = new MakeFriendAdapter(context,makeFriendList);
        recyclerView.setAdapter(makeFriendAdapter);

    }

    /**
     * Null by default. The refresh tap handler checks it before doing anything.
     */
    private RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /*  页面刷新回调*/

    public interface RefreshListener {
        /**
         * Called on a refresh tap, right before the tapped row is marked as loading and rebound.
         */
        void onRefresh();
    }

    /**
     * home 头条
     */
    private void renderMarquee(BaseViewHolder helper, HomeItem item) {
        // The data is used without a null check. A new marquee adapter is attached and started on
        // every bind, and tapping anywhere on the row opens the headline page.
        VMTopMessageInfo vmTopMessageInfo = (VMTopMessageInfo) item.getData();
        BetterMarqueeView betterMarqueeView = helper.getView(R.id.bmv_marquee_view);
        TopMessageAdapter topMessageAdapter = new
                TopMessageAdapter(context, vmTopMessageInfo.getVmTopMessageList());
        betterMarqueeView.setAdapter(topMessageAdapter);
        betterMarqueeView.start();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicChatHallHomeActivity.openHeadlinePage(context);
            }
        });

    }

    /*大banner*/
    private void renderLargeBanner(BaseViewHolder helper, HomeItem item) {
        // Same flow as renderBanner, but the margin is 30dp, the height ratio is 120:345, display
        // type 2 is used and no corner radius is set. For example, a 1080px screen at density 3
        // gives 1080 - 90 = 990 wide and 990 * 120 / 345 = 344 high.
        ArrayList<BannerInfo> bannerInfos = (ArrayList<BannerInfo>) item.getData();
        if (!ListUtils.isEmpty(bannerInfos)) {
            if (MarketVerifyModel.get().isMarketChecking()) {
                Iterator<BannerInfo> iterator = bannerInfos.iterator();
                while (iterator.hasNext()) {
                    BannerInfo banner = iterator.next();
                    if (banner.getSkipType() == 2) {
                        iterator.remove();
                    }
                }
            }
            RollPagerView rollPagerView = helper.getView(R.id.roll_view);
            ViewGroup.LayoutParams params = rollPagerView.getLayoutParams();
            params.width = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30);
            params.height = params.width * 120 / 345;

            rollPagerView.setLayoutParams(params);
            rollPagerView.setHintView(new ColorDotHintView(context, 0xFFFFFFFF, context.getResources().getColor(R.color.color_66FFFFFF)) {
                @Override
                public Drawable createSelectedDrawable() {
                    GradientDrawable focusDrawable = new GradientDrawable();
                    focusDrawable.setColor(0xFFFFFFFF);
                    focusDrawable.setCornerRadius(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 2));
                    focusDrawable.setSize(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 9),
                            com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4));
                    return focusDrawable;
                }

                @Override
                public Drawable createNormalDrawable() {
                    GradientDrawable normalDrawable = new GradientDrawable();
                    normalDrawable.setColor(context.getResources().getColor(R.color.color_66FFFFFF));
                    normalDrawable.setCornerRadius(com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 2));
                    normalDrawable.setSize(
                            com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4),
                            com.dratavan.erban.ui.widget.rollviewpager.DensityUtil.dip2px(getContext(), 4));
                    return normalDrawable;
                }
            });
            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(bannerInfos, context);
            bannerAdapter.setDisplayType(2);
            rollPagerView.setAdapter(bannerAdapter);
            rollPagerView.setPlayDelay(3000);
            rollPagerView.setAnimationDurtion(500);
            rollPagerView.setVisibility(View.VISIBLE);

            bannerAdapter.notifyDataSetChanged();
        }

        boolean isMarketChecking = MarketVerifyModel.get().isMarketChecking();
        LinearLayout llPanel = helper.getView(R.id.ll_panel_container);
        if (isMarketChecking) {
            llPanel.setVisibility(View.GONE);
        } else {
            llPanel.setVisibility(View.VISIBLE);
            llPanel.setVisibility(View.GONE);
        }

    }

    /**
     * 推荐
     */
    private void renderRecommendGrid(BaseViewHolder helper, HomeItem item) {
        // Three-column recommended-room grid. A new adapter is created on every bind, and the 15dp
        // spacing decoration is added only once per RecyclerView.
        RecommendInfo recommendInfo = (RecommendInfo) item.getData();
        helper.setText(R.id.tv_title, recommendInfo.getTitle());
        List<HomeRoom> recommendVoList = recommendInfo.getRoomList();

        RecyclerView recyclerView = helper.getView(R.id.rv_list);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemDecorationCount() == 0) {
            int space = DensityUtil.dip2px(context, 15);
            recyclerView.addItemDecoration(new GridSpacingDecoration(space));
        }
        ErbanRecommendAdapter ErbanRecommendAdapter = new ErbanRecommendAdapter(context, recommendVoList);
        recyclerView.setAdapter(ErbanRecommendAdapter);

        // The first three rooms share one row, one span each, and every later room takes the full
        // width. For example, positions 0 to 2 get span 1, and position 3 gets span 3.
        ErbanRecommendAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return position < 3 ? 1 : layoutManager.getSpanCount();
            }
        });
    }

    /**
     * 首页配置模块
     */
    private void renderConfigModule(BaseViewHolder helper, HomeItem item) {
        // Hands the whole RecommendInfo to the HomeConfigModule view, which does all of this row's
        // rendering.
        RecommendInfo recommendInfo = (RecommendInfo) item.getData();
        HomeConfigModule homeConfigModule = helper.getView(R.id.home_config_module);
        homeConfigModule.setData(recommendInfo);
    }

    /**
     * 首页两列列表的样式
     */
    private void renderTwoColumnList(BaseViewHolder helper, HomeItem item) {
        // Two-column room list. The section title is shown only when there is at least one room.
        // The grid refuses vertical scrolling so that the outer list handles scrolling.
        RecommendInfo recommendInfo = (RecommendInfo) item.getData();
        TextView title = helper.getView(R.id.tv_title);
        if (!ListUtils.isEmpty(recommendInfo.getRoomList())) {
            title.setVisibility(View.VISIBLE);
            title.setText(recommendInfo.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // An inline adapter over the item_home_two_n layout with data-binding rows. convert
        // delegates to convertRoom, which runs the base binding first and then, if a binding
        // exists, animates the white living icon and builds the title from the tag badge followed
        // by the room title.
        BaseAdapter<HomeRoom> roomItemAdapter = new BaseAdapter<HomeRoom>(R.layout.item_home_two_n, 10) {
            @Override
            protected void convert(BindingViewHolder helper, HomeRoom item) {
                convertRoom(helper, item);
            }

            protected void convertRoom(BindingViewHolder helper, HomeRoom item) {
                super.convert(helper, item);
                HomeRoomItemBinding binding = (HomeRoomItemBinding) helper.getBinding();
                if (binding == null) return;
                binding.livingIconView.setColor(Color.WHITE);
                binding.livingIconView.playFrames();
                MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(binding.titleView)
                        .appendBadge(item.tagPict).appendText(item.title);
                binding.titleView.setText(builder.build());
            }
        };
        // A new adapter and click listener are created on every bind. The data is set last, after
        // the adapter is attached.
        roomItemAdapter.setOnItemClickListener((adapter, view, position) -> onInnerItemClick(roomItemAdapter, adapter, view, position));
        recyclerView.setAdapter(roomItemAdapter);
        roomItemAdapter.setNewData(recommendInfo.getRoomList());
    }

    /**
     * Looks the room up in the inline adapter by the clicked position and opens it by uid. The
     * callback's own adapter and view arguments go unused.
     */
    private void onInnerItemClick(BaseAdapter<HomeRoom> roomItemAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        HomeRoom room = roomItemAdapter.getItem(position);
        AVRoomActivity.start(context, room.getUid());
    }

    /**
     * Live-room card. Tapping opens the room, the lock overlay shows when the room has a non-empty
     * password, and the tag slot picks one image by priority: rank-half icon, then the
     * king-recommend icon when isRecom is positive, then the badge URL. With none of these, the
     * tag becomes INVISIBLE and keeps its layout space.
     */
    private void renderLivingRoom(BaseViewHolder helper, HomeItem item) {
        HomeRoom cardItemData = (HomeRoom) item.getData();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVRoomActivity.start(context, cardItemData.getUid());
            }
        });
        LivingIconView livingIconView = helper.getView(R.id.liv_living_icon);
        livingIconView.setColor(0xFFFFFFFF);
        livingIconView.playFrames();

        // The online count is formatted through the online_number_text string resource, so its
        // wording and placement live in resources.
        helper.setText(R.id.tv_online_number, context.getString(R.string.online_number_text, cardItemData.getOnlineNum()));
        helper.setText(R.id.tv_title, cardItemData.getTitle());
        helper.getView(R.id.lock_bg).setVisibility(!TextUtils.isEmpty(cardItemData.getRoomPwd()) ? View.VISIBLE : View.GONE);
        boolean isNeedLoadImage = false;
        Drawable drawable = null;
        ImageView ivTag = helper.getView(R.id.iv_tab_label);

        if(item.isShowRankHalfIcon()) {
            drawable = context.getResources().getDrawable(R.drawable.icon_rank_half);
            isNeedLoadImage = true;
        }else if(cardItemData.getIsRecom() > 0) {
            drawable = context.getResources().getDrawable(R.drawable.ic_king_recommend);
            isNeedLoadImage = true;
        }else if(!TextUtils.isEmpty(cardItemData.badge)) {
            isNeedLoadImage = true;
        }else {
            ivTag.setVisibility(View.INVISIBLE);
        }

        if(isNeedLoadImage) {
            ivTag.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> requestBuilder = null;
            if (drawable != null) {
                requestBuilder =  GlideApp.with(context)
                        .load(drawable);
            }else {
                requestBuilder = GlideApp.with(context)
                        .load(cardItemData.badge);
            }
            // The listener resizes the tag to badgeHeight and keeps the image's aspect ratio. For
            // example, a 120x40 image with badgeHeight 48 has ratio 40/120 = 0.333 and becomes
            // 144x48. Returning true means the listener has already set the drawable, so Glide
            // does not set it again.
            requestBuilder .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    float aspectRatio = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                    int width = Math.round(badgeHeight / aspectRatio);
                    int height = badgeHeight;
                    ViewGroup.LayoutParams layoutParams = ivTag.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    ivTag.setLayoutParams(layoutParams);
                    ivTag.setImageDrawable(resource);
                    return true;
                }
            })
                    .into(ivTag);
        }

        // A room without an avatar gets default_cover, loaded through Glide, so that the load
        // replaces any earlier request on the recycled view.
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (!TextUtils.isEmpty(cardItemData.getAvatar())) {
            ImageLoader.loadAvatar250(cardItemData.getAvatar(), ivCover, R.drawable.default_cover);
        } else {
            GlideApp.with(context).load(R.drawable.default_cover).placeholder(R.drawable.default_cover).into(ivCover);
        }

    }

    /**
     * Passes the room to RoomItemView, which does all of this row's rendering.
     */
    private void renderRoomView(BaseViewHolder helper, HomeItem item) {
        HomeRoom data = (HomeRoom) item.getData();
        RoomItemView itemView = helper.getView(R.id.riv_room_view);
        itemView.setRoom(data);
    }

    /**
     * The item data is cast to a String and used as the title text.
     */
    private void renderTitleOnly(BaseViewHolder helper, HomeItem item) {
        helper.setText(R.id.tv_title, (String) item.getData());
    }

    /**
     * Empty renderer for type 23. The layout is shown as bound, with no data applied.
     */
    private void renderEmptyItem(BaseViewHolder helper, HomeItem item) {

    }


    /**
     * Each pick helper returns the room's own value when the room is non-null and that value is
     * non-empty, and the supplied fallback otherwise.
     */
    private String pickTitle(HomeRoom room, String title){
        return room != null && !StringUtils.isEmpty(room.getTitle()) ? room.getTitle() : title;
    }

    /**
     * Falls back in two steps: the room's skill tag, then the room's tag picture, then the
     * supplied value.
     */
    private String pickSkillTag(HomeRoom room, String skillTag){
        return room != null && !StringUtils.isEmpty(room.getSkillTag()) ? room.getSkillTag() : pickTagPict(room, skillTag);
    }

    private String pickTagPict(HomeRoom room, String tagPict){
        return room != null && !StringUtils.isEmpty(room.getTagPict()) ? room.getTagPict() : tagPict;
    }

    private String pickIcon(HomeRoom room, String icon){
        return room != null && !StringUtils.isEmpty(room.getIcon()) ? room.getIcon() : icon;
    }

    private String pickAvatar(HomeRoom room, String avatar){
        return room != null && !StringUtils.isEmpty(room.getAvatar()) ? room.getAvatar() : avatar;
    }

    private String pickDescription(HomeRoom room, String description){
        return room != null && !StringUtils.isEmpty(room.getDescription()) ? room.getDescription() : description;
    }

    /**
     * A room online count of zero counts as absent, so a room with zero viewers yields the
     * caller's count instead.
     */
    private Integer pickOnlineNum(HomeRoom room, Integer onlineNum){
        if (room != null && room.getOnlineNum() != 0) {
            return (int) room.getOnlineNum();
        }
        return onlineNum;
    }

    /**
     * Renders one user card. It shows gender and age, name, avatar and avatar-type tag, optional
     * location, a content block chosen by content type, the noble badge and the constellation.
     * Tapping the row or the avatar goes to the user's page, or runs a room lookup first when the
     * user site is 2 or 3. The chat button opens a P2P chat.
     */
    private void renderUserItem(BaseViewHolder helper, final HomeItem item) {

        final UserInfo userInfo = (UserInfo) item.getData();
        if (userInfo == null) {
            return;
        }

        /**
         * 性别
         */
        TextView sex = helper.getView(R.id.tv_sex);
        // The selected state stands for any gender other than 1, so the view's state drawables
        // choose the gender style.
        sex.setSelected(userInfo.getGender() != 1);
        sex.setText(String.valueOf(userInfo.getAge()));

        /**
         * 名字和发光和背景图，状态
         */

        TextView name = helper.getView(R.id.tv_name);
        ImageView img_halo = helper.getView(R.id.iv_halo);
        RelativeLayout live_rl = helper.getView(R.id.live_rl);
        ImageView circle_shadow = helper.getView(R.id.circle_shadow);
        TextView live_state = helper.getView(R.id.live_state);

        // A non-empty remark wins over the nickname. When both are missing the name text is not
        // touched and keeps the recycled row's value.
        if (!TextUtils.isEmpty(userInfo.getRermark())) {
            name.setText(userInfo.getRermark());
        } else if (userInfo.getNick() != null) {
            name.setText(userInfo.getNick());
        }

        /**
         * 头像
         */
        ImageView imageView = helper.getView(R.id.civ_avatar);
        ImageLoader.loadImage150(userInfo.getAvatar(), imageView,R.drawable.default_user_head);

        /*新用户、官方标签*/
        AppCompatImageView imgAvatarType = helper.getView(R.id.img_avatar_type);
        // Official takes priority over new user. Only one avatar-type icon is shown, and neither
        // is shown when both flags are false.
        if (userInfo.isOfficial()) {
            imgAvatarType.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(context,imgAvatarType, R.mipmap.icon_type_sign_2);
        } else if (userInfo.isNewUser()) {
            imgAvatarType.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(context,imgAvatarType, R.mipmap.icon_type_sign_1);
        } else {
            imgAvatarType.setVisibility(View.GONE);
        }

        /**
         * 位置
         */
        String location = null;
        // The location is built only when the user allows it. Province and city are each prefixed
        // with two spaces, and a result with both missing becomes null and hides the view.
        if (userInfo.getUserExpand() != null && userInfo.getUserExpand().isShowLocation()) {
            StringBuilder locationBuilder = new StringBuilder();
            String provinceName = userInfo.getUserExpand().getProvinceName();
            if (!TextUtils.isEmpty(provinceName)) {
                locationBuilder.append("  ").append(provinceName);
            }
            String cityName = userInfo.getUserExpand().getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                locationBuilder.append("  ").append(cityName);
            }
            location = locationBuilder.length() != 0 ? locationBuilder.toString() : null;
        }
        if (location != null) {
            helper.setGone(R.id.tv_location, true);
            helper.setText(R.id.tv_location, location);
        } else {
            helper.setGone(R.id.tv_location, false);
        }

        /**
         * 横幅内容
         */
        if (userInfo.getContentType() == 1) {
            helper.setGone(R.id.rl_text_content, false);
            helper.setGone(R.id.ll_voice, false);
            helper.setGone(R.id.rv_img, true);
            //内容为图片
            RecyclerView privacyRecyclerView = helper.getView(R.id.rv_img);
            privacyRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            PhotoAdapter adapter = new PhotoAdapter(context, userInfo.getPrivatePhoto());
            privacyRecyclerView.setAdapter(adapter);
        } else {
            if (userInfo.getContentType() == 2) {
                helper.setGone(R.id.rl_text_content, true);
                helper.setGone(R.id.ll_voice, false);
                helper.setGone(R.id.rv_img, false);
                //文本
                helper.setText(R.id.tv_content, userInfo.getUserDesc() != null ? userInfo.getUserDesc() : "");
            } else if (userInfo.getContentType() == 3) {
                helper.setGone(R.id.rl_text_content, false);
                helper.setGone(R.id.ll_voice, true);
                helper.setGone(R.id.rv_img, false);
                //语音
                helper.setText(R.id.tv_time, String.format(Locale.getDefault(), "%d\"", userInfo.getVoiceDura()));
            } else if (userInfo.getContentType() == 4) {
                helper.setGone(R.id.rl_text_content, true);
                helper.setGone(R.id.ll_voice, false);
                helper.setGone(R.id.rv_img, false);
                //文案
                helper.setText(R.id.tv_content, userInfo.getContent() != null ? userInfo.getContent() : "");
            } else {
                helper.setGone(R.id.rl_text_content, true);
                helper.setGone(R.id.ll_voice, false);
                helper.setGone(R.id.rv_img, false);
                //默认文案
                helper.setText(R.id.tv_content, "一个很安静的小萌新噢~");
            }
        }


        // The noble badge is visible only when noble info exists and getBadgeByLevel gives a
        // non-empty badge name. Otherwise it is GONE.
        AppCompatImageView imgBadge = helper.getView(R.id.img_badge);
        //贵族等级
        if (userInfo.getNobleInfo()!=null){
            imgBadge.setVisibility(View.VISIBLE);
            String level = NobleUtil.getBadgeByLevel(userInfo.getNobleInfo().getLevel());
            if(!TextUtils.isEmpty(level)){
                NobleUtil.loadResource(level, imgBadge);
            }else {
                imgBadge.setVisibility(View.GONE);
            }
        }else {
            imgBadge.setVisibility(View.GONE);
        }

        /**
         *星座
         */
        final String constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
        if (!TextUtils.isEmpty(constellation)) {
            helper.setText(R.id.tv_constellation, constellation);
            helper.setGone(R.id.tv_constellation, true);
        } else {
            helper.setGone(R.id.tv_constellation, false);
        }

        // Site 2 or 3 sends taps through a room lookup. Any other site opens the user page
        // straight away.
        final boolean hasRoom = userInfo.getUserSite() == 2 || userInfo.getUserSite() == 3;

        // The row tap takes the same route as the avatar tap, through startChatWithUser.
        helper.itemView.setOnClickListener(v -> {
            startChatWithUser(hasRoom, userInfo, helper, v);
        });

        /**
         * 聊聊和找ta
         */
        TextView btnRoom = helper.getView(R.id.tv_room);
        TextView btnFind = helper.getView(R.id.tv_find);
        btnRoom.setText(context.getResources().getString(R.string.go_chat));
        // The chat button always opens a P2P chat. The find button is only shown or hidden here,
        // with no click handler set in this method.
        btnRoom.setOnClickListener(v -> {
            startP2PChat(userInfo, v);
        });
        if (hasRoom) {
            btnFind.setVisibility(View.VISIBLE);
        } else {
            btnFind.setVisibility(View.GONE);
        }

        /**
         * 光效
         */
        final boolean isPlaying = userInfo.getUserSite() == 3;
        // Site 3 also shows the live-state label. Sites 2 and 3 both get the pulsing halo.
        final boolean isLiving = userInfo.getUserSite() == 2 || userInfo.getUserSite() == 3;
        setupLiveBadge(isPlaying, isLiving, helper, live_rl, userInfo, img_halo);

        /**
         * 头像跳转
         */
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a room the user page opens at once. With a room, a progress dialog
                // appears and a room lookup starts, and handleUserRoom or handleUserError then
                // dismiss it. The callback opens the user page when the lookup shows the user is
                // no longer in a room.
                if (!hasRoom) {
                    ActivityNavigator.openUserInfo(context, userInfo.getUid());
                } else {
                    ((BaseMvpActivity) context).getDialogManager()
                            .showProgressDialog(context, "请稍后...");
                    ResultCallback<UserInfo> callback = new ResultCallback<UserInfo>() {
                        @Override
                        public void onResult(UserInfo r) {
                            ActivityNavigator.openUserInfo(context, r.getUid());
                        }
                    };
                    // The subscription goes into disposables, when that set exists, so detaching
                    // cancels an unfinished lookup.
                    AvRoomModel.get().getUserRoom(userInfo.getUid()).subscribe(new SingleObserver<RoomResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (disposables != null) disposables.add(d);
                        }

                        @Override
                        public void onSuccess(RoomResult t) {
                            handleUserRoom(t.getData(), helper, userInfo, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleUserError(e.getMessage(), helper, userInfo, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * 通过是否在房间，跳转到个人页面或者房间
     */
    private void startChatWithUser(boolean hasRoom, UserInfo userInfo, BaseViewHolder helper, View v) {
        // Same route as the avatar tap in renderUserItem. The progress dialog needs context to be
        // a BaseMvpActivity, and the handlers called below dismiss it.
        if (!hasRoom) {
            //不在房间里面
            ActivityNavigator.openUserInfo(context, userInfo.getUid());
        } else {
            ((BaseMvpActivity) context).getDialogManager().showProgressDialog(context, "请稍后...");
            ResultCallback<UserInfo> callback = new ResultCallback<UserInfo>() {
                @Override
                public void onResult(UserInfo r) {
                    ActivityNavigator.openUserInfo(context, r.getUid());
                }
            };
            AvRoomModel.get().getUserRoom(userInfo.getUid()).subscribe(new SingleObserver<RoomResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (disposables != null) disposables.add(d);
                }

                @Override
                public void onSuccess(RoomResult t) {
                    handleUserRoom(t.getData(), helper, userInfo, callback);
                }

                @Override
                public void onError(Throwable e) {
                    handleUserError(e.getMessage(), helper, userInfo, callback);
                }
            });
        }
    }

    /**
     * 聊天页P2P
     */
    private void startP2PChat(UserInfo userInfo, View v) {
        // Opens the chat with the user's uid as a string and records the chat-from-home statistics
        // event.
        NimP2PMessageActivity.start(context, String.valueOf(userInfo.getUid()));
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_NEWER_CHAT,
                "首页_迎新人tab_去聊天");
    }

    private void renderHomeRoomList(BaseViewHolder helper, final HomeItem item) {
        // Returns early when there is no room, leaving the row as recycled. The state tag is
        // hidden only when its URL is null, so an empty string still makes it visible. Popularity
        // uses thousand-style formatting.
        HomeRoomListInfo homeRoomListInfo = (HomeRoomListInfo) item.getData();
        ImageView imageView = helper.getView(R.id.iv_cover);
        if (homeRoomListInfo == null || homeRoomListInfo.getRoom() == null)
            return;
        ImageView img_state = helper.getView(R.id.img_state);
        if (homeRoomListInfo.getRoom().getTagPict() != null) {
            img_state.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(context, homeRoomListInfo.getRoom().getTagPict(), img_state);
        } else {
            img_state.setVisibility(View.GONE);
        }
        //房间名
        helper.setText(R.id.tv_name, homeRoomListInfo.getRoom().getTitle() != null ?
                homeRoomListInfo.getRoom().getTitle() : "");

        //人气
        helper.setText(R.id.tv_num, NobleUtil.setNumSwitchFromThousand(homeRoomListInfo.getRoom().getPopularValue()));

        /*房间描述*/
        helper.setText(R.id.tv_content, homeRoomListInfo.getPromotionTitle() != null ?
                homeRoomListInfo.getPromotionTitle() : "");

        // Cover and title are filled before the mic-member avatars. The avatars go in a six-column
        // grid with item animations turned off.
        ImageLoader.loadAvatarThumb(context, homeRoomListInfo.getRoom().getAvatar(), imageView, true);
        /*头像*/
        CloseTouchRecyclerView micRecycler = helper.getView(R.id.rv_img);
        micRecycler.setItemAnimator(null);
        micRecycler.setLayoutManager(new GridLayoutManager(context, 6));
        micRecycler.setAdapter(new AvatarAdapter(context, homeRoomListInfo.getMicMemberInfos()));

        // Tapping the row opens the room and records the mic-tab enter-room event.
        helper.itemView.setOnClickListener(v -> {
            enterMicRoom(homeRoomListInfo, v);
        });

    }

    /**
     * Opens the room by the room's uid, then logs the statistics event. The view argument is not
     * used.
     */
    private void enterMicRoom(HomeRoomListInfo homeRoomListInfo, View v){
        AVRoomActivity.start(context, homeRoomListInfo.getRoom().getUid());
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_MICTAB_ENTER_ROOM,
                "首页_连麦聊tab_进房间");
    }


    private void renderWorldDynamic(BaseViewHolder helper, final HomeItem item) {
        // Renders one world-dynamic post. It shows author gender and age, name, avatar, content,
        // like and comment counts, the avatar-type tag and the noble badge. The like button
        // toggles the like, a row tap opens the post detail, and an avatar tap opens the author's
        // page or a room lookup, as in renderUserItem.
        final WorldDynamicBean worldDynamicBean = (WorldDynamicBean) item.getData();
        if (worldDynamicBean == null) {
            return;
        }

        /*性别*/
        TextView sex = helper.getView(R.id.tv_sex);
        sex.setSelected(worldDynamicBean.getGender() != 1);
        sex.setText(String.valueOf(worldDynamicBean.getAge()));

        /**
         * 名字和发光和背景图，状态
         */
        TextView name = helper.getView(R.id.tv_name);
        ImageView img_halo = helper.getView(R.id.iv_halo);
        RelativeLayout live_rl = helper.getView(R.id.live_rl);
        final ImageView circle_shadow = helper.getView(R.id.circle_shadow);
        TextView live_state = helper.getView(R.id.live_state);

        // Remark wins over nickname. Unlike the user card, the name view is hidden when both are
        // missing.
        if (!TextUtils.isEmpty(worldDynamicBean.getRermark())) {
            name.setVisibility(View.VISIBLE);
            name.setText(worldDynamicBean.getRermark());
        } else if (worldDynamicBean.getNick() != null) {
            name.setVisibility(View.VISIBLE);
            name.setText(worldDynamicBean.getNick());
        } else {
            name.setVisibility(View.GONE);
        }

        ImageView imageView = helper.getView(R.id.civ_avatar);
        ImageLoader.loadPlainImage(context, worldDynamicBean.getAvatar(), imageView, R.drawable.icon_default_little_avatar);

        /*文案*/
        helper.setText(R.id.tv_content, worldDynamicBean.getContent() != null ?
                worldDynamicBean.getContent() : "");

        //点赞数
        TextView tv_star = helper.getView(R.id.tv_star);
        // The selected state of the like view mirrors isLike, so its drawable shows the liked
        // state.
        tv_star.setText(NobleUtil.setNumSwitch(worldDynamicBean.getLikeCount()));
        tv_star.setSelected(worldDynamicBean.isLike());

        //评论数
        helper.setText(R.id.tv_comment, NobleUtil.setNumSwitch(worldDynamicBean.getCommentCount()));

        /*新用户、官方标签*/
        AppCompatImageView imgAvatarType = helper.getView(R.id.img_avatar_type);
        if (worldDynamicBean.isOfficial()) {
            imgAvatarType.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(context,imgAvatarType, R.mipmap.icon_type_sign_2);
        } else if (worldDynamicBean.isNewUser()) {
            imgAvatarType.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(context,imgAvatarType, R.mipmap.icon_type_sign_1);
        } else {
            imgAvatarType.setVisibility(View.GONE);
        }


        AppCompatImageView img_badge = helper.getView(R.id.img_badge);
        /*贵族等级*/
        helper.setGone(R.id.img_badge, worldDynamicBean.getNobleId() > 0);
        // The badge view is visible only for a positive noble id, but the resource load runs on
        // every bind.
        NobleUtil.loadResource(NobleUtil.getBadgeByLevel(worldDynamicBean.getNobleId()), img_badge);

        //点赞
        helper.getView(R.id.tv_star).setOnClickListener(v -> {
            // The like tap is handled by toggleLike, which rebinds this row after the server
            // confirms.
            toggleLike(worldDynamicBean, helper, v);
        });

        //详情进入
        helper.itemView.setOnClickListener(v -> {
            openDynamicDetail(worldDynamicBean, helper, v);
        });

        /**
         * 光效
         */
        final boolean isPlaying = worldDynamicBean.getUserSite() == 3;
        // Same site rules as the user card: site 3 shows the live label, and sites 2 and 3 get the
        // halo.
        final boolean isLiving = worldDynamicBean.getUserSite() == 2 || worldDynamicBean.getUserSite() == 3;
        setupLiveBadge(isPlaying, isLiving, helper, live_rl, worldDynamicBean, img_halo);


        /**
         * 头像
         */
        final boolean hasRoom = worldDynamicBean.getUserSite() == 2 || worldDynamicBean.getUserSite() == 3;
        // The route mirrors the user card. The lookup result goes to handleDynamicRoom or
        // handleDynamicError, and the callback opens the author's page when no room is found.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasRoom) {
                    ActivityNavigator.openUserInfo(context, worldDynamicBean.getUid());
                } else {
                    ((BaseMvpActivity) context).getDialogManager()
                            .showProgressDialog(context, "请稍后...");
                    ResultCallback<WorldDynamicBean> callback = new ResultCallback<WorldDynamicBean>() {
                        @Override
                        public void onResult(WorldDynamicBean r) {
                            ActivityNavigator.openUserInfo(context, r.getUid());
                        }
                    };
                    AvRoomModel.get().getUserRoom(worldDynamicBean.getUid()).subscribe(new SingleObserver<RoomResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (disposables != null) disposables.add(d);
                        }

                        @Override
                        public void onSuccess(RoomResult t) {
                            handleDynamicRoom(t.getData(), helper, worldDynamicBean, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleDynamicError(e.getMessage(), helper, worldDynamicBean, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the opposite of the current like state (1 to like, 0 to unlike). A non-null second
     * value from the response is shown as a toast and the local state is left alone. Otherwise the
     * count is adjusted by one, the flag is flipped and the row rebinds. For example, an unliked
     * post with 5 likes becomes liked with 6.
     */
    private void toggleLike(WorldDynamicBean worldDynamicBean, BaseViewHolder helper, View v){
        final int like = !worldDynamicBean.isLike() ? 1 : 0;
        // RxHelper.bindContext ties the request to the shared context, which the tap reads as it
        // stands when the request is made.
        DynamicModel.get().like(worldDynamicBean.getWorldId(), worldDynamicBean.getDynamicId(), worldDynamicBean.getUid(),
                like, 4).compose(RxHelper.bindContext(context)).subscribe(new DontWarnObserver<String>() {

            @Override
            public void accept(String t, String t2) {
                super.accept(t, t2);
                if (t2 != null) {
                    ToastUtils.show(t2);
                } else {
                    if (like == 1) {
                        worldDynamicBean.setLikeCount(worldDynamicBean.getLikeCount() + 1);
                    } else {
                        worldDynamicBean.setLikeCount(worldDynamicBean.getLikeCount() - 1);
                    }
                    worldDynamicBean.setLike(like == 1);
                    notifyItemChanged(helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * 动态详情进入
     */
    private void openDynamicDetail(WorldDynamicBean worldDynamicBean, BaseViewHolder helper, View v) {
        // Opens the detail screen with dynamic and world ids, the row's current adapter position
        // and two fixed arguments, then logs the detail event.
        DynamicDetailActivity.start(context, worldDynamicBean.getDynamicId(), worldDynamicBean.getWorldId(),
                helper.getAdapterPosition(), false, 6);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME_NEW_EVENT_DETAILS,
                "首页_动态tab_动态详情");
    }

    /**
     * Sets the gender-specific ring and state backgrounds, shows the live label only when playing,
     * and runs a looping halo while living. The listener added to img_halo, and kept in img_halo's
     * tag, creates the animator on attach when itemView has no tag. It scales the halo from 0.75
     * to 1 while alpha goes 0 to 0.8 to 0, over 1500ms, restarting forever, and keeps the animator
     * in itemView's tag. On detach it cancels the animator and clears the tag. The listener acts
     * only on attach events after it is added.
     */
    public void setupLiveBadge(boolean playing, boolean isLiving, BaseViewHolder helper, RelativeLayout live_rl,
                               WorldDynamicBean item, ImageView img_halo) {

        /**
         * 默认为显示的
         */
        live_rl.setVisibility(View.VISIBLE);

        /**
         * 设置背景图
         */
        helper.setImageResource(R.id.circle_shadow, item.getGender() == 1 ?
                R.drawable.bg_circle_dynamic_boy : R.drawable.bg_circle_dynamic_gril);
        //头像上面状态的背景图
        helper.setBackgroundRes(R.id.live_state, item.getGender() == 1 ?
                R.drawable.dynamic_user_live_boy : R.drawable.dynamic_user_live_gril);
        //发光
        img_halo.setImageResource(item.getGender() == 1
                ? R.drawable.bg_circle_dynamic_boy : R.drawable.bg_circle_dynamic_gril);

        if (playing) {
            //直播状态
            helper.setGone(R.id.live_state, true);

        } else {
            helper.setGone(R.id.live_state, false);
        }

        if (isLiving) {
            //显示发光
            img_halo.setVisibility(View.VISIBLE);

            live_rl.setVisibility(View.VISIBLE);

            //移除之前设置的监听
            if (img_halo.getTag() != null) {
                // Removes the listener left by the previous bind, so a recycled halo never carries
                // more than one attach listener.
                img_halo.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) img_halo.getTag());
            }

            /**
             * 设置动画，同时设置TAG
             */
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                    ObjectAnimator animator = null;

                    if (helper.itemView.getTag() == null) {

                        //动画效果，
                        PropertyValuesHolder alphaholder1 = PropertyValuesHolder.ofFloat("scaleX", 0.75f, 1.0f);
                        PropertyValuesHolder alphaholder2 = PropertyValuesHolder.ofFloat("scaleY", 0.75f, 1.0f);
                        PropertyValuesHolder alphaholder3 = PropertyValuesHolder.ofFloat("alpha", 0f, 0.8f, 0);

                        animator = ObjectAnimator.ofPropertyValuesHolder(img_halo, alphaholder1, alphaholder2, alphaholder3);
                        animator.setRepeatCount(ObjectAnimator.INFINITE);
                        animator.setRepeatMode(ObjectAnimator.RESTART);
                        animator.setDuration(1500);
                        animator.start();

                        /**
                         * 同时给itemView设置TAG
                         */
                        helper.itemView.setTag(animator);
                        return;
                    }

                    // On a reattach the stored animator is restarted only if it stopped, so a
                    // running pulse is not restarted mid-cycle.
                    animator = (ObjectAnimator) helper.itemView.getTag();
                    if (animator != null && !animator.isRunning()) {
                        animator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                    // Discard the animator
                    ObjectAnimator animator = (ObjectAnimator) helper.itemView.getTag();
                    if (animator != null) {
                        // Stop the animation

                        if (animator.isRunning()) {
                            animator.cancel();
                        }
                        img_halo.clearAnimation();
                        helper.itemView.setTag(null);
                    }
                }
            };
            img_halo.addOnAttachStateChangeListener(listener);

            /**
             * 给halo 设置也设置一个Tag，在下次再进入的时候好进行移除，
             */
            img_halo.setTag(listener);
        } else {
            // Stop the animation
            ObjectAnimator animator = (ObjectAnimator) helper.itemView.getTag();
            // When not living, any animator left in itemView's tag is cancelled and the tag
            // cleared, and then both the halo and its container are hidden.
            if (animator != null) {
                animator.cancel();
                img_halo.clearAnimation();
                helper.itemView.setTag(null);
            }
            /**
             * 不显示该光效
             */
            img_halo.setVisibility(View.GONE);
            live_rl.setVisibility(View.GONE);
        }
    }

    /**
     * UserInfo overload with the same steps as the WorldDynamicBean version, so changes to the
     * animation or tag handling must be made in both. Here too, the itemView tag holds the
     * animator and the halo tag holds the attach listener.
     */
    public void setupLiveBadge(boolean playing, boolean isLiving, BaseViewHolder helper, RelativeLayout live_rl,
                               UserInfo item, ImageView img_halo) {

        /**
         * 默认为显示的
         */
        live_rl.setVisibility(View.VISIBLE);

        /**
         * 设置背景图
         */
        helper.setImageResource(R.id.circle_shadow, item.getGender() == 1 ?
                R.drawable.bg_circle_dynamic_boy : R.drawable.bg_circle_dynamic_gril);
        //头像上面状态的背景图
        helper.setBackgroundRes(R.id.live_state, item.getGender() == 1 ?
                R.drawable.dynamic_user_live_boy : R.drawable.dynamic_user_live_gril);
        //发光
        img_halo.setImageResource(item.getGender() == 1
                ? R.drawable.bg_circle_dynamic_boy : R.drawable.bg_circle_dynamic_gril);

        if (playing) {
            //直播状态
            helper.setGone(R.id.live_state, true);

        } else {
            helper.setGone(R.id.live_state, false);
        }

        if (isLiving) {
            //显示发光
            img_halo.setVisibility(View.VISIBLE);

            live_rl.setVisibility(View.VISIBLE);

            //移除之前设置的监听
            if (img_halo.getTag() != null) {
                img_halo.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) img_halo.getTag());
            }

            /**
             * 设置动画，同时设置TAG
             */
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                    ObjectAnimator animator = null;

                    if (helper.itemView.getTag() == null) {

                        //动画效果，
                        PropertyValuesHolder alphaholder1 = PropertyValuesHolder.ofFloat("scaleX", 0.75f, 1.0f);
                        PropertyValuesHolder alphaholder2 = PropertyValuesHolder.ofFloat("scaleY", 0.75f, 1.0f);
                        PropertyValuesHolder alphaholder3 = PropertyValuesHolder.ofFloat("alpha", 0f, 0.8f, 0);

                        animator = ObjectAnimator.ofPropertyValuesHolder(img_halo, alphaholder1, alphaholder2, alphaholder3);
                        animator.setRepeatCount(ObjectAnimator.INFINITE);
                        animator.setRepeatMode(ObjectAnimator.RESTART);
                        animator.setDuration(1500);
                        animator.start();

                        /**
                         * 同时给itemView设置TAG
                         */
                        helper.itemView.setTag(animator);
                        return;
                    }

                    animator = (ObjectAnimator) helper.itemView.getTag();
                    if (animator != null && !animator.isRunning()) {
                        animator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                    // Discard the animator
                    ObjectAnimator animator = (ObjectAnimator) helper.itemView.getTag();
                    if (animator != null) {
                        // Stop the animation

                        if (animator.isRunning()) {
                            animator.cancel();
                        }
                        img_halo.clearAnimation();
                        helper.itemView.setTag(null);
                    }
                }
            };
            img_halo.addOnAttachStateChangeListener(listener);

            /**
             * 给halo 设置也设置一个Tag，在下次再进入的时候好进行移除，
             */
            img_halo.setTag(listener);
        } else {
            // Stop the animation
            ObjectAnimator animator = (ObjectAnimator) helper.itemView.getTag();
            if (animator != null) {
                animator.cancel();
                img_halo.clearAnimation();
                helper.itemView.setTag(null);
            }
            /**
             * 不显示该光效
             */
            img_halo.setVisibility(View.GONE);
            live_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the progress dialog first. No room, or a room uid of 0 or less, shows a toast,
     * marks the author at site 1, rebinds and hands off to the callback. Otherwise the server's
     * site is copied in, the row rebinds and the room opens with its uid and type.
     */
    public void handleDynamicRoom(RoomInfo r, BaseViewHolder helper, WorldDynamicBean worldDynamicBean, ResultCallback<WorldDynamicBean> callback) {
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        if (r == null || r.getUid() <= 0) {
            //不在房间
            ToastUtils.show("Ta已离开房间");
            worldDynamicBean.setUserSite((byte) 1);
            notifyItemChanged(helper.getAdapterPosition());
            if (callback != null) callback.onResult(worldDynamicBean);
        } else {
            //在房间
            worldDynamicBean.setUserSite(r.getUserSite());
            notifyItemChanged(helper.getAdapterPosition());
            AVRoomActivity.start(context, r.getUid(), r.getType());
        }
    }

    public void handleDynamicError(String message, BaseViewHolder helper, WorldDynamicBean worldDynamicBean, ResultCallback<WorldDynamicBean> callback) {
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        // The lookup error message is shown as-is, and the author is treated as out of room: site
        // 1, rebind, then the callback.
        ToastUtils.show(message);
        worldDynamicBean.setUserSite((byte) 1);
        notifyItemChanged(helper.getAdapterPosition());
        if (callback != null) callback.onResult(worldDynamicBean);
    }

    /**
     * Same steps as handleDynamicRoom, for a UserInfo row. Setting site 1 makes the rebind hide
     * the halo and the find button.
     */
    public void handleUserRoom(RoomInfo r, BaseViewHolder helper, UserInfo userInfo, ResultCallback<UserInfo> callback) {
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        if (r == null || r.getUid() <= 0) {
            //不在房间
            ToastUtils.show("Ta已离开房间");
            userInfo.setUserSite((byte) 1);
            notifyItemChanged(helper.getAdapterPosition());
            if (callback != null) callback.onResult(userInfo);
        } else {
            //在房间
            userInfo.setUserSite(r.getUserSite());
            notifyItemChanged(helper.getAdapterPosition());
            AVRoomActivity.start(context, r.getUid(), r.getType());
        }
    }

    /**
     * Same as handleDynamicError, for a UserInfo row.
     */
    public void handleUserError(String message, BaseViewHolder helper, UserInfo userInfo, ResultCallback<UserInfo> callback) {
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        ToastUtils.show(message);
        userInfo.setUserSite((byte) 1);
        notifyItemChanged(helper.getAdapterPosition());
        if (callback != null) callback.onResult(userInfo);
    }


    /**
     * Disposes every stored lookup subscription when the whole adapter leaves its RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (disposables != null) disposables.dispose();
    }

    /**
     * Runs the base adapter's detach handling, then disposes the whole subscription set. A single
     * row leaving the window therefore cancels unfinished lookups for every row.
     */
    public void disposeOnDetach(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (disposables != null) disposables.dispose();
    }
}
