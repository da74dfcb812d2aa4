/*
 * A sink that forwards each write unchanged to the log writer fetched once, at construction, from
 * LoggerComponent.
 */
package app.log;

public class LogFacade implements LogSink {

    private final LogWriter writer = LoggerComponent.getInstance().getLogWriter();

    @Override
    public void write(int priority, String tag, String message) {
        this.writer.write(priority, tag, message);
    }
}
