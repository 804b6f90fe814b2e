package com.dratavan.erban.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher whose callbacks do nothing, for watchers that need only some of them.
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
