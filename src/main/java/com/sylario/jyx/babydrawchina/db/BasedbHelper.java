package com.sylario.jyx.babydrawchina.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens the app's database. SqlHelper creates the tables on every open, so a new version only has
 * to drop them; the subject list is then downloaded again.
 */
public class BasedbHelper extends SQLiteOpenHelper {

    /**
     * The file goes in this app's databases folder, which is where an absolute path such as
     * Db_Constant.APP_SQLPATH points on a device.
     */
    public BasedbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, new File(name).getName(), factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SqlHelper.CreatTable builds the tables right after opening.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Db_Constant.Db_table_Name_1);
        db.execSQL("DROP TABLE IF EXISTS " + Db_Constant.Db_table_Name_2);
        db.execSQL("DROP TABLE IF EXISTS " + Constant.SQLTABLE_NAME);
    }
}
