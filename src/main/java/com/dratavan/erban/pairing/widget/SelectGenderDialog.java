/*
 * Bottom sheet that lets the user pick all, male or female and reports the choice as an int code
 * through OnConfirmListener when confirm is tapped. gender holds the current choice and starts at
 * 3 with the all option highlighted. updateGenderSelection keeps exactly one option highlighted,
 * in step with that field.
 */
package com.dratavan.erban.pairing.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;

/**
 * @Description: 选择性别的Dialog
 */
public class SelectGenderDialog extends BottomSheetDialog implements View.OnClickListener {

    TextView mTextViewAll;
    TextView mTextViewMale;
    TextView mTextViewFemale;
    TextView mTextViewConfirm;

    /**
     * The codes are 3 for all, 1 for male and 2 for female.
     */
    private int gender = 3;
    private OnConfirmListener listener;
    private Context context;

    public SelectGenderDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialogBlack);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pairing_gender);
        ButterKnife.bind(this);

        // The window fills the screen in both directions.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        setupListeners();
    }

    private void setupListeners() {
        // The initial highlight matches the starting code of 3, and confirm is also drawn as
        // selected.
        mTextViewAll.setSelected(true);
        mTextViewConfirm.setSelected(true);

        mTextViewAll.setOnClickListener(this);
        mTextViewMale.setOnClickListener(this);
        mTextViewFemale.setOnClickListener(this);
        mTextViewConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gender_all:
                updateGenderSelection(3);
                break;
            case R.id.tv_gender_male:
                updateGenderSelection(1);
                break;
            case R.id.tv_gender_female:
                updateGenderSelection(2);
                break;
            case R.id.tv_gender_confirm:
                // setOnConfirmListener must be called before confirm is tapped, since listener is
                // used here without a null check.
                listener.onConfirm(gender);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * All three options are cleared first, then only the one matching i is set, so 2 leaves just
     * the female option highlighted.
     */
    private void updateGenderSelection(int i) {
        gender = i;
        mTextViewAll.setSelected(false);
        mTextViewMale.setSelected(false);
        mTextViewFemale.setSelected(false);

        switch (i) {
            case 1:
                mTextViewMale.setSelected(true);
                break;
            case 2:
                mTextViewFemale.setSelected(true);
                break;
            case 3:
                mTextViewAll.setSelected(true);
                break;
            default:
                break;
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(int gender);
    }
}
