/*
 * Follows family 1's patriarch through two owner tasks against the API server. A member account
 * first joins the family; the patriarch then logs in, renames the family through
 * FamilyInfoActivity and FamilyTextInputActivity, and gives coin through FamilyCurrencyActivity,
 * FamilyMemberListActivity and a transfer dialog. Each screen is built from the Intent the
 * previous one recorded. The checks read both views and model or server data: the new name must
 * appear on the info page and in FamilyModel's cached family, and after 50 is given the bill total
 * and the shown balance must be 950.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The family's patriarch (the account the operator made, 13700000001) renames the family from its
 * info page and gives family coin to a member from the currency page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyOwnerTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The nick set here is the name the member list row shows, so "受赠成员" below finds the member by
     * it.
     */
    private static void login(String phone, String nick) throws InterruptedException {
        Logins.codeLogin(phone);
        Logins.completeProfile(nick, UserInfo.GENDER_MALE, "1990-01-01");
    }

    @Test
    public void thePatriarchRenamesTheFamilyAndGivesCoinToAMember() throws InterruptedException {
        // The member joins before the patriarch logs in, so it is in family 1 when the member list
        // is opened.
        login("13816160041", "受赠成员");
        FamilyModel.Instance().applyJoinFamily("1", null).blockingGet();
        login("13700000001", "星光族长");
        // Loads the patriarch's family into FamilyModel before the info page is built; getMyFamily
        // is read from it later in this test.
        FamilyModel.Instance().syncMyFamilyFromServer().blockingGet();

        FamilyInfoActivity info = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        ScreenViews.tap(info.findViewById(R.id.ll_family_name));
        FamilyTextInputActivity input = Robolectric.buildActivity(FamilyTextInputActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) input.findViewById(R.id.et_input)).setText("新星光家族");
        ScreenViews.tap(findText(input.getWindow().getDecorView(), "完成"));
        // Lets the rename's result arrive on the main thread so the info page's name view is
        // updated before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("新星光家族", ((TextView) info.findViewById(R.id.tv_family_name)).getText().toString());
        assertEquals("新星光家族", FamilyModel.Instance().getMyFamily().getFamilyName());

        FamilyCurrencyActivity currency = Robolectric.buildActivity(FamilyCurrencyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = currency.getWindow().getDecorView();
        ScreenViews.tap(findText(root, "转让星光币"));
        Intent list = shadowOf(currency).getNextStartedActivity();
        FamilyMemberListActivity members = Robolectric.buildActivity(FamilyMemberListActivity.class, list).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = members.findViewById(R.id.rv_member);
        // A 1080 x 4000 px exact size lets the RecyclerView lay out more rows than one screen
        // would hold, so findText can reach the member's row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        View row = findText(rows, "受赠成员");
        // Climbs from the nick's text view to the row that carries the click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        ScreenViews.tap(row);
        // Tapping the member's row shows the transfer dialog, read back as the most recent dialog.
        android.app.Dialog transfer = ShadowDialog.getLatestDialog();
        ((EditText) transfer.findViewById(R.id.et_family_dialog_input)).setText("50");
        ScreenViews.tap(transfer.findViewById(R.id.tv_family_dialog_confirm));
        ShadowLooper.idleMainLooper();

        // The total is compared as a double within 0.001.
        assertEquals(950, FamilyModel.Instance().loadFamilyBillSummary().blockingGet().getTotalAmount(), 0.001);
        // The balance view was captured on the currency page before the transfer, so this checks
        // that page refreshed itself, showing two decimals.
        assertEquals("950.00", ((TextView) root.findViewById(R.id.tv_family_currency_balance)).getText().toString());
    }
}
