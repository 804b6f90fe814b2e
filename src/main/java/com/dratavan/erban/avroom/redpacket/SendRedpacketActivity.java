/*
 * Lets the user set up a lucky-money packet in room or full mode, checks the count and gold amount
 * while they are typed, and hands the send to the presenter. Text watchers on the three inputs
 * copy their text into numText, goldText and msgLength, then call checkInputs. checkInputs picks
 * one of two validators by roomType; each colours the fields, shows limit tips and decides whether
 * the send button is enabled. The wallet balance comes from PayModel, first from its cache and
 * then from a subscription, and drives both the balance label and the over-balance check.
 * switchType clears all inputs, so every tab change starts validation from empty fields. Presenter
 * callbacks close the screen on success or re-enable the button on failure.
 */
package com.dratavan.erban.avroom.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.redpacket.record.RecordRedpacketActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

@RequiresPresenter(SendRedpacketPresenter.class)
public class SendRedpacketActivity extends BaseMvpActivity<SendRedpacketView, SendRedpacketPresenter> implements SendRedpacketView {
    /**
     * These view fields are filled by SendRedpacketActivity_ViewBinding during ButterKnife.bind in
     * onCreate, so they are null before that call.
     */
    TextView tvTypeRoom;
    TextView tvTypeFull;
    TextView tvNumHint;
    EditText etNum;
    TextView tvNumLimit;
    EditText etGold;
    TextView tvGoldSurplus;
    TextView tvGoldLimit;
    EditText etMsg;
    TextView tvMsgCount;
    TextView tvGold;
    Button btnSend;
    TextView tvGuide;
    /**
     * True for the room tab and false for the full tab; checkInputs uses it to choose the
     * validator, and switchType sets it together with the presenter's send type.
     */
    private boolean roomType = false; //房间发红包
    /**
     * Last text seen by the count and gold watchers; switchType resets both to "" so the
     * validators treat the fields as empty.
     */
    private String numText;
    private String goldText;
    /**
     * Length of the message text; updateSendButton only enables sending when it is above zero.
     */
    private int msgLength;
    /**
     * Latest wallet snapshot; null means no balance is known, and the validators then treat the
     * balance as 0.
     */
    private WalletInfo walletInfo;
    /**
     * Kept so onDestroy can dispose the wallet subscription in addition to the lifecycle binding.
     */
    private Disposable walletDisposable;
    /**
     * Share rate from the presenter, shown as a percentage in the guide text.
     */
    private float guideRatio;

    public static void start(Context context) {
        Intent intent = new Intent(context, SendRedpacketActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        // Non-null events with event 0 are ignored, and any code not listed leaves the screen
        // open.
        if (roomEvent != null)
            if (roomEvent.getEvent() != 0) {
                // these room events close the screen
                switch (roomEvent.getEvent()) {
                    case 2:
                    case 60:
                        finish();
                        break;
                }
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_redpacket);
        // Must run before setupViews, because setupViews and initTitleBar read the bound view
        // fields.
        ButterKnife.bind(this);
        initTitleBar(context.getResources().getString(R.string.send_rp_tit));
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDialogManager().dismissDialog();
        // Disposing and nulling the subscription stops wallet updates from reaching views after
        // the activity is gone.
        if (walletDisposable != null) {
            walletDisposable.dispose();
            walletDisposable = null;
        }
    }


    @Override
    public void initTitleBar(String title) {
        super.initTitleBar(title);
        // The bar is looked up by id here, and the null check keeps a layout without a title bar
        // from crashing.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setLeftClickListener(this::onTitleLeftClick);
            // The right-side text action opens the packet record screen and logs a statistics
            // event.
            mTitleBar.addAction(new TitleBar.TextAction(context.getResources().getString(R.string.send_rp_subtit)) {
                @Override
                public void performAction(View view) {
                    RecordRedpacketActivity.start(context);
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LUCKY_MONEY_RECORD,
                            "房间_红包_红包记录");
                }
            });
        }
    }

    private void onTitleLeftClick(View view) {
        onLeftClickListener();
    }

    /**
     * Every clickable view bound in SendRedpacketActivity_ViewBinding comes through here,
     * dispatched by view id.
     */
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_room:
                switchType(true);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LUCKY_MONEY_ROOM,
                        "房间_红包_房间手气红包tab");
                break;
            case R.id.tv_type_full:
                switchType(false);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LUCKY_MONEY_ALL,
                        "房间_红包_全服手气红包tab");
                break;
            case R.id.et_num:
                etNum.setCursorVisible(true);
                // Puts the cursor after the last digit so typing continues at the end.
                etNum.setSelection(etNum.getText().length());
                break;
            case R.id.et_gold:
                etGold.setCursorVisible(true);
                break;
            case R.id.et_rp_msg:
                etMsg.setCursorVisible(true);
                break;
            // The gold limit label is only enabled when the amount is above the balance, so
            // tapping it opens recharging only in that state.
            case R.id.tv_gold_limit:
                ChargeActivity.start(this);
                break;
            case R.id.rp_btn:
                // The button is normally disabled until the validators pass, but these checks
                // still stop a parse of empty text.
                if (TextUtils.isEmpty(numText)) {
                    ToastUtils.show("输入的红包个数有误");
                    return;
                }
                if (TextUtils.isEmpty(goldText)) {
                    ToastUtils.show("输入的红包金额有误");
                    return;
                }
                // Both values go through the digits-only stripping in the watchers; with the
                // validators passed, the count is 1–200 (room) or 10–200 (full).
                int num = Integer.parseInt(numText);
                int sum = Integer.parseInt(goldText);
                // A blank message is replaced by a fixed default line, so the presenter never gets
                // an empty message.
                String mes = etMsg.getText() == null ? null : etMsg.getText().toString();
                if (TextUtils.isEmpty(mes)) {
                    mes = "土豪撒钱啦，快抢快抢";
                }
                // Disabling the button before the request blocks a second send; only
                // onSendRedpacketFail turns it back on.
                btnSend.setEnabled(false);
                getDialogManager().showProgressDialog(context);
                getMvpPresenter().sendRedpacket(sum, num, mes);
                break;
        }
    }

    /**
     * On success the progress dialog is closed and the screen finishes, so no state has to be
     * reset.
     */
    @Override
    public void onSendRedpacketSuccess() {
        getDialogManager().dismissDialog();
        ToastUtils.show("发送成功");
        finish();
    }

    /**
     * Re-enables the button that viewClick disabled, so the user can correct the input and try
     * again.
     */
    @Override
    public void onSendRedpacketFail(String error) {
        if (!btnSend.isEnabled()) {
            btnSend.setEnabled(true);
        }
        getDialogManager().dismissDialog();
        ToastUtils.show(error);
    }

    /**
     * Order matters here: switchType runs before the watchers are attached, so its setText calls
     * do not trigger validation during setup.
     */
    private void setupViews() {
        guideRatio = getMvpPresenter().getRate();
        // The cached wallet gives the validators a balance at once, before the subscription below
        // emits.
        walletInfo = PayModel.get().getCurrentWalletInfo();
        // The balance label stays hidden until updateWallet or onWalletError calls
        // showGoldSurplus.
        tvGoldSurplus.setVisibility(View.GONE);
        // bindToLifecycle ties the stream to the activity, and the Disposable is also kept for the
        // explicit dispose in onDestroy.
        walletDisposable = PayModel.get().getWalletInfo()
                .compose(bindToLifecycle())
                .subscribe(this::updateWallet, this::onWalletError);

        boolean showRoomBtn = getMvpPresenter().isRoomRedpacketOpen();
        boolean showAllBtn = getMvpPresenter().isFullRedpacketOpen();
        // The room tab wins when both modes are open; with neither open, no tab is selected and
        // roomType keeps its false default.
        if (showRoomBtn) {
            tvTypeRoom.setVisibility(View.VISIBLE);
            switchType(true);
        }
        if (showAllBtn) {
            tvTypeFull.setVisibility(View.VISIBLE);
            if (!showRoomBtn) {
                switchType(false);
            }
        }
        showGuide();
        // The count watcher strips one leading zero per change; for example "05" becomes "5".
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Replacing the Editable fires this watcher again with the shortened text.
                if (text.length() > 1 && text.startsWith("0")) {
                    s.replace(0, 1, "");
                }
                // This stores the text read before the replacement, not the shortened one.
                numText = text;
                checkInputs();
            }
        });
        etGold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Same zero stripping as the count field, but here the text is re-read after the
                // replacement.
                if (text.length() > 1 && text.startsWith("0")) {
                    s.replace(0, 1, "");
                    text = s.toString();
                }
                // An emptied gold field is stored as "0", so once typing has begun the gold
                // validators see an amount of 0 rather than an empty value.
                goldText = TextUtils.isEmpty(text) ? "0" : text;
                tvGold.setText(goldText);
                checkInputs();
            }
        });
        // The message watcher keeps the "n/20" counter and msgLength in step, and revalidates
        // because an empty message blocks sending.
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                msgLength = s.length();
                tvMsgCount.setText(msgLength + "/20");
                checkInputs();
            }
        });
    }

    /**
     * A null emission keeps the previous wallet but still refreshes the label.
     */
    private void updateWallet(WalletInfo walletInfo) throws Exception {
        if (walletInfo != null) {
            this.walletInfo = walletInfo;
        }
        showGoldSurplus();
    }

    /**
     * On a wallet error the cached wallet stays in use and the label is redrawn from it.
     */
    private void onWalletError(Throwable throwable) throws Exception {
        showGoldSurplus();
    }

    private void checkInputs() {
        if (roomType) {
            checkRoomInputs();
        } else {
            checkFullInputs();
        }
    }

    /**
     * Room rules: count 1–200, gold at least 500, at most the balance, and at least 10 gold per
     * packet. Example: count 80 with gold 700 fails because 80 × 10 = 800 > 700; gold 800 passes
     * if the balance allows it.
     */
    private void checkRoomInputs() {
        boolean isNumEmpty = TextUtils.isEmpty(numText);
        boolean isGoldEmpty = TextUtils.isEmpty(goldText);
        // Nothing entered yet, so all warnings are cleared and sending stays off.
        if (isNumEmpty && isGoldEmpty) {
            setLimitState(false, tvNumLimit, etNum, -1);
            setLimitState(false, tvGoldLimit, etGold, -1);
            btnSend.setEnabled(false);
        } else if (isGoldEmpty) {
            //金币为空，验证人数
            int num = Integer.parseInt(numText);
            // Only the count is known, so it is checked alone and the gold hint is adjusted to the
            // minimum it implies.
            if (num > 0 && num <= 200) {
                //人数正ok
                setLimitState(false, tvNumLimit, etNum, -1);
                // The minimum is 500 below 50 packets, otherwise count × 10; for example, 60
                // packets gives the hint "600~100000".
                if (num < 50) {
                    etGold.setHint("500~100000");
                } else {
                    etGold.setHint(num * 10 + "~100000");
                }
            } else {
                //人数有误
                setLimitState(true, tvNumLimit, etNum, R.string.rp_num_limit2);
                // Also turns off the gold limit label, so it cannot open recharging while the
                // count is wrong.
                tvGoldLimit.setEnabled(false);
            }
            setLimitState(false, tvGoldLimit, etGold, -1);
            btnSend.setEnabled(false);
        } else if (isNumEmpty) {
            //人数为空
            int num = Integer.parseInt(goldText);
            // The balance is cut to an int for the comparison; a missing wallet counts as 0, so
            // any positive amount shows the over-balance tip.
            int onePay = walletInfo != null ? (int) walletInfo.getGoldNum() : 0;
            // Over-balance is checked first, so an amount that is both too small and above the
            // balance shows the recharge tip.
            if (num > onePay) {
                //金币充值
                setLimitState(true, tvGoldLimit, etGold, R.string.rp_gold_limit2);
                tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_F56D5E));
                tvGoldLimit.setEnabled(true);
            } else if (num < 500) {
                // An amount of 0 gets a different tip from a positive amount under 500.
                setLimitState(true, tvGoldLimit, etGold, num > 0 ? R.string.rp_gold_limit3 : R.string.rp_gold_limit);
                tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                tvGoldLimit.setEnabled(false);
            } else {
                setLimitState(false, tvGoldLimit, etGold, -1);
                tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                tvGoldLimit.setEnabled(false);
            }
            setLimitState(false, tvNumLimit, etNum, -1);
            btnSend.setEnabled(false);
        } else {
            //都不为空
            int num = Integer.parseInt(numText);
            int gold = Integer.parseInt(goldText);
            int walletInfoNum = walletInfo != null ? (int) walletInfo.getGoldNum() : 0;
            // With both fields filled, the count range decides first, and the gold checks follow
            // only inside it.
            if (num > 0 && num <= 200) {
                //人数ok
                //先判断金币
                if (gold > walletInfoNum) {
                    setLimitState(false, tvNumLimit, etNum, -1);
                    setLimitState(true, tvGoldLimit, etGold, R.string.rp_gold_limit2);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_F56D5E));
                    tvGoldLimit.setEnabled(true);
                    btnSend.setEnabled(false);
                } else if (gold < 500) {
                    setLimitState(false, tvNumLimit, etNum, -1);
                    setLimitState(true, tvGoldLimit, etGold, gold > 0 ? R.string.rp_gold_limit3 : R.string.rp_gold_limit);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                    tvGoldLimit.setEnabled(false);
                    btnSend.setEnabled(false);
                } else {
                    // Each packet needs at least 10 gold; the error is shown on the count field
                    // and the gold tip is cleared.
                    if (num * 10 > gold) {
                        setLimitState(true, tvNumLimit, etNum, R.string.rp_num_limit);
                        setLimitState(false, tvGoldLimit, etGold, -1);
                        tvGoldLimit.setEnabled(false);
                        btnSend.setEnabled(false);
                    } else {
                        //都ok
                        setLimitState(false, tvNumLimit, etNum, -1);
                        setLimitState(false, tvGoldLimit, etGold, -1);
                        tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                        tvGoldLimit.setEnabled(false);
                        // All numeric rules pass, so the final state depends only on whether the
                        // message is non-empty.
                        updateSendButton();
                    }
                }
            } else {
                //人数有误
                setLimitState(true, tvNumLimit, etNum, R.string.rp_num_limit2);
                if (gold > walletInfoNum) {
                    setLimitState(true, tvGoldLimit, etGold, R.string.rp_gold_limit2);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_F56D5E));
                    tvGoldLimit.setEnabled(true);
                } else if (gold < 500) {
                    setLimitState(true, tvGoldLimit, etGold, gold > 0 ? R.string.rp_gold_limit3 : R.string.rp_gold_limit);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                    tvGoldLimit.setEnabled(false);
                } else {
                    //gold ok
                    setLimitState(false, tvGoldLimit, etGold, -1);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                    tvGoldLimit.setEnabled(false);
                }
                btnSend.setEnabled(false);
            }
        }
    }

    /**
     * Full rules: count 10–200, gold at least 10000 and at most the balance, with no per-packet
     * minimum. Example: count 10, gold 10000 and balance 12000 passes; gold 9999 shows the limit4
     * tip.
     */
    private void checkFullInputs() {
        boolean isNumEmpty = TextUtils.isEmpty(numText);
        boolean isGoldEmpty = TextUtils.isEmpty(goldText);
        if (isNumEmpty && isGoldEmpty) {
            setLimitState(false, tvNumLimit, etNum, -1);
            setLimitState(false, tvGoldLimit, etGold, -1);
            btnSend.setEnabled(false);
        } else if (isGoldEmpty) {
            //金币为空,验证人数
            int num = Integer.parseInt(numText);
            // Unlike room mode, a count under 10 is an error here, and the gold hint does not
            // depend on the count.
            if (num <= 200 && num >= 10) {
                setLimitState(false, tvNumLimit, etNum, -1);
                etGold.setHint("10000~100000");
            } else {
                setLimitState(true, tvNumLimit, etNum, R.string.rp_num_limit2);
                tvGoldLimit.setEnabled(false);
            }
            setLimitState(false, tvGoldLimit, etGold, -1);
            btnSend.setEnabled(false);
        } else if (isNumEmpty) {
            //人数为空
            int num = Integer.parseInt(goldText);
            int onePay = walletInfo != null ? (int) walletInfo.getGoldNum() : 0;
            if (num > onePay) {
                //金币充值
                setLimitState(true, tvGoldLimit, etGold, R.string.rp_gold_limit2);
                tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_F56D5E));
                tvGoldLimit.setEnabled(true);
            } else if (num < 10000) {
                setLimitState(true, tvGoldLimit, etGold, num > 0 ? R.string.rp_gold_limit4 : R.string.rp_gold_limit);
                tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                tvGoldLimit.setEnabled(false);
            } else {
                setLimitState(false, tvGoldLimit, etGold, -1);
                tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                tvGoldLimit.setEnabled(false);
            }
            setLimitState(false, tvNumLimit, etNum, -1);
            btnSend.setEnabled(false);
        } else {
            //都不为空
            int num = Integer.parseInt(numText);
            int gold = Integer.parseInt(goldText);
            int walletInfoNum = walletInfo != null ? (int) walletInfo.getGoldNum() : 0;
            // The gold checks below mirror room mode, with a minimum of 10000 and no
            // count-times-gold check.
            if (num <= 200 && num >= 10) {
                //人数ok
                //先判断金币
                if (gold > walletInfoNum) {
                    setLimitState(false, tvNumLimit, etNum, -1);
                    setLimitState(true, tvGoldLimit, etGold, R.string.rp_gold_limit2);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_F56D5E));
                    tvGoldLimit.setEnabled(true);
                    btnSend.setEnabled(false);
                } else if (gold < 10000) {
                    setLimitState(false, tvNumLimit, etNum, -1);
                    setLimitState(true, tvGoldLimit, etGold, R.string.rp_gold_limit4);
                    btnSend.setEnabled(false);
                } else {
                    //都ok
                    setLimitState(false, tvNumLimit, etNum, -1);
                    setLimitState(false, tvGoldLimit, etGold, -1);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                    tvGoldLimit.setEnabled(false);
                    updateSendButton();
                }
            } else {
                //人数有误
                setLimitState(true, tvNumLimit, etNum, R.string.rp_num_limit2);
                if (gold > walletInfoNum) {
                    setLimitState(true, tvGoldLimit, etGold, R.string.rp_gold_limit2);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_F56D5E));
                    tvGoldLimit.setEnabled(true);
                } else if (gold < 10000) {
                    setLimitState(true, tvGoldLimit, etGold, R.string.rp_gold_limit4);
                } else {
                    //gold ok
                    setLimitState(false, tvGoldLimit, etGold, -1);
                    tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
                    tvGoldLimit.setEnabled(false);
                }
                btnSend.setEnabled(false);
            }
        }
    }

    /**
     * The last gate after the numeric checks pass: sending needs a non-empty message.
     */
    private void updateSendButton() {
        if (msgLength > 0) {
            btnSend.setEnabled(true);
        } else {
            btnSend.setEnabled(false);
        }
    }

    /**
     * Marks one input as wrong or fine: red text and a visible tip when limit is true, black text
     * and a hidden tip otherwise. tipId is only read when limit is true, so callers pass -1 to
     * clear.
     */
    private void setLimitState(boolean limit, TextView tvLimit, EditText et, int tipId) {
        et.setTextColor(context.getResources().getColor(limit ? R.color.color_F56D5E : R.color.black));
        tvLimit.setVisibility(limit ? View.VISIBLE : View.GONE);
        if (limit) {
            tvLimit.setText(tipId);
        } else if (tvLimit == tvGoldLimit) {
            tvGoldSurplus.setTextColor(context.getResources().getColor(R.color.color_8D8D8D));
        }
    }

    private void showGuide() {
        // The rate is scaled and cut to a whole percent; for example, 0.2 becomes "20%".
        int ratio = (int) (guideRatio * 100);
        String rateStr = ratio + "%";
        tvGuide.setText(getString(R.string.rp_guide, rateStr));
    }

    /**
     * Used both at setup and on tab clicks to reset the form for the chosen mode and to tell the
     * presenter which type to send.
     */
    private void switchType(boolean roomType) {
        this.roomType = roomType;
        tvTypeRoom.setSelected(roomType);
        tvTypeFull.setSelected(!roomType);
        getMvpPresenter().setSendType(roomType);
        // Putting the default message back keeps msgLength above zero, so the message does not
        // block sending right after a switch.
        String defaultMsg = context.getResources().getString(R.string.rp_msg_default);
        msgLength = defaultMsg.length();
        tvMsgCount.setText(msgLength + "/20");
        etMsg.setText(defaultMsg);
        // After setup these setText calls fire the watchers, which write numText and goldText ("0"
        // for gold); the assignments below set both back to "".
        etNum.setText("");
        etGold.setText("");
        etGold.setHint("0");
        tvGold.setText("0");
        btnSend.setEnabled(false);
        numText = "";
        goldText = "";
        // The count hint changes with the mode because the minimum count is 1 in room mode and 10
        // in full mode.
        if (roomType) {
            tvNumHint.setText(R.string.rp_num_max);
        } else {
            tvNumHint.setText(R.string.rp_num_max2);
        }
        setLimitState(false, tvNumLimit, etNum, -1);
        setLimitState(false, tvGoldLimit, etGold, -1);
    }

    /**
     * With no wallet known the label is hidden; otherwise it shows the formatted balance.
     */
    private void showGoldSurplus() {
        if (walletInfo == null) {
            tvGoldSurplus.setVisibility(View.GONE);
            return;
        }
        tvGoldSurplus.setVisibility(View.VISIBLE);
        tvGoldSurplus.setText(context.getResources().getString(
                R.string.rp_gold_max, MoneyUtils.formatAmount(walletInfo.getGoldNum()))
        );
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
