/*
 * Checks whether an image file's MIME type appears in supportedMimeTypes, reading only the file
 * header and not the pixels.
 */
package ad.layout.size;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtils {

    /**
     * Entries are compared with TextUtils.equals, so they must match BitmapFactory's outMimeType
     * strings exactly.
     */
    public static final String[] supportedMimeTypes = {};

    // Reads only the image header to compare its MIME type with the supported ones.
    public static boolean isSupportedImage(String imagePath) {
        boolean isSupported = false;

        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns no bitmap but fills in outMimeType.
            // For an unreadable file outMimeType stays null, and TextUtils.equals matches null
            // only against a null entry.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            for (String mimeType : supportedMimeTypes) {
                boolean matches = TextUtils.equals(options.outMimeType, mimeType);
                if (matches) {
                    isSupported = true;
                    break;
                }
            }
        }
        return isSupported;
    }
}
