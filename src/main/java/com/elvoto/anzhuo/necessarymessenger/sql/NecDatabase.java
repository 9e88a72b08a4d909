/*
 * Stores app sessions in one SQLite table. insertLaunch adds a row with the launch time and
 * returns its id, and updateStopTime later writes the stop time into that row. The two queries
 * read the rows back newest first: queryUsageStatistic folds one package's rows into a single
 * AppInfoBean, while queryAllUsage returns one bean per row. Each method gets its database through
 * the helper, and closing the helper is left to the caller.
 */
package com.elvoto.anzhuo.necessarymessenger.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvoto.anzhuo.necessarymessenger.entry.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row for each session of a tracked app: its package, launch time and stop time (0 while the
 * session is open).
 */
public class NecDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "nec_usage.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_USAGE = "app_usage";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_PACKAGE = "package";
    private static final String COLUMN_LAUNCH_TIME = "launch_time";
    private static final String COLUMN_STOP_TIME = "stop_time";
    /**
     * A tie on launch time is broken by the higher id, the later insert, so two sessions started
     * in the same millisecond still come back in a fixed order.
     */
    private static final String ORDER_NEWEST_FIRST = COLUMN_LAUNCH_TIME + " DESC, " + COLUMN_ID + " DESC";

    public NecDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // stop_time defaults to 0, which is how a session that insertLaunch opened and nothing has
        // closed yet reads back.
        db.execSQL("CREATE TABLE " + TABLE_USAGE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PACKAGE + " TEXT NOT NULL, " + COLUMN_LAUNCH_TIME + " INTEGER NOT NULL, "
                + COLUMN_STOP_TIME + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored session and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USAGE);
        onCreate(db);
    }

    /**
     * Opens a session and returns its row id, which updateStopTime takes to close it.
     */
    public long insertLaunch(String pkgName, long launchTime) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE, pkgName);
        values.put(COLUMN_LAUNCH_TIME, launchTime);
        // A failed insert returns -1, the same value NecService uses to mean no open session.
        return getWritableDatabase().insert(TABLE_USAGE, null, values);
    }

    public void updateStopTime(long sessionId, long stopTime) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_STOP_TIME, stopTime);
        // An id that matches no row, such as -1, updates nothing and raises no error.
        getWritableDatabase().update(TABLE_USAGE, values, COLUMN_ID + " = ?", new String[]{String.valueOf(sessionId)});
    }

    /**
     * The app's number of launches with the times of its last session, or null when it has none.
     */
    public AppInfoBean queryUsageStatistic(String pkgName) {
        Cursor cursor = getReadableDatabase().query(TABLE_USAGE, new String[]{COLUMN_LAUNCH_TIME, COLUMN_STOP_TIME},
                COLUMN_PACKAGE + " = ?", new String[]{pkgName}, null, null, ORDER_NEWEST_FIRST);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Newest first, so the first row is the latest session, and getCount is the package's
            // number of rows. For example, three sessions give a launch count of 3 with the newest
            // session's times, and its stop time is 0 while that session is open.
            return new AppInfoBean(pkgName, cursor.getLong(0), cursor.getCount(), cursor.getLong(1));
        } finally {
            cursor.close();
        }
    }

    /**
     * Every session, newest first, each counted as one launch.
     */
    public List<AppInfoBean> queryAllUsage() {
        List<AppInfoBean> sessions = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_USAGE, new String[]{COLUMN_PACKAGE, COLUMN_LAUNCH_TIME, COLUMN_STOP_TIME},
                null, null, null, null, ORDER_NEWEST_FIRST);
        try {
            while (cursor.moveToNext()) {
                // Indexes follow the projection: 0 is the package, 1 the launch time and 2 the
                // stop time.
                sessions.add(new AppInfoBean(cursor.getString(0), cursor.getLong(1), 1, cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return sessions;
    }
}
