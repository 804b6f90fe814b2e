/*
 * An image view that paints a circular progress ring beneath its image. It draws a full track
 * circle, then a clockwise arc from twelve o'clock whose sweep is progress's share of maxProgress.
 * setProgress is the path that feeds it: it clamps and snaps the value, then redraws only when
 * something changed.
 */
package com.dratavan.erban.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;

public class PlayLoadingImageView extends AppCompatImageView {

    private Paint paint;
    private int strokeWidth;
    private long maxProgress = 1000;
    private long progress;
    private int colorWhite;
    private int colorProgress;
    private int colorTrack;
    /**
     * Top-left and bottom-right x offset.
     */
    private float insetX;
    /**
     * Top-left and bottom-right y offset.
     */
    private float insetY;
    RectF arcRect;


    public PlayLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = UIUtil.dip2px(context, 2);
        arcRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        colorWhite = context.getResources().getColor(R.color.white);
        colorProgress = context.getResources().getColor(R.color.color_32ECD9);
        colorTrack = context.getResources().getColor(R.color.color_F2F4F4);
        // Insetting by half the stroke keeps the stroked arc inside the view bounds, because a
        // stroke is centred on its path.
        this.insetX = strokeWidth / 2f;
        this.insetY = strokeWidth / 2f;
    }

    public void setMaxProgress(long maxProgress) {
        // This does not redraw; the new maximum takes effect at the next draw.
        this.maxProgress = maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        arcRect.set(insetX, insetY, getWidth() - insetX, getHeight() - insetY);
        paint.setColor(colorTrack);
        float radius = (getWidth() - strokeWidth) / 2f;
        canvas.drawCircle((float) getWidth() / 2, (float) getHeight() / 2, radius, paint);

        paint.setColor(colorProgress);
        // The sweep is computed in long arithmetic; e.g. progress 250 of 1000 gives 90 degrees, a
        // quarter ring. A maximum of zero or less draws no arc.
        int angle = maxProgress > 0 ? (int) ((progress * 360) / maxProgress) : 0;
        canvas.drawArc(arcRect, -90, angle, false, paint);

        // This runs last so the image paints over the ring.
        super.onDraw(canvas);
    }

    public void setProgress(long progress, long maxProgress) {
        if (progress > maxProgress) {
            progress = maxProgress;
        } else if (progress < 0) {
            progress = 0;
        }
        // Within 500 units of the end the ring shows full; e.g. 9600 of 10000 becomes 10000. With
        // a maximum of 500 or less, every value snaps to full.
        if ((maxProgress - progress) <= 500) {
            progress = maxProgress;
        }
        if (progress == this.progress && maxProgress == this.maxProgress) {
            return;
        }
        this.progress = progress;
        this.maxProgress = maxProgress;
        invalidate();
    }
}
