/*
 * Sinks filter themselves: isLoggable sees the priority and tag before any write, and a sink that
 * answers false gets no message at all.
 */
package app.log;

/**
 * Receives each message that LogDispatcher sends to it; isLoggable decides which ones it gets.
 */
public interface LogSink {
    void write(int priority, String tag, String message);

    // Accepts every message unless a sink says otherwise.
    default boolean isLoggable(int priority, String tag) {
        return true;
    }
}
