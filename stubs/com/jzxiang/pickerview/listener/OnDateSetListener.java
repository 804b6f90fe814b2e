// Stand-in for the jzxiang TimePickerDialog: told the moment chosen when the dialog is confirmed.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
