/*
 * Keeps one optional exit-flow callback on a shared instance: hasExitGame tells whether one is
 * set, and openExitGame runs it or does nothing when none is.
 */
package sdkcore.plugin.channel.api;

/**
 * The pay channel's own exit flow, when it has one.
 */
public final class ExitGameManager {
    private static final ExitGameManager instance = new ExitGameManager();

    private Runnable openExitGameCallback;

    public static ExitGameManager getInstance() {
        return instance;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public boolean hasExitGame() {
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }
}
