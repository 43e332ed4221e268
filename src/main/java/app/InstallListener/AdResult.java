package app.InstallListener;

/**
 * A popup that can be told to go away.
 */
public interface AdResult {
    void handleDismiss(boolean force);
}
