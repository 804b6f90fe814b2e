/*
 * Checks that a room opened with a cover picked from the gallery and a typed title is saved on the
 * server with both. The test logs in by SMS code and grants the audio and storage permissions. It
 * then launches OpenRoomActivity and chooses the local album from the cover dialog. Next it writes
 * a small PNG into the app's external files folder and hands it back as the gallery's result. It
 * waits for the upload to finish, sets the title and opens the room, then reads the room back by
 * the user's uid and checks its title and picture address.
 */
package com.dratavan.erban.avroom.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A room is opened with a cover picked in the device's gallery app; the room carries it as its picture. */
@RunWith(RobolectricTestRunner.class)
public class OpenRoomActivityTest {

    /**
     * Runs once before the class's tests, so every call below goes to the ApiStubServer.
     */
    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void theRoomIsOpenedWithTheCoverPickedInTheGallery() throws Exception {
        Logins.smsLogin("13800039504");
        long uid = AuthModel.get().getCurrentUid();
        // Granting these on the application's shadow before any screen is built lets the app's
        // checks for recording and storage pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A bare activity only serves as the launcher: startHomeParty records its intent on it,
        // and the next line builds the real screen from that intent, so any extras it sets reach
        // OpenRoomActivity.
        Activity home = Robolectric.setupActivity(Activity.class);
        OpenRoomActivity.startHomeParty(home);
        OpenRoomActivity open = Robolectric.buildActivity(OpenRoomActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        ScreenViews.tap(open.findViewById(R.id.iv_cover));
        // The latest dialog is the one the cover tap opened; tapping its 本地相册 entry starts the
        // gallery pick whose request is read on the next line.
        ScreenViews.tap(ScreenViews.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册"));
        ShadowActivity.IntentForResult pick = shadowOf(open).getNextStartedActivityForResult();
        // the gallery app hands back the picture the user tapped: a 2x2 PNG
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "cover.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg=="));
        // Remembered before the result arrives, so the wait below can tell the upload's newer
        // dialog apart from this picker.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Passing the pick's own intent sends the result back under the request the activity made,
        // carrying a file Uri to the written picture.
        shadowOf(open).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the picture is compressed off the main thread; its upload shows a progress dialog until the cover's address is back
        Logins.waitFor(() -> ShadowDialog.getLatestDialog() != picker && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) open.findViewById(R.id.et_title)).setText("周末轰趴");
        // Opening succeeds only once the picture's address is back, which is why the title and
        // this tap come after the wait.
        ScreenViews.tap(open.findViewById(R.id.btn_open_room));
        Logins.waitFor(open::isFinishing);

        // The room is read back from the server by uid, not from the screen; the assertion message
        // shows the actual picture address when it lacks "/file/".
        RoomInfo room = (RoomInfo) Logins.await(AvRoomModel.get().requestRoomInfoByUser(uid));
        assertEquals("周末轰趴", room.getTitle());
        assertTrue(room.getBackPic(), room.getBackPic().contains("/file/"));
    }
}
