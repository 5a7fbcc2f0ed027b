/*
 * Logs one debug, one info and one error line carrying a unique mark. It then polls today's log
 * file until the error line appears and checks which levels reached the file.
 */
package com.cydetec.common.log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** App logging (LogSdk.init from AppInitializer with ImLogDependency): daily log files from info level up. */
@RunWith(RobolectricTestRunner.class)
public class LoggTest {

    @Test
    public void infoAndAboveGoToTheDailyFileDebugDoesNot() throws Exception {
        // nanoTime makes the mark unique, so lines from earlier runs in the same daily file cannot
        // match.
        String mark = "m" + System.nanoTime();
        Logg.d("LoggTest", "debug %s", mark);
        Logg.i("LoggTest", "info %s count=%d", mark, 3);
        Logg.e("LoggTest", "error " + mark, new IllegalArgumentException("bad arg"));
        // Files are named log_ plus the date as yyyyMMdd, ending in .txt.
        File file = new File(Logg.getLogDir(), "log_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".txt");
        String text = "";
        // Polls every 20 ms for up to 5 s, since the lines reach the file later; the error line is
        // logged last, so its presence ends the wait.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !text.contains("error " + mark)) {
            Thread.sleep(20);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text.contains("I/LoggTest"));
        assertTrue(text.contains("info " + mark + " count=3"));
        assertTrue(text.contains("java.lang.IllegalArgumentException: bad arg"));
        assertFalse(text.contains("debug " + mark));
    }
}
