/*
 * Opens a SQLite file with one recentChannel table keyed by pk_id, and caches the writable handle
 * so later calls reuse it.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recently watched live channel (row pk_id 1).
 */
public class RecentChannelDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public RecentChannelDatabase(Context context) {
        super(context, "recent_channel.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recentChannel (pk_id INTEGER PRIMARY KEY, name TEXT, stream_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isAvailable() {
        return getDatabase() != null;
    }

    public SQLiteDatabase getDatabase() {
        // The handle is opened on first use and kept in the public field; isAvailable goes through
        // here, so calling it creates the database file if needed.
        if (database == null) {
            database = getWritableDatabase();
        }
        return database;
    }
}
