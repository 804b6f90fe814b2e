/*
 * Base fragment for MVP screens that inflates the layout from getRootLayoutId and runs hooks in
 * lifecycle order: onInitArguments in onCreate, then onFindViews and onSetListener in
 * onViewCreated, then restoreState and initiate in onActivityCreated. Full-page status screens
 * (loading, reload, no data, network error) are shown by replacing the status_layout container
 * inside the root view with a child fragment tagged STATUS_TAG, and hideStatus removes that
 * fragment by the same tag. Page-level loading and errors go instead to the StatusLayout that is
 * the parent of the loading_more view. A nested fragment that starts an activity hands the request
 * to its parent and pushes its own index onto the parent's activityForResult stack, so the
 * parent's onActivityResult can forward the result back to it.
 */
package com.dratavan.erban.base;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dratavan.erban.R;
import com.dratavan.erban.common.BaseNetworkFragment;
import com.dratavan.erban.common.LoadingFragment;
import com.dratavan.erban.common.NetworkErrorFragment;
import com.dratavan.erban.common.NoDataFragment;
import com.dratavan.erban.common.ReloadFragment;
import com.dratavan.erban.common.widget.StatusLayout;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.reciever.ConnectiveChangedReceiver;
import com.dratavan.xchat_android_library.base.BaseFragment;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Stack;

/**
 * 描述: 创建Fragment的基类
 **/
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment<V, P>
        implements FragmentManager.OnBackStackChangedListener, KeyEvent.Callback, IAcitivityBase, IDataStatus, ConnectiveChangedReceiver.ConnectivityListener {
    /**
     * Tag shared by every status child fragment, so hideStatus can find and remove whichever one
     * is showing.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Set in onAttach from the attached context and set again in onCreate from getContext().
     */
    protected Context mContext;
    /**
     * Root view inflated in onCreateView.
     */
    protected View mView;
    /**
     * Created in onAttach and cleared in onDestroy; checkPermission returns an error Observable
     * while it is null.
     */
    protected RxPermissions mRxPermissions;
    protected boolean requested = false;
    /**
     * Indices of child fragments, counted in the child fragment manager, that started an activity
     * for result; children push them in getFragmentInParent and onActivityResult pops them in
     * last-in, first-out order.
     */
    public Stack<Integer> activityForResult = new Stack<>();
    /**
     * Exists only between onCreate and onDestroy; onDestroy disposes it and sets it to null.
     */
    protected CompositeDisposable mCompositeDisposable;

    private SoftReference<View> mViewReference;

    /**
     * Layout resource for the root view; the status methods return without effect when it has no
     * status_layout or loading_more view.
     */
    public abstract int getRootLayoutId();

    /**
     * Hook called from onCreate with getArguments(), which is null when the fragment was created
     * without arguments.
     */
    protected void onInitArguments(Bundle bundle) {
    }

    /**
     * Hook called from onActivityCreated before initiate; the bundle is null on a first creation.
     */
    protected void restoreState(Bundle savedInstanceState) {
    }


    /**
     * Called from onKeyDown when the menu key is pressed.
     */
    protected void showOptionsMenu() {
    }

    /**
     * Delegates to the host activity and requires it to be a BaseMvpActivity because of the cast
     * in getBaseActivity.
     */
    public void showLoginDialog() {
        BaseMvpActivity baseActivity = getBaseActivity();
        baseActivity.showLoginDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onInitArguments, so subclasses can add subscriptions from that hook.
        mCompositeDisposable = new CompositeDisposable();
        mContext = getContext();
        //初始化参数
        onInitArguments(getArguments());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getRootLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found before listeners are set, so onSetListener can use fields filled in by
        // onFindViews.
        onFindViews();
        onSetListener();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restoreState runs before initiate, so initiate can use the restored values.
        restoreState(savedInstanceState);
        initiate();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getFragmentManager() != null) {
            // The listener is registered only while the fragment is started and removed in onStop,
            // so onBackStackChanged fires only between onStart and onStop.
            getFragmentManager().addOnBackStackChangedListener(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing cancels every subscription still held in the container; the null check covers
        // a second call.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        // From here on, checkPermission returns an error Observable.
        mRxPermissions = null;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Not a framework Fragment callback; it is an empty hook that subclasses can override.
     */
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    public void change2NoConnection() {
        // The connectivity callbacks only log, and only when isTopActive reports that this
        // fragment is the one in front.
        if (isTopActive()) {
            AppLogger.debug(this, "change2NoConnection");
        }
    }

    @Override
    public void mobileDataChange2Wifi() {
        if (isTopActive()) {
            AppLogger.debug(this, "mobileDataChange2Wifi");
        }
    }

    @Override
    public void connectiveWifi() {
        if (isTopActive()) {
            AppLogger.debug(this, "connectiveWifi");
        }
    }

    @Override
    public void connectiveMobileData() {
        if (isTopActive()) {
            AppLogger.debug(this, "connectiveMobileData");
        }
    }

    @Override
    public void wifiChange2MobileData() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each index pushed by a child is popped and the result is passed to the fragment at that
        // index. For example, if the child at index 1 started an activity, the stack holds [1],
        // fragments.get(1) receives the result, and the stack ends empty.
        while (!activityForResult.isEmpty()) {
            Integer pos = activityForResult.pop();
            // Uses the child fragment manager, since the pushed indices come from its list; the
            // parent's manager is used only when that returns null.
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager == null) {
                fragmentManager = getFragmentManager();
            }
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && fragments.size() > pos) {
                    Fragment fragment = fragments.get(pos);
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                AppLogger.info(this, "嵌套fragment出现问题");
            }
        }
        // After forwarding, the inherited handling still runs for this fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A nested fragment starts the activity through its parent, so the result arrives at the
        // parent and is then forwarded by index; a top-level fragment starts it itself.
        Fragment fragment = getFragmentInParent();
        if (fragment == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns the parent fragment, or null for a top-level fragment. When the parent is a
     * BaseMvpFragment, it also pushes this fragment's position in the parent's child list onto the
     * parent's activityForResult stack.
     */
    protected Fragment getFragmentInParent() {
        Fragment f = getParentFragment();
        FragmentManager fragmentManager;
        if (f != null) {
            fragmentManager = f.getChildFragmentManager();
        } else {
            fragmentManager = getFragmentManager();
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            int pos = fragments.indexOf(this);
            // 记录本fragment的位置，供父fragment转发结果
            if (f != null && f instanceof BaseMvpFragment) {
                BaseMvpFragment fragment = (BaseMvpFragment) f;
                fragment.activityForResult.push(pos);
            }
        }
        return f;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key calls the options-menu hook but is not consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showOptionsMenu();
        }
        // Both volume keys change the voice-call stream, play a sound and show the volume UI, and
        // return true so the default volume handling does not run.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { //降低音量
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { //增大音量
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return false;
    }

    /**
     * Requests the given permissions through RxPermissions, which emits true only if all of them
     * are granted. Before onAttach or after onDestroy, the Observable emits a NullPointerException
     * error instead.
     */
    public Observable<Boolean> checkPermission(String... permission) {
        if (mRxPermissions == null)
            return Observable.error(new NullPointerException());
        return mRxPermissions.request(permission);
    }


    /**
     * Only key-down is handled here; returning false lets other key events continue.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    /**
     * Empty hook run by the click listener from getLoadListener, which the reload, no-data and
     * network-error pages attach to their buttons.
     */
    public void onReloadData() {

    }

    @Override
    public void showNoLogin() {

    }

    @Override
    public View.OnClickListener getLoadListener() {
        // A new listener is built on each call; it calls onReloadData at click time, so subclass
        // overrides take effect.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadData();
            }
        };
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        // Null here, so page-error views get no load-more click action unless a subclass overrides
        // this.
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    @Override
    public void showLoading() {
        // The shorter overloads pass 0 for unset icon, text and tip resources and "" for text, and
        // end in the View-taking versions that do the work.
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @Override
    public void showReload() {
        showReload(0, 0);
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
    public void showLoading(int iconRes, int textRes) {
        View view = getView();
        showLoading(view, iconRes, textRes);
    }

    @Override
    public void showLoading(View v, int iconRes, int textRes) {
        showLoading(v, iconRes, textRes, 0);
    }

    /**
     * Returns silently if the activity is not alive, the view is null, or there is no
     * status_layout with a positive id. A tipRes of 0 selects the two-argument LoadingFragment
     * factory.
     */
    protected void showLoading(View v, int iconRes, int textRes, int tipRes) {
        if (!checkActivityValid()) {
            return;
        }
        if (v == null) {
            return;
        }
        View view = v.findViewById(R.id.status_layout);

        if (view == null) {
            return;
        }
        // Only a positive container id is used for the replace transaction.
        if (view.getId() <= 0) {
            return;
        }
        LoadingFragment loadingFragment;
        if (tipRes == 0) {
            loadingFragment = LoadingFragment.newInstance(iconRes, textRes);
        } else {
            loadingFragment = LoadingFragment.newInstance(iconRes, textRes, tipRes);
        }
        FragmentManager childFM = getChildFragmentManager();
        // Replacing under the shared STATUS_TAG swaps out any status page already showing, so the
        // container holds one at a time. commitAllowingStateLoss lets this run after state is
        // saved, but the change can then be lost on restore.
        childFM.beginTransaction().replace(view.getId(), loadingFragment, STATUS_TAG).commitAllowingStateLoss();
    }

    @Override
    public void showReload(int iconRes, int textRes) {
        View view = getView();
        showReload(view, iconRes, textRes);
    }

    @Override
    public void showReload(View v, int iconRes, int textRes) {
        if (!checkActivityValid()) {
            return;
        }
        if (v == null) {
            AppLogger.info(this, "jdoe, showReload view is NULL");
            return;
        }
        View view = v.findViewById(R.id.status_layout);
        if (view == null) {
            AppLogger.info(this, "jdoe, had not set layout id ");
            return;
        }
        if (view.getId() <= 0) {
            AppLogger.info(this, "jdoe, had not set layout id ");
            return;
        }
        ReloadFragment reloadFragment = ReloadFragment.newInstance(iconRes, textRes);
        // The retry button reloads through onReloadData.
        reloadFragment.setClickListener(getLoadListener());
        FragmentManager childFM = getChildFragmentManager();
        childFM.beginTransaction().replace(view.getId(), reloadFragment, STATUS_TAG).commitAllowingStateLoss();
    }


    @Override
    public void showNoData(int iconRes, CharSequence text) {
        View v = getView();
        showNoData(v, iconRes, text);
    }

    @Override
    public void showNoData(View v, int iconRes, CharSequence text) {
        if (!checkActivityValid()) {
            return;
        }
        if (v == null) {
            AppLogger.info(this, "jdoe, showNoData view is NULL");
            return;
        }
        View view = v.findViewById(R.id.status_layout);
        if (view == null) {
            AppLogger.info(this, "jdoe, had not set layout id ");
            return;
        }
        if (view.getId() <= 0) {
            AppLogger.info(this, "jdoe, had not set layout id ");
            return;
        }
        NoDataFragment noDataFragment = NoDataFragment.newInstance(iconRes, text);
        // The page's button reloads through onReloadData.
        noDataFragment.setButtonClickListener(getLoadListener());
        FragmentManager childFM = getChildFragmentManager();
        childFM.beginTransaction().replace(view.getId(), noDataFragment, STATUS_TAG).commitAllowingStateLoss();
    }

    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        // Unlike the other status methods, this one always searches the fragment's own root view.
        View view = getView();
        if (view == null) {
            AppLogger.info(this, "jdoe, showNetworkErr view is NULL");
            return;
        }
        View status_layout = view.findViewById(R.id.status_layout);
        if (status_layout == null) {
            AppLogger.info(this, "jdoe, had not set layout id ");
            return;
        }
        if (status_layout.getId() <= 0) {
            AppLogger.info(this, "jdoe, had not set layout id ");
            return;
        }
        NetworkErrorFragment networkErrorFragment = new NetworkErrorFragment();
        networkErrorFragment.setClickListener(getLoadListener());
        FragmentManager childFM = getChildFragmentManager();
        childFM.beginTransaction().replace(status_layout.getId(), networkErrorFragment, STATUS_TAG).commitAllowingStateLoss();
    }

    @Override
    public void hideStatus() {
        // Finds the current status page by its shared tag; if none is showing, it only logs a
        // warning.
        FragmentManager childFM = getChildFragmentManager();
        Fragment fragment = childFM.findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            childFM.beginTransaction().remove(fragment).commitAllowingStateLoss();
        } else {
            AppLogger.warn(this, "jdoe, status fragment is NULL");
        }
    }

    @Override
    public void showPageError(int code) {
        View v = getView();
        showPageError(v, code);
    }

    @Override
    public void showPageError(View v, int code) {
        if (!checkActivityValid()) {
            return;
        }
        if (v == null) {
            AppLogger.info(this, "jdoe, showReload view is NULL");
            return;
        }
        // Page errors use the parent of loading_more, not status_layout; the cast requires that
        // parent to be a StatusLayout. The error view gets getLoadMoreListener, which is null
        // unless overridden.
        View view = v.findViewById(R.id.loading_more);
        if (view == null) {
            AppLogger.info(this, "jdoe, showReload more is NULL");
            return;
        }
        StatusLayout rl_loading_more = (StatusLayout) view.getParent();
        rl_loading_more.showPageError(code, getLoadMoreListener());
    }

    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) {
            return;
        }
        View v = getView();
        if (v == null) {
            AppLogger.info(this, "jdoe, showReload view is NULL");
            return;
        }
        View view = v.findViewById(R.id.loading_more);
        if (view == null) {
            AppLogger.info(this, "jdoe, showReload more is NULL");
            return;
        }
        StatusLayout rl_loading_more = (StatusLayout) view.getParent();
        rl_loading_more.showPageLoading();
    }

    /**
     * Each status method checks this first, so no transaction starts for an activity that
     * ActivityUtils does not report as alive.
     */
    protected boolean checkActivityValid() {
        return ActivityUtils.isActivityAlive(getActivity());
    }

    /**
     * True when this fragment is resumed, visible and visible to the user, and no child covers it.
     * Children are scanned in order: a null child or a BaseNetworkFragment gives true at once, and
     * a visible child found earlier gives false. For example, [hidden, visible] gives false, while
     * [BaseNetworkFragment, visible] gives true.
     */
    public boolean isTopActive() {
        boolean isVisibleToUser = isResumed() && isVisible() && getUserVisibleHint();
        if (!isVisibleToUser) {
            return false;
        }

        //检测子fragment是否全不可见
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            //没有子fragment,true
            return true;
        }
        // A null child list counts as no children, which gives true.
        int size = fragmentManager.getFragments() == null ? 0 : fragmentManager.getFragments().size();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                Fragment fragment = fragmentManager.getFragments().get(i);
                if (fragment == null) {
                    return true;
                }
                //网络fragment,whatever
                if (fragment instanceof BaseNetworkFragment) {
                    return true;
                }
                //基础fragment,判断是否可见
                if (fragment.isVisible()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    public void toast(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public void toast(String resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public void toast(int resId, int duration) {
        // Toasts use the application context from BasicConfig, not the fragment's context, so they
        // do not depend on the fragment being attached.
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), BasicConfig.INSTANCE.getAppContext().getString(resId), duration);
    }

    public void toast(String msg, int duration) {
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), msg, duration);
    }

    /**
     * Shows the no-network toast when offline and returns whether the network is available, so
     * callers can write if (!checkNetToast()) return.
     */
    public boolean checkNetToast() {
        boolean networkAvailable = isNetworkAvailable();
        if (!networkAvailable) {
            toast(R.string.str_network_not_capable);
        }
        return networkAvailable;
    }


    /**********************  弹框相关  **************************/
    public DialogManager getDialogManager(){
       // Uses the dialog manager of a BaseActivity host; for any other host, it requires a
       // BaseMvpActivity.
       if (getActivity() instanceof BaseActivity){
           return ((BaseActivity) getActivity()).getDialogManager();
       }
        return getBaseActivity().getDialogManager();
    }

    public BaseMvpActivity getBaseActivity() {
        // Unchecked cast of the host activity; the result is null when the fragment is not
        // attached.
        return (BaseMvpActivity) getActivity();
    }

}
