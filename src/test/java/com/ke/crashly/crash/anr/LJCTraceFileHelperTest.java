/*
 * Parses a hand-built system traces file with LJCTraceFileHelper.parseTraceFile and checks that
 * only the block for the named process comes back. TRACES holds two process blocks, the first for
 * another package and the second for the target with two threads. It is written to a temporary
 * file that the rule deletes after the test.
 */
package com.ke.crashly.crash.anr;

import com.ke.crashly.adapter.bean.LJCANRTraceFileBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ANR helper: reading the app's own block out of a system traces file. */
@RunWith(RobolectricTestRunner.class)
public class LJCTraceFileHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each block opens with a pid line and closes with an end line, its Cmd line names the
     * process, and each quoted thread header carries a tid.
     */
    private static final String TRACES = String.join("\n",
            "----- pid 100 at 2026-01-02 03:04:05 -----",
            "Cmd line: com.other.app",
            "\"main\" prio=5 tid=1 Native",
            "  | group=\"main\"",
            "  | sCount=1",
            "  | state=S",
            "  at com.other.Foo.bar(Foo.java:1)",
            "",
            "----- end 100 -----",
            "----- pid 4321 at 2026-01-02 03:04:06 -----",
            "Cmd line: com.cydetec.designer",
            "\"main\" prio=5 tid=1 Blocked",
            "  | group=\"main\" sCount=1",
            "  | sysTid=4321 nice=-10",
            "  | state=S schedstat=( 0 0 0 )",
            "  at com.cydetec.designer.Slow.run(Slow.java:42)",
            "  - waiting to lock <0x1> held by thread 12",
            "",
            "\"Signal Catcher\" daemon prio=5 tid=3 Runnable",
            "  | group=\"system\"",
            "  | sysTid=4330",
            "  | state=R",
            "  native: #00 pc 000 /system/lib/libc.so",
            "",
            "----- end 4321 -----",
            "");

    @Test
    public void onlyTheTargetProcessWithItsThreadsIsRead() throws Exception {
        File file = tmp.newFile("traces.txt");
        Files.write(file.toPath(), TRACES.getBytes(StandardCharsets.UTF_8));

        LJCANRTraceFileBean bean = LJCTraceFileHelper.parseTraceFile("com.cydetec.designer", file.getPath());
        // The pid 4321 comes from the target block's header, not from the first block's 100.
        assertEquals(4321, bean.pid);
        assertEquals("com.cydetec.designer", bean.processName);
        assertEquals(2, bean.threadStacks.size());
        // Each thread's array holds its stack text at index 1 and its tid at index 2, so main
        // gives "1" and Signal Catcher gives "3".
        String[] main = bean.threadStacks.get("main");
        assertEquals("1", main[2]);
        assertTrue(main[1].contains("Slow.run(Slow.java:42)"));
        assertEquals("3", bean.threadStacks.get("Signal Catcher")[2]);

        // A process that is not in the file gives null rather than an empty bean.
        assertNull(LJCTraceFileHelper.parseTraceFile("com.absent.app", file.getPath()));
    }
}
