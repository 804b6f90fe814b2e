// Stand-in for the NetEase IM UI kit's TFragment: a support fragment that knows the container it goes in.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public abstract class TFragment extends Fragment {
    private int containerId;
    private boolean destroyed;

    protected final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
