// Stand-in for the NetEase IM UI kit's ImageAction: picks a picture from the gallery and sends it; the level supplier is read when the action is used.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dratavan.erban.R;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ImageAction extends BaseAction {
    private static final int PICK_IMAGE = 1;

    /** The user's level, read when the action is used. */
    public interface LevelSupplier {
        int getLevel();
    }

    private final LevelSupplier levelSupplier;

    public ImageAction(LevelSupplier levelSupplier) {
        this(android.R.drawable.ic_menu_gallery, R.string.input_panel_photo, levelSupplier);
    }

    protected ImageAction(int iconResId, int titleId, LevelSupplier levelSupplier) {
        super(iconResId, titleId);
        this.levelSupplier = levelSupplier;
    }

    public int getLevel() {
        return levelSupplier == null ? 0 : levelSupplier.getLevel();
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new NimImageActionEvent(granted -> startPick()));
    }

    protected void startPick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isOwnRequestCode(requestCode) || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = pathOf(data.getData());
        if (path != null) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), new File(path), null));
        }
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
