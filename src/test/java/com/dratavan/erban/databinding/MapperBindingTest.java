/*
 * Checks generated bindings as the screens obtain them through DataBindingUtil. Each test inflates
 * or binds a layout and checks that the binding's fields and listeners reach the views with
 * matching ids. The settings test sets a click listener, runs executePendingBindings, then
 * performs clicks and records the ids in order. The game test binds an inner container and checks
 * that DataBindingUtil returns the same binding from that view later.
 */
package com.dratavan.erban.databinding;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * Bindings as the screens get them, through DataBindingUtil and the app's mapper: the settings
 * screen's layout gives the binding the screen casts to, with its rows wired to the screen's
 * click listener; the game view binds a child container of an inflated layout.
 */
@RunWith(RobolectricTestRunner.class)
public class MapperBindingTest {

    @Test
    public void settingsLayoutInflatesToTheSettingsBindingAndWiresTheRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DataBindingUtil.inflate picks the binding class from the layout, so the assignment to
        // SettingActivityBinding also checks the type.
        SettingActivityBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.activity_setting, null, false);
        final List<Integer> clicked = new ArrayList<>();

        binding.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v.getId());
            }
        });
        // Listeners set on a binding reach the views only when pending bindings run, so the clicks
        // below must come after this call.
        binding.executePendingBindings();
        binding.getRoot().findViewById(R.id.btn_login_out).performClick();
        binding.getRoot().findViewById(R.id.rly_clear_cache).performClick();

        assertSame(binding.getRoot().findViewById(R.id.tv_cache_size), binding.tvCacheSize);
        // Exactly two ids are expected, in click order: btn_login_out first, then rly_clear_cache.
        assertEquals(2, clicked.size());
        assertEquals(R.id.btn_login_out, (int) clicked.get(0));
        assertEquals(R.id.rly_clear_cache, (int) clicked.get(1));
    }

    @Test
    public void gameSelectContainerBindsThroughItsLayoutTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View selectView = LayoutInflater.from(activity).inflate(R.layout.layout_game_select, null);

        // Only the container inside the inflated layout is bound, not the layout's root.
        SelectableListBinding binding = DataBindingUtil.bind(selectView.findViewById(R.id.container));

        assertNotNull(binding.rvGames);
        // getBinding on the same container returns the instance bind created, not a new one.
        assertSame(binding, DataBindingUtil.getBinding(selectView.findViewById(R.id.container)));
    }

    @Test
    public void transactionRowShowsTheNicknameAndAmountInTheirOwnViews() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        TeamTransactionItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(controller.get()),
                R.layout.item_team_weekly_bill_transcation_record, null, false);

        // The text is set through the binding fields and then read back through findViewById,
        // which shows that each field is the view with that id.
        binding.nickText.setText("Lily");
        binding.dataText.setText("100");

        assertEquals("Lily", ((TextView) binding.getRoot().findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("100", ((TextView) binding.getRoot().findViewById(R.id.tv_data)).getText().toString());
        // Only the controller is destroyed; the inflated views were never attached to the
        // activity.
        controller.destroy();
    }

    @Test
    public void sexMatchDialogShowsTheTimeInItsTimeView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // dialog_sex_match inflates to SvgaTextBinding, and its timeText field is the tv_time
        // view.
        SvgaTextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(controller.get()),
                R.layout.dialog_sex_match, null, false);

        binding.timeText.setText("00:30");

        assertEquals("00:30", ((TextView) binding.getRoot().findViewById(R.id.tv_time)).getText().toString());
        controller.destroy();
    }
}
