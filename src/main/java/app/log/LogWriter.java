/*
 * Splits a message on newlines and hands each piece to the printer in order.
 */
package app.log;

/**
 * Writes a message through its printer, one line at a time.
 */
public class LogWriter {
    private final LogPrinter printer;

    public LogWriter(LogPrinter printer) {
        this.printer = LogUtils.requireNonNull(printer);
    }

    public void write(int priority, String tag, String message) {
        // split drops trailing empty pieces, so "a\n\n" prints only "a", while "" prints one empty
        // line.
        for (String line : message.split("\n")) {
            this.printer.printToLogcat(priority, tag, line);
        }
    }
}
