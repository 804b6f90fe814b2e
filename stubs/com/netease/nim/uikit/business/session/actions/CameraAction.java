// Stand-in for the NetEase IM UI kit's CameraAction: takes a picture with the camera app and sends it.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public class CameraAction extends ImageAction {
    private static final int TAKE_PHOTO = 2;
    private File photo;

    public CameraAction(LevelSupplier levelSupplier) {
        super(android.R.drawable.ic_menu_camera, levelSupplier);
    }

    @Override
    protected void startPick() {
        photo = new File(getActivity().getExternalCacheDir(), "nim_photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        getActivity().startActivityForResult(intent, makeRequestCode(TAKE_PHOTO));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isOwnRequestCode(requestCode) && resultCode == Activity.RESULT_OK && photo != null && photo.exists()) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), photo, null));
        }
    }
}
