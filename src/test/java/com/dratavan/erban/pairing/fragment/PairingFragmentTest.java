/*
 * Robolectric tests against ApiStubServer that sign phones up through Logins, give them profiles
 * and pairing cards with blocking UserModel and PairingModel calls, and then check the pairing
 * screens and the IM message a like sends. Each sign-up makes that phone the current user, so the
 * order of userWithCard calls decides whose session a later call runs in. names lays the card list
 * out at a fixed size and reads the tv_name texts, and await repeats that while draining the main
 * looper until a condition holds or its rounds run out.
 */
package com.dratavan.erban.pairing.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.pairing.EditPairingDataActivity;
import com.dratavan.erban.pairing.widget.SelectGenderDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.PairingLikeAttachment;
import com.dratavan.xchat_android_core.pairing.PairingModel;
import com.dratavan.xchat_android_core.pairing.bean.UserPairingCardInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pairing tab, the main screen's default, shows the other users' cards with their labels;
 * its gender filter keeps only the cards of that gender. A first card edit offers the labels, and
 * a liked card's owner is told who liked it.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingFragmentTest {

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
        // Clears the scheduler hooks a test installed, so the next test starts from the default
        // RxJava and RxAndroid schedulers.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Signs the phone up with a card using these marks (ids, comma-separated). */
    private static void userWithCard(String phone, String nick, int gender, String content, String marks) {
        UserInfo info = new UserInfo();
        // The login's uid becomes the profile's uid, and the same login makes this phone the
        // current user for the profile update and card save below.
        info.setUid(Logins.passwordLogin(phone, Logins.PASSWORD));
        info.setNick(nick);
        info.setGender(gender);
        info.setAvatar("http://127.0.0.1/" + phone + ".png");
        UserModel.get().requestUpdateUserInfo(info).blockingGet();
        UserPairingCardInfo card = new UserPairingCardInfo();
        card.setContent(content);
        card.setConstellation("白羊座");
        card.setVoiceControl("");
        // The marks travel as a separate comma string, apart from the card, and blockingGet waits
        // for the save before the next sign-up changes the user.
        PairingModel.get().saveOrUpdate(card, marks).blockingGet();
    }

    @Test
    public void aFirstCardEditOffersTheLabels() {
        // This account is given no card, which is what makes the edit below its first.
        Logins.passwordLogin("13800022011", Logins.PASSWORD);

        Activity host = Robolectric.setupActivity(Activity.class);
        EditPairingDataActivity.star(host);
        EditPairingDataActivity edit = Robolectric.buildActivity(EditPairingDataActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView labels = edit.findViewById(R.id.recycler_label);
        assertTrue(labels.getAdapter().getItemCount() > 0);
        // No label has been picked yet, so the counter reads 0 out of 6.
        assertEquals("0/6", ((TextView) edit.findViewById(R.id.tv_select_count)).getText().toString());
    }

    @Test
    public void theOwnerOfALikedCardIsToldWhoLikedIt() {
        userWithCard("13800022021", "被心动的她", UserInfo.GENDER_FEMALE, "等一个人", "1,2");
        long owner = AuthModel.get().getCurrentUid();
        // Both the uid and the card id are read while the owner is still current; the next sign-up
        // switches to the liker.
        long cardId = PairingModel.get().getMatchGet().blockingGet().getId();
        userWithCard("13800022022", "心动的他", 1, "你好呀", "1,2,3");
        // The liker's session likes the owner's card; the 50 given here is the suitability the
        // assertion reads back.
        PairingModel.get().matchLike(cardId, 50).blockingGet();

        // the owner logs in on this device: the message waits for it
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(owner), "token"));
        List<IMMessage> told = new ArrayList<>();
        // The next line reads told immediately, so this test relies on the callback having run by
        // the time the query call returns.
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage("10499848",
                SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 10, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        told.addAll(result);
                    }
                });
        // The newest entry of the query result is taken as the like.
        PairingLikeAttachment like = (PairingLikeAttachment) told.get(told.size() - 1).getAttachment();
        assertEquals(50, like.getSuitablility());
        // 共同特点: the marks both cards use, not the liker's 夜猫子
        assertEquals(Arrays.asList("爱唱歌", "游戏达人"), like.getMatchMarks());
        assertEquals("喜欢我的人", UserInfoHelper.getUserTitleName("10499848", SessionTypeEnum.P2P));
    }

    private static List<String> names(RecyclerView cards) {
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without a measure and layout pass the RecyclerView creates no children, and only the
        // rows that fit in 1080 by 1920 are read.
        cards.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView name = cards.getChildAt(i).findViewById(R.id.tv_name);
            // Children without a tv_name view add nothing to the list.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static List<String> await(RecyclerView cards, java.util.function.Predicate<List<String>> done) {
        List<String> names = names(cards);
        // At most 500 rounds of about 20 ms each, roughly ten seconds; the last names are returned
        // even if done never holds, so the caller's assert reports the failure.
        for (int i = 0; i < 500 && !done.test(names); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the names read so far are returned.
                break;
            }
            names = names(cards);
        }
        return names;
    }

    @Test
    public void showsTheCardsAndFiltersThemByGender() {
        userWithCard("13800039505", "爱唱歌的她", UserInfo.GENDER_FEMALE, "喜欢唱歌", "1,2");
        userWithCard("13800039506", "打游戏的他", 1, "一起开黑", "1,2");
        userWithCard("13800039507", "来配对的我", 1, "周末看电影", "1,2");
        // Refreshes the cached profile of the current user, the last phone signed up, before the
        // main screen reads it.
        UserModel.get().updateCurrentUserInfo().blockingGet();
        // the screen on the app's own schedulers: it asks for the cards before making their adapter
        reset();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The fragment is looked up by this tag; any other tag gives null and the next line
        // throws.
        PairingFragment pairing = (PairingFragment) activity.getSupportFragmentManager().findFragmentByTag("PairingFragment");
        RecyclerView cards = pairing.getView().findViewById(R.id.recycler_view_card);
        // Waits for the female card, because the list fills only after the cards arrive.
        List<String> all = await(cards, names -> names.contains("爱唱歌的她"));
        assertTrue(all.contains("爱唱歌的她") && all.contains("打游戏的他"));

        ScreenViews.tap(pairing.getView().findViewById(R.id.iv_filtrate));
        ShadowLooper.idleMainLooper();
        Dialog genders = null;
        // Keeps the last SelectGenderDialog among the shown dialogs; if none was shown, genders
        // stays null and the next assertion throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SelectGenderDialog) {
                genders = shown;
            }
        }
        assertEquals("女生", ((TextView) genders.findViewById(R.id.tv_gender_female)).getText().toString());
        ScreenViews.tap(genders.findViewById(R.id.tv_gender_female));
        // The filter applies only after the confirm button is tapped, not when the gender is
        // picked.
        ScreenViews.tap(genders.findViewById(R.id.tv_gender_confirm));
        ShadowLooper.idleMainLooper();
        // Waits until the male card has left the list, which the filtered reload shows.
        List<String> women = await(cards, names -> !names.contains("打游戏的他"));
        assertTrue(women.contains("爱唱歌的她") && !women.contains("打游戏的他"));
    }
}
