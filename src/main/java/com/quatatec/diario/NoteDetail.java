/*
 * Shows one existing diary entry for reading, editing and deleting. onCreate fills the add-note
 * layout from the launching intent's extras Titolo, Descrizione, Data and ID. It also starts an
 * interstitial ad load and opens a date picker when the date field is clicked. onResume restyles
 * the fields from the settings tables. The edit action writes changed fields back to the diario
 * row with that ID, and the delete action asks for confirmation before removing it; each closes
 * the activity after changing the row.
 */
package com.quatatec.diario;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoteDetail extends ActionBarActivity {
	EditText note,date;
	SQLiteDatabase db1,db;
	EditText title;
	/**
	 * Row _id of the shown entry, taken from the ID extra; edit and delete both target it.
	 */
	int id;
	private DBHelper dbHelper=null;
	Typeface tf;
	RelativeLayout rl;
	public static int ID=123;
	
	private InterstitialAd interstitial;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the add-note layout, so the same view ids are looked up.
		setContentView(R.layout.activity_add_note);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		dbHelper=new DBHelper(getApplicationContext());
		db=dbHelper.getReadableDatabase();
		db1=dbHelper.getWritableDatabase();
		
		rl=(RelativeLayout)findViewById(R.id.rl);
	
		note=(EditText)findViewById(R.id.editText2);
		date=(EditText)findViewById(R.id.editText1);
		title=(EditText)findViewById(R.id.EditText01);
		//inizializzo inetrstitial ad di google
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest adRequest = new AdRequest.Builder().build();

		// Carica l'annuncio full-screen
		interstitial.loadAd(adRequest);
		// Listener for the Interstitial ad
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The ad is shown as soon as it finishes loading.
				displayInterstitial();
			}		
		});
		
	
		// The extras bundle and the Data extra must be present, and Data must split into non-empty
		// tokens, or the split and charAt calls below fail.
		Bundle bundle=getIntent().getExtras();
		title.setText(bundle.getString("Titolo"));
		note.setText(bundle.getString("Descrizione"));
	     
		/*questo pezzo di codice serve per mettere la maiuscola alle lettere iniziali 
		 * dei giorni e dei mesi*/
		String[] tokens = bundle.getString("Data").split("\\s");
		   // Capitalizes the first letter of each whitespace-separated token of the passed date;
		   // edit later compares this field with the extra ignoring case for this reason.
		   String data="";
		   for(int i=0; i<tokens.length;i++){
		      char capLetter = Character.toUpperCase(tokens[i].charAt(0));
		      data += " "+ capLetter + tokens[i].substring(1);
		    
		   }
		   data=data.trim();
		date.setText(data);
		// Read with getInt, so an absent ID extra gives 0.
		id=bundle.getInt("ID");
		
		
	
		date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The picker opens on the current date, not on the entry's date.
				final Calendar mcurrentDate = Calendar.getInstance();
		        int mYear = mcurrentDate.get(Calendar.YEAR);
		        int mMonth = mcurrentDate.get(Calendar.MONTH);
		        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
		        
		        DatePickerDialog mDatePicker = new DatePickerDialog(NoteDetail.this, new DatePickerDialog.OnDateSetListener() {
		            
		        	
					@Override
					public void onDateSet(DatePicker datepicker, int selectedyear,
							int selectedmonth, int selectedday) {
						Calendar data = Calendar.getInstance();
						data.add(Calendar.DAY_OF_MONTH, 1);
						// Only the picker's year, month and day are kept; the time is fixed at
						// 01:00:00.000, then the date is formatted and capitalized the same way as
						// in onCreate.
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
		      
		        mDatePicker.setCancelable(false);
		       
		        mDatePicker.show(); 
				
			
				
			}
		});
		
		date.setKeyListener(null);
		date.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		
	}
	//metodo che serve per visualizzare l'annuncio full-screen di google 
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			// Shown only once the load has completed; otherwise nothing happens.
			interstitial.show();
		}
	}
	
	
	@Override
	public void onResume(){
		// Background, font and text color are reapplied on every resume, so settings changed while
		// away take effect.
		super.onResume();
		//cambio lo sfondo
		changeBg();
		
		//cambio il font
		change();
		
		
		/*recupero il colore della scritta impostato dall'utente nelle impostazioni e lo setto*/
		String sql3="SELECT colorText FROM pref";
		Cursor m3=db.rawQuery(sql3, null);
		// Only the first pref row is read; with no rows the fields keep their current color.
		if(m3.getCount()>0){
			m3.moveToFirst();
			int colore=m3.getInt(m3.getColumnIndex("colorText"));
			color(colore);
		}
		m3.close();
		
		
	}
	//metodo per settare il colore della nota
	public void color(int color){
		note.setTextColor(color);
		date.setTextColor(color);
		title.setTextColor(color);
	}
	
	//metodo che controlla quale sfondo è stato impostato per la nota di diario
	public void changeBg(){
		// Values 1 to 6 of the first sfondo row pick a drawable; any other value is passed
		// straight to setBackgroundColor as a color int.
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
	
	//metodo che controlla quale font è stato impostato per la nota di diario

	public void change(){
		// db is reopened before the query. No pref rows means the default font, and a font value
		// other than 0 or 1 leaves the typefaces as they are.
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
	
	   public void delete(final int id){
		   //creo il dialog per cancellare la nota dal db
	   
		   AlertDialog.Builder builder=new AlertDialog.Builder(this);
		   builder.setTitle(R.string.app_name);
		   String deleteMessage=getResources().getString(R.string.deleteMessage);
		   builder.setMessage(deleteMessage);
		   builder.setIcon(R.drawable.ic_launcher);
		   // Cancelable, so back dismisses the dialog just like the No button, which does nothing.
		   builder.setCancelable(true);
		   builder.setPositiveButton(R.string.Yes,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				
				// Only the Yes button deletes.
				deleteNote(id);
				
		}
		   });
		   
		   builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		   });
		   
		   builder.show();
		   
			
	   }
	
	   public void deleteNote(int id){
		   
		   
		String Sid=String.valueOf(id); 
		String id2[]={Sid};
		// Deletes by _id with the id bound as an argument. If no row has that id, nothing is
		// removed, but the toast still shows and the activity still closes.
		db1.delete("diario", "_id = ?", id2);
		
		Toast.makeText(getApplicationContext(),R.string.noteDeleted, Toast.LENGTH_SHORT).show();
		finish();
		
	     
	
	   }
	   
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.note_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int idItem = item.getItemId();

		// Delete and edit both act on the row id from the extras; handled items return true, and
		// others go to the superclass.
		switch(idItem){
		
		case R.id.delete:
			delete(id);
			break;
		case R.id.edit:
			edit(id);
			break;
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		
			default:
				return super.onOptionsItemSelected(item);
	
		}
		
		return true;
		
		
	}
	
	/**
	 * Tells the user nothing was changed; the OK button only dismisses the dialog, and the
	 * activity stays open.
	 */
	public void avviso(){
		//creo un alert dialog per indicare allutente che non sono State effettuate modifiche sulla nota di diario
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 
	 		// impostiamo il titolo del AlertDialog
	 			alertDialogBuilder.setCancelable(true).setTitle(R.string.app_name)
	 							.setIcon(R.drawable.ic_launcher)
	 			// impostiamo il messaggio
					.setMessage(R.string.noChanges)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							
						}
				  });
	 			// CREO E MOSTRO L'ALERTDIALOG
	 			AlertDialog alertDialog = alertDialogBuilder.create();
	 			alertDialog.show();
		
		
	}
	
	/**
	 * Compares the current fields with the extras the activity was started with, and updates the
	 * row only when one of them differs.
	 */
	public void edit(int id){
		//recupero le modifiche della nota
		String titolo= title.getText().toString();
		String data=date.getText().toString();
		String nota=note.getText().toString();
		
		//prendo i valori della nota letti prima delle eventuali modifiche
		Bundle bundle=getIntent().getExtras();
		String titolo2=bundle.getString("Titolo");
		String nota2=bundle.getString("Descrizione");
		String data2=bundle.getString("Data");
		
		//se i valori non sono stati modificati nitifico all'utente
	
		try {
			// The date is parsed before the comparison, so date text that can't be parsed skips
			// both the notice and the update and leaves the activity open.
			Date date=new SimpleDateFormat("EEEE, dd MMMM yyyy").parse(data);
			String dat=new SimpleDateFormat("yyyy/MM/dd").format(date);
			
			// The date is compared ignoring case because onCreate capitalized the passed text;
			// title and note must match exactly. If nothing changed, the notice is shown and
			// nothing is written.
			if(data.equalsIgnoreCase(data2)&& titolo.equals(titolo2)&& nota.equals(nota2)){
				avviso();
			}
			else{
					
					ContentValues x= new ContentValues();
					
					x.put("data", dat);
					x.put("titolo", titolo);
					x.put("descrizione", nota);
					String whereClause="_id = ?";
					String id2=Integer.toString(id);
					String[] whereArgs={id2};
					// Stores the date as zero-padded year/month/day text and overwrites the title
					// and description of the row with this _id.
					db1.update("diario", x,whereClause , whereArgs);
					
					Toast.makeText(getApplicationContext(), R.string.noteChanged, Toast.LENGTH_SHORT).show();
					finish();
				
			}
		
		
		
		
		
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		
		
	}
}
