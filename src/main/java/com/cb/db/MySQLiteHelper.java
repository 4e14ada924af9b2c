/*
 * Defines the celebs table and opens the cb.db database for ArtistsDataSource, which reuses the
 * column names below. SQLiteOpenHelper calls onCreate when the file is first made and onUpgrade
 * when the stored version is older than DATABASE_VERSION.
 */
package com.cb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_CELEBS = "celebs";
    public static final String CELEB_IMAGE_URL = "image";
    public static final String CELEB_DB_ID = "db_id";
    public static final String CELEB_TIME_ADDED = "time";
    public static final String CELEB_GENRE = "genre";
    public static final String CELEB_NAME = "name";


    private static final String DATABASE_NAME = "cb.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which erases every saved row.
     */
    private static final int DATABASE_VERSION = 2;

    // Database creation sql statement
    private static final String DATABASE_CREATE_CELEBS = "create table "
            + TABLE_CELEBS + "( " + CELEB_DB_ID
            + " integer primary key , " + CELEB_NAME
            + " text not null, " + CELEB_GENRE
            + " text not NULL, " + CELEB_IMAGE_URL
            + " text not NULL, " + CELEB_TIME_ADDED
            + " DATETIME not Null );";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE_CELEBS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The table is dropped and rebuilt empty from the create statement.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CELEBS);
        onCreate(db);
    }


}
