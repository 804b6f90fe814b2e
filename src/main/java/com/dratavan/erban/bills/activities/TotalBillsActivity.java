/*
 * Shows the bill menu, a set of BillItemView rows that each open the record screen for one
 * category. onCreate sets the layout and title, looks up the rows, then registers this activity as
 * their single click listener, so the rows must be bound before listeners are set.
 */
package com.dratavan.erban.bills.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.bills.widget.BillItemView;

public class TotalBillsActivity extends BaseActivity implements View.OnClickListener {

    private BillItemView incomeItem;
    private BillItemView expendItem;

    private BillItemView chatItem;
    private BillItemView chargeItem;
    private BillItemView withdrawItem;
    private BillItemView redItem;
    private BillItemView nobleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_bills);

        initTitleBar(getString(R.string.bill_title));

        bindViews();
        initPlaceholder();
        setListeners();
    }

    /**
     * Each field is cast from findViewById, so the layout must hold these ids as BillItemView
     * instances for the casts and the later setOnClickListener calls to work.
     */
    private void bindViews() {
        incomeItem = (BillItemView) findViewById(R.id.bill_item_income);
        expendItem = (BillItemView) findViewById(R.id.bill_item_expend);

        chatItem = (BillItemView) findViewById(R.id.bill_item_chat);
        chargeItem = (BillItemView) findViewById(R.id.bill_item_charge);
        withdrawItem = (BillItemView) findViewById(R.id.bill_item_withdraw);
        redItem = (BillItemView) findViewById(R.id.bill_item_red);
        nobleItem = (BillItemView) findViewById(R.id.bill_item_noble);
    }

    private void initPlaceholder() {
    }

    private void setListeners() {
        incomeItem.setOnClickListener(this);
        expendItem.setOnClickListener(this);

        chatItem.setOnClickListener(this);
        chargeItem.setOnClickListener(this);
        withdrawItem.setOnClickListener(this);
        redItem.setOnClickListener(this);
        nobleItem.setOnClickListener(this);
    }

    /**
     * Routes clicks by view id. Income and expense both open BillGiftIncomeGroupActivity, passing
     * 1 for income and 2 for expense, and each other row starts its own activity with a plain
     * intent. A click from any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_item_income:
                BillGiftIncomeGroupActivity.startActivity(this, (byte) 1);
                break;
            case R.id.bill_item_expend:
                BillGiftIncomeGroupActivity.startActivity(this, (byte) 2);
                break;

            case R.id.bill_item_chat:
                startActivity(new Intent(this, ChatBillsActivity.class));
                break;
            case R.id.bill_item_charge:
                startActivity(new Intent(this, ChargeBillsActivity.class));
                break;
            case R.id.bill_item_withdraw:
                startActivity(new Intent(this, WithdrawBillsActivity.class));
                break;
            case R.id.bill_item_red:
                startActivity(new Intent(this, RedBagBillsActivity.class));
                break;
            case R.id.bill_item_noble:
                startActivity(new Intent(this, BillNobleActivity.class));
                break;
        }
    }
}
