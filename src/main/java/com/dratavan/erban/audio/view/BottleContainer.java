/*
 * Shows a stack of two BottleLayout cards over a list of VoiceMatchInfo entries. The child at
 * index 1 is the draggable top card bound to currentIndex, and the child at index 0 is the card
 * beneath it, bound to currentIndex + 1. setDataList builds the two children on first use, then
 * binds, plays and wires the top card. Swipes on the top card return through SwipeListener, which
 * moves the finished card beneath the other one, advances currentIndex and rebinds. ScaleListener
 * grows the lower card as the top card is dragged away, and VoiceMatchCallback receives the
 * decisions and results.
 */
package com.dratavan.erban.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BottleContainer extends FrameLayout {

    private Context context;
    private List<VoiceMatchInfo> voiceMatchList = new ArrayList<>();
    /**
     * Index of the entry on the top card; it reaches the list size once every entry has been
     * swiped, which hides both cards.
     */
    private int currentIndex = 0;

    /**
     * Receives swipe decisions and match results; releaseChildren clears it.
     */
    private VoiceMatchCallback opListener;

    private int minDistance; //感应范围最小距离
    private int maxDistance; //感应范围最大距离

    public BottleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        minDistance = UIUtil.dip2px(context, 20.0);
        maxDistance = UIUtil.dip2px(context, 270.0);
    }

    /**
     * When ListUtils reports the incoming list empty, the previous entries stay, but the index
     * still resets to 0 and the cards are rebound from the start.
     */
    public void setDataList(List<VoiceMatchInfo> dataList) {
        if (!ListUtils.isEmpty(dataList)) {
            voiceMatchList.clear();
            voiceMatchList.addAll(dataList);
        }
        // The two cards are built only once; later calls reuse them and only rebind.
        if (getChildCount() == 0) {
            removeAllViews();
            initChildViews();
        }
        currentIndex = 0;
        refreshViews();
    }

    /**
     * FrameLayout draws later children above earlier ones, so the card added second is the top
     * card. It gets the primary animations and a draggable, full-scale start, while the first card
     * gets the fallback animations and starts at scale 0.
     */
    public void initChildViews() {
        BottleLayout bottleLayout1 = new BottleLayout(context, false);
        addView(bottleLayout1);

        BottleLayout bottleLayout2 = new BottleLayout(context, true);
        addView(bottleLayout2);
        bottleLayout2.setSvga(true);
        bottleLayout1.setSvga(false);
    }

    /**
     * Data is bound before playTopItem so playback uses the new top entry, and listeners and
     * visibility are set after both cards hold their data.
     */
    private void refreshViews() {
        bindTopItem();
        bindBottomItem();
        playTopItem();
        updateListeners();
        updateVisibility();
    }

    private void bindTopItem() {
        // Both bind methods skip a card whose index is past the list, leaving its old data in
        // place; updateVisibility then hides that card.
        if (currentIndex < voiceMatchList.size() && getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.setData(voiceMatchList.get(currentIndex));
            // Stopping first forces a restart, because startSvga leaves an animation that is
            // already running untouched.
            bottleLayout.stopSvga();
            bottleLayout.startSvga();
        }
    }

    private void bindBottomItem() {
        if (currentIndex + 1 < voiceMatchList.size() && getChildCount() >= 1) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(0);
            bottleLayout.setData(voiceMatchList.get(currentIndex + 1));
            bottleLayout.stopSvga();
            bottleLayout.startSvga();
        }
    }

    public void playTopItem() {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.startPlay();
        }
    }

    /**
     * Runs after every reorder. The card now at index 1 gets the swipe listener, dragging and a
     * fresh ScaleListener, and the card at index 0 loses them. The view tag keeps the registered
     * ScaleListener so it can be unregistered later; after a swap the lower card is the former top
     * card and still carries that tag.
     */
    private void updateListeners() {
        //布局监听
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.setOnNextPageListener(new SwipeListener());
            // setCanDrag also snaps the card back to its rest margins and sets its scale, 1 here
            // and 0 for the lower card below.
            bottleLayout.setCanDrag(true);

            if (bottleLayout.getTag() != null) {
                bottleLayout.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) bottleLayout.getTag());
                bottleLayout.setTag(null);
            }
            ScaleListener listener = new ScaleListener();
            bottleLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            bottleLayout.setTag(listener);
        }

        //禁止下方的斜下落的瓶子的拖动
        if (getChildCount() >= 1) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(0);
            bottleLayout.setOnNextPageListener(null);
            bottleLayout.setCanDrag(false);

            if (bottleLayout.getTag() != null) {
                bottleLayout.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) bottleLayout.getTag());
                bottleLayout.setTag(null);
            }
        }
    }

    public void setOpListener(VoiceMatchCallback listener) {
        opListener = listener;
    }

    private void updateVisibility() {
        // On the last entry there is no next item behind the top bottle, so the bottom bottle is
        // hidden.
        // Once the list is exhausted, both bottles are hidden.
        if (currentIndex >= voiceMatchList.size()) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(INVISIBLE);
            }
        } else if (currentIndex == voiceMatchList.size() - 1 && getChildCount() >= 1) {
            getChildAt(0).setVisibility(INVISIBLE);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                childView.setVisibility(VISIBLE);
            }
        }
    }

    public void increaseTopLike() {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.refreshLikeCount();
        }
    }

    /**
     * Lets a caller make a decision without a drag. It goes through onReleased, so left decisions
     * follow that method's per-user counter, and it is ignored while the card is animating.
     */
    public void swipeTop(boolean matched) {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            if (!bottleLayout.canSwipe()) return;
            bottleLayout.onReleased(matched);
        }
    }

    /**
     * Sends the top card off screen directly, skipping the snap-back rules of onReleased.
     */
    public void dismissTop(final boolean matched) {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            if (!bottleLayout.canSwipe()) return;
            bottleLayout.slideOut(matched);
        }
    }

    public void setTopPlaying(boolean pause) {
        if (getChildCount() >= 2) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
            bottleLayout.setPlayIcon(pause);
        }
    }

    /**
     * Undoes the observer registration, swipe listener and animations on every child and drops the
     * callback; the cards stay attached, and a later setDataList rebinds and rewires them.
     */
    public void releaseChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            BottleLayout bottleLayout = (BottleLayout) getChildAt(i);
            if (bottleLayout.getTag() != null) {
                bottleLayout.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) bottleLayout.getTag());
                bottleLayout.setTag(null);
            }
            bottleLayout.setOnNextPageListener(null);
            bottleLayout.stopSvga();
        }
        opListener = null;
    }

    //监听布局的变化
    public class ScaleListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Both cards share the same rest margins, so the distance from the top card's current
         * margins to the lower card's rest position is how far the top card has been dragged. That
         * distance is clamped to minDistance..maxDistance and mapped linearly to the lower card's
         * scale. With 20 and 270 pixels, a drag of 145 gives (145 - 20) / 250 = 0.5, and a card at
         * rest gives 0.
         */
        @Override
        public void onGlobalLayout() {
            //只有在两个子View时才执行
            if (getChildCount() != 2) return;
            BottleLayout bottleLayout1 = (BottleLayout) getChildAt(0);
            FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) getChildAt(1).getLayoutParams();
            int curLeft = topLayoutParams.leftMargin;
            int curTop = topLayoutParams.topMargin;

            int disX = curLeft - bottleLayout1.getInitLeft();
            int disY = curTop - bottleLayout1.getInitTop();
            int distance = (int) Math.sqrt(disX * disX + disY * disY);

            if (distance < minDistance) {
                distance = minDistance;
            }

            if (distance > maxDistance) {
                distance = maxDistance;
            }

            float scale = (float) (distance - minDistance) / (maxDistance - minDistance) * 1f + 0f;
            bottleLayout1.setScaleX(scale);
            bottleLayout1.setScaleY(scale);
        }
    }

    /**
     * Handles the top card's events; only the card at index 1 holds this listener.
     */
    public class SwipeListener implements BottleLayout.OnNextPageListener {

        /**
         * Fired when a released card springs back with a decision, and forwarded as the match
         * state.
         */
        @Override
        public void onSwipeStart(boolean isRight) {
            if (opListener != null) {
                opListener.onMatchStateChanged(isRight);
            }
        }

        /**
         * Fired after the top card has slid off screen.
         */
        @Override
        public void onSwipeEnd(boolean isRight) {
            VoiceMatchInfo matchInfo = null;

            // The entry is read before currentIndex advances, so the callback reports the card
            // that was swiped.
            if (currentIndex < voiceMatchList.size()) {
                matchInfo = voiceMatchList.get(currentIndex);
            }

            if (getChildCount() == 2) {
                BottleLayout bottleLayout = (BottleLayout) getChildAt(1);
                bottleLayout.resetPlayProgress();
                // Removing the card and re-adding it at index 0 rotates the stack. The former
                // lower card, already bound to the next entry, becomes index 1 and therefore the
                // top card.
                removeView(bottleLayout);

                currentIndex++;

                //加到最下边去
                if (bottleLayout.getParent() == null) {
                    addView(bottleLayout, 0);
                    // bindBottomItem now uses the advanced index. For example, with three entries
                    // and index 0, the swipe moves the index to 1: the new top card shows entry 1
                    // and the recycled card is bound to entry 2.
                    bindBottomItem();
                }

                updateVisibility();
                updateListeners();

                if (currentIndex < voiceMatchList.size()) {
                    playTopItem();
                }

                if (matchInfo != null && opListener != null) {
                    // The last argument is true only when the swiped card held the final entry.
                    // With three entries it is false after swiping index 1 and true after index 2.
                    opListener.onVoiceMatched(matchInfo, isRight, currentIndex >= voiceMatchList.size());
                }


            }
        }
    }

}
