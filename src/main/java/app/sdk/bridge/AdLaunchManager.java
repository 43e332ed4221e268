/*
 * Starts the ad flow from a launch activity. launchAd returns early outside the main process;
 * otherwise it shows an overlay and hops through a short-lived thread back onto the UI handler to
 * run checkAndShowAd. That method acts only when the splash config enables the logo. It then calls
 * AppStateChecker.checkAndShow immediately or after a delay taken from the poll count.
 */
package app.sdk.bridge;

import android.app.Activity;

import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;
import ad.manager.AppStateChecker;
import app.splash.config.SplashConfig;
import app.asset.crypto.DeviceInfo;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainThread;
import app.asset.crypto.UiHandler;
import app.sdk.core.util.task.TaskScheduler;

/**
 * 广告启动管理器
 */
public class AdLaunchManager {

    public static AdLaunchManager instance;

    /**
     * Lazily created on the first call; later calls return the same instance.
     */
    public static AdLaunchManager getInstance() {
        if (instance == null) {
            instance = new AdLaunchManager();
        }
        return instance;
    }

    public void checkAndShowAd() {
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 5));
        if (SplashConfig.getInstance().getShowLogo()) {
            // A positive poll count becomes the delay for TaskScheduler, and the delayed task
            // re-posts to the UI thread before calling checkAndShow. Zero or negative runs
            // checkAndShow at once on the current thread.
            if (SplashConfig.getInstance().getPollCount() > 0) {
                TaskScheduler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainThread.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppStateChecker.getInstance().checkAndShow();
                            }
                        });
                    }
                }, SplashConfig.getInstance().getPollCount());
            } else {
                AppStateChecker.getInstance().checkAndShow();
            }
        }
    }

    /**
     * 启动广告
     *
     * @param activity 启动Activity
     */
    public void launchAd(Activity activity) {
        if (!DeviceInfo.isMainProcess(activity)) {
            return;
        }
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 36));
        LaunchManager.getInstance().showOverlay(activity);

        // The thread sleeps 1 ms and then posts, so checkAndShowAd runs on a later UI-loop turn
        // after showOverlay has returned. An interrupt is ignored and the post still happens.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }

                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkAndShowAd();
                    }
                });
            }
        };
        thread.start();
    }
}
