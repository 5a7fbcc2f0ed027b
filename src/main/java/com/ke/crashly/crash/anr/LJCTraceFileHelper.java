/*
 * Parses a thread-dump trace file line by line and reports what it finds through callbacks. The
 * two-argument parseTraceFile scans for a process header, then the following Cmd line to get the
 * process name, and asks processBegin whether to read that process. If it may, each thread header
 * and the lines after it are reported through threadBegin, until the process end marker. The other
 * parseTraceFile supplies callbacks that keep only one named process and collect its threads into
 * an LJCANRTraceFileBean. Each method first offers its call to PatchProxy, and returns the proxy's
 * result instead of running its body when isSupported is true.
 */
package com.ke.crashly.crash.anr;

import com.ke.crashly.LJCLog;
import com.ke.crashly.adapter.bean.LJCANRTraceFileBean;
import com.ke.crashly.common.LJCStringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LJCTraceFileHelper {
    /**
     * Redirect passed to every PatchProxy.proxy call in this class, including those in the
     * anonymous parser; each method runs its own body only when the proxy reports isSupported as
     * false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The parser calls processBegin once per process header, and a false return makes it skip that
     * process's thread lines. It then calls threadBegin once per thread header and ignores its
     * return value.
     */
    public interface TraceFileParser {
        //解析进程开始，如果返回false，跳过该进程
        boolean processBegin(long pid, long timestamp, String processName);

        //解析进程结束
        boolean processEnd(long timestamp);

        //解析线程开始
        boolean threadBegin(String threadName, int tid, String otherInfo, String threadStackTrace);
    }

    /**
     * Returns a bean only when a process named exactly targetProcessName was found with a positive
     * pid and timestamp; otherwise it returns null. Parsing continues after the target process, so
     * a later process with the same name overwrites pid and time and adds its threads to the same
     * map.
     */
    public static LJCANRTraceFileBean parseTraceFile(final String targetProcessName, String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetProcessName, path}, null, changeQuickRedirect, true, 130, new Class[]{String.class, String.class}, LJCANRTraceFileBean.class);
        if (proxyResult.isSupported) {
            return (LJCANRTraceFileBean) proxyResult.result;
        }
        LJCLog.w("parseTraceFile >> targetProcessName is %s,path is %s", targetProcessName, path);
        // An empty path returns before any file access or bean creation.
        if (LJCStringUtils.isEmpty(path)) {
            return null;
        }
        final LJCANRTraceFileBean traceBean = new LJCANRTraceFileBean();
        parseTraceFile(path, new TraceFileParser() {
            @Override
            public boolean processBegin(long pid, long timestamp, String processName) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(pid), new Long(timestamp), processName}, this, changeQuickRedirect, false, 136, new Class[]{Long.TYPE, Long.TYPE, String.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                // processName comes from a regex group and cannot be null here; the comparison is
                // exact and case-sensitive.
                if (processName.equals(targetProcessName)) {
                    LJCLog.i("[trace file parse]process[%s] begin,It's the target!", processName);
                    traceBean.pid = pid;
                    traceBean.processName = processName;
                    traceBean.time = timestamp;
                    return true;
                }
                LJCLog.i("[trace file parse]process[%s] skip,It's not the target!", processName);
                return false;
            }

            @Override
            public boolean processEnd(long timestamp) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, 137, new Class[]{Long.TYPE}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                LJCLog.i("[trace file parse]process end %d", Long.valueOf(timestamp));
                return true;
            }

            @Override
            public boolean threadBegin(String threadName, int tid, String head, String stackTrace) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{threadName, new Integer(tid), head, stackTrace}, this, changeQuickRedirect, false, 135, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                // The map is created lazily, so a target process with no thread blocks leaves
                // threadStacks null.
                if (traceBean.threadStacks == null) {
                    traceBean.threadStacks = new HashMap<>();
                }
                // Value layout: [0] the three lines right after the thread header, [1] the block
                // after them up to a blank line, [2] the tid in decimal. A repeated thread name
                // replaces the earlier entry.
                traceBean.threadStacks.put(threadName, new String[]{head, stackTrace, String.valueOf(tid)});
                return true;
            }
        });
        LJCLog.i("parseTraceFile result:%s", traceBean.toString());
        // Rejects the result when no process was accepted and the header fields were never
        // assigned.
        if (traceBean.pid <= 0 || traceBean.time <= 0 || traceBean.processName == null) {
            return null;
        }
        return traceBean;
    }

    /**
     * Does nothing for a null path, a null parser or a missing file. Reading and parse errors are
     * logged and end the whole scan, but callbacks already made keep their effects.
     */
    public static void parseTraceFile(String path, TraceFileParser parser) {
        if (PatchProxy.proxy(new Object[]{path, parser}, null, changeQuickRedirect, true, 131, new Class[]{String.class, TraceFileParser.class}, Void.TYPE).isSupported) {
            return;
        }
        if (path != null && parser != null) {
            File file = new File(path);
            if (file.exists()) {
                // Matches a whole line made of five dashes, "pid", the pid, "at", a date and a
                // time, then five dashes. Split on single spaces this gives index 2 = pid, 4 =
                // date and 5 = time.
                Pattern pATTERN_PROCESS = Pattern.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
                // End-of-process marker: five dashes, "end", a number, five dashes.
                Pattern pATTERN_END = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");
                // Because readLineByPattern uses matches(), the line must be exactly "Cmd line: "
                // followed by one token with no whitespace.
                Pattern pATTERN_CMD_LINE = Pattern.compile("Cmd\\sline:\\s(\\S+)");
                // Thread header: a quoted name, an optional "daemon ", then prio=N and tid=N, with
                // anything after them.
                Pattern pATTERN_HEAD = Pattern.compile("\".+\"\\s(daemon\\s)?prio=\\d+\\stid=\\d+\\s.*");
                // Locale.US keeps digit parsing independent of the device locale. The time is read
                // in the default time zone and converted to epoch milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                BufferedReader bufferedReader;
                try {
                    // If the file cannot be opened, the error is logged and nothing is reported.
                    bufferedReader = new BufferedReader(new FileReader(file));
                } catch (Throwable th) {
                    LJCLog.w("read file [%s] exception %s", file.getPath(), th.toString());
                    return;
                }
                try {
                    while (true) {
                        // Lines before the next process header are read and dropped; null means
                        // end of file.
                        Object[] result1 = readLineByPattern(bufferedReader, pATTERN_PROCESS);
                        // 已读到文件末尾
                        if (result1 == null) {
                            break;
                        }
                        String[] info = result1[1].toString().split("\\s");
                        long pid = Long.parseLong(info[2]);
                        // A malformed date throws here, and the outer catch ends parsing of the
                        // whole file.
                        long time = sdf.parse(info[4] + " " + info[5]).getTime();
                        // Any lines between the header and the Cmd line are skipped. If the file
                        // ends first, parsing stops.
                        Object[] result2 = readLineByPattern(bufferedReader, pATTERN_CMD_LINE);
                        if (result2 == null) {
                            break;
                        }
                        // The line already matched this pattern in full, so find() succeeds; it is
                        // run again only to extract group 1.
                        Matcher matcher = pATTERN_CMD_LINE.matcher(String.valueOf(result2[1]));
                        if (matcher.find()) {
                            String processName = matcher.group(1);
                            // When the process is rejected, the loop goes back to searching for a
                            // process header, and that process's thread lines are dropped as
                            // non-matching lines.
                            if (parser.processBegin(pid, time, processName)) {
                                // 逐个读取线程块，直到进程结束标记
                                while (true) {
                                    // Both patterns are passed so that the end marker stops the
                                    // thread loop. Other lines between thread blocks are
                                    // discarded.
                                    Object[] result3 = readLineByPattern(bufferedReader, pATTERN_HEAD, pATTERN_END);
                                    // Compares by reference against the Pattern instance that
                                    // readLineByPattern returns, so a null result or the end
                                    // pattern ends this process.
                                    if (result3 == null || result3[0] != pATTERN_HEAD) {
                                        break;
                                    }
                                    String head = result3[1].toString();
                                    // The greedy quoted match runs from the first quote to the
                                    // last one. For a header such as "main" prio=5 tid=1 Native,
                                    // it yields "main", and the substring strips the quotes to
                                    // give main.
                                    Matcher threadNameMatcher = Pattern.compile("(\".+\")").matcher(head);
                                    if (threadNameMatcher.find()) {
                                        String quotedName = threadNameMatcher.group();
                                        String threadName = quotedName.substring(1, quotedName.length() - 1);
                                        // Takes the first "tid=" digits in the header. A value too
                                        // large for int throws and ends parsing.
                                        Matcher threadIdMatcher = Pattern.compile("tid=\\d+").matcher(head);
                                        if (threadIdMatcher.find()) {
                                            String tidText = threadIdMatcher.group();
                                            // Java evaluates arguments left to right, so
                                            // readHead3Lines consumes the three lines after the
                                            // header before readbuffer reads on to the next blank
                                            // line; swapping them would change which lines land in
                                            // each slot.
                                            parser.threadBegin(threadName, Integer.parseInt(tidText.substring(tidText.indexOf("=") + 1)), readHead3Lines(bufferedReader), readbuffer(bufferedReader));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    LJCLog.w("readTraceFile exception %s", th.toString());
                    th.printStackTrace();
                }
                // Closing happens after both normal completion and a caught exception; a failure
                // to close is only logged.
                try {
                    bufferedReader.close();
                } catch (Throwable th2) {
                    LJCLog.w("readTraceFile close bufferedReader2 exception %s", th2.toString());
                }
            }
        }
    }

    /**
     * Reads lines until one fully matches one of the patterns and returns {matched Pattern, line}.
     * Patterns are tried in argument order, so the first match wins. Every non-matching line is
     * consumed and lost. It returns null at end of file or when either argument is null.
     */
    private static Object[] readLineByPattern(BufferedReader bufferedReader, Pattern... pattern) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bufferedReader, pattern}, null, changeQuickRedirect, true, 132, new Class[]{BufferedReader.class, Pattern[].class}, Object[].class);
        if (proxyResult.isSupported) {
            return (Object[]) proxyResult.result;
        } else if (bufferedReader == null || pattern == null) {
            return null;
        } else {
            while (true) {
                String s = bufferedReader.readLine();
                if (s == null) {
                    return null;
                }
                // index advances in step with i, so pattern[index] is the pattern that just
                // matched.
                int index = 0;
                int length = pattern.length;
                for (int i = 0; i < length; i++) {
                    if (pattern[i].matcher(s).matches()) {
                        return new Object[]{pattern[index], s};
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Returns exactly three lines, each ending in a newline, or null if the file ends before the
     * third line.
     */
    private static String readHead3Lines(BufferedReader bufferedReader) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bufferedReader}, null, changeQuickRedirect, true, 133, new Class[]{BufferedReader.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            String line = bufferedReader.readLine();
            if (line == null) {
                return null;
            }
            sb.append(line);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Collects lines up to the first empty or whitespace-only line, which is consumed, or up to
     * end of file. If the first line read is blank, it returns an empty string.
     */
    private static String readbuffer(BufferedReader bufferedReader) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bufferedReader}, null, changeQuickRedirect, true, 134, new Class[]{BufferedReader.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            if (line != null && line.trim().length() > 0) {
                sb.append(line);
                sb.append("\n");
            } else {
                return sb.toString();
            }
        }
    }
}
