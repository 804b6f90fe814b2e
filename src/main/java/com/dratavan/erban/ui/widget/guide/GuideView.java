/*
 * A full-size overlay that dims everything with a translucent mask, cuts out each highlight, and
 * shows one queued step's child views at a time. Steps are queued with `addStep`. Each `showStep`
 * call, from the manager or from a tap on the overlay, replaces the children with the next step's
 * views, the optional skip text and buttons, then advances `stepIndex`. Once past the last step it
 * removes itself and calls `onGuideCompleted`. The skip text also removes it, but calls
 * `onGuideDismissed` instead.
 */
package com.dratavan.erban.ui.widget.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends FrameLayout {

    /**
     * Index of the next step to show; it goes up after each shown step and is never reset.
     */
    private int stepIndex;
    private Path highlightPath;
    private Path maskPath;
    private Paint maskPaint;
    private List<HighlightInfo> highlights;
    private List<HighlightBuilder> steps;
    private Context context;
    private GuideFinishListener finishListener;

    public GuideView(Context context) {
        super(context);
        this.context = context;
        highlightPath = new Path();
        highlightPath.addRect(0, 0, 0, 0, Path.Direction.CW);
        maskPath = new Path();
        maskPaint = new Paint();
        maskPaint.setColor(context.getResources().getColor(R.color.black_transparent_65));
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        // `FrameLayout` skips `onDraw` by default, and without this the mask would never be
        // painted.
        setWillNotDraw(false);
        highlights = new ArrayList<>();
        steps = new ArrayList<>();
        // The tip and button `ImageView`s have no click listeners, so taps on them also reach this
        // handler and advance the guide.
        setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View view) {
        showStep();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        maskPath.reset();
        // The mask starts as the whole view and is recomputed on every draw.
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);

        if (highlights != null) {
            for (final HighlightInfo info : highlights) {
                highlightPath.reset();
                if (info.getShapeType() == 1) {
                    highlightPath.addRoundRect(info.getRectF(), info.getRadius(), Path.Direction.CW);
                } else {
                    // plain rect
                    highlightPath.addRect(info.getRectF(), Path.Direction.CW);
                }
                // XOR removes each highlight from the mask. Where two highlights overlap, the
                // shared area is toggled twice and is dimmed again.
                maskPath.op(highlightPath, Path.Op.XOR);
            }
        }

        // Drawn in `onDraw`, before children are dispatched, so the step's tip images and buttons
        // appear above the mask.
        canvas.drawPath(maskPath, maskPaint);

    }

    public void addStep(HighlightBuilder builder) {
        steps.add(builder);
    }

    public void dismiss() {
        // Only detaches the view; the queued steps and index stay as they are.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void showStep() {
        // Clears the previous step's views before adding the new ones.
        removeAllViews();
        if (stepIndex < steps.size()) {
            HighlightBuilder data = steps.get(stepIndex);
            // Takes the step's list by reference; `onDraw` skips a null list and then dims the
            // whole view.
            highlights = data.configs;
            for (View view : data.views) {
                addView(view);
            }
            if (data.dismissable) {
                TextView skipView = new TextView(context);
                skipView.setText(R.string.skip_guide);
                int padding = DensityUtil.dpToPx(context, 5);
                skipView.setPadding(padding, padding, padding, padding);
                skipView.setGravity(Gravity.CENTER);
                skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                skipView.setTextColor(context.getResources().getColor(R.color.white_transparent_30));
                skipView.setOnClickListener(this::onSkipClicked);
                final LayoutParams skipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                skipParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                skipParams.bottomMargin = DensityUtil.dpToPx(context, 60);
                addView(skipView, skipParams);
            }
            if (data.layoutParams != null) {
                final ImageView knownView = new ImageView(context);
                knownView.setImageResource(R.drawable.icon_guide_knowed);
                knownView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(knownView, data.layoutParams);
            }
            if (data.tipLayoutParams != null) {
                final ImageView nextView = new ImageView(context);
                nextView.setImageResource(R.drawable.icon_guide_next);
                nextView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(nextView, data.tipLayoutParams);
            }
            // Forces `onDraw` to rebuild the mask with the new step's holes.
            invalidate();
            stepIndex++;
        } else {
            dismiss();
            if (finishListener != null) {
                finishListener.onGuideCompleted();
            }
        }
    }

    /**
     * Ends the guide early, calling `onGuideDismissed` rather than `onGuideCompleted`.
     */
    private void onSkipClicked(View view) {
        dismiss();
        if (finishListener != null) {
            finishListener.onGuideDismissed();
        }
    }

    public void setShowFinishListener(GuideFinishListener guideFinishListener) {
        this.finishListener = guideFinishListener;
    }

    public interface GuideFinishListener {
        void onGuideDismissed();

        /**
         * Empty by default, so implementers only have to handle the skip case.
         */
        default void onGuideCompleted() {}
    }

}
