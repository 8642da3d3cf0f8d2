/*
 * Checks LogFileFilter against a folder filled as a java.util.logging FileHandler fills it. A
 * rotating "log%g" handler writes log0 and holds the lock log0.lck, and the test adds log1,
 * crash-log1 and other.txt by hand. Listing through the filter must give exactly log0 and log1,
 * sorted first because File.list gives no set order.
 */
package app.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The feedback log archive takes the rotating "log%g" files but not their .lck lock files (L5). */
public class LogFileFilterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void takesTheLogFilesAndSkipsLocksAndOthers() throws Exception {
        File logs = tmp.newFolder("logs");
        // The same pattern FileLogTree gives its FileHandler.
        FileHandler handler = new FileHandler(new File(logs, "log%g").getAbsolutePath(), 5 * 1024 * 1024, 3, true);
        try {
            handler.setFormatter(new SimpleFormatter());
            handler.publish(new LogRecord(Level.INFO, "hello"));
            handler.flush();
            assertTrue(new File(logs, "log0.lck").exists());
            assertTrue(new File(logs, "other.txt").createNewFile());
            assertTrue(new File(logs, "crash-log1").createNewFile());
            assertTrue(new File(logs, "log1").createNewFile());

            String[] taken = logs.list(new LogFileFilter());
            Arrays.sort(taken);
            assertArrayEquals(new String[] {"log0", "log1"}, taken);
        } finally {
            // Closing in finally lets go of the handler's lock even when an assertion fails.
            handler.close();
        }
    }
}
