/*
 * Drives a splash screen from lifecycle events by reading and updating a SplashState. On resume it
 * cancels the timeout task when the state is 1. It then finishes the splash for state 0, or for
 * state 2 if not yet finished. On stop it cancels the timeout when the state is 0 and finishes for
 * state 1. The splashState field needs to be set before a resume event, which dereferences it
 * without a null check.
 */
package app.ads.splash.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;
import app.core.strings.codec.decoder.StringDecoder;
import app.core.strings.codec.decoder.StringDecoder2;

public class SplashLifecycleObserver implements LifecycleEventObserver {

    public SplashState splashState;

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        String eventName = event.name();
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 239), eventName);

        if (event.equals(Lifecycle.Event.ON_RESUME)) {
            handleResumeEvent();
        } else if (event.equals(Lifecycle.Event.ON_STOP)) {
            handleStopEvent();
        } else {
            // Every event other than resume or stop, such as ON_START or ON_PAUSE, clears the
            // shared stopped flag so that the next stop is handled again.
            SplashState.stopped = false;
        }
    }

    private void handleResumeEvent() {
        // Ignores a resume while an earlier one has set pending and not cleared it.
        if (SplashState.getPending(this.splashState)) {
            return;
        }

        SplashState.setPending(this.splashState, true);
        SplashState.stopped = false;

        // The timeout is cancelled on resume only in state 1, while the stop handler cancels it
        // only in state 0.
        if (UiHandler.getMainHandler() != null && SplashState.getTimeoutTask(splashState) != null
                && SplashState.getState(splashState) == 1) {
            UiHandler.getMainHandler().removeCallbacks(SplashState.getTimeoutTask(splashState));
            String msg = StringDecoder.decode(new byte[]{}, 225);
            LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 251), msg);
        }

        int currentState = SplashState.getState(splashState);
        if (currentState == 0) {
            String msg = StringDecoder2.decode(new byte[]{}, 112);
            LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 48), msg);
            splashState.finish();
            return;
        }

        if (currentState == 2) {
            boolean isFinished = SplashState.getFinished(splashState);
            if (!isFinished) {
                String msg = StringDecoder.decode(new byte[]{}, 118);
                LogUtils.debug3(StringDecoder.decode(new byte[]{}, 20), msg);
                splashState.finish();
                return;
            }
        }

        String msg = StringDecoder2.decode(new byte[]{}, 169);
        LogUtils.debug3(StringDecoder.decode(new byte[]{}, 52), msg);
        // Pending is cleared only on this path. Both finish branches return with it still true, so
        // later resumes for the same state stop at the guard above.
        SplashState.setPending(splashState, false);
    }

    private void handleStopEvent() {
        // stopped is static and shared by every observer, so after one stop further stops are
        // ignored until another event clears the flag.
        if (SplashState.stopped) {
            return;
        }

        SplashState.stopped = true;
        String msg = StringDecoder2.decode(new byte[]{}, 146);
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 185), msg);

        if (UiHandler.getMainHandler() != null && SplashState.getTimeoutTask(splashState) != null
                && SplashState.getState(splashState) == 0) {
            UiHandler.getMainHandler().removeCallbacks(SplashState.getTimeoutTask(splashState));
            String msg2 = StringDecoder.decode(new byte[]{}, 18);
            LogUtils.debug3(StringDecoder.decode(new byte[]{}, 223), msg2);
        }

        int currentState = SplashState.getState(splashState);
        // Only state 1 finishes on stop. States 0 and 2 are left to be handled on the next resume.
        if (currentState == 1) {
            String msg2 = StringDecoder2.decode(new byte[]{}, 253);
            LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 17), msg2);
            splashState.finish();
        }
    }
}
