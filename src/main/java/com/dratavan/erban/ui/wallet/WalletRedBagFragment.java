/*
 * Shows the red-packet balance, invite and bonus counts, a scrolling line of recent withdrawals,
 * and entry points to withdraw and to several activity web pages. initiate starts two requests.
 * The balance arrives through the GetRedInfoEvent subscriber, which is why the fragment is
 * registered with EventBus from onCreate to onDestroy. The withdrawal records come back to an
 * observer and feed the MarqueeView. All taps pass through onClick, which either builds a web URL
 * carrying the current uid or, for withdraw, runs an asynchronous phone check guarded by
 * withdrawPending.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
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

// 红包界面: 红包余额, 提现及活动入口
public class WalletRedBagFragment extends BaseFragment implements View.OnClickListener {
    private MarqueeView marqueeView;
    private TextView redMoneyText;
    private TextView shareCountText;
    private TextView shareText;
    // 参与排行
    private RelativeLayout redRankLayout;
    // 活动规则
    private RelativeLayout redRuleLayout;
    // 拆红包玩法
    private RelativeLayout redMethodLayout;
    // 邀请好友
    private RelativeLayout peopleLayout;
    // 分享赚佣
    private RelativeLayout shareBonusLayout;
    // 未达到提现要求时显示
    private ImageView unWithdrawImage;
    // 达到提现要求时显示
    private ImageView withdrawImage;

    /**
     * True from a withdraw tap until the first verify callback uses it up. A callback that finds
     * it false returns at once, so one tap opens at most one screen.
     */
    private boolean withdrawPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.wallet_fragment_redbag;
    }

    @Override
    public void onFindViews() {
        marqueeView = mView.findViewById(R.id.marqueeView);
        redMoneyText = mView.findViewById(R.id.tv_red_money);
        shareCountText = mView.findViewById(R.id.tv_share_count);
        shareText = mView.findViewById(R.id.tv_share);
        redRankLayout = mView.findViewById(R.id.rly_red_rank);
        redRuleLayout = mView.findViewById(R.id.rly_red_rule);
        redMethodLayout = mView.findViewById(R.id.rly_red_method);
        peopleLayout = mView.findViewById(R.id.rly_people);
        shareBonusLayout = mView.findViewById(R.id.rly_share_bonus);
        unWithdrawImage = mView.findViewById(R.id.img_un_withdraw);
        withdrawImage = mView.findViewById(R.id.img_withdraw);
    }

    @Override
    public void onSetListener() {
        redRankLayout.setOnClickListener(this);
        redRuleLayout.setOnClickListener(this);
        redMethodLayout.setOnClickListener(this);
        peopleLayout.setOnClickListener(this);
        shareBonusLayout.setOnClickListener(this);
        withdrawImage.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        loadRedData();
    }

    private void loadRedData() {
        //get red info
        RedPacketModel.get().getRedPacketInfo().subscribe();
        // Success with records feeds the marquee. An error, like an empty list, falls back to the
        // fixed default notices.
        RedPacketModel.get().getRedDrawList().subscribe(new BeanObserver<List<RedDrawListInfo>>() {
            @Override
            public void onSuccess(List<RedDrawListInfo> list) {
                showRecordList(list);
            }

            @Override
            public void onErrorMsg(String msg) {
                showDefaultRecordList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRedInfo(GetRedInfoEvent event) {
        // On failure the error is only toasted, and the numbers already shown stay.
        if (event.isFailed()) {
            toast(event.getError());
            return;
        }
        RedPacketInfo info = event.getData();
        if (info != null) {
            // At 100 or more the withdraw image replaces the other one. For example, 99 leaves
            // both images as the layout set them, while 100 swaps them. Nothing here swaps them
            // back if a later event reports less.
            if (info.getPacketNum() >= 100) {
                unWithdrawImage.setVisibility(View.GONE);
                withdrawImage.setVisibility(View.VISIBLE);
            }
            // All three values are shown raw through String.valueOf, with no amount formatting.
            redMoneyText.setText(String.valueOf(info.getPacketNum()));
            shareCountText.setText(String.valueOf(info.getRegisterCout()));
            shareText.setText(String.valueOf(info.getChargeBonus()));
        }
    }

    private void showRecordList(List<RedDrawListInfo> infoList) {
        // Each record becomes one line: the nickname, the text for "just withdrew", then the
        // amount. Two records give two rotating lines in list order.
        if (infoList != null && infoList.size() > 0) {
            List<String> infos = new ArrayList<>();
            for (int i = 0; i < infoList.size(); i++) {
                infos.add(infoList.get(i).getNick() + "刚刚提现了" + infoList.get(i).getPacketNum());
            }
            marqueeView.startNotices(infos);
        } else {
            // A null or empty list gets the default notices, so the marquee is never started with
            // nothing to show.
            showDefaultRecordList();
        }
    }

    private void showDefaultRecordList() {
        // A fixed set of notices, one per line, used whenever no records are available.
        List<String> info = new ArrayList<>();
        info.add("article一分钟前提现了200");
        info.add("木马一分钟前提现了200");
        info.add("此乳胸险一分钟前提现了100");
        info.add("xiaoshihou一分钟前提现了100");
        info.add("夜袭寡妇一分钟前提现了200");
        info.add("玮哥一分钟前提现了200");
        info.add("xiaoSeSe一分钟前提现了400");
        info.add("一生懵逼一分钟前提现了600");
        info.add("小可爱一分钟前提现了100");
        info.add("ai人一分钟前提现了200");
        info.add("大叔一分钟前提现了400");
        info.add("小凳子一分钟前提现了800");
        info.add("小逍遥一分钟前提现了300");
        info.add("清新一分钟前提现了100");
        info.add("荔枝一分钟前提现了200");
        info.add("小明哥哥一分钟前提现了100");
        info.add("薇薇一分钟前提现了300");
        info.add("红高粱一分钟前提现了400");
        marqueeView.startNotices(info);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the withdraw case and for any view id not listed, so no page opens then.
        String url = null;
        switch (v.getId()) {
            // Each page path is added to the server base URL, with the current uid as its only
            // query parameter.
            case R.id.rly_red_rank:
                //排行榜
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/rankList.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_rule:
                //活动规则
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/fight.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_red_method:
                //拆红包玩法
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/secret.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_people:
                //邀请好友
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/invitation.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.rly_share_bonus:
                //分享赚佣
                url = UriProvider.IM_SERVER_URL + "/modules/bonus/revenue.html?uid=" + AuthModel.get().getCurrentUid();
                break;
            case R.id.img_withdraw:
                //提现

                withdrawPending = true;
                // The answer arrives later in onWithdrawVerified or onWithdrawVerifyError. The
                // subscription is disposed when the fragment reaches DESTROY.
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(String phone) {
                                onWithdrawVerified();
                            }

                            @Override
                            public void onError(Throwable e) {
                                onWithdrawVerifyError(e.getMessage());
                            }
                        });
                // Keeps the check below from opening a page for a withdraw tap.
                url = null;
                break;
        }
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    //open url
    private void openUrl(String url) {
        // Also covers direct callers, although onClick already skips empty URLs.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        // The address is passed under the extra key "url".
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void onWithdrawVerified() {
        if (!withdrawPending) {
            return;
        }
        // The flag is cleared before navigating, so a second callback for the same tap returns
        // early.
        withdrawPending = false;

        // 判断是否有提现密码 若有跳提现界面, 若无, 跳验证手机界面
        if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            //提现
            startActivity(new Intent(getActivity(), RedPacketWithdrawActivity.class));
        } else {
            VerifyPhoneActivity.start(getActivity(),true);
        }
    }

    public void onWithdrawVerifyError(String error) {
        if (!withdrawPending) {
            return;
        }
        // The bind screen starts without a request code, so nothing comes back here. The user has
        // to tap withdraw again after binding.
        withdrawPending = false;

        // 如果没有绑定手机, 跳转到绑定手机界面
        startActivity(new Intent(getContext(), BinderPhoneActivity.class));
    }
}
