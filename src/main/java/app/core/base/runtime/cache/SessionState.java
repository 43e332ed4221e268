package app.core.base.runtime.cache;

/** Whether the current ad session's video has ended; a new show starts a new session. */
public final class SessionState {
    public static boolean ended = false;

    private SessionState() {
    }

    public static void reset() {
        ended = false;
    }

    public static void setEnded(boolean value) {
        ended = value;
    }

    public static boolean isEnded() {
        return ended;
    }
}
