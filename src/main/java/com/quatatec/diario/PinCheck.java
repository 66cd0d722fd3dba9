/*
 * Guards entry to the diary with a numeric pin. onCreate opens the database, styles the screen
 * from the background and font preferences, and wires the Enter button. The button compares the
 * typed number with the pin stored in the pin table. A match opens Notes and finishes this screen;
 * anything else shows a toast and keeps the user here.
 */
package com.quatatec.diario;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PinCheck extends ActionBarActivity {
	private static DBHelper dbHelper = null;
	EditText pinCheck;
	Button enter;
	TextView txt;
	SQLiteDatabase db;
	SQLiteDatabase db1;
	Typeface tf;
	RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin_check);
		pinCheck = (EditText) findViewById(R.id.editText1);
		rl = (RelativeLayout) findViewById(R.id.rl);
		enter = (Button) findViewById(R.id.enter);
		txt = (TextView) findViewById(R.id.textView1);
		// Opened once here, both handles serve the styling methods and the button listener below,
		// so they must be set before changeBg and change run.
		dbHelper = new DBHelper(getApplicationContext());
		db = dbHelper.getReadableDatabase();
		db1 = dbHelper.getWritableDatabase();
		changeBg();
		change();

		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sql2 = "SELECT pin FROM pin";
				Cursor m2 = db.rawQuery(sql2, null);
				// Only the first row of the pin table is read and compared.
				m2.moveToFirst();
				int pin = m2.getInt(m2.getColumnIndex("pin"));
				m2.close();
				String pin2 = pinCheck.getText().toString();
				int pinToCheck;
				try {
					// Parsed as a signed decimal int, so leading zeros are dropped: with 42
					// stored, both 42 and 0042 are accepted. Input beyond the int range also lands
					// in the catch.
					pinToCheck = Integer.valueOf(pin2);
				} catch (NumberFormatException e) {
					// empty or non-numeric input counts as a wrong pin
					Toast.makeText(getApplicationContext(),
							R.string.pinNotCorrect, Toast.LENGTH_SHORT).show();
					return;
				}
				if (pin == pinToCheck) {
					Intent openMainActivity = new Intent(PinCheck.this,
							Notes.class);
					startActivity(openMainActivity);
					// Finishing removes this screen from the back stack, so pressing back in Notes
					// does not return to the pin prompt.
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.pinNotCorrect, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Uses the same background rule as Notes: 1 to 6 pick drawables and other values are taken as
	 * an ARGB colour int. With no sfondo row, the layout's own background stays.
	 */
	public void changeBg() {
		String sql3 = "SELECT id_sfondo FROM sfondo";
		Cursor m3 = db.rawQuery(sql3, null);
		if (m3.getCount() > 0) {
			m3.moveToFirst();
			int idSfondo = m3.getInt(m3.getColumnIndex("id_sfondo"));
			if (idSfondo == 1) {
				rl.setBackgroundResource(R.drawable.bg2);
			} else if (idSfondo == 2) {
				rl.setBackgroundResource(R.drawable.bg5);
			} else if (idSfondo == 3) {
				rl.setBackgroundResource(R.drawable.bg7);
			} else if (idSfondo == 4) {
				rl.setBackgroundResource(R.drawable.bg6);
			} else if (idSfondo == 5) {
				rl.setBackgroundResource(R.drawable.bg3);
			}else if (idSfondo == 6) {
				rl.setBackgroundResource(R.drawable.bg4);
			} else {
				rl.setBackgroundColor(idSfondo);
			}
		}
		m3.close();
	}

	/**
	 * Reads the font preference from the first pref row: 1 uses the asset font, 0 the default, and
	 * any other value leaves the button, field and label unchanged.
	 */
	public void change() {
		db = dbHelper.getReadableDatabase();
		String sql = "SELECT font FROM pref";
		Cursor m = db.rawQuery(sql, null);
		m.moveToFirst();
		int font = m.getInt(m.getColumnIndex("font"));
		if (m.getCount() == 0) {
			fontDefault();
		} else if (m.getCount() > 0) {
			if (font == 1) {
				fontAlternative();
			} else if (font == 0) {
				fontDefault();
			}
		}
		m.close();
	}

	public void fontDefault() {
		enter.setTypeface(Typeface.DEFAULT);
		pinCheck.setTypeface(Typeface.DEFAULT);
		txt.setTypeface(Typeface.DEFAULT);
	}

	public void fontAlternative() {
		tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		pinCheck.setTypeface(tf);
		enter.setTypeface(tf);
		txt.setTypeface(tf);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pin_check, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is reported as handled but starts nothing.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
