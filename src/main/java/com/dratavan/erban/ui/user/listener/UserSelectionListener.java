/*
 * Callbacks for a tab change, a page change and choosing a user by uid.
 */
package com.dratavan.erban.ui.user.listener;

public interface UserSelectionListener {

    void onTabSelected(int tag);

    void onPageSelected2(int position);

    void onUserSelected(long uid);
}
