/*
 * Shows a splash layout, fills the background and preferences tables with one default row each
 * when they are empty, then moves on after a short delay. onCreate opens the database, seeds those
 * tables and posts a delayed message to splashHandler. The handler uses the same dbHelper, db and
 * db1 fields. It reopens the database, counts the rows of the pin table and starts either the PIN
 * check or the notes screen.
 */
package com.quatatec.diario;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

@SuppressWarnings("deprecation")
public class SplashScreen extends Activity{

    /**
     * Delay in milliseconds, so the splash stays on screen for half a second.
     */
    private static final long SPLASHTIME = 500;
    private DBHelper dbHelper = null;
    /**
     * The only message code sent, and the one the handler matches.
     */
    private static final int STOPSPLASH = 0;
    SQLiteDatabase db;
    SQLiteDatabase db1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        dbHelper = new DBHelper(getApplicationContext());
        db = dbHelper.getReadableDatabase();
        // db serves queries and db1 serves inserts, both from the same helper.
        db1 = dbHelper.getWritableDatabase();

        String sql3 = "SELECT " + T_Sfondo.ID_SFONDO + " FROM " + T_Sfondo.TABLE_NAME;
        Cursor sfondoCursor = db.rawQuery(sql3,null);
        // An empty table gets one row with a fixed default id, so it holds a row after the first
        // launch; existing rows are never changed.
        if(sfondoCursor.getCount() == 0){
            ContentValues values = new ContentValues();
            values.put(T_Sfondo.ID_SFONDO, -11130);
            db1.insert(T_Sfondo.TABLE_NAME, null, values);
        }
        sfondoCursor.close();

        String sql = "SELECT * FROM " + T_Pref.TABLE_NAME;
        Cursor prefCursor = db.rawQuery(sql, null);
        // Preferences are seeded the same way: font 0 and a fixed text colour, with pin left
        // unset.
        if(prefCursor.getCount() == 0){
            ContentValues values = new ContentValues();
            values.put(T_Pref.FONT, 0);
            values.put(T_Pref.COLORTEXT, -13795073);
            db1.insert(T_Pref.TABLE_NAME, null, values);
        }
        prefCursor.close();
        Message msg = new Message();
        msg.what = STOPSPLASH;
        // Sending a delayed message, instead of switching screens at once, keeps the splash
        // visible for SPLASHTIME.
        splashHandler.sendMessageDelayed(msg, SPLASHTIME);
    }

// After the splash delay, opens the PIN check if a PIN is stored, otherwise the notes.
@SuppressLint("HandlerLeak")
private Handler splashHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case STOPSPLASH:{
            // The helper from onCreate is closed before a new one takes its place.
            dbHelper.close();
            dbHelper = new DBHelper(getApplicationContext());
            db = dbHelper.getReadableDatabase();
            db1 = dbHelper.getWritableDatabase();

            // The table and column are written out here by hand; they match T_Pin.TABLE_NAME and
            // T_Pin.PIN.
            String sql = "SELECT pin FROM pin";
            Cursor pinCursor = db.rawQuery(sql, null);
            if(pinCursor.getCount()==0){
                Intent openMainActivity = new Intent(SplashScreen.this,Notes.class);
                SplashScreen.this.startActivity(openMainActivity);
                SplashScreen.this.finish();
            }else
            if(pinCursor.getCount()>0){
                Intent openPinCheck = new Intent(SplashScreen.this,PinCheck.class);
                SplashScreen.this.startActivity(openPinCheck);
                SplashScreen.this.finish();
            }
            pinCursor.close();
            dbHelper.close();
            break;
        }
      }
    super.handleMessage(msg);
    }
 };

}
