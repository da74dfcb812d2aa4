/*
 * Routes log calls to registered sinks: info formats the message, logInternal attaches the
 * thread's tag, and dispatch appends any stack trace and hands the result to every sink that
 * accepts the priority and tag. All entry points lock the same instance, so a sink cannot be added
 * while a message is being delivered.
 */
package app.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class LogDispatcher implements LogAdapter {
    /**
     * Per-thread, so a tag chosen on one thread never labels another thread's message.
     */
    private final ThreadLocal<String> tag = new ThreadLocal<>();
    private final List<LogSink> sinks = new ArrayList<>();

    /**
     * With no arguments the message is used verbatim, so a literal such as "50%" is not parsed as
     * a format string.
     */
    private String format(String message, Object... args) {
        return (args == null || args.length == 0) ? message : String.format(message, args);
    }

    // Returns the tag set for this thread, if any, and clears it.
    private String popTag() {
        String value = this.tag.get();
        if (value != null) {
            this.tag.remove();
            return value;
        }
        return null;
    }

    private synchronized void logInternal(int priority, Throwable throwable, String message, Object... args) {
        LogUtils.requireNonNull(message);
        dispatch(priority, popTag(), format(message, args), throwable);
    }

    @Override
    public void info(String message, Object... args) {
        logInternal(Log.INFO, null, message, args);
    }

    @Override
    public synchronized void addSink(LogSink logSink) {
        this.sinks.add(LogUtils.requireNonNull(logSink));
    }

    public synchronized void dispatch(int priority, String tag, String message, Throwable throwable) {
        if (throwable != null && message != null) {
            message = message + " : " + LogUtils.stackTraceOf(throwable);
        }
        if (throwable != null && message == null) {
            message = LogUtils.stackTraceOf(throwable);
        }
        if (LogUtils.isNullOrEmpty(message)) {
            message = "Empty/NULL log message";
        }
        for (LogSink logSink : this.sinks) {
            if (logSink.isLoggable(priority, tag)) {
                logSink.write(priority, tag, message);
            }
        }
    }
}
