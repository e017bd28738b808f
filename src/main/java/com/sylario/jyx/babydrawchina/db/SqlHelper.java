/*
 * Opens the app's SQLite database through BasedbHelper, makes sure both subject tables and the
 * Messages table exist, and offers insert, update and delete helpers plus three readers that copy
 * cursor rows into ContentValues lists. Every getinitstanc call builds a new SqlHelper, and its
 * constructor reruns the CREATE TABLE IF NOT EXISTS statements. The public static database field
 * is shared with both content providers, which read and write through it. getSqlinstance sets it
 * to a readable handle, and baseUpdate, batchDelete, clearTable and deletedb set it to a writable
 * one.
 */
package com.sylario.jyx.babydrawchina.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SqlHelper {
    /**
     * Holds the instance last built by getinitstanc; each call replaces it.
     */
    private static SqlHelper databasehelper;
    /**
     * Null until getSqlinstance or one of the write helpers assigns it; the providers use it
     * directly.
     */
    public static SQLiteDatabase database;
    public BasedbHelper openHelper = null;

    private SqlHelper(Context context) {
        if (openHelper == null) {
            // Passes the full database path and schema version 6 to BasedbHelper.
            openHelper = new BasedbHelper(context, Db_Constant.APP_SQLPATH, null, 6);
        }
        // Table creation runs on every construction; IF NOT EXISTS keeps existing tables and rows.
        CreatTable(openHelper.getWritableDatabase());
    }

    private void CreatTable(SQLiteDatabase db) {

            // Table 1: _id is an integer autoincrement key and the other ten columns are text,
            // quoted in square brackets as SQLite allows.
            String Creat_sql = "create table IF NOT EXISTS " + Db_Constant.Db_table_Name_1 + " ([" +
                    Db_Constant.Db_table_key_1 + "]   integer PRIMARY KEY autoincrement,[" +
                    Db_Constant.Db_table_key_2 + "]  text,[" + Db_Constant.Db_table_key_3 +
                    "]  text,[" +
                    Db_Constant.Db_table_key_4 + "]  text," + "[" + Db_Constant.Db_table_key_5 +
                    "]  text," + "[" +
                    Db_Constant.Db_table_key_6 + "]  text," + "[" +
                    Db_Constant.Db_table_key_7 + "]  text," + "[" +
                    Db_Constant.Db_table_key_8 + "]  text," + "[" + Db_Constant.Db_table_key_9 +
                    "]  text," + "[" +
                    Db_Constant.Db_table_key_10 + "]  text," + "[" + Db_Constant.Db_table_key_11 + "]  text " +
                    ")";
            db.execSQL(Creat_sql);
        // Table 2: _id is the autoincrement key and the other six columns are text.
        String  Creat_sql2 = "create table IF NOT EXISTS " + Db_Constant.Db_table_Name_2 + " ([" +
                Db_Constant.Db_table_2_key_1 + "]   integer PRIMARY KEY autoincrement,[" +
                Db_Constant.Db_table_2_key_2 + "]  text,[" + Db_Constant.Db_table_2_key_3 +
                "]  text,[" +
                Db_Constant.Db_table_2_key_4 + "]  text," + "[" + Db_Constant.Db_table_2_key_5 +
                "]  text," + "[" +
                Db_Constant.Db_table_2_key_6 + "]  text," + "[" +
                Db_Constant.Db_table_2_key_7 + "]  text " + ")";
        db.execSQL(Creat_sql2);
        // The Messages table borrows "_id" from Db_Constant and takes its seven text columns from
        // Constant.
        String created_sql_message="create table IF NOT EXISTS " + Constant.SQLTABLE_NAME + " ([" +
                Db_Constant.Db_table_key_1 + "]   integer PRIMARY KEY autoincrement,[" +
                Constant.OA_id + "]  text,[" +
                Constant.OA_type + "]  text,[" +
                Constant.OA_title + "]  text," + "[" +
                Constant.OA_Message + "]  text," + "[" +
                Constant.OA_time + "]  text," + "[" +
                Constant.OA_url + "]  text," + "[" +
                Constant.OA_imagepath + "]  text " + ")";
        db.execSQL(created_sql_message);
        // Closes the writable handle taken in the constructor once all three statements have run.
        db.close();
    }

    /**
     * Each branch calls getinitstanc, so every call builds a new helper and rechecks the tables.
     * On the first call database is null, so the else branch only assigns it. If the current
     * handle is open and read-only, it is closed first.
     */
    public static SQLiteDatabase getSqlinstance(Context context) {
        if (database != null && database.isOpen() && database.isReadOnly()) {
            database.close();
            databasehelper = null;
            database = getinitstanc(context).openHelper.getReadableDatabase();
        } else {
            database = getinitstanc(context).openHelper.getReadableDatabase();
        }
        return database;
    }

    public static SqlHelper getinitstanc(Context context) {
        // Nothing is cached; a new SqlHelper is constructed on every call.
        databasehelper = new SqlHelper(context);
        return databasehelper;
    }

    /**
     * Both insert methods do the same thing: they return the new row id, or -1 if the insert
     * fails. synchronized locks only this instance, and getinitstanc makes a new one on each call.
     */
    public synchronized long JbaseInsertdb(ContentValues values, String tabname) {
        return openHelper.getWritableDatabase().insert(tabname, null, values);
    }
    public synchronized long baseInsertdb(ContentValues values, String tabname) {
        return openHelper.getWritableDatabase().insert(tabname, null, values);
    }
    //修改
    public synchronized int baseUpdate(ContentValues values, String tabname, String keyname, String keyValue) {
        database = openHelper.getWritableDatabase();
        // The key value is bound, not concatenated: keyname "id" and keyValue "7" give "id=?" with
        // args {"7"}. The column name itself is put into the SQL as given.
        String whereClause = keyname + "=" + "?";
        String[] whereArgs = {keyValue};
        return database.update(tabname, values, whereClause, whereArgs);

    }

    /**
     * 删除指定键值的行
     *
     * @param tableName 表名
     * @param key       列名
     * @param value     值
     */
    public synchronized void batchDelete(String tableName, String key, String value) {

        database = openHelper.getWritableDatabase();
        int result = -1;
        String whereClause = key + "=" + "?";
        String[] args = {value};
        // delete returns the number of rows removed, and that count is printed.
        result = database.delete(tableName, whereClause, args);
        System.out.println(result);
        closedb();
    }

    /**
     * 删除指定表的数据
     *
     * @param tbName 表名
     */
    public void clearTable(String tbName) {

        // The table name is concatenated into the SQL; with no WHERE clause every row goes, but
        // the table stays.
        String sql = "DELETE FROM " + tbName + ";";
        database = openHelper.getWritableDatabase();
        database.execSQL(sql);
        closedb();
    }

    /**
     * 删除指定的数据库
     *
     * @param dbName 数据库名
     */
    public void deletedb(String dbName) {

        // SQLite has no DROP DATABASE: a database is its file, named the way BasedbHelper names it
        // in the folder of this one. An open connection to it is closed first.
        database = openHelper.getWritableDatabase();
        // Only the last path segment of dbName is kept, so "x/res_db" resolves to res_db in the
        // same folder as the current database.
        File file = new File(new File(database.getPath()).getParent(), new File(dbName).getName());
        if (file.getPath().equals(database.getPath())) {
            database.close();
        }
        // SQLiteDatabase.deleteDatabase also removes the journal and WAL side files; its boolean
        // result is ignored.
        SQLiteDatabase.deleteDatabase(file);
        closedb();
    }

    /**
     * Column indices are looked up once, before the loop, so the cursor must contain all eleven
     * columns. moveToNext starts from the cursor's current position, and an empty cursor yields an
     * empty list.
     */
    public synchronized List<ContentValues> PriseCusorr1(Cursor cursor) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        int idIndex = cursor.getColumnIndex(Db_Constant.Db_table_key_1);
        int idIndex2 = cursor.getColumnIndex(Db_Constant.Db_table_key_2);
        int idInde3 = cursor.getColumnIndex(Db_Constant.Db_table_key_3);
        int idInde4 = cursor.getColumnIndex(Db_Constant.Db_table_key_4);
        int idInde5 = cursor.getColumnIndex(Db_Constant.Db_table_key_5);
        int idInde6 = cursor.getColumnIndex(Db_Constant.Db_table_key_6);
        int idInde7 = cursor.getColumnIndex(Db_Constant.Db_table_key_7);
        int idInde8 = cursor.getColumnIndex(Db_Constant.Db_table_key_8);
        int idInde9 = cursor.getColumnIndex(Db_Constant.Db_table_key_9);
        int  idInde10 = cursor.getColumnIndex(Db_Constant.Db_table_key_10);
        int  idInde11 = cursor.getColumnIndex(Db_Constant.Db_table_key_11);
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put(Db_Constant.Db_table_key_1, cursor.getInt(idIndex));
            values.put(Db_Constant.Db_table_key_2, cursor.getString(idIndex2));
            values.put(Db_Constant.Db_table_key_3, cursor.getString(idInde3));
            values.put(Db_Constant.Db_table_key_4, cursor.getString(idInde4));
            values.put(Db_Constant.Db_table_key_5, cursor.getString(idInde5));
            values.put(Db_Constant.Db_table_key_6, cursor.getString(idInde6));
            values.put(Db_Constant.Db_table_key_7, cursor.getString(idInde7));
            // These three columns are stored as text but read with getInt, so SQLite converts
            // them: "3" reads as 3, and non-numeric text reads as 0.
            values.put(Db_Constant.Db_table_key_8, cursor.getInt(idInde8));
            values.put(Db_Constant.Db_table_key_9, cursor.getInt(idInde9));
            values.put(Db_Constant.Db_table_key_10, cursor.getInt(idInde10));
            values.put(Db_Constant.Db_table_key_11, cursor.getString(idInde11));
            Log.i("SqlHelper", cursor.getString(idInde3) + "=="+ cursor.getString(idInde5) + "====" + cursor.getInt(idInde8) );
            list.add(values);
        }
        // The cursor is closed here, so the caller must not use it after this returns.
        cursor.close();
        closedb();
        return list;
    }
    /**
     * Reads table 2 rows; id, type, stard_id and end_id are read as ints, although they are stored
     * as text.
     */
    public synchronized List<ContentValues> PriseCusorr2(Cursor cursor) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        int idIndex = cursor.getColumnIndex(Db_Constant.Db_table_2_key_1);
        int idIndex2 = cursor.getColumnIndex(Db_Constant.Db_table_2_key_2);
        int idInde3 = cursor.getColumnIndex(Db_Constant.Db_table_2_key_3);
        int idInde4 = cursor.getColumnIndex(Db_Constant.Db_table_2_key_4);
        int idInde5 = cursor.getColumnIndex(Db_Constant.Db_table_2_key_5);
        int idInde6 = cursor.getColumnIndex(Db_Constant.Db_table_2_key_6);
        int idInde7 = cursor.getColumnIndex(Db_Constant.Db_table_2_key_7);
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put(Db_Constant.Db_table_2_key_1, cursor.getInt(idIndex));
            values.put(Db_Constant.Db_table_2_key_2, cursor.getInt(idIndex2));
            values.put(Db_Constant.Db_table_2_key_3, cursor.getInt(idInde3));
            values.put(Db_Constant.Db_table_2_key_4, cursor.getString(idInde4));
            values.put(Db_Constant.Db_table_2_key_5, cursor.getString(idInde5));
            values.put(Db_Constant.Db_table_2_key_6, cursor.getInt(idInde6));
            values.put(Db_Constant.Db_table_2_key_7, cursor.getInt(idInde7));
            list.add(values);
        }
        cursor.close();
        closedb();
        return list;
    }

    /**
     * Reads Messages rows; _id is not copied, and id and type are read as ints.
     */
    public synchronized List<ContentValues> PriseCusorr3(Cursor cursor) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        int idIndex = cursor.getColumnIndex(Constant.OA_id);
        int idIndex2 = cursor.getColumnIndex(Constant.OA_type);
        int idInde3 = cursor.getColumnIndex(Constant.OA_title);
        int idInde4 = cursor.getColumnIndex(Constant.OA_Message);
        int idInde5 = cursor.getColumnIndex(Constant.OA_time);
        int idInde6 = cursor.getColumnIndex(Constant.OA_url);
        int idInde7 = cursor.getColumnIndex(Constant.OA_imagepath);


        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put(Constant.OA_id, cursor.getInt(idIndex));
            values.put(Constant.OA_type, cursor.getInt(idIndex2));
            values.put(Constant.OA_title, cursor.getString(idInde3));
            values.put(Constant.OA_Message, cursor.getString(idInde4));
            values.put(Constant.OA_time, cursor.getString(idInde5));
            values.put(Constant.OA_url, cursor.getString(idInde6));
            values.put(Constant.OA_imagepath, cursor.getString(idInde7));
            list.add(values);
        }
        cursor.close();
        closedb();
        return list;
    }

    public void closedb() {
    }
}
