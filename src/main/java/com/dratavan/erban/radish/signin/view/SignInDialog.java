/*
 * Shows a daily sign-in dialog that lists seven days of rewards and lets the user sign in or open
 * the sign-in web page. onCreate sets the layout, has ButterKnife fill the view fields and click
 * routing through SignInDialog_ViewBinding, sizes the window, and then fills the reward views from
 * the SignAllRewardVoInfo given at construction. The two clickable views reach onViewClicked, and
 * signing in runs the model's sign request and reacts to its result. Each dismissal goes through
 * the overridden dismiss, which also posts a YouthDialogEvent.
 */
package com.dratavan.erban.radish.signin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.radish.signin.adpter.SignSevenRewardAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.event.YouthDialogEvent;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.signin.ISignInModel;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.SignAllRewardVoInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignSevenRewardList;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignInDialog extends AppCompatDialog {

    TextView tvTaskCenter;
    RecyclerView ryImg;
    LinearLayout llSignItem;
    TextView tvSignInOp;

    private Context context;
    private SignAllRewardVoInfo rewardInfo;
    /**
     * Result code for which onSignResult shows the server message and opens the sign-in web page
     * instead of the success toast.
     */
    private final int alreadySignedCode = 20034;
    private ISignInModel signInModel = new SignInModel();

    private SignSevenRewardAdapter adapter;

    TextView tvDayFive;
    TextView tvTipsFive;
    ImageView imgSelectFive;
    RelativeLayout rlItemFive;
    TextView tvDaySix;
    TextView tvTipsSix;
    TextView tvTipsReward;
    ImageView imgSelectSix;
    RelativeLayout rlItemSix;
    TextView tvDaySeven;
    TextView tvTipsSeven;
    ImageView imgSelectSeven;
    RelativeLayout rlItemSeven;

    public SignInDialog(Context context, int themeResId, SignAllRewardVoInfo rewardInfo) {
        super(context, themeResId);
        this.context = context;
        this.rewardInfo = rewardInfo;
    }

        public SignInDialog(Context context, SignAllRewardVoInfo rewardInfo) {
        this(context, 0,  rewardInfo);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in);
        // Binding must come before any view field is used, because the underline setup and
        // bindRewards below read fields that stay null until this call.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is 85% of the screen width, e.g. 918px on a 1080px-wide screen, and its
            // height wraps the content.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.85f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.65f;
            window.setAttributes(params);
        }
        // setFlags replaces all of the paint's flags with the underline flag alone, which is why
        // anti-aliasing is turned back on in the next line.
        tvTaskCenter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTaskCenter.getPaint().setAntiAlias(true);
        bindRewards();
    }


    /**
     * Called from the debounced click listeners set in SignInDialog_ViewBinding, and the view id
     * picks the action. The task-center path dismisses first, then opens the sign-in web page and
     * logs a click event.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_task_center:
                dismiss();
                CommonWebViewActivity.start(context, UriProvider.getSignUrl());
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_GAME_HOMEPAGE_SIGN_CLICK, "签到");
                break;
            case R.id.tv_sign_in_op:
                signIn();
                break;
            default:
        }
    }

    /**
     * Logs the click, then subscribes to the model's sign request. A result goes to onSignResult;
     * a failure dismisses and toasts the error message when one exists.
     */
    private void signIn() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_POPUP_SIGN_IN_CLICK, "签到按钮-签到弹窗");
        signInModel.sign().compose(RxHelper.bindContext(context)).subscribe(new SingleObserver<ServiceResult<SignInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(ServiceResult<SignInfo> signInfoServiceResult) {
                        onSignResult(signInfoServiceResult);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismiss();
                        if(throwable!=null&&throwable.getMessage()!=null) {
                            ToastUtils.showError(throwable.getMessage());
                        }
                    }

                    // Null data leaves the dialog open. Any non-null result closes it. Success
                    // shows a toast and logs an event, the alreadySignedCode result shows the
                    // server message and opens the sign-in page, and any other code closes the
                    // dialog with no message.
                    public void onSignResult(ServiceResult<SignInfo> data) {
                        if (data != null) {
                            dismiss();
                            if (data.isSuccess()) {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_SUCCESS, "签到成功-弹框");
                                ToastUtils.show("签到成功");
                            } else if (data.getCode() == alreadySignedCode) {
                                ToastUtils.showError(data.getMessage());
                                CommonWebViewActivity.start(context, UriProvider.getSignUrl());
                            }
                        }
                    }

                });
    }


    /**
     * The whole list goes to the adapter in a four-column grid. Entries at indices 4, 5 and 6 also
     * fill the fixed day-five, day-six and day-seven views when the list is long enough.
     * rewardInfo must be non-null because it is read without a check. With 6 entries, the day-five
     * and day-six views are shown and the day-seven view keeps whatever visibility the layout
     * gives it.
     */
    private void bindRewards(){
        tvSignInOp.setText(R.string.status_point_me_to_sign_in);
        List<SignSevenRewardList> list = rewardInfo.getSignSevenRewardList();
        adapter = new SignSevenRewardAdapter(getContext(), list);
        GridLayoutManager manager = new GridLayoutManager(getContext(),4);
        ryImg.setLayoutManager(manager);
        ryImg.setAdapter(adapter);
        if (list!=null) {
            if (list.size()>4){
                llSignItem.setVisibility(View.VISIBLE);
                rlItemFive.setVisibility(View.VISIBLE);
                tvTipsFive.setText(context.getString(R.string.reward_num,list.get(4).getRewardNum()));
                // A getIsReceive of 0 hides the check mark. The day-five entry alone picks the tip
                // color for all three fixed items, grey or teal; the later blocks set only their
                // own text, check mark and alpha.
                if(list.get(4).getIsReceive()==0){
                    imgSelectFive.setVisibility(View.GONE);
                    tvTipsFive.setTextColor(Color.parseColor("#999999"));
                    tvTipsSix.setTextColor(Color.parseColor("#999999"));
                    tvTipsSeven.setTextColor(Color.parseColor("#999999"));
                }else{
                    imgSelectFive.setVisibility(View.VISIBLE);
                    tvTipsFive.setTextColor(Color.parseColor("#25D3D1"));
                    tvTipsSix.setTextColor(Color.parseColor("#25D3D1"));
                    tvTipsSeven.setTextColor(Color.parseColor("#25D3D1"));
                }
            }
            if (list.size()>5){
                rlItemSix.setVisibility(View.VISIBLE);
                tvTipsSix.setText(context.getString(R.string.reward_num,list.get(5).getRewardNum()));
                // Received entries for days six and seven are drawn at half alpha, and unreceived
                // ones at full alpha.
                if(list.get(5).getIsReceive()==0){
                    imgSelectSix.setVisibility(View.GONE);
                    rlItemSix.setAlpha(1.0f);
                }else{
                    imgSelectSix.setVisibility(View.VISIBLE);
                    rlItemSix.setAlpha(0.5f);
                }
            }
            if (list.size()>6){
                rlItemSeven.setVisibility(View.VISIBLE);
                tvTipsSeven.setText(context.getString(R.string.reward_num,list.get(6).getRewardNum()));
                if(list.get(6).getIsReceive()==0){
                    imgSelectSeven.setVisibility(View.GONE);
                    rlItemSeven.setAlpha(1.0f);
                }else{
                    imgSelectSeven.setVisibility(View.VISIBLE);
                    rlItemSeven.setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().post(new YouthDialogEvent());
    }
}
