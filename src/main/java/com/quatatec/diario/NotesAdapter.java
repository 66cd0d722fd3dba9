/*
 * Binds the NotesInfo list built by Notes.createList to list rows, one row per entry, showing
 * title, description, month name and day. For each row, getView also opens a DBHelper and reads
 * the font preference to style the description. It then re-runs the diario query in the same
 * newest-first order to pick a month icon by row position. The Desc field carries the row being
 * bound from getView into change, fontDefault and fontAlternative, so those methods work only
 * after getView has set it.
 */
package com.quatatec.diario;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotesAdapter extends BaseAdapter {
	private ArrayList<NotesInfo> notes = null;
	private Context context = null;
	SQLiteDatabase db;
	SQLiteDatabase db1;
	private DBHelper dbHelper = null;
	/**
	 * Holds the description view of the row bound most recently; the font methods style only this
	 * view.
	 */
	TextView Desc;
	Typeface tf;

	public NotesAdapter(Context context, ArrayList<NotesInfo> notes) {
		this.notes = notes;
		this.context = context;
	}

	@Override
	public boolean isEnabled(int position) {
		// needed to make clickable the item of the list
		return true;
	}

	@Override
	public int getCount() {
		return notes.size(); // total number of elements in the list
	}

	@Override
	public Object getItem(int i) {
		return notes.get(i); // single item in the list
	}

	@Override
	public long getItemId(int i) {
		// The id is the list position, not the database _id; Notes turns positions into rows by
		// re-querying.
		return i; // index number
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		// create a new view for each item referenced by the Adapter
		NotesInfo notesInfo = notes.get(position);

		// inflate the layout for each list row
		if (convertView == null) {
			// Rows are inflated only when there is no recycled view to reuse, so a reused row
			// arrives with the texts, icon and typeface of the entry it showed before.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.note_adapter, null);
		}

		// Desc must be set before change() below, which styles it.
		Desc = (TextView) convertView.findViewById(R.id.descNote);
		Desc.setText(notesInfo.getDesc());

		// Create or open a database that will be used for reading and writing.
		dbHelper = new DBHelper(context);

		db = dbHelper.getReadableDatabase();
		db1 = dbHelper.getWritableDatabase();

		String sql = "SELECT font FROM pref";
		Cursor m = db.rawQuery(sql, null);
		// With no pref row, change() is skipped and the description keeps whatever typeface the
		// reused view already had.
		if (m.getCount() > 0) {
			change();
		}
		m.close();

		TextView Tit = (TextView) convertView.findViewById(R.id.titleNote);
		Tit.setText(notesInfo.getTitle());

		TextView Mon = (TextView) convertView.findViewById(R.id.month);
		Mon.setText(notesInfo.getMonth());

		TextView Day = (TextView) convertView.findViewById(R.id.day);
		Day.setText(notesInfo.getDay());

		// set icon on listview item according to the month
		String query = "SELECT * FROM diario ORDER BY diario.data DESC";
		// Position n of this query is entry n of the list only because createList used the same
		// query and ordering.
		Cursor c1 = db.rawQuery(query, null);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		c1.moveToPosition(position);
		String DATA = c1.getString(c1.getColumnIndex("data"));
		c1.close();

		try {
			Date data = new SimpleDateFormat("yyyy/MM/dd").parse(DATA);
			// Two-digit month, so a March date gives 03 and the mar drawable; the drawables are
			// checked in month order.
			String dat = new SimpleDateFormat("MM").format(data);
			if (dat.equals("01")) {
				icon.setImageResource(R.drawable.gen);
			} else if (dat.equals("02")) {
				icon.setImageResource(R.drawable.feb);
			} else if (dat.equals("03")) {
				icon.setImageResource(R.drawable.mar);
			} else if (dat.equals("04")) {
				icon.setImageResource(R.drawable.apr);
			} else if (dat.equals("05")) {
				icon.setImageResource(R.drawable.mag);
			} else if (dat.equals("06")) {
				icon.setImageResource(R.drawable.giu);
			} else if (dat.equals("07")) {
				icon.setImageResource(R.drawable.lug);
			} else if (dat.equals("08")) {
				icon.setImageResource(R.drawable.asd);
			} else if (dat.equals("09")) {
				icon.setImageResource(R.drawable.set);
			} else if (dat.equals("10")) {
				icon.setImageResource(R.drawable.ott);
			} else if (dat.equals("11")) {
				icon.setImageResource(R.drawable.nov);
			} else if (dat.equals("12")) {
				icon.setImageResource(R.drawable.dic);
			}
		} catch (ParseException e) {
			// On a parse failure the icon is left as it was, which for a recycled row is the
			// previous entry's icon.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Applies the font preference to Desc: 1 uses the asset font, 0 the default, and any other
	 * value leaves it unchanged. getView calls it only after finding a pref row, so moveToFirst
	 * has a row to read.
	 */
	public void change() {
		// Create or open a database that will be used for reading and writing.
		dbHelper = new DBHelper(context);

		db = dbHelper.getReadableDatabase();
		db1 = dbHelper.getWritableDatabase();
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
		Desc.setTypeface(Typeface.DEFAULT);
	}

	public void fontAlternative() {
		tf = Typeface.createFromAsset(context.getAssets(), "font.ttf");
		Desc.setTypeface(tf);

	}
}
