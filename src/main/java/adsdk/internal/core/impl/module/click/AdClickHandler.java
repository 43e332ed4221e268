/*
 * Turns clicks on ad views into an action. Clicks are filtered by click area and by rate, then run
 * on a background executor. Depending on the ad, the action launches an installed app by deeplink
 * or package name, opens a landing page in the in-app web view or through an external handler, or
 * starts an app download. The ad being handled is kept in a shared field that the inner install
 * receiver, the download callback and openActionUrl read later, so a newer click changes which ad
 * they report on. Receivers are registered lazily, at most one of each kind at a time, and are
 * unregistered through releaseDownloadReceiver or releaseReceivers.
 */
package adsdk.internal.core.impl.module.click;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.internal.core.impl.module.cache.AdInfoCache;
import app.ads.download.DownloadHelper;
import app.ads.download.DownloadListener2;
import app.ads.download.DownloadManager2;
import app.ads.download.AdStateListener;
import app.intent.IntentLauncherFactory;
import app.cache.PopupManager;
import ads.analytics.tracking.MonitorAdTracker;
import ad.layout.size.AppGlobals;
import ad.layout.size.ExecutorHolder;
import ad.layout.size.Logger2;
import ad.layout.size.Md5Util;
import ad.layout.size.StorageUtils;
import ad.layout.size.ThreadUtils;
import app.context.DeviceInfo;
import adsdk.internal.core.impl.module.utils.files.StreamUtils;
import textcodec.runtime.strings.decode.impl.ByteStringDecoder;
import textcodec.runtime.strings.decode.impl.StringDecoder;

public class AdClickHandler<T extends BaseAdInfo> {
    public MonitorAdTracker<T> eventReporter;
    /**
     * Ad from the most recent handleJump call; it is overwritten on every non-null click and read
     * later by the receivers and callbacks, not captured per click.
     */
    public T adInfo;
    /**
     * Last task returned by DownloadManager2; startDownload uses it to avoid starting a second
     * download or to reopen a finished APK.
     */
    public DownloadHelper downloadTask;
    public Context context;
    /**
     * Null whenever no download receiver is registered; registerDownloadReceiver tests this to
     * avoid registering twice.
     */
    public AdStateListener downloadReceiver;
    /**
     * Null whenever unregistered, which lets registerInstallReceiver register again after the
     * receiver removes itself.
     */
    public InstallReceiver installReceiver;
    /**
     * Time in epoch milliseconds of the last accepted click; starting at 0 lets the first click
     * through, since any real clock minus 0 exceeds 1000.
     */
    public long lastClickTime;
    public SimpleRenderer linkValidator;
    /**
     * Built with a null delegate, so this instance only logs and tracks and never forwards; the
     * same object is handed to both the download receiver and DownloadManager2.
     */
    public DownloadListener2 downloadCallback = new DownloadCallback(null);

    /**
     * Reacts to package broadcasts for one of two actions, but only when the package in the intent
     * data equals the current ad's package name.
     */
    public class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ((action.equals(ByteStringDecoder.decode(new byte[]{}, 121))
                        || action.equals(ByteStringDecoder.decode(new byte[]{}, 248)))
                        && intent.getData() != null) {
                    // For a package URI the scheme-specific part is the bare package name, which
                    // is what getPackageName is compared with.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (TextUtils.equals(adInfo.getPackageName(), packageName)) {
                        Logger2.logDebug(ByteStringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 200));
                        eventReporter.trackEvent(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                        // Once the app is installed, download state no longer matters, so the
                        // download receiver goes first; the install receiver then removes itself,
                        // and the catch covers a receiver that was already unregistered.
                        releaseDownloadReceiver();
                        try {
                            AdClickHandler.this.context.unregisterReceiver(installReceiver);
                            // Nulling the field lets a later registerInstallReceiver call register
                            // a fresh receiver.
                            installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 87), e);
                        }
                        // For isAA ads the new app is launched at once and the result is
                        // classified: a false return means failure, a true return with an empty
                        // deeplink counts as a package-name launch, and otherwise it counts as a
                        // deeplink launch.
                        if (AdClickHandler.this.adInfo.isAA()) {
                            AdEvent event;
                            if (tryOpenDeeplink(adInfo) == false) {
                                event = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                            } else if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                event = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                            } else {
                                event = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                            }
                            eventReporter.trackEvent(event, adInfo);
                        }
                        // Runs for every matching install, whether or not the isAA launch
                        // happened.
                        openActionUrl();
                    }
                }
            }
        }
    }

    public class DownloadCallback implements DownloadListener2 {
        public DownloadListener2 delegate;

        public DownloadCallback(DownloadListener2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCancel(DownloadHelper helper) {
            Logger2.logDebug(ByteStringDecoder.decode(new byte[]{}, 193), ByteStringDecoder.decode(new byte[]{}, 53));
            if (delegate != null) {
                delegate.onCancel(helper);
            }
        }

        @Override
        public void onComplete(DownloadHelper helper) {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 187), ByteStringDecoder.decode(new byte[]{}, 210));
            // The start time is stamped on the copy from cloneAdInfo, not on the shared adInfo
            // field; if adInfo is null the copy is null and null is passed on to PopupManager.
            BaseAdInfo adInfo = AdClickHandler.this.cloneAdInfo(AdClickHandler.this.adInfo);
            if (adInfo != null) {
                adInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupManager.getInstance().addAdInfo(adInfo);
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_START_DOWNLOAD, AdClickHandler.this.adInfo);
            if (delegate != null) {
                delegate.onComplete(helper);
            }
        }

        @Override
        public void onError(DownloadHelper helper, String filePath) {
            Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 150), new Object[0]);
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, AdClickHandler.this.adInfo);
            if (delegate != null) {
                delegate.onError(helper, filePath);
            }
            // Only an APK path leads to tracking install start and handing the file to
            // DeviceInfo.openFileWithIntent; other paths just forward to the delegate.
            if (StreamUtils.isApkPath(filePath)) {
                AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_INSTALL_START, AdClickHandler.this.adInfo);
                DeviceInfo.openFileWithIntent(AdClickHandler.this.context, filePath);
            }
        }

        @Override
        public void onInstallStart() {
            Logger2.logDebug(ByteStringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 162));
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_INSTALL_START, AdClickHandler.this.adInfo);
        }

        @Override
        public void onInstallSuccess() {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 165), ByteStringDecoder.decode(new byte[]{}, 20));
        }

        @Override
        public void onPause(DownloadHelper helper, int data) {
            Logger2.logDebugValues(ByteStringDecoder.decode(new byte[]{}, 120), new Object[0]);
            if (delegate != null) {
                delegate.onPause(helper, data);
            }
        }

        @Override
        public void onPrepare() {
            Logger2.logDebug(ByteStringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 174));
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, AdClickHandler.this.adInfo);
        }

        @Override
        public void onProgress(int data) {
            Logger2.logError(ByteStringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 178) + data);
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_INSTALL_FAIL, AdClickHandler.this.adInfo);
        }

        @Override
        public void onResume(DownloadHelper helper, int data) {
            Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 154), new Object[0]);
            AdClickHandler.this.eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, AdClickHandler.this.adInfo);
            if (delegate != null) {
                delegate.onResume(helper, data);
            }
        }
    }

    public AdClickHandler(Context context, MonitorAdTracker<T> eventReporter) {
        super();
        // Holding the application context keeps the handler from retaining the caller's Activity,
        // and it is the context the receivers are registered on and the activities are started
        // from.
        this.context = context.getApplicationContext();
        this.eventReporter = eventReporter;
        // The link validator is built from the global app context, not from the context passed in.
        this.linkValidator = new SimpleRenderer(AppGlobals.getAppContext());
    }

    public final void handleJump(T clickedAd) {
        boolean openUrl;
        if (clickedAd == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 244), ByteStringDecoder.decode(new byte[]{}, 228));
        } else {
            // Set before any receiver is registered further down, because those receivers read
            // this field when their broadcasts arrive.
            adInfo = clickedAd;
            String jumpType = clickedAd.getJumpTargetType();
            // openUrl is true only for one jump target type; it makes openLandingPage skip the
            // in-app web view and hand the URL to an external handler.
            if (TextUtils.equals(ByteStringDecoder.decode(new byte[]{}, 206), jumpType)) {
                openUrl = true;
            } else {
                openUrl = false;
            }
            if (clickedAd.isAppDownloadAd()) {
                String floatCardData;
                if (DeviceInfo.isPackageInstalled(context, clickedAd.getPackageName())) {
                    // Installed app: the deeplink is tried first, and launchByPackageName, which
                    // does its own start, success and failure tracking, is the fallback.
                    if (tryOpenDeeplink(clickedAd) == false) {
                        launchByPackageName(clickedAd);
                    } else if (TextUtils.isEmpty(clickedAd.getDeeplink())) {
                        this.eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, clickedAd);
                    } else {
                        this.eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, clickedAd);
                    }
                } else {
                    // Not installed: float card data takes priority, and the landing page URL is
                    // used only when the card data is empty.
                    if (TextUtils.isEmpty(clickedAd.getFloatCardData()) != false) {
                        floatCardData = clickedAd.getLandingPageUrl();
                    } else {
                        floatCardData = clickedAd.getFloatCardData();
                    }
                    Logger2.logDebug(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 253) + floatCardData + StringDecoder.decode(new byte[]{}, 234));
                    // Registered in both branches below, so an install finished later from either
                    // a download or the landing page is still noticed.
                    registerInstallReceiver();
                    // An empty target means downloading directly; otherwise the download state of
                    // the package is watched and the target is tried as a package URI, with the
                    // landing page as the fallback when that launch fails.
                    if (TextUtils.isEmpty(floatCardData) != false) {
                        this.startDownload(clickedAd);
                    } else {
                        registerDownloadReceiver(clickedAd.getPackageName());
                        if (launchPackageUri(floatCardData) == false) {
                            openLandingPage(clickedAd, openUrl);
                        }
                    }
                }
            } else {
                // Non-download ads try the deeplink first; when it is empty or fails to open, the
                // landing page is used, and a deeplink failure tracks nothing beyond what
                // openLandingPage tracks.
                if (TextUtils.isEmpty(clickedAd.getDeeplink()) == false) {
                    if (tryOpenDeeplink(clickedAd) != false) {
                        this.eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, clickedAd);
                    } else {
                        openLandingPage(clickedAd, openUrl);
                    }
                } else {
                    openLandingPage(clickedAd, openUrl);
                }
            }

        }

        return;
    }

    public final boolean isSchemeUrl(String url) {
        // Calls startsWith directly, so url must be non-null; launchPackageUri checks for empty
        // before calling.
        return url.startsWith(ByteStringDecoder.decode(new byte[]{}, 130))||url.startsWith(StringDecoder.decode(new byte[]{}, 30));
    }

    // Accepts at most one click per second.
    public final boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // Example: with the last accepted click at 10000 ms, a click at 10800 gives 800 and is
        // rejected, leaving lastClickTime at 10000; a click at 11001 gives 1001 and is accepted.
        // Rejected clicks never move the window forward.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    // The target app must be at least this version code to handle the link.
    public boolean isHostVersionSupported(Context context) {
        int hostCode = DeviceInfo.getVersionCode(context, ByteStringDecoder.decode(new byte[]{}, 64));

        // Inclusive threshold: a version code of exactly 1914670 passes. Since getVersionCode is
        // given a fixed package, the context argument only selects where it is looked up.
        if (hostCode >= 1914670) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the URL is non-empty, has one of the scheme prefixes, the version
     * check passes and startActivity does not throw; any false result sends handleJump to the
     * landing page.
     */
    public final boolean launchPackageUri(String landingUrl) {
        boolean success = false;
        if (TextUtils.isEmpty(landingUrl) == false) {
            if (isSchemeUrl(landingUrl) == true && isHostVersionSupported(context) == true) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(landingUrl));
                    // Pinning the intent to one package keeps Android from showing a chooser or
                    // resolving another app.
                    intent.setPackage(ByteStringDecoder.decode(new byte[]{}, 130));
                    // NEW_TASK is required because the activity is started from the application
                    // context and not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.getApplicationContext().startActivity(intent);
                    success = true;
                } catch (Exception e) {
                    Logger2.logErrorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 243), ByteStringDecoder.decode(new byte[]{}, 86), e);
                }
            }
        }

        return success;
    }

    public final void launchByPackageName(T adInfo) {
        this.eventReporter.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        // A null package name goes straight to the failure event without trying a launch;
        // otherwise success depends only on the boolean from DeviceInfo.launchApp.
        if (adInfo.getPackageName() != null && DeviceInfo.launchApp(context, adInfo.getPackageName()) != false) {
            this.eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            this.eventReporter.trackEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }

        return;
    }

    public final void openActionUrl() {
        ExecutorHolder.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The path is the external directory plus a constant, the MD5 of the action URL
                // and a second constant, so any URL maps to a fixed-length file name. It reads the
                // adInfo field when the task runs, not when it is queued.
                StreamUtils.prepareFile(StorageUtils.getExternalDir(context) + ByteStringDecoder.decode(new byte[]{}, 37) + Md5Util.md5Text(adInfo.getActionUrl()) + StringDecoder.decode(new byte[]{}, 185));
            }
        });
    }

    public final void openLandingPage(T adInfo, boolean jumpToBrowser) {
        String url = adInfo.getLandingPageUrl();
        // An empty landing page URL does nothing at all, not even the start event.
        if (TextUtils.isEmpty(url) == false) {
            this.eventReporter.trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
            // Example: an https URL with jumpToBrowser false opens WebViewActivity; the same URL
            // with jumpToBrowser true, or any non-network URL, goes to tryOpenUrl with no package
            // pin.
            if (URLUtil.isNetworkUrl(url) != false && jumpToBrowser == false) {
                openWebView(context, adInfo);
            } else {
                tryOpenUrl(adInfo.getLandingPageUrl(), null);
            }
        }

        return;
    }

    public final void openWebView(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }

            // The activity gets only the ad id as an extra, so the ad must be in AdInfoCache under
            // that id before the activity starts.
            AdInfoCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(context, WebViewActivity.class);

            // Needed because the context may be the application context, which cannot start an
            // activity without a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String key = StringDecoder.decode(new byte[]{}, 123);
            String adId = String.valueOf(adInfo.getId());
            intent.putExtra(key, adId);
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 254));
            context.startActivity(intent);
            Logger2.logInfo(ByteStringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 73));
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 62), ByteStringDecoder.decode(new byte[]{}, 48), e);
        }
    }

    public final void registerDownloadReceiver(String pkg) {
        // Registers at most once; while a receiver exists, the pkg given to later calls is ignored
        // until releaseDownloadReceiver or releaseReceivers clears it.
        if (downloadCallback != null && downloadReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ByteStringDecoder.decode(new byte[]{}, 37));

            this.downloadReceiver = new AdStateListener(pkg);
            // Download state broadcasts reach the shared downloadCallback through this listener.
            downloadReceiver.setListener(downloadCallback);
            context.registerReceiver(downloadReceiver, filter);
        }

        return;
    }

    public final void registerInstallReceiver() {
        if (installReceiver == null) {
            IntentFilter filter = new IntentFilter();

            filter.addAction(StringDecoder.decode(new byte[]{}, 75));
            filter.addAction(ByteStringDecoder.decode(new byte[]{}, 108));
            // With a data scheme in the filter, only intents whose data carries that scheme match,
            // which is why onReceive can read the package from getData.
            filter.addDataScheme(StringDecoder.decode(new byte[]{}, 251));

            installReceiver = new InstallReceiver();
            context.registerReceiver(installReceiver, filter);
        }
        return;
    }

    public final void startDownload(T adInfo) {
        // Nothing happens while the current task is still downloading, so repeated clicks do not
        // start parallel downloads.
        if (downloadTask == null || downloadTask.downloading == false) {
            // A new download starts unless the previous task succeeded and its local file is an
            // APK; in that case the existing file is reopened, and the new task replaces
            // downloadTask.
            if (downloadTask == null || downloadTask.status != DownloadManager.STATUS_SUCCESSFUL || StreamUtils.isApkPath(downloadTask.localFilePath) == false) {
                this.downloadTask = DownloadManager2.getInstance().startDownload(context, adInfo, downloadCallback);
            } else {
                downloadTask.openDownloadedFile();
            }
        }

        return;
    }

    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        boolean result;
        try {
            String deeplink = adInfo.getDeeplink();
            // A true result from the validator counts as success on its own, without calling
            // tryOpenUrl.
            boolean allow = linkValidator.validate(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink);
            if (allow == false) {
                // When the validator refuses, the deeplink is launched with the ad's package as
                // the pin, and that launch decides the result.
                result = tryOpenUrl(adInfo.getDeeplink(), adInfo.getPackageName());
            } else {
                result = true;
            }
        } catch (Throwable e) {
            Logger2.logErrorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 78), ByteStringDecoder.decode(new byte[]{}, 168), e);

            result = false;
        }

        return result;
    }

    public final boolean tryOpenUrl(String url, String pkg) {
        Logger2.logDebugValues(ByteStringDecoder.decode(new byte[]{}, 241), new Object[0]);
        // A new launcher is made from the factory on each call; a null pkg leaves the launch
        // without a package pin.
        return IntentLauncherFactory.create().launch(context, url, pkg);
    }

    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        // Null-safe: null in gives null out without calling cloneByJson.
        return adInfo == null ? null : adInfo.cloneByJson();
    }

    public void onAdClick(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger2.logError(ByteStringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 95));
            return;
        }

        // With no click area the ad goes straight to scheduleJump, without classification and
        // without setting a click event type on the ad.
        if (clickAreaType == null) {
            Logger2.logDebug(ByteStringDecoder.decode(new byte[]{}, 76), ByteStringDecoder.decode(new byte[]{}, 189));
            this.scheduleJump(adInfo);
            return;
        }

        ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);

        // A disabled area only logs, with a message that differs for download and non-download
        // ads, and no jump is scheduled.
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            String message;
            String tag;
            if (adInfo.isAppDownloadAd()) {
                message = StringDecoder.decode(new byte[]{}, 7) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 100);
                tag = ByteStringDecoder.decode(new byte[]{}, 126);
            } else {
                message = ByteStringDecoder.decode(new byte[]{}, 229) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 32);
                tag = ByteStringDecoder.decode(new byte[]{}, 36);
            }
            Logger2.logDebug(tag, message);
            return;
        }
        String message;
        String tag;
        // The cases only choose the debug log text; every type that reaches this point is handled
        // the same way afterwards.
        switch (clickEventType) {
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    message = StringDecoder.decode(new byte[]{}, 15) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 248);
                    tag = ByteStringDecoder.decode(new byte[]{}, 27);
                    Logger2.logDebug(tag, message);
                    break;
                } else {
                    message = ByteStringDecoder.decode(new byte[]{}, 73) + clickAreaType.getDescribe() + ByteStringDecoder.decode(new byte[]{}, 17);
                    tag = StringDecoder.decode(new byte[]{}, 254);
                    Logger2.logDebug(tag, message);
                    break;
                }
            case CLICK_AUTO_DOWNLOAD:
                message = ByteStringDecoder.decode(new byte[]{}, 7) + clickAreaType.getDescribe() + ByteStringDecoder.decode(new byte[]{}, 73);
                tag = ByteStringDecoder.decode(new byte[]{}, 124);
                Logger2.logDebug(tag, message);
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                message = ByteStringDecoder.decode(new byte[]{}, 210) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 153);
                tag = ByteStringDecoder.decode(new byte[]{}, 244);
                Logger2.logDebug(tag, message);
                break;
            case CLICK_DISABLE:
            default:
                break;
        }
        // Stored on the ad before the jump is queued, so the ad carries the type while handleJump
        // runs on the executor.
        adInfo.setClickEventType(clickEventType);
        this.scheduleJump(adInfo);
    }

    /**
     * Uses the same rules as onAdClick without scheduling anything: a null ad gives false, a null
     * area gives true, and a disabled area gives false after logging.
     */
    public boolean checkClickable(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 151), ByteStringDecoder.decode(new byte[]{}, 45));
            return false;
        }
        if (clickAreaType != null && ClickEventType.typeOf(clickAreaType, adInfo) == ClickEventType.CLICK_DISABLE) {
            String message;
            String tag;
            if (adInfo.isAppDownloadAd()) {
                message = ByteStringDecoder.decode(new byte[]{}, 224) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 243);
                tag = StringDecoder.decode(new byte[]{}, 86);
            } else {
                message = StringDecoder.decode(new byte[]{}, 213) + clickAreaType.getDescribe() + ByteStringDecoder.decode(new byte[]{}, 141);
                tag = StringDecoder.decode(new byte[]{}, 27);
            }
            Logger2.logDebug(tag, message);
            return false;
        }

        return true;
    }

    public void releaseDownloadReceiver() {
        try {
            if (downloadReceiver != null) {
                // The listener is detached before unregistering; the field is nulled only after
                // unregisterReceiver returns, so an exception leaves it set.
                downloadReceiver.clearListener();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 160), ByteStringDecoder.decode(new byte[]{}, 184), e);
        }

        return;
    }

    public void releaseReceivers() {
        // One try covers both receivers, so if unregistering the download receiver throws, the
        // install receiver is left registered.
        try {
            if (downloadReceiver != null) {
                downloadReceiver.clearListener();
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }

            if (installReceiver != null) {
                context.unregisterReceiver(installReceiver);
                this.installReceiver = null;
            }
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 202), ByteStringDecoder.decode(new byte[]{}, 250));
        }
    }

    public void scheduleJump(final T adInfo) {
        // The rate limit is checked on the caller's thread before queuing, so rejected clicks
        // never reach the executor.
        if (isClickAllowed() == false) {
            return;
        }

        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs with the ad captured at click time; handleJump then copies it into the
                // shared adInfo field.
                handleJump(adInfo);
            }
        });
    }
}
