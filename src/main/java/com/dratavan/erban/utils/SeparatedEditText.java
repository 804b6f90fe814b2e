/*
 * The length is read from the layout once, in the constructor, and enforced by a length filter. A
 * text watcher then reports each edit to the listener and checks whether the cells are full.
 * clearText goes through the same watcher, so the listener hears the empty text too.
 */
package com.dratavan.erban.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 分格输入框（验证码、密码）：a fixed number of characters (5, the length of an SMS code, unless the layout sets maxLength);
 * the listener hears every change and, once all cells are filled, the completed text.
 */
public class SeparatedEditText extends AppCompatEditText {
    private static final int DEFAULT_MAX_LENGTH = 5;

    private int maxLength = DEFAULT_MAX_LENGTH;
    private TextChangedListener textChangedListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Reads android:maxLength from the layout; a layout with maxLength 6 gives six cells,
            // and one without it keeps 5.
            maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_MAX_LENGTH);
        }
        // setFilters replaces any filters already set, leaving this one cap, so the text can never
        // grow past maxLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Turns off the long-press menu, so text cannot be pasted in through it.
        setLongClickable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangedListener == null) {
                    return;
                }
                textChangedListener.textChanged(s);
                // Fires each time the length reaches maxLength, not once: deleting the last of
                // five characters and typing it again calls textCompleted again.
                if (s.length() == maxLength) {
                    textChangedListener.textCompleted(s);
                }
            }
        });
    }

    public void setShowCursor(boolean showCursor) {
        setCursorVisible(showCursor);
    }

    public void clearText() {
        setText("");
    }

    public void setTextChangedListener(TextChangedListener listener) {
        textChangedListener = listener;
    }

    public interface TextChangedListener {
        void textChanged(CharSequence changeText);

        void textCompleted(CharSequence text);
    }
}
