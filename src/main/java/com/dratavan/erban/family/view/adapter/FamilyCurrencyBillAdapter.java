/*
 * Shows a family currency bill as a list mixing three row kinds by item type: 1 a date header with
 * that day's spending and income totals, 2 one transaction, 3 an empty-state layout that gets no
 * binding. Type 1 rows are reported as sticky headers, so a date stays pinned while its
 * transactions scroll under it. Header date taps go to the listener set through setListener;
 * avatar taps on a transaction open the user info dialog for its uid.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.widget.StickyHeaders;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.family.bean.BillDateDivInfo;
import com.dratavan.xchat_android_core.family.bean.TransactionRecordInfo;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import java.util.List;

/**
 * 描述：家族币账单适配器
 */
public class FamilyCurrencyBillAdapter extends BaseMultiItemQuickAdapter<VMBillItemInfo, BaseViewHolder> implements StickyHeaders {

	private Context context;
	/**
	 * May stay null; header date taps are then ignored.
	 */
	private OnDateClickListener listener;

	public FamilyCurrencyBillAdapter(Context context, List<VMBillItemInfo> list){
		super(list);
		this.context = context;
		// These type numbers are the ones convertBillItem and isStickyHeader test, so they must
		// change together.
		addItemType(1, R.layout.item_family_currency_bill_date);
		addItemType(2, R.layout.item_family_currency_transaction_record);
		addItemType(3, R.layout.item_family_currency_empty);

	}

	@Override
	protected void convert(BaseViewHolder helper, VMBillItemInfo item) {
		convertBillItem(helper, item);

	}

	/**
	 * 帐单条目绑定
	 */
	protected void convertBillItem(BaseViewHolder helper, VMBillItemInfo billItemInfo){

		// The data cast must match the type: a type 1 item must hold BillDateDivInfo and a type 2
		// item TransactionRecordInfo, or the cast throws. Type 3 matches neither branch.
		if(billItemInfo.getItemType() == 1){
			bindDateDiv(helper, (BillDateDivInfo) billItemInfo.getData());
		}else if(billItemInfo.getItemType() == 2){
			bindTransactionRecord(helper, (TransactionRecordInfo) billItemInfo.getData());
		}

	}

	private void bindDateDiv(BaseViewHolder helper, BillDateDivInfo info){
		if(info == null){
			return;
		}

		String moneyName = info.getMoneyName();

		//日期
		TextView tvDate = helper.getView(R.id.tv_date);

		//流水统计
		TextView tvSummary = helper.getView(R.id.tv_summary);

		tvDate.setText(info.getDate());
		// Fills four placeholders in order: spending rounded down, currency name, income rounded
		// down, currency name.
		tvSummary.setText(String.format(context.getResources().getString(R.string.family_currency_bill_summary),
				MoneyUtils.formatAmountRoundDown(info.getExpend()),
				moneyName,
				MoneyUtils.formatAmountRoundDown(info.getIncome()),
				moneyName));
		// The listener is read when the click happens, so one set after binding still applies;
		// onDateClick is not told which date was tapped.
		tvDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDateClick();
				}
			}
		});
	}

	private void bindTransactionRecord(BaseViewHolder helper, TransactionRecordInfo record){
		if(record == null){
			return;
		}

		CircleImageView civAvatar = helper.getView(R.id.civ_img);

		TextView tvDesc = helper.getView(R.id.tv_desc);

		TextView tvFrom = helper.getView(R.id.tv_from);

		TextView tvData = helper.getView(R.id.tv_data);

		TextView tvTime = helper.getView(R.id.tv_time);

		GlideApp.with(context)
				.load(record.getAvatar())
				.placeholder(R.drawable.default_avatar)
				.dontAnimate()
				.into(civAvatar);

		civAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A uid of 0 or less opens nothing.
				if (record.getUid()>0){
					UserInfoDialog dialog = new UserInfoDialog(context, record.getUid());
					dialog.show();
				}
			}
		});

		tvDesc.setText(record.getTitle());

		tvFrom.setText(record.getDesc());

		// Amount rounded down and currency name are joined with no separator.
		tvData.setText(MoneyUtils.formatAmountRoundDown(record.getData()) + record.getMoneyName());

		// Zero and positive amounts use appColor, negative ones color_333333; an amount of 0 gets
		// appColor.
		if(record.getData() >= 0){
			tvData.setTextColor(context.getResources().getColor(R.color.appColor));
		}else{
			tvData.setTextColor(context.getResources().getColor(R.color.color_333333));
		}

		tvTime.setText(record.getDate());


	}

	@Override
	public boolean isStickyHeader(int groupItemPosition) {
		// Only date rows stick; the type comes from the base adapter for that position.
		return (getItemViewType(groupItemPosition) == 1);
	}

	public void setListener(OnDateClickListener listener) {
		this.listener = listener;
	}

	public interface OnDateClickListener{
		void onDateClick();
	}
}
