/*
 * Checks logging end to end under Robolectric: the Logger facade with format arguments,
 * LogDispatcher's sink filtering and its text for empty messages, and LogWriter's line splitting,
 * all read back from what ShadowLog captured.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * Renders each captured entry as "priority tag message" so expected lines can be written as
     * plain strings; Log.INFO appears as 4.
     */
    private static List<String> logcat() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.type + " " + item.tag + " " + item.msg);
        }
        return lines;
    }

    @Test
    public void infoWithArgumentsReachesLogcatThroughTheFacade() {
        Logger.addSink(new LogFacade());
        Logger.info("scanned %d blocks in %s", 3, "frame");
        // The arguments are formatted into the message before printing, and a call without a tag
        // logs under NO_TAG.
        assertTrue(logcat().toString(), logcat().contains(Log.INFO + " NO_TAG scanned 3 blocks in frame"));
    }

    @Test
    public void refusingSinkGetsNothingAndEmptyMessageIsNamed() {
        List<String> accepted = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        LogDispatcher dispatcher = new LogDispatcher();
        dispatcher.addSink((priority, tag, message) -> accepted.add(message));
        dispatcher.addSink(new LogSink() {
            @Override
            public void write(int priority, String tag, String message) {
                refused.add(message);
            }

            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
        // An empty message reaches accepting sinks as the fixed text Empty/NULL log message; the
        // sink whose isLoggable is false never sees it.
        dispatcher.info("");
        assertEquals(List.of("Empty/NULL log message"), accepted);
        assertTrue(refused.isEmpty());
    }

    @Test
    public void writerPrintsEachLine() {
        // One write of two lines gives two logcat entries with the same priority and tag.
        LoggerComponent.getInstance().getLogWriter().write(Log.WARN, "T", "one\ntwo");
        assertTrue(logcat().containsAll(List.of(Log.WARN + " T one", Log.WARN + " T two")));
    }
}
