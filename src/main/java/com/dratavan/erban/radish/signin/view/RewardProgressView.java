/*
 * Custom view that draws a horizontal band from 2dp to 7dp below its top, split at a point chosen
 * by setProress. At progress 1 the whole band is in the active color. At 2 to 5 the left part, up
 * to a fraction of the width, is white and the rest is active, with a white circle marking the
 * split.
 */
package com.dratavan.erban.radish.signin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;

public class RewardProgressView extends View {

    private int progress = 1;

    private Paint paint = new Paint();

    private int top;

    private int bottom;

    private int activeColor;

    private int inactiveColor;

    public RewardProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        top = UIUtil.dip2px(context, 2.0);
        bottom = UIUtil.dip2px(context, 7.0);
        activeColor = context.getResources().getColor(R.color.color_A98AFF);
        inactiveColor = Color.WHITE;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any value outside 1–5 leaves width at 0, so the band is all active and the circle sits
        // at the left edge. Example: a 600px-wide view at progress 3 splits at 300, so it is white
        // from 0 to 300 and active from 300 to 600. The circle's radius is half the view height.
        if(progress ==1) {
            paint.setColor(activeColor);
            canvas.drawRect(0, top, getWidth(), bottom, paint);
        } else {
            int width = 0;
            if(progress == 2) {
                width = getWidth() / 6;
            } else if(progress == 3) {
                width = getWidth() / 2;
            } else if(progress == 4) {
                width = getWidth() * 5 / 6;
            } else if(progress == 5) {
                width = getWidth();
            }

            paint.setColor(inactiveColor);
            canvas.drawRect(0, top, width, bottom, paint);

            paint.setColor(activeColor);
            canvas.drawRect(width, top, getWidth(), bottom, paint);

            int middleY = getHeight() / 2;
            paint.setColor(inactiveColor);
            canvas.drawCircle(width, middleY, middleY, paint);
        }
    }

    public void setProress(int proress) {
        this.progress = proress;

        // invalidate schedules onDraw, so the new split is drawn on the next frame.
        invalidate();
    }
}
