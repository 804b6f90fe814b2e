/*
 * Shows the family management menu as a list of up to three entries and opens the matching screen
 * when one is tapped. The list is built once in onCreate. The currency entry is included only when
 * the current family from FamilyModel has money enabled, so the menu holds either two or three
 * items. Clicks are routed by each item's numeric id, not by its position, so the routing stays
 * correct whichever entries are present.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.view.FamilyMemberListView;
import com.dratavan.erban.family.presenter.FamilyManagePresenter;
import com.dratavan.erban.family.view.adapter.FamilyManageAdapter;
import com.dratavan.xchat_android_core.family.bean.FamilyManageItemInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(FamilyManagePresenter.class)
public class FamilyManageActivity extends BaseMvpActivity<FamilyMemberListView, FamilyManagePresenter>
        implements BaseQuickAdapter.OnItemClickListener, FamilyMemberListView{

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyManageActivity.class);
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private FamilyManageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage_activty);
        initTitleBar(getString(R.string.family_manage_title));
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_manage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<FamilyManageItemInfo> items = new ArrayList<>();
        // The currency entry (id 1) appears only when the family has money turned on. Without it
        // the member entry moves from position 1 to position 0, which is why onItemClick checks
        // ids rather than positions.
        if(FamilyModel.Instance().getMyFamily().isOpenMoney()) {
            FamilyManageItemInfo currencyItem = new FamilyManageItemInfo();
            currencyItem.setId(1);
            currencyItem.setName("家族币管理");
            currencyItem.setImg(R.drawable.ic_family_manage_currency);
            items.add(currencyItem);
        }
        FamilyManageItemInfo memberItem = new FamilyManageItemInfo();
        memberItem.setId(2);
        memberItem.setName("成员管理");
        memberItem.setImg(R.drawable.ic_family_manage_member);
        items.add(memberItem);

        FamilyManageItemInfo infoItem = new FamilyManageItemInfo();
        infoItem.setId(3);
        infoItem.setName("家族信息");
        infoItem.setImg(R.drawable.ic_family_manage_info);
        items.add(infoItem);
        adapter = new FamilyManageAdapter(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //处理列表点击事件
        FamilyManageItemInfo itemInfo = (FamilyManageItemInfo) adapter.getData().get(position);
        // Ids 1, 2 and 3 are the ones assigned in onCreate. For example, with money disabled,
        // tapping position 0 reads id 2 and opens the member list. Any other id does nothing.
        if(1 == itemInfo.getId()) {
            FamilyCurrencyActivity.start(this); //家族币管理
        } else if(2 == itemInfo.getId()) {
            // Opens the member list with TYPE_REMOVE_MEMBER, which the list hands on to its
            // adapter and to member search.
            FamilyMemberListActivity.start(this, FamilyMemberListActivity.TYPE_REMOVE_MEMBER);
        } else if(3 == itemInfo.getId()) {
            FamilyInfoActivity.start(this);//家族信息
        }
    }

}
