/*
 * Shows one task list, daily or achievement, chosen by the "type" argument, and lets the user
 * claim rewards or go and finish a task. The list reloads on every resume and on pull-to-refresh,
 * and each load replaces the adapter's data. Tapping a row's button either sends a claim to the
 * task model, which on success marks the row done and asks the PriceAnimView to play the reward
 * animation, or sends the user to where the task can be done. If the host has not set a
 * PriceAnimView by the time a claim succeeds, the animation is skipped.
 */
package com.dratavan.erban.radish.task.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.radish.helper.TaskGuideDialog;
import com.dratavan.erban.radish.task.view.PriceAnimView;
import com.dratavan.erban.radish.task.view.TaskFragmentView;
import com.dratavan.erban.radish.task.adpter.TaskCenterAdapter;
import com.dratavan.erban.radish.task.presenter.TaskCenterFrgPresenter;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration2;
import com.dratavan.xchat_android_core.radish.task.ITaskModel;
import com.dratavan.xchat_android_core.radish.task.TaskModel;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

/**
 * @ClassName: TaskCenterFragment
 * @PackName:com.dratavan.erban.radish.task.fragment
 */

@CreatePresenter(TaskCenterFrgPresenter.class)
public class TaskCenterFragment extends BaseMvpFragment<TaskFragmentView,TaskCenterFrgPresenter>
        implements TaskFragmentView{
    RecyclerView rvTaskList;

    SwipeRefreshLayout swipeRefresh;


    private TaskCenterAdapter adapter;

    /**
     * 任务类型
     */
    private int taskType = 1;

    /**
     * Shared by both list loads; claims create their own TaskModel instance instead.
     */
    ITaskModel taskModel = new TaskModel();

    /**
     * 通知领取奖励
     */
    private PriceAnimView priceAnimView;


    /**
     * Stores the type in the arguments so it survives fragment recreation; 1 loads daily tasks and
     * 2 loads achievement tasks.
     */
    public static TaskCenterFragment newInstance(int type) {
        TaskCenterFragment fragment = new TaskCenterFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPriceAnimView(PriceAnimView priceAnimView) {
        this.priceAnimView = priceAnimView;
    }

    @Override
    public void initiate() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to 1 when the key is missing; any value other than 1 or 2 makes loadTasks
            // do nothing.
            taskType = arguments.getInt("type", 1);
        }
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_task_center;
    }

    @Override
    public void onFindViews() {
        ButterKnife.bind(this, mView);
        rvTaskList.setLayoutManager(new LinearLayoutManager(mContext));
        rvTaskList.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dp2px(mContext,12.0),true,true));
        ((SimpleItemAnimator) rvTaskList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new TaskCenterAdapter(mContext);
        adapter.setHasStableIds(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.tv_operation_status:
                        TaskInfo taskInfo = null;
                        // A position outside the current data leaves taskInfo null, and the click
                        // is then ignored.
                        if (position < TaskCenterFragment.this.adapter.getData().size()) {
                            taskInfo = TaskCenterFragment.this.adapter.getData().get(position);

                        }
                        if (taskInfo == null) {
                            return;
                        }
                        // An unsupported task only shows the outdated-version toast.
                        if (!taskInfo.isSupport()) {
                            ToastUtils.show("版本过旧，请下载最新版本哦");
                            return;
                        }

                        if (taskInfo.getStatus() == 1) {
                            // Disabled at once so that repeated taps cannot send a second claim
                            // while this one is pending; the error branch enables it again.
                            view.setClickable(false);

                            if (taskType == 1) {

                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_TASK_GET_CLICK, "每日任务领取按钮" + taskInfo.getName());
                            } else if (taskType == 2) {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CJTASK_GET_CLICK, "成就任务领取按钮" + taskInfo.getName());

                            }
                            TaskInfo finalTaskInfo = taskInfo;
                            // The claim is tied to the context through RxHelper.bindContext, and
                            // its result arrives as an object plus an error message string, which
                            // is null on success.
                            new TaskModel().receivePrice(taskInfo.getConfigId(), taskInfo.getPrizeType())
                                    .compose(RxHelper.bindContext(mContext))
                                    .subscribe(new DontWarnObserver(){
                                        @Override
                                        public void accept(Object o, String throwable) {
                                            super.accept((String) o, throwable);
                                            if (throwable != null) {

                                                view.setClickable(true);
                                                ToastUtils.show(throwable);
                                            } else {

                                                // Updates the local item to status 2 instead of
                                                // reloading, so the adapter rebinds the row as done
                                                // and unclickable.
                                                finalTaskInfo.setStatus(2);
                                                TaskCenterFragment.this.adapter.notifyItemChanged(position);
                                                if (priceAnimView != null) {
                                                    priceAnimView.playPriceAnim(finalTaskInfo);
                                                }

                                            }
                                        }
                                    });


                        } else if (taskInfo.getStatus() == 0) {

                            // Set to 1 only when the user was actually sent somewhere, so the
                            // go-finish statistic is logged only for those taps.
                            int type = 0;
                            if (taskInfo.getSkipType() == 1) {
                                type = 1;
                                // A false return from ChatRouter.route shows the outdated-version
                                // toast and skips the statistic.
                                if (!ChatRouter.route(mContext, taskInfo.getRouterType(), taskInfo.getRouterValue())) {
                                    ToastUtils.show("版本过旧，请下载最新版本哦");
                                    return;
                                }
                            } else if (taskInfo.getSkipType() == 2) {
                                type = 1;
                                // Skip type 2 shows the task's step pictures in a guide dialog
                                // rather than routing away.
                                new TaskGuideDialog(mContext).showGuide(taskInfo.getStepPic());

                            } else {
                                // Any other skip type, including 0, shows the outdated-version
                                // toast.
                                ToastUtils.show("版本过旧，请下载最新版本哦");
                                return;
                            }
                            if (type == 1) {

                                if (taskType == 1) {
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_TASK_TOFINSH_CLICK, "去完成按钮" + taskInfo.getName());
                                } else if (taskType == 2) {
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CJTASK_TOFINSH_CLICK, "去完成按钮" + taskInfo.getName());

                                }
                            }
                        }
                        break;
                }

            }
        });
        rvTaskList.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(() -> loadTasks());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a task finished on a routed page shows its new status when
        // the user comes back.
        loadTasks();
    }

    private void loadTasks() {
        if (taskType == 1) {

            // bindToLifecycle ends the subscription with the fragment's lifecycle, so a late
            // result does not touch released views.
            taskModel.getTaskList()
                    .compose(bindToLifecycle())
                    .subscribe((taskInfos, throwable) -> onDailyTasksLoaded(taskInfos,throwable));
        } else if (taskType == 2) {

            taskModel.getAchievementTaskList()
                    .compose(bindToLifecycle())
                    .subscribe((taskInfos, throwable) -> onAchievementTasksLoaded(taskInfos,throwable));
        }
    }

    /**
     * Runs on both success and failure: the refresh spinner always stops, an error only shows its
     * message and keeps the current rows, and a success replaces the whole list.
     */
    private void onDailyTasksLoaded(List<TaskInfo> taskInfos,Throwable throwable) throws Exception{
        swipeRefresh.setRefreshing(false);
        if (throwable != null) {
            toast(throwable.getMessage());
        } else {

            adapter.setNewData(taskInfos);
        }
    }

    /**
     * Same handling as the daily list, for type 2.
     */
    private void onAchievementTasksLoaded(List<TaskInfo> taskInfos, Throwable throwable) throws Exception {
        swipeRefresh.setRefreshing(false);
        if (throwable != null) {
            toast(throwable.getMessage());
        } else {
            adapter.setNewData(taskInfos);
        }
    }
}
