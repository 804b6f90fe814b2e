/*
 * Binds family-ranking entries to a vertical list row: a rounded icon, the name, and optional id
 * and member-count labels. The context comes from the constructor rather than from the row view.
 * convert delegates to bindFamily, so subclasses can change the binding.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;

import java.util.List;

public class FindStarFamilyAdapter extends BaseQuickAdapter<RankingFamilyInfo, BaseViewHolder> {
    /**
     * Set once in the constructor and used for image loading on every bind.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, RankingFamilyInfo item) {
        bindFamily(helper, item);
    }

    public FindStarFamilyAdapter(Context context, List<RankingFamilyInfo> homeFamilies) {
        super(R.layout.list_item_find_star_family_list_vertical, homeFamilies);
        this.context = context;
    }

    protected void bindFamily(BaseViewHolder helper, RankingFamilyInfo familyInfo) {
        // A null entry leaves the row untouched, so a recycled view keeps the previous family's
        // content.
        if (familyInfo == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.riv_pic);
        // The corner radius is 5dp converted to pixels, and default_avatar is passed as the
        // default drawable.
        ImageLoader.loadRoundedImage(context, familyInfo.getIcon(), imageView,
                R.drawable.default_avatar,
                ScreenUtil.dip2px(5));

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(familyInfo.getName());

        TextView tvFamilyId = helper.getView(R.id.tv_family_id);
        TextView tvMemCount = helper.getView(R.id.tv_family_member_count);
        // The id and member-count views are null-checked, so this binder also works with a row
        // layout that lacks either view.
        if (tvFamilyId != null) {
            // A null or empty id shows blank; otherwise, for example, id "123" becomes "ID:123".
            tvFamilyId.setText(TextUtils.isEmpty(familyInfo.getId()) ? "" : "ID:" + familyInfo.getId());
        }
        if (tvMemCount != null) {
            // A count of 0 blanks the label; 12 members shows "成员:12".
            tvMemCount.setText(familyInfo.getMemberCount() == 0 ? "" : "成员:" + familyInfo.getMemberCount());
        }
    }

}
