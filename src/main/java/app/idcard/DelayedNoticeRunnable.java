/*
 * Runnable that DismissClickListener posts one second after a click; it reopens the owner's notice
 * dialog with a 120-second countdown text.
 */
package app.idcard;

import app.guard.text.codec.strings.SecondaryStringDecoder;
import app.guard.text.codec.strings.StringDecoder;
import app.exit.worker.DurationFormat;

public class DelayedNoticeRunnable implements Runnable {
    public final DismissClickListener listener;

    public DelayedNoticeRunnable(DismissClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The message is built from a decoded prefix, 120 seconds formatted by DurationFormat, and
        // a decoded suffix. listener.message becomes the uri, and 120 becomes REQUEST_TIME, so the
        // reopened dialog takes the positive-time branch of showNoticeDialog.
        listener.owner.showNoticeDialog(listener.context, SecondaryStringDecoder.decode(new byte[]{}, 193)
                + DurationFormat.formatDuration(120) + StringDecoder.decode(new byte[]{}, 128), listener.message, 120);
    }
}
