/*
 * Screen where the user reorders their nameplate medals by dragging and saves the order. The list
 * passed to start only gates the save action, which does nothing when that list is empty; the grid
 * itself is filled from getUserMedalList. Saving sends the grid's current order to sortUserMedal
 * and, on reply, shows a toast and posts UserNameplateEvent on the default EventBus. The list-load
 * subscription is kept and disposed in onDestroy.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.user.widget.DragGridView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserMedal;
import com.dratavan.xchat_android_core.user.event.UserNameplateEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 铭牌的编辑界面
 */
public class UserNameplateVoSettingActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding, so usable only after
     * that call.
     */
    DragGridView dragGridView;
    TextView mTextViewNoData;

    public static void start(Context context, List<UserMedal> list) {
        Intent intent = new Intent(context, UserNameplateVoSettingActivity.class);
        // The list is cast to Serializable for the extra; loadMedalsFromIntent reads it back under
        // the same key.
        intent.putExtra("userNameplateVoList", (Serializable) list);
        context.startActivity(intent);
    }

    private List<UserMedal> medals;

    private Disposable mMedalDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nameplatevo_setting);
        // Must precede loadMedalsFromIntent and initMedalViews, which work with the bound views.
        ButterKnife.bind(this);
        initTitleBar("铭牌");
        loadMedalsFromIntent();
        initMedalViews();
    }

    private void loadMedalsFromIntent() {
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_333333));
        medals = (List<UserMedal>) getIntent().getSerializableExtra("userNameplateVoList");
    }

    private void initMedalViews() {
        mTitleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                if (!ListUtils.isEmpty(medals)) {
                    // The order sent comes from the grid as currently dragged, not from the medals
                    // list.
                    UserModel.get().sortUserMedal(dragGridView.getSortItems())
                            .subscribe(this::onSaveResult);
                }
            }

            private void onSaveResult(ServiceResult result) throws Exception {
                ToastUtils.show("保存成功");
                EventBus.getDefault().post(new UserNameplateEvent());
            }
        });
        // The loading state shown here is cleared by hideStatus in onMedalsLoaded or on error.
        showLoading();
        mMedalDisposable = UserModel.get()
                .getUserMedalList()
                .subscribe(this::onMedalsLoaded, e -> hideStatus());
    }

    @Override
    protected void onDestroy() {
        if (mMedalDisposable != null) {
            mMedalDisposable.dispose();
        }
        super.onDestroy();
    }

    private void onMedalsLoaded(ServiceResult result) throws Exception {
        hideStatus();
        dragGridView.setHasDrag(true);
        // The grid receives the list even when it is empty; the no-data hint then takes its place.
        dragGridView.setItemViews((List) result.getData());
        if (ListUtils.isEmpty((List) result.getData())) {
            mTextViewNoData.setVisibility(View.VISIBLE);
            dragGridView.setVisibility(View.GONE);
        }
    }
}
