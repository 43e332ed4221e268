/*
 * Deletes app storage by walking each directory tree depth first and logging every child it
 * visits. Every clear method passes its target to deleteRecursively. clearAll runs them in a fixed
 * order: internal cache, external cache, the two directories built from decoded text around the
 * package name, the files directory, then each extra path in the order given.
 */
package app.asset.crypto;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public class CacheCleaner {

    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    public static void clearPath(String path) {
        deleteRecursively(new File(path));
    }

    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearAppDataDir(Context context) {
        deleteRecursively(new File(ByteStringDecoder.decode(new byte[]{}, 235)
                + context.getPackageName() + StringDecoder.decode(new byte[]{}, 78)));
    }

    public static void clearAppSubDir(Context context) {
        deleteRecursively(new File(StringDecoder.decode(new byte[]{}, 231)
                + context.getPackageName() + ByteStringDecoder.decode(new byte[]{}, 247)));
    }

    public static void clearAll(Context context, String...paths) {
        CacheCleaner.clearCacheDir(context);
        clearExternalCacheDir(context);
        CacheCleaner.clearAppSubDir(context);
        CacheCleaner.clearAppDataDir(context);
        CacheCleaner.clearFilesDir(context);
        for(String path: paths){
            CacheCleaner.clearPath(path);
        }
    }

    public static void clearExternalCacheDir(Context context) {
        // The external cache is only cleared when the storage state string equals a decoded
        // constant; otherwise the call does nothing.
        if (Environment.getExternalStorageState().equals(ByteStringDecoder.decode(new byte[]{}, 34))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Only directories are handled, so a null, missing or plain-file argument is ignored, and
     * clearPath on a single file deletes nothing. Children are removed before their parent because
     * File.delete returns false on a non-empty directory.
     */
    public static void deleteRecursively(File file) {
        if(file!=null && file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File child : listFiles) {
                String message = ByteStringDecoder.decode(new byte[]{}, 86) + child.getPath();
                Log.i(ByteStringDecoder.decode(new byte[]{}, 29), message);
                // Each child has its own try block, so an exception on one entry is logged and the
                // loop moves on to the rest.
                try {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        Log.i(ByteStringDecoder.decode(new byte[]{}, 90), ByteStringDecoder.decode(new byte[]{}, 197) + child.delete());
                    }
                } catch (Exception e) {
                    Log.i(ByteStringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 42) + e.toString());
                }
            }
            // The result is ignored, so a directory that still holds an undeletable child stays in
            // place.
            file.delete();
        }
    }
}
