/*
 * Edits either a team's name or its notice, as chosen by an int extra, on a single-field screen.
 * start() packs the edit type and the team bean into the intent. onCreate reads them back and
 * closes the screen if no team arrived; otherwise it sets up the one LimitEditText for the chosen
 * mode. The title bar's confirm action checks that the text is not empty and sends an update that
 * carries only the edited field. On success it asks for a fresh copy of the team's detail and
 * finishes.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.LimitEditText;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

public class TeamEditActivity extends BaseActivity {


    /**
     * Intent key for the edit mode; initView treats any value other than TYPE_EDIT_TEAM_NAME as
     * notice editing.
     */
    public static final String KEY_TYPE_EDIT = "type_edit";
    public static final int TYPE_EDIT_TEAM_NAME = 0;
    public static final int TYPE_EDIT_TEAM_NOTICE = 1;


    TitleBar titleBar;

    LimitEditText etContent;

    TextView tvLimit;

    ImageView ivClearText;

    /**
     * Defaults to 0, so a missing extra means name editing.
     */
    private int editType = 0;
    /**
     * Set in initView to 15 for a name or 150 for a notice, and used both as the input cap and in
     * the limit label.
     */
    private int maxLength = 0;
    private HTeamInfo teamInfo;

    /**
     * The bean goes in under a literal key and is read back with getSerializableExtra under the
     * same key in initData, so both places must change together.
     */
    public static void start(Context context, int editType, HTeamInfo bean) {
        Intent intent = new Intent(context, TeamEditActivity.class);
        intent.putExtra(KEY_TYPE_EDIT, editType);
        intent.putExtra("extra_data_bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_edit);
        ButterKnife.bind(this);
        // finish() does not end onCreate, and initView dereferences teamInfo, so initView must
        // only run when initData succeeded.
        if (initData()) {
            initView();
        }
    }

    /**
     * @return false when no team info was passed and the activity is closing
     */
    private boolean initData() {
        if (getIntent() != null) {
            editType = getIntent().getIntExtra(KEY_TYPE_EDIT, 0);
            teamInfo = (HTeamInfo) getIntent().getSerializableExtra("extra_data_bean");
        }
        if (teamInfo == null) {
            toast("群信息为空");
            finish();
            return false;
        }
        return true;
    }

    private void initView() {
        if (editType == TYPE_EDIT_TEAM_NAME) {
            initTitleBar(getString(R.string.lu_team_name));
            maxLength = 15;
            etContent.setHint("请输入群名称");
            // Sets the field height to 45dp, converted to pixels for the screen density, so the
            // name mode gets a one-line box.
            ViewGroup.LayoutParams layoutParams = etContent.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(this, 45.0);
            tvLimit.setVisibility(View.GONE);
            etContent.setSingleLine(true);
            ivClearText.setVisibility(View.VISIBLE);
            ivClearText.setOnClickListener(TeamEditActivity.this::clearContent);
            etContent.setTextAutoCursor(teamInfo.getName());
            etContent.setGravity(Gravity.CENTER_VERTICAL);
            etContent.setMaxLength(maxLength);
            etContent.setBanBlank(true);
        } else {
            initTitleBar(getString(R.string.lu_team_notice));
            maxLength = 150;
            etContent.setHint("请输入群公告");
            ivClearText.setVisibility(View.GONE);
            etContent.setTextAutoCursor(teamInfo.getNotice());
            etContent.setGravity(Gravity.START);
            etContent.setMaxLength(maxLength);
            etContent.setBanBlank(false);
        }
        // Formats the limit label even in name mode, where the label is hidden.
        tvLimit.setText(getResources().getString(R.string.lu_limit_edit_num, maxLength));
        titleBar.setActionTextColor(getResources().getColor(R.color.appColor));
        titleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                saveTeamInfo();
            }
        });
    }

    private void clearContent(View v) {
        etContent.setText("");
    }

    /**
     * Exactly one of teamName and teamNotice ends up non-null, and the icon argument is always
     * null. For example, saving the notice "hello" sends (chatId, null, null, "hello").
     */
    private void saveTeamInfo() {
        String content = etContent.getText().toString();
        String teamName = null;
        String teamNotice = null;
        if (editType == TYPE_EDIT_TEAM_NAME) {
            // TextUtils.isEmpty only rejects zero-length text, so this check alone does not reject
            // a string of spaces.
            if (TextUtils.isEmpty(content)) {
                toast("群名称不能为空");
                return;
            }
            teamName = content;
        } else {
            if (TextUtils.isEmpty(content)) {
                toast("群公告不能为空");
                return;
            }
            teamNotice = content;
        }

        // The progress dialog is opened before the request, and doFinally closes it once the
        // stream ends.
        getDialogManager().showProgressDefault(this);
        HTeamModel.get().updateTeamInfo(teamInfo.getChatId(), null, teamName, teamNotice)
                .compose(RxHelper.bindActivity(this))
                .doFinally(() -> hideLoading())
                .subscribe(new BeanObserver() {

                    @Override
                    public void onSuccess(Object o) {
                        // The response is cast to String but not otherwise used.
                        refreshAndFinish((String) o);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        toast(errorMsg);
                    }

                    public void refreshAndFinish(String data){
                        // The detail reload is subscribed with no callbacks, and the screen
                        // finishes at once without waiting for it.
                        HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe();
                        finish();
                    }
                });
    }

    /**
     * Declared to throw so it can serve as the doFinally action, whose run method may throw.
     */
    private void hideLoading() throws Exception {
        getDialogManager().dismissDialog();
    }
}
