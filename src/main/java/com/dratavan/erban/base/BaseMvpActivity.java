/*
 * Base for the app's presenter-backed activities. onCreate can style the status bar and window
 * background, subscribes to chat-room events on the main thread, and starts two broadcast
 * observers, one on the NIM SDK and one on the app's own IM; onDestroy stops them, dismisses any
 * dialog and disposes the subscriptions. Setting the content runs a default title bar set-up
 * through onContentChanged. Loading, reload, no-data and network-error pages are fragments swapped
 * into a status_layout view under one tag, while page errors and page loading go to the
 * StatusLayout around a loading_more view.
 */
package com.dratavan.erban.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evveza.im.business.ServiceManager;
import com.evveza.im.business.message.MsgServiceObserve;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.IMMessage;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dratavan.erban.R;
import com.dratavan.erban.common.LoadingFragment;
import com.dratavan.erban.common.NetworkErrorFragment;
import com.dratavan.erban.common.NoDataFragment;
import com.dratavan.erban.common.ReloadFragment;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.common.widget.StatusLayout;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.codec.PwdCodec;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 描述: 带Presenter的Activity基类：标题栏、状态栏、弹框、吐司、状态页（加载中/无数据/网络错误）
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends PermissionActivity<V, P>
        implements IDataStatus {

    /**
     * One tag for every status fragment, so hideStatus finds the one last shown whichever kind it
     * is.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";

    protected Context context;
    protected TitleBar mTitleBar;
    /**
     * Holds subscriptions that onDestroy disposes; it is null after that, so code running later
     * must check it.
     */
    protected CompositeDisposable mCompositeDisposable;
    private DialogManager mDialogManager;
    private RxPermissions mRxPermissions;
    private boolean hideInputMethodOutSide;
    /**
     * Tracks the NIM registration so repeated register or unregister calls do nothing.
     */
    private boolean nimBroadcastRegistered;
    /** Whole-server broadcasts of the NIM SDK: the "body" of their JSON content. */
    private final Observer<BroadcastMessage> nimBroadcastObserver = message -> {
        if (message == null || message.getContent() == null) {
            return;
        }
        // Content that is not JSON is ignored, as is a missing or empty body; e.g. content
        // {"body":"hi"} delivers "hi".
        JSONObject object = null;
        try {
            object = JSON.parseObject(message.getContent());
        } catch (Exception ignored) {
        }
        String body = object == null ? null : object.getString("body");
        if (body != null && !body.isEmpty()) {
            onReceivedNimBroadcastMessage(body);
        }
    };
    /** System-session messages of the app's own IM, which go to every online user. */
    private final com.evveza.im.business.Observer<IMMessage> wjBroadcastObserver = message -> {
        if (message != null && message.getSessionType() == SessionType.SYSTEM) {
            // runOnUiThread runs the handler at once when already on the main thread, otherwise
            // posts it there.
            runOnUiThread(() -> onReceivedWjBroadcastMessage(message));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mCompositeDisposable = new CompositeDisposable();
        // Status bar styling needs both KitKat or later and a subclass asking for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
            setStatusBar();
        }
        if (setBgColor() != 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }
        // Events reach onReceiveChatRoomEvent on the main thread until onDestroy disposes the
        // subscription.
        mCompositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReceiveChatRoomEvent));
        registerNimBroadcastMessage(true);
        observeWjBroadcastMessage(true);
    }

    @Override
    protected void onDestroy() {
        // Observers come off before super.onDestroy, so broadcasts stop before the activity is
        // torn down.
        registerNimBroadcastMessage(false);
        observeWjBroadcastMessage(false);
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        super.onDestroy();
    }

    /** Room events of the chat room the user is in, on the main thread. */
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
    }

    /** Starts or stops delivering NIM whole-server broadcasts to onReceivedNimBroadcastMessage. */
    protected void registerNimBroadcastMessage(boolean register) {
        // Example: a subclass that unregisters early turns the call from onDestroy into a no-op
        // instead of a second unregister.
        if (register == nimBroadcastRegistered) {
            return;
        }
        nimBroadcastRegistered = register;
        // The same observer object is passed to register and unregister, so the SDK can match the
        // two calls.
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(nimBroadcastObserver, register);
    }

    private void observeWjBroadcastMessage(boolean register) {
        // null until the IM layer has registered its services
        MsgServiceObserve observe = ServiceManager.getService(MsgServiceObserve.class);
        // If the service is absent at onCreate the observer is never added, and likewise never
        // removed when it is absent at onDestroy.
        if (observe != null) {
            observe.observeReceiveMessage(wjBroadcastObserver, register);
        }
    }

    protected void onReceivedNimBroadcastMessage(String message) {
    }

    protected void onReceivedWjBroadcastMessage(IMMessage broadcastMessage) {
    }

    /** Colour resource of the window background; 0 keeps the theme's. */
    protected int setBgColor() {
        return 0;
    }

    /** Whether the content reaches under the status bar; setStatusBar then styles it. */
    protected boolean needSteepStateBar() {
        return false;
    }

    protected void setStatusBar() {
        StatusBarUtils.setStatusBarStyle(this, true);
    }

    /** Dark status bar icons on a light bar (true) or light icons (false). */
    protected void StatusBarLightModes(boolean lightMode) {
        StatusBarUtils.setLightStatusBar(this, lightMode);
    }

    protected void StatusBarLightModes(boolean lightMode, int colorRes) {
        StatusBarLightModes(lightMode);
        // Window.setStatusBarColor exists from Lollipop; older versions skip the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * The content's title bar is set up as soon as the content is set: screens override the no-arg
     * initTitleBar() for their own title and actions, or call another initTitleBar(...) after. This
     * runs inside setContentView, before a screen's bindings and fields exist, so the base no-arg
     * form sets the bar up without going through the overridable initTitleBar(String...).
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initTitleBar();
    }

    /********************** 标题栏 **************************/
    public void initTitleBar() {
        setUpTitleBar("", true);
    }

    public void initTitleBar(String title) {
        initTitleBar(title, true);
    }

    public void initTitleBar(int titleRes) {
        // Resolves the string and then takes the same path as initTitleBar(String).
        initTitleBar(getString(titleRes));
    }

    public void initTitleBar(String title, boolean showBack) {
        setUpTitleBar(title, showBack);
    }

    private void setUpTitleBar(String title, boolean showBack) {
        mTitleBar = findViewById(R.id.title_bar);
        // Layouts without a title_bar view leave mTitleBar null and are skipped, so callers check
        // mTitleBar before using it.
        if (mTitleBar == null) {
            return;
        }
        mTitleBar.setTitle(title);
        mTitleBar.setImmersive(false);
        mTitleBar.setTitleColor(ContextCompat.getColor(this, R.color.color_333333));
        if (showBack) {
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            // The back arrow calls onLeftClickListener, which finishes the activity unless
            // overridden.
            mTitleBar.setLeftClickListener(v -> onLeftClickListener());
        } else {
            // Takes back the arrow that the set-up on onContentChanged gave.
            mTitleBar.setLeftImageResource(0);
            mTitleBar.setLeftClickListener(null);
        }
    }

    public void initTitleBar(String title, TitleBar.Action action) {
        // Goes through the overridable initTitleBar(String), so a subclass's override applies here
        // too; the action is added only when a title bar was found.
        initTitleBar(title);
        if (mTitleBar != null && action != null) {
            mTitleBar.addAction(action);
        }
    }

    protected void onLeftClickListener() {
        finish();
    }

    /********************** 弹框与提示 **************************/
    public DialogManager getDialogManager() {
        if (mDialogManager == null) {
            // Created on first use; onDestroy dismisses its dialog only if it was ever created.
            mDialogManager = new DialogManager(this);
        }
        return mDialogManager;
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void toast(String msg) {
        ToastUtils.show(this, msg, Toast.LENGTH_SHORT);
    }

    /** Nobody is logged in: opens the register/login screen, as MainActivity does then. */
    public void showLoginDialog() {
        // Opens the register screen by class name, with no extras.
        startActivity(new Intent().setClassName(this, "com.dratavan.erban.ui.login.RegisterActivity"));
    }

    protected String DESAndBase64(CharSequence text) {
        // Any failure, including null text, returns the empty string instead of throwing.
        String result = "";
        try {
            result = PwdCodec.encrypt(text.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /********************** 输入法 **************************/
    public void hideIME() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (view != null) {
            hideIME(view);
        }
    }

    public void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showIME(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hide the keyboard when the user touches outside the focused view. */
    protected void setHideInputMethodOutSide(boolean hide) {
        // Read by dispatchTouchEvent; off by default.
        hideInputMethodOutSide = hide;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, in screen coordinates: a focused view at
        // (100, 500) sized 600 x 80 covers y from 500 to 580, so a tap at y 700 hides the
        // keyboard.
        if (hideInputMethodOutSide && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus != null) {
                int[] location = new int[2];
                focus.getLocationOnScreen(location);
                boolean inside = ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + focus.getWidth()
                        && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + focus.getHeight();
                if (!inside) {
                    hideIME(focus);
                }
            }
        }
        // The event is always passed on, so the touch still reaches the views under it.
        return super.dispatchTouchEvent(ev);
    }

    public Observable<Boolean> checkPermission(String... permissions) {
        // Created lazily and reused; the Observable emits true only when every listed permission
        // is granted.
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions.request(permissions);
    }

    /**
     * Both checks return the same ActivityUtils result.
     */
    protected boolean isValid() {
        return ActivityUtils.isActivityAlive(this);
    }

    protected boolean checkActivityValid() {
        return ActivityUtils.isActivityAlive(this);
    }

    /********************** 状态页 **************************/
    public void onReloadDate() {
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Reload, no-data and network-error pages all call onReloadDate, which subclasses override
        // to fetch again.
        return v -> onReloadDate();
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        // Null by default, so page errors show with no retry listener unless a subclass supplies
        // one.
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    public void showNoLogin() {
    }

    @Override
    public void showLoading() {
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @Override
    public void showLoading(int iconRes, int textRes) {
        // Defaults target the activity's content view, passing 0 for the icon and text resources.
        showLoading(findViewById(android.R.id.content), iconRes, textRes);
    }

    @Override
    public void showLoading(View view, int iconRes, int textRes) {
        showStatus(view, LoadingFragment.newInstance(iconRes, textRes));
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    public void showReload(int textRes) {
        showReload(0, textRes);
    }

    @Override
    public void showReload(int iconRes, int textRes) {
        showReload(findViewById(android.R.id.content), iconRes, textRes);
    }

    @Override
    public void showReload(View view, int iconRes, int textRes) {
        ReloadFragment reloadFragment = ReloadFragment.newInstance(iconRes, textRes);
        reloadFragment.setClickListener(getLoadListener());
        showStatus(view, reloadFragment);
    }

    @Override
    public void showNoData() {
        showNoData(0, "");
    }

    @Override
    public void showNoData(CharSequence text) {
        showNoData(0, text);
    }

    @Override
    public void showNoData(int iconRes, CharSequence text) {
        showNoData(findViewById(android.R.id.content), iconRes, text);
    }

    @Override
    public void showNoData(View view, int iconRes, CharSequence text) {
        NoDataFragment noDataFragment = NoDataFragment.newInstance(iconRes, text);
        noDataFragment.setButtonClickListener(getLoadListener());
        showStatus(view, noDataFragment);
    }

    @Override
    public void showNetworkErr() {
        NetworkErrorFragment networkErrorFragment = new NetworkErrorFragment();
        networkErrorFragment.setClickListener(getLoadListener());
        showStatus(findViewById(android.R.id.content), networkErrorFragment);
    }

    /** Puts the status page into the view's status_layout; nothing without one. */
    private void showStatus(View root, Fragment statusFragment) {
        // A dead activity or a missing root shows nothing.
        if (!checkActivityValid() || root == null) {
            return;
        }
        View statusLayout = root.findViewById(R.id.status_layout);
        // A status_layout without a usable id cannot serve as a transaction container, so it is
        // skipped.
        if (statusLayout == null || statusLayout.getId() <= 0) {
            return;
        }
        // commitAllowingStateLoss avoids an exception when called after the state is saved, at the
        // cost of the change possibly being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(statusLayout.getId(), statusFragment, STATUS_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void hideStatus() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            // Nothing happens when no status page is shown.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showPageError(int tips) {
        showPageError(findViewById(android.R.id.content), tips);
    }

    @Override
    public void showPageError(View view, int tips) {
        StatusLayout statusLayout = findPageStatus(view);
        if (statusLayout != null) {
            statusLayout.showPageError(tips, getLoadMoreListener());
        }
    }

    @Override
    public void showPageLoading() {
        StatusLayout statusLayout = findPageStatus(findViewById(android.R.id.content));
        if (statusLayout != null) {
            statusLayout.showPageLoading();
        }
    }

    private StatusLayout findPageStatus(View root) {
        if (!checkActivityValid() || root == null) {
            return null;
        }
        View more = root.findViewById(R.id.loading_more);
        // The StatusLayout is found as the parent of loading_more; a layout without that view, or
        // with it under another parent, gets no page status.
        if (more == null || !(more.getParent() instanceof StatusLayout)) {
            return null;
        }
        return (StatusLayout) more.getParent();
    }
}
