package com.dratavan.erban.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dratavan.xchat_android_library.widget.IOSSwitchView;

/**
 * The app's on/off switch in settings screens: the library's iOS-style switch, used through its
 * setOn / setOnSwitchStateChangeListener.
 */
public class TutuSwitchView extends IOSSwitchView {

    public TutuSwitchView(Context context) {
        super(context);
    }

    public TutuSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
