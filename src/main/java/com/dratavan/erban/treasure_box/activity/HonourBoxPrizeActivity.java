/*
 * Shows a list of prizes inside a window whose size the caller chooses. start puts the height and
 * width into the intent, and init applies them to the root layout params. init then binds a
 * PrizeTypeViewModel, built with 2, and attaches a BaseAdapter to the RecyclerView. Each load runs
 * through the view model. When the load stream ends, the adapter's item count decides between the
 * no-data state and hiding the status. Pull to refresh reloads the same way, and the close button
 * or a chat room event with code 2 finishes the screen.
 */
package com.dratavan.erban.treasure_box.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.RecyclerListBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.treasure_box.widget.PrizeTypeViewModel;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 荣耀宝箱-奖池Activity
 */
@ContentLayout(layoutId = R.layout.activity_honour_box_prize)
public class HonourBoxPrizeActivity extends BaseBindingActivity<RecyclerListBinding> implements SwipeRefreshLayout.OnRefreshListener {

    private BaseAdapter<PrizeInfo> prizeAdapter;
    private PrizeTypeViewModel prizeViewModel;

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, HonourBoxPrizeActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        ViewGroup.LayoutParams params = mBinding.getRoot().getLayoutParams();
        // Without extras the window falls back to full width and content height.
        params.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        mBinding.getRoot().setLayoutParams(params);
        prizeViewModel = new PrizeTypeViewModel(2);
        mBinding.setViewModel(prizeViewModel);
        // 19 is the data binding variable id of the list item
        prizeAdapter = new BaseAdapter<>(R.layout.list_item_honour_price, 19);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(prizeAdapter);
        mBinding.refreshLayout.setOnRefreshListener(this);
        loadPrizes(false);
        mBinding.setClickListener(this);

        // bindToLifecycle ends the subscription with the activity. Only events whose code is 2
        // close the screen, and all other codes are ignored.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(roomEvent -> roomEvent.getEvent() == 2)
                .subscribe(roomEvent -> finish());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }

    private void loadPrizes(boolean showHUD) {
        // doFinally runs on completion, error or disposal, so the empty state is re-evaluated
        // however the load ends.
        prizeViewModel.loadData(showHUD)
                .compose(bindToLifecycle())
                .doFinally(this::updateEmptyState)
                .subscribe();
    }

    private void updateEmptyState() {
        // The check goes by what the adapter holds, not by the response. Items from an earlier
        // load therefore keep the list visible.
        if (prizeAdapter.getItemCount() == 0) {
            showNoData();
        } else {
            hideStatus();
        }
    }

    @Override
    public void onRefresh() {
        // The refresh reload passes false, the same flag as the first load in init.
        loadPrizes(false);
    }
}
