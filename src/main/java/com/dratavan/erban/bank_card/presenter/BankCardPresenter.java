/*
 * Turns BankCardModel requests for the card list, binding, unbinding, the default card and the
 * bind SMS code into IBankCardView callbacks. Each public method subscribes with a (result, error)
 * consumer and binds the subscription until the presenter's PAUSE event. On success it calls the
 * matching view method; on failure handleError turns the exception into onError.
 */
package com.dratavan.erban.bank_card.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.bank_card.model.BankCardModel;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_library.base.PresenterEvent;

public class BankCardPresenter extends BaseMvpPresenter<IBankCardView> {
    public void loadBankCardList() {
        BankCardModel.getInstance().getBankCardList()
                .compose(this.bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(this::onBankCardListResult);
    }

    private void onBankCardListResult(BankCardListResp response, Throwable exception) throws Exception {
        if (exception == null) {
            // The response goes to the view unchanged, even if it is null; the activity checks for
            // null itself.
            getMvpView().onGetBankCardSuccess(response);
        } else {
            handleError(exception);
        }
    }

    /**
     * A FailReasonException keeps its own code; any other exception is reported with code -1 and
     * its message, which may be null.
     */
    public void handleError(Throwable exception) {
        if (exception instanceof FailReasonException) {
            FailReasonException error = (FailReasonException) exception;
            getMvpView().onError(error.getCode(), error.getMessage());
        } else {
            getMvpView().onError(-1, exception.getMessage());
        }
    }

    /**
     * The string response is ignored; the view only learns that the bind succeeded.
     */
    public void bindBankCard(String cardId, String phoneNo, String smsCode) {
        BankCardModel.getInstance().bindBankCard(cardId, phoneNo, smsCode)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(this::onBindResult);
    }

    private void onBindResult(String response, Throwable exception) throws Exception {
        if (exception == null) {
            getMvpView().onBindBankCardSuccess();
        } else {
            handleError(exception);
        }
    }

    public void unbindBankCard(String recordId, String paymentPassword) {
        BankCardModel.getInstance().unbindBankCard(recordId, paymentPassword)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(this::onUnbindResult);
    }

    private void onUnbindResult(String response, Throwable exception) throws Exception {
        if (exception == null) {
            getMvpView().onUnbindBankCardSuccess();
        } else {
            handleError(exception);
        }
    }

    /**
     * position is not part of the request; the lambda carries it to onSetDefaultSuccess so the
     * view knows which row to update.
     */
    public void setDefaultBankCard(String recordId, int position) {
        BankCardModel.getInstance().setDefaultBankCard(recordId)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe((response, exception) -> onSetDefaultResult(position, response, exception));
    }

    private void onSetDefaultResult(int position, String response, Throwable exception) throws Exception {
        if (exception == null) {
            getMvpView().onSetDefaultSuccess(position);
        } else {
            handleError(exception);
        }
    }

    public void requestBindSmsCode(String cardId, String phoneNo) {
        BankCardModel.getInstance().getBindBankCardSmsCode(cardId, phoneNo)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe(this::onSmsCodeResult);
    }

    /**
     * The branches run in the reverse order of the other handlers but with the same meaning: an
     * error goes to handleError, otherwise the view is told the code was sent.
     */
    private void onSmsCodeResult(String response, Throwable exception) throws Exception {
        if (exception != null) {
            handleError(exception);
        } else {
            getMvpView().onGetSmsCodeSuccess();
        }
    }
}
