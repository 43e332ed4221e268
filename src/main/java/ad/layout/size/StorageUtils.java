/*
 * Returns absolute paths of app-owned directories, creating each one first when it is absent. One
 * method gives a named subdirectory of internal files storage, the other a fixed decoded
 * subdirectory of external files storage.
 */
package ad.layout.size;

import android.content.Context;

import app.strings.codec.StringDecoder;

import java.io.File;

public final class StorageUtils {

    public static String getFilesSubdir(Context context, String subdirectory) {
        File filesDir = context.getFilesDir();
        File subdir = new File(filesDir, subdirectory);

        if (!subdir.exists()) {
            // mkdirs also creates any missing parents. Its result is not checked, so the path is
            // returned even when creation fails.
            subdir.mkdirs();
        }

        return subdir.getAbsolutePath();
    }

    public static String getExternalDir(Context context) {
        // Passing null asks for the root of the app-specific external files directory.
        File externalFilesDir = context.getExternalFilesDir(null);
        String externalPath = externalFilesDir.getAbsolutePath();

        String dirName = StringDecoder.decode(new byte[]{}, 117);
        File externalDir = new File(externalPath, dirName);

        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }

        return externalDir.getAbsolutePath();
    }
}
