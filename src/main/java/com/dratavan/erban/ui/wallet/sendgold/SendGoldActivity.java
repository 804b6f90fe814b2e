/*
 * Lets the user give gold coins to another account: it shows the wallet balance, a two-column grid
 * of preset amounts, a custom amount field and a target account field. Pressing give looks up the
 * account, fixes the amount (custom input wins over the preset), rejects amounts of zero or less,
 * then shows a confirm dialog and a type-1 password dialog. The password comes back as a
 * PasswordEvent on EventBus, and onPasswordEvent sends the gift using the targetUser and
 * giveAmount stored at lookup time. Balance updates arrive through GetWalletInfoEvent and
 * SendGoldSuccessEvent; the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.dratavan.erban.ui.wallet.sendgold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.bills.activities.ChargeBillsActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.SimpleTextWatcher;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpaceItemDecoration;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.erban.utils.SpanBuilder;
import com.dratavan.xchat_android_core.pay.GoldGiveModel;
import com.dratavan.xchat_android_core.pay.IGoldGiveModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.SendGoldSuccessEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 转赠金币首页 </p>
 */

public class SendGoldActivity extends BaseActivity {

    /**
     * These view fields are filled by SendGoldActivity_ViewBinding and set back to null when it
     * unbinds.
     */
    TextView tvWallGoldRemain;
    EditText etAccount;
    TextView tvGiveValue;
    RecyclerView rvGold;
    EditText etCustomInput;
    Button btnGive;
    TextView tvMyGiveRecord;
    ScrollView svContainer;

    /**
     * Set only after a successful account lookup and cleared on each give click and after each
     * send result, so a PasswordEvent that has no fresh lookup behind it is ignored.
     */
    private UserInfo targetUser;
    private IGoldGiveModel goldGiveModel = new GoldGiveModel();
    private SendGoldListAdpater goldListAdapter;
    /**
     * Captured when the lookup returns, so edits made while the confirm or password dialog is open
     * do not change the amount that is sent.
     */
    private int giveAmount = 0;

    /**
     * Opens the screen only when a cached login user exists and has both a bound phone and a
     * payment password; otherwise it shows a toast and does not navigate.
     */
    public static void start(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtils.showToast("用户信息为空，请重新登录");
            return;
        }

        if (!userInfo.isBindPhone() || !userInfo.isBindPaymentPwd()) {
            ToastUtils.showToast("请去绑定手机/设置支付密码");
            return;
        }

        context.startActivity(new Intent(context, SendGoldActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_gold);
        ButterKnife.bind(this);
        initTitleBar(R.string.gold_give);
        // The subscriber must be registered to receive any event posted to this screen; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // The returned value is not used here; the balance text is updated by onGetWalletInfo.
        PayModel.get().getWalletInfo().subscribe();
        // The grid must be set up before the list request below, because its callback writes into
        // goldListAdapter.
        setupGoldList();
        setupInputListeners();
        // bindUntilEvent(DESTROY) drops results that arrive after the activity is destroyed.
        goldGiveModel.getGiveItemList().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<GiveInfo>>() {
                    @Override
                    public void accept(List<GiveInfo> data, String errorStr) {
                        super.accept(data, errorStr);
                        if (errorStr != null) {
                            toast(errorStr);
                            return;
                        }
                        // The first option is preselected, so three items get flags true, false,
                        // false; an empty list leaves nothing selected and the button disabled.
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelected(i == 0);
                        }
                        goldListAdapter.setNewData(data);
                    }
                });
    }

    private void setupGoldList() {
        // Two columns, with GridSpaceItemDecoration given the column count 2 and a spacing of 15.
        rvGold.setLayoutManager(new GridLayoutManager(context, 2));
        rvGold.addItemDecoration(new GridSpaceItemDecoration(context, 2, 15));
        goldListAdapter = new SendGoldListAdpater();
        rvGold.setAdapter(goldListAdapter);
        goldListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing the custom text fires its watcher, which calls clearSelection, so
                // selectPosition must run after setText or the new selection would be wiped.
                etCustomInput.setText("");
                etCustomInput.clearFocus();
                goldListAdapter.selectPosition(position);
                refreshGiveButton();
            }
        });
    }

    private void setupInputListeners() {
        etAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshGiveButton();
            }
        });

        // Focus is cleared before the watcher is added, so the custom field does not start with
        // focus.
        etCustomInput.clearFocus();
        etCustomInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any custom-text change drops the preset selection, which keeps the custom amount
                // and the presets mutually exclusive.
                goldListAdapter.clearSelection();
                refreshGiveButton();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        // The balance is read from PayModel's current wallet cache, not from the event, and a null
        // cache leaves the display unchanged.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo == null) {
            return;
        }
        showWalletGold(walletInfo.chargeGoldNum);
    }

    private void showWalletGold(double goldNum) {
        tvWallGoldRemain.setText(MoneyUtils.formatAmount(goldNum));
    }

    /**
     * The custom field's background marks whether it has text. The button is enabled only when the
     * account is non-empty and either a preset is selected or the custom text is non-empty; for
     * example, account "123" with no preset and an empty custom field is disabled.
     */
    private void refreshGiveButton() {
        if (TextUtils.isEmpty(etCustomInput.getText().toString())) {
            etCustomInput.setBackgroundResource(R.drawable.shape_gold_input_false);
        } else {
            etCustomInput.setBackgroundResource(R.drawable.shape_gold_input_true);
        }
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            btnGive.setEnabled(false);
        } else if (goldListAdapter.hasSelection()) {
            btnGive.setEnabled(true);
        } else {
            //没选中金币
            if (!TextUtils.isEmpty(etCustomInput.getText().toString())) {
                //自定义金币输入框有数
                btnGive.setEnabled(true);
            } else {
                btnGive.setEnabled(false);
            }
        }
    }

    /**
     * Called through the debounced click listeners that SendGoldActivity_ViewBinding attaches to
     * the give button and the record link.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_give:
                // Cleared first, so a failed lookup leaves no earlier target for the password
                // step.
                targetUser = null;
                getDialogManager().showProgressDialog(context);
                UserModel.get().getSimpleUser(etAccount.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<UserInfo>() {
                            @Override
                            public void accept(UserInfo userInfo, String errorStr) {
                                super.accept(userInfo, errorStr);
                                // The progress dialog is closed before the error check, so it
                                // closes on both success and failure.
                                getDialogManager().dismissDialog();
                                if (errorStr != null) {
                                    toast(errorStr);
                                    return;
                                }
                                targetUser = userInfo;
                                // The amount is read when the lookup returns, from whatever the
                                // inputs hold at that moment.
                                giveAmount = getSendGoldValue();
                                if (checkGiveAmount()) {
                                    showConfirmDialog(userInfo);
                                }
                            }
                        });
                break;
            case R.id.tv_my_give_record:
                startActivity(new Intent(context, ChargeBillsActivity.class));
                break;
        }
    }


    /**
     * The dialog shows the target's avatar, the nickname with invisible characters replaced, the
     * account number and the amount in highlight colour; confirming opens the password dialog.
     */
    private void showConfirmDialog(UserInfo userInfo) {
        View view = View.inflate(context, R.layout.dialog_custom_confirm_send_gold, null);
        ImageView headIV = view.findViewById(R.id.iv_avatar);
        TextView infoTV = view.findViewById(R.id.tv_info);
        TextView moneyTV = view.findViewById(R.id.tv_send_number);

        ImageLoader.loadUserHeadUrl(userInfo.getAvatar(), headIV);
        infoTV.setText(getString(R.string.send_gold_confirm_info, InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()), String.valueOf(userInfo.getErbanNo())));

        SpanBuilder spanBuilder = new SpanBuilder();
        spanBuilder
                .append("转赠")
                .appendSpan(String.valueOf(giveAmount), new ForegroundColorSpan(getResources().getColor(R.color.color_FE4C62)))
                .append("金币？");
        moneyTV.setText(spanBuilder.build());

        getDialogManager().showViewDialogDefault(view, false, () -> {
            showPasswordDialog();
        });
    }

    private void showPasswordDialog() {
        hideIME();
        // Type 1 is the value that onPasswordEvent accepts.
        PasswordDialog.newInstance(1).show(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEvent(PasswordEvent event) {
        // The empty-password check runs before the type check, so an empty password from a dialog
        // of any type raises this toast.
        if (TextUtils.isEmpty(event.getPassword())) {
            toast("密码为空");
            return;
        }

        // Only events from the type-1 dialog opened here go on to send.
        if (event.getType() != 1) {
            return;
        }

        // The amount is checked again, since giveAmount could be zero if the event arrives without
        // a valid lookup.
        if (!checkGiveAmount()) {
            return;
        }

        if (targetUser == null) {
            return;
        }

        getDialogManager().showProgressFull(context, "", false, false, null);
        goldGiveModel.giveGold(targetUser.getUid(), giveAmount, event.getPassword())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<Integer>() {
                    @Override
                    public void accept(Integer value, String errorStr) {
                        super.accept(value, errorStr);
                        getDialogManager().dismissDialog();
                        // The target is cleared on success and on error, so each further gift
                        // needs a new lookup through the give button.
                        targetUser = null;
                        if (errorStr != null) {
                            toast(errorStr);
                            return;
                        }
                        toast("转赠成功");
                    }
                });
    }

    /**
     * A non-empty custom field wins and is parsed with AccountUtils.parseInteger, so "50" gives 50
     * even if a preset is selected; otherwise the selected preset's gold amount is used, or 0 when
     * none is selected.
     */
    public int getSendGoldValue() {
        String customNum = etCustomInput.getText().toString();
        if (!TextUtils.isEmpty(customNum)) {
            return AccountUtils.parseInteger(customNum);
        }
        return goldListAdapter.getSelectedGoldNum();
    }

    /**
     * Shows a toast when the amount is zero or negative, for example when no preset is selected
     * and the custom field is empty.
     */
    private boolean checkGiveAmount() {
        if (giveAmount <= 0) {
            toast("请输入有效金额");
        }
        return giveAmount > 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGoldSuccessEvent(SendGoldSuccessEvent event) {
        // A null payload is ignored; otherwise the event data is shown directly as the new
        // balance.
        if (event.getData() == null) {
            return;
        }
        //转赠结果返回
        showWalletGold(event.getData());
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The soft keyboard is hidden before the activity finishes.
        hideIME();
        super.finish();
    }
}
