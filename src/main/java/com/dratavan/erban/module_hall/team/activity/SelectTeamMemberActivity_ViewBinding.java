/*
 * Connects the selected-count text, the paged list and the title bar in the layout to the three
 * matching fields of SelectTeamMemberActivity. Each lookup throws if its view is missing, so the
 * layout must define all three. unbind clears the fields, and a second call throws
 * IllegalStateException.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.base.list.RefreshRecyclerView;

public class SelectTeamMemberActivity_ViewBinding implements Unbinder {
    private SelectTeamMemberActivity target;

    public SelectTeamMemberActivity_ViewBinding(SelectTeamMemberActivity target, View source) {
        this.target = target;

        target.tvHasSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_has_select_num, "field 'tvHasSelectNum'", TextView.class);
        target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'refreshRecyclerView'", RefreshRecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        SelectTeamMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind call fail fast.
        this.target = null;

        target.tvHasSelectNum = null;
        target.refreshRecyclerView = null;
        target.titleBar = null;
    }
}
