/*
 * Full-screen activity shown as a level-up dialog. start passes a text and a flag in the intent.
 * init shows them through the binding, and a tap on the level text closes the activity.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.LevelUpBaseBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.dialog_level_up)
public class LevelUpDialog extends BaseBindingActivity<LevelUpBaseBinding> {


    public static void start(final Context context, String content, boolean isExper) {
        Intent intent = new Intent(context, LevelUpDialog.class);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", content);
        intent.putExtra("isExper", isExper);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    protected void init() {
        mBinding.levelText.setOnClickListener(v -> onCloseClick(v));
        // If the extra is missing, the flag counts as true.
        boolean isExper = getIntent().getBooleanExtra("isExper", true);
        mBinding.setLevelUp(isExper);
        mBinding.valueText.setText(getIntent().getStringExtra("name"));
    }
}
