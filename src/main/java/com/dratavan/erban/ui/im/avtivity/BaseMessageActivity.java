/*
 * Abstract base for one-to-one chat screens. Subclasses supply the layout id, view setup and the
 * MessageFragment, and onCreate runs them in that order: layout, initViews, customization read
 * from the intent, then the fragment swapped into its container. Back presses and activity results
 * go to the fragment first; results also go to the SessionCustomization passed as a serializable
 * extra. setToolBar stores the toolbar that getToolBar, setSubTitle and addCustomButtons later
 * read, so custom buttons appear only if a subclass set the toolbar during initViews.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;

import java.util.List;

/**
 * 点对点聊天界面基类
 */
public abstract class BaseMessageActivity extends BaseActivity {
    /**
     * Kept from switchContent so back presses and activity results can be forwarded to the
     * fragment; null until onCreate finishes.
     */
    private MessageFragment messageFragment;
    /**
     * Peer account from the "account" extra, set in initCustomization and handed to each custom
     * toolbar button when it is clicked.
     */
    protected String account;
    private SessionCustomization customization;
    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // initViews must run before initCustomization: addCustomButtons reads the toolbar a
        // subclass sets through setToolBar, and with the order reversed getToolBar returns null
        // and the buttons are silently dropped.
        initViews();
        initCustomization();

        // The fragment is created after initCustomization, so a subclass implementation can
        // already read account.
        messageFragment = (MessageFragment) switchContent(createMessageFragment());
    }

    protected abstract MessageFragment createMessageFragment();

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
        // The fragment gets the first chance; the default back behaviour runs only when there is
        // no fragment or it reports the press as not handled.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to both the fragment and the customization, so either side can react to
        // the same request code.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void initCustomization() {
        account = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        if (customization != null) {
            addCustomButtons(this, customization.buttons);
        }
    }

    /**
     * Builds one ImageView per OptionsButton inside an inflated container, with 10 dp of
     * horizontal padding each, and adds the container to the right of the toolbar, vertically
     * centred; a null or empty list, or a missing toolbar, adds nothing.
     */
    private void addCustomButtons(Activity activity, List<SessionCustomization.OptionsButton> buttons) {
        if (buttons == null || buttons.size() == 0) {
            return;
        }

        Toolbar toolbar = getToolBar();
        if (toolbar == null) {
            return;
        }

        // Inflated without a parent; its layout params are supplied when it is added to the
        // toolbar below.
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nim_action_bar_custom_view, null);
        LinearLayout.LayoutParams moreButtonListLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (final SessionCustomization.OptionsButton optionsButton : buttons) {
            ImageView buttonView = new ImageView(activity);
            buttonView.setImageResource(optionsButton.iconId);
            buttonView.setBackgroundResource(R.drawable.nim_nim_action_bar_button_selector);
            buttonView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // account is read when the button is clicked, not when it is built.
                    optionsButton.onClick(BaseMessageActivity.this, v, account);
                }
            });
            containerView.addView(buttonView, moreButtonListLayoutParam);
        }

        Toolbar.LayoutParams containerLayoutParam = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        toolbar.addView(containerView, containerLayoutParam);
    }


    @Override
    protected boolean isValid() {
        // The screen counts as valid until it starts finishing or is destroyed.
        return !isFinishing() && !isDestroyed();
    }

    public TFragment switchContent(TFragment fragment) {
        return switchFragment(fragment, false);
    }

    /**
     * Replaces whatever sits in the fragment's own container. commitAllowingStateLoss avoids the
     * IllegalStateException a commit after onSaveInstanceState would raise, and any other
     * exception is swallowed, so the fragment is returned even if the commit failed.
     */
    protected TFragment switchFragment(TFragment fragment, boolean addBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragment.getContainerId(), fragment);
        if (addBackStack) {
            transaction.addToBackStack(null);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }

        return fragment;
    }

    /**
     * options must be non-null and toolBarId must exist in the layout. titleString is applied
     * after titleId, so when both are set the string wins. The navigation arrow calls
     * onBackPressed, so it follows the same fragment-first back path.
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        mToolbar = ((Toolbar) findViewById(toolBarId));
        if (options.titleId != 0) {
            mToolbar.setTitle(options.titleId);
        }
        if (!TextUtils.isEmpty(options.titleString)) {
            mToolbar.setTitle(options.titleString);
        }
        if (options.logoId != 0) {
            mToolbar.setLogo(options.logoId);
        }
        setSupportActionBar(mToolbar);

        if (options.isNeedNavigate) {
            mToolbar.setNavigationIcon(options.navigateId);
            // 清除toolbar默认的contentInsetStart
            mToolbar.setContentInsetStartWithNavigation(0);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Unlike the options overload, the title and logo are set unconditionally.
     */
    public void setToolBar(int toolBarId, int titleId, int logoId) {
        mToolbar = ((Toolbar) findViewById(toolBarId));
        mToolbar.setTitle(titleId);
        mToolbar.setLogo(logoId);
        setSupportActionBar(mToolbar);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    /**
     * 动态设置副标题
     *
     * @param subtitle
     */
    public void setSubTitle(String subtitle) {
        // Does nothing until a toolbar has been set through setToolBar.
        if (mToolbar != null) {
            mToolbar.setSubtitle(subtitle);
        }
    }

}
