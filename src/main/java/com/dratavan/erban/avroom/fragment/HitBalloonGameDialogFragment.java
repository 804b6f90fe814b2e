package com.dratavan.erban.avroom.fragment;

/**
 * The hit-balloon draw, a web game opened from the gift panel in a dialog over the room.
 */
public class HitBalloonGameDialogFragment extends WebDialogFragment {

    public static HitBalloonGameDialogFragment newInstance(String url) {
        return withUrl(new HitBalloonGameDialogFragment(), url);
    }
}
