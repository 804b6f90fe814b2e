/*
 * Edits a mini-world's classify, name, description, notice, cover and permission, then saves
 * through the presenter and returns RESULT_OK to the caller. Each show method updates the screen
 * and calls the matching presenter setter, which keeps the presenter in step with what is
 * displayed; save works from that presenter state. Initial values come from the
 * MiniWorldEditableInfoVM in the intent. After that, the text watchers, the radio group, the
 * classify dialog and the cover upload all route back through the same show methods. The presenter
 * reports back through the WorldEditView callbacks.
 */
package com.dratavan.erban.miniworld.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.miniworld.presenter.MiniWorldEditPresenter;
import com.dratavan.erban.miniworld.view.WorldEditView;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldEditableInfoVM;
import com.dratavan.erban.miniworld.widget.MiniWorldEditChooseClassifyDialog;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldEditClassifyInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@CreatePresenter(value = MiniWorldEditPresenter.class)
public class MiniWorldEditActivity extends BaseMvpActivity<WorldEditView,MiniWorldEditPresenter> implements View.OnClickListener, ErbanTakePhotoActivity.TakePhotoCallback, WorldEditView {

    /**
     * Character limits that drive the "n/limit" counters and that clamp the cursor when prefilled
     * text is longer.
     */
    public static final int LIMIT_TEXT_LENGTH_WORLD_NAME = 7;
    public static final int LIMIT_TEXT_LENGTH_WORLD_DESCRIPTION = 36;
    public static final int LIMIT_TEXT_LENGTH_WORLD_NOTICE = 500;

    /**
     * These view fields are filled by MiniWorldEditActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, and set to null on unbind.
     */
    TextView tvWorldEditClassifyValue;
    TextView tvWorldEditClassifyChoose;
    TextView tvWorldEditNameLimit;
    EditText etvWorldEditName;
    TextView tvWorldEditDescriptionLimit;
    EditText etvWorldEditDescription;
    TextView tvWorldEditNoticeLimit;
    EditText etvWorldEditNotice;
    ImageView ivWorldEditCoverAdd;
    ImageView ivWorldEditCover;
    ConstraintLayout layoutWorldEditCoverClick;
    RadioButton rbWorldEditPermissionLimited;
    RadioButton rbWorldEditPermissionUnlimited;
    RadioGroup rgWorldEditPermission;
    TextView tvWorldEditSave;
    TextView tvWorldEditQuestion;

    /**
     * After a successful save the caller receives RESULT_OK in onActivityResult for this
     * requestCode.
     */
    public static void start(Activity activity,MiniWorldEditableInfoVM miniWorldEditableInfoVM,int requestCode){
        Intent intent = new Intent(activity,MiniWorldEditActivity.class);
        intent.putExtra("editable_info",miniWorldEditableInfoVM);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_edit);
        // Binding has to come before loadEditableInfo, which writes into the bound views.
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        initTitleBar("编辑资料");

        // Values are loaded before bindListeners, so the setText calls here do not reach the text
        // watchers. For that reason loadEditableInfo calls the show methods itself to set the
        // counters and presenter state.
        loadEditableInfo();
        bindListeners();
    }

    private void loadEditableInfo(){
        // Without this extra nothing is prefilled, and the presenter gets no world id or owner
        // uid.
        if (getIntent() != null && getIntent().getParcelableExtra("editable_info") != null){
            MiniWorldEditableInfoVM miniWorldEditableInfoVM = getIntent().getParcelableExtra("editable_info");
            getMvpPresenter().setWorldIdAndCreatorUid(miniWorldEditableInfoVM.getWorldId(),miniWorldEditableInfoVM.getOwnerUid());
            showClassify(TextUtils.isEmpty(miniWorldEditableInfoVM.getClassifyName()) ? "" : miniWorldEditableInfoVM.getClassifyName(),miniWorldEditableInfoVM.getClassifyId());
            String name = TextUtils.isEmpty(miniWorldEditableInfoVM.getName()) ? "" : miniWorldEditableInfoVM.getName();
            showName(name);
            etvWorldEditName.setText(name);
            // The cursor goes to the end of the text but never past the limit. A 10-character name
            // puts it at 7.
            if (name.length() <= MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_NAME){
                etvWorldEditName.setSelection(name.length());
            }
            else
                etvWorldEditName.setSelection(MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_NAME);
            String description = TextUtils.isEmpty(miniWorldEditableInfoVM.getDescription()) ? "" : miniWorldEditableInfoVM.getDescription();
            showDescription(description);
            etvWorldEditDescription.setText(description);
            if (description.length() <= MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_DESCRIPTION)
                etvWorldEditDescription.setSelection(description.length());
            else
                etvWorldEditDescription.setSelection(MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_DESCRIPTION);
            String notice = TextUtils.isEmpty(miniWorldEditableInfoVM.getNotice()) ? "" : miniWorldEditableInfoVM.getNotice();
            showNotice(notice);
            etvWorldEditNotice.setText(notice);
            if (notice.length() <= MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_NOTICE)
                etvWorldEditNotice.setSelection(notice.length());
            else
                etvWorldEditNotice.setSelection(MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_NOTICE);
            showCover(miniWorldEditableInfoVM.getCover());
            showPermission(miniWorldEditableInfoVM.isLimited());
        }
    }

    private void showClassify(String classifyName,String classifyId){
        tvWorldEditClassifyValue.setText(classifyName);
        getMvpPresenter().setTypeId(classifyId);
    }

    private void showName(String name){
        // Empty text clears the counter instead of showing 0/7; a 3-character name reads "3/7".
        if (TextUtils.isEmpty(name))
            tvWorldEditNameLimit.setText("");
        else
            tvWorldEditNameLimit.setText(String.format(Locale.CHINA,"%d/%d",name.length(),MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_NAME));
        getMvpPresenter().setName(name);
    }

    private void showDescription(String description){
        if (TextUtils.isEmpty(description))
            tvWorldEditDescriptionLimit.setText("");
        else
            tvWorldEditDescriptionLimit.setText(String.format(Locale.CHINA,"%d/%d",description.length(),MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_DESCRIPTION));
        getMvpPresenter().setDescription(description);
    }

    private void showNotice(String notice){
        if (TextUtils.isEmpty(notice))
            tvWorldEditNoticeLimit.setText("");
        else
            tvWorldEditNoticeLimit.setText(String.format(Locale.CHINA,"%d/%d",notice.length(), MiniWorldEditActivity.LIMIT_TEXT_LENGTH_WORLD_NOTICE));
        getMvpPresenter().setNotice(notice);
    }

    private void showCover(String cover){
        // An empty cover shows the add placeholder; otherwise the image loads with 12dp rounded
        // corners and that drawable as placeholder. The presenter receives the value in both
        // cases, empty included.
        if (TextUtils.isEmpty(cover)){
            ivWorldEditCoverAdd.setVisibility(View.VISIBLE);
            ivWorldEditCover.setVisibility(View.GONE);
        }
        else {
            ivWorldEditCoverAdd.setVisibility(View.GONE);
            ivWorldEditCover.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(context,cover,ivWorldEditCover,R.drawable.ic_mini_world_edit_cover_add,ScreenUtil.dip2px(12));
        }
        getMvpPresenter().setIcon(cover);
    }

    private void showPermission(boolean limited){
        // The RadioGroup unchecks the other button. When called from the group listener the button
        // is already checked, so checking it again raises no further change.
        if (limited){
            rbWorldEditPermissionLimited.setChecked(true);
        }
        else {
            rbWorldEditPermissionUnlimited.setChecked(true);
        }
        getMvpPresenter().setAgreeFlag(limited);
    }

    private void bindListeners() {
        tvWorldEditClassifyChoose.setOnClickListener(this);
        etvWorldEditName.addTextChangedListener(new TextWatcher() {

            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is treated as empty text, so showName clears the counter.
                if (s != null) {
                    text = s.toString();
                }
                else {
                    text = "";
                }
                // Every edit refreshes the counter and the presenter's name.
                showName(text);
            }
        });
        etvWorldEditDescription.addTextChangedListener(new TextWatcher() {

            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    text = s.toString();
                }
                else {
                    text = "";
                }
                // Every edit refreshes the description counter and the presenter's copy.
                showDescription(text);
            }
        });
        etvWorldEditNotice.addTextChangedListener(new TextWatcher() {

            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    text = s.toString();
                }
                else {
                    text = "";
                }
                // Every edit refreshes the notice counter and the presenter's copy.
                showNotice(text);
            }
        });
        layoutWorldEditCoverClick.setOnClickListener(this);
        rgWorldEditPermission.setOnCheckedChangeListener((group, checkedId) -> onPermissionChanged(group, checkedId));
        tvWorldEditSave.setOnClickListener(this);
        tvWorldEditQuestion.setOnClickListener(this);
    }

    /**
     * Reads the group's current checked id instead of checkedId; any id other than the limited
     * button counts as unlimited.
     */
    private void onPermissionChanged(RadioGroup group,int checkedId){
        int checked = group.getCheckedRadioButtonId();
        showPermission(checked == R.id.rb_world_edit_permission_limited);
    }

    @Override
    public void showToastWithEditInfoIncomplete(String message) {
        toast(message);
    }

    @Override
    public void saveWorldInfoSuccess() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_EDIT_DATA,"世界客态页-编辑资料");
        toast("保存修改成功");
        // The result is set before finish so the caller sees RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void refreshSaveButton(boolean enabled) {
        tvWorldEditSave.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_world_edit_classify_choose){
            // The dialog hands back the chosen classify, and its numeric id becomes a String for
            // setTypeId.
            MiniWorldEditChooseClassifyDialog.newInstance(info -> onClassifyChosen(info))
                    .show(getSupportFragmentManager(), "choose_classify_dialog");
        }
        else if (viewId == R.id.layout_world_edit_cover_click){
            showCoverChooser();
        }
        else if (viewId == R.id.tv_world_edit_save){
            // Saves from whatever the show methods last gave the presenter; the outcome comes back
            // through saveWorldInfoSuccess or showToastWithEditInfoIncomplete.
            getMvpPresenter().saveWorld();
        }
    }

    private void onClassifyChosen(MiniWorldEditClassifyInfo miniWorldEditClassifyInfo) {
        showClassify(miniWorldEditClassifyInfo.getTypeName(),String.valueOf(miniWorldEditClassifyInfo.getId()));
    }

    private void showCoverChooser() {
        // The camera choice goes through a permission check first, while the album choice starts
        // directly. Both report back through takeSuccess, takeFail or takeCancel.
        DialogButton takePhotoItem = new DialogButton("拍照上传", this::checkCameraPermission);
        DialogButton albumItem = new DialogButton("本地相册", this::startSelectPhoto);
        List<DialogButton> dialogButtons = new ArrayList<>();
        dialogButtons.add(takePhotoItem);
        dialogButtons.add(albumItem);
        getDialogManager().showCommonPopupDialog(dialogButtons, "取消", false);
    }

    private void startSelectPhoto(){
        ErbanTakePhotoActivity.startToSelectPhoto(context,this);
    }

    private void checkCameraPermission() {
        // Hands startTakePhoto to checkPermission together with the camera permission and the
        // ask_camera prompt.
        checkPermission(this::startTakePhoto, R.string.ask_camera, new String[]{Manifest.permission.CAMERA});
    }

    private void startTakePhoto() {
        ErbanTakePhotoActivity.startToTakePhoto(this, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(context, "请稍后");
        // The compressed image is uploaded, and the returned URL, not the local path, reaches
        // showCover and so the presenter.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String url, String exception) {
                        super.accept(url, exception);
                        // The progress dialog closes on both outcomes. A null exception means
                        // success; on failure the current cover is kept.
                        getDialogManager().dismissDialog();
                        if (exception == null) {
                            showCover(url);
                        } else {
                            toast("上传失败");
                        }
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public void takeCancel() {

    }

}
