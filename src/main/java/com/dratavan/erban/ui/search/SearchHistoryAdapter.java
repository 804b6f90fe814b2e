/*
 * Shows saved search keywords as rows of item_search_history, shortening long ones, and reports
 * taps on the text as child clicks to the host's listener.
 */
package com.dratavan.erban.ui.search;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindHistoryItem(helper, item);
    }

    public SearchHistoryAdapter(List<String> data) {
        super(R.layout.item_search_history, data);
    }

    protected void bindHistoryItem(BaseViewHolder holder, String content) {
        // Null or empty entries get no text and no click registration.
        if (TextUtils.isEmpty(content))
            return;
        // 15个字符及以上 只显示前14个字符 其他以...省略
        if (content.length() < 15) {
            holder.setText(R.id.tv_search_history, content);
        } else {
            holder.setText(R.id.tv_search_history, content.substring(0, 14) + "...");
        }
        holder.addOnClickListener(R.id.tv_search_history);
    }


}
