/*
 * Runs downloads as WorkManager one-time jobs handled by DownloadWorker, keeps per-task
 * bookkeeping in memory, and hands DownloadEvent posts from the EventBus to per-task listeners.
 * addTask stores the task's resumable and notify flags by URL and fills in a missing key, then
 * enqueueTask derives a task id from the URL, builds the worker's input Data and enqueues unique
 * work both named and tagged with that id. cancelWork and removeTask cancel by that same tag.
 * Callers pass the id that addTask returns to registerListener, and events reach the listener on
 * the main thread.
 */
package app.download.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.asset.crypto.PrefsStore;
import app.asset.crypto.LogUtils;
import app.notify.NotificationHelper;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    /**
     * Created lazily by getInstance and keeps the Context from the first call for all later
     * WorkManager, notification and directory lookups.
     */
    public static DownloadManager2 instance;

    public Context context;
    /**
     * Keyed by the id from enqueueTask. resumableMap and notifyMap below are keyed by URL, so a
     * second task for the same URL overwrites the first one's flags.
     */
    public HashMap<Long, TaskInfo> taskInfos;
    public HashMap<String, Boolean> resumableMap;
    public HashMap<String, Boolean> notifyMap;

    public HashMap<Long, TaskListener> listeners;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * Each instance registers itself on the default EventBus so that onMessageEvent receives
     * DownloadEvent posts.
     */
    public DownloadManager2(Context context) {
        this.context = context;
        this.taskInfos = new HashMap<>();
        this.resumableMap = new HashMap<>();
        this.notifyMap = new HashMap<>();
        listeners = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    /**
     * Uses the external cache dir and falls back to the internal cache dir when
     * getExternalCacheDir returns null, then appends a fixed suffix.
     */
    public final String getDownloadDir(Context context) {
        StringBuilder sb = new StringBuilder();
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            sb.append(context.getCacheDir().getPath());
        } else {
            sb.append(externalCacheDir.getPath());
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 211));
        return sb.toString();
    }

    /**
     * 启动下载任务，返回token
     */
    public long addTask(TaskInfo taskInfo) {
        // Stays 0 and is returned as is when taskInfo is null.
        long taskId = 0;
        if (taskInfo != null) {
            String url = TaskInfo.getUrl(taskInfo);
            resumableMap.put(url, TaskInfo.getResumable(taskInfo));
            notifyMap.put(url, TaskInfo.getNotify(taskInfo));
            // A missing or empty key becomes the current time in milliseconds as a string.
            if (TextUtils.isEmpty(TaskInfo.getKey(taskInfo))) {
                taskInfo.setKey(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueueTask(taskInfo);
        }
        return taskId;
    }

    /**
     * Cancels by the tag that enqueueTask puts on each request. Removing the listener means later
     * events for this id are dropped.
     */
    public final void cancelWork(long taskId) {
        WorkManager m = WorkManager.getInstance(context);
        m.cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    /**
     * Takes the first id whose TaskInfo URL equals url, in HashMap order. When none matches,
     * taskId stays 0 and cancellation runs on tag "0". Only IllegalArgumentException is swallowed.
     */
    public void removeTask(String url) {
        try {
            long taskId = 0;
            if (taskInfos != null) {
                for (long token : taskInfos.keySet()) {
                    String itemUrl = TaskInfo.getUrl(taskInfos.get(token));
                    if (!TextUtils.isEmpty(itemUrl) && url.equals(itemUrl)) {
                        taskId = token;
                        break;
                    }
                }
            }
            if (notifyMap != null && notifyMap.containsKey(url) && notifyMap.get(url)) {
                NotificationHelper.getInstance(context).cancel(url);
            }
            WorkManager m = WorkManager.getInstance(context);
            m.cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
            if (taskInfos != null && taskInfos.containsKey(taskId)) {
                taskInfos.remove(taskId);
            }
            if (resumableMap != null && resumableMap.containsKey(url)) {
                resumableMap.remove(url);
            }
            if (notifyMap != null && notifyMap.containsKey(url)) {
                notifyMap.remove(url);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    public final long enqueueTask(TaskInfo taskInfo) {
        String key = TaskInfo.getKey(taskInfo);
        String selectedPath = TaskInfo.getDirectory(taskInfo);
        String url = TaskInfo.getUrl(taskInfo);
        String fileName = "";
        // The file name is the URL text after the last separator. It stays empty when the marker
        // is absent, and then new File(dir, "") resolves to the directory itself.
        if (url.indexOf(StringDecoder2.decode(new byte[]{}, 58)) != -1) {
            fileName = url.substring(url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 199)) + 1);
        }
        if (fileName.contains(StringDecoder2.decode(new byte[]{}, 13))) {
            fileName = fileName.replaceAll(StringDecoder.decode(new byte[]{}, 71), "");
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 88) + fileName);
        File targetFile;
        // An empty directory in TaskInfo, which is the default, means getDownloadDir is used.
        if (!TextUtils.isEmpty(selectedPath)) {
            targetFile = new File(selectedPath, fileName);
        } else {
            targetFile = new File(getDownloadDir(context), fileName);
        }
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        // The mask keeps the low 32 bits and the int cast then sign-extends them. For example, a
        // hash of 0x180000000 masks to 0x80000000 and casts to -2147483648. The id therefore
        // depends only on the URL's bytes through hashBytes.
        long taskId = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & 0xFFFFFFFFL);
        // Re-adding an id already known cancels its work and drops its listener, so callers must
        // register the listener again after addTask.
        if (taskInfos.containsKey(taskId)) {
            cancelWork(taskId);
        }
        taskInfos.put(taskId, taskInfo);

        // Input for DownloadWorker, which has to read these values back under the same keys.
        Data downloadData = new Data.Builder()
                .putString(StringDecoder2.decode(new byte[]{}, 181), url)
                .putString(StringDecoder.decode(new byte[]{}, 119), targetFile.getPath())
                .putLong(StringDecoder2.decode(new byte[]{}, 69), taskId)
                .putBoolean(StringDecoder.decode(new byte[]{}, 133), TaskInfo.getNotify(taskInfo))
                .putInt(StringDecoder.decode(new byte[]{}, 228), TaskInfo.getPriority(taskInfo))
                .putInt(StringDecoder2.decode(new byte[]{}, 229), TaskInfo.getConnections(taskInfo))
                .putBoolean(StringDecoder.decode(new byte[]{}, 119), TaskInfo.getResumable(taskInfo))
                .putString(StringDecoder.decode(new byte[]{}, 169), key)
                .putString(StringDecoder.decode(new byte[]{}, 115), TaskInfo.getExtraData(taskInfo))
                .build();


        // The tag and the unique work name are both the id string. cancelWork relies on the tag,
        // and KEEP keeps any unfinished work already enqueued under the name.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(downloadData)
                .build();

        WorkManager manger = WorkManager.getInstance(context);
        manger.enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);
        // Stores the id of the most recent enqueue and overwrites it on each call.
        PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 208), String.valueOf(taskId));
        return taskId;
    }

    public void registerListener(long taskId, TaskListener taskListener) {
        // One listener per id. A later registration replaces the earlier one.
        listeners.put(taskId, taskListener);
    }

    /**
     * Delivered on the main thread. Events whose id has no listener are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            TaskListener taskListener = listeners.get(event.getTaskId());
            if (taskListener != null) {
                taskListener.onEvent(event);
            }
        }
    }

    /**
     * Builder-style task settings. By default resumable and notify are false, priority and
     * connections are 1, extraData is empty and key is null until addTask fills it.
     */
    public static class TaskInfo {

        public String directory = "";
        public boolean resumable;
        public boolean notify;
        public int priority = 1;
        public int connections = 1;
        public String key;
        public String url;
        public String extraData = "";

        public TaskInfo(String url) {
            this.url = url;
        }

        /**
         * The static getters read the given instance's fields directly, so a null argument throws
         * NullPointerException.
         */
        public static boolean getResumable(TaskInfo taskInfo) {
            return taskInfo.resumable;
        }

        public static int getPriority(TaskInfo taskInfo) {
            return taskInfo.priority;
        }

        public static int getConnections(TaskInfo taskInfo) {
            return taskInfo.connections;
        }

        public static String getExtraData(TaskInfo taskInfo) {
            return taskInfo.extraData;
        }

        public static boolean getNotify(TaskInfo taskInfo) {
            return taskInfo.notify;
        }

        public static String getDirectory(TaskInfo taskInfo) {
            return taskInfo.directory;
        }

        public static String getUrl(TaskInfo taskInfo) {
            return taskInfo.url;
        }

        public static String getKey(TaskInfo taskInfo) {
            return taskInfo.key;
        }

        /**
         * 替换 保存位置
         */
        public TaskInfo setDirectory(String path) {
            this.directory = path;
            return this;
        }

        /**
         * 是否允许断点续传 默认不允许
         */
        public TaskInfo setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        /**
         * 任务的标识
         */
        public TaskInfo setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * 下载线程数
         */
        public TaskInfo setConnections(int connections) {
            this.connections = connections;
            return this;
        }

        /**
         * 添加附加信息
         */
        public TaskInfo setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * 设置任务的优先级，默认：1
         */
        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskInfo setNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

    }


    public interface TaskListener {
        void onEvent(DownloadEvent downloadEvent);
    }
}
