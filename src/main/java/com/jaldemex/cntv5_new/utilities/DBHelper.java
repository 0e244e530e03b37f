/*
 * Opens the collect.db SQLite database at version 1 and creates the usercollect table the first
 * time the database is opened.
 */
package com.jaldemex.cntv5_new.utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 收藏数据库: 表 usercollect
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "collect.db";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists usercollect(_id integer primary key autoincrement,"
				+ "activityname varchar(100),title varchar(200),type integer,dated varchar(50),content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with all its rows, then onCreate builds it again
		// empty.
		db.execSQL("drop table if exists usercollect");
		onCreate(db);
	}
}
