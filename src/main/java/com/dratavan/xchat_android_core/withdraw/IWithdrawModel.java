/*
 * Declares the withdrawal operations that a model must provide. The network-backed queries,
 * exchange and binding actions all return RxJava Singles, while the TaxInfo value is read and
 * written synchronously. WithdrawModel is the implementation shown.
 */
package com.dratavan.xchat_android_core.withdraw;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.withdraw.bean.BindBankCardInfo;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import io.reactivex.Single;

import java.util.List;

public interface IWithdrawModel extends IModel {
    Single<List<WithdrwaListInfo>> getWithdrawList();

    Single<WithdrawInfo> getWithdrawUserInfo();

    Single<ExchangerInfo> requestExchange(int pid, String paymentPwd, int accountType);

    Single<String> getSmsCode(long uid, String ticket);

    Single<String> binderAlipay(String account, String accountName, String smsCode);

    /**
     * In WithdrawModel this returns whatever setTaxInfo last stored, or null before any call; no
     * request is made.
     */
    TaxInfo getTaxInfo();

    void setTaxInfo(TaxInfo taxInfo);

    Single<String> getBindBankCardTips();

    Single<String> bindBankCard(String bankCardNum, String bankCardName, String smsCode);

    /**
     * 绑定银行卡
     */
    Single<String> apiBindBankCard(String strategyType, String cardNumber, String name, String bankName, String
            subBranch, String idCard, String smsCode);

    Single<BindBankCardInfo> getBindBankCardInfo();
}
