/*
 * Shows one dynamic post with its author header, media, like, comment, flower and share counters,
 * and a paged list of comments with nested replies. It also lets the user comment, reply, follow,
 * chat, send flowers or gifts, copy, report and delete. onCreate reads the ids from the intent,
 * builds the list with the header view and wires the input watchers. Each onResume calls
 * loadComments(true, true), which reloads the post through loadDynamicDetail and bindDynamic and
 * restarts comment paging from the first page. The fields dynamic, replyType, commentPosition,
 * pendingReply and lastReplyUid tie the single reply box to whatever row was last tapped. EventBus
 * brings follow results in and, when finish runs, carries the deletion flag and final post state
 * out.
 */
package com.dratavan.erban.community.dynamic.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.community.dynamic.adapter.CommentAdapter;
import com.dratavan.erban.community.share.DynamicSharePresenter;
import com.dratavan.erban.community.share.DynamicTextBuilder;
import com.dratavan.erban.community.share.MediaSizeCalculator;
import com.dratavan.erban.community.share.Size;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.DynamicImageAdapter;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.community.square.ResultCallback;
import com.dratavan.erban.community.utils.MediaItemConverter;
import com.dratavan.erban.community.utils.SendFlowerDialogHelper;
import com.dratavan.erban.community.widget.DynamicNickDetailWidget;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.erban.community.widget.LoadMoreFooterView;
import com.dratavan.erban.community.widget.SendFlowerRecordDialog;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.erban.ui.widget.dialog.NobleOpenDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.erban.utils.LoadingViewHelper;
import com.dratavan.erban.utils.SpanBuilder;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.erban.utils.ViewClicks;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.community.bean.Comment;
import com.dratavan.xchat_android_core.community.bean.CommentResult;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.comment.PopupParams;
import com.dratavan.xchat_android_core.community.bean.comment.Reply;
import com.dratavan.xchat_android_core.community.bean.comment.ReplyResult;
import com.dratavan.xchat_android_core.community.dynamic.DynamicDetailModel;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.event.DynamicDetailFinishEvent;
import com.dratavan.xchat_android_core.dynamic.ActionForDyDetailEvent;
import com.dratavan.xchat_android_core.dynamic.PublishDynamicEvent;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.pushhome.event.DelHomeItemEvent;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ListUtil;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.LogUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.keyboard.KeyboardWatcher;
import com.dratavan.xchat_android_library.utils.keyboard.KeyboardWatcherFactory;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IEmoticonSelectedListener so the picker opened by showEmoticonPickerNow (which passes
 * this) reports chosen emoticons to onEmojiSelected. Most state is plain fields read and written
 * on the main thread by click handlers and Rx callbacks.
 */
public class DynamicDetailActivity extends BaseActivity implements IEmoticonSelectedListener {
    /**
     * Values stored in replyType. submitComment treats 1 as a reply to the comment at
     * commentPosition, 2 as a reply to pendingReply, and anything else (0 after clearState or
     * showCommentInput) as a new top-level comment.
     */
    public static final int TYPE_TARGET_COMMENT = 1;
    public static final int TYPE_TARGET_REPLAY = 2;
    /**
     * Read from the intent in onCreate with a default of 0, then used by every detail, comment,
     * reply, like and flower request.
     */
    private long dynamicId;
    private long worldId;

    /**
     * Passes -1 as the list position, so finish never posts DynamicDetailFinishEvent for screens
     * opened through this overload.
     */
    public static void start(Context context, long dynamicId, long worldId, boolean showKeyboard, int sourceFrom) {
        start(context, dynamicId, worldId, -1, showKeyboard, sourceFrom);
    }

    /**
     * Same as the overload above with the keyboard not opened on arrival.
     */
    public static void start(Context context, long dynamicId, long worldId, int sourceFrom) {
        start(context, dynamicId, worldId, false, sourceFrom);
    }

    /**
     * sourceFrom only picks the statistics label. Values 1 to 6 each map to their own label, and
     * any other value, such as 0 or 7, falls to the default label. The label is appended to a
     * fixed prefix and recorded before the activity starts.
     */
    public static void start(Context context, long dynamicId, long worldId, int position, boolean showKeyboard, int sourceFrom) {
        String from;
        switch (sourceFrom) {
            case 1:
                from = "小世界客态";
                break;
            case 2:
                from = "个人主页";
                break;
            case 3:
                from = "APP内分享";
                break;
            case 4:
                from = "消息互动通知";
                break;
            case 5:
                from = "linkedme";
                break;
            case 6:
                from = "动态广场";
                break;
            default:
                from = "其他";
                break;
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENTS_DETAILS, "动态详情-区分-" + from);
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        // These four extras are read back in onCreate and finish; keys are the private constants
        // declared below.
        intent.putExtra(DynamicDetailActivity.EXTRA_DYNAMIC_ID, dynamicId);
        intent.putExtra(DynamicDetailActivity.EXTRA_WORLD_ID, worldId);
        intent.putExtra(DynamicDetailActivity.EXTRA_NEED_KEYBOARD, showKeyboard);
        // Read in finish; only a value of 0 or more makes finish post DynamicDetailFinishEvent
        // back to the list that opened this screen.
        intent.putExtra(DynamicDetailActivity.EXTRA_LIST_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Same launch as the six-argument overload plus the gift-record flag. When that flag is true,
     * onCreate opens SendFlowerRecordDialog 500 ms after creation.
     */
    public static void start(Context context, long dynamicId, long worldId, int position, boolean showKeyboard, int sourceFrom, boolean autoOpenGiftRecord) {
        String from;
        switch (sourceFrom) {
            case 1:
                from = "小世界客态";
                break;
            case 2:
                from = "个人主页";
                break;
            case 3:
                from = "APP内分享";
                break;
            case 4:
                from = "消息互动通知";
                break;
            case 5:
                from = "linkedme";
                break;
            case 6:
                from = "动态广场";
                break;
            default:
                from = "其他";
                break;
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_MOMENTS_DETAILS, "动态详情-区分-" + from);
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra(DynamicDetailActivity.EXTRA_DYNAMIC_ID, dynamicId);
        intent.putExtra(DynamicDetailActivity.EXTRA_WORLD_ID, worldId);
        intent.putExtra(DynamicDetailActivity.EXTRA_NEED_KEYBOARD, showKeyboard);
        intent.putExtra(DynamicDetailActivity.EXTRA_LIST_POSITION, position);
        // The literal equals EXTRA_AUTO_OPEN_GIFT_RECORD, the key onCreate reads, so the flag
        // reaches the activity.
        intent.putExtra("extra_auto_gift_record_dilaog", autoOpenGiftRecord);
        context.startActivity(intent);
    }

    /**
     * Intent keys shared by the start overloads, onCreate and finish; changing one means changing
     * both writer and reader.
     */
    private static final String EXTRA_DYNAMIC_ID = "extra_dynamic_id";
    private static final String EXTRA_WORLD_ID = "extra_world_id";
    private static final String EXTRA_NEED_KEYBOARD = "extra_need_keyboard";
    private static final String EXTRA_LIST_POSITION = "extra_list_position";
    private static final String EXTRA_AUTO_OPEN_GIFT_RECORD = "extra_auto_gift_record_dilaog";
    /** 点击的列表位置 */
    private int commentPosition = -1;
    /**
     * Not bound by ButterKnife; initHeaderView looks it up inside the inflated header, so it stays
     * null until initCommentList has run.
     */
    LinearLayout optionLayout;
    /**
     * Hidden and disabled while the input is empty and shown when it has text; the text watcher
     * and resetInputState swap it with ivInputPanelFlower.
     */
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    /**
     * Visible only while the input is empty. Clicks are throttled to one per second in bindDynamic
     * and go to onFlowerClick.
     */
    @BindView(R.id.iv_input_panel_flower)
    ImageView ivInputPanelFlower;
    @BindView(R.id.widget_emoticon_picker)
    EmoticonPickerView emoticonPickerView;
    /**
     * Set when a comment request starts and cleared in its subscriber, so load-more,
     * pull-to-refresh and loadComments itself skip overlapping requests.
     */
    private boolean loadingComments;
    /**
     * Holds top-level comments; its header is headerView, so list item positions are data
     * positions plus one.
     */
    private CommentAdapter commentAdapter;
    /**
     * Records whether the last comment request returned an error; loadComments uses it to choose
     * between replacing, appending, failing the footer or clearing.
     */
    private boolean loadFailed = false;
    /** 分页参数 */
    private String nextTimestamp = null;
    /**
     * Inflated without a parent in initHeaderView and installed as the adapter header; all post
     * widgets below live inside it.
     */
    private View headerView;
    /** 上次回复对象的 uid */
    private long lastReplyUid;
    /**
     * Set when a page comes back empty; load-more requests are then ignored until a refresh resets
     * it.
     */
    private boolean noMoreComments;
    /** 评论或回复 */
    private int replyType;
    // 外层列表
    @BindView(R.id.recyclerView_comments)
    RecyclerView rvListComment;
    /**
     * A pull runs loadComments(true, true), reloading both the post and the first comment page.
     */
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * The single input for comments and both kinds of reply; the hint shows the current target,
     * and the content is capped by maxInputLength.
     */
    @BindView(R.id.et_reply)
    EditText etReply;
    /** 当前回复的对象 */
    private Reply pendingReply;
    /**
     * Placeholder shown as the adapter's empty view during the first load; loadComments swaps in
     * the empty-comments view once the list is known to be empty.
     */
    private View loadingView;
    /******************************* 头部 *********************************************/
    UserAvatarWithHeadDressView avatarHeadWear;
    DynamicNickDetailWidget nickDetailWidget;
    TextView timeText;
    ImageView moreImage;
    ExpandableTextView contentText;
    RecyclerView imageRecycler;
    private View headerLine;
    ImageView userLabelImage;
    @BindView(R.id.fl_world)
    ConstraintLayout layoutRootMiniWorld;
    @BindView(R.id.tv_flag_miniWorld)
    TextView tvFlagMiniWorld;
    TextView locationText;
    TextView followText;
    /**
     * Disabled together with likeCountText while a like request is running, so repeated taps send
     * only one toggle.
     */
    ImageView likeImage;
    TextView likeCountText;
    ImageView commentImage;
    TextView commentCountText;
    ImageView flowerImage;
    TextView flowerCountText;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    ImageView shareImage;
    TextView shareCountText;

    RelativeLayout liveLayout;

    ImageView circleShadowImage;
    @BindView(R.id.tv_mini_world_name)
    TextView tvMiniWorldName;

    TextView liveStateText;

    ImageView haloImage;

    /**
     * At most one animator is kept; bindLive cancels the old one before creating another, and
     * onDestroy cancels it and drops the reference.
     */
    ObjectAnimator haloAnimator;

    /**
     * Null until loadDynamicDetail succeeds, so most handlers return early when it is null.
     * Counters are updated on this object locally after likes, comments and deletions.
     */
    private WorldDynamicBean dynamic;
    /**
     * 100 by default and 500 for official users, set in initInputWatchers. The input filter allows
     * one more character than this so the text watcher can show its toast and trim.
     */
    private int maxInputLength = 100;

    /**
     * Must run before any header binding: it inflates head_dynamic_detail and looks up every
     * header widget by id.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.head_dynamic_detail, null);
        avatarHeadWear = (UserAvatarWithHeadDressView) headerView.findViewById(R.id.avatar_head_wear);
        nickDetailWidget = (DynamicNickDetailWidget) headerView.findViewById(R.id.widget_nick_detail);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        moreImage = (ImageView) headerView.findViewById(R.id.iv_more);
        contentText = (ExpandableTextView) headerView.findViewById(R.id.etv_content);
        imageRecycler = (RecyclerView) headerView.findViewById(R.id.rv_image);
        headerLine = headerView.findViewById(R.id.view_line_detail_header);
        headerLine.setVisibility(View.VISIBLE);
        userLabelImage = (ImageView) headerView.findViewById(R.id.iv_user_label);
        locationText = (TextView) headerView.findViewById(R.id.location_city);
        followText = (TextView) headerView.findViewById(R.id.iv_attention_chat);
        optionLayout = (LinearLayout) headerView.findViewById(R.id.cl_option);
        likeImage = (ImageView) headerView.findViewById(R.id.iv_like_pic);
        likeCountText = (TextView) headerView.findViewById(R.id.tv_like_count);
        shareImage = (ImageView) headerView.findViewById(R.id.iv_share_pic);
        shareCountText = (TextView) headerView.findViewById(R.id.tv_share_count);
        commentImage = (ImageView) headerView.findViewById(R.id.iv_comment_pic);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_count);
        flowerImage = (ImageView) headerView.findViewById(R.id.iv_flower_pic);
        flowerCountText = (TextView) headerView.findViewById(R.id.tv_flower_count);
        liveLayout = (RelativeLayout) headerView.findViewById(R.id.live_rl);
        circleShadowImage = (ImageView) headerView.findViewById(R.id.circle_shadow);
        liveStateText = (TextView) headerView.findViewById(R.id.live_state);
        haloImage = (ImageView) headerView.findViewById(R.id.iv_halo);
        // The composite is created here rather than at declaration; onAvatarClick adds its room
        // lookup to it and onDestroy disposes it.
        disposables = new CompositeDisposable();
    }

    /**
     * Needs ButterKnife-bound views, so onCreate calls it after bind. It builds the header, the
     * list adapter with a load-more footer and a loading empty view, the click handlers,
     * pull-to-refresh and the title-bar menu.
     */
    private void initCommentList() {
        initHeaderView();
        rvListComment.setLayoutManager(new LinearLayoutManager(context));
        commentAdapter = new CommentAdapter();
        // Lets the header and the empty view show together, so the post stays visible while
        // comments load or when there are none.
        commentAdapter.setHeaderAndEmpty(true);
        commentAdapter.setHeaderView(headerView);
        LoadMoreFooterView loadMoreView = new LoadMoreFooterView();
        loadMoreView.setNoMoreText("没有更多评论了");
        commentAdapter.setLoadMoreView(loadMoreView);

        loadingView = LayoutInflater.from(this).inflate(R.layout.user_detail_fragment_loading_view, null);
        LoadingViewHelper.showLoading(this, loadingView);
        // The loading placeholder is fixed at 260 dp tall, the same height later given to the
        // empty-comments view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(context, 260));
        loadingView.setLayoutParams(layoutParams);

        commentAdapter.setEmptyView(loadingView);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more from the footer is dropped while a request runs or after an empty page
                // has ended paging.
                if (!loadingComments && !noMoreComments) {
                    LogUtils.debugLog("onLoadMoreRequested...");
                    // Appends the next page from nextTimestamp without reloading the post itself.
                    loadComments(false, false);
                }
            }
        }, rvListComment);
        commentAdapter.setOnItemClickListener((adapter, view, position) -> onCommentItemClick(adapter, view, position));
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> onCommentChildClick(adapter, view, position));
        commentAdapter.setOnItemChildLongClickListener((adapter, view, position)
                -> onCommentLongClick(adapter, view, position));
        rvListComment.setAdapter(commentAdapter);
        commentAdapter.setEnableLoadMore(true);
        commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {
            @Override
            public void onReplyClick(View view, int groupPosition, int childPosition) {
                LogUtils.debugLog("groupPosition:" + groupPosition);
                LogUtils.debugLog("childPosition:" + childPosition);
                Comment comment = commentAdapter.getCommentAt(groupPosition);
                if (comment == null) {
                    return;
                }

                pendingReply = comment.getItemReply(childPosition);
                if (pendingReply == null) {
                    return;
                }

                // Compared before lastReplyUid is overwritten: a new target clears the draft
                // below, while tapping the same person again keeps what was typed.
                boolean isNewReplyTarget = pendingReply.getUid() != lastReplyUid;
                lastReplyUid = pendingReply.getUid();
                commentPosition = groupPosition;

                if ((view.getId() == R.id.item_reply_constraintlayout || view.getId() == R.id.tv_content)
                        && !UserModel.get().isMyseft(pendingReply.getUid())) {
                    if (!checkLoginAndPhone()) {
                        return;
                    }

                    replyType = TYPE_TARGET_REPLAY;
                    optionLayout.setVisibility(View.VISIBLE);
                    llReply.setVisibility(View.VISIBLE);
                    String nickName = pendingReply.getNick();
                    // Long nicknames keep their first 7 characters plus an ellipsis, so a
                    // 10-character nickname becomes 7 characters followed by three dots in the
                    // hint.
                    if (nickName.length() > 7) {
                        nickName = nickName.substring(0, 7) + "...";
                    }

                    if (isNewReplyTarget) {
                        etReply.setText("");
                    }
                    
                    etReply.setHint(String.format(getString(R.string.dy_reply_someone),
                            InvisibleCharUtils.replaceInvisibleChars(nickName)));
                    etReply.requestFocus();
                    // Tells restoreOptionsAfterEmoji that the keyboard is being opened on purpose,
                    // so panel restoration waits instead of running at once.
                    pendingKeyboardShow = true;
                    showIME(etReply);
                }
            }

            @Override
            public void onReplyLongClick(View view, int groupPosition, int childPosition) {
                // Only long presses on the reply text open the menu. The child index is
                // bounds-checked because the popup is built from the reply at that index.
                if (view.getId() == R.id.tv_content) {
                    Comment comment = commentAdapter.getCommentAt(groupPosition);
                    if (comment == null) {
                        return;
                    }
                    List<Reply> replyList = comment.getReplyList();
                    Reply reply = null;
                    if (childPosition >= 0 && childPosition < replyList.size()) {
                        reply = replyList.get(childPosition);
                    }
                    if (reply == null) {
                        return;
                    }

                    // Type 2 marks a reply; onCommentDeleted later uses the group and child
                    // positions to remove it locally, and showCommentPopup uses the owner uid to
                    // pick the visible actions.
                    PopupParams params = new PopupParams();
                    params.setType(2);
                    params.setGroupPostion(groupPosition);
                    params.setChildPosition(childPosition);
                    params.setCopyContent(reply.getContent());
                    params.setCommentOwnerUid(reply.getUid());
                    params.setDeteleId(reply.getReplyId());
                    showCommentPopup(view, params);
                }
            }

            @Override
            public void onReplyLoadMore(long commentId, long timestamp, int position) {
                if (commentAdapter != null) {
                    commentAdapter.setLoadingMore(true);
                }
                // Bound to DESTROY, so a response arriving after the activity is destroyed is
                // dropped.
                DynamicDetailModel.get().getReplyList(dynamicId, commentId, 10, String.valueOf(timestamp))
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<ReplyResult>() {
                            @Override
                            public void accept(ReplyResult result, String error) {
                                super.accept(result, error);
                                if (commentAdapter != null) {
                                    commentAdapter.setLoadingMore(false);
                                }

                                if (error != null) {
                                    toast(error);
                                } else {
                                    getMoreReplySuccess(result, position);
                                }
                            }
                        });
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is skipped while a comment request is still running.
                if (loadingComments) {
                    return;
                }

                // 下拉刷新就是刷新整页数据
                DynamicDetailActivity.this.loadComments(true, true);
            }
        });
        // Builds the menu each time it is opened. Report appears for other people's posts, and
        // delete appears for the user's own posts or when the user owns the world. A world owner
        // viewing someone else's post therefore sees both; with no post loaded only cancel
        // remains.
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_dy_item_more) {
            @Override
            public void performAction(View view) {
                hideIME();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_MORE, "动态详情页_更多");
                List<DialogButton> buttons = new ArrayList<>();
                if (dynamic != null && !UserModel.get().isMyseft(dynamic.getUid())) {
                    DialogButton button = new DialogButton("举报", this::report);
                    button.setTextColor(getResources().getColor(R.color.appColor));
                    buttons.add(button);
                }

                if ((dynamic != null && UserModel.get().isMyseft(dynamic.getUid())) || isWorldOwner(dynamic)) {
                    DialogButton button = new DialogButton("删除", this::delete);
                    button.setTextColor(getResources().getColor(R.color.appColor));
                    buttons.add(button);
                }

                getDialogManager().showCommonPopupDialog(buttons, "取消");
            }

            private void report() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_MORE_REPORT, "动态详情页_更多_举报");
                // Reports the post's author uid under the dynamic report category.
                ActivityNavigator.openUserReport(context, dynamic.getUid(), "WORLDDYNAMIC");
            }

            private void delete() {
                confirmDeleteDynamic(dynamic);
            }
        });
    }

    /**
     * A tap anywhere on a comment row starts a reply to that comment.
     */
    private void onCommentItemClick(BaseQuickAdapter adapter, View view, int position) {
        LogUtils.debugLog("点击一级评论 position=" + position);
        replyToComment(position);
    }

    private void onCommentChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Of the child views, only the comment text starts a reply; the other child clicks are
        // ignored here.
        if (view.getId() == R.id.tv_content) {
            LogUtils.debugLog("内容区域");
            replyToComment(position);
        }
    }

    /**
     * Returns true, consuming the long press, only when a comment exists at the position. Type 1
     * marks a top-level comment for showCommentPopup and onCommentDeleted.
     */
    private boolean onCommentLongClick(BaseQuickAdapter adapter, View view, int position) {
        Comment comment = commentAdapter.getCommentAt(position);
        if (comment == null) {
            return false;
        }

        PopupParams params = new PopupParams();
        params.setType(1);
        params.setGroupPostion(position);
        params.setCopyContent(comment.getContent());
        params.setDeteleId(comment.getCommentId());
        params.setCommentOwnerUid(comment.getUid());
        showCommentPopup(view, params);
        return true;
    }

    /**
     * The listener position is used directly as an index into getData(). This sets replyType to
     * TYPE_TARGET_COMMENT and commentPosition, so submitComment later reads the comment id from
     * that row.
     */
    private void replyToComment(int position) {
        if (!checkLoginAndPhone()) {
            return;
        }

        replyType = TYPE_TARGET_COMMENT;
        optionLayout.setVisibility(View.VISIBLE);
        llReply.setVisibility(View.VISIBLE);
        // Checked before lastReplyUid is overwritten, so switching to a different author's comment
        // clears the draft and tapping the same author keeps it.
        boolean needClear = this.lastReplyUid != commentAdapter.getData().get(position).getUid();
        lastReplyUid = commentAdapter.getData().get(position).getUid();
        Comment comment = this.commentAdapter.getData().get(position);
        if (needClear) {
            etReply.setText("");
        }

        this.commentPosition = position;
        String nickName = comment.getNick();
        // Same 7-character cut as in onReplyClick, with a null check on the nickname.
        if (nickName != null && nickName.length() > 7) {
            nickName = nickName.substring(0, 7) + "...";
        }
        this.etReply.setHint(String.format(getString(R.string.dy_reply_someone), nickName));
        this.etReply.requestFocus();
        pendingKeyboardShow = true;
        this.showIME(etReply);
    }

    /**
     * Returns the input to new-comment mode; resetInputState calls it after each send.
     */
    public void clearState() {
        this.replyType = 0;
        this.commentPosition = -1;
        this.lastReplyUid = -1;
        this.etReply.setHint(R.string.publish_comment);
    }

    /**
     * refreshDetail fires loadDynamicDetail on its own before the busy check, so the post reloads
     * even when a comment request is already running. isRefresh restarts paging: nextTimestamp
     * becomes null to ask for the first page, and the end-of-list state is cleared.
     */
    private void loadComments(boolean isRefresh, boolean refreshDetail) {
        if (refreshDetail) {
            loadDynamicDetail();
        }

        if (loadingComments) {
            return;
        }

        loadingComments = true;

        // 分页
        if (isRefresh) {
            loadFailed = false;
            noMoreComments = false;
            nextTimestamp = null;
            commentAdapter.setEnableLoadMore(true);
            // Turns load-more off when the current items do not fill the screen, so a short list
            // does not trigger a load-more request by itself.
            commentAdapter.disableLoadMoreIfNotFullPage();
        }

        // Pages hold 10 comments, and nextTimestamp is the cursor returned by the previous page.
        DynamicDetailModel.get().getCommentList(dynamicId, nextTimestamp, 10)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(new Function<CommentResult, SingleSource<CommentResult>>() {

                    @Override
                    public SingleSource<CommentResult> apply(CommentResult result) throws Exception {
                        // Gives each comment a nested ReplyResult built from a copy of its reply
                        // list, with the same next timestamp and remaining count as its reply
                        // info.
                        for (Comment comment : result.getCommentList()) {
                            List<Reply> replyInfoList = new ArrayList<>();
                            replyInfoList.clear();
                            replyInfoList.addAll(ListUtil.deepCopy(comment.getReplyList()));
                            comment.setNeckedReplyInfo(new ReplyResult(comment.getReplyInfo().getNextTimestamp(),
                                    comment.getReplyInfo().getLeftCount(), replyInfoList));
                        }
                        return Single.just(result);
                    }
                })
                .compose(RxHelper.handleSchAndExce())
                .subscribe(new DontWarnObserver<CommentResult>() {
                    @Override
                    public void accept(CommentResult result, String error) {
                        super.accept(result, error);

                        // Runs on every outcome first, so the spinner stops and the busy flag
                        // clears even when the request failed.
                        refreshLayout.setRefreshing(false);
                        loadingComments = false;

                        if (error != null) {
                            loadFailed = true;
                        } else {
                            loadFailed = false;
                        }

                        List<Comment> comments = null;
                        if (result != null) {
                            comments = result.getCommentList();
                            // The next cursor is stored as text; a null result leaves the old
                            // cursor in place.
                            nextTimestamp = String.valueOf(result.getNextTimestamp());
                        }
                        if (comments == null) {
                            comments = new ArrayList<>();
                        }

                        // Four cases: a refresh that succeeded replaces the list; a refresh that
                        // failed turns load-more off and shows an empty list; a page that
                        // succeeded appends or ends paging when empty; a page that failed puts the
                        // footer into its failed state.
                        if (isRefresh) {
                            if (!loadFailed) {
                                commentAdapter.setNewData(comments);
                            } else {
                                commentAdapter.setEnableLoadMore(false);
                                comments.clear();
                                commentAdapter.setNewData(comments);
                            }
                        } else {
                            if (!loadFailed) {
                                if (comments.size() > 0) {
                                    commentAdapter.addData(comments);
                                    commentAdapter.loadMoreComplete();
                                } else {
                                    commentAdapter.loadMoreEnd();
                                }
                            } else {
                                commentAdapter.loadMoreFail();
                            }
                        }

                        // An empty result, including the list cleared after a failed refresh,
                        // stops paging until the next refresh. For a later page the footer also
                        // switches to its end state.
                        if (ListUtils.isEmpty(comments)) {
                            noMoreComments = true;
                            if (!isRefresh) {
                                commentAdapter.loadMoreEnd();
                            }
                        }
                        headerLine.setVisibility(View.VISIBLE);
                        // Once the adapter holds no comments, the loading placeholder is replaced
                        // by a 260 dp empty view with its own icon and tip text.
                        if (commentAdapter.getData().isEmpty()) {
                            headerLine.setVisibility(View.VISIBLE);
                            View emptyView = getLayoutInflater().inflate(R.layout.dy_empty_dynamic_comment, null);
                            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    UIUtil.dip2px(context, 260)));
                            ((ImageView)emptyView.findViewById(R.id.no_data_icon)).setImageResource(R.drawable.icon_dy_dynamic_empty);
                            ((TextView)emptyView.findViewById(R.id.no_data_text)).setText(R.string.dy_empty_comment_tips);
                            commentAdapter.setEmptyView(emptyView);
                        }
                    }
                });
    }

    /**
     * Builds a menu with copy, delete and report over the pressed row. Copy is always shown, while
     * delete and report depend on who wrote the post and who wrote the comment or reply.
     */
    private void showCommentPopup(final View clickView, final PopupParams params) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_dy_comment, null);
        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(R.id.tv_copy).setOnClickListener(v -> copyComment(params, pop, v));
        View groupView = contentView.findViewById(R.id.ll_container);
        ((TextView)contentView.findViewById(R.id.tv_delete)).setOnClickListener(v -> deleteComment(pop, params, v));
        ((TextView)contentView.findViewById(R.id.tv_report)).setOnClickListener(v -> reportComment(pop, params, v));

        // Despite its name this holds the post author's uid, or 0 when the post has not loaded.
        final long worldOwnerUid = dynamic != null ? dynamic.getUid() : 0L;

        groupView.setBackgroundResource(R.drawable.bg_dy_popup_comment);
        ((TextView)contentView.findViewById(R.id.tv_delete)).setVisibility(View.GONE);
        ((TextView)contentView.findViewById(R.id.tv_report)).setVisibility(View.GONE);
        // The post author always gets delete, and also report with a three-item background when
        // the comment is someone else's. Anyone else gets delete for their own comment and report
        // for other people's.
        if (UserModel.get().isMyseft(worldOwnerUid)) {
            ((TextView)contentView.findViewById(R.id.tv_delete)).setVisibility(View.VISIBLE);
            if (!UserModel.get().isMyseft(params.getCommentOwnerUid())) {
                ((TextView)contentView.findViewById(R.id.tv_report)).setVisibility(View.VISIBLE);
                groupView.setBackgroundResource(R.drawable.bg_dy_popup_comment_three);
            }
        } else {
            if (UserModel.get().isMyseft(params.getCommentOwnerUid())) {
                ((TextView)contentView.findViewById(R.id.tv_delete)).setVisibility(View.VISIBLE);
            } else {
                ((TextView)contentView.findViewById(R.id.tv_report)).setVisibility(View.VISIBLE);
            }
        }

        //设置弹出窗体的背景
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With a transparent background set, outside touches dismiss the popup.
        pop.setOutsideTouchable(true);
        // Measuring with unspecified specs gives the popup's height before it is shown; the
        // vertical offset below needs it.
        pop.getContentView().measure(0, 0);

        int[] location = new int[2];
        clickView.getLocationInWindow(location);
        // The popup goes above the pressed view, 40 dp to the right. If the view's top is within
        // 120 dp of the window top, offset pushes the popup down by the difference. For example,
        // at density 1 a view at y = 80 px gives offset 40 px.
        int threshold = UIUtil.dip2px(context, 120);
        int offset = 0;
        if (location[1] < threshold) {
            offset = threshold - location[1];
        }
        // showAsDropDown anchors below the view, so subtracting the view's height and then the
        // popup's height moves the popup to sit just above the view.
        pop.showAsDropDown(clickView, UIUtil.dip2px(context, 40),
                -1 * clickView.getHeight() - pop.getContentView().getMeasuredHeight() + offset);
    }

    private void copyComment(PopupParams params, PopupWindow pop, View v) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_COPY_COMMENT, "复制评论");
        ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the comment or reply text stored in the params to the system clipboard.
        manager.setText(params.getCopyContent());
        toast(R.string.copy_success);
        pop.dismiss();
    }

    /**
     * The popup is closed before the request. deleteId is the comment id for type 1 and the reply
     * id for type 2; the list and counters change only after the server confirms.
     */
    private void deleteComment(PopupWindow pop, final PopupParams params, View v) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_COMMENT, "删除评论");
        pop.dismiss();
        DynamicDetailModel.get().deleteComment(params.getDeteleId()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new DontWarnObserver<String>() {
            @Override
            public void accept(String result, String error) {
                super.accept(result, error);
                if (error != null) {
                    toast(error);
                } else {
                    onCommentDeleted(params);
                }
            }
        });
    }

    private void reportComment(PopupWindow pop, PopupParams params, View v) {
        pop.dismiss();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_REPORT_COMMENT, "举报评论");
        // Reports the author of the pressed comment or reply, not the post author.
        ActivityNavigator.openUserReport(context, params.getCommentOwnerUid(), "DYNAMICCOMMENT");
    }

    /**
     * Any error is taken to mean the post can no longer be shown: the keyboard closes,
     * DelHomeItemEvent asks other lists to drop the post, the error is shown and the screen
     * closes. On success the header is rebound.
     */
    private void loadDynamicDetail() {
        DynamicDetailModel.get().getDetail(dynamicId, worldId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<WorldDynamicBean>() {
                    @Override
                    public void accept(WorldDynamicBean result, String error) {
                        super.accept(result, error);

                        if (error != null) {
                            hideIME();
                            EventBus.getDefault().post(new DelHomeItemEvent(dynamicId, 0L));
                            toast(error);
                            finish();
                            return;
                        }

                        bindDynamic(result);
                    }
                });
    }

    /**
     * The post is stored even when null, after which nothing is bound. It runs after every detail
     * load and after room lookups in onGetUserRoom, so header listeners and the flower click
     * subscription are set again on each call.
     */
    private void bindDynamic(WorldDynamicBean dynamic) {
        this.dynamic = dynamic;
        if (dynamic == null) {
            return;
        }

        avatarHeadWear.loadAvatar(dynamic.getAvatar());
        nickDetailWidget.setData(this.dynamic);
        if (dynamic.isNewUser()) {
            userLabelImage.setVisibility(View.VISIBLE);
            userLabelImage.setImageResource(R.mipmap.icon_type_sign_1);
        }
        // Checked after the new-user label, so an official post shows the official icon when both
        // flags are set.
        if (dynamic.isOfficial()) {
            userLabelImage.setVisibility(View.VISIBLE);
            userLabelImage.setImageResource(R.mipmap.ic_user_official_13dp);
        }

        moreImage.setVisibility(View.GONE);
        // Only for other people's posts is follow state requested; nothing is read from the result
        // here. The follow button is bound in onIsLiked when an IsLikedEvent arrives.
        if (AuthModel.get().getCurrentUid() != dynamic.getUid()) {
            PraiseModel.get().isPraised(dynamic.getUid()).subscribe();
        }
        timeText.setText(TimeFormatter.formatRelativeTime(this.dynamic.getPublishTime()));
        contentText.setVisibility(View.GONE);
        contentText.setEventType(3);
        // Content shows when there is text or the post is pinned as top; DynamicTextBuilder builds
        // it with a 32 dp deduction and a 15 dp minimum.
        if (!android.text.TextUtils.isEmpty(this.dynamic.getContent()) || this.dynamic.isTop()) {
            contentText.setVisibility(View.VISIBLE);
            int deduce = UIUtil.dip2px(context, 32);
            int min = UIUtil.dip2px(context, 15);
            CharSequence title = DynamicTextBuilder.buildTitle(this.dynamic, contentText.contentTv, deduce, min);
            contentText.setText(title);
        }
        bindDynamicImages();
        bindLikeState(false);
        bindCommentCount();
        // 设置头饰
        avatarHeadWear.clearHeadWear();
        String headwearPic = this.dynamic.getHeadwearPic();
        String micDecorate = this.dynamic.getMicDecorate();
        // A headwear picture takes precedence over the mic decoration.
        if (!android.text.TextUtils.isEmpty(headwearPic)) {
            avatarHeadWear.loadHeadWear(headwearPic, true);
        } else if (!android.text.TextUtils.isEmpty(micDecorate)) {
            avatarHeadWear.loadHeadWear(micDecorate, false);
        }

        // A userSite of 2 or 3 makes an avatar or nickname tap look up the author's room instead
        // of opening the profile.
        boolean isInUserRoom = this.dynamic.getUserSite() == 2 || this.dynamic.getUserSite() == 3;
        View.OnClickListener clickListener = v -> onAvatarClick(isInUserRoom, v);
        avatarHeadWear.setOnClickListener(clickListener);
        nickDetailWidget.setOnClickListener(clickListener);

        layoutRootMiniWorld.setVisibility(View.GONE);
        // The flag is shown only when the post is not in a world.
        tvFlagMiniWorld.setVisibility(this.dynamic.isInWorld()?View.GONE:View.VISIBLE);
        layoutRootMiniWorld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //状态统计
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                        "进入小世界客态页:动态详情");
                MiniWorldGuestPageActivity.start(context, String.valueOf(DynamicDetailActivity.this.dynamic.getWorldId()));
            }
        });
        // Shown when either the area or the city is non-empty. The text is the city alone when the
        // area is empty, otherwise city, a dot, then area; a city A with area B gives A.B.
        setLocationText((!android.text.TextUtils.isEmpty(dynamic.getArea()) || !android.text.TextUtils.isEmpty(dynamic.getCity())), android.text.TextUtils.isEmpty(dynamic.getArea()) ? dynamic.getCity() : dynamic.getCity() + "." + dynamic.getArea());

        likeImage.setOnClickListener(this::onClOptionViewsCLick);
        commentImage.setOnClickListener(this::onClOptionViewsCLick);
        commentCountText.setOnClickListener(this::onClOptionViewsCLick);
        flowerCountText.setOnClickListener(this::onClOptionViewsCLick);
        likeCountText.setOnClickListener(this::onClOptionViewsCLick);
        shareImage.setOnClickListener(this::onClOptionViewsCLick);
        flowerImage.setOnClickListener(this::onClOptionViewsCLick);
        shareCountText.setOnClickListener(this::onClOptionViewsCLick);
        bindFlowerState(this.dynamic.getFlowerCount(), this.dynamic.isFlower());

        // 1s 内只响应第一次点击
        ViewClicks.clicks(ivInputPanelFlower, 1000L)
                .compose(bindToLifecycle())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_COMMENT_FLOWERS, "动态详情页_评论_送花");
                        hideIME();
                        onFlowerClick(DynamicDetailActivity.this.dynamic, flowerImage);
                    }
                }).subscribe();

        // Gender 1 selects the _boy drawables; any other value selects the _gril ones.
        circleShadowImage.setImageResource(this.dynamic.getGender() == 1 ? R.drawable.bg_circle_dynamic_boy : R.drawable.bg_circle_dynamic_gril);
        liveStateText.setBackgroundResource(this.dynamic.getGender() == 1 ? R.drawable.dynamic_user_live_boy : R.drawable.dynamic_user_live_gril);

        // userSite 3 shows the live label, and 2 or 3 shows the live layout with the halo.
        boolean isOpenRoomFormDynamic = this.dynamic.getUserSite() == 3;
        boolean isInWorldWithLive = this.dynamic.getUserSite() == 2 || this.dynamic.getUserSite() == 3;
        bindLive(isOpenRoomFormDynamic, isInWorldWithLive, liveLayout, this.dynamic, haloImage);
    }

    /**
     * A tap on a user outside a room opens the profile at once. A tap on a user in a room shows a
     * progress dialog and looks up the room; the callback opens the profile only on the paths
     * where no room was entered.
     */
    private void onAvatarClick(boolean isInUserRoom, View v) {
        if (dynamic == null) return;
        if (!isInUserRoom) {
            hideIME();
            ActivityNavigator.openUserInfo(context, dynamic.getUid());
        } else {
            hideIME();
            getDialogManager().showProgress(DynamicDetailActivity.this, "请稍后...");
            ResultCallback<WorldDynamicBean> callback = new ResultCallback<WorldDynamicBean>() {
                @Override
                public void onResult(WorldDynamicBean dynamic) {
                    ActivityNavigator.openUserInfo(context, dynamic.getUid());
                }
            };

            AvRoomModel.get().getUserRoom(dynamic.getUid())
                    .subscribe(new SingleObserver<RoomResult>() {
                        @Override
                        public void onSuccess(RoomResult result) {
                            onRoomLoaded(result);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The lookup is added to disposables, so onDestroy cancels a request
                            // still pending.
                            if (disposables != null) {
                                disposables.add(d);
                            }
                        }

                        private void onRoomLoaded(RoomResult roomResult) {
                            onGetUserRoom(roomResult.getData(), dynamic, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            onGetUserRoomFail(e.getMessage(), dynamic, callback);
                        }
                    });
        }
    }

    /**
     * Three outcomes. With no room (null or uid of 0 or less), the post is marked userSite 1,
     * rebound without the live UI, and the profile opens. If the user is already in a room, the
     * author's room opens and userSite is refreshed from the room info. Otherwise the room simply
     * opens.
     */
    public void onGetUserRoom(RoomInfo roomInfo, WorldDynamicBean dynamic, ResultCallback<WorldDynamicBean> callback) {
        getDialogManager().dismissDialog();
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;

        //未开房
        if (roomInfo == null || roomInfo.getUid() <= 0) {
            ToastUtils.show("Ta已离开房间");
            dynamic.setUserSite((byte) 1);
            bindDynamic(dynamic);
            if (callback != null) {
                callback.onResult(dynamic);
            }
            return;
        }

        //我已在房间，跳房间
        if (current != null) {
            AVRoomActivity.start(DynamicDetailActivity.this, roomInfo.getUid(), roomInfo.getType());
            dynamic.setUserSite(roomInfo.getUserSite());
            bindDynamic(dynamic);
            return;
        }

        AVRoomActivity.start(DynamicDetailActivity.this, roomInfo.getUid(), roomInfo.getType());
    }

    /**
     * Treated like having no room: the error is shown, the post is rebound with userSite 1 and the
     * profile opens.
     */
    public void onGetUserRoomFail(String errorMsg, WorldDynamicBean dynamic, ResultCallback<WorldDynamicBean> callback) {
        getDialogManager().dismissDialog();
        ToastUtils.show(errorMsg);
        dynamic.setUserSite((byte) 1);
        bindDynamic(dynamic);
        if (callback != null) {
            callback.onResult(dynamic);
        }
    }

    /**
     * The first flag drives only the live label; the second drives the live layout and the pulsing
     * halo, which is hidden along with the layout otherwise.
     */
    public void bindLive(boolean isOpenRoomFormDynamic, boolean isInWorldWithLive, RelativeLayout liveLayout, WorldDynamicBean dynamic, ImageView haloImage) {
        if (isOpenRoomFormDynamic) {
            liveStateText.setVisibility(View.VISIBLE);
        } else {
            liveStateText.setVisibility(View.GONE);
        }

        if (isInWorldWithLive) {
            liveLayout.setVisibility(View.VISIBLE);
            this.haloImage.setVisibility(View.VISIBLE);
            this.haloImage.setImageResource(this.dynamic.getGender() == 1 ? R.drawable.bg_circle_dynamic_boy : R.drawable.bg_circle_dynamic_gril);
            // The halo grows from 0.75 to 1 while fading in to 0.8 and back out to 0. It repeats
            // every 1.5 seconds until cancelled on the next bind or in onDestroy.
            if (haloAnimator != null) {
                haloAnimator.cancel();
            }
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", .75f, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", .75f, 1f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, .8f, 0f);
            haloAnimator = ObjectAnimator.ofPropertyValuesHolder(this.haloImage, scaleXHolder, scaleYHolder, alphaHolder);
            haloAnimator.setRepeatCount(ValueAnimator.INFINITE);
            haloAnimator.setRepeatMode(ValueAnimator.RESTART);
            haloAnimator.setDuration(1500);
            haloAnimator.start();
        } else {
            this.haloImage.setVisibility(View.GONE);
            liveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Negative counts show as 0, counts under 10000 show as digits, and larger ones use tannsForm,
     * so 12345 becomes 12.345 formatted plus k. A count of 0 or less is replaced by the
     * send-flower label text; the icon reflects whether the user has already sent one.
     */
    private void bindFlowerState(int flowerCount, boolean flower) {
        String flowerCountStr = "0";
        if (flowerCount < 0) {
            flowerCount = 0;
            flowerCountStr = String.valueOf(flowerCount);
        } else if (flowerCount < 10000) {
            flowerCountStr = String.valueOf(flowerCount);
        } else {
            flowerCountStr = tannsForm(flowerCount);
        }
        flowerCountText.setText(flowerCountStr);
        if (flower) {
            flowerImage.setImageResource(R.drawable.icon_fresh_event_flower);
        } else {
            flowerImage.setImageResource(R.drawable.icon_fresh_event_unflower);
        }

        if (flowerCount <= 0) {
            flowerCountText.setText("送花");
        }
    }

    /**
     * The author sees the flower record dialog instead of sending. Otherwise, if no confirmation
     * choice is saved, the wallet is fetched and a confirm dialog shows the gold balance;
     * confirming saves the choice and sends a flower, while the other-gift path opens GiftDialog.
     * With a saved choice the flower is sent directly.
     */
    private void onFlowerClick(WorldDynamicBean dynamic, View v) {

        if (dynamic.getUid() == AuthModel.get().getCurrentUid()) {
            SendFlowerRecordDialog dialog = new SendFlowerRecordDialog(this, dynamic.getDynamicId());
            dialog.show();
            return;
        }

        if (!DemoCache.getSendFlowerConfirmInfo()) {
            getDialogManager().showProgress(DynamicDetailActivity.this, "正在加载..");
            PayModel.get().getWalletInfo().compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BeanObserver<WalletInfo>() {
                @Override
                public void onSuccess(WalletInfo info) {
                    getDialogManager().dismissDialog();
                    // The gold balance is cast to int for the dialog.
                    SendFlowerDialogHelper.showSendFlowerDialog(DynamicDetailActivity.this, 1, (int) info.getGoldNum(), new SendFlowerDialogHelper.OnSendFlowerListener() {
                        @Override
                        public void onConfirm(boolean isSure) {
                            sendFlowerNotSure = isSure;
                            DemoCache.saveSendFlowerConfirmInfo(isSure);
                            sendFlowerRequest(v);
                        }

                        @Override
                        public void onOtherGift(boolean isSure) {
                            sendFlowerNotSure = isSure;
                            getDialogManager().dismissDialog();
                            // One GiftDialog is kept per activity; on reuse its knapsack gifts are
                            // refreshed instead of building a new dialog.
                            if (giftDialog == null) {
                                giftDialog = new GiftDialog(DynamicDetailActivity.this, dynamic.getUid(), false);
                            } else {
                                giftDialog.refreshKnapGifts();
                            }
                            giftDialog.setListener(new OnGiftDialogBtnClickListenerWrapper(DynamicDetailActivity.this.context) {
                                @Override
                                public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetUsers, int goldPrice,
                                                               String selectGiftEffectResource, boolean useTargyBalanceFirst, boolean isLoverByFollow, GiftDialog.GiftSendCallback callback) {
                                    boolean isNobleGift = false;
                                    // The gift is sent only when useTargyBalanceFirst is set or
                                    // GiftModel allows it. Otherwise NobleOpenDialog shows the
                                    // user's noble level (0 when unknown) against the gift's
                                    // level, and the callback is told the send failed.
                                    if (useTargyBalanceFirst || GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
                                        isNobleGift = true;
                                    }

                                    if (isNobleGift) {
                                        // Sends to the first selected target, tagged with this
                                        // post's id. On success a private chat message is sent and
                                        // added to the message panel, the post reloads, and the
                                        // confirmation choice is saved.
                                        GiftModel.get().sendDynamicGift(giftInfo.getGiftId(), targetUsers.get(0).getUid(), goldPrice, selectGiftEffectResource, useTargyBalanceFirst, dynamicId)
                                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                                .doOnError(throwable -> {
                                                    if (callback != null) callback.onFailure();
                                                    if (!(throwable instanceof BalanceNotEnoughExeption)) {
                                                        ToastUtils.show(throwable.getMessage());
                                                    }
                                                })
                                                .flatMap((Function<ServiceResult, SingleSource<IMMessage>>) result ->
                                                        GiftToolbox.sendGiftPrivateChatMessage(((GiftMultiReceiverInfo) result.getData())))
                                                .subscribe(chatMessageResult -> {
                                                    MessageListPanelHelper.getInstance().notifyAddMessage(chatMessageResult);
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                    ToastUtils.show("发送礼物成功");
                                                    loadDynamicDetail();
                                                    DemoCache.saveSendFlowerConfirmInfo(isSure);
                                                });
                                    } else {
                                        int userNobleLevel = 0;
                                        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                                        if (cacheLoginUserInfo != null && cacheLoginUserInfo.getNobleInfo() != null) {
                                            userNobleLevel = cacheLoginUserInfo.getNobleInfo().getLevel();
                                        }
                                        new NobleOpenDialog(DynamicDetailActivity.this, userNobleLevel, giftInfo.getLevel(), "送该礼物").show();
                                        callback.onFailure();
                                    }
                                    // The gift dialog closes after each send attempt, whichever
                                    // path was taken.
                                    if (giftDialog != null) {
                                        giftDialog.dismiss();
                                    }
                                }
                            });
                            giftDialog.show();

                            // Closes the keyboard when the reply bar is visible, so it does not
                            // cover the gift dialog.
                            if (llReply != null && llReply.getVisibility() == View.VISIBLE) {
                                hideIME();
                            }
                        }
                    });
                }

                @Override
                public void onErrorMsg(String error) {
                    getDialogManager().dismissDialog();
                }
            });

        } else {
            sendFlowerRequest(v);
        }
    }

    /**
     * The view that was tapped stays disabled until the request finishes, so repeated taps cannot
     * send extra flowers. Success reloads the post to refresh the flower count.
     */
    private void sendFlowerRequest(View v) {
        v.setEnabled(false);
        DynamicModel.get().sendFlower(dynamicId).subscribe(new SingleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                v.setEnabled(true);
                loadDynamicDetail();
                ToastUtils.show("送花成功");
                getDialogManager().dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                v.setEnabled(true);
                ToastUtils.show("送花失败：" + e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /** 设置地区信息 */
    private void setLocationText(boolean show, String location) {
        // The text is set even when hidden, so show alone decides visibility.
        locationText.setText(location);
        locationText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirrors the last follow state bound by bindFollowState; the follow button's click handler
     * reads it.
     */
    private boolean followed = false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        // Fed by IsLikedEvent, which arrives after the follow-state query made in bindDynamic.
        bindFollowState(event.isLiked);
    }

    /**
     * Sets the button text even with no post loaded, then hides the button on the user's own post.
     * A click while not following shows progress and sends a follow request whose result comes
     * back as a PraiseEvent. A click while following opens the private chat.
     */
    private void bindFollowState(boolean followed) {
        this.followed = followed;
        followText.setText(followed ? "去聊天" : "+关注");
        if (dynamic == null) {
            return;
        }
        followText.setVisibility(AuthModel.get().getCurrentUid() == dynamic.getUid() ? View.GONE : View.VISIBLE);
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DynamicDetailActivity.this.followed) {
                    //状态统计
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_FOLLOW, "动态详情页_关注");
                    getDialogManager().showProgress(DynamicDetailActivity.this, getString(R.string.waiting_text));
                    PraiseModel.get().praise(dynamic.getUid(),true).subscribe();
                    return;
                }
                //状态统计
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_CHAT, "动态详情页_去聊天");
                IMFriendModel.get().isMyFriend(String.valueOf(dynamic.getUid()));
                NimUserInfo fromCache = NimUserInfoCache.getInstance().getUserInfo(String.valueOf(dynamic.getUid()));
                // A chat opens at once when the user's info is cached; otherwise it is fetched
                // first, and only a successful fetch opens the chat.
                if (fromCache != null){
                    NimP2PMessageActivity.start(DynamicDetailActivity.this, String.valueOf(dynamic.getUid()));
                }else {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(String.valueOf(dynamic.getUid()), new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int code, NimUserInfo result, Throwable exception) {
                            // Only on success is the user profile fetched and the chat opened.
                            if (code == ResponseCode.RES_SUCCESS){
                                NimP2PMessageActivity.start(DynamicDetailActivity.this, String.valueOf(dynamic.getUid()));
                            }else {
                                toast("网络异常，请重试");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles follow results for this post's author only. Events for the user's own uid are
     * ignored, a failure shows the error, and a success shows a follow or unfollow message and
     * rebinds the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (dynamic == null) {
            return;
        }

        if (event.getLikedUid() == dynamic.getUid()) {
            //是本人则忽略
            if (dynamic.getUid() == AuthModel.get().getCurrentUid()) {
                return;
            }
            if (event.isFailed()) {
                getDialogManager().dismissDialog();
                toast(event.getError());
                return;
            } else {
                getDialogManager().dismissDialog();
                toast(event.isPraise() ? R.string.fan_success : R.string.cancel_fan_success);
            }
            bindFollowState(event.isPraise());
        }
    }

    /**
     * 删除动态
     *
     * @param dynamic
     */
    private void confirmDeleteDynamic(WorldDynamicBean dynamic) {
        // Deletion runs only after the user confirms. The callback uses the post passed in, so
        // nothing happens if the post had not loaded.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_DELETE_MOMENTS, "删除动态-区分-动态详情");
        getDialogManager().showOkCancelDialog("删除后不可恢复，确定删除该动态吗?", new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                if (dynamic == null) {
                    return;
                }

                DynamicModel.get().delete(worldId, dynamic.getDynamicId())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String result, String error) {
                        super.accept(result, error);

                        if (error != null) {
                            toast(error);
                        } else {
                            toast(R.string.delete_success);
                            // Set before finish so DynamicDetailFinishEvent reports the deletion.
                            // PublishDynamicEvent and DelHomeItemEvent let other screens refresh
                            // or drop the post.
                            dynamicDeleted = true;
                            EventBus.getDefault().post(new PublishDynamicEvent());
                            EventBus.getDefault().post(new DelHomeItemEvent(dynamic.getDynamicId(), 0 ));
                            finish();
                        }
                    }
                });
            }
        });
    }

    private boolean isWorldOwner(WorldDynamicBean dy) {
        // Compares against the world's owner uid, not the post author's; false when no post is
        // loaded.
        return dy != null && AuthModel.get().getCurrentUid() == dy.getWorldUid();
    }

    /**
     * The grid spans 1 column for one item, 2 for two and 3 for three or more, so five images lay
     * out as 3 plus 2. Several items fill the width; a single item gets a fitted size from
     * MediaSizeCalculator plus 10 dp of padding.
     */
    private void bindDynamicImages() {
        final List<DynamicMedia> imageList = dynamic.getDynamicResList();
        if (ListUtils.isEmpty(imageList)) {
            imageRecycler.setVisibility(View.GONE);
            return;
        }
        imageRecycler.setVisibility(View.VISIBLE);
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, imageList.size() > 2 ? 3 : imageList.size()));
        /*调整宽高比*/
        int size = UIUtil.getScreenWidth(context) * 68 / 100;
        int pad = UIUtil.dip2px(context, 10);
        Size singleImageSize = new Size(size);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageRecycler.getLayoutParams();
        if (imageList.size() > 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            DynamicMedia sizeInfo = null;
            if (imageList.size() > 0) {
                sizeInfo = imageList.get(0);
            }
            if (sizeInfo == null) return;
            singleImageSize = MediaSizeCalculator.computeFitSize(sizeInfo, size);
            layoutParams.width = singleImageSize.width + pad;
            layoutParams.height = singleImageSize.height + pad;
        }
        imageRecycler.setLayoutParams(layoutParams);
        DynamicImageAdapter mImageAdapter = new DynamicImageAdapter(R.layout.item_dynamic_image, imageList);
        mImageAdapter.setSingleImageHeight(singleImageSize.height);
        mImageAdapter.setOnItemClickListener((adapter, view, position) -> openImagePreview(imageList, adapter, view,
                position));

        imageRecycler.setAdapter(mImageAdapter);
    }

    /**
     * Opens the full-screen viewer at the tapped index with saving enabled, closing the keyboard
     * first.
     */
    private void openImagePreview(List<DynamicMedia> imageList, BaseQuickAdapter adapter, View view, int position) {
        hideIME();
        PagerOption option = new PagerOption().setSave(true);
        BigPhotoActivity.start(this, MediaItemConverter.fromDynamicMedia(imageList), position, option);
    }

    /**
     * The onlyCount argument is not read. Counts follow the same rules as flowers: negative shows
     * as 0, under 10000 as digits, larger through tannsForm, and 0 is replaced by the like label.
     * The icon follows isLike.
     */
    private void bindLikeState(boolean onlyCount) {
        String likeCountStr = "0";
        int likeCount = dynamic.getLikeCount();
        if (likeCount < 0) {
            likeCount = 0;
            likeCountStr = String.valueOf(likeCount);
        } else if (likeCount < 10000) {
            likeCountStr = String.valueOf(likeCount);
        } else {
            likeCountStr = tannsForm(likeCount);
        }
        likeCountText.setText(likeCountStr);
        if (likeCount == 0) {
            likeCountText.setText("点赞");
        }
        if (dynamic.isLike()) {
            likeImage.setImageResource(R.drawable.icon_fresh_event_like);
        } else {
            likeImage.setImageResource(R.drawable.icon_fresh_event_unlike);
        }
    }

    /**
     * A negative count is written back to the post as 0, so later local increments start from 0.
     * Counts under 10000 show as digits, 10000 or more go through tannsForm, and 0 shows the
     * comment label.
     */
    private void bindCommentCount() {
        if (dynamic == null) {
            return;
        }

        final SpanBuilder sb = new SpanBuilder();
        if (dynamic.getCommentCount() < 0) {
            dynamic.setCommentCount(0);
        }

        String commentCountStr = String.valueOf(dynamic.getCommentCount());
        if (dynamic.getCommentCount() < 10000) {
            commentCountStr = String.valueOf(dynamic.getCommentCount());
        } else {
            commentCountStr = tannsForm(dynamic.getCommentCount());
        }
        if (dynamic.getCommentCount() == 0) {
            commentCountStr = "评论";
        }
        commentCountText.setText(commentCountStr);
    }

    /**
     * Divides by 1000 as a double before formatting, so 15300 becomes 15.3, which
     * MoneyUtils.formatAmountCapped formats before k is appended.
     */
    public String tannsForm(int para) {
        double value = para / 1000d;
        return MoneyUtils.formatAmountCapped(value) + "k";
    }

    /**
     * Routes header action taps by view id, and only once the post has loaded.
     */
    public void onClOptionViewsCLick(View v) {
        if (dynamic == null) return;
        switch (v.getId()) {
            case R.id.iv_comment_pic:
            case R.id.tv_comment_count:
                showCommentInput();
                break;
            case R.id.iv_flower_pic:
            case R.id.tv_flower_count:
                hideIME();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_FLOWERS, "动态详情页_送花");
                onFlowerClick(dynamic, v);
                break;
            case R.id.iv_like_pic:
            case R.id.tv_like_count:
                // The like icon and count are disabled until the response arrives, so a second tap
                // cannot send a duplicate toggle.
                likeImage.setEnabled(false);
                likeCountText.setEnabled(false);
                // Chooses the opposite of the current state: 1 to like, 0 to unlike.
                int likeType = !dynamic.isLike() ? 1 : 0;
                DynamicModel.get().like(worldId, dynamicId, dynamic.getUid(), likeType, 3).compose(RxHelper.bindContext(context)).subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String result, String error) {
                        super.accept(result, error);
                        likeImage.setEnabled(true);
                        likeCountText.setEnabled(true);
                        if (error != null) {
                            ToastUtils.show(error);
                        } else {
                            if (dynamic == null) {
                                return;
                            }
                            // On success the local count moves by one and the state flips, with no
                            // reload; the request result is bound to the context.
                            if (likeType == 1) {
                                dynamic.setLikeCount(dynamic.getLikeCount() + 1);
                            } else {
                                dynamic.setLikeCount(dynamic.getLikeCount() - 1);
                            }
                            dynamic.setLike(likeType == 1);
                            bindLikeState(true);
                        }
                    }
                });
                break;
            case R.id.iv_share_pic:
            case R.id.tv_share_count:
                hideIME();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_RELAY, "动态详情页_转发");
                // The share dialog gets the post and the world id from the intent.
                DynamicSharePresenter sharePresenter = new DynamicSharePresenter(this);
                sharePresenter.showShareDialog(dynamic, worldId);
            default:
                break;
        }
    }

    /**
     * Emoji toggles the picker. Send checks the cached user's certification: with certification
     * type 1 the dialog only offers the certification page, with type 2 cancelling still submits,
     * and any other type submits. A certified user submits directly.
     */
    public void onViewClicked(View view) {
        if (dynamic == null) return;
        switch (view.getId()) {
            case R.id.iv_emoji:
                showEmoticonPicker();
                break;
            case R.id.tv_send:
                if (UserModel.get().getCacheLoginUserInfo() == null || !UserModel.get().getCacheLoginUserInfo().isCertified()) {
                    UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                    if (userInfo!= null) {
                        if (!userInfo.isCertified()) {
                            int type = CertificationModel.get().getCertificationType();
                            switch (type) {
                                case 1:
                                    getDialogManager().showCustomOkCancel(getCertificationTips(), getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                                        @Override
                                        public void onOk() {
                                            CommonWebViewActivity.start(DynamicDetailActivity.this, UriProvider.getTutuRealNamePage());
                                        }
                                    });
                                    break;
                                case 2:
                                    getDialogManager().showCustomOkCancel(getCertificationTips(), getString(R.string.go_to_certification),
                                            new DialogManager.DialogCallback() {
                                        @Override
                                        public void onCancel() {
                                            submitComment();
                                        }

                                        @Override
                                        public void onOk() {
                                            CommonWebViewActivity.start(DynamicDetailActivity.this, UriProvider.getTutuRealNamePage());
                                        }
                                    });
                                    break;
                                default:
                                    submitComment();
                                    break;
                            }
                        }
                    }
                } else
                    submitComment();
                break;
        }
    }

    /**
     * The send button is disabled before the request and re-enabled from the text state in
     * resetInputState. A reply to a reply targets pendingReply's id (0 if none); a reply to a
     * comment targets the id at commentPosition; otherwise a top-level comment is published.
     */
    private void submitComment() {
        this.tvSend.setEnabled(false);
        String content = this.etReply.getText().toString();
        if (this.replyType == TYPE_TARGET_COMMENT || this.replyType == TYPE_TARGET_REPLAY) {
            long targetId = 0;
            if (this.replyType == TYPE_TARGET_REPLAY) {
                if (this.pendingReply != null) {
                    targetId = this.pendingReply.getReplyId();
                }
            } else {
                targetId = this.commentAdapter.getCommentIdAt(this.commentPosition);
            }

            DynamicDetailModel.get().reply(dynamicId, targetId, content).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new DontWarnObserver<Reply>() {
                @Override
                public void accept(Reply result, String error) {
                    super.accept(result, error);

                    if (error != null) {
                        toast(error);
                    } else {
                        // commentPosition is read as an argument here, before onReplyAdded's
                        // resetInputState sets the field back to -1.
                        onReplyAdded(result, commentPosition);
                        // After the local update, both the post and the first comment page are
                        // reloaded.
                        loadComments(true, true);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    // A failed request closes the keyboard, clears the text and returns to
                    // new-comment mode.
                    resetInputState();
                }
            });
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_COMMENT, "动态详情页_评论");
            DynamicDetailModel.get().publishComment(dynamicId, content).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new DontWarnObserver<String>() {
                @Override
                public void accept(String result, String error) {
                    super.accept(result, error);

                    if (error != null) {
                        toast(error);
                    } else {
                        onCommentPublished();
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    resetInputState();
                }
            });
        }
    }



    public SpannableStringBuilder getCertificationTips() {
        String certinfo = getString(R.string.tips_need_to_certification);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(certinfo);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.appColor));
        // Colours the last four characters of the tip string, which must be at least four
        // characters long.
        ssBuilder.setSpan(foregroundColorSpan, certinfo.length()- 4,
                certinfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssBuilder;
    }

    /**
     * Reloads only the comment list, not the post, and adds one to the local comment count so the
     * header updates without a detail request.
     */
    private void onCommentPublished() {
        toast("评论成功");
        resetInputState();
        this.loadComments(true, false);
        if (this.dynamic != null) {
            this.dynamic.setCommentCount(this.dynamic.getCommentCount() + 1);
            this.bindCommentCount();
        }
    }

    private void resetInputState() {
        this.hideIME(this.etReply);
        // Clearing the text leaves it empty, so the lines below always hide and disable send and
        // show the flower button again.
        etReply.setText("");
        String text = etReply.getText().toString();
        this.tvSend.setEnabled(!TextUtils.isEmptyText(text.toString()));
        this.tvSend.setVisibility(!TextUtils.isEmptyText(text.toString()) ? View.VISIBLE : View.GONE);
        this.ivInputPanelFlower.setVisibility(!TextUtils.isEmptyText(text.toString()) ? View.GONE : View.VISIBLE);
        this.optionLayout.setVisibility(View.VISIBLE);
        this.emoticonPickerView.setVisibility(View.GONE);
        this.llReply.setVisibility(View.VISIBLE);
        this.clearState();
    }

    /**
     * Ignored when the row is gone or the reply belongs to another comment. The reply is appended
     * only when no replies are left to load, so it lands at the end of a complete list.
     */
    private void onReplyAdded(Reply reply, int commentPosition) {
        this.resetInputState();
        Comment comment = this.commentAdapter.getCommentAt(commentPosition);
        if (comment == null) {
            return;
        } else if (reply.getParentId() != comment.getCommentId()) {
            return;
        }

        if (comment.getReplyInfo().getLeftCount() <= 0) {
            comment.addReply(reply);
        }

        // The remaining count is the reply's reply count minus the replies now held, never below
        // 0; a count of 5 with 3 held leaves 2.
        int leftCount = reply.getReplyCount() - comment.getReplyList().size();
        if (leftCount < 0) {
            leftCount = 0;
        }
        comment.getReplyInfo().setLeftCount(leftCount);
        // Plus one because the header occupies list position 0.
        this.commentAdapter.notifyItemChanged(commentPosition + 1);
        rvListComment.setHasFixedSize(true);
        if (this.dynamic != null) {
            this.dynamic.setCommentCount(this.dynamic.getCommentCount() + 1);
            this.bindCommentCount();
        }
    }

    /**
     * Updates the comment's remaining count and cursor, appends the new page to its reply list,
     * and redraws that row at position + 1 to skip the header.
     */
    public void getMoreReplySuccess(ReplyResult replies, int listPosition) {
        Comment comment = this.commentAdapter.getCommentAt(listPosition);
        if (comment == null) {
            return;
        }

        ReplyResult originReplyInfo = comment.getReplyInfo();
        originReplyInfo.setLeftCount(replies.getLeftCount());
        originReplyInfo.setNextTimestamp(replies.getNextTimestamp());
        List<Reply> originReplyList = originReplyInfo.getReplyList();
        if (!ListUtils.isEmpty(replies.getReplyList())) {
            originReplyList.addAll(replies.getReplyList());
        }
        this.commentAdapter.notifyItemChanged(listPosition + 1);
        rvListComment.setHasFixedSize(true);
    }

    @Override
    public void onEmojiSelected(String key) {
        try {
            Editable editable = etReply.getText();
            // The delete key from the picker is sent to the input as a key event, so it deletes
            // like the soft keyboard would.
            if (key.equals("/DEL")) {
                etReply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                int start = etReply.getSelectionStart();
                int end = etReply.getSelectionEnd();
                // A negative selection means no cursor; both ends are clamped to 0 so the emoticon
                // text goes at the start. The text watcher then turns it into an image through
                // MoonUtil.
                start = (start < 0 ? 0 : start);
                end = (end < 0 ? 0 : end);
                editable.replace(start, end, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }

    /**
     * Type 1 removes a whole comment: the count drops by the comment plus its remaining and loaded
     * replies. With 3 remaining and 2 loaded, that is 6. Type 2 drops one reply from the loaded
     * list. Both then reload the post and first comment page from the server.
     */
    private void onCommentDeleted(PopupParams params) {
        toast(R.string.delete_success);

        if (params.getType() == 1 ) {
            if (dynamic != null) {
                Comment comment = commentAdapter.getCommentAt(params.getGroupPostion());
                if (comment == null) {
                    return;
                }

                ReplyResult replyInfo = comment.getReplyInfo();
                int replyCount = replyInfo.getLeftCount();
                if (!ListUtils.isEmpty(replyInfo.getReplyList())) {
                    replyCount += replyInfo.getReplyList().size();
                }

                dynamic.setCommentCount(dynamic.getCommentCount() - replyCount - 1);
                bindCommentCount();
            }

            commentAdapter.removeCommentAt(params.getGroupPostion());
        } else if (params.getType() == 2) {
            if (dynamic != null) {
                dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                bindCommentCount();
            }

            Comment comment = commentAdapter.getCommentAt(params.getGroupPostion());
            if (comment == null) {
                return;
            }

            List<Reply> replyList = comment.getReplyList();
            if (params.getChildPosition() >= 0 && params.getChildPosition() < replyList.size()) {
                replyList.remove(params.getChildPosition());
                commentAdapter.notifyDataSetChanged();
            }
        }

        loadComments(true, true);
    }

    private void hideEmoticonPicker() {
        emoticonPickerView.setVisibility(View.GONE);
    }

    /**
     * The focus is cleared and the keyboard hidden first, and the picker appears 200 ms later.
     * While the keyboard is still reported visible, onEmoticonVisibilityChanged would hide the
     * picker again.
     */
    private void showEmoticonPicker() {
        etReply.clearFocus();
        hideIME(etReply);
        emoticonPickerView.postDelayed(
                this::showEmoticonPickerNow,
                200);
    }

    private void showEmoticonPickerNow() {
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonPickerView.show(this);
    }

    /**
     * Switches to new-comment mode and focuses the input; the existing draft is kept.
     */
    private void showCommentInput() {
        if (!checkLoginAndPhone()) {
            return;
        }

        replyType = 0;
        commentPosition = -1;
        llReply.setVisibility(View.VISIBLE);
        etReply.requestFocus();
        etReply.setHint(R.string.publish_comment);
        showIME(etReply);
    }

    /**
     * Stores the last flag passed by the keyboard watcher; restoreOptionsPanel reads it to see
     * whether the keyboard came back.
     */
    private boolean emoticonHidden = false;

    /**
     * true hides the picker at once. false schedules restoreOptionsAfterEmoji after 210 ms, once
     * the picker state has settled.
     */
    private void onEmoticonVisibilityChanged(boolean visible) {
        emoticonHidden = visible;
        if (visible) {
            emoticonPickerView.setVisibility(View.GONE); // 键盘弹出时隐藏表情面板
        } else {
            emoticonPickerView.postDelayed(this::restoreOptionsAfterEmoji, 210);
        }
    }

    KeyboardWatcher keyboardWatcher;
    CompositeDisposable disposables;
    /**
     * Installs the text watcher that caps length and swaps send and flower buttons, the keyboard
     * watcher, focus handling, and the length limit from the current user's profile.
     */
    private void initInputWatchers() {
        etReply.addTextChangedListener(new TextWatcher() {

            private int changeStart;
            private int changeCount;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the changed range for afterTextChanged, so MoonUtil converts only the
                // newly typed part.
                changeStart = start;
                changeCount = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(context, s, changeStart, changeCount);

                int selectionEnd = etReply.getSelectionEnd();
                // The listener is removed while text and selection change, so those edits do not
                // re-enter afterTextChanged; it is added back afterwards.
                etReply.removeTextChangedListener(this);

                if (s.toString().length() > maxInputLength) {
                    ToastUtils.show(maxInputLength == 100 ? "不可超过100字" : "不可超过500字");
                }

                // Trims characters just before the cursor, one at a time, until the limit holds.
                // With a limit of 100, 101 characters and the cursor at 50, the character at index
                // 49 is removed and the cursor moves to 49.
                while (s.toString().length() > maxInputLength && selectionEnd > 0) {
                    s.delete(selectionEnd - 1, selectionEnd);
                    selectionEnd--;
                }

                etReply.setSelection(selectionEnd);
                etReply.addTextChangedListener(this);

                // Send is shown and enabled only for non-empty text, and the flower button only
                // when the text is empty.
                tvSend.setEnabled(!TextUtils.isEmptyText(s.toString()));
                tvSend.setVisibility(!TextUtils.isEmptyText(s.toString()) ? View.VISIBLE : View.GONE);
                ivInputPanelFlower.setVisibility(!TextUtils.isEmptyText(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // 键盘监听：表情与键盘互斥
        keyboardWatcher = KeyboardWatcherFactory.watch(this, this::onEmoticonVisibilityChanged);

        etReply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input always hides the emoticon picker.
                if (hasFocus) {
                    hideEmoticonPicker();
                }
            }
        });

        UserModel.get().getCurrentUserInfo().compose(bindToLifecycle()).subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(UserInfo info) {
                // Official users get 500 characters, everyone else and any lookup error get 100.
                // The filter allows one extra character so the watcher can trigger its over-limit
                // toast and trim.
                if(info != null && info.isOfficial()){
                    maxInputLength = 500;
                    etReply.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength + 1) {}});
                }else {
                    maxInputLength = 100;
                    etReply.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength + 1) {}});
                }

            }

            @Override
            public void onError(Throwable e) {
                maxInputLength = 100;
                etReply.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength + 1) {}});
            }
        });
    }

    @Override
    protected void onResume() {
        // Every return to the screen reloads the post and the first comment page, including the
        // first resume after onCreate.
        super.onResume();
        loadComments(true , true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // StatusBarLightModes runs before super.onCreate. ButterKnife.bind must precede
        // initCommentList and initInputWatchers, which use the bound views.
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        dynamicId = getIntent().getLongExtra(EXTRA_DYNAMIC_ID, 0);
        worldId = getIntent().getLongExtra(EXTRA_WORLD_ID, 0);
        // Read into a field before the delayed dialog below checks it.
        autoOpenGiftRecord = getIntent().getBooleanExtra(EXTRA_AUTO_OPEN_GIFT_RECORD, false);
        initTitleBar("详情");
        initCommentList();
        initInputWatchers();
        if (getIntent().getBooleanExtra(EXTRA_NEED_KEYBOARD, false)) {
            // The keyboard opens 200 ms after creation, and the gift record dialog opens after 500
            // ms. Both timers are bound to this context.
            Single.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(RxHelper.bindContext(this))
                    .doOnSuccess(aLong -> showCommentInput())
                    .subscribe();
        }
        if (autoOpenGiftRecord) {
            Single.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .compose(RxHelper.bindContext(this))
                    .doOnSuccess(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            new SendFlowerRecordDialog(DynamicDetailActivity.this, dynamicId).show();
                        }
                    }).subscribe();
        }
    }

    private boolean sendFlowerNotSure;
    private boolean autoOpenGiftRecord;
    private GiftDialog giftDialog;

    /**
     * Unregisters from EventBus, releases the keyboard watcher, disposes pending room lookups and
     * stops the halo animation, whose shutdown errors are only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
        if (disposables != null) {
            disposables.dispose();
        }
        try {
            if (haloAnimator != null && haloAnimator.isRunning()) {
                haloAnimator.cancel();
            }
            if (haloImage != null) {
                haloImage.clearAnimation();
            }
            haloAnimator = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    /** 动态是否已删除（在详情页删除） */
    private boolean dynamicDeleted = false;

    /**
     * Posts DynamicDetailFinishEvent only when the screen was opened with a list position of 0 or
     * more and the post has loaded, with the deletion flag. ActionForDyDetailEvent goes out
     * whenever the post has loaded. It also runs from loadDynamicDetail's error path.
     */
    @Override
    public void finish() {
        int pos = getIntent().getIntExtra(EXTRA_LIST_POSITION, -1);
        if (pos >= 0 && dynamic != null) {
            EventBus.getDefault().post(new DynamicDetailFinishEvent(pos, dynamic, dynamicDeleted));
        }
        if (dynamic != null) {
            EventBus.getDefault().post(new ActionForDyDetailEvent(dynamic));
        }
        super.finish();
    }

    /**
     * Returns false when no user is cached or the phone is not bound. In the second case a dialog
     * offers to open the bind-phone screen.
     */
    private boolean checkLoginAndPhone() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtils.show("用户信息为空，请重新登录");
            return false;
        }

        if (!userInfo.isBindPhone()) {
            getDialogManager().showOkCancelDialog("为了营造更安全的网络环境发布评论需先绑定手机号", () -> openBindPhone());
            return false;
        }

        return true;
    }

    private void openBindPhone() {
        BinderPhoneActivity.start(context);
    }

    /**
     * Set when a reply target opens the keyboard; restoreOptionsAfterEmoji reads it once and
     * clears it.
     */
    private boolean pendingKeyboardShow;

    /**
     * Runs only when the picker is hidden. After a deliberate keyboard open it clears the flag and
     * restores the panels 200 ms later through restoreOptionsPanel; otherwise it restores them at
     * once. The flag is cleared on every path.
     */
    private void restoreOptionsAfterEmoji() {
        if (emoticonPickerView.getVisibility() == View.GONE) {
            if (pendingKeyboardShow) {
                pendingKeyboardShow = false;
                // 延迟显示，等待键盘动画完成
                Single.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .compose(RxHelper.bindContext(this))
                        .doOnSuccess(aLong -> restoreOptionsPanel())
                        .subscribe();
                return;
            }
            optionLayout.setVisibility(View.VISIBLE);
            llReply.setVisibility(View.VISIBLE);
        }
        pendingKeyboardShow = false;
    }

    private void restoreOptionsPanel() {
        // Restores the panels only if no new keyboard open is pending and the watcher's last flag
        // is false, so a keyboard reopened within the 200 ms keeps its layout.
        if (!pendingKeyboardShow && !emoticonHidden) {
            optionLayout.setVisibility(View.VISIBLE);
            llReply.setVisibility(View.VISIBLE);
        }
    }
}
