/*
 * Stores alarm records as rows of (_id, name, tag) in one SQLite table, reached through a helper
 * that is created lazily and then shared. Rows are written with insert, retagged with upData,
 * removed with delete and read back one at a time by selecte as AlarmEntity objects. Each method
 * opens the writable database itself, so callers need nothing beyond getInstance.
 */
package com.renleno.live.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.renleno.live.android.entity.AlarmEntity;
import com.renleno.live.android.tools.LogUtils;

public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper instance;
	/**
	 * Raising this makes onUpgrade run on existing installs, which drops the table and every
	 * stored row before recreating it empty.
	 */
	private static final int VERSION = 1;
	public static String DB_NAME = "PicaDB.db";
	public static String TABLE_NAME = "PicaTable";
	/**
	 * _id has no primary key or unique constraint, so repeated inserts with one id leave several
	 * rows, and selecte then reads whichever row the query yields first.
	 */
	private String sql = "create table if not exists " + TABLE_NAME + "(_id int,name varchar(1000),tag int)";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Builds the helper on the first call and returns that same object afterwards; a context
	 * passed on any later call is ignored.
	 */
	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	public void onCreate(SQLiteDatabase db) {
		if (LogUtils.DEBUG) {
			LogUtils.v("onCreate ========== db === " + db);
		}
		db.execSQL(sql);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void insert(int id, String name, int tag) {
		// The name is stored as Base64 text with DEFAULT flags, which add line breaks, and selecte
		// returns it still in that encoded form.
		String s = Base64.encodeToString(name.getBytes(), Base64.DEFAULT);

		String sql = "insert into " + TABLE_NAME + "(_id,name,tag) values(" + id + ",'" + s + "'," + tag + ")";

		if (LogUtils.DEBUG) {
			LogUtils.v("encodeToString ===  name  ==== " + s);
			LogUtils.v("insert ===  sql  ==== " + sql);
		}

		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL(sql);
	}

	public void delete(int id) {

		String sql = "delete from " + TABLE_NAME + " where _id=" + id;

		if (LogUtils.DEBUG) {
			LogUtils.v("delete ===  sql  ==== " + sql);
		}

		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL(sql);

		db.close();
	}

	public void upData(int id, int tag) {

		String sql = "Update " + TABLE_NAME + " set tag=" + tag + " where _id=" + id;

		if (LogUtils.DEBUG) {
			LogUtils.v("upData ===  sql  ==== " + sql);
		}

		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL(sql);

		db.close();
	}

	/**
	 * @param id
	 * @return the stored alarm with this id, or null if there is none
	 */
	public AlarmEntity selecte(int id) {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.query(TABLE_NAME, new String[] { "_id", "name", "tag" }, "_id=?", new String[] { id + "" }, null, null, null);
		// An empty result closes both handles and yields null, which the playbill parser turns
		// into tag 0.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			return null;
		}
		// Only the first matching row is read.
		cursor.moveToNext();
		AlarmEntity entity = new AlarmEntity();
		String name = cursor.getString(cursor.getColumnIndex("name"));
		int tag = cursor.getInt(cursor.getColumnIndex("tag"));
		int ids = cursor.getInt(cursor.getColumnIndex("_id"));
		entity.setId(ids);
		entity.setName(name);
		entity.setTag(tag);
		cursor.close();
		db.close();
		return entity;

	}

}
