/*
 * Opens the member list of a family group under Robolectric and checks the count label and the
 * order of the rows. @Before logs the member in, then the owner, and keeps both uids. The test
 * creates the group, fetches its info and caches it before building the screen from an Intent
 * carrying the team id, the info's id and the normal-member operation type.
 */
package com.dratavan.erban.team.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member list of a family group chat, opened as the group's settings screen opens it (with the
 * group's info cached): it shows the member count and the members, the owner first.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamMemberListActivityTest {

    private long ownerUid;
    private long memberUid;

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Before
    public void login() {
        Logins.runCallsInPlace();
        // The owner logs in last and so is the signed-in account that creates the group.
        memberUid = Logins.passwordLogin("13900000905", Logins.PASSWORD);
        ownerUid = Logins.passwordLogin("13900000904", Logins.PASSWORD);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void showsTheCountAndTheMembersOwnerFirst() {
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(ownerUid), "", "家族一群", false,
                String.valueOf(memberUid)).blockingGet().getData();
        // Caching the fetched info before starting the screen lets it find the group as it would
        // after the settings screen.
        TeamInfo team = TeamModel.get().getTeamInfo(tid).blockingGet();
        TeamModel.get().setTeamInfoCache(team.getTid(), team);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMemberListActivity.class)
                .putExtra(TeamMemberListActivity.EXTRA_TEAM_ID, team.getTid())
                .putExtra(TeamMemberListActivity.EXTRA_ID, team.getId())
                .putExtra(TeamMemberListActivity.KEY_OPERATION_TYPE, TeamMemberListActivity.OP_TEAM_MEMBER_NORMAL);
        TeamMemberListActivity list = Robolectric.buildActivity(TeamMemberListActivity.class, intent).setup().get();
        // Runs the main looper's pending tasks, so the member list has loaded and been shown
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Two members are expected: the owner and the one member the group was created with.
        assertEquals("成员(2)", ((TextView) list.findViewById(R.id.tv_member_count)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rv_member);
        @SuppressWarnings("unchecked")
        List<TeamMemberInfo> members = ((com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter()).getData();
        assertEquals(2, members.size());
        // Row zero must be the owner even though the member logged in first.
        assertEquals(ownerUid, members.get(0).getUid());
        assertEquals(memberUid, members.get(1).getUid());
    }
}
