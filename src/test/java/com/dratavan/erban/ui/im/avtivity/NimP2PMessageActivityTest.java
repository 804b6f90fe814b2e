/*
 * Tests the one-to-one chat screen against the stub API and the NIM client. Each test logs in by
 * SMS code, seeds a message from the other account so the chat may open, starts the chat the way
 * the app does, and then drives its message fragment. openChat pumps the looper until the chat
 * intent appears in the launching activity's queue; tapEntry and startedForResult drive the input
 * panel's actions row and pick out the intent the chat started for a result. The checks read the
 * fragment's message list: typed text, the titles of system accounts, and one gallery picture plus
 * one camera photo.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.fragment.P2PMessageFragment;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.dratavan.erban.avroom.ScreenViews.firstButton;
import static com.dratavan.erban.avroom.ScreenViews.findText;

@RunWith(RobolectricTestRunner.class)
public class NimP2PMessageActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Before
    public void forgetFileProviderFolders() throws Exception {
        // FileProvider keeps the folders it read at its first use; each test here has folders of its own
        Field folders = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so access is opened before it is read with a null
        // receiver.
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    private static void login(String phone) throws InterruptedException {
        // The code is requested first and then read back from the stub server for the login, so no
        // real SMS is involved.
        Logins.await(AuthModel.get().requestSMSCode(phone, 2));
        Logins.await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));
        // The NIM login uses the uid that the API login just produced, so messages sent afterwards
        // come from that account.
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(AuthModel.get().getCurrentUid()), "token"));
    }

    /** Opens the chat with the account (who wrote first, so the chat is allowed) as the app opens it. */
    private static ActivityController<NimP2PMessageActivity> openChat(String account) throws InterruptedException {
        IMMessage hello = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, "在吗");
        // Stored locally with the current time, so the chat has a message from the other side; the
        // first test later checks that it sits just before the sent text.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(hello, true, System.currentTimeMillis());

        Activity from = Robolectric.setupActivity(Activity.class);
        NimP2PMessageActivity.start(from, account);
        Intent intent = null;
        // Polls up to 500 times, idling the looper and sleeping 10 ms each round, so a start that
        // completes asynchronously has about five seconds to queue its intent.
        for (int i = 0; i < 500 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            Intent started = shadowOf(from).getNextStartedActivity();
            // (screens others opened are in the same queue)
            if (started != null && started.getComponent() != null
                    && NimP2PMessageActivity.class.getName().equals(started.getComponent().getClassName())) {
                intent = started;
            }
        }
        // Fails with a message here instead of passing null into buildActivity.
        assertNotNull("chat not opened", intent);
        ActivityController<NimP2PMessageActivity> chat = Robolectric.buildActivity(NimP2PMessageActivity.class, intent).setup();
        // Idles once more, so work posted during setup has run before the caller inspects the
        // screen.
        ShadowLooper.idleMainLooper();
        return chat;
    }

    @Test
    public void textTypedInAP2PChatIsSentAndShowsInTheList() throws InterruptedException {
        login("13800000777");
        ActivityController<NimP2PMessageActivity> chat = openChat("1002");
        NimP2PMessageActivity activity = chat.get();
        P2PMessageFragment fragment = (P2PMessageFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.message_fragment_container);
        fragment.getInputPanel().getMessageEditText().setText("你好呀");
        // The first button in the fragment's view sends the typed text; the idle afterwards lets
        // the send's posted work reach the list.
        firstButton(fragment.getView()).performClick();
        ShadowLooper.idleMainLooper();

        List<IMMessage> items = fragment.getMessageListPanel().getItems();
        // The newest item is last, so the sent text is at size minus 1 and the greeting seeded by
        // openChat is at size minus 2.
        IMMessage sent = items.get(items.size() - 1);
        assertEquals("你好呀", sent.getContent());
        assertEquals("1002", sent.getSessionId());
        assertEquals("在吗", items.get(items.size() - 2).getContent());
        chat.pause().stop().destroy();
    }

    @Test
    public void theSystemAccountsChatsHaveTheirNamesAsTitles() throws InterruptedException {
        login("13800025051");
        // Each pair is an account id and the title its chat must show.
        String[][] accounts = {{"10499848", "喜欢我的人"}, {"10499856", "客服"}};
        for (String[] account : accounts) {
            ActivityController<NimP2PMessageActivity> chat = openChat(account[0]);
            TextView title = chat.get().findViewById(R.id.tv_toolbar_title);
            // The title can be filled in after the screen opens, so the test waits until it has
            // text before comparing.
            Logins.waitFor(() -> title.getText().length() > 0);
            assertEquals(account[1], title.getText().toString());
            // Each chat is torn down before the next opens, so only one chat screen is alive at a
            // time.
            chat.pause().stop().destroy();
        }
    }

    /** Taps the entry of the input panel's actions row that shows this word (opening the row first). */
    private static void tapEntry(View panel, String word) {
        // findText returns the entry's text view, and the click is sent to its parent.
        View entry = findText(panel, word);
        // A collapsed row leaves the entry hidden, so the ＋ view is tapped first to reveal it.
        if (!entry.isShown()) {
            findText(panel, "＋").performClick();
        }
        ((View) entry.getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The last screen started for a result with this action, which comes out first (a chat screen an earlier test
     * left open answers the entry's event too, and asks for its permissions).
     */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity, String action) {
        ShadowActivity.IntentForResult found = null;
        // Drains the whole queue so nothing is left for the next call. Only the first match to
        // come out is kept; later matches, such as those from another live chat screen, are
        // dropped.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            found = found == null && action.equals(next.intent.getAction()) ? next : found;
        }
        assertNotNull(action + " not started", found);
        return found;
    }

    @Test
    public void aPictureFromTheGalleryAndAPhotoFromTheCameraAreEachSentOnce() throws Exception {
        login("13800025201");
        // the main screen gives the chats their picture and camera entries
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Each call in the condition removes one intent, so the loop empties the main screen's
        // queue with an empty body.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        ActivityController<NimP2PMessageActivity> chat = openChat("1002");
        NimP2PMessageActivity activity = chat.get();
        // Granted before the entries are tapped, so the permission checks pass when the chat acts
        // on them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        P2PMessageFragment fragment = (P2PMessageFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.message_fragment_container);
        // The same list object is checked after each result, so the size checks see the messages
        // added since.
        List<IMMessage> items = fragment.getMessageListPanel().getItems();
        // Counts the seeded greeting and any history, so the later checks are relative to this
        // size.
        int before = items.size();
        // These bytes are written both as the gallery file and as the camera's output.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==");

        tapEntry(fragment.getView(), "相册");
        ShadowActivity.IntentForResult pick = startedForResult(activity, Intent.ACTION_PICK);
        // The picked picture is a real file, returned as a file Uri in the result's data.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "beach.png");
        Files.write(picture.toPath(), png);
        // receiveResult delivers the result for the recorded intent, so it goes to the request the
        // chat itself made.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Exactly one new message per result; two here would mean the pick had been handled twice.
        assertEquals(before + 1, items.size());

        tapEntry(fragment.getView(), "拍摄");
        ShadowActivity.IntentForResult capture = startedForResult(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        // The chat supplies the output location itself, so the photo is written to that Uri and
        // the result carries no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content scheme shows the location comes through a content provider rather than a raw
        // file path.
        assertEquals("content", output.getScheme());
        // the camera app writes the photo (the stream is left open: Robolectric closes such a stream only with java.io opened)
        OutputStream photo = activity.getContentResolver().openOutputStream(output);
        photo.write(png);
        photo.flush();
        // Null data, as returned by a camera that wrote to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(before + 2, items.size());
        assertEquals(MsgTypeEnum.image, items.get(before).getMsgType());
        assertEquals(MsgTypeEnum.image, items.get(before + 1).getMsgType());
        assertEquals("1002", items.get(before + 1).getSessionId());
        // Tearing both screens down keeps them from answering a later test's entry events, which
        // startedForResult would otherwise have to filter out.
        chat.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
