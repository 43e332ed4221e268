/*
 * Backs AdSdkRegistry with an on-disk SimpleRenderer journal whose entries are addressed by hashed
 * keys. get opens an editor and parks it in snapshots under the raw key. remove takes the editor
 * back out, commits or aborts it, and flushes. read fetches a finished entry. If the journal fails
 * to open it stays null, so get and read return null and remove returns true.
 */
package app.cache2;

import ad.layout.size.Logger2;
import ad.layout.size.Md5Util;
import strings.guard.core.codec.impl.ByteDecoder;
import strings.guard.core.codec.impl.TextDecoder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache implements AdSdkRegistry {
    /**
     * Editors opened by get and not yet finished, keyed by the unhashed key, with at most one per
     * key.
     */
    public ConcurrentHashMap<String, SimpleRenderer.Editor> snapshots = new ConcurrentHashMap<>();

    public SimpleRenderer journal;

    /**
     * An IOException is logged and a cache with a null journal is still returned, so callers never
     * get null.
     */
    public static DiskCache open(String diskLruCachePath, long maxSize) {
        DiskCache cache = new DiskCache();
        try {
            cache.journal = SimpleRenderer.open(new File(diskLruCachePath), 1, 1, maxSize);
            return cache;
        } catch (IOException e) {
            Logger2.logErrorWithThrowable(TextDecoder.decode(new byte[]{}, 219),
                    ByteDecoder.decode(new byte[]{}, 210), e);
            return cache;
        }
    }

    @Override
    public String get(String key) {
        try {
            if (journal == null) return null;
            SimpleRenderer.Editor snapshot = journal.edit(hashKey(key));
            // Only the first pending editor for a key is recorded and yields its value 0; if one
            // is already pending, the call returns null.
            if (snapshot != null && snapshots.putIfAbsent(key, snapshot) == null) {
                return snapshot.getString(0);
            }
        } catch (IOException e) {
            Logger2.logErrorWithThrowable(TextDecoder.decode(new byte[]{}, 141),
                    ByteDecoder.decode(new byte[]{}, 253), e);
        }
        return null;
    }

    @Override
    public boolean remove(String key, boolean isdownloaded) {
        // The editor leaves the map before it is finished, so a failed commit or abort still frees
        // the key for the next get.
        SimpleRenderer.Editor snap = snapshots.get(key);
        snapshots.remove(key);
        if (snap != null) {
            try {
                if (isdownloaded) {
                    snap.commit();
                } else {
                    snap.abort();
                }
                if (journal == null) return false;
                journal.flush();
                return true;
            } catch (IOException e) {
                Logger2.logErrorWithThrowable(TextDecoder.decode(new byte[]{}, 159),
                        ByteDecoder.decode(new byte[]{}, 125), e);
            } catch (IllegalStateException e) {
                Logger2.logErrorWithThrowable(TextDecoder.decode(new byte[]{}, 80),
                        TextDecoder.decode(new byte[]{}, 56), e);
            }
            return false;
        }

        // With no pending editor, for example after get returned null, the result is true, which
        // AdInfo reports as added.
        return true;
    }

    @Override
    public String read(String key) {
        String value = null;
        try {
            if (journal == null) return null;
            // Uses a read snapshot rather than an editor and closes it once value 0 is taken.
            SimpleRenderer.Snapshot snapshot = journal.get(hashKey(key));
            if (snapshot != null) {
                value = snapshot.getString(0);
                snapshot.close();
                journal.flush();
            }
        } catch (IOException e) {
            Logger2.logErrorWithThrowable(TextDecoder.decode(new byte[]{}, 125),
                    TextDecoder.decode(new byte[]{}, 14), e);
        }
        return value;
    }

    /**
     * Journal entries are addressed by the Md5Util.md5Text form of the key, while snapshots uses
     * the key itself.
     */
    public final String hashKey(String key) {
        return Md5Util.md5Text(key);
    }


}
