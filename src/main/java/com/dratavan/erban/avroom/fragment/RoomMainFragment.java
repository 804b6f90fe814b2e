/*
 * Runs the main screen of a chat room: the owner header (title, avatar, room ID, popularity, charm
 * value, follow button) plus overlays for car entrances, gifts and magic, box and prize notices,
 * and game results. The screen content sits in a child mode fragment in R.id.container. That child
 * is a BindDateRoomFragment or an AvRoomFragment, chosen by AvRoomDataManager.isBindDateRoom(),
 * and it is swapped whenever the chosen type no longer matches. Input comes from three places: the
 * IMNetEaseManager chat room event stream (filtered streams in initiate, a full dispatcher in
 * onResume), greenrobot EventBus subscribers registered in onCreate and unregistered in onDestroy,
 * and the library EventBus for game events. Room state is read from the AvRoomDataManager
 * singleton, and a few of its fields (mMicPointFromOwner, mIsNeedGiftEffect) are written back
 * here. Most methods dereference binding, which onFindViews assigns.
 */
package com.dratavan.erban.avroom.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.RoomOnlineUserActivity;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.avroom.widget.GiftV2View;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.databinding.ChatRoomGameMainBinding;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.decoration.view.widgets.CarInView;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.svga.SvgaInfo;
import com.dratavan.erban.svga.SvgaView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.face.FaceAnimationFactory;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.MarqueeTextView;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInRoomBean;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.RoomBoxPrize;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GuildTicketScreenAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomPopularValueAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.OwnerAttentionEvent;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.queuing_mic.event.HasAnimationEffect;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.union.UnionMemberVo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.event.EventBus;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomMainFragment extends ActionDialogBaseFragment implements View.OnClickListener, ShareDialog.ShareDialogListener {

    /**
     * Plays car entrance SVGA effects. Its PlaybackCallback drives carQueue and the carInView
     * caption.
     */
    private SvgaView carSvgaView;
    /**
     * Set when a car effect is enqueued and again when it starts, and cleared on finish or
     * failure. Together with carSvgaView.getIsPlaying() it decides whether a new car starts at
     * once or only waits in carQueue.
     */
    private boolean carPlaying;
    /**
     * Pending car entrances, capped at 10 by both enqueue paths. onFinished removes the front
     * entry and plays the new front, so cars play in arrival order.
     */
    private List<CarInRoomBean> carQueue = new ArrayList<>();
    private ImageView moreButton;
    /**
     * Null until the first gift, magic or effect needs it, then inflated once from giftViewStub.
     * It is released in onDestroy.
     */
    private GiftV2View giftView;
    private ViewStub giftViewStub;
    /**
     * Null until initiate calls switchModeFragment. Handlers that forward to it mostly check for
     * null first.
     */
    private RoomMvpFragment currentModeFragment;
    private ChatRoomGameMainBinding binding;
    private ShareDialog shareDialog;
    /**
     * Gift value holder of the owner's mic slot whose LiveData is observed forever. It is kept
     * here so releaseGiftValueObserver can detach the observers again.
     */
    private GiftValueData giftValueData;
    /**
     * Last value of isShowGiftValue() acted on, compared by setGiftValueEnabled to notice when the
     * room setting flips.
     */
    private boolean showGiftValue;
    /**
     * Read from the "is_room_min" argument and passed to every mode fragment this class creates.
     */
    private boolean roomMinimized;
    /**
     * Loaded on first use and reused for every box or prize notice.
     */
    private Animation boxNotifyAnimation;
    /**
     * FIFO of box, prize and guild messages. The timer in enqueueBoxMessage shows the front entry
     * and removes it one tick later.
     */
    private List<ChatRoomMessage> boxMessages;
    /**
     * Interval subscription that pages through boxMessages. It is replaced when the queue restarts
     * and disposed in onDestroy.
     */
    private Disposable boxTimerDisposable;
    /**
     * True right after the timer (re)starts, so the immediate first tick shows the front message
     * instead of dropping it. Later ticks find it false and remove the message shown before.
     */
    private boolean boxMessageShowing;

    /**
     * Popularity updates kept sorted newest-first. Once it holds more than 10, it is cut back to
     * the two newest.
     */
    private List<RoomPopularValueAttachment> popularValueQueue = new ArrayList<>();

    /**
     * Packs the room id and the minimized flag into the fragment arguments. onInitArguments reads
     * the flag back.
     */
    public static RoomMainFragment newInstance(long roomId, boolean isRoomMin) {
        RoomMainFragment fragment = new RoomMainFragment();
        Bundle args = new Bundle();
        args.putLong("ROOM_UID", roomId);
        args.putBoolean("is_room_min", isRoomMin);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Resets the room ID and popularity to 0, then forwards the intent only if the current child
     * matches the room type. Otherwise it builds a fresh child through switchModeFragment, and
     * that fresh child does not receive this intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The zeros stay until showRoomOwner's user lookup sets the ID and refreshRoomInfo shows
        // the manager's popularity value.
        showRoomId(0);
        showPopularValue(0);

        // Before initiate has created the first child there is nothing to forward or replace.
        if (currentModeFragment == null) {
            return;
        }
        if (AvRoomDataManager.get().isBindDateRoom()) {
            if (currentModeFragment instanceof BindDateRoomFragment) {

                currentModeFragment.onNewIntent(intent);
            } else {
                switchModeFragment();
            }
        } else {
            if (currentModeFragment instanceof AvRoomFragment) {

                currentModeFragment.onNewIntent(intent);

            } else {
                switchModeFragment();
            }
        }
    }

    /**
     * Same type test as onNewIntent but without forwarding anything. refreshRoomInfo uses it to
     * swap the child when the room type changed.
     */
    private void checkModeFragment() {
        if (currentModeFragment == null) {
            return;
        }
        if (AvRoomDataManager.get().isBindDateRoom()) {
            if (!(currentModeFragment instanceof BindDateRoomFragment)) {
                switchModeFragment();
            }
        } else {
            if (!(currentModeFragment instanceof AvRoomFragment)) {
                switchModeFragment();
            }
        }

    }

    /**
     * Always builds a new child, even if one of the same type exists. The listener is set before
     * the transaction so the child can call back as soon as it attaches. commitAllowingStateLoss
     * avoids the IllegalStateException a plain commit throws after the host has saved its state.
     */
    private void switchModeFragment() {
        if (AvRoomDataManager.get().isBindDateRoom()) {
            currentModeFragment = BindDateRoomFragment.newInstance(roomMinimized);
        } else {
            currentModeFragment = AvRoomFragment.newInstance(roomMinimized);
        }
        currentModeFragment.setListener(this);
        getChildFragmentManager().beginTransaction().replace(R.id.container, currentModeFragment).commitAllowingStateLoss();
    }

    /**
     * Registers the greenrobot subscribers onReceiveFace, hideOwnerAttentionBtn and
     * updateHasAnimation. onDestroy unregisters them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * roomMinimized stays false when there are no arguments or the key is absent.
     */
    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            roomMinimized = arguments.getBoolean("is_room_min", false);
        }
    }

    /**
     * Binds the layout, wires the car effect callbacks, then sets up the follow button and
     * schedules the owner avatar measurement.
     */
    @Override
    public void onFindViews() {
        binding = DataBindingUtil.bind(mView);
        moreButton = (ImageView) mView.findViewById(R.id.room_more);
        carSvgaView = (SvgaView) mView.findViewById(R.id.room_car_svga);
        giftViewStub = (ViewStub) mView.findViewById(R.id.vs_gift_view);
        // Tapping the avatar in the car caption passes that user's uid to the child's
        // onUserKicked.
        binding.carInView.setOnAvatarClick(new CarInView.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(long uid) {
                if (currentModeFragment != null) {
                    currentModeFragment.onUserKicked(uid);
                }
            }
        });
        // Stays hidden until onStart of the first car effect shows it.
        carSvgaView.setVisibility(View.INVISIBLE);

        carSvgaView.setCallback(new SvgaView.PlaybackCallback() {
            @Override
            public void onRepeat(SvgaView view, SvgaInfo info) {

            }

            // Advances the queue when an effect finishes. Example: with [A, B] queued, A finishing
            // removes A and enqueues B, and B finishing removes B and stops.
            @Override
            public void onFinished(SvgaView view, SvgaInfo info) {
                binding.carInView.hide();
                carPlaying = false;
                if (ListUtils.isEmpty(carQueue)) {
                    carSvgaView.setVisibility(View.INVISIBLE);
                } else {
                    // 播放完成，移除，继续播放其他的
                    carQueue.remove(0);
                    if (!ListUtils.isEmpty(carQueue) && carQueue.get(0).getCarAttachment() != null) {
                        playCarAnimation(carQueue.get(0).getCarAttachment(), carQueue.get(0).isSendMsg());
                    }
                }
            }

            // A failed effect clears the playing flag and hides the view but leaves carQueue
            // untouched. The next enqueue that finds the view idle plays its own attachment.
            @Override
            public void onFailed(SvgaView view, SvgaInfo info) {
                carPlaying = false;
                carSvgaView.setVisibility(View.INVISIBLE);
            }

            // Marks playback active even for effects this class did not start. The caption is
            // filled only when the tag is the CarInRoomBean set by playCarAnimation.
            @Override
            public void onStart(SvgaView view, SvgaInfo info) {
                carSvgaView.setVisibility(View.VISIBLE);
                carPlaying = true;
                if (info == null || info.getTag() == null || !(info.getTag() instanceof CarInRoomBean)) {
                    return;
                }
                CarInRoomBean carInRoomBean = (CarInRoomBean) info.getTag();
                if (carInRoomBean == null || carInRoomBean.getCarAttachment() == null) {
                    return;
                }

                binding.carInView.setDate(carInRoomBean.getCarAttachment());
                binding.carInView.showWithDesc(carInRoomBean.getCarAttachment().getAnimalTip());
            }
        });
        initPraiseButton();
        locateOwnerMicPoint();

    }

    /**
     * Measurement is deferred 500 ms because before layout the view reports zero size and window
     * location. A missing avatar view is only logged.
     */
    private void locateOwnerMicPoint() {
        View view = binding.ivRoomOwnerAvatar;
        if (view != null) {
            view.postDelayed(() -> {
                recordOwnerMicPoint(view);
            }, 500);
        } else {
            Logger.e("recordOwnerMicPoint view is null.");
        }
    }

    /**
     * Stores the top-left corner of an 80 dp box centred on the avatar, in window coordinates
     * minus the status bar height. Example: location (100, 300), view 120×120 px, 80 dp = 240 px
     * so half = 120, status bar 60 gives x = 100+60-120 = 40 and y = 300+60-120-60 = 180.
     */
    private static void recordOwnerMicPoint(View view) {
        int halfWidth, halfHeight;
        halfWidth = halfHeight = DensityUtil.dip2px(
                view.getContext().getApplicationContext(), 80.0) / 2;
        int screenStatusBarHeight = TitleBar.getStatusBarHeight();
        int x, y;
        int loc[] = new int[2];
        //相对于窗口的位置
        view.getLocationInWindow(loc);
        x = loc[0] + view.getWidth() / 2 - halfWidth;
        y = loc[1] + view.getHeight() / 2 - halfHeight - screenStatusBarHeight;
        Logger.d("recordOwnerMicPoint: x=" + x + " y=" + y + " loc="+ Arrays.toString(loc));
        // Written into the shared manager so code outside this class can read the owner's
        // position.
        AvRoomDataManager.get().mMicPointFromOwner = new Point(x, y);
    }

    /**
     * For each received face whose sender is off the mic, an animation is built at the current
     * size of the owner face view and shown there. Each subscription joins mCompositeDisposable so
     * it ends with the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent faceEvent) {
        List<FaceReceiveInfo> permissionInBlackInfos = faceEvent.getFaceReceiveInfos();
        if (ListUtils.isEmpty(permissionInBlackInfos)){
            return;
        }
        for (FaceReceiveInfo permissionInBlackInfo : permissionInBlackInfos) {
            int micposition = AvRoomDataManager.get().getMicPosition(permissionInBlackInfo.getUid());
            if (micposition != -1) {
                //如果人在坑上，不播放表情动画
                continue;
            }
            ImageView iv_room_owner_face = binding.ivRoomOwnerFace;
            if (iv_room_owner_face == null) {
                continue;
            }
            Disposable outerDisposable = FaceAnimationFactory
                    .createFaceAnimation(permissionInBlackInfo, mContext, iv_room_owner_face.getWidth(), iv_room_owner_face.getHeight(), true, true, true)
                    .subscribe((faceDrawable, throwable) -> RoomMainFragment.showFaceAnimation(iv_room_owner_face, faceDrawable, throwable));
            mCompositeDisposable.add(outerDisposable);
        }
    }



    /**
     * A null drawable, as on a failed build, leaves the view unchanged. A previous animation is
     * stopped before the new one replaces it, so only one plays at a time, and the new one runs
     * once.
     */
    private static void showFaceAnimation(ImageView iv_room_owner_face, AnimationDrawable faceDrawable, Throwable throwable) throws Exception {
        if (faceDrawable != null) {
            Drawable oldDrawable = iv_room_owner_face.getDrawable();
            if (oldDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) oldDrawable).stop();
                iv_room_owner_face.clearAnimation();
            }
            iv_room_owner_face.setImageDrawable(faceDrawable);
            iv_room_owner_face.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            faceDrawable.setOneShot(true);
            faceDrawable.start();
        }
    }

    /**
     * Room owners never see the follow button. Others see it only after PraiseModel reports the
     * owner is not yet followed, and the click listener is attached only then. A failed check
     * hides the button.
     */
    private void initPraiseButton() {
        if (AvRoomDataManager.get().isRoomOwner()) {
            binding.tvRoomOwnerAttention.setVisibility(View.GONE);
        } else {
            PraiseModel.get().isPraised(AvRoomDataManager.get().getRoomUid())
                    .compose(bindToLifecycle())
                    .subscribe((aBoolean, throwable) -> {
                        if (throwable == null) {
                            if (aBoolean) {
                                binding.tvRoomOwnerAttention.setVisibility(View.GONE);
                            } else {
                                binding.tvRoomOwnerAttention.setVisibility(View.VISIBLE);
                                binding.tvRoomOwnerAttention.setOnClickListener(this);
                            }
                        } else {
                            binding.tvRoomOwnerAttention.setVisibility(View.GONE);
                            Logger.e("initAttBtn isPraised fail, err=" + throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Header views all route to onClick. The avatar's long press is handled separately.
     */
    @Override
    public void onSetListener() {
        moreButton.setOnClickListener(this);
        binding.tvRoomOwnerOnlineNum.setOnClickListener(this);
        binding.tvRoomOwnerName.setOnClickListener(this);
        binding.ivRoomOwnerAvatar.setOnClickListener(this);
        binding.tvRoomOwnerGiftvar.setOnClickListener(this);
        binding.ivRoomOwnerAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentModeFragment == null || roomInfo == null) {
                    return false;
                }
                currentModeFragment.onRoomTitleLongClick(InvisibleCharUtils.replaceInvisibleChars(roomInfo.getTitle()));
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Avatar, face and name taps go to the child. Owners, room admins and super admins get
        // onUserKicked for the owner's uid, and everyone else gets the owner info dialog.
        switch (v.getId()) {
            case R.id.iv_room_owner_avatar:
            case R.id.iv_room_owner_face:
            case R.id.tv_room_owner_name:
                if (AvRoomDataManager.get().isRoomOwner() ||
                        AvRoomDataManager.get().isRoomAdmin() ||
                        SuperAdminUtil.isSuperAdmin()) {
                    currentModeFragment.onUserKicked(AvRoomDataManager.get().getRoomUid());
                } else {
                    currentModeFragment.showOwnerInfoDialog(AvRoomDataManager.get().getRoomUid());
                }
                break;
            case R.id.tv_room_owner_attention:
                // The server call is bound to the lifecycle. onPraiseResult hides the button on
                // success.
                PraiseModel.get().praise(AvRoomDataManager.get().getRoomUid(), true)
                        .compose(bindToLifecycle())
                        .subscribe((s, throwable) -> onPraiseResult(s, throwable));

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_FOLLOW,"房间_关注房主");
                break;
            case R.id.room_more:
                showRoomMenu();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_TOP,"房间右上角按钮");
                break;
            case R.id.tv_room_owner_online_num:
                RoomOnlineUserActivity.start(getActivity());
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_ONLINE,"房间_在线列表");
                break;
            case R.id.tv_room_owner_giftvar:
                // roomOwnerInfo is null until showRoomOwner's lookup has succeeded, so early taps
                // are ignored.
                if (roomOwnerInfo == null) return;
                long uid = roomOwnerInfo.getUid();
                String nickName = roomOwnerInfo.getNick();
                // Any earlier rank dialog with the same tag is removed first, so only one is
                // attached.
                Fragment fragment = getChildFragmentManager().findFragmentByTag("MicPersonContributeDialogFragment_owner");
                if (fragment != null) {
                    getChildFragmentManager().beginTransaction().remove(fragment
                    ).commitAllowingStateLoss();
                }
                // If show throws, the dialog is added through a transaction that tolerates state
                // loss instead.
                try {
                    RoomRankDialog.newInstance(uid,nickName).show(getChildFragmentManager(), "MicPersonContributeDialogFragment_owner");
                } catch (Throwable e) {
                    e.printStackTrace();
                    getChildFragmentManager().beginTransaction().add(RoomRankDialog.newInstance(uid,nickName), "MicPersonContributeDialogFragment_owner").commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success it hides the button through the same method the OwnerAttentionEvent subscriber
     * uses, passing null because the event is not read.
     */
    private void onPraiseResult(String s, Throwable throwable) throws Exception {
        if (throwable == null) {
            toast("关注成功");
            hideOwnerAttentionBtn(null);
        } else {
            Logger.e("praise fail, err=" + throwable.getMessage());
            toast("关注失败");
        }
    }

    /**
     * Called by the EventBus and directly from onPraiseResult. Either way it only hides the follow
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideOwnerAttentionBtn(OwnerAttentionEvent event) {
        binding.tvRoomOwnerAttention.setVisibility(View.GONE);
    }

    /**
     * Two paths. With isPlayBySdk the uid string is parsed to a long and the car is built from
     * that user's server profile in onCarUserLoaded. Otherwise the attachment from a room message
     * is queued, up to 10 entries, and played at once if nothing is playing.
     */
    private void enqueueCar(String uid, CarAttachment carAttachment, boolean isPlayBySdk) {
        if (isPlayBySdk) {
            UserModel.get().getUserInfoFromServer(Long.parseLong(uid)).compose(bindToLifecycle())
                    .subscribe(userInfo -> onCarUserLoaded(userInfo));
        } else {
            if (carAttachment == null) return;
            // An 11th pending car is not queued, but if the view is idle it still plays once.
            if (carQueue.size() < 10) {
                carQueue.add(new CarInRoomBean(carAttachment, false));
            }
            // 正在播放车，不允许插入
            if (!carSvgaView.getIsPlaying() && !carPlaying) {
                playCarAnimation(carAttachment, false);
            }
        }
    }

    /**
     * Only a car that is in use and has status 3 is shown, and super admins never trigger one. The
     * attachment is filled from the loaded profile, with isNew stored as 1 or 0.
     */
    private void onCarUserLoaded(UserInfo userInfo) throws Exception {
        if (userInfo == null || userInfo.getCarInfo() == null) {
            return;
        }

        if (!userInfo.getCarInfo().isUsing() || userInfo.getCarInfo().getStatus() != 3) {
            return;
        }

        // 超级管理员判断
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }

        // The head and sub-type constants give the attachment the same type as the car messages
        // that arrive from the room.
        CarAttachment carAttachment = new CarAttachment(CustomAttachment.CUSTOM_MESS_HEAD_CAR, CustomAttachment.CUSTOM_MESS_SUB_CAR_ENTER_ROOM);
        carAttachment.uid = userInfo.getUid();
        carAttachment.nick = userInfo.getNick();
        carAttachment.effect = userInfo.getCarInfo().getEffect();
        carAttachment.animalTip = userInfo.getCarInfo().getAnimationTip();
        carAttachment.avatar = userInfo.getAvatar();
        carAttachment.defUser = userInfo.getDefUser();
        carAttachment.isNew = userInfo.isNewUser() ? 1 : 0;
        if (userInfo.getNobleInfo() != null) {
            carAttachment.nobleBadge = userInfo.getNobleInfo().getBadge();
        }

        // 告诫车需要等待，最大10个
        if (carQueue.size() < 10 && (userInfo.getNobleInfo() == null || !userInfo.getNobleInfo().isNobleEnterHide())) {
            carQueue.add(new CarInRoomBean(carAttachment, true));
        }

        // Without noble info, or with a noble who has not hidden the entry, the car is played
        // locally and broadcast to the room; a hidden noble's car does neither here, and it
        // is not queued above.
        if (userInfo.getNobleInfo() == null) {
            if (!carSvgaView.getIsPlaying() && !carPlaying) {
                playCarAnimation(carAttachment, true);
            }
            // The broadcast Single is subscribed with no handlers, so neither its result nor its
            // error is handled here.
            IMNetEaseManager.get().sendCarPlayRoomMsgBySdk(userInfo.getCarInfo(), userInfo)
                    .subscribe();
        }
        // A hidden noble entrance skips both the local effect and the broadcast. Together with the
        // queue check above, such a car is dropped entirely.
        if (userInfo.getNobleInfo() != null) {
            if (!userInfo.getNobleInfo().isNobleEnterHide()) {
                if (!carSvgaView.getIsPlaying() && !carPlaying) {
                    playCarAnimation(carAttachment, true);
                }
                IMNetEaseManager.get().sendCarPlayRoomMsgBySdk(userInfo.getCarInfo(), userInfo)
                        .subscribe();
            }
        }
    }

    /**
     * Does nothing without an attachment or an effect URL. Otherwise carPlaying is set before
     * enqueueing, so a second car arriving before onStart waits in carQueue instead of also
     * enqueueing.
     */
    private void playCarAnimation(CarAttachment carAttachment, boolean playBySdk) {
        if (carAttachment == null) {
            return;
        }
        if (TextUtils.isEmpty(carAttachment.getEffect())) {
            return;
        }
        carPlaying = true;
        // Cars from room messages (playBySdk false) get High priority and this user's own entrance
        // gets Normal. The remaining numeric and boolean arguments are passed as given.
        SvgaInfo info = SvgaInfo.fromUrl(carAttachment.getEffect(),
                1, 0, true, SvgaInfo.SvgaContentMode.MatchWidth,
                !playBySdk ? SvgaInfo.SvgaPriority.High : SvgaInfo.SvgaPriority.Normal);

        // The tag carries the attachment to onStart, which uses it to fill the caption.
        info.setTag(new CarInRoomBean(carAttachment, playBySdk));

        carSvgaView.enqueue(info);
    }

    /**
     * Creates the first child, records the gift value setting and forces openOrCloseGiftValue
     * once. Unless haveSelfChange is set, it copies the room's animation flag into
     * mIsNeedGiftEffect. It then subscribes to four filtered chat room event streams, observed on
     * the main thread, and to game events.
     */
    @Override
    public void initiate() {
        switchModeFragment();
        showGiftValue = AvRoomDataManager.get().isShowGiftValue();
        setGiftValueEnabled(true);
        if (!AvRoomDataManager.get().haveSelfChange) {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
            }
        }
        // Events 49 and 65 both feed the box notice queue.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 49)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    // 显示宝箱信息
                    enqueueBoxMessage(roomEvent.getChatRoomMessage());
                });

        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 65)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    // 显示宝箱信息
                    enqueueBoxMessage(roomEvent.getChatRoomMessage());
                });

        // Event 73 swaps the child only if its type no longer matches the room.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 73)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    replaceModeFragment();
                });
        // Event 75 hands its attachment to the guild ticket view.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 75)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    // 显示公会房信息
                    binding.guildTicketView.showAttachment(roomEvent.getCustomAttachment());
                });
        subscribeGameEvents();
    }

    /**
     * In a CP room all gift value observers are cleared and nothing is shown. Otherwise
     * openOrCloseGiftValue runs when forced or when the room setting has flipped. Example:
     * showGiftValue true, setting now false, useParameter false gives a toggle and stores false;
     * if the values are equal nothing happens.
     */
    public void setGiftValueEnabled(boolean useParameter) {
        if (AvRoomDataManager.get().isCpRoom()) {
            GiftValueMrg.get().clearObsever();
            return;
        }

        if (useParameter || (
                AvRoomDataManager.get().mCurrentRoomInfo != null
                        && showGiftValue != AvRoomDataManager.get().isShowGiftValue())
        ) {
            showGiftValue = AvRoomDataManager.get().isShowGiftValue();
            GiftValueMrg.get().openOrCloseGiftValue();
        }
    }

    /**
     * Unlike switchModeFragment, it keeps an existing child of the right type. It creates one only
     * when none exists or the wrong type is attached.
     */
    private void replaceModeFragment() {
        if (AvRoomDataManager.get().isBindDateRoom()) {
            if (currentModeFragment == null || currentModeFragment instanceof AvRoomFragment) {
                currentModeFragment = BindDateRoomFragment.newInstance(roomMinimized);
                currentModeFragment.setListener(this);
                getChildFragmentManager().beginTransaction().replace(R.id.container, currentModeFragment).commitAllowingStateLoss();
            }
        } else {
            if (currentModeFragment == null || currentModeFragment instanceof BindDateRoomFragment) {
                currentModeFragment = AvRoomFragment.newInstance(roomMinimized);
                currentModeFragment.setListener(this);
                getChildFragmentManager().beginTransaction().replace(R.id.container, currentModeFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Bound to the lifecycle and delivered on the main thread, because onGameEvent touches views.
     */
    private void subscribeGameEvents() {
        EventBus.getInstance()
                .toObservable(GameEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<GameEvent>) gameEvent -> onGameEvent(gameEvent));
    }

    /**
     * Type 6 shows a result, but only while gameModel is set, and every other type hides the
     * result image. Only the first winner and first loser are compared with the current user. A
     * winner gets confetti, a loser gets the defeat image and a sound 500 ms later, and anyone
     * else sees the victory image.
     */
    private void onGameEvent(GameEvent gameEvent) throws Exception {
        if (gameEvent.getType() == 6) {
            if (!AvRoomDataManager.get().gameModel) {
                return;
            }
            binding.ivGameResult.setVisibility(View.VISIBLE);
            GameResultInfo.ResultBean result = gameEvent.getResultInfo();
            String resultType = result.getResultType();
            if ("draw".equals(resultType)) {
                binding.ivGameResult.setImageResource(R.drawable.room_cp_game_draw);
            } else {
                GameResultInfo.ResultBean.UsersBean user = result.getWinners().get(0);
                if (user.getUid() == AuthModel.get().getCurrentUid()) {
                    showVictoryConfetti();
                } else {
                    user = result.getFailers().get(0);
                    if (user.getUid() == AuthModel.get().getCurrentUid()) {
                        binding.ivGameResult.postDelayed(this::playLoseSound, 500);
                        binding.ivGameResult.setImageResource(R.drawable.room_cp_game_defeated);
                    } else {
                        binding.ivGameResult.setImageResource(R.drawable.room_cp_game_victory);
                    }
                }
            }
        } else {
            binding.ivGameResult.setVisibility(View.GONE);
        }
    }

    /**
     * getActivity() is read when the delayed post runs, not when it was scheduled.
     */
    private void playLoseSound() {
        playRawSound(getActivity(), R.raw.lose);
    }

    /**
     * Bursts 60 rectangles in all directions from a line just above the view. The line runs from
     * 50 px left of it to 50 px past its right edge at y = -50, and the pieces fade out over 2
     * seconds. The win sound follows 500 ms later.
     */
    private void showVictoryConfetti() {
        binding.ivGameResult.postDelayed(this::playWinSound, 500);
        binding.ivGameResult.setImageResource(R.drawable.room_cp_game_victory);
        binding.konfettiView.build()
                .addColors(new int[]{Color.parseColor("#fe3864"), Color.parseColor("#64ffa6"), Color.parseColor("#ffdb00"),
                        Color.parseColor("#73eaff"), Color.parseColor("#d350ff")})
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(new Shape[]{Shape.RECT})
                .addSizes(new Size[]{new Size(12, 5f), new Size(16, 6f)})
                .setPosition(-50f, binding.konfettiView.getWidth() + 50f, -50f, -50f)
                .burst(60);
    }

    private void playWinSound() {
        playRawSound(getActivity(), R.raw.win);
    }

    /**
     * Refreshes the header from AvRoomDataManager, then subscribes to every chat room event. Under
     * RxLifecycle a subscription made in onResume ends at onPause, so each resume adds exactly one
     * live dispatcher.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshRoomInfo();
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RoomEvent>) roomEvent -> dispatchRoomEvent(roomEvent));
    }

    /**
     * Ignores null events. Events 1 and 10 need the fragment resumed, and so do car events 33.
     * Gift and magic events check that themselves, while events 20 and 13 run even when paused.
     */
    private void dispatchRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null) {
            return;
        }

        switch (roomEvent.getEvent()) {
            case 1:
                refreshGiftValue();
                sendRoomStatusMessage();
            case 10:
                // 事件1的分支有意穿透执行到这里
                if (!isResumed()) {
                    return;
                }
                refreshRoomInfo();
                // Only event 1 enqueues the current user's own entrance car, loaded through
                // enqueueCar's server path. Event 10 only refreshes the header.
                if (roomEvent.getEvent() == 1 && !SuperAdminUtil.isSuperAdmin()) {
                    long uid = AuthModel.get().getCurrentUid();
                    enqueueCar(String.valueOf(uid), null, true);
                }
                break;
            case 33:
                if (!isResumed()) {
                    return;
                }
                if (roomEvent.mRoomCarMsgAttachment != null) {
                    enqueueCar(null, roomEvent.mRoomCarMsgAttachment, false);
                }
                break;
            case 34:
                showGiftReceive(roomEvent.getGiftReceiveInfo());
                break;
            case 39:
                showMagicReceive(roomEvent.getMagicReceivedInfo());
                break;
            case 35:
                showMultiGiftReceive(roomEvent.getMultiGiftReceiveInfo());
                break;
            case 40:
                showMultiMagicReceive(roomEvent.getMultiMagicReceivedInfo());
                break;
            case 53:
                showGiftMultiReceiver(roomEvent.getGiftMultiReceiverInfo());
                break;
            case 62:
                onPopularValue(roomEvent.getRoomPopularValueAttachment());
                break;
            case 20:
                releaseGiftValueObserver();
                break;
            case 13:
                showMicPositionHalo(roomEvent.getMicPositionList());
                break;
            default:
                break;
        }
    }

    /**
     * Adds the update, sorts newest-first by timestamp and shows the newest value, so a late,
     * older update cannot replace a newer figure. Example: at 11 entries after sorting, the
     * iterator keeps positions 1 and 2 and removes the other 9.
     */
    private void onPopularValue(RoomPopularValueAttachment attachment) {
        if (attachment == null) {
            return;
        }
        if (!isResumed()) return;

        // 将人气值记录到集合中
        popularValueQueue.add(attachment);

        Collections.sort(popularValueQueue, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return (int) (((RoomPopularValueAttachment) o2).timestamp - ((RoomPopularValueAttachment) o1).timestamp);
            }
        });
        showPopularValue(popularValueQueue.get(0).value);

        // 超过10条人气信息时只保留最新的2条
        if (popularValueQueue.size() > 10) {
            int count = 0;
            Iterator<RoomPopularValueAttachment> iterator = popularValueQueue.iterator();
            while (iterator.hasNext()) {
                count++;
                iterator.next();
                if (count > 2) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * observeForever observers are not tied to any lifecycle, so they must be detached here by
     * hand.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GiftValueMrg.get().clearObsever();
        releaseGiftValueObserver();
    }

    /**
     * Skipped while paused so effects do not pile up off-screen. The stub is inflated only once
     * because ViewStub.inflate fails after the stub has replaced itself.
     */
    private void showGiftMultiReceiver(GiftMultiReceiverInfo giftMultiReceiverInfo) {

        if (giftMultiReceiverInfo == null) {
            return;
        }

        if (!isResumed()) return;

        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showGiftMultiReceiver(giftMultiReceiverInfo);
    }

    /**
     * A closed public screen produces a custom update message. Otherwise, when the room has
     * animation effects turned off, a tip message is produced. Both go to
     * IMNetEaseManager.addCloseScreenMessages, and with no room info nothing is added.
     */
    private void sendRoomStatusMessage() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
            ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(),
                    attachment);
            message.setText("管理员已关闭聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(message);
        } else {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                    !AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect()) {
                ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
                message.setText("礼物特效");
                IMNetEaseManager.get().addCloseScreenMessages(message);
            }
        }
    }

    /**
     * The title is shown at once, while the owner's profile loads asynchronously. On success it is
     * kept in roomOwnerInfo for the rank dialog and halo colour, and its getErbanNo value is shown
     * as the room ID. A failure is only logged.
     */
    private void showRoomOwner(RoomInfo roomInfo) {
        binding.tvRoomOwnerName.setText(InvisibleCharUtils.replaceInvisibleChars(roomInfo.getTitle()));
        binding.tvRoomOwnerName.requestFocus();
        UserModel.get().getUserInfoFromServer(roomInfo.getUid())
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        roomOwnerInfo = userInfo;
                        showRoomId(roomOwnerInfo.getErbanNo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("setOwnerUserInfoToUI getUserInfoFromServer fail, error=" + e.getMessage());
                    }
                });
    }

    /**
     * The styled variants apply only when the room's union has type 2 or 3 and its uid equals the
     * room id. They draw a 1 dp border in the type's colour, show the union badge and tint the
     * texts. Every branch sets all four text colours, so moving to a plain room resets the
     * previous style.
     */
    private void applyUnionStyle(RoomInfo roomInfo) {
        if (binding == null) {
            return;
        }
        UnionMemberVo union = roomInfo.getUnionVo();
        if (union != null && 2 == union.getType() && union.getUid() == roomInfo.getRoomId()) {
            // 类型2 金色
            ImageLoader.loadWithSize(mContext, roomInfo.getAvatar(), binding.ivRoomOwnerAvatar, ScreenUtil.dip2px(1), Color.parseColor("#F7B500"));
            ImageLoader.loadOriginal(mContext, union.getPicUrl(), binding.ivUnionBadge);
            binding.ivUnionBadge.setVisibility(View.VISIBLE);
            binding.tvRoomOwnerName.setTextColor(mContext.getResources().getColor(R.color.color_FFE55C));
            binding.tvRoomOwnerGiftvar.setTextColor(mContext.getResources().getColor(R.color.color_FFE55C_t60));
            binding.tvRoomId.setTextColor(mContext.getResources().getColor(R.color.color_FFE55C_t60));
            binding.tvRoomOwnerOnlineNum.setTextColor(mContext.getResources().getColor(R.color.color_FFE55C_t60));
        } else if (union != null && 3 == union.getType() && union.getUid() == roomInfo.getRoomId()) {
            // 类型3 浅蓝色
            ImageLoader.loadWithSize(mContext, roomInfo.getAvatar(), binding.ivRoomOwnerAvatar, ScreenUtil.dip2px(1), Color.parseColor("#CAE4FF"));
            ImageLoader.loadOriginal(mContext, union.getPicUrl(), binding.ivUnionBadge);
            binding.ivUnionBadge.setVisibility(View.VISIBLE);
            binding.tvRoomOwnerName.setTextColor(mContext.getResources().getColor(R.color.white));
            binding.tvRoomOwnerGiftvar.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
            binding.tvRoomId.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
            binding.tvRoomOwnerOnlineNum.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
        } else {
            // 普通房间 无边框
            ImageLoader.loadUserHead(mContext, roomInfo.getAvatar(), binding.ivRoomOwnerAvatar);
            binding.ivUnionBadge.setImageDrawable(null);
            binding.ivUnionBadge.setVisibility(View.GONE);
            binding.tvRoomOwnerName.setTextColor(mContext.getResources().getColor(R.color.white));
            binding.tvRoomOwnerGiftvar.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
            binding.tvRoomId.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
            binding.tvRoomOwnerOnlineNum.setTextColor(mContext.getResources().getColor(R.color.color_CCCCCC));
        }
    }

    /**
     * Owner profile from the last successful showRoomOwner lookup. It is null before that.
     */
    private UserInfo roomOwnerInfo;

    /**
     * Does nothing without room info. Otherwise it checks the child type first, hides the game
     * result when the room has no game open, then redraws the header, charm value, popularity,
     * password state and gift effect flag from AvRoomDataManager.
     */
    public void refreshRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        checkModeFragment();
        if (!roomInfo.isOpenGame) {
            binding.ivGameResult.setVisibility(View.GONE);
        }
        showRoomOwner(roomInfo);
        applyUnionStyle(roomInfo);

        refreshGiftValue();
        showPopularValue(AvRoomDataManager.get().value);
        // An empty room password sets noPassword in the layout binding.
        binding.setNoPassword(StringUtil.isEmpty(roomInfo.getRoomPwd()));
        syncGiftEffect();
    }

    /**
     * As long as the user has not changed the setting themselves (haveSelfChange), the room's
     * animation flag is copied into mIsNeedGiftEffect before the binding shows it.
     */
    private void syncGiftEffect() {
        if (!AvRoomDataManager.get().haveSelfChange && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            AvRoomDataManager.get().mIsNeedGiftEffect = AvRoomDataManager.get().mCurrentRoomInfo.isHasAnimationEffect();
        }

        if (binding != null) {
            binding.setGiftEffect(AvRoomDataManager.get().mIsNeedGiftEffect);
        }
    }

    /**
     * Delivered on the main thread by the EventBus. It only re-syncs the gift effect flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHasAnimation(HasAnimationEffect hasAnimation) {
        syncGiftEffect();
    }

    /**
     * Dismisses any visible share dialog and opens a fresh one with this fragment as listener. The
     * statistics event depends on whether the room is a CP room.
     */
    public void showShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        shareDialog = new ShareDialog(mContext, R.layout.dialog_share_room);
        shareDialog.setShareDialogListener(this);
        shareDialog.show();

        if (AvRoomDataManager.get().isCpRoom()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_SHARE_CLICK, "分享房间");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_SHARE_CLICK, "分享房间");
        }
    }

    /**
     * Hides the keyboard when the host is a BaseMvpActivity, then shows a two-button popup with
     * minimize first and exit second.
     */
    private void showRoomMenu() {
        if (getActivity() instanceof BaseMvpActivity) {
            BaseMvpActivity hideKeyBoard = (BaseMvpActivity) getActivity();
            if (hideKeyBoard != null) {
                hideKeyBoard.hideIME();
            }
        }
        List<DialogButton> dialogButtons = new ArrayList<>();
        DialogButton exitButton = new DialogButton("退出房间", true, () -> {
            exitRoom();
        });
        DialogButton minimizeButton = new DialogButton("最小化房间", true, () -> minimizeRoom());
        minimizeButton.setTextColor(mContext.getResources().getColor(R.color.appColor));
        dialogButtons.add(minimizeButton);
        dialogButtons.add(exitButton);
        DialogManager dialogManager = ((BaseMvpActivity) getActivity()).getDialogManager();
        if (dialogManager != null) {
            dialogManager.showPopupDialogByIndex(dialogButtons, R.layout.layout_common_popup_dialog_room);
        }
    }

    /**
     * Three cases. A user queued for the mic or a PK is asked to confirm, then leaves. A user with
     * a matching (dragon) game started is asked to confirm, gives it up, sends the notice and only
     * then leaves. Anyone else leaves at once. The statistics event is logged only outside the
     * queue case.
     */
    private void exitRoom() {

        if ((AvRoomDataManager.get().isQueuingMicro() || AvRoomDataManager.get().isOpenPKMode()) && AvRoomDataManager.get().myIsInQueue) {
            getDialogManager().showOkCancelWithFlag("退出房间将会取消你的报名,确定进行此操作?", false,
                    (DialogManager.OkCancelDialogListener) () -> doExitRoom());
        } else {
            if (AvRoomDataManager.get().haveStartDragon) {
                getDialogManager().showOkCancelWithFlag("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        ((AVRoomActivity) getActivity()).giveUpDragonBar().subscribe(s -> {
                            new HomePartyPresenter().sendDragonNotice();
                            ((AVRoomActivity) getActivity()).toBack();
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                ((AVRoomActivity) getActivity()).toBack();
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_TOP_CLOSE,"房间右上角按钮_退出房间");
        }


    }

    private void doExitRoom() {
        ((AVRoomActivity) getActivity()).toBack();
    }


    /**
     * Leaves through the activity's back handling rather than toBack.
     */
    private void minimizeRoom() {
        getActivity().onBackPressed();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_TOP_MINIMIZE,"\t房间右上角按钮_最小化房间");
    }

    /**
     * Closes the share dialog before opening friend selection for in-app sharing.
     */
    @Override
    public void onInAppSharingItemClick() {
        shareDialog.dismiss();
        SelectFriendActivity.startForSharingRoom(getActivity());
    }

    /**
     * Without room info nothing happens. The share call is bound until DESTROY, and doFinally
     * dismisses the dialog manager's dialog after either success or error.
     */
    @Override
    public void onSharePlatformClick(Platform platform) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            ShareModel.get().shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doFinally(() -> dismissDialog())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            showShareResult(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    private void showShareResult(String s) {
        toast(s);
    }


    /**
     * Declared with throws Exception so it fits the doFinally Action.
     */
    private void dismissDialog() throws Exception {
        getDialogManager().dismissDialog();
    }

    /**
     * Forwarded only while the child is attached. Before initiate, or while it is detached, the
     * dialogs are dropped.
     */
    @Override
    public void showActionDialogs(List<ActionDialogInfo> actionDialogInfos) {
        if (currentModeFragment != null && currentModeFragment.isAdded()) {
            currentModeFragment.showActionDialog(actionDialogInfos);
        }
    }

    /**
     * Clears the car effect queue only when an effect is playing. It also releases the gift view,
     * stops the box timer, unregisters from the EventBus and stops any halo animation.
     * setBackgroundResource(0) removes the background entirely.
     */
    @Override
    public void onDestroy() {
        if (carSvgaView.getIsPlaying()) {
            carSvgaView.clearQueue();
        }
        if (giftView != null) {
            giftView.release();
        }
        if (boxTimerDisposable != null) {
            boxTimerDisposable.dispose();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (binding.ivOwnerHalo.getBackground() != null) {
            if (binding.ivOwnerHalo.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) binding.ivOwnerHalo.getBackground()).stop();
                binding.ivOwnerHalo.setBackgroundResource(0);
            }
        }
        super.onDestroy();
    }

    /**
     * Results are forwarded to the child, which presumably started the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        currentModeFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    /**
     * Same pattern as the other gift handlers: ignore null, skip while paused, inflate the gift
     * view once, then delegate.
     */
    private void showMultiGiftReceive(MultiGiftReceiveInfo roomEvent) {
        if (roomEvent == null) {
            return;
        }
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMultiGiftReceive(roomEvent);
    }

    /**
     * Single gift receipts follow the null, paused and lazy-inflate checks of the other handlers.
     */
    private void showGiftReceive(GiftReceiveInfo roomEvent) {
        if (roomEvent == null) {
            return;
        }
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showGiftReceive(roomEvent);
    }

    /**
     * Magic receipts reuse the same lazily inflated gift view.
     */
    private void showMagicReceive(MagicReceivedInfo roomEvent) {
        if (roomEvent == null) {
            return;
        }
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMagic(roomEvent);
    }

    /**
     * Public entry point. Unlike the receipt handlers it does not check isResumed, so it plays
     * even while paused.
     */
    public void showGiftEffect(SvgaInfo svgaInfo) {
        if (svgaInfo == null) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.playSvga(svgaInfo);
    }

    /**
     * Multi-target magic follows the same null, paused and inflate checks.
     */
    private void showMultiMagicReceive(MultiMagicReceivedInfo roomEvent) {
        if (roomEvent == null) {
            return;
        }
        if (!isResumed()) return;
        if (giftView == null) {
            giftView = (GiftV2View) giftViewStub.inflate();
        }
        giftView.showMultiMagic(roomEvent);
    }

    /**
     * Appends the message. A timer is started only when none exists yet or the queue has just gone
     * from empty to one entry; otherwise the running timer reaches the new message in turn.
     * Example: three messages in a row start one timer that shows the first at 0 s, the second at
     * 6 s and the third at 12 s, then empties the queue at 18 s.
     */
    private void enqueueBoxMessage(ChatRoomMessage roomMessage) {
        if (boxMessages == null) {
            boxMessages = new ArrayList<>();
        }
        boxMessages.add(roomMessage);
        // When the queue refills after draining, the old interval is disposed and a new one ticks
        // at once, so the new message appears immediately.
        if (boxTimerDisposable == null || boxMessages.size() == 1) {

            boxMessageShowing = true;
            if (boxTimerDisposable != null) {
                boxTimerDisposable.dispose();
            }
            // 每6秒展示队首的一条消息
            boxTimerDisposable = io.reactivex.Observable.interval(0L, 6L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Consumer<Long>) aLong -> {
                        // The first tick after a restart keeps the front entry because
                        // boxMessageShowing is still true. Each later tick removes the entry shown
                        // on the tick before.
                        if (boxMessages.size() > 0 && !boxMessageShowing) {
                            boxMessages.remove(0);
                        }
                        boxMessageShowing = false;
                    })
                    .filter((Predicate<Long>) aLong -> boxMessages.size() > 0 && (boxMessages.get(0) != null))
                    .subscribe((Consumer<Long>) aLong -> {
                        if (boxMessages.get(0) == null) {
                            return;
                        }
                        if (boxMessages.get(0).getAttachment() == null) {
                            return;
                        }
                        // The attachment's first field picks the notice style. Messages of any
                        // other head show nothing, but they still occupy one 6-second slot before
                        // removal.
                        CustomAttachment customAttachment = (CustomAttachment) boxMessages.get(0).getAttachment();
                        if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_BOX ||
                                customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_JIAOHUA) {
                            showPrizeNotify(boxMessages.get(0));
                        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_GUILD) {
                            showBoxNotify(boxMessages.get(0));
                        }
                    });
        }
    }

    /**
     * Shows a guild ticket message as a marquee in the notice container. The container is cleared
     * first, so only one notice is visible, and it is emptied and hidden when the shared animation
     * ends.
     */
    private void showBoxNotify(ChatRoomMessage chatRoomMessage) {
        MarqueeTextView textView = (MarqueeTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_box_notify, null);
        GuildTicketScreenAttachment customAttachment = (GuildTicketScreenAttachment) chatRoomMessage.getAttachment();
        if (customAttachment != null) {
            textView.setText(new MessageView.SpannableBuilder(textView)
                    .appendSpan(customAttachment.getRoomMsg(), new ForegroundColorSpan(0xffccbadc))
                    .build());
        }

        if (boxNotifyAnimation == null) {
            boxNotifyAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
        }
        textView.setMarquee(true);
        binding.boxNotifyContainer.removeAllViews();
        binding.boxNotifyContainer.setVisibility(View.VISIBLE);
        binding.boxNotifyContainer.addView(textView);
        binding.boxNotifyContainer.startAnimation(boxNotifyAnimation);
        // The listener is set again on each call because the animation object is shared with
        // showPrizeNotify.
        boxNotifyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.boxNotifyContainer.removeAllViews();
                binding.boxNotifyContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns without showing anything if the attachment or prize is missing. A positive lucky bag
     * id selects the lucky bag sentence; otherwise the activity type picks between the two
     * activity wordings. Display then matches showBoxNotify.
     */
    private void showPrizeNotify(ChatRoomMessage chatRoomMessage) {
        MarqueeTextView textView = (MarqueeTextView) LayoutInflater.from(mContext).inflate(R.layout.layout_box_notify, null);
        RoomBoxPrizeAttachment customAttachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
        if (customAttachment == null) return;
        RoomBoxPrize roomBoxPrize = customAttachment.getRoomBoxPrize();
        if (roomBoxPrize == null) return;

        if (roomBoxPrize.getLuckyBagId() > 0) {
            textView.setText(new MessageView.SpannableBuilder(textView)
                    .appendSpan(roomBoxPrize.getNick() + " ", new ForegroundColorSpan(0xffccbadc))
                    .appendSpan(" 收到了 ", new ForegroundColorSpan(0xffccbbdb))
                    .appendSpan(roomBoxPrize.getSendNick() + " ", new ForegroundColorSpan(0xffffd84d))
                    .appendSpan("  送的高级福袋，得到了 ", new ForegroundColorSpan(0xffccbbdb))
                    .appendSpan(roomBoxPrize.getPrizeName() + " ", new ForegroundColorSpan(0xffffffff))
                    .appendSpan("(" + roomBoxPrize.getPrizeValue() + "金币)", new ForegroundColorSpan(0xffffd93c))
                    .appendSpan("x" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(0xffffffff))
                    .build());

        } else {
            MessageView.SpannableBuilder messageBuilder2 = new MessageView.SpannableBuilder(textView);
            if (roomBoxPrize.getActivityType() == RoomBoxPrize.JiaoHuaType) {
                messageBuilder2
                        .appendSpan("欧王出现了！！！恭喜 ", new ForegroundColorSpan(0xffccbbdb))
                        .appendSpan(roomBoxPrize.getNick() + " ", new ForegroundColorSpan(0xffffd75a))
                        .appendSpan("在", new ForegroundColorSpan(0xffccbbdb))
                        .appendSpan(roomBoxPrize.getRoomTitle() + " ", new ForegroundColorSpan(0xffffd84d))
                        .appendSpan(" 的房间浇花获得了 ", new ForegroundColorSpan(0xffccbbdb))
                        .appendSpan(roomBoxPrize.getPrizeName() + "x" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(0xffffffff));

            } else {
                messageBuilder2
                        .appendSpan("劲爆! ", new ForegroundColorSpan(0xffccbbdb))
                        .appendSpan(roomBoxPrize.getNick() + " ", new ForegroundColorSpan(0xffffd75a))
                        .appendSpan("在", new ForegroundColorSpan(0xffccbbdb))
                        .appendSpan(roomBoxPrize.getRoomTitle() + " ", new ForegroundColorSpan(0xffffd84d))
                        .appendSpan(" 的房间召唤获得了 ", new ForegroundColorSpan(0xffccbbdb))
                        .appendSpan(roomBoxPrize.getPrizeName() + "x" + roomBoxPrize.getPrizeNum(), new ForegroundColorSpan(0xffffffff));
            }
            textView.setText(messageBuilder2.build());
        }

        if (boxNotifyAnimation == null) {
            boxNotifyAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_box_notify);
        }
        textView.setMarquee(true);
        binding.boxNotifyContainer.removeAllViews();
        binding.boxNotifyContainer.setVisibility(View.VISIBLE);
        binding.boxNotifyContainer.addView(textView);
        binding.boxNotifyContainer.startAnimation(boxNotifyAnimation);
        boxNotifyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.boxNotifyContainer.removeAllViews();
                binding.boxNotifyContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * prepare() is synchronous, so start() follows directly. Exceptions outside the IOException
     * path, such as a missing resource, are caught and printed by the outer block.
     */
    private void playRawSound(Context context, int resId) {
        try {
            // A new player is created for each sound and released when playback completes, and
            // the descriptor is always closed before returning.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(resId);
            try {
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (IOException e) {
                Logger.e("playFromRawFile fail", e);
                mediaPlayer.release();
            } finally {
                fd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before initiate has created a child.
     */
    public void refreshModeFragment() {
        if (currentModeFragment != null) {
            currentModeFragment.refresh();
        }
    }

    /**
     * The value is formatted by NobleUtil.setNumPopularValue before the label is prepended.
     */
    private void showPopularValue(long value) {
        if (binding != null) {
            binding.tvRoomOwnerOnlineNum.setText("人气:" + NobleUtil.setNumPopularValue(value));
        }
    }

    private void showRoomId(long roomId) {
        if (binding != null) {
            binding.tvRoomId.setText("ID:" + roomId);
        }
    }

    /**
     * With gift values turned off it detaches observers, hides the charm label and fixes the
     * header width to dp_266. Otherwise it observes the owner slot's gift value data. Old
     * observers on that data are removed first so repeated refreshes do not stack them, and the
     * new ones are stored on the data so removeObserver can find them later.
     */
    private void refreshGiftValue() {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            Logger.i("setOwnerGiftValueOvsever, but giftValue was close.");
            releaseGiftValueObserver();
            binding.tvRoomOwnerGiftvar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.ownerInfoLayout.getLayoutParams();
            layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_266);
            binding.ownerInfoLayout.setLayoutParams(layoutParams);
            return;
        }

        // 房主麦位为-1
        RoomQueueInfo ownerInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
        // No owner slot or no gift data means no observers are attached.
        if (ownerInfo == null) {
            return;
        }
        giftValueData = ownerInfo.giftValueData;

        if (giftValueData == null) {
            return;
        }
        giftValueData.removeObserver();

        // A true flag shows the label and lets the header wrap its content. Otherwise the label is
        // hidden and the header width is pinned to dp_266.
        Observer<Boolean> giftValueShowObserver = flag -> {
            binding.tvRoomOwnerGiftvar.setVisibility(flag != null && flag ? View.VISIBLE : View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.ownerInfoLayout.getLayoutParams();
            layoutParams.width = flag ? RelativeLayout.LayoutParams.WRAP_CONTENT : mContext.getResources().getDimensionPixelOffset(R.dimen.dp_266);
            binding.ownerInfoLayout.setLayoutParams(layoutParams);
        };
        giftValueData.getLdShow().observeForever(giftValueShowObserver);
        giftValueData.setShowObserver(giftValueShowObserver);

        // Null prices are skipped, so the last shown charm value stays.
        Observer<Long> giftValueObserver = giftPrice -> {
            if (giftPrice != null) {
                binding.tvRoomOwnerGiftvar.setText("魅力:" + String.valueOf(giftPrice));
            }
        };
        giftValueData.getLdValue().observeForever(giftValueObserver);
        giftValueData.setValueObserver(giftValueObserver);
    }

    /**
     * Detaches both observers and forgets the data, so a second call does nothing.
     */
    private void releaseGiftValueObserver() {
        if (giftValueData != null) {
            giftValueData.removeObserver();
            giftValueData = null;
        }
    }


    /**
     * Mic position -1 in the list stands for the owner, whose halo view gets a glow coloured from
     * the owner's noble halo. Its radius is three quarters of the view width, so a 200 px wide
     * view gets 150.
     */
    public void showMicPositionHalo(List<Integer> numbers) {
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i) == -1) {
                String haloUrl = "";
                if (roomOwnerInfo != null && roomOwnerInfo.getNobleInfo() != null) {
                    haloUrl = roomOwnerInfo.getNobleInfo().getHalo();
                }
                View haloView = binding.ivOwnerHalo;
                FaceAnimationFactory.createGlowAnimation(mContext, haloView.getWidth(), haloView.getHeight(), NobleUtil.getColor(haloUrl), haloView.getWidth() * 3 / 4)
                        .compose(bindToLifecycle())
                        .subscribe((anim, throwable) -> RoomMainFragment.showBackgroundAnimation(haloView, anim, throwable));
            }
        }
    }

    /**
     * A new glow replaces the old one only when there is no previous AnimationDrawable background
     * or it has reached its last frame. Otherwise the new animation is dropped, so quick repeated
     * events do not restart a running glow. Example: with 10 frames, the old one counts as
     * finished once its current frame is frame index 9.
     */
    private static void showBackgroundAnimation(View iv_dot, AnimationDrawable dotAnims, Throwable throwable) throws Exception {
        // 判断上一次结束了
        boolean lastAnimOver = true;
        if (iv_dot.getBackground() != null && iv_dot.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable lastAnimation = (AnimationDrawable) iv_dot.getBackground();
            // 上一次动画已播到最后一帧
            if (lastAnimation.getCurrent() == lastAnimation.getFrame(lastAnimation.getNumberOfFrames() - 1)) {
                lastAnimOver = true;
            } else {
                lastAnimOver = false;
            }
        }
        if (lastAnimOver) {
            if (dotAnims != null) {
                iv_dot.setBackground(dotAnims);
                dotAnims.start();
            }
        }
    }
}
