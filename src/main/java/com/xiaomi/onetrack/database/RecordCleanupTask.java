/*
 * Deletes stored records older than the start of the day seven days back. run() locks the object
 * returned by EventStore.getDbHelper, computes that cut-off, queries with a one-argument selection
 * bound to it, and deletes with the same selection and argument only when the query returned rows.
 * Failures of any step are logged rather than thrown, and the cursor is closed whatever happens.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import protect.runtime.strings.codec.ByteStringDecoder.StringDecoder;
import protect.runtime.strings.codec.ByteStringDecoder.StringDecoder2;

import java.util.Calendar;

public class RecordCleanupTask implements Runnable {
    /**
     * Store whose helper supplies both the lock and the writable database, and whose
     * getRecordCount() feeds the debug log.
     */
    public final EventStore dbHelper;

    public RecordCleanupTask(EventStore dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {
        // The whole run holds this object's monitor, so the query, delete and count form one unit
        // against any other code that locks the same helper.
        synchronized (EventStore.getDbHelper(dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(dbHelper).getWritableDatabase();
                // cut-off: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going back seven days across a year boundary
                // normalizes: day 3 becomes day -4, which rolls into the previous year's final
                // days.
                calendar.set(Calendar.DAY_OF_YEAR,
                        calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long expire = calendar.getTimeInMillis();

                String where = StringDecoder2.decode(new byte[]{}, 217);

                // The cut-off goes in as a decimal string, the only bound argument of the
                // selection.
                String[] args = {
                        Long.toString(expire)
                };
                String orderBy = StringDecoder2.decode(new byte[]{}, 162);
                cursor = db.query(StringDecoder.decode(new byte[]{}, 74), new String[]{ }, where, args, null, null, orderBy);

                // The query serves only as an existence check; the delete runs only when it found
                // rows, and its result is the number of rows logged.
                if (cursor.getCount() != 0) {
                    int rowsDeleted = db.delete(StringDecoder.decode(new byte[]{}, 179), where, args);
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 129),
                            StringDecoder.decode(new byte[]{}, 33) + rowsDeleted);
                }

                // Counting the remaining records costs a database call, so it runs only when debug
                // logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 203),
                            StringDecoder2.decode(new byte[]{}, 210) + dbHelper.getRecordCount());
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 211),
                        StringDecoder2.decode(new byte[]{}, 123) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

}
