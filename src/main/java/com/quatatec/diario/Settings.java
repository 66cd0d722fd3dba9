/*
 * Lets the user edit diary settings held in SQLite: the name in profilo, a PIN in pin, font choice
 * and text color in pref, and a background in sfondo. onCreate opens read and write handles from
 * DBHelper and requests an interstitial ad that is shown once loaded. onResume reads all five
 * tables again, applies the values to the views, and swaps in a fresh bottom banner. Each change
 * handler writes the same way: insert when the table has no rows, otherwise update the row whose
 * _id is 1, then reapply the view state. The options menu opens an info dialog, a confirmation
 * that deletes the whole database, or navigates up.
 */
package com.quatatec.diario;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Settings extends ActionBarActivity {
	EditText userInput;
	Button changeName;
	TextView user,mex,mexPin,mexConfirm;
	/**
	 * Set-PIN dialog inputs, looked up again each time pin() inflates that dialog; the OK handler
	 * compares the two texts.
	 */
	EditText enterPin;
	/**
	 * Input of the remove-PIN dialog, checked against the stored PIN before the row is deleted.
	 */
	EditText enterPinConfirm;
	EditText confirmPin;
	private AdView adView;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	Button colorExample;
	TextView txt3,txt4,txt2;
	Typeface tf;
	RelativeLayout rl;
	CheckBox pincheckBox,checkFont;
	/**
	 * db serves the SELECT queries and db1 the inserts, updates and deletes; both come from
	 * dbHelper and are reopened in checkFont and change.
	 */
	SQLiteDatabase db;
	SQLiteDatabase db1;
	/**
	 * Value written to pref.font: 1 when the font checkbox is ticked, 0 when not.
	 */
	int checkInt;
	/**
	 * Activity context used to inflate and build the custom dialogs.
	 */
	Context context=this;
	boolean check=false,font=false;
	private InterstitialAd interstitial;
	/**
	 * Owns the database connections; closed in onDestroy and before the delete-all action removes
	 * the database file.
	 */
	private DBHelper dbHelper = null;

	
	/**
	 * Only sets up the layout, views, database handles and interstitial; stored values are applied
	 * in onResume, which runs after this on every visit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		//creo l'activity settings e richiamo alcuni metodi
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		//Button up
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		//db
		dbHelper = new DBHelper(getApplicationContext());
		// Handles are opened here once, so onResume and the dialog callbacks can query without
		// reopening them.
		db = dbHelper.getReadableDatabase();
		db1=dbHelper.getWritableDatabase();
		
		//textViews
		user=(TextView)findViewById(R.id.textView1);
		txt3=(TextView)findViewById(R.id.textView3);
		txt4=(TextView)findViewById(R.id.textView4);
		txt2=(TextView)findViewById(R.id.textView2);
		
		//Buttons,checkBox
		colorExample= (Button)findViewById(R.id.button2);
		changeName=(Button)findViewById(R.id.button1);
		checkFont=(CheckBox)findViewById(R.id.checkBox1);
		pincheckBox= (CheckBox)findViewById(R.id.pincheckBox);

        //Interstitial ad
        interstitial= new InterstitialAd(this);
        // The listener shows the interstitial as soon as it finishes loading, so it appears once
        // per activity creation; displayInterstitial still checks isLoaded first.
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        //listener
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();

            }
        });
    }
	
	/**
	 * Runs each time the screen returns, so changes saved in other dialogs or activities show up
	 * without recreating the activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		//richiamo alcuni metodi interni alle setting
		check=checkFont.isChecked();
		// rl and tf must be set before changeBg and fontAlternative run below, since both use
		// them.
		rl=(RelativeLayout) findViewById(R.id.rel1);
		tf = Typeface.createFromAsset(getAssets(), "font.ttf"); //font alternativo
		changeBg(); //cambio sfondo
		
		//set nome al textView
		String sql="SELECT nome FROM profilo";
		Cursor cursor= db.rawQuery(sql, null);
		// Only the first row's name is shown; with no row the TextView keeps the text from the
		// layout.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
				String nome=cursor.getString(cursor.getColumnIndex("nome"));
				
			
				user.setText(nome);
		
			}
		cursor.close();
		
		
		//Pin
		String sql2="SELECT pin FROM pin";
		Cursor cursor2=db.rawQuery(sql2, null);
		// The checkbox only reflects whether a PIN row exists; the PIN value itself is not read
		// here.
		if(cursor2.getCount()==0){
			pincheckBox.setChecked(false);
		}
		else if(cursor2.getCount()>0){
			pincheckBox.setChecked(true);
		}
		cursor2.close();
		
		//font
        String sql4="SELECT font FROM pref";
        Cursor cursor4=db.rawQuery(sql4, null);
        // Font 1 selects the alternative typeface and 0 the default; any other stored value leaves
        // both the typeface and the checkbox as they are.
        if(cursor4.getCount()==0){
            checkFont.setChecked(false);
        }
        else if(cursor4.getCount()>0){
        	cursor4.moveToFirst();
        	int font=cursor4.getInt(cursor4.getColumnIndex("font"));
        	
        	if(font==1){
            fontAlternative();
            checkFont.setChecked(true);
        	}
        	else if(font==0){
        		fontDefault();
                checkFont.setChecked(false);
        	}
        }
        cursor4.close();
		//text color
		String sql3="SELECT colorText FROM pref";
        Cursor cursor3=db.rawQuery(sql3, null);
        // colorText is stored as an ARGB int and applied to the name and sample button; with no
        // row the layout colors stay.
        if(cursor3.getCount()>0){
        	cursor3.moveToFirst();
        	int colore=cursor3.getInt(cursor3.getColumnIndex("colorText"));
        	color(colore);
        }
        cursor3.close();
		

        //AdMob
        // The banner added on an earlier resume is taken down before a new one is added.
        if(adView!=null){
            rl.removeView(adView);
            adView.destroy();
        }
        // A new banner is attached at the bottom center of rel1, the same view as rl, on every
        // resume after the old one is removed above.
        adView=new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rel1);
        RelativeLayout.LayoutParams lay= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.addView(adView, lay);
        // The emulator and the listed device are registered as test devices for this banner
        // request.
        AdRequest adRequest=new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);
	}
	
	//font
	public void checkFont(View view){
		// Click handler for the font checkbox: saves 1 or 0 to pref.font, then change() reads the
		// value back and applies the matching typeface. The two branches differ only in checkInt.
		check=checkFont.isChecked();
		db = dbHelper.getReadableDatabase();
		db1=dbHelper.getWritableDatabase();
		if(check){
			checkInt=1;
			String sql="SELECT font FROM pref";
			Cursor cursor= db.rawQuery(sql, null);
			// Insert when pref is empty; otherwise the update only matches the row whose _id is 1.
			// Inserting here leaves colorText unset in the new row.
			if(cursor.getCount()==0){
				ContentValues x= new ContentValues();
				x.put("font", checkInt);
				db1.insert("pref", null, x);	
			}
			else if(cursor.getCount()>0){
				ContentValues x= new ContentValues();
				x.put("font", checkInt);
				String whereClause="_id = ?";
				String[] whereArgs= {"1"};
				db1.update("pref", x, whereClause, whereArgs);
			}
			cursor.close();
		}
		else{
			checkInt=0;
			String sql="SELECT font FROM pref";
			Cursor cursor= db.rawQuery(sql, null);
			if(cursor.getCount()==0){
				ContentValues x= new ContentValues();
				x.put("font", checkInt);
				db1.insert("pref", null, x);	
			}
			else if(cursor.getCount()>0){
				ContentValues x= new ContentValues();
				x.put("font", checkInt);
				String whereClause="_id = ?";
				String[] whereArgs= {"1"};
				db1.update("pref", x, whereClause, whereArgs);
			}
			cursor.close();
		}
		change();
			
	}
	//richiamo il metodo giusto in base al valore della chask box
	public void change(){
		// Reloads pref.font and applies it. Called right after checkFont has written a row, so the
		// first row is read before the count test below.
		db = dbHelper.getReadableDatabase();
		db1=dbHelper.getWritableDatabase();
		String sql="SELECT font FROM pref";
		Cursor cursor= db.rawQuery(sql, null);
		// With font 1 the alternative typeface is used, with 0 the default; the count branch falls
		// back to default when pref is empty.
		cursor.moveToFirst();
		int font=cursor.getInt(cursor.getColumnIndex("font"));
		
		if(cursor.getCount()==0){
			fontDefault();
		}
		else if(cursor.getCount()>0){
			if(font==1){
			fontAlternative();
			}
			else if(font==0){
				fontDefault();
			}
		}
		cursor.close();
	}
	//cambio font to default
	public void fontDefault(){
	
		// Applies the system default typeface to the same four text views that fontAlternative
		// changes.
		user.setTypeface(Typeface.DEFAULT);
		txt2.setTypeface(Typeface.DEFAULT);
		txt3.setTypeface(Typeface.DEFAULT);
		txt4.setTypeface(Typeface.DEFAULT);
	}
	//cambio font to alternative
	public void fontAlternative(){
		
		// tf is loaded in onResume, so this must not run before the first resume.
		user.setTypeface(tf);
		txt2.setTypeface(tf);
		txt3.setTypeface(tf);
		txt4.setTypeface(tf);
	}
	
	
	//change Name
	public void changeName(View view){
		// /get prompts.xml view
		LayoutInflater inflater=LayoutInflater.from(context);
		// Opens a dialog prefilled with the current name; OK saves the edited text to profilo, and
		// either button hides the keyboard.
		View promptsView=inflater.inflate(R.layout.prompts, null);
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);
		
		userInput=(EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		mex=(TextView)promptsView.findViewById(R.id.textView1);
		//set text to userInput
		String txt=user.getText().toString();
		userInput.setText(txt);
		
		alertDialogBuilder.setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// set user input to textView,and write user name to the database
				user.setText(userInput.getText());
				String nome =user.getText().toString();
				String sql="SELECT nome FROM profilo";
				Cursor cursor= db.rawQuery(sql, null);
				// Same insert-or-update-_id-1 pattern as the other tables, keeping one name row.
				if(cursor.getCount()==0){
					ContentValues x= new ContentValues();
					x.put("nome", nome);
					db1.insert("profilo", null, x);	
				}
				else if(cursor.getCount()>0){
					ContentValues x= new ContentValues();
					x.put("nome", nome);
					String whereClause="_id = ?";
					String[] whereArgs= {"1"};
					db1.update("profilo", x, whereClause, whereArgs);
				}
				cursor.close();
				
				Toast.makeText(getApplicationContext(), R.string.nameChanged, Toast.LENGTH_SHORT).show();
				//hide keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(userInput.getWindowToken(),0);
				
				
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(userInput.getWindowToken(),0);
				//cancel dialog
				dialog.cancel();
			}
		});
		//create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// The dialog text always uses the alternative typeface, whatever the saved font preference
		// is.
		check=true;
		userInput.setTypeface(tf);
		mex.setTypeface(tf);
		alertDialog.show();
		//apertura tastiera virtuale
		userInput.setFocusable(true);
		userInput.setFocusableInTouchMode(true);
		 userInput.clearFocus();
         userInput.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
	}
	 
	//cambio colore del testo
	public void changeTextColor(View view){
		
		// The color picker starts at the name's current color, so cancelling shows no change.
		int color=user.getCurrentTextColor();
		//apertura ambil dialog
		AmbilWarnaDialog dialog=new AmbilWarnaDialog(this, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				
				// The color is applied to the views before it is stored, and the stored value is
				// what onResume reapplies.
				color(color);
					//scrittura nel db
				String sql="SELECT colorText FROM pref";
				Cursor cursor= db.rawQuery(sql, null);
				if(cursor.getCount()==0){
					ContentValues x= new ContentValues();
					x.put("colorText", color);
					db1.insert("pref", null, x);	
				}
				else if(cursor.getCount()>0){
					ContentValues x= new ContentValues();
					x.put("colorText", color);
					String whereClause="_id = ?";
					String[] whereArgs= {"1"};
					db1.update("pref", x, whereClause, whereArgs);
				}
				cursor.close();
				
				Toast.makeText(getApplicationContext(), R.string.textColorChanged, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
				
				
			}
		});
		dialog.show();
		
		
		
	}
	//metodo che setta il colore del testo
	public void color(int color){
	// The sample button's background mirrors the chosen text color as a preview.
	user.setTextColor(color);		
	colorExample.setBackgroundColor(color);
	
	}
	
	
	//change background
	int id=0;
	/**
	 * The id field holds the last picked wallpaper number 1 to 6; the listener and saveBg
	 * parameters named id shadow it. The dialog offers six wallpaper buttons, a custom color, the
	 * default background, or cancel.
	 */
	public void backgroundDialog(View view){
		//get promt
		LayoutInflater inflater=LayoutInflater.from(context);
		View promptsView=inflater.inflate(R.layout.set_background,null);
		AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);
		// Not cancelable, so the dialog closes only through its buttons or a wallpaper pick.
		alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.customize, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				customBg();
				
			}
		}).setNeutralButton("Default", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				defaultBg();
				
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		//create dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		//scelta sfondi
		final Button bg1= (Button)promptsView.findViewById(R.id.button1);
		final Button bg2= (Button)promptsView.findViewById(R.id.button2);
		final Button bg3= (Button)promptsView.findViewById(R.id.button3);
		final Button bg4= (Button)promptsView.findViewById(R.id.button4);
		final Button bg5= (Button)promptsView.findViewById(R.id.button5);
		final Button bg6= (Button)promptsView.findViewById(R.id.button6);
		
		//OnClicks
		bg1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				id=1;
				saveBg(id);
				
				alertDialog.cancel();
				
			}
		});
		bg2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				id=2;
				saveBg(id);
				
				alertDialog.cancel();
				
			}
		});
		bg3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				id=3;
				saveBg(id);
				
				alertDialog.cancel();
				
			}
		});
		bg4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				id=4;
				saveBg(id);
				
				alertDialog.cancel();
				
			}
		});
		bg5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				id=5;
				saveBg(id);
				
				alertDialog.cancel();
				
			}
		});
		bg6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				id=6;
				saveBg(id);
				
				alertDialog.cancel();
				
			}
		});
	
	
	
	}
    //imposto lo sfondo customizzabile
	public void customBg(){
		 // Color picker for a custom background, starting at black; OK saves the color and applies
		 // it through changeBg.
		 final AmbilWarnaDialog dialog=new AmbilWarnaDialog(this,Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				String sql="SELECT id_sfondo FROM sfondo";
				Cursor cursor= db.rawQuery(sql, null);
				if(cursor.getCount()==0){
					ContentValues x= new ContentValues();
					// The ARGB color is stored in the same id_sfondo column as wallpaper numbers;
					// changeBg tells them apart only by value, using setBackgroundColor for
					// anything outside 1 to 6.
					x.put("id_sfondo", color);
					db1.insert("sfondo", null, x);	
				}
				else if(cursor.getCount()>0){
					ContentValues x= new ContentValues();
					x.put("id_sfondo",color);
					String whereClause="_id = ?";
					String[] whereArgs= {"1"};
					db1.update("sfondo", x, whereClause, whereArgs);
				}
				cursor.close();
				
				Toast.makeText(getApplicationContext(), R.string.bgChanged, Toast.LENGTH_SHORT).show();
				changeBg();
				
			}
			
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
				
				
			}
		});
		dialog.show();
	}
	//imposto lo sfondo default
	public void defaultBg(){
        // Fixed ARGB value stored as the default background; as a negative int it is outside 1 to
        // 6, so changeBg applies it as a color.
        int id=0xffffd486;
		String sql="SELECT id_sfondo FROM sfondo";
		Cursor cursor= db.rawQuery(sql, null);
		if(cursor.getCount()==0){
			ContentValues x= new ContentValues();
			x.put("id_sfondo", id);
			db1.insert("sfondo", null, x);	
		}
		else if(cursor.getCount()>0){
			ContentValues x= new ContentValues();
			x.put("id_sfondo", id);
			String whereClause="_id = ?";
			String[] whereArgs= {"1"};
			db1.update("sfondo", x, whereClause, whereArgs);
		}
		cursor.close();
		
		Toast.makeText(getApplicationContext(), R.string.bgChanged, Toast.LENGTH_SHORT).show();
		changeBg();
	}
	//wp1-6
	public void saveBg(int id){
		// Stores wallpaper number id, expected to be 1 to 6, then applies it immediately.
		String sql="SELECT id_sfondo FROM sfondo";
		Cursor cursor= db.rawQuery(sql, null);
		if(cursor.getCount()==0){
			ContentValues x= new ContentValues();
			x.put("id_sfondo", id);
			db1.insert("sfondo", null, x);	
		}
		else if(cursor.getCount()>0){
			ContentValues x= new ContentValues();
			x.put("id_sfondo", id);
			String whereClause="_id = ?";
			String[] whereArgs= {"1"};
			db1.update("sfondo", x, whereClause, whereArgs);
		}
		cursor.close();
		
		Toast.makeText(getApplicationContext(), R.string.bgChanged, Toast.LENGTH_SHORT).show();
		changeBg();
	}
	
	public void changeBg(){
		// With no sfondo row the background from the layout is left unchanged.
		String sql3="SELECT id_sfondo FROM sfondo";
		Cursor cursor3= db.rawQuery(sql3, null);
		if(cursor3.getCount()>0){
			cursor3.moveToFirst();
			int  id=cursor3.getInt(cursor3.getColumnIndex("id_sfondo"));
		// Numbers map to drawables in a fixed order that differs from the drawable names, e.g. 3
		// selects bg7 and 5 selects bg3.
		if(id==1){
			rl.setBackgroundResource(R.drawable.bg2);
		}
		else if(id==2){
			rl.setBackgroundResource(R.drawable.bg5);
		}
		else if(id==3){
			rl.setBackgroundResource(R.drawable.bg7);
		}
		else if(id==4){
			rl.setBackgroundResource(R.drawable.bg6);
		}
		else if(id==5){
			rl.setBackgroundResource(R.drawable.bg3);
		}
		else if(id==6){
			rl.setBackgroundResource(R.drawable.bg4);
		}else{
			
			// Any other value is treated as an ARGB color, e.g. the default constant or a color
			// from customBg.
			rl.setBackgroundColor(id);
		}}
		cursor3.close();
		
		
	}
	

	//pin set
	public void pin(View view){
		 // Runs after the checkbox has toggled, so isChecked is the new state: checked opens the
		 // set-PIN dialog, unchecked opens the dialog that removes the PIN after it is confirmed.
		 if(pincheckBox.isChecked()){
			//get prompts
			 LayoutInflater inflater=LayoutInflater.from(context);
			 View promptsView=inflater.inflate(R.layout.pin_dialog,null);
			 AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);
			 alertDialogBuilder.setView(promptsView);
			 enterPin=(EditText)promptsView.findViewById(R.id.enterpin);
			 confirmPin=(EditText)promptsView.findViewById(R.id.confirmpin);
			 mexPin=(TextView)promptsView.findViewById(R.id.textView1);
			
			//create alert dialog
			 alertDialogBuilder.setCancelable(false);
			 // Buttons are given null listeners and wired in onShow instead, so OK does not close
			 // the dialog on its own and it stays open after a validation error.
			 alertDialogBuilder.setPositiveButton("OK",null);
			 alertDialogBuilder.setNegativeButton(R.string.cancel, null);
				
				
						 final AlertDialog alertDialog=alertDialogBuilder.create();
						 alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							 @SuppressWarnings("static-access")
								public void onShow(DialogInterface dialog) {					
								// The buttons exist only once the dialog is shown, which is why
								// they are fetched inside onShow.
								Button bp =alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
								bp.setOnClickListener(new View.OnClickListener() {
									
									@SuppressWarnings("static-access")
									@Override
									public void onClick(View v) {
										final int pin;
										
										// Shows an error when either field is empty, in any
										// combination.
										if((enterPin.getText().toString().equals("")&&confirmPin.getText().toString().equals(""))||(!enterPin.getText().toString().equals("")&&confirmPin.getText().toString().equals(""))||(enterPin.getText().toString().equals("")&&!confirmPin.getText().toString().equals(""))){
											
											Toast.makeText(getApplicationContext(), R.string.pinErr, Toast.LENGTH_SHORT).show();
		
											
									}
										else if((!enterPin.getText().toString().equals(""))&&(!confirmPin.getText().toString().equals(""))){
											String StrPin=confirmPin.getText().toString();
											// The PIN is stored as an int, so leading zeros are
											// lost, e.g. "0123" is saved as 123. A value above int
											// range throws NumberFormatException here.
											pin=Integer.valueOf(StrPin);
											String sql="SELECT pin FROM pin";
											Cursor cursor= db.rawQuery(sql, null);
											// Matching compares the texts, so "0123" and "123"
											// count as different even though they give the same
											// int.
											if(enterPin.getText().toString().equals(confirmPin.getText().toString())){
												if(cursor.getCount()==0){
													ContentValues x= new ContentValues();
													x.put("pin", pin);
													db1.insert("pin", null, x);	
												}
												else if(cursor.getCount()>0){
													ContentValues x= new ContentValues();
													x.put("pin", pin);
													String whereClause="_id = ?";
													String[] whereArgs= {"1"};
													db1.update("pin", x, whereClause, whereArgs);
												}
												
												Toast.makeText(getApplicationContext(), R.string.pinSet, Toast.LENGTH_SHORT).show();
												pincheckBox.setChecked(true);
												//hide keyboard
												InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(enterPin.getWindowToken(), 0);
												alertDialog.cancel();												
											}
											
											else{
												Toast.makeText(getApplicationContext(), R.string.pinDif, Toast.LENGTH_SHORT).show();
												// On a mismatch the checkbox is unticked but the
												// dialog stays open for another attempt.
												pincheckBox.setChecked(false);
												
											}
											cursor.close();
											
											
										}
										
										
										
									}
								});
								Button bn=alertDialog.getButton(alertDialog.BUTTON_NEGATIVE);
								bn.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(enterPin.getWindowToken(), 0);
										alertDialog.cancel();
										// Cancel unticks the box because no PIN was saved.
										pincheckBox.setChecked(false);
									}
								});
								
								// The alternative typeface is applied to the dialog's text once it
								// is shown.
								check=true;
								enterPin.setTypeface(tf);
								confirmPin.setTypeface(tf);
								mexPin.setTypeface(tf);
								
							}
						});
					
										
					
				alertDialog.show();
				//fai apparire la tastiera
				 enterPin.setFocusable(true);
				// Focus goes to the first PIN field and the keyboard is forced open; the OK and
				// Cancel handlers hide it.
				enterPin.setFocusableInTouchMode(true);
				 enterPin.requestFocus();
				InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


			
		}
		 else if(!pincheckBox.isChecked()){
				//get prompts
			 LayoutInflater inflater=LayoutInflater.from(context);
			 // Remove-PIN dialog; its buttons are also wired in onShow so a wrong PIN keeps the
			 // dialog open.
			 View promptsView=inflater.inflate(R.layout.pin_confirm_dialog,null);
			 AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(context);
			 alertDialogBuilder.setView(promptsView);
			 enterPinConfirm=(EditText)promptsView.findViewById(R.id.enterPinConfirm);
			 mexConfirm=(TextView)promptsView.findViewById(R.id.textView1);
			 
			//create alert dialog
			 alertDialogBuilder.setCancelable(false);
			 alertDialogBuilder.setPositiveButton("OK",null);
			 alertDialogBuilder.setNegativeButton(R.string.cancel, null);
					 final AlertDialog alertDialog=alertDialogBuilder.create();
					 alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
						 @SuppressWarnings("static-access")
							public void onShow(DialogInterface dialog) {					
							Button bp =alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
							bp.setOnClickListener(new View.OnClickListener() {
								
									@Override
									public void onClick(View v) {
										
										// Empty input keeps the box ticked, since the PIN stays in
										// place.
										if(enterPinConfirm.getText().toString().equals("")){
											Toast.makeText(getApplicationContext(), R.string.enterPin, Toast.LENGTH_SHORT).show();
											pincheckBox.setChecked(true);
										}
										else{
											String StrPin=enterPinConfirm.getText().toString();
											int pin = Integer.valueOf(StrPin);
											String sql="SELECT pin FROM pin";
											Cursor cursor= db.rawQuery(sql, null);
											// Reads the first pin row; a row exists when the box
											// was ticked, because onResume ticks it only then.
											cursor.moveToFirst();
											int pinDB=cursor.getInt(cursor.getColumnIndex("pin"));
											// The row's real _id is read and used for the delete,
											// rather than the fixed _id 1 used by updates.
											String sql2="SELECT _id FROM pin";
											Cursor idCursor=db.rawQuery(sql2, null);
											idCursor.moveToFirst();
											int id=idCursor.getInt(idCursor.getColumnIndex("_id"));
											cursor.close();
											idCursor.close();
											String Sid=String.valueOf(id);
											String[] id2={Sid};
											
											// Compared as ints, so entering "0123" matches a
											// stored 123.
											if(pin==pinDB){
												
												db1.delete("pin", "_id = ?", id2);
												Toast.makeText(getApplicationContext(), R.string.pinDeleted, Toast.LENGTH_SHORT).show();
												//hide keyboard
												InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(enterPinConfirm.getWindowToken(), 0);
												alertDialog.cancel();
												pincheckBox.setChecked(false);
											
												
											}
											else{
												Toast.makeText(getApplicationContext(), R.string.pinNotCorrect, Toast.LENGTH_SHORT).show();}
											}
										
							}
								
									
									
								
							});
							Button bn=alertDialog.getButton(alertDialog.BUTTON_NEGATIVE);
							bn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(enterPinConfirm.getWindowToken(), 0);
									alertDialog.cancel();
									// Cancel ticks the box again because the PIN was not removed.
									pincheckBox.setChecked(true);
								}
							});
							
						}
					});
					
						
				// Here the typeface is set before show, unlike the set-PIN dialog, which sets it
				// in onShow.
				check=true;
				enterPinConfirm.setTypeface(tf);
				mexConfirm.setTypeface(tf);
				alertDialog.show();
				enterPinConfirm.setFocusable(true);
				enterPinConfirm.setFocusableInTouchMode(true);
				enterPinConfirm.requestFocus();
				InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}
	
	//info dialog
	public void info(){
	
		// builder.show() creates and shows the dialog; the message view exists only after that, so
		// it is centered afterwards.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.info);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(true);
		AlertDialog dialog=builder.show();
		TextView textView = (TextView) dialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
		dialog.show();
	
	}

	//delete data dialog
	public void eliminaDati(){
		// Confirmation before deleting all data; only Yes acts.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.warning);
		builder.setMessage(R.string.deleteAll);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// CLEAR_TOP brings an existing Notes instance forward and finishes the activities
				// above it; the intent carries an Exit extra set to true.
				Intent intent=new Intent(Settings.this, Notes.class);
				intent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);//pulizia della backstack
				intent.putExtra("Exit", true);
				// Closes this activity's connections, then removes the whole "Diario" database file
				// before leaving.
				dbHelper.close();
				getApplicationContext().deleteDatabase("Diario");
				startActivity(intent);
				
				
			}
		});
		// No does nothing beyond the dialog closing.
		builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		
		builder.show();
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}
	
	/**
	 * Info and delete open their dialogs; home navigates up to the parent activity; other items go
	 * to the superclass. Handled items return true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		//condizioni sulla pressione delle varie voci del menu
		
		int id=item.getItemId();
		
		switch(id){
		case R.id.info:
			info();
			break;
		case R.id.delete:
			eliminaDati();
			break;
		// The action bar up button enabled in onCreate arrives as android.R.id.home.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			return super.onOptionsItemSelected(item);
			}
		return true;
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper's connections; this also runs after the delete-all action has already
        // closed it.
        dbHelper.close();
    }

    //display interstitial when the ad is loaded
    public void displayInterstitial() {


        // Guards against showing before the ad has loaded; the listener calls this only from
        // onAdLoaded.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

	
}
