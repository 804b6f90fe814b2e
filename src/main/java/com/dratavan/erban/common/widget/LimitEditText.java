/*
 * An edit box whose input filters are rebuilt from two settings, a maximum length and a no-blank
 * flag, each time either changes. The blank filter removes whitespace from inserted text and runs
 * before the length limit, so the limit counts only the characters that remain.
 */
package com.dratavan.erban.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * An edit box with a length limit that can also refuse blanks (spaces, line breaks) as they are
 * typed or pasted.
 */
public class LimitEditText extends AppCompatEditText {

    /**
     * -1 means no length limit; any value of 0 or more adds a LengthFilter.
     */
    private int maxLength = -1;
    private boolean banBlank;

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the text and puts the cursor after it. */
    public void setTextAutoCursor(CharSequence text) {
        setText(text);
        // Reads the text back after setText, so the cursor lands at the end of what the view
        // actually holds after its filters have run.
        setSelection(getText() == null ? 0 : getText().length());
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        applyFilters();
    }

    public void setBanBlank(boolean banBlank) {
        this.banBlank = banBlank;
        applyFilters();
    }

    /**
     * setFilters replaces every filter on the view, including a maxLength set in the layout, so
     * both settings are applied together here each time.
     */
    private void applyFilters() {
        InputFilter blankFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the source unchanged; a builder is made only at the first
                // whitespace. Example: "a b\n" gives "ab", and "  " gives an empty insert.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(source.charAt(i));
                    }
                }
                return kept;
            }
        };
        // The blank filter is listed first so the length limit sees the text with its blanks
        // already removed.
        if (maxLength >= 0 && banBlank) {
            setFilters(new InputFilter[]{blankFilter, new InputFilter.LengthFilter(maxLength)});
        } else if (maxLength >= 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else if (banBlank) {
            setFilters(new InputFilter[]{blankFilter});
        } else {
            // With neither setting, an empty array removes all filters.
            setFilters(new InputFilter[0]);
        }
    }
}
