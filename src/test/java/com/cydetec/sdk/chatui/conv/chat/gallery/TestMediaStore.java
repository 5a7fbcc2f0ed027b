/*
 * Test double for the device media store, exercised through the app's ContentResolver. addImages
 * registers it under the MediaStore authority, writes one small blue JPEG per name, inserts a row
 * describing each file, and makes each row's URI readable as a file stream. insert keeps rows in a
 * list and numbers them from 1. query returns those rows under any images URI, laid out by the
 * requested columns. Call addImages before the code under test queries, so the rows already exist.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for the tests: rows inserted through the ContentResolver, their files on disk. */
public class TestMediaStore extends ContentProvider {
    /**
     * Rows in insert order; a row's _ID is always its position plus one, so the list index and the
     * ID stay aligned as long as nothing is removed.
     */
    private final List<ContentValues> images = new ArrayList<>();

    /** Registers the store, writes a small JPEG for each name and inserts them as images. */
    public static void addImages(String... names) throws Exception {
        // Routes resolver calls for MediaStore.AUTHORITY to this class; this has to happen before
        // the insert below or the insert would not reach this provider.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        // DATE_ADDED is in seconds and counts down per name, so the first name is the newest:
        // names a, b at time T get T and T-1.
        long added = System.currentTimeMillis() / 1000;
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Camera/" + name);
            file.getParentFile().mkdirs();
            // The 60x40 size matches the WIDTH and HEIGHT columns written below.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            row.put(MediaStore.Images.Media.DATE_ADDED, added--);
            row.put(MediaStore.Images.Media.WIDTH, 60);
            row.put(MediaStore.Images.Media.HEIGHT, 40);
            // Read after the try block has closed the stream, so this is the length of the
            // finished JPEG.
            row.put(MediaStore.Images.Media.SIZE, file.length());
            // The returned URI ends with the ID that insert assigned, and the stream supplier
            // below is keyed by it.
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // Read through a plain stream: closing a ParcelFileDescriptor needs java.io opened to Robolectric.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    // A new stream is opened on every read, so the same image can be read more
                    // than once.
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores a copy with _ID added; with two earlier rows the new row gets _ID 3.
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Images.Media._ID, images.size() + 1);
        images.add(row);
        // Appends the same number just written as _ID, so the URI and the row agree.
        return ContentUris.withAppendedId(uri, images.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Columns are exactly the projection, which must not be null; a column the row lacks reads
        // as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Every URI with an images segment returns all rows in insert order; selection, args and
        // sortOrder are ignored, and other URIs get an empty cursor.
        if (uri.getPathSegments().contains("images")) {
            for (ContentValues row : images) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, the format addImages writes.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is removed, so the _ID numbering in insert stays valid.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Rows are never changed after insert.
        return 0;
    }
}
