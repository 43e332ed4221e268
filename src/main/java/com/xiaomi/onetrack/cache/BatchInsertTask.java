/*
 * Runnable that gives a list of records to ConfigStore.saveEntries for one store, logging the list
 * first when debug logging is on.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.util.Logger2;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {
    public final ArrayList records;
    public final ConfigStore manager;

    public BatchInsertTask(ConfigStore manager, ArrayList records) {
        this.manager = manager;
        this.records = records;
    }

    @Override
    public void run() {
        if (Logger2.DEBUG) {
            Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 62), iiIIIIII.iiIIIIII(new byte[]{}, 156) + records);
        }
        // The static call takes the store as an argument, so the write happens on whatever thread
        // runs this task.
        ConfigStore.saveEntries(manager, records);
    }
}
