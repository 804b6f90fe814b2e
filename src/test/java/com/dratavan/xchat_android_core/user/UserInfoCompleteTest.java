/*
 * Takes a new account from login to a completed profile. Logins.codeLogin sets the uid that
 * AuthModel reports. FileModel uploads a temporary picture, and the URL it returns goes into the
 * UserInfo that UserModel sends with requestCompleteUserInfo. A fresh fetch of the same uid must
 * then match what was sent. Every call ends in blockingGet, so the steps run strictly in order on
 * the test thread.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A first login by phone and SMS code makes the account; the new user then uploads an avatar
 * (FileModel) and completes the profile (UserModel), and the server's copy read back holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCompleteTest {
    private static final String PHONE = "13800000002";

    /**
     * Runs once, before any test of the class, so the server is up before the first login.
     */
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
        // Resetting clears every RxJava and RxAndroid hook, including scheduler handlers set
        // during the test, so later test classes start from the library defaults.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void codeLoginThenCompletedInfoIsReadBack() throws Exception {
        Logins.codeLogin(PHONE);
        // The uid checked here is the owner of the profile built below and the key of the final
        // fetch.
        long uid = AuthModel.get().getCurrentUid();
        assertTrue(uid > 0);

        // Writing the first bytes of the PNG signature gives uploadFile a real, non-empty file to
        // read. The URL it returns is what the read-back avatar must equal.
        File avatar = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        String avatarUrl = FileModel.get().uploadFile(avatar.getAbsolutePath()).blockingGet();

        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setNick("小明");
        info.setGender(UserInfo.GENDER_MALE);
        info.setBirthStr("1990-02-03");
        info.setAvatar(avatarUrl);
        // The five nulls leave the optional arguments out. Blocking until the server answers makes
        // sure the fetch below sees the update.
        UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null).blockingGet();

        UserInfo read = UserModel.get().getUserInfoFromServer(uid).blockingGet();
        assertEquals("小明", read.getNick());
        assertEquals(UserInfo.GENDER_MALE, read.getGender());
        assertEquals("1990-02-03", read.getBirthStr());
        assertEquals(avatarUrl, read.getAvatar());
        // The account still counts as phone-bound after completion, because the login tied it to
        // PHONE.
        assertTrue(read.isBindPhone());
    }
}
