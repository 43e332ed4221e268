package ad.layout.size.file;

import app.stream.FileUtils;

/**
 * File checks.
 */
public final class FileManager {
    public static boolean isFileValid(String path) {
        return FileUtils.isValidFile(path);
    }
}
