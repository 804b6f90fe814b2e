/*
 * Lists prizes in a window sized by the caller, with pull-to-refresh. init sizes the root view,
 * binds a PrizeTypeViewModel to the layout, attaches the adapter to the list and starts the first
 * load. loadPrizes runs the view model's loadData. When that load ends, updateEmptyState reads the
 * adapter's item count to show either the no-data state or the list. The activity closes on
 * chat-room events with code 2 or when the close button is tapped.
 */
package com.dratavan.erban.treasure_box.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.databinding.ListBaseBinding2;
import com.dratavan.erban.treasure_box.widget.PrizeTypeViewModel;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

@ContentLayout(layoutId = R.layout.activity_box_prize)
public class BoxPrizeActivity extends BaseBindingActivity<ListBaseBinding2> implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in init and read by loadPrizes, so no load may start before init has run.
     */
    private PrizeTypeViewModel viewModel;
    /**
     * updateEmptyState reads its item count to choose between the no-data view and the list.
     */
    private BaseAdapter<PrizeInfo> adapter;

    public static void start(Context context, int height, int width) {
        Intent intent = new Intent(context, BoxPrizeActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        ViewGroup.LayoutParams layoutParams = mBinding.getRoot().getLayoutParams();
        // As with the other box windows, width defaults to MATCH_PARENT and height to WRAP_CONTENT
        // when the extras are absent.
        layoutParams.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        mBinding.getRoot().setLayoutParams(layoutParams);
        viewModel = new PrizeTypeViewModel(1);
        mBinding.setViewModel(viewModel);
        adapter = new BaseAdapter<>(R.layout.list_item_price, 19);
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvList.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshListener(this);
        // The first load passes false, so it starts from the beginning instead of adding a page.
        loadPrizes(false);
        mBinding.setClickListener(this);
        // Finishes the activity on each chat-room event whose code is 2, for as long as the
        // lifecycle binding keeps the subscription alive.
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) BoxPrizeActivity::isTargetEvent)
                .subscribe((Consumer<RoomEvent>) this::finishOnEvent);
    }

    private static boolean isTargetEvent(RoomEvent event) throws Exception {
        return event.getEvent() == 2;
    }

    private void finishOnEvent(RoomEvent roomEvent) throws Exception {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_close) {
            finish();
        }
    }

    private void loadPrizes(boolean loadMore) {
        // doFinally runs whether the load succeeds, fails or is disposed, so the empty check
        // follows every load attempt. Errors are not handled in this chain.
        viewModel.loadData(loadMore)
                .compose(bindToLifecycle())
                .doFinally(this::updateEmptyState)
                .subscribe();
    }

    private void updateEmptyState() throws Exception {
        // For example, an adapter holding 0 items leads to showNoData, and one holding 3 items
        // leads to hideStatus.
        if (adapter.getItemCount() == 0) {
            showNoData();
        } else {
            hideStatus();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from the start, passing false, the same as the first load.
        loadPrizes(false);
    }
}
