/*
 * Builds its five cells in code, and they share the bar's width equally. Each cell is a
 * FrameLayout with the title filling it and a hidden badge in its top end corner. TAB_INDEXES maps
 * a cell's position to the index callers use, so selectTab and setBadge search that array instead
 * of indexing by position. Nothing is selected until selectTab runs, and tapping a cell calls
 * selectTab with that cell's index, which also reports to the listener.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

/**
 * 首页底部导航：五个标签（配对、首页、动态、消息、我的），按 MainActivity 的标签序号 5、4、2、1、3
 * 排列。选中一个标签会高亮它并通知监听者；消息与动态标签带未读数角标。
 */
public class MainTabLayout extends LinearLayout {
    /**
     * Caller-facing index of each cell, left to right. TAB_TITLES must keep the same order and
     * length, because both arrays are read with the same position i.
     */
    private static final int[] TAB_INDEXES = {5, 4, 2, 1, 3};
    private static final int[] TAB_TITLES = {R.string.main_tab_pairing, R.string.main_tab_home,
            R.string.main_tab_dynamic, R.string.main_tab_msg, R.string.main_tab_me};

    private final TextView[] tabs = new TextView[TAB_INDEXES.length];
    private final TextView[] badges = new TextView[TAB_INDEXES.length];
    private OnTabClickListener onTabClickListener;
    /**
     * Stays -1 until the first selectTab, and then holds whatever index was passed, even one that
     * matches no cell.
     */
    private int selectedIndex = -1;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TAB_INDEXES.length; i++) {
            // Copied into a final local so that each click lambda captures its own cell's index.
            final int index = TAB_INDEXES[i];
            FrameLayout cell = new FrameLayout(context);
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(TAB_TITLES[i]);
            tab.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            cell.addView(tab, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(context);
            badge.setTextColor(ContextCompat.getColor(context, R.color.white));
            badge.setBackgroundColor(ContextCompat.getColor(context, R.color.appColor));
            badge.setTextSize(10);
            badge.setVisibility(GONE);
            cell.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            cell.setOnClickListener(v -> selectTab(index));
            // A zero width with weight 1 splits the bar's width equally among the five cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
            badges[i] = badge;
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /** Highlights the tab with this MainActivity index and tells the listener. */
    public void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < TAB_INDEXES.length; i++) {
            // Example: selectTab(2) matches only position 2, the dynamic tab. An index that
            // matches no cell leaves every tab unselected, but it still reaches the listener.
            boolean selected = TAB_INDEXES[i] == index;
            tabs[i].setSelected(selected);
            tabs[i].setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.appColor : R.color.color_999999));
        }
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Unread messages on the message tab; 0 or less hides the badge. */
    public void setMsgNum(int count) {
        // Index 1 is found at position 3, which is the message cell.
        setBadge(1, count);
    }

    /** Unread dynamics on the dynamic tab; 0 or less hides the badge. */
    public void setmUnReadDynamicCount(int count) {
        setBadge(2, count);
    }

    private void setBadge(int index, int count) {
        for (int i = 0; i < TAB_INDEXES.length; i++) {
            if (TAB_INDEXES[i] == index) {
                badges[i].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                // Example: 150 shows "99+" and 42 shows "42". The text is set even when the badge
                // is hidden.
                badges[i].setText(count > 99 ? "99+" : String.valueOf(count));
            }
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
