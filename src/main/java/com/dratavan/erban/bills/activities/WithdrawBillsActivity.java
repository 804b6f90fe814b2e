/*
 * Shows a withdrawal-record list and keeps a selected date for it. init sets up the title bar and
 * adds one WithdrawBillsFragment to the container. It then seeds a per-type date map and prepares
 * a year-month-day picker. A tap on the today button or a pick from the dialog updates the stored
 * time, rewrites the date label and posts a BillRecord on the default EventBus so subscribers can
 * reload. The go-to-top button posts a BillKind instead.
 */
package com.dratavan.erban.bills.activities;

import android.content.Intent;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.model.BillKind;
import com.dratavan.erban.bills.model.BillRecord;
import com.dratavan.erban.bills.fragment.WithdrawBillsFragment;
import com.dratavan.erban.databinding.FrameTitleBarBinding;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import org.greenrobot.eventbus.EventBus;

@ContentLayout(layoutId = R.layout.activity_withdraw_bills)
public class WithdrawBillsActivity extends BaseBindingActivity<FrameTitleBarBinding> implements View.OnClickListener, OnDateSetListener {
    private FrameLayout fragmentContainer;
    private TitleBar titleBar;
    private TextView dateText;
    private ImageView todaySelectView;
    private ImageView dateSelectorView;
    private ImageView gotoTopView;
    //时间
    private long selectedTime = System.currentTimeMillis();
    /**
     * Maps a bill type to its last picked time in millis. The capacity of 2 matches the two keys,
     * 0 and 1, that initData seeds.
     */
    private SparseLongArray typeTimes = new SparseLongArray(2);

    /**
     * The builder is kept so that each tap can build a fresh dialog. It holds this activity as its
     * callback until onDestroy clears it.
     */
    private TimePickerDialog.Builder datePicker;
    /**
     * Nothing in this class assigns billType, so it keeps its default 0, and every map lookup and
     * posted event here uses type 0.
     */
    private int billType;

    @Override
    protected void init() {
        StatusBarLightModes(true);
        // initViews must run first because initData ends in refreshDateText, which writes to
        // dateText. initListeners runs last because it needs the views already found.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        fragmentContainer=findViewById(R.id.fragment_container);
        dateText=findViewById(R.id.tv_date);
        todaySelectView=findViewById(R.id.iv_today_select);
        dateSelectorView=findViewById(R.id.tv_selector_date);
        gotoTopView=findViewById(R.id.iv_goto_top);
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = mBinding.titleBar;
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.icon_user_back_black);
            titleBar.setLeftClickListener(v -> onBackClick(v));
        }
        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        titleBar.addAction(new TitleBar.TextAction("充值") {

            @Override
            public void performAction(View view) {
                startActivity(new Intent(WithdrawBillsActivity.this, ChargeActivity.class));
            }
        });

    }

    private void onBackClick(View v) {
        finish();
    }

    private void initData() {
        initTitleBar("钻石提现记录");
        //设置默认显示
        WithdrawBillsFragment tab1 = new WithdrawBillsFragment();
        // The null check stops a fragment that the FragmentManager restored after recreation from
        // being added a second time; in that case tab1 is just discarded.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, tab1, tab1.getClass().getName()).commit();
        // Both keys start at the current time, so refreshDateText always has a stored value and
        // never falls back to SparseLongArray's default of 0.
        typeTimes.put(0, selectedTime);
        typeTimes.put(1, selectedTime);
        refreshDateText();
        datePicker = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
    }

    private void initListeners() {

        dateSelectorView.setOnClickListener(this);
        todaySelectView.setOnClickListener(this);
        gotoTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goto_top://回到顶端
                //回到顶部
                EventBus.getDefault().post(new BillKind(billType));
                break;
            case R.id.iv_today_select://今天
                // Resets to now, stores the time under the current type, redraws the label and
                // broadcasts, in the same order as onDateSet.
                selectedTime = System.currentTimeMillis();
                typeTimes.put(billType, selectedTime);
                refreshDateText();
                //选中的时间改变
                EventBus.getDefault().post(new BillRecord(selectedTime, billType));
                break;
            case R.id.tv_selector_date://时间选择器
                // A new dialog is built on every tap. The chosen date comes back through onDateSet
                // because setCallBack(this) was applied to the builder.
                datePicker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    private void refreshDateText() {
        // get returns 0 for a missing key, which would format as the epoch date. Seeding both keys
        // in initData keeps the label on a real date.
        dateText.setText(TimeFormatUtils.formatTime(typeTimes.get(billType), "yyyy-MM-dd"));
    }

    @Override
    public void onDateSet(TimePickerDialog item, long millseconds) {
        selectedTime = millseconds;
        typeTimes.put(billType, selectedTime);
        refreshDateText();
        //选中的时间改变
        EventBus.getDefault().post(new BillRecord(millseconds, billType));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (datePicker != null) {
            // Clearing the callback drops the builder's reference to this activity, so a late
            // dialog result cannot reach a destroyed screen.
            datePicker.setCallBack((OnDateSetListener) null);
            datePicker = null;
        }
    }

}
