/*
 * Stores event records in a local SQLite table and hands them back in batches whose retry delay
 * has passed. One instance, created lazily by initialize or getInstance, owns a single
 * DatabaseHelper; its monitor serializes queryEvents, insertRecord, deleteExpired, deleteByIds and
 * markUploaded, so background tasks do not interleave their reads and writes. Inserts arrive
 * through postTask, which wraps a payload in an EventInsertTask on BackgroundExecutor, and
 * construction also posts a RecordCleanupTask. queryEvents filters rows through isRetryDue, which
 * uses intervals from ConfigManager2, and its EventBatch says whether the scan reached the end.
 * Handled rows are then removed by id or updated per id by markUploaded.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.database.scheduler.EventBatch;
import com.xiaomi.onetrack.worker.BackgroundExecutor;
import com.xiaomi.onetrack.database.record.EventRecord;

import protect.strings.codec.runtime.decoder.StringDecoder;
import protect.strings.codec.runtime.decoder.StringDecoder2;

import java.util.ArrayList;

public class EventStore {

    /**
     * Owns the database and also serves as the lock for every method that reads or writes it;
     * getRecordCount and clearTable take no lock and rely on their callers holding it.
     */
    private final DatabaseHelper dbHelper;

    private static final int RETENTION_DAYS = 7;
    private static final int RETRY_DELAY = 300;

    private static final int MAX_DB_SIZE = 200 * 1024;

    /**
     * queryEvents stops once it has collected this many due rows, so one EventBatch holds at most
     * 100 records.
     */
    private static final int BATCH_SIZE = 100;
    private static final String TABLE_NAME = null;
    private static final String TAG = null;

    /**
     * isRetryDue treats a count of 4 or more as never due; counts 1 to 3 map to ConfigManager2
     * interval indexes 0 to 2.
     */
    private static final int MAX_RETRY_COUNT = 4;

    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = null;
        public static final String TABLE_NAME = null;

        public static final String COL_ID = null;

        public static final String COL_TYPE = null;
        public static final String COL_NAME = null;
        public static final String COL_TIMESTAMP = null;
        public static final String COL_CONTENT = null;
        public static final String COL_EXTRA = null;
        public static final String COL_FLAGS = null;
        public static final String COL_TOKEN = null;

        public DatabaseHelper(Context context) {
            // The version passed here is the constant 1, so onUpgrade runs only if that constant
            // is raised above the version stored in an existing file.
            super(context, StringDecoder2.decodeStr(new byte[]{}, 102), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String CREATE_TABLE = StringDecoder2.decodeStr(new byte[]{}, 24);

            // Runs once, when the database file is first created, as the single statement that
            // builds the schema.
            db.execSQL(CREATE_TABLE);
        }

        /**
         * Left empty, so raising DATABASE_VERSION leaves existing tables and rows exactly as they
         * are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Assigned once inside initialize under the class lock; getInstance reads it.
     */
    private static EventStore instance;

    private EventStore() {

        Context ctx = AppContext.getContext();
        dbHelper = new DatabaseHelper(ctx);

        // Every construction schedules a cleanup pass right away, before the first insert is
        // posted.
        registerTask();
    }

    /**
     * Falls back to AppContext for the context; the constructor reads AppContext itself, so the
     * context passed to initialize is not used.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            Context ctx = AppContext.getContext();
            initialize(ctx);
        }
        return instance;
    }

    /**
     * The second null check inside the class lock ensures concurrent first callers build only one
     * EventStore.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * Returns before the row is written, because insertion happens later on BackgroundExecutor; if
     * posting throws, the payload is dropped and only a debug line is logged.
     */
    public void postTask(EventPayload payload) {
        try {
            BackgroundExecutor.post(new EventInsertTask(this, payload));
        } catch (Throwable t) {
            Logger2.debug(StringDecoder2.decodeStr(new byte[]{}, 11), StringDecoder2.decodeStr(new byte[]{}, 102) + t.getMessage());
        }
    }

    /**
     * Public, so the cleanup pass can be scheduled again beyond the one the constructor posts.
     */
    public void registerTask() {
        BackgroundExecutor.post(new RecordCleanupTask(this));
    }

    /**
     * Returns up to BATCH_SIZE due records, or null when the query throws. A
     * SQLiteBlobTooBigException wipes the whole table before null is returned, so every stored
     * event is lost in that case.
     */
    public EventBatch queryEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                String query = StringDecoder.decodeStr(new byte[]{}, 82);

                // The decoded string built above is passed as the orderBy argument, so it fixes
                // the scan order and therefore which due rows fill the batch first.
                cursor = db.query(StringDecoder.decodeStr(new byte[]{}, 42), null, null, null, null, null, query);

                int typeIndex = cursor.getColumnIndex(StringDecoder.decodeStr(new byte[]{}, 97));
                cursor.getColumnIndex(StringDecoder.decodeStr(new byte[]{}, 250));
                cursor.getColumnIndex(StringDecoder2.decodeStr(new byte[]{}, 208));
                cursor.getColumnIndex(StringDecoder.decodeStr(new byte[]{}, 90));
                int timestampIndex = cursor.getColumnIndex(StringDecoder.decodeStr(new byte[]{}, 147));
                int tokenIndex = cursor.getColumnIndex(StringDecoder.decodeStr(new byte[]{}, 167));
                int flagIndex = cursor.getColumnIndex(StringDecoder.decodeStr(new byte[]{}, 37));


                int batchSize = 0;

                ArrayList<EventRecord> records = new ArrayList<EventRecord>();
                // Read once, so every row in this scan is judged against the same current time.
                long ts = System.currentTimeMillis();

                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(flagIndex); // 实际上是retryCount的意思
                    long eventTimestamp = cursor.getLong(timestampIndex);

                    // Rows that are not due are skipped and do not count toward the batch limit.
                    boolean retry = isRetryDue(ts, eventTimestamp, retryCount);

                    if (!retry) {
                        continue;
                    }

                    int category = cursor.getInt(typeIndex);
                    String name = cursor.getString(tokenIndex);

                    EventRecord record = new EventRecord();
                    record.setName(name);
                    record.setType(category);
                    record.setTimestamp(eventTimestamp);
                    record.setFlags(retryCount);
                    records.add(record);

                    batchSize++;
                    // Example: with 250 rows, if the 100th due row is at position 180, the loop
                    // breaks there, the cursor is not after the last row, and isLast becomes
                    // false. If the 100th due row happens to be the final row, isLast is also
                    // false, and the next call returns an empty batch with isLast true.
                    if (batchSize >= BATCH_SIZE) {
                        break;
                    }
                }

                int size = records.size();
                // An empty batch keeps isLast true, because the loop only ends without a break
                // once the cursor has moved past the last row.
                boolean isLast = true;
                if (size > 0) {
                    Logger2.debug(StringDecoder.decodeStr(new byte[]{}, 176), StringDecoder.decodeStr(new byte[]{}, 89) + records.size());

                    if (cursor.isAfterLast()) {
                        Logger2.debug(StringDecoder.decodeStr(new byte[]{}, 247),
                                StringDecoder.decodeStr(new byte[]{}, 163));
                    } else {
                        isLast = false;
                    }
                }
                // batchSize always equals records.size(), since both grow together in the loop.
                return new EventBatch(batchSize, records, isLast);

            } catch (SQLiteBlobTooBigException b) {
                Logger2.error(StringDecoder2.decodeStr(new byte[]{}, 77),
                        StringDecoder2.decodeStr(new byte[]{}, 204), b);
                // Runs while the dbHelper lock is still held, which clearTable itself does not
                // take.
                clearTable();
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decodeStr(new byte[]{}, 188), "", e);
            } finally {
                // Runs on every path, including the normal return, so the cursor is never left
                // open.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Reached only after one of the catch blocks above.
        return null;
    }

    /**
     * A count of zero or below is due at once. A count from 1 to 3 is due once the absolute gap
     * between now and the event timestamp reaches ConfigManager2.getInterval(count - 1), compared
     * as milliseconds. For example, with count 2 and an interval of 60000, an event 30000 ms old
     * gives a gap below the interval, so the method returns false. Math.abs means a timestamp in
     * the future also counts as elapsed time. A count of 4 or more is never due.
     */
    public boolean isRetryDue(long ts, long eventTimestamp, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }

        if(retryCount < MAX_RETRY_COUNT) {
            int itv = ConfigManager2.getInterval(retryCount - 1);
            long delta = Math.abs(ts - eventTimestamp);
            return !(delta < itv);
        }

        return false;
    }

    /**
     * Returns the new row id, or -1 when the record fails isValid, when SQLiteDatabase.insert
     * itself reports failure with -1, or when anything throws.
     */
    private long insertRecord(EventRecord record) {
        synchronized (dbHelper) {
            try {
                if (!record.isValid()) {
                    Logger2.info(StringDecoder.decodeStr(new byte[]{}, 132),
                            StringDecoder2.decodeStr(new byte[]{}, 111) + record.getToken());
                    return -1;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();

                // Five values are put for this row; the remaining table columns take whatever the
                // schema gives them.
                values.put(StringDecoder.decodeStr(new byte[]{}, 41), record.getContent());

                values.put(StringDecoder.decodeStr(new byte[]{}, 136), record.getExtra());
                values.put(StringDecoder2.decodeStr(new byte[]{}, 252), record.getToken());
                values.put(StringDecoder.decodeStr(new byte[]{}, 2), Long.valueOf(record.getTimestamp()));
                values.put(StringDecoder.decodeStr(new byte[]{}, 112), record.getName());

                // 插入数据到事件表
                String table = StringDecoder.decodeStr(new byte[]{}, 228);
                long result = db.insert(table, null, values);

                String TAG = StringDecoder2.decodeStr(new byte[]{}, 39);
                String msg = StringDecoder.decodeStr(new byte[]{}, 109) + result;
                Logger2.debug(TAG, msg);
                // The row count needs an extra COUNT query, so it is only run when debug logging
                // is on.
                if (Logger2.debugEnabled) {
                    TAG = StringDecoder.decodeStr(new byte[]{}, 135);
                    msg = StringDecoder.decodeStr(new byte[]{}, 210)
                            + getRecordCount();
                    Logger2.debug(TAG, msg);
                }
                return result;
            } catch (Throwable t) {
                Logger2.debug(StringDecoder2.decodeStr(new byte[]{}, 54),
                        StringDecoder.decodeStr(new byte[]{}, 31)
                                + t.getMessage());
                return -1;
            }
        }
    }

    /**
     * A null where clause deletes every row; errors are printed and not rethrown, so callers carry
     * on either way.
     */
    private void clearTable() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder2.decodeStr(new byte[]{}, 91), null, null);

            Logger2.debug(StringDecoder.decodeStr(new byte[]{}, 185),
                    StringDecoder2.decodeStr(new byte[]{}, 201));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes rows matching a fixed where clause whose single bind argument is the literal 4. A
     * count query runs first, so the delete and its log line happen only when at least one row
     * matches.
     */
    public void deleteExpired() {

        String whereClause = StringDecoder.decodeStr(new byte[]{}, 179);
        String[] whereArgs = {Long.toString(4L)};

        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                String table = StringDecoder2.decodeStr(new byte[]{}, 40);
                // Only getCount is used from this cursor, so an empty projection is enough.
                cursor = db.query(table, new String[]{}, whereClause, whereArgs, null, null,
                        StringDecoder.decodeStr(new byte[]{}, 117)
                );

                if (cursor.getCount() != 0) {
                    int deletedRows = db.delete(StringDecoder.decodeStr(new byte[]{}, 234), whereClause, whereArgs);
                    Logger2.debug(StringDecoder2.decodeStr(new byte[]{}, 174),
                            StringDecoder2.decodeStr(new byte[]{}, 43)
                                    + deletedRows
                    );
                }

                // Failures anywhere above are logged as warnings and swallowed, and the cursor is
                // closed in finally.
                if (Logger2.debugEnabled) {

                    String TAG = StringDecoder.decodeStr(new byte[]{}, 213);
                    String record = StringDecoder2.decodeStr(new byte[]{}, 31)
                            + getRecordCount();
                    Logger2.debug(TAG, record);
                }
            } catch (Exception e) {
                Logger2.warn(
                        StringDecoder2.decodeStr(new byte[]{}, 240),
                        StringDecoder2.decodeStr(new byte[]{}, 172) + e
                );
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Takes no lock. Callers inside the synchronized methods already hold dbHelper; outside
     * callers count without it.
     */
    public long getRecordCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder2.decodeStr(new byte[]{}, 24));
    }

    /**
     * Static accessors let other classes, such as the posted tasks, reach the helper and the
     * private insert path.
     */
    public static DatabaseHelper getDbHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    public static long insert(EventStore eventStore, EventRecord eventRecord) {
        return eventStore.insertRecord(eventRecord);
    }

    /**
     * Returns 0 for a null or empty list before touching the database. It builds one where clause:
     * a fixed prefix, the first id, then a separator before each further id, then a suffix. The
     * ids are appended as text and are not passed as bind arguments. Any exception is logged and 0
     * is returned.
     */
    public int deleteByIds(ArrayList<Integer> list) {
        synchronized (dbHelper) {
            if (list == null || list.size() == 0)
                return 0;
            try {
                SQLiteDatabase database = dbHelper.getWritableDatabase();

                // The capacity is only an estimate. For ids [3, 17, 42] it is 3 × (1 + 1) + 16 =
                // 22, and the builder grows as needed if longer ids follow.
                StringBuilder builder = new StringBuilder(list.size() * (Long.toString(list.get(0))
                        .length() + 1) + 16);
                builder.append(StringDecoder.decodeStr(new byte[]{}, 104)).append(StringDecoder.decodeStr(new byte[]{}, 99))
                        .append(list.get(0));

                for (int i = 1; i < list.size(); i++) {
                    String separator = StringDecoder2.decodeStr(new byte[]{}, 195);
                    builder.append(separator).append(list.get(i));
                }
                builder.append(StringDecoder.decodeStr(new byte[]{}, 254));

                int deletedRows = database.delete(StringDecoder.decodeStr(new byte[]{}, 9), builder.toString(), null);

                Logger2.debug(StringDecoder.decodeStr(new byte[]{}, 92),
                        StringDecoder2.decodeStr(new byte[]{}, 204) + deletedRows
                );

                if (Logger2.debugEnabled) {
                    String TAG = StringDecoder2.decodeStr(new byte[]{}, 194);
                    String record = StringDecoder2.decodeStr(new byte[]{}, 253) + getRecordCount();
                    Logger2.debug(TAG, record);
                }
                return deletedRows;
            } catch (Exception exception) {
                Logger2.error(StringDecoder2.decodeStr(new byte[]{}, 255), StringDecoder2.decodeStr(new byte[]{}, 59) + exception);
                return 0;
            }
        }
    }

    /**
     * Runs one formatted statement per id inside a single transaction. setTransactionSuccessful is
     * reached only if every statement succeeds, so an exception midway makes endTransaction roll
     * back all of them. Every path that opened the database ends the transaction and closes it.
     * Later calls to getWritableDatabase or getReadableDatabase on the helper open it again.
     */
    public void markUploaded(ArrayList<Integer> list) {
        synchronized (dbHelper) {
            try {
                if (list == null || list.size() <= 0) {
                    return;
                }
                StringDecoder2.decodeStr(new byte[]{}, 197);
                SQLiteDatabase database = null;
                try {
                    database = dbHelper.getWritableDatabase();

                    database.beginTransaction();


                    for (Integer num : list) {
                        int intValue = num.intValue();
                        // Each statement comes from a decoded format string filled with four
                        // decoded strings and the current id.
                        database.execSQL(String.format(StringDecoder.decodeStr(new byte[]{}, 7),
                                StringDecoder.decodeStr(new byte[]{}, 36),
                                StringDecoder.decodeStr(new byte[]{}, 162),
                                StringDecoder.decodeStr(new byte[]{}, 84),
                                StringDecoder.decodeStr(new byte[]{}, 228), Integer.valueOf(intValue)));
                    }
                    database.setTransactionSuccessful();
                    if (database == null) {
                        return;
                    }

                } catch (Exception exception) {
                    Logger2.error(StringDecoder.decodeStr(new byte[]{}, 151),
                            StringDecoder2.decodeStr(new byte[]{}, 48)
                                    + exception.getMessage());
                    if (database != null) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e) {
                            Logger2.error(StringDecoder2.decodeStr(new byte[]{}, 78),
                                    StringDecoder2.decodeStr(new byte[]{}, 57) + e.getMessage());
                        }
                    }
                    return;
                } catch (Throwable t) {
                    if (database != null) {
                        try {
                            database.endTransaction();
                            database.close();
                        } catch (Exception e) {
                            Logger2.error(StringDecoder2.decodeStr(new byte[]{}, 6),
                                    StringDecoder2.decodeStr(new byte[]{}, 37) + e.getMessage()
                            );
                        }
                    }
                    throw t;
                }
                // The success path commits here. endTransaction after setTransactionSuccessful
                // keeps the updates, and close then releases the connection.
                try {
                    database.endTransaction();
                    database.close();
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decodeStr(new byte[]{-88, -52, -127, -18, -128, -23, -99, -14,
                                    -128, -51, -84, -62, -93, -60, -95, -45}, 233),
                            StringDecoder.decodeStr(new byte[]{}, 44)
                                    + e.getMessage());
                }
            } catch (Throwable th) {
                Logger2.debug(StringDecoder.decodeStr(new byte[]{}, 29),
                        StringDecoder2.decodeStr(new byte[]{}, 93)
                                + th.getMessage());
            }
        }
    }
}
