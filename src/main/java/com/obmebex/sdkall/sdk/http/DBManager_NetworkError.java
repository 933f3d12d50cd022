package com.obmebex.sdkall.sdk.http;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmebex.sdkall.sdk.entity.NetworkError;

import java.util.ArrayList;

/**
 * 网络错误记录的数据库管理
 * 
 */
public class DBManager_NetworkError {	
	public static final String db_name = "networkerror";
	private final DBHelper_NetworkError helper;
	private final SQLiteDatabase db;
	
	public DBManager_NetworkError(Context context){
		// The writable database is opened once here and kept until closeDB.
		helper = new DBHelper_NetworkError(context, db_name +".db");
		db = helper.getWritableDatabase();
	}
		
	/**
	 * Add a network error record into the database,
	 * unless 10 or more records are already stored.
	 * 
	 * @param error the NetworkError need to add
	 * @throws Exception
	 */
	public void add(NetworkError error) throws Exception{
		if(null == error || null==db)
			return;
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM tb_networkerrors");
		Cursor c = db.rawQuery(sql.toString(),null);
		int count = c.getCount();
		c.close();
		// The table is capped at 10 rows. A new record is dropped silently once 10 or more exist.
		if(count >= 10){
			return;
		}
		db.beginTransaction();
		try{
			// The first column is left null for the database to fill. The values must follow the
			// table's column order: ntime, naction, ncode, nstatus.
			db.execSQL("INSERT INTO tb_networkerrors VALUES(null, ?, ?, ?, ?)", new Object[]{error.ntime,error.naction,error.ncode,error.nstatus});
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Delete all the network error records from the database.
	 * 
	 * @return delete count
	 */
	public int deleteAll(){
		if(null!=db){
			return db.delete("tb_networkerrors", null, null);
		}
		return 0;
	}
	
	/**
	 * Delete a network error record by nid
	 * 
	 * @param nid
	 * 			record id
	 * @return delete count
	 */
	public int deleteById(String nid){
		if(null!=db){
			String[] conditions={String.valueOf(nid)};
			return db.delete("tb_networkerrors", "nid=?",conditions);
		}
		// Returns -1 when there is no database, while deleteAll returns 0 in the same case.
		return -1;
	}
	
	/**
	 * Query all the network error records from the database 
	 * 
	 * @return records, or null if there are none
	 */
	public ArrayList<NetworkError> queryOrders(){
		// Callers get null, not an empty list, when the table has no rows.
		ArrayList<NetworkError> errors = null;
		if(null==db)
			return errors;
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM tb_networkerrors");
		Cursor c = db.rawQuery(sql.toString(),null);
		if(null!=c && c.getCount()>0){
			errors = new ArrayList<NetworkError>();
			while(c.moveToNext()){
				NetworkError error  = new NetworkError();
				error.nid = c.getString(c.getColumnIndex("nid"));
				error.ntime = c.getString(c.getColumnIndex("ntime"));
				error.naction = c.getString(c.getColumnIndex("naction"));
				error.ncode = c.getString(c.getColumnIndex("ncode"));
				error.nstatus = c.getString(c.getColumnIndex("nstatus"));
				errors.add(error);
			}
		}
		if(null!=c)
			c.close();
		return errors;
	}
	
	/**
	 * close the database
	 */
	public void closeDB(){
		if(db!=null)
			db.close();
	}

}
