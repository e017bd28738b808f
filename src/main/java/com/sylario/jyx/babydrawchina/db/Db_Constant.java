/*
 * Names the database file and the columns of the two subject tables that SqlHelper creates, copies
 * into ContentValues and the two providers query.
 */
package com.sylario.jyx.babydrawchina.db;

public class  Db_Constant{
    public static final String APP_SQLNAME = "res_db";
    /**
     * The full path, not a bare name, is what SqlHelper passes to BasedbHelper as the database
     * name.
     */
    public static final String APP_SQLPATH = "/data/data/com.sylario.jyx.babydrawchina/databases/" +
            APP_SQLNAME;
    /**
     * Table 1 has eleven columns: key_1 "_id" is the autoincrement primary key, while key_2 "id"
     * is a separate text column.
     */
    public static final String Db_table_Name_1 ="db_table_name_subject";
    public static final String Db_table_key_1 = "_id";
    public static final String Db_table_key_2 = "id";
    public static final String Db_table_key_3 = "name";
    public static final String Db_table_key_4 = "textpath";
    public static final String Db_table_key_5 = "pinyin";
    public static final String Db_table_key_6 = "cizu";
    public static final String Db_table_key_7 = "cyu";
    public static final String Db_table_key_8 = "isStart";
    public static final String Db_table_key_9 = "isReal_test";
    public static final String Db_table_key_10= "score";
    public static final String Db_table_key_11= "mark";

    /**
     * Table 2 has seven columns; like table 1, its _id is the autoincrement key and "id" is a
     * separate text column.
     */
    public static final String Db_table_Name_2 ="db_table_name_typesubject";
    public static final String Db_table_2_key_1 = "_id";
    public static final String Db_table_2_key_2 = "id";
    public static final String Db_table_2_key_3 = "type";
    public static final String Db_table_2_key_4 = "Name";
    public static final String Db_table_2_key_5 = "image_url";
    public static final String Db_table_2_key_6 = "stard_id";
    public static final String Db_table_2_key_7= "end_id";
}
