/*
 * Stores category rows per account in one SQLite table, so each account's list can be replaced as
 * a whole and read back later. saveCategories clears the account's rows, then inserts one row per
 * category. loadCategories returns name and type in the order the query yields them, and leaves
 * each CategoryInfo's channel list empty.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Vector;

import model.CategoryInfo;

/**
 * The live categories Home loaded, kept per account.
 */
public class ContentDatabase extends SQLiteOpenHelper {
    public ContentDatabase(Context context) {
        // Schema version 1 with an empty onUpgrade, so raising the number would leave the existing
        // table as it is.
        super(context, "content.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (account TEXT, name TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveCategories(String accountKey, List<CategoryInfo> categories) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first makes a save a replacement: saving the same two categories twice leaves
        // two rows, not four.
        db.delete("categories", "account = ?", new String[]{accountKey});
        for (CategoryInfo category : categories) {
            ContentValues values = new ContentValues();
            values.put("account", accountKey);
            values.put("name", category.name);
            values.put("type", category.type);
            db.insert("categories", null, values);
        }
    }

    public Vector<CategoryInfo> loadCategories(String accountKey) {
        Vector<CategoryInfo> categories = new Vector<>();
        try (Cursor cursor = getReadableDatabase().query("categories", new String[]{"name", "type"}, "account = ?",
                new String[]{accountKey}, null, null, null)) {
            // Column indexes 0 and 1 follow the projection order, name then type.
            while (cursor.moveToNext()) {
                CategoryInfo category = new CategoryInfo();
                category.name = cursor.getString(0);
                category.type = cursor.getString(1);
                categories.add(category);
            }
        }
        return categories;
    }
}
