/*
 * Keeps an in-memory LRU map from each key to its total byte size alongside the files, plus a map
 * of open editors. Writers get an Editor from edit, write each value to the path it gives, then
 * commit; commit moves the temporary files into place, records the size and trims. A Snapshot from
 * get only hands out clean paths. Only open checks the arguments, creates the directory and
 * rebuilds the entries, so a cache built with the constructor starts empty whatever is on disk.
 */
package app.cache2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Disk LRU of files: each key owns valueCount files in the directory. An Editor hands out the paths
 * to write ("key.i.tmp"); commit makes them the clean entry ("key.i"), and the least recently used
 * entries are deleted while the total size is over maxSize. The order is rebuilt from the files'
 * modification times when the directory is opened again.
 */
public final class SimpleRenderer {
    public final File directory;
    public final int appVersion;
    public final int valueCount;
    public final long maxSize;
    /**
     * Sum of the byte sizes held in entries; trimToSize compares it with maxSize.
     */
    public long size;
    /**
     * Access-ordered (third argument true): get, put and remove move keys, so iteration starts at
     * the least recently used entry.
     */
    public final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * At most one open Editor per key; the key leaves this map in completeEdit.
     */
    public final Map<String, Editor> editors = new LinkedHashMap<>();

    public SimpleRenderer(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static SimpleRenderer open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        SimpleRenderer cache = new SimpleRenderer(directory, appVersion, valueCount, maxSize);
        File[] files = directory.listFiles();
        if (files != null) {
            // Oldest files come first, so entries are inserted oldest first and the LRU order
            // follows the modification times. get touches value 0 so that the next open keeps that
            // order.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                String name = file.getName();
                // Temporary files come from edits that were never completed, and they are removed.
                if (name.endsWith(".tmp")) {
                    file.delete();
                } else if (name.endsWith(".0")) {
                    // Example: "icon.0" gives key "icon". With valueCount 2, an icon.0 of 10 bytes
                    // and an icon.1 of 5 bytes make an entry of 15; if icon.1 is missing, the key
                    // is skipped.
                    String key = name.substring(0, name.length() - 2);
                    long length = cache.entryLength(key);
                    if (length >= 0) {
                        cache.entries.put(key, length);
                        cache.size += length;
                    }
                }
            }
        }
        cache.trimToSize();
        return cache;
    }

    public File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    public long entryLength(String key) {
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            File file = cleanFile(key, i);
            if (!file.isFile()) {
                // Any missing value file makes the whole entry count as absent.
                return -1;
            }
            length += file.length();
        }
        return length;
    }

    public synchronized Snapshot get(String key) throws IOException {
        if (entries.get(key) == null) {
            return null;
        }
        // The files were removed outside the cache, so the entry and its size are dropped.
        if (entryLength(key) < 0) {
            size -= entries.remove(key);
            return null;
        }
        cleanFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(key);
    }

    public synchronized Editor edit(String key) throws IOException {
        if (editors.containsKey(key)) {
            // The key is already being written, so the caller gets no editor until that edit is
            // committed or aborted.
            return null;
        }
        Editor editor = new Editor(key);
        editors.put(key, editor);
        return editor;
    }

    public synchronized void flush() throws IOException {
        trimToSize();
    }

    public synchronized void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Example: with maxSize 100, A (60 bytes, least recent) and then B (50) give a size of
        // 110; A's files are deleted and trimming stops at 50.
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            for (int i = 0; i < valueCount; i++) {
                cleanFile(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
            it.remove();
        }
    }

    public synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        // A second commit or abort of the same editor fails here.
        if (editors.get(editor.key) != editor) {
            throw new IllegalStateException("edit of " + editor.key + " already completed");
        }
        editors.remove(editor.key);
        List<File> written = new ArrayList<>();
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(editor.key, i);
            // Each of the valueCount temporary files must exist. If one is missing, the commit
            // acts as an abort: it deletes what was written and returns without error.
            if (success && !dirty.isFile()) {
                success = false;
            }
            written.add(dirty);
        }
        if (!success) {
            for (File dirty : written) {
                dirty.delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            File clean = cleanFile(editor.key, i);
            // The old clean file is deleted first so that the rename can replace it.
            clean.delete();
            if (!written.get(i).renameTo(clean)) {
                throw new IOException("cannot rename " + written.get(i));
            }
        }
        // Removing and then putting moves the key to the most recent end and replaces its old
        // size.
        Long old = entries.remove(editor.key);
        if (old != null) {
            size -= old;
        }
        long length = entryLength(editor.key);
        entries.put(editor.key, length);
        size += length;
        // A new entry larger than maxSize is itself deleted here, after every older entry.
        trimToSize();
    }

    /** An entry being written: getString(i) is the path to write value i to. */
    public final class Editor {
        public final String key;

        public Editor(String key) {
            this.key = key;
        }

        /**
         * This is a path only; nothing is created until the caller writes the file.
         */
        public String getString(int index) throws IOException {
            return dirtyFile(key, index).getAbsolutePath();
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    /** A clean entry: getString(i) is the path of value i. */
    public final class Snapshot {
        public final String key;

        public Snapshot(String key) {
            this.key = key;
        }

        public String getString(int index) {
            // The path is not checked; the file may be gone if the entry was trimmed since get.
            return cleanFile(key, index).getAbsolutePath();
        }

        public void close() {
        }
    }
}
