// Stand-in for the jzxiang TimePickerDialog: the numbers min..max, formatted and followed by a unit.
package com.jzxiang.pickerview.adapters;

import android.content.Context;
import android.text.TextUtils;

/**
 * Item i shows min+i with an optional format and unit; 1..12 gives 12 items.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String unit;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String unit) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.unit = unit;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        String text = !TextUtils.isEmpty(format) ? String.format(format, value) : Integer.toString(value);
        return TextUtils.isEmpty(unit) ? text : text + unit;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
