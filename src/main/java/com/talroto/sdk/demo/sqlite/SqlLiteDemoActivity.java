/*
 * Demonstrates insert, update, delete and query on a persons table with columns _id, name, sex and
 * age, through the database handed out by DBHelper.getInstance. Each public method takes a View,
 * matching a click handler signature, opens the database, runs one statement and closes the
 * database again. Both raw SQL strings and the ContentValues and query helpers are shown.
 */
package com.talroto.sdk.demo.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.talroto.sdk.msdk.module.views.base.BaseActivity;

public class SqlLiteDemoActivity extends BaseActivity {

    public static final String TAG = "SqlLiteDemoActivity";


    @Override
    protected String getContentLayoutId() {
        return "";
    }

    @Override
    protected void initView() {
    }


    public void insert(View view) {
        SQLiteDatabase database = DBHelper.getInstance(this).getWritableDatabase();
        // Each method returns without work when the database is not open, and closes it after use,
        // so the next call obtains it afresh.
        if (!database.isOpen()) {
            return;
        }
        // Values are written as literals in the SQL; insert2 below writes the same columns through
        // ContentValues.
        database.execSQL("insert into persons(name,sex,age) values('张三','男',20)");
        database.close();
    }

    public void insert2(View view) {
        SQLiteDatabase database = DBHelper.getInstance(this).getWritableDatabase();
        if (!database.isOpen()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", "王五");
        values.put("sex", "女");
        values.put("age", 30);
        // Unlike execSQL, insert reports a failed row by returning -1 instead of throwing.
        database.insert("persons", null, values);
        database.close();
    }

    public void deleteData(View view) {
        SQLiteDatabase database = DBHelper.getInstance(this).getWritableDatabase();
        if (!database.isOpen()) {
            return;
        }
        // Bound arguments fill the ? placeholders in order, so only the row with _id 3 is deleted;
        // if none matches, nothing changes and no error is raised.
        database.execSQL("delete from persons where _id=?", new Object[]{3});
        database.close();
    }

    public void updateData(View view) {
        SQLiteDatabase database = DBHelper.getInstance(this).getWritableDatabase();
        if (!database.isOpen()) {
            return;
        }
        // Sets name on the row with _id 2; the two arguments bind left to right to the two
        // placeholders.
        database.execSQL("update persons set name =? where _id=?", new Object[]{"李四", 2});
        database.close();
    }

    public void query(View view) {
        SQLiteDatabase database = DBHelper.getInstance(this).getReadableDatabase();
        if (!database.isOpen()) {
            return;
        }
        Cursor cursor = database.rawQuery("select * from persons", null);
        int id;
        String name;
        String sex;
        int age;
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so this loop does not depend on the table's column
            // order.
            id = cursor.getInt(cursor.getColumnIndex("_id"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            sex = cursor.getString(cursor.getColumnIndex("sex"));
            age = cursor.getInt(cursor.getColumnIndex("age"));
            Log.d(TAG, "query: _id: " + id + ", name: " + name + ",sex: " + sex + ",age: " + age);
        }
        cursor.close();
        database.close();
    }


    public void query2(View view) {
        SQLiteDatabase database = DBHelper.getInstance(this).getReadableDatabase();
        // All-null arguments select every column and every row, the same as select * from persons.
        Cursor cursor = database.query("persons", null, null, null, null, null, null);
        int id;
        String name;
        String sex;
        int age;
        while (cursor.moveToNext()) {
            // Reads by position, which assumes the columns come back as _id, name, sex, age in
            // that order.
            id = cursor.getInt(0);
            name = cursor.getString(1);
            sex = cursor.getString(2);
            age = cursor.getInt(3);
            Log.d("test", "query: _id: " + id + ", name: " + name + ",sex: " + sex + ",age: " + age);
        }
        cursor.close();
        database.close();
    }
}
