/*
 * Stores collected items in the usercollect SQLite table and reads them back. Every method opens a
 * writable database from its DBHelper, runs its SQL and closes the database before returning, so
 * no connection stays open between calls. Rows are matched by title for lookup and deletion.
 */
package com.jaldemex.cntv5_new.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaldemex.cntv5_new.utilities.DBHelper;

import java.util.ArrayList;

public class DBManager {

  private DBHelper mDbHelper;
  private Context mContext;
  
  public DBManager(Context context) {    
     mDbHelper = new DBHelper(context);
     mContext = context;
  }
  
  public void save(CollectItem item){
      SQLiteDatabase mdb = mDbHelper.getWritableDatabase();
      // The insert runs inside a transaction; calling setTransactionSuccessful before
      // endTransaction is what makes it commit rather than roll back.
      mdb.beginTransaction();  
      mdb.execSQL("insert into usercollect(activityname,title,type,dated,content) values(?,?,?,?,?)", 
                 new Object[]{item.getmActiviryName(),item.getmTitle(), item.getmType(), item.getmDate(),item.getmContent()});     
      mdb.setTransactionSuccessful();  //设置事务成功完成 
      mdb.endTransaction();
      mdb.close();
  }

  /**
   * Removes every row whose title matches any item in the list, so duplicate titles all go; an
   * empty list changes nothing, and a null list throws NullPointerException at the size check.
   */
  public void delete(ArrayList<CollectItem> list){
      SQLiteDatabase mdb = mDbHelper.getWritableDatabase();
      if(list.size()>0){
    	  for(CollectItem item : list){
    		  mdb.execSQL("delete from usercollect where title =?", new Object[]{item.getmTitle()});
    	  }
        
      }
      
      mdb.close();
  }
  
  public ArrayList<CollectItem> query(){
	  ArrayList<CollectItem> item = new ArrayList<CollectItem>();
      SQLiteDatabase mdb = mDbHelper.getWritableDatabase();
      Cursor iCursor = mdb.rawQuery("select * from usercollect", null);
      // Rows are read from the cursor's last row back to its first, so the list comes out in
      // reverse of query order; on an empty table isBeforeFirst is already true and an empty list
      // is returned.
      iCursor.moveToLast();//将光标移动到最后

      while(!iCursor.isBeforeFirst())//没有越过第一条记录就一直循环
      {
    	  CollectItem ai = new CollectItem();
    	   ai.setmActiviryName(iCursor.getString(iCursor.getColumnIndex("activityname")));
	       ai.setmTitle(iCursor.getString(iCursor.getColumnIndex("title")));
	       ai.setmType(iCursor.getInt(iCursor.getColumnIndex("type")));
	       ai.setmDate(iCursor.getString(iCursor.getColumnIndex("dated")));
	       ai.setmContent(iCursor.getString(iCursor.getColumnIndex("content")));
	       item.add(ai);
           iCursor.moveToPrevious();//将光标移动到前一条记录
       } 
      
      iCursor.close();//关闭记录集
      mdb.close();//关闭连接
      return item;
  }
  
  public void isNeedDelete(CollectItem item){
      SQLiteDatabase mdb = mDbHelper.getWritableDatabase();
      
      // The delete runs only after at least one row with this title is found, and then removes all
      // such rows.
      Cursor iCursor = mdb.rawQuery("select * from usercollect where title = ?", new String[]{item.getmTitle()});
      if(iCursor.moveToFirst()){
    	  mdb.execSQL("delete from usercollect where title = ?",new String[]{item.getmTitle()});
      }
      iCursor.close();
      mdb.close();
  }
  
  public boolean isHave(String title){
	    SQLiteDatabase mdb = mDbHelper.getWritableDatabase();
	    boolean isHave = false;
	    Cursor iCursor = mdb.rawQuery("select * from usercollect where title = ?", new String[]{title});
	    
	    if(iCursor.moveToFirst()){
	    	isHave = true;
	      }
	      iCursor.close();
	      mdb.close();
	      
	      return isHave;
  }
  
}
