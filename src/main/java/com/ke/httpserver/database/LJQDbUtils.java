/*
 * Stores, reads, counts, updates and deletes log rows through the app's ContentResolver, using one
 * LJQContentProvider Uri for each record type such as netstats, netstats_detail, crash or
 * custom_event. On the way in, beans become ContentValues; on the way out, two private reader
 * classes rebuild them from cursors. The query helpers build selections and pass a per-type row
 * cap as the sort-order string. All inserts, deletes and updates go through static synchronized
 * methods, so they serialize on LJQDbUtils.class while queries do not. A single common row with
 * _id 1 holds device fields and has its own insert, update and read methods.
 */
package com.ke.httpserver.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.httpserver.LJQTools;
import com.ke.httpserver.bean.LJQBaseDBBean;
import com.ke.httpserver.bean.LJQDBBean;
import com.ke.httpserver.database.table.LJQTableColumns;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 对DB直接操作的工具类
 */

@SuppressWarnings("unused")
public class LJQDbUtils {

    /**
     * Batch size for bulkInsertLJQInfo, and the default row cap that getLimitValueSQL uses for
     * types without a cap of their own.
     */
    private static final int MAX_VALUE = 30; // 一次保存的最大记录条数
    /**
     * Passed to String.format with a cap: for a cap of 30 it yields " _id ORDER BY _id DESC LIMIT
     * 30 OFFSET 0 ". The query helpers hand that string to the resolver as its sortOrder argument.
     */
    private static final String LIMIT_VALUE_FORMAT = " _id ORDER BY _id DESC LIMIT %d OFFSET 0 ";
    /**
     * Row caps that getLimitValueSQL applies to netstats, netstats_detail and custom_event
     * queries.
     */
    public static final int MAX_VALUE_NETSTATS = 100;
    public static final int MAX_VALUE_NETSTATS_DETAIL = 50;
    public static final int MAX_VALUE_CUSTOMER_EVENT = 50;

    // 配置崩溃最大捕获的个数
    public static int MAX_SAVE_COUNT_FOR_DEFAULT = 1000;

    // 配置监控网络日志最大捕获个数
    public static int MAX_SAVE_COUNT_FOR_NETSTATS = 1000;

    // 配置监控网络日志最大详细抓到的个数
    public static int MAX_SAVE_COUNT_FOR_NETSTATS_DETAIL = 1000;

    // 配置同一天内相同的崩溃最大保存的个数
    public static int MAX_SAVE_SAME_CRASH_ONE_DAY = 1000;

    // 配置一次崩溃存在的日志个数
    public static final int MAX_VALUE_NETSTATS_FOR_CRASH = 30;

    /**
     * Static and never assigned here, so it holds null unless other code sets it. Each method
     * passes it to PatchProxy.proxy and, when the result is marked supported, returns that result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Orders beans by ascending timestamp, so getUploadDataByType hands out the oldest rows first.
     * Equal timestamps compare as 0 and keep their order, because Collections.sort is stable.
     */
    private static Comparator<LJQDBBean> sDbBeanComparator = new Comparator<LJQDBBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(LJQDBBean o1, LJQDBBean o2) {
            // The anonymous class has its own changeQuickRedirect, so a redirect for the
            // comparator is separate from the one for the outer class.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 557, new Class[]{LJQDBBean.class, LJQDBBean.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            return compareLong(o1.timestamp, o2.timestamp);
        }
    };

    /**
     * 向服务中插入
     */
    public static synchronized long insertLJQInfo(LJQDBBean ljqbaseDBBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ljqbaseDBBean}, null, changeQuickRedirect, true, 525, new Class[]{LJQDBBean.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // Returns -1 for a null bean, a null result Uri, a thrown exception, or a last path
        // segment that is empty or not an int. Otherwise it returns the row id taken from that
        // segment, so a Uri ending in 42 gives 42.
        if (ljqbaseDBBean == null) {
            return -1;
        }
        // A zero timestamp is replaced with the current time on the caller's own bean, so the
        // caller sees the stamped value after the call.
        if (ljqbaseDBBean.timestamp == 0) {
            ljqbaseDBBean.timestamp = System.currentTimeMillis();
        }

        ContentValues contentValues = toContentValues(ljqbaseDBBean);
        try {
            // The target table comes from the bean's own type field, not from any caller argument.
            Uri uri = LJQUploadUtils.getAppContext().getContentResolver().insert(LJQContentProvider.getUriByType(ljqbaseDBBean.type), contentValues);
            if (uri != null) {
                LJQTools.i("insertLJQInfo() succeed! result uri:" + uri.toString());
                String lastPath = uri.getLastPathSegment();
                int resultId = -1;
                if (!TextUtils.isEmpty(lastPath)) {
                    try {
                        // Integer.parseInt rejects ids beyond the int range as well as non-digit
                        // text. Either way the catch leaves resultId at -1, and the row that was
                        // inserted stays in place.
                        resultId = Integer.parseInt(lastPath);
                    } catch (Throwable e) {
                        LJQTools.w("insertLJQInfo() parse row id error! lastPath:" + lastPath + ";error:" + e.toString());
                    }
                }
                return resultId;
            } else {
                LJQTools.i("insertLJQInfo() failed! result uri is null!");
                return -1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LJQTools.i("insertLJQInfo() e:" + e.toString());
        }
        return -1;
    }

    /*
     * 同步插入数据，防止同步删除
     */
    public static synchronized void bulkInsertLJQInfo(String type, List<LJQDBBean> ljqbaseDBBeans) {
        if (PatchProxy.proxy(new Object[]{type, ljqbaseDBBeans}, null, changeQuickRedirect, true, 526, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list inserts nothing and never touches the resolver.
        if (ljqbaseDBBeans == null || ljqbaseDBBeans.isEmpty()) {
            return;
        }
        int result;
        Context context = LJQUploadUtils.getAppContext();
        ContentValues[] contentValues = null;
        // The first batch array is sized to the list when the list is shorter than MAX_VALUE.
        // Later batches are sized to the rows still left, up to MAX_VALUE. For example, 45 beans
        // give a first array of 30 and then a new array of 15 for the last 15.
        int maxLength = Math.min(MAX_VALUE, ljqbaseDBBeans.size());
        int start = 0;
        int j = 0;
        contentValues = new ContentValues[maxLength];
        // Walks the list once, filling the current array. j counts the slots used in it, and start
        // is the list index of the batch's first bean.
        for (int i = 0; i < ljqbaseDBBeans.size(); i++) {
            // Zero timestamps are stamped with the current time before conversion, as in
            // insertLJQInfo, and the change stays on the caller's beans.
            if (ljqbaseDBBeans.get(i).timestamp == 0) {
                ljqbaseDBBeans.get(i).timestamp = System.currentTimeMillis();
            }
            final ContentValues values = toContentValues(ljqbaseDBBeans.get(i));
            contentValues[j++] = values;
            // A full batch of MAX_VALUE rows is written at once. With 45 beans the flush happens
            // at i = 29 for beans 0 to 29; start then becomes 30 and the next array holds 15
            // slots.
            if (j == MAX_VALUE) {
                result = -1;
                try {
                    // result stays -1 when bulkInsert throws, which the check below treats as a
                    // mismatch.
                    result = context.getContentResolver().bulkInsert(LJQContentProvider.getUriByType(type), contentValues);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // If the resolver reports a row count other than the batch size, every bean of
                // that batch, from start to i, is inserted again one by one through insertLJQInfo.
                // The class lock is reentrant, so this nested synchronized call does not block.
                if (result != j) {
                    for (int k = start; k <= i; k++) {
                        insertLJQInfo(ljqbaseDBBeans.get(k));
                    }
                } else {
                    LJQTools.i("bulkInsertLJQInfo() type[%s] succeed! data:%d -- %d", type, start, i);
                }
                start += MAX_VALUE;
                j = 0;
                // When the list size is an exact multiple of MAX_VALUE this array has length 0. No
                // slot is ever filled in it, because the loop has just handled its last bean.
                contentValues = new ContentValues[Math.min(MAX_VALUE, ljqbaseDBBeans.size() - start)];
            } else if (i == (ljqbaseDBBeans.size() - 1)) {
                result = -1;
                try {
                    result = context.getContentResolver().bulkInsert(LJQContentProvider.getUriByType(type), contentValues);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (result != j) {
                    for (int k = start; k <= i; k++) {
                        insertLJQInfo(ljqbaseDBBeans.get(k));
                    }
                }
                // Logged as finished whether or not the per-row fallback ran.
                LJQTools.i("bulkInsertLJQInfo() type[%s] finished! data:%d -- %d", type, start, i);
            }
        }
    }

    /**
     * 根据type查询日志，只输出时间大于参数的日志
     *
     * @param type : netstats system_log custom_reporter
     */
    public static List<LJQDBBean> queryLJQInfoSince(String type, long since) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, since}, null, changeQuickRedirect, true, 527, new Class[]{String.class, Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        // A null or empty type returns an immutable empty list.
        if (TextUtils.isEmpty(type)) {
            return Collections.emptyList();
        }
        String limitStr;
        // A since of 0 lists every row of the type with a timestamp above 0, newest _id first and
        // with no cap. Any other value applies the per-type cap from getLimitValueSQL, for example
        // 100 rows for netstats.
        if (since == 0) {
            limitStr = "_id ORDER BY _id DESC";
        } else {
            limitStr = getLimitValueSQL(type);
        }

        // The comparison is strict, so a row stamped exactly at since is left out.
        return query(type, "timestamp > ? AND type = ?", new String[]{String.valueOf(since), type}, limitStr);
    }

    /**
     * 根据type获取最多条数的sql脚本
     */
    public static String getLimitValueSQL(String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 528, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // An empty type yields an empty string; every other type gets a LIMIT clause.
        // "custom_event" gives " _id ORDER BY _id DESC LIMIT 50 OFFSET 0 ", and an unlisted type
        // such as "crash" falls to the 30-row default. Locale.US keeps the number in ASCII digits
        // whatever the device locale.
        if (TextUtils.isEmpty(type)) {
            return "";
        } else if ("netstats".equals(type)) {
            return String.format(Locale.US, LIMIT_VALUE_FORMAT, MAX_VALUE_NETSTATS);
        } else if ("netstats_detail".equals(type)) {
            return String.format(Locale.US, LIMIT_VALUE_FORMAT, MAX_VALUE_NETSTATS_DETAIL);
        } else if ("custom_event".equals(type)) {
            return String.format(Locale.US, LIMIT_VALUE_FORMAT, MAX_VALUE_CUSTOMER_EVENT);
        } else {
            return String.format(Locale.US, LIMIT_VALUE_FORMAT, MAX_VALUE);
        }
    }

    /**
     * 根据type查询后台没有备份的数据
     *
     * @param type :  netstats system_log custom_reporter
     */
    public static List<LJQDBBean> queryNotUploadedDataByType(String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 529, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (TextUtils.isEmpty(type)) {
            return Collections.emptyList();
        }

        String selection;
        String[] selectionArgs;
        // Every type filters on is_upload not equal to "1". netstats also needs record_tag "1",
        // and netstats_detail further needs s3filepath not equal to "0". Results are capped per
        // type, newest _id first.
        if ("netstats".equals(type)) {
            selection = "type = ? " + " AND is_upload != ? " + " AND record_tag = ? ";
            selectionArgs = new String[]{type, String.valueOf(1), "1"};
        } else if ("netstats_detail".equals(type)) {
            selection = "type = ? " + " AND is_upload != ? " + " AND record_tag = ? " + " AND s3filepath != ? ";
            selectionArgs = new String[]{type, String.valueOf(1), "1", "0"};
        } else {
            selection = "type = ? " + " AND is_upload != ? ";
            selectionArgs = new String[]{type, String.valueOf(1)};
        }

        return query(type, selection, selectionArgs, getLimitValueSQL(type));
    }

    /**
     * 查询没有备份到S3的数据
     */
    public static List<LJQDBBean> queryNotUploadedS3DataByType(String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 530, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (TextUtils.isEmpty(type)) {
            return Collections.emptyList();
        }

        // Only netstats_detail is queried here; any other type returns an empty list without
        // touching the resolver. Rows need record_tag "1" and s3filepath equal to "0", capped at
        // 50.
        if ("netstats_detail".equals(type)) {
            String selection = "type = ? " + " AND record_tag = ? " + " AND s3filepath = ? ";
            String[] selectionArgs = new String[]{type, "1", "0"};

            return query(type, selection, selectionArgs, getLimitValueSQL(type));
        }

        return Collections.emptyList();
    }

    /**
     * 查询对应uuid没有备份到S3的数据
     */
    public static List<LJQDBBean> queryNotUploadedS3Data(String type, String uuid, String order, int limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, uuid, order, limit}, null, changeQuickRedirect, true, 531, new Class[]{String.class, String.class, String.class, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Only the uuid is checked for emptiness. type is matched with equals, so a null type
        // falls through to the empty list.
        if (TextUtils.isEmpty(uuid)) {
            return Collections.emptyList();
        }

        if ("netstats_detail".equals(type)) {
            String selection = "type = ? " + " AND sid = ? " + " AND s3filepath = ? ";
            String[] selectionArgs = new String[]{type, uuid, "0"};

            // order sets the direction and limit is written in as digits. order "ASC" with limit
            // 20 gives " _id ORDER BY _id ASC LIMIT 20 OFFSET 0 ", and an empty order means DESC.
            // order is placed into the string rather than bound.
            String limitStr = " _id ORDER BY _id " + (TextUtils.isEmpty(order) ? "DESC" : order) + " LIMIT " + limit + " OFFSET 0 ";
            return query(type, selection, selectionArgs, limitStr);
        }

        return Collections.emptyList();
    }

    /**
     * 查询SalvageDB中没有备份到S3的数据
     */
    public static List<LJQDBBean> querySalvageDBNetLog(String type, String order, long startTime, long endTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, order, startTime, endTime}, null, changeQuickRedirect, true, 532, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        if ("netstats_detail".equals(type)) {
            // Both time bounds are exclusive and no LIMIT is added, so every netstats_detail row
            // strictly between startTime and endTime with s3filepath "0" is returned. Other types
            // return an empty list.
            String selection = "type = ? " + " AND s3filepath = ? " + " AND timestamp > ? " + " AND timestamp < ?";
            String[] selectionArgs = new String[]{type, "0", String.valueOf(startTime), String.valueOf(endTime)};

            String limitStr = " _id ORDER BY _id " + (TextUtils.isEmpty(order) ? "DESC" : order);
            return query(type, selection, selectionArgs, limitStr);
        }

        return Collections.emptyList();
    }

    /**
     * 根据type和参数查询日志，带最大限制
     *
     * @param type : netstats system_log custom_reporter
     * @param args : 查询条件
     */
    public static List<LJQDBBean> queryDataByType(String type, Map<String, String> args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, args}, null, changeQuickRedirect, true, 533, new Class[]{String.class, Map.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (TextUtils.isEmpty(type)) {
            return Collections.emptyList();
        }

        // Always filters on type first, then appends one equality for each map entry whose key and
        // value are both non-empty. Keys are written into the SQL as given, while values are bound
        // in iteration order. For {"sid":"abc"} the selection is "type = ?  AND sid = ?" with args
        // [type, "abc"].
        final StringBuilder sb = new StringBuilder();
        final List<String> selectionArgList = new ArrayList<>();
        selectionArgList.add(type);
        sb.append("type");
        sb.append(" = ? ");
        if (args != null && !args.isEmpty()) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    sb.append(" AND ");
                    sb.append(entry.getKey());
                    // 值通过参数绑定传入
                    sb.append(" = ?");
                    selectionArgList.add(entry.getValue());
                }
            }
        }

        final String[] selectionArgs = selectionArgList.toArray(new String[0]);
        // The row cap and order come from getLimitValueSQL for this type.
        return query(type, sb.toString(), selectionArgs, getLimitValueSQL(type));
    }

    /**
     * 查询未上报的数量
     */
    public static long queryNotUploadedCount(String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 534, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }

        if (TextUtils.isEmpty(type)) {
            return 0;
        }

        String selection;
        String[] selectionArgs;
        // The netstats and netstats_detail selections have no type condition, so those rows are
        // scoped only by the Uri chosen for the type. Other types filter on type and is_upload.
        if ("netstats".equals(type)) {
            selection = "record_tag = ? ";
            selectionArgs = new String[]{"1"};
        } else if ("netstats_detail".equals(type)) {
            selection = "record_tag = ? " + " AND s3filepath != ? ";
            selectionArgs = new String[]{"1", "0"};
        } else {
            selection = "type = ? " + " AND is_upload != ? ";
            selectionArgs = new String[]{type, String.valueOf(1)};
        }

        Cursor cursorObj = null;
        try {
            ContentResolver contentResolver = LJQUploadUtils.getAppContext().getContentResolver();
            if (contentResolver == null) {
                return 0;
            }
            // A null projection is passed and the count is read from column 0 of the first row, so
            // the result depends on what the provider returns for this Uri.
            cursorObj = contentResolver.query(LJQContentProvider.getUriByType(type), null, selection, selectionArgs, null);
            if (cursorObj != null) {
                // Any exception thrown while positioning or reading the cursor ends in the catch,
                // which logs it and returns 0; a null cursor also yields 0.
                cursorObj.moveToFirst();
                long count = cursorObj.getLong(0);

                LJQTools.w("LJQDbUtils >> queryNotUploadedCount type:" + type + "; count:" + count);
                return count;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LJQTools.i("LJQDbUtils >> queryNotUploadedCount type:" + type + "; e:" + e.toString());
        } finally {
            // The cursor is closed on every path, including the early return of the count.
            if (cursorObj != null) {
                cursorObj.close();
            }
        }
        return 0;
    }

    /**
     * 获取Ljqbase info list
     */
    public static List<LJQDBBean> queryLJQInfoListBySelection(String type, String selectionSql, String order, int limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, selectionSql, order, limit}, null, changeQuickRedirect, true, 535, new Class[]{String.class, String.class, String.class, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (TextUtils.isEmpty(type)) {
            return Collections.emptyList();
        }

        // selectionSql is appended after "type = ?" unchanged and only type is bound. selectionSql
        // must therefore carry its own literal values and contain no "?" placeholders.
        final StringBuilder sb = new StringBuilder();
        sb.append("type");
        sb.append(" = ? ");
        if (!TextUtils.isEmpty(selectionSql)) {
            sb.append(" AND ");
            sb.append(selectionSql);
        }

        String limitStr;
        // A non-empty order sets the direction, with a LIMIT only when limit is positive; an empty
        // order ignores limit and uses the per-type cap. For order "ASC" and limit 0 the string is
        // " _id ORDER BY _id ASC" with no cap.
        if (!TextUtils.isEmpty(order)) {
            limitStr = " _id ORDER BY _id " + order;
            if (limit > 0) {
                limitStr += " LIMIT " + limit + " OFFSET 0 ";
            }
        } else {
            limitStr = getLimitValueSQL(type);
        }

        final String[] selectionArgs = new String[]{type};
        return query(type, sb.toString(), selectionArgs, limitStr);
    }

    /**
     * 从服务中查询所有的数据
     */
    public static List<LJQDBBean> query(String type, String selection, String[] selectionArgs, String sortOrder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, selection, selectionArgs, sortOrder}, null, changeQuickRedirect, true, 536, new Class[]{String.class, String.class, String[].class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // An empty type or selection returns an empty list without querying, so no caller can
        // fetch all rows with a null selection.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(selection)) {
            return Collections.emptyList();
        }

        Cursor cursorObj = null;
        try {
            ContentResolver contentResolver = LJQUploadUtils.getAppContext().getContentResolver();
            if (contentResolver == null) {
                return Collections.emptyList();
            }
            // The projection follows the type: netstats and netstats_detail use their own column
            // sets, and every other type uses LJQTableColumns.COLUMNS. Columns missing from a
            // projection read back in the reader as null or -1.
            if ("netstats".equals(type)) {
                cursorObj = contentResolver.query(LJQContentProvider.getUriByType(type), LJQTableColumns.NETSTATS_COLUMNS, selection, selectionArgs, sortOrder);
            } else if ("netstats_detail".equals(type)) {
                cursorObj = contentResolver.query(LJQContentProvider.getUriByType(type), LJQTableColumns.NETSTATS_DETAIL_COLUMNS, selection, selectionArgs, sortOrder);
            } else {
                cursorObj = contentResolver.query(LJQContentProvider.getUriByType(type), LJQTableColumns.COLUMNS, selection, selectionArgs, sortOrder);
            }
            if (cursorObj == null) {
                return Collections.emptyList();
            }
            // The list is fully built from the cursor before the finally block closes it, so the
            // returned beans do not depend on the cursor.
            return readFromCursor(cursorObj);

        } catch (Throwable e) {
            // Any failure, from the resolver or from reading, is logged and ends in an empty list,
            // so callers cannot tell an error from having no rows.
            LJQTools.i("query type:" + type + "; e:" + e.toString());
        } finally {
            if (cursorObj != null) {
                cursorObj.close();
            }
        }

        return Collections.emptyList();
    }

    /**
     * 从服务中删除指定条件数据
     *
     * @param selection     where条件
     * @param selectionArgs {@link android.content.ContentResolver#delete}
     * @return 成功删除的行数
     */
    private static synchronized int delete(String type, String selection, String[] selectionArgs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, selection, selectionArgs}, null, changeQuickRedirect, true, 537, new Class[]{String.class, String.class, String[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // An empty selection returns -1 rather than deleting every row. A thrown exception also
        // gives -1; otherwise the result is the resolver's deleted-row count.
        if (TextUtils.isEmpty(selection)) {
            return -1;
        }

        final ContentResolver contentResolver = LJQUploadUtils.getAppContext().getContentResolver();
        try {
            return contentResolver.delete(LJQContentProvider.getUriByType(type), selection, selectionArgs);
        } catch (Throwable e) {
            LJQTools.w("LJQDbUtils delete exception:" + e.toString());
            return -1;
        }
    }

    /**
     * 根据type删除指定时间小于参数的日志
     */
    public static int deleteLJQInfoOlderThan(String type, long timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, timestamp}, null, changeQuickRedirect, true, 538, new Class[]{String.class, Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (TextUtils.isEmpty(type)) {
            return -1;
        }

        // Only strictly older rows are removed; a row stamped exactly at timestamp stays.
        final String selection = "timestamp < ? AND type = ?";
        final String[] selectionArgs = new String[]{String.valueOf(timestamp), type};

        return delete(type, selection, selectionArgs);
    }

    /**
     * 删除指定时间小于参数的日志
     */
    public static int deleteLJQInfoOlderThan(long timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{timestamp}, null, changeQuickRedirect, true, 539, new Class[]{Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        final String selection = "timestamp < ?";
        final String[] selectionArgs = new String[]{String.valueOf(timestamp)};

        // Runs one delete per type Uri in a fixed order. The counts from the first five are
        // discarded and only the crash count is returned. A failure in one type does not stop the
        // others, because delete returns -1 instead of throwing.
        delete("netstats", selection, selectionArgs);
        delete("system_log", selection, selectionArgs);
        delete("custom_reporter", selection, selectionArgs);
        delete("netstats_detail", selection, selectionArgs);
        delete("custom_event", selection, selectionArgs);
        return delete("crash", selection, selectionArgs);
    }

    /**
     * 根据type和_id删除特定记录
     */
    public static int deleteLJQInfo(String type, long id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, id}, null, changeQuickRedirect, true, 540, new Class[]{String.class, Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // type is not checked here; the selection matches on _id alone within that type's Uri.
        final String selection = "_id = ?";
        final String[] selectionArgs = new String[]{String.valueOf(id)};
        return delete(type, selection, selectionArgs);
    }

    /**
     * 根据type和ids删除多条记录
     */
    public static int deleteLJQInfos(String type, long[] ids) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, ids}, null, changeQuickRedirect, true, 541, new Class[]{String.class, long[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Null or empty ids return -1, and a single id goes through deleteLJQInfo.
        if (ids == null || ids.length == 0) {
            return -1;
        }

        if (ids.length == 1) {
            return deleteLJQInfo(type, ids[0]);
        }

        // The ids are written as literal numbers into an IN list with no bound arguments, so ids
        // [3, 7, 9] give "_id in(3, 7, 9)". Repeated ids in the array match each row only once.
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < ids.length - 1; i++) {
            sb.append(ids[i]).append(", ");
        }
        sb.append(ids[ids.length - 1]);
        sb.append(")");

        final String[] selectionArgs = new String[0];
        int result = delete(type, "_id in" + sb.toString(), selectionArgs);
        if (LJQTools.isOpenLog()) {
            LJQTools.i("LJQDbUtils >> deleteLJQInfos() delete id = %s, result = %d, type = %s ", sb.toString(), result, type);
        }
        return result;
    }


    /**
     * 更新服务器的参数
     */
    public static synchronized int updateLJQInfo(Uri uri,
                                                 String selection,
                                                 String[] selectionArgs,
                                                 ContentValues contentValues) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, selection, selectionArgs, contentValues}, null, changeQuickRedirect, true, 542, new Class[]{Uri.class, String.class, String[].class, ContentValues.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // A null Uri, an empty selection, or null or empty values return -1 without calling the
        // resolver; otherwise the result is the resolver's updated-row count.
        if (uri == null || TextUtils.isEmpty(selection) || contentValues == null) {
            return -1;
        }

        if (contentValues.size() == 0) {
            return -1;
        }

        return update(uri, contentValues, selection, selectionArgs);
    }

    /**
     * 更新服务器的参数
     *
     * @param selection     条件
     * @param selectionArgs 条件参数
     * @param contentValues 新的参数值
     */
    private static int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, contentValues, selection, selectionArgs}, null, changeQuickRedirect, true, 543, new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // Repeats the null and empty checks so it stands on its own. It does not catch exceptions,
        // so resolver failures reach the caller of updateLJQInfo.
        if (uri == null || contentValues == null || TextUtils.isEmpty(selection)) {
            return -1;
        }

        // 数据有改变
        final Context context = LJQUploadUtils.getAppContext();
        final ContentResolver resolver = context.getContentResolver();
        return resolver.update(uri, contentValues, selection, selectionArgs);
    }

    /**
     * 异步清除超过最大阈值的记录
     */
    public static void asyncClearOverMaxThresholdData() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context and resolver are checked on the calling thread, and the method returns at
        // once; the work itself runs later on LJThreadPool.
        if (LJQUploadUtils.getAppContext() == null || LJQUploadUtils.getAppContext().getContentResolver() == null) {
            return;
        }

        LJThreadPool.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 558, new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }

                try {
                    // Calls the provider method "clearOverMaxThresholdData" on the crash Uri with
                    // no argument or extras. It reads the affected-row count from the
                    // "affectRowsKey" int in the returned Bundle, and a null Bundle is logged as 0
                    // rows.
                    Bundle result = LJQUploadUtils.getAppContext().getContentResolver().call(LJQContentProvider.getUriByType("crash"), "clearOverMaxThresholdData", null, null);
                    if (result != null) {
                        LJQTools.i("clearOverMaxThresholdData affect rows: " + result.getInt("affectRowsKey"));
                    } else {
                        LJQTools.i("clearOverMaxThresholdData affect 0 rows");
                    }
                } catch (Throwable e) {
                    LJQTools.w("clearOverMaxThresholdData e:" + e.toString());
                }
            }
        });
    }

    synchronized static int updateCommonData(Context context, ContentValues contentValues) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, contentValues}, null, changeQuickRedirect, true, 545, new Class[]{Context.class, ContentValues.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Null or empty values return -1. Only the common row with _id 1 is updated, the same id
        // toCommonContentValues writes on insert.
        if (contentValues == null || contentValues.size() == 0) {
            return -1;
        }
        String selection = "_id = ?";

        String[] selectionArgs = {String.valueOf(1)};
        // 数据有改变
        final ContentResolver resolver = context.getContentResolver();
        return resolver.update(LJQContentProvider.getUriCommon(), contentValues, selection, selectionArgs);
    }

    public synchronized static Uri insertCommonData(Context context, LJQBaseDBBean ljqbaseDBBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, ljqbaseDBBean}, null, changeQuickRedirect, true, 546, new Class[]{Context.class, LJQBaseDBBean.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        // Returns null for a null context or bean; otherwise it returns the Uri the resolver gives
        // back for the common row.
        if (context == null || ljqbaseDBBean == null) {
            return null;
        }
        final ContentValues values = toCommonContentValues(ljqbaseDBBean);
        return context.getContentResolver().insert(LJQContentProvider.getUriCommon(), values);
    }

    public static LJQBaseDBBean queryCommonData(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 547, new Class[]{Context.class}, LJQBaseDBBean.class);
        if (proxyResult.isSupported) {
            return (LJQBaseDBBean) proxyResult.result;
        }
        if (context == null) {
            return null;
        }
        Cursor cursorObj = null;
        // Reads only the common row with _id 1.
        String selection = "_id = ?";

        String[] selectionArgs = {String.valueOf(1)};
        final ContentResolver resolver = context.getContentResolver();
        try {
            cursorObj = resolver.query(LJQContentProvider.getUriCommon(), LJQTableColumns.COMMON_COLUMNS, selection, selectionArgs, null);
        } catch (Throwable e) {
            LJQTools.w("queryCommonData exception:" + e.toString());
        }
        if (cursorObj == null) {
            return null;
        }
        // The cursor is closed in the finally block after the bean has been built from it.
        try {
            if (cursorObj.getCount() == 0) {
                return null;
            }
            return readCommonDataFromCursor(cursorObj);
        } finally {
            cursorObj.close();
        }
    }

    private static int compareLong(long x, long y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{x, y}, null, changeQuickRedirect, true, 548, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // Long.compare orders the values without subtracting them, so the difference of two large
        // timestamps never has to fit in an int.
        return Long.compare(x, y);
    }

    public static List<LJQDBBean> getUploadDataByType(String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 549, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        // Returns null, not an empty list, when nothing is pending, so callers must check for
        // null.
        List<LJQDBBean> uploadList = queryNotUploadedDataByType(type);
        if (uploadList == null || uploadList.isEmpty()) {
            return null;
        }

        // Sorting a copy leaves the queried list untouched. The copy ends up oldest timestamp
        // first, whatever _id order the query used.
        final List<LJQDBBean> uploadInfos = new ArrayList<>(uploadList);
        Collections.sort(uploadInfos, sDbBeanComparator);

        return uploadInfos;
    }

    /**
     * 把LJQBaseInfo对象映射成ContentValues
     */
    static ContentValues toCommonContentValues(LJQBaseDBBean ljqbaseDBBean) {


        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ljqbaseDBBean}, null, changeQuickRedirect, true, 550, new Class[]{LJQBaseDBBean.class}, ContentValues.class);
        if (proxyResult.isSupported) {
            return (ContentValues) proxyResult.result;
        }

        // A null bean returns null.
        if (ljqbaseDBBean == null) {
            return null;
        }

        final ContentValues values = new ContentValues();
        values.put("udid", ljqbaseDBBean.udid);
        values.put("idfp", ljqbaseDBBean.idfp);
        values.put("idfi", ljqbaseDBBean.idfi);
        values.put("sid", ljqbaseDBBean.sid);
        values.put("channel", ljqbaseDBBean.channel);

        // _id is always "1", so every insert targets the row that updateCommonData and
        // queryCommonData address by that id.
        values.put("_id", "1");
        return values;
    }

    /**
     * 把LJQBaseInfo对象映射成ContentValues
     *
     * @param ljqbaseDBBean param
     */
    static ContentValues toContentValues(LJQDBBean ljqbaseDBBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ljqbaseDBBean}, null, changeQuickRedirect, true, 551, new Class[]{LJQDBBean.class}, ContentValues.class);
        if (proxyResult.isSupported) {
            return (ContentValues) proxyResult.result;
        }

        // The bean is dereferenced without a null check, so callers must pass a non-null bean;
        // insertLJQInfo checks for null before calling.
        final ContentValues values = new ContentValues();
        values.put("timestamp", ljqbaseDBBean.timestamp);
        values.put("type", ljqbaseDBBean.type);
        values.put("list", ljqbaseDBBean.listJson);
        values.put("url", ljqbaseDBBean.url);
        values.put("is_upload", ljqbaseDBBean.isUpload);
        // 网络监控日志增加字段
        if (!TextUtils.isEmpty(ljqbaseDBBean.recordTag)) {
            values.put("record_tag", ljqbaseDBBean.recordTag);
        }

        // sid is stored only for netstats and netstats_detail, and s3filepath only for
        // netstats_detail. For other types those bean fields are not written.
        if ("netstats".equals(ljqbaseDBBean.type)) {
            values.put("sid", ljqbaseDBBean.sid);
        } else if ("netstats_detail".equals(ljqbaseDBBean.type)) {
            values.put("sid", ljqbaseDBBean.sid);
            values.put("s3filepath", ljqbaseDBBean.s3filepath);
        }

        return values;
    }

    /**
     * 从cursor当前光标处对应的字段读取出String
     *
     * @param cursor cursor
     * @param key    key
     */
    private static String getValuesStringByKeyFromCursor(Cursor cursor, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, key}, null, changeQuickRedirect, true, 552, new Class[]{Cursor.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Returns null for a null cursor, a missing column, or a null or empty value, so callers
        // never receive an empty string.
        String result = null;
        if (cursor != null) {
            int index = cursor.getColumnIndex(key);
            if (index >= 0 && !TextUtils.isEmpty(cursor.getString(index))) {
                result = cursor.getString(index);
            }
        }
        return result;
    }

    /**
     * 从cursor当前光标处对应的字段读取出int
     *
     * @param cursor cursor
     * @param key    key
     */
    private static int getValuesIntByKeyFromCursor(Cursor cursor, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, key}, null, changeQuickRedirect, true, 553, new Class[]{Cursor.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // -1 is returned when the cursor is null or the column is not in it.
        int result = -1;
        if (cursor != null) {
            int index = cursor.getColumnIndex(key);
            if (index >= 0) {
                result = cursor.getInt(index);
            }
        }
        return result;
    }

    /**
     * 从cursor当前光标处对应的字段读取出long
     *
     * @param cursor cursor
     * @param key    key
     */
    private static long getValuesLongByKeyFromCursor(Cursor cursor, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor, key}, null, changeQuickRedirect, true, 554, new Class[]{Cursor.class, String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }

        // Uses the same -1 result as the int reader when the cursor is null or the column is
        // missing.
        long result = -1;
        if (cursor != null) {
            int index = cursor.getColumnIndex(key);
            if (index >= 0) {
                result = cursor.getLong(index);
            }
        }
        return result;
    }

    /**
     * 从cursor当中读出数据
     *
     * @param cursor cursor
     */
    static List<LJQDBBean> readFromCursor(Cursor cursor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, null, changeQuickRedirect, true, 555, new Class[]{Cursor.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        // The reader does not close the cursor; query closes it after this returns.
        return new LJQCursorReader(cursor).getDataList();
    }

    static LJQBaseDBBean readCommonDataFromCursor(Cursor cursor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, null, changeQuickRedirect, true, 556, new Class[]{Cursor.class}, LJQBaseDBBean.class);
        if (proxyResult.isSupported) {
            return (LJQBaseDBBean) proxyResult.result;
        }

        // Only the first row of the cursor is read.
        return new LJQCommonCursorReader(cursor).getData();
    }

    /**
     * Wraps a cursor it does not close and builds one LJQBaseDBBean from the first row.
     */
    private static class LJQCommonCursorReader {
        public static ChangeQuickRedirect changeQuickRedirect;


        private Cursor mCursor;

        LJQCommonCursorReader(Cursor cursor) {
            this.mCursor = cursor;
        }

        LJQBaseDBBean getData() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 559, new Class[0], LJQBaseDBBean.class);
            if (proxyResult.isSupported) {
                return (LJQBaseDBBean) proxyResult.result;
            }

            if (mCursor == null) {
                return null;
            }

            // A null cursor, zero rows, or a failed moveToFirst return null.
            if (mCursor.getCount() <= 0 || !mCursor.moveToFirst()) {
                return null;
            }
            LJQBaseDBBean ljqbaseDBBean = null;
            try {
                ljqbaseDBBean = new LJQBaseDBBean();
                ljqbaseDBBean.id = getValuesIntByKeyFromCursor(mCursor, "_id");
                ljqbaseDBBean.udid = getValuesStringByKeyFromCursor(mCursor, "udid");
                ljqbaseDBBean.idfp = getValuesStringByKeyFromCursor(mCursor, "idfp");
                ljqbaseDBBean.idfi = getValuesStringByKeyFromCursor(mCursor, "idfi");
                ljqbaseDBBean.sid = getValuesStringByKeyFromCursor(mCursor, "sid");
                ljqbaseDBBean.channel = getValuesStringByKeyFromCursor(mCursor, "channel");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            return ljqbaseDBBean;
        }
    }

    /**
     * Wraps a cursor it does not close and turns every row, from the first on, into an LJQDBBean.
     */
    private static class LJQCursorReader {
        public static ChangeQuickRedirect changeQuickRedirect;


        private Cursor mCursor;

        LJQCursorReader(Cursor cursor) {
            this.mCursor = cursor;
        }

        List<LJQDBBean> getDataList() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 560, new Class[0], List.class);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }

            if (mCursor == null) {
                return Collections.emptyList();
            }

            int count = mCursor.getCount();
            // count sizes the list up front. Zero rows or a failed moveToFirst give an immutable
            // empty list.
            if (count <= 0 || !mCursor.moveToFirst()) {
                return Collections.emptyList();
            }

            List<LJQDBBean> allList = new ArrayList<>(count);
            try {
                // The do-while reads the current row before moving, so a one-row cursor yields one
                // bean.
                do {
                    final LJQDBBean ljqbaseDBBean = new LJQDBBean();
                    ljqbaseDBBean.id = getValuesIntByKeyFromCursor(mCursor, "_id");
                    ljqbaseDBBean.type = getValuesStringByKeyFromCursor(mCursor, "type");
                    ljqbaseDBBean.timestamp = getValuesLongByKeyFromCursor(mCursor, "timestamp");
                    ljqbaseDBBean.listJson = getValuesStringByKeyFromCursor(mCursor, "list");
                    ljqbaseDBBean.url = getValuesStringByKeyFromCursor(mCursor, "url");
                    ljqbaseDBBean.isUpload = getValuesIntByKeyFromCursor(mCursor, "is_upload");
                    ljqbaseDBBean.recordTag = getValuesStringByKeyFromCursor(mCursor, "record_tag");
                    ljqbaseDBBean.sid = getValuesStringByKeyFromCursor(mCursor, "sid");
                    ljqbaseDBBean.s3filepath = getValuesStringByKeyFromCursor(mCursor, "s3filepath");
                    allList.add(ljqbaseDBBean);
                } while (mCursor.moveToNext());
            } catch (Throwable e) {
                LJQTools.w("db cursor e:" + e.toString());
            }

            return allList;
        }
    }


}
