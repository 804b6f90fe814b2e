// Stand-in for TakePhoto: checks the camera and storage permissions a pick needs, asks for the missing ones, and
// resumes or refuses the held-back call when they are answered.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    public static final int REQUEST_PERMISSION_CODE = 2000;

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The call may go ahead (GRANTED / NOT_NEED) or waits for the user's answer (WAIT). */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String name = method.getName();
        boolean needCamera = name.contains("Capture");
        boolean needStorage = name.startsWith("onPick");
        if (!needCamera && !needStorage) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        if (needCamera && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSION_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION_CODE) {
            return TPermissionType.WAIT;
        }
        boolean cameraDenied = false;
        boolean storageDenied = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    cameraDenied = true;
                } else {
                    storageDenied = true;
                }
            }
        }
        if (cameraDenied && storageDenied) {
            return TPermissionType.DENIED;
        }
        if (cameraDenied) {
            return TPermissionType.ONLY_CAMERA_DENIED;
        }
        if (storageDenied) {
            return TPermissionType.ONLY_STORAGE_DENIED;
        }
        return TPermissionType.GRANTED;
    }

    /** Runs the held-back call when granted, else tells the listener why it failed. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        switch (type) {
            case GRANTED:
                if (invokeParam != null) {
                    try {
                        invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
                    } catch (Exception e) {
                        listener.takeFail(null, "操作失败");
                    }
                }
                break;
            case DENIED:
                listener.takeFail(null, "没有相机和存储权限");
                break;
            case ONLY_CAMERA_DENIED:
                listener.takeFail(null, "没有相机权限");
                break;
            case ONLY_STORAGE_DENIED:
                listener.takeFail(null, "没有存储权限");
                break;
            default:
                break;
        }
    }
}
