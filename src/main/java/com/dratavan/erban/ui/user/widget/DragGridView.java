/*
 * A GridLayout that shows one cell per medal and, when drag is enabled, lets the user long-press a
 * cell and drag it to a new position. setItemViews stores the medal list and rebuilds every cell,
 * and each cell is tagged with its medal id. getSortItems and getDefaultItems read those ids back
 * in the current child order. A long press records the pressed cell and starts a platform drag.
 * The drag listener caches child bounds when the drag starts, moves the dragged cell into
 * whichever cached cell the pointer enters, and switches its background between selected and
 * normal. Layout changes are animated by a LayoutTransition.
 */
package com.dratavan.erban.ui.user.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.user.bean.UserMedal;

import java.util.ArrayList;
import java.util.List;

public class DragGridView extends GridLayout implements View.OnLongClickListener, View.OnClickListener {

    private int columnCount = 4;
    private long animationDuration = 150;
    private float horizontalPadding = 1;
    private int normalBackground = R.drawable.lib_tv_bg_normal;
    private int selectedBackground = R.drawable.lib_tv_bg_selected;
    private float verticalMargin = 5;
    private boolean hasAddedItems;
    /**
     * Set by onLongClick; the drag listener uses it to move and highlight the cell being dragged.
     */
    private View draggedView;
    private OnItemClickListener2 itemClickListener;
    /**
     * While false, long presses are consumed without starting a drag and all drag events are
     * ignored.
     */
    private boolean dragEnabled;
    private List<UserMedal> userMedals;

    public void setHasDrag(boolean flag) {
        this.dragEnabled = flag;
    }

    public DragGridView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructor and again from setColumnCount; each call installs a fresh
     * LayoutTransition and re-registers the same drag listener.
     */
    private void init() {
        super.setColumnCount(columnCount);
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(animationDuration);
        setLayoutTransition(layoutTransition);
        setOnDragListener(dragListener);
    }

    /**
     * Clears every cell and appends one per medal in list order; a null or empty list leaves the
     * grid empty.
     */
    private void rebuildViews() {
        removeAllViews();
        if (userMedals != null && !userMedals.isEmpty()) {
            for (UserMedal userMedal : userMedals) {
                addMedal(userMedal);
            }
        }
    }

    /**
     * Cell width comes from the screen width, not the grid's width. For example, with a 1080 px
     * screen, 4 columns and 1 dp padding at density 3 (3 px), the width is 1080 / 4 − 3 × 2 = 264
     * px. Height is a fixed 25 dp. The params go on the inner plate layout, and the root is added
     * with default params.
     */
    private View createMedalView(UserMedal userMedal) {
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_name_plate_vo_list, null);
        int marginVertical = dpToPx(verticalMargin);
        int marginHorizontal = dpToPx(horizontalPadding);
        final int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout linearLayout = itemView.findViewById(R.id.layout_plate);
        SVGAImageView svgaImageView = itemView.findViewById(R.id.svga_imageview);
        // The tag is the medal id; getSortItems casts it to String and getDefaultItems converts it
        // with String.valueOf.
        itemView.setTag(userMedal.getMedalId());
        LayoutParams layParam = new LayoutParams();
        layParam.width = width / getColumnCount() - marginHorizontal * 2;
        layParam.height = UIUtil.dip2px(getContext().getApplicationContext(), 25.0);
        layParam.setMargins(0, marginVertical, 0, marginVertical);
        linearLayout.setLayoutParams(layParam);
        ImageLoader.loadOriginal(getContext(), userMedal.getPicUrl(), svgaImageView);
        return itemView;
    }

    /**
     * applyDimension returns a float, and the cast truncates it; for example, 1.5 dp at density
     * 2.75 is 4.125, which becomes 4 px.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setItemViews(List<UserMedal> userMedals) {
        this.userMedals = userMedals;
        hasAddedItems = false;
        rebuildViews();
    }

    public void addMedal(UserMedal userMedal) {
        addMedal(userMedal, -1);
    }

    /**
     * An index of -1 appends at the end. Every cell's click and long-click go to this grid, which
     * forwards clicks and starts drags.
     */
    public void addMedal(UserMedal userMedal, int index) {
        hasAddedItems = true;
        View itemView = createMedalView(userMedal);
        addView(itemView, index);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void setColumnCount(int columnCount) {
        // Values below 1 become 1, and init re-applies the count to the underlying GridLayout.
        this.columnCount = columnCount >= 1 ? columnCount : 1;
        init();
    }

    //获取排序后勋章ID
    public String getSortItems() {
        // Returns null when no medal list was set, even if cells were added through addMedal.
        // Otherwise each id is followed by a comma, so ids "3" then "7" give "3,7,".
        if (userMedals == null || userMedals.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            sb.append((String) view.getTag() + ",");
        }
        return sb.toString();
    }

    //获取初始化顺序
    public List<String> getDefaultItems() {
        // Reads the ids in current child order without checking the medal list. Called before any
        // drag it gives the initial order; afterwards it gives the dragged order.
        List<String> userMedals = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            String medalId = String.valueOf(view.getTag());
            userMedals.add(medalId);
        }
        return userMedals;
    }

    private final OnDragListener dragListener = new OnDragListener() {

        private Rect[] rects;

        @Override
        public boolean onDrag(View target, DragEvent event) {
            // Returning true even while disabled keeps the grid registered for the rest of the
            // drag's events.
            if (!dragEnabled) {
                return true;
            }
            int eventAction = event.getAction();
            switch (eventAction) {
                // Bounds are captured once, so later hit tests use the cell positions from the
                // start of the drag, not the positions after cells move.
                case DragEvent.ACTION_DRAG_STARTED:
                    // Cache bounds for each child once drag has started.
                    captureCellBounds();
                    draggedView.setBackgroundResource(selectedBackground);
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Determine which cell we are hovering over
                    int targetIndex = indexAt(x, y);
                    // A result of -1 means the pointer is over a gap or padding, and nothing
                    // moves.
                    if (targetIndex >= 0 && getChildAt(targetIndex) != draggedView) {
                        removeView(draggedView);
                        addView(draggedView, targetIndex);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    draggedView.setBackgroundResource(normalBackground);
                    break;
            }
            return true;
        }

        private void captureCellBounds() {
            int childCount = getChildCount();
            rects = new Rect[childCount];
            for (int i = 0; i < childCount; i++) {

                View view = getChildAt(i);
                rects[i] = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        }


        // Linear scan over the cached bounds; the first rect containing the point wins.
        private int indexAt(int x, int y) {
            for (int i = 0; i < rects.length; i++) {
                if (rects[i].contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }
    };

    @Override
    public boolean onLongClick(View v) {
        if (!dragEnabled) {
            return true;
        }
        // Starts a drag with no clip data, local state or flags; the shadow is drawn from the
        // pressed cell.
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
        v.startDrag(null, shadowBuilder, null, 0);
        draggedView = v;
        return true;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The position is the cell's current index, so after a reorder it follows the new
            // order.
            itemClickListener.onItemClick(view, this, indexOfChild(view));
        }
    }


    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, ViewGroup parent, int position);
    }
}
