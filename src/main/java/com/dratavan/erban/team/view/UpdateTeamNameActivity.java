/*
 * Edits a team's name. init reads the team's cached TeamInfo from TeamModel, pre-fills the input
 * with its name and caps the input at 15 characters. The title bar gains a save action. Blank or
 * whitespace-only input shows a snackbar. Otherwise updateTeamName is sent with the text as typed;
 * on success the returned TeamInfo replaces the cache entry and the screen closes, and on failure
 * a toast is shown and the screen stays open.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.databinding.ActivityUpdateTeamNameBinding;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.activity_update_team_name)
public class UpdateTeamNameActivity extends BaseBindingActivity<ActivityUpdateTeamNameBinding> {
    private String teamId;
    private TeamInfo teamInfo;
    private EditText nameInput;
    private TeamViewModel model;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, UpdateTeamNameActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        // Depends on a cache entry existing for this id; it supplies both the starting name and
        // the id that the update is sent with.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        model = new TeamViewModel();
        nameInput = mBinding.etName;

        nameInput.setText(teamInfo.getName());
        // The length filter counts chars, so pasted or typed text is cut at 15.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        initTitleBar("修改群名称");
    }

    /**
     * 初始化标题栏
     *
     * @param text 标题
     */
    @Override
    public void initTitleBar(String text) {
        super.initTitleBar(text);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setActionTextColor(R.color.text_color_primary);

        titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                String inputText = nameInput.getText().toString();
                if (!inputText.trim().isEmpty()) {
                    // The check trims, but the untrimmed text is what gets sent, so leading and
                    // trailing spaces are kept in the new name.
                    model.updateTeamName(teamInfo.getId(), inputText).compose(bindToLifecycle())
                            .subscribe((t, throwable) -> {
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                    toast("更新失败");
                                } else {
                                    // The cache is keyed by the tid from the response, so later
                                    // getTeamInfoCache reads return the new name.
                                    TeamModel.get().setTeamInfoCache(t.getTid(), t);
                                    finish();
                                }
                            });
                } else {
                    Snackbar.make(mBinding.container, "所填内容为空！", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }
}
