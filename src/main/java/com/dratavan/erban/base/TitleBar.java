/*
 * Builds a title bar in code: a left TextView for a back icon or text, a centred single-line
 * title, a right LinearLayout of action views, and a one-pixel divider, all bottom-aligned in a
 * FrameLayout. onMeasure forces the bar's height, plus the status bar height when immersive, so
 * the extra space falls above the bottom-aligned children. inflateAction turns each Action into an
 * ImageView or a TextView and tags the view with the Action itself. removeAction and
 * getViewByAction use that tag to find the view again. Text actions take the current action text
 * colour.
 */
package com.dratavan.erban.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * 标题栏：左侧返回（图标/文字）、居中标题、右侧一排动作（文字或图标），底部一条分割线。
 * Immersive mode adds the status bar height on top so the bar can sit under a transparent status
 * bar.
 */
public class TitleBar extends FrameLayout {

    /**
     * These are in dp (the height) and sp (the text sizes); init converts the height to pixels
     * with dip2px.
     */
    private static final int DEFAULT_TITLE_BAR_HEIGHT = 48;
    private static final int DEFAULT_ACTION_TEXT_SIZE = 15;
    private static final int DEFAULT_TITLE_TEXT_SIZE = 18;

    private TextView mLeftText;
    private TextView mTitleText;
    private LinearLayout mRightLayout;
    private View mDividerView;

    /**
     * onMeasure and getmHeight read this flag; only setImmersive changes it, and it then requests
     * a new layout.
     */
    private boolean mImmersive;
    private int mScreenWidth;
    private int mStatusBarHeight;
    /**
     * init sets mActionPadding to 5dp and mOutPadding to 8dp in pixels, using the density at
     * construction. mHeight holds the bar height without the status bar.
     */
    private int mActionPadding;
    private int mOutPadding;
    /**
     * inflateAction gives this colour to text actions it creates. setActionTextColor changes it
     * and also repaints text actions already shown.
     */
    private int mActionTextColor;
    private int mHeight;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. Children are added in z-order: left text, title, right
     * actions, divider. All use bottom gravity, so in immersive mode the status bar height sits
     * above them. Example at density 3.0: the bar is 48 * 3 + 0.5 = 144.5, truncated to 144 px.
     */
    private void init(Context context) {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mStatusBarHeight = getStatusBarHeight();
        mActionPadding = dip2px(5);
        mOutPadding = dip2px(8);
        mHeight = dip2px(DEFAULT_TITLE_BAR_HEIGHT);
        mActionTextColor = Color.BLACK;

        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ACTION_TEXT_SIZE);
        mLeftText.setSingleLine();
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(mOutPadding, 0, mOutPadding, 0);
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.START | Gravity.BOTTOM));

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TITLE_TEXT_SIZE);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setGravity(Gravity.CENTER);
        // Caps the title at half the screen width, e.g. 540 px on a 1080 px screen. A long title
        // then ends in an ellipsis rather than running into the left text or the actions.
        mTitleText.setMaxWidth(mScreenWidth / 2);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(mOutPadding, 0, mOutPadding, 0);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.END | Gravity.BOTTOM));

        mDividerView = new View(context);
        mDividerView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // This height is 1 px, not dp; setDividerHeight can change it.
        addView(mDividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY ignores the parent's height spec, so wrap_content or match_parent in a layout
        // file does not change the bar's height.
        int height = mImmersive ? mHeight + mStatusBarHeight : mHeight;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /** The bar reaches under the status bar when immersive. */
    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
        requestLayout();
    }

    /**
     * Returns the same sum onMeasure uses, so callers can offset content below the bar before it
     * is measured.
     */
    public int getmHeight() {
        return mImmersive ? mHeight + mStatusBarHeight : mHeight;
    }

    /**
     * The value is in pixels, not dp, and the divider keeps its own height. onMeasure picks up the
     * new mHeight on the requested layout.
     */
    public void setHeight(int height) {
        mHeight = height;
        mLeftText.getLayoutParams().height = height;
        mTitleText.getLayoutParams().height = height;
        mRightLayout.getLayoutParams().height = height;
        requestLayout();
    }

    public void setLeftImageResource(int resId) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener l) {
        mLeftText.setOnClickListener(l);
    }

    public void setLeftText(CharSequence title) {
        mLeftText.setText(title);
    }

    public void setLeftText(int resid) {
        mLeftText.setText(resid);
    }

    /**
     * The one-argument TextView.setTextSize takes sp units.
     */
    public void setLeftTextSize(float size) {
        mLeftText.setTextSize(size);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftDrawPadding(int padding) {
        mLeftText.setCompoundDrawablePadding(padding);
    }

    public void setLeftVisible(boolean visible) {
        mLeftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTitle(int resid) {
        mTitleText.setText(resid);
    }

    public CharSequence getTitle() {
        return mTitleText.getText();
    }

    public void setTitleColor(int resid) {
        mTitleText.setTextColor(resid);
    }

    public void setTitleSize(float size) {
        mTitleText.setTextSize(size);
    }

    public void setCommonBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setDividerColor(int color) {
        mDividerView.setBackgroundColor(color);
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerView.getLayoutParams().height = dividerHeight;
        // A height of 0 or less hides the divider with GONE.
        mDividerView.setVisibility(dividerHeight > 0 ? View.VISIBLE : View.GONE);
        mDividerView.requestLayout();
    }

    public void setActionTextColor(int colorResId) {
        mActionTextColor = colorResId;
        // Only TextView children are recoloured; image actions are left as they are.
        for (int i = 0; i < mRightLayout.getChildCount(); i++) {
            View view = mRightLayout.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorResId);
            }
        }
    }

    /** Adds the actions in order, right of any present. */
    public void addActions(ActionList actionList) {
        for (Action action : actionList) {
            addAction(action);
        }
    }

    public View addAction(Action action) {
        // Passing the current child count as the index appends the action at the right end.
        return addAction(action, mRightLayout.getChildCount());
    }

    /**
     * The index goes straight to ViewGroup.addView, so it must lie between 0 and the current
     * action count, or be -1 to append. Each action view fills the bar height and wraps its width.
     */
    public View addAction(Action action, int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        View view = inflateAction(action);
        mRightLayout.addView(view, index, params);
        return view;
    }

    public void removeAction(Action action) {
        for (int i = 0; i < mRightLayout.getChildCount(); i++) {
            View view = mRightLayout.getChildAt(i);
            // Compares by identity against the tag set in inflateAction. Only the first match is
            // removed, so if an action was added twice, its other view stays.
            if (view.getTag() == action) {
                mRightLayout.removeView(view);
                return;
            }
        }
    }

    public void removeActionAt(int index) {
        mRightLayout.removeViewAt(index);
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    public int getActionCount() {
        return mRightLayout.getChildCount();
    }

    public View getViewByAction(Action action) {
        // findViewWithTag searches the whole bar, including the left and title views, and compares
        // tags with equals. It returns null when no view carries the action.
        return findViewWithTag(action);
    }

    private View inflateAction(Action action) {
        View view;
        // Null or empty text selects an ImageView built from getDrawable, so an ImageAction always
        // becomes an image. Any non-empty text takes precedence over the drawable.
        if (TextUtils.isEmpty(action.getText())) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(action.getDrawable());
            view = img;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_ACTION_TEXT_SIZE);
            text.setTextColor(mActionTextColor);
            view = text;
        }
        view.setPadding(mActionPadding, 0, mActionPadding, 0);
        // The tag links the view back to its action for removeAction and getViewByAction.
        view.setTag(action);
        // The click handler receives the action's own view, so a single handler can tell which
        // view was tapped.
        view.setOnClickListener(v -> action.performAction(v));
        return view;
    }

    /**
     * Looks up the platform's status_bar_height dimension in the system resources. It returns 0
     * when the identifier is not found, and immersive mode then adds nothing.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    private int dip2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
        // 0.5 = 8 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A list of actions for {@link #addActions}.
     */
    public static class ActionList extends LinkedList<Action> {
    }

    /**
     * 标题栏右侧的动作：文字（getText 非空）或图标。
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    public static abstract class ImageAction implements Action {
        private int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            // Null text makes inflateAction build an image view for this action.
            return null;
        }
    }

    public static abstract class TextAction implements Action {
        final private String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            // inflateAction reads the drawable only when the text is null or empty.
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
