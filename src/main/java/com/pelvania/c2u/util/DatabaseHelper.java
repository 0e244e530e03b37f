/*
 * Defines the SQLite database and its single message_status table, creating the table on first
 * open. On any version change it drops and recreates the table, so stored rows are lost.
 */
package com.pelvania.c2u.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper";
	static final String DATABASE_NAME = "hudee";
	static final int DATABASE_VERSION = 1; 
	static final String TABLE_MESSGE_NAME = "message_status";
	/**
	 * msg_uuid as primary key allows one row per message id; msg_time may be null.
	 */
	static final String TABLE_MESSAGE_CREATE = 
		"create table " + TABLE_MESSGE_NAME 
			+ "(msg_uuid text primary key,"
			+ "msg_status integer not null,"
			+ "msg_time integer);";
	
	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
		
	@Override	
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_MESSAGE_CREATE);
		// Turns off SQLiteDatabase's internal locking for this connection.
		db.setLockingEnabled(false);
	}
		
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion 
				+ " to "
				+ newVersion + ", which will destroy all old data");
		// The drop must come before onCreate, since create table fails if the table still exists.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSGE_NAME);
		onCreate(db);
	}
}
