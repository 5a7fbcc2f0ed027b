/*
 * Exposes several SQLite tables through one content provider: a UriMatcher maps seven paths under
 * an authority built from the app package name to codes, and getTableName and getDbHelper turn
 * each code into a table name and one of three database helpers set up in onCreate. Insert,
 * bulkInsert, update and delete forward to that helper and notify observers of the URI only when
 * at least one row changed. The call method exposes one named operation that trims each capped
 * table to its limit. Every method except getUriCommon first lets PatchProxy supply its result and
 * runs its own body only when no patch handles the call.
 */
package com.ke.httpserver.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.httpserver.LJQTools;
import com.ke.httpserver.upload.LJQPackageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Objects;

public class LJQContentProvider extends ContentProvider {

    /**
     * Handed to each PatchProxy.proxy call below, together with that method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Derived from the running app's package name, so the authority, the matcher entries and the
     * URIs below all change with the host app; a package name a.b gives a.b.LJQProvider.
     */
    private static final String AUTHORITY = LJQPackageUtil.getAppPackageName() + ".LJQProvider";
    /**
     * Match codes for the paths below; getTableName, getDbHelper and getType each switch on them,
     * so a new path needs a case in all three.
     */
    public static final int CRASH_CODE = 1;
    public static final int COMMON_CODE = 2;
    public static final int NETSTATS_CODE = 3;
    public static final int CUSTOM_ERROR_CODE = 4;
    public static final int SYSTEM_LOG_CODE = 5;
    public static final int NETSTATS_DETAIL_CODE = 6;
    public static final int CUSTOM_EVENT_CODE = 7;
    /**
     * Unregistered paths match as NO_MATCH (-1) and fall to the default branches, which means the
     * ljq table in mDbHelper.
     */
    private static final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Key under which call stores the number of rows removed by the trim method in the returned
     * Bundle.
     */
    public static final String AFFECT_ROWS_KEY = "affectRowsKey";
    /**
     * The only method name call handles itself; any other name goes to the ContentProvider
     * default.
     */
    public static final String CLEAR_OVER_MAX_THRESHOLD_METHOD = "clearOverMaxThresholdData";

    /**
     * Path segments; each one is both registered with the matcher and used to build one of the
     * URIs below, so renaming one changes both.
     */
    private static final String COMMON_PATH = "common";
    private static final String CRASH_PATH = "crash";
    private static final String NETSTATS_PATH = "netstats";
    private static final String CUSTOM_ERROR_PATH = "custom_error";
    private static final String SYSTEM_LOG_PATH = "system_log";
    private static final String NETSTATS_DETAIL_PATH = "netstats_detail";
    private static final String CUSTOM_EVENT_PATH = "custom_event";

    /**
     * Full content URIs, used as notification targets after trimming and handed out by
     * getUriCommon and getUriByType.
     */
    private static final Uri URI_COMMON;
    private static final Uri URI_CRASH;
    private static final Uri URI_NETSTATS;
    private static final Uri URI_CUSTOM_ERROR;
    private static final Uri URI_SYSTEM_LOG;
    private static final Uri URI_NETSTATS_DETAIL;
    private static final Uri URI_CUSTOM_EVENT;

    /**
     * Set in onCreate; getDbHelper routes the netstats paths to mNetstatsDbHelper, custom error
     * and custom event to mCustomerDbHelper, and everything else to mDbHelper.
     */
    private LJQBaseDbHelper mDbHelper;
    private LJQBaseDbHelper mNetstatsDbHelper;
    private LJQBaseDbHelper mCustomerDbHelper;

    static {
        // Only exact paths are registered, with no # or * segment, so a URI carrying an appended
        // id, such as the one insert returns, matches nothing and is routed by the default
        // branches.
        mMatcher.addURI(AUTHORITY, CRASH_PATH, CRASH_CODE);
        mMatcher.addURI(AUTHORITY, COMMON_PATH, COMMON_CODE);
        mMatcher.addURI(AUTHORITY, NETSTATS_PATH, NETSTATS_CODE);
        mMatcher.addURI(AUTHORITY, CUSTOM_ERROR_PATH, CUSTOM_ERROR_CODE);
        mMatcher.addURI(AUTHORITY, SYSTEM_LOG_PATH, SYSTEM_LOG_CODE);
        mMatcher.addURI(AUTHORITY, NETSTATS_DETAIL_PATH, NETSTATS_DETAIL_CODE);
        mMatcher.addURI(AUTHORITY, CUSTOM_EVENT_PATH, CUSTOM_EVENT_CODE);

        URI_COMMON = Uri.parse("content://" + AUTHORITY + "/" + COMMON_PATH);
        URI_CRASH = Uri.parse("content://" + AUTHORITY + "/" + CRASH_PATH);
        URI_NETSTATS = Uri.parse("content://" + AUTHORITY + "/" + NETSTATS_PATH);
        URI_CUSTOM_ERROR = Uri.parse("content://" + AUTHORITY + "/" + CUSTOM_ERROR_PATH);
        URI_SYSTEM_LOG = Uri.parse("content://" + AUTHORITY + "/" + SYSTEM_LOG_PATH);
        URI_NETSTATS_DETAIL = Uri.parse("content://" + AUTHORITY + "/" + NETSTATS_DETAIL_PATH);
        URI_CUSTOM_EVENT = Uri.parse("content://" + AUTHORITY + "/" + CUSTOM_EVENT_PATH);
    }

    @Override
    public boolean onCreate() {
        // If PatchProxy reports that a patch handles this method, the patch's result is returned
        // and the body is skipped; the same guard opens the methods below.
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 503,
                new Class[0], boolean.class);
        if (patch.isSupported) {
            return (Boolean) patch.result;
        }
        // getContext is null before the provider is attached, so requireNonNull throws there
        // instead of handing null to getInstance; each helper is a process-wide singleton, so
        // these fields share objects with any other getInstance caller.
        mDbHelper = LJQDbHelper.getInstance(Objects.requireNonNull(this.getContext()));
        mNetstatsDbHelper = LJQNetstatsDbHelper.getInstance(Objects.requireNonNull(this.getContext()));
        mCustomerDbHelper = LJQCustomDbHelper.getInstance(Objects.requireNonNull(this.getContext()));
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{uri, selection, selectionArgs}, this,
                changeQuickRedirect, false, 504, new Class[]{Uri.class, String.class, String[].class}, int.class);
        if (patch.isSupported) {
            return (Integer) patch.result;
        }
        // Table and helper both come from the URI's match code; an unmatched URI deletes from the
        // ljq table.
        LJQBaseDbHelper dbHelper = getDbHelper(uri);
        int nums = dbHelper.delete(getTableName(uri), selection, selectionArgs);
        // Observers hear about the change only when rows were actually removed, so a delete that
        // matches nothing triggers no refresh.
        if (nums > 0) {
            notifyChange(uri);
        }
        return nums;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{uri, values}, this, changeQuickRedirect, false, 505,
                new Class[]{Uri.class, ContentValues.class}, Uri.class);
        if (patch.isSupported) {
            return (Uri) patch.result;
        }
        LJQBaseDbHelper dbHelper = getDbHelper(uri);
        // The returned URI is the request URI with msgId appended, so .../crash with id 12 becomes
        // .../crash/12, while the notification goes to the request URI without the id.
        long msgId = dbHelper.insert(getTableName(uri), values);
        if (msgId > 0) {
            notifyChange(uri);
        }
        return ContentUris.withAppendedId(uri, msgId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{uri, values}, this, changeQuickRedirect, false, 506,
                new Class[]{Uri.class, ContentValues[].class}, int.class);
        if (patch.isSupported) {
            return (Integer) patch.result;
        }
        LJQBaseDbHelper dbHelper = getDbHelper(uri);
        // A single notification covers the whole batch and is sent only if the helper reports at
        // least one successful insert.
        int successCount = dbHelper.bulkInsert(getTableName(uri), values);
        if (successCount > 0) {
            notifyChange(uri);
        }
        return successCount;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{uri, projection, selection, selectionArgs, sortOrder},
                this, changeQuickRedirect, false, 507,
                new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
        if (patch.isSupported) {
            return (Cursor) patch.result;
        }
        // A null projection is treated as a count request and goes to queryCount, which receives
        // no sortOrder; any other projection runs a normal query with all arguments.
        if (projection == null) {
            return getDbHelper(uri).queryCount(getTableName(uri), selection, selectionArgs);
        } else {
            return getDbHelper(uri).query(getTableName(uri), projection, selection, selectionArgs, sortOrder);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{uri, values, selection, selectionArgs}, this,
                changeQuickRedirect, false, 508,
                new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, int.class);
        if (patch.isSupported) {
            return (Integer) patch.result;
        }
        LJQBaseDbHelper dbHelper = getDbHelper(uri);
        // Same notify-on-change rule as delete, based on the number of rows updated.
        int rows = dbHelper.update(getTableName(uri), values, selection, selectionArgs);
        if (rows > 0) {
            notifyChange(uri);
        }
        return rows;
    }

    private void notifyChange(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 509, new Class[]{Uri.class},
                void.class).isSupported) {
            return;
        }
        // Before the provider is attached there is no context, so the notification is skipped
        // instead of throwing.
        if (getContext() == null || getContext().getContentResolver() == null) {
            return;
        }

        // Errors from the resolver are logged and swallowed, so a failed notification never fails
        // the write that triggered it.
        try {
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Throwable e) {
            LJQTools.w("LJQContentProvider notifyChange >> e:" + e.toString());
        }
    }

    @Override
    public Bundle call(String method, String arg,
            Bundle extras) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{method, arg, extras}, this, changeQuickRedirect, false,
                510, new Class[]{String.class, String.class, Bundle.class}, Bundle.class);
        if (patch.isSupported) {
            return (Bundle) patch.result;
        }
        // When the trim removes nothing, or for any other method name, control reaches
        // ContentProvider.call, whose default returns null; a Bundle comes back only when at least
        // one row was removed.
        if (TextUtils.equals(method, CLEAR_OVER_MAX_THRESHOLD_METHOD)) {
            int affectRows = clearOverMaxThresholdData();
            if (affectRows > 0) {
                Bundle resultBundle = new Bundle();
                resultBundle.putInt(AFFECT_ROWS_KEY, affectRows);
                return resultBundle;
            }
        }
        return super.call(method, arg, extras);
    }

    /**
     * 清除超出最大存储数量的数据。
     */
    private int clearOverMaxThresholdData() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 511,
                new Class[0], int.class);
        if (patch.isSupported) {
            return (Integer) patch.result;
        }
        // Trims six tables in turn, each against its own cap from LJQDbUtils, and sends one
        // notification per table that lost rows; the removed counts are summed, so 3 crash rows
        // and 5 netstats rows give 8. The common_data table is not among them.
        int rows = mDbHelper.clearOverMaxThresholdData("ljq", CRASH_PATH, LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        int totalAffectRows = rows;
        if (rows > 0) {
            notifyChange(URI_CRASH);
        }
        // The netstats and netstats detail tables live in the netstats database, and each uses its
        // own cap.
        rows = mNetstatsDbHelper.clearOverMaxThresholdData("netstats_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_NETSTATS);
        if (rows > 0) {
            totalAffectRows += rows;
            notifyChange(URI_NETSTATS);
        }
        // custom_reporter_data is the table behind the custom_error path, which is why its
        // notification goes to URI_CUSTOM_ERROR.
        rows = mCustomerDbHelper.clearOverMaxThresholdData("custom_reporter_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (rows > 0) {
            totalAffectRows += rows;
            notifyChange(URI_CUSTOM_ERROR);
        }
        rows = mCustomerDbHelper.clearOverMaxThresholdData("custom_event_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (rows > 0) {
            totalAffectRows += rows;
            notifyChange(URI_CUSTOM_EVENT);
        }
        // system_log_data lives in the same database as the crash table, so it is trimmed through
        // mDbHelper.
        rows = mDbHelper.clearOverMaxThresholdData("system_log_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_DEFAULT);
        if (rows > 0) {
            totalAffectRows += rows;
            notifyChange(URI_SYSTEM_LOG);
        }
        rows = mNetstatsDbHelper.clearOverMaxThresholdData("netstats_detail_data", null, LJQDbUtils.MAX_SAVE_COUNT_FOR_NETSTATS_DETAIL);
        if (rows > 0) {
            totalAffectRows += rows;
            notifyChange(URI_NETSTATS_DETAIL);
        }
        return totalAffectRows;
    }

    @Override
    public String getType(Uri uri) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 512,
                new Class[]{Uri.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        // Unmatched URIs report the crash type, in line with the ljq table and mDbHelper that
        // getTableName and getDbHelper fall back to.
        switch (mMatcher.match(uri)) {
            case CRASH_CODE:
                return "vnd.android.cursor.item/crash";
            case COMMON_CODE:
                return "vnd.android.cursor.item/common";
            case NETSTATS_CODE:
                return "vnd.android.cursor.item/netstats";
            case CUSTOM_ERROR_CODE:
                return "vnd.android.cursor.item/custom_error";
            case SYSTEM_LOG_CODE:
                return "vnd.android.cursor.item/system_log";
            case NETSTATS_DETAIL_CODE:
                return "vnd.android.cursor.item/netstats_detail";
            case CUSTOM_EVENT_CODE:
                return "vnd.android.cursor.item/custom_event";
            default:
                return "vnd.android.cursor.item/crash";
        }
    }

    private String getTableName(Uri uri) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 513,
                new Class[]{Uri.class}, String.class);
        if (patch.isSupported) {
            return (String) patch.result;
        }
        String tableName;
        // The crash path and any unmatched URI both resolve to the ljq table.
        switch (mMatcher.match(uri)) {
            case NETSTATS_CODE:
                tableName = "netstats_data";
                break;
            case SYSTEM_LOG_CODE:
                tableName = "system_log_data";
                break;
            case NETSTATS_DETAIL_CODE:
                tableName = "netstats_detail_data";
                break;
            case CUSTOM_ERROR_CODE:
                tableName = "custom_reporter_data";
                break;
            case CUSTOM_EVENT_CODE:
                tableName = "custom_event_data";
                break;
            case COMMON_CODE:
                tableName = "common_data";
                break;
            case CRASH_CODE:
            default:
                tableName = "ljq";
                break;
        }
        return tableName;
    }

    private LJQBaseDbHelper getDbHelper(Uri uri) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 514,
                new Class[]{Uri.class}, LJQBaseDbHelper.class);
        if (patch.isSupported) {
            return (LJQBaseDbHelper) patch.result;
        }
        LJQBaseDbHelper dbHelper;
        // custom_reporter_data and custom_event_data are created by LJQCustomDbHelper, which is
        // why those two codes must route to mCustomerDbHelper; a table sent to a different helper
        // would not exist in that database.
        switch (mMatcher.match(uri)) {
            case NETSTATS_CODE:
            case NETSTATS_DETAIL_CODE:
                dbHelper = mNetstatsDbHelper;
                break;
            case CUSTOM_EVENT_CODE:
            case CUSTOM_ERROR_CODE:
                dbHelper = mCustomerDbHelper;
                break;
            default:
                dbHelper = mDbHelper;
                break;
        }
        return dbHelper;
    }

    /**
     * Unlike the other methods, this one has no patch guard and simply returns the prebuilt common
     * URI.
     */
    public static Uri getUriCommon() {
        return URI_COMMON;
    }

    public static Uri getUriByType(String type){
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 515,
                new Class[]{String.class}, Uri.class);
        if (patch.isSupported) {
            return (Uri) patch.result;
        }
        if ("netstats".equals(type)) {
            return URI_NETSTATS;
        } else if ("custom_reporter".equals(type)) {
            return URI_CUSTOM_ERROR;
        } else if ("system_log".equals(type)) {
            return URI_SYSTEM_LOG;
        } else if ("netstats_detail".equals(type)) {
            return URI_NETSTATS_DETAIL;
        } else if ("custom_event".equals(type)) {
            return URI_CUSTOM_EVENT;
        }
        return URI_CRASH;
    }
}
