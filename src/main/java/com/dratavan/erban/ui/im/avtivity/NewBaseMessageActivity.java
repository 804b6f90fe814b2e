/*
 * Base chat-session screen. A subclass supplies the layout, builds its views and creates the
 * P2PMessageFragment that fills the content. onCreate sets the layout, calls initViews, reads the
 * "account" and "customization" extras, then installs the fragment and logs statistics for its
 * input actions. Back presses and activity results go to the fragment first, and results also go
 * to the customization. The toolbar helpers set up the toolbar that customization buttons are
 * later attached to.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.im.fragment.P2PMessageFragment;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import java.util.List;

/**
 * Base screen for a chat session. Subclasses supply the layout, the views and the P2PMessageFragment
 * that fills the content.
 */
public abstract class NewBaseMessageActivity extends BaseActivity {

    // ------------------------ 基本 ------------------------
    protected String account; // 聊天对象帐号
    /**
     * Set in onCreate from createContentFragment; the null checks in onBackPressed and
     * onActivityResult cover calls that arrive before that.
     */
    protected P2PMessageFragment contentFragment;
    /**
     * Read from the intent and may be null, in which case no extra buttons are added and activity
     * results are not forwarded to it.
     */
    private SessionCustomization customization;
    /**
     * Stays null until a setToolBar overload runs; addToolBarButtons and setSubTitle do nothing
     * while it is null.
     */
    private Toolbar toolBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // initViews runs before readIntentArgs, so a toolbar set up in initViews is already there
        // when customization buttons are added; without one those buttons are skipped.
        initViews();
        readIntentArgs();

        // switchContent returns the instance it was given, typed as TFragment, hence the cast
        // back.
        contentFragment = (P2PMessageFragment) switchContent(createContentFragment());
        contentFragment.setOnFragmentActionListener(new P2PMessageFragment.OnFragmentActionListener() {
            @Override
            public void onFragmentAction(int id) {
                // Action ids 1, 2, 5, 6, 7 and 8 each log one statistics event (photo, shot,
                // emoji, hold-to-talk, typing, send); any other id is ignored.
                if (id == 1) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_PHOTO,
                            "消息_私聊页面_发送图片");
                } else if (id == 2) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_SHOT,
                            "消息_私聊页面_拍摄");
                } else if (id == 5) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_EMOJI,
                            "消息_私聊页面_表情");
                } else if (id == 6) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_MIC,
                            "消息_私聊页面_按住说话");
                } else if (id == 7) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_WORDS,
                            "消息_私聊页面_输入消息");
                } else if (id == 8) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_WORDS_SEND,
                            "消息_私聊页面_输入消息_发送");
                }
            }
        });
    }

    protected abstract P2PMessageFragment createContentFragment();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first; the screen closes only if there is no fragment
        // or the fragment did not handle the press.
        if (contentFragment == null || !contentFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void readIntentArgs() {
        account = getIntent().getStringExtra("account");
        // The customization arrives serialized in the intent; its buttons, if any, are added to
        // the toolbar.
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        if (customization != null) {
            addToolBarButtons(this, customization.buttons);
        }
    }

    private void addToolBarButtons(Activity activity, List<SessionCustomization.OptionsButton> buttons) {
        // A null or empty button list, or a missing toolbar, leaves the toolbar unchanged.
        if (buttons == null || buttons.size() == 0)
            return;
        Toolbar toolbaround = getToolBar();

        if (toolbaround == null)
            return;

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nim_action_bar_custom_view, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (SessionCustomization.OptionsButton optionsButton : buttons) {
            ImageView view = new ImageView(activity);
            view.setImageResource(optionsButton.iconId);
            view.setBackgroundResource(R.drawable.nim_nim_action_bar_button_selector);
            view.setPadding(ScreenUtil.dip2px(10f), 0, ScreenUtil.dip2px(10f), 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click passes this screen, the clicked view and the current chat account
                    // to that button's handler.
                    optionsButton.onClick(NewBaseMessageActivity.this, v, account);
                }
            });
            linearLayout.addView(view, layoutParams);
        }

        // The button row fills the toolbar's height and sits at its right edge, centred
        // vertically.
        Toolbar.LayoutParams toolbarLayoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        toolbaround.addView(linearLayout, toolbarLayoutParams);
    }

    @Override
    protected boolean isValid() {
        // True only while the screen is neither finishing nor destroyed.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * UI
     */

    public TFragment switchContent(TFragment fragment) {
        return switchFragment(fragment, false);
    }

    /**
     * Replaces whatever occupies the fragment's own container. With addToBackStack the replacement
     * can be undone by back navigation; without it, it cannot.
     */
    protected TFragment switchFragment(TFragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(fragment.getContainerId(), fragment);

        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        try {
            // Allowing state loss avoids an exception when the state has already been saved. Any
            // exception here is caught and ignored, and the fragment is returned either way.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {

        }
        return fragment;
    }

    public void setToolBar(int toolbarId, ToolBarOptions options) {
        toolBar = (Toolbar) findViewById(toolbarId);

        if (options.titleId != 0) {
            toolBar.setTitle(options.titleId);
        }
        // A non-empty titleString is applied after titleId, so it wins when both are set.
        if (!TextUtils.isEmpty(options.titleString)) {
            toolBar.setTitle(options.titleString);
        }

        if (options.logoId != 0) {
            toolBar.setLogo(options.logoId);
        }
        setSupportActionBar(toolBar);

        if (options.isNeedNavigate) {
            toolBar.setNavigationIcon(options.navigateId);
            // Removes the extra start inset between the navigation icon and the title.
            toolBar.setContentInsetStartWithNavigation(0);
            // Navigation clicks go through onBackPressed, so the fragment still gets the first
            // chance at them.
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

    }

    /**
     * Shorter overload: sets the title and logo from resources, with no navigation setup.
     */
    public void setToolBar(int toolbarId, int titleId, int logo) {
        toolBar = (Toolbar) findViewById(toolbarId);
        toolBar.setTitle(titleId);
        toolBar.setLogo(logo);
        setSupportActionBar(toolBar);
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public void setSubTitle(String subTitle) {
        if (toolBar != null) {
            toolBar.setSubtitle(subTitle);
        }
    }
}
