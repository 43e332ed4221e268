/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry, so observers of getRegistry
 * see the host's states, and to SdkBootstrap. Resume maps to onActivityStart and pause to
 * onActivityStop. Create also reports level 4 and applies fullscreen from SplashConfig. With the
 * no-argument constructor the registry stays null, so setRegistry must be called before any method
 * that dispatches an event.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.core.ads.manager.AdSdkRegistry;
import app.sdk.init.SdkBootstrap;
import app.sdk.init.StatsReporter;
import app.splash.config.SplashConfig;

public class AdLifecycleHelper {

    public LifecycleRegistry registry;

    public AdLifecycleHelper(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public AdLifecycleHelper() {
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onRestart() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.onActivityStart(activity);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.onActivityStop(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.onNewIntent(activity, intent);
    }

    public void onFocusChanged(boolean hasFocus) {
        int hideAdFlag = SdkBridge.getInstance().getHideAdFlag();
        // Pending ads are checked only when the window gains focus and the hide flag is anything
        // other than 1, including 0.
        if (hasFocus && hideAdFlag != 1) {
            // 检查待展示的广告
            AdSdkRegistry.sharedInstance().checkPendingAd();
        }
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Replacing the registry means observers of the old one stop receiving events from this
     * helper.
     */
    public void setRegistry(LifecycleRegistry registry) {
        this.registry = registry;
    }

    public Lifecycle getRegistry() {
        return registry;
    }

    public void onCreate(Bundle bundle, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.onActivityIdle(activity);
        StatsReporter.reportLevel(4);
        SplashConfig.getInstance().applyFullscreen(activity);
    }
}
