/*
 * Builds one LogWriter over AndroidLogPrinter when the class loads, and the private constructor
 * keeps every caller on that same writer.
 */
package app.log;

/**
 * The single instance that hands out the LogWriter over logcat.
 */
public final class LoggerComponent {
    private static final LoggerComponent instance = new LoggerComponent();

    private final LogWriter logWriter = new LogWriter(new AndroidLogPrinter());

    private LoggerComponent() {
    }

    public static LoggerComponent getInstance() {
        return instance;
    }

    public LogWriter getLogWriter() {
        return this.logWriter;
    }
}
