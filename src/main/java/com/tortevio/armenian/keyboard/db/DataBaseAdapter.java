/*
 * Stores and looks up keyword-to-transliteration pairs in the TRANS_TABLE table of the
 * DICTIONARY.db SQLite file. The constructor only builds the helper, and open() fills the db
 * field. Every query, insert, update, delete and close goes through that field, so open() must run
 * first. getSinlgeEntry falls back to returning its own argument when no row matches, so callers
 * always get either a transliteration or the original word.
 */
package com.tortevio.armenian.keyboard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseAdapter {

    private DataBaseHelper dbHelper;

    public static final int NAME_COLUMN = 1;
    public SQLiteDatabase db;
    private final Context context;


    /**
     * Prepares the helper for DICTIONARY.db at schema version 1 without opening the database.
     */
    public DataBaseAdapter(Context _context) {
        context = _context;
        dbHelper = new DataBaseHelper(context, "DICTIONARY.db", null, 1);

    }

    public void close() {
        db.close();
    }


    public int deleteEntry(String keyword) {

        // Returns how many rows were removed; KEYWORD is not unique, so every row with that
        // keyword goes.
        return db.delete("TRANS_TABLE", "KEYWORD=?", new String[]{keyword});
    }


    public SQLiteDatabase getDatabaseInstance() {
        return db;
    }


    public String getSinlgeEntry(String name) {


        Cursor cursor = db.query("TRANS_TABLE", null, " KEYWORD=?", new String[]{name}, null, null, null);


        if (cursor.getCount() < 1) // keyword not found: return it unchanged
        {
            cursor.close();
            return name;
        }
        cursor.moveToFirst();
        // When several rows share the keyword, only the first row the cursor returns is used.
        String transliteration = cursor.getString(cursor.getColumnIndex("TRANSLITERATION"));

        cursor.close();
        return transliteration;
    }


    public void insertEntry(String keyword, String transliteration) {
        ContentValues newValues = new ContentValues();

        newValues.put("KEYWORD", keyword);


        newValues.put("TRANSLITERATION", transliteration);


        // No check for an existing keyword is made, so inserting the same keyword twice leaves two
        // rows.
        db.insert("TRANS_TABLE", null, newValues);

    }


    /**
     * Returns this so opening can be chained onto construction; the first call may create the
     * table through the helper's onCreate.
     */
    public DataBaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;

    }

    /**
     * Rewrites the transliteration of every row whose KEYWORD equals keyword. KEYWORD itself
     * stays the same.
     */
    public void updateEntry(String keyword, String transliteration) {
        ContentValues updatedValues = new ContentValues();

        updatedValues.put("KEYWORD", keyword);
        updatedValues.put("TRANSLITERATION", transliteration);
        String where = "KEYWORD = ?";

        db.update("TRANS_TABLE", updatedValues, where, new String[]{keyword});

    }
}
