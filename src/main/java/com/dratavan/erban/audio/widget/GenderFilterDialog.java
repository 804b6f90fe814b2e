/*
 * Shows a full-window bottom sheet with three radio buttons for choosing a gender filter and
 * reports the choice when the confirm button is pressed. The constructor's gender code picks the
 * preselected button (1 male, 2 female, anything else all). onConfirmClick turns the checked
 * button back into 1, 2 or 0 for OnFilterGenderListener. The sheet is made non-cancelable, so
 * within this class only the confirm click dismisses it.
 */
package com.dratavan.erban.audio.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratavan.erban.R;

public class GenderFilterDialog extends BottomSheetDialog {

    private RadioGroup genderGroup;
    private TextView confirmButton;
    /**
     * Gender code received at construction; read only in onCreate to preselect a radio button.
     */
    private int gender;
    private OnFilterGenderListener listener;



    public GenderFilterDialog(Context context, int gender, OnFilterGenderListener listener) {
        super(context);
        this.gender = gender;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content = (ViewGroup) View.inflate(getContext(), R.layout.layout_voice_bottle_filter_gender_bottom_dialog, null);
        RadioButton rb_female = (RadioButton)content.findViewById(R.id.rb_voice_filter_gender_female);
        RadioButton rb_male = (RadioButton)content.findViewById(R.id.rb_voice_filter_gender_male);
        RadioButton rb_all = (RadioButton)content.findViewById(R.id.rb_voice_filter_gender_all);
        genderGroup = (RadioGroup)content.findViewById(R.id.rg_voice_filter_gender);

        confirmButton = (TextView)content.findViewById(R.id.btn_confirm);
        // Codes 1 and 2 select male and female; every other value, including 0, falls back to all.
        if (gender == 1) {
            rb_female.setChecked(false);
            rb_male.setChecked(true);
            rb_all.setChecked(false);
        } else if (gender == 2) {
            rb_female.setChecked(true);
            rb_male.setChecked(false);
            rb_all.setChecked(false);
        } else {
            rb_female.setChecked(false);
            rb_male.setChecked(false);
            rb_all.setChecked(true);
        }

        setContentView(content);

        Window window = getWindow();
        // A null window or WindowManager returns early, which also skips the sizing, the
        // transparent background, setCancelable(false) and the confirm listener set up below.
        if (window == null) {
            return;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getRealMetrics(displayMetrics);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        // design_bottom_sheet is the BottomSheetDialog's own container; clearing its background
        // leaves only the inflated layout's background visible, and the view exists only after
        // setContentView.
        window.findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // Back presses and outside touches no longer dismiss the sheet; onConfirmClick is what
        // closes it.
        setCancelable(false);

        initListeners();
    }

    private void initListeners() {
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }


    public interface OnFilterGenderListener {
        void onFilterGender(int gender);
    }

    /**
     * Maps the checked button back to 2 female, 1 male or 0 all; with nothing checked the listener
     * is not called, and the sheet is dismissed in every case.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            if (genderGroup.getCheckedRadioButtonId() == R.id.rb_voice_filter_gender_female) {
                listener.onFilterGender(2);
            } else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_voice_filter_gender_male) {
                listener.onFilterGender(1);
            } else if (genderGroup.getCheckedRadioButtonId() == R.id.rb_voice_filter_gender_all) {
                listener.onFilterGender(0);
            }
        }

        dismiss();
    }
}
