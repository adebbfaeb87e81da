package com.ixvadex.lavapoollibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * DbAdapter for accessing database
 * 
 * 
 */

public class DbAdapter {
	private static final String LOG_TAG = "SmartCube";
	
	public static final String 	 TABLE_NAME_SMARTCUBEIMAGES = "smartcubeimages";
	private static final String TAG = "NotesDbAdapter";
	public static final String KEY_TITLE = "title";
	public static final String KEY_BODY = "body";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_SHA1DKEY = "sha1dkey";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_CONTENTPROVIDER_MIME_TYPE =  "mime_type"; 
	public static final String KEY_CONTENTPROVIDER_BINARYDATA =  "binarydata"; 


	
	
	/**
	 * Each entry is a full column definition; createTableString joins them in this order into the
	 * create statement.
	 */
	public static final String[] COLUMNS_SMARTCUBEIMAGES = {
		KEY_ROWID + " integer primary key autoincrement",
		KEY_CONTENTPROVIDER_MIME_TYPE + " text not null",
		KEY_CONTENTPROVIDER_BINARYDATA + " blob not null"
		};

	
	/**
	 * Example: ("t", {"a int", "b text"}) gives "create table t (a int,b text);". Expects at least
	 * one column.
	 */
	public static String createTableString(String tableName, String[] columnsWithDetails) {
		String sqlQuery = "(";
		for(int i=0; i<columnsWithDetails.length; i++){
			sqlQuery = sqlQuery + columnsWithDetails[i] + ","; 
		}
		// Drops the trailing comma left by the loop.
		sqlQuery = sqlQuery.substring(0, sqlQuery.length()-1);
		sqlQuery = sqlQuery+");";
		String finalqueryStrin = "create table "+tableName+" "+sqlQuery;
		Log.i("sqlQuery",finalqueryStrin);
		System.out.println("finalqueryStrin=="+finalqueryStrin);
		return finalqueryStrin;
	}
	
	
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;

	/**
	 * onCreate runs only when no database with DATABASE_NAME exists yet; a higher DATABASE_VERSION
	 * than the stored one triggers onUpgrade instead.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(createTableString(TABLE_NAME_SMARTCUBEIMAGES, COLUMNS_SMARTCUBEIMAGES));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SMARTCUBEIMAGES);
			onCreate(db);
		}
	}
	
	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DbAdapter open() throws SQLException {
		// Builds a new helper on each call, so checkAndOpenDB can reopen after close().
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Later per-row calls reopen through checkAndOpenDB; getCONTENTPROVIDER_Cursor() with no
	 * arguments does not.
	 */
	public void close() {
		mDbHelper.close();
	}

	public void dropTable(String tableName) {
		// Has no IF EXISTS, so dropping a missing table throws SQLException.
		mDb.execSQL("DROP TABLE "+tableName);
	}

	
	
	public void createTable(String tableName,String[] columnsWithDetails) {
		mDb.execSQL(createTableString(tableName,columnsWithDetails));
	}
	
	
	
	//****************************************************************************
	//IMAGE TABLE METHODS

	/**
	 * Insert a new image row using the mime type and binary data provided.
	 * 
	 * @param mime_type
	 *            the mime type of the data
	 * @param binarydata
	 *            the binary data
	 * @return rowId or -1 if failed
	 */
	public long insertTableCONTENTPROVIDER(String mime_type, byte[] binarydata) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CONTENTPROVIDER_MIME_TYPE, mime_type);
		initialValues.put(KEY_CONTENTPROVIDER_BINARYDATA, binarydata);
		checkAndOpenDB();
		// insert returns -1 instead of throwing when the row is rejected, for example a null value
		// in a not null column.
		return mDb.insert(TABLE_NAME_SMARTCUBEIMAGES, null, initialValues);
	}
	/**
	 * Update the image row with the given rowId to use the mime type and
	 * binary data passed in
	 * 
	 * @param rowId
	 *            id of the row to update
	 * @param mime_type
	 *            value to set the mime type to
	 * @param binarydata
	 *            value to set the binary data to
	 * @return true if the row was successfully updated, false otherwise
	 */
	public boolean updateTableCONTENTPROVIDER(Long rowId, String mime_type, byte[] binarydata) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CONTENTPROVIDER_MIME_TYPE, mime_type);
		initialValues.put(KEY_CONTENTPROVIDER_BINARYDATA, binarydata);
		checkAndOpenDB();	
		// A null rowId turns into the text "null" in the where clause, matches no row, and so
		// returns false.
		return mDb.update(TABLE_NAME_SMARTCUBEIMAGES, initialValues, KEY_ROWID + "="
				+ rowId, null) > 0;
	}	
	/**
	 * Delete the image row with the given rowId
	 * 
	 * @param rowId
	 *            id of the row to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteCONTENTPROVIDER_ENTRY(long rowId) {
		checkAndOpenDB();
		return mDb.delete(TABLE_NAME_SMARTCUBEIMAGES, KEY_ROWID + "=" + rowId, null) > 0;
	}
	
	/**
	 * Return a Cursor over the mime type of the row that matches the given rowId
	 * 
	 * @param rowId
	 *            id of the row to retrieve
	 * @return Cursor positioned to matching row, if found
	 * @throws SQLException
	 *             if the row could not be retrieved
	 */
	public Cursor getCONTENTPROVIDER_MimeType_Cursor(long rowId) throws SQLException {
		checkAndOpenDB();
		// An empty cursor means no row matched; the caller must close the cursor.
		Cursor mCursor = mDb.query(true, TABLE_NAME_SMARTCUBEIMAGES, new String[] {
		KEY_CONTENTPROVIDER_MIME_TYPE,
				
		}, KEY_ROWID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	
	public Cursor getCONTENTPROVIDER_Cursor(long rowId) throws SQLException {
		checkAndOpenDB();
		Cursor mCursor = mDb.query(true, TABLE_NAME_SMARTCUBEIMAGES, new String[] {
		KEY_CONTENTPROVIDER_BINARYDATA,
				
		}, KEY_ROWID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	public byte[] getCONTENTPROVIDER_Blob(long rowId) throws SQLException {
		byte[] binarydata = null;

    	Cursor mCursor = getCONTENTPROVIDER_Cursor(rowId);
		if (mCursor != null) {
			// no matching row leaves binarydata null
			if (mCursor.getCount() > 0) {
				int thumnailColumn = mCursor.getColumnIndex(KEY_CONTENTPROVIDER_BINARYDATA);		
	    		binarydata = mCursor.getBlob(thumnailColumn);
			}
			mCursor.close();
		}
		return binarydata;

	}	
	
	public Bitmap getCONTENTPROVIDER_Bitmap(long rowId) throws SQLException {
		Bitmap bitmap = null;
		byte[] binarydata = getCONTENTPROVIDER_Blob(rowId);
		if(binarydata!=null){
			// decodeByteArray returns null for bytes it cannot decode, so null means either no row
			// or undecodable data.
			bitmap = BitmapFactory.decodeByteArray(binarydata, 0, binarydata.length);
		}
		else{
			Log.d(LOG_TAG, "getCONTENTPROVIDER_Bitmap  binarydata is NULL");
		}
		return bitmap;

	}		
	
	/**
	 * Return a Cursor over all rows of the image table
	 * 
	 * @return Cursor positioned to the first row, if any
	 * @throws SQLException
	 *             if the rows could not be retrieved
	 */
	public Cursor getCONTENTPROVIDER_Cursor() throws SQLException {
		// Matches every row, since autoincrement ids start at 1. Requires an open database because
		// it does not call checkAndOpenDB.
		Cursor mCursor = mDb.query(true, TABLE_NAME_SMARTCUBEIMAGES, new String[] {
		KEY_ROWID,
				KEY_CONTENTPROVIDER_MIME_TYPE,
				KEY_CONTENTPROVIDER_BINARYDATA
				
		}, KEY_ROWID + ">" + "0", null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	/**
	 * Requires open() to have run once, because mDb is set only there.
	 */
	public void checkAndOpenDB(){
		if(!mDb.isOpen()){
			open();
		}
	}
}
