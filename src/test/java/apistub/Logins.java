package apistub;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertNotNull;

/**
 * How the tests let a user in: through the app's AuthModel and UserModel against the API stand-in, as the login and
 * profile screens call them. The stand-in keeps its accounts for the whole run, so a phone is signed up once.
 */
public final class Logins {
    public static final String PASSWORD = "abc12345";

    private Logins() {
    }

    /** The app's calls and their answers run in turn on the test's thread. */
    public static void runCallsInPlace() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** Runs the main looper's queue until done (5 s at the most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** A call's answer or error, running the main looper's queue until it comes. */
    public static Object await(Single<?> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        assertNotNull("no answer", result.get());
        return result.get();
    }

    /** Signs the phone up with this password (the first time) and logs in with it; returns the user's uid. */
    public static long passwordLogin(String phone, String password) {
        AuthModel.get().requestSMSCode(phone, CodeType.REGISTER).blockingGet();
        try {
            AuthModel.get().register(phone, ApiStubServer.smsCode(phone), "", password, "", "").blockingGet();
        } catch (RuntimeException alreadyRegistered) {
            // the stand-in keeps accounts for the whole run
        }
        AuthModel.get().login(phone, password, null, null).blockingGet();
        return AuthModel.get().getCurrentUid();
    }

    /** Logs in with the code sent to the phone (a new phone becomes an account); returns the user's uid. */
    public static long smsLogin(String phone) throws InterruptedException {
        await(AuthModel.get().requestSMSCode(phone, CodeType.REGISTER));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));
        return AuthModel.get().getCurrentUid();
    }

    /**
     * Logs in as the login screen's code route does: CodeModel's register-or-login code (type 13; the app allows one a
     * minute on a device, and each login here stands for one after that minute), then the SMS-code login, each answer
     * taken with blockingGet (a refused call fails the test at once); returns the user's uid.
     */
    public static long codeLogin(String phone) {
        SharedPreferenceUtils.remove("codeTimeLimit");
        CodeModel.get().sendCode(phone, CodeType.CODE_REGISTER_LOGIN).blockingGet();
        AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", "").blockingGet();
        return AuthModel.get().getCurrentUid();
    }

    /** Fills in the logged-in user's profile, as a new user does after the first login. */
    public static void completeProfile(String nick, int gender, String birth) throws InterruptedException {
        UserInfo info = new UserInfo();
        info.setUid(AuthModel.get().getCurrentUid());
        info.setNick(nick);
        info.setGender(gender);
        info.setBirthStr(birth);
        await(UserModel.get().requestCompleteUserInfo(info, null, null, null, null, null));
    }
}
