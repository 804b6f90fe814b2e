/*
 * Exercises family group chats against the stub API server under Robolectric. Each test logs
 * accounts in and joins them to family 1 through familyMember. It then drives one screen after
 * another, building each activity from the intent the previous one recorded on its shadow and
 * passing results back with receiveResult. The tests create a group with picked members and a
 * gallery picture, rename a group, and share one into another group. They also cover the create
 * screen's verification switch and a weekly bill of family coin paid to a member. Server state
 * lasts for the whole run, so accounts and groups made in one test are still there for the next.
 */
package com.dratavan.erban.team.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyGroupInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.showsText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A family's group chat: made from the create screen with members picked from the family, it is
 * listed on the family's page and its chat opens; renamed from its settings, the name reaches the
 * stand-in and the group chat; shared from its settings into another group, its invitation shows in
 * that group's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTeamTest {

    /**
     * Started once for the class; the accounts, families and groups it holds persist across the
     * tests.
     */
    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        // Runs before every test so each one's calls complete before the following line.
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        // Undoes the scheduler handlers that single tests set, so they don't leak into later
        // tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs in (signing up first), in family 1. */
    private static long familyMember(String phone) {
        // The last familyMember call leaves its account logged in, which is why callers order
        // these calls with the acting user last.
        long uid = Logins.passwordLogin(phone, Logins.PASSWORD);
        FamilyModel.Instance().applyJoinFamily("1", null).blockingGet();
        // Syncing after the join request lets the local family model know the membership before
        // any screen reads it.
        FamilyModel.Instance().syncMyFamilyFromServer().blockingGet();
        return uid;
    }

    private static void idle() {
        // Runs every task queued on the main looper now, so posted UI updates and results land
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdWithPickedMembersItIsListedAndItsChatOpens() throws Exception {
        long first = familyMember("13900001701");
        long second = familyMember("13900001702");
        // Called last, this account is the logged-in creator, and the two before it are the ones
        // picked; that gives the group 3 members.
        familyMember("13900001700");

        CreateTeamMessageActivity create = Robolectric.buildActivity(CreateTeamMessageActivity.class).setup().get();
        create.findViewById(R.id.rl_select_member).performClick();
        // The member picker is started for result; its intent is kept both to build
        // AddMemberActivity and to route the result back.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        AddMemberActivity members = Robolectric.buildActivity(AddMemberActivity.class, pick).setup().get();
        // Idling lets the family member list load into the adapter before its data is read.
        idle();
        RecyclerView rows = members.findViewById(R.id.rv_member);
        java.util.List<?> listed = ((com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter()).getData();
        // Rows are matched by uid from the adapter's data, so the order the server lists members
        // in doesn't matter.
        for (int i = 0; i < listed.size(); i++) {
            long uid = ((FamilyMemberInfo) listed.get(i)).getUid();
            if (uid == first || uid == second) {
                // The list has to be measured and laid out before
                // findViewHolderForAdapterPosition, which returns null for positions with no bound
                // view; the large height keeps all rows bound.
                rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 1080, 4000);
                rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_member_layout).performClick();
            }
        }
        members.findViewById(R.id.btn_confirm).performClick();
        // Hands the picker's result to the create screen as if it had returned; without this the
        // create screen never sees the picks.
        shadowOf(create).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // 共2人 counts the two picked members; the logged-in creator was not picked.
        assertEquals("共2人", ((TextView) create.findViewById(R.id.tv_select_member)).getText().toString());

        // the group's picture, from the device's gallery app
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens the icon-source dialog; the storage permission was granted just before, so the
        // screen goes ahead.
        create.findViewById(R.id.rl_upload_team_icon).performClick();
        // Clicks the button labelled 本地相册 among the dialog's touchables, which starts the gallery
        // pick for result.
        for (View button : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if (button instanceof TextView && "本地相册".equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        // An image file is written into the app's external files directory from inline Base64
        // data, so the result points at a real file the screen can upload.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "family_group.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg=="));
        Intent picked = shadowOf(create).getNextStartedActivityForResult().intent;
        // Answering the gallery pick with RESULT_OK and the file's Uri stands for the user
        // choosing the picture.
        shadowOf(create).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ((EditText) create.findViewById(R.id.et_team_name)).setText("周末开黑群");
        create.findViewById(R.id.btn_create_team).performClick();
        // Idling lets creation and the upload finish, so the success toast and finish() have
        // happened before they are checked.
        idle();
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        FamilyGroupInfo group = null;
        // Reads the family home from the server and keeps the group with the chosen name; group
        // stays null if none matches.
        for (FamilyGroupInfo info : FamilyModel.Instance().loadFamilyHomeInfo("1").blockingGet().getGroups()) {
            if ("周末开黑群".equals(info.getName())) {
                group = info;
            }
        }
        assertNotNull(group);
        // 3 is the two picked members plus the creator.
        assertEquals(3, group.getMemberCount());
        // The icon must point at a /file/ path rather than the local picture.
        assertTrue(group.getIcon(), group.getIcon().contains("/file/"));
        assertTrue(group.isExists());

        // as the family page's group row opens it
        Activity familyPage = Robolectric.setupActivity(Activity.class);
        // start only records the intent on familyPage's shadow; the chat is built from it on the
        // next line.
        NimTeamMessageActivity.start(familyPage, group.getTid());
        ActivityController<NimTeamMessageActivity> chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(familyPage).getNextStartedActivity()).setup();
        idle();
        assertFalse(chat.get().isFinishing());
        // The title is the group name followed by its member count: this group with 3 members
        // reads 周末开黑群(3人).
        assertEquals("周末开黑群(3人)", chat.get().getTitle().toString());
        chat.pause().stop().destroy();
    }

    @Test
    public void renamedFromItsSettingsTheGroupAndItsChatTakeTheName() {
        long member = familyMember("13900001711");
        // The owner joins last, so it is the logged-in account that creates the group; the member
        // is added through createGroup's last argument.
        long owner = familyMember("13900001710");
        // The cast reaches createGroup; getData on the result is the new team id used below.
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(owner), "", "家族二群", false,
                String.valueOf(member)).blockingGet().getData();
        // The team cache is filled from the server first; the rename screen is then expected to
        // show the current name 家族二群.
        TeamModel.get().setTeamInfoCache(tid, TeamModel.get().getTeamInfo(tid).blockingGet());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTeamNameActivity.class).putExtra("EXTRA_TEAM_ID", tid);
        UpdateTeamNameActivity rename = Robolectric.buildActivity(UpdateTeamNameActivity.class, intent).setup().get();
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("家族二群", name.getText().toString());
        name.setText("家族夜猫群");
        findText(rename.getWindow().getDecorView(), "保存").performClick();
        idle();

        assertTrue(rename.isFinishing());
        // The new name is checked on the server, in the model's cache and in the chat SDK's team
        // record, so the rename must reach all three.
        TeamInfo renamed = TeamModel.get().getTeamInfo(tid).blockingGet();
        assertEquals("家族夜猫群", renamed.getName());
        assertEquals("家族夜猫群", TeamModel.get().getTeamInfoCache(tid).getName());
        assertEquals("家族夜猫群", NIMClient.getService(TeamService.class).queryTeamBlock(tid).getName());
    }


    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sharedFromItsInfoIntoAnotherGroupTheInvitationShowsInThatGroupsChat() throws InterruptedException {
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline()); // the share is sent on computation
        long owner = familyMember("13900001720");
        // Both groups belong to the same owner with no other members; the second is the chat that
        // receives the invitation.
        String shared = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(owner), "", "分享群", false, "")
                .blockingGet().getData();
        String target = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(owner), "", "目标群", false, "")
                .blockingGet().getData();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NimTeamManagementActivity.class)
                .putExtra(NimTeamManagementActivity.EXTRA_TEAM_ID, shared);
        ActivityController<NimTeamManagementActivity> settings = Robolectric.buildActivity(NimTeamManagementActivity.class, intent).setup();
        NimTeamManagementActivity info = settings.get();
        idle();
        java.util.List<View> actions = ((View) info.findViewById(R.id.title_bar)).getTouchables();
        // This relies on the share action being the title bar's last touchable; an action added
        // after it would be tapped instead.
        tap(actions.get(actions.size() - 1)); // the share action
        View shareDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // This share-dialog option opens the friend picker for result.
        tap(shareDialog.findViewById(R.id.tv_erban));

        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        ActivityController<SelectFriendActivity> pickerScreen = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup();
        SelectFriendActivity picker = pickerScreen.get();
        idle();
        View screen = picker.getWindow().getDecorView();
        View tab = findText(screen, "群聊");
        // Walks up from the label to the first ancestor with a click listener.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent(); // the tab that holds the word
        }
        tap(tab);
        // One second of looper time lets the pager's scroll to the group tab run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) picker.findViewById(R.id.view_pager)).computeScroll(); // the pager's scroll to the tab, as the next frame draws it
        // Fragment index 2 is taken as the group-list page, so this index has to follow any change
        // in the picker's tab order.
        RecyclerView groups = picker.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recycler_view);
        layOut(screen);
        View row = null;
        // Keeps the container of the row whose text shows 目标群; row stays null if no bound row has
        // it.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (findText(groups.getChildAt(i), "目标群") != null) {
                row = groups.getChildAt(i).findViewById(R.id.ll_container);
            }
        }
        tap(row);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming in the dialog sets the picker's result, which is routed back to the settings
        // screen on the next line.
        tap(confirm.findViewById(R.id.btn_ok));
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pickerScreen.pause().stop().destroy();
        // the app sends the invitation on a computation thread
        Logins.waitFor(() -> {
            RecentContact last = NIMClient.getService(MsgService.class).queryRecentContact(target, SessionTypeEnum.Team);
            return last != null && last.getMsgType() == MsgTypeEnum.custom;
        });

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // registers the chat's cards
        // The target's chat is started from the settings screen and built from the intent it
        // recorded.
        NimTeamMessageActivity.start(info, target);
        ActivityController<NimTeamMessageActivity> chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        idle();
        // The invitation text names the shared group, 分享群.
        assertNotNull(findText(chat.get().getWindow().getDecorView(), "我想邀请你加入：分享群, 和我一起愉快的玩耍~"));
        chat.pause().stop().destroy();
        settings.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void theCreateScreensVerificationSwitchTurnsOff() {
        CreateTeamMessageActivity create = Robolectric.buildActivity(CreateTeamMessageActivity.class).setup().get();
        com.dratavan.xchat_android_library.widget.IOSSwitchView verify = create.findViewById(R.id.switch_auth_method);
        // The switch starts on, and a click on its surrounding row, not the switch itself, turns
        // it off.
        assertTrue(verify.isOn());
        create.findViewById(R.id.rl_switch_auth_method).performClick();
        assertFalse(verify.isOn());
    }

    @Test
    public void theWeeklyBillCountsTheFamilyCoinThePatriarchPaidAMember() throws InterruptedException {
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline()); // the bill loads on computation
        // The member's account creates the group whose weekly bill is read below.
        long member = familyMember("13900026202");
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(member), "", "账单群", false, "")
                .blockingGet().getData();
        Logins.smsLogin("13700000001"); // the patriarch
        // Syncing after the patriarch's login loads that account's family before the transfer.
        FamilyModel.Instance().syncMyFamilyFromServer().blockingGet();
        // 30 is the coin amount expected in the bill header as 30.00, with two decimals.
        FamilyModel.Instance().transferCurrency(String.valueOf(member), 30).blockingGet();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamWeeklyBillActivity.class).putExtra("EXTRA_ID", tid);
        TeamWeeklyBillActivity bill = Robolectric.buildActivity(TeamWeeklyBillActivity.class, intent).setup().get();
        idle();
        View header = ((com.chad.library.adapter.base.BaseQuickAdapter) ((RecyclerView) bill.findViewById(R.id.rv_family_currency))
                .getAdapter()).getHeaderLayout();
        assertEquals("30.00", ((TextView) header.findViewById(R.id.tv_team_currency_balance)).getText().toString());
        assertEquals(2, ((RecyclerView) bill.findViewById(R.id.rv_family_currency)).getAdapter().getItemCount()); // the header and the payment
        tap(header.findViewById(R.id.ll_search)); // 群统计's search answers each key typed on it: the member's, then one with no payment
        // The search screen is built from the intent recorded by the tap on the header's search
        // row.
        Activity search = Robolectric.buildActivity(TeamWeeklyBillSearchActivity.class, shadowOf(bill).getNextStartedActivity()).setup().get();
        // Both keys are typed and searched in turn; only the final state is checked, so 暂无数据
        // reflects the key that matches nobody.
        for (String key : new String[]{String.valueOf(UserModel.get().getUserInfo(member).blockingGet().getErbanNo()), "没有此人"}) {
            ((EditText) search.findViewById(R.id.search_edit)).setText(key);
            tap(search.findViewById(R.id.tv_search));
        }
        assertTrue(showsText(search.getWindow().getDecorView(), "暂无数据"));

        AuthModel.get().login("13900026202", Logins.PASSWORD, null, null).blockingGet(); // the member leaves the family
        FamilyModel.Instance().syncMyFamilyFromServer().blockingGet(); // again, as the other tests expect its members
        // Exits as the member after the sync, so the call applies to the family the member joined.
        FamilyModel.Instance().exitFamily().blockingGet();
    }
}
