/*
 * Lets the user write a new diary entry and insert it into the diario table. onCreate opens the
 * database and finds the three text fields. onResume restyles them from the sfondo and pref
 * tables, fills the date field with today's date and opens a date picker when that field is
 * clicked. Choosing the done action runs saveNote, which turns the shown date into year/month/day
 * text, inserts one row and closes the activity.
 */
package com.quatatec.diario;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddNote extends ActionBarActivity {
	
	/**
	 * db is used for the settings queries and db1 for the insert; both come from the same helper.
	 */
	private DBHelper dbHelper=null;
	SQLiteDatabase db1,db;
	RelativeLayout rl;
	EditText note,date,title;
	Typeface tf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_note);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		dbHelper = new DBHelper(getApplicationContext());
		db=dbHelper.getReadableDatabase();
		db1=dbHelper.getWritableDatabase();
		
		rl=(RelativeLayout)findViewById(R.id.rl);
		note=(EditText)findViewById(R.id.editText2);
		date=(EditText)findViewById(R.id.editText1);
		title=(EditText)findViewById(R.id.EditText01);
	
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Background, font and color are reapplied on every resume, so settings changed elsewhere
		// show up when the user comes back to this screen.
		changeBg();
		
		//cambio il font
		change();
		// The title gets focus first; the keyboard action moves on to the next field, and on the
		// note field it becomes done.
		title.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
		note.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		
		
		
		Calendar c = Calendar.getInstance(); 
		// The pattern uses the default locale, so day and month names come out in the device
		// language; saveNote parses the field with the same pattern.
		SimpleDateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy");
		String formattedDate = df.format(c.getTime());
		
		/*questo pezzo di codice serve per mettere la maiuscola alle lettere iniziali dei giorni e dei mesi
		 * */
		String[] tokens = formattedDate.split("\\s");
		   // Each whitespace-separated token gets its first letter upper-cased, so a lower-case
		   // month name comes out capitalized. Every token is prefixed with a space, and trim
		   // drops the one before the first token. Tokens must be non-empty, since charAt(0) is
		   // read.
		   String data="";
		   for(int i=0; i<tokens.length;i++){
		      char capLetter = Character.toUpperCase(tokens[i].charAt(0));
		      data += " "+ capLetter + tokens[i].substring(1);
		    
		   }
		   data=data.trim();
		date.setText(data);
		date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker always opens on the current date, not on the date already in the
				// field.
				final Calendar mcurrentDate = Calendar.getInstance();
		        int mYear = mcurrentDate.get(Calendar.YEAR);
		        int mMonth = mcurrentDate.get(Calendar.MONTH);
		        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
		        DatePickerDialog mDatePicker = new DatePickerDialog(AddNote.this, new DatePickerDialog.OnDateSetListener() {
		            
		        	
					@Override
					public void onDateSet(DatePicker datepicker, int selectedyear,
							int selectedmonth, int selectedday) {
					
						
						Calendar data = Calendar.getInstance();
						data.add(Calendar.DAY_OF_MONTH, 1);
						// Only the picker's year, month and day are kept; the time is fixed at
						// 01:00:00.000 before the same formatting and capitalizing as above.
						data.set(datepicker.getYear(),datepicker.getMonth(), datepicker.getDayOfMonth());
						data.set(Calendar.HOUR_OF_DAY,1);
						data.set(Calendar.MINUTE,0);
						data.set(Calendar.SECOND,0);
						data.set(Calendar.MILLISECOND,0);
						
						SimpleDateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy");
						String formattedDate = df.format(data.getTime());
						
						String[] tokens = formattedDate.split("\\s");
						String dat="";
						for(int i=0; i<tokens.length;i++){
						      char capLetter = Character.toUpperCase(tokens[i].charAt(0));
						      dat += " "+ capLetter + tokens[i].substring(1);
						    
						   }
						   dat=dat.trim();
						 date.setText(dat);
					}
		        }, mYear, mMonth, mDay);
		      
		       
		        String titolo=getResources().getString(R.string.datePickerTitle);
		        mDatePicker.setTitle(titolo);
		      
		        // Not cancelable, so back does not dismiss the picker.
		        mDatePicker.setCancelable(false);
		       
		        mDatePicker.show(); 
				
			}
		});
		
		date.setKeyListener(null);
		date.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		

		/*recupero il colore della scritta impostato dall'utente nelle impostazioni e lo setto*/
		String sql3="SELECT colorText FROM pref";
		// Only the first pref row is read; with no rows the fields keep their current color.
		Cursor m3=db.rawQuery(sql3, null);
		if(m3.getCount()>0){
			m3.moveToFirst();
			int colore=m3.getInt(m3.getColumnIndex("colorText"));
			color(colore);
		}
		m3.close();
	

		
		
		
	}
	
	/*
	 controllo quale sfondo è stato impostato dall'utente e lo setto*/
	public void changeBg(){
		// Reads the first sfondo row: values 1 to 6 pick a drawable, and any other value is used
		// directly as a color int. With no rows the background is left as it is.
		String sql3="SELECT id_sfondo FROM sfondo";
		Cursor m3=db.rawQuery(sql3, null);
		if(m3.getCount()>0){
			m3.moveToFirst();
			int idSfondo=m3.getInt(m3.getColumnIndex("id_sfondo"));
			if(idSfondo==1){
				rl.setBackgroundResource(R.drawable.bg2);
				
			}else if(idSfondo==2){
				rl.setBackgroundResource(R.drawable.bg5);
			}else if (idSfondo==3){
				rl.setBackgroundResource(R.drawable.bg7);
			}else if (idSfondo==4){
				rl.setBackgroundResource(R.drawable.bg6);
			}else if(idSfondo==5){
				rl.setBackgroundResource(R.drawable.bg3);
			}else if (idSfondo==6){
				rl.setBackgroundResource(R.drawable.bg4);
			}else{
				rl.setBackgroundColor(idSfondo);
			}
		}
		m3.close();

	}
	
	public void color(int color){
		note.setTextColor(color);
		date.setTextColor(color);
		title.setTextColor(color);
	}
	/*
	 * questo metodo viene chiamato quando l'utente clicca sul pulsante "ok" in alto 
	 * quindi inserire la nota appena scritta nel db */
	public void saveNote(){
		String NOTE=note.getText().toString();
		String TITLE=title.getText().toString();
		String DATE=date.getText().toString();

			try {
				// The displayed text is parsed back with the display pattern and reformatted as
				// zero-padded year/month/day, so stored dates sort in date order as text. If
				// parsing fails, nothing is inserted and no toast appears.
				Date date=new SimpleDateFormat("EEEE, dd MMMM yyyy").parse(DATE);
				String dat=new SimpleDateFormat("yyyy/MM/dd").format(date);
				ContentValues x= new ContentValues();
				
				x.put("data", dat);
				x.put("titolo", TITLE);
				x.put("descrizione", NOTE);
				db1.insert("diario", null, x);
				//effettuo un toast quando la nota viene salvata nel db
				String saved=getResources().getString(R.string.noteSaved);
				Toast.makeText(getApplicationContext(), saved, Toast.LENGTH_SHORT).show();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			// Runs whether or not the insert happened, so the activity closes in both cases.
			finish();
	
		

	
	}
	
	
	public void change(){
		// Reopens the readable database into db before querying. A font value other than 0 or 1
		// leaves the typefaces unchanged.
		db=dbHelper.getReadableDatabase();
		String sql="SELECT font FROM pref";
		
		Cursor m=db.rawQuery(sql, null);
		m.moveToFirst();
		if(m.getCount()==0){
			
			fontDefault();
			
		}else if(m.getCount()>0){
			int font=m.getInt(m.getColumnIndex("font"));
			if(font==1){
				fontAlternative();
				
			}else if(font==0){
				fontDefault();
				
			}
		
		
	
		}
		m.close();
		
		
		
	}
	public void fontDefault(){
		
			note.setTypeface(Typeface.DEFAULT);
			date.setTypeface(Typeface.DEFAULT);
			title.setTypeface(Typeface.DEFAULT);
					
	}
	public void fontAlternative(){
		tf=Typeface.createFromAsset(getAssets(),"font.ttf");
		note.setTypeface(tf);
		date.setTypeface(tf);
		title.setTypeface(tf);
		
		
	}
	
	
	
	
	
	

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_note, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Done saves the note and Up goes to the parent activity; both report the item as handled,
		// and other items go to the superclass.
		switch(id){
		
		case R.id.done:
			saveNote();
			break;
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		
		}
		
		return true;
		
		
	
	}
}
