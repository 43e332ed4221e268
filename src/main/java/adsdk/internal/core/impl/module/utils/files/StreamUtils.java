package adsdk.internal.core.impl.module.utils.files;

import android.text.TextUtils;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Checks on downloaded files.
 */
public final class StreamUtils {
    /** True when the path is an installable package: a zip archive holding an AndroidManifest.xml. */
    public static boolean isApkPath(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(path)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Clears the path: deletes the file left there. */
    public static boolean prepareFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
