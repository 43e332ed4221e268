// Stand-in for the ad SDK core's install-tracking API that app.install.facade.AdSdkFacade wraps.
package core.sdk.api;

public interface CoreSdk {
    boolean isAdAvailable(String packageName);

    boolean isDownloadTracked(String packageName);

    boolean isInstallTracked(String packageName);
}
