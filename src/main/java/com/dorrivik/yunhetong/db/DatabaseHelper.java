/*
 * ORMLite SQLite open helper for the app's local database. The file name and schema version go to
 * the superclass, which calls onCreate for a new database and onUpgrade when the stored version is
 * lower. Both paths end in createTableIfNotExists, which creates the tables for the six entity
 * classes; BaseDBBean obtains the shared instance through OpenHelperManager.
 */
package com.dorrivik.yunhetong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.RedPoint;
import com.dorrivik.yunhetong.bean.UmSubUser;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.bean.contract.ContractMsgTask;
import com.dorrivik.yunhetong.regexp.RegexItem;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "yunhetong.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 7;
	private static final String TAG = "DatabaseHelper";
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This callback is called when the database is first created. Usually you
	 * should call createTable statements here to create the tables that will
	 * store your data.
	 */
	@Override public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Lx.i(TAG, "onCreate");
			createTableIfNotExists();
		} catch (SQLException e) {
			Lx.reportException(TAG, "Can't create database", e);
			// The error is rethrown unchecked, so opening the database fails rather than going on
			// without tables.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * This callback is called when your application is upgraded and it has a higher version
	 * number. Drops all tables and creates them again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, so a table missing from the old schema does not stop
			// the drop sequence.
			TableUtils.dropTable(connectionSource, UmUserContacts.class, true);
			TableUtils.dropTable(connectionSource, ContractMessages.class, true);
			TableUtils.dropTable(connectionSource, ContractMsgTask.class, true);
			TableUtils.dropTable(connectionSource, RedPoint.class, true);
			TableUtils.dropTable(connectionSource, RegexItem.class, true);
			TableUtils.dropTable(connectionSource, UmSubUser.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			// An upgrade failure is only printed and is not rethrown.
			e.printStackTrace();
		}
	}

	private void createTableIfNotExists() throws SQLException {
		// Each table is created only if missing, so existing tables and their rows are left
		// untouched.
		TableUtils.createTableIfNotExists(connectionSource, UmUserContacts.class);
		TableUtils.createTableIfNotExists(connectionSource, ContractMessages.class);
		TableUtils.createTableIfNotExists(connectionSource, ContractMsgTask.class);
		TableUtils.createTableIfNotExists(connectionSource, RedPoint.class);
		TableUtils.createTableIfNotExists(connectionSource, RegexItem.class);
		TableUtils.createTableIfNotExists(connectionSource, UmSubUser.class);
	}

	@Override
	public void close() {
		super.close();
	}
}
