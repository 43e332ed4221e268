/*
 * Handles WebView download requests by logging their details and taking a file name from the URL's
 * last path segment. A download is queued with DownloadManager2 only when its MIME type maps to
 * one particular extension. That task is keyed by the file name, and a listener shows toasts for
 * some of its events. Every other download is logged and goes no further.
 */
package app.web.client;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;

import app.common.text.codec.ByteStringDecoder;
import app.download.worker.DownloadEvent;
import app.download.worker.DownloadManager2;
import app.ui.dialog.ToastUtils;
import app.asset.crypto.LogUtils;

public class DownloadHandler implements DownloadListener {

    public Context context;

    public DownloadHandler(Context _context) {
        context = _context;
    }

    @Override
    public void onDownloadStart(String _url, String _userAgent, String _contentDisposition, String _mimetype, long _contentLength) {

        LogUtils.debug3(DownloadHandler.class.getSimpleName(), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 78) + _url + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 246) + _userAgent + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 171) + _contentDisposition + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 118) + _mimetype + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 47) + _contentLength);

        // This is null for a MIME type the map doesn't recognise, and the null check below then
        // skips the download.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(_mimetype);

        LogUtils.debug3(DownloadHandler.class.getSimpleName(), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 204) + extension);

        int lastIndexOf = _url.lastIndexOf('/');
        String fileName = ByteStringDecoder.StringDecoder.decode(new byte[]{}, 154);
        if (lastIndexOf != -1) {
            fileName = _url.substring(lastIndexOf + 1);
        }

        if (extension != null && extension.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 66))) {
            DownloadManager2 downloadManager = DownloadManager2.getInstance(context);
            DownloadManager2.TaskInfo taskInfo = new DownloadManager2.TaskInfo(_url);
            taskInfo.setKey(fileName);
            DownloadManager2.TaskListener listener = new DownloadManager2.TaskListener() {
                @Override
                public void onEvent(DownloadEvent event) {
                    // Shows a message for event types 0 and 2, ignores the rest
                    switch (event.getType()) {
                        case 0:
                            LogUtils.debug3(DownloadHandler.class.getSimpleName(), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 4));
                            ToastUtils.showShortToast(context, ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 113));
                            break;
                        case 2:
                            ToastUtils.showShortToast(context, ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 255));
                            break;
                    }

                }
            };
            // The task id that addTask returns goes straight to registerListener, so the listener
            // is attached to the task just queued and the handler keeps no reference to it.
            downloadManager.registerListener(downloadManager.addTask(taskInfo), listener);
        }

    }
}
