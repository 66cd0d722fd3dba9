/*
 * Robolectric tests for the Settings screen. The name, the asset font, the text colour and the
 * background are each changed through its dialogs. Each change is then checked in the profilo,
 * pref and sfondo tables and on freshly built screens, which must follow the stored choice. Other
 * tests cover the banner after resumes, the info dialog, and wiping all data, which must leave the
 * app as on a first launch.
 */
package com.quatatec.diario;

import static com.quatatec.diario.NotesTest.click;
import static com.quatatec.diario.NotesTest.latestDialog;
import static com.quatatec.diario.NotesTest.query;
import static com.quatatec.diario.NotesTest.text;
import static com.quatatec.diario.NotesTest.toast;
import static com.quatatec.diario.PinTest.fill;
import static com.quatatec.diario.PinTest.open;
import static com.quatatec.diario.PinTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static TextView label(android.app.Activity screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	@Test
	public void changeNameStoresTheNewNameOnlyOnOk() {
		Settings settings = settings();
		// textView1 must show the name that settings() stored through notesWithName.
		assertEquals("Ada", label(settings, R.id.textView1).getText().toString());
		AlertDialog dialog = open(settings, R.id.button1);
		// The dialog must start filled with the current name.
		assertEquals("Ada", ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).getText().toString());
		fill(dialog, R.id.editTextDialogUserInput, "Bea");
		// Cancelling after editing the field must leave the stored name as it was.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Ada", query("SELECT nome FROM profilo").getString(0));

		dialog = open(settings, R.id.button1);
		fill(dialog, R.id.editTextDialogUserInput, "Bea");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.nameChanged), toast());
		assertEquals("Bea", query("SELECT nome FROM profilo").getString(0));
		assertEquals("Bea", label(settings, R.id.textView1).getText().toString());
	}

	static boolean assetFont(TextView view) {
		Typeface typeface = view.getTypeface();
		// A typeface loaded from an asset is neither null nor DEFAULT, and Robolectric records its
		// asset path as the family name, so the check looks for font.ttf in it.
		return typeface != null && typeface != Typeface.DEFAULT
				&& shadowOf(typeface).getFontDescription().getFamilyName().contains("font.ttf");
	}

	static AddNote addNote() {
		// A fresh AddNote with no intent, used to see what a newly opened screen takes from the
		// stored preferences.
		return Robolectric.buildActivity(AddNote.class).setup().get();
	}

	@Test
	public void fontBoxStoresTheFontAndTheScreensFollowIt() {
		Settings settings = settings();
		assertFalse(assetFont(label(settings, R.id.textView2)));
		// A click toggles the box, which must store 1 and change the labels already on screen.
		settings.findViewById(R.id.checkBox1).performClick();
		assertEquals(1, query("SELECT font FROM pref").getInt(0));
		assertTrue(assetFont(label(settings, R.id.textView2)));
		assertTrue(assetFont(label(settings, R.id.textView1)));
		assertTrue(assetFont(label(addNote(), R.id.EditText01)));
		// A new Settings must show the box ticked from the stored value.
		assertTrue(((CheckBox) Robolectric.buildActivity(Settings.class).setup().get()
				.findViewById(R.id.checkBox1)).isChecked());

		settings.findViewById(R.id.checkBox1).performClick();
		assertEquals(0, query("SELECT font FROM pref").getInt(0));
		assertFalse(assetFont(label(settings, R.id.textView2)));
		assertFalse(assetFont(label(addNote(), R.id.EditText01)));
	}

	/** Touches the top left corner of the colour picker's square, which is white, and presses OK. */
	static void pickWhite(AlertDialog picker) {
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		click(picker, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void textColourFromThePickerIsStoredAndUsed() {
		Settings settings = settings();
		// The starting colour must be -13795073, the colorText value seeded at first launch.
		assertEquals(-13795073, label(settings, R.id.textView1).getCurrentTextColor());
		pickWhite(open(settings, R.id.button2));
		assertEquals(text(R.string.textColorChanged), toast());
		// Color.WHITE is -1, so the picked colour is stored whole as an int in colorText.
		assertEquals(Color.WHITE, query("SELECT colorText FROM pref").getInt(0));
		assertEquals(Color.WHITE, label(settings, R.id.textView1).getCurrentTextColor());
		// The button must also show the picked colour as its background.
		assertEquals(Color.WHITE, ((ColorDrawable) settings.findViewById(R.id.button2).getBackground()).getColor());
		assertEquals(Color.WHITE, label(addNote(), R.id.editText2).getCurrentTextColor());
	}

	static int resource(Drawable drawable) {
		// Gives the drawable resource a background was loaded from.
		return shadowOf(drawable).getCreatedFromResId();
	}

	static int color(android.app.Activity screen, int id) {
		return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void backgroundSwatchesCustomAndDefaultAreStoredAndShown() {
		Settings settings = settings();
		// Swatch i must store i + 1 in id_sfondo and show drawables[i], so the fourth swatch,
		// button4, stores 4 and shows bg6.
		int[] swatches = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
		int[] drawables = { R.drawable.bg2, R.drawable.bg5, R.drawable.bg7, R.drawable.bg6, R.drawable.bg3, R.drawable.bg4 };
		for (int i = 0; i < 6; i++) {
			// Reopened each round because a swatch click must close the dialog.
			AlertDialog dialog = open(settings, R.id.background);
			((Button) dialog.findViewById(swatches[i])).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(text(R.string.bgChanged), toast());
			assertEquals(i + 1, query("SELECT id_sfondo FROM sfondo").getInt(0));
			assertEquals(drawables[i], resource(settings.findViewById(R.id.rel1).getBackground()));
		}
		assertEquals(R.drawable.bg4, resource(addNote().findViewById(R.id.rl).getBackground()));
		// Built without the splash screen; settings() has already stored the name.
		Notes notes = Robolectric.buildActivity(Notes.class).setup().get();
		assertEquals(R.drawable.bg4, resource(notes.findViewById(R.id.lin).getBackground()));

		// The positive button must lead to the colour picker, and white then goes into the same
		// id_sfondo column as -1, a value apart from swatch numbers 1 to 6 because opaque colours
		// are negative ints.
		click(open(settings, R.id.background), AlertDialog.BUTTON_POSITIVE);
		pickWhite(latestDialog());
		assertEquals(Color.WHITE, query("SELECT id_sfondo FROM sfondo").getInt(0));
		assertEquals(Color.WHITE, color(settings, R.id.rel1));
		assertEquals(Color.WHITE, color(addNote(), R.id.rl));

		click(open(settings, R.id.background), AlertDialog.BUTTON_NEUTRAL);
		// 0xffffd486 is -11130 as an int, the value seeded at first launch, so the neutral button
		// restores that default.
		assertEquals(0xffffd486, query("SELECT id_sfondo FROM sfondo").getInt(0));
		assertEquals(0xffffd486, color(settings, R.id.rel1));
	}

	@Test
	public void returningToSettingsKeepsOneBanner() {
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		// After two pause and resume rounds exactly one AdView must sit in rel1, so resuming
		// doesn't add a banner each time.
		controller.pause().resume().pause().resume();
		ViewGroup root = (ViewGroup) controller.get().findViewById(R.id.rel1);
		int banners = 0;
		for (int i = 0; i < root.getChildCount(); i++) {
			banners += root.getChildAt(i) instanceof AdView ? 1 : 0;
		}
		assertEquals(1, banners);
	}

	@Test
	public void infoShowsTheAppNameAndCentredText() {
		Settings settings = settings();
		shadowOf(settings).clickMenuItem(R.id.info);
		AlertDialog info = latestDialog();
		assertEquals(text(R.string.app_name), shadowOf(info).getTitle().toString());
		TextView message = (TextView) info.findViewById(android.R.id.message);
		assertEquals(text(R.string.info), message.getText().toString());
		assertEquals(Gravity.CENTER, message.getGravity());
	}

	@Test
	public void deleteAllDataStartsAfreshOnlyAfterYes() {
		NotesTest.insert("diario", "data", "2015/03/09", "titolo", "Spring", "descrizione", "first");
		Settings settings = settings();
		shadowOf(settings).clickMenuItem(R.id.delete);
		assertEquals(text(R.string.deleteAll), shadowOf(latestDialog()).getMessage().toString());
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, query("SELECT * FROM diario").getCount());

		shadowOf(settings).clickMenuItem(R.id.delete);
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		// After yes, Settings must start Notes with an intent that makes Notes finish on create
		// and start the splash screen.
		Intent exit = shadowOf(settings).getNextStartedActivity();
		assertEquals(Notes.class.getName(), exit.getComponent().getClassName());
		Notes closing = Robolectric.buildActivity(Notes.class, exit).create().get();
		assertTrue(closing.isFinishing());
		assertEquals(SplashScreen.class.getName(),
				shadowOf(closing).getNextStartedActivity().getComponent().getClassName());

		// A new launch must find the defaults again: no notes, no name, the seeded background
		// -11130, and the name prompt showing.
		NotesTest.start(Notes.class);
		assertEquals(0, query("SELECT * FROM diario").getCount());
		assertEquals(0, query("SELECT * FROM profilo").getCount());
		assertEquals(-11130, query("SELECT id_sfondo FROM sfondo").getInt(0));
		assertTrue(latestDialog().findViewById(R.id.editTextDialogUserInput) != null);
	}
}
