/*
 * Shows a bottom-sheet card for one user inside a voice room. onCreate builds menu rows from the
 * caller's items plus items computed from the logged-in user's room role, then subscribes to room
 * events, checks the follow state and fetches the profile, which bindUserInfo draws into the card.
 * Menu actions call room, mic, countdown and gift-value models, and most of them dismiss the card.
 * Rx subscriptions are collected in one CompositeDisposable that onDetachedFromWindow disposes and
 * clears. The userInfo field holds the fetched profile, and sendFollow and the bind-date up-mic
 * path do nothing until it is set.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.dialog.UpMicroDialog;
import com.dratavan.erban.avroom.giftprompt.RoomActionHelper;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.countdown.CountDownModel;
import com.dratavan.xchat_android_core.countdown.bean.CountDownBean;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.dragonball.DragonBallModel;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.model.SuperAdminModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.union.UnionMemberVo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserMedal;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ScreenUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener only for the close image, the top menu container, the card layout
 * and the avatar; each menu view gets its own listener.
 */
public class UserInfoDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Holds style-0 menu views. It is hidden when the caller passes no items or when no view ends
     * up in it, and the enter-room view is appended later, once the user's room is found.
     */
    private FlexboxLayout topLayout;
    /**
     * Holds style-2 menu views separated by thin dividers; it is hidden when none are built.
     */
    private LinearLayout bottomLayout;
    private Context context;
    private HomePartyModel homePartyModel;
    /**
     * The user shown on the card, and the target of follow, mic, kick and mute actions.
     */
    private long uid;
    private List<RoomMenuItem> roomMenuItems;
    /**
     * Created in onCreate and nulled in onDetachedFromWindow, so code that runs after detach sees
     * null.
     */
    private CompositeDisposable disposables;
    private UserInfo userInfo;
    private UserAvatarWithHeadDressView avatarView;
    private ImageView avatarBgView;
    private ImageView badgeView;
    private TextView nickView;
    private TextView sexView;
    private TextView constellationView;
    private TextView locationView;
    private TextView userDescView;
    private TextView erbanIdView;
    private TextView fansNumView;
    private View officialView;
    private AppCompatImageView goodNumberView;
    private AppCompatImageView levelView;
    private AppCompatImageView charmView;
    private TextView familyNameLabelView;
    private TextView familyNameView;
    /**
     * Bottom menu view used for following. It is null on one's own card or when no attention item
     * was supplied, and then follow results only update the followed flag.
     */
    private View attentionView;
    /**
     * Last known follow state, set by the isPraised answer and by follow events;
     * updateFollowButton picks its label and icon from it.
     */
    private boolean followed;
    /**
     * Enter-room item that initMenu keeps aside instead of showing. It is non-null only on another
     * user's card, and only then does bindUserInfo look up that user's room.
     */
    private RoomMenuItem roomEnterItem;
    private boolean isSelf;
    private SuperAdminModel superAdminModel;
    /**
     * URL of the last noble card background loaded; loadNobleCard uses it to skip loading the same
     * image again.
     */
    private String cardBgUrl;
    /**
     * Top menu view whose title matched either screen-mute string. Room events 63 and 64 for this
     * uid rewrite its text, icon and click action.
     */
    private View screenMuteView;
    private View beautifulLineView;
    private AppCompatImageView unionIconView;

    /**
     * menuItems may be null. initMenu then builds nothing, including the role-based items, because
     * it skips all menus when the caller list is empty.
     */
    public UserInfoDialog(Context context, long uid, List<RoomMenuItem> menuItems, boolean showEnterRoomMenu) {
        super(context, R.style.ErbanBottomSheetDialogBlack);
        this.context = context;
        this.uid = uid;
        this.roomMenuItems = menuItems;
        // Fixed at construction; it decides whether the follow button and the enter-room item are
        // wired up.
        this.isSelf = uid == AuthModel.get().getCurrentUid();
        homePartyModel = new HomePartyModel();
        superAdminModel = new SuperAdminModel();
    }

    /**
     * Card without caller menu items: the top menu is hidden and no role-based items are built.
     */
    public UserInfoDialog(Context context, long uid) {
        this(context, uid, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initMenu and every subscription below, so they all have a container to
        // join.
        disposables = new CompositeDisposable();
        setContentView(R.layout.dialog_user_info);
        setCanceledOnTouchOutside(true);
        // Stretches the dialog window to full width and height.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        topLayout = (FlexboxLayout) findViewById(R.id.ll_top_views);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_views);
        View rl = findViewById(R.id.layout_userinfo);
        ImageView closeImg = (ImageView) findViewById(R.id.close_image);
        avatarView = (UserAvatarWithHeadDressView) findViewById(R.id.avatar);
        avatarBgView = (ImageView) findViewById(R.id.iv_avatar_bg);
        nickView = (TextView) findViewById(R.id.nick);
        erbanIdView = (TextView) findViewById(R.id.tv_erban_id);
        sexView = (TextView) findViewById(R.id.tv_sex);
        constellationView = (TextView) findViewById(R.id.tv_constellation);
        locationView = (TextView) findViewById(R.id.tv_location);
        userDescView = (TextView) findViewById(R.id.tv_user_desc);
        fansNumView = (TextView) findViewById(R.id.fans_number);
        badgeView = (ImageView) findViewById(R.id.iv_badge);
        officialView = findViewById(R.id.iv_user_official);
        goodNumberView = (AppCompatImageView) findViewById(R.id.iv_good_number);
        levelView = (AppCompatImageView) findViewById(R.id.iv_user_level);
        charmView = (AppCompatImageView) findViewById(R.id.iv_user_charm);
        familyNameLabelView = (TextView) findViewById(R.id.tv_family_name_label);
        familyNameView = (TextView) findViewById(R.id.tv_family_name);
        beautifulLineView = findViewById(R.id.beautiful_line);
        unionIconView = (AppCompatImageView) findViewById(R.id.iv_union_icon);
        // Clicks on these three views, and on topLayout as set in initMenu, go to onClick.
        avatarView.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        rl.setOnClickListener(this);
        // Must run before setupFollowState, because onFollowResult only wires the follow button
        // when initMenu has already stored attentionView.
        initMenu();

        // The local copy lets the callbacks keep adding to this container after
        // onDetachedFromWindow nulls the field. RxJava disposes anything added to an already
        // disposed CompositeDisposable, so late subscriptions end at once.
        CompositeDisposable disposables = this.disposables;
        // Room events reach onRoomEvent for as long as the card lives: follow and unfollow
        // results, kick-outs and screen-mute changes.
        Disposable disposable = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(new Consumer<RoomEvent>() {
            @Override
            public void accept(RoomEvent roomEvent) throws Exception {
                UserInfoDialog.this.onRoomEvent(roomEvent);
            }
        });
        disposables.add(disposable);

        setupFollowState();
        // The profile fetch stores its result in the field before bindUserInfo reads it. Errors
        // are only logged, so the card keeps its layout defaults.
        UserModel.get().getUserInfoFromServer(uid).subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                UserInfoDialog.this.userInfo = userInfo;
                bindUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("UserInfoDialog request userInfo onError, error=" + e.getMessage());
            }
        });
    }

    /**
     * On one's own card it only rewrites the family label and never asks for the follow state; on
     * any other card the isPraised answer goes to onFollowResult.
     */
    private void setupFollowState() {
        //自己不展示关注按钮
        if (isSelf) {
            // 修改tv内容
            familyNameLabelView.setText(familyNameLabelView.getText().toString().replace("TA", "我"));
            return;
        }
        CompositeDisposable disposables = this.disposables;
        Disposable disposable = PraiseModel.get().isPraised(uid).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                UserInfoDialog.this.onFollowResult(aBoolean);
            }
        });
        disposables.add(disposable);
    }

    /**
     * The state is stored first so it is kept even when there is no follow button. With a button,
     * the label and icon are refreshed and the click listener is attached only now, so taps before
     * the answer arrives do nothing.
     */
    private void onFollowResult(Boolean aBoolean) throws Exception {
        followed = aBoolean;
        if (attentionView == null) {
            return;
        }
        updateFollowButton();
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoDialog.this.onFollowClick(v);
            }
        });
    }

    /**
     * Every tap goes to sendFollow, which acts only while the user is not yet followed.
     */
    private void onFollowClick(View v) {
        sendFollow();
    }

    /**
     * Reads attentionView's children through the text and image ids that all menu layouts share.
     */
    private void updateFollowButton() {
        ((TextView) attentionView.findViewById(R.id.text)).setText(context.getResources().getString(followed ? R.string.already_attention : R.string.attention));
        ((ImageView) attentionView.findViewById(R.id.image)).setImageResource(followed ? R.mipmap.ic_attention_in_dialog : R.mipmap.ic_attention_out_dialog);
    }

    /**
     * Builds both menu rows from the caller's items followed by the role-based items from
     * buildMenuItemsFor. When the caller list is empty, nothing is built at all, including the
     * role-based items.
     */
    private void initMenu() {
        if (ListUtils.isEmpty(roomMenuItems)) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            topLayout.setOnClickListener(this);
            // Clearing both rows first keeps views from piling up if this runs again.
            topLayout.removeAllViews();
            bottomLayout.removeAllViews();
            // The copy leaves the caller's list unchanged when the role-based items are appended.
            List<RoomMenuItem> items = new ArrayList<>(roomMenuItems);
            List<RoomMenuItem> ownerMenuItems = buildMenuItemsFor(uid);
            items.addAll(ownerMenuItems);
            List<View> bottomMenus = new ArrayList<>();
            // Each top item gets a fifth of the screen width after 12 dp of padding on each side.
            // For example, on a 1080 px screen where 12 dp is 36 px, each item is (1080 - 72) / 5
            // = 201 px.
            int paddingW = DensityUtils.dip2px(context, 12);
            int width = (ScreenUtils.getScreenWidth(context) - paddingW * 2) / 5;
            // Walks the list backwards, so views are added in reverse order: the role-based items,
            // which were appended last, come first in the top row, and the caller's first item
            // comes last.
            for (int i = items.size() - 1; i >= 0; i--) {
                final RoomMenuItem item = items.get(i);
                // area 0: 顶部菜单, area 2: 底部菜单
                if (item.style == 0) {
                    View view = LayoutInflater.from(getContext()).inflate(item.layoutRes, topLayout, false);
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.width = width;
                    TextView text = (TextView) view.findViewById(R.id.text);
                    text.setText(item.title);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    image.setImageResource(item.value);
                    // The enter-room view is inflated but not added here. roomEnterItem keeps the
                    // item so bindUserInfo can add a fresh view once the user's room is known.
                    if (item.isEnterRoom) {
                        //进房菜单在查到对方所在房间后再添加
                        if (!isSelf) {
                            roomEnterItem = item;
                        }
                    } else {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserInfoDialog.this.onTopMenuClick(item, v);
                            }
                        });
                        topLayout.addView(view);
                    }

                    // The screen-mute entry is recognised by comparing its title with either of
                    // the two screen-mute strings, and its view is kept for later updates from
                    // room events.
                    if (TextUtils.equals(item.title, BasicConfig.INSTANCE.getAppContext().getString(R.string.set_screen_ban))
                            || TextUtils.equals(item.title, BasicConfig.INSTANCE.getAppContext().getString(R.string.set_screen_not_ban))) {
                        screenMuteView = view;
                    }
                } else if (item.style == 2) {
                    View view = LayoutInflater.from(getContext()).inflate(item.layoutRes, bottomLayout, false);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    text.setText(item.title);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    image.setImageResource(item.value);
                    // The attention view still goes into the bottom row, but without a click
                    // listener; onFollowResult attaches one once the follow state is known. On
                    // one's own card it never gets one.
                    if (item.isAttention) {
                        //自己不展示关注按钮
                        if (!isSelf) {
                            attentionView = view;
                        }
                    } else {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserInfoDialog.this.onBottomMenuClick(item, v);
                            }
                        });
                    }
                    bottomMenus.add(view);
                }
            }
            // addBottomViews needs at least one view, and this check guarantees it.
            if (bottomMenus.size() == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                addBottomViews(bottomMenus);
            }
            // Checked after the loop because the enter-room item and skipped items can leave the
            // top row empty even when items were supplied.
            if (topLayout.getChildCount() == 0) {
                topLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the item's action before dismissing, and keeps the card open when the item sets
     * keepOpen.
     */
    private void onTopMenuClick(RoomMenuItem item, View v) {
        item.clickListener.onClick();
        if (!item.keepOpen) {
            this.dismiss();
        }
    }

    /**
     * Same handling as onTopMenuClick, for bottom-row items.
     */
    private void onBottomMenuClick(RoomMenuItem item, View v) {
        item.clickListener.onClick();
        if (!item.keepOpen) {
            this.dismiss();
        }
    }

    /**
     * Iterating backwards undoes the reversal done in initMenu, so bottom views appear in item
     * order. With several views, each gets the screen width divided by their count (for example
     * 1080 / 3 = 360 px), and a 2 dp by 20 dp divider follows every view except the last one
     * added. A single view is added at its inflated width with no divider.
     */
    private void addBottomViews(List<View> bottomMenus) {
        if (bottomMenus.size() > 1) {
            int width = ScreenUtils.getScreenWidth(context) / bottomMenus.size();
            for (int i = bottomMenus.size() - 1; i >= 0; i--) {
                View view = bottomMenus.get(i);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = width;
                bottomLayout.addView(view);
                if (i != 0) {
                    View divide = new View(context);
                    ViewGroup.LayoutParams divideLp = new ViewGroup.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dp_2), context.getResources().getDimensionPixelOffset(R.dimen.dp_20));
                    divide.setLayoutParams(divideLp);
                    divide.setBackgroundResource(R.color.line_color);
                    bottomLayout.addView(divide);
                }
            }
        } else {
            bottomLayout.addView(bottomMenus.get(0));
        }
    }

    /**
     * Dispatches on the numeric event code. A null event or code 0 is ignored, and codes not
     * listed here do nothing.
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
        }

        int event = roomEvent.getEvent();

        // Codes 14 and 15 carry follow and unfollow results and feed the same handlers as the
        // card's own follow request.
        if (event == 14) {
            onFollowSuccess(roomEvent.isSuccess());
        } else if (event == 15) {
            onUnfollowSuccess(roomEvent.isSuccess());
        } else if (2 == event) {
            // Code 2 carries a kick-out, and onKickOut decides from its reason whether the card
            // closes.
            onKickOut(roomEvent.getReason());
        } else if (64 == event) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            if (TextUtils.equals(roomEvent.getAccount(), String.valueOf(uid)) && screenMuteView != null) {
                updateScreenMute(true, String.valueOf(roomInfo.getRoomId()));
            }
        } else if (63 == event) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            if (TextUtils.equals(roomEvent.getAccount(), String.valueOf(uid)) && screenMuteView != null) {
                updateScreenMute(false, String.valueOf(roomInfo.getRoomId()));
            }
        }
    }

    /**
     * Maps the flag to text, icon and click action together. true shows the set_screen_ban title
     * with the untalk icon and a click that passes true; false shows set_screen_not_ban with the
     * talk icon and passes false. The new listener captures the room id and replaces any earlier
     * one.
     */
    private void updateScreenMute(boolean isScreenMute, String roomId) {
        TextView screenTv = (TextView) screenMuteView.findViewById(R.id.text);
        ImageView screenImg = (ImageView) screenMuteView.findViewById(R.id.image);
        String name = BasicConfig.INSTANCE.getAppContext().getString(isScreenMute ? R.string.set_screen_ban : R.string.set_screen_not_ban);
        int imgId = isScreenMute ? R.mipmap.ic_screen_untalk : R.mipmap.ic_screen_talk;
        screenTv.setText(name);
        screenImg.setImageResource(imgId);
        screenMuteView.setOnClickListener(v -> setScreenMute(roomId, isScreenMute, v));
    }

    /**
     * Sends the mute change for this uid through the IM manager and reports only by toast; the
     * card stays open. Failure code 200100013 gets its own message, and any other failure shows
     * the error text followed by the code.
     */
    private void setScreenMute(String roomId, boolean isScreenMute, View v) {
        IMNetEaseManager.get().SetMemberScreenMuteBySdk(roomId, uid, isScreenMute, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.show(isScreenMute ? "禁言成功" : "操作成功");
            }

            @Override
            public void onFail(int code, String error) {
                if (code == 200100013) {
                    ToastUtils.show("该用户已离开房间");
                } else {
                    ToastUtils.show(error + "," + code);
                }
            }
        });
    }

    /**
     * The card closes only for the CHAT_ROOM_INVALID reason; a null event or any other reason
     * leaves it open.
     */
    private void onKickOut(ChatRoomKickOutEvent event) {
        if (event == null) {
            return;
        }
        if (event.getReason() == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            dismiss();
        }
    }

    /**
     * Fills every profile view from the fetched userInfo and does nothing while it is null. It
     * also starts the noble card loading, the family name request and, when an enter-room item was
     * kept, the lookup of the user's room.
     */
    private void bindUserInfo() {
        if (userInfo != null) {
            // The official mark wins over the new-user mark, so a user who is both shows only the
            // official background.
            if (userInfo.isOfficial()) {
                officialView.setVisibility(View.VISIBLE);
                officialView.setBackgroundResource(R.mipmap.icon_type_sign_2);
            } else if (userInfo.isNewUser()) {
                officialView.setVisibility(View.VISIBLE);
                officialView.setBackgroundResource(R.mipmap.icon_type_sign_1);
            } else {
                officialView.setVisibility(View.GONE);
            }

            goodNumberView.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);

            avatarView.loadAvatar(userInfo.getAvatar());
            nickView.setText(InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()));
            erbanIdView.setText("ID：" + userInfo.getErbanNo());
            // Every gender value other than 1 sets the selected state, and the view's drawable
            // states decide how that looks.
            sexView.setSelected(userInfo.getGender() != 1);
            sexView.setText(String.valueOf(userInfo.getAge()));
            UserInfo.Location location = userInfo.getUserExpand();
            // Hidden when the expand data is missing, has no city, or has location display turned
            // off. Otherwise the city is shown and visibility stays as the layout set it.
            if (location == null || TextUtils.isEmpty(location.getCityName()) || !location.isShowLocation()) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setText(location.getCityName());
            }
            userDescView.setText(TextUtils.isEmpty(userInfo.getUserDesc()) ?
                    "萌新一枚，欢迎你找我聊天~" : userInfo.getUserDesc());
            // Birth is passed to Date as epoch milliseconds; a null constellation key hides the
            // view.
            String zodiacKey = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            if (zodiacKey == null) {
                constellationView.setVisibility(View.GONE);
            } else {
                constellationView.setText(zodiacKey);
                constellationView.setVisibility(View.VISIBLE);
            }
            // Negative fan counts show as 0. For example, -5 becomes "0", then a newline and the
            // fans label.
            fansNumView.setText((userInfo.getFansNum() >= 0 ? userInfo.getFansNum() : 0) + "\n粉丝");

            // The family name is requested only for a non-empty id other than "0", and only when
            // market checking is off; otherwise the empty-family text is shown.
            if (!"0".equals(userInfo.getFamilyId()) && !TextUtils.isEmpty(userInfo.getFamilyId()) && !MarketVerifyModel.get().isMarketChecking()) {
                loadFamilyName(userInfo.getFamilyId());
            } else {
                familyNameView.setText(context.getResources().getString(R.string.empty_family_text));
            }

            // The level icon needs both a level object and a non-empty experience URL; the second
            // setVisibility overrides the first.
            UserLevelVo level = userInfo.getUserLevelVo();
            levelView.setVisibility(level == null ? View.GONE : View.VISIBLE);
            if (level != null) {
                levelView.setVisibility(TextUtils.isEmpty(level.getExperUrl()) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(level.getExperUrl())) {
                    ImageLoader.loadOriginal(context, level.getExperUrl(), levelView);
                }
            }

            // Handling depends on the list size. No medals hides both medal icons. Two or more
            // load the first medal's picture into unionIconView and the second's into charmView,
            // and hide the constellation when the location is visible. Exactly one loads into
            // unionIconView and leaves charmView as the layout set it.
            List<UserMedal> medalList = userInfo.getUserMedalList();
            if (ListUtils.isEmpty(medalList)) {
                charmView.setVisibility(View.GONE);
                unionIconView.setVisibility(View.GONE);
                constellationView.setVisibility(View.VISIBLE);
            } else if (medalList.size() > 1) {
                UserMedal charm = medalList.get(0);
                UserMedal union = medalList.get(1);
                charmView.setVisibility(View.VISIBLE);
                unionIconView.setVisibility(View.VISIBLE);
                ImageLoader.loadOriginal(context, charm.getPicUrl(), unionIconView);
                ImageLoader.loadOriginal(context, union.getPicUrl(), charmView);
                if (locationView.getVisibility() == View.VISIBLE) {
                    constellationView.setVisibility(View.GONE);
                }
            } else {
                UserMedal charm = medalList.get(0);
                unionIconView.setVisibility(View.VISIBLE);
                ImageLoader.loadOriginal(context, charm.getPicUrl(), unionIconView);
                constellationView.setVisibility(View.VISIBLE);
            }

            // loadNobleCard reads the userInfo field, so it must stay after the field is set.
            loadNobleCard();
            // Picks the picture by role: role 1 uses the union picture URL with type 2 or 3, and
            // other roles use the member picture URL with tag 1 or 2. Only the cases that pass
            // false change the name style; other type and tag values change nothing.
            UnionMemberVo union = userInfo.getUnionMemberVo();
            if (union != null) {
                if (1 == union.getRole()) {
                    if (2 == union.getType()) {
                        applyMedalStyle(union.getUnionPicUrl(), false);
                    } else if (3 == union.getType()) {
                        applyMedalStyle(union.getUnionPicUrl(), true);
                    }
                } else {
                    if (1 == union.getTag()) {
                        applyMedalStyle(union.getPicUrl(), true);
                    } else if (2 == union.getTag()) {
                        applyMedalStyle(union.getPicUrl(), false);
                    }
                }
            }

            // The room lookup happens only when initMenu kept an enter-room item, which never
            // happens on one's own card.
            if (roomEnterItem != null) {
                AvRoomModel.get().getUserRoom(userInfo.getUid()).subscribe(new SingleObserver<RoomResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(RoomResult roomResult) {
                        // A failed result shows the server message. Missing data or a data uid of
                        // 0 adds nothing.
                        if (!roomResult.isSuccess()) {
                            ToastUtils.showLong(roomResult.getMessage());
                            return;
                        }
                        if (roomResult.getData() == null || roomResult.getData().getUid() == 0) {
                            return;
                        }
                        // This width is a plain fifth of the screen, without the 12 dp padding
                        // used in initMenu.
                        int width = ScreenUtils.getScreenWidth(context) / 5;
                        View roomEnterView = LayoutInflater.from(getContext()).inflate(roomEnterItem.layoutRes, topLayout, false);
                        ViewGroup.LayoutParams lp = roomEnterView.getLayoutParams();
                        lp.width = width;
                        TextView text = (TextView) roomEnterView.findViewById(R.id.text);
                        text.setText(roomEnterItem.title);
                        ImageView image = (ImageView) roomEnterView.findViewById(R.id.image);
                        image.setImageResource(roomEnterItem.value);
                        roomEnterView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openUserRoom(v, roomResult);
                            }
                        });
                        // Appended after the existing top items, so it appears last in the row.
                        topLayout.addView(roomEnterView);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLong("获取用户房间信息异常。");
                    }

                    // Opens the room through the uid held in the lookup result's data.
                    private void openUserRoom(View v, RoomResult roomResult) {
                        AVRoomActivity.start(
                                context,
                                roomResult.getData().getUid()
                        );
                    }
                });
            }
        }
    }

    /**
     * Only the false flag has an effect: the nick and ID switch to the color_FFE55C colours and
     * the line view appears. true leaves the default style.
     */
    private void applyMedalStyle(String url, boolean unionSpile) {
        if (!unionSpile) {
            nickView.setTextColor(context.getResources().getColor(R.color.color_FFE55C));
            erbanIdView.setTextColor(context.getResources().getColor(R.color.color_FFE55C_t80));
            beautifulLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the family's name on success. A failure toasts the error message and leaves the label
     * as laid out.
     */
    private void loadFamilyName(String familyId) {
        FamilyModel.Instance().loadFamilySimpleInfo(familyId).subscribe(new SingleObserver<FamilyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(FamilyInfo familyInfo) {
                familyNameView.setText(familyInfo.getFamilyName());
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showLong(e.getMessage());
            }
        });
    }

    /**
     * A user headwear with a picture is loaded first and takes priority, so the noble headwear is
     * used only when there is none. Without noble info, the default background is set and the
     * badge and card background are skipped. With it, the badge shows when present, and the card
     * background falls back to the default when empty.
     */
    private void loadNobleCard() {
        boolean needLoadHeadWear = false;
        NobleInfo nobleCard = userInfo.getNobleInfo();
        HeadWearInfo userHeadWear = userInfo.getUserHeadwear();
        if (userHeadWear != null && !TextUtils.isEmpty(userHeadWear.getPic())) {
            avatarView.loadHeadWear(userHeadWear.getPic(), true);
            needLoadHeadWear = true;
        }

        if (nobleCard == null) {
            avatarBgView.setImageResource(R.drawable.bg_user_info_dialog_defualt);
            return;
        }

        if (!TextUtils.isEmpty(nobleCard.getBadge())) {
            badgeView.setVisibility(View.VISIBLE);
            NobleUtil.loadResource(nobleCard.getBadge(), badgeView);
        }

        if (!TextUtils.isEmpty(nobleCard.getHeadWear()) && !needLoadHeadWear) {
            avatarView.loadHeadWear(nobleCard.getHeadWear(), false);
        }

        if (TextUtils.isEmpty(nobleCard.getCardBg())) {
            avatarBgView.setImageResource(R.drawable.bg_user_info_dialog_defualt);
        } else if (TextUtils.isEmpty(cardBgUrl) || !cardBgUrl.equals(nobleCard.getCardBg())) {
            cardBgUrl = nobleCard.getCardBg();
            NobleUtil.loadResource(nobleCard.getCardBg(), avatarBgView, R.drawable.bg_user_info_dialog_top);
        }
    }

    /**
     * Disposes every tracked subscription and clears the field, so helpers that check for null
     * stop tracking new subscriptions.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * The top menu container and the card layout close the card just like the close icon, so taps
     * outside the menu views dismiss it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
            case R.id.ll_top_views:
            case R.id.layout_userinfo:
                dismiss();
                break;
            // The avatar logs a statistic, opens the full profile page for uid and closes the
            // card.
            case R.id.avatar:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_CARD_HOMEPAGE, "房间_资料卡_主页");
                UserInfoActivity.Navigator.start(context, uid);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Needs the profile to have loaded. The statistic is logged on every tap, but an already
     * followed user makes the method return right after, so this path only follows and never
     * unfollows.
     */
    private void sendFollow() {
        if (userInfo == null) {
            return;
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_CARD_FOLLOW, "房间_资料卡_关注");
        if (followed) {
            return;
        }
        // followed is false when the request is sent, so the request always asks to follow;
        // onSuccess reads the flag again when the reply arrives.
        PraiseModel.get().praise(userInfo.getUid(), !followed)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (!followed) {
                            onFollowSuccess(true);
                        } else {
                            onUnfollowSuccess(true);
                        }
                    }

                    @Override
                    public void onErrorMsg(String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * A false result does nothing. On success it sets the flag, updates the button, shows a toast
     * and triggers a user info refresh whose result is not used here.
     */
    private void onFollowSuccess(boolean isSuccess) {
        if (isSuccess) {
            followed = true;
            updateFollowButton();
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.fan_success));
            UserModel.get().getUserInfo(uid).subscribe();
        }
    }

    /**
     * Mirrors onFollowSuccess for unfollowing, without a toast.
     */
    private void onUnfollowSuccess(boolean isSuccess) {
        if (isSuccess) {
            followed = false;
            updateFollowButton();
            UserModel.get().getUserInfo(uid).subscribe();
        }
    }

    /**
     * Returns the role-based items for targetUid, chosen by the logged-in user's role in the
     * current room: room owner, room admin or super admin, or ordinary user. It returns an empty
     * list when there is no current room. The order matters, because initMenu shows these items
     * reversed.
     */
    private List<RoomMenuItem> buildMenuItemsFor(long targetUid) {
        List<RoomMenuItem> items = new ArrayList<>();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if(roomInfo==null){
            return items;
        }
        // micPosition is compared with Integer.MIN_VALUE below; lock and mute items are built only
        // when it differs and the queue entry has mic info.
        int micPosition = AvRoomDataManager.get().getMicPosition(targetUid);
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        RoomMicInfo roomMicInfo = roomQueueInfo != null ? roomQueueInfo.mRoomMicInfo : null;

        //uid自己
        boolean selfUid = AuthModel.get().getCurrentUid() == targetUid;
        //选中的人为超管
        boolean isSuperAdmin = SuperAdminUtil.isSuperAdmin(targetUid);
        //选中的人是否是房主
        boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner(targetUid);
        //选中的人是否在麦上
        boolean ownerMicroFlag = AvRoomDataManager.get().isOnMic(targetUid);
        //自己是房管
        boolean roomAdminFlag = AvRoomDataManager.get().isRoomAdmin();
        //自己是超管
        boolean selfIsSuperAdmin = SuperAdminUtil.isSuperAdmin();
        // On the owner's own card, the only item is gift value, shown when the owner is on mic and
        // gift values are visible.
        if (AvRoomDataManager.get().isRoomOwner()) {//房主
            if (selfUid) {
                if (ownerMicroFlag) {
                    if (AvRoomDataManager.get().isShowGiftValue())
                        items.add(giftValueItem());
                }
            } else {
                // For another user on mic, the owner gets kick-down and, when gift values are
                // visible, clear gift value. For a user off mic, the owner gets invite-up, except
                // for a super admin in a bind-date room.
                if (ownerMicroFlag) {
                    items.add(kickMicItem());
                    if (AvRoomDataManager.get().isShowGiftValue())
                        items.add(giftValueItem());
                } else {
                    if (!(AvRoomDataManager.get().isBindDateRoom() && isSuperAdmin)) {
                        items.add(upMicItem());
                    }
                }
                // Lock toggles are not offered in bind-date rooms, while mute toggles are offered
                // in every room type.
                if (!AvRoomDataManager.get().isBindDateRoom()) {
                    if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                        if (roomMicInfo.isMicLock()) {
                            items.add(unlockMicItem(micPosition));
                        } else {
                            items.add(lockMicItem(micPosition));
                        }
                    }
                }
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        items.add(openMicItem(micPosition));
                    } else {
                        items.add(closeMicItem(micPosition));
                    }
                }
            }
        } else if (roomAdminFlag || selfIsSuperAdmin) {//房管 或者 超管
            // On their own card, an admin or super admin gets countdown items when the room helper
            // and its countdown switch are both on, then gift value, lock and mute toggles for
            // their own seat, and end-match while on mic.
            if (selfUid) {
                if (ownerMicroFlag) {
                    if (roomInfo != null) {
                        if (roomInfo.getRoomHelper() != null && roomInfo.getRoomHelper().getHelperSwitch()
                                && roomInfo.getRoomHelper().getCountdownSwitch()) {
                            addHelperItems(targetUid, items);
                        }
                    }
                    if (AvRoomDataManager.get().isShowGiftValue())
                        items.add(giftValueItem());
                }

                if (!AvRoomDataManager.get().isBindDateRoom()) {
                    if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                        if (roomMicInfo.isMicLock()) {
                            items.add(unlockMicItem(micPosition));
                        } else {
                            items.add(lockMicItem(micPosition));
                        }
                    }
                }

                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (roomMicInfo.isMicMute()) {
                        items.add(openMicItem(micPosition));
                    } else {
                        items.add(closeMicItem(micPosition));
                    }
                }

                if (ownerMicroFlag) {
                    items.add(endMatchItem());
                }
            } else {
                // For another user on mic, a viewer who is a room admin (checked first) may kick
                // anyone except the owner or a super admin; a viewer who is only a super admin may
                // kick anyone except the owner.
                if (ownerMicroFlag) {
                    if (roomAdminFlag) {
                        if (!isRoomOwner && !isSuperAdmin) {
                            items.add(kickMicItem());
                        }
                    } else {

                        if (!isRoomOwner) {
                            items.add(kickMicItem());
                        }
                    }
                    if (AvRoomDataManager.get().isShowGiftValue())
                        items.add(giftValueItem());
                } else {
                    // Off mic, the owner's card gets only the gift-value item. Anyone else gets
                    // invite-up, unless the viewer is only a room admin and the target is a super
                    // admin.
                    if (!isRoomOwner) {
                        if (roomAdminFlag && !isSuperAdmin) {
                            items.add(upMicItem());
                        } else if (selfIsSuperAdmin) {
                            items.add(upMicItem());
                        }
                    } else {
                        if (AvRoomDataManager.get().isShowGiftValue())
                            items.add(giftValueItem());
                    }
                }

                // Lock toggles skip the owner's seat and bind-date rooms.
                if (!AvRoomDataManager.get().isBindDateRoom()) {
                    if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                        if (!isRoomOwner) {
                            if (roomMicInfo.isMicLock()) {
                                items.add(unlockMicItem(micPosition));
                            } else {
                                items.add(lockMicItem(micPosition));
                            }
                        }
                    }
                }

                // Mute toggles skip the owner, and a viewer who is only a room admin cannot mute a
                // super admin's seat.
                if (micPosition != Integer.MIN_VALUE && roomMicInfo != null) {
                    if (!isRoomOwner) {
                        if (roomAdminFlag && !isSuperAdmin) {
                            if (roomMicInfo.isMicMute()) {
                                items.add(openMicItem(micPosition));
                            } else {
                                items.add(closeMicItem(micPosition));
                            }
                        } else if (selfIsSuperAdmin) {
                            if (roomMicInfo.isMicMute()) {
                                items.add(openMicItem(micPosition));
                            } else {
                                items.add(closeMicItem(micPosition));
                            }
                        }
                    }
                }
            }
        } else {//普通用户为自己
            // An ordinary user gets no items on another user's card. On their own card they get
            // the countdown items (when enabled) and end-match, both only while on mic.
            if (!selfUid) {
                return items;
            }
            if (ownerMicroFlag) {
                if (roomInfo != null) {
                    if (roomInfo.getRoomHelper() != null && roomInfo.getRoomHelper().getHelperSwitch()
                            && roomInfo.getRoomHelper().getCountdownSwitch()) {
                        addHelperItems(targetUid, items);
                    }
                }
                items.add(endMatchItem());
            }
        }

        return items;
    }

    /**
     * Offers cancel while a mic countdown is showing and start otherwise; both carry the target's
     * mic position.
     */
    private void addHelperItems(long targetUid, List<RoomMenuItem> items) {
        if (AvRoomDataManager.get().isShowingMicroCountDown()) {
            items.add(cancelCountdownItem(AvRoomDataManager.get().getMicPosition(targetUid)));
        } else {
            items.add(countdownItem(AvRoomDataManager.get().getMicPosition(targetUid)));
        }
    }

    /**
     * The item's action runs clearGiftValue, which closes the card itself.
     */
    private RoomMenuItem giftValueItem() {
        return UserCardMenus.createClearGiftItem(() -> clearGiftValue());
    }

    /**
     * The card closes without waiting for the result. A null result without errorMsg shows
     * nothing.
     */
    private void clearGiftValue() {
        // Clears the gift value for this card's uid rather than for a seat position.
        GiftValueModel.get().clearSingleMicValue(uid).subscribe(new DontWarnObserver<RoomGiftValue>() {
            @Override
            public void accept(RoomGiftValue roomGiftValue, String errorMsg) {
                super.accept(roomGiftValue, errorMsg);
                if (roomGiftValue == null && errorMsg == null) {
                    return;
                }
                if (null != errorMsg) {
                    ToastUtils.show(errorMsg);
                } else {
                    ToastUtils.show("清除成功");
                    //更新缓存数据
                    GiftValueMrg.get().updateRoomGiftValue(roomGiftValue, true);
                    //发出clear消息
                    GiftValueMrg.get().sendRoomGiftValueMsg(roomGiftValue);
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_CONTRIBUTION_LIST_RESET, "房间_点击魅力值_重置魅力值");
                }
            }
        });
        this.dismiss();
    }

    /**
     * Built with the down-mic factory; its action ends any running match and takes the user off
     * the mic.
     */
    private RoomMenuItem endMatchItem() {
        return UserCardMenus.createDownMicItem(() -> endMatch());
    }

    /**
     * The card is dismissed right away, while endDragonMatch may still show a confirmation dialog
     * on context.
     */
    private void endMatch() {
        //结束匹配
        endDragonMatch();
        this.dismiss();
    }

    /**
     * With an active match, the user confirms first. Only after the server clears the dragon bar
     * is the flag reset, the dragon message sent and the user taken off the mic. Cancel does
     * nothing, and without a match the user leaves the mic at once. Nothing happens when there is
     * no current room.
     */
    private void endDragonMatch() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (AvRoomDataManager.get().haveStartDragon) {
            DialogManager dialogManager = new DialogManager(context);
            dialogManager.showOkCancelWithFlag("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    //向服务器发送结束请求
                    DragonBallModel.get().clearDragonBar().doOnSuccess((o) -> {
                        // 下麦
                        AvRoomDataManager.get().haveStartDragon = false;
                        sendDragonMessage();
                        confirmDownMic();
                    }).subscribe();
                }

                @Override
                public void onCancel() {

                }
            });

        } else {
            confirmDownMic();
        }
    }

    /**
     * Asks for confirmation through RoomActionHelper only when gift values are visible and
     * needDialog(2) agrees; otherwise the user leaves the mic directly.
     */
    private void confirmDownMic() {
        if (AvRoomDataManager.get().isShowGiftValue() && RoomActionHelper.getInstance().needDialog(2)) {
            RoomActionHelper.getInstance().showDialog(context, null, 2, () -> downMic());
        } else {
            downMic();
        }
    }

    /**
     * Uses the logged-in user's own seat, not the card's uid; end-match items are only built on
     * one's own card.
     */
    private void downMic() {
        int micPosition = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
    }

    /**
     * Sends the current dragons as a custom chat room message built with 253. Once it is sent, the
     * message is also pushed into the local room event stream with code 48 and added to the local
     * message list. A send error or a null message stops there.
     */
    private void sendDragonMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        final ChatRoomMessage message =
                buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 253);
        Disposable d = IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe((chatRoomMessage, throwable) -> {
                    if (throwable != null || chatRoomMessage == null) {
                        return;
                    }
                    // 发送方本地也投递这条消息
                    IMNetEaseManager.get().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(48)
                                    .setChatRoomMessage(chatRoomMessage));
                    IMNetEaseManager.get().addMessages(chatRoomMessage);
                });

        // After detach the field is null and the send runs untracked. That is common here, because
        // endMatch dismisses the card before the user confirms.
        if (disposables != null) {
            disposables.add(d);
        }
    }

    /**
     * Builds the message from the cached logged-in user: one receive entry with that user's nick
     * and uid, face id 40 and the dragon indexes, wrapped in a FaceAttachment constructed with 25
     * and the given level. Noble info is attached only when present.
     */
    private ChatRoomMessage buildFaceMessage(RoomInfo roomInfo, List<Integer> dragon, int level) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> faceReceiveInfos = new ArrayList<>();
        FaceReceiveInfo faceReceiveInfo = new FaceReceiveInfo();
        faceReceiveInfo.setNick(userInfo.getNick());
        faceReceiveInfo.setFaceId(40);
        faceReceiveInfo.setUid(userInfo.getUid());
        faceReceiveInfo.setResultIndexes(dragon);
        faceReceiveInfos.add(faceReceiveInfo);
        FaceAttachment faceAttachment = new FaceAttachment(25, level);
        faceAttachment.setUid(userInfo.getUid());
        faceAttachment.setFaceReceiveInfos(faceReceiveInfos);
        if (userInfo.getNobleInfo() != null) {
            faceAttachment.setNobleUsers(userInfo.getNobleInfo());
        }
        return ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), faceAttachment);
    }

    /**
     * 展示倒计时菜单
     */
    private void showCountdownPopup(int micPosition) {
        // Returns silently when there is no room, no room helper or an empty countdown list.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (roomInfo.getRoomHelper() == null) {
            return;
        }
        String CountDownList = roomInfo.getRoomHelper().getCountdownList();
        if (TextUtils.isEmpty(CountDownList)) {
            return;
        }
        // 时长列表
        String[] helperNames;
        // A list such as "60,180" gives two buttons, for 60 and 180, each labelled by
        // formatDuration and starting that countdown. An entry that is not a number makes
        // parseLong throw NumberFormatException.
        if (CountDownList.contains(",")) {
            helperNames = CountDownList.split(",");
        } else {
            helperNames = new String[1];
            helperNames[0] = CountDownList;
        }
        List<DialogButton> buttons = new ArrayList<>();
        for (String helperName : helperNames) {
            long m = Long.parseLong(helperName);
            buttons.add(new DialogButton(TimeFormatUtils.formatDuration(m),
                    true, () -> startCountdown(micPosition, m)));
        }
        // The popup goes through the hosting activity's DialogManager, trying BaseMvpActivity
        // first; any other context shows nothing.
        if (context instanceof BaseMvpActivity) {
            DialogManager dialogManager = ((BaseMvpActivity) context).getDialogManager();
            if (null != dialogManager) {
                dialogManager.showPopupDialogByIndexWithFlag(buttons, R.layout.layout_common_popup_dialog_room, false);
            }
            return;
        }
        if (context instanceof BaseActivity) {
            DialogManager dialogManager = ((BaseActivity) context).getDialogManager();
            if (null != dialogManager) {
                dialogManager.showPopupDialogByIndexWithFlag(buttons, R.layout.layout_common_popup_dialog_room, false);
            }
        }
    }

    /**
     * 开启麦上倒计时
     */
    private void startCountdown(int micPosition, long m) {
        // Used as the action of each duration button built in showCountdownPopup.
        startMicCountdown(micPosition, m);
    }

    /**
     * 开启麦上渲染倒计时
     */
    private void startMicCountdown(int micPosition, long m) {
        // Sends the duration for this seat in the room identified by getRoomUid. Success is silent
        // and errors are toasted.
        CountDownModel.get().microCountdown(AvRoomDataManager.get().getRoomUid(), micPosition
                , m)
                .subscribe(new SingleObserver<CountDownBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(CountDownBean countDownBean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * The action only opens the duration popup; the countdown starts when a duration is picked.
     */
    private RoomMenuItem countdownItem(int mPosition) {
        return UserCardMenus.createCountdownItem(() -> openCountdownPopup(mPosition));
    }

    private void openCountdownPopup(int mPosition) {
        showCountdownPopup(mPosition);
    }

    private RoomMenuItem cancelCountdownItem(int mPosition) {
        return UserCardMenus.createCancelCountdownItem(() -> cancelMicCountdown(mPosition));
    }

    /**
     * Cancels by sending a duration of 0 for the seat; both results and errors are ignored.
     */
    private void cancelMicCountdown(int micPosition) {
        CountDownModel.get().microCountdown(AvRoomDataManager.get().getRoomUid(), micPosition, 0)
                .subscribe(new SingleObserver<CountDownBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(CountDownBean countDownBean) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    private RoomMenuItem closeMicItem(int micPosition) {
        return UserCardMenus.createForbidMicItem(() -> closeMic(micPosition));
    }


    /**
     * The statistic is logged before the room check, so it counts taps even without a current
     * room. roomOperate(3) is reported, the seat is then muted using the room's uid, and the card
     * closes without waiting for either result.
     */
    private void closeMic(int micPosition) {

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_close_mic_click, "资料卡片-闭麦");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        superAdminModel.roomOperate(3).subscribe();
        homePartyModel.closeMicroPhone(micPosition, roomInfo.getUid()).subscribe();
        dismiss();
    }

    private RoomMenuItem openMicItem(int micPosition) {
        return UserCardMenus.createAllowMicItem(() -> openMic(micPosition));
    }

    /**
     * Unmutes the seat without a roomOperate call or statistic and closes the card; nothing
     * happens without a current room.
     */
    private void openMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        homePartyModel.openMicroPhone(micPosition, roomInfo.getUid()).subscribe();
        dismiss();
    }


    private RoomMenuItem lockMicItem(int micPosition) {
        return UserCardMenus.createLockMicItem(() -> lockMic(micPosition));
    }

    /**
     * Refused with a toast while isQueuingMicro is true, and the card then stays open. Otherwise
     * roomOperate(2) is reported, the seat is locked and the card closes.
     */
    private void lockMic(int micPosition) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_lock_mic_click, "资料卡片-锁麦");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (AvRoomDataManager.get().isQueuingMicro()) {
            ToastUtils.showLong("排麦模式不可以锁麦哦！");
            return;
        }

        superAdminModel.roomOperate(2).subscribe();
        homePartyModel.lockMicroPhone(micPosition, roomInfo.getUid()).subscribe();
        dismiss();
    }


    private RoomMenuItem unlockMicItem(int micPosition) {
        return UserCardMenus.createUnlockMicItem(() -> unlockMic(micPosition));
    }

    /**
     * Refused while isQueuingMicro or isOpenPKMode is true, and both refusals keep the card open.
     */
    private void unlockMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (AvRoomDataManager.get().isQueuingMicro()) {
            ToastUtils.showLong("排麦模式不可以解锁哦！");
            return;
        }

        //PK模式不可解锁麦位
        if (AvRoomDataManager.get().isOpenPKMode()) {
            ToastUtils.showLong("PK模式不可以解锁哦！");
            return;
        }

        homePartyModel.unLockMicroPhone(micPosition, roomInfo.getUid()).subscribe();
        dismiss();
    }


    private RoomMenuItem upMicItem() {
        return UserCardMenus.createInviteUpMicItem(() -> upMic());
    }

    /**
     * Checks run in order, and each failure toasts and closes the card: first a profile whose
     * getDefUser() is 3, then a target not found among chat room members. A bind-date room goes
     * through upMicByCproomType when its flow allows it; other rooms open UpMicroDialog. The card
     * closes in every case.
     */
    private void upMic() {
        if (userInfo != null && userInfo.getDefUser() == 3) {
            ToastUtils.show(context.getString(R.string.unable_to_up_mic_by_level));
            dismiss();
            return;
        }
        if (AvRoomDataManager.get().getChatRoomMember(uid) == null) {
            ToastUtils.show(context.getString(R.string.tips_member_not_in_room));
            dismiss();
            return;
        }
        if (AvRoomDataManager.get().isBindDateRoom()) {
            if (AvRoomDataManager.get().isCanUpMicInBindDateFlow()) {
                upMicByCproomType(userInfo);
            } else {
                ToastUtils.show(context.getString(R.string.bd_not_can_up_mic));
            }
        } else {
            new UpMicroDialog(context, uid, userInfo).show();
        }

        dismiss();
    }

    /**
     * 根据房间cproom类型抱上麦
     *
     * @param userInfo
     */
    private void upMicByCproomType(UserInfo userInfo) {
        // Picks the side from the cproom type and the gender: type 1 sends gender 2 to the first
        // side, type 2 sends gender 1 there, and all other genders go to the other side. Type 0,
        // any other type, and a null profile or room do nothing.
        if (userInfo == null) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        int gender = userInfo.getGender();
        boolean firstSide;
        switch (roomInfo.getCproomType()) {
            case 0:
                break;
            case 1:
                firstSide = gender == 2;
                findEmptyMicAndUp(firstSide, userInfo.getUid(), userInfo.getNick());
                break;
            case 2:
                firstSide = gender == 1;
                findEmptyMicAndUp(firstSide, userInfo.getUid(), userInfo.getNick());
                break;
        }
    }

    /**
     * @param firstSide true 在1~6号麦位中找空麦, false 使用7号麦位
     * @param targetUid 被抱人
     */
    private void findEmptyMicAndUp(boolean firstSide, long targetUid, String targetNick) {
        if (firstSide) {
            // Needs at least three entries in the mic queue map. The scan takes the first key
            // other than -1 whose seat has no member; if none is found, micPosition stays -1 and
            // the no-empty-mic toast shows. For example, with keys -1 to 7, the scan starts at key
            // 1.
            if (AvRoomDataManager.get().mMicQueueMemberMap.size() < 3) {
                ToastUtils.show(context.getString(R.string.bd_no_empty_mic));
                return;
            }
            int micPosition = -1;
            //跳过前两个麦位, 找第一个没人的麦位
            for (int i = 2; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                int position = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
                if (position != -1 && !AvRoomDataManager.get().isMicroHaveMember(position)) {
                    micPosition = position;
                    break;
                }
            }
            if (micPosition < 7 && micPosition > 0) {
                upMicroPhone(micPosition, targetUid, targetNick);
            } else {
                ToastUtils.show(context.getString(R.string.bd_no_empty_mic));
            }
        } else {
            // Seat 7 must exist with mic info, or the method returns silently, and must have no
            // member, or it shows a toast.
            int micPosition = 7;
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
            if (roomQueueInfo == null || roomQueueInfo.mRoomMicInfo == null) {
                return;
            }

            if (roomQueueInfo.mChatRoomMember != null) {
                ToastUtils.show(context.getString(R.string.bd_no_empty_mic));
                return;
            }
            upMicroPhone(micPosition, targetUid, targetNick);
        }
    }

    /**
     * 抱人上指定麦位
     */
    private void upMicroPhone(int micPosition, long targetUid, String targetNick) {
        // On success, the gift-value manager is told about the new seat and, unless the target is
        // the owner, an invite message is sent. Failure code 200100013 gets the not-in-room toast,
        // and every failure is logged.
        BindDateRoomModel.get().upMicroPhone(micPosition, String.valueOf(targetUid), String.valueOf(AvRoomDataManager.get().getRoomId()), true, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.i("UserInfoDialog upMic onSuccess, uid=%1$s data=%2$s", targetUid, data);
                GiftValueMrg.get().requestUpMic(micPosition, String.valueOf(targetUid));
                if (!AvRoomDataManager.get().isOwner(targetUid)) {
                    IMNetEaseManager.get().sendInviteMicroMsg(new BaseInfo(targetUid, targetNick), micPosition).subscribe();
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (code == 200100013) {
                    ToastUtils.show(BasicConfig.INSTANCE.getAppContext().getString(R.string.tips_member_not_in_room));
                }
                Logger.e("UserInfoDialog upMic onFail, code=%1$s error=%2$s", code, error);
            }
        });
    }


    private RoomMenuItem kickMicItem() {
        return UserCardMenus.createEmbraceDownMicItem(() -> takeOutMic());
    }

    /**
     * Acts only while the target is on mic. A target whose noble level forbids kicking stops it
     * with a toast naming the level. When RoomActionHelper asks for confirmation, the card closes
     * first and the kick runs from that dialog; otherwise it runs at once, and the card stays open
     * until kickDownMicro closes it.
     */
    private void takeOutMic() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_takeOut_mic_click, "资料卡片-抱他下麦");
        if (AvRoomDataManager.get().isOnMic(uid)) {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(uid);
            if (roomQueueInfo != null) {
                String level = (String) NobleUtil.getResource("level", roomQueueInfo.mChatRoomMember);
                String levelName = NobleUtil.getNobleName(level);
                if (!NobleUtil.canKickMicroOrNot(level)) {
                    ToastUtils.showLong("不能踢" + levelName + "陛下哦");
                    return;
                }
            }

            if (RoomActionHelper.getInstance().needKickDownMicDialog()) {
                dismiss();
                RoomActionHelper.getInstance().showDialog(context, null, 3, () -> kickDownMicro());
            } else {
                kickDownMicro();
            }
        }
    }

    private void kickDownMicro() {
        // After the SDK kick succeeds, the target's user info is fetched for the nick, a kick
        // message is sent to the room, KickModel is notified, and then the card closes. A failure
        // closes the card and toasts the error.
        IMNetEaseManager.get().kickDownMicroBySdk(uid, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // A local copy, as in onCreate; if the dialog has already detached, the field is
                // null and the subscription is not tracked.
                CompositeDisposable disposables = UserInfoDialog.this.disposables;
                Disposable disposable = UserModel.get().getUserInfo(uid)
                        .subscribe(userInfo -> {
                            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                            if (roomInfo == null || userInfo == null) {
                                return;
                            }
                            IMNetEaseManager.get().
                                    sendKickMicroMsg(uid, userInfo.getNick(), roomInfo.getRoomId())
                                    .subscribe(chatRoomMessage -> {
                                        KickModel.get().onSendRoomMessageSuccess(chatRoomMessage);
                                        UserInfoDialog.this.dismiss();
                                    }, Throwable::printStackTrace);
                        });
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }

            @Override
            public void onFail(int code, String error) {
                UserInfoDialog.this.dismiss();
                ToastUtils.show(error);
            }
        });
    }
}
