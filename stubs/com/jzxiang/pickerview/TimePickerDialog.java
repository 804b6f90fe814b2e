// Stand-in for the jzxiang TimePickerDialog: a bottom dialog with a title bar (cancel, title, sure) over the year,
// month, day, hour and minute wheels its Type asks for; "sure" hands the chosen moment to the OnDateSetListener.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.data.source.TimeRepository;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {

    private PickerConfig mPickerConfig;
    private TimeRepository mRepository;
    private WheelView year, month, day, hour, minute;
    private TextView mCancel, mSure;
    private long mCurrentMillSeconds;

    private static TimePickerDialog newInstance(PickerConfig pickerConfig) {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.mPickerConfig = pickerConfig;
        return timePickerDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPickerConfig == null) {
            mPickerConfig = new PickerConfig();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(createView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /**
     * The views are built in code here, whereas the library inflates its own layout resource for
     * the dialog.
     */
    private View createView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(getActivity());
        toolbar.setBackgroundColor(mPickerConfig.mThemeColor);
        mCancel = newText(mPickerConfig.mCancelString);
        mCancel.setOnClickListener(this);
        TextView title = newText(mPickerConfig.mTitleString);
        mSure = newText(mPickerConfig.mSureString);
        mSure.setOnClickListener(this);
        toolbar.addView(mCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        toolbar.addView(mSure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(toolbar);

        LinearLayout wheels = new LinearLayout(getActivity());
        year = newWheel(wheels);
        month = newWheel(wheels);
        day = newWheel(wheels);
        hour = newWheel(wheels);
        minute = newWheel(wheels);
        root.addView(wheels);
        initWheels();
        return root;
    }

    private TextView newText(String text) {
        TextView view = new TextView(getActivity());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(mPickerConfig.mToolBarTVColor);
        view.setText(text);
        return view;
    }

    private WheelView newWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(getActivity());
        wheel.setConfig(mPickerConfig);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void initWheels() {
        mRepository = new TimeRepository(mPickerConfig);
        switch (mPickerConfig.mType) {
            case YEAR_MONTH_DAY:
                hide(hour, minute);
                break;
            case YEAR_MONTH:
                hide(day, hour, minute);
                break;
            case MONTH_DAY_HOUR_MIN:
                hide(year);
                break;
            case HOURS_MINS:
                hide(year, month, day);
                break;
            case YEAR:
                hide(month, day, hour, minute);
                break;
            default:
                break;
        }
        WheelCalendar current = mRepository.getDefaultCalendar();
        int minYear = mRepository.getMinYear();
        year.setViewAdapter(newAdapter(minYear, mRepository.getMaxYear(), mPickerConfig.mYear));
        year.setCurrentItem(current.year - minYear);
        updateMonths();
        month.setCurrentItem(current.month - mRepository.getMinMonth(getYear()));
        month.setCyclic(mPickerConfig.cyclic);
        updateDays();
        day.setCurrentItem(current.day - mRepository.getMinDay(getYear(), getMonth()));
        day.setCyclic(mPickerConfig.cyclic);
        updateHours();
        hour.setCurrentItem(current.hour - mRepository.getMinHour(getYear(), getMonth(), getDay()));
        hour.setCyclic(mPickerConfig.cyclic);
        updateMinutes();
        minute.setCurrentItem(current.minute - mRepository.getMinMinute(getYear(), getMonth(), getDay(), getHour()));
        minute.setCyclic(mPickerConfig.cyclic);

        year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateMonths();
                updateDays();
                updateHours();
                updateMinutes();
            }
        });
        month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
                updateHours();
                updateMinutes();
            }
        });
        day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateHours();
                updateMinutes();
            }
        });
        hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateMinutes();
            }
        });
    }

    private static void hide(View... views) {
        com.jzxiang.pickerview.utils.Utils.hideViews(views);
    }

    private NumericWheelAdapter newAdapter(int min, int max, String unit) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), min, max, "%02d", unit);
        adapter.setConfig(mPickerConfig);
        return adapter;
    }

    private void updateMonths() {
        int y = getYear();
        month.setViewAdapter(newAdapter(mRepository.getMinMonth(y), mRepository.getMaxMonth(y), mPickerConfig.mMonth));
    }

    private void updateDays() {
        int y = getYear();
        int m = getMonth();
        day.setViewAdapter(newAdapter(mRepository.getMinDay(y, m), mRepository.getMaxDay(y, m), mPickerConfig.mDay));
    }

    private void updateHours() {
        int y = getYear();
        int m = getMonth();
        int d = getDay();
        hour.setViewAdapter(newAdapter(mRepository.getMinHour(y, m, d), mRepository.getMaxHour(y, m, d), mPickerConfig.mHour));
    }

    private void updateMinutes() {
        int y = getYear();
        int m = getMonth();
        int d = getDay();
        int h = getHour();
        minute.setViewAdapter(newAdapter(mRepository.getMinMinute(y, m, d, h), mRepository.getMaxMinute(y, m, d, h), mPickerConfig.mMinute));
    }

    private int getYear() {
        return year.getCurrentItem() + mRepository.getMinYear();
    }

    private int getMonth() {
        return month.getCurrentItem() + mRepository.getMinMonth(getYear());
    }

    private int getDay() {
        return day.getCurrentItem() + mRepository.getMinDay(getYear(), getMonth());
    }

    private int getHour() {
        return hour.getCurrentItem() + mRepository.getMinHour(getYear(), getMonth(), getDay());
    }

    private int getMinute() {
        return minute.getCurrentItem() + mRepository.getMinMinute(getYear(), getMonth(), getDay(), getHour());
    }

    public long getCurrentMillSeconds() {
        if (mCurrentMillSeconds == 0) {
            return System.currentTimeMillis();
        }
        return mCurrentMillSeconds;
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            dismiss();
        } else if (v == mSure) {
            sureClicked();
        }
    }

    /** The moment of the wheels that are shown; hidden wheels count from the start of their unit. */
    void sureClicked() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, getYear());
        calendar.set(Calendar.MONTH, getMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day.getVisibility() == View.GONE ? 1 : getDay());
        calendar.set(Calendar.HOUR_OF_DAY, hour.getVisibility() == View.GONE ? 0 : getHour());
        calendar.set(Calendar.MINUTE, minute.getVisibility() == View.GONE ? 0 : getMinute());
        mCurrentMillSeconds = calendar.getTimeInMillis();
        if (mPickerConfig.mCallBack != null) {
            mPickerConfig.mCallBack.onDateSet(this, mCurrentMillSeconds);
        }
        dismiss();
    }

    public static class Builder {
        private final PickerConfig mPickerConfig;

        public Builder() {
            mPickerConfig = new PickerConfig();
        }

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setCancelStringId(String left) {
            mPickerConfig.mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            mPickerConfig.mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            mPickerConfig.mToolBarTVColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mPickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mPickerConfig.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mPickerConfig.mCurrentCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return newInstance(mPickerConfig);
        }
    }
}
