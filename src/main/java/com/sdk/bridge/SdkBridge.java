/*
 * Connects the host app's ad and payment plugin slot to the Xiaomi game SDK for login, purchase,
 * order reporting and exit. initialize reads the app id and key, registers the exit task and an
 * activity listener, and starts a 200 ms heartbeat whose listener either shows the banner state
 * and tries an automatic login or hides the banner. showAd runs a purchase, logging in first if
 * needed. A successful login stores the uid and session, then posts a signed order-status request
 * and sends an analytics event. The flags exiting, loggedIn, loginInProgress and bannerEnabled are
 * shared by these callbacks and are read and written without locking.
 */
package com.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.config.RemoteConfig;
import com.identity.UserIdentity;
import com.c.u.AdProvider;
import com.talmetec.AnalyticsHub;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import gamekit.core.support.exit.GameHelper;
import gamekit.core.support.image.ImageLoader;
import sdkcore.common.text.codec.strings.StringDecoder;
import sdkcore.common.text.codec.strings.StringDecoder2;
import app.sdk.init.AppContextHolder;
import sdkcore.plugin.base.config.PluginConfig;
import app.asset.crypto.UiHandler;
import app.asset.crypto.LogUtils;
import sdkcore.plugin.base.os.util.ThreadUtils;
import sdkcore.plugin.channel.HttpUtils;
import sdkcore.plugin.channel.TaskWatcher;
import sdkcore.plugin.channel.Watchdog;
import sdkcore.plugin.channel.api.ExitGameManager;
import app.ui.dialog2.MediaInfo;
import app.ui.dialog2.PaySdk;
import app.core.ads.manager.AdCore;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SdkBridge extends AdProvider {

    /**
     * Static and mutable, and the only URL syncOrderStatus posts to.
     */
    public static String serverUrl = StringDecoder.decode(new byte[]{}, 42);


    /**
     * Returned by getNetworkId.
     */
    public static final int PLUGIN_ID = 106;
    public static final String LOG_TAG = StringDecoder2.decode(new byte[]{}, 253);
    public static final String LAYOUT_NAME = StringDecoder.decode(new byte[]{}, 44);
    /**
     * Returned by getPriority, not by any type getter.
     */
    public static final int PLUGIN_TYPE = 3;

    /**
     * Both stay null until initialize reads them from PaySdk config, so syncOrderStatus sends null
     * values if it runs first.
     */
    public String appId = null;
    public String appKey = null;
    /**
     * Guards exitTask against a second exit request while the SDK exit dialog is open. onExit,
     * onActivityResume and onActivityDestroy clear it.
     */
    public boolean exiting;
    /**
     * Debounce flag for the delayed failure report in login. It is set when the report is
     * scheduled and cleared when it runs.
     */
    public boolean loginInProgress = false;
    /**
     * userId and sessionId come only from a successful login and feed the syncOrderStatus request.
     */
    public String userId = null;
    public String sessionId = null;
    /**
     * Chooses between paying at once and logging in first, in showAd and exitTask. Nothing in this
     * class clears it.
     */
    public boolean loggedIn = false;


    /**
     * Fetched lazily from AdCore in showBanner, and stays null if the ad manager has no matching
     * container.
     */
    public FrameLayout bannerContainer;


    /**
     * Cleared by the heartbeat listener and by tryAutoLogin off the main activities. While false,
     * showBanner does nothing.
     */
    public boolean bannerEnabled = true;



    /**
     * Created on the first startPolling and reused after that.
     */
    public TaskWatcher pollTask;
    public ScheduledExecutorService heartbeatScheduler = Executors.newScheduledThreadPool(1);
    /**
     * startPolling replaces this single-thread executor when stopPolling has shut it down.
     */
    public ScheduledExecutorService pollScheduler = Executors.newScheduledThreadPool(1);
    /**
     * Run every 200 ms from initialize. Its check logic is the listener installed by
     * startBannerWatch.
     */
    public Watchdog heartbeatTask = new Watchdog();


    /**
     * Whatever state value arrives, every notification marks the heartbeat task finished.
     */
    public AppContextHolder.ActivityStateListener activityCallback = new AppContextHolder.ActivityStateListener() {

        @Override
        public void onStateChanged(int state) {

            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 185));
            heartbeatTask.setFinished(true);
        }
    };
    /**
     * Registered with ExitGameManager. It uses the SDK exit dialog when logged in, and otherwise
     * goes straight to killProcess.
     */
    public Runnable exitTask = new Runnable() {


        @Override
        public void run() {
            LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 90) + exiting);
            if (exiting) {
                return;
            }
            if (loggedIn) {
                // Set before the SDK call so repeat exit requests return early until onExit or a
                // resume clears it.
                exiting = true;
                MiCommplatform.getInstance().miAppExit(AppContextHolder.getAppInstance().getCurrentActivity(), new OnExitListner() {

                    @Override
                    public void onExit(int code) {
                        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 32) + code + StringDecoder.decode(new byte[]{}, 209) + loggedIn);
                        // Cleared first so any exit code, including ones not handled below, allows
                        // a later exit request.
                        exiting = false;
                        switch (code) {
                            // 10001 stops login polling before GameHelper exits the game. -18006
                            // falls back to the PaySdk exit dialog. Other codes only clear the
                            // flag.
                            case 10001:
                                LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 151));
                                stopPolling();
                                GameHelper.exitGame(AppContextHolder.getAppInstance().getCurrentActivity());
                                break;
                            case -18006:
                                killProcess();
                                break;
                        }
                    }
                });
            } else {
                killProcess();
            }
        }
    };

    /**
     * Posts showBanner to UiHandler 2000 ms after initialize schedules it.
     */
    public final void scheduleBannerLoad() {

        UiHandler.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showBanner();
            }
        }, 2000L);
    }

    @Override
    public void onActivityStart(Activity activity) {
        super.onActivityStart(activity);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 101);
    }

    /**
     * Builds a full-size ImageView in the container. Clicking it only logs.
     */
    public final void showBanner() {
        LogUtils.debug3(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 60) + bannerEnabled);
        if (!bannerEnabled) {
            return;
        }
        // The container is looked up once and cached. If the lookup gives null, the next call
        // tries again.
        if (null == bannerContainer) {
            bannerContainer = AdCore.getAdManager().getContainer(StringDecoder.decode(new byte[]{}, 240));
        }
        if (null == bannerContainer) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 152));
            return;
        }
        // Clearing first means repeated calls leave exactly one image in the container.
        bannerContainer.removeAllViews();
        ImageView view = new ImageView(AppContextHolder.getAppInstance().getAppContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 76));
            }
        });
        view.setImageDrawable(new ImageLoader(AppContextHolder.getAppInstance().getCurrentActivity(), StringDecoder.decode(new byte[]{}, 131)));
        LogUtils.debug3(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 128));
        bannerContainer.addView(view);
    }

    /**
     * Only installs the listener. The heartbeat is scheduled in initialize, right after this call,
     * so the first run already has it.
     */
    public final void startBannerWatch() {
        heartbeatTask.setListener(new Watchdog.Listener() {

            @Override
            public void onCheck() {
                // A true result re-enables the banner flag and attempts login on the current
                // activity, which can be null. Every such check calls tryAutoLogin again.
                boolean enabled = GameHelper.isBannerEnabled();
                LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 110) + enabled);
                if (enabled) {
                    bannerEnabled = true;
                    Activity activity = AppContextHolder.getAppInstance().getCurrentActivity();
                    tryAutoLogin(activity);
                } else {
                    bannerEnabled = false;
                    hideBanner();
                }
            }
        });
    }

    @Override
    public int getNetworkId() {
        return PLUGIN_ID;
    }

    @Override
    public int getPriority() {
        return PLUGIN_TYPE;
    }


    /**
     * Reached through the ad plugin interface but starts a purchase. Status -2 means the plugin
     * was never initialized, and the purchase is always started with retry allowed.
     */
    @Override
    public void showAd(final Activity activity, final MediaInfo callback) {
        if (!isInitialized()) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 87));
            callback.setStatus(-0x2);
            dispatchResult(callback);
            return;
        }
        if (loggedIn) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 160));
            startPurchase(activity, callback, true);
        } else if (!loggedIn) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 246));
            // When not logged in, the purchase waits for login. Failure and cancel both end with
            // status 1 and no payment attempt.
            login(activity, new PaymentCallback() {

                @Override
                public void onSuccess(String data) {
                    startPurchase(activity, callback, true);
                }

                @Override
                public void onFailure(int errCode, String error) {
                    callback.setUrl(StringDecoder2.decode(new byte[]{}, 19));
                    callback.setStatus(1);
                    dispatchResult(callback);
                }

                @Override
                public void onCancel(String data) {
                    callback.setUrl(StringDecoder2.decode(new byte[]{}, 214));
                    callback.setStatus(1);
                    dispatchResult(callback);
                }
            });
        }
    }

    /**
     * Cancels the previous poll future before scheduling, so a repeat call from login does not
     * stack schedules. The task first runs after 8 s, then 1 s after each run ends.
     */
    public final void startPolling() {
        if (pollTask == null) {
            pollTask = new TaskWatcher();
        }
        // stopPolling shuts this executor down with shutdownNow, and a shut-down executor rejects
        // new tasks, so a new one is created here.
        if (pollScheduler.isShutdown()) {
            pollScheduler = Executors.newScheduledThreadPool(1);
        }
        pollTask.cancelTask(false);
        ScheduledFuture future = pollScheduler.scheduleWithFixedDelay(pollTask, 8, 1, TimeUnit.SECONDS);
        pollTask.setFuture(future);
    }

    /**
     * Cancels the poll task with interruption and then shuts the executor down. A later login
     * calls startPolling, which brings polling back.
     */
    public final void stopPolling() {
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 60));
        if (null != pollScheduler && !pollScheduler.isShutdown()) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 125));
            if (null != pollTask) {
                pollTask.cancelTask(true);
            }
            pollScheduler.shutdownNow();
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        // Returning to an activity re-arms exitTask, so a dismissed exit dialog does not block
        // later exit requests.
        exiting = false;
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
        if (exiting) {
            exiting = false;
        }
    }


    /**
     * The fallback kills this process by its own pid. It is registered before the dialog is shown
     * so the dialog can use it.
     */
    public void killProcess() {
        PaySdk.getManager().setExitFallbackTask(new Runnable() {

            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        PaySdk.getManager().showExitDialog();
    }

    /**
     * An early true when already initialized. A false result leaves the plugin uninitialized, so a
     * later call repeats the whole setup, including another heartbeat schedule.
     */
    @Override
    public boolean initialize(Context context) {
        if (isInitialized()) {
            return true;
        }
        appId = PaySdk.getManager().getConfigValue(StringDecoder.decode(new byte[]{}, 142));
        appKey = PaySdk.getManager().getConfigValue(StringDecoder.decode(new byte[]{}, 164));
        // Strips one fixed substring from the id and key when they are present. Null or empty
        // values are kept as they are.
        if (appId != null && appId.length() > 0) {
            appId = appId.replace(StringDecoder2.decode(new byte[]{}, 129), "");
        }
        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(StringDecoder.decode(new byte[]{}, 227), "");
        }
        MiCommplatform.getInstance().onUserAgreed(AppContextHolder.getAppInstance().getCurrentActivity());
        ExitGameManager.getInstance().setOpenExitGameCallback(exitTask);
        AppContextHolder.getAppInstance().registerActivityCallback(activityCallback);
        startBannerWatch();
        // Zero initial delay and 200 ms between runs. The future is handed back so the watchdog
        // can cancel itself.
        ScheduledFuture future = heartbeatScheduler.scheduleWithFixedDelay(heartbeatTask, 0L, 200L, TimeUnit.MILLISECONDS);
        heartbeatTask.setFuture(future);
        scheduleBannerLoad();
        if (isReady(context)) {
            markInitialized();
            return true;
        }
        return false;
    }

    /**
     * Runs on a new thread because it performs a blocking HTTP POST. The body is the query string,
     * a separator and the signature made with appKey.
     */
    public final void syncOrderStatus() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder2.decode(new byte[]{}, 123), appId);
                params.put(StringDecoder.decode(new byte[]{}, 67), userId);
                params.put(StringDecoder2.decode(new byte[]{}, 87), sessionId);
                String queryString = HttpUtils.buildQuery(params);
                try {
                    String signature = HttpUtils.signParams(params, appKey);
                    String response = httpPost(serverUrl, queryString + StringDecoder2.decode(new byte[]{}, 158) + signature);
                    LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 121) + response);
                    // An empty body comes back on a non-200 reply or any exception in httpPost,
                    // and no event is sent then.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject jsonResponse = new JSONObject(response);
                    String resultStatus = StringDecoder.decode(new byte[]{}, 225);
                    String resultMessage = StringDecoder.decode(new byte[]{}, 29);
                    // errCode defaults to -1 when the key is missing, so only an explicit 200
                    // looks at the inner code. An inner 407, 408 or 409 picks a status and message
                    // pair, and any other value keeps the defaults set above.
                    int errCode = jsonResponse.optInt(StringDecoder2.decode(new byte[]{}, 107), -1);
                    int orderId = jsonResponse.optInt(StringDecoder.decode(new byte[]{}, 169));
                    LogUtils.debug3(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 82) + orderId);
                    if (200 == errCode) {
                        switch (jsonResponse.optInt(StringDecoder.decode(new byte[]{}, 3), -1)) {
                            case 407:
                                resultStatus = StringDecoder.decode(new byte[]{}, 44);
                                resultMessage = StringDecoder.decode(new byte[]{}, 124);
                                break;
                            case 408:
                                resultStatus = StringDecoder2.decode(new byte[]{}, 72);
                                resultMessage = StringDecoder2.decode(new byte[]{}, 25);
                                break;
                            case 409:
                                resultStatus = StringDecoder.decode(new byte[]{}, 216);
                                resultMessage = StringDecoder.decode(new byte[]{}, 152);
                                break;
                        }
                    }
                    HashMap<String, String> attributes = new HashMap<String, String>();
                    attributes.put(StringDecoder2.decode(new byte[]{}, 132), resultStatus);
                    attributes.put(StringDecoder.decode(new byte[]{}, 227), resultMessage);
                    attributes.put(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 92));
                    // optInt gives 0 for a missing or non-numeric id, so the id attribute is added
                    // only for positive ids.
                    if (orderId > 0) {
                        attributes.put(StringDecoder2.decode(new byte[]{}, 232), String.valueOf(orderId));
                    }
                    LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 197));
                    AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getAppContext(), StringDecoder2.decode(new byte[]{}, 30), attributes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Result of login. onSuccess receives an empty string from login, and onFailure receives the
     * SDK code with a text prefix.
     */
    public static interface PaymentCallback {

        public void onSuccess(String data);

        public void onFailure(int errCode, String error);

        public void onCancel(String data);
    }

    /**
     * Logs in automatically only when the activity is the configured main activity or the
     * package's launcher activity. Any other live activity turns the banner off instead.
     */
    public final void tryAutoLogin(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            String mainActivity = PluginConfig.getInstance().getMainActivityName();
            String name = activity.getClass().getName();
            String launcherActivity = getLauncherActivity(activity, activity.getPackageName());
            LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 93) + mainActivity + StringDecoder.decode(new byte[]{}, 212) + name + StringDecoder.decode(new byte[]{}, 242) + launcherActivity);
            // only the configured main activity or the launcher activity starts the login
            if (!mainActivity.equals(name) && !launcherActivity.equals(name)) {
                LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 108));
                bannerEnabled = false;
                hideBanner();
            } else {
                login(activity, new PaymentCallback() {

                    @Override
                    public void onSuccess(String data) {
                        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 5) + data);
                    }

                    @Override
                    public void onFailure(int errCode, String error) {
                        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 7));
                        // Retries only while the remote token is empty or equal to one fixed
                        // value. Each retry is a new SDK login through login, which also restarts
                        // polling.
                        if (isTokenInvalid()) {
                            tryAutoLogin(activity);
                        }
                    }

                    @Override
                    public void onCancel(String data) {
                        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 93));
                    }
                });
            }
            return;
        }
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 201));
    }

    /**
     * Every call restarts polling and sends an analytics event before the SDK login. -18006 is
     * ignored entirely, so the callback never fires for it.
     */
    public final void login(final Activity activity, final PaymentCallback callback) {
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 179));
        startPolling();
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 214));
        AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 251));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(final int code, MiAccountInfo info) {
                LogUtils.debug3(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 60) + code);
                if (code != -18006) {
                    if (code != 0) {
                        // a failed login is reported once, after a short delay
                        if (callback != null && !loginInProgress) {
                            loginInProgress = true;
                            ThreadUtils.runDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    loginInProgress = false;
                                    callback.onFailure(code, StringDecoder2.decode(new byte[]{}, 22) + code);
                                }
                            }, 1000L);
                        }
                    } else {
                        LogUtils.debug3(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 22));
                        hideBanner();
                        LogUtils.debug3(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 138));
                        AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 45));
                        // The ids and loggedIn are set before the success callback, so a purchase
                        // started from onSuccess sees the logged-in state.
                        userId = info.getUid();
                        sessionId = info.getSessionId();
                        loggedIn = true;
                        // The callback runs on the activity's UI thread, so callers such as showAd
                        // start the purchase there.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess("");
                                }
                            }
                        });
                        syncOrderStatus();
                    }
                }
            }
        });
    }

    /**
     * The check and removal are posted to UiHandler, so a container cached later by showBanner is
     * still hidden if it exists when the post runs.
     */
    public final void hideBanner() {
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 225) + bannerEnabled + StringDecoder2.decode(new byte[]{}, 30) + bannerContainer);
        UiHandler.getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (null == bannerContainer) {
                    return;
                }
                LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 196));
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null label ends with status -3 before any SDK call. The label is the product code, the
     * album is the order id, and the count is always 1.
     */
    public final void startPurchase(Activity activity, MediaInfo callback, boolean retryEnabled) {
        LogUtils.debug3(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 163) + callback);
        String productId = callback.getLabel();
        if (productId == null) {
            callback.setStatus(-0x3);
            dispatchResult(callback);
            return;
        }
        // The user info joins the two identity parts and the MediaInfo summary with fixed
        // separators.
        String cpUserInfo = UserIdentity.getFirstPart() + StringDecoder.decode(new byte[]{}, 68) + UserIdentity.getSecondPart() + StringDecoder2.decode(new byte[]{}, 146) + callback.getSummary();
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(callback.getAlbum());
        buyInfo.setProductCode(productId);
        buyInfo.setCount(1);
        buyInfo.setCpUserInfo(cpUserInfo);
        LogUtils.debug3(StringDecoder.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 62) + callback.getAlbum());
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 54) + cpUserInfo);
        launchPay(activity, callback, buyInfo, true);
    }

    /**
     * True for a null or empty remote value and for one fixed value. tryAutoLogin retries only in
     * those cases.
     */
    public final boolean isTokenInvalid() {
        String token = RemoteConfig.getString(StringDecoder.decode(new byte[]{}, 23));
        LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 122) + token);
        if (TextUtils.isEmpty(token) || token.equals(StringDecoder2.decode(new byte[]{}, 196))) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the package is unknown. Otherwise it queries activities for a fixed action
     * and category within that package and returns the class name of the first match.
     */
    public final String getLauncherActivity(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == pi) {
            return null;
        }
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 108), null);
        intent.addCategory(StringDecoder2.decode(new byte[]{}, 60));
        intent.setPackage(pi.packageName);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        Iterator iterator = apps.iterator();
        for (ResolveInfo info : apps) {
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 209) + info);
        }
        ResolveInfo ri = (ResolveInfo) iterator.next();
        if (ri != null) {
            String className = ri.activityInfo.name;
            return className;
        }
        return null;
    }


    /**
     * The order id, delivery flag and message are passed to the Xiaomi SDK as a report. This class
     * calls it only after a successful payment.
     */
    public final void reportPayResult(String cpOrderId, String extra, boolean isSuccess) {
        MiReportOrder model = new MiReportOrder();
        model.setCpOrderId(cpOrderId);
        model.setDelivery(isSuccess);
        model.setErrMsg(extra);
        MiCommplatform.getInstance().miReportOrder(model);
    }

    /**
     * Each payment gets its own PayProcessCallback holding the activity, order and retry flag
     * needed for a relaunch.
     */
    public final void launchPay(final Activity activity, final MediaInfo callback, final MiBuyInfo buyInfo, final boolean retryEnabled) {
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new PayProcessCallback(this, callback, retryEnabled, activity, buyInfo));
    }

    /**
     * Returns the concatenated body only for HTTP 200. Any other status or any exception returns
     * what was read so far, usually an empty string.
     */
    public final String httpPost(String url, String content) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL postUrl = new URL(url);
            conn = (HttpURLConnection) postUrl.openConnection();
            conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 171));
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 109));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 214));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 94));
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 0x2710 is 10000 ms, used for both the connect timeout and the read timeout.
            conn.setConnectTimeout(0x2710);
            conn.setReadTimeout(0x2710);
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // writeBytes writes only the low byte of each char, so the body must be ASCII, such as
            // an already URL-encoded query.
            dos.writeBytes(content);
            dos.flush();
            dos.close();
            if (conn.getResponseCode() == 0xC8) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StringDecoder2.decode(new byte[]{}, 198)));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                    // A fixed separator is appended after every line, including the last one.
                    result.append(StringDecoder.decode(new byte[]{}, 77));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Disconnecting in finally frees the connection on every path, including failures.
                conn.disconnect();
            }
        }
        return result.toString();
    }


}
