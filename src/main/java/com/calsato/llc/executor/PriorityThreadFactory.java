/*
 * ThreadFactory whose threads first set the given Android thread priority and then run the task.
 */
package com.calsato.llc.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // setThreadPriority acts on the calling thread, so it must run inside the new
                // thread. Any failure is ignored and the task still runs.
                try{
                    Process.setThreadPriority(priority);
                }catch (Throwable ignored) {}

                r.run();
            }
        };
        return new Thread(wrapper);
    }
}
