/*
 * Keeps one shared DatabaseHelper for the process, fetched from ORMLite's OpenHelperManager with
 * the application context under double-checked locking on a volatile field. releaseHelper hands it
 * back and clears the field, so the next getDatabaseHelper call builds a new one.
 */
package com.dorrivik.yunhetong.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

public class BaseDBBean {

	public static final String TAG = "BaseDBBean";
	
	public static volatile DatabaseHelper databaseHelper = null;
	
	public static DatabaseHelper getDatabaseHelper(){
		
		DatabaseHelper helper = databaseHelper;
		if( helper ==null ){
			synchronized (BaseDBBean.class) {
				helper = databaseHelper;
				if( helper == null ){
					helper = databaseHelper = OpenHelperManager.getHelper( MAppManager.getApplication(), DatabaseHelper.class );
					Lx.d(TAG,"create new databaseHelper is open ? "+helper.isOpen());
				}
			}
		}

		// A helper found closed is released, and the method recurses to create a fresh one.
		if( !helper.isOpen() ){
			Lx.d(TAG,"databaseHelper is closed ,recreate and open");
			releaseHelper();
			return getDatabaseHelper();
		}else{
			Lx.d(TAG, "databaseHelper is  open return this");
			return helper;
		}
	}
	
	/**
	 * 释放数据库helper
	 */
	public static synchronized void releaseHelper(){
		if( databaseHelper !=null ){
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
}
