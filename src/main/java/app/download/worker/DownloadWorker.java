/*
 * Runs a resumable HTTP download as a WorkManager task and reports its outcome through a future.
 * startWork hands a completer to startDownload, which reads the task settings from the input data
 * and calls download. download uses the length of any existing target file as the resume offset,
 * then requests the rest of the file asynchronously with OkHttp. The response is written into the
 * file at that offset, with DownloadEvent values posted on EventBus and an optional notification
 * updated each time the whole percentage rises. The fields call, outputFile, progress and
 * resumeOffset are shared between download, the OkHttp callback thread and onStopped.
 */
package app.download.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.common.strings.codec.ByteStringDecoder;
import app.common.strings.codec.StringDecoder;
import app.notify.NotificationHelper;
import app.asset.crypto.FileOpener;
import app.asset.crypto.LogUtils;
import app.asset.crypto.PrefsStore;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {

    /**
     * A new client is assigned on every download call, and nothing else reads this field.
     */
    public OkHttpClient client;

    public DownloadWorker(Context context,
                          WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // getFuture calls startDownload at once with a completer. The future stays pending until
        // that completer is set from the network callback, so the worker keeps running while
        // OkHttp works on its own thread.
        return CallbackToFutureAdapter.getFuture(this::startDownload);
    }

    /**
     * Holds the enqueued request so onStopped can cancel it. It stays null until download enqueues
     * the request.
     */
    public Call call;
    /**
     * Opened in download when the target file already exists, or in the response handler
     * otherwise. It is closed in the finally block or in the 416 branch.
     */
    public RandomAccessFile outputFile;
    /**
     * Highest whole percentage reported so far. A progress update fires only when a newly computed
     * value is greater than this one.
     */
    public int progress;

    private Object startDownload(CallbackToFutureAdapter.Completer completer) {
        // Bridges the download result to the worker's future: a failure becomes the future's
        // exception and a response becomes Result.success(). download calls this callback both
        // from its network callback and directly, with a null call, when opening the local file
        // fails.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }
        };

        Data inputData = getInputData();
        // Each key comes from a decoded constant. Missing entries fall back to the defaults shown:
        // false for showNotification, 1 for notificationId and state, -1 for taskId, true for
        // openOnDownloadComplete, and null for the strings.
        String url = inputData.getString(StringDecoder.decode(new byte[]{}, 219));
        String taskName = inputData.getString(StringDecoder.decode(new byte[]{}, 5));
        boolean showNotification = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 124), false);
        int notificationId = inputData.getInt(ByteStringDecoder.decode(new byte[]{}, 95), 1);
        int state = inputData.getInt(StringDecoder.decode(new byte[]{}, 169), 1);
        long taskId = inputData.getLong(StringDecoder.decode(new byte[]{}, 120), -1);
        boolean openOnDownloadComplete =
                inputData.getBoolean(ByteStringDecoder.decode(new byte[]{}, 19), true);
        String requestMedia = inputData.getString(StringDecoder.decode(new byte[]{}, 156));
        String requestAuthority = inputData.getString(ByteStringDecoder.decode(new byte[]{}, 41));
        // The arguments line up by position, so taskName arrives as savePath, requestMedia as
        // downloadName, and requestAuthority as path.
        download(url, taskName, taskId, requestMedia, requestAuthority, showNotification,
                openOnDownloadComplete, notificationId, state, callback);
        // CallbackToFutureAdapter uses this return value only as a debug label for the future, not
        // as a result.
        return callback;
    }

    public void postEvent(DownloadEvent type) {
        // Posted from the caller's thread, which during a transfer is an OkHttp callback thread
        // rather than the main thread.
        EventBus.getDefault().post(type);
    }

    public final void finishDownload(String savePath, String url, boolean showNotification,
                                     boolean openOnDownloadComplete) {
        File downloadedFile = new File(savePath);
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showCompleted(downloadedFile, url);
        }
        // Stores savePath under the url as key, so a later lookup by url finds the saved file.
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 34)
                , url, savePath);
        if (openOnDownloadComplete) {
            FileOpener.openFile(getApplicationContext(), downloadedFile);
        }
    }

    /**
     * Only touches the notification. The caller posts the matching DownloadEvent itself.
     */
    public final void updateProgress(int progress, String url, boolean showNotification) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    /**
     * Number of bytes already on disk. It is set before the request, forced to 0 on a 200
     * response, and then used both as the seek position and as the base of the total length.
     */
    public long resumeOffset;

    public void download(String url, String savePath, long taskId,
                         String downloadName, String path, boolean showNotification,
                         boolean openOnDownloadComplete, int notificationId,
                         int state, Callback callback) {
        // The target path is savePath followed by a decoded suffix.
        File targetFile =
                new File(savePath + ByteStringDecoder.decode(new byte[]{}, 68));
        LogUtils.debug(
                StringDecoder.decode(new byte[]{}, 162),
                ByteStringDecoder.decode(new byte[]{}, 83) + targetFile.getPath());

        // An existing regular file's length becomes the resume offset. A missing file or a
        // directory starts from 0.
        if (targetFile.exists() && !targetFile.isDirectory()) {
            try {
                outputFile = new RandomAccessFile(targetFile,
                        ByteStringDecoder.decode(new byte[]{}, 97));
                resumeOffset = outputFile.length();
            } catch (FileNotFoundException e) {
                // Both exception kinds are reported through the outer callback with no call
                // object.
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            resumeOffset = 0;
        }
        LogUtils.debug2(
                ByteStringDecoder.decode(new byte[]{}, 250),
                ByteStringDecoder.decode(new byte[]{}, 146) + resumeOffset);
        client = new OkHttpClient();
        // The request carries resumeOffset inside one header whose value is built from two decoded
        // parts.
        Request request = new Request.Builder()
                .url(url)
                .header(ByteStringDecoder.decode(new byte[]{}, 230),
                        StringDecoder.decode(new byte[]{}, 207) + resumeOffset +
                                StringDecoder.decode(new byte[]{}, 193))
                .build();
        call = client.newCall(request);
        // enqueue returns immediately. The callback below runs later on an OkHttp thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                postEvent(new DownloadEvent(taskId, 3, (int) taskId,
                        e.getMessage()));
                // After posting a type-3 event carrying the message, the error is forwarded so the
                // future fails.
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                LogUtils.debug(
                        StringDecoder.decode(new byte[]{}, 60),
                        ByteStringDecoder.decode(new byte[]{}, 166) + code);

                if (code == HttpURLConnection.HTTP_OK) {
                    resumeOffset = 0; // the whole file comes again from its start
                }
                // A 206 response continues writing at the saved offset. A 200 response rewrites
                // from byte 0 because of the reset above.
                if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
                    ResponseBody body;
                    InputStream inputStream = null;
                    byte[] buffer = new byte[2048];
                    int len;
                    try {
                        long length = (body = response.body()).contentLength();
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 123),
                                StringDecoder.decode(new byte[]{}, 112) + length);
                        // Shows the initial notification and posts a type-0 event before any bytes
                        // are read.
                        saveDownloadInfo(showNotification, downloadName, path, notificationId, state
                                , url);
                        // 初始下载进度
                        postEvent(new DownloadEvent(taskId, 0, 0,
                                (int) (length * 1.0f / length * 100.0f)));
                        inputStream = body.byteStream();
                        // Only reached when download found no existing file, so a fresh file is
                        // opened here.
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(targetFile,
                                    StringDecoder.decode(new byte[]{}, 105));
                        }
                        // Example: with 1000 bytes saved and a body length of 3000, totalLength is
                        // 4000. After the first 2048-byte read, downloadedLength is 3048 and
                        // progress is (int) 76.2, which is 76.
                        long totalLength = length + resumeOffset;
                        long downloadedLength = resumeOffset;
                        outputFile.seek(downloadedLength);
                        while ((len = inputStream.read(buffer)) != -1) {
                            downloadedLength += len;
                            outputFile.write(buffer, 0, len);
                            int progress = (int) (downloadedLength * 1.0f
                                    / totalLength * 100.0f);

                            // Because the field only grows, at most one notification update and
                            // one type-1 event are sent per whole percentage point.
                            if (progress > DownloadWorker.this.progress) {
                                DownloadWorker.this.progress = progress;
                                // After the write this equals downloadedLength, since the file was
                                // positioned by the seek above.
                                long p = outputFile.getFilePointer();
                                LogUtils.debug(
                                        ByteStringDecoder.decode(new byte[]{}, 49),
                                        StringDecoder.decode(new byte[]{}, 136) +
                                                progress);
                                LogUtils.debug(
                                        ByteStringDecoder.decode(new byte[]{}, 211),
                                        StringDecoder.decode(new byte[]{}, 18) + p);
                                updateProgress(progress, url, showNotification);
                                postEvent(
                                        new DownloadEvent(taskId, 1, progress, p));
                            }
                        }
                        // Runs once the stream ends. It then posts a type-2 event with the path
                        // and completes the future successfully.
                        finishDownload(targetFile.getPath(), url, showNotification
                                , openOnDownloadComplete);
                        // 下载完成
                        postEvent(new DownloadEvent(taskId, 2,
                                targetFile.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        // A failed read, seek or write posts a type-3 event and fails the future.
                        postEvent(new DownloadEvent(taskId, 3, (int) taskId,
                                e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Closes both streams after either outcome. Close errors are swallowed so
                        // they cannot replace the result already sent.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputFile != null) {
                                outputFile.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                } else if (code == 416 && resumeOffset > 0) {
                    // nothing lies past the saved part: the file is already complete
                    finishDownload(targetFile.getPath(), url, showNotification
                            , openOnDownloadComplete);
                    // Completion is reported the same way as a normal finish, even though no bytes
                    // are written on this path.
                    postEvent(new DownloadEvent(taskId, 2,
                            targetFile.getPath()));
                    try {
                        outputFile.close();
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        callback.onFailure(call, e);
                    }
                } else {
                    // Any other status logs the body object and turns the response message into an
                    // IOException for a type-3 event and a failed future.
                    ResponseBody body = response.body();
                    if (body != null) {
                        LogUtils.debug(
                                StringDecoder.decode(new byte[]{}, 51),
                                StringDecoder.decode(new byte[]{}, 60) +
                                        body.toString());
                    }
                    IOException e = new IOException(response.message());
                    postEvent(new DownloadEvent(taskId, 3, (int) taskId, e.getMessage()));
                    callback.onFailure(call, e);
                }
            }
        });
    }

    /**
     * Shows a notification built from the name, path, url, id and state only when notifications
     * are enabled.
     */
    public final void saveDownloadInfo(boolean showNotification, String downloadName, String path
            , int notificationId, int state, String url) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext())
                    .show(downloadName, path, url, notificationId, state);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();

        LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 45),
                ByteStringDecoder.decode(new byte[]{}, 195));
        // Cancelling an enqueued OkHttp call ends it with an IOException, so the download reaches
        // its failure path. call is null if download was never reached.
        if (call != null) {
            call.cancel();
        }
    }
}
