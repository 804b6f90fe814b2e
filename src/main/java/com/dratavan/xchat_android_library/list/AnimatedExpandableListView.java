/*
 * An ExpandableListView that accepts only adapters extending its nested
 * AnimatedExpandableListAdapter. It links each such adapter back to itself when the adapter is
 * set, and the adapter keeps that list view reference alongside a SparseArray of its own.
 */
package com.dratavan.xchat_android_library.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private AnimatedExpandableListAdapter animatedAdapter;

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // super.setAdapter runs before the type check, so a rejected adapter has already been
        // handed to the list when the ClassCastException is thrown.
        super.setAdapter(adapter);

        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString()
                    + " must implement AnimatedExpandableListAdapter");
        }

        this.animatedAdapter = (AnimatedExpandableListAdapter) adapter;
        // attachListView is private to the nested class but can be called here, because an outer
        // class may access its nested class's private members.
        this.animatedAdapter.attachListView(this);
    }


    /** Returns animation duration in milliseconds. */
    private int getAnimationDuration() {
        return 300;
    }


    /**
     * Adapter required by {@link AnimatedExpandableListView} in place of a standard {@link
     * ExpandableListAdapter}
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private AnimatedExpandableListView listView;
        private SparseArray<Object> expandedGroups = new SparseArray<Object>();

        public AnimatedExpandableListAdapter() {
        }

        private void attachListView(AnimatedExpandableListView listView) {
            this.listView = listView;
        }
    }
}
