/*
 * Lets the user pick the length of a single PK round on two wheels, one for minutes and one for
 * seconds, and reports the total in seconds. The minute wheel shows 0 to 30. onMinuteChanged
 * rebuilds the second wheel's choices so the total stays between 30 seconds and 30 minutes in
 * 30-second steps. The minute and second fields mirror the wheels and are read when OK is tapped,
 * which calls TimeSelectListener.onTimeSelected with minute * 60 + second. Cancel only dismisses.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jzxiang.pickerview.wheel.WheelView;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.dialog.BaseBottomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * pk单次时长选择器
 */

public class PkTimePickerDialog extends BaseBottomDialog implements View.OnClickListener {
    /**
     * 取消
     */
    private TextView cancelView;
    /**
     * 确定
     */
    private TextView okView;
    /**
     * Its item index equals the minute, because the adapter range starts at 0.
     */
    private WheelView minuteWheel;
    private com.jzxiang.pickerview.adapters.NumericWheelAdapter minuteAdapter;
    private WheelView secondWheel;
    private SecondAdapter secondAdapter;
    /**
     * The defaults match the wheels' starting positions, 0 minutes and the single 30-second item,
     * giving 30 seconds if OK is tapped without scrolling.
     */
    private int minute = 0;
    private int second = 30;

    private TimeSelectListener listener;
    Context context;
    /**
     * Sizes the window to full width and pins it to the bottom of the screen.
     */
    public PkTimePickerDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        Window window=this.getWindow();
        if (window!=null){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside does not close the dialog; only the two buttons do.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_pk_pick_time);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);

        minuteWheel = (WheelView) findViewById(R.id.wv_minute);
        secondWheel = (WheelView) findViewById(R.id.wv_second);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        // 分钟
        com.jzxiang.pickerview.config.PickerConfig minuteConfig = new com.jzxiang.pickerview.config.PickerConfig();
        minuteConfig.mWheelTVNormalColor = getContext().getResources().getColor(R.color.color_999999);
        minuteConfig.mWheelTVSelectorColor = getContext().getResources().getColor(R.color.black);
        minuteConfig.mWheelTVSize = 16;
        // The minute wheel wraps around, so scrolling past 30 returns to 0.
        minuteConfig.cyclic = true;// 是否开启循环
        minuteConfig.mThemeColor = getContext().getResources().getColor(R.color.color_FFFFFF);
        // Values 0 to 30, shown with two digits and the minute suffix, e.g. "05分钟".
        minuteAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(getContext(), 0, 30, "%02d", "分钟");
        minuteAdapter.setConfig(minuteConfig);
        minuteWheel.setConfig(minuteConfig);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minute, false);
        minuteWheel.setCyclic(minuteConfig.cyclic);
        minuteWheel.addChangingListener((wheel, oldValue, newValue) -> onMinuteChanged(wheel, oldValue, newValue));

        // 秒
        com.jzxiang.pickerview.config.PickerConfig secondConfig = new com.jzxiang.pickerview.config.PickerConfig();
        secondConfig.mWheelTVNormalColor = getContext().getResources().getColor(R.color.color_999999);
        secondConfig.mWheelTVSelectorColor = getContext().getResources().getColor(R.color.black);
        secondConfig.mWheelTVSize = 16;
        secondConfig.cyclic = false;// 是否开启循环
        secondConfig.mThemeColor = getContext().getResources().getColor(R.color.color_FFFFFF);
        secondAdapter = new SecondAdapter(getContext());
        // Starts with only 30 seconds because minute 0 allows nothing shorter.
        secondAdapter.setValues(Collections.singletonList(30));
        secondAdapter.setConfig(secondConfig);
        secondWheel.setConfig(secondConfig);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(0, false);
        secondWheel.setCyclic(false);
        secondWheel.addChangingListener((wheel, oldValue, newValue) -> onSecondChanged(wheel, oldValue, newValue));
    }

    private void onMinuteChanged(WheelView wheel, int oldValue, int newValue) {
        minute = newValue;
        // Zero minutes forces 30 seconds, so the round never lasts 0 seconds.
        if (newValue == 0) {
            secondAdapter.setValues(Collections.singletonList(30));
            secondWheel.setCurrentItem(0, false);
            second = 30;
        } else if (newValue == 30) {
            secondAdapter.setValues(Collections.singletonList(0));
            secondWheel.setCurrentItem(0, false);
            second = 0;
        } else {
            secondAdapter.setValues(Arrays.asList(new Integer[]{0, 30}));
            // Any minute change resets the seconds to the first choice. For example, 5:30 moved to
            // 6 minutes becomes 6:00.
            secondWheel.setCurrentItem(0, false);
            second = 0;
        }
    }

    private void onSecondChanged(WheelView wheel, int oldValue, int newValue) {
        // Converts the wheel index into seconds through the current value list, e.g. index 1 in
        // [0, 30] gives 30.
        second = secondAdapter.values.get(newValue);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == cancelView.getId()) {
            dismiss();
        } else if (id == okView.getId()) {
            dismiss();
            com.orhanobut.logger.Logger.i("当前选择时间 " + minute + "分钟" + second + "秒", 0);
            if (listener != null) {
                // For example, 2 minutes and 30 seconds reports 150; results range from 30 to
                // 1800.
                listener.onTimeSelected(minute * 60 + second);
            }
        }
    }

    public interface TimeSelectListener {
        void onTimeSelected(long timeSecond);
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Second wheel backed by a replaceable list of second values, each shown as two digits with
     * the seconds suffix.
     */
    private class SecondAdapter extends com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter {
        List<Integer> values = new ArrayList<>();

        protected SecondAdapter(Context context) {
            super(context);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.format("%02d", values.get(index)) + "秒";
        }

        @Override
        public int getItemsCount() {
            return values.size();
        }

        public void setValues(List<Integer> values) {
            // Replaces the list reference and fires both change and invalidate events, so the
            // wheel re-reads the item count and redraws its labels.
            this.values = values;
            notifyDataChangedEvent();
            notifyDataInvalidatedEvent();
        }
    }
}
