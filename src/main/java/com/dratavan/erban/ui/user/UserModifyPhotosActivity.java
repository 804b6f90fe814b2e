/*
 * Lets the user view and edit their own private photo album in a grid. The grid adapter puts an
 * add tile at position 0, so a photo's grid position is its list index plus one, and the click
 * callbacks subtract one. Adding goes through takeSuccess, which uploads the compressed picture
 * via FileModel, then onUploadPhoto, which registers the returned URL with UserModel; deleting
 * calls requestDeletePhoto. Both server calls answer with a fresh UserInfo that replaces the held
 * one and redraws the grid, and they set hasChanged, which onBackPressed reports to the caller.
 */
package com.dratavan.erban.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.xchat_android_core.exception.PicInvalidException;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.file.BitmapFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置自己的相册相关
 *
 */
public class UserModifyPhotosActivity extends TakePhotoActivity implements PhotoGridAdapter.PhotoActionListener {
    private GridView gridView;

    /**
     * Lets the inner observers replace the activity's userInfo, since inside them the userInfo
     * parameter shadows the field.
     */
    private UserModifyPhotosActivity self;
    private UserInfo userInfo;
    private PhotoGridAdapter photoAdapter;

    /**
     * Uid passed by startForResult under the key userId, 0 if absent; server replies are applied
     * to the grid only when their uid equals it.
     */
    private long targetUid;
    /**
     * Kept equal to the adapter's edit mode by toggleEditMode and mirrored in the title action
     * text.
     */
    private boolean isEditing;

    /**
     * 是否有进行修改
     */
    private boolean hasChanged = false;
    /**
     * 标志
     */
    public static final String FLAG_CHANGE = "isChanged";

    /**
     * The caller receives RESULT_OK with FLAG_CHANGE when this screen is left through
     * onBackPressed.
     */
    public static void startForResult(Activity context, long uId, int requestCode) {
        Intent i = new Intent(context, UserModifyPhotosActivity.class);
        i.putExtra("userId", uId);
        context.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photos_modify);
        // initViews runs before self and targetUid are assigned; it only wires the title bar and
        // finds the grid.
        initViews();
        self = this;
        targetUid = getIntent().getLongExtra("userId", 0);
        // The album shown is the cached login user's; when it is null the grid stays empty and
        // onPhotoItemClick ignores clicks.
        userInfo = UserModel.get().getCacheLoginUserInfo();

        // The adapter starts with an empty list and is filled by refreshPhotos.
        photoAdapter = new PhotoGridAdapter(this, new ArrayList<>(), this);
        gridView.setAdapter(photoAdapter);
        if (userInfo != null) {
            refreshPhotos();
        }
    }

    @Override
    protected void onLeftClickListener() {
        // Routed through onBackPressed so the change flag is returned even when leaving by the
        // title bar.
        onBackPressed();
    }

    private void initViews() {
        initTitleBar("我的相册");
        ((TitleBar) findViewById(R.id.title_bar)).addAction(new TitleBar.TextAction("编辑") {
            @Override
            public void performAction(View view) {
                // The text is set after toggling, so it reads 完成 while editing and 编辑 otherwise.
                toggleEditMode();
                ((TextView) view).setText((isEditing ? "完成" : "编辑"));
            }
        });
        gridView = findViewById(R.id.gridView);
    }

    /**
     * 设置显示照片
     *
     */
    private void refreshPhotos() {
        Logger.i("uploadPhotorequestAddPhoto updateView()");
        photoAdapter.setPhotos(userInfo.getPrivatePhoto());
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // The adapter gets the new mode before the field flips; afterwards both agree.
        photoAdapter.setEditMode(!isEditing);
        isEditing = !isEditing;
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 照相选择图片
     *
     */
    private void openCamera() {
        // A timestamped name keeps each capture in its own file, and the parent directory is
        // created if missing before the camera writes to it.
        File file = BitmapFileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        // Compression is set up before capture with a maximum size of 512000; this camera path
        // passes false as the second argument of onEnableCompress, the gallery path passes true.
        CompressConfig config = new CompressConfig.Builder().create();
        config.setMaxSize(512000);
        getTakePhoto().onEnableCompress(config, false);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    /**
     * 申请camera权限
     *
     */
    private void requestCameraPermission() {
        // openCamera runs only from permissionCallback.superPermission, once camera permission is
        // granted.
        checkPermission(permissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            openCamera();
        }
    };

    @Override
    public void onPhotoDeleteClick(int position) {
        // The progress dialog is shown before the position check and is dismissed by either
        // observer callback.
        getDialogManager().showProgressDialog(this, "请稍后");
        if (position == 0) {
            return;
        }

        // Grid position 3 maps to private photo index 2, because position 0 is the add tile.
        UserPhoto userPhoto = userInfo.getPrivatePhoto().get(position - 1);
        UserModel.get().requestDeletePhoto(userPhoto.getPid())
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onPhotosUpdated((UserInfo) o);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast("操作失败，请检查网络");
                        getDialogManager().dismissDialog();
                    }

                    public void onPhotosUpdated(UserInfo userInfo) {
                        hasChanged = true;
                        getDialogManager().dismissDialog();
                        // A reply for another uid still clears the dialog and marks the change,
                        // but the grid is not redrawn.
                        if (userInfo.getUid() == targetUid) {
                            self.userInfo = userInfo;
                            refreshPhotos();
                        }
                    }
                });
    }

    /**
     * 点击照片：首项为添加照片，其余查看大图
     *
     */
    @Override
    public void onPhotoItemClick(int position) {
        if (userInfo == null) {
            return;
        }
        if (position == 0) {
            // Eight photos is the limit: with exactly 8 the add tile only shows a toast.
            if (userInfo.getPrivatePhoto() != null && userInfo.getPrivatePhoto().size() == 8) {
                toast("照片已达到最大上传数");
                return;
            }

            DialogButton btn1 = new DialogButton("拍照上传", new DialogButton.ButtonClickListener() {
                @Override
                public void onClick() {
                    requestCameraPermission();
                }
            });

            DialogButton btn2 = new DialogButton("本地相册", new DialogButton.ButtonClickListener() {
                @Override
                public void onClick() {
                    CompressConfig config = new CompressConfig.Builder().create();
                    config.setMaxSize(512000);
                    getTakePhoto().onEnableCompress(config, true);
                    getTakePhoto().onPickFromGallery();
                }
            });

            List<DialogButton> btns = new ArrayList<>();
            btns.add(btn1);
            btns.add(btn2);
            // Either choice ends in takeSuccess or takeFail, inherited from TakePhotoActivity.
            getDialogManager().showCommonPopupDialog(btns, "取消", false);
        } else {
            // A copy of the list is sent to the viewer; grid position 4 opens photo index 3.
            ArrayList<UserPhoto> photoData = new ArrayList<>();
            photoData.addAll(userInfo.getPrivatePhoto());
            Intent i = new Intent(self, ShowPhotoActivity.class);
            i.putExtra("position", position - 1);
            i.putExtra("photoList", photoData);
            startActivity(i);
        }
    }

    /**
     * 修改个人图片里面的信息
     *
     */
    public void onUploadPhoto(String photoUrl) {
        Logger.d((Object) ("onUploadPhoto:" + photoUrl));
        // bindUntilEvent(DESTROY) keeps the request alive until the activity is destroyed, while
        // the delete call uses bindToLifecycle.
        UserModel.get().requestAddPhoto(photoUrl)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onPhotosUpdated((UserInfo) o);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        Logger.e("uploadPhotorequestAddPhoto onErrorMsg, err=" + msg);
                        toast("操作失败，请检查网络");
                        getDialogManager().dismissDialog();
                    }

                    public void onPhotosUpdated(UserInfo userInfo) {
                        hasChanged = true;
                        Logger.i("uploadPhotorequestAddPhoto onSuccess");
                        getDialogManager().dismissDialog();
                        if (userInfo.getUid() == targetUid) {
                            self.userInfo = userInfo;
                            refreshPhotos();
                        }
                    }
                });
    }

    public void onUploadPhotoFail(String errorMsg) {
        toast(errorMsg);
        getDialogManager().dismissDialog();
    }

    @Override
    public void takeSuccess(TResult result) {
        // The dialog opened here is closed by onUploadPhotoFail or by the observers in
        // onUploadPhoto.
        getDialogManager().showProgressDialog(this, "请稍后");
        // The compressed file path is uploaded; the callback receives either a URL or an error and
        // branches on the error.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, err) -> {
                    if (err != null) {
                        // PicInvalidException gets its own message; every other error gets the
                        // network message.
                        if (err instanceof PicInvalidException) {
                            onUploadPhotoFail("上传文件异常或网络出错");
                        } else {
                            onUploadPhotoFail("操作失败，请检查网络");
                        }
                    } else {
                        onUploadPhoto(url);
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    /**
     * 设置是否有更新数据
     *
     */
    @Override
    public void onBackPressed() {
        // setResult runs before super.onBackPressed finishes the activity, so the caller receives
        // hasChanged.
        Intent intent = new Intent();
        intent.putExtra(FLAG_CHANGE, hasChanged);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
