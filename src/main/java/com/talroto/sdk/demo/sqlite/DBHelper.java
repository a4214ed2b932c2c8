/*
 * Gives the whole process one SQLiteOpenHelper for sim_demo.db at version 1, built on the
 * application context so the instance does not hold an Activity; onCreate makes the persons table
 * when the file does not exist yet, and onUpgrade leaves that table unchanged.
 */
package com.talroto.sdk.demo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The demo database with its persons table.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper mInstance;

    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    private DBHelper(Context context) {
        super(context, "sim_demo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table persons(_id integer primary key autoincrement, name text, sex text, age integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
