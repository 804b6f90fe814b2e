// Stand-in for the NetEase IM UI kit's DropManager: the unread badge being dragged away and which item it belonged to.
package com.netease.nim.uikit.common.ui.drop;

import android.view.View;

public class DropManager {
    private static final DropManager INSTANCE = new DropManager();

    public static DropManager getInstance() {
        return INSTANCE;
    }

    private boolean touchable = true;
    private Object currentId;

    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public Object getCurrentId() {
        return currentId;
    }

    public void setCurrentId(Object currentId) {
        this.currentId = currentId;
    }

    /** The badge was dropped: it disappears. */
    public void down(View fakeView, String text) {
        fakeView.setVisibility(View.INVISIBLE);
    }

    /** The item the badge was dropped from is done with. */
    public void dropCompleted(Object id) {
        if (id != null && id.equals(currentId)) {
            currentId = null;
        }
    }
}
