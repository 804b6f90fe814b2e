package com.dratavan.erban.avroom.fragment;

/**
 * A room banner's full-screen web link, shown over the room.
 */
public class WebPageDialog extends WebDialogFragment {

    public static WebPageDialog newInstance(String url) {
        return withUrl(new WebPageDialog(), url);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
