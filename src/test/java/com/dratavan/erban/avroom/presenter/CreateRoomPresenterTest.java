/*
 * Drives the create-room presenter through a real login and two createRoom calls made with the
 * same RoomInfo, recording each outcome the view receives as a string. The @Before step sets the
 * app context, initialises the IM SDK and builds the network client pointed at ApiStubServer, all
 * before passwordLogin runs, so the presenter's requests are made as that logged-in user.
 * Computation work runs on the trampoline, so the results are in the list by the time the
 * assertions read it. Both calls must report success with the owner's uid as the room id.
 */
package com.dratavan.erban.avroom.presenter;

import android.app.Application;

import com.dratavan.erban.avroom.view.RoomCreateView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.evveza.im.WJSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

/**
 * Opening one's own room from the create-room screen's presenter against the API stand-in: the
 * room opens, and opening it again while it is open (code 1500) also counts as opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomPresenterTest {
    private static final String PHONE = "13800000031";
    private static final String PASSWORD = "secret123";

    /**
     * Each view callback appends "opened <id>" or "failed <error>" here in the order it arrives,
     * so the assertions check both the count and the order.
     */
    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.INSTANCE.setAppContext(app);
        WJSDK.init(app, "test-app");
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        // Every request goes to the local ApiStubServer and gets an os=android parameter from the
        // interceptor; the client must be built before passwordLogin below sends anything.
        RxNet.init(app).setBaseUrl(ApiStubServer.url()).addInterceptor(new ParamsInterceptor(params)).build();
        Logins.runCallsInPlace();
        // Trampoline runs computation-scheduled work on the calling thread, so each createRoom
        // result is delivered before the call returns; the reset in @After puts the default
        // schedulers back.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        Logins.passwordLogin(PHONE, PASSWORD);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void opensRoomAndCountsAlreadyOpenAsOpened() {
        CreateRoomPresenter presenter = new CreateRoomPresenter();
        presenter.attachMvpView(new RoomCreateView() {
            @Override
            public void onAllTagResultFail(String error) {
            }

            @Override
            public void onAllTagResultSuccess(List<RoomSettingTabInfo> result, int totalPages) {
            }

            @Override
            public void onCreateRoomSuccess(long roomId) {
                results.add("opened " + roomId);
            }

            @Override
            public void onCreateRoomFail(String error) {
                results.add("failed " + error);
            }
        });
        // Called with no saved state, as for a freshly created screen.
        presenter.onCreatePresenter(null);
        long uid = AuthModel.get().getCurrentUid();
        // Only the uid, type 3 and a title are set, and this same object is sent both times.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setUid(uid);
        roomInfo.setType(3);
        roomInfo.setTitle("测试房间");

        presenter.createRoom(roomInfo);
        // The room is already open at this point, yet the view must still get onCreateRoomSuccess
        // rather than onCreateRoomFail.
        presenter.createRoom(roomInfo);

        // For uid 1001 the list must read ["opened 1001", "opened 1001"]; any "failed ..." entry
        // or a third callback breaks these checks.
        assertEquals(2, results.size());
        assertEquals("opened " + uid, results.get(0));
        assertEquals("opened " + uid, results.get(1));
    }
}
