/*
 * Text field wrapped with a title label and an eye icon that shows or hides the typed content. The
 * constructor reads the hint, title and colors from XML attributes and then inflates the layout.
 * After that, each eye click toggles the input type: in pay mode between plain digits and digit
 * password, otherwise between text password and visible text password.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;

public class SuperEditText extends FrameLayout {
    private String editHint = "", titleHint = "";
    private int hintColor, textColor;
    private EditText editView;
    private TextView titleHintView;
    private ImageView eyesView;
    /**
     * Used only by the pay-mode toggle; it starts false, so the first tap in pay mode shows the
     * digits.
     */
    private boolean eyesOpen;

    private boolean pay = false;    //是否为支付框

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within the SuperEditText styleable: 0 edit hint, 3 title, 1
        // hint color (gray if absent), 2 text color (black if absent).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText, 0, 0);
        editHint = a.getString(0);
        titleHint = a.getString(3);
        hintColor = a.getColor(1, Color.GRAY);
        textColor = a.getColor(2, Color.BLACK);
        a.recycle();
        initViews();
    }

    public void setPay(boolean pay){
        this.pay = pay;
    }

    /**
     * Also the type toggleEyes restores when hiding digits in pay mode.
     */
    public void setNumberPasswordMode() {
        editView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public EditText getEditText() {
        return editView;
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_edit_eyes, this);
        titleHintView = (TextView) findViewById(R.id.tv_title_hint);
        titleHintView.setText(titleHint);
        editView = (EditText) findViewById(R.id.edit);
        editView.setHintTextColor(hintColor);
        editView.setTextColor(textColor);
        eyesView = (ImageView) findViewById(R.id.iv_eyes);
        editView.setHint(editHint);
        eyesView.setOnClickListener(v -> {
            toggleEyes(v);

        });

    }

    private void toggleEyes(View view) {
        if(pay){
            if (!eyesOpen) {
                editView.setInputType(InputType.TYPE_CLASS_NUMBER);
                eyesView.setImageResource(R.drawable.ic_eyes_open);
            } else {
                setNumberPasswordMode();
                eyesView.setImageResource(R.drawable.ic_eyes_close);
            }
            eyesOpen = !eyesOpen;
        }else{
            // Only an exact match of text plus password switches to visible. Any other type,
            // including one set in XML or by setNumberPasswordMode, becomes text password on the
            // tap.
            if (editView.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD +
                    InputType.TYPE_CLASS_TEXT) {
                editView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        + InputType.TYPE_CLASS_TEXT);
                eyesView.setImageResource(R.drawable.ic_eyes_open);
            } else {
                editView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD +
                        InputType.TYPE_CLASS_TEXT);
                eyesView.setImageResource(R.drawable.ic_eyes_close);
            }
        }
        // Changing the input type can move the caret, so it is put back at the end of the current
        // text.
        editView.setSelection(editView.getText().length());
    }

    public String getText() {
        return editView.getText().toString();
    }

    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
        titleHintView.setText(titleHint);
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
        editView.setHint(editHint);
    }

}
