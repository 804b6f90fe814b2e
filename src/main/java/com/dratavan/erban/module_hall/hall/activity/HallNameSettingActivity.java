/*
 * Edits the current hall's name, filling the field from HallManager when a name is stored. The
 * title-bar confirm action trims the text and sends it to the presenter, which reports back
 * through HallNameView. Success stores the new name in HallManager and closes the screen, and
 * failure shows the error message as a toast.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.LimitEditText;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.presenter.HallNamePresenter;
import com.dratavan.erban.module_hall.hall.view.HallNameView;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

@RequiresPresenter(HallNamePresenter.class)
public class HallNameSettingActivity extends BaseMvpActivity<HallNameView, HallNamePresenter> implements HallNameView {

    LimitEditText etHallName;

    public static void start(Context context) {
        Intent intent = new Intent(context, HallNameSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_name);
        ButterKnife.bind(this);
        initTitleBar("设置厅名");
        initTitleBarActions();
        String name = HallManager.getInstance().getHallName();
        if (!TextUtils.isEmpty(name)) {
            // An empty stored name leaves the field as the layout defines it.
            etHallName.setTextAutoCursor(name);
        }
    }

    /**
     * Called through the click listener set up in HallNameSettingActivity_ViewBinding; only the
     * clear icon is handled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_clear:
                etHallName.setText("");
                break;
        }
    }

    private void initTitleBarActions() {
        mTitleBar.setActionTextColor(ContextCompat.getColor(this, R.color.appColor));
        mTitleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                // Trimming means input made only of spaces becomes empty and is not sent.
                String name = etHallName.getText().toString().trim();
                submitHallName(name);
            }
        });
    }

    private void submitHallName(String name) {
        // Empty names and names longer than 15 characters are dropped without any message, so the
        // confirm button seems to do nothing.
        if (TextUtils.isEmpty(name)) return;
        if (name.length() > 15) return;
        getMvpPresenter().updateHallName(name);
    }

    @Override
    public void updateHallNameSuccess(String hallName) {
        // The name returned by the presenter is stored, not the text typed, so HallManager matches
        // the server's answer.
        HallManager.getInstance().setHallName(hallName);
        finish();
    }

    @Override
    public void updateHallNameFail(String errMsg) {
        toast(errMsg);
    }
}
