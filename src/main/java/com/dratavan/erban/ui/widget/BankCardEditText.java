/*
 * After every edit the watcher strips the spaces, regroups the digits and writes the result back
 * only when it differs from the current text.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 银行卡号输入框：shows the digits in groups of four separated by spaces while the user types.
 */
public class BankCardEditText extends AppCompatEditText {
    /**
     * True while the watcher rewrites the text itself, so the change caused by that rewrite is
     * ignored instead of recursing.
     */
    private boolean formatting;

    public BankCardEditText(Context context) {
        this(context, null);
    }

    public BankCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Example: typing a ninth digit into "1234 5678" gives "1234 56789", which becomes
                // "123456789" and is regrouped as "1234 5678 9".
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // When the text is unchanged the replace is skipped, for example on the second
                // digit of a group, which already keeps the grouping.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }
}
