/*
 * Hosts the task center screen: two task-list fragments (types 1 and 2) in a ViewPager with a tab
 * indicator, and a shared prize-animation overlay. Each fragment holds this activity as its
 * PriceAnimView, so a successful claim in a list calls playPriceAnim, which converts the task and
 * hands it to the PrizeAnimUiHelper. The helper is created in onCreate and is later used by back
 * handling and onDestroy, so it has to exist before either of those runs.
 */
package com.dratavan.erban.radish.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.radish.navigator.TaskTabAdapter;
import com.dratavan.erban.radish.helper.PrizeAnimUiHelper;
import com.dratavan.erban.radish.task.view.PriceAnimView;
import com.dratavan.erban.radish.task.fragment.TaskCenterFragment;
import com.dratavan.erban.radish.task.presenter.TaskCenterPresenter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.radish.task.bean.PrizeAnim;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;

/**
 * @ClassName: TaskCenterActivity
 * @PackName:com.dratavan.erban.radish.task.activity
 */
@CreatePresenter(TaskCenterPresenter.class)
public class TaskCenterActivity extends BaseMvpActivity<PriceAnimView, TaskCenterPresenter> implements PriceAnimView {

    public static final String KEY_TASK_CENTER_FIRST_START = "task_center_first_start";

    TitleBar titleBar;
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    ViewStub vsStartTips;
    PrizeAnimUiHelper prizeAnimHelper;
    private int tabIndex = 0;


    /**
     * Logs a click statistic labelled with the fixed prefix plus the caller's event text, then
     * starts this activity with no extras.
     */
    public static void start(Context context, String event) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FIND_TASK_CLICK, "任务中心" + event);
        Intent intent = new Intent(context, TaskCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        // Binds the annotated view fields. It must run after setContentView so that the views
        // exist, and before the pager and indicator below are used.
        ButterKnife.bind(this);
        initTitleBar(context.getResources().getString(R.string.task_center));
        prizeAnimHelper = new PrizeAnimUiHelper();
        // The helper gets the reward container and the dialog manager; it is the one overlay used
        // by playPriceAnim, onBackPressed and onDestroy.
        prizeAnimHelper.init(this, findViewById(R.id.cl_reward_anim_container), 1, getDialogManager());

        ArrayList<Fragment> list = new ArrayList<>(2);

        // Types 1 and 2 choose which task list each fragment loads, and the order in which they
        // are added to the list is the page order.
        TaskCenterFragment taskCenterFragment = TaskCenterFragment.newInstance(1);
        taskCenterFragment.setPriceAnimView(this);
        TaskCenterFragment accomplishmentTask = TaskCenterFragment.newInstance(2);
        accomplishmentTask.setPriceAnimView(this);
        list.add(taskCenterFragment);
        list.add(accomplishmentTask);

        viewPager.setAdapter(new RoomPagerAdapter(getSupportFragmentManager(), list));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        TaskTabAdapter rankTabAdapter = new TaskTabAdapter();
        // Tapping a tab only moves the pager; MagicIndicatorHelper.bind below ties the indicator
        // to the pager so the two stay in step.
        rankTabAdapter.setOnItemSelectListener(index -> setCurrentPage(index));
        commonNavigator.setAdapter(rankTabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    private void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments that the FragmentManager restores after recreation are new instances that
        // never pass through the setPriceAnimView calls in onCreate, so the link is set again on
        // every attach.
        if (fragment instanceof TaskCenterFragment) {
            ((TaskCenterFragment) fragment).setPriceAnimView(this);
        }
    }

    @Override
    public void onBackPressed() {
        // If the helper reports that it closed a visible prize overlay, the back press is consumed
        // and the activity stays open.
        if (prizeAnimHelper.dismissIfVisible()) return;
        super.onBackPressed();
    }

    @Override
    public void playPriceAnim(TaskInfo taskInfo) {
        // The null checks stop a call with no task from reaching PrizeAnim.formatTaskInfo.
        if (prizeAnimHelper != null && taskInfo != null) {
            prizeAnimHelper.showPrize(PrizeAnim.formatTaskInfo(taskInfo));
        }
    }

    @Override
    public void initTitleBar(String title) {
        // Looks up the title bar itself and skips the styling if the layout has none; the back
        // arrow routes to onLeftClickListener.
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.mipmap.common_ic_back_white);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleBar.setLeftClickListener(view -> onBackClick(view));
        }

    }

    private void onBackClick(View view) {
        onLeftClickListener();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running prize animations when the activity is destroyed.
        prizeAnimHelper.cancelAnimations();
    }
}
