/*
 * A single shared instance serves the whole process, and initDatabase must run first: until then
 * insertRecord, getRecordCount and upload only log, return zero or return. upload reads the oldest
 * batch of rows, sends them in one asynchronous POST and sets the uploading flag. onUploaded
 * clears that flag and deletes the sent ids only when the server answered 200. Every method that
 * touches the helper or the flag is synchronized on the one instance.
 */
package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.asset.crypto.LogUtils;
import app.core.util.LocalDataStore;
import app.lib.text.codec.decode.TextDecoder;
import app.net.http.HttpClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.shared.text.codec.decode.ByteStringDecoder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the session log records in SQLite (through DatabaseHelper, which holds their schema) and
 * posts them, gzipped as one JSON array, to the log server; rows are deleted once the server took them.
 */
public class LogUploader {
    public static final String TAG = "LogUploader";
    public static final String DATABASE = "session_log.db";
    /** The table and columns that DatabaseHelper's CREATE makes: hidden, as its SQL is. */
    public static final String TABLE = ByteStringDecoder.decode(new byte[]{}, 207);
    public static final String COLUMN_ID = ByteStringDecoder.decode(new byte[]{}, 208);
    public static final String COLUMN_EVENT = ByteStringDecoder.decode(new byte[]{}, 209);
    public static final String COLUMN_DATA = ByteStringDecoder.decode(new byte[]{}, 210);
    public static final String COLUMN_TIME = ByteStringDecoder.decode(new byte[]{}, 211);
    /**
     * This is the most rows one upload sends: with 250 rows stored and each upload succeeding,
     * three uploads drain the table, the third carrying 50.
     */
    public static final int BATCH = 100;

    private static LogUploader instance;
    private DatabaseHelper helper;
    private boolean uploading;

    public static synchronized LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    public synchronized void initDatabase(Context context) {
        if (helper == null) {
            // The helper keeps the application context rather than the caller's, so an Activity
            // passed in is not held by the singleton.
            helper = new DatabaseHelper(context.getApplicationContext(), DATABASE, null, 1);
        }
    }

    public synchronized void insertRecord(String eventId, String data) {
        if (helper == null) {
            LogUtils.debug2(TAG, "no database for " + eventId);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT, eventId);
        values.put(COLUMN_DATA, data);
        // The time is stored as epoch milliseconds, and upload reads it back with getLong as the
        // record's time.
        values.put(COLUMN_TIME, System.currentTimeMillis());
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized int getRecordCount() {
        if (helper == null) {
            return 0;
        }
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    public synchronized void upload() {
        // the report address, where LocalDataStore.fetchRemoteConfig takes it
        final String uploadUrl = TextDecoder.decode(new byte[]{}, 142);
        // Returns without sending when the database is not set up, when a batch is still in
        // flight, or when no report address is known.
        if (helper == null || uploading || TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        final List<Long> ids = new ArrayList<Long>();
        JSONArray records = new JSONArray();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows come ordered by COLUMN_ID ascending and limited to BATCH, so the oldest go first;
        // the cursor indexes 0 to 3 below follow this column array's order.
        Cursor cursor = db.query(TABLE, new String[]{COLUMN_ID, COLUMN_EVENT, COLUMN_DATA, COLUMN_TIME}, null, null, null, null, COLUMN_ID, String.valueOf(BATCH));
        try {
            while (cursor.moveToNext()) {
                JSONObject record = new JSONObject();
                record.put("event", cursor.getString(1));
                record.put("data", cursor.getString(2));
                record.put("time", cursor.getLong(3));
                records.put(record);
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            LogUtils.debug2(TAG, "read failed " + e);
        } finally {
            cursor.close();
        }
        // An empty table sends nothing and leaves uploading false.
        if (ids.isEmpty()) {
            return;
        }
        // The flag is cleared only in onUploaded, so no second batch starts until this request's
        // response arrives.
        uploading = true;
        byte[] body = LocalDataStore.getInstance().gzip(records.toString());
        HttpClientManager.getInstance().executeAsync(uploadUrl, RequestBody.create(body, MediaType.parse("application/octet-stream")),
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // Any status other than 200 counts as failure, and the rows stay for a
                        // later upload.
                        onUploaded(ids, response.getStatusCode() == 200);
                    }
                }, TAG);
    }

    private synchronized void onUploaded(List<Long> ids, boolean success) {
        uploading = false;
        if (!success) {
            LogUtils.debug2(TAG, "upload failed, " + ids.size() + " records kept");
            return;
        }
        // Only this batch's ids are deleted, so rows inserted while the request was in flight stay
        // for the next upload.
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Long id : ids) {
            db.delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        }
    }
}
