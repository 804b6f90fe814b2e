/*
 * Holds one dialog button's text, size, gravity, layout resource, color and click callback; the
 * shorter constructors set size and gravity to 0 and only choose a layout resource.
 */
package com.dratavan.erban.ui.widget;

import com.dratavan.erban.R;

public class DialogButton {
    public int textColor;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String text;
    public int textSize;
    public int gravity;
    public int layoutRes;
    public ButtonClickListener listener;
    /**
     * Stays -1 unless something assigns a position; nothing in this class changes it.
     */
    public int index = -1;

    public DialogButton() {
    }

    public DialogButton(String text, int textSize, int gravity, int layoutRes, ButtonClickListener
            listener) {
        this.text = text;
        this.textSize = textSize;
        this.listener = listener;
        this.gravity = gravity;
        this.layoutRes = layoutRes;
    }

    public DialogButton(String text, ButtonClickListener listener) {
        this(text, 0, 0, R.layout.layout_common_popup_dialog_button, listener);
    }

    /**
     * isRoom true picks the room variant of the button layout; false gives the same layout as the
     * two-argument constructor.
     */
    public DialogButton(String text,boolean isRoom, ButtonClickListener listener) {
        this(text, 0, 0, isRoom ? R.layout.layout_common_popup_dialog_button_room :
                R.layout.layout_common_popup_dialog_button, listener);
    }


    public interface ButtonClickListener {
        void onClick();
    }
}
