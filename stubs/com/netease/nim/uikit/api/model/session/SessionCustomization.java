// Stand-in for the NetEase IM UI kit's SessionCustomization: a session screen's input actions, stickers and title buttons.
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions;

    public boolean withSticker;

    public ArrayList<OptionsButton> buttons;

    /** A button on the session screen's title bar. */
    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    /** Results of activities a title button started come back here (the actions get theirs through the message fragment). */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
