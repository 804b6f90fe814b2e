/*
 * Loads one page of records from RadishModel and passes the outcome to the attached view: the
 * record data on success, an error message otherwise.
 */
package com.dratavan.erban.radish.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.contract.RadishRecordListView;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishRecordResult;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RadishRecordFrgPresenter extends BaseMvpPresenter<RadishRecordListView>
{
    /**
     * The arguments go to getRadishRecord unchanged. A result with isSuccess true shows its data,
     * a non-null failed result shows its error text through showTotal, and a null result does
     * nothing. Every view call checks mMvpView, so a reply that arrives after the view detaches is
     * dropped.
     */
    public void loadRecord(int page, int pageNo, long type, int currencyType) {
        RadishModel.get().getRadishRecord(page, pageNo, type, currencyType)
                .subscribe(new SingleObserver<RadishRecordResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RadishRecordResult result) {
                        if (result != null && result.isSuccess()) {
                            if (mMvpView != null) {
                                mMvpView.showRecordList(result.getData());
                            }
                        } else if (result != null) {
                            if (mMvpView != null) {
                                mMvpView.showTotal(result.getError());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors also reach showTotal, carrying the exception message.
                        if (mMvpView != null) {
                            mMvpView.showTotal(e.getMessage());
                        }
                    }
                });
    }
}
