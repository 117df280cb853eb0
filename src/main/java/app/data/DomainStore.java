/*
 * Keeps panel domains in one SQLite table in domains.db, where each domain is unique as the
 * primary key. Callers read them all, count them, delete one or all, or add batches in which
 * duplicates are skipped.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * The stored list of panel domains.
 */
public class DomainStore extends SQLiteOpenHelper {
    public DomainStore(Context context) {
        super(context, "domains.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE domains (domain TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Vector<String> getDomains() {
        Vector<String> domains = new Vector<>();
        // The query sets no ORDER BY, so the order of the returned domains is whatever SQLite
        // yields.
        try (Cursor cursor = getReadableDatabase().query("domains", new String[]{"domain"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                domains.add(cursor.getString(0));
            }
        }
        return domains;
    }

    public void clearDomains() {
        getWritableDatabase().delete("domains", null, null);
    }

    public void addDomains(Vector<String> domains) {
        SQLiteDatabase db = getWritableDatabase();
        for (String domain : domains) {
            ContentValues values = new ContentValues();
            values.put("domain", domain);
            // CONFLICT_IGNORE turns a domain already stored, or repeated in the batch, into a
            // no-op instead of an error; e.g. adding [a, b, a] to [a] leaves [a, b]. Each insert
            // runs separately, with no transaction around the loop.
            db.insertWithOnConflict("domains", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public long countDomains() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "domains");
    }

    public void deleteDomain(String domain) {
        getWritableDatabase().delete("domains", "domain = ?", new String[]{domain});
    }
}
