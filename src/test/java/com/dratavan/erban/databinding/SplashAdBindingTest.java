package com.dratavan.erban.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dratavan.erban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The splash layout's binding: it finds the advert image, the skip button and the countdown text
 * of activity_splash, and takes the root's binding tag away once bound.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdBindingTest {

    @Test
    public void bindsTheSplashViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_splash, null, false);

        SplashAdBinding binding = new SplashAdBinding(null, root);

        assertSame(root.findViewById(R.id.iv_activity), binding.ivActivity);
        assertSame(root.findViewById(R.id.ll_skip), binding.llSkip);
        assertSame(root.findViewById(R.id.tv_time), binding.tvTime);
        assertSame(root, binding.getRoot());
        assertNull(root.getTag());
    }
}
