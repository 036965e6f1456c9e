/*
 * Runs Logger under Robolectric, whose ShadowLog records every android.util.Log call, and checks
 * the level and text of the newest entry. The log is cleared before each test, so last() sees only
 * that test's output. Each message ends with the thread name, a space and the text, and
 * %-arguments are applied only when some are passed.
 */
package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    private ShadowLog.LogItem last() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1);
    }

    @Test
    public void formatsOnlyWhenArgumentsAreGiven() {
        assertTrue(Logger.debug("loaded %d items", 3) > 0);
        assertEquals(Log.DEBUG, last().type);
        assertTrue(last().msg.endsWith(Thread.currentThread().getName() + " loaded 3 items"));

        // No arguments are passed, so the lone % stays as written; String.format would reject "%
        // l" as an unknown conversion.
        Logger.warn("100% literal");
        assertEquals(Log.WARN, last().type);
        assertTrue(last().msg.endsWith(" 100% literal"));
    }

    @Test
    public void traceVariantsAppendTheStackTrace() {
        Exception boom = new IllegalStateException("boom");
        Logger.errorWithTrace(boom, "failed %s", "copy");
        String msg = last().msg;
        assertEquals(Log.ERROR, last().type);
        assertTrue(msg.contains("failed copy\njava.lang.IllegalStateException: boom"));

        Logger.errorTrace(boom);
        assertTrue(last().msg.contains(" java.lang.IllegalStateException: boom"));
    }
}
