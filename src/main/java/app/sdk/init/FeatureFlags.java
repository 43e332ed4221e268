package app.sdk.init;

/**
 * The settings the game hands to the shell when it starts it.
 */
public class FeatureFlags {
    private final boolean verbose;
    private final boolean networkInfo;

    public FeatureFlags(boolean verbose, boolean networkInfo) {
        this.verbose = verbose;
        this.networkInfo = networkInfo;
    }

    public boolean getVerbose() {
        return verbose;
    }

    /** Whether the modules that need the network may start. */
    public boolean getNetworkInfo() {
        return networkInfo;
    }
}
