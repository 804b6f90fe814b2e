/*
 * Collects a bank card's number, bank, province and city, branch and holder name, and submits them
 * to bind the card for withdrawals. onCreate builds the bank picker, adds input filters and starts
 * parsing a bundled province list on a worker thread. The worker reports back through
 * parseHandler, whose flag decides whether the area picker may open. When the passed WithdrawInfo
 * shows a bound card, the activity first fetches the existing binding and prefills the fields.
 * Submitting runs a chain: field check, confirm dialog, phone-code dialog, a second field check,
 * then the bind request, which carries the fetched binding's id when there is one.
 */
package com.dratavan.erban.ui.withdraw.newbankcard;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.BankCardBaseBinding;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.widget.SimpleTextWatcher;
import com.dratavan.erban.ui.withdraw.dialog.BankCardCheckPhoneDialog;
import com.dratavan.erban.ui.withdraw.dialog.BankCardConfirmDialog;
import com.dratavan.erban.ui.withdraw.presenter.BinderBankCardPresenter;
import com.dratavan.erban.ui.withdraw.callback.BaseWithdrawView;
import com.dratavan.xchat_android_core.utils.GetJsonDataUtil;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.BankCardUserInfo;
import com.dratavan.xchat_android_core.withdraw.bean.BindBankCardInfo;
import com.dratavan.xchat_android_core.withdraw.bean.CityJsonBean;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * 绑定银行卡
 */
@RequiresPresenter(BinderBankCardPresenter.class)
public class BinderBankCardActivity extends BaseMvpActivity<BaseWithdrawView, BinderBankCardPresenter> implements View.OnClickListener, BaseWithdrawView {

    /**
     * Built once in initBankPicker and reused on each tap of the bank selector.
     */
    private OptionsPickerView bankPicker;
    private BankCardBaseBinding binding;

    /**
     * Province entries from the parsed JSON, replaced wholesale on the worker thread;
     * cityNames.get(i) holds the city names of cityList.get(i), so both lists share the same
     * province index.
     */
    private List<CityJsonBean> cityList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();

    /**
     * Set only by message 2 on the main thread, after loadCityData has filled both lists; onClick
     * refuses to open the area picker until it is true.
     */
    private boolean cityListReady = false;
    /**
     * Non-null once parsing has started, so a repeated message 1 cannot start a second parser.
     */
    private Thread parseThread;

    /**
     * Existing binding fetched at startup; it stays null for a first-time binding, and
     * bindBankCard then sends a null card id.
     */
    private BindBankCardInfo bindBankCardInfo;
    private WithdrawInfo withdrawInfo;

    /**
     * Created during activity construction, so it is tied to the main looper and every message
     * below is handled on the UI thread, including those sent from parseThread.
     */
    private Handler parseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 starts parsing, 2 marks the city lists ready, 3 reports a parse failure and
            // changes nothing.
            switch (msg.what) {
                case 1:
                    if (parseThread == null) {
                        parseThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loadCityData();
                            }
                        });
                        parseThread.start();
                    }
                    break;
                case 2:
                    cityListReady = true;
                    break;
                case 3:
                    break;
            }
        }
    };
    /**
     * Rewrites the typed bank name to the result of StringUtils.checkIsNumOrWorld whenever that
     * result differs from the raw text.
     */
    private TextWatcher bankNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String beforeStr = s.toString();
            String afterStr = StringUtils.checkIsNumOrWorld(s.toString());
            // setText fires this watcher again, so the text is rewritten only when the filter
            // changed it; the next pass sees equal strings and stops. The caret is then moved to
            // the end of the new text.
            if (!beforeStr.equals(afterStr)) {
                binding.etBankName.setText(afterStr);
                binding.etBankName.setSelection(afterStr.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Same filter and caret handling as bankNameWatcher, applied to the branch field.
     */
    private TextWatcher bankBranchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String beforeStr = s.toString();
            String afterStr = StringUtils.checkIsNumOrWorld(s.toString());
            if (!beforeStr.equals(afterStr)) {

                binding.etBankBranch.setText(afterStr);
                binding.etBankBranch.setSelection(afterStr.length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Shows tvUsernameTip while the holder name has any text and hides it when the field is empty.
     */
    private SimpleTextWatcher userNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                binding.tvUsernameTip.setVisibility(View.VISIBLE);
            } else {
                binding.tvUsernameTip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Opens the screen; withdrawInfo may be null, and then no extra is put and no prefill happens.
     */
    public static void start(Context context, WithdrawInfo withdrawInfo) {
        Intent intent = new Intent(context, BinderBankCardActivity.class);
        if (withdrawInfo != null) {
            intent.putExtra("withdrawInfo", withdrawInfo);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_binder_bank_card);
        binding.setClickListener(this);
        initTitleBar("绑定银行卡");
        initViews();
        startCityParsing();
        // Takes the extra only if it is a WithdrawInfo, so a missing or foreign extra leaves
        // withdrawInfo null.
        if(getIntent()!=null&&getIntent().getSerializableExtra("withdrawInfo")!=null&& getIntent().getSerializableExtra("withdrawInfo") instanceof WithdrawInfo){
            withdrawInfo= (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        }
        if(isBankCardBound()){
            loadBindBankCardInfo();
        }
    }
    /**
     * True only when the flag is set and both the holder name and card number are non-empty; a
     * flagged binding missing either field is treated as unbound.
     */
    private boolean isBankCardBound(){
        return withdrawInfo!=null&&withdrawInfo.isBindBankCard()&&!StringUtils.isEmpty(withdrawInfo.getBankCardName())&&!StringUtils.isEmpty(withdrawInfo.getBankCardNum());
    }

    /**
     * 加载绑定信息
     */
    private void loadBindBankCardInfo() {
        // A progress dialog covers the fetch; the subscription is composed with bindToLifecycle so
        // it is tied to this activity's lifecycle.
        getDialogManager().showProgressDialog(this);
        WithdrawModel.get().getBindBankCardInfo().compose(bindToLifecycle()).subscribe(new SingleObserver<BindBankCardInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BindBankCardInfo bindBankCardInfo) {
                getDialogManager().dismissDialog();
                BinderBankCardActivity.this.bindBankCardInfo = bindBankCardInfo;
                // A null result or a failed request both toast and close the screen, because
                // editing is not offered without the current binding.
                if (bindBankCardInfo == null) {
                    toast("获取绑定信息失败，请重新尝试");
                    finish();
                    return;
                }
                fillBankCardInfo(BinderBankCardActivity.this.bindBankCardInfo);
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
                finish();
            }
        });
    }

    /**
     * 填入数据
     */
    private void fillBankCardInfo(BindBankCardInfo bindBankCardInfo) {
        // Shows the stored bank name in the editable field, not the picker label, so any name is
        // displayed as it was saved.
        if (bindBankCardInfo == null) {
            toast("获取绑定信息失败，请重新尝试");
            finish();
            return;
        }
        // 银行卡号
        binding.etBankCardNumber.setText(bindBankCardInfo.getBankCardNum());
        // 银行名称
        binding.tvBankName.setVisibility(View.GONE);
        binding.etBankName.setVisibility(View.VISIBLE);
        binding.etBankName.setText(bindBankCardInfo.getBankName());
        // 省市
        binding.tvBankArea.setText(bindBankCardInfo.getBankAddress());
        // 支行
        binding.etBankBranch.setText(bindBankCardInfo.getBankBranch());
        //用户姓名
        binding.etUsernameInput.setText(bindBankCardInfo.getBankCardName());
    }

    /**
     * Watchers are added here and removed in onDestroy.
     */
    private void initViews() {
        initBankPicker();
        binding.etUsernameInput.addTextChangedListener(userNameWatcher);
        binding.etBankName.addTextChangedListener(bankNameWatcher);
        binding.etBankBranch.addTextChangedListener(bankBranchWatcher);
    }

    /**
     * Message 1 makes the handler start parseThread; it is guarded by parseThread == null, so
     * calling this more than once starts only one thread.
     */
    private void startCityParsing() {
        if (parseHandler != null) {
            parseHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Keyboards are hidden through etBankCardNumber because hideSoftInputFromWindow only needs
        // the window token, which any view in the window provides.
        switch (v.getId()) {
            case R.id.iv_selete_bank_name:
            case R.id.tv_selete_bank_name:
                // 隐藏键盘
                hideKeyboard(binding.etBankCardNumber);
                if (bankPicker != null) {
                    bankPicker.show();
                }
                break;
            // The area picker needs the parsed city lists, so until message 2 arrives the user
            // only gets a toast.
            case R.id.iv_select_area:
                // 隐藏键盘
                hideKeyboard(binding.etBankCardNumber);
                // 显示省市区域选择器
                if (cityListReady) {
                    showAreaPicker();
                } else {
                    toast("城市列表正在解析中，请稍等后再试");
                }
                break;
            case R.id.tv_sure:
                // All five values are trimmed, so a field holding only spaces counts as empty and
                // blocks submission.
                final String bankCardNumber = binding.etBankCardNumber.getText().toString().trim();
                final String bankName = binding.etBankName.getText().toString().trim();
                final String bankArea = binding.tvBankArea.getText().toString().trim();
                final String bankBranch = binding.etBankBranch.getText().toString().trim();
                final String username = binding.etUsernameInput.getText().toString().trim();
                if (TextUtils.isEmpty(bankCardNumber) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankArea) || TextUtils.isEmpty(bankBranch)|| TextUtils.isEmpty(username)) {
                    toast("请填写银行卡信息");
                    return;
                }
                BankCardUserInfo bankCardUserInfo = new BankCardUserInfo();
                bankCardUserInfo.setBankCardNumber(bankCardNumber);
                bankCardUserInfo.setBankName(bankName);
                bankCardUserInfo.setBankArea(bankArea);
                bankCardUserInfo.setBankBranch(bankBranch);
                bankCardUserInfo.setUsername(username);
                // The dialog gets a snapshot of the values in a BankCardUserInfo; confirming only
                // moves on to phone verification and does not submit.
                BankCardConfirmDialog bankCardConfirmDialog = BankCardConfirmDialog.newInstance(bankCardUserInfo);
                bankCardConfirmDialog.show(getSupportFragmentManager(), "BinderBankCardConfirmInfoDialog");
                bankCardConfirmDialog.setOnSureClickListener(() -> onInfoConfirmed(bankCardConfirmDialog));
                break;
            default:
                break;
        }
    }

    /**
     * Closes the confirm dialog before the phone-code dialog opens, so only one dialog is shown at
     * a time.
     */
    private void onInfoConfirmed(BankCardConfirmDialog dialog) {
        dialog.dismiss();
        showCheckPhoneDialog();
    }

    private void showCheckPhoneDialog() {
        BankCardCheckPhoneDialog bankCardCheckPhoneDialog = BankCardCheckPhoneDialog.newInstance();
        bankCardCheckPhoneDialog.show(getSupportFragmentManager(), "BinderBankCardCheckPhoneDialog");
        // The verification code entered in the dialog is passed to onPhoneVerified.
        bankCardCheckPhoneDialog.setOnSureClickListener(code -> onPhoneVerified(code));
    }

    private void onPhoneVerified(String code){
        // Reads and checks the fields again from the views, so what is submitted is what the form
        // holds at verification time, not the values shown in the confirm dialog.
        final String bankCardNumber = binding.etBankCardNumber.getText().toString().trim();
        final String bankName = binding.etBankName.getText().toString().trim();
        final String bankArea = binding.tvBankArea.getText().toString().trim();
        final String bankBranch = binding.etBankBranch.getText().toString().trim();
        final String username = binding.etUsernameInput.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNumber) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankArea) || TextUtils.isEmpty(bankBranch)|| TextUtils.isEmpty(username)) {
            toast("请填写银行卡信息");
            return;
        }
        bindBankCard(bankCardNumber,username,bankName,bankBranch,bankArea,code);
    }

    /**
     * 绑定银行卡
     */
    private void bindBankCard(final String bankCardNumber, final String username, final String bankName, final String bankBranch, final String bankArea, String code) {
        // Shows a progress dialog that is dismissed by onBindError or onBindSuccess.
        getDialogManager().showProgressDialog(this);
        // The card number is sent with all whitespace removed, e.g. "6222 0200 1234" becomes
        // "622202001234".
        String noWhiteBankCardNumber = removeWhitespace(bankCardNumber);
        // Null for a new binding; otherwise the id of the binding fetched at startup.
        String bankCardId = null;
        if (bindBankCardInfo != null) {
            bankCardId = bindBankCardInfo.getId();
        }
        // Results are handled in doOnError and doOnSuccess, and subscribe() is called with no
        // observer.
        WithdrawModel.get().apiBindBankCard(bankCardId, noWhiteBankCardNumber, username, bankName, bankBranch, bankArea,code).compose(bindToLifecycle()).doOnError((Throwable throwable) ->
                onBindError(throwable)
        ).doOnSuccess((String s) ->
                onBindSuccess(s)
        ).subscribe();
    }

    /**
     * Keeps the screen open with the server's message so the user can correct the data and retry.
     */
    private void onBindError(Throwable throwable) throws Exception {
        getDialogManager().dismissDialog();
        toast(throwable.getMessage());
    }

    /**
     * The result string is not used; success only toasts and closes the screen.
     */
    private void onBindSuccess(String s) throws Exception {
        getDialogManager().dismissDialog();
        toast("绑定成功");
        finish();
    }

    /**
     * Returns "" for null input, so the caller always gets a non-null string.
     */
    private String removeWhitespace(String str) {
        if (str != null) {
            String dest = "";
            // Removes every space, tab, carriage return and newline; the \s* branch also matches
            // empty runs, and replacing them with "" has no effect.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
            return dest;
        } else {
            return "";
        }
    }

    // 选择银行相关
    private void initBankPicker() {
        // The order matters: the last entry is treated as "other bank" by index, not by its text.
        final ArrayList<String> bankNames = new ArrayList<>();
        bankNames.add("工商银行");
        bankNames.add("建设银行");
        bankNames.add("邮政银行");
        bankNames.add("中国银行");
        bankNames.add("农业银行");
        bankNames.add("招商银行");
        bankNames.add("交通银行");
        bankNames.add("其他银行");
        // options1 indexes bankNames; the second and third options are unused for this one-level
        // picker.
        bankPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String nameStr = bankNames.get(options1);
                if (!TextUtils.isEmpty(nameStr)) {
                    // Any preset bank shows as a read-only label, but its name is also written
                    // into etBankName because submission reads only etBankName.
                    if (options1 != bankNames.size() - 1) {
                        binding.tvBankName.setVisibility(View.VISIBLE);
                        binding.etBankName.setVisibility(View.GONE);
                        binding.etBankName.setText(nameStr);
                        binding.tvBankName.setText(nameStr);
                    } else {
                        // 其他银行，那么打开键盘
                        binding.tvBankName.setVisibility(View.GONE);
                        binding.etBankName.setVisibility(View.VISIBLE);
                        binding.etBankName.requestFocus();
                        if (binding.etBankName.getText() != null)
                            binding.etBankName.setSelection(binding.etBankName.getText().length());
                        showKeyboard(binding.etBankName);
                    }
                } else {
                    binding.tvBankName.setVisibility(View.GONE);
                    binding.etBankName.setVisibility(View.VISIBLE);
                    binding.etBankName.requestFocus();
                    if (binding.etBankName.getText() != null)
                        binding.etBankName.setSelection(binding.etBankName.getText().length());
                    showKeyboard(binding.etBankName);
                }
            }
        }).setTitleText("开户银行")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setSubmitColor(Color.parseColor("#FC7199"))
                .setBgColor(Color.WHITE)
                .setCancelColor(Color.parseColor("#767676"))
                .setTitleColor(Color.parseColor("#767676"))
                .setTextColorCenter(Color.BLACK)
                .setOutSideCancelable(true)
                .isDialog(false)
                .setOutSideColor(0).build();
        // Single-level picker; setPicker with one list gives one wheel.
        bankPicker.setPicker(bankNames);
    }

    //弹出城市选择器
    private void showAreaPicker() {
        //选项选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Builds "province  city" with two spaces, e.g. options1 = 0, options2 = 1 gives
                // cityList[0]'s text + "  " + cityNames[0][1]; a province with no cities yields
                // just the province name and the two spaces.
                String tx = (cityList.size() > 0
                        ? cityList.get(options1).getPickerViewText()
                        : "") + "  " + (cityNames.size() > 0 && cityNames.get(options1).size() > 0
                        ? cityNames.get(options1).get(options2)
                        : "");
                binding.tvBankArea.setText(tx);
            }
        }).setTitleText("开户行所属地区")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setSubmitColor(Color.parseColor("#FC7199"))
                .setBgColor(Color.WHITE)
                .setCancelColor(Color.parseColor("#767676"))
                .setTitleColor(Color.parseColor("#767676"))
                .setTextColorCenter(Color.BLACK)
                .setOutSideCancelable(true)
                .isDialog(false)
                .setOutSideColor(0).build();
        // cityList supplies the first wheel and cityNames the second, which is why the two lists
        // must stay index-aligned.
        pvOptions.setPicker(cityList, cityNames);
        pvOptions.show();
    }

    /**
     * Runs on parseThread. It reads province.json through GetJsonDataUtil, replaces cityList, then
     * appends one city-name list per province to the cityNames field.
     */
    private void loadCityData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取json文件数据
        ArrayList<CityJsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        cityList = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityName = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                // Inside this inner loop, cityNames is a local String that shadows the field; the
                // add after the loop reaches the field again.
                String cityNames = jsonBean.get(i).getCityList().get(c).getName();
                cityName.add(cityNames);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();
            }
            cityNames.add(cityName);//添加该省所有城市数据
        }
        // Sent even when parseData failed, so the area picker can open with whatever entries were
        // parsed, possibly none.
        parseHandler.sendEmptyMessage(2);
    }

    /**
     * Parses a JSON array and converts each element with Gson into a CityJsonBean, keeping the
     * order of the array.
     */
    public ArrayList<CityJsonBean> parseData(String result) {//Gson 解析
        ArrayList<CityJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and the call on
                // it then throws; the catch below ends parsing there.
                CityJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            // On any failure the entries converted so far are still returned, e.g. a bad fifth
            // element leaves four provinces, and message 3 is sent.
            e.printStackTrace();
            parseHandler.sendEmptyMessage(3);
        }

        return detail;
    }

    /**
     * Dismisses a progress dialog that may still be showing, removes the three watchers and drops
     * any queued handler messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDialogManager().dismissDialog();
        binding.etUsernameInput.removeTextChangedListener(userNameWatcher);
        binding.etBankName.removeTextChangedListener(bankNameWatcher);
        binding.etBankBranch.removeTextChangedListener(bankBranchWatcher);
        if (parseHandler != null) {
            parseHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Makes the status bar transparent after the base class setup.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
    }

    /**
     * Always true for this screen.
     */
    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View v) {
        // Does nothing if no input method service is available.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View v) {
        // Focuses the view before asking the input method to show the keyboard; does nothing if
        // the service is unavailable.
        InputMethodManager inputManager =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            v.requestFocus();
            inputManager.showSoftInput(v, 0);
        }

    }
}
