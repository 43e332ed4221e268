/*
 * Starts the mediation SDK at most once and routes every ad request to the single Adpos it owns.
 * whenStarted queues jobs until the start succeeds, using the package name as the app id.
 * showPosAds turns a position into an ADType, and the AdManager2 calls turn the SDK's AdType into
 * ADType, before both reach the per-kind AdTypeImpl. Every load and show in Adpos passes through
 * whenStarted, so nothing reaches the dispatcher before the start succeeds.
 */
package celb.work;

import android.app.Activity;
import android.app.Application;

import ad.interstitial.AdResult;
import app.ads.callback.AdManager2;
import app.ads.callback.AdType;
import app.sdk.init.AppContextHolder;
import celb.utils.MLog;
import gamelib.AdController;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's ad manager: starts the mediation SDK once, and hands each ad position to the ad of its kind.
 */
public class AdManager implements AdManager2 {
    public static final String TAG = "celb.AdManager";
    static AdManager instance;

    private final Adpos defaultSku = new Adpos();
    private final List<Runnable> waiting = new ArrayList<>();
    /**
     * Set when the first job asks for the start, so later jobs only queue and initSdk is called
     * once.
     */
    private boolean starting;
    /**
     * Set only in onSuccess; until then queued jobs stay in waiting.
     */
    private boolean started;

    public static AdManager instance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public Adpos getDefaultSKU() {
        return defaultSku;
    }

    /** Runs the job once the SDK start has answered; the first job starts it. */
    void whenStarted(Runnable job) {
        if (started) {
            job.run();
            return;
        }
        waiting.add(job);
        if (starting) {
            return;
        }
        starting = true;
        AdResult.getInstance().initSdk(getAppId(), new AdResult.InitCallback() {
            @Override
            public void onSuccess() {
                started = true;
                MLog.info(TAG, "sdk started: " + AdResult.getInstance().isInitialized());
                // The list is copied and cleared before the jobs run, so the loop never iterates a
                // list that is being changed. Since started is already true, jobs that call
                // whenStarted again run at once.
                List<Runnable> jobs = new ArrayList<>(waiting);
                waiting.clear();
                for (Runnable r : jobs) {
                    r.run();
                }
            }
        });
    }

    String getAppId() {
        Application app = AppContextHolder.getAppInstance().getApplication();
        // Without an application the SDK is started with "" as its app id.
        return app == null ? "" : app.getPackageName();
    }

    public void showPosAds(String position, String tag) {
        ADType type = ADType.forPosition(position);
        MLog.info(TAG, "show " + type + " at [" + position + "] for " + tag);
        // For example "banneringame" gives Banner, "" gives Video and "level_end" gives Inter.
        defaultSku.getAdTypeImpl(type).show(position, tag);
    }

    public boolean isVideoReady(String position) {
        // The answer depends only on the video ad's state, whatever the position.
        return defaultSku.getAdTypeImpl(ADType.Video).isReady();
    }

    static ADType toAdType(AdType type) {
        switch (type) {
            case Banner:
                return ADType.Banner;
            case Inter:
                return ADType.Inter;
            case Video:
                return ADType.Video;
            case Native:
                return ADType.Native;
            default:
                // Types outside these four map to null, which every caller checks for and skips.
                return null;
        }
    }

    @Override
    public void initApplication(Application application) {
        // The job does nothing; queuing it is what starts the SDK.
        whenStarted(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /** The periodic reset: every ad is dropped, to be loaded afresh. */
    @Override
    public void initialize() {
        MLog.info(TAG, "reset all ads");
        // Only the kinds already created in Adpos are reset.
        defaultSku.resetAll();
    }

    @Override
    public void loadAd(AdType type) {
        ADType t = toAdType(type);
        if (t != null) {
            defaultSku.getAdTypeImpl(t).load();
        }
    }

    @Override
    public boolean isReady(AdType type) {
        ADType t = toAdType(type);
        return t != null && defaultSku.getAdTypeImpl(t).isReady();
    }

    @Override
    public void showCached(AdType type) {
        ADType t = toAdType(type);
        if (t != null) {
            // AdController.adPosition serves as both the position and the reward tag.
            defaultSku.getAdTypeImpl(t).show(AdController.adPosition, AdController.adPosition);
        }
    }

    @Override
    public void show(Activity activity, int debugCode, boolean duplicate) {
        // Always shows the banner at the banner position, with the debug code in its tag.
        defaultSku.getAdTypeImpl(ADType.Banner).show(ADType.POS_BANNER, "debug " + debugCode);
    }
}
