/*
 * Shows the diary entries stored in the diario table as a list, newest first, together with a
 * bottom banner ad, a first-run name prompt and delete on long press. onResume opens a fresh
 * DBHelper and the db and db1 handles that the other methods use. It then sets the background,
 * wires the list listeners and fills the list, and onPause closes that helper. Clicks and deletes
 * never store row ids: they re-run the same ordered query and move to the clicked position, so the
 * list order and the query order must stay the same. The mex field is shared by the empty-list
 * label and the name prompt's label.
 */
package com.quatatec.diario;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Notes extends ActionBarActivity {
	ListView List;
	NotesInfo notesInfoItems;
	TextUtils textUtils;
	/**
	 * Both handles come from the same DBHelper opened in onResume: db serves the queries and db1
	 * the insert, update and delete calls, so neither is usable before the first onResume.
	 */
	SQLiteDatabase db;
	SQLiteDatabase db1;
	RelativeLayout lin;
	EditText userInput;
	TextView mex;
	Typeface tf;
	RelativeLayout relAd;
	private AdView adView;
	/**
	 * Static, yet replaced with a new helper on every onResume and closed on every onPause, so it
	 * holds an open database only between those two calls.
	 */
	private static DBHelper dbHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_list);
		List = (ListView) findViewById(R.id.noteList);
		lin = (RelativeLayout) findViewById(R.id.lin);
		
		// finish() does not return, so onCreate returns here: this instance never resumes, and
		// an ad set up below would call back into views that onResume never looked up.
		if (getIntent().getBooleanExtra("Exit", false)) {
			finish();
			Intent intent = new Intent(this, SplashScreen.class);
			startActivity(intent);
			return;
		}
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		// ADMOB
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// listener to check if Ad is shown
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// relAd is looked up in onResume, not in onCreate, so these callbacks rely on the
				// activity having resumed before the ad answers. Closing the ad, failing to load
				// or leaving the app all hide both the container and the banner.
				relAd.setVisibility(View.GONE);
				adView.setVisibility(View.GONE);
			}

			@Override
			public void onAdFailedToLoad(int error) {
				relAd.setVisibility(View.GONE);
				adView.setVisibility(View.GONE);

			}

			@Override
			public void onAdLeftApplication() {
				relAd.setVisibility(View.GONE);
				adView.setVisibility(View.GONE);
			}

			@Override
			public void onAdOpened() {
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// Anchoring the list above relAd makes the list end at the top of the ad
				// container, so its last rows are not covered by the banner; onAdLoaded builds the
				// same layout.
				p.addRule(RelativeLayout.ABOVE, R.id.relAd);
				List.setLayoutParams(p);
				relAd.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdLoaded() {
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				p.addRule(RelativeLayout.ABOVE, R.id.relAd);
				List.setLayoutParams(p);
				relAd.setVisibility(View.VISIBLE);
			}

		});
		
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.lin);
		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The banner is pinned to the bottom centre of lin, the same layout whose background
		// changeBg sets.
		lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rootLayout.addView(adView, lay);
		// ADMOB
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		// The emulator is marked as a test device, so runs on the emulator get test ads.
		adView.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new helper on every resume, paired with the close in onPause. Both handles come from
		// it, so anything that uses db or db1 must run after this point.
		dbHelper = new DBHelper(getApplicationContext());
		db = dbHelper.getReadableDatabase();
		db1 = dbHelper.getWritableDatabase();
		mex = (TextView) findViewById(R.id.mex);
		relAd = (RelativeLayout) findViewById(R.id.relAd);
		// changeBg needs both db and lin, and db is only opened just above.
		changeBg();
		// check if there is profile
		String query = "SELECT * FROM profilo";
		Cursor c1 = db.rawQuery(query, null);
		// An empty profilo table means no name has been saved yet, so the blocking name dialog is
		// shown before the list is built.
		if (c1.getCount() == 0) {
			checkName();
			// checkName pointed mex at the prompt's label; checkNotes below needs the screen's one.
			mex = (TextView) findViewById(R.id.mex);
		}
		c1.close();
		// let's go to act. dettagli
		List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View itemView,
					int position, long itemId) {
				// Re-runs the query that createList used, so position n here is row n of the list;
				// for example, position 0 is the note with the latest data value. A change to the
				// table between building the list and the click would shift this mapping.
				String query = "SELECT * FROM diario ORDER BY diario.data DESC";
				Cursor c1 = db.rawQuery(query, null);
				c1.moveToPosition(position);
				String titolo = c1.getString(c1.getColumnIndex("titolo"));
				String desc = c1.getString(c1.getColumnIndex("descrizione"));
				String DATA = c1.getString(c1.getColumnIndex("data"));
				final int id = c1.getInt(c1.getColumnIndex("_id"));
				c1.close();
				try {
					// Stored dates are parsed as year/month/day and reformatted with the weekday
					// and full month name in the device's default locale before being passed on.
					Date data = new SimpleDateFormat("yyyy/MM/dd").parse(DATA);
					String dat = new SimpleDateFormat("EEEE, dd MMMM yyyy")
							.format(data);
					Intent details = new Intent(Notes.this, NoteDetail.class);
					details.putExtra("Titolo", titolo);
					details.putExtra("Descrizione", desc);
					details.putExtra("Data", dat);
					details.putExtra("ID", id);
					// When NoteDetail returns, onResume runs again and rebuilds the list, so any
					// change made there appears without further work here.
					startActivityForResult(details, NoteDetail.ID);
				} catch (ParseException e) {
					// If the stored date does not parse, the click does nothing beyond printing
					// the stack trace.
					e.printStackTrace();
				}
			}
		});
		// check id an item is long pressed to delete it
		List.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				avvisoElimina(position);
				// The long press is consumed, so releasing it does not also open the note.
				return true;
			}
		});
		// create the listview items
		createList();
		// check if there are notes
		checkNotes();
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume opens a new helper each time, so the one it opened is closed here.
		dbHelper.close();
	}

	// METHOD TO POPULATE THE LIST
	public void createList() {
		// A new list on every call, so repeated calls replace the shown entries instead of adding
		// to them.
		ArrayList<NotesInfo> notesInfo = new ArrayList<NotesInfo>();
		notesInfo.clear();
		// The data column holds yyyy/MM/dd text, which sorts as text in date order, so DESC lists
		// the newest note first. The click, delete and adapter code all rely on this exact
		// ordering.
		String query = "SELECT * FROM diario ORDER BY diario.data DESC";
		Cursor c1 = db.rawQuery(query, null);
		// An empty table skips the loop, and the adapter below is given an empty list.
		if (c1 != null && c1.getCount() != 0) {
			if (c1.moveToFirst()) {
				do {
					// The field is only a scratch reference; each row gets its own NotesInfo
					// object, so the list entries are distinct.
					notesInfoItems = new NotesInfo();
					notesInfoItems.setTitle(c1.getString(c1
							.getColumnIndex("titolo")));
					notesInfoItems.setDesc(c1.getString(c1
							.getColumnIndex("descrizione")));
					String DATE = c1.getString(c1.getColumnIndex("data"));
					try {
						Date date = new SimpleDateFormat("yyyy/MM/dd")
								.parse(DATE);
						// MMMM gives the full month name in the default locale, which some locales
						// write in lower case. Each space-separated word has its first letter
						// upper-cased, so march becomes March.
						String month_name = new SimpleDateFormat("MMMM")
								.format(date);
						String[] tokens = month_name.split("\\s");
						// We calculate capital letter of the month
						String dat = "";
						for (int i = 0; i < tokens.length; i++) {
							char capLetter = Character
									.toUpperCase(tokens[i].charAt(0));
							dat += " " + capLetter + tokens[i].substring(1);
						}
						dat = dat.trim();
						notesInfoItems.setMonth(dat);
						// Two-digit day of the month, so the 5th becomes 05.
						String day = new SimpleDateFormat("dd").format(date);
						notesInfoItems.setDay(day);
					} catch (ParseException e) {
						// A row whose date does not parse is still added below, with no month or
						// day set.
						e.printStackTrace();
					}
					notesInfo.add(notesInfoItems);
				} while (c1.moveToNext());
			}
		}
		c1.close();
		// A fresh adapter replaces the old one, so the ListView redraws from the new list.
		NotesAdapter notesAdapter = new NotesAdapter(getApplicationContext(),
				notesInfo);
		List.setAdapter(notesAdapter);
	}

	// Dialog for deleting a note
	public void avvisoElimina(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.deleteMessage);
		builder.setIcon(R.drawable.ic_launcher);
		// Cancelable, so back or a tap outside closes the dialog with nothing deleted, the same as
		// No.
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.Yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// remove note
						deleteNote(position);
					}
				});
		builder.setNegativeButton(R.string.No,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	// Method to delete a note
	public void deleteNote(int position) {
		// Maps the list position to a row's _id through the same ordered query as createList, then
		// deletes by that _id passed as a bound argument.
		String query = "SELECT * FROM diario ORDER BY diario.data DESC";
		Cursor c1 = db.rawQuery(query, null);
		c1.moveToPosition(position);
		int id = c1.getInt(c1.getColumnIndex("_id"));
		c1.close();
		String Sid = String.valueOf(id);
		String[] id2 = { Sid };
		db1.delete("diario", "_id = ?", id2);
		Toast.makeText(getApplicationContext(), R.string.noteDeleted,
				Toast.LENGTH_SHORT).show();
		// checkNotes runs first, so the empty-list message appears when the last note is removed;
		// createList then rebuilds the list without the row.
		checkNotes();
		createList();
	}

	// method to check name in profile table
	public void checkName() {
		// get prompts.xml view
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.prompts, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		// change() styles whatever userInput and mex hold, so both point at the dialog's views
		// before it runs.
		mex = (TextView) promptsView.findViewById(R.id.textView1);
		change();
		// Not cancelable and with only an OK button, so the dialog closes only by saving the typed
		// name.
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// EDIT TEXT
						String nome = userInput.getText().toString();
						String sql = "SELECT nome FROM profilo";
						Cursor m = db.rawQuery(sql, null);
						// With no profile row yet the name is inserted; otherwise the row whose
						// _id is 1 is updated with it.
						if (m.getCount() == 0) {
							ContentValues x = new ContentValues();
							x.put("nome", nome);
							db1.insert("profilo", null, x);
						} else if (m.getCount() > 0) {
							ContentValues x = new ContentValues();
							x.put("nome", nome);
							String whereClause = "_id = ?";
							String[] whereArgs = { "1" };
							db1.update("profilo", x, whereClause, whereArgs);
						}
						m.close();
						Toast.makeText(getApplicationContext(),
								R.string.nameSaved, Toast.LENGTH_SHORT).show();
						// hide keyboard
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(userInput.getWindowToken(),
								0);
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		// Focus goes to the text field and the keyboard is forced open so the user can type at
		// once; the OK handler hides it again.
		userInput.setFocusable(true);
		userInput.setFocusableInTouchMode(true);
		userInput.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	// method to change the font
	public void change() {
		// Reads the font preference from the first pref row. A value of 1 selects the asset font,
		// 0 or an empty table selects the default, and any other value leaves the typefaces as
		// they are. It styles userInput and mex, so it is meant for the name prompt after
		// checkName has set both.
		db = dbHelper.getReadableDatabase();
		String sql = "SELECT font FROM pref";
		Cursor m = db.rawQuery(sql, null);
		int font = 0;
		if (m.getCount() > 0) {
			m.moveToFirst();
			font = m.getInt(m.getColumnIndex("font"));
		}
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
		userInput.setTypeface(Typeface.DEFAULT);
		mex.setTypeface(Typeface.DEFAULT);
	}

	public void fontAlternative() {
		// Loads font.ttf from the app's assets again on each call.
		tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		userInput.setTypeface(tf);
		mex.setTypeface(tf);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_action, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Add and settings open their screens and report the item as handled; when those screens
		// return, onResume rebuilds the list.
		switch (item.getItemId()) {
		case R.id.add:
			Intent add = new Intent(this, AddNote.class);
			startActivity(add);
			break;
		case R.id.settings:
			Intent set = new Intent(this, Settings.class);
			startActivity(set);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Picks the screen background from the first sfondo row. Values 1 to 6 select drawables (for
	 * example, 3 gives bg7), any other value is used directly as an ARGB colour int, and an empty
	 * table falls back to bg5.
	 */
	public void changeBg() {
		String sql3 = "SELECT id_sfondo FROM sfondo";
		Cursor m3 = db.rawQuery(sql3, null);
		if (m3.getCount() > 0) {
			m3.moveToFirst();
			int idSfondo = m3.getInt(m3.getColumnIndex("id_sfondo"));
			if (idSfondo == 1) {
				lin.setBackgroundResource(R.drawable.bg2);
			} else if (idSfondo == 2) {
				lin.setBackgroundResource(R.drawable.bg5);
			} else if (idSfondo == 3) {
				lin.setBackgroundResource(R.drawable.bg7);
			} else if (idSfondo == 4) {
				lin.setBackgroundResource(R.drawable.bg6);
			} else if (idSfondo == 5) {
				lin.setBackgroundResource(R.drawable.bg3);
			} else if (idSfondo == 6) {
				lin.setBackgroundResource(R.drawable.bg4);
			}  else {
				lin.setBackgroundColor(idSfondo);
			}
		} else {
			lin.setBackgroundResource(R.drawable.bg5);
		}
		m3.close();
	}

	// METHOD TO CHECK NOTES IF EXISTS
	public void checkNotes() {
		// Shows mex when the diario table is empty and hides it otherwise; INVISIBLE keeps its
		// space in the layout.
		String query = "SELECT * FROM diario";
		Cursor c1 = db.rawQuery(query, null);
		// CHECK IF THERE ARE NOTES
		if (c1.getCount() == 0) {
			mex.setVisibility(View.VISIBLE);
			// The same font rule as change(), applied to mex only; with no pref row, mex keeps its
			// current typeface.
			String sql = "SELECT font FROM pref";
			Cursor m = db.rawQuery(sql, null);
			int font = 0;
			if (m.getCount() > 0) {
				m.moveToFirst();
				font = m.getInt(m.getColumnIndex("font"));
			}
			if (m.getCount() > 0) {
				if (font == 1) {
					tf = Typeface.createFromAsset(getAssets(), "font.ttf");
					mex.setTypeface(tf);
				} else if (font == 0) {
					mex.setTypeface(Typeface.DEFAULT);
				}
			}
			m.close();
		}
		if (c1.getCount() > 0) {
			mex.setVisibility(View.INVISIBLE);
		}
		c1.close();
	}
}
