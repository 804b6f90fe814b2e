/*
 * Screen for creating a hall group chat. The user uploads a group avatar, types a name, picks
 * public or internal type and optionally chooses members in SelectTeamMemberActivity, which
 * returns its list through onActivityResult. The create button stays grey and unclickable until
 * both the uploaded avatar URL and the trimmed name are non-empty. Creating hands avatar, name,
 * members and type to the presenter. Success opens the new group's message screen and closes this
 * one; failure shows the error and keeps the form.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpTakePhotoActivity;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.module_hall.team.presenter.CreateHallTeamPresenter;
import com.dratavan.erban.module_hall.team.view.CreateHallTeamView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.bean.HTeamChatLimit;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.widget.decoration.GridSpacingItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(value = CreateHallTeamPresenter.class)
public class CreateHallTeamActivity extends BaseMvpTakePhotoActivity<CreateHallTeamView, CreateHallTeamPresenter> implements BaseMvpTakePhotoActivity.OnUploadListener, CreateHallTeamView {

    /**
     * Request code for the member picker; onActivityResult only acts on results carrying this
     * code.
     */
    public static final int CODE_SELECT_HTEAM_MEMBER = 2;

    /**
     * Same key is used to send the current selection to the picker and to read the picker's result
     * back, an ArrayList of MemberInfo passed as a Serializable extra.
     */
    public static final String EXTRA_SELECTED_MEMBERS = "extra_selected_members";

    private static final String TAG = "CreateHallTeamActivity";

    /**
     * Not private so CreateHallTeamActivity_ViewBinding can assign these views; they are null
     * again after its unbind.
     */
    EditText etTeamName;
    RadioButton rbPublicGroup;
    RadioButton rbPrivateGroup;
    SuperTextView stvCreateTeam;
    CircleImageView ivTeamIcon;
    RecyclerView rvSelectMembers;
    TextView tvLimitInfo;

    /**
     * Stays empty until an upload succeeds, and refreshCreateState treats empty as not ready to
     * create.
     */
    private String avatarUrl = "";

    /**
     * Sent to the picker and replaced wholesale by the list it returns; all entries, not only the
     * shown avatars, go to createHTeam.
     */
    private ArrayList<MemberInfo> selectedMembers = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateHallTeamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_hall_team);
        ButterKnife.bind(this);

        initViews();

        // Limit text is built from three numbers; with publicMax 2, privateMax 3 and memberMax 200
        // the three lines show 2, 3 and 200.
        HTeamModel.get().getHTeamLimitInfo()
                .compose(RxHelper.bindActivity(this))
                .subscribe(new Consumer<HTeamChatLimit>() {
                    @Override
                    public void accept(HTeamChatLimit limitInfo) throws Exception {
                        String sb = "公开群全站用户可加入，只能创建" + limitInfo.getPublicMax() + "个;\n" +
                                "内部群仅厅成员可加入，最多创建" + limitInfo.getPrivateMax() + "个;\n" +
                                "群聊成员最多不超过" + limitInfo.getMemberMax() + "人。";
                        tvLimitInfo.setText(sb);

                    }
                });
        // Runs after view binding has attached the click listener, so the button starts disabled
        // here because avatarUrl is still empty.
        refreshCreateState();
    }

    protected void initViews() {
        initTitleBar(getString(R.string.lu_label_group_create));
        // Public is the default type, which onViewClicked maps to team type 1.
        rbPublicGroup.setChecked(true);
        rbPrivateGroup.setChecked(false);
        etTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecked on every edit so the button follows the name, including a name that is
                // only spaces.
                refreshCreateState();
            }
        });

        // Routes finished avatar uploads to onUploadSuccess.
        setOnUploadListener(this);

        // Five columns; with at most ten avatars shown the preview never exceeds two rows.
        rvSelectMembers.setLayoutManager(new GridLayoutManager(this, 5));
        rvSelectMembers.addItemDecoration(new GridSpacingItemDecoration(this, 5, 27, 20, false, true));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and a null list are ignored, keeping the previous
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_SELECT_HTEAM_MEMBER) {
                ArrayList<MemberInfo> selected = (ArrayList<MemberInfo>) data.getSerializableExtra(EXTRA_SELECTED_MEMBERS);
                if (selected != null) {
                    selectedMembers = selected;
                    showSelectedAvatars(selected);
                    refreshCreateState();
                }
            }
        }
    }

    private void showSelectedAvatars(ArrayList<MemberInfo> selectedMembers) {
        List<MemberInfo> infos = new ArrayList<>();
        // Only the preview is capped: with 14 members selected the grid shows the first 10 while
        // all 14 stay in selectedMembers.
        int count = Math.min(10, selectedMembers.size());
        for (int i = 0; i < count; i++) {
            infos.add(selectedMembers.get(i));
        }
        // A new adapter replaces the old one on each result, so the grid shows only the latest
        // selection.
        CommonAdapter<MemberInfo, BaseViewHolder> adapter = new CommonAdapter<MemberInfo, BaseViewHolder>(R.layout.item_has_select_avatar, infos) {
            @Override
            protected void convert(BaseViewHolder helper, MemberInfo item) {
                bindAvatar(helper, item);
            }

            protected void bindAvatar(BaseViewHolder helper, MemberInfo member) {
                ImageView iv = helper.getView(R.id.iv_avatar);
                ImageLoader.loadUserHeadUrl(member.getAvatar(), iv);
            }
        };
        rvSelectMembers.setAdapter(adapter);
    }

    @Override
    public void onUploadSuccess(final String url) {
        // Stored before refreshCreateState so the button enables at once if a name is already
        // typed.
        avatarUrl = url;

        refreshCreateState();

        GlideApp.with(this)
                .load(url)
                .dontAnimate()
                .into(ivTeamIcon);
    }

    /**
     * Both inputs are required; avatar set and name "  " trims to empty, so canCreate is false and
     * the button turns grey.
     */
    private boolean refreshCreateState() {
        boolean canCreate = !TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(etTeamName.getText().toString().trim());
        // Setting a click listener makes a view clickable, so this call after binding decides
        // whether taps reach onViewClicked.
        stvCreateTeam.setClickable(canCreate);
        stvCreateTeam.setSolid(getResources().getColor(canCreate ? R.color.appColor : R.color.color_DBDBDB));

        return canCreate;
    }

    public void onViewClicked(View view) {
        int i = view.getId();
        // Dispatch by id; the three ids are the views CreateHallTeamActivity_ViewBinding wires to
        // this method.
        if (i == R.id.view_upload) {  // 上传群头像
            showTakePhotoOperationDialog();

        } else if (i == R.id.tv_select_member) {  // 选择成员
            Intent intent = new Intent(this, SelectTeamMemberActivity.class);
            intent.putExtra(EXTRA_SELECTED_MEMBERS, selectedMembers);
            startActivityForResult(intent, CODE_SELECT_HTEAM_MEMBER);

        } else if (i == R.id.stv_create_team) {   // 创建群聊
            // The progress dialog stays up until onCreateHTeamSuccess or onCreateHTeamFailed
            // dismisses it.
            getDialogManager().showProgressDialog(this);
            KeyboardUtils.hideKeyboard(this, etTeamName);
            int teamType = rbPublicGroup.isChecked() ? 1 : 2; // 1:公开群; 2:内部群
            // Name is trimmed the same way as in refreshCreateState, so the checked value is the
            // one sent.
            getMvpPresenter().createHTeam(avatarUrl,
                    etTeamName.getText().toString().trim(),
                    selectedMembers,
                    teamType);
        }
    }

    @Override
    public void onCreateHTeamSuccess(HTeamInfo info) {
        getDialogManager().dismissDialog();
        toast("创建成功");

        // Opens the new group by the tid returned from the server, then finish removes this form
        // from the back stack.
        HallTeamMessageActivity.start(context, info.getTid());

        finish();
    }

    @Override
    public void onCreateHTeamFailed(String error) {
        getDialogManager().dismissDialog();
        // Only the dialog closes; inputs remain so the user can retry.
        toast(error);
    }
}
