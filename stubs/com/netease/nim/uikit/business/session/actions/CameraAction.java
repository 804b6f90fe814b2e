// Stand-in for the NetEase IM UI kit's CameraAction: takes a picture with the camera app (which writes it to a content
// Uri of the app's FileProvider) and sends it.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dratavan.erban.R;

import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public class CameraAction extends ImageAction {
    private static final int TAKE_PHOTO = 2;
    private File photo;

    public CameraAction(LevelSupplier levelSupplier) {
        super(android.R.drawable.ic_menu_camera, R.string.input_panel_take, levelSupplier);
    }

    @Override
    protected void startPick() {
        photo = new File(getActivity().getExternalCacheDir(), "nim_photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photo.getParentFile().mkdirs();
        Uri output = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivityForResult(intent, makeRequestCode(TAKE_PHOTO));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isOwnRequestCode(requestCode) && resultCode == Activity.RESULT_OK && photo != null && photo.exists()) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), photo, null));
        }
    }
}
