/*
 * Walks external storage on a background thread and collects every file ending in .mp3, in any
 * letter case, skipping directories whose names start with a dot. Each found path is reported to
 * the callback as a percentage on the UI thread. The whole list then goes to
 * MediaScannerConnection.scanFile in one call. The callback's onComplete runs once, from
 * onPostExecute or from onCancelled, with true when the task was cancelled.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描存储卡上的音乐文件，交给系统媒体库登记，完成后回调（本地歌曲再从媒体库读出）
 */
public class AsyncTaskScanMusicFile extends AsyncTask<Context, Object, Boolean> {

    private static final String SUFFIX = ".mp3";

    private final Context context;
    private final int pageIndex;
    private final ScanMediaCallback callback;

    public AsyncTaskScanMusicFile(Context context, int pageIndex, ScanMediaCallback callback) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {
        // A context passed to execute is used first. With none, or a null one, the context given
        // to the constructor does the scan.
        Context ctx = contexts.length > 0 && contexts[0] != null ? contexts[0] : context;
        List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), paths);
        // All paths are collected before this loop so the total is known. With 4 paths the
        // progress values are 25, 50, 75 and 100. Cancelling stops the loop early.
        for (int i = 0; i < paths.size() && !isCancelled(); i++) {
            publishProgress((i + 1) * 100 / paths.size(), paths.get(i));
        }
        if (!paths.isEmpty() && !isCancelled()) {
            // scanFile returns at once and scans asynchronously, so onComplete can arrive before
            // the media store has the files. An empty list skips the call.
            MediaScannerConnection.scanFile(ctx, paths.toArray(new String[0]), null, null);
        }
        // onPostExecute only ever sees false here, because AsyncTask hands a cancelled task to
        // onCancelled instead.
        return isCancelled();
    }

    private void collect(File dir, List<String> paths) {
        // Checking for cancellation at every directory makes a cancel stop the recursion quickly.
        if (dir == null || isCancelled()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory or on an I/O error, and such
        // directories are skipped silently.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Only hidden directories are skipped; a hidden .mp3 file in a visited directory
                // is still collected.
                if (!file.getName().startsWith(".")) {
                    collect(file, paths);
                }
            } else if (file.getName().toLowerCase().endsWith(SUFFIX)) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        if (callback != null) {
            // values[0] is the Integer percentage and values[1] the path, in the order
            // publishProgress sent them. pageIndex is passed back unchanged.
            callback.onProgress((Integer) values[0], (String) values[1], pageIndex);
        }
    }

    @Override
    protected void onPostExecute(Boolean canceled) {
        if (callback != null) {
            callback.onComplete(canceled);
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            // A cancelled task lands here rather than in onPostExecute, so the caller still gets
            // exactly one completion.
            callback.onComplete(true);
        }
    }

    public interface ScanMediaCallback {
        void onProgress(int progress, String url, int pageIndex);

        void onComplete(boolean isCanceled);
    }
}
