/*
 * Looks up one cached record by key in the config store's database and turns the first matching
 * row into a CacheEntry. It runs as a Callable so it can be handed to an executor, with call
 * delegating to queryCacheItem. Any failure is logged and yields null, the same result as finding
 * no row.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 根据key查询缓存项
 */
public class CacheQueryTask implements Callable {

    public final ConfigStore helper;
    public final String key;

    public CacheQueryTask(ConfigStore helper, String key) {
        this.helper = helper;
        this.key = key;
    }

    @Override
    public Object call() throws Exception {
        return queryCacheItem();
    }

    /**
     * Only the first row is used; further rows with the same key are ignored. Errors from the
     * query, column lookup or JSON parsing are caught below, so null means either not found or
     * failed.
     */
    public CacheEntry queryCacheItem() throws Exception {
        Cursor cursor = null;
        try {
            String selection = i11IIii_2.iiIIIIII(new byte[]{}, 22);
            SQLiteDatabase database = ConfigStore.getDbHelper(helper).getWritableDatabase();
            cursor = database.query(iiIIIIII.iiIIIIII(new byte[]{}, 105),
                    null,
                    selection,
                    new String[]{key},
                    null,
                    null,
                    null);
            int keyIndex = cursor.getColumnIndex(iiIIIIII.iiIIIIII(new byte[]{}, 134));
            int dataIndex = cursor.getColumnIndex(i11IIii_2.iiIIIIII(new byte[]{}, 10));
            int sidIndex = cursor.getColumnIndex(i11IIii_2.iiIIIIII(new byte[]{}, 216));
            int timeIndex = cursor.getColumnIndex(i11IIii_2.iiIIIIII(new byte[]{}, 179));

            if (cursor.moveToNext()) {
                CacheEntry entry = new CacheEntry();
                entry.key = cursor.getString(keyIndex);
                String dataStr = cursor.getString(dataIndex);
                // An empty or null data column leaves entry.data null instead of failing the JSON
                // parse, and parseSampleRate then receives null.
                if (!TextUtils.isEmpty(dataStr)) {
                    entry.data = new JSONObject(dataStr);
                }
                entry.sampleRate = ConfigStore.parseSampleRate(entry.data);
                entry.sessionId = cursor.getString(sidIndex);
                entry.timestamp = cursor.getLong(timeIndex);
                return entry;
            }
        } catch (Exception e) {
            Logger2.log(i11IIii_2.iiIIIIII(new byte[]{}, 172), e.getMessage());
        } finally {
            // The cursor is closed on both the return and the error path; a failing close is only
            // logged, so it never replaces the result.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(iiIIIIII.iiIIIIII(new byte[]{}, 150), i11IIii_2.iiIIIIII(new byte[]{}, 6));
                }
            }
        }
        return null;
    }

}
