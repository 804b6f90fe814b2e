/*
 * Shows a list of per-member income rows for one time range and passes the range's total to an
 * optional listener. A host calls loadIncome with a start and end time. The presenter answers
 * through showIncomeTotal or showIncomeError, which fill the adapter and push the total out
 * through dispatchTotal. The stored times are reused when a row is tapped to open
 * IncomeDetailActivity, so the detail screen queries the same range. The dayType argument, read
 * once from the arguments bundle, decides whether the end time is forwarded or replaced by an
 * empty string in both places.
 */
package com.dratavan.erban.module_hall.income;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.module_hall.income.view.DayIncomeView;
import com.dratavan.erban.module_hall.income.adapter.IncomeAdapter;
import com.dratavan.erban.module_hall.income.presenter.IncomePresenter;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeInfo;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.List;

@RequiresPresenter(IncomePresenter.class)
public class DayIncomeFragment extends BaseMvpFragment<DayIncomeView, IncomePresenter> implements DayIncomeView {
    RecyclerView recyclerView;

    private IncomeAdapter adapter;
    /**
     * Set only from the arguments bundle, and 0 when the key is absent; only the value 1 forwards
     * endTime.
     */
    private int dayType;
    /**
     * Empty until loadIncome runs, so a row tapped before then opens details with empty times.
     */
    private String startTime = "";
    private String endTime = "";

    Unbinder unbinder;

    private DayIncomeFragment.TotalListener totalListener;

    /**
     * Stores dayType in the fragment arguments, where onInitArguments reads it back.
     */
    public static DayIncomeFragment newInstance(int dayType) {
        DayIncomeFragment fragment = new DayIncomeFragment();
        Bundle args = new Bundle();
        args.putInt("dayType", dayType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFindViews() {
        adapter = new IncomeAdapter(mContext, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                List<IncomeInfo> list = DayIncomeFragment.this.adapter.getData();
                // The size check skips clicks while the list is empty.
                if (list.size() > 0) {
                    IncomeInfo info = list.get(position);
                    // Mirrors loadIncome: dayType 1 keeps the end time, and any other type opens
                    // the detail with only the start time.
                    if (dayType == 1) {
                        IncomeDetailActivity.start(mContext, info, startTime, endTime);
                    } else {
                        IncomeDetailActivity.start(mContext, info, startTime, "");
                    }

                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onSetListener() {

    }

    /**
     * Remembers the range for later row clicks, then asks the presenter for the total; for
     * example, dayType 0 with ("a", "b") requests ("a", "").
     */
    public void loadIncome(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        if (dayType == 1) {
            getMvpPresenter().loadIncomeTotal(startTime, endTime);
        } else {
            getMvpPresenter().loadIncomeTotal(startTime, "");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_day_income;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds recyclerView against the root view; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        if (bundle != null) {
            dayType = bundle.getInt("dayType", 0);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding a second time throws IllegalStateException, so this must run once per bind.
        unbinder.unbind();
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void dispatchTotal(long total) {
        if (totalListener != null) {
            totalListener.setTotal(total);
        }
    }

    public interface TotalListener {
        void setTotal(long total);
    }

    public void setTotalListener(TotalListener totalListener) {
        this.totalListener = totalListener;
    }

    @Override
    public void showIncomeTotal(IncomeTotalInfo data) {
        hideStatus();
        // The total is dispatched before the list check, so the listener receives it even when vos
        // is null.
        dispatchTotal(data.getTotal());
        // When vos is null the no-data state is shown and the adapter keeps its previous rows.
        if (data.getVos() != null) {
            adapter.setNewData(data.getVos());
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    @Override
    public void showIncomeError(String error) {
        hideStatus();
        showNoData();
        // Resets the listener to 0 so a failed load leaves no earlier total showing.
        dispatchTotal(0);
    }
}
