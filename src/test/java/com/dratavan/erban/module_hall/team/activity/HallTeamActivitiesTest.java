/*
 * Exercises the hall group-chat screens on Robolectric against the API stub. Before each test two
 * accounts log in so the second is current, and the hall is set to 5901. Groups of those two
 * accounts are created through HTeamModel or the create screen. Screens are started from a plain
 * Activity, and the captured intent is replayed to build them, so each opens with the extras the
 * app would send. Pictures come back as gallery results from files in the app's external files
 * directory, and icon checks draw the image view and read its centre pixel.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.MainScreenViews;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hall group chats: a hall member creates one from the create screen, which opens its chat; the
 * member list of a group shows how many members the stand-in holds for it; its chat opens with its
 * members counted, its member icon lists them, and a member leaves it from the group's info; its
 * session on the message tab opens the hall's chat screen; after its owner gives it a new icon, its
 * info page (then and when opened later, with that icon) keeps 解散群 on the screen, which dissolves it.
 */
@RunWith(RobolectricTestRunner.class)
public class HallTeamActivitiesTest {
    private static final long HALL_ID = 5901;

    /**
     * Uid of the account logged in first; it is the second member of every group the tests create
     * through HTeamModel.
     */
    private long otherUid;

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Before
    public void login() {
        Logins.runCallsInPlace();
        // Logging in the other account first records its uid; the second login leaves 13900000902
        // as the current user, who creates the groups below.
        otherUid = Logins.passwordLogin("13900000903", Logins.PASSWORD);
        Logins.passwordLogin("13900000902", Logins.PASSWORD);
        HallModel.get().setHallId(HALL_ID);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture in the device's gallery (a 2x2 PNG), as the gallery app hands it back. */
    static Uri galleryPicture(String name) {
        // The file is written to the app's external files directory and returned as a file Uri,
        // which is what the pick result carries; an IOException is rethrown unchecked so callers
        // need not declare it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try {
            Files.write(file.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg=="));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Uri.fromFile(file);
    }

    /** Taps a button of the dialog on top. */
    static void choose(String button) {
        // Only touchable views of the latest dialog are searched, and the first TextView whose
        // text equals the label exactly is clicked; no match fails the test.
        for (View view : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && button.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    @Test
    public void createScreenCreatesTheGroupAndOpensItsChat() {
        // Granted before the screen opens, so no permission request stands between the upload tap
        // and the gallery intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateHallTeamActivity create = Robolectric.buildActivity(CreateHallTeamActivity.class).setup().get();
        idle();
        create.findViewById(R.id.view_upload).performClick();
        choose("本地相册");
        // The gallery pick is answered by hand: the intent the screen started for a result is
        // replayed with RESULT_OK and the picture's Uri.
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture("group.png")));
        idle();
        ((EditText) create.findViewById(R.id.et_team_name)).setText("周五开黑群");
        create.findViewById(R.id.stv_create_team).performClick();
        idle();

        // The new group is found by name in the full list; if several share the name, the last one
        // wins.
        List<HTeamInfo> groups = HTeamModel.get().getGroupChatList("").blockingGet();
        HTeamInfo created = null;
        for (HTeamInfo group : groups) {
            if ("周五开黑群".equals(group.getName())) {
                created = group;
            }
        }
        assertTrue(created != null && created.isInChat());
        // The icon must be an address containing /file/; the icon itself is the failure message.
        assertTrue(created.getIcon(), created.getIcon().contains("/file/"));
        // The create screen hands over to the chat with the new group's tid in the account extra,
        // and finishes itself.
        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(HallTeamMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(created.getTid(), chat.getStringExtra("account"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void memberListCountsTheGroupsMembers() {
        // The current user plus otherUid gives a two-member group, hence 群成员2人 below.
        HTeamInfo team = HTeamModel.get().createHTeam(HALL_ID, "", "成员群", String.valueOf(otherUid), 1).blockingGet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTeamMemberListActivity.class);
        intent.putExtra("extra_data_bean", team);
        intent.putExtra("extra_hteam_list_type", 0);

        HTeamMemberListActivity list = Robolectric.buildActivity(HTeamMemberListActivity.class, intent).setup().get();
        idle();

        assertEquals("群成员2人", ((TextView) list.findViewById(R.id.tv_list_info)).getText().toString());
    }

    @Test
    public void chatOpensWithItsMembersListedFromItsIconAndAMemberLeavesFromTheGroupsInfo() {
        HTeamInfo team = HTeamModel.get().createHTeam(HALL_ID, "", "夜聊群", String.valueOf(otherUid), 1).blockingGet();
        Activity created = Robolectric.setupActivity(Activity.class);
        // Starting from a plain Activity captures the intent start() builds, which then builds the
        // chat screen itself.
        HallTeamMessageActivity.start(created, team.getTid()); // as the create screen opens it
        HallTeamMessageActivity chat = Robolectric.buildActivity(HallTeamMessageActivity.class,
                shadowOf(created).getNextStartedActivity()).setup().get();
        idle();
        assertFalse(chat.isFinishing());
        assertEquals("夜聊群(2人)", chat.getTitle().toString());
        chat.findViewById(R.id.iv_team_member_list).performClick();
        HTeamMemberListActivity members = Robolectric.buildActivity(HTeamMemberListActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("群成员2人", ((TextView) members.findViewById(R.id.tv_list_info)).getText().toString());

        // Switching to the other account makes the viewer not the creator, so the info page is
        // expected to offer 退出群.
        Logins.passwordLogin("13900000903", Logins.PASSWORD);
        TeamInfoShowActivity.start(created, team.getTid()); // the chat's settings button
        TeamInfoShowActivity info = Robolectric.buildActivity(TeamInfoShowActivity.class,
                shadowOf(created).getNextStartedActivity()).setup().get();
        idle();
        TextView operation = info.findViewById(R.id.btn_operation);
        assertEquals("退出群", operation.getText().toString());
        operation.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        assertTrue(info.isFinishing());
        assertFalse(HTeamModel.get().getDetailHTeamInfo(team.getTid()).blockingGet().isInChat());
        // The NIM team record is checked too: one member remains after the leave.
        assertEquals(1, NIMClient.getService(TeamService.class).queryTeamBlock(team.getTid()).getMemberCount());
    }

    @Test
    public void afterANewGroupIconTheOwnerStillReachesDissolveAndAPageOpenedLaterShowsTheIcon() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HTeamInfo team = HTeamModel.get().createHTeam(HALL_ID, "", "换头像群", String.valueOf(otherUid), 1).blockingGet();
        TeamInfoShowActivity info = openInfo(team.getTid());
        tap(info.findViewById(R.id.rl_team_icon));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册"));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        File orange = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "orange.png");
        // A large single-colour picture, so the centre pixel is orange whatever part of it the
        // view shows and however it is scaled.
        Bitmap picture = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
        picture.eraseColor(ORANGE);
        try (FileOutputStream out = new FileOutputStream(orange)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(orange)));
        ImageView icon = info.findViewById(R.id.iv_team_icon);
        // Upload and image loading are asynchronous, so the test polls until the view draws orange
        // before finishing the page.
        waitFor(() -> shows(icon, ORANGE));
        info.finish();

        TeamInfoShowActivity later = openInfo(team.getTid());
        ImageView laterIcon = later.findViewById(R.id.iv_team_icon);
        waitFor(() -> shows(laterIcon, ORANGE));
        // Checked again after waiting, so a later page showing something else fails here with this
        // message.
        assertTrue("the later page kept the placeholder", shows(laterIcon, ORANGE));
        // the icon keeps its row's size (40dp), whatever the picture's own size
        assertEquals(120, laterIcon.getWidth());
        assertEquals(120, laterIcon.getHeight());
        TextView dissolve = later.findViewById(R.id.btn_operation);
        assertEquals("解散群", dissolve.getText().toString());
        tap(dissolve);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

        assertTrue(later.isFinishing());
        // Every group still listed is compared with the dissolved tid; none may match.
        for (HTeamInfo left : HTeamModel.get().getGroupChatList("").blockingGet()) {
            assertFalse(team.getTid().equals(left.getTid()));
        }
    }

    /**
     * Fully opaque, so a centre pixel drawn from the picture can compare equal to it exactly.
     */
    private static final int ORANGE = 0xFFEF6C00;

    /** The group's info page as the chat's settings button opens it. */
    private static TeamInfoShowActivity openInfo(String tid) {
        // Builds the info page from the intent start() sends from a plain Activity and drains the
        // main looper before returning it.
        Activity chat = Robolectric.setupActivity(Activity.class);
        TeamInfoShowActivity.start(chat, tid);
        TeamInfoShowActivity info = Robolectric.buildActivity(TeamInfoShowActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        idle();
        return info;
    }

    /** Whether the image view is laid out on the screen and shows a picture of this colour at its centre. */
    private static boolean shows(ImageView view, int color) {
        // The root is laid out first so the view has a size and position; a view off the screen or
        // without a drawable counts as not showing. Only the centre pixel of a bitmap the view's
        // size is compared; for a 120x120 icon that is the pixel at 60,60.
        layOut(view.getRootView());
        if (!onScreen(view) || view.getDrawable() == null) {
            return false;
        }
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2) == color;
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void itsSessionOnTheMessageTabOpensTheHallChat() {
        HTeamInfo team = HTeamModel.get().createHTeam(HALL_ID, "", "消息页厅群", String.valueOf(otherUid), 1).blockingGet();
        // A text message to the group gives it a session on the message tab; the intent returned
        // for the group's name must open the hall chat with this tid.
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage(team.getTid(), SessionTypeEnum.Team, "厅群见"), false);

        Intent opened = MainScreenViews.openSession("消息页厅群");

        assertEquals(HallTeamMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(team.getTid(), opened.getStringExtra("account"));
    }
}
