/*
 * Finds RoomMsgActivity's tab indicator, pager and message container in the source view and routes
 * root-view clicks to onViewClicked. unbind clears these fields and the click listener; calling
 * unbind a second time throws IllegalStateException.
 */
package com.dratavan.tutu.room_chat.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager;
import com.dratavan.erban.R;

public class RoomMsgActivity_ViewBinding implements Unbinder {
    private RoomMsgActivity target;

    private View rootView;

    public RoomMsgActivity_ViewBinding(final RoomMsgActivity target, View source) {
        this.target = target;

        target.viewIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'viewIndicator'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", FixedTouchViewPager.class);
        target.messageContainer = Utils.findRequiredViewAsType(source, R.id.message_fragment_container, "field 'messageContainer'", LinearLayout.class);
        rootView = Utils.findRequiredView(source, R.id.root_view, "method 'onViewClicked'");
        // The debouncing listener drops rapid repeat clicks, so one tap does not call
        // onViewClicked several times.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RoomMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewIndicator = null;
        target.viewpager = null;
        target.messageContainer = null;

        // Removing the listener releases the anonymous listener's reference to the activity it
        // captured.
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
