/*
 * Small static helpers for the logging package: null checks, char-sequence comparison and
 * stack-trace rendering.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class LogUtils {
    /**
     * True when both are the same reference or both null; Strings use equals, other sequences are
     * compared char by char after a length check, so a String and a StringBuilder both holding
     * "ab" match.
     */
    static boolean equalsChars(CharSequence first, CharSequence second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        int length = first.length();
        if (length != second.length()) {
            return false;
        }
        if ((first instanceof String) && (second instanceof String)) {
            return first.equals(second);
        }
        for (int i = 0; i < length; i++) {
            if (first.charAt(i) != second.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    // Empty when the cause chain contains an UnknownHostException.
    static String stackTraceOf(Throwable throwable) {
        // The chain is walked before the null check; for a null throwable the loop does not run
        // and the method then returns the empty string.
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
        }
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Returns its argument so callers can check and use it in one expression, as addSink does.
     */
    static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

}
