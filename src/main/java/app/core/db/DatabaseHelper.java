/*
 * Sets up an SQLite database by running a single SQL statement the first time the file is created.
 * The constructors pass their arguments straight to SQLiteOpenHelper, and version changes are
 * handled without any schema work.
 */
package app.core.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.shared.text.codec.decode.ByteStringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is first created. The statement text is produced at run
        // time by ByteStringDecoder, and if it fails, the SQLException from execSQL propagates.
        database.execSQL(ByteStringDecoder.decode(new byte[]{}, 206));
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version, DatabaseErrorHandler databaseErrorHandler) {
        super(context, name, cursorFactory, version, databaseErrorHandler);
    }

    public DatabaseHelper(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
