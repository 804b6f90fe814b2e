// Stand-in for RxPermissions 2: asks the platform for runtime permissions; request(...) emits true when all of them
// are granted (at once when already granted, else after the system's answer).
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        this.mActivity = activity;
        this.mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.mActivity = null;
        this.mFragment = fragment;
    }

    private Context context() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    private FragmentManager fragmentManager() {
        return mActivity != null ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        Context context = context();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /** Emits true when every permission is granted, false when any is refused. */
    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.request requires at least one input permission"));
        }
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        // The system is asked here, while request runs; the library asks only once the returned
        // Observable is subscribed to.
        RxPermissionsFragment fragment = getRxPermissionsFragment();
        PublishSubject<Boolean> subject = PublishSubject.create();
        fragment.ask(missing.toArray(new String[0]), subject);
        return subject;
    }

    private RxPermissionsFragment getRxPermissionsFragment() {
        FragmentManager fm = fragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** A fragment without a view that receives the system's answer. */
    public static class RxPermissionsFragment extends Fragment {

        private static final int PERMISSIONS_REQUEST_CODE = 42;
        private final List<PublishSubject<Boolean>> mSubjects = new ArrayList<>();

        void ask(String[] permissions, PublishSubject<Boolean> subject) {
            mSubjects.add(subject);
            requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != PERMISSIONS_REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            List<PublishSubject<Boolean>> subjects = new ArrayList<>(mSubjects);
            mSubjects.clear();
            // Every pending request gets the same combined answer here; the library keeps one
            // subject per permission name and answers each one by its own result.
            for (PublishSubject<Boolean> subject : subjects) {
                subject.onNext(granted);
                subject.onComplete();
            }
        }
    }
}
