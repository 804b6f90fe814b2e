/*
 * Shows a banner announcing that a user sent a gift. It fills the banner, slides and fades it in,
 * and picks one of three background styles by the total gift value. Six seconds later it slides
 * the banner out. showGiftEffect sets playing and posts a delayed message to EffectHandler; that
 * message calls hideGiftEffect, whose animation end clears playing and notifies the
 * GiftEffectListener. Callers read isPlaying to know the view is busy, and cancelAutoHide drops
 * the pending hide so the banner stays on screen.
 */
package com.dratavan.erban.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftEffectInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.ScreenUtil;

import java.lang.ref.WeakReference;

public class GiftEffectView extends RelativeLayout {

    private CircleImageView benefactorAvatar, receiverAvatar;
    private TextView benefactorNick, receiverNick;
    private TextView giftNumber;
    private CircleImageView giftImage;
    private ImageView giveTextImage;
    private ConstraintLayout containerLayout;
    private ImageView bgImage1,bgImage2,bgImage3;
    private EffectHandler handler;
    private GiftEffectListener listener;
    /**
     * Set true at the start of showGiftEffect and cleared either by the posted end when no gift
     * info exists or at the end of the hide slide, together with the listener call.
     */
    private boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setGiftEffectListener(GiftEffectListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view and
     * the findViewById lookups below search them. The handler is created here, on the looper of
     * the constructing thread.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        handler = new EffectHandler(this);

        containerLayout = findViewById(R.id.container);
        bgImage1 = findViewById(R.id.img_bg_1);
        bgImage2 = findViewById(R.id.img_bg_2);
        bgImage3 = findViewById(R.id.img_bg_3);
        giftImage = findViewById(R.id.gift_img);
        giveTextImage = findViewById(R.id.give_text);
        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        receiverAvatar = findViewById(R.id.receiver_avatar);
        benefactorNick = findViewById(R.id.benefactor_nick);
        giftNumber = findViewById(R.id.gift_number);
        receiverNick = findViewById(R.id.receiver_nick);
    }

    public void showGiftEffect(GiftEffectInfo effectInfo) {
        playing = true;
        // The local gift catalogue is tried first. The copy carried by the effect is used when the
        // catalogue has no entry or its entry has an empty image URL.
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(effectInfo.getGiftId());
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = effectInfo.getGift();
        }

        if (giftInfo == null) {
            // Ended on the next turn of the loop, once the caller has taken this effect off its
            // queue; until then the view stays busy.
            handler.post(() -> {
                playing = false;
                if (listener != null) {
                    listener.onEffectEnd();
                }
            });
            return;
        }

        ImageLoader.loadOriginal(benefactorAvatar.getContext(), effectInfo.getAvatar(), benefactorAvatar);
        ImageLoader.loadOriginal(giftImage.getContext(), giftInfo.getGiftUrl(), giftImage);
        benefactorNick.setText(effectInfo.getNick());
        // Shown as a multiplication sign plus the count, e.g. a count of 10 displays as ×10.
        giftNumber.setText("×" + effectInfo.getGiftNum());

        containerLayout.setVisibility(VISIBLE);
        //全麦，一麦，多麦
        if (effectInfo.getGiftReceiveType() == 1) {                             //一麦
            GiftReceiver receiver = effectInfo.getTargetUsers().get(0);
            ImageLoader.loadImageDefault(receiverAvatar.getContext(), receiver.getAvatar(), receiverAvatar);
            receiverNick.setText(receiver.getNick());

        } else if (effectInfo.getGiftReceiveType() == 3) {              //全麦
            receiverAvatar.setImageResource(R.mipmap.ic_launcher);
            receiverNick.setText("全麦");

        } else if (effectInfo.getGiftReceiveType() == 2) {             //多麦
            receiverAvatar.setImageResource(R.mipmap.ic_launcher);
            
            StringBuilder builder = new StringBuilder();
            // Receivers not found on the room's mic queue are skipped. Positions are zero-based,
            // so users at positions 0 and 2 build "1麦,3麦," before the trailing comma is cut.
            for (GiftReceiver receiver : effectInfo.getTargetUsers()) {
                RoomQueueInfo info = AvRoomDataManager.get()
                        .getRoomQueueMemberInfoByAccount(receiver.getUid());
                if (info == null) continue;
                builder.append(info.mRoomMicInfo.getPosition() + 1).append("麦").append(",");
            }
            // 将最后一个逗号删除
            if (builder.length() > 0) {
                // Deletes from the last comma to the end, which works because every appended entry
                // ends with a comma.
                builder.replace(builder.lastIndexOf(","), builder.length(), "");
            }
            receiverNick.setText(builder.toString());
        }
        //显示动画
        Point p = new Point();
        p.x = ScreenUtil.getScreenWidth(getContext()) / 2;

        // 平移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(containerLayout, "translationX",
                -UIUtil.dip2px(getContext(), 400.0), 0.0f).setDuration(500);
        // Slides in from 400 dp left of the resting place to translation 0, while the fade runs
        // from transparent to opaque; both take 500 ms.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        // 淡入动画
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(containerLayout, "alpha",0, 1.0f).setDuration(500);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.start();

        // Total value is unit gold price times count times number of receivers, e.g. price 100,
        // count 10 and 6 receivers give 6000, which falls in the first tier (5200 up to 49990).
        int price = giftInfo.getGoldPrice() * effectInfo.getGiftNum() * effectInfo.getTargetUsers().size();
        //按礼物总价选择展示样式
        if (price >= 5200 && price < 49990) {
            bgImage1.setVisibility(VISIBLE);
            bgImage2.setVisibility(GONE);
            bgImage3.setVisibility(GONE);
            benefactorNick.setTextColor(getResources().getColor(R.color.color_DCFBFB));
            giftNumber.setTextColor(getResources().getColor(R.color.color_0DF7FE));
            giveTextImage.setImageResource(R.drawable.all_service_gift_give_level_1);

        } else if (price >= 49990 && price < 99990) {
            bgImage1.setVisibility(GONE);
            bgImage2.setVisibility(VISIBLE);
            bgImage3.setVisibility(GONE);
            benefactorNick.setTextColor(getResources().getColor(R.color.color_DCFBFB));
            giftNumber.setTextColor(getResources().getColor(R.color.color_0DF7FE));
            giveTextImage.setImageResource(R.drawable.all_service_gift_give_level_1);

        } else if (price >= 99990) {
            bgImage1.setVisibility(GONE);
            bgImage2.setVisibility(GONE);
            bgImage3.setVisibility(VISIBLE);
            benefactorNick.setTextColor(getResources().getColor(R.color.white));
            giftNumber.setTextColor(getResources().getColor(R.color.color_FFF5E5));
            giveTextImage.setImageResource(R.drawable.all_service_gift_give_level_3);
        }

        // Message 0 is the auto-hide: EffectHandler calls hideGiftEffect six seconds after the
        // entrance starts unless cancelAutoHide removes it first.
        handler.sendEmptyMessageDelayed(0, 6000);
    }

    /**
     * Slides the banner toward the right screen edge and fades it out, each over 500 ms. The end
     * listener is attached to the slide, so the end callback follows the slide's end.
     */
    private void hideGiftEffect() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(containerLayout, "translationX",
                containerLayout.getX(), ScreenUtil.getScreenWidth(getContext())).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(containerLayout, "alpha",
                1, 0).setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Both the end notification and the reset of playing happen only when a listener
                // is registered.
                if (listener != null) {
                    playing = false;
                    listener.onEffectEnd();
                }
            }
        });

        animator2.start();
    }

    /**
     * With the hide message removed, the banner stays shown and no end notification follows until
     * another message 0 is sent, as the next showGiftEffect does.
     */
    public void cancelAutoHide() {
        handler.removeMessages(0);
    }

    public interface GiftEffectListener {

        void onEffectEnd();
    }

    /**
     * Holds the view through a WeakReference, so the six-second delayed message does not keep a
     * removed view reachable. Once the view has been collected, the message is ignored.
     */
    private static class EffectHandler extends Handler {
        private WeakReference<GiftEffectView> viewRef;

        EffectHandler(GiftEffectView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (viewRef == null) {
                return;
            }

            GiftEffectView effectView = viewRef.get();
            if (effectView == null) return;

            // Only what 0 is acted on; any other message is dropped.
            if (msg.what == 0) {
                effectView.hideGiftEffect();
            }
        }
    }
}
