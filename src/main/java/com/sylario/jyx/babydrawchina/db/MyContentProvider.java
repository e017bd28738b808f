/*
 * Exposes the first subject table (Db_table_Name_1) through the ContentProvider interface; the Uri
 * passed in never selects a table, and every call acts on that one table. insert and update get a
 * writable handle through SqlHelper.getinitstanc, while query and delete run on the static
 * SqlHelper.database. That static must already be open; SubjectTypeProvider.onCreate opens it
 * through getSqlinstance.
 */
package com.sylario.jyx.babydrawchina.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider {
    /**
     * Last handle obtained from SqlHelper; it is replaced on every insert, query and update.
     */
    private SQLiteDatabase sqlDB;

    public MyContentProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return SqlHelper.database.delete(Db_Constant.Db_table_Name_1, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
       sqlDB= SqlHelper.getinitstanc(getContext()).openHelper.getWritableDatabase();
        long rowId=sqlDB.insert(Db_Constant.Db_table_Name_1,"",values);
        // SQLiteDatabase.insert returns -1 on failure; on success the same Uri is returned,
        // without the row id appended.
        if (rowId > 0) {
            Log.i("aa",rowId+"==sql id==");
            return uri;
        }

        throw new SQLException("Failed to insert row into" + uri);

    }

    @Override
    public boolean onCreate() {
        // Opens nothing here; a database is obtained on each call instead.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        sqlDB= SqlHelper.getinitstanc(getContext()).openHelper.getReadableDatabase();
       //查询 表名（单表）、列名、where语句、参数、分组、分组条件、排序

        Log.i("aa",projection+"");
        Log.i("aa",selection+"");
        Log.i("aa",selectionArgs+"");
      // Runs on SqlHelper.database, not on sqlDB; the open cursor goes to the caller, who must
      // close it.
      Cursor cursor= SqlHelper.database.query(Db_Constant.Db_table_Name_1, projection,  selection,selectionArgs, null, null,
              sortOrder);

        return  cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        sqlDB= SqlHelper.getinitstanc(getContext()).openHelper.getWritableDatabase();
        // Returns the number of rows changed.
        return sqlDB.update(Db_Constant.Db_table_Name_1, values, selection, selectionArgs);
    }
}
