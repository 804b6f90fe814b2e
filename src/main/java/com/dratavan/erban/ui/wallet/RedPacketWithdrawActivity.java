/*
 * Lets the user exchange a red-packet balance for one of a server-supplied list of amounts, and
 * requires a bound Alipay account before confirming. On creation it registers on EventBus, sets up
 * a three-column grid and starts three independent loads: account info through a Single, the
 * red-packet balance (its reply arrives as a GetRedInfoEvent) and the list of amounts through a
 * BeanObserver. Tapping a grid item records the selection and re-evaluates the withdraw buttons
 * against the loaded balance and account state. Confirming the dialog opens a PasswordDialog, and
 * commit sends the chosen packet id with the encoded password.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.wallet.adapter.WithdrawRedListAdapter;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.withdraw.BinderAlipayActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.dratavan.xchat_android_core.redPacket.event.GetRedInfoEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketWithdrawActivity extends BaseActivity implements View.OnClickListener {

    private TextView redNumText;
    private RelativeLayout binderLayout;
    private RelativeLayout binderSucceedLayout;
    private TextView alipayAccountText;
    private TextView alipayNameText;
    private RecyclerView recyclerView;
    private Button withdrawButton;
    private Button withdrawUnButton;
    private TextView tipText;

    /**
     * Latest account info from loadWithdrawUserInfo; null until that call succeeds, and passed to
     * BinderAlipayActivity as a Serializable extra even while still null.
     */
    private WithdrawInfo withdrawInfo;
    private WithdrawRedListAdapter adapter;
    /**
     * Balance from the last successful GetRedInfoEvent; isWithdraw compares it with the selected
     * amount.
     */
    private RedPacketInfo redPacketInfo;
    /**
     * Grid item tapped most recently; null until the first tap, and commit reads its packet id.
     */
    private WithdrawRedListInfo selectedRedInfo;
    private Intent intent;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_withdraw);
        // Registered before initContent starts the loads, so the GetRedInfoEvent produced by
        // loadRedPacketInfo has a receiver; the registration is released in onDestroy.
        EventBus.getDefault().register(this);
        initTitleBar(getString(R.string.red_packet_withdraw));
        initViews();
        initContent();
        bindClickListeners();
    }

    private void initViews() {
        redNumText = (TextView) findViewById(R.id.tv_red_num);
        binderLayout = (RelativeLayout) findViewById(R.id.rly_binder);
        binderSucceedLayout = (RelativeLayout) findViewById(R.id.rly_binder_succeed);
        alipayAccountText = (TextView) findViewById(R.id.tv_user_zhifubao);
        alipayNameText = (TextView) findViewById(R.id.tv_user_zhifubao_name);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        withdrawUnButton = (Button) findViewById(R.id.btn_withdraw_un);
        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    private void initContent() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new WithdrawRedListAdapter();
        recyclerView.setAdapter(adapter);
        // Single choice: the tapped item is flagged and every other item cleared, then the whole
        // grid is redrawn. For example, tapping position 2 of 6 leaves only data.get(2).isSelected
        // true.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            List<WithdrawRedListInfo> data = adapter.getData();
            // Guards against a tap arriving before any list has been set.
            if (ListUtils.isEmpty(data)) {
                return;
            }
            selectedRedInfo = data.get(position);
            int count = data.size();
            for (int i = 0; i < count; i++) {
                data.get(i).isSelected = i == position;
            }
            adapter.notifyDataSetChanged();
            setupWithdrawButton();
        });
        // The three loads run independently and can finish in any order, so withdrawInfo and
        // redPacketInfo may still be null when a grid item is tapped; isWithdraw checks both.
        loadWithdrawUserInfo();
        loadRedPacketInfo();
        loadRedList();
        // Tax tips come from whatever WithdrawModel already holds; the tip line is hidden when
        // nothing is cached.
        TaxInfo taxInfo = WithdrawModel.get().getTaxInfo();
        if (taxInfo != null) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(taxInfo.getTips());
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    private void loadWithdrawUserInfo() {
        WithdrawModel.get().getWithdrawUserInfo().subscribe(new SingleObserver<WithdrawInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(WithdrawInfo withdrawInfo) {
                onGetWithdrawUserInfo(withdrawInfo);
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }
        });
    }

    /**
     * Switches between the bind row and the bound-account row. The literal text "null" counts as
     * an empty account, the same as an empty string. A null argument leaves both the field and the
     * views unchanged.
     */
    public void onGetWithdrawUserInfo(WithdrawInfo withdrawInfo) {
        if (withdrawInfo != null) {
            this.withdrawInfo = withdrawInfo;
            if (!TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null")) {
                binderLayout.setVisibility(View.GONE);
                binderSucceedLayout.setVisibility(View.VISIBLE);
                alipayAccountText.setText(withdrawInfo.alipayAccount);
                alipayNameText.setText(withdrawInfo.alipayAccountName);
            } else {
                binderLayout.setVisibility(View.VISIBLE);
                binderSucceedLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadRedList() {
        RedPacketModel.get().getRedList().subscribe(new BeanObserver<List<WithdrawRedListInfo>>() {
            @Override
            public void onErrorMsg(String error) {
                toast(error);
            }

            @Override
            public void onSuccess(List<WithdrawRedListInfo> list) {
                showRedList(list);
            }
        });
    }

    /**
     * An empty reply is ignored, so whatever the adapter already holds stays in the grid.
     */
    private void showRedList(List<WithdrawRedListInfo> list) {
        if (!list.isEmpty()) {
            adapter.setNewData(list);
        }
    }

    private void loadRedPacketInfo() {
        // the result is delivered through GetRedInfoEvent
        RedPacketModel.get().getRedPacketInfo().subscribe();
    }

    /**
     * Runs on the main thread in reply to loadRedPacketInfo; a success with null data keeps the
     * previous balance and label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRedInfo(GetRedInfoEvent event) {
        if (event.isFailed()) {
            toast(event.getError());
        } else {
            RedPacketInfo redPacketInfo = event.getData();
            if (redPacketInfo != null) {
                this.redPacketInfo = redPacketInfo;
                redNumText.setText(String.valueOf(redPacketInfo.getPacketNum()));
            }
        }
    }

    private void bindClickListeners() {
        binderLayout.setOnClickListener(this);
        binderSucceedLayout.setOnClickListener(this);
    }

    /**
     * Both the unbound and the bound row open BinderAlipayActivity, with the current withdrawInfo
     * under the key "withdrawInfo".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_binder:
                intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", withdrawInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rly_binder_succeed:
                intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", withdrawInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        loadWithdrawUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs after each grid selection. With no selection it only shows a failure toast and leaves
     * the buttons as they are.
     */
    private void setupWithdrawButton() {

        if (selectedRedInfo == null) {
            toast("兑换失败");
            return;
        }

        // The listener is attached only when isWithdraw returns true. It reads selectedRedInfo
        // when clicked, so it uses whichever item is selected at that time.
        if (isWithdraw()) {

            withdrawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null account info, an empty account or the text "null" stops here with a
                    // prompt to bind Alipay.
                    if (!hasAlipayAccount()) {
                        toast(R.string.bind_your_alipay);
                        return;
                    }

                    // The selected amount fills both placeholders of withdraw_dialog_notice.
                    getDialogManager().showOkCancelDialog(getString(R.string.withdraw_dialog_notice,
                            selectedRedInfo.getPacketNum(), selectedRedInfo.getPacketNum()), true, new DialogManager.DialogCallback() {
                        @Override
                        public void onCancel() {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            getDialogManager().dismissDialog();

                            // OK only opens the password dialog; the request itself is sent by
                            // commit.
                            PasswordDialog.newInstance(0L)
                                    .show(getSupportFragmentManager());

                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the current uid, the selected packet id and the password after DESAndBase64, so an
     * item must already be selected. Server errors arrive as a message and are shown as a toast.
     */
    public void commit(String pwd) {
        RedPacketModel.get().getRedWithdraw(AuthModel.get().getCurrentUid(),
                selectedRedInfo.getPacketId(), DESAndBase64(pwd))
                .subscribe(new BeanObserver<WithdrawRedSucceedInfo>() {
                    @Override
                    public void onErrorMsg(String error) {
                        toast(error);
                    }

                    @Override
                    public void onSuccess(WithdrawRedSucceedInfo aVoid) {
                        showWithdrawSucceed(aVoid);
                    }
                });
    }

    /**
     * Shows the usable or the disabled withdraw button depending on the selected amount.
     */
    public boolean isWithdraw() {
        // An account without a bound phone returns false before either button is touched, so
        // setupWithdrawButton attaches no listener.
        if ((withdrawInfo != null && withdrawInfo.isNotBoundPhone)) {
            return false;
        }
        // With a selection, withdrawButton is shown only when the loaded balance covers the
        // amount. For example, a balance of 50 and an amount of 30 shows withdrawButton, while a
        // balance of 20 or an unloaded balance shows withdrawUnButton. Both branches return true.
        if (selectedRedInfo != null) {
            if (redPacketInfo != null && redPacketInfo.getPacketNum() >= selectedRedInfo.getPacketNum()) {
                withdrawUnButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
                return true;
            }
            withdrawUnButton.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Same rule as onGetWithdrawUserInfo: a null info, an empty account or the text "null" counts
     * as unbound.
     */
    private boolean hasAlipayAccount() {

        if (withdrawInfo == null) {
            return false;
        }

        return !TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null");
    }

    /**
     * Shows the packet count returned by the server in the balance label; redPacketInfo is left
     * unchanged, so isWithdraw keeps using the earlier balance until the next GetRedInfoEvent.
     */
    private void showWithdrawSucceed(WithdrawRedSucceedInfo aVoid) {
        toast("兑换成功");
        if (aVoid != null) {
            redNumText.setText(String.valueOf(aVoid.getPacketNum()));
        }
    }

}
