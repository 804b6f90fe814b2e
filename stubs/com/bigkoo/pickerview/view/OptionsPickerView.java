// Stand-in for Android-PickerView: a bottom dialog with a title bar (cancel, title, submit) over one or two linked
// option wheels; submit hands the chosen positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> implements View.OnClickListener {

    private final OptionsPickerBuilder mPickerOptions;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private Dialog mDialog;
    private NumberPicker mWheel1;
    private NumberPicker mWheel2;
    private TextView mSubmit;
    private TextView mCancel;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.mPickerOptions = builder;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /**
     * The wheels are built from these lists only on the first show() and the dialog is then kept,
     * so a later call does not reach wheels already built; the library refreshes its wheels at
     * once.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
    }

    /**
     * Both overloads only update the builder's fields, which are read when the dialog is first
     * built; once it exists the wheels do not move, unlike the library, which resets its current
     * items right away.
     */
    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(mPickerOptions.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(mPickerOptions.cancelable);
        dialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);

        LinearLayout root = new LinearLayout(mPickerOptions.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPickerOptions.bgColorWheel);

        LinearLayout titleBar = new LinearLayout(mPickerOptions.context);
        titleBar.setBackgroundColor(mPickerOptions.bgColorTitle);
        mCancel = newText(mPickerOptions.textContentCancel, mPickerOptions.textColorCancel);
        mCancel.setOnClickListener(this);
        TextView title = newText(mPickerOptions.textContentTitle, mPickerOptions.textColorTitle);
        mSubmit = newText(mPickerOptions.textContentConfirm, mPickerOptions.textColorConfirm);
        mSubmit.setOnClickListener(this);
        titleBar.addView(mCancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(mSubmit);
        root.addView(titleBar);

        LinearLayout wheels = new LinearLayout(mPickerOptions.context);
        mWheel1 = new NumberPicker(mPickerOptions.context);
        wheels.addView(mWheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        setValues(mWheel1, mOptions1Items, mPickerOptions.option1);
        if (mOptions2Items != null) {
            mWheel2 = new NumberPicker(mPickerOptions.context);
            wheels.addView(mWheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            setValues(mWheel2, itemsOf2(mWheel1.getValue()), mPickerOptions.option2);
            mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setValues(mWheel2, itemsOf2(newVal), 0);
                }
            });
        }
        root.addView(wheels);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            if (mPickerOptions.outSideColor != -1) {
                window.setBackgroundDrawable(new ColorDrawable(mPickerOptions.outSideColor));
            }
        }
        return dialog;
    }

    private List<T> itemsOf2(int option1) {
        if (mOptions2Items == null || option1 < 0 || option1 >= mOptions2Items.size()) {
            return null;
        }
        return mOptions2Items.get(option1);
    }

    private void setValues(NumberPicker wheel, List<T> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, count)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    private TextView newText(String text, int color) {
        TextView view = new TextView(mPickerOptions.context);
        int padding = (int) (12 * mPickerOptions.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mSubmit && mPickerOptions.optionsSelectListener != null) {
            int option1 = mOptions1Items == null || mOptions1Items.isEmpty() ? -1 : mWheel1.getValue();
            int option2 = mWheel2 == null ? 0 : mWheel2.getValue();
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, 0, v);
        }
        dismiss();
    }
}
