package com.dratavan.erban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 通知点击的中间页：a tap on an IM notification lands here and goes on to the main screen with the
 * notification's extras (its "info"), whether or not the app was running.
 */
public class NimMiddleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = new Intent();
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras.putExtras(getIntent().getExtras());
        }
        MainActivity.start(this, extras);
        finish();
    }
}
