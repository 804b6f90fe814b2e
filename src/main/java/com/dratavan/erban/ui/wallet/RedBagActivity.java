/*
 * Shows the user's red packet reward screen: the packet balance, invited count and share bonus, a
 * scrolling marquee of recent withdrawals, web pages about the bonus programme, and a withdraw
 * button. Registration with EventBus comes before initContent so that onGetRedInfo is in place
 * before loading starts. The header fields are filled only by that event handler, because the
 * getRedPacketInfo subscription here has no observer. The draw list is handled directly by a
 * BeanObserver. Withdrawal checks phone binding through AuthModel, and withdrawPending lets each
 * click lead to at most one screen.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.StatusBarUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.RedBagBillsActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.marqueeview.MarqueeView;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.redPacket.event.GetRedInfoEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 我的红包奖励
 */
public class RedBagActivity extends BaseActivity implements View.OnClickListener {

    private MarqueeView marqueeView;
    private TextView tvRedMoney;
    private TextView tvShareCount;
    private TextView tvShare;
    private TextView tvRedRank;
    private TextView tvRedRule;
    private TextView tvRedMethod;
    private LinearLayout llPeople;
    private LinearLayout llShareBonus;
    private TextView tvWithdraw;
    /**
     * Set when the withdraw view is tapped and cleared by the first of onIsPhone or onIsphoneFail
     * to run, so further callbacks from repeated taps return early.
     */
    private boolean withdrawPending;
    /**
     * Holds the latest successful payload from GetRedInfoEvent; it is null until one arrives.
     */
    private RedPacketInfo redPacketInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_red_bag);
        EventBus.getDefault().register(this);

        initTitleBar("我的红包奖励");
        initViews();
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (null != mTitleBar) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(true);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> onBackClick(view));
        }
        // Adds a text action to the title bar that opens the red packet bill list.
        mTitleBar.setActionTextColor(getResources().getColor(R.color.white));
        mTitleBar.addAction(new TitleBar.TextAction("红包纪录") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(RedBagActivity.this, RedBagBillsActivity.class));
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initViews() {
        marqueeView = findViewById(R.id.marqueeView);
        tvRedMoney = findViewById(R.id.tv_red_money);
        tvShareCount = findViewById(R.id.tv_share_count);
        tvShare = findViewById(R.id.tv_share);
        tvRedRank = findViewById(R.id.tv_red_rank);
        tvRedRule = findViewById(R.id.tv_red_rule);
        tvRedMethod = findViewById(R.id.tv_red_method);
        llPeople = findViewById(R.id.ll_people);
        llShareBonus = findViewById(R.id.ll_share_bonus);
        tvWithdraw = findViewById(R.id.tv_withdraw);

        tvRedRank.setOnClickListener(this);
        tvRedRule.setOnClickListener(this);
        tvRedMethod.setOnClickListener(this);
        llPeople.setOnClickListener(this);
        llShareBonus.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
    }

    private void initContent() {
        loadData();
    }


    private void loadData() {
        // subscribe() is called with no observer, so nothing here handles the value or the error.
        // The screen changes only if a GetRedInfoEvent reaches onGetRedInfo.
        RedPacketModel.get().getRedPacketInfo().subscribe();
        // On success the list goes to showDrawList. On an error the fixed marquee from
        // showDefaultMarquee is shown instead.
        RedPacketModel.get().getRedDrawList()
                .subscribe(new BeanObserver<List<RedDrawListInfo>>() {
                    @Override
                    public void onSuccess(List<RedDrawListInfo> redDrawListInfos) {
                        showDrawList(redDrawListInfos);
                    }

                    @Override
                    public void onErrorMsg(String message) {
                        showDefaultMarquee();
                    }
                });
    }

    /**
     * 用于更新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRedInfo(GetRedInfoEvent event) {
        // On failure the event's error is shown as a toast, and the previously shown values and
        // redPacketInfo stay as they were.
        if (event.isFailed()) {
            toast(event.getError());
            return;
        }
        redPacketInfo = event.getData();
        if (redPacketInfo != null) {
            // Example: a register count of 5 shows "5人" and a charge bonus of 12.5 shows "12.5元".
            // The concatenation already yields a String before String.valueOf.
            tvRedMoney.setText(String.valueOf(redPacketInfo.getPacketNum()));
            tvShareCount.setText(String.valueOf(redPacketInfo.getRegisterCout() + "人"));
            tvShare.setText(String.valueOf(redPacketInfo.getChargeBonus() + "元"));
        }
    }

    private void showDrawList(List<RedDrawListInfo> redDrawListInfos) {
        // A null or empty list is handled like a failed request and shows the fixed marquee.
        if (redDrawListInfos != null && redDrawListInfos.size() > 0) {
            //展示收益列表
            List<String> infos = new ArrayList<>();
            for (int i = 0; i < redDrawListInfos.size(); i++) {
                // Each notice is the nickname, "刚刚提现了" and the packet number. For example,
                // nickname "nick" with 50 gives "nick刚刚提现了50".
                infos.add(redDrawListInfos.get(i).getNick() + "刚刚提现了" + redDrawListInfos.get(i).getPacketNum());
            }
            marqueeView.startNotices(infos);
        } else {
            showDefaultMarquee();
        }
    }

    /**
     * Builds 18 fixed notices and starts the marquee with them. It is used when the draw list is
     * empty, null or fails to load.
     */
    private void showDefaultMarquee() {
        List<String> defaultInfos = new ArrayList<>();
        defaultInfos.add("article一分钟前提现了200");
        defaultInfos.add("木马一分钟前提现了200");
        defaultInfos.add("此乳胸险一分钟前提现了100");
        defaultInfos.add("xiaoshihou一分钟前提现了100");
        defaultInfos.add("夜袭寡妇一分钟前提现了200");
        defaultInfos.add("玮哥一分钟前提现了200");
        defaultInfos.add("xiaoSeSe一分钟前提现了400");
        defaultInfos.add("一生懵逼一分钟前提现了600");
        defaultInfos.add("小可爱一分钟前提现了100");
        defaultInfos.add("ai人一分钟前提现了200");
        defaultInfos.add("大叔一分钟前提现了400");
        defaultInfos.add("小凳子一分钟前提现了800");
        defaultInfos.add("小逍遥一分钟前提现了300");
        defaultInfos.add("清新一分钟前提现了100");
        defaultInfos.add("荔枝一分钟前提现了200");
        defaultInfos.add("小明哥哥一分钟前提现了100");
        defaultInfos.add("薇薇一分钟前提现了300");
        defaultInfos.add("红高粱一分钟前提现了400");
        marqueeView.startNotices(defaultInfos);
    }

    @Override
    public void onClick(View v) {
        // url stays null for the withdraw view and unknown ids, so only the five page entries open
        // a web view.
        String url = null;
        switch (v.getId()) {
            case R.id.tv_red_rank:
                // Each page URL is IM_SERVER_URL plus a bonus module page, with the current uid as
                // the query parameter.
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/rankList.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.tv_red_rule:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/fight.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.tv_red_method:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/secret.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.ll_people:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/invitation.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.ll_share_bonus:
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/revenue.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.tv_withdraw:
                // The button is not disabled during the check, so several taps start several
                // checks, but only the first callback navigates. Success is handled as a bound
                // phone and any error as an unbound one.
                withdrawPending = true;
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(String pwdStatus) {
                                onIsPhone();
                            }

                            @Override
                            public void onError(Throwable e) {
                                onIsphoneFail(e.getMessage());
                            }
                        });
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    /**
     * Returns without navigating on a null or empty URL. Otherwise it passes the URL to
     * CommonWebViewActivity under the "url" extra.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Success path: only the payment password is checked here, because a successful check already
     * stands for a bound phone. With a password set it opens RedPacketWithdrawActivity, otherwise
     * phone verification.
     */
    public void onIsPhone() {
        if (!withdrawPending) return;
        withdrawPending = false;
        if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            startActivity(new Intent(this, RedPacketWithdrawActivity.class));
        } else {
            VerifyPhoneActivity.start(this, true);
        }
    }

    /**
     * Opens binding without asking for a result, so withdrawal does not resume by itself after the
     * phone is bound.
     */
    public void onIsphoneFail(String error) {
        if (!withdrawPending) return;
        withdrawPending = false;
        startActivity(new Intent(this, BinderPhoneActivity.class));
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
