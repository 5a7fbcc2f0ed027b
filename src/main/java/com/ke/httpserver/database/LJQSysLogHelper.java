/*
 * Reads recent logcat lines through LJQLogCatCollector, wraps each line with its position, and
 * stores the list as JSON through LJQUploadUtils on the calling thread.
 */
package com.ke.httpserver.database;

import com.google.gson.Gson;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.bean.LJQSysLogNetBean;
import com.ke.httpserver.collector.LJQLogCatCollector;
import com.ke.httpserver.upload.LJQUploadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the recent logcat output as a "system_log" report, tagged with the current session.
 */
public class LJQSysLogHelper {
    private LJQSysLogHelper() {
    }

    public static void syncSaveSysLog() {
        try {
            List<String> lines = LJQLogCatCollector.collectLogCat(LJQLogCatCollector.DEFAULT_LOG_LINES);
            if (LJQTools.isEmpty(lines)) {
                return;
            }
            List<LJQSysLogNetBean> logs = new ArrayList<>(lines.size());
            for (int i = 0; i < lines.size(); i++) {
                // The index keeps the original line order in the payload, e.g. the third line gets
                // 2.
                logs.add(new LJQSysLogNetBean(i, lines.get(i)));
            }
            // The session id is read at save time, so the log is tied to whichever session is
            // current then.
            LJQUploadUtils.getInstance().syncSaveLJQData("system_log", new Gson().toJson(logs),
                    LJQCommonDataHelper.getInstance().getSid());
        } catch (Throwable e) {
            // Any failure is only logged, so callers never see an exception.
            LJQTools.w("syncSaveSysLog e:" + e.toString());
        }
    }
}
