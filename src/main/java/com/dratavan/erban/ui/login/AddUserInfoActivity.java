/*
 * Runs a two-step sign-up screen that swaps a gender-selection fragment and a user-info fragment
 * in one container. It starts on gender selection. showAddUserInfo stores the chosen gender, which
 * fragments read back through isBoy, and sets addUserInfoShown. Back presses use that flag to step
 * back to gender selection, and leaving from gender selection logs the user out and finishes.
 */
package com.dratavan.erban.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.login.helper.LogoutHelper;
import com.dratavan.erban.ui.login.userinfo.AddUserInfoFragment;
import com.dratavan.erban.ui.login.userinfo.GenderSelectFragment;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.erban.utils.ScreenUtils;

public class AddUserInfoActivity extends BaseActivity {

    private GenderSelectFragment genderSelectFragment;

    /**
     * Defaults to true until showAddUserInfo passes the chosen gender.
     */
    private boolean isBoySelected = true;

    private AddUserInfoFragment addUserInfoFragment;

    /**
     * True while the user-info step is current. onBack reads it to decide between stepping back
     * and exiting.
     */
    private boolean addUserInfoShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addinfo);
        addUserInfoFragment = new AddUserInfoFragment();
        genderSelectFragment = new GenderSelectFragment();
        showGenderSelect();
    }



    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addUserInfoFragment = null;
        genderSelectFragment = null;
        // 修复Input输入法内存泄漏
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    public void showAddUserInfo(boolean isBoy) {
        addUserInfoShown = true;
        isBoySelected = isBoy;
        showFragment(addUserInfoFragment);
    }

    public void showGenderSelect() {
        addUserInfoShown = false;
        showFragment(genderSelectFragment);
    }

    public boolean isBoy() {
        return isBoySelected;
    }

    public void onBack() {
        if (addUserInfoShown) {
            showGenderSelect();
        } else {
            exitPage();
        }
    }

    /**
     * A fragment that is already added is only shown. Otherwise replace swaps out whatever the
     * container holds and tags the fragment with its class name. Because replace removes the other
     * fragment, switching steps normally takes the replace branch again. The commit is applied
     * asynchronously.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment).commit();
        } else {
            transaction.replace(R.id.fl_fragment_container, fragment, fragment.getClass().getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Logs out before finishing, so abandoning sign-up does not keep the session.
     */
    private void exitPage(){
        LogoutHelper.logout(this);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides the soft keyboard on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ScreenUtils.hideSoftInput(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void initTitleBar(String titleText) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(titleText);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.color_333333));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            // The title-bar back arrow exits at once, without the step back to gender selection
            // that onBack performs.
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitPage();
                }
            });
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
