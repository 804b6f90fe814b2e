/*
 * Lists the blocked users; a tap on a row opens that user's profile, and a per-row button removes
 * the user after confirmation. Loading goes through BlackListManagePresenter, which calls back
 * onGetBlackListInfoSuccess or onGetBlackListInfoFail. The adapter starts with this activity's
 * empty list and receives the loaded list through setNewData. Removals call BlackListRepository
 * directly, drop the row from the adapter, and show the empty-state fragment once no rows are
 * left; onReloadDate repeats the load.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.NoDataFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_library.base.presenter.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单管理
 */

@RequiresPresenter(BlackListManagePresenter.class)
public class BlackListManageActivity extends BaseMvpActivity<BlackListInfoView, BlackListManagePresenter> implements View.OnClickListener, BlackListInfoView {

    private RecyclerView recyclerView;    // 列表布局
    private BlackListV2Adapter adapter;  // 数据适配器
    private LinearLayoutManager layoutManager;  // 管理器
    private ImageView backButton;
    /**
     * Initial empty data handed to the adapter so the list can be attached before anything has
     * loaded.
     */
    List<NimUserInfo> blackList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListManageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_black_list_manage);

        setupViews();
    }

    private void setupViews() {
        // The loading status is shown before the request so it covers the empty list until a
        // success or failure callback replaces it.
        showLoading();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new BlackListV2Adapter(blackList);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        BlackListManagePresenter presenter = getMvpPresenter();
        if(presenter != null){
            presenter.loadBlackList();
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's account string is parsed to a long; a non-numeric account or a bad
                // position throws, is caught and printed, and the tap does nothing.
                try {
                    ActivityNavigator.openUserInfo(BlackListManageActivity.this,Long.parseLong(((NimUserInfo)adapter.getItem(position)).getAccount()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.remove_list){
                    try {
                        getDialogManager().showTipWithText("是否移出黑名单", new DialogManager.DialogCallback() {
                            @Override
                            public void onOk() {
                                // The item is looked up with the position captured when the remove
                                // button was tapped, and the result, with that same position, goes
                                // to handleRemoveResult.
                                BlackListRepository.getInstance().removeFromBlackList(((NimUserInfo)adapter.getItem(position)).getAccount()).subscribe((b, throwable) -> handleRemoveResult(adapter, position, b, throwable));
                            }

                            private void handleRemoveResult(BaseQuickAdapter adapter,int position,Boolean b, Throwable e) throws Exception {
                                // On error the row stays in the list.
                                if(e != null){
                                    ToastUtils.toast("");
                                    return;
                                }
                                ToastUtils.toast("移除黑名单成功");
                                // The row is removed only after the repository reports success;
                                // when that leaves the adapter empty, the same empty-state view as
                                // an empty load is shown.
                                adapter.remove(position);
                                if(adapter.getData().size() <= 0){
                                    showNoData(R.drawable.icon_common_failure,"你的黑名单为空哦!");
                                }
                            }

                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * A null or empty list shows the empty state; otherwise the status overlay is hidden and the
     * list handed to the adapter.
     */
    @Override
    public void onGetBlackListInfoSuccess(List<NimUserInfo> nimUserInfos) {
        if ( ListUtils.isEmpty(nimUserInfos)) {
            showNoData(R.drawable.icon_common_failure, "你的黑名单为空哦!");
        } else {
            hideStatus();
            if(adapter != null){
                adapter.setNewData(nimUserInfos);
            }
        }
    }

    /**
     * Puts a NoDataFragment with the large-image layout into status_layout under the tag
     * "STATUS_TAG", with its button wired to getLoadListener. Nothing happens when the activity is
     * no longer valid, the status view is missing, or its id is not positive.
     */
    @Override
    public void showNoData(int resId,@NonNull CharSequence hintStr) {
        if (!checkActivityValid())
            return;
        View statusView = findViewById(R.id.status_layout);
        if (null == statusView) {
            return;
        } else {
            if (statusView.getId() > 0) {
                NoDataFragment noDataFragment = NoDataFragment.newInstance(R.layout.fragment_no_data_large_iv, resId, hintStr);
                noDataFragment.setButtonClickListener(getLoadListener());
                getSupportFragmentManager().beginTransaction().replace(statusView.getId(), noDataFragment, "STATUS_TAG")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onGetBlackListInfoFail(Throwable e) {
        showNetworkErr();
        toast("");
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        BlackListManagePresenter presenter = getMvpPresenter();
        if(presenter != null){
            presenter.loadBlackList();
        }
    }
}
