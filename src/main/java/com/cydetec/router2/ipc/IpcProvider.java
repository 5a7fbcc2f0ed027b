/*
 * Serves route calls from other processes through the ContentProvider query path. query reads the
 * route uri from a query parameter, onQuery runs it through the router in this process, and the
 * result goes back as a Bundle in the cursor extras. The cursor itself has no columns or rows, and
 * insert, update, delete and getType do nothing.
 */
package com.cydetec.router2.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.cydetec.router2.Router;

import java.io.Serializable;

/**
 * Cross-process route endpoint. A subclass is declared in the manifest with its canonical class
 * name as authority and entered in a route table; RouterHandle.ipc then queries
 * {@code content://<authority>?query_key=<route uri>} and reads the Bundle stored in the cursor
 * extras under {@link #KEY_BUNDLE}. By default the route uri is called in this provider's process
 * and its result is returned under {@link #KEY_RESULT}.
 */
public class IpcProvider extends ContentProvider {
    public static final String KEY_QUERY = "query_key";
    public static final String KEY_BUNDLE = "route_provider_bundle";
    public static final String KEY_RESULT = "route_provider_result";

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; nothing is set up here.
        return true;
    }

    /**
     * Answers one route uri with a Bundle; override to answer differently.
     */
    protected Bundle onQuery(String routeUri) {
        Bundle bundle = new Bundle();
        Object result = Router.create(routeUri).call();
        // Only String, Bundle, Parcelable and Serializable results can travel in a Bundle; any
        // other result, or null, leaves the Bundle empty. Bundle is tested before Parcelable
        // because a Bundle is itself Parcelable.
        if (result instanceof String) {
            bundle.putString(KEY_RESULT, (String) result);
        } else if (result instanceof Bundle) {
            bundle.putBundle(KEY_RESULT, (Bundle) result);
        } else if (result instanceof Parcelable) {
            bundle.putParcelable(KEY_RESULT, (Parcelable) result);
        } else if (result instanceof Serializable) {
            bundle.putSerializable(KEY_RESULT, (Serializable) result);
        }
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String routeUri = uri.getQueryParameter(KEY_QUERY);
        final Bundle extras = new Bundle();
        // Without the query parameter the extras have no KEY_BUNDLE entry, so the caller reads
        // null for it.
        if (routeUri != null) {
            extras.putBundle(KEY_BUNDLE, onQuery(routeUri));
        }
        MatrixCursor cursor = new MatrixCursor(new String[0]);
        cursor.setExtras(extras);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
