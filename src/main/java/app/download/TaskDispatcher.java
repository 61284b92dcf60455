/*
 * Runs download and HTTP tasks on two background HandlerThreads owned by a lazily created
 * process-wide singleton. Each public send or schedule method fills a DownloadRequest, wraps it in
 * an HttpGetTask or HttpPostTask, and posts it to the normal or priority handler, optionally after
 * a delay. Results reach callers through DownloadListener callbacks, except sendBinaryRequestSync,
 * which blocks the calling thread on a latch until the callback fires or 60 seconds pass.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskDispatcher {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile TaskDispatcher instance = null;

    // 优先级线程 (低优先级线程)
    public final Handler priorityHandler = createHandler("priority_thread", 7);
    // 普通线程
    public final Handler normalHandler = createHandler("normal_thread", 8);
    public static final int TIMEOUT_SECONDS = 60;

    /**
     * The first call starts both handler threads, since the handlers are created as field
     * initialisers during construction.
     */
    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * HandlerThread.getLooper blocks until the thread has started and prepared its looper, so the
     * thread must be started first.
     */
    public final Looper getLooper(HandlerThread handlerThread) {
        return handlerThread.getLooper();
    }

    /**
     * The post methods synchronize on the dispatcher, so posts from different threads are
     * serialised; delta is a delay in milliseconds.
     */
    public final synchronized void postNormal(AbstractDownloader runnable) {
        normalHandler.post(runnable);
    }

    public final synchronized void postNormalDelayed(AbstractDownloader runnable, long delta) {
        normalHandler.postDelayed(runnable, delta);
    }

    public final synchronized void postPriorityDelayed(AbstractDownloader runnable, long delta) {
        priorityHandler.postDelayed(runnable, delta);
    }

    public synchronized void quitThread(HandlerThread thread) {
        getLooper(thread).quit();
    }

    /**
     * Uses Java thread priorities (1 to 10), applied before start; the thread must be running
     * before getLooper returns its looper.
     */
    public final Handler createHandler(String name, int priority) {
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.setPriority(priority);
        handlerThread.start();
        return new Handler(getLooper(handlerThread));
    }

    // 二进制数据请求
    public void sendBinaryPostRequest(Context context, int httpMethod, String requestUrl, byte[] postData, List<String> postParams, Map<String, List<String>> headers, Map<String, String> encryptionParams, DownloadListener callback) {
        // The request body goes to HttpPostTask as postData; postParams, headers and encryption
        // parameters travel on the request.
        DownloadRequest request = new DownloadRequest(requestUrl);
        request.postParams = postParams;
        request.headers = headers;
        request.encryptionParams = encryptionParams;
        request.httpMethod = httpMethod;

        postNormal(new HttpPostTask(context, postData, request, callback));
    }

    // 同步二进制请求
    public int sendBinaryRequestSync(Context context, int httpMethod, String requestUrl, byte[] postData, Map<String, String> encryptionParams, String tag) {
        // Must not be called on normal_thread itself: the task is queued behind the caller on that
        // thread, so the latch could only time out.
        DownloadRequest request = new DownloadRequest(requestUrl);

        request.encryptionParams = encryptionParams;
        request.httpMethod = httpMethod;
        request.mimeType = tag;
        // Marks the request as synchronous; mimeType carries the tag argument here.
        request.async = false;

        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous listener write the status, since captured locals
        // must be effectively final.
        final int[] resultCode = new int[1];

        postNormal(new HttpPostTask(context, postData, request, new DownloadListener() {
            @Override
            public void onComplete(Context context, DownloadRequest request, byte[] result) {
                resultCode[0] = request.status;
                latch.countDown();
            }

            @Override
            public void onStart(Context context, DownloadRequest request, long id) {
            }

            @Override
            public void onProgress(Context context, DownloadRequest request, long id) {
            }
        }));

        try {
            // 等待最多 60秒
            latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Interruption ends the wait at once and returns the fixed code 195 instead of a
            // request status.
            return 195;
        }
        // The await result is not checked: this returns the status copied in onComplete, or the
        // array's initial 0 if the callback has not run by the timeout.
        return resultCode[0];
    }

    // 延迟请求
    public Task scheduleRequest(Context context, int httpMethod, String requestUrl, String mimeType, String filePath, long flags, DownloadListener callback, boolean usePriorityThread, long delayMs) {
        DownloadRequest request = new DownloadRequest(requestUrl, filePath);
        // The flags argument is stored in totalBytes on the request.
        request.totalBytes = flags;
        request.httpMethod = httpMethod;
        request.mimeType = mimeType;

        HttpGetTask task = new HttpGetTask(context, request, callback);

        // The returned task is the same object posted, so the caller keeps a handle to the queued
        // request.
        if (usePriorityThread) {
            postPriorityDelayed(task, delayMs);
        } else {
            postNormalDelayed(task, delayMs);
        }
        return task;
    }

    // 无参数请求
    public Task scheduleRequestNoParams(Context context, int httpMethod, String requestUrl, String mimeType, DownloadListener callback, boolean usePriorityThread) {
        DownloadRequest request = new DownloadRequest(requestUrl);
        request.httpMethod = httpMethod;
        request.mimeType = mimeType;

        HttpGetTask task = new HttpGetTask(context, request, callback);

        // The priority path posts with zero delay, while the normal path uses an immediate post.
        if (usePriorityThread) {
            postPriorityDelayed(task, 0L);
        } else {
            postNormal(task);
        }
        return task;
    }

    // 简单请求
    public void sendRequest(Context context, int httpMethod, String requestUrl, DownloadListener callback) {
        // Minimal GET-style task: only URL and method are set, and it always runs on the normal
        // thread.
        DownloadRequest request = new DownloadRequest(requestUrl);
        request.httpMethod = httpMethod;
        HttpGetTask task = new HttpGetTask(context, request, callback);
        postNormal(task);
    }

    /**
     * Despite carrying post parameters and headers, this wraps the request in HttpGetTask, not
     * HttpPostTask.
     */
    public void sendPostRequest(Context context, int httpMethod, String requestUrl, List<String> postParams, Map<String, List<String>> headers, Map<String, String> encryptionParams, DownloadListener callback) {
        DownloadRequest request = new DownloadRequest(requestUrl);
        request.postParams = postParams;
        request.headers = headers;
        request.encryptionParams = encryptionParams;
        request.httpMethod = httpMethod;
        HttpGetTask task = new HttpGetTask(context, request, callback);
        postNormal(task);
    }

    /**
     * Same request as scheduleRequest without delay or thread choice: it is posted immediately to
     * the normal thread and no task handle is returned.
     */
    public void sendGetRequest(Context context, int httpMethod, String requestUrl, String mimeType, String filePath, long flags, DownloadListener callback) {
        DownloadRequest request = new DownloadRequest(requestUrl, filePath);
        request.totalBytes = flags;
        request.httpMethod = httpMethod;
        request.mimeType = mimeType;
        HttpGetTask task = new HttpGetTask(context, request, callback);
        postNormal(task);
    }
}
