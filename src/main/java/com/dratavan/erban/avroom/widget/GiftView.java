/*
 * Plays full-screen SVGA gift animations one after another from a pending list and fades in a
 * backdrop view while each one plays. playNextGift takes the head of pendingGifts and passes its
 * URL to playSvga, which parses it with SVGAParser. When parsing completes, the animation starts,
 * and its finish leads to onFinished, which hides the backdrop and calls playNextGift again, so
 * the list drains in order. Parse errors and malformed URLs also move on to the next entry. Two
 * GiftFrameLayout slots are registered with a GiftLayoutManager when the view is built.
 */
package com.dratavan.erban.avroom.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.gift.widget.GiftAnimation;
import com.dratavan.erban.ui.gift.widget.GiftFrameLayout;
import com.dratavan.erban.ui.gift.widget.GiftLayoutManager;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物view
 */
public class GiftView extends RelativeLayout implements SVGACallback {

    private GiftFrameLayout firstGiftLayout;
    private GiftFrameLayout secondGiftLayout;
    private GiftLayoutManager giftLayoutManager;
    private List<GiftInfo> pendingGifts;
    private int type;
    private SVGAImageView svgaImageView;
    /**
     * Set while a gift is being parsed or played. It is cleared on finish, on a parse error or on
     * a malformed URL.
     */
    private boolean playing;
    private View svgaBackground;

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_view, this, true);
        initViews();
    }

    private void initViews() {
        //初始化礼物展示View
        firstGiftLayout = findViewById(R.id.gift_layout_1);
        secondGiftLayout = findViewById(R.id.gift_layout_2);
        //礼物管理类
        giftLayoutManager = new GiftLayoutManager();
        pendingGifts = new ArrayList<>();

        //将礼物的container放入
        SparseArray<GiftFrameLayout> giftViews = new SparseArray<>();
        giftViews.append(0, firstGiftLayout);
        giftViews.append(1, secondGiftLayout);
        // Registers the two frame layouts with the manager under keys 0 and 1 and gives it a
        // GiftAnimation.
        giftLayoutManager.setGiftLayouts(false, giftViews)
                .setGiftAnimation(new GiftAnimation());
        //初始化SVGAImageView
        svgaImageView = findViewById(R.id.svga_imageview);
        // Each loaded animation plays a single loop, and the frame is cleared once it stops. This
        // view stays the callback until a parse completes and sets another.
        svgaImageView.setCallback(this);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        svgaBackground = findViewById(R.id.svga_imageview_bg);
    }

    public void setType(int type) {
        this.type = type;
    }

    private void playNextGift() {
        // An empty list does nothing. A malformed URL drops that entry and recurses to the next
        // one, so a run of bad URLs is passed over in a single call.
        if (pendingGifts != null && pendingGifts.size() > 0) {
            try {
                playSvga(pendingGifts.get(0).getVggUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                playing = false;
                pendingGifts.remove(0);
                playNextGift();
                return;
            }
            // Removes the entry that was just handed to playSvga, so the next call starts the
            // following one.
            pendingGifts.remove(0);
        }
    }

    private void playSvga(String vggUrl) throws MalformedURLException {
        playing = true;
        SVGAParser parser = new SVGAParser(getContext());
        parser.parse(new URL(vggUrl), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
                // Replaces the callback for this drawable. Its finish clears the image before
                // delegating to this view's onFinished, which advances the list.
                svgaImageView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        svgaImageView.setImageDrawable(null);
                        GiftView.this.onFinished();
                    }

                    @Override
                    public void onStep(int currentFrame, double percentage) {
                    }

                    @Override
                    public void onPause() {
                    }
                });

                svgaBackground.setVisibility(VISIBLE);
                // 淡入动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(svgaBackground, "alpha",
                        0, 2.0f).setDuration(800);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            }

            @Override
            public void onError() {
                playing = false;
                playNextGift();
            }
        });
    }

    @Override
    public void onFinished() {
        svgaBackground.setVisibility(GONE);
        playing = false;
        //播放下一个礼物
        playNextGift();
    }

    @Override
    public void onStep(int currentFrame, double percentage) {

    }

    @Override
    public void onPause() {

    }
}
