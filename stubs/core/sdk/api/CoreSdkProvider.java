// Stand-in for the ad SDK core's provider: its core has no ads and tracks no download or install.
package core.sdk.api;

public class CoreSdkProvider {
    private static final CoreSdkProvider INSTANCE = new CoreSdkProvider();

    private final CoreSdk core = new CoreSdk() {
        @Override
        public boolean isAdAvailable(String packageName) {
            return false;
        }

        @Override
        public boolean isDownloadTracked(String packageName) {
            return false;
        }

        @Override
        public boolean isInstallTracked(String packageName) {
            return false;
        }
    };

    public static CoreSdkProvider getInstance() {
        return INSTANCE;
    }

    public CoreSdk getCore() {
        return core;
    }
}
