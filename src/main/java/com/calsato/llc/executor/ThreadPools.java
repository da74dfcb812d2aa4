/*
 * Lazily built holder of two separate background thread pools. Callers get the shared instance
 * through getInstance and pick a pool with a getter.
 */
package com.calsato.llc.executor;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static volatile ThreadPools instance;
    private final ThreadPoolExecutor primaryExecutor;
    private final ThreadPoolExecutor secondaryExecutor;

    public static final int coreCount = Runtime.getRuntime().availableProcessors();

    /**
     * Both pools are fixed at twice the core count, for example 16 threads on 8 cores. The
     * unbounded queue makes extra tasks wait instead of adding threads, and core threads stay
     * alive past the 60-second keep-alive. All threads come from one background-priority factory.
     */
    public ThreadPools() {
        ThreadFactory factory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        primaryExecutor = new ThreadPoolExecutor(
                coreCount * 2,
                coreCount * 2,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                factory
        );

        secondaryExecutor = new ThreadPoolExecutor(
                coreCount * 2,
                coreCount * 2,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                factory
        );
    }

    public static ThreadPools getInstance() {

        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (instance == null)
            synchronized (ThreadPools.class) {
                if (instance == null)
                    instance = new ThreadPools();
            }

        return  instance;
    }

    public ThreadPoolExecutor getPrimaryExecutor() {
        return primaryExecutor;
    }

    public ThreadPoolExecutor getSecondaryExecutor() {
        return secondaryExecutor;
    }
}
