package app.stream;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks for cached ad assets.
 */
public class FileUtils {
    /** True when the path names an existing, non-empty file. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
