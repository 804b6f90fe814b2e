/*
 * Lets the user pick a normal box or an honour box. onCreateView inflates the layout into a window
 * with no title and a transparent background. onViewCreated routes the close button and both box
 * icons and labels to onClick. Each time onStart runs, it makes the window full width and
 * centered, then fetches the open status and enables the honour choice only while it is open,
 * showing its time window. A pick logs a statistics event that depends on whether the room is a CP
 * room, reports 0 or 1 to the listener, and dismisses the dialog.
 */
package com.dratavan.erban.treasure_box.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.treasure_box.bean.BoxOpenStatusInfo;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ChooseBoxDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Found in onViewCreated. The status callback started in onStart writes to these views, which
     * relies on onViewCreated having run first.
     */
    private ImageView honourBoxIcon, normalBoxIcon;

    private TextView honourBoxLimit, normalBoxText, honourBoxText;

    /**
     * May be null. In that case a box tap logs nothing and only dismisses the dialog.
     */
    private BoxClickListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_treasure_box_dialog, container);
        // The title bar is removed. The window is checked for null before its background is made
        // transparent, so only the layout's own drawing shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        normalBoxText = view.findViewById(R.id.tv_select_normal_box);
        honourBoxText = view.findViewById(R.id.tv_select_honour_box);
        honourBoxLimit = view.findViewById(R.id.tv_honour_box_limit);
        normalBoxIcon = view.findViewById(R.id.iv_select_normal_box);
        honourBoxIcon = view.findViewById(R.id.iv_select_honour_box);
        View close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        normalBoxText.setOnClickListener(this);
        honourBoxText.setOnClickListener(this);
        normalBoxIcon.setOnClickListener(this);
        honourBoxIcon.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            WindowManager windowManager;
            DisplayMetrics dm = new DisplayMetrics();
            // The window is resized only when the activity, its window manager and the dialog's
            // window are all present; otherwise the default size stays.
            if (getActivity() != null && (windowManager = getActivity().getWindowManager()) != null && dialog.getWindow()!= null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
                int dialogWidth;
                // The width is always MATCH_PARENT, so the dialog spans the screen and its height
                // follows the content.
                dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        }
        // The status is requested again each time onStart runs, so it refreshes whenever the
        // dialog becomes visible. The argument 2 is passed as it stands.
        TreasureBoxModelImpl.getInstance()
                .fetchOpenStatus(2)
                .subscribe(new SingleObserver<BoxOpenStatusInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BoxOpenStatusInfo boxOpenStatusInfo) {
                showStatus(boxOpenStatusInfo);
            }

            private void showStatus(BoxOpenStatusInfo boxOpenStatusInfo) {
                // A null result gets the same treatment as an error: the honour choice is disabled
                // and the time label is blanked.
                if (null != boxOpenStatusInfo) {
                    // A disabled view does not deliver clicks, so the honour branch of onClick is
                    // reached only while the box is opening.
                    honourBoxText.setEnabled(boxOpenStatusInfo.isOpening());
                    honourBoxIcon.setEnabled(boxOpenStatusInfo.isOpening());
                    // Null or empty times become empty strings. For example, a start of "20:00"
                    // with an empty end gives "限时：20:00 - ".
                    String startTime = TextUtils.isEmpty(boxOpenStatusInfo.getStartTime()) ? "" : boxOpenStatusInfo.getStartTime();
                    String endTime = TextUtils.isEmpty(boxOpenStatusInfo.getEndTime()) ? "" : boxOpenStatusInfo.getEndTime();
                    honourBoxLimit.setText(String.format("限时：%s - %s", startTime, endTime));
                } else {
                    honourBoxText.setEnabled(false);
                    honourBoxIcon.setEnabled(false);
                    honourBoxLimit.setText("");
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the honour box cannot be chosen, and no message is shown.
                honourBoxText.setEnabled(false);
                honourBoxIcon.setEnabled(false);
                honourBoxLimit.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The icon and the label for each box lead to the same branch, so either one makes the
        // same choice.
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();

        } else if (i == R.id.iv_select_normal_box || i == R.id.tv_select_normal_box) {
            if (null != listener) {
                if (AvRoomDataManager.get().isCpRoom()) {
                    // The statistics event and label depend on whether the current room is a CP
                    // room. They are logged only when a listener is set.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_SMASHEGG_CHOOSE, "开始砸金蛋-陪伴房");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_SMASHEGG_CHOOSE, "开始砸金蛋-多人房");
                }
                // 0 means a normal box, as documented on BoxClickListener.
                listener.onBoxClick(0);
            }
            // The dialog is dismissed whether or not a listener exists.
            dismiss();

        } else if (i == R.id.iv_select_honour_box || i == R.id.tv_select_honour_box) {
            if (null != listener) {
                if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_SMASHEGG_CHOOSE, "开始砸至尊蛋-陪伴房");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_SMASHEGG_CHOOSE, "开始砸至尊蛋-多人房");
                }
                // 1 means the honour box; this matches the interface's documented values.
                listener.onBoxClick(1);
            }
            dismiss();
        }
    }

    /**
     * The listener is read at click time, so it can be set at any point before the user taps.
     */
    public void setListener(BoxClickListener listener) {
        this.listener = listener;
    }

    public interface BoxClickListener {
        /**
         * 点击
         *
         * @param type 1-至尊砸蛋；0-普通砸蛋
         */
        void onBoxClick(int type);
    }
}
