/*
 * Drives the profile edit flow against the stub API. A plain Activity opens UserInfoModifyActivity
 * through the navigator. The avatar row's chooser leads to ErbanTakePhotoActivity and a pick
 * request, and the album row opens UserModifyPhotosActivity, whose add tile leads to a capture
 * request. In each case the test acts as the outside app: it writes a small PNG where the answer
 * points and returns RESULT_OK. It then reloads the current user from the server to find the
 * stored avatar or photo. FileProvider's cached roots are cleared before each test, and the Rx
 * hooks after it.
 */
package com.dratavan.erban.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;

import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dratavan.erban.avroom.ScreenViews.findText;

/**
 * A user edits their profile: the avatar is picked in the device's gallery app, an album photo is taken with its
 * camera app; both are uploaded and saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModifyActivityTest {
    /** A 2x2 PNG, the picture the gallery and the camera hand over. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==");

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() throws Exception {
        Logins.runCallsInPlace();
        // FileProvider keeps the folders it read at its first use; each test here has folders of its own
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Clicks the option with the given text in the most recently shown dialog; both the avatar row
     * and the add tile open such a chooser before an outside app is started.
     */
    private static void choose(String button) {
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void theAvatarComesFromTheGalleryAndAnAlbumPhotoFromTheCamera() throws Exception {
        String phone = "13800025101";
        Logins.codeLogin(phone);
        long uid = AuthModel.get().getCurrentUid();
        UserModel.get().updateCurrentUserInfo().blockingGet();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity mine = Robolectric.setupActivity(Activity.class);
        // The navigator only records its intent on the caller's shadow; the edit screen is built
        // from that recorded intent, so it gets the same extras the app would pass.
        ActivityNavigator.openUserInfoModify(mine, uid);
        UserInfoModifyActivity edit = Robolectric.buildActivity(UserInfoModifyActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.layout_avatar).performClick();
        choose("本地相册");
        ErbanTakePhotoActivity picker = Robolectric.buildActivity(ErbanTakePhotoActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        // The picker asks for a gallery result; the test reads that request back instead of
        // running another app.
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "me.png");
        Files.write(picture.toPath(), PNG);
        // Answers the pick with a file URI to the PNG in the app's external files folder; the
        // picker must then finish, and the reloaded avatar must point at an uploaded file.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(picker.isFinishing());
        // The avatar URL doubles as the failure message, so a wrong value shows up in the report.
        UserInfo saved = UserModel.get().updateCurrentUserInfo().blockingGet();
        assertTrue(saved.getAvatar(), saved.getAvatar().contains("/file/"));

        edit.findViewById(R.id.layout_photos).performClick();
        UserModifyPhotosActivity album = Robolectric.buildActivity(UserModifyPhotosActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.gridView);
        // Position 0 of the adapter is the add tile, built straight from the adapter rather than
        // taken from a laid-out grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo).performClick(); // the add tile
        choose("拍照上传");
        ShadowActivity.IntentForResult capture = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content scheme means the app shares the photo target through a provider URI rather
        // than a plain file path.
        assertEquals("content", output.getScheme());
        // the camera app writes the photo (the stream is left open: Robolectric closes such a stream only with java.io opened)
        OutputStream photo = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output);
        photo.write(PNG);
        photo.flush();
        // No data intent is returned, because with EXTRA_OUTPUT the photo exists only at the URI
        // that the album screen handed out.
        shadowOf(album).receiveResult(capture.intent, Activity.RESULT_OK, null);
        saved = UserModel.get().updateCurrentUserInfo().blockingGet();
        assertEquals(1, saved.getPrivatePhoto().size());
        // The adapter also counts the add tile, so one saved photo gives a count of 2, and 2 - 1 =
        // 1.
        assertEquals(1, grid.getAdapter().getCount() - 1);
    }
}
