/*
 * Binds each BankCardBean to a card row: a background chosen by row position, the bank logo and
 * name, and a shortened card number. The mode field picks which action controls each row shows:
 * mode 1 shows the set-default controls with their selected state taken from defaultFlag, mode 2
 * shows the unbind text, and any other value changes no control. Controls registered with
 * addOnClickListener report their taps to the listener set on the adapter, so only the controls of
 * the current mode can be tapped.
 */
package com.dratavan.erban.bank_card.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.Arrays;
import java.util.List;

public class BankCardListAdapter extends BaseQuickAdapter<BankCardBean, BankCardListAdapter.ViewHolder> {
    /**
     * Read on every convert call, so it should be set before the data is bound; rows already drawn
     * keep the old mode until they are bound again.
     */
    private int mode;

    public BankCardListAdapter() {
        this(R.layout.item_bank_card);
        mode = 0;
    }

    private BankCardListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BankCardListAdapter.ViewHolder holder, BankCardBean item) {
        // Backgrounds cycle through three drawables: positions 0, 1, 2, 3 give one, two, three,
        // one.
        int resId = getBackgroundRes(holder.getAdapterPosition());
        holder.layout.setBackgroundResource(resId);
        ImageLoader.loadWithPlaceholder(mContext, item.getBankLogo(), holder.icon, R.drawable.icon_bank_card_default);
        holder.name.setText(item.getBankName());
        holder.number.setText(maskCardNumber(item.getBankCardNo()));
        switch (mode) {
            case 0:
                break;

            case 1:
                holder.setDefaultView.setVisibility(View.VISIBLE);
                holder.setDefaultTextView.setVisibility(View.VISIBLE);
                holder.unbindView.setVisibility(View.GONE);
                // Only a defaultFlag of 1 marks the card as default; any other value leaves the
                // icon unselected.
                holder.setDefaultView.setSelected(isDefaultFlag(item.getDefaultFlag()));
                // Both the text and the icon are registered, so tapping either one reports a child
                // click with that view's id.
                holder.addOnClickListener(holder.setDefaultTextView.getId());
                holder.addOnClickListener(holder.setDefaultView.getId());
                break;

            case 2:
                // Modes 1 and 2 each set all three controls' visibility, so a recycled row keeps
                // nothing from a different mode.
                holder.setDefaultView.setVisibility(View.GONE);
                holder.setDefaultTextView.setVisibility(View.GONE);
                holder.unbindView.setVisibility(View.VISIBLE);
                holder.addOnClickListener(holder.unbindView.getId());
                break;

            default:
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getBackgroundRes(int position) {
        // Java keeps the sign of the left operand, so NO_POSITION (-1) gives -1 % 3 = -1 and falls
        // to the default background.
        switch (position % 3) {
            case 1:
                return R.drawable.background_bank_card_two;
            case 2:
                return R.drawable.background_bank_card_three;
            case 0:
            default:
                return R.drawable.background_bank_card_one;
        }
    }

    /**
     * Returns the last space-separated group, so "1111 2222 3333" gives "3333"; a number without
     * spaces gives its last four characters. A null or empty number gives "".
     */
    public String maskCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) return "";
        String[] tempArray = cardNumber.split(" ");
        List<String> numberParts = Arrays.asList(tempArray);
        if (!ListUtils.isEmpty(numberParts) && numberParts.size() > 1) {
            return tempArray[tempArray.length - 1];
        } else if (cardNumber.length() < 4) {
            return cardNumber;
        } else {
            return cardNumber.substring(cardNumber.length() - 4);
        }
    }

    public class ViewHolder extends BaseViewHolder {
        View layout;

        ImageView icon;

        TextView name;

        ImageView setDefaultView;

        TextView setDefaultTextView;

        TextView number;

        TextView unbindView;

        public ViewHolder(View view) {
            super(view);
            // Fills the view fields through the matching ViewBinding class before convert uses
            // them.
            ButterKnife.bind(ViewHolder.this, view);
        }
    }

    private boolean isDefaultFlag(int defaultFlag) {
        return defaultFlag == 1;
    }
}
