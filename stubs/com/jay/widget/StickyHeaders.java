// Stand-in for sticky-layoutmanager: an adapter that says which of its items are headers that stick at the top.
package com.jay.widget;

public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
