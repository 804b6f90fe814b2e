/*
 * Hosts the room's online-user list: opening it shows a styled title bar with a single
 * OnlineUserListFragment below it in fragment_container. It also listens for chat-room events
 * through the base activity and closes itself when event 2 or 60 arrives.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.fragment.OnlineUserListFragment;
import com.dratavan.erban.avroom.presenter.RoomOnlineUserPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.databinding.TitleFrameBinding2;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

/**
 * The annotation tells the MVP base which presenter class to create; nothing in this activity
 * calls the presenter.
 */
@RequiresPresenter(RoomOnlineUserPresenter.class)
public class RoomOnlineUserActivity extends BaseMvpActivity<MvpView, RoomOnlineUserPresenter> implements MvpView {

    private TitleFrameBinding2 roomOnlineUserBinding;

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomOnlineUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status bar style is set before any base-class setup.
        StatusBarUtils.setStatusBarStyle(this, false);
        super.onCreate(savedInstanceState);
         roomOnlineUserBinding = DataBindingUtil.setContentView(this, R.layout.activity_room_online_user);
        initView();
    }

    private void initView() {
        initTitleBar("在线列表");
        // The fragment is looked up by its simple class name, the same tag used on add, so a
        // fragment the manager restores after the activity is recreated is not added a second
        // time.
        if (getSupportFragmentManager().findFragmentByTag(OnlineUserListFragment.class.getSimpleName()) == null) {
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // though the transaction may then be lost from saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new OnlineUserListFragment(), OnlineUserListFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent event) {
        // Only event codes 2 and 60 finish the screen; every other event is ignored.
        switch (event.getEvent()) {
            case 2:
            case 60:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initTitleBar(String title) {
        // The bar is found here and stored in the inherited mTitleBar; if the layout has no
        // title_bar view, no styling is applied.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);

            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(Color.parseColor("#282828"));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_black);
            mTitleBar.setLeftClickListener(v -> onBackClick(v));
            mTitleBar.setCommonBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * The back arrow hands off to the base class's left-click handling.
     */
    private void onBackClick(View view) {
        onLeftClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
