/*
 * Queues install-activation popups for downloaded ads and shows them one at a time, only while the
 * advertised package is installed and the record's install-cache window is still open. enqueue
 * stores records in tasksById and debounces a main-looper message. That message calls flushTasks,
 * which moves the records into ItemCache on the worker executor and sets busy so a running loop
 * restarts. processQueue runs a single polling loop on the worker, guarded by looping; it waits
 * for the pacing interval measured from ItemCache's sync time and for a focused activity, then
 * posts showPopup to the UI thread. Popup callbacks record analytics, advance the sync time and
 * remove the shown record; the open button launches the app through reportTask.
 */
package app.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.popup.PopupPresenter;
import app.intent.IntentLauncherFactory;
import app.stats.AnalyticsTracker;
import ad.layout.size.ExecutorHolder;
import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;
import ad.layout.size.AppGlobals;
import ad.layout.size.pkg.PackageUtils;
import adsdk.internal.core.impl.module.click.SimpleRenderer;
import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;
import app.sdk.init.AppContextHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告弹窗管理类
 */
public class PopupManager {

    /**
     * Serves both as the debounce key removed in enqueue and as the trigger for flushTasks.
     */
    private static final int MSG_ADD_TASKS = 1001;
    /**
     * Dialog currently on screen; dismissDialog and onDismissed set it back to null.
     */
    public PopupPresenter dialog;
    public SimpleRenderer validator;

    /**
     * True while a processQueue loop runs; a second call runs its callbacks and returns early
     * instead of starting another loop.
     */
    public boolean looping;
    /**
     * Set by flushTasks when new records were saved; the focus-wait loop exits and the outer loop
     * restarts from the first cached item.
     */
    public boolean busy;
    /**
     * True from posting a popup until onDismissed; meanwhile the worker loop sleeps in 300 ms
     * steps.
     */
    public boolean pendingShow;

    /**
     * 以包名标记好已注册的AdInfo
     */
    public final Map<String, BaseAdInfo> adInfosByPackage = new HashMap<>();
    /**
     * 以adId标记的待处理弹窗记录
     */
    public final Map<Long, AdRecord> tasksById = new HashMap<>();

    /**
     * Messages are handled on the main looper, and flushTasks then moves the actual work onto the
     * worker executor.
     */
    public final MainHandler handler = new MainHandler(Looper.getMainLooper(), this);

    public static class MainHandler extends Handler {
        /**
         * Held weakly; once the manager is collected, messages are dropped.
         */
        public WeakReference<PopupManager> managerRef;

        public MainHandler(Looper looper, PopupManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) {
                return;
            }
            PopupManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ADD_TASKS:
                    manager.flushTasks();
                    break;
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class.
     */
    public static class InstanceHolder {
        public static final PopupManager INSTANCE = new PopupManager();

        public static PopupManager get() {
            return INSTANCE;
        }
    }

    public static PopupManager getInstance() {
        return InstanceHolder.get();
    }

    public PopupManager() {
        validator = new SimpleRenderer(AppGlobals.getContext());
    }

    /**
     * Null ads and ads without popup activation are ignored, and a later record with the same adId
     * replaces the earlier one. Three calls 100 ms apart produce one flush 300 ms after the last
     * call.
     */
    public void enqueue(BaseAdInfo adInfo, long downloadStartTimeMillis) {
        if (adInfo == null) {
            return;
        }
        if (!adInfo.isPopupActivate()) {
            return;
        }
        AdRecord record = AdRecord.fromBaseAdInfo(adInfo, downloadStartTimeMillis);
        tasksById.put(record.getAdId(), record);
        // 合并短时间内的多次添加
        handler.removeMessages(MSG_ADD_TASKS);
        handler.sendEmptyMessageDelayed(MSG_ADD_TASKS, 300);
    }

    /**
     * Returns null when nothing is registered for the package.
     */
    public BaseAdInfo removeAdInfo(String packageName) {
        return adInfosByPackage.remove(packageName);
    }

    /**
     * A later ad for the same package overwrites the earlier one; ads with an empty package name
     * are skipped.
     */
    public void addAdInfo(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return;
        }
        String packageName = baseAdInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        adInfosByPackage.put(packageName, baseAdInfo);
    }

    public void startLoop() {
        processQueue(null);
    }

    public void processQueue(final PopupCallback callback) {
        ExecutorHolder.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 开始处理队列
                if (callback != null) {
                    callback.onStart();
                }
                // onStart has already run, so records flushed by this call are still cached and
                // busy is still set, which the running loop picks up.
                if (looping) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return;
                }
                looping = true;
                while (!ItemCache.isEmpty()) {
                    if (pendingShow) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            String msg = e.getMessage();
                            Logger2.logError(ByteStringDecoder.decode(new byte[]{}, 141), msg);
                        }
                        continue;
                    }
                    // A null head is treated as a broken cache, and the whole cache is cleared.
                    final AdRecord record = ItemCache.getFirstItem();
                    if (record == null) {
                        ItemCache.clearAll();
                        continue;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    if (canShowAt(record, currentTimeMillis)) {
                        final long exposedInterval = record.getPopExposedIntervalTimeMillis();
                        final long timeBias = ItemCache.getSyncTime();
                        // onShown can push the sync time into the future, which makes interval
                        // negative and the wait longer. With an exposed interval of 60000 and a
                        // sync time 20000 ms ago, the loop sleeps for 40000 ms.
                        long interval = currentTimeMillis - timeBias;
                        // 距上次同步时间不足间隔时，等待到间隔结束
                        if (interval < exposedInterval) {
                            // Checks eligibility at the end of the full interval, which is
                            // slightly later than the real wake-up, and drops the record if it
                            // will no longer qualify.
                            if (!canShowAt(record, currentTimeMillis + exposedInterval)) {
                                ItemCache.removeItem(record);
                                continue;
                            }
                            try {
                                Thread.sleep(exposedInterval - interval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // 准备展示弹窗，等待当前页面获得焦点
                        while (!busy) {
                            final Activity activity = AppContextHolder.getInstance().getCurrentActivity();
                            if (activity != null && activity.hasWindowFocus() && shouldShowNow(record)) {
                                break;
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                String msg = e.getMessage();
                                Logger2.logError(ByteStringDecoder.decode(new byte[]{}, 34), msg);
                            }
                        }

                        // 有新任务加入时重新开始处理
                        if (busy) {
                            busy = false;
                            continue;
                        }
                        long checkTime = System.currentTimeMillis();
                        // Rechecked because the window may have closed or the app may have been
                        // removed during the waits.
                        if (canShowAt(record, checkTime)) {
                            // 展示弹窗
                            pendingShow = true;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPopup(record, ActivatePopupStyleType.typeOf(record.getPopStyle()), System.currentTimeMillis());
                                }
                            });
                            continue;
                        }
                    }
                    // Records that fail canShowAt are dropped from the cache.
                    ItemCache.removeItem(record);
                }
                looping = false;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Returns false once the install-cache window has elapsed; otherwise returns whether the
     * package is installed.
     */
    public final boolean canShowAt(AdRecord record, long currentTime) {
        // 先判断弹窗时机
        if (isIntervalElapsed(record, currentTime)) {
            return false;
        }
        // 判断包是否已经安装
        return PackageUtils.isInstalled(AppGlobals.getAppContext(), record.getPackageName());
    }

    /**
     * A non-zero scene code shows on any page; zero requires isInCurrentActivity.
     */
    public final boolean shouldShowNow(AdRecord record) {
        return record.getPopSceneCode() != 0 || isInCurrentActivity(record);
    }

    /**
     * For a download started at 1000 with a cache time of 5000, this returns true from 6000
     * onward.
     */
    public final boolean isIntervalElapsed(AdRecord record, long currentTime) {
        long startTimeMillis = record.getDownloadStartTime();
        return (currentTime - startTimeMillis) >= record.getInstallCacheTimeMillis();
    }

    /**
     * Runs on the UI thread, posted from processQueue.
     */
    public final void showPopup(final AdRecord record, final ActivatePopupStyleType activatingPopupStyle, final long showTime) {
        // 准备展示弹窗
        String upId = record.getUpId();
        String pageCode = StringDecoder.decode(new byte[]{}, 194);
        boolean emptyActivity = isInCurrentActivity(record);
        // The inner page code depends on whether the current activity matches the record.
        String innerPageCode = emptyActivity ? StringDecoder.decode(new byte[]{}, 93) : ByteStringDecoder.decode(new byte[]{}, 93);
        AnalyticsTracker.trackEvent(upId, pageCode, innerPageCode, showTime, "");
        // Any previous dialog is dismissed before the new one is created.
        dismissDialog();
        dialog = activatingPopupStyle.create();
        dialog.show(record, new PopupPresenter.PopupCallback() {
            @Override
            public void onDismissed() {
                // 弹窗关闭
                pendingShow = false;
                dialog = null;
                AnalyticsTracker.trackEvent(record.getUpId(),
                        StringDecoder.decode(new byte[]{}, 248),
                        StringDecoder.decode(new byte[]{}, 17), showTime, "");
                // The sync time is written on the worker, so the next popup waits its exposed
                // interval counted from this dismissal.
                ExecutorHolder.workerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ItemCache.setSyncTime(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClicked(View view) {
                // 确定
                AnalyticsTracker.trackEvent(record.getUpId(),
                        StringDecoder.decode(new byte[]{}, 184),
                        StringDecoder.decode(new byte[]{}, 155), showTime, "");
                // Dismisses first, then validates and possibly launches the app.
                dismissDialog();
                reportTask(record);
            }

            @Override
            public void onShown() {
                // 显示窗口
                String pageCode = StringDecoder.decode(new byte[]{}, 139);
                String showPopuStyle = activatingPopupStyle == ActivatePopupStyleType.POPUP_A ? ByteStringDecoder.decode(new byte[]{}, 44) : ByteStringDecoder.decode(new byte[]{}, 156);
                AnalyticsTracker.trackEvent(record.getUpId(),
                        pageCode,
                        showPopuStyle, showTime, "");

                ExecutorHolder.workerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the shown record and moves the sync time forward by the record's
                        // exposed time; with 5000 the sync time becomes now plus 5000.
                        ItemCache.removeItem(record);
                        ItemCache.setSyncTime(System.currentTimeMillis() + record.getPopExposedTimeMillis());
                    }
                });
            }

            // Only dismisses; no analytics event is sent here.
            @Override
            public void onCancelClicked(View view) {
                // 关闭窗口
                dismissDialog();
            }
        });
    }

    public final boolean isInCurrentActivity(AdRecord record) {
        Activity currentActivity = AppContextHolder.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return false;
        }
        // Compares the record's getIconUrl value to the current activity's class name; returns
        // false when there is no current activity.
        return TextUtils.equals(record.getIconUrl(), currentActivity.getClass().getName());
    }

    /**
     * Reads the deeplink, package name and validation info into local variables named appName,
     * packageName and versionName.
     */
    public final void reportTask(AdRecord event) {
        try {
            String appName = event.getDeeplink();
            String packageName = event.getPackageName();
            String versionName = event.getValidationInfo();

            // 校验
            if (!validator.validate(versionName, packageName, appName)) {
                // Launches only when validation fails. Any Throwable is logged rather than
                // propagated into the click handler.
                IntentLauncherFactory.create().launch(AppGlobals.getAppContext(), appName, packageName);
            }
        } catch (Throwable throwable) {
            Logger2.logErrorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 171),
                    ByteStringDecoder.decode(new byte[]{}, 162), throwable);
        }
    }

    /**
     * onStart runs on the worker before the looping check. It copies the non-null records, clears
     * the map, sets busy only if there were records, and saves them into ItemCache.
     */
    public final void flushTasks() {
        processQueue(new PopupCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
                List<AdRecord> list = new ArrayList<>();
                for (Map.Entry<Long, AdRecord> entry : tasksById.entrySet()) {
                    AdRecord value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    list.add(value);
                }
                tasksById.clear();

                boolean needProcess = !list.isEmpty();
                busy = needProcess;

                // 保存缓存
                ItemCache.saveItems(list, true);
            }
        });
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Also dismisses everything held by the InstallListener renderer singleton, even when no
        // dialog is set.
        app.InstallListener.SimpleRenderer.getInstance().dismissAll(true);
    }

    /**
     * onStart runs first on the worker thread; onFinish runs when the loop ends or after the early
     * return.
     */
    public interface PopupCallback {
        void onFinish();

        void onStart();
    }
}
