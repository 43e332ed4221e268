/*
 * Runs a one-time startup pass for the upload scheduler: it has the receiver's handler start its
 * asynchronous task, and then, only if a network is available, queues one delayed message for each
 * of upload types 0, 1 and 2, using each type's configured interval.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import stringprotect.runtime.core.codec.decoder.StringDecoder;
import stringprotect.runtime.core.codec.decoder.StringDecoder2;

public class InitRunnable implements Runnable {
        public final NetworkReceiver receiver;

        public InitRunnable(NetworkReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void run() {
            this.receiver.handler.startAsync();
            try {
                boolean hasNetwork = NetworkUtils.isNetworkAvailable();
                Logger2.log(StringDecoder.decode(new byte[]{50, 113, 114, 71, 113, 99, 105, 115, 43, 74, 72, 56, 109, 101, 115, 61, 10}, 143), StringDecoder.decode(new byte[]{}, 95) + hasNetwork);
                if (hasNetwork) {
                    int[] uploadTypes = new int[]{0, 1, 2};
                    // A type that already has a pending message keeps it, so running this again
                    // neither stacks duplicate uploads nor resets their timers.
                    for (int uploadType : uploadTypes) {
                        int timeFromNowInMilliseconds = ConfigManager2.getInterval(uploadType);
                        if (!this.receiver.handler.hasMessages(uploadType)) {
                            this.receiver.handler.sendEmptyMessageDelayed(uploadType, timeFromNowInMilliseconds);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the network check or the scheduling is logged and swallowed, so
                // the runnable still ends normally.
                Logger2.log(StringDecoder2.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 242) + e);
            }
        }
}
