/*
 * Turns one member's family-currency records, fetched 20 per page, into a flat list of rows for
 * FamilyBillView. requestBillRecords rejects overlapping loads, clears its state when page 1
 * arrives, and hands each page's months to appendMonthlyRecords. That method continues a month
 * split across pages and emits a header row followed by transaction rows. monthlyRecords,
 * billItems and pageIndex persist across calls and are rebuilt from page 1.
 */
package com.dratavan.erban.family.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyBillView;
import com.dratavan.xchat_android_core.family.bean.BillDateDivInfo;
import com.dratavan.xchat_android_core.family.bean.TransactionRecordInfo;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.MonthlyRecord;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FamilyMemberCurrencyPresenter extends BaseMvpPresenter<FamilyBillView> {
    /**
     * Months received since the last page-1 load; only the last entry is read, to merge a month
     * that continues on the next page.
     */
    private List<MonthlyRecord> monthlyRecords = new ArrayList<>();
    /**
     * Rows handed to the view: type 1 entries hold a BillDateDivInfo month header, type 2 a
     * TransactionRecordInfo, and the type 3 entry carries no data.
     */
    private List<VMBillItemInfo> billItems = new ArrayList<>();

    /**
     * Page sent by loadNextBillRecords; each success leaves it one past the page just shown, so
     * loading page 1 leaves 2.
     */
    private int pageIndex = 1;
    /**
     * Set when a request is sent and cleared in either callback; while it is set, new requests
     * only show a wait message.
     */
    private boolean loading = false;

    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    private SimpleDateFormat dayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());


    /**
     * Returns the live list that onLoadData also receives, not a copy.
     */
    public List<VMBillItemInfo> getBillItems() {
        return billItems;
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }


    /**
     * Starts over at page 1. timeStamp must parse as a long, since an empty first page formats it
     * as that page's month header.
     */
    public void loadBillRecords(String timeStamp, String uid) {
        requestBillRecords(timeStamp, uid, 1);
    }

    public void loadNextBillRecords(String timeStamp, String uid) {
        requestBillRecords(timeStamp, uid, pageIndex);
    }

    private void requestBillRecords(final String timeStamp, String uid, int pageIndex) {
        if (loading) {
            if (getMvpView() == null) return;
            getMvpView().showErrorView("正在加载,请稍后...");
            return;
        }
        this.pageIndex = pageIndex;
        loading = true;
        FamilyModel.Instance().loadFamilyMemberBillRecordList(uid, String.valueOf(this.pageIndex),String.valueOf(20),timeStamp)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<TradeMoneyRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(TradeMoneyRecord tradeMoneyRecord) {
                        loading = false;
                        // Clearing in the callback rather than at request time leaves the previous
                        // rows in billItems until page 1 returns.
                        if (FamilyMemberCurrencyPresenter.this.pageIndex == 1) {
                            monthlyRecords.clear();
                            billItems.clear();
                        }
                        int pageSize = tradeMoneyRecord.getRecordMonVos().size();
                        if (tradeMoneyRecord.getRecordMonVos().size() > 0) {
                            appendMonthlyRecords(tradeMoneyRecord.getRecordMonVos());
                        }
                        //对于第一页没数据的情况，添加月份头和暂无记录
                        if (FamilyMemberCurrencyPresenter.this.pageIndex == 1 && billItems.isEmpty()) {
                            addMonthHeader(Long.parseLong(timeStamp));
                        }
                        // Reports the page just loaded, then advances the counter. The size is
                        // read before appendMonthlyRecords, which may remove a merged leading
                        // month from that list.
                        getMvpView().onLoadData(billItems, FamilyMemberCurrencyPresenter.this.pageIndex, pageSize);
                        FamilyMemberCurrencyPresenter.this.pageIndex++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets a retry start; pageIndex still holds the failed
                        // page, so loadNextBillRecords requests that page again.
                        loading = false;
                        getMvpView().showErrorView(e.getMessage());
                    }
                });
    }


    /**
     * Appends one page of months to monthlyRecords and billItems. Example: the stored last month
     * is M, with its header already emitted, and the page holds M with 2 items, then M+1 with 3.
     * The 2 items of M are removed from the page's list and added as rows under the existing
     * header. Then M+1 adds a header and 3 rows, 6 rows in all.
     */
    private void appendMonthlyRecords(List<MonthlyRecord> monthlyRecords) {
        if (ListUtils.isEmpty(monthlyRecords)) return;
        if (this.monthlyRecords.size() == 0) {
            this.monthlyRecords.addAll(monthlyRecords);
        } else {
            MonthlyRecord monthlyRecord = this.monthlyRecords.get(this.monthlyRecords.size() - 1);
            // A page that starts with the same getMonth value the previous page ended with
            // continues that month.
            if (monthlyRecord.getMonth() == monthlyRecords.get(0).getMonth()) {
                // Removed from the page's list so the loop below does not add a second header for
                // this month.
                MonthlyRecord record = monthlyRecords.remove(0);
                monthlyRecord.getList().addAll(record.getList());
                for (MonthlyRecord.RecordItem item : record.getList()) {
                    VMBillItemInfo info = new VMBillItemInfo<>(2);
                    TransactionRecordInfo data = new TransactionRecordInfo();
                    data.setAvatar(item.getAvatar());
                    data.setTitle(item.getTitle());
                    data.setData(item.getAmount());
                    data.setDate(dayTimeFormat.format(new Date(item.getTime())));
                    data.setDesc("[" + item.getSource() + "]");
                    data.setMoneyName(monthlyRecord.getMoneyName());
                    info.setData(data);
                    billItems.add(info);
                }
            }
            this.monthlyRecords.addAll(monthlyRecords);
        }

        for (MonthlyRecord record : monthlyRecords) {
            VMBillItemInfo monthInfo = new VMBillItemInfo<>(1);
            BillDateDivInfo billDateDivInfo = new BillDateDivInfo();
            billDateDivInfo.setMoneyName(record.getMoneyName());
            billDateDivInfo.setDate(monthFormat.format(new Date(record.getMonth())));
            billDateDivInfo.setIncome(record.getIncome());
            billDateDivInfo.setExpend(record.getCost());
            monthInfo.setData(billDateDivInfo);
            billItems.add(monthInfo);

            for (MonthlyRecord.RecordItem item : record.getList()) {
                VMBillItemInfo billItemInfo = new VMBillItemInfo<>(2);
                TransactionRecordInfo data = new TransactionRecordInfo();
                data.setAvatar(item.getAvatar());
                data.setTitle(item.getTitle());
                data.setData(item.getAmount());
                data.setDate(dayTimeFormat.format(new Date(item.getTime())));
                data.setDesc("[" + item.getSource() + "]");
                data.setMoneyName(record.getMoneyName());
                billItemInfo.setData(data);
                billItems.add(billItemInfo);
            }
        }
    }

    /**
     * Adds a header for the month holding the time uid, read as milliseconds, with zero income and
     * expense, then a type 3 row. The money name stays unset when there is no cached family.
     */
    public void addMonthHeader(long uid) {
        //当楼层列表没有数据时，手动添加一个月份头
        VMBillItemInfo monthInfo = new VMBillItemInfo<>(1);
        BillDateDivInfo billDateDivInfo = new BillDateDivInfo();
        if (null != FamilyModel.Instance().getMyFamily()) {
            billDateDivInfo.setMoneyName(FamilyModel.Instance().getMyFamily().getMoneyName());
        }
        billDateDivInfo.setDate(monthFormat.format(new Date(uid)));
        billDateDivInfo.setIncome(0.0);
        billDateDivInfo.setExpend(0.0);
        monthInfo.setData(billDateDivInfo);
        billItems.add(monthInfo);

        VMBillItemInfo noRecordInfo = new VMBillItemInfo<>(3);
        billItems.add(noRecordInfo);
    }
}
