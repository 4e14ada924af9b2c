/*
 * Wraps the celebs table for saving, listing, looking up and deleting artists. open must be called
 * first, because the queries and writes use the database handle it sets; close releases it through
 * the helper. Rows carry the artist's id, name, image and a timestamp written at save time, and
 * the listing turns each row back into an ArtistInfo.
 */
package com.cb.db;

import static com.cb.db.MySQLiteHelper.CELEB_DB_ID;
import static com.cb.db.MySQLiteHelper.CELEB_GENRE;
import static com.cb.db.MySQLiteHelper.CELEB_IMAGE_URL;
import static com.cb.db.MySQLiteHelper.CELEB_NAME;
import static com.cb.db.MySQLiteHelper.CELEB_TIME_ADDED;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cb.sources.ArtistInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArtistsDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    private String[] allColumns = {CELEB_DB_ID, CELEB_NAME, CELEB_GENRE, CELEB_GENRE,
            CELEB_IMAGE_URL, CELEB_TIME_ADDED};

    public static final String TABLE_CELEBS = MySQLiteHelper.TABLE_CELEBS;

    public ArtistsDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }


    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns true once the row is written and false if the write throws. A row with the same
     * db_id, the primary key, is replaced rather than duplicated.
     */
    public boolean createArtist(ArtistInfo artistInfo) {
        ContentValues values = new ContentValues();
        values.put(CELEB_DB_ID, artistInfo.id);
        values.put(CELEB_NAME, artistInfo.name);
        values.put(CELEB_GENRE, "Genre, Rock, Pop,");
        // getting date
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        values.put(CELEB_TIME_ADDED, dateFormat.format(date));
        values.put(CELEB_IMAGE_URL, artistInfo.image);
        try {
            database.replaceOrThrow(MySQLiteHelper.TABLE_CELEBS, null, values);

            return true;
        } catch (Exception e) {
            System.out.println("didn't insert!");
            e.printStackTrace();

            return false;
        }

    }

    public void setAllInDB() {

    }


    public void deleteAllComments() {
        database.delete(MySQLiteHelper.TABLE_CELEBS, null, null);
    }

    public List<ArtistInfo> getAllCelebs() {
        List<ArtistInfo> listOfArtist = new ArrayList<ArtistInfo>();
        Cursor cursor = database.query(MySQLiteHelper.TABLE_CELEBS,
                allColumns, null, null, null, null, "time DESC");
        // On an empty table moveToFirst finds no row, isAfterLast is then true, and an empty list
        // is returned.
        cursor.moveToFirst();


        while (!cursor.isAfterLast()) {
            ArtistInfo ai = cursorToCeleb(cursor);


            listOfArtist.add(ai);

            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return listOfArtist;
    }

    public boolean Exists(String celebID) {
        // A null id returns false without querying; otherwise the id is bound as a parameter and
        // any matching row gives true.
        if (celebID == null) {
            return false;
        }
        String Query = "select 1 from " + TABLE_CELEBS + " where "
                + CELEB_DB_ID + "=?";
        Cursor cursor = database.rawQuery(Query, new String[]{celebID});
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    public void delete(String celebID) {

        // Removes the row with this db_id; an id with no row deletes nothing.
        database.delete(TABLE_CELEBS, CELEB_DB_ID + "=?",
                new String[]{celebID});

    }


    private ArtistInfo cursorToCeleb(Cursor cursor) {


        ArtistInfo ai = new ArtistInfo();
        ai.id = cursor.getInt(0);
        ai.name = cursor.getString(1);
        // column 4 is the image; 2 and 3 both hold the genre
        ai.image = cursor.getString(4);

        return ai;
    }

    public long count() {
        return DatabaseUtils.queryNumEntries(database, MySQLiteHelper.TABLE_CELEBS);
    }
}
