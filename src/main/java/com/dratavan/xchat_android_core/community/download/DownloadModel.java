/*
 * Wraps OkDownload downloads as RxJava Singles. One lazily created instance owns a single serial
 * queue, so enqueued tasks run one after another. The queue's one listener passes each task's end
 * event to a listener kept in that task's tag, and that listener completes the Single that built
 * the task. Nothing is built or queued until the Single is subscribed.
 */
package com.dratavan.xchat_android_core.community.download;

import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.dratavan.xchat_android_core.base.BaseModel;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;

public class DownloadModel extends BaseModel implements IDownloadModel {

    /**
     * Overwritten by every download subscription with the task it just built.
     */
    private DownloadTask downloadTask;
    private DownloadSerialQueue serialQueue = new DownloadSerialQueue();

    /**
     * Helper is loaded on the first call, so the JVM creates the instance exactly once.
     */
    public static DownloadModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private so that only Helper creates an instance; the queue listener is attached once, here.
     */
    private DownloadModel() {
        serialQueue.setListener(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {

            }

            // Only end events are forwarded; the start, connect, progress and retry callbacks do
            // nothing, both here and in the per-task listeners.
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // Each task carries its own listener as its tag.
                Object tag = task.getTag();
                if (tag instanceof DownloadListener1) {
                    ((DownloadListener1) tag).taskEnd(task, cause, realCause, model);
                }
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {

            }
        });
    }

    @Override
    public Single<String> download(String url, final String dir, final String fileName) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                final DownloadTask newTask = new DownloadTask.Builder(url, dir, fileName)
                        .setMinIntervalMillisCallbackProcess(100).setPassIfAlreadyCompleted(false)
                        .setAutoCallbackToUIThread(true).build();
                downloadTask = newTask;
                newTask.setTag(new DownloadListener1() {
                    @Override
                    public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {

                    }

                    @Override
                    public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                    }

                    @Override
                    public void progress(DownloadTask task, long currentOffset, long totalLength) {

                    }

                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                        // Any end other than COMPLETED fails the Single, using the underlying
                        // exception's message when there is one, otherwise the cause name, for
                        // example CANCELED.
                        if (cause != EndCause.COMPLETED) {
                            emitter.onError(new Throwable("下载失败:" + (realCause == null ? cause.name() : realCause.getMessage())));
                            return;
                        }
                        // 下载完成，校验文件
                        File result = new File(dir, fileName);
                        if (result.exists()) {
                            // Success carries an empty string, not the path; callers rebuild the
                            // path from dir and fileName.
                            emitter.onSuccess("");
                        } else {
                            emitter.onError(new Throwable("下载失败,文件不存在"));
                        }
                    }

                    @Override
                    public void retry(DownloadTask task, ResumeFailedCause cause) {

                    }
                });
                // Waits behind earlier queued tasks; the Single emits only when this task ends.
                serialQueue.enqueue(newTask);
            }
        });
    }

    /**
     * Lazy holder idiom: INSTANCE is built when Helper is first loaded, which is the first get()
     * call.
     */
    private static final class Helper {
        public static final DownloadModel INSTANCE = new DownloadModel();
    }
}
