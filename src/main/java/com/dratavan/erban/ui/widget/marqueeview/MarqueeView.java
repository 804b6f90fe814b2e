/*
 * Builds a text ticker on ViewFlipper that rotates a list of CharSequence notices. readAttributes
 * turns XML attributes into the flip interval, text style, gravity and an in/out animation pair.
 * startNotices stores the list, and setupFlipper adds the first TextView and flips only when there
 * is more than one notice. Each time the in-animation ends, a listener advances currentIndex and
 * fills the next TextView, so children are produced lazily. currentIndex and the animation
 * resource ids are protected and are used by the adapter-driven subclass in this package.
 */
package com.dratavan.erban.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dratavan.erban.R;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    /** 动画间隔 默认3000ms */
    private int     flipInterval    = 3000;
    /** 是否自定义动画时长 默认1000ms */
    private boolean useCustomAnimDuration = false;
    /**
     * Applied to both loaded animations only when useCustomAnimDuration is true; otherwise the
     * durations in the animation resources stay.
     */
    private int     animDuration    = 1000;
    /** 字体大小 默认14sp */
    private int     textSize        = 14;
    /** 字体颜色 默认白色 */
    private int     textColor       = 0xffffffff;
    /**
     * When true, each notice is kept to one line and truncated at the end with an ellipsis.
     */
    private boolean singleLine      = false;
    /** 对齐方式 默认左对齐 */
    private int     gravity         = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    private OnItemClickListener2 listener;
    /** 当前显示条目的位置 */
    protected int currentIndex;
    /**
     * True only if mvAnimStyle was given in XML; it decides whether animStyle selects the
     * animation pair.
     */
    private boolean hasAnimation = false;
    private int animStyle = 0;
    /**
     * The bottom-in/top-out pair is used when mvAnimStyle is absent or is not one of 0 to 3.
     */
    protected int inAnimRes = R.anim.anim_bottom_in;
    protected int outAnimRes = R.anim.anim_top_out;
    private List<? extends CharSequence> notices = new ArrayList<>();

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);

        flipInterval = ta.getInteger(R.styleable.MarqueeViewStyle_mvFlipInterval, flipInterval);
        // Recorded separately because getInteger alone cannot tell an explicit value from the 1000
        // ms default.
        useCustomAnimDuration = ta.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = ta.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        singleLine = ta.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        if (ta.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // getDimension returns pixels, which are converted back to sp because
            // TextView.setTextSize takes sp by default.
            textSize = (int) ta.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = DensityUtil.px2sp(context, textSize);
        }
        textColor = ta.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        int gravityType = ta.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        // Values other than 0, 1 or 2 keep the left, vertically centred default.
        switch (gravityType) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        hasAnimation = ta.hasValue(R.styleable.MarqueeViewStyle_mvAnimStyle);
        animStyle = ta.getInt(R.styleable.MarqueeViewStyle_mvAnimStyle, animStyle);
        if (hasAnimation) {
            switch (animStyle) {
                case 0:
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case 1:
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2:
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case 3:
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        }else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }

        ta.recycle();
        // Applied to the ViewFlipper only after all attributes have been read.
        setFlipInterval(flipInterval);
    }

    /**
     * 设置通告公告
     */
    public void startNotices(List<? extends CharSequence> notices) {
        startNoticesWithAnimation(notices, inAnimRes, outAnimRes);
    }

    /**
     * 设置通告公告
     */
    public void startNoticesWithAnimation(List<? extends CharSequence> notices, int inAnimRes, int outAnimRes) {
        // A list that DensityUtil.isEmpty reports as empty leaves the current children and
        // animation untouched.
        if (DensityUtil.isEmpty(notices)) {
            return;
        }
        setNotices(notices);
        setupFlipper(inAnimRes, outAnimRes);
    }

    /**
     * 初始化 拼接内容
     */
    protected boolean setupFlipper(int inAnimRes, int outAnimRes) {
        removeAllViews();
        clearAnimation();
        // Reset before the first view is created, because createNoticeView tags each TextView with
        // currentIndex and getPosition later reads that tag.
        currentIndex = 0;
        addView(createNoticeView(notices.get(0)));
        // With one notice no animations are set and nothing flips, so the single TextView stays
        // still.
        if (notices.size() > 1) {
            setAnimations(inAnimRes, outAnimRes);
            startFlipping();
        } else {
            stopFlipping();
        }

        // The listener is attached only if an in-animation exists; after a single-notice setup,
        // that depends on an earlier call having set one.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Advances with wraparound: with three notices the index goes 1, 2, then back
                    // to 0.
                    currentIndex++;
                    if (currentIndex >= notices.size()) {
                        currentIndex = 0;
                    }
                    TextView textView = createNoticeView(notices.get(currentIndex));
                    // A reused child is already attached, so only a newly built TextView is added.
                    if (textView.getParent() == null) {
                        addView(textView);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        return true;
    }

    private TextView createNoticeView(CharSequence item) {
        // Looks at the child after the displayed one, modulo 3. Until three TextViews exist this
        // is null and a new view is built; after that, the same three are rewritten in turn.
        TextView textView = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(gravity);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setSingleLine(singleLine);
            if (singleLine) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        // Reports getPosition, which reads the tag of the currently displayed child.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(getPosition(), (TextView) v);
                }
            }
        });
        textView.setText(item);
        textView.setTag(currentIndex);

        return textView;
    }

    public int getPosition() {
        // Unboxes the Integer tag set by createNoticeView, so the current child must carry such a
        // tag.
        return (Integer) getCurrentView().getTag();
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Loads both animations from resources and overrides their durations with animDuration only
     * when that XML attribute was given.
     */
    protected void setAnimations(int inAnimRes, int outAnimRes) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimRes);
        if (useCustomAnimDuration) {
            inAnim.setDuration(animDuration);
        }
        setInAnimation(inAnim);

        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimRes);
        if (useCustomAnimDuration) {
            outAnim.setDuration(animDuration);
        }
        setOutAnimation(outAnim);
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, TextView textView);
    }
}
