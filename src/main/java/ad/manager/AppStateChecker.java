package ad.manager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import ad.interstitial.SplashAd2;
import app.sdk.bridge.LaunchManager;
import app.sdk.init.AppContextHolder;
import app.settings.facade.ConfigManager;
import sdk.core.ad.request.AdHost;
import sdk.core.ad.request.AdRequest;

/**
 * After the logo: when the launching activity is still in front, shows the launch (splash) ad over the launch cover,
 * and takes the cover off when that ad ends or fails.
 */
public class AppStateChecker {
    public static final String TAG = "AppStateChecker";
    /** The setting that holds the launch ad's slot. */
    public static final String LAUNCH_AD_SLOT = "launch_ad_slot";
    public static AppStateChecker instance;
    public boolean shown;

    public static AppStateChecker getInstance() {
        if (instance == null) {
            instance = new AppStateChecker();
        }
        return instance;
    }

    public void checkAndShow() {
        final Activity activity = LaunchManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()
                || activity != AppContextHolder.getAppInstance().getCurrentActivity()) {
            Log.d(TAG, "no launching activity in front");
            LaunchManager.getInstance().hideOverlay();
            return;
        }
        shown = true;
        SplashAd2.getInstance().requestAdWithHost(new LaunchAdRequest(), new AdHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onAdEvent(View view, String key) {
                // above the cover
                activity.addContentView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /** The launch ad's request: its slot from the app's settings; its end takes the launch cover off. */
    static class LaunchAdRequest extends AdRequest {
        @Override
        public String getPlacementId() {
            return ConfigManager.sharedInstance().readString(LAUNCH_AD_SLOT);
        }

        @Override
        public String getAdId() {
            return getPlacementId();
        }

        @Override
        public void onShow() {
            Log.d(TAG, "launch ad shown");
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void reportError(String code, String message, String sdkCode, String sdkMessage) {
            Log.d(TAG, "launch ad failed: " + sdkCode + " " + sdkMessage);
        }

        @Override
        public void destroy() {
            LaunchManager.getInstance().hideOverlay();
        }
    }
}
