/*
 * Shows a dialog that totals gold-bill earnings between two editable date-times and saves a bill
 * visibility flag. show binds the dialog views, seeds the range from midnight today to now, and
 * requests the sum at once. Tapping a time field opens a date picker and then a time picker, whose
 * combined result overwrites that field's string. The search button validates the range before
 * requesting the sum again. The checkbox is stored locally as it changes and is sent to the server
 * only when the dialog is cancelled, after which the caller's GoldBillsView resets its bills.
 */
package com.dratavan.erban.utils;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonElement;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.bills.contract.GoldBillsView;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;

public class GoldRecordDialogHelper {
    TextView title;
    LinearLayout llTimeSelect;
    TextView divideInto;
    TextView startTime;
    TextView endTime;
    Button doSearch;
    CheckBox notToSure;
    /**
     * Kept as fields so the listeners can dismiss the picker they opened.
     */
    DatePickerDialog datePickerDialog;
    public TimePickerDialog timePickerDialog;
    BaseMvpFragment fragment;
    /**
     * Supplied by the caller in show; every sum subscription is added to it, so it must be set
     * before any request starts.
     */
    CompositeDisposable compositeDisposable;
    /**
     * After an edit, these hold the year-MM-dd HH:mm strings built by the pickers; the search
     * validation and the sum request read them.
     */
    String startDate, endDate;
    /**
     * Holds the date part after the date picker and gains the time part in the time picker, so it
     * is only complete after both steps.
     */
    String pickedDateTime;
    /**
     * Chooses which field, start or end, receives the time picker's result; set by that field's
     * click listener.
     */
    boolean selectingStart = true;

    /**
     * Private, so instances come only from newInstance.
     */
    private GoldRecordDialogHelper() {
    }

    public static GoldRecordDialogHelper newInstance() {
        return new GoldRecordDialogHelper();
    }

    public void show(BaseMvpFragment fragment, boolean filterFlag, GoldBillsView view, CompositeDisposable disposable) {
        this.fragment = fragment;
        View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.gold_record_custom_dialog, null);
        compositeDisposable = disposable;
        // Binding must happen before any view field is used below; it fills those fields through
        // GoldRecordDialogHelper_ViewBinding.
        ButterKnife.bind(this, dialogView);
        Date date = new Date();
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTime(date);
        // The start defaults to midnight today, with seconds and milliseconds left as they are;
        // the end defaults to the current moment.
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        endCalendar.setTime(new Date());
        notToSure.setChecked(filterFlag);
        startDate = DateUtils.formatDateTime(startCalendar.getTime());
        endDate = DateUtils.formatTimeMillis(new Date().getTime());
        startTime.setText(startDate);
        endTime.setText(endDate);
        // Shows a zero total until the first sum request returns.
        showTotal(0f);
        // Runs only after compositeDisposable is assigned, because its onSubscribe adds to it.
        loadStatisticsSum();

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
                String midMonth, midDay;
                // The picker's month is zero-based like Calendar.MONTH, so it is shifted before
                // padding; month index 2 and day 5 become "03" and "05", giving year-03-05.
                ++month;
                if (month < 10) {
                    midMonth = "0" + month;
                } else {
                    midMonth = String.valueOf(month);
                }
                if (day < 10) {
                    midDay = "0" + day;
                } else {
                    midDay = String.valueOf(day);
                }
                pickedDateTime = String.valueOf(year) + "-" + midMonth + "-" + midDay;
                if (datePickerDialog != null) {
                    datePickerDialog.dismiss();
                }
                // The time picker opens at the hour and minute of the calendar for the field being
                // edited, which for the start field is midnight.
                timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
                        String hourStr;
                        if (hour < 10) {
                            hourStr = "0" + hour;
                        } else {
                            hourStr = "" + hour;
                        }
                        String time;
                        if (minute < 10) {
                            // Pads to two digits; hour 9 and minute 7 give "09:07", which is
                            // appended after a space to the date part.
                            time = hourStr + ":0" + minute;
                        } else {
                            time = hourStr + ":" + minute;
                        }

                        pickedDateTime = pickedDateTime + " " + time;
                        // Writes both the label and the string the search reads, so the two stay
                        // in step.
                        if (selectingStart) {
                            startTime.setText(pickedDateTime);
                            startDate = pickedDateTime;
                        } else {
                            endTime.setText(pickedDateTime);
                            endDate = pickedDateTime;
                        }
                        if (timePickerDialog != null) {
                            timePickerDialog.dismiss();
                        }
                    }
                }, (selectingStart ? startCalendar : endCalendar).get(Calendar.HOUR_OF_DAY), selectingStart ? startCalendar.get(Calendar.MINUTE) : endCalendar.get(Calendar.MINUTE), true);
                timePickerDialog.show(GoldRecordDialogHelper.this.fragment.getChildFragmentManager(), "");
            }
        };

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectingStart = true;
                // Seeds the picker with the start calendar's date; Calendar.MONTH is zero-based,
                // which matches what onDateSet expects.
                datePickerDialog = DatePickerDialog.newInstance(dateSetListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), true);
                datePickerDialog.show(GoldRecordDialogHelper.this.fragment.getChildFragmentManager(), "");
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectingStart = false;
                datePickerDialog = DatePickerDialog.newInstance(dateSetListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), true);
                datePickerDialog.show(GoldRecordDialogHelper.this.fragment.getChildFragmentManager(), "");
            }
        });

        doSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, and the first failure shows a toast and stops. Both
                // strings must be present, DateUtils.isOnOrAfter(startDate, endDate) must hold,
                // neither may be in the future, and they must be at most ninety days apart. Only
                // then is the sum reloaded.
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    if (DateUtils.isOnOrAfter(startDate, endDate)) {
                        if (DateUtils.isInFuture(endDate) || DateUtils.isInFuture(startDate)) {
                            ToastUtils.showToast("日期不能选择未来时间");
                            return;
                        }
                        if (DateUtils.isWithinNinetyDays(startDate, endDate)) {
                            loadStatisticsSum();
                        } else {
                            ToastUtils.showToast("两个日期之间不能超过90天");
                        }
                    } else {
                        ToastUtils.showToast("开始日期不能大于结束日期");
                    }
                } else {
                    ToastUtils.showToast("两日期不能空");
                }
            }
        });

        notToSure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only the local setting is saved here; the server receives the value when the
                // dialog is cancelled.
                DemoCache.saveGoldBillsSetting(checked);
            }
        });


        this.fragment.getDialogManager().showCustomDialog(dialogView);
        // Cancelling the dialog, not the search button, pushes the flag: 1 when the saved setting
        // is checked and 0 otherwise.
        this.fragment.getDialogManager().getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                BillModel.get().setBillsShowFlag(DemoCache.getGoldBillsSetting() ? 1 : 0)
                        .subscribe(new DontWarnObserver() {

                            @Override
                            public void accept(Object bean, String message) {
                                onAcceptResult((JsonElement) bean, message);
                            }

                            @Override
                            public void onSuccess(Object bean) {
                                onSuccessResult((JsonElement) bean);
                            }

                            // Detaches dateSetListener from the last opened date picker once the
                            // response is accepted.
                            public void onAcceptResult(JsonElement jsonElement, String message) {
                                super.accept(jsonElement, message);
                                if (datePickerDialog != null) {
                                    datePickerDialog.setOnDateSetListener((DatePickerDialog.OnDateSetListener) null);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Uses the disposable parameter passed to show, the same object
                                // stored in compositeDisposable.
                                disposable.add(d);
                            }

                            public void onSuccessResult(JsonElement jsonElement) {
                                super.onSuccess(jsonElement);
                                // resetBills runs on success and on error alike.
                                if (view != null) {
                                    view.resetBills();
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                if (view != null) {
                                    view.resetBills();
                                }
                            }
                        });
            }
        });
    }

    private void loadStatisticsSum() {
        // Sends the range as the millisecond values DateUtils parses from the current start and
        // end strings; the response is expected to be a Double total.
        BillModel.get().getBillsstatisticsSum(DateUtils.parseDateTimeMillis(startDate), DateUtils.parseDateTimeMillis(endDate))
                .subscribe(new DontWarnObserver() {
                    @Override
                    public void onSuccess(Object bean) {
                        onSumLoaded((Double) bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Tracked so the caller can cancel a sum request in flight through the
                        // disposable it passed to show.
                        compositeDisposable.add(d);
                    }

                    public void onSumLoaded(Double bean) {
                        super.onSuccess(bean);
                        showTotal(bean);
                    }
                });
    }

    /**
     * Created inside show and shared by both time fields; selectingStart decides whether an edit
     * goes to the start or the end.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;

    private void showTotal(double total) {
        // Clears the text first so that repeated totals replace one another instead of stacking;
        // the label is styled at size 12 and the formatted amount at size 28.
        divideInto.setText("");
        divideInto.append(TextSpans.styledText(BasicConfig.INSTANCE.getAppContext(), R.color.color_333333, 12f, "分成总计"));
        divideInto.append(TextSpans.styledText(BasicConfig.INSTANCE.getAppContext(), R.color.color_333333, 28f, MoneyUtils.formatAmount(total)));
    }
}
