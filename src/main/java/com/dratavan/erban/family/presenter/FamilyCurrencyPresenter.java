/*
 * Builds the family bill list from paged monthly trade records. loadRecords fetches a page for the
 * given uid and hands it to buildBillItems, which keeps monthlyRecords and the flat billItems list
 * in step. Each month becomes a type-1 header item followed by type-2 record items, and a month
 * that continues the last stored month is merged under that month's header. A loading flag blocks
 * overlapping requests, page advances only after a successful load, and a
 * FamilyCurrencyUpdateEvent makes the view refresh. loadSummary and contribute return Singles for
 * the caller to subscribe to.
 */
package com.dratavan.erban.family.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyBillView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.BillDateDivInfo;
import com.dratavan.xchat_android_core.family.bean.TransactionRecordInfo;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.MonthlyRecord;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.dratavan.xchat_android_core.family.event.FamilyCurrencyUpdateEvent;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.event.EventHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FamilyCurrencyPresenter extends BaseMvpPresenter<FamilyBillView> {

    /**
     * Last summary delivered by loadSummary; null until that Single succeeds.
     */
    private FamilyMoneyManagementInfo summary;

    public FamilyMoneyManagementInfo getSummary() {
        return summary;
    }

    /**
     * Months loaded so far, in server order; the last entry is compared with the next page's first
     * month to merge a month split across pages.
     */
    private List<MonthlyRecord> monthlyRecords = new ArrayList<>();
    /**
     * Flat adapter list passed whole to the view on every load, not just the new page.
     */
    private List<VMBillItemInfo> billItems = new ArrayList<>();

    /**
     * Next page to request; loadMore passes it unchanged because each successful load increments
     * it.
     */
    private int page = 1;

    private boolean loading = false;
    private CompositeDisposable disposables;
    /**
     * Both formatters use the default locale: dateFormat renders a month header's year and month,
     * and timeFormat renders each record's month, day and time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Must exist before subscribeCurrencyUpdates, which registers the event subscription into
        // it.
        disposables = new CompositeDisposable();

        subscribeCurrencyUpdates();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            // Ends the event subscription; the field is nulled so a repeated destroy skips it.
            disposables.dispose();
            disposables = null;
        }
    }

    private void subscribeCurrencyUpdates() {
        EventHelper.subscribe(FamilyCurrencyUpdateEvent.class, disposables,
                new Consumer<FamilyCurrencyUpdateEvent>() {
                    @Override
                    public void accept(FamilyCurrencyUpdateEvent update
                    ) throws Exception {
                        handleUpdate(update);
                    }

                    private void handleUpdate(FamilyCurrencyUpdateEvent update
                    ) throws Exception {
                        // Every currency update, whatever its content, asks the view to reload.
                        getMvpView().refreshData();
                    }
                });
    }

    public Single<FamilyMoneyManagementInfo> loadSummary() {
        return FamilyModel.Instance().loadFamilyBillSummary()
                .compose(this.<FamilyMoneyManagementInfo>bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(
                        new Function<FamilyMoneyManagementInfo, SingleSource<FamilyMoneyManagementInfo>>() {

                            @Override
                            public SingleSource<FamilyMoneyManagementInfo> apply(FamilyMoneyManagementInfo
                                                                                      info
                            ) throws Exception {
                                // Cached so getSummary can return it; this step runs only when a
                                // subscriber runs the chain.
                                summary = info;
                                return Single.just(summary);
                            }
                        });
    }

    public void refresh(String uid) {
        loadRecords(uid,1);
    }

    public void loadMore(String uid) {
        // Unlike refresh, this passes page unchanged, since page already points past the last
        // loaded page.
        loadRecords(uid,page);
    }

    private void loadRecords(String uid, int page) {
        // Requests are keyed by the signed-in user's id; a non-positive id stops here with an
        // error view.
        long yid = AuthModel.get().getCurrentUid();
        if (yid <= 0) {
            if (getMvpView() == null) return;
            getMvpView().showErrorView("找不到uid");
            return;
        }
        // A second call while one is in flight only shows a busy message; it is not queued.
        if (loading) {
            if (getMvpView() == null) return;
            getMvpView().showErrorView("正在加载数据,请稍后...");
            return;
        }
        this.page = page;
        loading = true;

        FamilyModel.Instance().loadFamilyMemberBillRecordList(String.valueOf(yid), String.valueOf(this.page),
                String.valueOf(20), uid)
                .compose(this.<TradeMoneyRecord>bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<TradeMoneyRecord>() {
                    @Override
                    public void onSubscribe(Disposable d
                    ) {
                    }

                    @Override
                    public void onSuccess(TradeMoneyRecord tradeMoneyRecord
                    ) {
                        handleRecords(tradeMoneyRecord);
                    }

                    private void handleRecords(TradeMoneyRecord result
                    ) {
                        loading = false;
                        // Page 1 starts from empty lists, so a refresh does not append to old
                        // months.
                        if (FamilyCurrencyPresenter.this.page == 1) {

                            monthlyRecords.clear();
                            billItems.clear();

                        }
                        // This test expects getRecordMonVos to be non-null, even when it holds no
                        // months.
                        if (result.getRecordMonVos().size() > 0) {

                            buildBillItems(result.getRecordMonVos());
                        }

                        // Counts record items across this page's months, not headers. For example,
                        // months of 3 and 2 records give 5, which onLoadData receives with the
                        // page number.
                        int totalCount = 0;
                        for (MonthlyRecord item : result.getRecordMonVos()) {
                            totalCount += item.getList().size();
                        }
                        if (FamilyCurrencyPresenter.this.page == 1) {
                            // An empty first page still gets the end item, so the view shows one
                            // type-3 row. uid is parsed here, so it must be numeric.
                            if (billItems.isEmpty()) {

                                addTrailingItem(Long.parseLong(uid));
                            }
                        }

                        getMvpView().onLoadData(billItems, FamilyCurrencyPresenter.this.page, totalCount);
                        // Advanced only on success; after an error page is unchanged, and loadMore
                        // retries the same page.
                        FamilyCurrencyPresenter.this.page++;
                    }

                    @Override
                    public void onError(Throwable e
                    ) {
                        loading = false;
                        getMvpView().showErrorView(e.getMessage());
                    }
                });
    }

    private void buildBillItems(List<MonthlyRecord> list) {
        if (ListUtils.isEmpty(list)) return;
        // Copied so that removing the merged month below leaves the caller's list untouched.
        List<MonthlyRecord> newRecords = new ArrayList<>(list);
        if (monthlyRecords.size() == 0) {

            monthlyRecords.addAll(newRecords);
        } else {
            MonthlyRecord last = monthlyRecords.get(monthlyRecords.size() - 1);
            // Same month as the last loaded one: its items go under the existing month header
            if (last.getMonth() == newRecords.get(0).getMonth()) {

                // Removed from newRecords so the header loop below does not add a second header
                // for this month. For example, if stored months end with March and the new page
                // holds March and February, the March records follow the existing rows, and then a
                // February header and its rows are added.
                MonthlyRecord first = newRecords.remove(0);
                last.getList().addAll(first.getList());
                for (MonthlyRecord.RecordItem item : first.getList()) {
                    VMBillItemInfo<TransactionRecordInfo> data = new VMBillItemInfo<>(2);
                    TransactionRecordInfo recordInfo = new TransactionRecordInfo();
                    recordInfo.setAvatar(item.getAvatar());
                    recordInfo.setTitle(item.getTitle());
                    recordInfo.setData(item.getAmount());
                    recordInfo.setDate(timeFormat.format(new Date(item.getTime())));
                    recordInfo.setDesc("[" + item.getSource() + "]");
                    recordInfo.setMoneyName(last.getMoneyName());
                    recordInfo.setType(item.getType());
                    recordInfo.setUid(item.getUid());
                    data.setData(recordInfo);

                    billItems.add(data);
                }
            }
            // Only the months that were not merged are appended, matching the headers added next.
            monthlyRecords.addAll(newRecords);
        }

        for (MonthlyRecord monthly : newRecords) {
            // View type 1: a month header carrying the income and expense totals.
            VMBillItemInfo<BillDateDivInfo> dateInfo = new VMBillItemInfo<>(1);
            BillDateDivInfo date = new BillDateDivInfo();
            date.setMoneyName(monthly.getMoneyName());
            date.setDate(dateFormat.format(new Date(monthly.getMonth())));
            date.setIncome(monthly.getIncome());
            date.setExpend(monthly.getCost());
            dateInfo.setData(date);
            billItems.add(dateInfo);
            for (MonthlyRecord.RecordItem item : monthly.getList()) {
                // View type 2: one transaction row under the header just added.
                VMBillItemInfo<TransactionRecordInfo> data = new VMBillItemInfo<>(2);
                TransactionRecordInfo recordInfo = new TransactionRecordInfo();
                recordInfo.setAvatar(item.getAvatar());
                recordInfo.setTitle(item.getTitle());
                recordInfo.setData(item.getAmount());
                recordInfo.setDate(timeFormat.format(new Date(item.getTime())));
                // The source is wrapped in brackets, so source "x" becomes "[x]".
                recordInfo.setDesc("[" + item.getSource() + "]");
                recordInfo.setMoneyName(monthly.getMoneyName());
                recordInfo.setType(item.getType());
                recordInfo.setUid(item.getUid());
                data.setData(recordInfo);

                billItems.add(data);
            }
        }
    }

    public void addTrailingItem(long yidUid) {
        VMBillItemInfo<BillDateDivInfo> date = new VMBillItemInfo<>(1);
        // View type 3 end marker; it is the only item this method adds to billItems.
        VMBillItemInfo<Object> end = new VMBillItemInfo<>(3);

        billItems.add(end);
    }

    /**
     * Returns the server's reply string, bound to presenter destroy like the other requests.
     */
    public Single<String> contribute(double amount) {
        return FamilyModel.Instance().contributeCurrency(amount)
                .compose(this.<String>bindUntilEvent(PresenterEvent.DESTROY));
    }
}
