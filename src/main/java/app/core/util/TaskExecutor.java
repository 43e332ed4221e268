/*
 * Runs background tasks on one shared thread pool. getInstance lazily creates the singleton, whose
 * constructor builds the pool into the static executor field, and execute hands each task to that
 * pool. The pool keeps one core thread per processor and grows to twice that once its bounded
 * queue is full. Tasks it cannot take are logged rather than thrown.
 */
package app.core.util;

import app.asset.crypto.LogUtils;
import app.shared.text.codec.decode.StringDecoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static TaskExecutor instance;
    public static ExecutorService executor;
    public static final int availableProcessors = Runtime.getRuntime().availableProcessors();
    public static final int corePoolSize = availableProcessors;
    public static final int maxPoolSize = corePoolSize * 2;
    /**
     * The queue capacity equals the core size. With 4 processors, 4 core threads run, 4 tasks
     * wait, then up to 4 extra threads start, and a 13th concurrent task goes to RejectHandler.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(corePoolSize);
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The AtomicInteger keeps thread numbers unique, starting at 1, even when several
            // threads are created at once.
            return new Thread(runnable, StringDecoder.decode(new byte[]{}, 77) + this.threadNumber.getAndIncrement());
        }
    };

    /** Logs tasks that neither the pool nor the queue can take. */
    public static class RejectHandler implements RejectedExecutionHandler {
        public RejectHandler() {
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            // The rejected task is dropped without running, and only a debug message records it.
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 206));
        }
    }

    public TaskExecutor() {
        initExecutor();
    }

    public static TaskExecutor getInstance() {
        // The first call builds the instance, and with it the pool. Later calls return the same
        // object.
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final void initExecutor() {
        // Threads above the core size stop after 60 idle seconds.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, workQueue, threadFactory, new RejectHandler()) {
            @Override
            public void execute(Runnable runnable) {
                super.execute(runnable);
            }
        };
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
