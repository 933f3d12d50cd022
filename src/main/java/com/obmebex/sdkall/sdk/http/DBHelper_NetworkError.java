/*
 * SQLiteOpenHelper that creates the network-error table at schema version 1.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper_NetworkError extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public DBHelper_NetworkError(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes repeated creation a no-op; AUTOINCREMENT stops nid values from being
		// reused after rows are deleted.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_networkerrors"
				+ " (nid INTEGER PRIMARY KEY AUTOINCREMENT, ntime TEXT, naction TEXT, ncode TEXT, nstatus TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table, so any error rows not yet sent are lost when VERSION is
		// raised.
		db.execSQL("DROP TABLE IF EXISTS tb_networkerrors");
		onCreate(db);
	}
}
