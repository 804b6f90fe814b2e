// Stand-in for BasePopup: a popup window whose subclass makes the content view and the show/dismiss animations;
// shown at a gravity over a view, closed with or without the dismiss animation.
package razerdp.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final View mContentView;
    private final FrameLayout mAnimateView;
    private int mGravity = Gravity.CENTER;
    private boolean mOutSideDismiss = true;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        this.mContext = context;
        mAnimateView = new FrameLayout(context);
        mContentView = onCreateContentView();
        if (mContentView != null) {
            mAnimateView.addView(mContentView);
        }
        mPopupWindow = new PopupWindow(mAnimateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The default background is transparent here, whereas BasePopup by default draws a
        // translucent dark background behind the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    /** The popup's content, usually createPopupById(layout). */
    public abstract View onCreateContentView();

    protected Animator onCreateShowAnimator() {
        return null;
    }

    protected Animator onCreateDismissAnimator() {
        return null;
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, mAnimateView, false);
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /** The view the animations move. */
    public View getDisplayAnimateView() {
        return mAnimateView;
    }

    public Animation getDefaultAlphaAnimation(boolean in) {
        Animation animation = in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        return animation;
    }

    public BasePopupWindow setPopupBackground(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background != null ? background : new ColorDrawable(0));
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    /** Whether a touch outside closes the popup. */
    public BasePopupWindow setOutSideDismiss(boolean dismiss) {
        this.mOutSideDismiss = dismiss;
        mPopupWindow.setFocusable(dismiss);
        mPopupWindow.setOutsideTouchable(dismiss);
        return this;
    }

    /** Whether touches outside reach the views under the popup. */
    public BasePopupWindow setOutSideTouchable(boolean touchable) {
        // Only true has an effect here, clearing focus; false is ignored and leaves focus as it
        // was.
        if (touchable) {
            mPopupWindow.setFocusable(false);
        }
        return this;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * BasePopup places the popup relative to the anchor, but this stub shows it at mGravity in the
     * anchor's window with zero offsets, so the anchor only supplies that window.
     */
    public void showPopupWindow(View anchorView) {
        if (isShowing()) {
            return;
        }
        mDismissing = false;
        mPopupWindow.setOutsideTouchable(mOutSideDismiss);
        mPopupWindow.showAtLocation(anchorView, mGravity, 0, 0);
        Animator animator = onCreateShowAnimator();
        if (animator != null) {
            animator.start();
        } else {
            Animation animation = onCreateShowAnimation();
            if (animation != null) {
                mAnimateView.startAnimation(animation);
            }
        }
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean animateDismiss) {
        if (!isShowing() || mDismissing) {
            return;
        }
        Animator animator = animateDismiss ? onCreateDismissAnimator() : null;
        if (animator == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissing = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDismissing = false;
                mPopupWindow.dismiss();
            }
        });
        animator.start();
    }
}
