/*
 * Runs logcat to dump recent log lines at debug level or above, optionally from a named buffer,
 * and returns them as strings. collectLogCat builds the command, with logcatArguments supplying
 * the line count and time format. It starts the process, reads at most the requested number of
 * lines, then destroys the process. A start failure returns null, while a read failure returns the
 * lines read so far plus an error marker.
 */
package com.ke.httpserver.collector;

import com.ke.httpserver.LJQTools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LJQLogCatCollector {
    public static final int DEFAULT_LOG_LINES = 400;

    /**
     * 收集指定行数的日志，行数不大于0时使用默认的400行
     */
    public static List<String> collectLogCat(int lines) {
        return collectLogCat(null, lines);
    }

    public static List<String> collectLogCat(String bufferName, int lines) {
        List<String> cmds = new ArrayList<>();
        cmds.add("logcat");
        //buffer like:radio events main system crash default
        if (!LJQTools.isEmpty(bufferName)) {
            cmds.add("-b");
            cmds.add(bufferName);
        }

        //log level like: *:v
        cmds.add("*:D");
        if (lines <= 0) {
            lines = DEFAULT_LOG_LINES;
        }
        //other arguments like lines and format: -t,400,-v,time
        cmds.addAll(logcatArguments(lines));

        Process logcatProcess = null;
        try {
            // Merging stderr means logcat's own error messages come back in the list as ordinary
            // lines.
            logcatProcess = new ProcessBuilder().command(cmds)
                    .redirectErrorStream(true)
                    .start();
        } catch (Throwable t) {
            LJQTools.w("collectLogCat exception: %s", t.toString());
        }

        if (logcatProcess == null) return null;
        LJQTools.i("Retrieving logcat output (buffer:" + (bufferName == null ? "default" : bufferName) + ")...");

        List<String> logList = new ArrayList<>();
        // setup input/output.
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
            String line;
            // The countdown caps the result at the requested number of lines even if logcat
            // produces more output.
            while (lines > 0 && (line = bufferedReader.readLine()) != null) {
                logList.add(line);
                lines--;
            }
        } catch (Throwable t) {
            logList.add("\n[error:" + t.toString() + "]");
        } finally {
            logcatProcess.destroy();
        }
        return logList;
    }

    public static List<String> logcatArguments(int lines) {
        if (lines < 0) {
            lines = DEFAULT_LOG_LINES;
        }
        // For 400 this splits into the four arguments -t, 400, -v and time, so logcat prints the
        // last 400 lines with a time prefix and exits.
        String argumentsList = "-t," + lines + ",-v,time";
        return Arrays.asList(argumentsList.split(","));
    }
}
