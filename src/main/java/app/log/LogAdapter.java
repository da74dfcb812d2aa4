/*
 * Contract the dispatcher implements: format and log at info level, and register output sinks.
 */
package app.log;

public interface LogAdapter {
    void info(String message, Object... args);

    void addSink(LogSink logSink);
}
