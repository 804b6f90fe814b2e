/*
 * Opens a room of the type given by the launch intent, whose "type" extra also sets the screen
 * title. The user may pick a cover photo by camera or gallery; TakePhotoActivity returns it to
 * takeSuccess, FileModel uploads it, and the URL is kept in coverUrl. The open button checks the
 * audio recording permission before calling AvRoomModel.openRoom with the typed title, notice and
 * coverUrl. The result enters AVRoomActivity, offers to enter an already opened room, or shows an
 * error toast. Each progress dialog is dismissed by the handler of the matching result.
 */
package com.dratavan.erban.avroom.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.utils.file.BitmapFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 开房间.
 *
 */
@Deprecated
public class OpenRoomActivity extends TakePhotoActivity implements View.OnClickListener {

    /**
     * The three starters differ only in the "type" extra, 1, 2 or 3, which showRoomType reads and
     * openRoom receives.
     */
    public static void startAuction(Context context) {
        Intent intent = new Intent(context, OpenRoomActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void startHomeParty(Context context) {
        Intent intent = new Intent(context, OpenRoomActivity.class);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    public static void startGame(Context context) {
        Intent intent = new Intent(context, OpenRoomActivity.class);
        intent.putExtra("type", 3);
        context.startActivity(intent);
    }

    private ImageView closeView;
    private ImageView coverView;
    private EditText titleInput;
    private EditText notiInput;
    private Button openButton;
    private TextView titleView;

    /**
     * Cover URL sent with openRoom; null until onUpload or onGetRoomInfo sets it.
     */
    private String coverUrl;

    /**
     * Read from the intent in showRoomType, 0 when the extra is missing, and sent to openRoom
     * unchanged.
     */
    private int roomType;

    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_room);

        // Views are found before listeners are bound and before the title is set, because both of
        // those use the view fields.
        findViews();

        bindListeners();

        showRoomType();
    }

    private void showRoomType() {
        // A missing or unknown type leaves the title text from the layout unchanged.
        roomType = getIntent().getIntExtra("type", 0);
        if (roomType == 1) {
            titleView.setText("竞拍房");
        } else if (roomType == 2) {
            titleView.setText("轻聊房");
        } else if (roomType == 3) {
            titleView.setText("轰趴房");
        }
    }

    private void bindListeners() {
        openButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    private void findViews() {
        closeView = (ImageView) findViewById(R.id.iv_close);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        titleInput = (EditText) findViewById(R.id.et_title);
        notiInput = (EditText) findViewById(R.id.et_noti);
        openButton = (Button) findViewById(R.id.btn_open_room);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * openCamera runs only from the callback's superPermission.
     */
    private void requestCameraPermission() {
        checkPermission(
                cameraPermissionCallback,
                R.string.ask_camera,
                Manifest.permission.CAMERA);
    }

    PermissionActivity.PermissionCallback cameraPermissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            openCamera();
        }
    };

    private void openCamera() {
        // A time-stamped name gives each capture its own cache file; missing parent directories
        // are created first.
        File file = BitmapFileUtil.getCacheFile(this,
                "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri imageUri = Uri.fromFile(file);
        // Compression is enabled with default settings before capture; the result arrives in
        // takeSuccess, takeFail or takeCancel.
        CompressConfig compressConfig = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(compressConfig, false);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_cover:
                // 选择拍照上传，还是本地相册
                List<DialogButton> items = new ArrayList<>();
                items.add(new DialogButton("拍照上传", new DialogButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        requestCameraPermission();
                    }
                }));

                items.add(new DialogButton("本地相册", new DialogButton.ButtonClickListener() {
                    @Override
                    public void onClick() {

                        CompressConfig compressConfig = new CompressConfig.Builder().
                                create();

                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromGallery();
                    }
                }));

                // Shows both choices together with a cancel button.
                getDialogManager().showPopupDialogWithFlag(items, "取消", false);
                break;
            case R.id.btn_open_room:
                // The open request starts only from recordPermissionCallback after this audio
                // permission check.
                checkPermission(recordPermissionCallback, R.string.ask_again, Manifest.permission.RECORD_AUDIO);
                break;
        }
    }

    PermissionActivity.PermissionCallback recordPermissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            getDialogManager().showProgress(OpenRoomActivity.this, "进入房间...");

            AvRoomModel.get()
                    .openRoom(roomType,
                            titleInput.getText().toString(),
                            notiInput.getText().toString(), coverUrl, null)
                    .compose(bindToLifecycle())
                    .subscribe((roomResult, throwable) -> {
                        handleOpenResult(roomResult, throwable);
                    });
        }

        // Checks the error first, then success. A failure with code 1500 opens the
        // already-opened-room prompt, any other failure shows the server's error, and a null
        // result with no error shows a generic message.
        private void handleOpenResult(RoomResult roomResult, Throwable error) throws Exception {
            if (error != null) {
                onOpenRoomFail(error.getMessage());
            } else if (roomResult != null && roomResult.isSuccess()) {
                onOpenRoom(roomResult.getData());
            } else if (roomResult != null && !roomResult.isSuccess()) {
                int errorCode = roomResult.getCode();
                if (errorCode == 1500) {
                    onAlreadyOpenedRoom();
                } else {
                    onOpenRoomFail(roomResult.getError());
                }
            } else {
                onOpenRoomFail("未知错误");
            }
        }
    };

    /**
     * @param roomInfo 房间 ID 匹配的房间信息
     */
    public void onGetRoomInfo(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        // Fills both inputs from the room and uses its background as the cover only when it is
        // non-empty.
        titleInput.setText(roomInfo.getTitle());
        notiInput.setText(roomInfo.getRoomDesc());

        if (!StringUtil.isEmpty(roomInfo.getBackPic())) {
            coverUrl = roomInfo.getBackPic();
            ImageLoader.loadImageDefault(this, coverUrl, coverView);
        }
    }

    public void onGetRoomInfoFail(String error) {
        getDialogManager().dismissDialog();
    }

    public void onOpenRoom(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();

        // Enters the room using the uid from the returned RoomInfo.
        AVRoomActivity.start(this, roomInfo.getUid());

        finish();
    }

    public void onOpenRoomFail(String error) {
        toast(error);
        getDialogManager().dismissDialog();
    }

    /**
     * 已经开启了房间
     */
    public void onAlreadyOpenedRoom() {
        // OK enters the current user's room by uid and closes this screen; cancel only closes the
        // dialog and leaves the form as it is.
        getDialogManager().showOkCancelWithFlag("您的房间已开启，是否立即进入？", true, new DialogManager.DialogCallback() {
            @Override
            public void onOk() {
                // 直接进入
                long uid = AuthModel.get().getCurrentUid();
                AVRoomActivity.start(OpenRoomActivity.this, uid);
                OpenRoomActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    public void onUpload(String url) {
        // The new URL replaces any earlier cover, including one loaded by onGetRoomInfo.
        coverUrl = url;
        Log.d("OpenRoomActivity", "onUpload: 这是开房间的上传");
        ImageLoader.loadPlainImage(this, coverUrl, coverView, 0);
        getDialogManager().dismissDialog();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    public void takeSuccess(TResult tResult) {
        // The dialog shown here is dismissed by onUpload or onUploadFail, reached through
        // onUploadResult.
        getDialogManager().showProgress(this, "正在上传请稍后...");

        final OpenRoomActivity activity = this;
        FileModel.get()
                .uploadFile(tResult.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, err) -> {
                    activity.onUploadResult(url, err);
                });
    }

    private void onUploadResult(String url, Throwable err) throws Exception {
        // An error takes precedence; otherwise the returned url becomes the cover.
        if (err != null) {
            onUploadFail();
        } else {
            onUpload(url);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Capture or pick failures only show a toast, because no dialog is open at that point.
        toast(msg);
    }

    @Override
    public void takeCancel() {
    }

}
