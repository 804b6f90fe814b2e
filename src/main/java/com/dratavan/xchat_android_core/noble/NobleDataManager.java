/*
 * Keeps the noble-level rights, per-level configs and unpacked image resources, and caches
 * per-user noble info fetched from the server. Server data comes in through setOnlineConfigs and
 * setOnlineRights, which keep it in memory and persist it through DemoCache; the constructor
 * reloads that persisted copy as the offline fallback. When a zip URL is given, the archive is
 * downloaded on an IO thread and unpacked into a folder named after the online version, and then a
 * room event is posted on the main thread. Readers prefer online data, fall back to offline data,
 * and ask InitialModel to initialize again while online data is missing.
 */
package com.dratavan.xchat_android_core.noble;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.NobleResourceComponent;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class NobleDataManager {
    private static final String TAG = "NobleDataManager";

    /**
     * Volatile so the double-checked locking in get() cannot publish a partly constructed instance
     * to another thread.
     */
    private static volatile NobleDataManager mInstance;
    /**
     * Points to "<app files dir>/noble", which holds the downloaded zip and one unpacked subfolder
     * per resource version.
     */
    private File nobleRootDir;
    /**
     * The single download target; it is deleted before each new download, so only the latest
     * archive is kept.
     */
    private File nobleZipPath;
    /**
     * Resolved under the external cache dir, exposed only through getUserLevelPath, and not
     * created here.
     */
    private File userLevelPath;

    /**
     * Set only by setOnlineConfigs; it names the folder the zip is unpacked into, and
     * unzipNobleZipFile does nothing while it is empty.
     */
    private String onlineVersion;
    private String offlineVersion;

    /**
     * Online maps stay null until server data arrives; keys are level ids as strings, so level 3
     * is stored under "3".
     */
    private Map<String, NobleRight> mOnlineNobleRights;
    private Map<String, NobleConfig> mOnlineConfigs;

    private Map<String, NobleRight> mOfflineNobleRights;
    private Map<String, NobleConfig> mOfflineConfigs;

    /**
     * Absolute paths of the picture root folders, filled by setPicRootDirectory for the online and
     * the persisted version.
     */
    private String onlinePicRootDir;
    private String offlinePicRootDir;

    private NobleDataManager() {
        // Creates the noble root folder up front so the zip download and the unzip have a parent
        // folder to write into.
        nobleRootDir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir() + "/noble");
        if (!nobleRootDir.exists()) {
            nobleRootDir.mkdirs();
        }
        nobleZipPath = new File(nobleRootDir.getAbsolutePath() + "/noble.zip");
        userLevelPath = new File(BasicConfig.INSTANCE.getAppContext().getExternalCacheDir(), "http");

        // Reloads the version, rights and configs saved by an earlier run so readers have data
        // before the server answers; the offline picture folder is only set if that version's
        // folder exists on disk.
        offlineVersion = DemoCache.readNobleVersion();
        setPicRootDirectory(offlineVersion, false);
        mOfflineNobleRights = DemoCache.readNobleRights();
        mOfflineConfigs = DemoCache.readNobleConfigs();

    }

    /**
     * Double-checked locking: the unsynchronized null check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from each building one.
     */
    public static NobleDataManager get() {
        if (mInstance == null) {
            synchronized (NobleDataManager.class) {
                if (mInstance == null) {
                    mInstance = new NobleDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Retrofit interface; a new proxy is built through RxNet.create for each request.
     */
    private interface Api {
        @GET("noble/users/get")
        Single<ServiceResult<NobleInfo>> getNobleByUid(@Query("uid") long uid);

        @GET
        @Headers("need_update_url:false")
        Single<ResponseBody> downloadFile(@Url String url);
    }

    /**
     * Counts entries in whichever rights map getUsableNobleRight picks, giving 0 when neither
     * online nor offline rights exist.
     */
    public int getNobleCounts() {
        Map<String, NobleRight> rights = getUsableNobleRight();
        if (rights == null) {
            return 0;
        }
        return rights.size();
    }

    /**
     * The online folder wins; without it the offline folder is used, and only when both are empty
     * is initialization requested and null returned.
     */
    private String getUsableResourceRootPath() {
        if (TextUtils.isEmpty(onlinePicRootDir)) {
            if (!TextUtils.isEmpty(offlinePicRootDir)) {
                return offlinePicRootDir;
            }
            InitialModel.get().init(true);
            return null;
        } else {
            return onlinePicRootDir;
        }
    }

    public Map<String, NobleRight> getAllNobleRight() {
        return getUsableNobleRight();
    }

    public Map<String, NobleConfig> getAllNobleConfig() {
        return getUsableNobleConfig();
    }

    /**
     * While online rights are missing, every read calls InitialModel.get().init(true), even when
     * offline rights can be returned, until setOnlineRights fills the online map.
     */
    private Map<String, NobleRight> getUsableNobleRight() {
        if (mOnlineNobleRights == null) {
            InitialModel.get().init(true);
            if (mOfflineNobleRights != null) {
                return mOfflineNobleRights;
            }
            return null;
        }
        return mOnlineNobleRights;
    }

    /**
     * Same fallback as the rights: online configs, else persisted offline configs, else null, with
     * an init request whenever online configs are missing.
     */
    private Map<String, NobleConfig> getUsableNobleConfig() {
        if (mOnlineConfigs == null) {
            InitialModel.get().init(true);
            if (mOfflineConfigs != null) {
                return mOfflineConfigs;
            }
            return null;
        }
        return mOnlineConfigs;
    }

    /**
     * The level is turned into its string key, so getNobleRight(3) looks up "3"; an unknown level
     * or no map at all gives null.
     */
    public NobleRight getNobleRight(int level) {
        Map<String, NobleRight> map = getUsableNobleRight();
        if (map == null) {
            return null;
        }
        return map.get(String.valueOf(level));
    }

    public NobleConfig getNobleConfig(int level) {
        Map<String, NobleConfig> map = getUsableNobleConfig();
        if (map == null) {
            return null;
        }
        return map.get(String.valueOf(level));
    }

    /**
     * Returns null rather than an empty string when no picture root is known, so callers need only
     * a null check.
     */
    public String getResourcePath() {
        String path = getUsableResourceRootPath();
        if (TextUtils.isEmpty(path)) return null;
        return path;
    }

    /**
     * Each part of the component is applied on its own: a version of 0 leaves onlineVersion
     * unchanged and an empty config string leaves the config map unchanged. The version is stored
     * before the download starts because unzipNobleZipFile needs onlineVersion for its target
     * folder and returns false without it.
     */
    public void setOnlineConfigs(NobleResourceComponent component) {
        if (component != null && component.getVersion() != 0) {
            onlineVersion = String.valueOf(component.getVersion());
            DemoCache.saveNobleVersion(onlineVersion);
        }

        if (component != null && !TextUtils.isEmpty(component.getResourceConfig())) {
            // The TypeToken keeps the generic Map<String, NobleConfig> type so Gson builds
            // NobleConfig values; the raw JSON string is what gets persisted and read back by the
            // constructor.
            Type type = new TypeToken<Map<String, NobleConfig>>() {
            }.getType();
            mOnlineConfigs = new Gson().fromJson(component.getResourceConfig(), type);
            DemoCache.saveNobleConfigs(component.getResourceConfig());
        }

        if (component != null) {
            Logger.t("setOnlineConfigs").i(component.getZipUrl());
        }
        if (component != null && !TextUtils.isEmpty(component.getZipUrl())) {
            downloadNobleZip(component.getZipUrl());
        }
    }

    /**
     * Merges into the existing online map instead of replacing it: an id already present is
     * overwritten and ids absent from the new list stay. A null or empty list changes nothing, and
     * afterwards the whole map is persisted as JSON.
     */
    public void setOnlineRights(List<NobleRight> rights) {
        if (ListUtils.isEmpty(rights)) {
            return;
        }
        if (mOnlineNobleRights == null) {
            mOnlineNobleRights = new HashMap<>(rights.size());
        }
        for (NobleRight right : rights) {
            mOnlineNobleRights.put(String.valueOf(right.getId()), right);
        }
        DemoCache.saveNobleRights(new Gson().toJson(mOnlineNobleRights));
    }

    /**
     * Set while a zip download is in flight and cleared in doFinally.
     */
    private volatile boolean isRequesting = false;

    /**
     * A call made while a download is running returns at once, so its URL is dropped rather than
     * queued; synchronized makes the check and set of isRequesting one step between callers.
     */
    private synchronized void downloadNobleZip(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (isRequesting) return;
        isRequesting = true;

        RxNet.create(Api.class).downloadFile(url)
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        isRequesting = false;
                    }
                })
                .flatMap(new Function<ResponseBody, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(ResponseBody responseBody) throws Exception {
                        // Runs on the IO thread: the body is written to nobleZipPath in 1024-byte
                        // chunks and then unpacked, and the unzip result becomes the emitted
                        // Boolean.
                        InputStream is = responseBody.byteStream();
                        if (is == null) {
                            return Single.error(new Exception("下载贵族资源失败"));
                        }
                        // The old archive is removed so the new body is written from scratch; if
                        // no archive exists, the parent folder is created when missing.
                        if (nobleZipPath.exists()) {
                            nobleZipPath.delete();
                        } else if (!nobleZipPath.getParentFile().exists()) {
                            nobleZipPath.getParentFile().mkdirs();
                        }
                        OutputStream os = null;
                        try {
                            os = new FileOutputStream(nobleZipPath);
                            int len;
                            byte[] bytes = new byte[1024];
                            while ((len = is.read(bytes, 0, 1024)) != -1) {
                                os.write(bytes, 0, len);
                            }
                            Logger.t("downloadNobleZip").i("downloadNobleZip-path=" + nobleZipPath.getAbsolutePath());
                            os.flush();
                        } finally {
                            try {
                                if (os != null) {
                                    os.close();
                                }
                            } finally {
                                is.close();
                            }
                        }

                        // 下载完成后，解压
                        return Single.just(unzipNobleZipFile());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuc) throws Exception {
                        // A false result, meaning the unzip was skipped or failed, posts nothing;
                        // only a successful unzip emits a RoomEvent with event code 29 to the chat
                        // room observers.
                        if (!isSuc) {
                            return;
                        }
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(29));
                    }
                });
    }

    /**
     * Finds where the pictures of a version sit inside "<noble>/<version>". For version "12": if
     * that folder holds exactly one non-empty subfolder "res", the root is "<noble>/12/res"; if it
     * holds two or more entries, the root is "<noble>/12"; in any other case it falls back to
     * "<noble>/12/resources".
     */
    private void setPicRootDirectory(String version, boolean isOnline) {
        if (TextUtils.isEmpty(version) || nobleRootDir == null) {
            return;
        }
        File picRootDir = null;
        File tmp = new File(nobleRootDir.getAbsolutePath() + "/" + version);
        if (!tmp.exists()) {
            return;
        }
        File[] files = tmp.listFiles();
        if (files == null) return;
        // Handles archives that wrap everything in one top-level folder; a single plain file or a
        // single empty folder falls through to the default.
        if (files.length == 1 && files[0].isDirectory() && files[0].list().length > 0) {
            picRootDir = files[0];
            Log.i(TAG, "files[0]: " + files[0].getAbsolutePath());
        } else if (files.length > 1) {
            picRootDir = tmp;
            Log.i(TAG, "tmp: " + tmp.getAbsolutePath());
        }

        // The default path is used without checking that it exists.
        if (picRootDir == null) {
            picRootDir = new File(nobleRootDir.getAbsolutePath() + "/" + version + "/resources");
            Log.i(TAG, "default: " + picRootDir.getAbsolutePath());
        }

        // The flag picks which field is set, so the offline root found at startup stays usable
        // until an online unzip succeeds.
        if (isOnline) {
            onlinePicRootDir = picRootDir.getAbsolutePath();
        } else {
            offlinePicRootDir = picRootDir.getAbsolutePath();
        }
    }

    /**
     * Extracts the downloaded archive into "<noble>/<onlineVersion>". Returns false when the zip
     * is missing, no online version is known, or any exception occurs; on success it sets the
     * online picture root, so getResourcePath switches to the new files.
     */
    private boolean unzipNobleZipFile() {
        if (!this.nobleZipPath.exists() || TextUtils.isEmpty(onlineVersion)) {
            return false;
        }

        long t0 = System.currentTimeMillis();
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(this.nobleZipPath));
            BufferedInputStream bis = new BufferedInputStream(zis);
            ZipEntry entry;
            String path = nobleRootDir.getAbsolutePath() + "/" + onlineVersion;
            Logger.t("unzipNobleZipFile").i("downloadNobleZip-parent=path=" + path);
            // The trailing separator makes the prefix test reject a sibling folder whose name
            // starts the same way, such as "12x" next to "12".
            String canonicalRoot = new File(path).getCanonicalPath() + File.separator;

            // Each entry name is resolved against the version folder and skipped if its canonical
            // path leaves that folder.
            while ((entry = zis.getNextEntry()) != null) {
                Log.i(TAG, "entry.getName(): " + entry.getName() + " isDir: " + entry.isDirectory());
                if (entry.isDirectory()) {
                    File tmp = new File(path, entry.getName());
                    // skip entries that would end up outside the target directory
                    if (!tmp.getCanonicalPath().startsWith(canonicalRoot)) {
                        continue;
                    }
                    // A directory entry only replaces a plain file of the same name; folders that
                    // do not exist yet are created when a file inside them is written.
                    if (tmp.exists() && tmp.isFile()) {
                        boolean delete = tmp.delete();
                        if (delete) {
                            tmp.mkdirs();
                        }
                    }
                } else {
                    File file = new File(path, entry.getName());
                    // skip entries that would end up outside the target directory
                    if (!file.getCanonicalPath().startsWith(canonicalRoot)) {
                        continue;
                    }
                    // An existing non-empty file is kept unchanged, so unpacking the same version
                    // again writes only files that are missing or empty.
                    if (!file.exists()) {
                        new File(file.getParent()).mkdirs();
                    } else if (file.exists() && file.isFile() && file.length() > 0) {
                        continue;
                    }

                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    try {
                        int read;
                        // bis wraps zis, which returns -1 at the end of the current entry, so each
                        // output file gets only the bytes of its own entry.
                        while ((read = bis.read()) != -1) {
                            bos.write(read);
                        }
                    } finally {
                        bos.close();
                        fos.close();
                    }
                }
            }
            bis.close();
            zis.close();
        } catch (Exception e) {
            Log.i(TAG, "", e);
            return false;
        } finally {
            // Closes the zip stream on the error path as well; closing again after the normal
            // close is harmless.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ignored) {
                }
            }
        }

        long t1 = System.currentTimeMillis();
        Log.i(TAG, "total time: " + (t1 - t0));

        // Runs only after every entry was processed without an exception.
        setPicRootDirectory(onlineVersion, true);

        return true;
    }

    // key: uid
    private android.support.v4.util.LongSparseArray<NobleInfo> mNobleInfoMap;

    /**
     * Null or empty uid gives null; a non-numeric uid makes Long.valueOf throw
     * NumberFormatException.
     */
    public NobleInfo getNobleByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return getNobleByUid(Long.valueOf(uid));
    }

    /**
     * Reads only the cache that getNobleByUidFromService fills and never calls the server, so an
     * uncached uid gives null; it locks on this, the same lock the writer uses.
     */
    public NobleInfo getNobleByUid(long uid) {
        synchronized (this) {
            if (!isMapEmpty(mNobleInfoMap)) {
                return mNobleInfoMap.get(uid);
            }
        }
        return null;
    }

    /**
     * Unlike the cached lookup, a null or non-numeric uid here throws NumberFormatException from
     * Long.valueOf.
     */
    public Single<NobleInfo> getNobleByUidFromService(String uid) {
        return getNobleByUidFromService(Long.valueOf(uid));
    }

    /**
     * Fetches on the IO thread and stores a successful result in mNobleInfoMap under the instance
     * lock, which is what later getNobleByUid calls read. A failed or empty response maps to null,
     * which RxJava 2 delivers to subscribers as an error, not as a value.
     */
    public Single<NobleInfo> getNobleByUidFromService(final long uid) {
        return RxNet.create(Api.class).getNobleByUid(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ServiceResult<NobleInfo>, NobleInfo>() {
                    @Override
                    public NobleInfo apply(ServiceResult<NobleInfo> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            if (result.getData() != null) {
                                NobleInfo info = result.getData();
                                synchronized (NobleDataManager.this) {
                                    if (mNobleInfoMap == null) {
                                        mNobleInfoMap = new android.support.v4.util.LongSparseArray<>();
                                    }
                                    mNobleInfoMap.put(uid, info);
                                }
                                return info;
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Treats a cache that was never created and one with no entries alike.
     */
    private boolean isMapEmpty(android.support.v4.util.LongSparseArray<NobleInfo> map) {
        return map == null || map.size() == 0;
    }

    /**
     * Plain download that writes nothing to disk and delivers the body on the main thread; it does
     * not use the in-flight flag that downloadNobleZip keeps.
     */
    public Single<ResponseBody> downloadFile(String url) {
        return RxNet.create(Api.class).downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns "<external cache>/http"; the folder is not created here.
     */
    public File getUserLevelPath() {
        return userLevelPath;
    }
}
