/*
 * GridView that, in drag mode, moves a floating copy of an item under the finger and reorders a
 * MedalAdapter live as the finger crosses other cells. Outside drag mode, touches get the normal
 * GridView handling. During a drag, down records the raw coordinates. Move repositions the
 * floating ImageView through the WindowManager and swaps items. Up clears the adapter selection,
 * removes the floating view and reports the drop.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.dratavan.erban.home.adapter.MedalAdapter;

public class DragGridView extends GridView {

    private Context context;
    private boolean dragMode;
    private int downRawX;
    private int downRawY;
    private boolean dragging = false;
    /**
     * Adapter index where the dragged item now sits; -1 means none.
     */
    private int dragPosition = -1;

    public DragGridView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
    }

    private ImageView dragView;
    private WindowManager.LayoutParams dragLayoutParams;
    private WindowManager windowManager;
    private int pendingPosition;
    private DragListener dragListener;

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (!this.dragMode) {
            return super.onTouchEvent(paramMotionEvent);
        }

        // Action codes 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP. Move and up are
        // handled here only while dragging is set.
        if (paramMotionEvent.getAction() == 0) {
            this.downRawX = ((int) paramMotionEvent.getRawX());
            this.downRawY = ((int) paramMotionEvent.getRawY());
        } else if ((paramMotionEvent.getAction() == 2) && (this.dragging)) {
            // Takes the raw screen position minus half the view size, so the floating view stays
            // centred under the finger.
            this.dragLayoutParams.x = ((int) (paramMotionEvent.getRawX() - this.dragView.getWidth() / 2));
            this.dragLayoutParams.y = ((int) (paramMotionEvent.getRawY() - this.dragView.getHeight() / 2));
            this.windowManager.updateViewLayout(this.dragView, this.dragLayoutParams);
            // Cell lookup uses view-local coordinates. -1 means the finger is outside any cell,
            // and the order stays as it is. For example, moving from cell 2 onto cell 5 asks the
            // adapter to move item 2 to 5, and 5 becomes the drag position.
            int position = pointToPosition((int) paramMotionEvent.getX(), (int) paramMotionEvent.getY());
            if ((position != -1) && (position != this.dragPosition)) {
                ((MedalAdapter) getAdapter()).moveItem(this.dragPosition, position);
                this.dragPosition = position;
            }
        } else if ((paramMotionEvent.getAction() == 1) && (this.dragging)) {
            int position = ((MedalAdapter) getAdapter()).getSelectedPosition();
            ((MedalAdapter) getAdapter()).clearSelection();
            // Tag 1 marks the floating view as added to the window. Setting it back to 0 keeps a
            // later up from removing it a second time.
            if (((Integer) this.dragView.getTag()).intValue() == 1) {
                this.windowManager.removeView(this.dragView);
                this.dragView.setTag(0);
            }
            this.dragging = false;
            notifyDragEnd(position);
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    private void notifyDragEnd(int paramInt) {
        // onDrop fires only when a pending position was recorded, it differs from the final
        // selected position, and a listener is set. The reset afterwards means each drag reports
        // at most once.
        if ((this.pendingPosition != -1) && (this.pendingPosition != paramInt) && this.dragListener != null) {
            this.dragListener.onDrop();
        }
        this.pendingPosition = -1;
    }

    public static abstract interface DragListener {
        public abstract void onDrop();
    }
}
