/*
 * Keeps JSON configuration records in memory, keyed by a string and backed by a SQLite table
 * reached through OneTrackDbHelper. A read first checks the in-memory map. If the key is absent or
 * flagged stale, the read posts a CacheQueryTask to SimpleExecutor, waits up to five seconds and
 * stores the result. Writes run as a BatchInsertTask on the executor: they upsert rows in one
 * transaction and flag each written key stale, so the next read fetches it again. Typed getters
 * find an item in a record's JSON array by a matching field and return one of its fields, or the
 * caller's default on any miss or error.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.config.SimpleExecutor;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import strings.protect.runtime.codec.decode.StringDecoder;
import strings.protect.runtime.codec.decode.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigStore {
  private static final int DEFAULT_LIMIT = 100;
  
  private static final String TAG = null;
  
  private OneTrackDbHelper dbHelper;
  
  /**
   * In-memory copy of records keyed by record key. Only loadFromDb adds to it, and reload removes
   * a key.
   */
  private ConcurrentHashMap<String, CacheEntry> entries = new ConcurrentHashMap<>();
  
  /**
   * Set to true by writeEntries and back to false by loadFromDb. A key that is not in this map
   * counts as not stale, so a cached entry is reread only when it is flagged true.
   */
  private ConcurrentHashMap<String, Boolean> stale = new ConcurrentHashMap<>();
  
  /**
   * Runs once, when InstanceHolder is first initialised, and binds the database helper to whatever
   * context AppContext returns at that moment.
   */
  private ConfigStore() {
    Context context = AppContext.getContext();
    this.dbHelper = new OneTrackDbHelper(context);
  }
  
  // Accessors used by the tasks of this package.
  public static OneTrackDbHelper getDbHelper(ConfigStore paramConfigStore) {
    return paramConfigStore.dbHelper;
  }
  
  public static void saveEntries(ConfigStore paramConfigStore, ArrayList<CacheEntry> paramArrayList) {
    paramConfigStore.writeEntries(paramArrayList);
  }
  
  /**
   * Returns readSampleRate's result, which always lies between 0 and 100.
   */
  public static int parseSampleRate(JSONObject paramJSONObject) {
    return readSampleRate(paramJSONObject);
  }
  
  /**
   * Upserts each entry by key. It counts the rows that match the selection, updates them if there
   * are any and inserts a new row otherwise. The data and sessionId columns are only put when the
   * entry's field is non-null, so an update with a null data leaves the stored data as it was.
   */
  private void writeEntries(ArrayList<CacheEntry> paramArrayList) {
    SQLiteDatabase sQLiteDatabase = null;
    // Every path ends the transaction and logs its own failure to do so.
    try {
      sQLiteDatabase = this.dbHelper.getWritableDatabase();
      sQLiteDatabase.beginTransaction();
      String selection = StringDecoder.decode(new byte[] {}, 166);
      for (CacheEntry cacheEntry : paramArrayList) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(new byte[] {}, 50), cacheEntry.key);
        contentValues.put(StringDecoder.decode(new byte[] {}, 17), Long.valueOf(cacheEntry.timestamp));
        if (cacheEntry.data != null)
          contentValues.put(StringDecoder2.decode(new byte[] {}, 5), cacheEntry.data.toString()); 
        if (cacheEntry.sessionId != null)
          contentValues.put(StringDecoder2.decode(new byte[] {}, 186), cacheEntry.sessionId); 
        if (DatabaseUtils.queryNumEntries(sQLiteDatabase, StringDecoder.decode(new byte[] {}, 95), selection, new String[] { cacheEntry.key }) > 0L) {
          int updatedRows = sQLiteDatabase.update(StringDecoder.decode(new byte[] {}, 3), contentValues, selection, new String[] { cacheEntry.key });
          Logger2.info(StringDecoder2.decode(new byte[] {}, 63), StringDecoder2.decode(new byte[] {}, 62) + updatedRows);
        } else {
          long rowId = sQLiteDatabase.insert(StringDecoder.decode(new byte[] {}, 176), null, contentValues);
          Logger2.info(StringDecoder2.decode(new byte[] {}, 203), StringDecoder2.decode(new byte[] {}, 61) + rowId);
        } 
        // Flags the key before the commit, so a later read replaces the outdated in-memory copy.
        // If a later entry fails, the flag stays set even though the batch rolls back, and the
        // next read only reloads the old row.
        this.stale.put(cacheEntry.key, Boolean.TRUE);
      } 
      // Only reached when the whole loop completes. Any exception skips this, so endTransaction
      // rolls back every row of the batch.
      sQLiteDatabase.setTransactionSuccessful();
    } catch (Exception exception) {
      Logger2.error(StringDecoder2.decode(new byte[] {}, 30), StringDecoder2.decode(new byte[] {}, 61), exception);
      if (sQLiteDatabase != null)
        try {
          sQLiteDatabase.endTransaction();
        } catch (Exception exception1) {
          Logger2.error(StringDecoder2.decode(new byte[] {}, 161), StringDecoder.decode(new byte[] {}, 65) + exception1);
        }  
      // The exception is logged and swallowed here, so the task that called this sees no failure.
      return;
    } catch (Throwable throwable) {
      if (sQLiteDatabase != null)
        try {
          sQLiteDatabase.endTransaction();
        } catch (Exception exception1) {
          Logger2.error(StringDecoder2.decode(new byte[] {}, 234), StringDecoder.decode(new byte[] {}, 136) + exception1);
        }  
      // Errors that are not Exceptions still end the transaction before they propagate.
      throw throwable;
    } 
    // On the success path, ending the transaction here commits it.
    if (sQLiteDatabase != null)
      try {
        sQLiteDatabase.endTransaction();
      } catch (Exception exception) {
        Logger2.error(StringDecoder2.decode(new byte[] {}, 231), StringDecoder.decode(new byte[] {}, 222) + exception);
      }  
  }
  
  public static ConfigStore getInstance() {
    return InstanceHolder.getInstance();
  }
  
  /**
   * Refreshes the record if it is absent or stale, then returns the first object in its array
   * whose field equals paramString2. It returns null for empty arguments, no record, no array or
   * no match. It also returns null if an element is not an object, because getJSONObject then
   * throws and the exception is caught.
   */
  private JSONObject findItem(String key, String paramString2) {
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(paramString2)) {
      try {
        if (this.entries.get(key) == null || (this.stale.containsKey(key) && ((Boolean)this.stale.get(key)).booleanValue()))
          loadFromDb(key); 
        CacheEntry cacheEntry = this.entries.get(key);
        if (cacheEntry != null && cacheEntry.data != null) {
          JSONArray jSONArray = cacheEntry.data.optJSONArray(StringDecoder2.decode(new byte[] {}, 211));
          if (jSONArray != null)
            for (int i = 0; i < jSONArray.length(); i++) {
              JSONObject jSONObject = jSONArray.getJSONObject(i);
              if (TextUtils.equals(paramString2, jSONObject.optString(StringDecoder.decode(new byte[] {}, 33)))) {
                if (Logger2.enabled)
                  Logger2.info(StringDecoder2.decode(new byte[] {}, 159), StringDecoder2.decode(new byte[] {}, 162) + ((jSONObject != null) ? jSONObject.toString() : "")); 
                return jSONObject;
              } 
            }  
        } 
      } catch (Exception exception) {
        Log.e(StringDecoder.decode(new byte[] {}, 79), StringDecoder2.decode(new byte[] {}, 129) + exception.toString());
      } 
      return null;
    } 
    return null;
  }
  
  public String getValue(String key) {
    CacheEntry cacheEntry = getEntry(key);
    // Returns "" only when there is no entry. An entry whose sessionId is null yields null.
    return (cacheEntry != null) ? cacheEntry.sessionId : "";
  }
  
  public int getIntValue(String key) {
    CacheEntry cacheEntry = getEntry(key);
    // optInt also yields 0 when the field is absent or not numeric, so 0 cannot be told apart from
    // a miss.
    return (cacheEntry != null && cacheEntry.data != null) ? cacheEntry.data.optInt(StringDecoder2.decode(new byte[] {}, 80)) : 0;
  }
  
  /**
   * If the refresh fails or times out, loadFromDb leaves the map as it was. The caller then gets
   * the previous, possibly stale, entry or null.
   */
  public CacheEntry getEntry(String key) {
    Logger2.info(StringDecoder.decode(new byte[] {}, 12), StringDecoder.decode(new byte[] {}, 246) + key);
    if (TextUtils.isEmpty(key))
      return null; 
    Logger2.info(StringDecoder.decode(new byte[] {}, 103), StringDecoder.decode(new byte[] {}, 45) + this.stale + StringDecoder.decode(new byte[] {}, 141) + String.valueOf(this.entries.get(key)));
    try {
      if (this.entries.get(key) == null || (this.stale.containsKey(key) && ((Boolean)this.stale.get(key)).booleanValue()))
        loadFromDb(key); 
    } catch (Exception exception) {
      Logger2.error(StringDecoder2.decode(new byte[] {}, 66), StringDecoder2.decode(new byte[] {}, 90) + exception.getMessage());
    } 
    return this.entries.get(key);
  }
  
  /**
   * Both a missing item and a missing field give the default. getString throws for an absent
   * field, and that exception is caught below.
   */
  public String getString(String key, String paramString2, String paramString3, String defaultValue) {
    try {
      JSONObject jSONObject = findItem(key, paramString2);
      if (jSONObject == null) {
        Logger2.info(StringDecoder2.decode(new byte[] {}, 59), StringDecoder.decode(new byte[] {}, 1));
        return defaultValue;
      } 
      return jSONObject.getString(paramString3);
    } catch (Exception exception) {
      Logger2.error(StringDecoder.decode(new byte[] {}, 255), StringDecoder.decode(new byte[] {}, 20) + exception.toString());
      return defaultValue;
    } 
  }
  
  /**
   * Works like getString. JSONObject.getInt also accepts numeric strings, so a field of "12"
   * returns 12, while "abc" throws and falls back to the default.
   */
  public int getInt(String key, String paramString2, String paramString3, int defaultValue) {
    try {
      JSONObject jSONObject = findItem(key, paramString2);
      if (jSONObject == null) {
        Logger2.info(StringDecoder2.decode(new byte[] {}, 167), StringDecoder.decode(new byte[] {}, 144));
        return defaultValue;
      } 
      return jSONObject.getInt(paramString3);
    } catch (Exception exception) {
      Logger2.error(StringDecoder.decode(new byte[] {}, 154), StringDecoder.decode(new byte[] {}, 67) + exception.toString());
      return defaultValue;
    } 
  }
  
  /**
   * Same lookup as getString. A non-numeric or absent field gives the default.
   */
  public long getLong(String key, String paramString2, String paramString3, long defaultValue) {
    try {
      JSONObject jSONObject = findItem(key, paramString2);
      if (jSONObject == null) {
        Logger2.info(StringDecoder.decode(new byte[] {}, 231), StringDecoder2.decode(new byte[] {}, 118));
        return defaultValue;
      } 
      return jSONObject.getLong(paramString3);
    } catch (Exception exception) {
      Logger2.error(StringDecoder.decode(new byte[] {}, 56), StringDecoder.decode(new byte[] {}, 113) + exception.toString());
      return defaultValue;
    } 
  }
  
  /**
   * Same lookup as getString, with the field coerced to double.
   */
  public double getDouble(String key, String paramString2, String paramString3, double defaultValue) {
    try {
      JSONObject jSONObject = findItem(key, paramString2);
      if (jSONObject == null) {
        Logger2.info(StringDecoder2.decode(new byte[] {}, 187), StringDecoder2.decode(new byte[] {}, 195));
        return defaultValue;
      } 
      return jSONObject.getDouble(paramString3);
    } catch (Exception exception) {
      Logger2.error(StringDecoder2.decode(new byte[] {}, 107), StringDecoder2.decode(new byte[] {}, 74) + exception.toString());
      return defaultValue;
    } 
  }
  
  public String getJsonString(String key) {
    CacheEntry cacheEntry = getEntry(key);
    return (cacheEntry != null && cacheEntry.data != null) ? cacheEntry.data.optString(StringDecoder.decode(new byte[] {}, 142)) : "";
  }
  
  /**
   * Same lookup as getString. getBoolean accepts true, false or the strings "true" and "false";
   * anything else gives the default.
   */
  public boolean getBoolean(String key, String paramString2, String paramString3, boolean defaultValue) {
    try {
      JSONObject jSONObject = findItem(key, paramString2);
      if (jSONObject == null) {
        Logger2.info(StringDecoder2.decode(new byte[] {}, 70), StringDecoder.decode(new byte[] {}, 10));
        return defaultValue;
      } 
      return jSONObject.getBoolean(paramString3);
    } catch (Exception exception) {
      Logger2.error(StringDecoder2.decode(new byte[] {}, 188), StringDecoder2.decode(new byte[] {}, 23) + exception.toString());
      return defaultValue;
    } 
  }
  
  /**
   * Copies the list so that changes the caller makes afterwards don't reach the queued batch. The
   * call returns before anything is written.
   */
  public void saveEntriesAsync(List<CacheEntry> paramArrayList) {
    SimpleExecutor.post(new BatchInsertTask(this, new ArrayList<>(paramArrayList)));
  }
  
  /**
   * Blocks the calling thread for up to five seconds. On a timeout the query task keeps running,
   * but its result is dropped. A null result leaves both the map entry and the stale flag
   * unchanged.
   */
  public void loadFromDb(String key) {
    FutureTask<CacheEntry> futureTask = new FutureTask<>(new CacheQueryTask(this, key));
    SimpleExecutor.post(futureTask);
    try {
      CacheEntry cacheEntry = futureTask.get(5L, TimeUnit.SECONDS);
      if (cacheEntry != null) {
        this.entries.put(key, cacheEntry);
        this.stale.put(key, Boolean.valueOf(false));
        if (Logger2.enabled)
          Logger2.info(StringDecoder.decode(new byte[] { 80, 49, 65, 43, 87, 68, 70, 87, 69, 110, 65, 57, 88, 68, 74, 84, 78, 70, 69, 106, 10 }, 124), StringDecoder2.decode(new byte[] {}, 190) + key + StringDecoder2.decode(new byte[] {}, 12) + cacheEntry.toString()); 
      } 
    } catch (Exception exception) {
      Logger2.error(StringDecoder.decode(new byte[] {}, 147), StringDecoder2.decode(new byte[] {}, 242) + exception.toString());
    } 
  }
  
  public void reload(String key) {
    // Waits with no timeout for the delete task, then drops the in-memory copy, so the next
    // getEntry queries the database again. If the task fails, the cached entry is kept.
    FutureTask<Boolean> futureTask = new FutureTask<>(new DeleteRecordTask(this, key), null);
    SimpleExecutor.post(futureTask);
    try {
      futureTask.get();
      this.entries.remove(key);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
  
  /**
   * Returns false when the entry, its data or the key is missing. optBoolean also turns the string
   * "true" into true.
   */
  public boolean getFlag(String key, String paramString2) {
    try {
      CacheEntry cacheEntry = getEntry(key);
      if (cacheEntry != null && cacheEntry.data != null && cacheEntry.data.has(paramString2))
        return cacheEntry.data.optBoolean(paramString2); 
    } catch (Exception exception) {
      Logger2.error(StringDecoder.decode(new byte[] {}, 96), StringDecoder2.decode(new byte[] {}, 187) + exception.toString());
    } 
    return false;
  }
  
  /**
   * The default is 100 when the field is absent. Values outside 0 to 100 become 100, so 150 and -5
   * both give 100 while 40 stays 40. A null object throws and also yields 100.
   */
  private static int readSampleRate(JSONObject paramJSONObject) {
    try {
      int i = paramJSONObject.optInt(StringDecoder2.decode(new byte[] {}, 60), 100);
      if (i < 0 || i > 100)
        i = 100; 
      return i;
    } catch (Exception exception) {
      Logger2.info(StringDecoder2.decode(new byte[] {}, 225), StringDecoder.decode(new byte[] {}, 124) + exception.getMessage());
      return 100;
    } 
  }
  
  /**
   * Returns 100 for an empty key or a record that can't be loaded. This method reloads only when
   * the key is absent, although the getInt call below may still refresh a stale record through
   * findItem. If a matching item's field is 30, the result is 30. If no item matches, the result
   * is the entry's sampleRate.
   */
  public long getExpireTime(String key, String paramString2) {
    if (TextUtils.isEmpty(key))
      return 100L; 
    try {
      if (this.entries.get(key) == null)
        loadFromDb(key); 
      if (this.entries.get(key) != null) {
        int i = getInt(key, paramString2, StringDecoder.decode(new byte[] {}, 33), -1);
        // -1 is the miss marker, so a stored value of -1 also falls through to sampleRate.
        if (i == -1) {
          CacheEntry cacheEntry = this.entries.get(key);
          if (cacheEntry != null) {
            Logger2.info(StringDecoder.decode(new byte[] {}, 238), StringDecoder.decode(new byte[] {}, 37) + cacheEntry.sampleRate);
            return cacheEntry.sampleRate;
          } 
        } 
        Logger2.info(StringDecoder2.decode(new byte[] {}, 162), StringDecoder2.decode(new byte[] {}, 219) + i);
        return i;
      } 
    } catch (Exception exception) {
      Logger2.error(StringDecoder.decode(new byte[] {}, 194), StringDecoder.decode(new byte[] {}, 231) + exception.toString());
    } 
    Logger2.info(StringDecoder2.decode(new byte[] {}, 57), StringDecoder2.decode(new byte[] {}, 13));
    return 100L;
  }
  
  /**
   * The instance is built when this class is first initialised, on the first getInstance call.
   * Class initialisation runs only once, even when callers arrive concurrently.
   */
  public static class InstanceHolder {
    private static final ConfigStore instance = new ConfigStore();
    
    private InstanceHolder() {}
    
    public static ConfigStore getInstance() {
      return instance;
    }
  }
}
