/*
 * Keeps blocked category keys in three one-column SQLite tables of the same shape. Callers pass a
 * table name from TABLES to each method: blockCategory and unblockCategory add or remove one key,
 * getCategories lists them, and clear empties a table.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * The blocked (hidden) categories: live in catptable, movies in movieptable, series in
 * seriesptable. A key is the account key followed by the category name.
 */
public class BlockedCategoryStore extends SQLiteOpenHelper {
    private static final String[] TABLES = {"catptable", "movieptable", "seriesptable"};

    public BlockedCategoryStore(Context context) {
        super(context, "blocked_categories.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // category is the primary key, so a key can appear only once per table.
            db.execSQL("CREATE TABLE " + table + " (category TEXT PRIMARY KEY)");
        }
    }

    /**
     * At version 1 there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clear(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public Vector<String> getCategories(String table) {
        Vector<String> categories = new Vector<>();
        // The cursor is closed by try-with-resources. Rows come back in no set order because the
        // query has no ORDER BY.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"category"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                categories.add(cursor.getString(0));
            }
        }
        return categories;
    }

    public void blockCategory(String key, String table) {
        ContentValues values = new ContentValues();
        values.put("category", key);
        // Blocking a key that is already there is ignored instead of failing on the primary key.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void unblockCategory(String key, String table) {
        // Removing a key that isn't stored deletes nothing.
        getWritableDatabase().delete(table, "category = ?", new String[]{key});
    }
}
