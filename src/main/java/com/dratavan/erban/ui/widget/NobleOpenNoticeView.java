package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.noble.NobleInfo;

/**
 * The room's notice that a user has become a noble: shows the nick and the noble's name for a
 * few seconds, then hides itself.
 */
public class NobleOpenNoticeView extends AppCompatTextView {

    private static final long SHOW_MILLIS = 5000;

    private final Runnable hide = () -> setVisibility(GONE);

    public NobleOpenNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNotice(NobleInfo nobleInfo, String nick, int type) {
        if (nobleInfo == null || TextUtils.isEmpty(nick)) {
            return;
        }
        setText(getContext().getString(R.string.noble_open_notice, nick, nobleInfo.getName()));
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hide);
        super.onDetachedFromWindow();
    }
}
