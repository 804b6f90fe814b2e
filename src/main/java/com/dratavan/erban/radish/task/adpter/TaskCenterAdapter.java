/*
 * Fills the rows of the task list from TaskInfo items. Each row shows a name and description, an
 * action button whose text, background, colour and clickability depend on the task status, and an
 * optional prize icon and count. Button taps are registered as child clicks and go to whoever sets
 * the item-child listener, and item ids come from each task's configId.
 */
package com.dratavan.erban.radish.task.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;

/**
 * @ClassName: TaskCenterAdapter
 * @PackName:com.dratavan.erban.radish.task.adpter
 * @Description: 任务中心
 */
public class TaskCenterAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    /**
     * Kept for the colour resources and for image loading.
     */
    private Context context;

    public TaskCenterAdapter(Context context) {
        super(R.layout.item_task);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo item) {
        bindTask(helper, item);
    }

    protected void bindTask(BaseViewHolder holder, TaskInfo taskInfo) {

        holder.setText(R.id.tv_task_name,taskInfo.getName());
        holder.setText(R.id.tv_task_desc,taskInfo.getDescription());

        //设置状态
        TextView tvOperationStatus = holder.getView(R.id.tv_operation_status);
        // Registers the button for the adapter's item-child click callback; without this, taps
        // would not reach the listener.
        holder.addOnClickListener(R.id.tv_operation_status);
        // Reset to clickable on every bind because rows are reused; a row last bound to a finished
        // task would otherwise stay disabled.
        tvOperationStatus.setClickable(true);
        // Status 2 is done (grey and not clickable), 1 is ready to claim, and any other value,
        // including 0, shows the go-finish state.
        if (taskInfo.getStatus() == 2) {
            tvOperationStatus.setText(R.string.task_done);
            tvOperationStatus.setBackgroundResource(R.drawable.icon_task_has_received);
            tvOperationStatus.setTextColor(context.getResources().getColor(R.color.color_B3B3B3));
            tvOperationStatus.setClickable(false);
        } else if (taskInfo.getStatus() == 1) {
            tvOperationStatus.setText(R.string.task_receive);
            tvOperationStatus.setBackgroundResource(R.drawable.icon_task_finished_not_receive);
            tvOperationStatus.setTextColor(context.getResources().getColor(R.color.white));

        } else {

            tvOperationStatus.setText(R.string.task_go_to_finish);
            tvOperationStatus.setBackgroundResource(R.drawable.icon_task_un_finish);
            tvOperationStatus.setTextColor(context.getResources().getColor(R.color.white));
        }

        ImageView ivPrizeIcon =  holder.getView(R.id.iv_prize_icon);
        if (TextUtils.isEmpty(taskInfo.getPrizeIcon())) {

            // INVISIBLE rather than GONE keeps the icon's space, so rows without a prize keep the
            // same layout as rows that have one.
            ivPrizeIcon.setVisibility(View.INVISIBLE);
        } else {

            ivPrizeIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(context,taskInfo.getPrizeIcon(),ivPrizeIcon);
        }
        TextView tvPrizeNum = holder.getView(R.id.tv_prize_num);
        if (taskInfo.getPrizeNum() > 0) {

            tvPrizeNum.setVisibility(View.VISIBLE);
            // A count of 3 shows "x3"; a zero or negative count hides the text.
            tvPrizeNum.setText("x" + taskInfo.getPrizeNum());
        } else {

            tvPrizeNum.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * The list asks for stable ids (TaskCenterFragment): a task's configId, so that a claimed row is
     * redrawn in place.
     */
    @Override
    public long getItemId(int position) {
        TaskInfo taskInfo = getItem(position);
        // A position with no item falls back to the default id.
        return taskInfo == null ? super.getItemId(position) : taskInfo.getConfigId();
    }
}
