package app.ad.sdk.core.impl.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a tick on the main thread after a delay, then again at each interval, until cancelled.
 */
public class CountDownHelper {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable ticker;

    public void start(long delayMillis, final long intervalMillis, final Runnable tick) {
        cancel();
        ticker = new Runnable() {
            @Override
            public void run() {
                tick.run();
                if (ticker == this) {
                    handler.postDelayed(this, intervalMillis);
                }
            }
        };
        handler.postDelayed(ticker, delayMillis);
    }

    public void cancel() {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
    }
}
