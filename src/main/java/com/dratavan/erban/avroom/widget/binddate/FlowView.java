/*
 * Shows a four-step progress strip: it inflates a layout with four TextViews, fills them from a
 * string array and marks the current step by enabling only its TextView. setTexts and disableAll
 * turn all four off; release drops the references.
 */
package com.dratavan.erban.avroom.widget.binddate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowView extends LinearLayout {
    /**
     * The four step TextViews, in layout order tv_flow1 to tv_flow4.
     */
    private List<TextView> textViews;

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextViews();
    }

    public FlowView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        initTextViews();
    }

    private void initTextViews() {
        inflate(getContext(), R.layout.layout_procedure_view, this);
        textViews = new ArrayList<>(4);
        textViews.add(((TextView) findViewById(R.id.tv_flow1)));
        textViews.add(((TextView) findViewById(R.id.tv_flow2)));
        textViews.add(((TextView) findViewById(R.id.tv_flow3)));
        textViews.add(((TextView) findViewById(R.id.tv_flow4)));
    }

    public void setTexts(String[] content) {
        if (ListUtils.isEmpty(textViews)) return;
        // Needs at least as many strings as steps; extra strings are ignored, and a shorter array
        // leaves the texts unchanged. Filling the texts also disables every step.
        if (content == null || content.length < textViews.size()) return;
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            textView.setText(content[i]);
            textView.setEnabled(false);
        }
    }

    public void setSelectedIndex(int index) {
        // An index of 4 or more is ignored; a negative index matches no step and so disables all
        // of them.
        if (ListUtils.isEmpty(textViews) || index >= textViews.size()) return;
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setEnabled(i == index);
        }
    }

    public void disableAll() {
        if (ListUtils.isEmpty(textViews)) return;
        for (TextView item : textViews) {
            item.setEnabled(false);
        }
    }

    public void release() {
        // Clears and nulls the list; the TextViews stay in the layout, and only this list's
        // references go.
        if (!ListUtils.isEmpty(textViews)) {
            textViews.clear();
            textViews = null;
        }
    }
}
