package com.dratavan.erban.community.publish.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.community.activity.FreshEventsAcitivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // the screens wait on main-thread timers, so the looper clock moves on with each round
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void await(Single<?> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        assertNotNull("no answer", result.get());
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishedDynamicShowsInTheSquareList() throws InterruptedException {
        String phone = "13800000888";
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("周末一起唱歌");
        publish.findViewById(R.id.tv_publish).performClick();
        waitFor(publish::isFinishing);
        assertTrue("publish screen stays open", publish.isFinishing());

        FreshEventsAcitivity square = Robolectric.buildActivity(FreshEventsAcitivity.class).setup().get();
        RecyclerView list = findList(square.getWindow().getDecorView());
        BaseQuickAdapter<WorldDynamicBean, ?> adapter = (BaseQuickAdapter<WorldDynamicBean, ?>) list.getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        List<WorldDynamicBean> data = adapter.getData();
        assertEquals("周末一起唱歌", data.get(0).getContent());
        assertEquals(AuthModel.get().getCurrentUid(), data.get(0).getUid());
    }
}
