/*
 * Downloads URLs to local paths on a fixed pool of four threads, reporting each outcome through
 * notifyAdded and notifyRemoved from AdResult. write is the entry point: it refuses a URL already
 * in the shared pendingUrls set, a background request off Wi-Fi, or an empty path; otherwise it
 * records the URL and queues a DownloadTask. The task fetches the URL, streams the body to the
 * path, then drops the URL from pendingUrls so it can be requested again.
 */
package app.cache2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.layout.size.Logger2;
import ad.layout.size.TimeUtils;
import app.codec.StringDecoder;
import app.codec.StringDecoder2;
import app.net.util.NetworkUtils;
import app.stream.StreamUtils;
import http.request.base.HttpClient;
import http.request.base.HttpResult;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2 extends AdResult {
    /**
     * Request timeout passed to doRequest: three times TimeUtils.minuteMillis.
     */
    public static final int TIMEOUT = 3 * TimeUtils.minuteMillis;

    public ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Synchronized because write adds from the caller's thread while pool threads remove; a URL
     * stays here from acceptance until its task ends, which blocks duplicate downloads.
     */
    public Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    public Context appContext;

    public DownloadManager2(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public synchronized void write(String url, String path, boolean isBackground) {
        // a write that starts no download reports -1, so its key and cache entry are let go
        if (pendingUrls.contains(url) || (isBackground && !NetworkUtils.isWifi(appContext)) || TextUtils.isEmpty(path)) {
            notifyAdded(url, -1);
            return;
        }

        // Recorded before queueing, so a second write for the same URL is refused even before the
        // first task starts.
        pendingUrls.add(url);
        executor.execute(new DownloadTask(url, path));
    }

    public class DownloadTask implements Runnable {
        public String url;
        public String path;

        public DownloadTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            HttpClient hc = new HttpClient();

            HttpResult hr = hc.doRequest(HttpRequest.a(url), TIMEOUT);

            if (hr != null && hr.isSuccess()) {

                InputStream is = hr.getStream();

                if (is != null) {
                    FileOutputStream os = null;
                    try {
                        // From API 26, java.nio Files.copy streams the body and replaces any
                        // existing file; older versions copy by hand.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(is, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buffer = new byte[8 * 1024];

                            os = new FileOutputStream(path);
                            int count;

                            // Each read fills at most 1024 bytes of the 8 KiB buffer; -1 marks the
                            // end of the stream.
                            while ((count = is.read(buffer, 0, 1024)) != -1) {
                                os.write(buffer, 0, count);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.logError(StringDecoder.decode(new byte[]{}, 74),
                                StringDecoder2.decode(new byte[]{}, 212) + e.getMessage() + StringDecoder.decode(new byte[]{}, 51) + url);

                        notifyAdded(url, -1);
                        // a failed copy is reported with -1 only, not as finished
                        return;
                    } finally {
                        // Runs on success and on the early return above, so both streams are
                        // closed and the URL is released either way.
                        StreamUtils.closeQuietly(os);
                        StreamUtils.closeQuietly(is);
                        if (getPendingUrls(DownloadManager2.this) != null && !getPendingUrls(DownloadManager2.this).isEmpty()) {
                            getPendingUrls(DownloadManager2.this).remove(url);
                        }
                    }
                }

                // Reached after a finished copy, and also when the result carried no stream.
                notifyRemoved(url);
            } else {

                if (hr == null) {
                    Logger2.logError(StringDecoder.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 85));
                } else {
                    String errorMessage;
                    String errorTag;
                    // With no server message, the log holds only the status code and URL;
                    // otherwise the message is added.
                    if (TextUtils.isEmpty(hr.getMessage())) {
                        errorTag = StringDecoder2.decode(new byte[]{}, 109);
                        errorMessage = StringDecoder.decode(new byte[]{}, 254) + hr.getCode() + StringDecoder.decode(new byte[]{}, 252) + url;
                    } else {
                        errorTag = StringDecoder.decode(new byte[]{}, 85);
                        errorMessage = StringDecoder.decode(new byte[]{}, 123) + hr.getCode() + StringDecoder.decode(new byte[]{}, 59) + hr.getMessage() + StringDecoder2.decode(new byte[]{}, 140) + url;
                    }
                    Logger2.logError(errorTag, errorMessage);
                }

                // Released so a later write of this URL is not refused as a duplicate.
                getPendingUrls(DownloadManager2.this).remove(url);
                notifyAdded(url, -1);
            }
        }
    }

    /**
     * Returns the live set itself, so removals through it change the manager's state.
     */
    public static Set getPendingUrls(DownloadManager2 manager) {
        return manager.pendingUrls;
    }
}
