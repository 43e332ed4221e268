/*
 * Runnable that deletes the rows matching one key from the store's table through its writable
 * database, passing the key as a bound where-argument.
 */
package com.xiaomi.onetrack.cache;

import android.database.sqlite.SQLiteDatabase;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

public class DeleteRecordTask implements Runnable {
    public final String key;
    public final ConfigStore manager;

    public DeleteRecordTask(ConfigStore manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase database = ConfigStore.getDbHelper(manager).getWritableDatabase();
            String whereClause = iiIIIIII.iiIIIIII(new byte[]{}, 60);
            database.delete(iiIIIIII.iiIIIIII(new byte[]{}, 222), whereClause, new String[]{key});
        } catch (Exception exception) {
            // Failures such as a database that cannot be opened are printed and swallowed, so
            // exceptions never reach the executor.
            exception.printStackTrace();
        }
    }
}
