/*
 * Lets the user view and edit their family's basic info: the cover image, the name, an on/off
 * verification switch and a disband entry. The screen is filled once from FamilyModel's cached
 * family. Each edit then calls a presenter method that returns a Single, adds its disposable to
 * mCompositeDisposable and reports the outcome with a toast. A cover change goes through the photo
 * helper: taking or picking an image leads to takeSuccess, which uploads the file and then passes
 * the returned URL to the presenter.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jph.takephoto.model.TResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.view.FamilyRankView;
import com.dratavan.erban.family.presenter.FamilyInfoPresenter;
import com.dratavan.erban.family.view.dialog.FamilyDisbandDialog;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 家族基本信息
 */
@RequiresPresenter(FamilyInfoPresenter.class)
public class FamilyInfoActivity extends BaseMvpActivity<FamilyRankView, FamilyInfoPresenter>
        implements View.OnClickListener, ErbanTakePhotoActivity.TakePhotoCallback, FamilyRankView {

    private LinearLayout avatarLayout;
    private RoundedImageView coverImage;

    private LinearLayout nameLayout;
    private TextView nameText;

    private TextView disbandText;

    private IOSSwitchView identitySwitch;

    /**
     * Set in showFamilyInfo and null when the user has no family; in that case the name editor
     * opens with an empty string.
     */
    private FamilyInfo family;

    public static void start(Activity mContext) {
        mContext.startActivity(new Intent(mContext, FamilyInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_info);
        initTitleBar(getString(R.string.family_info));

        avatarLayout = (LinearLayout) findViewById(R.id.ll_family_avatar);
        coverImage = (RoundedImageView) findViewById(R.id.riv_family_cover);
        nameLayout = (LinearLayout) findViewById(R.id.ll_family_name);
        nameText = (TextView) findViewById(R.id.tv_family_name);
        disbandText = (TextView) findViewById(R.id.tv_family_disband);
        identitySwitch = (IOSSwitchView) findViewById(R.id.sv_identity_check);

        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);

        disbandText.setOnClickListener(this);

        identitySwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean isOn) {
                // The switch is disabled while the request runs so it can't be flipped again
                // before the reply; both outcomes enable it again.
                identitySwitch.setEnabled(false);

                getMvpPresenter().modifyFamilyOpenState(isOn)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mCompositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(String s) {
                                toast("修改成功");
                                identitySwitch.setEnabled(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                identitySwitch.setEnabled(true);
                                toast(e.getMessage());

                                // On failure the switch is set back to the opposite of the
                                // requested state, which is the state it had before the flip.
                                identitySwitch.setOn(!isOn, true, false);
                            }
                        });
            }
        });

        showFamilyInfo();
    }

    private void showFamilyInfo() {
        family = FamilyModel.Instance().getMyFamily();
        // With no family nothing is filled in, but the click handlers set in onCreate stay active.
        if (family == null) {
            toast("没有家族信息!");
            return;
        }

        GlideApp.with(this)
                .load(family.getFamilyIcon())
                .dontAnimate()
                .into(coverImage);
        nameText.setText(family.getFamilyName());

        // A verifyType of 1 shows the switch on; any other value shows it off.
        if (1 == family.getVerifyType()) {
            identitySwitch.setOn(true, false);
        } else {
            identitySwitch.setOn(false, false);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == avatarLayout.getId()) {
            // Both choices go to the shared photo helper, which reports back through takeSuccess,
            // takeFail or takeCancel.
            DialogButton takePhotoButton = new DialogButton("拍照上传", this::takePhoto);
            DialogButton galleryButton = new DialogButton("本地相册", this::selectPhoto);
            List<DialogButton> buttons = new ArrayList<>();
            buttons.add(takePhotoButton);
            buttons.add(galleryButton);
            getDialogManager().showCommonPopupDialog(buttons, "取消", false);
        } else if (viewId == nameLayout.getId()) {
            // Starts from the current name, or an empty string if there is no family; the new name
            // is shown on screen only after the presenter call succeeds.
            FamilyTextInputActivity.start(this, family != null ? family.getFamilyName() : "",
                    new FamilyTextInputActivity.OnTextSubmitListener() {
                        @Override
                        public void onTextSubmitted(final String text) {
                            getMvpPresenter().modifyFamilyName(text)
                                    .subscribe(new SingleObserver<String>() {
                                        @Override
                                        public void onSubscribe(Disposable disposable) {
                                            mCompositeDisposable.add(disposable);
                                        }

                                        @Override
                                        public void onSuccess(String s) {
                                            nameText.setText(text);
                                            toast("修改成功");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            toast(e.getMessage());
                                        }
                                    });
                        }
                    });
        } else if (viewId == disbandText.getId()) {
            // No result from the disband dialog is handled in this activity.
            FamilyDisbandDialog disbandDialog = new FamilyDisbandDialog(this);
            disbandDialog.show();
        }
    }

    private void takePhoto() {
        ErbanTakePhotoActivity.startToTakePhoto(this, this);
    }

    private void selectPhoto() {
        ErbanTakePhotoActivity.startToSelectPhoto(this, this);
    }

    /**
     * Called with the uploaded image URL. It closes the progress dialog and shows the new cover at
     * once, before the presenter call answers, then sends the URL through modifyFamilyDesc.
     */
    public void onUpload(final String url) {
        getDialogManager().dismissDialog();

        GlideApp.with(this)
                .load(url)
                .error(R.drawable.default_user_head)
                .into(coverImage);

        getMvpPresenter().modifyFamilyDesc(url)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(String s) {
                        toast("修改成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The progress dialog opened here is closed by onUpload or onUploadFail, whichever the
        // upload result leads to.
        getDialogManager().showProgressDialog(this, "请稍后");
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(this.<String>bindToLifecycle())
                .subscribe((url, error) -> onUploadResult(url, error));
    }

    /**
     * A non-null error means failure; otherwise the URL is taken as the upload's result.
     */
    private void onUploadResult(String url, Throwable error) throws Exception {
        if (error != null) {
            onUploadFail();
        } else {
            onUpload(url);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Only shows a toast; no progress dialog was opened on this path.
        toast(msg);
    }

    @Override
    public void takeCancel() {

    }
}
