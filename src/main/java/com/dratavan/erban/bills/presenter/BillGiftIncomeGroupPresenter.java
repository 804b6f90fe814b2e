/*
 * Binds BillsBaseView to the base presenter and adds no behaviour of its own.
 */
package com.dratavan.erban.bills.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.bills.contract.BillsBaseView;

public class BillGiftIncomeGroupPresenter extends BaseMvpPresenter<BillsBaseView> {
}
