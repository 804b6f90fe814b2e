/*
 * Collects a team name, an avatar, an invite-mode switch and a set of family members, then asks
 * TeamViewModel to create the team in the current user's family. The avatar starts at a default
 * address and is replaced when an upload succeeds. Members are chosen in AddMemberActivity, whose
 * result replaces selectedMembers and redraws up to six avatar previews. The create click sends
 * the name, avatar, switch state and member uids, and btnSave stays disabled until the request
 * returns.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.TeamInfoBinding;
import com.dratavan.erban.base.BaseBindingTakePhotoActivity;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.erban.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 创建群页面
 */
@ContentLayout(layoutId = R.layout.activity_create_team_message)
public class CreateTeamMessageActivity extends BaseBindingTakePhotoActivity<TeamInfoBinding> implements BaseBindingTakePhotoActivity.OnUploadListener {

    private TeamViewModel teamModel;
    /**
     * Default avatar address, sent to createTeam unless onUploadSuccess replaces it.
     */
    private String avatarUrl = "https://img.app-cdn.example/default_group_avatar.png";
    /**
     * Members picked in AddMemberActivity; passed back there to pre-tick rows, and turned into uid
     * strings on create.
     */
    private ArrayList<FamilyMemberInfo> selectedMembers = new ArrayList<FamilyMemberInfo>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateTeamMessageActivity.class));
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_create_team));
        teamModel = new TeamViewModel();

        mBinding.etTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Save is enabled for 1 to 15 characters. Over 15 shows a toast and disables
                // the button.
                if (!Objects.equals(editable.toString(), "")) {
                    if (editable.toString().length() <= 15) {
                        mBinding.btnSave.setEnabled(true);
                    } else {
                        mBinding.btnSave.setEnabled(false);
                        toast("最多15字");
                    }

                } else {
                    mBinding.btnSave.setEnabled(false);
                }
            }
        });

        mBinding.setClickListener(this);
        // The invite-mode switch starts on, so inviteMode is true unless the user turns it off.
        mBinding.switchView.setOn(true, false);
        setOnUploadListener(this);
        GlideApp.with(this).load(avatarUrl).dontAnimate().into(mBinding.ivTeamIcon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == AddMemberActivity.REQUEST_CODE_SELECT_MEMBER) {
            ArrayList<FamilyMemberInfo> members = (ArrayList<FamilyMemberInfo>) data.getSerializableExtra(AddMemberActivity.EXTRA_SELECTED_MEMBER);
            if (members != null) {
                Log.e("CreateTeamMessageActivi", "onActivityResult: "+members);
                // The returned list replaces the old selection entirely, since AddMemberActivity
                // returns the whole accumulated selection.
                selectedMembers = members;
                showSelectedAvatars(members);
            }
        }
    }

    /**
     * Shows at most six avatars in slot order, plus a total label. With eight members, slots 1 to
     * 6 load the first six icons, the loop stops at index 6 after appending two spaces, and the
     * label reads those spaces followed by 共8人. With three members there are no spaces. With no
     * members every slot and the label stay hidden.
     */
    private void showSelectedAvatars(ArrayList<FamilyMemberInfo> members) {
        ImageView[] imageViews = new ImageView[]{mBinding.ivMember1, mBinding.ivMember2, mBinding.ivMember3, mBinding.ivMember4, mBinding.ivMember5, mBinding.ivMember6};
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setVisibility(View.GONE);
        }
        mBinding.tvSelectMember.setVisibility(View.GONE);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < members.size(); i++) {
            if (i >= imageViews.length) {
                builder.append("  ");
                break;
            }
            imageViews[i].setVisibility(View.VISIBLE);
            GlideApp.with(this).load(members.get(i).getIcon()).dontAnimate().into(imageViews[i]);
        }
        if (members.size() > 0) {
            mBinding.tvSelectMember.setVisibility(View.VISIBLE);
            mBinding.tvSelectMember.setText(builder.append("共").append(members.size()).append("人").toString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_upload_team_icon:
                showTakePhotoOperationDialog();
                break;
            case R.id.rl_select_member:
                AddMemberActivity.start(this, selectedMembers);
                break;
            case R.id.btn_create_team:
                // Disabled first so repeated taps do not send several create requests;
                // onCreateResult or the empty-name branch turns it back on.
                mBinding.btnSave.setEnabled(false);
                KeyboardUtils.hideKeyboard(this, mBinding.etTeamName);
                // The emptiness test uses the trimmed name, but createTeam gets the untrimmed
                // text.
                if (!Objects.equals(mBinding.etTeamName.getText().toString().trim(), "")) {
                    //邀请群成员
                    String[] members = new String[selectedMembers.size()];
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        // Uids are sent as strings, in selection order.
                        members[i] = String.valueOf(selectedMembers.get(i).getUid());
                    }
                    boolean inviteMode = mBinding.switchView.isOn();
                    teamModel.createTeam(FamilyModel.Instance().getMyFamily().getFamilyId(), String.valueOf(AuthModel.get().getCurrentUid()), avatarUrl, mBinding.etTeamName.getText().toString(), inviteMode, members)
                            .compose(bindToLifecycle())
                            .subscribe((s, throwable) -> onCreateResult(s, throwable));
                } else {
                    mBinding.btnSave.setEnabled(true);
                    toast("请输入内容");
                }
                break;
            case R.id.rl_switch_auth_method:
                // Tapping the whole row toggles the switch as if the switch itself was tapped.
                mBinding.switchView.performClick();
                break;
        }

    }

    /**
     * Re-enables save in both outcomes so a failed attempt can be retried.
     */
    private void onCreateResult(String s, Throwable throwable) throws Exception {
        mBinding.btnSave.setEnabled(true);
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        } else {
            //自己主动刷新一遍
            FamilyModel.Instance().syncMyFamilyFromServer().subscribe();
            toast("创建成功");
            finish();
        }
    }

    @Override
    public void onUploadSuccess(String url) {
        // The uploaded url replaces the default and is what createTeam receives.
        avatarUrl = url;
        GlideApp.with(this).load(avatarUrl).dontAnimate().into(mBinding.ivTeamIcon);
    }
}
