/*
 * A RecyclerView that keeps the last Canvas passed to onDraw and exposes it through getCanvas.
 * getCanvas returns null until the first draw.
 */
package com.dratavan.erban.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 声音卡片RecyclerView
 */

public class VoiceCardRecyclerView extends RecyclerView {

    private Canvas canvas;

    public VoiceCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceCardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.canvas = canvas;
        super.onDraw(canvas);
    }

    public Canvas getCanvas() {
        return canvas;
    }

}
