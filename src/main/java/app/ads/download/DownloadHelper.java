/*
 * Downloads a file from a URL through the system DownloadManager and reports its lifecycle to a
 * DownloadListener2. startDownload first checks for a copy already stored under a name built from
 * the URL's MD5 hash, and reports it at once if one is found. Otherwise it enqueues a request and
 * registers a DownloadObserver. On each content change the observer queries the row for its
 * download id and turns the status into listener callbacks. The helper's downloading flag, status
 * and localFilePath are shared with the observer, which updates them as the download moves on.
 */
package app.ads.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ad.layout.size.Logger2;
import ad.layout.size.Md5Util;
import ad.layout.size.StorageUtils;
import app.context.DeviceInfo;
import ad.layout.size.file.FileManager;
import app.text.decode.ByteStringDecoder;
import app.text.decode.StringDecoder;

public class DownloadHelper implements InstallCallback {
    public Context context;
    public long downloadId;
    public DownloadManager downloadManager;
    /**
     * Holds the last status the observer read, starting at 1, the value of
     * DownloadManager.STATUS_PENDING.
     */
    public int status = 0x00000001;
    /**
     * True once a running status has been reported; it decides whether a running event counts as
     * the start or as progress.
     */
    public boolean downloading;
    public String localFilePath;
    public DownloadListener2 listener;
    public Handler mainHandler;

    public DownloadHelper(Context context) {
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, 61));
        this.downloading = false;
        // Observers are built on this main-looper handler, so queryStatus and every listener
        // callback it makes run on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void startDownload(String url, String title) {
        // Without external storage or a URL nothing is enqueued; the listener gets onResume with
        // -100, the same call notifyError makes.
        if (StorageUtils.getExternalDir(this.context) == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onResume(this, -100);
            }
            return;
        }

        // A hit here has already sent notifyFinished with the stored path, so no new request is
        // made.
        if (tryExistingFile(url)) {
            return; // 已下载，直接返回
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // An empty title falls back to the current time in milliseconds, so the notification still
        // shows some text.
        request.setTitle(TextUtils.isEmpty(title) ? String.valueOf(System.currentTimeMillis()) : title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        String hash = Md5Util.md5Text(url);
        // The file name is built from the URL's MD5 hash, so a later call with the same URL can
        // find this file in tryExistingFile.
        request.setDestinationInExternalFilesDir(this.context,
                ByteStringDecoder.decode(new byte[]{}, 136),
                hash + StringDecoder.decode(new byte[]{}, 174));

        downloadId = downloadManager.enqueue(request);

        DownloadObserver observer = new DownloadObserver(downloadId, hash + StringDecoder.decode(new byte[]{}, 25));

        // Passing true also matches descendant URIs, so changes to any row under this URI trigger
        // queryStatus, which then filters by its own id.
        context.getContentResolver().registerContentObserver(Uri.parse(ByteStringDecoder.decode(new byte[]{}, 88)), true, observer);
    }

    public void openDownloadedFile() {
        if (FileManager.isFileValid(localFilePath)) {
            DeviceInfo.openFileWithIntent(context, localFilePath);
        }
    }

    /**
     * Rebuilds the expected path from the external dir and the URL hash, and returns false when
     * the dir is missing or FileManager rejects the file.
     */
    public final boolean tryExistingFile(String url) {
        String hash = Md5Util.md5Text(url);
        String fileName = hash + ByteStringDecoder.decode(new byte[]{}, 246);
        String downloadDir = StorageUtils.getExternalDir(this.context);
        if (downloadDir == null) return false;

        String fullPath = downloadDir + ByteStringDecoder.decode(new byte[]{}, 223) + fileName;
        if (!FileManager.isFileValid(fullPath)) return false;

        notifyFinished(fullPath);
        return true;
    }

    /**
     * Each notify method forwards to one listener method and does nothing when no listener is set.
     */
    public final void notifyStarted() {
        if (listener != null) listener.onComplete(this);
    }
    public final void notifyProgress(int progress) {
        if (listener != null) listener.onPause(this, progress);
    }
    public final void notifyFinished(String path) {
        if (listener != null) listener.onError(this, path);
    }
    public final void notifyError() {
        Logger2.logError(ByteStringDecoder.decode(new byte[]{}, 179),
                StringDecoder.decode(new byte[]{}, 72));
        if (listener != null) listener.onResume(this, -100);
    }
    public final void notifyPaused() {
        if (listener != null) listener.onCancel(this);
    }
    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * Tracks one enqueued download by its id and the file name used to build localFilePath on
     * success.
     */
    public class DownloadObserver extends ContentObserver {
        public long downloadId;
        public String fileName;

        public DownloadObserver(long downloadId, String fileName) {
            super(mainHandler);
            this.downloadId = downloadId;
            this.fileName = fileName;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            queryStatus();
        }

        public final void queryStatus() {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                cursor = downloadManager.query(query);
                // An empty cursor, for example after the row is removed, leaves the flags and
                // status unchanged.
                if (cursor != null && cursor.moveToFirst()) {
                    long bytesDownloaded = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 167)));
                    long totalBytes = cursor.getLong(cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 253)));
                    int status = cursor.getInt(cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 84)));

                    Logger2.logDebugValues(ByteStringDecoder.decode(new byte[]{}, 4),
                            StringDecoder.decode(new byte[]{}, 253), status);

                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            downloading = false;
                            // The inner downloadId field shadows the helper's, so this clears only
                            // the observer's copy.
                            downloadId = 0;

                            Logger2.logInfo(ByteStringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 7));

                            String targetPath = StorageUtils.getExternalDir(context);
                            if (targetPath != null) {
                                localFilePath = targetPath + StringDecoder.decode(new byte[]{}, 236) + fileName;
                                notifyFinished(localFilePath);
                            }
                            // Unregistering after success or failure stops later callbacks; paused
                            // and pending states keep the observer registered.
                            context.getContentResolver().unregisterContentObserver(this);
                            break;

                        case DownloadManager.STATUS_RUNNING:
                            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 197),
                                    ByteStringDecoder.decode(new byte[]{}, 120));

                            // The first running event only reports the start, later ones report progress
                            if (!downloading) {
                                // The first running status only reports the start, with no
                                // progress value.
                                downloading = true;
                                notifyStarted();
                                break;
                            }

                            Logger2.logDebugValues(ByteStringDecoder.decode(new byte[]{}, 209),
                                    ByteStringDecoder.decode(new byte[]{}, 16),
                                    bytesDownloaded,
                                    StringDecoder.decode(new byte[]{}, 4),
                                    totalBytes);

                            // Progress is skipped when the total size is not positive. The
                            // multiply happens in long, so 2500 of 10000 bytes gives
                            // 2500*100/10000 = 25 with no int overflow.
                            if (totalBytes > 0) {
                                notifyProgress((int) (bytesDownloaded * 100 / totalBytes));
                            }
                            break;

                        case DownloadManager.STATUS_FAILED:
                            downloading = false;
                            downloadId = 0;
                            notifyError();
                            context.getContentResolver().unregisterContentObserver(this);
                            break;

                        case DownloadManager.STATUS_PAUSED:
                            notifyPaused();
                            break;
                    }
                    // Written through DownloadHelper.this because the local status variable
                    // shadows the field.
                    DownloadHelper.this.status = status;
                }
            } catch (Exception e) {
                // Errors from the query or from any listener call are logged and swallowed, and
                // the finally block still closes the cursor.
                Logger2.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 185), e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger2.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 203),
                                StringDecoder.decode(new byte[]{}, 117), e);
                    }
                }
            }
        }
    }
}
