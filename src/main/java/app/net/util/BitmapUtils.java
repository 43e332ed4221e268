/*
 * Supplies one shared set of bitmap decode settings and converts dp values to pixels.
 */
package app.net.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapUtils {
  public static BitmapFactory.Options decodeOptions;

  public static BitmapFactory.Options getDecodeOptions() {
    // Built on the first call and then reused by every caller: RGB_565, plus half width and height
    // on KitKat or older.
    if (decodeOptions == null) {
      decodeOptions = new BitmapFactory.Options();
      decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
        decodeOptions.inSampleSize = 2;
      }
    }
    return decodeOptions;
  }

  public static int dpToPx(Context context, int dp) {
    // Scales dp by display density and rounds, e.g. 10 dp at density 2.75 gives 27.5, which rounds
    // to 28.
    float px = context.getResources().getDisplayMetrics().density;
    px *= (float)dp;
    return Math.round(px);
  }
}
