/*
 * Schedules batched uploads as delayed Handler messages keyed by upload type, and falls back to a
 * single retry message with exponential backoff when an upload fails. The constructor registers a
 * network broadcast receiver on this handler's looper. scheduleMessage and startup code queue
 * upload types, and handleMessage performs each upload through ConfigManager. While a retry is
 * pending, new upload scheduling is skipped, and the retry keeps uploading type 2 until it
 * succeeds.
 */
package com.xiaomi.onetrack.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import stringprotect.runtime.core.codec.decoder.StringDecoder;
import stringprotect.runtime.core.codec.decoder.StringDecoder2;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String logTag = null;
    /**
     * Reserved retry code. handleMessage treats every other code as an upload type, so upload
     * types must never use this value.
     */
    private final int retryWhat = 1000;
    private final int minDelay = 10 * 1000;
    private final int delayCap = 20 * 1000 * 60;
    /**
     * Retry delay in milliseconds. It starts at 10 s, doubles after each failed retry up to 20
     * min, and resets to 10 s after a retry succeeds.
     */
    private int currentDelay = this.minDelay;
    private AtomicBoolean registered = new AtomicBoolean(false);
    private static final int fastDelay = 5 * 1000;
    private static final int normalDelay = 15 * 1000;
    private static final int backoffCap = 20 * 1000 * 60;
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRegistered(RetryHandler handler) {
        return handler.registered;
    }

    private void registerReceiver(Context context) {
        if (null == context) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 148));
            // Passing this handler as the scheduler delivers the receiver's callbacks on this
            // handler's looper thread.
            context.registerReceiver(networkReceiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 62) + e);
        }
    }

    public void startAsync() {
        TaskExecutor.execute(new StartTask(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If uploading is not permitted or is paused, the message is dropped without rescheduling.
        // That type stays idle until something queues it again.
        if (!ConfigManager2.canUpload() || !ConfigManager2.isAllowed() || ConfigManager2.isPaused()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 62) + ConfigManager2.canUpload() +
                    StringDecoder.decode(new byte[]{}, 26) + ConfigManager2.isAllowed() + StringDecoder.decode(new byte[]{}, 183) + ConfigManager2.isPaused());
            return;
        }
        if (msg.what == retryWhat) {
            retryWithBackoff();
        } else {
            boolean result = ConfigManager.getInstance().uploadBatch(msg.what);
            Logger2.log(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 57) + result + StringDecoder2.decode(new byte[]{}, 122) + msg.what);
            // 上传失败，需要开启重试
            if (!result) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 137));
                // Only one retry is queued at a time. The first failure waits the current backoff
                // delay, which is 10 s at first.
                if (!hasMessages(retryWhat)) {
                    sendEmptyMessageDelayed(retryWhat, currentDelay);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 247) + currentDelay);
                }
            }
        }
    }

    private void scheduleDelayed(int type, long timeFromNowInMilliseconds) {
        // Removing first keeps at most one pending message per type, so the new delay replaces any
        // earlier one instead of adding to it.
        removeMessages(type);
        Logger2.log(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 246) + type + StringDecoder2.decode(new byte[]{}, 144) + timeFromNowInMilliseconds);
        sendEmptyMessageDelayed(type, timeFromNowInMilliseconds);
    }

    public void scheduleMessage(int uploadWhat, boolean needImmediately) {
        // A pending retry blocks all new upload scheduling, leaving the backoff loop in control
        // until it succeeds.
        if (hasMessages(retryWhat)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 91) + uploadWhat);
            return;
        }
        // An immediate request drops any pending message for this type so it can be requeued with
        // zero delay. Otherwise an existing message keeps its timer.
        if (needImmediately) {
            removeMessages(uploadWhat);
        }
        if (!hasMessages(uploadWhat)) {
            long delay = needImmediately ? 0 : ConfigManager2.getInterval(uploadWhat);
            Logger2.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 144) + uploadWhat + StringDecoder.decode(new byte[]{}, 85) + delay);
            scheduleDelayed(uploadWhat, delay);
        }
    }

    private void retryWithBackoff() {
        // This always uploads type 2, whatever type failed originally.
        if (!ConfigManager.getInstance().uploadBatch(2)) {
            removeMessages(retryWhat);
            // Double the retry delay, capped at delayCap
            currentDelay *= 2;
            // Example: starting from 10 s, the delay doubles to 20, 40, 80, 160, 320 and 640 s.
            // The next doubling gives 1280 s, which is clamped to 1200 s and stays there.
            currentDelay = currentDelay > delayCap ? delayCap : currentDelay;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 31) + currentDelay);
            sendEmptyMessageDelayed(retryWhat, currentDelay);
        } else {
            // Success resets the backoff and queues no new retry, which ends the loop. The next
            // failure starts again from 10 s.
            currentDelay = minDelay;
            Logger2.log(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 254));
        }
    }
}
