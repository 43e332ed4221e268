/*
 * Reads one identifier string from a content provider. The integer type picks the URI, and for
 * types 1 and 2 the package name is appended to it. Only the first row of the result is read, and
 * only the value of a single named column is taken from it. Null is returned when the provider
 * returns no cursor or no rows.
 */
package app.device.id;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import lib.strings.ByteStringDecoder;

/**
 * Utility class used to query an identifier from a content provider.
 */
public class ContentQuery {
    public Context context;
    public ContentQuery(Context ctx) {
        context = ctx;
    }

    /**
     * Type values 0, 1, 2 and 4 select a URI, and packageName is used only by types 1 and 2; any
     * other type leaves uri null before the query.
     */
    public String queryValue(int type, String packageName){
        Uri uri = null;
        switch (type){
            case 0:
                uri = Uri.parse(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 75));
                break;
            case 2:
                uri = Uri.parse(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 141) + packageName);
                break;
            case 1:
                uri = Uri.parse(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 116) + packageName);
                break;
            case 4:
                uri = Uri.parse(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 207));
        }
        String ret = null;

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is examined, so extra rows from the provider are ignored.
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 47));
                ret = cursor.getString(index);
            }
            // The cursor is closed whether or not a row was found, but ret keeps its value after
            // the close.
            cursor.close();
        } else {
            Log.d(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 67), ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 207));
        }
        return ret;
    }
}
