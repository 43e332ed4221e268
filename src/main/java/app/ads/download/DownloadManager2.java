/*
 * Keeps one shared registry that maps each ad info object to the DownloadHelper created for it, so
 * repeated requests for the same ad reuse that helper instead of building another. startDownload
 * wraps the caller's listener in ListenerProxy, creates and registers a helper only for ads not
 * yet mapped, and starts it unless its downloading flag is set. ListenerProxy logs every event but
 * forwards only pause, resume, cancel, error and completion to the wrapped listener.
 */
package app.ads.download;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.layout.size.Logger2;
import app.codec.StringDecoder;
import app.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager2<T extends BaseAdInfo> {
    public volatile static DownloadManager2 instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating a manager.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Lookup relies on the ad type's equals and hashCode; nothing in this class removes entries,
     * so a finished ad keeps its helper.
     */
    public Map<T, DownloadHelper> tasks = new HashMap<>();

    /**
     * 开始下载；传入监听时包装为 ListenerProxy，并设置给新建的 DownloadHelper
     */
    public DownloadHelper startDownload(Context context, T appInfo, DownloadListener2 listener) {
        DownloadListener2 listenerProxy = null;
        if (listener != null) {
            listenerProxy = new ListenerProxy(listener);
        }

        // A listener passed on a later call for an already mapped ad is discarded: the existing
        // helper keeps whatever listener it was given when first created.
        DownloadHelper helper = tasks.get(appInfo);
        if (helper == null) {
            helper = new DownloadHelper(context);
            if (listenerProxy != null) {
                helper.setListener(listenerProxy);
            }
            tasks.put(appInfo, helper);
        }
        // 只在未下载时触发开始
        if (!helper.downloading) {
            helper.startDownload(appInfo.getActionUrl(),
                    appInfo.getPackageName());
        }

        return helper;
    }


    // 内部可覆写的监听器，可选用
    public static class ListenerProxy implements DownloadListener2 {

        /**
         * Never null when built by startDownload, which only wraps a non-null listener.
         */
        public DownloadListener2 listener;

        public ListenerProxy(DownloadListener2 listener) {
            this.listener = listener;
        }

        /**
         * Prepare, progress and both install events are only logged here, so the wrapped listener
         * never receives them through this proxy.
         */
        @Override
        public void onPrepare() {
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 106));
        }

        @Override
        public void onProgress(int progress) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 214) + progress);
        }

        @Override
        public void onPause(DownloadHelper task, int progress) {
           // Pause, resume, cancel, error and complete each log first, then pass their arguments
           // unchanged to the wrapped listener.
           Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 249), new Object[]{});
            listener.onPause(task,progress);
        }

        @Override
        public void onResume(DownloadHelper task, int progress) {
            Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 203), new Object[]{});
            listener.onResume(task,progress);
        }

        @Override
        public void onCancel(DownloadHelper task) {
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 110));
            listener.onCancel(task);
        }

        @Override
        public void onError(DownloadHelper task, String error) {
           Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 96), new Object[]{});
            listener.onError(task,error);
        }

        @Override
        public void onComplete(DownloadHelper task) {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 134));
            listener.onComplete(task);
        }

        @Override
        public void onInstallStart() {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 100));
        }

        @Override
        public void onInstallSuccess() {
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 71));
        }
    }
}
