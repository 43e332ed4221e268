/*
 * Creates two process-wide executors once, when the class is first loaded: a bounded worker pool
 * for background tasks and a single-thread scheduler for delayed or periodic work. In the worker
 * pool, threads beyond the core size are created only once the 256-slot queue is full. Idle
 * threads above the core size exit after one second.
 */
package ad.layout.size;

import app.strings.codec.ByteStringDecoder;
import app.strings.codec.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorHolder {
    public static final ExecutorService workerExecutor;
    public static final ScheduledExecutorService scheduledExecutor;

    static {
        // The core count is raised to at least 4, so a 2-core device is sized like a 4-core one
        // (core pool 5, max 9); an 8-core device gets a core pool of 9 and a max of 17.
        int cpuCoreCount = Runtime.getRuntime().availableProcessors();
        if (cpuCoreCount < 4) {
            cpuCoreCount = 4;
        }
        int corePoolSize = cpuCoreCount + 1;
        int maxPoolSize = (cpuCoreCount * 2) + 1;

        ThreadFactory threadFactory = new ThreadFactory() {
            // Counts from 1 across all worker threads, so each name gets a unique, increasing
            // number suffix. The AtomicInteger keeps the count correct when threads are created
            // concurrently.
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                String namePrefix = ByteStringDecoder.decode(new byte[]{}, 17);
                StringBuilder threadName = new StringBuilder();
                threadName.append(namePrefix);
                threadName.append(threadNumber.getAndIncrement());

                Thread thread = new Thread(runnable, threadName.toString());
                // Priority 7 is above Thread.NORM_PRIORITY, which is 5.
                thread.setPriority(7);
                return thread;
            }
        };

        // Tasks that do not fit into the bounded queue are dropped silently.
        workerExecutor = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            1L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue(256),
            threadFactory,
            new ThreadPoolExecutor.DiscardPolicy()
        );

        // One minimum-priority thread with a fixed decoded name runs the scheduled tasks one at a
        // time, in order of their due time.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                String threadName = StringDecoder.decode(new byte[]{}, 74);
                Thread thread = new Thread(runnable, threadName);
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }
}
