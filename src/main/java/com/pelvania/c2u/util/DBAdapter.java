/*
 * Keeps one SQLite row per message id, holding a status and a timestamp, through a single shared
 * instance built on DatabaseHelper and PushEngine.context. Callers must call open() before any
 * query or write, because db stays null until then; getAllMsg instead opens and closes the helper
 * itself. Rows are inserted as received (1), set to acked (0) or deleted by id, and clearMsg
 * purges rows older than seven days. getAllMsg and saveAllMsg turn the table into a map of id to
 * "status|time" text and back.
 */
package com.pelvania.c2u.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelvania.c2u.PushEngine;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class DBAdapter {

    static final String TAG = "DBAdapter";

    /**
     * Values stored in msg_status: receiverMessage writes 1 and changeMsgStatus writes 0.
     */
    public static final int VALUE_MSG_ACKED = 0;
    public static final int VALUE_MSG_RECEIVERED = 1;

    private static final String KEY_MSG_UUID = "msg_uuid";
    public static final String KEY_MSG_STATUS = "msg_status";
    public static final String KEY_MSG_TIME = "msg_time";

    /**
     * Columns returned by every query here.
     */
    private static final String QUERY_KEY_LIST[] = {KEY_MSG_UUID, KEY_MSG_STATUS, KEY_MSG_TIME};

    private static DBAdapter instance = null;
    private final Object mClientAppsDBLock = new Object();
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    private DBAdapter() {
        DBHelper = new DatabaseHelper(PushEngine.context);
    }

    /**
     * Creates the instance on first call; PushEngine.context is handed to the helper at that
     * point.
     */
    public static DBAdapter getInstance() {
        if (instance == null) {
            instance = new DBAdapter();
        }
        return instance;
    }

    public DBAdapter open() throws SQLException {
        // Opens the database, creating it through DatabaseHelper.onCreate on first use; returning
        // this lets open() be chained with a query.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closes the helper's database while db still refers to it, so open() must be called again
        // before further use.
        DBHelper.close();
    }

    public long receiverMessage(String msgUUID, long time) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MSG_UUID, msgUUID);
        initialValues.put(KEY_MSG_STATUS, VALUE_MSG_RECEIVERED);
        initialValues.put(KEY_MSG_TIME, time);
        // msg_uuid is the primary key, so inserting an id that already exists fails and insert
        // returns -1 instead of a row id.
        return db.insert(DatabaseHelper.TABLE_MESSGE_NAME, null, initialValues);
    }

    public long saveMessage(String msgUUID, int status, long time) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MSG_UUID, msgUUID);
        initialValues.put(KEY_MSG_STATUS, status);
        initialValues.put(KEY_MSG_TIME, time);
        // Same as receiverMessage but with a caller-chosen status; saveAllMsg uses it to restore
        // rows.
        return db.insert(DatabaseHelper.TABLE_MESSGE_NAME, null, initialValues);
    }

    public boolean successAckedMessage(String msgUUID) {
        // True only when at least one row with that id was removed.
        return db.delete(DatabaseHelper.TABLE_MESSGE_NAME, KEY_MSG_UUID + "=?",
                new String[]{String.valueOf(msgUUID)}) > 0;
    }

    public Cursor getAllNotAckedTitles() {
        // Every row, with no filter or order; the caller must close the cursor.
        return db.query(DatabaseHelper.TABLE_MESSGE_NAME, QUERY_KEY_LIST, null, null, null,
                null, null);
    }

    public Cursor getMsg(String msgUUID) {
        Cursor mCursor =
                db.query(DatabaseHelper.TABLE_MESSGE_NAME, QUERY_KEY_LIST,
                        KEY_MSG_UUID + "=?", new String[]{String.valueOf(msgUUID)},
                        null, null, null, null);
        // The cursor is left on its first row; for an unknown id it has no rows, so callers should
        // check getCount before reading.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean changeMsgStatus(String msgUUID) {
        ContentValues args = new ContentValues();
        args.put(KEY_MSG_STATUS, VALUE_MSG_ACKED);
        // Sets the status to acked (0) and leaves the time as it was; false when no row has that
        // id.
        return db.update(DatabaseHelper.TABLE_MESSGE_NAME, args, KEY_MSG_UUID + "=?",
                new String[]{String.valueOf(msgUUID)}) > 0;
    }

    public void clearMsg() {
        java.util.Date date = java.util.Calendar.getInstance().getTime();
        // SQLite evaluates the subtraction: with now = 1000000000000, rows with msg_time below
        // 999395200000 match, i.e. older than seven days in milliseconds.
        Cursor mCursor = db.query(DatabaseHelper.TABLE_MESSGE_NAME, QUERY_KEY_LIST,
                KEY_MSG_TIME + " < " + date.getTime() + "- 604800000",
                null, null, null, null);//7*24*3600*1000 = 604800000
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                // Deletes each matched row by its id, one statement per row.
                db.delete(DatabaseHelper.TABLE_MESSGE_NAME, KEY_MSG_UUID + "=?",
                        new String[]{String.valueOf(mCursor.getString(mCursor.getColumnIndex(KEY_MSG_UUID)))});
            } while (mCursor.moveToNext());
        }
        mCursor.close();
    }

    public HashMap<String, String> getAllMsg() {
        HashMap<String, String> reslut = new HashMap<String, String>();
        // Opens the database itself and closes it at the end, so db is closed after this call even
        // if it was open before.
        this.open();
        Cursor mCursor = db.query(DatabaseHelper.TABLE_MESSGE_NAME, QUERY_KEY_LIST, null, null, null,
                null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                String msgUUid = mCursor.getString(mCursor.getColumnIndex(KEY_MSG_UUID));
                int msgStatus = mCursor.getInt(mCursor.getColumnIndex(KEY_MSG_STATUS));
                long msgTime = mCursor.getLong(mCursor.getColumnIndex(KEY_MSG_TIME));
                // Each row becomes "status|time"; e.g. status 1 at time 5000 gives "1|5000", the
                // form saveAllMsg parses.
                reslut.put(msgUUid, "" + msgStatus + "|" + msgTime);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        this.close();
        return reslut;
    }

    public void saveAllMsg(HashMap<String, String> msgList) {
        if (msgList == null || msgList.size() <= 0) {
            return;
        }
        Set<String> keySet = msgList.keySet();
        for (String uuid : keySet) {
            String data = msgList.get(uuid);
            // The pipe is escaped because split takes a regex; entries that don't split into
            // exactly two parts are skipped, and non-numeric parts throw NumberFormatException.
            String[] t = data.split("\\|");
            if (t != null && t.length == 2) {
                int status = Integer.parseInt(t[0]);
                long time = Long.parseLong(t[1]);
                // Relies on db already being open; ids already present are not overwritten,
                // because the insert fails on the primary key.
                this.saveMessage(uuid, status, time);
            }
        }
    }


}
