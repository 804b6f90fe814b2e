package com.dratavan.erban.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;

/**
 * Holds a list page and its load-more footer (the child with id loading_more), which shows the
 * loading state of the next page or its error with a retry click.
 */
public class StatusLayout extends RelativeLayout {

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showPageLoading() {
        View more = findViewById(R.id.loading_more);
        if (more == null) {
            return;
        }
        more.setVisibility(VISIBLE);
        more.setOnClickListener(null);
        if (more instanceof TextView) {
            ((TextView) more).setText(R.string.page_loading);
        }
    }

    public void showPageError(int tips, OnClickListener retryListener) {
        View more = findViewById(R.id.loading_more);
        if (more == null) {
            return;
        }
        more.setVisibility(VISIBLE);
        more.setOnClickListener(retryListener);
        if (more instanceof TextView) {
            ((TextView) more).setText(tips > 0 ? tips : R.string.page_load_error);
        }
    }
}
