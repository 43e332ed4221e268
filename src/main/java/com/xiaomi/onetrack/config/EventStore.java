/*
 * Keeps event payloads in a local SQLite table so they can be uploaded in batches later. Each
 * payload's JSON is encrypted before it is inserted and decrypted again when it is read. Callers
 * post inserts through enqueueInsert, and the write runs on SimpleExecutor. queryEvents builds a
 * size-capped batch of decoded events together with their row ids, and deleteByIds removes those
 * rows once they are no longer needed. A single lazily created instance owns the DbHelper. insert
 * and deleteByIds both lock on that helper, and both set the paused flag in ConfigManager2 from
 * the outcome of their writes.
 */
package com.xiaomi.onetrack.config;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.crypto.SecretKeyCipher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger2;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {

    private static final String TAG = iiIIIIII.iiIIIIII(new byte[]{}, 174);
    /**
     * Created only inside init, which checks it twice around a lock on the class; getInstance
     * falls back to init when it is still null.
     */
    private static EventStore instance;

    private static final String TABLE_NAME = iiIIIIII.iiIIIIII(new byte[]{}, 131);
    private static final int RETENTION_DAYS = 7;
    private static final int MAX_RECORDS = 300;
    /**
     * insert drops any payload whose encrypted bytes exceed 204,800 (200 × 1024); no row is
     * written for it.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024; // 200KB
    /**
     * queryEvents stops adding rows once the summed decrypted lengths reach 307,200. The row that
     * crosses the limit is still included in the batch.
     */
    private static final int MAX_BATCH_SIZE = 300 * 1024; // 300KB
    private static final boolean DEBUG = false;

    /**
     * Also serves as the monitor for insert and deleteByIds. Holding it means an insert cannot
     * interleave with a delete and the count that follows it.
     */
    private DbHelper dbHelper;

    /**
     * Private, so the instance comes only from init. The cleanup task is posted as soon as the
     * helper exists.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new DbHelper(context);
        scheduleInit();
    }

    private static BroadcastReceiver receiver = new Dispatcher();

    /**
     * init calls this on every run, even when the singleton already exists. The static receiver is
     * registered for two actions.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(i11IIii_2.iiIIIIII(new byte[]{}, 44));
        filter.addAction(iiIIIIII.iiIIIIII(new byte[]{}, 131));
        context.registerReceiver(receiver, filter);
    }

    /**
     * insert calls this for debug logging, and deleteByIds calls it to decide the paused flag.
     */
    public long count() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), iiIIIIII.iiIIIIII(new byte[]{}, 134));
    }

    /**
     * Forwards to the private insert, so code holding an EventStore reference can trigger a
     * synchronous insert.
     */
    public static void insertFrom(EventStore eventStore, EventPayload eventPayload) {
        eventStore.insert(eventPayload);
    }

    /**
     * Lazy creation goes through init with the application context, which also registers the
     * receiver.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }


    public static EventStore.DbHelper getDbHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * Schema version 1, with the database name taken from a helper call. SQLiteOpenHelper runs
     * onCreate only when the database file is first created. Because onUpgrade is empty, a version
     * bump would leave the existing table unchanged.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_PAYLOAD = null;
        public static final String COLUMN_EXTRA = null;
        private static final int DB_VERSION = 1;
        private static final String DB_FILE = null;

        public DbHelper(Context context) {
            super(context, iiIIIIII.iiIIIIII(new byte[]{}, 136), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(iiIIIIII.iiIIIIII(new byte[]{}, 226));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int version, int newVersion) {
        }
    }

    /**
     * A payload that fails isValid is logged and skipped. The timestamp column holds the insert
     * time, not the time the event happened.
     */
    private void insert(EventPayload eventPayload) {
        synchronized (dbHelper) {
            if (!eventPayload.isValid()) {
                Logger2.warn(i11IIii_2.iiIIIIII(new byte[]{}, 13), iiIIIIII.iiIIIIII(new byte[]{}, 107) + eventPayload.getName());
                return;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(iiIIIIII.iiIIIIII(new byte[]{}, 213), eventPayload.getCategory());
            values.put(iiIIIIII.iiIIIIII(new byte[]{}, 137), eventPayload.getId());
            values.put(i11IIii_2.iiIIIIII(new byte[]{}, 205), eventPayload.getName());
            values.put(i11IIii_2.iiIIIIII(new byte[]{}, 110), eventPayload.getPriority());
            values.put(i11IIii_2.iiIIIIII(new byte[]{}, 213), System.currentTimeMillis());
            byte[] encrypted = encrypt(eventPayload.getData().toString());
            // The limit is measured on the encrypted bytes, not on the JSON text. For example, a
            // 250,000-byte ciphertext is greater than 204,800, so it is logged and discarded.
            if (encrypted.length > MAX_BLOB_SIZE) {
                Logger2.error(iiIIIIII.iiIIIIII(new byte[]{}, 211), i11IIii_2.iiIIIIII(new byte[]{}, 0));
                return;
            }
            values.put(iiIIIIII.iiIIIIII(new byte[]{}, 53), encrypted);
            long rowId = db.insert(iiIIIIII.iiIIIIII(new byte[]{}, 131), null, values);
            Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 129), iiIIIIII.iiIIIIII(new byte[]{}, 232) + rowId);
            // SQLiteDatabase.insert returns -1 on failure, so the follow-up updates run only when
            // a row was actually stored.
            if (rowId != -1) {
                if (Logger2.debugEnabled) {
                    Logger2.debug(i11IIii_2.iiIIIIII(new byte[]{}, 38), iiIIIIII.iiIIIIII(new byte[]{}, 3) + count());
                }
                long currentTimeMillis = System.currentTimeMillis();
                // The last-event time is recorded only for one specific event name. After any
                // successful insert, the paused flag is cleared.
                if (iiIIIIII.iiIIIIII(new byte[]{}, 57).equals(eventPayload.getName())) {
                    AppInfo.setLastEventTime(currentTimeMillis);
                }
                ConfigManager2.setPaused(false);
            }
        }
    }

    /**
     * Creation is guarded twice so that concurrent first calls still build a single instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Holding the lock covers only the hand-off to the executor; the database write happens later
     * on the executor thread.
     */
    public synchronized void enqueueInsert(EventPayload eventPayload) {
        SimpleExecutor.post(new EventInsertTask(this, eventPayload));
    }

    /**
     * The null where-clause removes every row. Any exception is printed and swallowed, so callers
     * cannot tell whether the clear failed.
     */
    private void clearTable() {
        try {
            dbHelper.getWritableDatabase().delete(i11IIii_2.iiIIIIII(new byte[]{}, 223), null, null);
            Logger2.debug(i11IIii_2.iiIIIIII(new byte[]{}, 170), i11IIii_2.iiIIIIII(new byte[]{}, 212));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor calls this, so cleanup is queued every time the instance is built.
     */
    public void scheduleInit() {
        SimpleExecutor.post(new DbCleanupTask(this));
    }

    /**
     * Returns null when there are no rows, when the first row's priority value is greater than the
     * requested one, or on any error. Priority is compared only on the first row and on the cursor
     * row after the loop; rows in between are not checked.
     */
    public UploadBatch queryEvents(int priority) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(i11IIii_2.iiIIIIII(new byte[]{}, 236), null, null, null, null, null, iiIIIIII.iiIIIIII(new byte[]{}, 155));

            int idxId = cursor.getColumnIndex(iiIIIIII.iiIIIIII(new byte[]{}, 138));
            int idxEvent = cursor.getColumnIndex(i11IIii_2.iiIIIIII(new byte[]{}, 53));
            cursor.getColumnIndex(i11IIii_2.iiIIIIII(new byte[]{}, 67));
            cursor.getColumnIndex(i11IIii_2.iiIIIIII(new byte[]{}, 18));
            int idxPriority = cursor.getColumnIndex(i11IIii_2.iiIIIIII(new byte[]{}, 105));
            int idxPayload = cursor.getColumnIndex(iiIIIIII.iiIIIIII(new byte[]{}, 132));
            int idxTime = cursor.getColumnIndex(iiIIIIII.iiIIIIII(new byte[]{}, 158));

            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean targetPriorityQueried = false;
            int eventCount = 0;
            int totalSize = 0;

            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idxId);
                cursor.getLong(idxTime);
                cursor.getString(idxEvent);
                byte[] blob = cursor.getBlob(idxPayload);
                // A null blob leaves decrypted as null. The JSON parse or the length call then
                // throws, and the outer catch turns the whole query into a null result.
                String decrypted = blob != null ? decrypt(blob) : null;

                // Only the first row's priority is checked; nothing is returned if it exceeds the requested one
                if (!targetPriorityQueried) {
                    int p = cursor.getInt(idxPriority);
                    if (p > priority) {
                        Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 162), iiIIIIII.iiIIIIII(new byte[]{}, 54) + priority + iiIIIIII.iiIIIIII(new byte[]{}, 64) + p);
                        return null;
                    }
                    targetPriorityQueried = true;
                }

                // A row that fails to parse aborts the entire batch through the outer catch; it is
                // not simply skipped.
                JSONObject event = new JSONObject(decrypted);
                try {
                    events.put(event);
                    ids.add(rowId);
                    eventCount++;
                } catch (Exception e) {
                    Logger2.error(i11IIii_2.iiIIIIII(new byte[]{}, 117), iiIIIIII.iiIIIIII(new byte[]{}, 108), e);
                }
                // The limit counts characters of decrypted text, not stored bytes. Example: rows
                // of 120,000 characters give running totals of 240,000 and then 360,000, so the
                // loop breaks after the third row with three events.
                totalSize += decrypted.length();
                if (totalSize >= MAX_BATCH_SIZE) {
                    Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 81), i11IIii_2.iiIIIIII(new byte[]{}, 78) + totalSize);
                    break;
                }
            }

            if (ids.size() > 0) {
                // True when no rows remain or the next row has a higher priority value than requested
                boolean priorityExhausted;
                // The cursor is past the last row only when moveToNext ran out of rows. After a
                // size break, the cursor still sits on the last row added, so that row's priority
                // is the one read here.
                if (cursor.isAfterLast()) {
                    Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 131), i11IIii_2.iiIIIIII(new byte[]{}, 88));
                    priorityExhausted = true;
                } else {
                    int nextPriority = cursor.getInt(idxPriority);
                    priorityExhausted = nextPriority > priority;
                }
                return new UploadBatch(events, eventCount, ids, priorityExhausted);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(iiIIIIII.iiIIIIII(new byte[]{}, 143), i11IIii_2.iiIIIIII(new byte[]{}, 60), e);
            clearTable();
            return null;
        } catch (Exception e) {
            Logger2.debug(i11IIii_2.iiIIIIII(new byte[]{}, 169), "", e);
            return null;
        } finally {
            // The finally block closes the cursor on every exit path, including the early return
            // at the first-row priority check.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Row ids are written straight into the where-clause as numbers, with no bind arguments. A
     * null or empty list returns 0 before the database is opened.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The initial capacity is only a sizing hint, based on the first id's digit count.
                // For ids [7, 12, 305] it is 16 + 3 × 2 = 22, and the builder grows past that as
                // needed.
                StringBuilder sb = new StringBuilder(16 + ids.size() * (Long.toString(ids.get(0)).length() + 1));
                sb.append(i11IIii_2.iiIIIIII(new byte[]{}, 202));
                sb.append(iiIIIIII.iiIIIIII(new byte[]{}, 140));
                sb.append(ids.get(0));

                for (int i = 1, size = ids.size(); i < size; i++) {
                    sb.append(i11IIii_2.iiIIIIII(new byte[]{}, 35));
                    sb.append(ids.get(i));
                }
                sb.append(iiIIIIII.iiIIIIII(new byte[]{}, 240));
                int rows = db.delete(i11IIii_2.iiIIIIII(new byte[]{}, 240), sb.toString(), null);

                Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{101, 119, 49, 111, 66, 110, 73, 47, 88, 106, 66, 82, 78, 108, 77, 104, 10}, 62), i11IIii_2.iiIIIIII(new byte[]{}, 59) + rows);
                // The count comes from the singleton rather than this object. The paused flag is
                // set true exactly when the table is left empty.
                long count = getInstance().count();
                ConfigManager2.setPaused(count == 0);
                Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 30), iiIIIIII.iiIIIIII(new byte[]{}, 25) + count);
                return rows;
            } catch (Exception e) {
                // Any failure returns 0, the same value as deleting nothing.
                Logger2.error(iiIIIIII.iiIIIIII(new byte[]{}, 90), iiIIIIII.iiIIIIII(new byte[]{}, 2) + e);
                return 0;
            }
        }
    }

    /**
     * The key is derived again on every call: Base64Codec.getKey() is turned into a hex string,
     * and that string's bytes become the cipher key. The JSON bytes use the platform default
     * charset.
     */
    public static byte[] encrypt(String json) {
        String secretKey = HashUtils.toHexString(Base64Codec.getKey(), true);
        return SecretKeyCipher.encryptBytes(json.getBytes(), secretKey.getBytes());
    }

    /**
     * Uses the same key derivation and default charset as encrypt, so text stored by insert comes
     * back unchanged.
     */
    public static String decrypt(byte[] encrypted) {
        String secretKey = HashUtils.toHexString(Base64Codec.getKey(), true);
        byte[] decrypted = SecretKeyCipher.decryptBytes(encrypted, secretKey.getBytes());
        return new String(decrypted);
    }


}
