/*
 * Static entry point that forwards every call to one shared LogDispatcher, so sinks added anywhere
 * receive all messages.
 */
package app.log;

public final class Logger {
    private static LogAdapter logger = new LogDispatcher();

    private Logger() {
    }

    public static void addSink(LogSink logSink) {
        logger.addSink(LogUtils.requireNonNull(logSink));
    }

    public static void info(String message, Object... args) {
        logger.info(message, args);
    }
}
