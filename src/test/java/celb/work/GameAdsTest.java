/*
 * Drives the game's ads end to end under Robolectric. Each test first clears the static singletons
 * of the dispatcher, the SDK result holder, the splash ad, AdManager and the reward listener,
 * starts the shell fresh and sets up MyMainActivity. Ad views are found by walking the decor view
 * tree for the mm_ad description and a tag naming the ad kind; clicks go to the first child and
 * closes to the second. Time moves only through idle on the main looper, so preloads, timers and
 * posted callbacks run when a test asks for them. Outcomes are read from AdManager's log lines and
 * the collected rewards.
 */
package celb.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.interstitial.AdDispatcher;
import ad.interstitial.AdResult;
import ad.interstitial.SplashAd2;
import ad.manager.AdInfo;
import app.ads.callback.AdType;
import app.sdk.init.ShellStart;
import gamelib.AdController;

/** The game's ads, from its main activity through the ad API and the managers to the mediation SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    /**
     * The controller is kept so a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<MyMainActivity> controller;
    private MyMainActivity activity;
    /**
     * Each entry is earned:reason from the reward callback, so a full view gives [true:level_end]
     * and an early close gives [false:].
     */
    private final List<String> rewards = new ArrayList<>();

    @Before
    public void setUp() {
        // Clearing these singletons makes each test build new ones, so no loaded ad or started SDK
        // carries over from another test.
        AdDispatcher.instance = null;
        AdResult.instance = null;
        SplashAd2.instance = null;
        AdManager.instance = null;
        AdController.rewardListener = null;
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        ShellStart.fresh();
        controller = Robolectric.buildActivity(MyMainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long millis) {
        // Runs each main-looper task that falls due within the span while the clock moves forward;
        // tasks with a later delay stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The stand-in's ad view of this kind on the screen, or null. */
    private View findAd(String kind) {
        return find(activity.getWindow().getDecorView(), kind);
    }

    private static View find(View v, String kind) {
        // A match needs all three conditions, so a closed ad that has been detached no longer
        // counts. String.valueOf turns a null description into the text null instead of throwing.
        if ("mm_ad".contentEquals(String.valueOf(v.getContentDescription())) && kind.equals(v.getTag()) && v.isAttachedToWindow()) {
            return v;
        }
        // Depth-first search over the children in index order; the first match found wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View ad, boolean close) {
        ViewGroup group = (ViewGroup) ad;
        // Child 0 is treated as the ad's body and child 1 as its close button; the 10 ms idle lets
        // callbacks posted by the click run.
        group.getChildAt(close ? 1 : 0).performClick();
        idle(10);
    }

    private List<String> gameLog() {
        List<String> out = new ArrayList<>();
        // Only messages under AdManager's tag are collected, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdManager.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    private void showVideo(String tag) {
        // The 10 ms idle lets the show request get as far as putting the ad on screen.
        AdController.showRewardVideo((earned, reason) -> rewards.add(earned + ":" + reason), tag);
        idle(10);
    }

    @Test
    public void rewardVideoPreloadsAndRewardsAfterAFullView() {
        // One second of idle lets the reward video preload before readiness is checked.
        idle(1000);
        assertTrue(AdController.isVideoReady2());
        showVideo("level_end");
        View ad = findAd("reward video");
        assertNotNull(ad);
        assertTrue(MyMainActivity.videoMarks > 0);
        click(ad, false);
        // 15 seconds pass before the close, which earns the reward; the next test closes after 5
        // seconds and earns nothing.
        idle(15000);
        click(ad, true);
        assertNull(findAd("reward video"));
        assertEquals("[true:level_end]", rewards.toString());
        assertTrue(gameLog().containsAll(List.of("Video shown", "Video clicked", "Video rewarded", "Video closed")));
    }

    @Test
    public void rewardVideoClosedEarlyGivesNoReward() {
        idle(1000);
        showVideo("level_end");
        idle(5000);
        click(findAd("reward video"), true);
        // An early close yields one callback with earned false and an empty reason, and no
        // rewarded line is logged.
        assertEquals("[false:]", rewards.toString());
        assertFalse(gameLog().contains("Video rewarded"));
    }

    @Test
    public void failedLoadReachesTheGamesRewardListener() {
        // The activity is destroyed before the show, so the load fails and the failure still
        // reaches the game's listener as false with an empty reason.
        controller.pause().stop().destroy();
        showVideo("after_exit");
        assertEquals("[false:]", rewards.toString());
        assertTrue(gameLog().contains("Video error AdResult{, , , }"));
    }

    @Test
    public void bannerShowsAtTheBottomAndGoesAtTheWeeklyReset() {
        AdController.showBannerAd(activity, 7, false);
        idle(100);
        View ad = findAd("banner");
        assertNotNull(ad);
        click(ad, false);
        assertTrue(gameLog().containsAll(List.of("Banner shown", "Banner clicked")));
        // Idling one full week span runs the weekly reset, which removes the banner and logs reset
        // all ads.
        idle(AdController.getWeekMillis());
        assertNull(findAd("banner"));
        assertTrue(gameLog().contains("reset all ads"));
    }

    @Test
    public void interstitialAtAPositionShowsClicksAndCloses() {
        idle(1000);
        AdController.scheduleInterstitialAt("intervalmainmenu", "menu");
        // The interstitial is scheduled rather than shown at once; 1100 ms of idle lets it come
        // up.
        idle(1100);
        View ad = findAd("interstitial");
        assertNotNull(ad);
        click(ad, false);
        click(ad, true);
        assertNull(findAd("interstitial"));
        assertTrue(gameLog().containsAll(List.of("Inter shown", "Inter clicked", "Inter closed")));
    }

    @Test
    public void templateAdStopsAtTheHiddenTypeRoutingAndSplashLoadsWithoutAContainer() {
        // the dispatcher routes a template load by type labels that are hidden: it never starts
        idle(1000);
        AdController.showAd(AdType.Native);
        idle(10);
        assertNull(findAd("template"));
        assertFalse(gameLog().contains("Native loaded"));

        // the splash goes into the shared container, which is hidden too: the SDK has none to show it in
        AdManager.instance().showPosAds(ADType.POS_SPLASH, "start");
        idle(100);
        assertNull(findAd("splash"));
        assertTrue(gameLog().contains("Splash error AdResult{, , -100, -100no splash container}"));
    }

    @Test
    public void dispatcherParksAdsUntilTheSdkIsUp() {
        AdDispatcher dispatcher = AdDispatcher.getInstance();
        // A banner queued before the SDK is started is parked under its ad id in pendingAds.
        AdInfo parked = new AdInfo(ADType.Banner.name(), ADType.POS_BANNER, null);
        dispatcher.queueAd(parked);
        assertEquals(parked, dispatcher.pendingAds.get(parked.getAdId()));
        AdInfo splash = new AdInfo(ADType.Splash.name(), ADType.POS_SPLASH, null);
        splash.setAppId(activity.getPackageName());
        // Showing a splash with the package name as app id starts the SDK. It is not initialised
        // until the looper runs, and by then the parked banner has left pendingAds.
        dispatcher.showAd(splash, "");
        assertFalse(AdResult.getInstance().isInitialized());
        idle(100);
        assertTrue(AdResult.getInstance().isInitialized());
        assertTrue(dispatcher.pendingAds.isEmpty());
    }

    @Test
    public void anEventReportedBeforeTheSdkIsUpStartsItWithTheAppId() {
        // Reporting an event with the package name as app id is enough to start the SDK when it is
        // not up yet.
        AdDispatcher.getInstance().reportEvent(activity.getPackageName(), "", "banner", "");
        idle(100);
        assertTrue(AdResult.getInstance().isInitialized());
    }

    @Test
    public void anAdShownWhileAnEarlierCallStartsTheSdkGoesOutWithItsOwnType() {
        AdDispatcher dispatcher = AdDispatcher.getInstance();
        // isEnabled starts the SDK first. The splash shown while that start is still pending must
        // reach SplashAd2 as its callback, as the same object.
        dispatcher.isEnabled(activity.getPackageName());
        AdInfo splash = new AdInfo(ADType.Splash.name(), ADType.POS_SPLASH, null);
        splash.setAppId(activity.getPackageName());
        dispatcher.showAd(splash, "");
        idle(100);
        assertSame(splash, SplashAd2.getInstance().callback);
    }

    @Test
    public void aStartThatFailedCanBeStartedAgain() {
        List<String> answers = new ArrayList<>();
        // The first start, given no usable app id, still runs its callback; the second start with
        // the package name succeeds, so an earlier failure does not block a retry.
        AdResult.getInstance().initSdk("", () -> answers.add("first"));
        idle(100);
        AdResult.getInstance().initSdk(activity.getPackageName(), () -> answers.add("second"));
        idle(100);
        assertEquals("[first, second]", answers.toString());
        assertTrue(AdResult.getInstance().isInitialized());
    }
}
