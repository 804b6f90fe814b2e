/*
 * Presents a bottom-docked date and time picker whose wheels are driven by TimePickerWheels, and
 * can show the Monday-to-Sunday week that holds the picked date. Callers set it up through
 * Builder, whose build stores the PickerConfig, start millis and week flag in fields rather than
 * fragment arguments. createContentView builds the wheels from the config, then recomputes the
 * week labels whenever a wheel changes. The confirm button reads the wheels into millis and passes
 * them, with the current week strings, to the TimeSelectListener before dismissing.
 */
package com.dratavan.erban.module_hall.hall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.Calendar;

/**
 * @Description: 时间选择器（支持周展示和选择）
 */
public class HallTimePickerDialog extends DialogFragment implements View.OnClickListener {
    com.jzxiang.pickerview.config.PickerConfig pickerConfig;
    private TimePickerWheels wheelController;
    RelativeLayout weekGroup;
    TextView firstDayView;
    TextView lastDayView;
    private long initialMillis;
    private long selectedMillis;
    private boolean showWeek;
    private TimeSelectListener listener;
    private String weekFirstDay;
    private String weekLastDay;

    /**
     * Private, so Builder.build is the only way to get a configured instance.
     */
    private static HallTimePickerDialog newInstance(com.jzxiang.pickerview.config.PickerConfig config, long initial, boolean weekView) {
        HallTimePickerDialog dialog = new HallTimePickerDialog();
        dialog.initParams(config, initial, weekView);
        return dialog;
    }

    public void setOnTimeSelectedListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, restore) the dialog has no config, which only the
        // Builder sets, so it goes away without building a dialog; the user opens it again.
        if (pickerConfig == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
        // Runs on the dismiss path as well, keeping the soft keyboard hidden while the picker is
        // up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume stretches the window to full width and content height, docked at the bottom.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void initParams(com.jzxiang.pickerview.config.PickerConfig config, long initial, boolean weekView) {
        pickerConfig = config;
        initialMillis = initial;
        showWeek = weekView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View root = createContentView();
        dialog.setContentView(root);
        return dialog;
    }

    View createContentView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_time_picker, null);
        Context ctx = root.getContext();

        TextView negativeBtn = root.findViewById(R.id.tv_cancel);
        negativeBtn.setOnClickListener(this);
        negativeBtn.setTextColor(ctx.getResources().getColor(R.color.color_999999));

        TextView positiveBtn = root.findViewById(R.id.tv_sure);
        positiveBtn.setOnClickListener(this);
        positiveBtn.setTextColor(ctx.getResources().getColor(R.color.appColor));

        TextView title = root.findViewById(R.id.tv_title);
        View toolbar = root.findViewById(R.id.toolbar);

        weekGroup = root.findViewById(R.id.rl_week_group);
        firstDayView = root.findViewById(R.id.tv_week_first_day);
        lastDayView = root.findViewById(R.id.tv_week_last_day);
        // The week labels are still computed while hidden, so the listener always receives both
        // strings.
        weekGroup.setVisibility(showWeek ? View.VISIBLE : View.GONE);

        // The title is what Builder.setTitle stored in config.mTitleString.
        title.setText(pickerConfig.mTitleString);
        negativeBtn.setText(pickerConfig.mCancelString);
        positiveBtn.setText(pickerConfig.mSureString);
        toolbar.setBackgroundColor(ctx.getResources().getColor(R.color.white));

        wheelController = new TimePickerWheels(root, pickerConfig);

        Calendar current = Calendar.getInstance();
        // A start of zero or less means now; zero is Builder's default when setCurrentMillis is
        // never called. This only feeds the first week labels, because the wheels take their start
        // position from config.mCurrentCalendar.
        if (initialMillis <= 0L) {
            initialMillis = System.currentTimeMillis();
        }
        current.setTimeInMillis(initialMillis);
        updateWeekLabels(current);

        // One Calendar is reused for every change. Only year, month and day are overwritten, so
        // its time of day stays at creation time, which leaves the computed week unaffected.
        Calendar reference = Calendar.getInstance();
        HallTimePickerDialog self = this;
        wheelController.setOnChangeListener(() -> self.applyWheelValues(reference));
        return root;
    }

    private void applyWheelValues(Calendar target) {
        int year = wheelController.getYear();
        int month = wheelController.getMonth();
        int day = wheelController.getDay();
        target.set(Calendar.YEAR, year);
        // Calendar.MONTH counts from 0, so wheel month 3 is stored as 2.
        target.set(Calendar.MONTH, month - 1);
        target.set(Calendar.DAY_OF_MONTH, day);
        updateWeekLabels(target);
    }

    private void updateWeekLabels(Calendar cal) {
        // 以周一作为一周的第一天，周日归入前一周
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        long weekStart;
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. A Wednesday (4) steps back 4 - 2 = 2
        // days to Monday, and a Sunday (1) steps back 7 - 1 = 6 days to the previous Monday. The
        // last day is the start plus 6 days, which is the Sunday.
        if (dow == 1) {
            weekStart = cal.getTimeInMillis() - (7 - dow) * 24 * 60 * 60 * 1000L;
        } else {
            weekStart = cal.getTimeInMillis() - (dow - 2) * 24 * 60 * 60 * 1000L;
        }
        weekFirstDay = TimeFormatUtils.formatTime(weekStart, "yyyy-MM-dd");
        firstDayView.setText(weekFirstDay);
        weekLastDay = TimeFormatUtils.formatTime(weekStart + 6 * 24 * 60 * 60 * 1000L, "yyyy-MM-dd");
        lastDayView.setText(weekLastDay);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_sure) {
            confirmSelection();
        }
    }

    void confirmSelection() {
        Calendar selected = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the result falls on a whole minute. Hidden
        // wheels still contribute their current values through the getters.
        selected.clear();
        selected.set(Calendar.YEAR, wheelController.getYear());
        selected.set(Calendar.MONTH, wheelController.getMonth() - 1);
        selected.set(Calendar.DAY_OF_MONTH, wheelController.getDay());
        selected.set(Calendar.HOUR_OF_DAY, wheelController.getHour());
        selected.set(Calendar.MINUTE, wheelController.getMinute());
        selectedMillis = selected.getTimeInMillis();
        if (listener != null) {
            // The week strings are the ones from the last wheel change or the initial date; they
            // are not recomputed here.
            listener.getTime(selectedMillis, weekFirstDay, weekLastDay);
        }
        dismiss();
    }

    public interface TimeSelectListener {
        void getTime(long millis, String firstDay, String lastDay);
    }

    /**
     * Gathers settings into one PickerConfig, and each setter returns the builder for chaining.
     * startMillis stays 0 unless setCurrentMillis is called, and the dialog treats 0 as now.
     */
    public static class Builder {
        com.jzxiang.pickerview.config.PickerConfig config;
        boolean showWeek;
        long startMillis;

        public Builder() {
            config = new com.jzxiang.pickerview.config.PickerConfig();
        }

        public Builder setType(Type type) {
            config.mType = type;
            return this;
        }

        public Builder setYearStart(int start) {
            config.mThemeColor = start;
            return this;
        }

        public HallTimePickerDialog.Builder setTitle(String title) {
            config.mTitleString = title;
            return this;
        }

        public Builder setYearEnd(int end) {
            config.mWheelTVNormalColor = end;
            return this;
        }

        public Builder setMonthStep(int step) {
            config.mWheelTVSelectorColor = step;
            return this;
        }

        public Builder setCurrentMillis(long millis) {
            startMillis = millis;
            // The same millis drives both the week labels (startMillis) and the initial wheel
            // positions (config.mCurrentCalendar).
            config.mCurrentCalendar = new WheelCalendar(millis);
            return this;
        }

        public Builder setShowWeek(boolean showWeek) {
            this.showWeek = showWeek;
            return this;
        }

        public HallTimePickerDialog build() {
            return HallTimePickerDialog.newInstance(config, startMillis, showWeek);
        }
    }
}
