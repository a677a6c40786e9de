package hik.common.isms.facedetect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DetectFaceExecutor {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "DetectFaceThreadPool#" + counter.getAndIncrement());
        }
    };

    /**
     * With an unbounded queue the pool never grows past corePoolSize; extra tasks wait in the
     * queue. The 12-thread maximum and the 2-second keep-alive therefore never take effect.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            corePoolSize,
            12,
            2,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            threadFactory
    );

    public static DetectFaceExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DetectFaceExecutor() {
        String tips = "您当前使用手机的CPU核心数：CPU_COUNT=" + cpuCount;
    }

    public void execute(Runnable task) {
        // After shutdown, tasks are dropped without any error.
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    private static class InstanceHolder {
        private final static DetectFaceExecutor INSTANCE = new DetectFaceExecutor();
    }
}
