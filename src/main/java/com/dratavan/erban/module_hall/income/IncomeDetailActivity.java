/*
 * Shows one member's gift income for a time range in a three-column grid. start logs a click event
 * and packs the member, start time and end time into an Intent. onCreate reads them back, fills
 * the avatar and name, and asks the presenter for details, finishing at once if no member arrived.
 * The presenter replies through incomeDetailSuccess or incomeDetailFail.
 */
package com.dratavan.erban.module_hall.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.module_hall.income.view.IncomeDetailView;
import com.dratavan.erban.module_hall.income.adapter.IncomeDetailAdapter;
import com.dratavan.erban.module_hall.income.presenter.IncomeDetailPresenter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration3;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.List;

@RequiresPresenter(IncomeDetailPresenter.class)
public class IncomeDetailActivity extends BaseMvpActivity<IncomeDetailView, IncomeDetailPresenter> implements IncomeDetailView {

    ImageView mAvatar;

    TextView tvName;

    RecyclerView recyclerView;

    private IncomeInfo incomeInfo;
    private String startTime;
    private String endTime;
    private IncomeDetailAdapter adapter;

    /**
     * Guards the onResume request so it runs at most once per activity instance.
     */
    private boolean detailLoaded = false;

    public static void start(Context context, IncomeInfo info, String startTime, String endTime) {
        // The statistics event is logged on every call, before the Intent is built.
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.HALL_INCOME_DETAIL_CLICK,
                "点击查看成员收入详情", null);
        Intent intent = new Intent(context, IncomeDetailActivity.class);
        // These extra keys must match the ones read back in onCreate.
        intent.putExtra("incomeInfo", info);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        // Binding must come before any use of mAvatar, tvName or recyclerView below.
        ButterKnife.bind(this);
        initTitleBar("收入明细");
        adapter = new IncomeDetailAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 10dp converted to pixels, used for both spacing arguments of the decoration.
        int space = DensityUtil.dpToPx(this, 10.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration3(space, space, true));
        // Read back with getSerializableExtra, so the member must travel as a Serializable extra.
        incomeInfo = (IncomeInfo) getIntent().getSerializableExtra("incomeInfo");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");

        if (incomeInfo != null) {
            ImageLoader.loadAvatarThumb(this, incomeInfo.getAvatar(), mAvatar, true);
            tvName.setText(incomeInfo.getNick());
            getMvpPresenter().loadIncomeDetail(incomeInfo.getReciveUid(), startTime, endTime);
        }else {
            // Without a member there is nothing to query, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the first resume and only when a member exists; onCreate has already sent
        // its own request.
        if (!detailLoaded && incomeInfo != null) {
            detailLoaded = true;
            getMvpPresenter().loadIncomeDetail(incomeInfo.getReciveUid(), startTime, endTime);
        }
    }

    @Override
    public void incomeDetailSuccess(List<IncomeGiftInfo> data) {
        hideStatus();
        // Null or empty data shows the no-data state and leaves the grid's earlier items in place.
        if (data != null && data.size() > 0) {
            adapter.setNewData(data);
        } else {
            showNoData();
        }
    }

    @Override
    public void incomeDetailFail(String error) {
        hideStatus();
        showNoData();
    }
}
