/*
 * Exposes the second subject table (Db_table_Name_2) as a ContentProvider; every operation ignores
 * the Uri and runs on the static SqlHelper.database. onCreate fills that static through
 * getSqlinstance, so later calls here and in MyContentProvider find it set. That holds unless
 * other code closes or replaces the handle.
 */
package com.sylario.jyx.babydrawchina.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

public class SubjectTypeProvider extends ContentProvider {
    public SubjectTypeProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return SqlHelper.database.delete(Db_Constant.Db_table_Name_2, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A rowId of -1 means the insert failed; on success the same Uri comes back, without the
        // row id.
        long rowId=SqlHelper.database.insert(Db_Constant.Db_table_Name_2,"",values);
        if (rowId > 0) {
            Log.i("aa",rowId+"======================");
            return uri;
        }

        throw new SQLException("Failed to insert row into" + uri);

    }

    @Override
    public boolean onCreate() {
        // Assigns SqlHelper.database, which every method below depends on.
        SqlHelper.getSqlinstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The cursor comes back open, and the caller is responsible for closing it.
        Cursor cursor= SqlHelper.database.query(Db_Constant.Db_table_Name_2, projection, selection, selectionArgs, null, null,
                sortOrder);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed.
        return SqlHelper.database.update(Db_Constant.Db_table_Name_2, values, selection, selectionArgs);
    }
}
