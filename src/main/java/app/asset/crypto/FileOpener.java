/*
 * Starts another app to view a file and does nothing for a null file. On API 24 and above it
 * passes a FileProvider content URI with a read grant. Older versions pass a raw file URI.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.lib.util.text.ByteStringDecoder.StringDecoder;
import app.lib.util.text.ByteStringDecoder.StringDecoder2;

import java.io.File;

public class FileOpener {

	public static final String NO_VALUE = null;

	/** Open file by other app */
	public static void openFile(Context mContext, File didFile) {
		if (didFile != null) {
			Intent intent = null;
			Uri fileUri = null;
			String type = "";
			if (Build.VERSION.SDK_INT >= 24) {
				intent = new Intent(StringDecoder2.decode(new byte[]{}, 118));
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The authority is the package name plus a decoded suffix. It must match a
				// FileProvider declared by the app, or getUriForFile throws.
				fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + StringDecoder.decode(new byte[]{}, 25), didFile);
				type = StringDecoder.decode(new byte[]{}, 107);
			} else {
				intent = new Intent(StringDecoder.decode(new byte[]{}, 170));
				fileUri = Uri.fromFile(didFile);
				type = StringDecoder.decode(new byte[]{}, 214);
			}
			intent.setDataAndType(fileUri, type);
			// NEW_TASK lets startActivity work from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
}
