/*
 * Callback for a tap on a pager title, given the tapped index and its title view.
 */
package com.dratavan.erban.ui.indicator;

import android.widget.TextView;

public interface OnItemSelectListener {
    void onItemSelect(int position, TextView titleView);
}
