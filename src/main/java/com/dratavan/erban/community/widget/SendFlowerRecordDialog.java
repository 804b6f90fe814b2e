/*
 * Dialog that pages through one user's flower records in a list, with pull-to-refresh for page one
 * and load-more for later pages. refreshRecords and loadNextPage set the shared page and isRefresh
 * fields and then call requestRecords. Its callback uses isRefresh either to replace the list and
 * rebuild the title or to append to the list. Each request's Disposable is collected so that
 * dismiss can cancel pending responses.
 */
package com.dratavan.erban.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.community.dynamic.adapter.FlowerRecordAdapter;
import com.dratavan.erban.ui.widget.dialog.BaseBottomSheetDialog;
import com.dratavan.xchat_android_core.community.bean.FlowerRecord;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SendFlowerRecordDialog extends BaseBottomSheetDialog {

    RecyclerView recordList;
    SwipeRefreshLayout freshLayout;
    TextView title;

    FlowerRecordAdapter adapter;
    /**
     * 1-based page number: set to 1 on refresh and rolled back by one when a load-more fails, so
     * the retry asks for the same page.
     */
    int page;
    /**
     * The callback reads this when a response arrives, not when the request was sent, so it
     * reflects the latest refreshRecords or loadNextPage call.
     */
    boolean isRefresh = false;
    List<FlowerRecord.DataBean> records = new ArrayList<>();
    private View emptyView;
    private View loadingView;
    CompositeDisposable disposables = new CompositeDisposable();
    long userId;

    public SendFlowerRecordDialog(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_flower_record);
        // Binding must follow setContentView, and every use of freshLayout, recordList and title
        // below depends on it.
        ButterKnife.bind(this);
        // Posted so it runs after the sheet container is laid out; from then on the sheet can't be
        // dragged into the hidden state.
        freshLayout.post(() -> disableBottomSheetHide());
        freshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRecords();
            }
        });
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);//初始化view
        ImageView imageView = emptyView.findViewById(R.id.no_data_icon);
        imageView.setImageResource(R.drawable.icon_empty_box);
        TextView textView = emptyView.findViewById(R.id.no_data_text);
        textView.setText("你还没收到任何的鲜花");
        textView.setTextColor(Color.parseColor("#CCCCCC"));
        textView.setTextSize(14);

        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.user_detail_fragment_loading_view, null);

        adapter = new FlowerRecordAdapter(getContext(), records);
        // The loading view serves as the empty view until a refresh returns no data, when
        // emptyView takes its place.
        adapter.setEmptyView(loadingView);
        recordList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActivityNavigator.openUserInfo(getContext(), SendFlowerRecordDialog.this.adapter.getItem(position).getUid());
            }
        });
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passing recordList lets the adapter call loadNextPage when the list is scrolled to its
        // end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recordList);

        refreshRecords();
    }


    private void disableBottomSheetHide() {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        behavior.setHideable(false);
    }

    public void refreshRecords() {
        page = 1;
        isRefresh = true;
        requestRecords();
    }

    public void loadNextPage() {
        page += 1;
        isRefresh = false;
        requestRecords();
    }

    public void requestRecords() {
        DynamicModel.get().getFlowerRecord(page, userId).subscribe(new DontWarnObserver<FlowerRecord>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(FlowerRecord record) {
                super.onSuccess(record);
                // Stops the refresh spinner for both first-page and load-more responses.
                freshLayout.setRefreshing(false);
                if (isRefresh) {
                    if (record != null) {
                        title.setText("共" + record.getPersonCount() + "人送了");
                        // For a flower count of 12 the spanned text is the two digits plus the
                        // unit character, so the color span covers length 3; the title then reads
                        // prefix, colored count, suffix.
                        SpannableString spannableString = new SpannableString(record.getFlowerCount() + "朵");
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC7B99")), 0, (record.getFlowerCount() + "朵").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title.append(spannableString);
                        title.append("鲜花");
                    } else {
                        title.setText("共0人送了");
                        SpannableString spannableString = new SpannableString("0朵");
                        // The fixed text here is two characters long, hence the end index 2.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FC7B99")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        title.append(spannableString);
                        title.append("鲜花");
                    }

                    // A null record, null data and an empty list all show emptyView and clear the
                    // list.
                    if (record == null || record.getData() == null || record.getData().size() <= 0) {

                        adapter.setEmptyView(emptyView);
                        records.clear();
                        adapter.setNewData(records);
                    } else {
                        records.clear();
                        adapter.setNewData(record.getData());
                        // Turns load-more off when the first page doesn't fill the screen, so a
                        // short list never requests page 2.
                        adapter.disableLoadMoreIfNotFullPage();
                    }
                } else {
                    // An empty or missing page means the end: loadMoreEnd stops further requests,
                    // while loadMoreComplete allows the next one.
                    if (record != null && record.getData() != null && record.getData().size() > 0) {
                        adapter.addData(record.getData());
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                freshLayout.setRefreshing(false);
                // A failed refresh only shows the error text. A failed load-more undoes the page
                // increment, e.g. page 3 back to 2, so retrying loadNextPage asks for 3 again.
                if (isRefresh) {
                    ToastUtils.show(e.getMessage());
                } else {
                    page -= 1;
                    adapter.loadMoreFail();
                }
            }
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing cancels in-flight requests, so no callback touches the views after dismissal.
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
        }
    }
}
