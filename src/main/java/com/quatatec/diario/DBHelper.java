/*
 * Opens the Diario SQLite database and creates its five tables the first time it is opened:
 * profilo, sfondo, diario, pref and pin, each keyed by an autoincrement _id.
 */
package com.quatatec.diario;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{
	private static final String DB_NAME = "Diario";

	/**
	 * onUpgrade does nothing, so raising this number leaves the existing tables as they are.
	 */
	private static final int VERSION = 1;
	
	
	public DBHelper(Context context){
		super(context, DB_NAME, null, VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		//create table for user
		
		String sql11="CREATE TABLE profilo";
		sql11 += "(_id INTEGER PRIMARY KEY AUTOINCREMENT,";
		sql11 +="nome TEXT);";
		
		
		db.execSQL(sql11);
		
		//create table for background diary
		String sql12="CREATE TABLE sfondo";
		sql12 += "(_id INTEGER PRIMARY KEY AUTOINCREMENT,";
		sql12 +="id_sfondo INTEGER);";
		
		
		db.execSQL(sql12);
	    
		//create table diary
		
		String sql19="CREATE TABLE diario";
		sql19 += "(_id INTEGER PRIMARY KEY AUTOINCREMENT,";
		// The activities write data as year/month/day text built with SimpleDateFormat.
		sql19 +="data DATE,";
		sql19 +="titolo TEXT,";
		sql19 +="descrizione TEXT);";
		db.execSQL(sql19);
		
		//create table preferences
		
		
		String sql="CREATE TABLE pref";
		sql += "(_id INTEGER PRIMARY KEY AUTOINCREMENT,";
		// The activities read font as 1 for the alternative typeface and 0 for the default, and
		// colorText as a color int.
		sql +="font INTEGER,";
		sql +="colorText INTEGER);";
		
		db.execSQL(sql);
		
		//create table PIN
		
		String sql2="CREATE TABLE pin";
		sql2 += "(_id INTEGER PRIMARY KEY AUTOINCREMENT,";
		sql2 +="pin INTEGER);";
		
		db.execSQL(sql2);		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
		
	}

}
