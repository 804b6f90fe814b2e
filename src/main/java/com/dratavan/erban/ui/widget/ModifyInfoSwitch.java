package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dratavan.xchat_android_library.widget.IOSSwitchView;

/**
 * The on/off switch of the profile edit screen (show my location); it behaves as IOSSwitchView.
 */
public class ModifyInfoSwitch extends IOSSwitchView {

    public ModifyInfoSwitch(Context context) {
        super(context);
    }

    public ModifyInfoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
