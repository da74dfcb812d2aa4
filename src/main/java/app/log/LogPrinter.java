/*
 * One call prints one line; LogWriter splits each message into lines before calling it.
 */
package app.log;

/**
 * Prints one line of a message; AndroidLogPrinter prints it to logcat.
 */
public interface LogPrinter {
    void printToLogcat(int priority, String tag, String line);
}
