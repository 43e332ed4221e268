package ad.layout.size.file;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks.
 */
public final class FileManager {
    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
