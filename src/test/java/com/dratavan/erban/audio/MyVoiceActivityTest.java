/*
 * Logs a new phone in, saves one voice for it through AudioModel and grants the recording
 * permission. It then opens the voice list through ActivityNavigator from a bare host activity. It
 * taps the row's re-record text and checks that the screen started for a result is the recorder.
 */
package com.dratavan.erban.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.audio.AudioModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的声音: a user's recorded voice shows in its row, whose 重新录制 opens the recorder for that voice. */
@RunWith(RobolectricTestRunner.class)
public class MyVoiceActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void reRecordingAVoiceOpensTheRecorder() throws InterruptedException {
        Logins.smsLogin("13800039502");
        Logins.await(AudioModel.get().saveVoice(ApiStubServer.url() + "voice1.mp3", 8, null, null, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // A plain Activity plays the caller, so the intent ActivityNavigator starts can be read
        // from its shadow and used to build MyVoiceActivity.
        Activity mine = Robolectric.setupActivity(Activity.class);
        ActivityNavigator.openMyVoice(mine, 1, "");
        MyVoiceActivity voices = Robolectric.buildActivity(MyVoiceActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = ScreenViews.firstRecyclerView(voices.getWindow().getDecorView());
        // Runs the main looper for up to 5 s until the saved voice reaches the list's adapter;
        // after that the row can be laid out and tapped.
        Logins.waitFor(() -> list.getAdapter().getItemCount() > 0);
        ScreenViews.layOut(list.getRootView());
        ScreenViews.tap(ScreenViews.findText(list, "重新录制"));

        // Reads the intent the tap started for a result, which must name RecordingVoiceActivity.
        Intent recorder = shadowOf(voices).getNextStartedActivityForResult().intent;
        assertEquals(RecordingVoiceActivity.class.getName(), recorder.getComponent().getClassName());
    }
}
