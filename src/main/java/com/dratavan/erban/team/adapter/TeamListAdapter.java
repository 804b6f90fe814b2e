/*
 * Shows each team as a row with its avatar thumbnail and name. The row container is registered as
 * a child click target, so taps reach the click handler set on the adapter instead of being
 * handled here.
 */
package com.dratavan.erban.team.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public class TeamListAdapter extends BaseAdapter {

    private Context context;
    private int selectedIndex;


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTeam((BindingViewHolder) helper, (TeamInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindTeam(helper, (TeamInfo) item);
    }

    public TeamListAdapter(int layoutResId, int topicId, Context context) {
        super(layoutResId, topicId);
        this.context = context;
        selectedIndex = 0;
    }

    public TeamListAdapter(Context context) {
        this(R.layout.item_team_list, 24, context);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    protected void bindTeam(BindingViewHolder helper, TeamInfo info) {
        // Runs the base binding first, then overwrites the avatar and the name.
        super.convert(helper, info);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_avatar);
        TextView textView = (TextView) helper.getView(R.id.tv_team_name);

        // Routes clicks on ll_container through the adapter's item-child click callback; without
        // this call that callback never fires for the row.
        helper.addOnClickListener(R.id.ll_container);

        ImageLoader.loadAvatarThumb(context, info.getIcon(), imageView, true);
        textView.setText(info.getName());


    }

}
