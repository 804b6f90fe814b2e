package com.dratavan.erban.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dratavan.erban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The buy-key dialog's binding: the amount input is the view the dialog's click switch knows as
 * edt_num, and the click listener the dialog hands over reaches every button once bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyKeyBindingTest {

    @Test
    public void clickListenerReachesTheDialogButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_buy_key, null, false);
        BuyKeyBinding binding = new BuyKeyBinding(null, root);
        final List<Integer> clicked = new ArrayList<>();

        binding.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v.getId());
            }
        });
        binding.executePendingBindings();
        binding.btnAdd.performClick();
        binding.stvBuy.performClick();

        assertSame(root.findViewById(R.id.edt_num), binding.amountInput);
        assertEquals(2, clicked.size());
        assertEquals(R.id.btn_add, (int) clicked.get(0));
        assertEquals(R.id.stv_buy, (int) clicked.get(1));
    }
}
