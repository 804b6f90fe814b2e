/*
 * Draws the gift, magic and monster-attack animations for a voice room as a layer on top of the
 * room screen. Public entry points split each event into one record per receiver, fly a pooled
 * SvgaView from the sender's mic point to each target, and then hand big gifts and magic
 * explosions to queues. Those queues are drained one item at a time through a weak-referenced
 * Handler and through playback-end callbacks, so each queue shows only one effect at a time. Every
 * effect is skipped when the room manager's gift-effect switch is off or no room is loaded, and
 * release() stops the queues when the view is detached.
 */
package com.dratavan.erban.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.svga.SvgaInfo;
import com.dratavan.erban.svga.SvgaView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftEffectInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.ObjectPool;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateHandInResult;
import com.dratavan.xchat_android_library.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class GiftV2View extends FrameLayout implements GiftEffectView.GiftEffectListener {
    private static final String TAG = "GiftV2View";
    private Context context;
    private boolean destroyed = false;
    private GiftEffectView giftEffectView;
    private SvgaView magicExplodeView;

    private int screenWidth;
    private int screenHeight;
    private int bannerSize;
    private int giftWidth, giftHeight;

    private MessageHandler messageHandler;
    private SvgaView svgaImageView;
    private View svgaImageViewBg;
    private LinearLayout jumpLayout;
    private TextView jumpNumText;

    private SvgaViewPool svgaViewPool;


    private List<GiftEffectInfo> pendingGiftEffects;
    private List<MagicReceivedInfo> pendingMagicReceives;
    /**
     * In-flight monster attacks keyed by their sequence number; its size decides whether a new
     * attack starts at once or 500 ms later, and each entry is removed when its flight ends.
     */
    private volatile Hashtable<Integer, MonsterAttackInfo> monsterAttackMap = new Hashtable<>();
    /**
     * Keyframe arrays built once in initView and shared by every gift flight, so changing them
     * changes all gift animations.
     */
    private Keyframe[] scaleKeyframes;
    private Keyframe[] alphaKeyframes;
    private CountDownTimer jumpCountDownTimer;

    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout and caches screen size plus the 80dp gift view size in pixels, which the
     * flight math uses. It also wires both full-screen SvgaView callbacks; the pool and handler
     * must be created here before any public show method is called.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_v2_view, this, true);
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        bannerSize = UIUtil.dip2px(context, 90.0);
        giftWidth = giftHeight = UIUtil.dip2px(context, 80.0);

        // Gift scale over the fraction 0..1: pop to 1.3 at .1, back to 1 by .2, hold to .3, grow
        // to 2 by .5, hold to .8, shrink to 1 at the end; over the 3200 ms gift flight, .5 is 1600
        // ms and .8 is 2560 ms.
        scaleKeyframes = new Keyframe[7];
        scaleKeyframes[0] = Keyframe.ofFloat(0f, 1f);
        scaleKeyframes[1] = Keyframe.ofFloat(.1f, 1.3f);
        scaleKeyframes[2] = Keyframe.ofFloat(.2f, 1f);
        scaleKeyframes[3] = Keyframe.ofFloat(.3f, 1f);
        scaleKeyframes[4] = Keyframe.ofFloat(.5f, 2f);
        scaleKeyframes[5] = Keyframe.ofFloat(.8f, 2f);
        scaleKeyframes[6] = Keyframe.ofFloat(1f, 1f);
        // These three keyframes all have the value 0 and are placed at the front of the gift
        // translation holders, so the gift stays at its start point until fraction .3 (960 ms of
        // 3200).
        alphaKeyframes = new Keyframe[3];
        alphaKeyframes[0] = Keyframe.ofFloat(0f, 0f);
        alphaKeyframes[1] = Keyframe.ofFloat(.2f, 0f);
        alphaKeyframes[2] = Keyframe.ofFloat(.3f, 0f);

        pendingGiftEffects = new ArrayList<>();
        pendingMagicReceives = new ArrayList<>();
        giftEffectView = findViewById(R.id.gift_effect_view);
        magicExplodeView = findViewById(R.id.magic_explode_view);
        giftEffectView.setGiftEffectListener(this);
        messageHandler = new MessageHandler(this);
        svgaViewPool = new SvgaViewPool(this);
        svgaImageView = findViewById(R.id.svga_imageview);
        svgaImageViewBg = findViewById(R.id.svga_imageview_bg);
        jumpLayout = findViewById(R.id.ll_jump);
        jumpNumText = findViewById(R.id.tv_jump_num);
        jumpLayout.setOnClickListener(view -> onJumpClick(view));

        magicExplodeView.setCallback(new SvgaView.PlaybackCallback() {
            @Override
            public void onStart(SvgaView host, SvgaInfo info) {

            }

            @Override
            public void onRepeat(SvgaView host, SvgaInfo info) {

            }

            // Each finished explosion pops the explosion queue and plays the next one, if any.
            @Override
            public void onFinished(SvgaView host, SvgaInfo info) {
                playNextExplosion();
            }

            @Override
            public void onFailed(SvgaView host, SvgaInfo info) {

            }
        });

        svgaImageView.setCallback(new SvgaView.PlaybackCallback() {
            // Hides the fading background and the skip button, and stops the countdown so it
            // cannot re-show the button after playback ends.
            @Override
            public void onFinished(SvgaView host, SvgaInfo info) {
                if (svgaImageViewBg != null) {
                    svgaImageViewBg.clearAnimation();
                    svgaImageViewBg.setVisibility(GONE);
                }
                jumpLayout.setVisibility(GONE);
                if (jumpCountDownTimer != null)
                    jumpCountDownTimer.cancel();
            }

            @Override
            public void onRepeat(SvgaView host, SvgaInfo info) {
            }

            @Override
            public void onStart(SvgaView host, SvgaInfo info) {

                // The background fades in over 800 ms for every animation with info. Only a
                // BindDateHandInResult tag whose result is SUCCESS or FAILED also shows the skip
                // countdown; gift animations carry a GiftEffectInfo tag and do not.
                if (info == null) return;
                if (svgaImageViewBg != null) {
                    svgaImageViewBg.setVisibility(VISIBLE);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(svgaImageViewBg, View.ALPHA, 0f, 1f).setDuration(800);
                    alpha.setInterpolator(new AccelerateDecelerateInterpolator());
                    alpha.start();
                }

                if (info.getTag() != null && info.getTag() instanceof BindDateHandInResult) {//判断是否是交友房消息
                    BindDateHandInResult bindDateHandInResult = (BindDateHandInResult) info.getTag();//特效播放类型
                    if (bindDateHandInResult.getResult() == BindDateHandInResult.SUCCESS
                            || bindDateHandInResult.getResult() == BindDateHandInResult.FAILED) { //如果特效的播放类型是成功 或者 失败 则需要显示跳转
                        showJumpCountdown();
                    }
                }

            }

            @Override
            public void onFailed(SvgaView host, SvgaInfo info) {
                jumpLayout.setVisibility(GONE);
                if (jumpCountDownTimer != null)
                    jumpCountDownTimer.cancel();
            }
        });

    }

    /**
     * Skipping stops the current full-screen animation and moves the SvgaView on to its next
     * queued item.
     */
    private void onJumpClick(View view) {
        svgaImageView.stopAndPlayNext();
    }

    /**
     * Shows the skip button for six seconds. Any earlier timer is cancelled first so two timers
     * never write the label at once. The label starts at 6, and each tick shows whole seconds left
     * by integer division, e.g. 4990 ms left shows 4; onFinish hides the button.
     */
    private void showJumpCountdown() {

        if (jumpCountDownTimer != null) {
            jumpCountDownTimer.cancel();
        }

        jumpLayout.setVisibility(VISIBLE);

        jumpNumText.setText(String.valueOf(6));

        jumpCountDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                jumpNumText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                jumpLayout.setVisibility(GONE);
            }
        };

        jumpCountDownTimer.start();

    }

    /**
     * Copies the sender, gift and count onto one GiftReceiveInfo per target uid and plays them as
     * receive type 3. With an empty uid list the view is still made visible, but showGiftReceives
     * returns at once.
     */
    public void showMultiGiftReceive(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo != null) {
            setVisibility(VISIBLE);
            List<Long> targetUids = multiGiftReceiveInfo.getTargetUids();
            List<GiftReceiveInfo> singleReceiveInfos = new ArrayList<>();
            for (Long targetUid : targetUids) {
                GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                giftReceiveInfo.setUid(multiGiftReceiveInfo.getUid());
                giftReceiveInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
                giftReceiveInfo.setTargetUid(targetUid);
                giftReceiveInfo.setNick(multiGiftReceiveInfo.getNick());
                giftReceiveInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
                giftReceiveInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
                giftReceiveInfo.setGift(multiGiftReceiveInfo.getGift());
                giftReceiveInfo.setGiftValueVos(multiGiftReceiveInfo.getGiftValueVos());
                giftReceiveInfo.setCurrentTime(multiGiftReceiveInfo.getCurrentTime());
                singleReceiveInfos.add(giftReceiveInfo);
            }
            showGiftReceives(singleReceiveInfos, 3,
                    multiGiftReceiveInfo.isShowRoomBanners());
        }
    }

    /**
     * Flies one magic view per received record, then queues at most one explosion per call: the
     * first record flagged for an explode effect. Nothing plays when effects are off, the list is
     * empty or no room is loaded.
     */
    private void showMagicEffects(final List<MagicReceivedInfo> receivedInfos) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        if (receivedInfos.size() <= 0) return;
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;

        boolean playExplosive = false;
        MagicReceivedInfo explosiveMagic = null;
        for (MagicReceivedInfo item : receivedInfos) {
            if (item.isNeedShowExplodeEffect()) {
                explosiveMagic = item;
                playExplosive = true;
                break;
            }
        }

        for (int i = 0; i < receivedInfos.size(); i++) {
            MagicReceivedInfo magicReceivedInfo = receivedInfos.get(i);
            // A uid not on a mic gives position -1. The source point may then be null, and
            // playMagicAnim falls back to a bottom-right start; a target off the mic aims at the
            // owner's point, or at the top centre 35dp down when that point is also null.
            SparseArray<Point> mMicPointMap = AvRoomDataManager.get().mMicPointMap;
            int userPosition = AvRoomDataManager.get().getMicPosition(magicReceivedInfo.getUid());
            int targetPosition = AvRoomDataManager.get().getMicPosition(magicReceivedInfo.getTargetUid());
            Point source = mMicPointMap.get(userPosition);
            Point target = targetPosition != -1 ? mMicPointMap.get(targetPosition) : AvRoomDataManager.get().mMicPointFromOwner;
            if (target == null) {
                target = new Point(UIUtil.getScreenWidth(context) / 2, UIUtil.dip2px(context, 35.0));
            }
            playMagicAnim(source, target, magicReceivedInfo);
        }
        // The head of the explosion list stays in the list while it plays and is removed by
        // playNextExplosion. So a message is sent only when this item made the list length 1 and
        // the explode view is idle; otherwise the finish callback reaches it later.
        if (playExplosive) {
            if (pendingMagicReceives.add(explosiveMagic)) {
                if (pendingMagicReceives.size() == 1) {
                    if (!magicExplodeView.getIsPlaying()) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = pendingMagicReceives.get(0);
                        messageHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * 送礼
     *
     * @param giftReceiveInfos
     */
    private void showGiftReceives(List<GiftReceiveInfo> giftReceiveInfos, int giftReceiveType, boolean isShowBanner) {
        // For each receiver this picks a gift, resolves the start and end points, starts the
        // flight and adds price × count to a running total; it then builds one summary effect from
        // the first record. An unresolvable gift at any index returns at once, so flights already
        // started still run but no banner or full-screen animation follows.
        if (giftReceiveInfos.size() <= 0) return;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        List<GiftReceiver> receivers = new ArrayList<>();
        int totalPrice = 0;
        for (int i = 0; i < giftReceiveInfos.size(); i++) {
            GiftReceiveInfo giftReceiveInfo = giftReceiveInfos.get(i);
            SparseArray<Point> mMicPointMap = AvRoomDataManager.get().mMicPointMap;
            // The locally cached gift is used when it exists and has an image URL; otherwise the
            // gift carried in the message is used.
            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                giftInfo = giftReceiveInfo.getGift();
            }
            if (giftInfo == null) return;
            int userPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getUid());
            int targetPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getTargetUid());
            // A gift sent to the room owner always targets the owner's point, even if the owner
            // also sits on a numbered mic.
            if (giftReceiveInfo.getTargetUid() == roomInfo.getUid()) {
                targetPosition = -1;
            }
            Point sourcePoint = null;
            if (mMicPointMap != null)
                sourcePoint = mMicPointMap.get(userPosition);
            if (sourcePoint == null) {
                sourcePoint = new Point(UIUtil.getScreenWidth(context) / 2, UIUtil.dip2px(context, 35.0));
            }
            //人不在麦上或送给房主，则目标点为房主位置
            Point targetPoint = null;
            if (mMicPointMap != null)
                targetPoint = targetPosition != -1 ? mMicPointMap.get(targetPosition) : AvRoomDataManager.get().mMicPointFromOwner;
            if (targetPoint == null)
                targetPoint = new Point(UIUtil.getScreenWidth(context) / 2, UIUtil.dip2px(context, 35.0));
            // The resolved gift is written back, so the summary built after the loop and the
            // flight both use the same GiftInfo.
            giftReceiveInfo.setGift(giftInfo);
            playGiftAnim(sourcePoint, targetPoint, giftReceiveInfo);
            totalPrice += giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum();
            GiftReceiver giftReceiver = new GiftReceiver();
            giftReceiver.setUid(giftReceiveInfo.getTargetUid());
            giftReceiver.setAvatar(giftReceiveInfo.getTargetAvatar());
            giftReceiver.setNick(giftReceiveInfo.getTargetNick());
            receivers.add(giftReceiver);
        }
        GiftReceiveInfo giftReceiveInfo = giftReceiveInfos.get(0);
        GiftEffectInfo giftEffectInfo = new GiftEffectInfo();
        giftEffectInfo.setUid(giftReceiveInfo.getUid());
        giftEffectInfo.setNick(giftReceiveInfo.getNick());
        giftEffectInfo.setAvatar(giftReceiveInfo.getAvatar());
        giftEffectInfo.setGiftId(giftReceiveInfo.getGiftId());
        giftEffectInfo.setGiftNum(giftReceiveInfo.getGiftNum());
        giftEffectInfo.setGift(giftReceiveInfo.getGift());
        giftEffectInfo.setTargetUsers(receivers);
        giftEffectInfo.setGiftReceiveType(giftReceiveType);
        giftEffectInfo.setTotalCoin(totalPrice);
        if (giftReceiveInfo.getGift() == null) return;
        // Banner threshold worked through: a gift priced 520 sent 10 times to one receiver gives
        // 5200 and shows a banner; priced 520, sent once to 9 receivers, gives 4680 and does not.
        // The 200 ms delay lets the flights start first.
        if (totalPrice >= 5200 && isShowBanner) {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = giftEffectInfo;
            messageHandler.sendMessageDelayed(message, 200);
        }
        // The full-screen animation plays only when the gift has a vgg picture and a valid URL;
        // SvgaView.enqueue lines it up behind any animation already playing.
        if (AvRoomDataManager.get().mIsNeedGiftEffect) {
            if (giftReceiveInfo.getGift().isHasVggPic()
                    && !StringUtil.isEmpty(giftReceiveInfo.getGift().getVggUrl())) {
                String url = giftReceiveInfo.getGift().getVggUrl();
                if (!TextUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
                    SvgaInfo svgaInfo = SvgaInfo.fromUrl(url, 1, 0, true, SvgaInfo.SvgaContentMode.MatchWidth, SvgaInfo.SvgaPriority.Normal);
                    svgaInfo.setTag(giftEffectInfo);
                    svgaImageView.enqueue(svgaInfo);
                }
            }
        }
    }

    /**
     * Lets other code queue an arbitrary full-screen animation on the same SvgaView as gifts; it
     * is dropped silently if info is null.
     */
    public void playSvga(SvgaInfo info) {
        if (svgaImageView != null && info != null) {
            svgaImageView.enqueue(info);
        }
    }

    /**
     * Same fan-out as showMultiGiftReceive, but it takes receiver objects instead of uids and uses
     * receive type 2.
     */
    public void showGiftMultiReceiver(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        if (giftMultiReceiverInfo != null) {
            setVisibility(VISIBLE);
            List<GiftReceiver> targetUsers = giftMultiReceiverInfo.getTargetUsers();
            List<GiftReceiveInfo> singleReceiveInfos = new ArrayList<>();
            for (GiftReceiver targetUser : targetUsers) {
                GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                giftReceiveInfo.setUid(giftMultiReceiverInfo.getUid());
                giftReceiveInfo.setGiftNum(giftMultiReceiverInfo.getGiftNum());
                giftReceiveInfo.setTargetUid(targetUser.getUid());
                giftReceiveInfo.setNick(giftMultiReceiverInfo.getNick());
                giftReceiveInfo.setGiftId(giftMultiReceiverInfo.getGiftId());
                giftReceiveInfo.setAvatar(giftMultiReceiverInfo.getAvatar());
                giftReceiveInfo.setGift(giftMultiReceiverInfo.getGift());
                giftReceiveInfo.setGiftValueVos(giftMultiReceiverInfo.getGiftValueVos());
                giftReceiveInfo.setCurrentTime(giftMultiReceiverInfo.getCurrentTime());
                singleReceiveInfos.add(giftReceiveInfo);
            }
            showGiftReceives(singleReceiveInfos, 2, giftMultiReceiverInfo.isShowRoomBanners());
        }
    }

    /**
     * The magic definition cached in MagicModel wins over the position carried in the message;
     * position 1 marks full-screen magic, which removes the random landing offset in buildPath.
     */
    private boolean isFullScreenMagic(final MagicReceivedInfo magicReceivedInfo) {
        boolean result = false;
        int magicId = magicReceivedInfo.getMagicId();
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            result = magicReceivedInfo.getPosition() == 1;
        } else {
            result = magicInfo.getPosition() == 1;
        }
        return result;
    }

    /**
     * Chooses the flight animation: the message's value first, then the cached MagicInfo, else an
     * empty string, which makes playMagicAnim skip the flight.
     */
    private String resolvePathAnim(final int magicId, final String originPathAnim) {
        if (!TextUtils.isEmpty(originPathAnim)) {
            return originPathAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getPathAnim();
    }

    /**
     * Chooses the explosion animation in the same order as resolvePathAnim. The exception is debug
     * builds, where an empty message value returns a fixed URL before the cache is checked.
     */
    private String resolveExplodeAnim(final int magicId, final String originExplodeAnim) {
        if (XChatApplication.isDebug() && TextUtils.isEmpty(originExplodeAnim)) {
            return "https://img.cdn.example/FpjaLK6_69udWlC_T6P5rmpaWlvT";
        }
        if (!TextUtils.isEmpty(originExplodeAnim)) {
            return originExplodeAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getExplodeAnim();
    }

    /**
     * Drops the explosion that just finished (the list head) and posts the new head, if any. It is
     * also called when a head has no animation URL, so one unplayable item does not stall the
     * queue.
     */
    private void playNextExplosion() {
        if (!pendingMagicReceives.isEmpty()) {
            pendingMagicReceives.remove(0);
        }
        if (!pendingMagicReceives.isEmpty()) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = pendingMagicReceives.get(0);
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Wraps a single gift as receive type 1.
     */
    public void showGiftReceive(GiftReceiveInfo giftReceiveInfo) {
        List<GiftReceiveInfo> singleReceiveInfos = new ArrayList<>();
        singleReceiveInfos.add(giftReceiveInfo);
        showGiftReceives(singleReceiveInfos, 1, giftReceiveInfo.isShowRoomBanners());
    }

    public void showMagic(MagicReceivedInfo magicReceivedInfo) {
        List<MagicReceivedInfo> magicReceivedInfos = new ArrayList<>();
        magicReceivedInfos.add(magicReceivedInfo);
        showMagicEffects(magicReceivedInfos);
    }

    /**
     * monsterView is the on-screen element the attack flies toward; its window location is read
     * when the attack starts.
     */
    public void showMonsterAttack(MonsterAttackInfo monsterAttackInfo, View monsterView) {
        flyMonsterAttack(monsterAttackInfo, monsterView);
    }

    /**
     * Fans one multi-target magic out into per-target records that keep the sender, animation
     * URLs, explode flag and position, then plays them as one batch so only one explosion is
     * queued.
     */
    public void showMultiMagic(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        if (multiMagicReceivedInfo != null) {
            setVisibility(VISIBLE);
            List<Long> targetUids = multiMagicReceivedInfo.getTargetUids();
            List<MagicReceivedInfo> magicReceivedInfos = new ArrayList<>();
            for (Long targetUid : targetUids) {
                MagicReceivedInfo magicReceivedInfo = new MagicReceivedInfo();
                magicReceivedInfo.setUid(multiMagicReceivedInfo.getUid());
                magicReceivedInfo.setNumber(multiMagicReceivedInfo.getNumber());
                magicReceivedInfo.setTargetUid(targetUid);
                magicReceivedInfo.setNick(multiMagicReceivedInfo.getNick());
                magicReceivedInfo.setMagicId(multiMagicReceivedInfo.getMagicId());
                magicReceivedInfo.setAvatar(multiMagicReceivedInfo.getAvatar());
                magicReceivedInfo.setPathAnim(multiMagicReceivedInfo.getPathAnim());
                magicReceivedInfo.setExplodeAnim(multiMagicReceivedInfo.getExplodeAnim());
                magicReceivedInfo.setNeedShowExplodeEffect(multiMagicReceivedInfo.isNeedShowExplode());
                magicReceivedInfo.setPosition(multiMagicReceivedInfo.getPosition());
                magicReceivedInfo.setGiftValueVos(multiMagicReceivedInfo.getGiftValueVos());
                magicReceivedInfo.setCurrentTime(multiMagicReceivedInfo.getCurrentTime());
                magicReceivedInfos.add(magicReceivedInfo);

            }
            showMagicEffects(magicReceivedInfos);
        }
    }

    /**
     * Banner queue: the item is appended, and if the banner view is idle it is shown and the list
     * head is dropped; otherwise onEffectEnd shows it when the current banner ends.
     */
    private void enqueueGiftEffect(final GiftEffectInfo giftEffectInfo) {
        pendingGiftEffects.add(giftEffectInfo);
        if (!giftEffectView.isPlaying()) {
            giftEffectView.showGiftEffect(giftEffectInfo);
            pendingGiftEffects.remove(0);
        }
    }

    /**
     * Flies the monster icon for one second into the centre of the given view. The current user's
     * own attack starts near the bottom-right; other users' attacks start at a random x on the
     * bottom edge.
     */
    private void flyMonsterAttack(final MonsterAttackInfo monsterAttackInfo, final View startPoint) {
        Point pos;
        if (Objects.equals(Long.valueOf(monsterAttackInfo.getUid()), Long.valueOf(AuthModel.get().getCurrentUid()))) {
            pos = new Point(screenWidth - giftWidth, screenHeight - UIUtil.dip2px(context, 50.0));
        } else {
            Random random = new Random();
            pos = new Point(random.nextInt(screenWidth), screenHeight);
        }
        final SvgaView monsterView = svgaViewPool.borrowView(pos);
        monsterView.setVisibility(GONE);
        if (monsterView.getContentView() != null) {
            ImageLoader.loadOriginal(context, monsterAttackInfo.getMagicIcon(), monsterView.getContentView());
        }
        // The end point is the view's centre in window coordinates, minus half the gift size, so
        // the 80dp flying view is centred on it.
        int[] magicLocation = new int[2];
        startPoint.getLocationInWindow(magicLocation);
        int toX = magicLocation[0] + startPoint.getWidth() / 2 - giftWidth / 2;
        int toY = magicLocation[1] + startPoint.getHeight() / 2 - giftHeight / 2;
        Point target = new Point(toX, toY);
        final Path path = buildPath(pos, target, false);
        ValueAnimator animator;
        // The ObjectAnimator overload that follows a Path for two properties exists only from API
        // 21. Older devices measure the path on each frame and set the translations by hand.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            animator = ObjectAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float[] position = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percentage = animation.getAnimatedFraction();
                    PathMeasure pathMeasure = new PathMeasure(path, false);
                    pathMeasure.getPosTan(pathMeasure.getLength() * percentage, position, null);
                    monsterView.setTranslationX(position[0]);
                    monsterView.setTranslationY(position[1]);
                }
            });
        } else {
            animator = ObjectAnimator.ofFloat(monsterView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        }
        // On end the view is returned to the pool, the attack leaves the in-flight map, and a room
        // event of type 42 carrying the attack is emitted for other listeners.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                svgaViewPool.recycleView(monsterView);
                monsterAttackMap.remove(Integer.valueOf(monsterAttackInfo.getSequence()));
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                        new RoomEvent().setEvent(42).setMonsterAttackReceiveInfo(monsterAttackInfo));
            }

            // The borrowed view was hidden above, so the icon appears only when the flight really
            // starts; this matters when the start is delayed 500 ms.
            @Override
            public void onAnimationStart(Animator animation) {
                monsterView.setVisibility(VISIBLE);
            }
        });
        animator.setDuration(1000);
        // With ten or more attacks in flight, e.g. after a burst of hits, each new attack starts
        // 500 ms late.
        monsterAttackMap.put(monsterAttackInfo.getSequence(), monsterAttackInfo);
        if (monsterAttackMap.size() >= 10) {
            this.postDelayed(animator::start, 500);
        } else {
            animator.start();
        }
    }

    /**
     * Flies a 1.5×-scaled pooled view from the source to the target along a curved path for one
     * second and recycles it at the end. If no flight animation resolves, the view is recycled at
     * once and nothing moves.
     */
    private void playMagicAnim(Point source, Point target, final MagicReceivedInfo magicReceivedInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        if (source == null) {
            source = new Point(screenWidth - giftWidth,
                    screenHeight - UIUtil.dip2px(context, 50.0));
        }
        final SvgaView magicView = svgaViewPool.borrowMagicView(source);
        String pathAnim = resolvePathAnim(magicReceivedInfo.getMagicId(), magicReceivedInfo.getPathAnim());
        if (TextUtils.isEmpty(pathAnim)) {
            svgaViewPool.recycleView(magicView);
            return;
        }
        final Path path = buildPath(source, target, isFullScreenMagic(magicReceivedInfo));
        ValueAnimator animator;
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            animator = ObjectAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float[] position = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percentage = animation.getAnimatedFraction();
                    PathMeasure pathMeasure = new PathMeasure(path, false);
                    pathMeasure.getPosTan(pathMeasure.getLength() * percentage, position, null);
                    magicView.setTranslationX(position[0]);
                    magicView.setTranslationY(position[1]);
                }
            });
        } else {
            animator = ObjectAnimator.ofFloat(magicView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                svgaViewPool.recycleView(magicView);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Moves the gift image in three stages over 3200 ms: it waits at the source until .3, travels
     * so its centre reaches the screen centre by .5, holds there until .8, then goes to the
     * target. The keyframes are offsets from the source because the view is placed at the source
     * by its margins.
     */
    private void playGiftAnim(Point source, final Point target, final GiftReceiveInfo giftReceiveInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) return;
        if (giftReceiveInfo == null) return;
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        if (giftInfo == null) return;
        Point middle = new Point();
        middle.x = context.getResources().getDisplayMetrics().widthPixels / 2;
        middle.y = context.getResources().getDisplayMetrics().heightPixels / 2;
        if (source == null) {
            source = new Point(screenWidth / 2 - giftWidth / 2, UIUtil.dip2px(context, 25.0));
        }
        final SvgaView giftView = svgaViewPool.borrowView(source);
        if (giftView.getContentView() != null) {
            ImageLoader.loadOriginal(context, giftInfo.getGiftUrl(), giftView.getContentView());
        }

        // Example with a 1080×1920 screen, a 240 px gift and the source at (100, 300): the x
        // offset is 540 - 100 - 120 = 320, so the left edge sits at 420 and the centre at 540.
        Keyframe xHalfKeyframe = Keyframe.ofFloat(.5f, middle.x - source.x - giftWidth / 2);
        Keyframe xHoldKeyframe = Keyframe.ofFloat(.8f, middle.x - source.x - giftWidth / 2);
        Keyframe xEndKeyframe = Keyframe.ofFloat(1f, target.x - source.x);
        Keyframe yHalfKeyframe = Keyframe.ofFloat(.5f, middle.y - source.y - giftHeight / 2);
        Keyframe yHoldKeyframe = Keyframe.ofFloat(.8f, middle.y - source.y - giftHeight / 2);
        Keyframe yEndKeyframe = Keyframe.ofFloat(1f, target.y - source.y);
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                alphaKeyframes[0], alphaKeyframes[1], alphaKeyframes[2], xHalfKeyframe, xHoldKeyframe, xEndKeyframe);
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                alphaKeyframes[0], alphaKeyframes[1], alphaKeyframes[2], yHalfKeyframe, yHoldKeyframe, yEndKeyframe);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, scaleKeyframes);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scaleKeyframes);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(giftView, scaleXHolder, scaleYHolder, yHolder, xHolder);
        animator.setDuration(3200);
        animator.start();
        // The listener is attached after start(), but the end callback still fires, because it
        // runs only when the animation finishes.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                svgaViewPool.recycleView(giftView);
            }
        });
    }

    /**
     * Returns a quadratic curve in translation space that starts at (0,0), because the view
     * already sits at the source. Example: source (100, 500), target (300, 200) gives an end
     * offset of (200, -300) and a control point of (100, -350 - r) with r in 0..199, so the curve
     * arcs upward. A random 0..49 px shift, negative about half the time, is added to both end
     * coordinates unless the magic is full screen.
     */
    private Path buildPath(Point source, Point target, boolean isFullScreenMagic) {
        int offsetX = target.x - source.x;
        int offsetY = target.y - source.y;
        Point controlPointOffset = new Point(offsetX / 2,
                -((source.y + target.y) / 2) - new Random().nextInt(200));
        Path path = new Path();
        path.moveTo(0, 0);
        float ran = new Random().nextFloat();
        int dev = new Random().nextInt(50);
        if (!(ran > .5)) {
            dev = -dev;
        }
        // full screen magic lands exactly on the target
        if (isFullScreenMagic) {
            dev = 0;
        }
        path.quadTo(controlPointOffset.x, controlPointOffset.y, offsetX + dev, offsetY + dev);
        return path;
    }


    /**
     * Sets the destroyed flag that recycleView checks, drops queued banners and pending handler
     * messages, clears the explosion queue, shuts the pool down and stops the skip countdown.
     * Nothing here resets the flag, so the view is not meant to play again afterwards.
     */
    public void release() {
        destroyed = true;
        pendingGiftEffects.clear();
        giftEffectView.cancelAutoHide();
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.removeMessages(0);
        magicExplodeView.clearQueue();
        svgaViewPool.shutdown();
        if (jumpCountDownTimer != null)
            jumpCountDownTimer.cancel();
    }

    /**
     * GiftEffectView calls this when a banner finishes; it shows the next queued banner and
     * removes it from the list.
     */
    @Override
    public void onEffectEnd() {
        if (pendingGiftEffects != null) {
            if (pendingGiftEffects.size() > 0) {
                GiftEffectInfo giftEffectInfo = pendingGiftEffects.get(0);
                giftEffectView.showGiftEffect(giftEffectInfo);
                pendingGiftEffects.remove(0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        System.out.println(TAG + "onDetachedFromWindow: " + destroyed);
    }

    /**
     * Serialises queue work onto the main thread. what 0 shows a banner, what 1 starts an
     * explosion for a MagicReceivedInfo, and what 2 queues a full-screen animation from a URL
     * string. The weak reference lets pending messages outlive the view without keeping it in
     * memory.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<GiftV2View> hostView;

        MessageHandler(GiftV2View giftV2View) {
            hostView = new WeakReference<>(giftV2View);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftV2View view = hostView.get();
            if (view == null) return;
            // Messages arriving after the host Activity is destroyed are dropped, because they
            // would play effects on a finished screen.
            Activity activity = (Activity) view.context;
            if (activity == null) return;
            if (activity.isDestroyed()) return;
            if (msg.what == 0) {
                GiftEffectInfo giftEffectInfo = (GiftEffectInfo) msg.obj;
                if (giftEffectInfo != null) {
                    view.enqueueGiftEffect(giftEffectInfo);
                }
            } else if (msg.what == 1) {
                if (msg.obj == null) return;
                MagicReceivedInfo info = (MagicReceivedInfo) msg.obj;
                String explodeSvg = view.resolveExplodeAnim(info.getMagicId(), info.getExplodeAnim());
                // A magic with no explosion animation is skipped by advancing the queue; otherwise
                // the explosion plays and its finish callback advances the queue.
                if (TextUtils.isEmpty(explodeSvg)) {
                    view.playNextExplosion();
                    return;
                }
                SvgaInfo svgaInfo = SvgaInfo.fromUrl(explodeSvg, 1, 0, true, SvgaInfo.SvgaContentMode.MatchWidth, SvgaInfo.SvgaPriority.Normal);
                view.magicExplodeView.enqueue(svgaInfo);
            } else if (msg.what == 2) {
                if (msg.obj == null) return;
                if (!(msg.obj instanceof String)) return;
                String svgHand = (String) msg.obj;//svg播放链接
                if (!TextUtils.isEmpty(svgHand) && URLUtil.isValidUrl(svgHand)) {
                    final SvgaInfo svgaInfo = SvgaInfo.fromUrl(svgHand, 1, 0, true, SvgaInfo.SvgaContentMode.MatchWidth, SvgaInfo.SvgaPriority.Normal);
                    view.svgaImageView.enqueue(svgaInfo);
                }
            }
        }
    }

    /**
     * Pool of SvgaViews used for flying gifts, magic and monster icons. Views are reset both when
     * borrowed and when returned, so no translation, scale, alpha or callback from an earlier
     * flight carries over.
     */
    private static class SvgaViewPool extends ObjectPool {

        private WeakReference<GiftV2View> hostView;

        @Override
        protected Object createObject() {
            return createView();
        }

        /**
         * Returns through the pool are routed through recycleView, so a view is always detached or
         * reset before it reaches the pool.
         */
        @Override
        public void returnObject(Object object) {
            recycleView((SvgaView) object);
        }

        SvgaViewPool(GiftV2View view) {
            hostView = new WeakReference<>(view);
        }

        private SvgaView resetView(SvgaView view) {
            view.setBackground(null);
            view.clearAnimation();
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setCallback(null);
            view.setVisibility(GONE);
            return view;
        }

        /**
         * Sizes the view to the 80dp gift box and places its top-left at the source through
         * margins. It adds the view as a child only if it is not one already, since recycled views
         * may still be attached. It returns null once the host is gone.
         */
        SvgaView borrowView(Point source) {
            GiftV2View view = hostView.get();
            if (view == null) return null;
            SvgaView svgaView = resetView((SvgaView) super.borrowObject());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.giftWidth, view.giftHeight);
            svgaView.setLayoutParams(layoutParams);
            layoutParams.leftMargin = source.x;
            layoutParams.topMargin = source.y;
            if (view.indexOfChild(svgaView) == -1) {
                view.addView(svgaView);
            }
            svgaView.setVisibility(VISIBLE);
            return svgaView;
        }

        SvgaView borrowMagicView(Point source) {
            GiftV2View view = hostView.get();
            if (view == null) return null;
            SvgaView svgaView = resetView((SvgaView) super.borrowObject());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.giftWidth, view.giftHeight);
            svgaView.setLayoutParams(layoutParams);
            layoutParams.leftMargin = source.x;
            layoutParams.topMargin = source.y;
            svgaView.setScaleX(1.5f);
            svgaView.setScaleY(1.5f);
            if (view.indexOfChild(svgaView) == -1) {
                view.addView(svgaView);
            }
            svgaView.setVisibility(VISIBLE);
            return svgaView;
        }

        /**
         * The view is removed from the layout only when it is still a child, attached, the host is
         * not released and the Activity has window focus; otherwise it stays in place, reset and
         * hidden by resetView, before going back to the pool.
         */
        public void recycleView(SvgaView svgaView) {
            GiftV2View view = hostView.get();
            if (view == null) return;
            if (svgaView == null) return;
            int index = view.indexOfChild(svgaView);
            if (index >= 0 && svgaView.isAttachedToWindow() && !view.destroyed) {
                Log.e(TAG, ", stopAgain: " + view.getChildCount());
                Context context = view.context;
                if (context instanceof Activity && ((Activity) context).hasWindowFocus()) {
                    view.removeViewAt(index);
                }
            }
            Log.e(TAG, "returnObject: " + view.destroyed);
            Log.e(TAG, "parent svga image view count: " + (view.getChildCount() - 2));
            super.returnObject(resetView(svgaView));
        }

        /**
         * New pooled views use the host's context; null is returned when the host has been
         * collected.
         */
        protected SvgaView createView() {
            GiftV2View view = hostView.get();
            if (view == null) return null;
            return new SvgaView(view.context);
        }

    }

}
