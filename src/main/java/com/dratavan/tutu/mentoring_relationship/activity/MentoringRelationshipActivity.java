/*
 * Mentoring screen whose views are filled by callbacks from MentoringRelationshipPresenter through
 * IMentoringRelationshipView. onCreate wires the title, pick-up button, results and ranking texts
 * and the paged user list, then calls refresh() to start loading. The pick-up button and list
 * paging call the presenter, and each data or failure callback settles the adapter's load-more
 * state. A successful pick-up and a tap on a list row both open a private chat with that user's
 * uid.
 */
package com.dratavan.tutu.mentoring_relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.tutu.mentoring_relationship.presenter.MentoringRelationshipPresenter;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.view.IMentoringRelationshipView;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

/**
 * 师徒页：是否可以收徒、收徒入口、我的师父与徒弟列表（上拉加载下一页）
 */
@RequiresPresenter(MentoringRelationshipPresenter.class)
public class MentoringRelationshipActivity extends BaseMvpActivity<IMentoringRelationshipView, MentoringRelationshipPresenter>
        implements IMentoringRelationshipView {

    private TextView titleView;
    private TextView pickUpView;
    private TextView resultsView;
    private TextView rankingView;
    private BaseQuickAdapter<MentoringUserInfo, BaseViewHolder> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MentoringRelationshipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentoring_relationship);
        initTitleBar(getString(R.string.mentoring_title));
        titleView = (TextView) findViewById(R.id.tv_mentoring_title);
        pickUpView = (TextView) findViewById(R.id.tv_pick_up_apprentice);
        // The result comes back through onGetApprentice on success or onGetApprenticeFail on
        // failure.
        pickUpView.setOnClickListener(v -> getMvpPresenter().requestPickUpApprentice());
        resultsView = (TextView) findViewById(R.id.tv_mentoring_results);
        rankingView = (TextView) findViewById(R.id.tv_mentoring_ranking);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_mentoring_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows use the platform two-line layout: the nick on the first line and "ID:" plus the
        // erbanNo on the second.
        adapter = new BaseQuickAdapter<MentoringUserInfo, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, MentoringUserInfo item) {
                helper.setText(android.R.id.text1, item.getNick());
                helper.setText(android.R.id.text2, "ID:" + item.getErbanNo());
            }
        };
        // The row's uid is read from the adapter data at the tapped position and passed to the
        // chat as a string.
        adapter.setOnItemClickListener((a, view, position) ->
                NimP2PMessageActivity.start(this, String.valueOf(adapter.getData().get(position).getUid())));
        // The presenter supplies the next page; the adapter calls this when the list scrolls near
        // its end.
        adapter.setOnLoadMoreListener(() -> getMvpPresenter().loadMasterApprentices(), recyclerView);
        recyclerView.setAdapter(adapter);
        // Called after the adapter exists because the data callbacks write straight into it.
        getMvpPresenter().refresh();
    }

    @Override
    public void onLoadTitle(PickUpApprenticeInfo info) {
        // A null info leaves the current title and button state as they were.
        if (info == null) {
            return;
        }
        // With content the title gets a second line, e.g. title "A" and content "B" show as
        // "A\nB"; with null content only the title shows.
        titleView.setText(info.getContent() == null ? info.getTitle() : info.getTitle() + "\n" + info.getContent());
        // The button is enabled only when info.isCan() is true.
        pickUpView.setEnabled(info.isCan());
    }

    @Override
    public void onGetApprentice(long uid) {
        NimP2PMessageActivity.start(this, String.valueOf(uid));
    }

    @Override
    public void onGetApprenticeFail(String code, String error) {
        // the model's own refusal (code 90014) comes without words
        toast(TextUtils.isEmpty(error) ? getString(R.string.mentoring_pick_up_too_often) : error);
    }

    @Override
    public void onGetDataFail(String error) {
        toast(error);
    }

    @Override
    public void onGetResultsMarquee(List<MentoringResultMarqueeInfo> infoList, int type) {
        // 出师成果：每条一行
        StringBuilder results = new StringBuilder();
        if (infoList != null) {
            for (MentoringResultMarqueeInfo info : infoList) {
                // The newline goes only before the second and later items, so two items give
                // "first\nsecond" with no leading blank line.
                results.append(results.length() == 0 ? "" : "\n").append(getString(R.string.mentoring_result_item,
                        info.getMasterNick(), info.getApprenticeNick(), info.getNotice()));
            }
        }
        // A null or empty list sets empty text, clearing earlier results.
        resultsView.setText(results);
    }

    @Override
    public void onGetMyMasterAndApprenticeData(List<MentoringUserInfo> mentoringUserInfos, int relationType) {
        // relationType is the page just loaded: page 1 replaces the rows, later pages append.
        if (relationType == 1) {
            // Page 1 replaces the rows even when the list is empty, so a refresh that returns
            // nothing clears the old rows.
            adapter.setNewData(mentoringUserInfos);
        } else if (!ListUtils.isEmpty(mentoringUserInfos)) {
            adapter.addData(mentoringUserInfos);
        }
        if (ListUtils.isEmpty(mentoringUserInfos)) {
            // An empty page ends paging with the end footer hidden; a non-empty page lets the next
            // load-more fire. For example, if page 3 comes back empty, nothing is appended and
            // loading stops.
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onGetMyMasterAndApprenticeDataFail(String error, int relationType) {
        // Marks the load as failed so the adapter offers a retry rather than staying in the
        // loading state.
        adapter.loadMoreFail();
        toast(error);
    }

    @Override
    public void onGetRankingData(List<MentoringRankingDataInfo.MasterVosBean> rankingDataInfoList) {
        // 师父排行榜：名次、昵称、徒弟数
        StringBuilder ranking = new StringBuilder(getString(R.string.mentoring_ranking_title));
        if (rankingDataInfoList != null) {
            for (MentoringRankingDataInfo.MasterVosBean master : rankingDataInfoList) {
                ranking.append("\n").append(getString(R.string.mentoring_ranking_item,
                        master.getRank(), master.getNick(), master.getAppreniceCount()));
            }
        }
        rankingView.setText(ranking);
    }

    @Override
    public void onGetRankingDataFail(String error) {
        toast(error);
    }
}
