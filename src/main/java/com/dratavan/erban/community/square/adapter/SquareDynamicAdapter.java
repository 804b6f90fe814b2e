/*
 * Binds each WorldDynamicBean of the square feed to an item_square_dynamic row and handles the
 * row's taps: like, flower, comment, detail, avatar and mini-world entry. bindItem fills the views
 * and wires click handlers. Those handlers call DynamicModel, AvRoomModel, PayModel or GiftModel,
 * then patch the same bean in place and refresh the row. Opening a detail screen records
 * clickedPosition, and OnDeTailBackToList later copies counts from an ActionForDyDetailEvent back
 * into the bean at that position; the like handler posts the same event type. Live users get a
 * pulsing halo whose ObjectAnimator is kept in the row's itemView tag, while room lookups are
 * tracked in a CompositeDisposable that row and adapter detach cancel.
 */
package com.dratavan.erban.community.square.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.share.DynamicTextBuilder;
import com.dratavan.erban.community.square.ResultCallback;
import com.dratavan.erban.community.utils.SendFlowerDialogHelper;
import com.dratavan.erban.community.widget.DynamicNickDetailWidget;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.community.widget.GridImageWidget;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.erban.ui.widget.dialog.NobleOpenDialog;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.dynamic.ActionForDyDetailEvent;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:广场动态
 */

public class SquareDynamicAdapter extends BaseQuickAdapter<WorldDynamicBean, BaseViewHolder> {

    private int mode;
    /**
     * Expand state handed, with the item's adapter position, to every ExpandableTextView.setText
     * call; the adapter owns this map but never reads or clears it itself.
     */
    private SparseBooleanArray expandStates = new SparseBooleanArray();
    /**
     * Passed with nickPadding to DynamicTextBuilder.buildTitle when the content text is built.
     */
    private int avatarSize;//用户头部大小
    private int nickPadding;//昵称与头像间隔
    /**
     * Spacing passed to GridImageWidget.setBean when the content text is shown; smallSpacing is
     * passed when the text view is hidden.
     */
    private int verticalPadding;//布局位置差
    private int smallSpacing;
    private int imageWidth;
    private int dividerDp;
    private int rvWidth;//宫格图片区域的宽度
    /**
     * Line counts handed to ExpandableTextView.setText together with expandStates; 2 is only the
     * initial capacity, not a limit.
     */
    private SparseIntArray expandLineCounts = new SparseIntArray(2);
    /**
     * Kept between uses of the flower dialog's other-gift path: reused with a knapsack refresh
     * when the next gift goes to the same uid, replaced otherwise.
     */
    private GiftDialog giftDialog;
    private Context context;
    /**
     * Dynamic id of the latest flower tap on someone else's post, read by the gift send request
     * when the gift dialog's send button fires; -1 until the first such tap.
     */
    private long flowerDynamicId = -1;
    /**
     * Checkbox state from the flower dialog's other-gift path; written to DemoCache only after a
     * gift is sent successfully.
     */
    boolean noMoreFlowerConfirm = false;
    /**
     * Adapter position, headers included, of the last row opened in the detail screen; -1 means
     * none, and OnDeTailBackToList then ignores events.
     */
    int clickedPosition = -1;
    /**
     * Holds the room lookup subscriptions from onAvatarClick; cleared on any row detach and
     * disposed when the adapter detaches from its RecyclerView.
     */
    CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Converts the fixed dp sizes to pixels once so every bind reuses them. context is kept for
     * starting activities and is cast to BaseMvpActivity in the avatar and flower flows, so it
     * must be such an activity for those taps.
     */
    public SquareDynamicAdapter(Context context, int mode) {
        super(R.layout.item_square_dynamic);
        this.context = context;
        this.mode = mode;
        avatarSize = UIUtil.dip2px(context, 32);
        nickPadding = UIUtil.dip2px(context, 15);
        verticalPadding = UIUtil.dip2px(context, 12);
        smallSpacing = UIUtil.dip2px(context, 7.5);
        int screenWidth = UIUtil.getScreenWidth(context);
        //68% 宽度
        imageWidth = UIUtil.getScreenWidth(context) * 68 / 100;

        // Kept as a raw 9, not converted by dip2px like the other sizes; GridImageWidget receives
        // it through setDividerDp.
        dividerDp = 9;
        // Screen width minus 90dp: for example a 1080px screen at density 3 gives 1080 - 270 =
        // 810px for the image grid.
        rvWidth = screenWidth - UIUtil.dip2px(context, 90);
        int dimension = (int) context.getResources().getDimension(R.dimen.dp_59);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Routes the framework's detach callback through onItemDetached, which calls the super
        // implementation and clears pending room lookups.
        onItemDetached(holder);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, WorldDynamicBean bean) {
        // All binding lives in the protected bindItem so a subclass can replace it apart from
        // BaseQuickAdapter's convert hook.
        bindItem(viewHolder, bean);
    }

    /**
     * Rebinds every view of a possibly recycled holder, so each branch sets both the on and the
     * off state. Click handlers capture this bean and holder; later network callbacks mutate the
     * bean in place and then refresh the row.
     */
    protected void bindItem(BaseViewHolder helper, WorldDynamicBean bean) {
        final WorldDynamicBean model = bean;
        // True when the content is empty and the post is not pinned; then the text view is hidden
        // and the grid gets smallSpacing instead of verticalPadding.
        boolean hasContent = TextUtils.isEmpty(bean.getContent()) && !bean.isTop();

        RelativeLayout liveAvatar = helper.getView(R.id.live_rl);

        //名字
        helper.setText(R.id.tv_nick, bean.getNick());

        GridImageWidget image = helper.getView(R.id.widget_image);
        image.setDividerDp(dividerDp);
        image.setRvWidth(rvWidth);
        image.setBean(bean, hasContent ? smallSpacing : verticalPadding);//宫格图片

        //3.头像
        String headData = bean.getHeadwearPic();
        String micDecorate = bean.getMicDecorate();

        UserAvatarWithHeadDressView header = helper.getView(R.id.avatar_head_wear);
        // The headwear picture wins over the mic decoration; with neither, the headwear is cleared
        // so a recycled row does not keep the previous user's one.
        if (!TextUtils.isEmpty(headData)) {
            //头饰
            header.loadHeadWear(headData, true);
        } else if (!TextUtils.isEmpty(micDecorate)) {
            header.loadHeadWear(micDecorate, false);
        } else {
            header.clearHeadWear();
        }
        header.loadAvatar(bean.getAvatar());

        DynamicNickDetailWidget widget = helper.getView(R.id.widget_nick_detail);
        widget.setData(bean);

        //新人，官方认证
        helper.setVisible(R.id.iv_user_label, bean.isNewUser() || bean.isOfficial());
        // The label is visible if either flag is set; when both are set, the official icon is
        // applied second and wins.
        if (bean.isNewUser()) {
            helper.setImageResource(R.id.iv_user_label, R.mipmap.icon_type_sign_1);
        }
        if (bean.isOfficial()) {
            helper.setImageResource(R.id.iv_user_label, R.mipmap.icon_type_sign_2);
        }

        //8.时间显示
        helper.setText(R.id.tv_time, TimeFormatter.formatRelativeTime(bean.getPublishTime()));
        helper.setVisible(R.id.tv_time, true);


        //富文本
        ExpandableTextView etv = helper.getView(R.id.etv_content);
        etv.setEventType(4);

        if (hasContent) {
            etv.setVisibility(View.GONE);
        } else {
            etv.setVisibility(View.VISIBLE);
            // The title is built from the bean with the avatar size and nick padding, and the
            // current adapter position is passed along with both expand maps.
            etv.setText(DynamicTextBuilder.buildTitle(bean, etv.contentView, avatarSize, nickPadding), expandStates,
                    helper.getAdapterPosition(),
                    expandLineCounts);
        }


        //评论
        bindCommentCount(helper, bean.getCommentCount());
        //10,点赞
        bindLikeState(helper, bean.getLikeCount(), bean.isLike(), false);
        final LinearLayout likeLayout = helper.getView(R.id.ll_like);
        // Re-enabled on every bind because a recycled holder may still be disabled from a like
        // request started for another post.
        likeLayout.setEnabled(true);
        // The tag records which bean this layout currently shows; the request callback compares it
        // to decide whether it may touch the views.
        likeLayout.setTag(bean);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_LIKE, "动态页面_点赞");
                // Blocks repeated taps until the request returns.
                likeLayout.setEnabled(false);
                // 1 likes and 0 unlikes, chosen from the bean's state at tap time.
                final int value = bean.isLike() ? 0 : 1;
                DynamicModel.get().like(bean.getWorldId(), bean.getDynamicId(), bean.getUid(), value, 4)
                        .compose(RxHelper.bindContext(context))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String o, String throwable) {
                                super.accept(o, throwable);
                                // The holder may have been recycled for another post while the
                                // request ran; then only the bean is updated, not the views.
                                boolean stillBound = likeLayout.getTag() == bean;
                                if (stillBound) {
                                    likeLayout.setEnabled(true);
                                }
                                // throwable here is an error message string; on failure the bean
                                // is left unchanged and only the toast appears.
                                if (throwable != null) {
                                    ToastUtils.show(throwable);
                                    return;
                                }

                                LogUtil.print("调用点赞接口完成...");
                                // Example: 9 likes and not liked gives value 1, so the count
                                // becomes 10 and isLike true; unliking from 10 gives 9.
                                if (value == 1) {
                                    bean.setLikeCount(bean.getLikeCount() + 1);
                                } else {
                                    bean.setLikeCount(bean.getLikeCount() - 1);
                                }
                                bean.setLike(value == 1);
                                // The event posted below also reaches this adapter's
                                // OnDeTailBackToList, which only acts when clickedPosition holds
                                // the same dynamic.
                                if (stillBound) {
                                    // true plays the like animation, since this change comes from
                                    // the user's own tap.
                                    bindLikeState(helper, bean.getLikeCount(), bean.isLike(), true);
                                }
                                /**
                                 * 同步详情的数据
                                 */
                                EventBus.getDefault().post(new ActionForDyDetailEvent(bean));
                            }
                        });
            }
        });

        //11，花
        bindFlowerState(helper, bean.getFlowerCount(), bean.isFlower());
        final LinearLayout flowerLayout = helper.getView(R.id.ll_flower);
        // Re-enabled on bind for the same recycling reason as the like layout; sendFlower disables
        // it while its request runs.
        flowerLayout.setEnabled(true);
        flowerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlowerClick(helper, bean, flowerLayout);
            }
        });

        //位置
        bindLocation(helper, !TextUtils.isEmpty(bean.getCity()) || !TextUtils.isEmpty(bean.getArea()),
                TextUtils.isEmpty(bean.getArea()) ? bean.getCity() : bean.getCity() + "." + bean.getArea());

        // userSite 2 or 3 marks the user as live, and 3 also turns on the halo; any other value
        // gives the plain avatar.
        boolean state = bean.getUserSite() == 2 || bean.getUserSite() == 3;
        boolean halo = bean.getUserSite() == 3;
        //评论广场打开详情
        helper.getView(R.id.ll_comment).setOnClickListener(v -> {
            openCommentDetail(model, helper, v);
        });
        //图片广场打开详情
        View.OnClickListener listener = (v -> openDynamicDetail(helper, model, v));
        if (etv.contentView != null) {
            etv.contentView.setOnClickListener(listener);
        }
        helper.itemView.setOnClickListener(listener);
        //右上角菜单
        helper.addOnClickListener(R.id.iv_more);

        //进入个人主页
        View.OnClickListener listener1 = (v) -> {
            // state is captured at bind time; the avatar flow rebinds the row when a lookup
            // changes userSite.
            onAvatarClick(state, model, helper, v);
        };
        helper.getView(R.id.avatar_head_wear).setOnClickListener(listener1);
        helper.getView(R.id.widget_nick_detail).setOnClickListener(listener1);


        //小世界
        helper.setGone(R.id.layout_root_mini_world, false);
        // BaseViewHolder.setGone(id, false) makes the view GONE, so the mini-world row above is
        // hidden while its name and click handler are still bound.
        helper.setText(R.id.tv_mini_world_name, bean.getWorldName());
        helper.getView(R.id.layout_root_mini_world).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                        "进入小世界客态页:动态广场");
                MiniWorldGuestPageActivity.start(context, String.valueOf(model.getWorldId()));
            }
        });
        // The mini-world flag shows only when the bean is not in the world.
        helper.setGone(R.id.tv_flag_mini_world, !bean.isInWorld());

        // Rebuilds the avatar ring, live badge and online dot from the halo and live flags derived
        // from userSite above.
        bindAvatarState(halo, state, helper, liveAvatar, bean, helper.getView(R.id.iv_halo));
    }

    /**
     * Opens the detail with the comment flag true and the same trailing 6 as the other detail
     * starts, then stores the position so OnDeTailBackToList can sync counts back on return.
     */
    private void openCommentDetail(WorldDynamicBean model, BaseViewHolder helper, View v) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_COMMENT, "动态页面_评论");
        DynamicDetailActivity.start(context, model.getDynamicId(), model.getWorldId(),
                helper.getAdapterPosition(), true, 6);
        //定义当前位置
        clickedPosition = helper.getAdapterPosition();
    }

    /**
     * Same as the comment path but with the flag false; here the position is stored before the
     * activity starts.
     */
    private void openDynamicDetail(BaseViewHolder helper, WorldDynamicBean model, View v) {
        //定义当前位置
        clickedPosition = helper.getAdapterPosition();
        DynamicDetailActivity.start(context, model.getDynamicId(), model.getWorldId(),
                helper.getAdapterPosition(), false, 6);
    }

    /**
     * A user who is not live goes straight to the profile. For a live user the room is fetched
     * first: a valid room opens AVRoomActivity, while an empty room or an error marks the user not
     * live, refreshes the row and falls back to the profile through callback.
     */
    private void onAvatarClick(boolean state, WorldDynamicBean model, BaseViewHolder helper, View v) {
        if (!state) {
            ActivityNavigator.openUserInfo(context, model.getUid());
        } else {
            BaseMvpActivity activity = (BaseMvpActivity) context;
            final ResultCallback<WorldDynamicBean> callback = new ResultCallback<WorldDynamicBean>() {
                @Override
                public void onResult(WorldDynamicBean item) {
                    ActivityNavigator.openUserInfo(context, item.getUid());
                }
            };

            activity.getDialogManager().showProgressDialog(mContext, "请稍后...");
            AvRoomModel.get().getUserRoom(model.getUid()).subscribe(new SingleObserver<RoomResult>() {
                @Override
                public void onSuccess(RoomResult roomResult) {
                    handleRoomResult(roomResult);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Tracking the subscription lets a row detach or adapter detach cancel a
                    // pending lookup and its dialog handling.
                    if (disposables != null) {
                        disposables.add(d);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only the message is passed on, so the toast shows the throwable's message
                    // text.
                    handleRoomError(e.getMessage(), helper, model, callback);
                }

                public void handleRoomResult(RoomResult result) {
                    handleRoomInfoResult(result.getData(), helper, model, callback);
                }
            });
        }
    }

    /**
     * The progress dialog is dismissed first on both branches. A null room or one with uid <= 0
     * means the user has left: userSite becomes 1 so the next bind shows no live state, and the
     * callback opens the profile. Otherwise the room is entered, and userSite is copied from the
     * room only when AvRoomDataManager already holds a current room.
     */
    public void handleRoomInfoResult(RoomInfo roomInfo, BaseViewHolder helper, WorldDynamicBean model,
                                     ResultCallback<WorldDynamicBean> callback) {
        BaseMvpActivity activity = (BaseMvpActivity) context;
        activity.getDialogManager().dismissDialog();
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || roomInfo.getUid() <= 0) {
            ToastUtils.show("Ta已离开房间");
            model.setUserSite((byte) 1);
            notifyItemChanged(helper.getAdapterPosition());
            if (callback != null) {
                callback.onResult(model);//相关联的item都刷新一下
            }
        } else {
            if (currentRoomInfo != null) {
                model.setUserSite(roomInfo.getUserSite());
                notifyItemChanged(helper.getAdapterPosition());
            }
            AVRoomActivity.start(mContext, roomInfo.getUid(), roomInfo.getType());
        }
    }


    /**
     * Treats a failed lookup like an empty room: dismiss the dialog, toast the message, set
     * userSite to 1, refresh the row and open the profile through callback.
     */
    public void handleRoomError(String error, BaseViewHolder helper, WorldDynamicBean model,
                                ResultCallback<WorldDynamicBean> callback) {
        BaseMvpActivity activity = (BaseMvpActivity) context;
        activity.getDialogManager().dismissDialog();
        ToastUtils.show(error);
        model.setUserSite((byte) 1);
        notifyItemChanged(helper.getAdapterPosition());
        if (callback != null) {
            callback.onResult(model);
        }
    }

    /**
     * 头像状态
     *
     * @param halo          光环
     * @param state         直播状态
     * @param helper
     * @param liveAvatar
     * @param bean
     * @param isAnimTwobar
     */

    public void bindAvatarState(boolean halo, boolean state, BaseViewHolder helper, RelativeLayout liveAvatar,
                                WorldDynamicBean bean, ImageView isAnimTwobar) {
        // Two tags work together here: isAnimTwobar's tag holds its current attach listener, and
        // the itemView's tag holds the halo animator, so both can be found again when the holder
        // is rebound.
        liveAvatar.setVisibility(View.VISIBLE);
        // Gender 1 picks the boy drawables; any other value picks the girl ones.
        helper.setImageResource(R.id.circle_shadow,
                bean.getGender() == 1 ? R.drawable.bg_circle_dynamic_boy : R.drawable.bg_circle_dynamic_gril);
        helper.setBackgroundRes(R.id.live_state,
                bean.getGender() == 1 ? R.drawable.dynamic_user_live_boy : R.drawable.dynamic_user_live_gril);
        isAnimTwobar.setImageResource(bean.getGender() == 1 ?
                R.drawable.bg_circle_dynamic_boy : R.drawable.bg_circle_dynamic_gril);
        // setGone(id, true) shows the live badge and false hides it.
        if (state) {
            helper.setGone(R.id.live_state, true);
        } else {
            helper.setGone(R.id.live_state, false);
        }

        if (halo) {
            isAnimTwobar.setVisibility(View.VISIBLE);
            liveAvatar.setVisibility(View.VISIBLE);

            // Removes the listener left by an earlier bind of this holder so listeners do not pile
            // up and start duplicate animators.
            if (isAnimTwobar.getTag() != null) {
                isAnimTwobar.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) isAnimTwobar.getTag());
            }

            View.OnAttachStateChangeListener attachListener =
                    new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            //若没有创建动画
                            if (helper.itemView.getTag() == null) {
                                // The animator is created on attach, not at bind: scale goes 0.75
                                // to 1 while alpha goes 0, 0.8, 0, repeating forever every 1500ms,
                                // so the pulse fades in and out each cycle.
                                PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 0.75f,
                                        1f);
                                PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 0.75f,
                                        1f);
                                PropertyValuesHolder pvhz = PropertyValuesHolder.ofFloat("alpha",
                                        0f, 0.8f, 0f);
                                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(isAnimTwobar,
                                        pvhx, pvhy, pvhz);
                                animator.setRepeatCount(ObjectAnimator.INFINITE);
                                animator.setRepeatMode(ObjectAnimator.RESTART);
                                animator.setDuration(1500);
                                animator.start();
                                // Stored on the row so the detach callback and the non-halo branch
                                // can find and cancel it.
                                helper.itemView.setTag(animator);
                            } else {
                                //重新进入页面，恢复动画
                                ObjectAnimator anim = (ObjectAnimator) helper.itemView.getTag();
                                // A row reattached with its animator still tagged only restarts it
                                // if it has stopped.
                                if (anim != null && !anim.isRunning()) {
                                    anim.start();
                                }
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {
                            // Detach cancels and drops the animator, so the next attach builds a
                            // fresh one.
                            ObjectAnimator anim = (ObjectAnimator) helper.itemView.getTag();
                            //移除
                            if (anim != null) {
                                if (anim.isRunning()) {
                                    anim.cancel();
                                }
                                isAnimTwobar.clearAnimation();
                                helper.itemView.setTag(null);
                            }

                        }
                    };
            isAnimTwobar.addOnAttachStateChangeListener(attachListener);
            isAnimTwobar.setTag(attachListener);
            // The online dot is hidden whenever the halo is shown.
            helper.setGone(R.id.iv_online, false);
        } else {
            // Without the halo the live container is hidden as well, overriding the VISIBLE set at
            // the top of this method.
            isAnimTwobar.setVisibility(View.GONE);
            liveAvatar.setVisibility(View.GONE);

            //移除动画
            ObjectAnimator tag = (ObjectAnimator) helper.itemView.getTag();
            // Cancels an animator left by an earlier halo bind of this holder, which would
            // otherwise keep pulsing on a reused row.
            if (tag != null) {
                tag.cancel();
                isAnimTwobar.clearAnimation();
                helper.itemView.setTag(null);
            }
            // The online dot appears only on this non-halo path and only for users whose bean says
            // they are online.
            if (bean.isOnlineStatus()) {
                helper.setGone(R.id.iv_online, true);
            } else {
                helper.setGone(R.id.iv_online, false);
            }
        }
    }


    /**
     * Count text: 0 or less shows the label, 10000 and up goes through formatCount, anything else
     * is the plain number; for example 0 gives "点赞", 9999 gives "9999" and 12000 gives
     * formatCount(12000).
     */
    private void bindLikeState(BaseViewHolder helper, int likeCount, boolean isLike, boolean isLikeAnim) {
        ((TextView) helper.getView(R.id.tv_like)).setText(likeCount <= 0 ? "点赞" :
                likeCount >= 10000 ? formatCount(likeCount) : String.valueOf(likeCount));
        ImageView imgLike = helper.getView(R.id.iv_like_anim);
        if (isLike) {
            //是否从没赞变成有赞，是则播放动画，否则直接显示最后一帧
            if (isLikeAnim) {
                // A fresh AnimationDrawable is loaded on each liking tap; stop before start makes
                // start replay from the first frame, since start does nothing on a running
                // animation.
                AnimationDrawable likeAnimationDrawable = (AnimationDrawable)
                        context.getResources().getDrawable(R.drawable.anim_list_dy_like);
                imgLike.setImageDrawable(likeAnimationDrawable);
                likeAnimationDrawable.stop();
                likeAnimationDrawable.start();
            } else {
                imgLike.setImageResource(R.drawable.icon_dy_list_like_00013);
            }
            // Both iv_like_anim and iv_like_pic are set in each branch so a recycled row never
            // keeps the other state.
            helper.setImageResource(R.id.iv_like_pic, R.drawable.icon_fresh_event_like);
        } else {
            imgLike.setImageResource(R.drawable.icon_dy_list_like_false);
            helper.setImageResource(R.id.iv_like_pic, R.drawable.icon_fresh_event_unlike);
        }
    }

    /**
     * Same thresholds as the like text: 0 or less shows "送花", 10000 and up uses formatCount.
     */
    private void bindFlowerState(BaseViewHolder helper, int count, boolean flower) {
        ((TextView) helper.getView(R.id.tv_flower)).setText(count <= 0 ? "送花" :
                count >= 10000 ? formatCount(count) : String.valueOf(count));
        if (flower) helper.setImageResource(R.id.iv_flower, R.drawable.icon_fresh_event_flower);
        else helper.setImageResource(R.id.iv_flower, R.drawable.icon_fresh_event_unflower);
    }

    /**
     * Same thresholds again, with "评论" as the label for no comments.
     */
    private void bindCommentCount(BaseViewHolder helper, int count) {
        ((TextView) helper.getView(R.id.tv_comment))
                .setText(count <= 0 ? "评论" :
                        count >= 10000 ? formatCount(count) : String.valueOf(count));
    }

    /**
     * 单位 k
     */
    public String formatCount(int count) {
        // Divides as a double so 12345 becomes 12.345, which MoneyUtils.formatAmountCapped formats
        // before "k" is appended.
        return MoneyUtils.formatAmountCapped(count / 1000.0) + "k";
    }


    /**
     * Own posts open the detail with an extra true flag instead of sending anything. For other
     * posts, a user who has not opted out of confirmation sees a dialog fed by the wallet balance
     * that either sends one flower or opens the gift dialog; an opted-out user sends at once.
     */
    private void onFlowerClick(BaseViewHolder helper, final WorldDynamicBean bean, final LinearLayout view) {
        //若是自己
        if (bean.getUid() == AuthModel.get().getCurrentUid()) {
            DynamicDetailActivity.start(context, bean.getDynamicId(), bean.getWorldId(), helper.getAdapterPosition(), false, 6, true);
        } else {
            // Stored in a field for the gift listener below, which sends the gift against this id.
            flowerDynamicId = bean.getDynamicId();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_FLOWERS, "动态页面_送花");
            if (!DemoCache.getSendFlowerConfirmInfo()) {
                final BaseMvpActivity activity = (BaseMvpActivity) context;
                // The progress dialog stays until the wallet call returns, on success or on error.
                activity.getDialogManager().showProgressDialog(activity, "正在加载..");
                PayModel.get().getWalletInfo()
                        .compose(RxHelper.bindContext(mContext))
                        .subscribe(new BeanObserver<WalletInfo>() {
                            @Override
                            public void onSuccess(WalletInfo walletInfo) {
                                handleWalletInfo(walletInfo);
                            }

                            public void handleWalletInfo(WalletInfo walletInfo) {
                                activity.getDialogManager().dismissDialog();
                                // The wallet's gold count is cast to int before it reaches the
                                // dialog.
                                SendFlowerDialogHelper.showSendFlowerDialog((BaseMvpActivity) context,
                                        1, (int) walletInfo.getGoldNum(),
                                        new SendFlowerDialogHelper.OnSendFlowerListener() {
                                            @Override
                                            public void onConfirm(boolean isCheck) {
                                                // The checkbox choice is saved before sending, so a
                                                // checked box makes later taps skip this dialog.
                                                DemoCache.saveSendFlowerConfirmInfo(isCheck);
                                                sendFlower(bean.getDynamicId(), bean, helper, view);
                                            }

                                            @Override
                                            public void onOtherGift(boolean isCheck) {
                                                // Kept in a field and persisted only after a gift
                                                // succeeds, unlike the confirm path, which saves at
                                                // once.
                                                noMoreFlowerConfirm = isCheck;
                                                ((BaseMvpActivity) context).getDialogManager().dismissDialog();
                                                // The dialog is reused only for the same recipient;
                                                // otherwise a new one is built for this uid.
                                                if (giftDialog != null && giftDialog.getTargetUid() == bean.getUid()) {
                                                    giftDialog.refreshKnapGifts();
                                                } else {
                                                    giftDialog = new GiftDialog(context, bean.getUid(), false);
                                                }
                                                OnGiftDialogBtnClickListenerWrapper listener = new OnGiftDialogBtnClickListenerWrapper(context) {
                                                    @Override
                                                    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfoList, int sendGiftNum, String customGiftType, boolean isUseTreasureBox, boolean isToAll, final GiftDialog.GiftSendCallback callback) {
                                                        // A gift may be sent from the treasure box or when
                                                        // GiftModel allows the noble gift; otherwise the
                                                        // noble dialog opens and the send is reported as
                                                        // failed.
                                                        boolean canOpen = isUseTreasureBox || GiftModel.get().canUseNobleGiftOrNot(giftInfo);
                                                        if (canOpen) {
                                                            //具有权限
                                                            GiftModel.get().sendDynamicGift(giftInfo.getGiftId(),
                                                                    micMemberInfoList.get(0).getUid(), sendGiftNum, customGiftType,
                                                                    isUseTreasureBox, flowerDynamicId)
                                                                    .compose(RxHelper.bindContext(context))
                                                                    .doOnError(throwable -> {
                                                                        // Reports failure to the gift dialog and toasts the
                                                                        // message unless the balance ran out, which gets no
                                                                        // toast here.
                                                                        if (callback != null)
                                                                            callback.onFailure();
                                                                        if (!(throwable instanceof BalanceNotEnoughExeption)) {
                                                                            ToastUtils.show(throwable.getMessage());
                                                                        }
                                                                    })
                                                                    .flatMap((Function<ServiceResult<GiftMultiReceiverInfo>, SingleSource<IMMessage>>) result ->
                                                                            GiftToolbox.sendGiftPrivateChatMessage(result.getData()))
                                                                    .subscribe(imMessage -> {
                                                                        //发给对方
                                                                        MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
                                                                        if (callback != null) {
                                                                            callback.onSuccess();
                                                                        }
                                                                        ToastUtils.show("发送礼物成功");

                                                                        // The bean set on the dialog through setWorldDynamic
                                                                        // gains goldPrice times the count, for example 10
                                                                        // gold x 3 gives 30, and every row is redrawn.
                                                                        if (null != giftDialog && null != giftDialog.getWorldDynamic()) {
                                                                            giftDialog.getWorldDynamic().setFlowerCount(giftDialog.getWorldDynamic().getFlowerCount() +
                                                                                    (giftInfo.getGoldPrice() * sendGiftNum));
                                                                            giftDialog.getWorldDynamic().setFlower(true);
                                                                            notifyDataSetChanged();
                                                                        }
                                                                        // The other-gift checkbox choice is persisted only
                                                                        // at this point.
                                                                        DemoCache.saveSendFlowerConfirmInfo(noMoreFlowerConfirm);

                                                                    });
                                                        } else {
                                                            //没有权限
                                                            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                                                            // The noble level defaults to 0 when there is no
                                                            // cached user or no noble info.
                                                            int currUserNobleLevel = cacheLoginUserInfo != null && cacheLoginUserInfo.getNobleInfo() != null ? cacheLoginUserInfo.getNobleInfo().getLevel() : 0;
                                                            NobleOpenDialog dialog = new NobleOpenDialog(mContext, currUserNobleLevel, giftInfo.getLevel(), "送该礼物");
                                                            dialog.show();
                                                            callback.onFailure();
                                                        }
                                                        //不论什么都要關閉
                                                        if (giftDialog != null) {
                                                            // Runs right after the send request is started or
                                                            // the noble dialog opens, not when the request
                                                            // finishes.
                                                            giftDialog.dismiss();
                                                        }
                                                    }
                                                };
                                                // Listener and bean are set on every use because the
                                                // dialog may be reused for another post by the same
                                                // recipient.
                                                giftDialog.setListener(listener);
                                                giftDialog.setWorldDynamic(bean);
                                                giftDialog.show();
                                            }
                                        });

                            }

                            @Override
                            public void onErrorMsg(String error) {
                                // A wallet error only closes the progress dialog; nothing else is
                                // shown.
                                activity.getDialogManager().dismissDialog();
                            }
                        });
            } else {
                sendFlower(bean.getDynamicId(), bean, helper, view);
            }
        }
    }

    /**
     * Disables the flower button while the request runs. On success the bean gets flower true and
     * count + 1, for example 4 becomes 5, the row is refreshed and any open dialog is dismissed;
     * on error the button is re-enabled and the message toasted.
     */
    private void sendFlower(long dynamicId, final WorldDynamicBean bean,
                             final BaseViewHolder helper, final LinearLayout view) {
        view.setEnabled(false);
        DynamicModel.get().sendFlower(dynamicId)
                .compose(RxHelper.bindContext(context))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String roomResult) {
                        handleFlowerSuccess(roomResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setEnabled(true);
                        ToastUtils.show("送花失败：" + e.getMessage());
                    }

                    public void handleFlowerSuccess(String response) {
                        view.setEnabled(true);
                        bean.setFlower(true);
                        bean.setFlowerCount(bean.getFlowerCount() + 1);
                        // Uses the holder's position at completion time, which can differ from the
                        // tapped position if the list changed meanwhile.
                        SquareDynamicAdapter.this.notifyItemChanged(helper.getAdapterPosition());
                        ToastUtils.show("送花成功");
                        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
                    }
                });
    }

    /**
     * The text is always set; only visibility follows hasLocation.
     */
    private void bindLocation(BaseViewHolder helper, boolean hasLocation, String context) {
        helper.setText(R.id.location_city, context);
        helper.setGone(R.id.location_city, hasLocation);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Undoes the EventBus registration from onAttachedToRecyclerView and ends the lookups;
        // once disposed, a CompositeDisposable disposes anything added later right away.
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterEventBus();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * clear(), unlike dispose(), leaves the container usable, but it cancels every pending lookup,
     * not just this row's.
     */
    public void onItemDetached(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Paired with the register call in onAttachedToRecyclerView.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // EventBus rejects registering the same subscriber twice, so each attach must be matched
        // by a detach before the next one.
        EventBus.getDefault().register(this);
    }

    /**
     * 更新动态列表的某些数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDeTailBackToList(ActionForDyDetailEvent event) {
        // No detail screen was opened from this list, so there is nothing to match.
        if (clickedPosition == -1) {
            return;
        }
        try {
            WorldDynamicBean bean = null;
            if (getData() != null) {
                // Adapter positions include headers: with 1 header and clickedPosition 3, the data
                // item is at index 2.
                int position = clickedPosition;
                bean = getItem(getHeaderLayoutCount() > 0 ?
                        position - getHeaderLayoutCount() : position);
            }
            // The dynamic id must match, so an event for another post, such as one posted by a
            // like in this list, leaves the row alone.
            if (null != event &&
                    null != event.getWorldDynamicBean() &&
                    clickedPosition != -1 &&
                    getData() != null &&
                    clickedPosition - getHeaderLayoutCount() < getData().size() &&
                    bean != null &&
                    bean.getDynamicId() == event.getWorldDynamicBean().getDynamicId()) {

                // Only these five counters and flags are copied back from the event's bean.
                bean.setFlower(event.getWorldDynamicBean().isFlower());
                bean.setFlowerCount(event.getWorldDynamicBean().getFlowerCount());
                bean.setLikeCount(event.getWorldDynamicBean().getLikeCount());
                bean.setLike(event.getWorldDynamicBean().isLike());
                bean.setCommentCount(event.getWorldDynamicBean().getCommentCount());
                // Refreshed by adapter position, so the header offset is included.
                notifyItemChanged(clickedPosition);
            }
        } catch (Throwable throwable) {
            // Any failure in the lookup or update is caught and printed so event delivery goes on.
            throwable.printStackTrace();
        }
    }

}
