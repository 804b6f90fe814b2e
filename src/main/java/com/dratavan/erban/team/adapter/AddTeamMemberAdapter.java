/*
 * Binds family members as selectable rows for adding to a team. Each row's add label shows the
 * item's isSelect flag, and the divider under the last row is hidden. A tap on the row goes to the
 * listener as select or unselect, based on the flag's current value. The adapter never changes the
 * flag, so the listener must update it and refresh the list for the label to follow.
 */
package com.dratavan.erban.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

public class AddTeamMemberAdapter extends BaseAdapter {
    
    protected Context context;
    private OnMemberSelectListener listener;
    
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        FamilyMemberInfo memberInfo = (FamilyMemberInfo) item;
        bindMember((BindingViewHolder) helper, memberInfo);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindMember(helper, (FamilyMemberInfo)item);
    }

    public AddTeamMemberAdapter(Context context) {
        this(R.layout.item_add_team_member, 16, context);
    }

    public AddTeamMemberAdapter(int layoutResId, int topicId, Context context) {
        super(layoutResId, topicId);
        this.context = context;

    }
    
    protected void bindMember(BindingViewHolder helper, FamilyMemberInfo info) {
        // Runs the base binding for the item before the row's own views are adjusted.
        super.convert(helper, info);
        TextView joinTextView = (TextView)helper.getView(R.id.tv_member_add);
        joinTextView.setSelected(info.isSelect());

        helper.getView(R.id.ll_member_layout).setOnClickListener( (v) -> {
            notifySelectionChanged(info, v);
        });

        // indexOf scans the list and matches by equals, so with three items only the item at index
        // 2 loses its divider.
        if (mData.indexOf(info) == mData.size() - 1) {
            helper.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.diver).setVisibility(View.VISIBLE);
        }
    }

    private void notifySelectionChanged(FamilyMemberInfo info, View v) {
        // With no listener set, taps on a row are ignored.
        if (listener != null) {
            if (info.isSelect()) {
                listener.onUnSelect(info);
            } else {
                listener.onSelect(info);
            }
        }
    }

    public void setOnMemberSelectListener(OnMemberSelectListener onMemberSelectListener) {
        listener = onMemberSelectListener;
    }
    
    public interface OnMemberSelectListener {
        void onSelect(FamilyMemberInfo info);
        void onUnSelect(FamilyMemberInfo info);
    }
}
