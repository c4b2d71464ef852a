/*
 * copyDBFile must have run once before getAllCities. getAllCities opens the copied file read-only
 * and maps each row of the city table to a City in pinyin order. Both methods locate the file
 * through the context's database path.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelroria.android.ynmf.presentation.model.dto.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * City database bundled in assets/city.db: copied into the databases dir, then read.
 */
public class DBManager {
    private static final String DB_NAME = "city.db";
    private final Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    /** Copies assets/city.db into the databases dir unless it is already there. */
    public void copyDBFile() {
        File dbFile = context.getDatabasePath(DB_NAME);
        // An existing file is kept as it is; the copy happens only on a call that finds no file.
        if (dbFile.exists()) {
            return;
        }
        // The databases dir may not exist yet on a fresh install.
        dbFile.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(DB_NAME);
            OutputStream out = new FileOutputStream(dbFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // Deleting the partial file makes the next call try the copy again instead of finding
            // a broken file.
            dbFile.delete();
            Log.e("DBManager", "copy " + DB_NAME + " failed: " + e);
        }
    }

    /** All cities sorted by pinyin. */
    public List<City> getAllCities() {
        List<City> cities = new ArrayList<City>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT name, pinyin FROM city ORDER BY pinyin", null);
        try {
            while (cursor.moveToNext()) {
                // Column 0 is name and column 1 is pinyin, in the order of the SELECT.
                cities.add(new City(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
            // Cursor and database are closed even when reading fails.
            db.close();
        }
        return cities;
    }
}
