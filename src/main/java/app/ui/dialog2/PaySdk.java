/*
 * One lazily created instance keeps the list of pay-channel handlers, and init must run before any
 * pay call: it sets up the prefs store, adds the bridge channel when the list is empty, starts
 * each handler and creates the quota. Activity start, resume, pause and destroy then reach every
 * handler. pay picks a handler by the order's page, checks the spending quota, and either settles
 * the order at once or hands it to the handler. Results come back through handleOrderResult, which
 * records the charge, stores the order, tells the listener and shows the failure dialogs for
 * status 1.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.c.u.AdProvider;
import com.store.StoreLauncher;
import com.sdk.bridge.SdkBridge;
import com.yh.qhdj.mi.R;

import app.idcard.UpdateDialog;
import app.sdk.init.AppContextHolder;
import app.settings.facade.ConfigManager;
import app.asset.crypto.PrefsStore;
import sdkcore.plugin.channel.api.ExitGameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay channels the build holds: starts them, sends each order to its channel after the spending limits,
 * and takes the results back (order store, spending counters, the pay-fail dialogs, the game's listener).
 */
public class PaySdk {
    /** The setting that holds the store's more-games address. */
    public static final String MORE_GAME_URL = "more_game_url";
    /**
     * Created on the first getManager call.
     */
    private static PaySdk manager;

    /**
     * Order matters: findHandler, getDefaultPayType and getConfigValue all return the first match
     * in this list.
     */
    private final List<AdProvider> handlers = new ArrayList<>();
    private QuotaManager quota;
    /**
     * Run by the exit dialog's leave button. setFallbackTask and setExitFallbackTask write this
     * same field, so the last call wins.
     */
    private Runnable exitFallbackTask;
    private CertificationListener certificationListener;
    private OrderListener orderListener;

    public interface PayCallback {
        void onSuccess(MediaInfo info);

        void onFail();
    }

    public interface OrderListener {
        void onOrderResult(MediaInfo info);
    }

    public interface CertificationListener {
        void onCertification(boolean verified);
    }

    public static synchronized PaySdk getManager() {
        if (manager == null) {
            manager = new PaySdk();
        }
        return manager;
    }

    public Application getApplication() {
        return AppContextHolder.getAppInstance().getApplication();
    }

    public synchronized void init(Context context) {
        // the pending orders and the dialogs' modes live in the shared prefs store
        PrefsStore.init(getApplication());
        // The default channel is added only once, so calling init again starts the same handlers
        // again rather than adding another.
        if (handlers.isEmpty()) {
            handlers.add(new SdkBridge());
        }
        for (AdProvider handler : handlers) {
            handler.initialize(context);
        }
        // Each init replaces the quota, and getQuota creates one lazily if pay runs before init.
        quota = new QuotaManager("pay_quota");
    }

    /**
     * The application calls and activity creation are accepted but do nothing; handlers hear only
     * start, resume, pause and destroy.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
        for (AdProvider handler : handlers) {
            handler.onActivityStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AdProvider handler : handlers) {
            handler.onActivityResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdProvider handler : handlers) {
            handler.onActivityPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AdProvider handler : handlers) {
            handler.onActivityDestroy(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public AdProvider findHandler(int payType) {
        for (AdProvider handler : handlers) {
            // Returns the first handler whose network id equals the given type, or null, in which
            // case pay fails the order with status -1.
            if (handler.getNetworkId() == payType) {
                return handler;
            }
        }
        return null;
    }

    // the first channel that started, or 0 when none did
    public int getDefaultPayType() {
        for (AdProvider handler : handlers) {
            if (handler.isInitialized()) {
                return handler.getNetworkId();
            }
        }
        return 0;
    }

    public String getConfigValue(String key) {
        for (AdProvider handler : handlers) {
            // The first non-null value wins, so an empty string from an earlier handler hides
            // later ones.
            String value = handler.getSdk().getValueByKey(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public QuotaManager getQuota() {
        if (quota == null) {
            quota = new QuotaManager("pay_quota");
        }
        return quota;
    }

    // amount paid this month, in yuan
    public double getChannelType() {
        // With a usage of 650, this returns 6.5.
        return getQuota().getUsage() / 100.0;
    }

    public void pay(Activity activity, MediaInfo info) {
        // The order's page holds the pay type that selects the channel.
        AdProvider handler = findHandler(info.getPage());
        if (handler == null) {
            // Status -1 marks "no channel". The order is then recorded, stored and reported like
            // any result, but no dialog appears, because the dialogs need status 1.
            info.setStatus(-1);
            handleOrderResult(info);
            return;
        }
        // On refusal the order is stored and reported with status 1, but unlike handleOrderResult
        // no charge is recorded and no dialog is shown.
        if (getQuota().tryConsume(info.getLevel())) {
            // refused by the spending limits: the channel is not asked
            info.setStatus(1);
            SyncManager.getInstance().saveItem(info);
            if (orderListener != null) {
                orderListener.onOrderResult(info);
            }
            return;
        }
        // The result is not returned here; this method ends once the handler has the order.
        handler.showAd(activity, info);
    }

    public void handleOrderResult(MediaInfo info) {
        // Every result reaches recordCharge, whatever its status.
        getQuota().recordCharge(info);
        SyncManager.getInstance().saveItem(info);
        if (orderListener != null) {
            orderListener.onOrderResult(info);
        }
        Activity activity = AppContextHolder.getAppInstance().getCurrentActivity();
        // The dialogs need a live activity; without one, the failure is only recorded, stored and
        // reported.
        if (info.getStatus() == 1 && activity != null && !activity.isFinishing()) {
            // Status 1 shows two dialogs: a message dialog with the order's url, then the pay-fail
            // dialog.
            new MessageDialog(activity, 0, info.getUrl()).show();
            PayManager.getInstance().showPayFailDialog(activity, info);
        }
    }

    public void submitOrder(MediaInfo info) {
        // Takes the same path as the results that come back from a channel.
        handleOrderResult(info);
    }

    public void setOrderListener(OrderListener listener) {
        orderListener = listener;
    }

    // the store's more-games page, as the app's settings name it
    public void openMoreGame() {
        // Does nothing when the setting is missing, because ConfigManager then returns an empty
        // string.
        if (isMoreGame()) {
            StoreLauncher.open(getApplication(), Uri.parse(getMoreGameUrl()));
        }
    }

    public boolean isMoreGame() {
        // TextUtils.isEmpty treats null and "" alike.
        return !TextUtils.isEmpty(getMoreGameUrl());
    }

    private String getMoreGameUrl() {
        return ConfigManager.sharedInstance().readString(MORE_GAME_URL);
    }

    public void openExitGame() {
        ExitGameManager.getInstance().openExitGame();
    }

    public boolean isExitGame() {
        return ExitGameManager.getInstance().hasExitGame();
    }

    public void setOpenExitGameCallback(Runnable r) {
        ExitGameManager.getInstance().setOpenExitGameCallback(r);
    }

    public void setFallbackTask(Runnable r) {
        exitFallbackTask = r;
    }

    public void setExitFallbackTask(Runnable r) {
        exitFallbackTask = r;
    }

    // asks whether to leave the game; yes ends the process
    public void exitOnConfirm() {
        // Replaces any fallback task set earlier, so the leave button now ends the process.
        setExitFallbackTask(new Runnable() {
            @Override
            public void run() {
                // Kills the app's own process directly; no activity is finished first.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        showExitDialog();
    }

    // asks whether to leave the game; yes runs the fallback task
    public void showExitDialog() {
        Activity activity = AppContextHolder.getAppInstance().getCurrentActivity();
        // Without a live activity, no dialog appears and the fallback task does not run.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no task set, the leave button only closes the dialog.
                        if (exitFallbackTask != null) {
                            exitFallbackTask.run();
                        }
                    }
                })
                .setNegativeButton(R.string.exit_stay, null)
                .show();
    }

    // this channel grants no vendor privilege, so the task never runs
    public void setvivoPrivilegeGame(Runnable r) {
    }

    public void openCertification(CertificationListener listener) {
        // The listener is stored before the check starts, so a result that arrives during
        // checkRealName already finds it.
        setCCertificationListener(listener);
        UpdateDialog.getInstance().checkRealName(getApplication());
    }

    /** Hands the end of the real-name certification to the listener that opened it. */
    public void onCertification(boolean verified) {
        // With no listener the result is dropped; each openCertification call replaces the
        // listener.
        if (certificationListener != null) {
            certificationListener.onCertification(verified);
        }
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    public boolean isCertificationed() {
        return UpdateDialog.getInstance().isVerified();
    }

    public boolean openAppraise() {
        // Opens the store page of this app itself.
        return openMarket(getApplication().getPackageName());
    }

    public boolean openMarket(String packageName) {
        return StoreLauncher.open(getApplication(), Uri.parse("market://details?id=" + packageName));
    }
}
