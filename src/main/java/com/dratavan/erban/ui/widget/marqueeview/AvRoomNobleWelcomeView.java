/*
 * Shows a one-shot welcome banner for a user entering a room, using a layout inflated into this
 * RelativeLayout. showWelcome fills the nickname text, level badge and banner background from
 * NobleInfo. It then runs an AnimatorSet that slides the whole view in from the left, fades it
 * out, and hides it at the end. showWelcome, cancelAnimation and onDetachedFromWindow share the
 * one AnimatorSet field, so a new welcome first stops any sequence still running.
 */
package com.dratavan.erban.ui.widget.marqueeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.ScreenUtils;

public class AvRoomNobleWelcomeView extends RelativeLayout {

    private int maxWidth;
    private int screenWidth;
    private int height;

    private TextView welcomeText;
    private AppCompatImageView levelIcon;
    private View background;

    private Context context;

    /**
     * Holds the slide-and-fade sequence; it is null before the first welcome and again after the
     * view is detached.
     */
    private AnimatorSet animatorSet;

    public AvRoomNobleWelcomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvRoomNobleWelcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.avroom_menber_in_room_float_layout, this);
        maxWidth = DensityUtils.dip2px(context, 259.0F);
        setHorizontalScrollBarEnabled(false);
        screenWidth = ScreenUtils.getScreenWidth(context);
        height = DensityUtils.dip2px(context, 69.0F);
        background = findViewById(R.id.bg_noble_welcome);
        levelIcon = ((AppCompatImageView) findViewById(R.id.iv_noble_level));
        welcomeText = ((TextView) findViewById(R.id.tv_noble_welcome));
    }

    public void showWelcome(NobleInfo nobleInfo, String nickName) {

        if (nobleInfo == null || TextUtils.isEmpty(nickName)) {
            return;
        }

        // Levels that NobleUtil rejects leave the view untouched, so no banner or animation is
        // started for them.
        if (NobleUtil.canShowEnterRoomWelcome(nobleInfo.getLevel())) {
            // Cancelling must come before VISIBLE: AnimatorSet.cancel also fires onAnimationEnd,
            // whose listener sets GONE, so cancelling afterwards would hide the new banner.
            cancelAnimation();
            setVisibility(VISIBLE);
        } else {
            return;
        }
        welcomeText.setText(context.getString(R.string.noble_welcome_text, nickName));
        NobleUtil.loadResource(NobleUtil.getSmallBadgeByLevel(nobleInfo.getLevel()), levelIcon);
        background.setBackground(NobleUtil.getDrawable(context, NobleUtil.getBannerByLevel(nobleInfo.getLevel())));
        welcomeText.getPaint().measureText(welcomeText.getText().toString());
        cancelAnimation();
        // A cancelled fade can leave alpha part way between 1 and 0, so it is reset before the new
        // run.
        setAlpha(1);
        animatorSet = new AnimatorSet();
        ObjectAnimator translationAnimator1 = ObjectAnimator.ofFloat(this, "translationX", -screenWidth, 0);
        translationAnimator1.setDuration(500);
        translationAnimator1.setInterpolator(new LinearInterpolator());
        welcomeText.setTranslationX(0);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        alphaAnimator.setStartDelay(500);
        alphaAnimator.setDuration(800);

        // Runs a 500 ms slide from -screenWidth to 0, then a 500 ms pause and an 800 ms fade,
        // about 1800 ms in all.
        animatorSet.playSequentially(translationAnimator1, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs on cancel as well as on normal completion.
                setVisibility(GONE);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the sequence and drops it, so no animator keeps driving this view's translation
        // and alpha after it leaves the window.
        cancelAnimation();
        animatorSet = null;
        super.onDetachedFromWindow();
    }

    private void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }
}
