/*
 * Supplies the SQLiteOpenHelper hooks for the dictionary database. onCreate builds TRANS_TABLE
 * with an autoincrement ID and two text columns, KEYWORD and TRANSLITERATION. onUpgrade drops that
 * table and rebuilds it through onCreate.
 */
package com.tortevio.armenian.keyboard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {



    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorfactory, int version){
        super(context, name, cursorfactory, version);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {

        // KEYWORD carries no unique constraint, so duplicate keywords are accepted.
        String sql = "create table " +
                "TRANS_TABLE" + "( " +
                "ID" + " integer primary key autoincrement unique not null," +
                "KEYWORD" + "  text , " +
                "TRANSLITERATION"+ "  text); ";

        db.execSQL(sql);


    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("DataBaseHelper",
                "Upgrading from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
        // The drop must come first because the create statement has no IF NOT EXISTS and would
        // fail on an existing table; all stored pairs are lost.
        db.execSQL("DROP TABLE IF EXISTS " + "TRANS_TABLE");
        // Create a new one.
        onCreate(db);
    }

}
