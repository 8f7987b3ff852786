// Stand-in for the device's storage app: its content provider at content://com.melrovo.storage,
// which com.melrovo.storage.DataAccess reads and writes. One row per key ("area/type/name",
// also the last part of the URI) with the columns PRIMARY_KEY, Integer, String, Object, Float,
// Boolean and IsRestore, in an SQLite file given by the system property melrovo.storage.db
// (default <working dir>/target/device/storage.db). Register it with
// Robolectric.setupContentProvider(StorageProvider.class, "com.melrovo.storage").
package com.melrovo.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

public class StorageProvider extends ContentProvider {

    private static final String TABLE = "storage";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        File file = new File(System.getProperty("melrovo.storage.db",
                new File(System.getProperty("user.dir"), "target/device/storage.db").getAbsolutePath()));
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (PRIMARY_KEY TEXT PRIMARY KEY, Integer INTEGER,"
                + " String TEXT, Object TEXT, Float REAL, Boolean INTEGER, IsRestore INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // Writes come from several of the program's threads; Robolectric's notifyChange records each
    // call in an unsynchronized list, so the writes are taken one at a time.
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (values == null || values.getAsString("PRIMARY_KEY") == null) {
            return null;
        }
        if (db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public void shutdown() {
        db.close();
    }
}
