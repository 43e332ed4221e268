/*
 * Holds mutable fields for one splash screen, with static accessors that the observer uses.
 * stopped is static and so shared by all instances. finish only sets finished, and setPending
 * returns the value it was given.
 */
package app.ads.splash.lifecycle;

public class SplashState {

    public static Runnable getTimeoutTask(SplashState splashState) {
        return splashState.timeoutTask;
    }

    public boolean pending;

    public static boolean stopped = false;

    public int state;

    public Runnable timeoutTask;

    public boolean finished;

    public void finish() {
        finished = true;
    }

    public static boolean getPending(SplashState splashState) {
        return splashState.pending;
    }

    public static boolean getFinished(SplashState splashState) {
        return splashState.finished;
    }

    public static boolean setPending(SplashState splashState, boolean pending) {
        splashState.pending = pending;
        return pending;
    }

    public static int getState(SplashState splashState) {
        return splashState.state;
    }

}
