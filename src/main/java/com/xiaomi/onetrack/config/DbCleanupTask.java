/*
 * Runnable that deletes stored rows older than a cutoff of midnight seven days back, then recounts
 * the store and pauses ConfigManager2 when nothing remains. It holds the lock on the store's
 * database helper for the whole run. The query only checks whether any rows match the selection,
 * and the delete and its log line run only when that count is non-zero. Any exception is logged as
 * a warning, and the cursor is closed in finally.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

import java.util.Calendar;

public class DbCleanupTask implements Runnable {
    public final EventStore store;

    public DbCleanupTask(EventStore store) {
        this.store = store;
    }

    @Override
    public void run () {
        // Concurrent runs of this task serialize on the helper object, so two cleanups never query
        // and delete at the same time.
        synchronized (EventStore.getDbHelper(store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(store).getWritableDatabase();

                // Cutoff: midnight seven days ago
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so early January rolls back into the previous
                // year: day 3 minus 7 is day -4, which resolves to late December.
                now.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) - 7);
                now.set(Calendar.HOUR_OF_DAY, 0);
                now.set(Calendar.MINUTE, 0);
                now.set(Calendar.SECOND, 0);

                long backTime = now.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 30);
                // The cutoff in epoch milliseconds is the only selection argument, and the same
                // selection and arguments are reused for both query and delete.
                String[] selectionArgs = new String[]{Long.toString(backTime)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 148), new String[]{}, selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 4));
                if (cursor.getCount() != 0) {
                    int deletedRows = db.delete(StringDecoder.decode(new byte[]{}, 17), selection, selectionArgs);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 145) + deletedRows);
                }

                // The count comes from the EventStore singleton, not the store field; zero pauses
                // and any remaining rows unpause.
                long count = EventStore.getInstance().count();
                ConfigManager2.setPaused(count == 0);
                Logger2.info(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 186) + count);

            } catch (Exception e) {
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 240) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
