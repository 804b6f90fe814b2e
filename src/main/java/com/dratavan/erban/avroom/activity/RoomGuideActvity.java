package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;

/**
 * The guide shown over the room the first time a user enters one; any tap closes it.
 */
public class RoomGuideActvity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomGuideActvity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_guide);
        findViewById(R.id.room_guide_root).setOnClickListener(v -> finish());
    }
}
