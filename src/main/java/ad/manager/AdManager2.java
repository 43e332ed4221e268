package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.model.NativeAdData2;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad requests in flight and the containers over the current activity that ads are shown in, one per key.
 */
public class AdManager2 {
    private static AdManager2 instance;

    private final ConcurrentHashMap<Integer, AdInfo> adInfoMap = new ConcurrentHashMap<>();
    private final HashMap<Activity, HashMap<String, FrameLayout>> containers = new HashMap<>();

    public static AdManager2 getAdManager() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public ConcurrentHashMap<Integer, AdInfo> getAdInfoMap() {
        return adInfoMap;
    }

    public AdInfo getAdInfoById(int id) {
        return adInfoMap.get(id);
    }

    public Application getApplication() {
        return AdManager3.sharedInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return AdManager3.sharedInstance().findCurrentActivity();
    }

    /** The container of this key over the current activity, made on first use; null without an activity. */
    public FrameLayout getContainer(String key) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        HashMap<String, FrameLayout> group = containers.get(activity);
        if (group == null) {
            group = new HashMap<>();
            containers.put(activity, group);
        }
        FrameLayout container = group.get(key);
        if (container == null) {
            container = new FrameLayout(activity);
            container.setTag(key);
            activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
            group.put(key, container);
        }
        return container;
    }

    /** Takes the ads out of the container of this key and the container off the screen. */
    public void closeContainer(String key) {
        for (HashMap<String, FrameLayout> group : containers.values()) {
            FrameLayout container = group.remove(key);
            if (container != null) {
                container.removeAllViews();
                if (container.getParent() instanceof ViewGroup) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
            }
        }
    }

    /** Shows an ad's view in the container of its type. */
    public void dispatchAdEvent(View view, String key) {
        FrameLayout container = getContainer(key);
        if (container != null && view.getParent() == null) {
            container.addView(view);
        }
    }

    /** The native ad data loaded for this request: what the native proxy keeps under its id, else what was bound to it. */
    public NativeAdData2 getAdListener(AdInfo adInfo) {
        Object data = NativeAdProxy.getInstance().getNativeDataById(adInfo.getId());
        if (data == null) {
            data = adInfo.getNativeAd();
        }
        return data instanceof NativeAdData2 ? (NativeAdData2) data : null;
    }

    /** The host of an ad: the current activity, and the container of the key that the ad names. */
    public NativeAdListener createAdListener(final AdInfo adInfo) {
        return new NativeAdListener() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void onAdEvent(View view, String key) {
                dispatchAdEvent(view, key);
            }
        };
    }
}
