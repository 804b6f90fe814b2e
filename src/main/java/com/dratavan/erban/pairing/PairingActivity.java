/*
 * Hosts PairingFragment in the layout's fragment_container, with status bar light mode switched on
 * and needSteepStateBar returning true.
 */
package com.dratavan.erban.pairing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.pairing.fragment.PairingFragment;

public class PairingActivity extends BaseActivity {

    public static void star(Context context) {
        context.startActivity(new Intent(context, PairingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_list);
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // a fresh start avoids a second copy; commitAllowingStateLoss does not throw if state was
        // already saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, PairingFragment.newInstance(), PairingFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
