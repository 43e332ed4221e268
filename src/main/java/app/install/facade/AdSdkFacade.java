/*
 * Lazily creates one shared instance that takes a CoreSdk from CoreSdkProvider during
 * construction. Each query method forwards its package name to that core and returns its answer.
 */
package app.install.facade;

import core.sdk.api.CoreSdk;
import core.sdk.api.CoreSdkProvider;

public class AdSdkFacade {
    public static volatile AdSdkFacade instance;
    public CoreSdk core;
    public AdSdkFacade() {
        initCore();

    }

    /**
     * Uses double-checked locking; the volatile field lets other threads see the instance only
     * after it is fully constructed.
     */
    public static AdSdkFacade getInstance() {
        if (instance == null) {
            synchronized (AdSdkFacade.class) {
                if (instance == null) {
                    instance = new AdSdkFacade();
                }
            }
        }
        return instance;
    }
    public void initCore() {
        core = CoreSdkProvider.getInstance().getCore();

    }
    public boolean isAdAvailable(String packageName) {
        return core.isAdAvailable(packageName);
    }

    public boolean isDownloadTracked(String packageName) {
        return core.isDownloadTracked(packageName);
    }

    public boolean isInstallTracked(String packageName) {
        return core.isInstallTracked(packageName);
    }
}
