/*
 * SQLiteOpenHelper for a database at version 1: onCreate runs one fixed create statement and logs
 * it, while onUpgrade does nothing.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

public class OneTrackDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = null;
    public static final String TABLE_NAME = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_KEY = null;
    public static final String COLUMN_VALUE = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_TIMESTAMP = null;
    public static final String COLUMN_EXTRA = null;
    private static final String createSql = null;
    /**
     * Passed to the superclass. Raising it makes SQLiteOpenHelper call onUpgrade on existing
     * databases, which as written leaves their schema untouched.
     */
    private static final int DATABASE_VERSION = 1;

    public OneTrackDbHelper(Context context) {
        super(context, iiIIIIII.iiIIIIII(new byte[]{}, 1), (SQLiteDatabase.CursorFactory) null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database does not yet exist, on the first getWritableDatabase or
        // getReadableDatabase call.
        db.execSQL(i11IIii_2.iiIIIIII(new byte[]{}, 161));
        Log.d(iiIIIIII.iiIIIIII(new byte[]{}, 178), i11IIii_2.iiIIIIII(new byte[]{}, 95));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
