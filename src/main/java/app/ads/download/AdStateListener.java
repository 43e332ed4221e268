/*
 * Receives download and install state broadcasts for one ad and relays them to a listener that can
 * be swapped at run time. onReceive keeps only intents whose action and token extra match, then
 * reads the state, progress and reason extras on ExecutorHolder.workerExecutor and picks a
 * callback by state. Each static forward method calls one instance notify method, which logs and
 * then calls the listener if one is set. The listener field is shared between setListener,
 * clearListener and the worker thread.
 */
package app.ads.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.layout.size.ExecutorHolder;
import ad.layout.size.Logger2;
import strings.decoder.StringDecoder;
import strings.decoder.StringDecoder2;

public class AdStateListener extends BroadcastReceiver {

    /**
     * Compared with the token extra of each broadcast; a null token matches only broadcasts
     * without that extra, since TextUtils.equals treats two nulls as equal.
     */
    public String token;
    /**
     * Written by setListener and clearListener and read on the worker thread without locking; each
     * notify method copies it to a local first, so a clearListener call between the null check and
     * the call cannot cause a NullPointerException.
     */
    public DownloadListener2 listener;
    
    public AdStateListener(String token) {
        this.token = token;
    }

    public void setListener(DownloadListener2 listener) {
        // A null argument is ignored and the current listener stays; clearListener is the only way
        // to detach it.
        if (listener == null) return;
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        
        // Intents without an action are dropped before any extra is read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        final String action = intent.getAction();
        if (!StringDecoder2.decode(new byte[]{}, 25).equals(action)) {
            return;
        }
        String token = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 122));
        // Lets each instance skip broadcasts carrying another download's token.
        if (!TextUtils.equals(token, this.token)) {
            return;
        }
        // Extras are read and callbacks run on the worker executor, not on the thread that called
        // onReceive.
        ExecutorHolder.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra reads as Integer.MIN_VALUE, which matches no case below, so a
                // broadcast without a state ends after logging.
                int state = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 49), Integer.MIN_VALUE);
                int currentProgress = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 211), Integer.MIN_VALUE);
                int reason = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 38), Integer.MIN_VALUE);
                Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 35), new Object[]{});
                // For example, state -2 with reason 40 calls notifyProgress(40), while state -3
                // with reason 40 calls notifyStatus(40). State 5 is split again by reason, and
                // unknown states return without a callback.
                switch (state) {
                    case 1:
                        forwardAbort(AdStateListener.this);
                        return;
                    case -2:
                        forwardProgress(AdStateListener.this, reason);
                        return;
                    case 2:
                        forwardComplete(AdStateListener.this);
                        return;
                    case -3:
                        forwardStatus(AdStateListener.this, reason);
                        return;
                    case 5:
                        // Reason -2 reports a failure carrying the progress extra, reason -3 a
                        // cancellation; any other reason is dropped.
                        switch (reason) {
                            case -2:
                                forwardError(AdStateListener.this, currentProgress);
                                return;
                            case -3:
                                forwardCancel(AdStateListener.this);
                                return;
                            default:
                                return;
                        }
                    case 4:
                        forwardInstallSuccess(AdStateListener.this);
                        // state 4 also reports install start afterwards
                    case 3:
                        forwardInstallStart(AdStateListener.this);
                        return;
                    case -8:
                        forwardDone(AdStateListener.this);
                        return;
                }
            }
        });

    }

    /**
     * These static methods let the anonymous Runnable reach the outer instance's notify methods;
     * each only delegates.
     */
    public static void forwardProgress(AdStateListener instance, int reason) {
        instance.notifyProgress(reason);
    }

    public static void forwardAbort(AdStateListener instance) {
        instance.notifyAbort();
    }

    public static void forwardInstallSuccess(AdStateListener instance) {
        instance.notifyInstallSuccess();
    }

    public static void forwardComplete(AdStateListener instance) {
        instance.notifyCompleted();
    }

    public static void forwardCancel(AdStateListener instance) {
        instance.notifyCancelled();
    }

    public static void forwardError(AdStateListener instance, int currentProgress) {
        instance.notifyFailed(currentProgress);
    }

    public static void forwardStatus(AdStateListener adStateListener, int progress) {
        adStateListener.notifyStatus(progress);
    }

    public static void forwardInstallStart(AdStateListener adStateListener) {
        adStateListener.notifyInstallStart();
    }

    public static void forwardDone(AdStateListener adStateListener) {
        adStateListener.notifyDone();
    }

    /**
     * Each notify method logs a fixed pair of strings, then calls one listener method, passing
     * null for every argument that is not an int.
     */
    public final void notifyAbort() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 232));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onComplete(null);
        }
    }

    public final void notifyInstallStart() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 215));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onInstallStart();
        }
    }

    public final void notifyInstallSuccess() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 64));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onInstallSuccess();
        }
    }

    public final void notifyCompleted() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 0));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onError(null, null);
        }
    }

    /**
     * Receives the progress extra of a state 5, reason -2 broadcast; if that extra is missing it
     * arrives as Integer.MIN_VALUE.
     */
    public final void notifyFailed(int currentProgress) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 53));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onPause(null, currentProgress);
        }
    }

    public final void notifyCancelled() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 171));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onCancel(null);
        }
    }

    /**
     * Receives the reason extra of a state -3 broadcast as its progress value.
     */
    public final void notifyStatus(int progress) {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 165));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onProgress(progress);
        }
    }

    /**
     * Reached only from a state -8 broadcast.
     */
    public final void notifyDone() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 115));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onPrepare();
        }
    }

    /**
     * Receives the reason extra of a state -2 broadcast, not the progress extra.
     */
    public final void notifyProgress(int currentProgress) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 191));
        DownloadListener2 downloadListener = listener;
        if (downloadListener != null) {
            downloadListener.onResume(null, currentProgress);
        }
    }
}
